/*
 * Holds twelve appearance values: eleven packed color ints and one menu style code, each behind a
 * plain setter and getter. The nested RayColor type supplies fixed triples of dark, light and
 * extra-light shades. Four static factories (black, light, dark, contrast) each build a complete
 * theme from one triple by mixing its shades with fixed neutral constants, and getDefaultTheme is
 * the light factory applied to the blue preset. Instances stay mutable, so a caller can take a
 * factory result and then override single values with the setters.
 */
package com.ray.framework.v3.activity;

import android.graphics.Color;

public class RayTheme {

    /**
     * These are the codes stored in mMenuStyle through setMenutStyle. All four factories below
     * pick MENU_STAR, and none of them picks MENU_MATRIX.
     */
    public static final int MENU_MATRIX = 0;
    public static final int MENU_STAR = 1;

    /**
     * Each field starts at 0 until a setter runs. As a color int, 0 is fully transparent, and as a
     * menu code it equals MENU_MATRIX. Every factory below sets all twelve fields, so the defaults
     * only show on a RayTheme built with new and left partly unset.
     */
    private int mBackgroundColor;
    private int mActionBarColor;
    private int mActionBarTextColor;
    private int mSelectedColor;
    private int mTextColor;
    private int mSelectedTextColor;
    private int mSelectedIconColor;
    private int mCircleColor;
    private int mArrowColor;
    private int mButtonColor;
    /**
     * Every factory copies this straight from the RayColor's dark shade, whichever other slots
     * also use that shade.
     */
    private int mDarkColor;
    private int mMenuStyle;

    /**
     * Shade triple with no setters. Its constructor is private, so code outside RayTheme can only
     * use the nineteen presets below and read them through the three getters.
     */
    public static class RayColor {
        /**
         * Each preset passes its shades in constructor order: dark, light, extra-light. parseColor
         * turns a six-digit #rrggbb string into an int with alpha 0xff, so every preset shade is
         * opaque. The presets are built once, when RayColor is first initialized.
         */
        public static final RayColor RED = new RayColor(Color.parseColor("#f44336"), Color.parseColor("#ef5350"), Color.parseColor("#ef9a9a"));
        public static final RayColor PINK = new RayColor(Color.parseColor("#e91e63"), Color.parseColor("#ec407a"), Color.parseColor("#f48fb1"));
        public static final RayColor PURPLE = new RayColor(Color.parseColor("#9c27b0"), Color.parseColor("#ab47bc"), Color.parseColor("#ce93d8"));
        public static final RayColor DEEP_PURPLE = new RayColor(Color.parseColor("#673ab7"), Color.parseColor("#7e57c2"), Color.parseColor("#b39ddb"));
        public static final RayColor INDIGO = new RayColor(Color.parseColor("#3f51b5"), Color.parseColor("#5c6bc0"), Color.parseColor("#9fa8da"));
        public static final RayColor BLUE = new RayColor(Color.parseColor("#2196f3"), Color.parseColor("#42a5f5"), Color.parseColor("#90caf9"));
        public static final RayColor LIGHT_BLUE = new RayColor(Color.parseColor("#03a9f4"), Color.parseColor("#29b6f6"), Color.parseColor("#81d4fa"));
        public static final RayColor CYAN = new RayColor(Color.parseColor("#00bcd4"), Color.parseColor("#26c6da"), Color.parseColor("#80deea"));
        public static final RayColor TEAL = new RayColor(Color.parseColor("#009688"), Color.parseColor("#26a69a"), Color.parseColor("#80cbc4"));
        public static final RayColor GREEN = new RayColor(Color.parseColor("#4caf50"), Color.parseColor("#66bb6a"), Color.parseColor("#a5d6a7"));
        public static final RayColor LIGHT_GREEN = new RayColor(Color.parseColor("#8bc34a"), Color.parseColor("#9ccc65"), Color.parseColor("#c5e1a5"));
        public static final RayColor LIME = new RayColor(Color.parseColor("#cddc39"), Color.parseColor("#d4e157"), Color.parseColor("#e6ee9c"));
        public static final RayColor YELLOW = new RayColor(Color.parseColor("#ffeb3b"), Color.parseColor("#ffee58"), Color.parseColor("#fff59d"));
        public static final RayColor AMBER = new RayColor(Color.parseColor("#ffc107"), Color.parseColor("#ffca28"), Color.parseColor("#ffe082"));
        public static final RayColor ORANGE = new RayColor(Color.parseColor("#ff9800"), Color.parseColor("#ffa726"), Color.parseColor("#ffcc80"));
        public static final RayColor DEEP_ORANGE = new RayColor(Color.parseColor("#ff5722"), Color.parseColor("#ff7043"), Color.parseColor("#ffab91"));
        public static final RayColor BROWN = new RayColor(Color.parseColor("#795548"), Color.parseColor("#8d6e63"), Color.parseColor("#bcaaa4"));
        public static final RayColor GRAY = new RayColor(Color.parseColor("#9e9e9e"), Color.parseColor("#bdbdbd"), Color.parseColor("#eeeeee"));
        public static final RayColor BLUE_GRAY = new RayColor(Color.parseColor("#607d8b"), Color.parseColor("#78909c"), Color.parseColor("#b0bec5"));

        private int mDarkColor;
        private int mLightColor;
        private int mExtraLightColor;
        private RayColor(int darkColor, int lightColor, int extraLightColor) {
            mDarkColor = darkColor;
            mLightColor = lightColor;
            mExtraLightColor = extraLightColor;
        }

        public int getDarkColor() {
            return mDarkColor;
        }

        public int getLightColor() {
            return mLightColor;
        }

        public int getExtraLightColor() {
            return mExtraLightColor;
        }
    }

    // Black Theme
    public static RayTheme getBlackTheme(RayColor color) {
        // Black fills the background, the action bar and the selected slot alike, so the accent
        // shows only in the selected text, selected icon and circle (dark shade) and in the button
        // (extra-light shade). Text and arrow are plain white. With RED, for example, selected
        // text gets the #f44336 value and the button the #ef9a9a value.
        RayTheme retval = new RayTheme();
        retval.setDarkColor(color.getDarkColor());
        retval.setBackgroundColor(Color.BLACK);
        retval.setActionBarColor(Color.BLACK);
        retval.setActionBarTextColor(Color.WHITE);
        retval.setSelectedColor(Color.BLACK);
        retval.setTextColor(Color.WHITE);
        retval.setSelectedTextColor(color.getDarkColor());
        retval.setSelectedIconColor(color.getDarkColor());
        retval.setCircleColor(color.getDarkColor());
        retval.setArrowColor(Color.WHITE);
        retval.setButtonColor(color.getExtraLightColor());
        retval.setMenutStyle(RayTheme.MENU_STAR);

        return retval;
    }

    // Common Colors for all light themes
    private static final int ACTION_BAR_TEXT_COLOR = Color.parseColor("#ffffff");
    /**
     * These neutral values are shared by the light and contrast factories, and the dark factory
     * also reuses ACTION_BAR_TEXT_COLOR. getBlackTheme uses none of them.
     */
    private static final int LIGHT_BACKGROUND_COLOR = Color.parseColor("#f4f4f4");
    private static final int LIGHT_TEXT_COLOR = Color.parseColor("#737373");
    private static final int LIGHT_SELECTED_TEXT_COLOR = Color.parseColor("#ffffff");
    private static final int LIGHT_CIRCLE_COLOR = Color.parseColor("#384248");

    // Default Theme
    public static RayTheme getDefaultTheme() {
        // Gives the same values as getLightTheme(RayColor.BLUE). Each call builds a fresh
        // instance, so changing one result leaves later results untouched.
        return getLightTheme(RayColor.BLUE);
    }

    // Light Theme
    public static RayTheme getLightTheme(RayColor color) {
        // The accent's dark shade colors the action bar, the selected slot and the selected icon,
        // with white selected text over it. The arrow takes the light shade and the button the
        // extra-light one. Background, text and circle come from the neutral constants. With BLUE,
        // the action bar and selected slot both get the #2196f3 value, the arrow #42a5f5 and the
        // button #90caf9.
        RayTheme retval = new RayTheme();
        retval.setDarkColor(color.getDarkColor());
        retval.setBackgroundColor(LIGHT_BACKGROUND_COLOR);
        retval.setActionBarColor(color.getDarkColor());
        retval.setActionBarTextColor(ACTION_BAR_TEXT_COLOR);
        retval.setSelectedColor(color.getDarkColor());
        retval.setTextColor(LIGHT_TEXT_COLOR);
        retval.setSelectedTextColor(LIGHT_SELECTED_TEXT_COLOR);
        retval.setSelectedIconColor(color.getDarkColor());
        retval.setCircleColor(LIGHT_CIRCLE_COLOR);
        retval.setArrowColor(color.getLightColor());
        retval.setButtonColor(color.getExtraLightColor());
        retval.setMenutStyle(RayTheme.MENU_STAR);

        return retval;
    }

    // Common Colors for all dark themes
    private static final int DARK_BACKGROUND_COLOR = Color.parseColor("#263238");
    /**
     * These neutral values serve the dark factory. The action bar and the selected slot share one
     * value, so in a dark theme the selected color equals the action bar color.
     */
    private static final int DARK_ACTION_BAR_COLOR = Color.parseColor("#384248");
    private static final int DARK_SELECTED_COLOR = Color.parseColor("#384248");
    private static final int DARK_TEXT_COLOR = Color.parseColor("#bcbfc1");
    private static final int DARK_ARROW_COLOR = Color.parseColor("#ffffff");

    // Dark Theme
    public static RayTheme getDarkTheme(RayColor color) {
        // Unlike the light factory, selected text and icon use the extra-light shade rather than
        // the dark one, and only the circle takes the dark shade. With TEAL, selected text and
        // icon get the #80cbc4 value and the circle the #009688 value.
        RayTheme retval = new RayTheme();
        retval.setDarkColor(color.getDarkColor());
        retval.setBackgroundColor(DARK_BACKGROUND_COLOR);
        retval.setActionBarColor(DARK_ACTION_BAR_COLOR);
        retval.setActionBarTextColor(ACTION_BAR_TEXT_COLOR);
        retval.setSelectedColor(DARK_SELECTED_COLOR);
        retval.setTextColor(DARK_TEXT_COLOR);
        retval.setSelectedTextColor(color.getExtraLightColor());
        retval.setSelectedIconColor(color.getExtraLightColor());
        retval.setCircleColor(color.getDarkColor());
        retval.setArrowColor(DARK_ARROW_COLOR);
        retval.setButtonColor(color.getExtraLightColor());
        retval.setMenutStyle(RayTheme.MENU_STAR);

        return retval;
    }

    // Contrast Theme
    public static RayTheme getContrastTheme(RayColor color) {
        // Differs from getLightTheme in exactly two slots. The selected color equals the
        // background, and selected text uses the dark shade instead of white, so the accent
        // appears in the selected text rather than behind it. Every other slot matches the light
        // factory.
        RayTheme retval = new RayTheme();
        retval.setDarkColor(color.getDarkColor());
        retval.setBackgroundColor(LIGHT_BACKGROUND_COLOR);
        retval.setActionBarColor(color.getDarkColor());
        retval.setActionBarTextColor(ACTION_BAR_TEXT_COLOR);
        retval.setSelectedColor(LIGHT_BACKGROUND_COLOR);
        retval.setTextColor(LIGHT_TEXT_COLOR);
        retval.setSelectedTextColor(color.getDarkColor());
        retval.setSelectedIconColor(color.getDarkColor());
        retval.setCircleColor(LIGHT_CIRCLE_COLOR);
        retval.setArrowColor(color.getLightColor());
        retval.setButtonColor(color.getExtraLightColor());
        retval.setMenutStyle(RayTheme.MENU_STAR);
        return retval;
    }

    public void setDarkColor(int darkColor) {
        mDarkColor = darkColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        mBackgroundColor = backgroundColor;
    }

    public void setActionBarColor(int actionBarColor) {
        mActionBarColor = actionBarColor;
    }

    public void setActionBarTextColor(int actionBarTextColor) {
        mActionBarTextColor = actionBarTextColor;
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
    }

    public void setSelectedTextColor(int selectedTextColor) {
        mSelectedTextColor = selectedTextColor;
    }

    public void setSelectedIconColor(int selectedIconColor) {
        mSelectedIconColor = selectedIconColor;
    }

    public void setCircleColor(int circleColor) {
        mCircleColor = circleColor;
    }

    public void setArrowColor(int arrowColor) { mArrowColor = arrowColor; }

    public void setButtonColor(int buttonColor) { mButtonColor = buttonColor; }

    /**
     * Stores any int without checking it against MENU_MATRIX or MENU_STAR.
     */
    public void setMenutStyle(int menuStyle) {
        mMenuStyle = menuStyle;
    }

    public int getDarkColor() {
        return mDarkColor;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public int getActionBarColor() {
        return mActionBarColor;
    }

    public int getActionBarTextColor() {
        return mActionBarTextColor;
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public int getSelectedTextColor() {
        return mSelectedTextColor;
    }

    public int getSelectedIconColor() {
        return mSelectedIconColor;
    }

    public int getCircleColor() {
        return mCircleColor;
    }

    public int getArrowColor() {
        return mArrowColor;
    }

    public int getButtonColor() {
        return mButtonColor;
    }

    public int getMenutStyle() {
        return mMenuStyle;
    }
}
