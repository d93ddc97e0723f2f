/*
 * Names the view ids of the more-apps screen's toolbar and list.
 */
package moreapp;

import com.norritec.C8051_tutoriallite.R;

public abstract class ViewIds {
    public static final int TOOLBAR = R.id.toolbar;
    public static final int LIST_VIEW = R.id.lv;
}
