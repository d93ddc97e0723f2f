/*
 * Abstract list base that exposes a shared Companion holding index-range checks, each throwing
 * IndexOutOfBoundsException with the index and size in its message.
 */
package app.collect;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.markers.KMappedMarker;

public abstract class ListBase extends BaseCollection implements List, KMappedMarker  {

    public static final class BoundsChecks  {
        public BoundsChecks(DefaultConstructorMarker marker) {
            this();
        }

        private BoundsChecks() {
        }

        /**
         * Element indexes must lie in 0..count-1, so with count 3, index 3 throws.
         */
        public final void checkElementIndex(int index, int count) {
            if ((index < 0) || (index >= count)) {
                throw new IndexOutOfBoundsException("index: " + index + ", size: " + count);
            }
        }

        /**
         * A position index may equal count, as for an insert at the end: with count 3, index 3
         * passes and 4 throws.
         */
        public final void checkPositionIndex(int index, int count) {
            if ((index < 0) || (index > count)) {
                throw new IndexOutOfBoundsException("index: " + index + ", size: " + count);
            }
        }

    }

    public static final BoundsChecks Companion= new BoundsChecks(null);


}
