/*
 * Abstract read-only list whose size comes from the subclass's getCount, and whose removal by
 * index is always rejected.
 */
package app.collect;

import java.util.AbstractList;
import java.util.List;

import kotlin.jvm.internal.markers.KMappedMarker;

public abstract class IndexedList extends AbstractList implements List, KMappedMarker {
    protected IndexedList() {
    }

    public abstract int getCount();

    public abstract Object getItem(int index);

    /**
     * This method is final, so no subclass can enable removal by index; every call throws.
     */
    @Override
    public final Object remove(int index) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final int size() {
        return this.getCount();
    }
}
