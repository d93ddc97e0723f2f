/*
 * Shows a plain alert with a title, a message and an OK button. The button has no listener, so
 * tapping it only closes the dialog.
 */
package app.fileutil;

import android.app.AlertDialog;
import android.content.Context;

import com.norritec.C8051_tutoriallite.R;

public abstract class MessageDialog {

    /**
     * A message box with one OK button.
     */
    public static void show(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.OK), null)
                .show();
    }
}
