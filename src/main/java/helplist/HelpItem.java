/*
 * Holds one help row; each constructor fills only its own fields, leaving the others null or 0, so
 * an item suits only the adapter that reads those fields.
 */
package helplist;

/**
 * A help list row: an icon and a name (8051 basics), or a title, an HTML file name and a label
 * (SFR list).
 */
public class HelpItem {
    public int icon;
    public String name;
    public String title;
    public String fileName;
    public String label;

    public HelpItem(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }

    public HelpItem(String title, String fileName, String label) {
        this.title = title;
        this.fileName = fileName;
        this.label = label;
    }
}
