// Stand-in for a library ArrayMap, under its renamed name: a map in insertion order.
package collection;

import java.util.LinkedHashMap;

public final class ArrayMap extends LinkedHashMap {

    public ArrayMap(int capacity) {
        super(capacity);
    }
}
