/*
 * Builds an alert that sends the user to this app's detail page in the system settings; Cancel
 * only closes it.
 */
package fileutil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.norritec.C8051_tutoriallite.R;

public class PermissionHelper {

    /**
     * Shows the message with a button that opens the app's system settings.
     */
    public static void showSettingsPrompt(final Context context, Activity activity, int messageId) {
        // No dialog is built over a finishing activity, whose window may already be gone.
        if (activity.isFinishing())
            return;
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.app_name))
                .setMessage(context.getString(messageId))
                .setPositiveButton(context.getString(R.string.SETTINGS), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The package: URI selects this app's own page for
                        // ACTION_APPLICATION_DETAILS_SETTINGS, started from the given context.
                        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + context.getPackageName())));
                    }
                })
                .setNegativeButton(context.getString(R.string.CANCEL), null)
                .show();
    }
}
