/*
 * Holds a section name and its app list; AppListAdapter reads the lists of all sections in order
 * and uses positionOf to turn a flat row number back into a section and an app.
 */
package moreapp;

import java.util.ArrayList;

/**
 * A named group of apps. The list shows every app as a row, and the section name on its first one.
 */
public class AppSection {
    public String name;
    ArrayList<AppEntry> apps = new ArrayList<AppEntry>();

    public AppSection(String name) {
        this.name = name;
    }

    /**
     * Keeps the given list itself, not a copy.
     */
    public void setApps(ArrayList<AppEntry> apps) {
        this.apps = apps;
    }

    public ArrayList<AppEntry> getApps() {
        return apps;
    }

    /**
     * The section and app of a flat list position, counting the apps of each section in turn.
     */
    public static AppPosition positionOf(ArrayList<AppSection> sections, int flat) {
        for (int i = 0; i < sections.size(); i++) {
            int size = sections.get(i).getApps().size();
            if (flat < size)
                return new AppPosition(i, flat);
            flat -= size;
        }
        // Reached when flat is not below the total number of apps, including when there are no
        // sections.
        return new AppPosition(-1, -1);
    }
}
