// Stand-in for Firebase Realtime Database's DatabaseReference, over one in-memory tree shared by
// the whole process. A write tells at once, on the writer's thread, each listener whose value it
// changed. fireDisconnectHooks() makes the writes this client left with onDisconnect, as the
// server does when it loses the client.
package database;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * Hands listeners plain values and TreeMaps, not DataSnapshots as Firebase does, and has no
 * queries, transactions or error callbacks.
 */
public final class DataRef {
    private static final class Registration {
        final String path;
        final ValueListener listener;
        boolean active = true;
        boolean delivered;
        Object last;

        Registration(String path, ValueListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }

    private static final Object lock = new Object();
    private static final TreeMap<String, Object> root = new TreeMap<>();
    private static final List<Registration> registrations = new ArrayList<>();
    private static final Map<String, Object> hooks = new LinkedHashMap<>();

    private final String path;

    public DataRef(String path) {
        this.path = path.replaceAll("^/+|/+$", "");
    }

    public DataRef child(String name) {
        return new DataRef(path.isEmpty() ? name : path + "/" + name);
    }

    /** Writes the value here; null removes it, ServerValues.timestamp becomes the time. */
    public void setValue(Object value) {
        // Returns nothing, unlike Firebase's setValue, which returns a Task that completes once
        // the server has the write.
        synchronized (lock) {
            write(path, normalize(value));
        }
        List<Registration> all;
        synchronized (lock) {
            all = new ArrayList<>(registrations);
        }
        for (Registration registration : all) {
            deliver(registration);
        }
    }

    /** Listens to the value here: now, and after each change. */
    public void addListener(ValueListener listener) {
        Registration registration = new Registration(path, listener);
        synchronized (lock) {
            registrations.add(registration);
        }
        deliver(registration);
    }

    /** Reads the value here once. */
    public void addValueListener(ValueListener listener) {
        Object value;
        synchronized (lock) {
            value = copy(read(path));
        }
        listener.onDataChange(value);
    }

    public void removeListener(ValueListener listener) {
        synchronized (lock) {
            for (Iterator<Registration> iterator = registrations.iterator(); iterator.hasNext(); ) {
                Registration registration = iterator.next();
                if (registration.listener == listener && registration.path.equals(path)) {
                    registration.active = false;
                    iterator.remove();
                }
            }
        }
    }

    public OnDisconnect onDisconnect() {
        return new OnDisconnect(path);
    }

    /** Makes the writes left with onDisconnect, in the order they were left, and forgets them. */
    public static void fireDisconnectHooks() {
        Map<String, Object> writes;
        synchronized (lock) {
            writes = new LinkedHashMap<>(hooks);
            hooks.clear();
        }
        for (Map.Entry<String, Object> write : writes.entrySet()) {
            new DataRef(write.getKey()).setValue(write.getValue());
        }
    }

    static void hook(String path, Object value) {
        synchronized (lock) {
            hooks.remove(path);
            hooks.put(path, value);
        }
    }

    static void cancelHooks(String path) {
        synchronized (lock) {
            for (Iterator<String> iterator = hooks.keySet().iterator(); iterator.hasNext(); ) {
                String key = iterator.next();
                if (path.isEmpty() || key.equals(path) || key.startsWith(path + "/")) {
                    iterator.remove();
                }
            }
        }
    }

    private static void deliver(Registration registration) {
        Object value;
        synchronized (lock) {
            if (!registration.active) {
                return;
            }
            Object node = read(registration.path);
            if (registration.delivered && Objects.equals(node, registration.last)) {
                return;
            }
            registration.delivered = true;
            registration.last = copy(node);
            value = copy(node);
        }
        registration.listener.onDataChange(value);
    }

    /** The node at path, not copied: callers copy what leaves the lock. */
    private static Object read(String path) {
        Object node = root;
        if (!path.isEmpty()) {
            for (String key : path.split("/")) {
                node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
            }
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    private static void write(String path, Object value) {
        if (path.isEmpty()) {
            root.clear();
            // Setting the root to a value that is not a map clears the tree and stores nothing,
            // whereas Firebase keeps a plain value at the root.
            if (value instanceof Map) {
                root.putAll((Map<String, Object>) value);
            }
            return;
        }
        String[] keys = path.split("/");
        List<Map<String, Object>> parents = new ArrayList<>();
        Map<String, Object> node = root;
        for (int i = 0; i < keys.length - 1; i++) {
            Object next = node.get(keys[i]);
            if (!(next instanceof Map)) {
                if (value == null) {
                    return;
                }
                next = new TreeMap<String, Object>();
                node.put(keys[i], next);
            }
            parents.add(node);
            node = (Map<String, Object>) next;
        }
        if (value == null) {
            node.remove(keys[keys.length - 1]);
        } else {
            node.put(keys[keys.length - 1], value);
        }
        // The tree holds no empty maps.
        for (int i = keys.length - 2; i >= 0 && node.isEmpty(); i--) {
            node = parents.get(i);
            node.remove(keys[i]);
        }
    }

    private static Object normalize(Object value) {
        if (value == ServerValues.timestamp) {
            // Uses this device's clock, unlike Firebase, where the server fills in its own time.
            return System.currentTimeMillis();
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Map) {
            TreeMap<String, Object> map = new TreeMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = normalize(entry.getValue());
                if (child != null) {
                    map.put(String.valueOf(entry.getKey()), child);
                }
            }
            return map.isEmpty() ? null : map;
        }
        return value;
    }

    private static Object copy(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        TreeMap<String, Object> map = new TreeMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            map.put((String) entry.getKey(), copy(entry.getValue()));
        }
        return map.isEmpty() ? null : map;
    }
}
