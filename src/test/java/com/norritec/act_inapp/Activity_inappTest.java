/*
 * Checks the purchase screen against the billing client's test hooks: prices set before launch,
 * purchases queued as held, and the product ids whose flows were launched. Row 0 is the Pro
 * upgrade and row 1 is the icon tool, matching the launch order the first test records. Held
 * purchases are expected to be acknowledged, shown as owned with the buy button disabled, and
 * passed on to Myapp's unlock flags. Because the billing test state is static, it is cleared
 * before and after every test.
 */
package com.norritec.act_inapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.norritec.C8051_tutoriallite.Myapp;
import com.norritec.C8051_tutoriallite.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class Activity_inappTest {
    static final String PRO = "sku_8051_lite_to_pro_test";
    static final String ICON_TOOL = "sku_51_lcm_custom_icon";

    /**
     * BillingClient test state lives in static fields shared by all tests, so it is wiped both
     * before and after each one.
     */
    @Before
    @After
    public void reset() {
        BillingClient.resetTestState();
    }

    static View row(Activity_inapp activity, int i) {
        return ((LinearLayout) activity.findViewById(R.id.ll_items)).getChildAt(i);
    }

    static String price(Activity_inapp activity, int i) {
        return ((TextView) row(activity, i).findViewById(R.id.tv_price)).getText().toString();
    }

    @Test
    public void listsBothUpgradesWithPriceAndBuyLaunchesTheirFlow() {
        BillingClient.setTestPrice("US$1.99");
        Activity_inapp activity = Robolectric.buildActivity(Activity_inapp.class).setup().get();
        Myapp app = (Myapp) activity.getApplication();
        assertEquals(activity.getString(R.string.about_inapp), activity.getSupportActionBar().getTitle());

        String[] titles = app.getUpgradeTitles(activity);
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.ll_items)).getChildCount());
        for (int i = 0; i < 2; i++) {
            assertEquals(titles[i], ((TextView) row(activity, i).findViewById(R.id.tv_title)).getText().toString());
            assertEquals("US$1.99", price(activity, i));
            assertTrue(row(activity, i).findViewById(R.id.btn_buy).isEnabled());
        }

        // Row 1 is clicked before row 0, so the expected launch order ICON_TOOL then PRO also
        // proves which product each row holds.
        row(activity, 1).findViewById(R.id.btn_buy).performClick();
        row(activity, 0).findViewById(R.id.btn_buy).performClick();
        assertEquals(Arrays.asList(ICON_TOOL, PRO), BillingClient.getLaunchedProductIds());
        // The stand-in cancels every flow: nothing becomes owned.
        assertEquals("US$1.99", price(activity, 1));
        assertFalse(app.isDemoUnlocked());
        assertFalse(app.isAdvancedLevel());
    }

    @Test
    public void heldPurchasesAreAcknowledgedShownOwnedAndReachMyapp() {
        Purchase iconTool = new Purchase(ICON_TOOL, "token-icon");
        // Queued before the activity is built, so the purchase query run while the screen starts
        // already finds it.
        BillingClient.addTestPurchase(iconTool);
        ActivityController<Activity_inapp> controller = Robolectric.buildActivity(Activity_inapp.class).setup();
        Activity_inapp activity = controller.get();
        Myapp app = (Myapp) activity.getApplication();

        assertTrue(iconTool.isAcknowledged());
        assertEquals(activity.getString(R.string.inapp_owned), price(activity, 1));
        // An owned product's buy button is disabled while the other stays enabled.
        assertFalse(row(activity, 1).findViewById(R.id.btn_buy).isEnabled());
        assertTrue(row(activity, 0).findViewById(R.id.btn_buy).isEnabled());
        // The icon-tool purchase sets only the demo flag; the advanced level stays off until Pro
        // is owned.
        assertTrue(app.isDemoUnlocked());
        assertFalse(app.isAdvancedLevel());

        Purchase pro = new Purchase(PRO, "token-pro");
        BillingClient.addTestPurchase(pro);
        // Pausing and resuming makes the screen query purchases again, which picks up the Pro
        // purchase added after launch.
        controller.pause().resume();
        assertTrue(pro.isAcknowledged());
        assertEquals(activity.getString(R.string.inapp_owned), price(activity, 0));
        assertTrue(app.isAdvancedLevel());
    }
}
