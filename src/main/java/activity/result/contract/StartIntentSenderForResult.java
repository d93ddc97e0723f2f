/*
 * Wraps an IntentSenderRequest in an intent for launching, and hands back the raw result code and
 * data as an ActivityResult. It keeps the base getSynchronousResult, so it never answers without
 * launching.
 */
package activity.result.contract;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.IntentSenderRequest;

import kotlin.jvm.internal.Intrinsics;

public final class StartIntentSenderForResult extends ResultContract {

    /**
     * Has no members beyond a private constructor; intentFactory is the only instance created
     * here.
     */
    public static final class SenderIntentFactory {
        private SenderIntentFactory() {
        }
    }


    public static final SenderIntentFactory intentFactory = new SenderIntentFactory();


    @Override
    public Intent createIntent(Context context, Object input) {
        // Input must be an IntentSenderRequest, or the cast throws.
        return this.buildIntentSenderIntent(context, (IntentSenderRequest)input);
    }

    public Intent buildIntentSenderIntent(Context context, IntentSenderRequest input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        Intent intent = (new Intent("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST"))
                        .putExtra("androidx.activity.result.contract.extra.INTENT_SENDER_REQUEST", input);
        Intrinsics.checkNotNullExpressionValue(intent, "Intent(ACTION_INTENT_SEN…NT_SENDER_REQUEST, input)");
        return intent;
    }

    @Override
    public ActivityResult parseResult(int resultCode, Intent intent) {
        // resultCode is not checked, so a cancel or a null intent is passed through unchanged.
        return new ActivityResult(resultCode, intent);
    }
}
