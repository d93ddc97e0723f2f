/*
 * Activity base that, on creation, reads the saved locale from preferences and applies its
 * language and country through LocaleSetter, so subclasses calling super.onCreate start with it.
 */
package app.tutorial;

import android.os.Bundle;

import java.util.Locale;

import app.fileutil.LocaleSetter;
import com.norritec.act_preferences.PreferenceData;
import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Locale locale = PreferenceData.getLocale(this);
        LocaleSetter setter = new LocaleSetter(this);
        setter.apply(locale.getLanguage(), locale.getCountry());

    }
}
