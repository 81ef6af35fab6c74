// Stand-in for Firebase Realtime Database's DataSnapshot (not served here): an unchanging node of the local tree.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object node;

    DataSnapshot(String key, Object node) {
        this.key = key;
        this.node = node;
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return node != null;
    }

    public DataSnapshot child(String path) {
        String p = FirebaseDatabase.join("", path);
        return new DataSnapshot(p.substring(p.lastIndexOf('/') + 1), FirebaseDatabase.get(node, p));
    }

    public long getChildrenCount() {
        return node instanceof Map ? FirebaseDatabase.children(node).size() : 0;
    }

    /** The children in key order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> list = new ArrayList<>();
        if (node instanceof Map) {
            for (Map.Entry<String, Object> e : FirebaseDatabase.children(node).entrySet()) {
                list.add(new DataSnapshot(e.getKey(), e.getValue()));
            }
        }
        return list;
    }

    /** String, Long, Double, Boolean, Map<String, Object>, List<Object> (children keyed 0..n) or null. */
    public Object getValue() {
        return plain(node);
    }

    /** The value converted to a boxed type, or to a bean by its setters / public fields and no-arg constructor. */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        return (T) convert(node, valueType);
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

    private static Object convert(Object node, Class<?> type) {
        if (node instanceof Map && !type.isInterface() && !type.getName().startsWith("java.")) {
            return toBean(FirebaseDatabase.children(node), type);
        }
        Object value = plain(node);
        if (value == null || type.isInstance(value) || type == boolean.class && value instanceof Boolean) {
            return value;
        }
        boolean isLong = type == Long.class || type == long.class, isInt = type == Integer.class || type == int.class;
        if (value instanceof Number && (isLong || isInt || type == Double.class || type == double.class)) {
            Number n = (Number) value;
            return isLong ? (Object) n.longValue() : isInt ? (Object) n.intValue() : (Object) n.doubleValue();
        }
        throw new DatabaseException("Failed to convert value of type " + value.getClass().getName() + " to " + type.getName());
    }

    private static Object toBean(Map<String, Object> children, Class<?> type) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object bean = constructor.newInstance();
            for (Map.Entry<String, Object> e : children.entrySet()) {
                Method setter = null;
                for (Method m : type.getMethods()) {
                    if (m.getParameterTypes().length == 1 && m.getName().equalsIgnoreCase("set" + e.getKey())) {
                        setter = m;
                    }
                }
                if (setter != null) {
                    setter.invoke(bean, convert(e.getValue(), setter.getParameterTypes()[0]));
                    continue;
                }
                for (Field f : type.getFields()) {
                    if (!Modifier.isStatic(f.getModifiers()) && f.getName().equalsIgnoreCase(e.getKey())) {
                        f.set(bean, convert(e.getValue(), f.getType()));
                    }
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Failed to convert to " + type.getName() + ": " + e);
        }
    }
}
