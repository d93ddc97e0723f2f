/*
 * Holds one menu entry's number, icon resource, label and target class; ItemAdapter shows the
 * label and icon.
 */
package app.tutorial;

public class ListItem {
    int    iconRes;
    String label;
    public int    number;
    public Class  targetClass;

    public ListItem(int number, int iconRes, String label, Class targetClass)
    {
        this.number = number;
        this.iconRes = iconRes;
        this.label = label;
        this.targetClass = targetClass;
    }
}
