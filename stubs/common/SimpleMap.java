// Stand-in for a library map type, under its renamed name: a map in insertion order.
package common;

import java.util.LinkedHashMap;

public final class SimpleMap extends LinkedHashMap {
}
