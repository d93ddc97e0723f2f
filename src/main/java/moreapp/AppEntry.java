/*
 * Plain holder for one list row; icon is a drawable resource id that AppListAdapter passes to
 * setImageResource, and title and desc become the row's text.
 */
package moreapp;

/**
 * One app on the more-apps list: icon, title, description and its store link.
 */
public class AppEntry {
    public int icon;
    public String title;
    public String desc;
    public String url;

    public AppEntry(int icon, String title, String desc, String url) {
        this.icon = icon;
        this.title = title;
        this.desc = desc;
        this.url = url;
    }
}
