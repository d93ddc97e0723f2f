/*
 * Maps each app of the more-apps list to the drawable resource id of its icon, as named int
 * constants. The values come from the generated R class, so they are only valid inside this app's
 * build and can change when resources change; they should not be stored across builds. A constant
 * fits AppEntry.icon, which AppListAdapter hands to ImageView.setImageResource for each row. The
 * class is abstract and has no instances; it only groups the constants.
 */
package moreapp;

import com.norritec.C8051_tutoriallite.R;

/**
 * The icon of each app on the more-apps list.
 */
public abstract class AppIcons {
    /**
     * Each constant refers to one drawable, so renaming or deleting that drawable breaks the build
     * here rather than at run time.
     */
    public static final int GPS_LOGGER_ICON = R.drawable.moreapp_gps_logger;
    public static final int NMEA_ICON = R.drawable.moreapp_nmea;
    public static final int G_SENSOR_ICON = R.drawable.moreapp_g_sensor;
    public static final int LINEAR_EQUATION_ICON = R.drawable.moreapp_linear_equation;
    public static final int QUADRATIC_ICON = R.drawable.moreapp_quadratic;
    public static final int CUBIC_ICON = R.drawable.moreapp_cubic;
    public static final int RPI_ICON = R.drawable.moreapp_rpi;
    public static final int ARDUINO_ICON = R.drawable.moreapp_arduino;
    public static final int MAKER_ICON = R.drawable.moreapp_maker;
    public static final int TUTORIAL_8051_ICON = R.drawable.moreapp_tutorial_8051;
    public static final int STUDIO_8051_ICON = R.drawable.moreapp_studio_8051;
    public static final int AVR_ICON = R.drawable.moreapp_avr;
    public static final int TIMER555_ICON = R.drawable.moreapp_timer555;
    public static final int EE_ICON = R.drawable.moreapp_ee;
    public static final int REGULATOR_ICON = R.drawable.moreapp_regulator;
    public static final int RC_ICON = R.drawable.moreapp_rc;
    public static final int LC_ICON = R.drawable.moreapp_lc;
    public static final int EASY_EXPENSE_ICON = R.drawable.moreapp_easy_expense;
    public static final int GAME_ICON = R.drawable.moreapp_game;
    public static final int HK_ID_ICON = R.drawable.moreapp_hk_id;
    public static final int SD_ICON = R.drawable.moreapp_sd;
    public static final int SPORTS_ICON = R.drawable.moreapp_sports;
    public static final int BOWLING_ICON = R.drawable.moreapp_bowling;
    public static final int DUCKPIN_ICON = R.drawable.moreapp_duckpin;
    public static final int ARCHERY_ICON = R.drawable.moreapp_archery;
    public static final int SECURE_DELETE_ICON = R.drawable.moreapp_secure_delete;
    public static final int CUBE_ICON = R.drawable.moreapp_cube;
}
