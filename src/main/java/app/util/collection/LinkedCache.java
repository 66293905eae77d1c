package app.util.collection;

import java.util.LinkedHashMap;

/**
 * 連結的快取
 */
public final class LinkedCache extends LinkedHashMap {
}
