/*
 * Gives the more-apps screen's layout resource id a named constant.
 */
package moreapp;

import com.norritec.C8051_tutoriallite.R;

public abstract class LayoutIds {
    public static final int ACTIVITY_MORE_APP = R.layout.activity_moreapp;
}
