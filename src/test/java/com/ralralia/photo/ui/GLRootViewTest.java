/*
 * Renders GLView trees through a GLRootView into a 100x100 white bitmap and checks pixels: nested
 * offsets, an invisible view, a half-transparent view and a pressed frame drawn outside its own
 * box. A second test follows a TiledTexture through uploads that happen on main-looper idle
 * passes. Views are added with place, which attaches a child and then lays it out in its parent's
 * coordinates. Each frame is drawn with frame onto white, so any pixel nothing painted reads back
 * as white.
 */
package com.ralralia.photo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;

import com.ralralia.photo.anim.AlphaAnimation;
import com.ralralia.photo.glrenderer.BasicTexture;
import com.ralralia.photo.glrenderer.ColorTexture;
import com.ralralia.photo.glrenderer.GLCanvas;
import com.ralralia.photo.glrenderer.TiledTexture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GLRootViewTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Draws a texture over its whole box. */
    private static class TextureView extends GLView {
        /**
         * The texture is stretched to the view's current size on every render, so it fills exactly
         * the box given to layout.
         */
        final BasicTexture texture;

        TextureView(BasicTexture texture) {
            this.texture = texture;
        }

        @Override
        public void render(GLCanvas canvas) {
            texture.draw(canvas, 0, 0, getWidth(), getHeight());
        }
    }

    /**
     * Adds the child before laying it out. The bounds are relative to the parent, so a child at
     * (10,10) inside a group at (40,40) lands at (50,50) in the root.
     */
    private static GLView place(GLView parent, GLView child, int l, int t, int r, int b) {
        parent.addComponent(child);
        child.layout(l, t, r, b);
        return child;
    }

    /**
     * Fills with white first, so the assertions can tell painted pixels from untouched ones. The
     * size matches the 100x100 layout the tests give the root.
     */
    private static Bitmap frame(GLRootView root) {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        return bitmap;
    }

    @Test
    public void drawsTheViewTreeIntoABitmap() {
        GLRootView root = new GLRootView(context);
        GLView content = new GLView();
        root.setContentPane(content);
        root.layout(0, 0, 100, 100);
        ColorTexture red = new ColorTexture(Color.RED);
        GLView group = place(content, new GLView(), 40, 40, 100, 100);
        place(group, new TextureView(red), 10, 10, 30, 30); // at 50..70 in the root
        // Laid out but invisible, so the pixel (10,60) must stay white: invisible views are
        // skipped.
        place(content, new TextureView(red), 0, 50, 20, 70).setVisibility(GLView.INVISIBLE);
        // Equal start and end alpha with a long duration keep the view at half opacity whenever
        // the frame is drawn.
        AlphaAnimation half = new AlphaAnimation(0.5f, 0.5f);
        half.setDuration(10000);
        place(content, new TextureView(new ColorTexture(Color.BLUE)), 0, 0, 30, 30).startAnimation(half);
        // the pressed frame of the grid grows past the cell by the nine-patch's paddings
        place(content, new GLView() {
            // Only drawPressed is used, so the slot callbacks can stay empty.
            final GridItemDrawer drawer = new GridItemDrawer(context) {
                public void prepareDrawing() {
                }

                public void onVisibleRangeChanged(int start, int end) {
                }

                public void onSlotSizeChanged(int w, int h) {
                }

                public int renderSlot(GLCanvas canvas, int index, int pass, int w, int h) {
                    return 0;
                }
            };

            @Override
            public void render(GLCanvas canvas) {
                drawer.drawPressed(canvas, getWidth(), getHeight());
            }
        }, 80, 0, 90, 10);

        Bitmap bitmap = frame(root);
        // This pixel is inside the nested red view, which covers 50..70 in the root.
        assertEquals(Color.RED, bitmap.getPixel(60, 60));
        // This pixel is inside the plain group but outside its child, which shows that a bare
        // GLView paints nothing.
        assertEquals(Color.WHITE, bitmap.getPixel(45, 45));
        assertEquals(Color.WHITE, bitmap.getPixel(10, 60));
        // Half-opaque blue over white keeps blue at 255 and leaves red near 255 * 0.5 = 127.5,
        // hence the tolerance of 2.
        int blend = bitmap.getPixel(15, 15);
        assertEquals(255, Color.blue(blend));
        assertEquals(127, Color.red(blend), 2);
        // This pixel is two to the left of the view's box, which starts at 80, so the pressed
        // frame reached outside it. The white pixel at (55,5) shows the frame stops well before
        // that.
        assertTrue(bitmap.getPixel(78, 5) != Color.WHITE);
        assertEquals(Color.WHITE, bitmap.getPixel(55, 5));
    }

    @Test
    public void tiledTextureBecomesReadyAsTheRootGoesIdle() {
        GLRootView root = new GLRootView(context);
        // 600x300: 3 x 2 tiles of 256, more than one idle pass uploads
        Bitmap source = Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.GREEN);
        TiledTexture texture = new TiledTexture(source);
        GLView content = new TextureView(texture);
        root.setContentPane(content);
        root.layout(0, 0, 100, 100);
        TiledTexture.prepareResources();
        TiledTexture.Uploader uploader = new TiledTexture.Uploader(root);
        uploader.addTexture(texture);
        // Queued, but nothing is uploaded before the looper goes idle.
        assertFalse(texture.isReady());

        // One idle pass uploads only some of the six tiles. The top-left tile is drawn; the tile
        // behind (90,90) is not yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(texture.isReady());
        Bitmap partial = frame(root);
        assertEquals(Color.GREEN, partial.getPixel(10, 10));
        assertEquals(Color.WHITE, partial.getPixel(90, 90)); // its tile is not in yet

        shadowOf(Looper.getMainLooper()).idle();
        // A second pass uploads the rest, and the whole view turns green.
        assertTrue(texture.isReady());
        assertEquals(Color.GREEN, frame(root).getPixel(90, 90));

        // The second texture is queued and cleared before any idle pass. The frame and idle repeat
        // the earlier steps, so it stays unready only because of clear().
        TiledTexture cleared = new TiledTexture(source);
        uploader.addTexture(cleared);
        uploader.clear();
        frame(root);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cleared.isReady());
    }
}
