/*
 * Builds the intent that asks the system to grant a set of runtime permissions, and turns the
 * returned intent into a map from each permission name to whether it was granted. createIntent and
 * getSynchronousResult cast the untyped input to a String array and delegate to the typed methods.
 * getSynchronousResult lets a caller skip the request when every permission is already held.
 * parseResult pairs the returned permission and grant-result arrays by position.
 */
package activity.result.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.ranges.RangesKt;

/**
 * An {@link ResultContract} to request permissions.
 */
public final class RequestMultiplePermissions extends ResultContract {

    /**
     * Holds the intent-building step; with the constructor private, intentFactory below is the
     * only instance created here.
     */
    public final static class RequestIntentFactory {
        private RequestIntentFactory() {}



        public final Intent buildRequestIntent(String[] input) {
            Intrinsics.checkNotNullParameter(input, "input");

            // The permission array goes in as a string-array extra under the same key that
            // parseResult later reads back.
            Intent intent = (new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS"))
                    .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input);
            Intrinsics.checkNotNullExpressionValue(intent, "Intent(ACTION_REQUEST_PE…EXTRA_PERMISSIONS, input)");
            return intent;
        }
    }


    public static final RequestIntentFactory intentFactory = new RequestIntentFactory();

    @Override
    public Intent createIntent(Context context, Object input) {
        // The cast throws ClassCastException when input is not a String array.
        return buildPermissionIntent(context, (String[])input);
    }

    @Override
    public ResultContract.SynchronousResult getSynchronousResult(Context context, Object input) {
        return checkPermissionsSynchronously(context, (String[])input);
    }

    public Intent buildPermissionIntent(Context context, String[] input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        return intentFactory.buildRequestIntent(input);
    }

    public ResultContract.SynchronousResult checkPermissionsSynchronously(Context context, String[] input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        // An empty request needs no dialog, so it completes at once with an empty map.
        if (input.length == 0) {
            return new ResultContract.SynchronousResult(MapsKt.emptyMap());
        } else {
            // Short-circuit only if we have all the permissions
            for (int i = 0; i < input.length; i++) {
                String permission = input[i];
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    // Null tells the caller there is no immediate answer and the permission intent
                    // must be launched; one missing permission is enough for that.
                    return null;
                }
            }

            // The capacity comes from MapsKt.mapCapacity for the input count and is never
            // below 16.
            int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(input.length), 16);
            // LinkedHashMap keeps the request order, and a name listed twice ends up as a single
            // entry.
            Map map = new LinkedHashMap(capacity);
            for (String permission : input) {
                Pair pair = TuplesKt.to(permission, Boolean.TRUE);
                map.put(pair.getFirst(), pair.getSecond());
            }
            return new ResultContract.SynchronousResult(map);
        }
    }

    @Override
    public Map parseResult(int resultCode, Intent intent) {
        // Any code other than RESULT_OK, or missing data, yields an empty map.
        if (resultCode != Activity.RESULT_OK) {
            return MapsKt.emptyMap();
        } else if (intent == null) {
            return MapsKt.emptyMap();
        } else {
            String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
            int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
            // If either extra is missing, the result is also an empty map.
            if (grantResults != null && permissions != null) {
                Collection results = new ArrayList(grantResults.length);

                for (int grantResult : grantResults) {
                    // PERMISSION_GRANTED becomes true and any other value becomes false.
                    results.add(grantResult == PackageManager.PERMISSION_GRANTED);
                }

                // zip stops at the shorter list, so with 3 names and 2 results the third name is
                // dropped; a name that appears twice keeps its last result.
                return MapsKt.toMap(CollectionsKt.zip(ArraysKt.toList(permissions), results));
            } else {
                return MapsKt.emptyMap();
            }
        }
    }
}
