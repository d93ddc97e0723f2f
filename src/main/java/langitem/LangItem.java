/*
 * Holds a tutorial row; LangItemAdapter displays the title and icon.
 */
package langitem;

/**
 * A language tutorial row: its title, the HTML file it opens and its icon.
 */
public class LangItem {
    public String title;
    public String htmlFile;
    public int icon;

    public LangItem(String title, String htmlFile, int icon) {
        this.title = title;
        this.htmlFile = htmlFile;
        this.icon = icon;
    }
}
