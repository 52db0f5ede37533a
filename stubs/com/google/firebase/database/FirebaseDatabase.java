package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Stand-in for the Firebase Realtime Database (Firebase is not served): one in-memory tree for the
 * whole process. Paths are "/"-joined keys, and each stored value is a leaf at its path. Listeners
 * get the value at their path at once and again after each change at, under or above it, on the
 * main thread, as Firebase delivers them.
 */
public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();

    private final TreeMap<String, Object> leaves = new TreeMap<>();
    private final List<String> listenerPaths = new ArrayList<>();
    private final List<ValueEventListener> listeners = new ArrayList<>();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    /** A value replaces what stood at its path and under it, and a leaf above it. */
    synchronized void set(String path, Object value) {
        under(path).clear();
        for (String p = path; !p.isEmpty(); p = p.substring(0, p.lastIndexOf('/'))) {
            leaves.remove(p);
        }
        if (value != null) {
            leaves.put(path, value);
        }
        for (int i = 0; i < listeners.size(); i++) {
            String watched = listenerPaths.get(i);
            if (watched.equals(path) || watched.startsWith(path + "/") || path.startsWith(watched + "/")) {
                deliver(watched, listeners.get(i));
            }
        }
    }

    synchronized void listen(String path, ValueEventListener listener) {
        listenerPaths.add(path);
        listeners.add(listener);
        deliver(path, listener);
    }

    /** The leaf at the path, or the branch under it as nested maps, or null. */
    private Object get(String path) {
        if (leaves.containsKey(path)) {
            return leaves.get(path);
        }
        Map<String, Object> branch = null;
        for (Map.Entry<String, Object> leaf : under(path).entrySet()) {
            if (branch == null) {
                branch = new LinkedHashMap<>();
            }
            Map<String, Object> node = branch;
            String[] keys = leaf.getKey().substring(path.length() + 1).split("/");
            for (int k = 0; k < keys.length - 1; k++) {
                if (!node.containsKey(keys[k])) {
                    node.put(keys[k], new LinkedHashMap<String, Object>());
                }
                node = (Map<String, Object>) node.get(keys[k]);
            }
            node.put(keys[keys.length - 1], leaf.getValue());
        }
        return branch;
    }

    /** The leaves below a path: keys from path + "/" up to path + "0", '0' following '/'. */
    private SortedMap<String, Object> under(String path) {
        return leaves.subMap(path + "/", path + "0");
    }

    private void deliver(String path, final ValueEventListener listener) {
        final DataSnapshot snapshot = new DataSnapshot(get(path));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }
}
