/*
 * Runs the album action bar's photo toolbar inside a minimal gallery activity and checks what its
 * buttons and overflow menu report back. The host activity records every listener callback as a
 * string. A static flag, set before creation, decides whether the bar is built in standalone form,
 * because Robolectric creates the activity itself and passes no constructor arguments. Each test
 * calls show to build a fresh activity, put up the photo toolbar and take the action bar's custom
 * view. It then clicks views by id and compares the recorded strings, or the visibility and icons
 * of the views.
 */
package com.ralralia.photo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torrorex.photo.facescore.R;
import com.torrorex.photo.theme.ThemeHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The photo bar of AlbumActionBar in a small gallery activity that records what the bar tells it. */
@RunWith(RobolectricTestRunner.class)
public class AlbumActionBarTest {
    public static class Host extends AbstractGalleryActivity implements ActionBarBase.ActionBarListener {
        /**
         * Read while the presenter is created, so it must be set before the activity is built;
         * show does that.
         */
        static boolean standalone;
        final List<String> heard = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Set before super.onCreate so the theme applies to everything the base class creates
            // there.
            setTheme(R.style.PickerTheme);
            super.onCreate(savedInstanceState);
            setContentView(new FrameLayout(this));
        }

        @Override
        public ActionBarBase createViewPresenter() {
            // An anonymous subclass whose instance initializer copies the static flag into
            // isStandalone after the AlbumActionBar constructor has run and before any toolbar is
            // shown.
            return new AlbumActionBar(this, null) {
                {
                    isStandalone = standalone;
                }
            };
        }

        @Override public void onBack() { heard.add("back"); }
        @Override public void onAction(int action) { heard.add("action " + action); }
        /**
         * Ignored: no test here checks select-all.
         */
        @Override public void onSelectAllChanged(int state) { }
        @Override public void onSwitchMode(int mode) { heard.add("mode " + mode); }
    }

    private Host host;
    private View bar;

    private void show(boolean standalone) {
        Host.standalone = standalone;
        host = Robolectric.buildActivity(Host.class).setup().get();
        // Toolbar argument 0, with the host as listener; the bar then sits as the action bar's
        // custom view.
        host.getViewPresenter().showPhotoToolbar(0, host);
        bar = host.getActionBar().getCustomView();
    }

    private int icon(int id) {
        // Compares drawables by the resource id they were created from, so the test can tell which
        // icon the love button shows.
        return shadowOf(((ImageView) bar.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void photoBarTitlesLovesAndItsMoreButtonTogglesTheMenuWhoseActionsBecomeBarActions() {
        show(false);
        assertTrue(bar.findViewById(R.id.layout_photo_toolbar) != null);
        host.getViewPresenter().setTitleText("IMG_0001.jpg");
        assertEquals("IMG_0001.jpg", ((TextView) bar.findViewById(R.id.title_iv)).getText().toString());
        // Loved and visible: the liked icon.
        host.getViewPresenter().updateLoveButton(true, true);
        assertEquals(ThemeHelper.getLikedButton(), icon(R.id.iv_love));
        host.getViewPresenter().updateLoveButton(false, false);
        assertEquals(ThemeHelper.getLikeButton(), icon(R.id.iv_love));
        // With the second argument false, the love button is hidden while its icon still switches
        // back.
        assertEquals(View.GONE, bar.findViewById(R.id.iv_love).getVisibility());
        // performClick runs the handler even on the hidden love button: love gives action 12, face
        // mode 2, label mode 1 and the left arrow back.
        for (int id : new int[] {R.id.iv_love, R.id.iv_face, R.id.iv_label, R.id.iv_left}) bar.findViewById(id).performClick();
        assertEquals(Arrays.asList("action 12", "mode 2", "mode 1", "back"), host.heard);

        View more = bar.findViewById(R.id.iv_more);
        // The more button toggles: one click shows the popup menu, the next dismisses it.
        more.performClick();
        PopupWindow menu = shadowOf(host.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        more.performClick();
        assertFalse(menu.isShowing());
        ListView list = (ListView) menu.getContentView();
        assertEquals(Arrays.asList("Group by", "Filter", "Slideshow"),
                Arrays.asList(list.getItemAtPosition(0), list.getItemAtPosition(1), list.getItemAtPosition(2)));
        host.heard.clear();
        // Each menu item click closes the menu and becomes a bar action: 10, 13 and 26 for the
        // three items in order.
        for (int i = 0; i < 3; i++) {
            more.performClick();
            list.performItemClick(null, i, 0);
            assertFalse(menu.isShowing());
        }
        assertEquals(Arrays.asList("action 10", "action 13", "action 26"), host.heard);
        host.getViewPresenter().showPhotoToolbar(0, host); // already shown: kept
        assertSame(bar, host.getActionBar().getCustomView());
        host.getViewPresenter().hideToolbar(true);
        host.getViewPresenter().showPhotoToolbar(0, host); // hidden: built again
        View again = host.getActionBar().getCustomView();
        assertTrue(again != null && again.findViewById(R.id.iv_more) != null);
    }

    @Test
    public void standalonePhotoBarHidesFaceLoveAndMoreAndBackFinishesTheActivity() {
        show(true);
        for (int id : new int[] {R.id.iv_face, R.id.iv_love, R.id.iv_more}) {
            assertEquals(View.GONE, bar.findViewById(id).getVisibility());
        }
        // their words go with them
        shadowOf(Looper.getMainLooper()).idle();
        List<String> words = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) bar).getChildCount(); i++) {
            View child = ((ViewGroup) bar).getChildAt(i);
            // Keeps only children without an id that were given a width, that is the visible text
            // labels; every such child is cast to TextView.
            if (child.getId() == View.NO_ID && child.getWidth() > 0) words.add(((TextView) child).getText().toString());
        }
        assertEquals(Arrays.asList("Back", "Tag"), words);
        bar.findViewById(R.id.iv_left).performClick();
        // In standalone form the back arrow finishes the activity itself instead of calling
        // onBack, so nothing is heard.
        assertTrue(host.isFinishing());
        assertTrue(host.heard.isEmpty());
    }
}
