/*
 * Checks that the language picked on the preferences screen is stored and used by later screens.
 * The list holds the system-default entry and English. Choosing one finishes the screen with
 * RESULT_OK and saves the locale in PreferenceData. A fresh Activity_baud then builds its
 * resources with that locale, and a reopened preferences screen marks the stored choice as
 * checked.
 */
package com.norritec.act_preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.norritec.C8051.baud.Activity_baud;
import com.norritec.C8051_tutoriallite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class Activity_preferencesTest {

    static ListView list(Activity activity) {
        return activity.findViewById(R.id.lv);
    }

    static Locale screenLocale(Activity activity) {
        // The first locale in the resource configuration is the one the activity's strings are
        // resolved with.
        return activity.getResources().getConfiguration().getLocales().get(0);
    }

    @Test
    public void chosenLanguageIsSavedAndUsedByTheNextScreen() {
        Activity_preferences prefs = Robolectric.buildActivity(Activity_preferences.class).setup().get();
        assertEquals(prefs.getString(R.string.pref_title), prefs.getSupportActionBar().getTitle());
        assertEquals(2, list(prefs).getAdapter().getCount());
        assertEquals(prefs.getString(R.string.pref_system_default), list(prefs).getAdapter().getItem(0));
        assertEquals("English", list(prefs).getAdapter().getItem(1));
        // Nothing is stored yet, so the system default is the checked entry and the screen uses
        // the JVM default locale.
        assertEquals(0, list(prefs).getCheckedItemPosition());
        assertEquals(Locale.getDefault(), screenLocale(prefs));

        list(prefs).performItemClick(null, 1, 1);
        assertTrue(prefs.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(prefs).getResultCode());
        assertEquals(new Locale("en", ""), PreferenceData.getLocale(prefs));
        // A new activity built afterwards must already use English, which shows the choice is
        // applied when each screen is created.
        assertEquals(new Locale("en", ""), screenLocale(Robolectric.buildActivity(Activity_baud.class).setup().get()));

        prefs = Robolectric.buildActivity(Activity_preferences.class).setup().get();
        assertEquals(1, list(prefs).getCheckedItemPosition());
        // Picking row 0 again returns the stored locale to the system default.
        list(prefs).performItemClick(null, 0, 0);
        assertEquals(Locale.getDefault(), PreferenceData.getLocale(prefs));
    }
}
