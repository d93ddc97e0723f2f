/*
 * Checks, under Robolectric, how the permission and intent-sender result contracts of this package
 * build requests and read results. The permission contract must put the names in a
 * REQUEST_PERMISSIONS intent, answer at once without asking when nothing or only granted
 * permissions are requested, and map returned grant codes to booleans by name. The intent-sender
 * contract must hand back its result code and intent unchanged.
 */
package activity.result.contract;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ResultContractTest {
    static final String EXTRA_PERMISSIONS = "androidx.activity.result.contract.extra.PERMISSIONS";
    static final String[] BOTH = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    @Test
    public void requestIntentCarriesThePermissions() {
        Intent intent = new RequestMultiplePermissions().createIntent(RuntimeEnvironment.getApplication(), BOTH);
        assertEquals("androidx.activity.result.contract.action.REQUEST_PERMISSIONS", intent.getAction());
        assertArrayEquals(BOTH, intent.getStringArrayExtra(EXTRA_PERMISSIONS));
    }

    @Test
    public void grantedPermissionsAnswerAtOnce() {
        Application app = RuntimeEnvironment.getApplication();
        RequestMultiplePermissions contract = new RequestMultiplePermissions();
        // An empty request needs no dialog, so the result is an empty map, not null.
        assertTrue(((Map) contract.getSynchronousResult(app, new String[0]).getValue()).isEmpty());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // With only CAMERA granted the synchronous result is null, so the request intent has to be
        // shown.
        assertNull(contract.getSynchronousResult(app, BOTH));

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Map granted = (Map) contract.getSynchronousResult(app, BOTH).getValue();
        // Keys must come back in request order, so the map has to keep insertion order.
        assertEquals(Arrays.asList(BOTH), Arrays.asList(granted.keySet().toArray()));
        assertEquals(Boolean.TRUE, granted.get(Manifest.permission.CAMERA));
        assertEquals(Boolean.TRUE, granted.get(Manifest.permission.RECORD_AUDIO));
    }

    @Test
    public void resultIntentParsesIntoNameToGranted() {
        RequestMultiplePermissions contract = new RequestMultiplePermissions();
        Intent data = new Intent()
                .putExtra(EXTRA_PERMISSIONS, BOTH)
                .putExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS", new int[]{0, -1});
        // -1 is the OK result code.
        Map result = contract.parseResult(-1, data);
        assertEquals(Boolean.TRUE, result.get(Manifest.permission.CAMERA));
        assertEquals(Boolean.FALSE, result.get(Manifest.permission.RECORD_AUDIO));

        // Result code 0, a missing intent or missing extras all give an empty map rather than
        // null.
        assertTrue(contract.parseResult(0, data).isEmpty());
        assertTrue(contract.parseResult(-1, null).isEmpty());
        assertTrue(contract.parseResult(-1, new Intent()).isEmpty());
    }

    @Test
    public void intentSenderResultPassesThrough() {
        Intent data = new Intent("x");
        ActivityResult result = new StartIntentSenderForResult().parseResult(7, data);
        assertEquals(7, result.getResultCode());
        assertSame(data, result.getData());
    }
}
