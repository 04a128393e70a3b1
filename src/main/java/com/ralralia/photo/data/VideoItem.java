package com.ralralia.photo.data;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.ralralia.photo.common.util.ThreadPool;

/**
 * A video of the media provider: a photo row whose picture is a frame of the video.
 */
public abstract class VideoItem extends ImageItem {
    public VideoItem(Path path, Cursor cursor) {
        super(path, cursor);
    }

    @Override
    public int getMediaType() {
        return MEDIA_TYPE_VIDEO;
    }

    @Override
    protected Bitmap decodeThumbnail(ThreadPool.JobContext jc, int type) {
        Bitmap frame = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MINI_KIND);
        if (frame == null || jc.isCancelled()) {
            return null;
        }
        return fit(frame, type, 0);
    }
}
