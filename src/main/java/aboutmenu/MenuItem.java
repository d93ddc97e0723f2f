/*
 * A plain holder that pairs a menu item's id with the title it shows.
 */
package aboutmenu;

/**
 * One row of the About menu.
 */
public class MenuItem {
    public int id;
    public String title;

    public MenuItem(int id, String title) {
        this.id = id;
        this.title = title;
    }
}
