package com.ralralia.photo.data;

/**
 * A media item or set, made once per path. dataVersion moves whenever what it shows changes.
 */
public abstract class MediaObject {
    public static final int MEDIA_TYPE_IMAGE = 2;
    public static final int MEDIA_TYPE_VIDEO = 4;
    public static final int MEDIA_TYPE_ALL = 6;

    private static long currentVersion = 0;

    protected final Path path;
    protected long dataVersion;

    public MediaObject(Path path, long version) {
        path.setObject(this);
        this.path = path;
        this.dataVersion = version;
    }

    public Path getPath() {
        return path;
    }

    public static synchronized long nextVersion() {
        return ++currentVersion;
    }

    /** "all", "image" and "video" give 6, 2 and 4. */
    public static int parseMediaType(String type) {
        if ("all".equals(type)) {
            return MEDIA_TYPE_ALL;
        } else if ("image".equals(type)) {
            return MEDIA_TYPE_IMAGE;
        } else if ("video".equals(type)) {
            return MEDIA_TYPE_VIDEO;
        }
        throw new IllegalArgumentException(type);
    }
}
