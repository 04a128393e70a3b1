/*
 * Maps a shared theme id to Android resource ids and applies the resulting colours to views. The
 * id lives in the static currentTheme field. White-family ids are even and black-family ids odd,
 * with the tens digit naming the accent. Most methods switch on that field and only separate the
 * two families; getThemeImage, applyBarBackground and applyTransparentBarBackground give each of
 * the eighteen ids its own resource. The get methods mostly return unresolved resource ids for
 * callers to load, while the apply methods resolve a colour through a Context and set it on the
 * views they are given, skipping null views. Because each lookup reads currentTheme when called,
 * the field must hold the wanted theme before views are styled, and views styled earlier keep
 * their old look until the apply methods run again.
 */
package com.torrorex.photo.theme;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torrorex.photo.module.base.R;

/**
 * 主题
 */
public class ThemeHelper {

    /**
     * White-family ids are even and black-family ids odd, and the tens digit selects the accent,
     * so 40 and 41 share an accent and differ only in family. getThemeSelectIcon depends on this
     * parity; the switches elsewhere name each value explicitly instead.
     */
    public static final int THEME_WHITE = 0;
    /**
     * THEME_BLACK, value 1, is both the starting value of currentTheme and the value resetTheme
     * restores.
     */
    public static final int THEME_BLACK = 1;
    /**
     * Accent pairs step by ten from here: each accent has a white id ending in 0 and a black id
     * ending in 1, up to 80 and 81.
     */
    public static final int THEME_WHITE_RED = 10;
    public static final int THEME_BLACK_RED = 11;
    public static final int THEME_WHITE_ORANGE = 20;
    public static final int THEME_BLACK_ORANGE = 21;
    public static final int THEME_WHITE_YELLOW = 30;
    public static final int THEME_BLACK_YELLOW = 31;
    public static final int THEME_WHITE_GREEN = 40;
    public static final int THEME_BLACK_GREEN = 41;
    /**
     * The second green pair gets its own preview image, bar and transparent-bar resources; the
     * family-level methods treat 50 exactly like 40 and 51 exactly like 41.
     */
    public static final int THEME_WHITE_GREEN2 = 50;
    public static final int THEME_BLACK_GREEN2 = 51;
    public static final int THEME_WHITE_BLUE = 60;
    public static final int THEME_BLACK_BLUE = 61;
    public static final int THEME_WHITE_PURPLE = 70;
    public static final int THEME_BLACK_PURPLE = 71;
    public static final int THEME_WHITE_PINK = 80;
    public static final int THEME_BLACK_PINK = 81;

    /**
     * Shared state read by most lookups at the moment they run; it is public, so code outside this
     * class can assign it directly. It starts as THEME_BLACK (1), making the black-family
     * resources the result until something changes it.
     */
    public static int currentTheme = THEME_BLACK;

    /**
     * Returns the preview image for the theme passed in rather than for currentTheme, so a picker
     * can show every choice while another theme is active. Each of the eighteen ids has its own
     * drawable; for example 61 yields theme_image_black_blue and 80 yields theme_image_white_pink.
     */
    public static int getThemeImage(int theme) {
        // The initializer is the result for any argument outside the eighteen named ids, since no
        // case then matches and re is never reassigned.
        int re = R.drawable.theme_image_white;
        // The switch tests the parameter, so currentTheme has no effect on this method's result.
        switch (theme) {
            case THEME_WHITE:
                re = R.drawable.theme_image_white;
                break;
            case THEME_BLACK:
                re = R.drawable.theme_image_black;
                break;
            case THEME_WHITE_RED:
                re = R.drawable.theme_image_white_red;
                break;
            case THEME_BLACK_RED:
                re = R.drawable.theme_image_black_red;
                break;
            case THEME_WHITE_ORANGE:
                re = R.drawable.theme_image_white_orange;
                break;
            case THEME_BLACK_ORANGE:
                re = R.drawable.theme_image_black_orange;
                break;
            case THEME_WHITE_YELLOW:
                re = R.drawable.theme_image_white_yellow;
                break;
            case THEME_BLACK_YELLOW:
                re = R.drawable.theme_image_black_yellow;
                break;
            case THEME_WHITE_GREEN:
                re = R.drawable.theme_image_white_green;
                break;
            case THEME_BLACK_GREEN:
                re = R.drawable.theme_image_black_green;
                break;
            case THEME_WHITE_GREEN2:
                re = R.drawable.theme_image_white_green2;
                break;
            case THEME_BLACK_GREEN2:
                re = R.drawable.theme_image_black_green2;
                break;
            case THEME_WHITE_BLUE:
                re = R.drawable.theme_image_white_blue;
                break;
            case THEME_BLACK_BLUE:
                re = R.drawable.theme_image_black_blue;
                break;
            case THEME_WHITE_PURPLE:
                re = R.drawable.theme_image_white_purple;
                break;
            case THEME_BLACK_PURPLE:
                re = R.drawable.theme_image_black_purple;
                break;
            case THEME_WHITE_PINK:
                re = R.drawable.theme_image_white_pink;
                break;
            case THEME_BLACK_PINK:
                re = R.drawable.theme_image_black_pink;
                break;
        }
        return re;
    }

    /**
     * Sets the shared field back to THEME_BLACK and returns that value, 1, so a caller can store
     * it in one step. Only the field changes; views already styled keep their colours until the
     * apply methods are called again.
     */
    public static int resetTheme(Context context) {
        currentTheme = THEME_BLACK;
        return currentTheme;
    }

    /**
     * Returns a colour resource id, not a resolved ARGB value; callers must pass it to Resources
     * to obtain the colour. The nine even ids give theme_txt_common_white and the nine odd ids
     * theme_txt_common_black, so theme 31 yields the black-family id.
     */
    public static int getTxtCommonColor() {
        int re = R.color.theme_txt_common_white;
        // The nine white cases fall through to a single assignment. The black group needs no break
        // because it is the last group, and any unlisted value skips both groups and keeps the
        // white initializer.
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.color.theme_txt_common_white;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.color.theme_txt_common_black;
        }
        return re;
    }

    //副标题
    public static int getTxtSubheadColor() {
        // Same family split as getTxtCommonColor, but with the subhead pair. Theme 80 gives
        // theme_txt_subhead_white and 81 gives theme_txt_subhead_black; applySubheadTextColor
        // picks the same ids and sets them on TextViews.
        int re = R.color.theme_txt_subhead_white;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.color.theme_txt_subhead_white;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.color.theme_txt_subhead_black;
        }
        return re;
    }

    //主页 item title
    public static int getTxtMainItemColor() {
        // White ids get a dedicated main-item id, while black ids reuse theme_txt_common_black,
        // the id getTxtCommonColor returns for odd themes. Under theme 41, main-item titles and
        // common text therefore share one resource, and editing that resource changes both.
        int re = R.color.theme_txt_main_item_white;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.color.theme_txt_main_item_white;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.color.theme_txt_common_black;
        }
        return re;
    }

    //主页 item count
    public static int getTxtMainCountColor() {
        // Black ids reuse theme_txt_subhead_black, so under theme 11 counts take the subhead
        // colour. White ids have a separate main-count id, which is also the fallback for unlisted
        // values.
        int re = R.color.theme_txt_main_count_white;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.color.theme_txt_main_count_white;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.color.theme_txt_subhead_black;
        }
        return re;
    }

    //bar 标题栏背景色等
    public static void applyBarBackground(Context context, View bg) {
        // Unlike getBarColor, this picks one of eighteen accent-specific bar colours and resolves
        // it through context before painting; theme 70 gives theme_bar_white_purple. A null view
        // returns before any work, so context may be null in that case, but it must be non-null
        // whenever bg is not.
        if (bg == null) return;
        // Fallback colour for a value outside the eighteen ids, which reaches the paint step
        // untouched by the switch.
        int backgroundInt = R.color.theme_bar_white;
        switch (currentTheme) {
            case THEME_WHITE:
                backgroundInt = R.color.theme_bar_white;
                break;
            case THEME_BLACK:
                backgroundInt = R.color.theme_bar_black;
                break;
            case THEME_WHITE_RED:
                backgroundInt = R.color.theme_bar_white_red;
                break;
            case THEME_BLACK_RED:
                backgroundInt = R.color.theme_bar_black_red;
                break;
            case THEME_WHITE_ORANGE:
                backgroundInt = R.color.theme_bar_white_orange;
                break;
            case THEME_BLACK_ORANGE:
                backgroundInt = R.color.theme_bar_black_orange;
                break;
            case THEME_WHITE_YELLOW:
                backgroundInt = R.color.theme_bar_white_yellow;
                break;
            case THEME_BLACK_YELLOW:
                backgroundInt = R.color.theme_bar_black_yellow;
                break;
            case THEME_WHITE_GREEN:
                backgroundInt = R.color.theme_bar_white_green;
                break;
            case THEME_BLACK_GREEN:
                backgroundInt = R.color.theme_bar_black_green;
                break;
            case THEME_WHITE_GREEN2:
                backgroundInt = R.color.theme_bar_white_green2;
                break;
            case THEME_BLACK_GREEN2:
                backgroundInt = R.color.theme_bar_black_green2;
                break;
            case THEME_WHITE_BLUE:
                backgroundInt = R.color.theme_bar_white_blue;
                break;
            case THEME_BLACK_BLUE:
                backgroundInt = R.color.theme_bar_black_blue;
                break;
            case THEME_WHITE_PURPLE:
                backgroundInt = R.color.theme_bar_white_purple;
                break;
            case THEME_BLACK_PURPLE:
                backgroundInt = R.color.theme_bar_black_purple;
                break;
            case THEME_WHITE_PINK:
                backgroundInt = R.color.theme_bar_white_pink;
                break;
            case THEME_BLACK_PINK:
                backgroundInt = R.color.theme_bar_black_pink;
                break;
        }
        // getColor resolves the id against the context's current resources. setBackgroundColor
        // replaces any drawable background the view had, such as a shape, with a flat colour.
        bg.setBackgroundColor(context.getResources().getColor(backgroundInt));
    }

    /**
     * Family-level bar colour that ignores the accent: every white id maps to theme_bar_white and
     * every black id to theme_bar_black. Under theme 21 this returns theme_bar_black while
     * applyBarBackground paints theme_bar_black_orange, so the two are not interchangeable when
     * the accent matters.
     */
    public static int getBarColor() {
        int re = R.color.theme_bar_white;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.color.theme_bar_white;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.color.theme_bar_black;
        }
        return re;
    }

    //主体元素背景
    public static void applyItemBackground(Context context, View... views) {
        // Chooses theme_item_white or theme_item_black by family, then paints each non-null view.
        // A null array or an empty call does nothing and never touches context; context is
        // dereferenced only once a non-null view is reached.
        int backgroundInt = R.color.theme_item_white;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                backgroundInt = R.color.theme_item_white;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                backgroundInt = R.color.theme_item_black;
        }
        // A caller can pass an explicit null array through the varargs parameter, so the loop is
        // guarded before iterating.
        if (views != null) {
            for (View v : views) {
                if (v != null) {
                    // The id is resolved again for every view, but all views in one call receive
                    // the same colour.
                    v.setBackgroundColor(context.getResources().getColor(backgroundInt));
                }
            }
        }
    }

    //bar 标题栏透明背景
    public static void applyTransparentBarBackground(Context context, View... views) {
        // Accent-specific like applyBarBackground, but drawn from the theme_transparent_bar_* set
        // and applied to any number of views. Theme 51 gives theme_transparent_bar_black_green2. A
        // null array and null entries are skipped, and context is used only for a non-null view.
        int backgroundInt = R.color.theme_transparent_bar_white;
        switch (currentTheme) {
            case THEME_WHITE:
                backgroundInt = R.color.theme_transparent_bar_white;
                break;
            case THEME_BLACK:
                backgroundInt = R.color.theme_transparent_bar_black;
                break;
            case THEME_WHITE_RED:
                backgroundInt = R.color.theme_transparent_bar_white_red;
                break;
            case THEME_BLACK_RED:
                backgroundInt = R.color.theme_transparent_bar_black_red;
                break;
            case THEME_WHITE_ORANGE:
                backgroundInt = R.color.theme_transparent_bar_white_orange;
                break;
            case THEME_BLACK_ORANGE:
                backgroundInt = R.color.theme_transparent_bar_black_orange;
                break;
            case THEME_WHITE_YELLOW:
                backgroundInt = R.color.theme_transparent_bar_white_yellow;
                break;
            case THEME_BLACK_YELLOW:
                backgroundInt = R.color.theme_transparent_bar_black_yellow;
                break;
            case THEME_WHITE_GREEN:
                backgroundInt = R.color.theme_transparent_bar_white_green;
                break;
            case THEME_BLACK_GREEN:
                backgroundInt = R.color.theme_transparent_bar_black_green;
                break;
            case THEME_WHITE_GREEN2:
                backgroundInt = R.color.theme_transparent_bar_white_green2;
                break;
            case THEME_BLACK_GREEN2:
                backgroundInt = R.color.theme_transparent_bar_black_green2;
                break;
            case THEME_WHITE_BLUE:
                backgroundInt = R.color.theme_transparent_bar_white_blue;
                break;
            case THEME_BLACK_BLUE:
                backgroundInt = R.color.theme_transparent_bar_black_blue;
                break;
            case THEME_WHITE_PURPLE:
                backgroundInt = R.color.theme_transparent_bar_white_purple;
                break;
            case THEME_BLACK_PURPLE:
                backgroundInt = R.color.theme_transparent_bar_black_purple;
                break;
            case THEME_WHITE_PINK:
                backgroundInt = R.color.theme_transparent_bar_white_pink;
                break;
            case THEME_BLACK_PINK:
                backgroundInt = R.color.theme_transparent_bar_black_pink;
                break;
        }
        // With no views passed, the array is empty and the loop body never runs, so the chosen
        // colour is simply discarded.
        if (views != null) {
            for (View v : views) {
                if (v != null) {
                    v.setBackgroundColor(context.getResources().getColor(backgroundInt));
                }
            }
        }
    }

    /**
     * Divider colour id chosen by family. applyLineBackground picks from the same pair, so a line
     * drawn from this id matches one styled there; theme 0 gives theme_line_white.
     */
    public static int getLineColor() {
        int re = R.color.theme_line_white;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.color.theme_line_white;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.color.theme_line_black;
        }
        return re;
    }

    //分割线
    public static void applyLineBackground(View... views) {
        // Takes no Context: it hands the colour resource id to setBackgroundResource, which loads
        // it through the view's own resources, instead of resolving a colour first as the other
        // apply methods do. A null array and null entries are skipped.
        int backgroundInt = R.color.theme_line_white;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                backgroundInt = R.color.theme_line_white;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                backgroundInt = R.color.theme_line_black;
        }
        if (views != null) {
            for (View v : views) {
                if (v != null) {
                    // A colour resource passed here becomes a ColorDrawable background. Passing
                    // the same id to setBackgroundColor instead would treat the resource id itself
                    // as an ARGB value and paint the wrong colour.
                    v.setBackgroundResource(backgroundInt);
                }
            }
        }
    }

    /**
     * Paints a root view with theme_root_background_white or theme_root_background_black by
     * family. The colour is resolved through the application context, so it comes from
     * application-level resources rather than those of whatever context was passed in.
     * getRootBackgroundColor returns the same id unresolved.
     */
    public static void applyRootBackground(Context context, View v) {
        int backgroundInt = R.color.theme_root_background_white;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                backgroundInt = R.color.theme_root_background_white;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                backgroundInt = R.color.theme_root_background_black;
        }
        // The null check comes after the switch, but context is only dereferenced inside it, so a
        // null view is a no-op even with a null context.
        if (v != null) {
            v.setBackgroundColor(context.getApplicationContext().getResources().getColor(backgroundInt));
        }
    }

    /**
     * Unresolved id matching the choice applyRootBackground makes; theme 1 gives
     * theme_root_background_black. getBarColorVariant returns this same black id for the black
     * family.
     */
    public static int getRootBackgroundColor() {
        int re = R.color.theme_root_background_white;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.color.theme_root_background_white;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.color.theme_root_background_black;
        }
        return re;
    }

    //除白色系主题外均为深色
    public static boolean isDarkTheme() {
        // Starts from true and clears it only for the nine white ids, so any value outside the
        // eighteen counts as dark. Examples: 60 gives false, 61 gives true, and an unlisted 5
        // gives true.
        boolean re = true;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = false;
                break;
        }
        return re;
    }

    /**
     * Sets each non-null Button's text colour to theme_txt_common_white or theme_txt_common_black
     * by family, the ids getTxtCommonColor returns. Button is a TextView subclass, so
     * applyTextViewColor accepts these views as well and picks identical ids.
     */
    public static void applyButtonTextColor(Context context, Button... views) {
        int colorInt = R.color.theme_txt_common_white;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                colorInt = R.color.theme_txt_common_white;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                colorInt = R.color.theme_txt_common_black;
        }
        if (views != null) {
            for (Button v : views) {
                if (v != null) {
                    v.setTextColor(context.getResources().getColor(colorInt));
                }
            }
        }
    }

    /**
     * Family-based common text colour for any TextViews. Calling with no arguments passes an empty
     * array and does nothing; an explicit null array is skipped as well, and context is used only
     * for a non-null view.
     */
    public static void applyTextViewColor(Context context, TextView... views) {
        int colorInt = R.color.theme_txt_common_white;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                colorInt = R.color.theme_txt_common_white;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                colorInt = R.color.theme_txt_common_black;
        }
        if (views != null) {
            for (TextView v : views) {
                if (v != null) {
                    v.setTextColor(context.getResources().getColor(colorInt));
                }
            }
        }
    }

    /**
     * Returns the white argument for the nine white ids and the black argument for the nine black
     * ids. The arguments are plain ints, so they can be resource ids or colour values alike. For
     * an id outside the eighteen it returns black: with currentTheme 5, pickForWhite(7, 8) returns
     * 8.
     */
    public static int pickForWhite(int white, int black) {
        int re = black;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = white;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                // The black group only breaks, leaving re at its initial value, the black
                // argument.
                break;
        }
        return re;
    }

    /**
     * Gives the same result as pickForWhite for the eighteen named ids, but an unlisted theme
     * keeps the white argument instead: with currentTheme 5, pickForBlack(7, 8) returns 7.
     */
    public static int pickForBlack(int white, int black) {
        int re = white;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                // White ids break at once, leaving re as the white argument it started with.
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = black;
                break;
        }
        return re;
    }

    /**
     * White ids get theme_bar_white, the same id getBarColor gives them; black ids get
     * theme_stroke_lock_num_black rather than a bar colour. The accent is ignored, and bg is
     * null-checked only after the switch, so a null bg is a no-op.
     */
    public static void applyLockBarBackground(Context context, View bg) {
        int backgroundInt = R.color.theme_bar_white;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                backgroundInt = R.color.theme_bar_white;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                backgroundInt = R.color.theme_stroke_lock_num_black;
                break;
        }
        if (bg != null) {
            bg.setBackgroundColor(context.getResources().getColor(backgroundInt));
        }
    }

    /**
     * Sets a drawable resource, bg_shape_white or bg_shape_black, through setBackgroundResource,
     * so the view gets whatever the drawable defines rather than a flat colour. Theme 71 and theme
     * 1 give the same bg_shape_black. A null bg is skipped.
     */
    public static void applyShapeBackground(Context context, View bg) {
        int backgroundDrawable = R.drawable.bg_shape_white;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                backgroundDrawable = R.drawable.bg_shape_white;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                backgroundDrawable = R.drawable.bg_shape_black;
                break;
        }
        if (bg != null) {
            bg.setBackgroundResource(backgroundDrawable);
        }
    }

    /**
     * 系统子标题颜色
     */
    static public void applySubheadTextColor(Context context, TextView... views) {
        // Text-colour counterpart of getTxtSubheadColor: the same two ids, resolved through
        // context and set on each non-null TextView. Theme 30 gives theme_txt_subhead_white; an
        // unlisted id keeps that white id too.
        int colorInt = R.color.theme_txt_subhead_white;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                colorInt = R.color.theme_txt_subhead_white;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                colorInt = R.color.theme_txt_subhead_black;
                break;
        }
        if (views != null) {
            for (TextView v : views) {
                if (v != null) {
                    v.setTextColor(context.getResources().getColor(colorInt));
                }
            }
        }
    }

    /**
     * 不可用文字颜色
     */
    static public void applyDisabledTextViewColor(Context context, TextView... views) {
        // The disabled text colour of the current family. A null array and null entries are
        // skipped, and context is needed only for a non-null view.
        int colorInt = R.color.theme_txt_disabled_white;
        // Only the family matters here: theme 71 and theme 1 both give theme_txt_disabled_black,
        // and an unlisted id keeps theme_txt_disabled_white.
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                colorInt = R.color.theme_txt_disabled_white;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                colorInt = R.color.theme_txt_disabled_black;
                break;
        }
        if (views != null) {
            for (TextView v : views) {
                if (v != null) {
                    v.setTextColor(context.getResources().getColor(colorInt));
                }
            }
        }
    }


    /**
     * @return 设置按钮
     */
    public static int getSettingButton() {
        // Drawable id for the settings button: white_btn_setting for even ids, black_btn_setting
        // for odd ones. The id is computed at each call, so callers must fetch it again after
        // currentTheme changes.
        int re = R.drawable.white_btn_setting;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_btn_setting;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_btn_setting;
                break;
        }
        return re;
    }

    /**
     * @return 返回按钮
     */
    public static int getBackButton() {
        // Back-button drawable by family; theme 10 gives white_btn_back and theme 11 gives
        // black_btn_back. getBlackBackButton returns the black-family drawable without consulting
        // the theme.
        int re = R.drawable.white_btn_back;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_btn_back;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_btn_back;
                break;
        }
        return re;
    }

    /**
     * Ignores currentTheme and returns black_btn_back, the same id getBackButton gives for odd
     * themes.
     */
    public static int getBlackBackButton() {
        return R.drawable.black_btn_back;
    }


    /**
     * A single drawable for every theme; currentTheme is not read.
     */
    public static int getSelectAllButton() {
        return R.drawable.btn_selectall;
    }

    /**
     * @return 帮助
     */
    public static int getHelpIcon() {
        // white_help for the white family, black_help for the black family; an unlisted id keeps
        // white_help.
        int re = R.drawable.white_help;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_help;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_help;
                break;
        }
        return re;
    }

    /**
     * @return 捐助
     */
    public static int getDonateIcon() {
        // Here the white family gets the unprefixed donate drawable and the black family gets
        // donate_white, so theme 41 returns donate_white. The names do not follow the
        // white_/black_ prefix scheme of the other icon getters, which matters when searching for
        // or renaming these resources.
        int re = R.drawable.donate;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.donate;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.donate_white;
                break;
        }
        return re;
    }

    /**
     * @return 意见
     */
    public static int getOpinionIcon() {
        // white_opinion for even ids and black_opinion for odd ones; theme 60 yields
        // white_opinion.
        int re = R.drawable.white_opinion;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_opinion;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_opinion;
                break;
        }
        return re;
    }

    /**
     * @return 推荐应用
     */
    public static int getRecommendIcon() {
        // Recommend icon by family: white_recommendapplication or black_recommendapplication. An
        // unlisted id keeps the white drawable.
        int re = R.drawable.white_recommendapplication;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_recommendapplication;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_recommendapplication;
                break;
        }
        return re;
    }

    /**
     * @return 分享应用
     */
    public static int getShareAppIcon() {
        // Share-app icon by family. It uses a different drawable pair from getShareButton and
        // getImageShareButton, so the three are not interchangeable.
        int re = R.drawable.white_shareapplication;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_shareapplication;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_shareapplication;
                break;
        }
        return re;
    }

    /**
     * @return 相似
     */
    public static int getSimilarIcon() {
        // white_similar for the white family, black_similar for the black family; theme 21 yields
        // black_similar.
        int re = R.drawable.white_similar;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_similar;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_similar;
                break;
        }
        return re;
    }

    /**
     * @return 瘦身
     */
    public static int getSlimIcon() {
        // white_slim or black_slim by family; any value outside the eighteen ids stays on
        // white_slim.
        int re = R.drawable.white_slim;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_slim;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_slim;
                break;
        }
        return re;
    }

    /**
     * @return 主题
     */
    public static int getThemeIcon() {
        // Family-level icon. It differs from getThemeImage, which varies across all eighteen ids
        // and takes the theme as an argument, and from getThemeSelectIcon, which decides by
        // parity.
        int re = R.drawable.white_theme;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_theme;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_theme;
                break;
        }
        return re;
    }

    /**
     * @return 升级
     */
    public static int getUpdateIcon() {
        // white_update or black_update by family; theme 70 gives white_update and 71 gives
        // black_update.
        int re = R.drawable.white_update;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_update;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_update;
                break;
        }
        return re;
    }

    /**
     * @return 感谢
     */
    public static int getThankIcon() {
        // Thank icon by family: white_thank or black_thank, with white_thank kept for unlisted
        // ids.
        int re = R.drawable.white_thank;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_thank;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_thank;
                break;
        }
        return re;
    }

    /**
     * @return 声明
     */
    public static int getSettingDeclareIcon() {
        // Declaration icon by family; odd ids such as 51 return black_setting_declare.
        int re = R.drawable.white_setting_declare;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_setting_declare;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_setting_declare;
                break;
        }
        return re;
    }

    /**
     * @return 隐私
     */
    public static int getSettingPolicyIcon() {
        // Policy icon by family: white_setting_policy or black_setting_policy.
        int re = R.drawable.white_setting_policy;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_setting_policy;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_setting_policy;
                break;
        }
        return re;
    }

    /**
     * @return facebook
     */
    public static int getSettingFacebookIcon() {
        // white_setting_facebook for even ids, black_setting_facebook for odd ids.
        int re = R.drawable.white_setting_facebook;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_setting_facebook;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_setting_facebook;
                break;
        }
        return re;
    }

    /**
     * @return EditSize
     */
    public static int getSettingEditSizeIcon() {
        // Returns white_setting_edit_size without reading currentTheme, so every theme gets the
        // same drawable.
        int re = R.drawable.white_setting_edit_size;
        return re;
    }

    /**
     * @return instagram
     */
    public static int getSettingInstagramIcon() {
        // white_setting_instagram for the white family and black_setting_instagram for the black
        // family; theme 81 gives the black one.
        int re = R.drawable.white_setting_instagram;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_setting_instagram;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_setting_instagram;
                break;
        }
        return re;
    }

    /**
     * Folder-up arrow by family. Fetch it together with getFolderDownIcon after a theme change so
     * both arrows come from the same set.
     */
    public static int getFolderUpIcon() {
        int re = R.drawable.white_folderup;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_folderup;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_folderup;
                break;
        }
        return re;
    }

    /**
     * Folder-down arrow by family: white_folderdown or black_folderdown, paired with
     * getFolderUpIcon.
     */
    public static int getFolderDownIcon() {
        int re = R.drawable.white_folderdown;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_folderdown;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_folderdown;
                break;
        }
        return re;
    }

    /**
     * Album board drawable by family; theme 40 gives white_albumboard and 41 gives
     * black_albumboard.
     */
    public static int getAlbumBoardIcon() {
        int re = R.drawable.white_albumboard;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_albumboard;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_albumboard;
                break;
        }
        return re;
    }

    /**
     * Share-button drawable by family: white_btn_share or black_btn_share.
     */
    public static int getShareButton() {
        int re = R.drawable.white_btn_share;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_btn_share;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_btn_share;
                break;
        }
        return re;
    }

    /**
     * Unlock-button drawable by family; unlisted ids keep white_btn_unlock.
     */
    public static int getUnlockButton() {
        int re = R.drawable.white_btn_unlock;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_btn_unlock;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_btn_unlock;
                break;
        }
        return re;
    }

    /**
     * Delete-button drawable by family: white_btn_del or black_btn_del.
     */
    public static int getDeleteButton() {
        int re = R.drawable.white_btn_del;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_btn_del;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_btn_del;
                break;
        }
        return re;
    }

    /**
     * Returns btn_tool_fw_u for white ids and btn_tool_fw for black ids, drawables without a
     * white_/black_ prefix. getToolForwardUpButton returns the prefixed white_btn_tool_fw_u /
     * black_btn_tool_fw_u pair instead, so the two methods are not interchangeable.
     */
    public static int getToolForwardUpIcon() {
        int re = R.drawable.btn_tool_fw_u;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.btn_tool_fw_u;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.btn_tool_fw;
                break;
        }
        return re;
    }

    /**
     * Edit-button drawable by family; theme 31 gives black_btn_edit.
     */
    public static int getEditButton() {
        int re = R.drawable.white_btn_edit;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_btn_edit;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_btn_edit;
                break;
        }
        return re;
    }

    /**
     * Loads and returns a Drawable rather than an id, so it needs a non-null Context. White ids
     * give white_down and black ids give black_selectfolder.
     */
    public static Drawable getDownDrawable(Context context) {
        Drawable drawable;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                drawable = context.getResources().getDrawable(R.drawable.white_down);
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                drawable = context.getResources().getDrawable(R.drawable.black_selectfolder);
                break;
            // The explicit default is required because drawable has no initializer; without it,
            // Java would reject the return as possibly unassigned. It also gives unlisted ids
            // white_down.
            default:
                drawable = context.getResources().getDrawable(R.drawable.white_down);
                break;
        }
        return drawable;
    }

    /**
     * @return 设置密码
     */
    public static int getSetPasswordIcon() {
        // Set-password icon by family: white_setpw or black_setpw.
        int re = R.drawable.white_setpw;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_setpw;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_setpw;
                break;
        }
        return re;
    }

    /**
     * White ids get gallery_sort_b and black ids get gallery_sort_w; getTitleSaveIcon uses the
     * same _b/_w pairing.
     */
    public static int getGallerySortIcon() {
        int re = R.drawable.gallery_sort_b;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.gallery_sort_b;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.gallery_sort_w;
                break;
        }
        return re;
    }

    /**
     * @return  pw protect icon
     */
    public static int getPwProtectIcon() {
        // Password-protect icon by family; theme 11 gives black_pwprotect.
        int re = R.drawable.white_pwprotect;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_pwprotect;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_pwprotect;
                break;
        }
        return re;
    }

    /**
     * One drawable for every theme, unlike getLikeButton, which switches by family.
     */
    public static int getLikedButton() {
        return R.drawable.btn_liked;
    }

    /**
     * white_falsepw for even ids and black_falsepw for odd ids; unlisted ids keep the white one.
     */
    public static int getFalsePwIcon() {
        int re = R.drawable.white_falsepw;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_falsepw;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_falsepw;
                break;
        }
        return re;
    }

    /**
     * Photo icon by family: white_photo or black_photo.
     */
    public static int getPhotoIcon() {
        int re = R.drawable.white_photo;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_photo;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_photo;
                break;
        }
        return re;
    }

    /**
     * Select-button drawable by family; this is distinct from getSelectAllButton, which is the
     * same for every theme.
     */
    public static int getSelectButton() {
        int re = R.drawable.white_btn_select;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_btn_select;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_btn_select;
                break;
        }
        return re;
    }

    /**
     * About-button drawable by family: white_btn_about or black_btn_about.
     */
    public static int getAboutButton() {
        int re = R.drawable.white_btn_about;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_btn_about;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_btn_about;
                break;
        }
        return re;
    }

    /**
     * More-button drawable by family. It is a separate pair from getTabMoreButton's
     * white_btn_tab_more / black_btn_tab_more.
     */
    public static int getMoreButton() {
        int re = R.drawable.white_btn_more;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_btn_more;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_btn_more;
                break;
        }
        return re;
    }

    /**
     * Wifi icon by family; theme 60 gives white_wifi.
     */
    public static int getWifiIcon() {
        int re = R.drawable.white_wifi;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_wifi;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_wifi;
                break;
        }
        return re;
    }

    /**
     * Dialog close-button drawable by family: white_btn_dialog_close or black_btn_dialog_close.
     */
    public static int getDialogCloseButton() {
        int re = R.drawable.white_btn_dialog_close;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_btn_dialog_close;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_btn_dialog_close;
                break;
        }
        return re;
    }


    /**
     * Feedback-button drawable by family; odd ids return black_btn_feedback.
     */
    public static int getFeedbackButton() {
        int re = R.drawable.white_btn_feedback;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_btn_feedback;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_btn_feedback;
                break;
        }
        return re;
    }

    /**
     * Search-button drawable by family: white_btn_search or black_btn_search.
     */
    public static int getSearchButton() {
        int re = R.drawable.white_btn_search;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_btn_search;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_btn_search;
                break;
        }
        return re;
    }

    /**
     * Camera-button drawable by family; an unlisted id keeps white_btn_camera.
     */
    public static int getCameraButton() {
        int re = R.drawable.white_btn_camera;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_btn_camera;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_btn_camera;
                break;
        }
        return re;
    }

    /**
     * Like-button drawable by family. getLikedButton is the theme-independent counterpart.
     */
    public static int getLikeButton() {
        int re = R.drawable.white_btn_like;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_btn_like;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_btn_like;
                break;
        }
        return re;
    }

    /**
     * Tab-name button by family; getTabNameUnButton returns the matching _tabnameun drawable from
     * the same family.
     */
    public static int getTabNameButton() {
        int re = R.drawable.white_btn_tabname;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_btn_tabname;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_btn_tabname;
                break;
        }
        return re;
    }

    /**
     * white_btn_tabnameun or black_btn_tabnameun by family, paired with getTabNameButton.
     */
    public static int getTabNameUnButton() {
        int re = R.drawable.white_btn_tabnameun;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_btn_tabnameun;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_btn_tabnameun;
                break;
        }
        return re;
    }

    /**
     * Tab-delete drawable with the "un" suffix, chosen by family: white_btn_tab_delun or
     * black_btn_tab_delun.
     */
    public static int getTabDelUnButton() {
        int re = R.drawable.white_btn_tab_delun;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_btn_tab_delun;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_btn_tab_delun;
                break;
        }
        return re;
    }

    /**
     * Prefixed tool-forward button pair, white_btn_tool_fw_u or black_btn_tool_fw_u, distinct from
     * the unprefixed ids getToolForwardUpIcon returns.
     */
    public static int getToolForwardUpButton() {
        int re = R.drawable.white_btn_tool_fw_u;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_btn_tool_fw_u;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_btn_tool_fw_u;
                break;
        }
        return re;
    }

    /**
     * Tab-hide drawable with the "un" suffix by family; getTabHideButton returns the plain
     * _tab_hide pair.
     */
    public static int getTabHideUnButton() {
        int re = R.drawable.white_btn_tab_hideun;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_btn_tab_hideun;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_btn_tab_hideun;
                break;
        }
        return re;
    }

    /**
     * white_btn_tab_hide or black_btn_tab_hide by family, the counterpart of getTabHideUnButton.
     */
    public static int getTabHideButton() {
        int re = R.drawable.white_btn_tab_hide;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_btn_tab_hide;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_btn_tab_hide;
                break;
        }
        return re;
    }

    /**
     * Tab-more button by family; theme 80 gives white_btn_tab_more.
     */
    public static int getTabMoreButton() {
        int re = R.drawable.white_btn_tab_more;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_btn_tab_more;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_btn_tab_more;
                break;
        }
        return re;
    }

    /**
     * Bar lock-button drawable by family: white_btn_bar_lock or black_btn_bar_lock.
     */
    public static int getBarLockButton() {
        int re = R.drawable.white_btn_bar_lock;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_btn_bar_lock;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_btn_bar_lock;
                break;
        }
        return re;
    }

    /**
     * Bar tag-button drawable by family; odd ids return black_btn_bar_tag.
     */
    public static int getBarTagButton() {
        int re = R.drawable.white_btn_bar_tag;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_btn_bar_tag;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_btn_bar_tag;
                break;
        }
        return re;
    }

    /**
     * Chooses btn_checkbox_white_selector or btn_checkbox_black_selector by family. Only the
     * family choice happens here; how the drawable reacts to view state is defined in the drawable
     * resource.
     */
    public static int getCheckboxSelector() {
        int re = R.drawable.btn_checkbox_white_selector;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.btn_checkbox_white_selector;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.btn_checkbox_black_selector;
                break;
        }
        return re;
    }

    /**
     * Returns the _1 loading drawable of the current family, white_menu_loading_1 or
     * black_menu_loading_1.
     */
    public static int getMenuLoadingIcon() {
        int re = R.drawable.white_menu_loading_1;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_menu_loading_1;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_menu_loading_1;
                break;
        }
        return re;
    }

    /**
     * Create-new button by family: white ids return white_btn_createnew and black ids return
     * black_btn_creatnew.
     */
    public static int getCreateNewButton() {
        int re = R.drawable.white_btn_createnew;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_btn_createnew;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_btn_creatnew;
                break;
        }
        return re;
    }

    /**
     * Colour resource id, not a drawable, for wallpaper-change text:
     * theme_txt_wallpaper_change_white or theme_txt_wallpaper_change_black. Callers must resolve
     * it before use.
     */
    public static int getWallpaperChangeTxtColor() {
        int re = R.color.theme_txt_wallpaper_change_white;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.color.theme_txt_wallpaper_change_white;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.color.theme_txt_wallpaper_change_black;
                break;
        }
        return re;
    }

    /**
     * Colour resource id for image loading by family; theme 21 gives theme_image_loading_black.
     */
    public static int getImageLoadingColor() {
        int re = R.color.theme_image_loading_white;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.color.theme_image_loading_white;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.color.theme_image_loading_black;
                break;
        }
        return re;
    }

    /**
     * Both family groups assign shadow_left_bottom, as does the initializer, so the result is the
     * same whatever currentTheme holds.
     */
    public static int getShadowLeftBottom() {
        int re = R.drawable.shadow_left_bottom;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.shadow_left_bottom;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.shadow_left_bottom;
                break;
        }
        return re;
    }

    /**
     * Bottom control button by family: btn_ctr_bottom_white or btn_ctr_bottom_black.
     */
    public static int getCtrBottomButton() {
        int re = R.drawable.btn_ctr_bottom_white;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.btn_ctr_bottom_white;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.btn_ctr_bottom_black;
                break;
        }
        return re;
    }

    /**
     * Rounded background shape drawable by family: white_radius_background_shape or
     * black_radius_background_shape.
     */
    public static int getRadiusBackgroundShape() {
        int re = R.drawable.white_radius_background_shape;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_radius_background_shape;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_radius_background_shape;
                break;
        }
        return re;
    }

    /**
     * Feedback chat picture by family; theme 1 gives black_feedback_chat_pic.
     */
    public static int getFeedbackChatPic() {
        int re = R.drawable.white_feedback_chat_pic;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_feedback_chat_pic;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_feedback_chat_pic;
                break;
        }
        return re;
    }

    /**
     * Feedback error picture by family: white_feedback_errorpic or black_feedback_errorpic.
     */
    public static int getFeedbackErrorPic() {
        int re = R.drawable.white_feedback_errorpic;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_feedback_errorpic;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_feedback_errorpic;
                break;
        }
        return re;
    }

    /**
     * White ids get title_save_b and black ids get title_save_w, the same pairing as
     * getGallerySortIcon.
     */
    public static int getTitleSaveIcon() {
        int re = R.drawable.title_save_b;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.title_save_b;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.title_save_w;
                break;
        }
        return re;
    }

    /**
     * Two independent choices combine here: the flag picks between the _0 and _2 entries, and the
     * family picks md_black_* for white ids or md_white_* for black ids. For example, dark=true
     * under theme 21 gives md_white_0, and dark=false under theme 20 gives md_black_2. The
     * initializer repeats the white branch, so unlisted ids behave like the white family.
     */
    public static int getMdColor(boolean dark) {
        int re = dark ? R.color.md_black_0 : R.color.md_black_2;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = dark ? R.color.md_black_0 : R.color.md_black_2;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = dark ? R.color.md_white_0 : R.color.md_white_2;
                break;
        }
        return re;
    }

    /**
     * Rounded label background by family: white_radius_label_background_shape or
     * black_radius_label_background_shape.
     */
    public static int getRadiusLabelBackground() {
        int re = R.drawable.white_radius_label_background_shape;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_radius_label_background_shape;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_radius_label_background_shape;
                break;
        }
        return re;
    }

    /**
     * Wallpaper shuffle icon by family; theme 50 gives white_wallpaper_shuffle.
     */
    public static int getWallpaperShuffleIcon() {
        int re = R.drawable.white_wallpaper_shuffle;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_wallpaper_shuffle;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_wallpaper_shuffle;
                break;
        }
        return re;
    }

    /**
     * Wallpaper shortcut icon by family: white_wallpaper_shortcut or black_wallpaper_shortcut.
     */
    public static int getWallpaperShortcutIcon() {
        int re = R.drawable.white_wallpaper_shortcut;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_wallpaper_shortcut;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_wallpaper_shortcut;
                break;
        }
        return re;
    }


    /**
     * Decides by parity rather than by a switch: even values give themeselect_white and odd values
     * give themeselect_black. For example, 50 % 2 == 0 selects white and 81 % 2 == 1 selects
     * black. Unlike the switch methods, an unlisted value is still classified, so 3 selects black.
     */
    public static int getThemeSelectIcon() {
        // In Java a negative odd value gives -1 here, not 0, so it also falls to the black branch.
        if (currentTheme % 2 == 0) {
            return R.drawable.themeselect_white;
        } else {
            return R.drawable.themeselect_black;
        }
    }

    /**
     * Image move button by family. It differs from getPrivacyImageMoveIcon, which uses the
     * privacy_image_move pair.
     */
    public static int getImageMoveButton() {
        int re = R.drawable.white_btn_image_move;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_btn_image_move;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_btn_image_move;
                break;
        }
        return re;
    }

    /**
     * Image copy button by family: white_btn_image_copy or black_btn_image_copy.
     */
    public static int getImageCopyButton() {
        int re = R.drawable.white_btn_image_copy;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_btn_image_copy;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_btn_image_copy;
                break;
        }
        return re;
    }

    /**
     * Image share button by family, a separate pair from getShareButton and getShareAppIcon.
     */
    public static int getImageShareButton() {
        int re = R.drawable.white_btn_image_share;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_btn_image_share;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_btn_image_share;
                break;
        }
        return re;
    }

    /**
     * Image tag button by family; odd ids return black_btn_image_tag.
     */
    public static int getImageTagButton() {
        int re = R.drawable.white_btn_image_tag;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_btn_image_tag;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_btn_image_tag;
                break;
        }
        return re;
    }

    /**
     * Image collage button by family: white_btn_image_collage or black_btn_image_collage.
     */
    public static int getImageCollageButton() {
        int re = R.drawable.white_btn_image_collage;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_btn_image_collage;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_btn_image_collage;
                break;
        }
        return re;
    }

    /**
     * Image lock button by family; theme 70 gives white_btn_image_lock.
     */
    public static int getImageLockButton() {
        int re = R.drawable.white_btn_image_lock;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_btn_image_lock;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_btn_image_lock;
                break;
        }
        return re;
    }

    /**
     * Image wallpaper button by family: white_btn_image_wallpaper or black_btn_image_wallpaper.
     */
    public static int getImageWallpaperButton() {
        int re = R.drawable.white_btn_image_wallpaper;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_btn_image_wallpaper;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_btn_image_wallpaper;
                break;
        }
        return re;
    }

    /**
     * Image details button by family; unlisted ids keep white_btn_image_details.
     */
    public static int getImageDetailsButton() {
        int re = R.drawable.white_btn_image_details;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_btn_image_details;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_btn_image_details;
                break;
        }
        return re;
    }

    /**
     * Image name button by family: white_btn_image_name or black_btn_image_name.
     */
    public static int getImageNameButton() {
        int re = R.drawable.white_btn_image_name;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_btn_image_name;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_btn_image_name;
                break;
        }
        return re;
    }

    /**
     * Top info-panel shape by family. Use it with getPicInfoBottomShape so both edges of the panel
     * come from the same family.
     */
    public static int getPicInfoTopShape() {
        int re = R.drawable.white_bg_pic_info_top_shape;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_bg_pic_info_top_shape;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_bg_pic_info_top_shape;
                break;
        }
        return re;
    }

    /**
     * Bottom info-panel shape by family: white_bg_pic_info_bottom_shape or
     * black_bg_pic_info_bottom_shape.
     */
    public static int getPicInfoBottomShape() {
        int re = R.drawable.white_bg_pic_info_bottom_shape;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_bg_pic_info_bottom_shape;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_bg_pic_info_bottom_shape;
                break;
        }
        return re;
    }

    /**
     * Right-arrow icon by family; theme 41 gives black_right.
     */
    public static int getRightIcon() {
        int re = R.drawable.white_right;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_right;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_right;
                break;
        }
        return re;
    }

    /**
     * Tag-date button by family. getTagDateSelectIcon supplies a single selected-state drawable
     * shared by all themes.
     */
    public static int getTagDateButton() {
        int re = R.drawable.white_btn_tag_date;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_btn_tag_date;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_btn_tag_date;
                break;
        }
        return re;
    }

    /**
     * Same drawable for every theme; currentTheme is not read.
     */
    public static int getTagDateSelectIcon() {
        return R.drawable.btn_tag_dateselect;
    }

    /**
     * Tag-location button by family: white_btn_tag_location or black_btn_tag_location.
     */
    public static int getTagLocationButton() {
        int re = R.drawable.white_btn_tag_location;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_btn_tag_location;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_btn_tag_location;
                break;
        }
        return re;
    }

    /**
     * Theme-independent companion of getTagLocationButton.
     */
    public static int getTagLocationSelectIcon() {
        return R.drawable.btn_tag_locationselect;
    }

    /**
     * Tag-tag button by family; odd ids return black_btn_tag_tag.
     */
    public static int getTagTagButton() {
        int re = R.drawable.white_btn_tag_tag;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_btn_tag_tag;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_btn_tag_tag;
                break;
        }
        return re;
    }

    /**
     * One drawable for all themes, paired with getTagTagButton.
     */
    public static int getTagTagSelectIcon() {
        return R.drawable.btn_tag_tagselect;
    }

    /**
     * White ids return white_btn_videogif and black ids return black_btn_tag_videogif.
     */
    public static int getVideoGifButton() {
        int re = R.drawable.white_btn_videogif;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_btn_videogif;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_btn_tag_videogif;
                break;
        }
        return re;
    }

    /**
     * Theme-independent companion of getVideoGifButton.
     */
    public static int getVideoGifSelectIcon() {
        return R.drawable.btn_videogifselect;
    }

    /**
     * Senior button by family; getSeniorColorButton is a separate pair.
     */
    public static int getSeniorButton() {
        int re = R.drawable.white_btn_senior;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_btn_senior;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_btn_senior;
                break;
        }
        return re;
    }

    /**
     * Analysis icon by family: white_gm_analysis or black_gm_analysis.
     */
    public static int getGmAnalysisIcon() {
        int re = R.drawable.white_gm_analysis;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_gm_analysis;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_gm_analysis;
                break;
        }
        return re;
    }

    /**
     * Menu-up icon by family; theme 60 gives white_menu_up.
     */
    public static int getMenuUpIcon() {
        int re = R.drawable.white_menu_up;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_menu_up;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_menu_up;
                break;
        }
        return re;
    }

    /**
     * Compare button by family. getCheckCompareIcon returns a single drawable that does not depend
     * on the theme.
     */
    public static int getCompareButton() {
        int re = R.drawable.white_btn_compare;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_btn_compare;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_btn_compare;
                break;
        }
        return re;
    }

    /**
     * Returns check_btn_compare without reading currentTheme.
     */
    public static int getCheckCompareIcon() {
        return R.drawable.check_btn_compare;
    }

    /**
     * Senior colour button by family: white_btn_senior_color or black_btn_senior_color.
     */
    public static int getSeniorColorButton() {
        int re = R.drawable.white_btn_senior_color;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_btn_senior_color;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_btn_senior_color;
                break;
        }
        return re;
    }

    /**
     * Returns check_btn_senior_color for every theme.
     */
    public static int getCheckSeniorColorIcon() {
        return R.drawable.check_btn_senior_color;
    }

    /**
     * Both family groups assign white_item_privacy_folder_empty, so the result does not change
     * with currentTheme.
     */
    public static int getPrivacyFolderEmptyIcon() {
        int re = R.drawable.white_item_privacy_folder_empty;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_item_privacy_folder_empty;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.white_item_privacy_folder_empty;
                break;
        }
        return re;
    }

    /**
     * Privacy folder add icon by family: white_item_privacy_folder_add or
     * black_item_privacy_folder_add.
     */
    public static int getPrivacyFolderAddIcon() {
        int re = R.drawable.white_item_privacy_folder_add;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_item_privacy_folder_add;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_item_privacy_folder_add;
                break;
        }
        return re;
    }

    /**
     * Privacy move icon by family, distinct from the general getImageMoveButton pair.
     */
    public static int getPrivacyImageMoveIcon() {
        int re = R.drawable.white_privacy_image_move;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_privacy_image_move;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_privacy_image_move;
                break;
        }
        return re;
    }

    /**
     * Privacy copy icon by family; theme 11 gives black_privacy_image_copy.
     */
    public static int getPrivacyImageCopyIcon() {
        int re = R.drawable.white_privacy_image_copy;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_privacy_image_copy;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_privacy_image_copy;
                break;
        }
        return re;
    }

    /**
     * Both family groups assign privacy_small_board, as does the initializer, so every theme gets
     * the same drawable.
     */
    public static int getPrivacySmallBoard() {
        int re = R.drawable.privacy_small_board;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.privacy_small_board;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.privacy_small_board;
                break;
        }
        return re;
    }

    /**
     * Face-score rescan button by family: white_btn_face_score_rescan or
     * black_btn_face_score_rescan.
     */
    public static int getFaceScoreRescanButton() {
        int re = R.drawable.white_btn_face_score_rescan;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_btn_face_score_rescan;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_btn_face_score_rescan;
                break;
        }
        return re;
    }

    /**
     * Face-score save button by family. getFaceScoreSaveIcon returns exactly the same two ids.
     */
    public static int getFaceScoreSaveButton() {
        int re = R.drawable.white_btn_face_score_save;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_btn_face_score_save;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_btn_face_score_save;
                break;
        }
        return re;
    }

    /**
     * Returns the same white_btn_face_score_save / black_btn_face_score_save ids as
     * getFaceScoreSaveButton, so a change to one should be mirrored in the other to keep them in
     * step.
     */
    public static int getFaceScoreSaveIcon() {
        int re = R.drawable.white_btn_face_score_save;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_btn_face_score_save;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_btn_face_score_save;
                break;
        }
        return re;
    }

    /**
     * Face-score tab drawable by family; unlisted ids keep white_tab_face_score.
     */
    public static int getFaceScoreTab() {
        int re = R.drawable.white_tab_face_score;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_tab_face_score;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_tab_face_score;
                break;
        }
        return re;
    }

    /**
     * Empty-state drawable for the hide list by family: white_hide_empty or black_hide_empty.
     */
    public static int getHideEmptyIcon() {
        int re = R.drawable.white_hide_empty;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_hide_empty;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_hide_empty;
                break;
        }
        return re;
    }

    /**
     * Empty-state drawable for the delete list by family; theme 81 gives black_delete_empty.
     */
    public static int getDeleteEmptyIcon() {
        int re = R.drawable.white_delete_empty;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_delete_empty;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_delete_empty;
                break;
        }
        return re;
    }

    /**
     * Empty-state drawable for the index by family: white_index_empty or black_index_empty.
     */
    public static int getIndexEmptyIcon() {
        int re = R.drawable.white_index_empty;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.drawable.white_index_empty;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.drawable.black_index_empty;
                break;
        }
        return re;
    }


    /**
     * Draws on two sources: white ids get theme_bar_white, as getBarColor gives them, while black
     * ids get theme_root_background_black, the id getRootBackgroundColor returns, instead of
     * theme_bar_black. Under theme 1, a bar painted from this id therefore matches the root
     * background rather than the getBarColor bar.
     */
    public static int getBarColorVariant() {
        int re = R.color.theme_bar_white;
        switch (currentTheme) {
            case THEME_WHITE:
            case THEME_WHITE_RED:
            case THEME_WHITE_ORANGE:
            case THEME_WHITE_YELLOW:
            case THEME_WHITE_GREEN:
            case THEME_WHITE_GREEN2:
            case THEME_WHITE_BLUE:
            case THEME_WHITE_PURPLE:
            case THEME_WHITE_PINK:
                re = R.color.theme_bar_white;
                break;
            case THEME_BLACK:
            case THEME_BLACK_RED:
            case THEME_BLACK_ORANGE:
            case THEME_BLACK_YELLOW:
            case THEME_BLACK_GREEN:
            case THEME_BLACK_GREEN2:
            case THEME_BLACK_BLUE:
            case THEME_BLACK_PURPLE:
            case THEME_BLACK_PINK:
                re = R.color.theme_root_background_black;
                break;
        }
        return re;
    }
}
