package com.ralralia.photo.data;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The name of a media object (an item or a set), such as /local/image/123. There is one Path
 * object per name, so paths may be compared with ==; a path remembers the object made for it
 * until a new data manager starts (clearObjects).
 */
public class Path {
    private static final Path ROOT = new Path(null, "");
    private static volatile int epoch;

    private final Path parent;
    private final String segment;
    private HashMap<String, Path> children;
    private WeakReference<MediaObject> object;
    private int objectEpoch;

    private Path(Path parent, String segment) {
        this.parent = parent;
        this.segment = segment;
    }

    public static Path fromString(String s) {
        Path current = ROOT;
        for (String segment : split(s)) {
            current = current.getChild(segment);
        }
        return current;
    }

    public Path getChild(String segment) {
        synchronized (Path.class) {
            if (children == null) {
                children = new HashMap<String, Path>();
            }
            Path child = children.get(segment);
            if (child == null) {
                child = new Path(this, segment);
                children.put(segment, child);
            }
            return child;
        }
    }

    public Path getChild(int id) {
        return getChild(String.valueOf(id));
    }

    /** The parent path; the root's own parent is null. */
    public Path getParent() {
        return parent;
    }

    /** The segments: /local/image/123 gives local, image, 123. */
    public String[] split() {
        return split(toString());
    }

    private static String[] split(String s) {
        ArrayList<String> segments = new ArrayList<String>();
        for (String segment : s.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
        return segments.toArray(new String[0]);
    }

    synchronized void setObject(MediaObject object) {
        this.object = new WeakReference<MediaObject>(object);
        this.objectEpoch = epoch;
    }

    synchronized MediaObject getObject() {
        return object == null || objectEpoch != epoch ? null : object.get();
    }

    /** Forgets every path's object: they belong to the data manager (and application) before. */
    static synchronized void clearObjects() {
        epoch++;
    }

    @Override
    public String toString() {
        if (parent == null) {
            return "/";
        }
        String prefix = parent.toString();
        return (prefix.equals("/") ? "" : prefix) + "/" + segment;
    }
}
