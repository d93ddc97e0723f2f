/*
 * Holds a section name and its datasheets; findIndex maps a row number counted over all sections
 * back to a section and an item.
 */
package section;

import com.norritec.datasheet.Datasheet;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group of datasheets in the datasheet list.
 */
public class DatasheetSection {
    String name;
    ArrayList<Datasheet> items = new ArrayList<Datasheet>();

    public DatasheetSection(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Datasheet> getItems() {
        return items;
    }

    /**
     * Replaces the list with the caller's own list, not a copy.
     */
    public void setItems(ArrayList<Datasheet> items) {
        this.items = items;
    }

    /**
     * Splits a position counted over the items of all sections into section and item index;
     * null past the last item.
     */
    public static SectionIndex findIndex(List<DatasheetSection> sections, int flat) {
        for (int i = 0; i < sections.size(); i++) {
            int size = sections.get(i).getItems().size();
            // Empty sections are passed over: with sizes 2, 0 and 3, flat 2 drops to 0 after the
            // first section, fails 0 < 0 in the second, and becomes section 2, item 0.
            if (flat < size) {
                return new SectionIndex(i, flat);
            }
            flat -= size;
        }
        return null;
    }
}
