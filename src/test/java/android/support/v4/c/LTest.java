/*
 * Tests that drive l through put, get, remove and contains. They follow the length of its hashes
 * array as entries come and go, and the reuse of arrays through its static pools. They also check
 * keys that share a hash code, and compare equals, hashCode and toString with java.util maps. Each
 * test makes its own maps, but the pools are static, so they are emptied before every test.
 */
package android.support.v4.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Before;
import org.junit.Test;

public class LTest {

    @Before
    public void emptyPools() {
        l.baseCache = null;
        l.baseCacheSize = 0;
        l.twiceBaseCache = null;
        l.twiceBaseCacheSize = 0;
    }

    @Test
    public void putGetRemoveAndContains() {
        l map = new l();
        assertNull(map.put("a", 1));
        // A second put on "a" returns the value it replaced.
        assertEquals(1, map.put("a", 2));
        // A null value: get gives null for it and for a missing key, so containsKey and
        // containsValue(null) are what tell them apart.
        map.put("b", null);
        assertEquals(2, map.get("a"));
        assertNull(map.get("c"));
        assertTrue(map.containsKey("b"));
        assertFalse(map.containsKey("c"));
        assertTrue(map.containsValue(2));
        assertTrue(map.containsValue(null));
        assertFalse(map.containsValue(1));
        assertEquals(2, map.remove("a"));
        assertNull(map.remove("a"));
        assertEquals(1, map.size());
        map.remove("b");
        assertTrue(map.isEmpty());
        // Once every entry is gone, the test expects the hashes array to have length 0.
        assertEquals(0, map.hashes.length);
    }

    @Test
    public void growsTo4Then8ThenByHalfAndPoolsTheOldArrays() {
        l map = new l();
        int[] lengths = new int[13];
        Object[] four = null;
        for (int i = 0; i < 13; i++) {
            map.put(i, "v" + i);
            lengths[i] = map.hashes.length;
            if (i == 3) {
                // Taken at i = 3, the last put before the first growth, so it holds the capacity-4
                // array that the growth replaces.
                four = map.array;
            }
        }
        // Trace: the first put gives 4; the fifth finds 4 full and gets 8; the ninth gets 12,
        // which is 8 plus half of 8; the thirteenth gets 18, which is 12 plus half of 12.
        assertEquals("[4, 4, 4, 4, 8, 8, 8, 8, 12, 12, 12, 12, 18]", java.util.Arrays.toString(lengths));
        for (int i = 0; i < 13; i++) {
            assertEquals("v" + i, map.get(i));
        }
        // the capacity-4 arrays went back to the pool, emptied, and the next map of 4 takes them
        l next = new l(4);
        assertSame(four, next.array);
        for (Object slot : four) {
            assertNull(slot);
        }
        // The reused array now serves the new map: it holds one entry, and key 0 from the old map
        // is absent.
        next.put("x", 1);
        assertEquals(1, next.size());
        assertFalse(next.containsKey(0));
    }

    @Test
    public void keysSharingAHashIncludingTheNullKeyStayApart() {
        l map = new l();
        // "", 0 and null all hash to 0; "Aa" and "BB" share another hash
        Object[] keys = {"Aa", "", 0, null, "BB", 0L};
        // 0L also hashes to 0 but does not equal 0, so it needs its own entry; "Aa" and "BB" both
        // hash to 2112.
        for (int i = 0; i < keys.length; i++) {
            map.put(keys[i], i);
        }
        assertEquals(keys.length, map.size());
        for (int i = 0; i < keys.length; i++) {
            assertEquals(i, map.get(keys[i]));
        }
        // Removing the null key, stored at index 3, must leave the other keys with the same hash
        // reachable.
        assertEquals(3, map.remove(null));
        assertFalse(map.containsKey(null));
        assertNull(map.get(null));
        assertEquals(1, map.get(""));
        assertEquals(2, map.get(0));
        assertEquals(5, map.get(0L));
        assertEquals(4, map.remove("BB"));
        assertEquals(0, map.get("Aa"));
        // The null key can be stored again after its removal.
        map.put(null, "again");
        assertEquals("again", map.get(null));
    }

    @Test
    public void removalShrinksSparseArraysAndKeepsTheRest() {
        l map = new l();
        for (int i = 0; i < 13; i++) {
            map.put(i, i);
        }
        // Trace: eight removals take the size from 13 to 5, and the length stays 18 throughout.
        for (int i = 12; i >= 5; i--) {
            map.remove(i);
            assertEquals(18, map.hashes.length);
        }
        // 5 entries fill less than a third of 18: the next removal shrinks the arrays to 8
        map.remove(2);
        assertEquals(8, map.hashes.length);
        assertEquals(4, map.size());
        // Keys on both sides of the removed 2 keep their values after the copy into smaller
        // arrays.
        for (int i : new int[] {0, 1, 3, 4}) {
            assertEquals(i, map.get(i));
        }
        assertFalse(map.containsKey(2));
    }

    @Test
    public void equalsAndHashCodeMatchAHashMap() {
        l map = new l();
        Map<Object, Object> other = new HashMap<Object, Object>();
        Object[][] entries = {{"a", 1}, {null, "n"}, {"b", null}, {7, 7.5}};
        for (Object[] entry : entries) {
            map.put(entry[0], entry[1]);
            other.put(entry[0], entry[1]);
        }
        assertTrue(map.equals(other));
        // Map.hashCode is the sum over entries of key hash XOR value hash, with null counting as
        // 0, so null keys and values must hash the same way in both maps.
        assertEquals(other.hashCode(), map.hashCode());
        other.put(7, 8);
        assertFalse(map.equals(other));
        // Removing 7 makes the sizes differ.
        other.remove(7);
        assertFalse(map.equals(other));
        // same size, but "b" maps to null here and is absent there
        other.put(7, 7.5);
        other.remove("b");
        other.put("c", null);
        assertFalse(map.equals(other));
        // a map that rejects the null key is unequal rather than throwing
        TreeMap<Object, Object> sorted = new TreeMap<Object, Object>();
        for (int i = 0; i < 4; i++) {
            sorted.put("k" + i, i);
        }
        // Both maps hold four entries, so the size check alone cannot decide the result.
        assertFalse(map.equals(sorted));
        // An argument that is not a map is unequal.
        assertNotEquals(map, "a");
    }

    @Test
    public void toStringMarksTheMapItself() {
        l map = new l();
        assertEquals("{}", map.toString());
        // The map is both a key and a value of itself; the expected string prints it as "(this
        // Map)" in both places instead of recursing.
        map.put(map, "v");
        map.put("k", map);
        assertEquals("{(this Map)=v, k=(this Map)}", map.toString());
    }
}
