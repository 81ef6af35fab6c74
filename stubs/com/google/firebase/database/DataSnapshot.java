// Stand-in for Firebase Realtime Database's DataSnapshot (not served here): an unchanging node of the local tree.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final Object node;

    DataSnapshot(Object node) {
        this.node = node;
    }

    public DataSnapshot child(String path) {
        return new DataSnapshot(FirebaseDatabase.get(node, FirebaseDatabase.join("", path)));
    }

    public long getChildrenCount() {
        return node instanceof Map ? FirebaseDatabase.children(node).size() : 0;
    }

    /** The children in key order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> list = new ArrayList<>();
        if (node instanceof Map) {
            for (Object child : FirebaseDatabase.children(node).values()) {
                list.add(new DataSnapshot(child));
            }
        }
        return list;
    }

    /** String, Long, Double, Boolean, Map<String, Object>, List<Object> (children keyed 0..n) or null. */
    public Object getValue() {
        return plain(node);
    }

    /** The value if it is of that type (the app asks for Strings), else Firebase's conversion error. */
    public <T> T getValue(Class<T> valueType) {
        Object value = plain(node);
        // A bean class gets this error here, unlike Firebase, which fills the bean from the
        // children.
        if (value != null && !valueType.isInstance(value)) {
            throw new DatabaseException("Failed to convert value of type " + value.getClass().getName() + " to " + valueType.getName());
        }
        return valueType.cast(value);
    }

    private static Object plain(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> children = FirebaseDatabase.children(node);
        boolean indexed = true;
        int max = -1;
        for (String k : children.keySet()) {
            Integer i = FirebaseDatabase.intKey(k);
            indexed &= i != null && i >= 0;
            max = indexed ? Math.max(max, i) : max;
        }
        if (indexed && max < 2 * children.size()) {
            List<Object> list = new ArrayList<>(Collections.nCopies(max + 1, null));
            for (Map.Entry<String, Object> e : children.entrySet()) {
                list.set(Integer.parseInt(e.getKey()), plain(e.getValue()));
            }
            return list;
        }
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<String, Object> e : children.entrySet()) {
            map.put(e.getKey(), plain(e.getValue()));
        }
        return map;
    }
}
