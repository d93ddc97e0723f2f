/*
 * Result of AppSection.positionOf; both indexes are -1 when the position lies past the last app.
 */
package moreapp;

/**
 * A list row as a section index and an app index inside that section.
 */
public class AppPosition {
    public int sectionIndex;
    public int childIndex;

    public AppPosition(int sectionIndex, int childIndex) {
        this.sectionIndex = sectionIndex;
        this.childIndex = childIndex;
    }
}
