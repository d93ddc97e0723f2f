/*
 * The no-argument constructor leaves both indexes at 0; findIndex uses the two-argument one.
 */
package section;

/**
 * Where a flat list position falls: the section and the item inside it.
 */
public class SectionIndex {
    public int sectionIndex;
    public int itemIndex;

    public SectionIndex() {
    }

    public SectionIndex(int sectionIndex, int itemIndex) {
        this.sectionIndex = sectionIndex;
        this.itemIndex = itemIndex;
    }
}
