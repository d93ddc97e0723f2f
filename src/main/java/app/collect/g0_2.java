package app.collect;

import java.util.List;
import java.util.Map;

import kotlin.collections.MapsKt;

/**
 * Map helpers of FixedSequence, handed on to kotlin-stdlib.
 */
public abstract class g0_2 {

    public static Map emptyMap() {
        return MapsKt.emptyMap();
    }

    public static int mapCapacity(int expectedSize) {
        return MapsKt.mapCapacity(expectedSize);
    }

    public static Map toMap(List pairs) {
        return MapsKt.toMap(pairs);
    }
}
