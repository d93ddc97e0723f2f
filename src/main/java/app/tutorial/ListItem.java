package app.tutorial;

/**
 * One list entry holding an icon resource, a label, a number and a target class.
 */
public class ListItem {
    int    iconRes;
    String label;
    public int    number;
    public Class  targetClass;

    public ListItem(int nnumber, int iiconRes, String llabel, Class tttarget)
    {
        number = nnumber;
        iconRes = iiconRes;
        label = llabel;
        targetClass = tttarget;
    }
}
