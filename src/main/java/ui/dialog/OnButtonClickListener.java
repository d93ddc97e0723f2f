/*
 * Callback that receives a message string and the code of the pressed button.
 */
package ui.dialog;

public interface OnButtonClickListener {
    public void onButtonClick( String strMsg, int which);
}
