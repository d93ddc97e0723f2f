/*
 * Starts three outward actions from any Context: a plain-text share of the app's store page
 * through a chooser, the store's own page for this package, and the app's more-apps screen. Both
 * store links are built from getPackageName, so they follow whatever package the app is installed
 * under.
 */
package promo;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.norritec.C8051_tutoriallite.R;
import com.norritec.more_app.Activity_moreapp;

/**
 * Tell a friend, rate the app and the maker's other apps.
 */
public abstract class DialogHelper {

    public static void tellFriend(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        // The chooser lets the user pick the share target each time instead of using a remembered
        // default.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.about_tell_a_friend)));
    }

    public static void rateApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // The market scheme needs a store app to handle it; without one, startActivity throws
        // ActivityNotFoundException and a toast is shown instead.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, context.getString(R.string.NO_ACTIVITY_FOUND), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The more-apps list with the enabled apps only, under its default title.
     */
    public static void showMoreApps(Context context) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("EN_APP", true);
        Intent intent = new Intent(context, Activity_moreapp.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
