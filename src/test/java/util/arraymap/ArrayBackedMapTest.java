/*
 * Checks a map kept in arrays through put, get and its key, value and entry views, including that
 * removing through a view removes from the map itself. A null key is stored and looked up like any
 * other key, and a map copied from it keeps the same size and lookups.
 */
package util.arraymap;

import java.util.Iterator;
import java.util.Map;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The array-backed map and its key, value and entry views (lib J3). */
public class ArrayBackedMapTest {
    @Test
    public void putGetAndViewsStayLive() {
        ArrayBackedMap map = new ArrayBackedMap(0);
        for (int i = 0; i < 20; i++) {
            map.put("k" + i, i);
        }
        map.put(null, -1);
        assertEquals(21, map.size());
        assertEquals(7, map.get("k7"));
        assertEquals(-1, map.get(null));
        assertNull(map.get("missing"));
        assertTrue(map.keySet().contains("k19"));
        assertTrue(map.values().contains(19));

        int sum = 0;
        for (Object o : map.entrySet()) {
            Map.Entry e = (Map.Entry) o;
            if (e.getKey() != null) {
                assertEquals("k" + e.getValue(), e.getKey());
                sum += (Integer) e.getValue();
            }
        }
        // 190 is 0 + 1 + ... + 19, the values of the twenty string keys; the null key's -1 is
        // skipped.
        assertEquals(190, sum);

        assertTrue(map.keySet().remove("k3"));
        assertFalse(map.containsKey("k3"));
        assertTrue(map.values().remove(4));
        assertFalse(map.containsKey("k4"));
        for (Iterator it = map.entrySet().iterator(); it.hasNext(); ) {
            if (((Map.Entry) it.next()).getKey() == null) {
                it.remove();
            }
        }
        assertFalse(map.containsKey(null));
        // The 21 entries lose k3, k4 and the null key, leaving 18.
        assertEquals(18, map.size());
        assertEquals(map.size(), new ArrayBackedMap(map).size());
        assertEquals(12, new ArrayBackedMap(map).get("k12"));
    }
}
