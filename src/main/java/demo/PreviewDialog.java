/*
 * Shows a three-button dialog for an unowned demo and forwards Preview and Buy to one listener
 * with the label set by init. init must run before a button is pressed, since the wrapper passes
 * that label.
 */
package demo;

import android.app.Activity;
import android.content.Context;

import com.norritec.C8051_tutoriallite.R;

import ui.dialog.AlertDialogHelper;
import ui.dialog.OnButtonClickListener;

/**
 * Offers an unowned demo: Preview, Cancel or Buy, under the app name. The listener hears Preview
 * and Buy, with the label given to init and buyMode telling which; Cancel only closes the dialog.
 */
public class PreviewDialog extends AlertDialogHelper {
    public boolean buyMode = false;
    private String label;

    public void init(Context ctx, Activity activity, String label, String message) {
        this.label = label;
        setupDialogWithNeutral(ctx, activity, ctx.getString(R.string.app_name), message, ctx.getString(R.string.preview),
                ctx.getString(R.string.CANCEL), ctx.getString(R.string.buy), R.drawable.ic_launcher);
    }

    @Override
    public void setOnButtonClickListener(final OnButtonClickListener listener) {
        super.setOnButtonClickListener(new OnButtonClickListener() {
            @Override
            public void onButtonClick(String strMsg, int which) {
                // Cancel is dropped here, so the outer listener never hears it.
                if (which == negativeResult)
                    return;
                // Set before the call, so the listener can read buyMode to tell Buy, the neutral
                // button, from Preview, the positive one.
                buyMode = (which == neutralResult);
                listener.onButtonClick(label, which);
            }
        });
    }
}
