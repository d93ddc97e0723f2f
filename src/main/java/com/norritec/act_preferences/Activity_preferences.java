/*
 * Shows a single-choice list of languages: first the system default, then each code in LANGUAGES
 * labelled in its own language. The saved choice is checked on opening. A tap saves the code
 * through PreferenceData with an empty country, returns RESULT_OK and closes the screen.
 */
package com.norritec.act_preferences;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.norritec.C8051_tutoriallite.Myapp;
import com.norritec.C8051_tutoriallite.R;
import com.norritec.activity_thingspeak.ChannelData;

import java.util.Locale;

import app.fileutil.ActivityHelper;
import app.fileutil.NetworkUtil;
import app.fileutil.PrefsStore;
import app.tutorial.BaseActivity;
import thingspeak.ChannelDataTask;

/**
 * Preferences: the app language, the system default or one the app ships. A choice is saved and
 * closes the screen; the main menu then restarts in it.
 */
public class Activity_preferences extends BaseActivity {
    /** "" is the system default; the app ships English only (res/values). */
    static final String[] LANGUAGES = {"", "en"};
    Context context = this;
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferences);
        setTitle(getString(R.string.pref_title));

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.pref_title);
        ActivityHelper.setupActivity(this);

        if (!((Myapp) getApplication()).isAdsEnabled()) {
            LinearLayout ll = findViewById(R.id.ll_banner);
            ll.setVisibility(View.GONE);
        }

        // Entry 0 has an empty code, so it takes a resource label; the others use the language's
        // own name, for example "en" shows as "English".
        String[] labels = new String[LANGUAGES.length];
        labels[0] = getString(R.string.pref_system_default);
        for (int i = 1; i < LANGUAGES.length; i++) {
            Locale locale = new Locale(LANGUAGES[i]);
            labels[i] = locale.getDisplayLanguage(locale);
        }
        listView = findViewById(R.id.lv);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, labels));

        // Reads the same key that PreferenceData writes; with nothing saved, "" matches entry 0,
        // the system default.
        String saved = PrefsStore.getPrefs(context).getString("language", "");
        for (int i = 0; i < LANGUAGES.length; i++) {
            // A saved code that is not in LANGUAGES leaves no entry checked.
            if (LANGUAGES[i].equals(saved))
                listView.setItemChecked(i, true);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes LANGUAGES directly, because labels were built in the same
                // order.
                PreferenceData.saveLocale(context, LANGUAGES[position], "");
                // Only a pick returns RESULT_OK; leaving with Up or back gives the cancelled
                // result.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    public void onBanner_click(View v) {
        // A banner click needs the network; offline only shows a toast.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            Toast.makeText(context, context.getString(R.string.NO_INTERNET), Toast.LENGTH_SHORT).show();
            return;
        }
        ((Myapp) getApplication()).showAdsIfNeeded(context);
        new ChannelDataTask(context, this, null, null, ChannelData.getDefault(), 100).execute("");
    }
}
