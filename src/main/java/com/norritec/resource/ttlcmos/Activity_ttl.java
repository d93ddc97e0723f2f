/*
 * Browses a local SQLite parts table, either TTL or CMOS depending on an intent extra, lets the
 * user filter it by keyword and opens a web search or datasheet for a tapped part. onCreate picks
 * the database file from TableIndex, opens it through TTLDatabaseHelper and creates a
 * TTLCursorAdapter with no cursor. onResume calls refreshCursor, which queries table summary with
 * the current whereClause and whereArgs and swaps the result into the adapter. The search dialog
 * feeds applyKeyword, which rebuilds the filter and queries again. Per-table keywords are loaded
 * from SharedPreferences "pref" in onCreate and written back in onDestroy only when they changed.
 */
package com.norritec.resource.ttlcmos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.tutorial.BaseActivity;

import com.norritec.C8051_tutoriallite.Myapp;
import com.norritec.C8051_tutoriallite.R;
import com.norritec.activity_thingspeak.ChannelData;

import database.TTLDataReader;
import db.TTLDatabaseHelper;

import thingspeak.ChannelDataTask;

import ttl.TTLCursorAdapter;

import app.fileutil.ActivityHelper;
import app.fileutil.NetworkUtil;

public class Activity_ttl extends BaseActivity {
    ListView listView;
    Context context = this;
    TTLCursorAdapter adapter = null;
    SQLiteDatabase database;    //connection
    /**
     * Null means no query has run yet, the query matched no rows, or it failed; showResultOptions
     * and onDestroy check for null before using it.
     */
    Cursor cursor = null;    //search result
    String defaultKeyword = "nand";

    String whereClause = "";
    String[] whereArgs = null;    //bound to the placeholders of whereClause
    /**
     * Selects both the database file and which slot of keywords is read and written; 0 is TTL and
     * 1 is CMOS.
     */
    int tableIndex = 0;
    public static int TTL_TABLE = 0;
    public static int CMOS_TABLE = 1;
    TTLDatabaseHelper dbHelper = null;
    String dbName = "ttl.db";

    /**
     * Indexed by TTL_TABLE and CMOS_TABLE, so it needs exactly two slots.
     */
    String[] keywords = new String[2];    //TTL, CMOS

    public void initViews() {
        listView = findViewById(R.id.lv);

        boolean is_ads_enable = ((Myapp) getApplication()).isAdsEnabled();
        if (!is_ads_enable) {
            LinearLayout ll_banner = findViewById(R.id.ll_banner);
            ll_banner.setVisibility(View.GONE);
        }
    }

    /**
     * Appends the part number to a web search address and opens it with ACTION_VIEW.
     */
    public void openGoogleSearch(TTLData data) {
        Uri uri = Uri.parse("http://www.google.com/#q=" + data.partNumber);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }


    public void showResultOptions(int position) {
        if (cursor == null) {
            return;
        }
        // The adapter is backed by this same cursor, so a list position is also a cursor row and
        // the row read next is the tapped part.
        cursor.moveToPosition(position);
        TTLData data = TTLDataReader.read(context, cursor);

        // An empty datasheet URL skips the choice dialog and goes straight to the web search.
        if (data.datasheetUrl.length() == 0) { //No pdf, just google
            openGoogleSearch(data);
            return;
        }

        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_google, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Choose");
        builder.setView(dialogView);
        // The dialog is created before the button listeners are set so each listener can cancel it
        // before acting on data.
        final AlertDialog dialog = builder.create();

        final Button btnGoogle = dialogView.findViewById(R.id.btnGoogle);
        final Button btnPDF = dialogView.findViewById(R.id.btnDownloadPDF);

        //show google search
        btnGoogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                openGoogleSearch(data);
            }
        });

        //download pdf
        btnPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                openDatasheet(data);
            }
        });
        dialog.show();

    }


    /**
     * A missing preference yields "", which is the same value applyKeyword treats as no filter.
     */
    public void loadKeywords() {
        SharedPreferences sharedPref = getSharedPreferences("pref", MODE_PRIVATE);
        keywords[TTL_TABLE] = sharedPref.getString("TTL_Keyword", "");
        keywords[CMOS_TABLE] = sharedPref.getString("CMOS_Keyword", "");
    }


    /**
     * Closes the previous cursor before it is replaced. An empty result or any exception leaves
     * cursor null, so the adapter shows nothing and later taps are ignored. The adapter must
     * already exist, which onCreate ensures before onResume runs.
     */
    public void refreshCursor() {
        try {
            //refresh cursor
            if (cursor != null) {
                cursor.close();
            }

            // whereClause is either empty or starts with a space, so plain concatenation gives
            // valid SQL.
            String query = "SELECT * FROM summary" + whereClause;
            cursor = database.rawQuery(query, whereArgs);
            // moveToFirst returns false only for zero rows; that cursor is closed here rather than
            // handed to the adapter.
            if (!cursor.moveToFirst()) {
                cursor.close();
                cursor = null;
            }

        } catch (Exception ex) {
            Log.i("8051", ex.getMessage());
            cursor = null;
        }

        // swapCursor returns the old cursor without closing it; the old one was already closed
        // above.
        adapter.swapCursor(cursor);
        adapter.notifyDataSetChanged();
        Log.v("8051", "DB size =" + adapter.getCount());
    }

    /**
     * Writes only when at least one table's keyword differs from the stored value, so an unchanged
     * session does not touch the file; commit writes synchronously.
     */
    public void saveKeywords() {
        SharedPreferences sharedPref = getSharedPreferences("pref", MODE_PRIVATE);
        String saved_ttl_keyword = sharedPref.getString("TTL_Keyword", "");
        String saved_cmos_keyword = sharedPref.getString("CMOS_Keyword", "");


        if ((saved_ttl_keyword.compareTo(keywords[TTL_TABLE]) == 0) && (saved_cmos_keyword.compareTo(keywords[CMOS_TABLE]) == 0)) {
            return;
        }
        Log.v("8051", "keyword changed --> saving");
        sharedPref.edit().putString("TTL_Keyword", keywords[TTL_TABLE]).
                putString("CMOS_Keyword", keywords[CMOS_TABLE]).commit();
    }

    /**
     * Records the keyword for the current table so the search dialog pre-fills it and onDestroy
     * saves it. For example, "nand" becomes the pattern "%nand%", bound to both placeholders; ""
     * clears the filter.
     */
    public void applyKeyword(String keyword) {
        keywords[tableIndex] = keyword;

        if (keyword.length() == 0) {
            whereClause = "";
            whereArgs = null;
        } else {
            // The ? placeholders keep the keyword out of the SQL text, so quotes typed by the user
            // cannot break the query.
            whereClause = " where  DESC like ? OR PARTNUM like ? COLLATE NOCASE";
            String pattern = "%" + keyword + "%";
            whereArgs = new String[]{pattern, pattern};
        }

        refreshCursor();
    }

    public void openDatasheet(TTLData data) {
        String url = data.datasheetUrl;
        // For the CMOS table the stored URL is ignored and a fixed catalog search address is built
        // from "CD" plus the part number.
        if (tableIndex == CMOS_TABLE) {
            url = "http://search.datasheetcatalog.net/key/CD" + data.partNumber;
        }

        // The "http" check also accepts "https" addresses unchanged.
        if (!url.startsWith("http"))
            url = "http://" + url;

        // Addresses under one host prefix are rewritten to another host before opening, and the
        // result is logged.
        if (url.startsWith("http://www.nxp.com")) {
            url = url.replace("http://www.nxp.com", "https://assets.nexperia.com");
            Log.d("8051", "download_pdf: new = " + url);
        }
        Uri uri = Uri.parse(url);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public void showSearchDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dialogView = View.inflate(Activity_ttl.this, R.layout.dialog_search, null);
        final EditText edt = dialogView.findViewById(R.id.editText1);
        // Pre-fills the current table's keyword and selects it all, so typing replaces it; only
        // the positive button applies the trimmed text.
        edt.setText(keywords[tableIndex]);
        edt.selectAll();


        builder.setTitle(getString(R.string.SEARCH)).setIcon(R.drawable.ic_launcher)
                .setView(dialogView).setPositiveButton(context.getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                String keyword = edt.getText().toString().trim();
                applyKeyword(keyword);
            }
        });
        builder.setCancelable(true);
        Dialog dialog = builder.create();
        dialog.show();
        // getWindow is only available once the dialog exists; this forces the soft keyboard to
        // show when the dialog opens.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

    }


    public void onBanner_click(View v) {
        boolean is_online = NetworkUtil.isNetworkAvailable(context);

        if (!is_online) {
            Toast.makeText(context, context.getString(R.string.NO_INTERNET), Toast.LENGTH_SHORT).show();
            return;
        }
        ((Myapp) getApplication()).showAdsIfNeeded(context);
        ChannelDataTask task = new ChannelDataTask(context, this, null, null, ChannelData.getDefault(), 100);
        task.execute("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ttl);
        initViews();

        // Without extras, tableIndex stays 0 with ttl.db, and the title and toolbar setup below is
        // skipped.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {    //get table index (TTL or CMOS)
            String title = bundle.getString("Title");
            if (title == null) title = "";
            this.setTitle(title);
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            toolbar.setTitle(title);
            ActivityHelper.setupActivity(this);
            // getInt returns 0 when the key is missing, which selects the TTL table.
            tableIndex = bundle.getInt("TableIndex");
            if (tableIndex == CMOS_TABLE)
                dbName = "cmos.db";
        }
        loadKeywords();
        dbHelper = new TTLDatabaseHelper(context, dbName, null, 1);
        database = dbHelper.getWritableDatabase();
        // Starts with a null cursor; onResume runs after onCreate and fills it through
        // refreshCursor before the list is shown.
        adapter = new TTLCursorAdapter(context, cursor, true);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showResultOptions(position);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_ttl, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The search menu item is the only one handled here; any other item goes to the base
        // class.
        if (id == R.id.menu_search) {
            showSearchDialog();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Releases the cursor, database and helper in that order, then saves keywords, which uses only
     * SharedPreferences.
     */
    @Override
    protected void onDestroy() {
        Log.v("8051", "onDestroy");
        super.onDestroy();
        if (cursor != null) {
            cursor.close();
        }
        database.close();
        dbHelper.close();
        saveKeywords();
    }

    /**
     * The query runs again on every resume with the current filter, so the list reflects the
     * latest keyword after returning to this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();

        refreshCursor();
    }
}
