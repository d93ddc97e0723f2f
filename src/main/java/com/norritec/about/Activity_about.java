/*
 * About screen showing the app name and version, an ads banner and a fixed menu: features, tell a
 * friend, rating, more apps, support email and in-app purchases. onCreate sets up the views and
 * toolbar, fills menuItems, hands them to MenuAdapter and forwards list taps by position to
 * onMenuItemSelected. A long press on the version text opens a password dialog that leads to the
 * developer screen. Tapping the banner opens the ads website and starts a ThingSpeak channel task.
 */
package com.norritec.about;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.norritec.C8051_tutoriallite.Myapp;
import com.norritec.C8051_tutoriallite.R;
import com.norritec.act_inapp.Activity_inapp;
import com.norritec.activity_thingspeak.ChannelData;
import com.norritec.common.Activity_webview;

import java.util.ArrayList;
import java.util.Calendar;

import aboutmenu.MenuAdapter;
import aboutmenu.MenuItem;
import app.fileutil.ActivityHelper;
import app.fileutil.AssetUtils;
import app.fileutil.FileUtils;
import app.fileutil.NetworkUtil;
import app.tutorial.BaseActivity;
import promo.DialogHelper;
import thingspeak.ChannelDataTask;

public class Activity_about extends BaseActivity
{
    Context context = this;
    TextView versionText;
    ListView listView;
    MenuAdapter adapter;
    final int requestCode = 1000;
    ArrayList<MenuItem> menuItems = new ArrayList<>();
    /**
     * These ids double as list positions: onMenuItemSelected switches on the tapped position,
     * which matches only because buildMenuItems adds the items in this 0 to 5 order. Reordering
     * either the constants or the adds changes which action a row runs.
     */
    final int MENU_FEATURE = 0;
    final int MENU_TELL_FRIEND = 1;
    final int MENU_RATING = 2;
    final int MENU_MORE_APP = 3;
    final int MENU_EMAIL = 4;
    final int MENU_INAPP = 5;

    /**
     * Also called from the menu with a null view, which it never reads; the mail body is the
     * version info from FileUtils.getAppVersionInfo.
     */
    public void OnBtnSupport_Click(View v)
    {
        String body;
        String[] to = {"support@tutorials.example"};

        body = FileUtils.getAppVersionInfo(context);
        FileUtils.sendEmail(context, to, body, "");
    }

    public void showPasswordDialog()
    {
        View view = getLayoutInflater().inflate(R.layout.dialog_password, null);
        AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setTitle(getString(R.string.app_name));
        builder.setView(view);
        final EditText passwordEditText = view.findViewById(R.id.et_password);

        builder.setPositiveButton(context.getResources().getString(R.string.OK), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface arg0, int arg1)
            {
                // the password is the current time as HHmm
                long epoch = System.currentTimeMillis();
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(epoch);
                int hour = cal.get(Calendar.HOUR_OF_DAY);
                int minute = cal.get(Calendar.MINUTE);
                // Two-digit hour and minute of the device clock at the moment OK is pressed, for
                // example 9:05 gives "0905" and 14:30 gives "1430". The trimmed input must equal
                // it exactly.
                String password = String.format("%02d%02d", hour, minute);

                String str = passwordEditText.getText().toString().trim();

                // A wrong entry just closes the dialog with no message.
                if (str.compareTo(password) != 0)
                    return;

                openDeveloperPage();
            }
        });

        builder.create().show();
    }

    public void openDeveloperPage()
    {
        Intent intent;
        intent = new Intent(context, Activity_developer_main.class);
        startActivity(intent);
    }

    public void initViews()
    {
        versionText = findViewById(R.id.tv_appver);
        Myapp app = (Myapp) getApplication();
        // The banner is hidden whenever the current ads data has ads disabled.
        if (!app.isAdsEnabled())
            findViewById(R.id.ll_banner).setVisibility(View.GONE);

        listView = findViewById(R.id.lv);
    }

    public void showFeatures()
    {
        // Both "html" and "html_no_internet" receive this one asset path, so both point to the
        // bundled feature page.
        String assets_html = "feature/features_.htm";
        String str = AssetUtils.getAssetPath(context, assets_html);
        Log.d("8051", "Show_Feature: asset=" + str);
        Bundle bundle = new Bundle();
        bundle.putString("html", str);
        bundle.putString("html_no_internet", str);
        bundle.putString("Title", getString(R.string.about_feature));
        Intent intent = new Intent(context, Activity_webview.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void buildMenuItems()
    {
        menuItems.clear();

        menuItems.add(new MenuItem(MENU_FEATURE, getString(R.string.about_feature)));
        menuItems.add(new MenuItem(MENU_TELL_FRIEND, getString(R.string.about_tell_a_friend)));
        menuItems.add(new MenuItem(MENU_RATING, getString(R.string.about_rating)));
        menuItems.add(new MenuItem(MENU_MORE_APP, getString(R.string.about_moreapp)));
        menuItems.add(new MenuItem(MENU_EMAIL, getString(R.string.about_email)));
        menuItems.add(new MenuItem(MENU_INAPP, getString(R.string.about_inapp)));
    }

    public void onMenuItemSelected(int position)
    {
        switch (position)
        {
            case MENU_FEATURE:
                showFeatures();
                break;

            case MENU_TELL_FRIEND:
                DialogHelper.tellFriend(context);
                break;

            case MENU_RATING:
                DialogHelper.rateApp(context);
                break;

            case MENU_MORE_APP:
                DialogHelper.showMoreApps(context);
                break;

            case MENU_EMAIL:
                OnBtnSupport_Click(null);
                break;

            case MENU_INAPP:
            {
                Intent intent = new Intent(context, Activity_inapp.class);
                startActivity(intent);
            }
            break;
        }
    }

    public void onBanner_click(View view)
    {
        // Without a network the tap only shows a toast; neither the ads page nor the channel task
        // starts.
        if (!NetworkUtil.isNetworkAvailable(context))
        {
            Toast.makeText(context, context.getString(R.string.NO_INTERNET), Toast.LENGTH_SHORT).show();
            return;
        }

        Myapp app = (Myapp) getApplication();
        // Opens the website only when the ads data has ads enabled.
        app.showAdsIfNeeded(context);

        // Uses the default channel, 100 and no dialog or handler, the same call the developer
        // screen makes for its update button.
        new ChannelDataTask(context, this, null, null, ChannelData.getDefault(), 100).execute("");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Must follow setContentView, since it looks up views in that layout.
        initViews();
        setTitle(getString(R.string.information));
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.information);
        ActivityHelper.setupActivity(this);
        String version = "";
        try
        {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // If the lookup fails, version stays empty and the text ends in " v".
            Log.v("get version", e.getMessage());
        }
        versionText.setText(getString(R.string.app_name) + " v" + version);
        versionText.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View view)
            {
                // Returning true consumes the long press so it is not also handled as a click.
                showPasswordDialog();
                return true;
            }
        });

        buildMenuItems();
        adapter = new MenuAdapter(context, menuItems);
        listView.setAdapter(adapter);
        AdapterView.OnItemClickListener mClickListener = new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The row position, not the MenuItem id, decides the action; see the MENU_
                // constants.
                onMenuItemSelected(position);
            }
        };
        listView.setOnItemClickListener(mClickListener);
    }
}
