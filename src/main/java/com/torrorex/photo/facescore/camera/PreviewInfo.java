/*
 * Plain holder that CameraController.getPreviewInfo fills with preview and picture sizes,
 * orientation and facing.
 */
package com.torrorex.photo.facescore.camera;

public class PreviewInfo {
    public boolean frontFacing;
    public int pictureHeight;
    public int pictureWidth;
    public int orientation;
    public int previewWidth;
    public int previewHeight;
}
