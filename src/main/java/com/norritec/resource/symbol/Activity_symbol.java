/*
 * Shows a scrollable list of circuit symbols, each pairing a drawable resource with a text
 * caption. onCreate inflates the layout, hides the banner if ads are off, sets up the toolbar,
 * then calls populateSymbols to append 40 items in a fixed order. Only after that does it hand the
 * symbols list to a SymbolAdapter bound to the ListView, so the list is complete before the
 * adapter is attached. onBanner_click checks connectivity first and, when online, shows ads and
 * starts a ChannelDataTask.
 */
package com.norritec.resource.symbol;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.tutorial.BaseActivity;

import com.norritec.C8051_tutoriallite.Myapp;
import com.norritec.C8051_tutoriallite.R;
import com.norritec.activity_thingspeak.ChannelData;

import java.util.ArrayList;
import java.util.List;

import symbol.SymbolAdapter;
import symbol.SymbolItem;
import thingspeak.ChannelDataTask;
import app.fileutil.ActivityHelper;
import app.fileutil.NetworkUtil;

public class Activity_symbol extends BaseActivity {
    Context context = this;
    /**
     * Raw list that holds only SymbolItem objects; the same reference is passed to the adapter,
     * and insertion order is the on-screen order.
     */
    List symbols = new ArrayList();
    /**
     * Stays null until onCreate builds it from the filled symbols list.
     */
    SymbolAdapter adapter = null;

    /**
     * resource_id is expected to be an R.drawable identifier, which SymbolItem stores with its
     * caption.
     */
    public void addSymbol(int resource_id, String description) {
        symbols.add(new SymbolItem(resource_id, description));
    }

    /**
     * Each call appends one row, so reordering these lines reorders the list; a new entry needs a
     * matching drawable, or the R.drawable reference will not compile.
     */
    public void populateSymbols() {
        addSymbol(R.drawable.sym_dc_source, "DC source");
        addSymbol(R.drawable.sym_ac_source, "AC source");
        addSymbol(R.drawable.sym_ground, "Ground");
        addSymbol(R.drawable.sym_resistor, "Resistor");
        addSymbol(R.drawable.sym_potentiometer, "Potentiometer");
        addSymbol(R.drawable.sym_cap_non_polarized, "Non-polarized capacitor");
        addSymbol(R.drawable.sym_cap_polarized, "Polarized capacitor");
        addSymbol(R.drawable.sym_variable_capacitor, "Variable capacitor");
        addSymbol(R.drawable.sym_inductor, "Inductor");
        addSymbol(R.drawable.sym_variable_inductor, "Variable inductor");
        addSymbol(R.drawable.sym_diode, "Diode");
        addSymbol(R.drawable.sym_zenor, "Zenor diode");
        addSymbol(R.drawable.sym_led, "Light emitting diode (LED)");
        addSymbol(R.drawable.sym_schottky, "Schottky diode");
        addSymbol(R.drawable.sym_diac, "Diac");
        addSymbol(R.drawable.sym_triac, "Triac");
        addSymbol(R.drawable.sym_scr, "Silicon-controlled rectifier ");
        addSymbol(R.drawable.sym_varactor, "Variable capacitance diode (varactor)");
        addSymbol(R.drawable.sym_bjt_npn, "Bipolar transistor (BJT) npn");
        addSymbol(R.drawable.sym_bjt_pnp, "Bipolar transistor (BJT) pnp");
        addSymbol(R.drawable.sym_n_jfet, "JFET n-channel");
        addSymbol(R.drawable.sym_p_jfet, "JFET p-channel");
        addSymbol(R.drawable.sym_n_mosfet_enh, "MOSFET n-channel, enhancement");
        addSymbol(R.drawable.sym_p_mosfet_enh, "MOSFET p-channel, enhancement");
        addSymbol(R.drawable.sym_n_mosfet_dep, "MOSFET n-channel, depletion");
        addSymbol(R.drawable.sym_p_mosfet_dep, "MOSFET p-channel, depletion");
        addSymbol(R.drawable.sym_darlington_npn, "Darlington transistor, NPN");
        addSymbol(R.drawable.sym_darlington_pnp, "Darlington transistor, PNP");
        addSymbol(R.drawable.sym_ujt, "Unijunction transistor");
        addSymbol(R.drawable.sym_phototransistor, "Phototransistor");
        addSymbol(R.drawable.sym_photocoupler, "Opto-isolator (opto-coupler)");
        addSymbol(R.drawable.sym_fuse, "Fuse");
        addSymbol(R.drawable.sym_crystal, "Crystal");
        addSymbol(R.drawable.sym_transformer, "Transformer");
        addSymbol(R.drawable.sym_and, "AND gate");
        addSymbol(R.drawable.sym_nand, "NAND gate");
        addSymbol(R.drawable.sym_or, "OR gate");
        addSymbol(R.drawable.sym_nor, "NOR gate");
        addSymbol(R.drawable.sym_xor, "Exclusive-OR gate");
        addSymbol(R.drawable.sym_not, "NOT gate");
    }

    /**
     * Looks up ll_banner in the current layout, so it only works after setContentView; when ads
     * are enabled the banner keeps its layout visibility.
     */
    public void setupBanner() {
        boolean is_ads_enable = ((Myapp) getApplication()).isAdsEnabled();
        if (!is_ads_enable) {
            LinearLayout ll_banner = findViewById(R.id.ll_banner);
            ll_banner.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_symbol);
        // Placed right after setContentView because setupBanner uses findViewById on the inflated
        // layout.
        setupBanner();
        this.setTitle(getString(R.string.res_circuit_symbols));
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.res_circuit_symbols);
        // Runs after setSupportActionBar, so it sees the toolbar already installed as the action
        // bar.
        ActivityHelper.setupActivity(this);
        // Must come before the adapter is created so the first layout pass already has all 40
        // rows.
        populateSymbols();
        // This activity uses its own layout, so the list id here is listView1 rather than the lv
        // id used by other list screens.
        ListView lv = findViewById(R.id.listView1);
        adapter = new SymbolAdapter(this, symbols);
        lv.setAdapter(adapter);
    }

    /**
     * An offline tap shows only the NO_INTERNET toast and returns; nothing else runs.
     */
    public void onBanner_click(View v) {
        boolean is_online = NetworkUtil.isNetworkAvailable(context);

        if (!is_online) {
            Toast.makeText(context, context.getString(R.string.NO_INTERNET), Toast.LENGTH_SHORT).show();
            return;
        }
        ((Myapp) getApplication()).showAdsIfNeeded(context);
        // Receives this activity as context and owner, two nulls, the default ChannelData and 100,
        // and is started with one empty-string parameter.
        ChannelDataTask task = new ChannelDataTask(context, this, null, null, ChannelData.getDefault(),100) ;
        task.execute("");
    }
}
