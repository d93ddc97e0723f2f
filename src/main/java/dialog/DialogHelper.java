/*
 * Shows a one-button alert with the app name, icon and the given message; nothing is shown when
 * the activity is finishing, since a dialog may fail to attach its window then.
 */
package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.norritec.C8051_tutoriallite.R;

public abstract class DialogHelper {

    /**
     * Tells that this part is in the Pro version.
     */
    public static void showProDialog(Context context, Activity activity, String message) {
        if (activity.isFinishing())
            return;
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.app_name))
                .setIcon(R.drawable.ic_launcher)
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.OK), null)
                .show();
    }
}
