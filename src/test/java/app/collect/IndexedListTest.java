/*
 * Checks that remove(int) on a one-item IndexedList throws UnsupportedOperationException; the
 * anonymous subclass supplies only the count, the item lookup and get.
 */
package app.collect;

import org.junit.Test;

public class IndexedListTest {

    @Test(expected = UnsupportedOperationException.class)
    public void removeByIndexIsRefusedInsteadOfLeavingTheListUnchanged() {
        new IndexedList() {
            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public Object getItem(int index) {
                return "a";
            }

            // get delegates to getItem, so index 0 reads "a".
            @Override
            public Object get(int index) {
                return getItem(index);
            }
        }.remove(0);
    }
}
