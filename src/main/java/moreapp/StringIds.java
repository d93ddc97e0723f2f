/*
 * Names the string resources for the more-apps default title and the no-handler message.
 */
package moreapp;

import com.norritec.C8051_tutoriallite.R;

public abstract class StringIds {
    public static final int DEFAULT_TITLE = R.string.about_moreapp;
    public static final int NO_ACTIVITY_FOUND = R.string.NO_ACTIVITY_FOUND;
}
