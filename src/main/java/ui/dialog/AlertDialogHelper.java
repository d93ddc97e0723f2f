/*
 * Builds and shows an alert dialog with a title, an optional icon, a message in a custom layout
 * and up to three buttons, and reports which button closed it through an OnButtonClickListener.
 * Callers run setupDialog or setupDialogWithNeutral first, since show uses the builder, labels and
 * activity they store. They then set a listener and call show. Each button dismisses the dialog
 * and then reports positiveResult, negativeResult or neutralResult with an empty message.
 */
package ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norritec.C8051_tutoriallite.R;

public class AlertDialogHelper{

    private OnButtonClickListener listener;
    /**
     * Codes reported to the listener: positive 0, negative 1, neutral 2.
     */
    public static int positiveResult = 0;
    public static int negativeResult = 1;
    public static int neutralResult = 2;

    Context context;
    Activity activity;
    AlertDialog.Builder builder;
    String title;
    /**
     * Labels start empty, and an empty negative or neutral label means that button is not added.
     */
    String message = "";
    View dialogView;
    TextView messageView;
    String positiveLabel = "";
    String negativeLabel = "";
    String neutralLabel = "";



    /**
     * Stores the arguments and prepares the builder; an iconId of 0 means no icon. The neutral
     * label keeps its previous value, which is empty on a new helper, so no neutral button
     * appears.
     */
    public void setupDialog(Context ctx,Activity activity1,String strTitle,String strMsg,String strPositive,String strNegative,int iconId)
    {
        context = ctx;
        activity = activity1;
        title = strTitle;

        message=strMsg;
        positiveLabel = strPositive;
        negativeLabel = strNegative;

        builder =new AlertDialog.Builder(context);
        builder.setTitle(title);

        if(iconId!=0)
            builder.setIcon(iconId);

        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated with a null parent because the builder attaches it as the dialog's content
        // view.
        dialogView = inflater.inflate(R.layout.dialog_icon_generic,null);
        messageView = dialogView.findViewById(R.id.tv_msg);
        messageView.setText(message);
        builder.setView(dialogView);
    }

    /**
     * Same as setupDialog, but also stores a neutral label, so show adds a third button when that
     * label is non-empty.
     */
    public void setupDialogWithNeutral(Context ctx,Activity ac, String strTitle,String strMsg, String strPos, String strNeg,
                                       String strNeutral, int iconId)
    {
        context = ctx;
        activity = ac;
        title = strTitle;
        message=strMsg;
        positiveLabel = strPos;
        negativeLabel = strNeg;
        neutralLabel = strNeutral;

        builder =new AlertDialog.Builder(context);
        builder.setTitle(title);

        if(iconId!=0)
            builder.setIcon(iconId);

        LayoutInflater inflater = activity.getLayoutInflater();
        dialogView = inflater.inflate(R.layout.dialog_icon_generic,null);
        messageView = dialogView.findViewById(R.id.tv_msg);
        messageView.setText(message);
        builder.setView(dialogView);
    }

    /**
     * Empty hook run at the start of show; a subclass can override it to change the builder before
     * buttons are added.
     */
    public void onBeforeShow(){

    }

    public void show()
    {
        onBeforeShow();
        // The positive button is always added, even with an empty label. Its handler here does
        // nothing, because it is replaced after show.
        builder.setPositiveButton(positiveLabel, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {

            }
        });


        if (negativeLabel.length()!=0)
        {
            builder.setNegativeButton(negativeLabel, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick (DialogInterface dialog, int which)
                {
                    dialog.cancel();

                }
            });
        }

        if (neutralLabel.length()!=0)
        {
            builder.setNeutralButton(neutralLabel, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick (DialogInterface dialog, int which)
                {
                    dialog.cancel();

                }
            });
        }

        // If the activity is finishing, nothing is created or shown and the listener is never
        // called.
        if (!activity.isFinishing())
        {
            final AlertDialog dialog = builder.create();
            // Not cancelable, so a back press or an outside touch does not close it; only the
            // buttons do.
            dialog.setCancelable(false);
            dialog.show();


            // Buttons exist only after show(), so their listeners are set here. A View listener
            // replaces the builder's handler, so the dismiss and the listener call below are what
            // run on a tap.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick (View view) {
                    dialog.dismiss ();
                    if(listener!=null) {
                        listener.onButtonClick("",positiveResult);
                    }
                }
            });


            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialog.dismiss ();
                    if(listener!=null) {
                        listener.onButtonClick("",negativeResult);
                    }
                }
            });

            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialog.dismiss ();
                    if(listener!=null) {
                        listener.onButtonClick("",neutralResult);
                    }
                }
            });

            // Labels show in the case given rather than in upper case.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setAllCaps(false);
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setAllCaps(false);
        }
    }

    /**
     * Optional: with no listener, the buttons just dismiss the dialog.
     */
    public void setOnButtonClickListener( OnButtonClickListener listener)
    {
        this.listener = listener;
    }





}
