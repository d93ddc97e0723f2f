/*
 * Shared screen setup. One helper gives a toolbar activity an Up arrow that closes the screen. The
 * other reads the language saved in the preferences and applies it to the activity's resources
 * through LocaleSetter.
 */
package app.fileutil;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.norritec.C8051_tutoriallite.R;
import com.norritec.act_preferences.PreferenceData;

import java.util.Locale;

public abstract class ActivityHelper {

    /**
     * Called after the toolbar is set as the action bar: shows its Up arrow, and Up finishes the
     * screen.
     */
    public static void setupActivity(final AppCompatActivity activity) {
        // The action bar must already be the toolbar, or there is nothing here to enable the arrow
        // on.
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });
    }

    /**
     * Applies the saved locale to the activity.
     */
    public static void applyLocale(Activity activity) {
        // With no saved language this is the system locale; with a saved one the country may be
        // empty.
        Locale locale = PreferenceData.getLocale(activity);
        new LocaleSetter(activity).apply(locale.getLanguage(), locale.getCountry());
    }
}
