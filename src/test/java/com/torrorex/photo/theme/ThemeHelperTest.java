/*
 * Checks the theme helper, whose selected theme is the static field currentTheme. Tests set that
 * field directly, call the apply methods or getters, and compare the results with the color and
 * drawable resources of the white or black family. The @After reset stops a theme set in one test
 * from carrying into the next. One test finds the public static int getters by reflection, so a
 * new getter is checked without being listed here.
 */
package com.torrorex.photo.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.torrorex.photo.module.base.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

@RunWith(RobolectricTestRunner.class)
public class ThemeHelperTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Resources res = activity.getResources();

    @After
    public void reset() {
        ThemeHelper.resetTheme(activity);
    }

    /**
     * The bar background must be a ColorDrawable, or this cast throws.
     */
    private int background(View v) {
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    @Test
    public void applyStylesTheViewsForTheCurrentTheme() {
        View bar = new View(activity);
        TextView common = new TextView(activity), sub = new TextView(activity), off = new TextView(activity);

        // A white theme takes white-family text colors but the bar color and back button of its
        // own family.
        ThemeHelper.currentTheme = ThemeHelper.THEME_WHITE_BLUE;
        ThemeHelper.applyBarBackground(activity, bar);
        ThemeHelper.applyTextViewColor(activity, common);
        // This overload takes an extra argument, passed as null here.
        ThemeHelper.applySubheadTextColor(activity, sub, null);
        ThemeHelper.applyDisabledTextViewColor(activity, off);
        assertEquals(res.getColor(R.color.theme_bar_white_blue), background(bar));
        assertEquals(res.getColor(R.color.theme_txt_common_white), common.getCurrentTextColor());
        assertEquals(res.getColor(R.color.theme_txt_subhead_white), sub.getCurrentTextColor());
        assertEquals(res.getColor(R.color.theme_txt_disabled_white), off.getCurrentTextColor());
        assertEquals(R.drawable.white_btn_back, ThemeHelper.getBackButton());

        ThemeHelper.currentTheme = ThemeHelper.THEME_BLACK_RED;
        ThemeHelper.applyBarBackground(activity, bar);
        ThemeHelper.applySubheadTextColor(activity, sub);
        ThemeHelper.applyDisabledTextViewColor(activity, off);
        assertEquals(res.getColor(R.color.theme_bar_black_red), background(bar));
        assertEquals(res.getColor(R.color.theme_txt_subhead_black), sub.getCurrentTextColor());
        assertEquals(res.getColor(R.color.theme_txt_disabled_black), off.getCurrentTextColor());
        assertEquals(R.drawable.black_btn_back, ThemeHelper.getBackButton());
    }

    @Test
    public void everyGetterNamesAResourceThatLoadsInBothFamilies() throws Exception {
        for (int theme : new int[] {ThemeHelper.THEME_WHITE_PINK, ThemeHelper.THEME_BLACK_GREEN2}) {
            ThemeHelper.currentTheme = theme;
            for (Method m : ThemeHelper.class.getMethods()) {
                // Keeps only methods that are static, return int and start with "get".
                // getMethods() also lists Object's methods, but those are not static.
                if (!Modifier.isStatic(m.getModifiers()) || m.getReturnType() != int.class
                        || !m.getName().startsWith("get")) continue;
                // No parameter means no arguments. A boolean first parameter gets true, and any
                // other first parameter gets the theme code. This assumes each getter takes at
                // most one parameter.
                Object[] args = m.getParameterTypes().length == 0 ? new Object[0]
                        : m.getParameterTypes()[0] == boolean.class ? new Object[] {true} : new Object[] {theme};
                int id = (Integer) m.invoke(null, args);
                // getResourceTypeName throws for an id that names no resource, so a bad id fails
                // the test. A color only has to load, while any other type must load a non-null
                // drawable; the method name is the failure message.
                if ("color".equals(res.getResourceTypeName(id))) res.getColor(id);
                else assertNotNull(m.getName(), res.getDrawable(id));
            }
            // getDownDrawable takes a context and returns no int id, so the loop skips it and it
            // is checked here.
            assertNotNull(ThemeHelper.getDownDrawable(activity));
        }
    }

    @Test
    public void unlistedCodesAndParity() {
        // For code 5, the back button and common text color getters give white resources. Yet
        // isDarkTheme, the pick helpers and the theme select icon treat it as dark:
        // pickForWhite(1, 2) gives 2.
        ThemeHelper.currentTheme = 5;
        assertEquals(R.drawable.white_btn_back, ThemeHelper.getBackButton());
        assertEquals(R.color.theme_txt_common_white, ThemeHelper.getTxtCommonColor());
        assertTrue(ThemeHelper.isDarkTheme());
        assertEquals(2, ThemeHelper.pickForWhite(1, 2));
        assertEquals(1, ThemeHelper.pickForBlack(1, 2));
        assertEquals(R.drawable.themeselect_black, ThemeHelper.getThemeSelectIcon());
        ThemeHelper.currentTheme = ThemeHelper.THEME_WHITE_GREEN;
        assertFalse(ThemeHelper.isDarkTheme());
        assertEquals(R.drawable.themeselect_white, ThemeHelper.getThemeSelectIcon());
        // An unknown argument such as 99 gives the white theme image.
        assertEquals(R.drawable.theme_image_white, ThemeHelper.getThemeImage(99));
        assertEquals(ThemeHelper.THEME_BLACK, ThemeHelper.resetTheme(activity));
    }
}
