/*
 * Turns the stored background index and theme index into the app's colors. The background index
 * alone picks the light or dark palette. Every accent-style getter goes through themeColor, which
 * reads the theme's resource color and blends it step by step toward black on light cards or
 * toward white on dark cards. Blending stops once the WCAG contrast ratio with the card background
 * reaches 4.5. Nothing is cached, so each call follows the settings as they are stored at that
 * moment.
 */
package theme;

import android.content.Context;
import android.graphics.Color;

import app.settings.AppSettings;

import brivorio.miradiopt.R;

/**
 * Colores de la App según el tema elegido (1 a 20) y el fondo: claro con el índice de fondo 1,
 * oscuro con cualquier otro. El color de cada tema es el de su barra de estado
 * (TEMA_nn_PRIMARY_DARK), aclarado u oscurecido hasta que se lee sobre las tarjetas.
 */
public final class ThemeColors {

    /**
     * The array is indexed by theme index minus one, so the stored theme index must be 1 to 20.
     * Any other value makes themeColor throw ArrayIndexOutOfBoundsException.
     */
    private static final int[] THEME_COLORS = {
            R.color.TEMA_01_PRIMARY_DARK, R.color.TEMA_02_PRIMARY_DARK, R.color.TEMA_03_PRIMARY_DARK,
            R.color.TEMA_04_PRIMARY_DARK, R.color.TEMA_05_PRIMARY_DARK, R.color.TEMA_06_PRIMARY_DARK,
            R.color.TEMA_07_PRIMARY_DARK, R.color.TEMA_08_PRIMARY_DARK, R.color.TEMA_09_PRIMARY_DARK,
            R.color.TEMA_10_PRIMARY_DARK, R.color.TEMA_11_PRIMARY_DARK, R.color.TEMA_12_PRIMARY_DARK,
            R.color.TEMA_13_PRIMARY_DARK, R.color.TEMA_14_PRIMARY_DARK, R.color.TEMA_15_PRIMARY_DARK,
            R.color.TEMA_16_PRIMARY_DARK, R.color.TEMA_17_PRIMARY_DARK, R.color.TEMA_18_PRIMARY_DARK,
            R.color.TEMA_19_PRIMARY_DARK, R.color.TEMA_20_PRIMARY_DARK};

    public static boolean isDarkTheme(Context context) {
        // Only index 1 gives the light palette. Any other stored value, including 0, gives the
        // dark one.
        return AppSettings.getInstance().getBackgroundIndex(context) != 1;
    }

    public static boolean isLightTheme(Context context) {
        return !isDarkTheme(context);
    }

    // Themes 17 to 20 are the monochrome ones
    public static boolean isAltStyle(Context context) {
        return AppSettings.getInstance().getThemeIndex(context) >= 17;
    }

    public static int getBackgroundColor(Context context) {
        return isDarkTheme(context) ? 0xFF121212 : 0xFFFAFAFA;
    }

    public static int getCardBackgroundColor(Context context) {
        return isDarkTheme(context) ? 0xFF1E1E1E : 0xFFFFFFFF;
    }

    public static int getAdBackgroundColor(Context context) {
        return isDarkTheme(context) ? 0xFF000000 : 0xFFEEEEEE;
    }

    // Station names
    public static int getTitleTextColor(Context context) {
        return isDarkTheme(context) ? 0xFFFFFFFF : 0xFF212121;
    }

    // Comments and body text
    public static int getDefaultTextColor(Context context) {
        return isDarkTheme(context) ? 0xFFBDBDBD : 0xFF616161;
    }

    /**
     * Unlike the background and text getters, the two icon colors and the favorite-off color
     * ignore both the background and the theme.
     */
    public static int getIconColor(Context context) {
        return 0xFF616161;
    }

    public static int getDarkIconColor(Context context) {
        return 0xFFE0E0E0;
    }

    public static int getFavoriteOffColor(Context context) {
        return 0xFF9E9E9E;
    }

    public static int getFavoriteOnColor(Context context) {
        return themeColor(context);
    }

    public static int getAccentTextColor(Context context) {
        return themeColor(context);
    }

    public static int getSecondaryTextColor(Context context) {
        return themeColor(context);
    }

    public static int getEqualizerColor(Context context) {
        return themeColor(context);
    }

    public static int getSelectedColor(Context context) {
        return themeColor(context);
    }

    // The theme colour, mixed towards black (light) or white (dark) until it reaches a 4.5:1
    // contrast with the cards
    private static int themeColor(Context context) {
        int color = context.getColor(THEME_COLORS[AppSettings.getInstance().getThemeIndex(context) - 1]);
        int card = getCardBackgroundColor(context);
        // The target lies on the far side from the card, so each blend step moves the color away
        // from the card's luminance.
        int target = isDarkTheme(context) ? Color.WHITE : Color.BLACK;
        // On the white light card (luminance 1) the loop ends once the color's luminance is at
        // most 1.05 / 4.5 - 0.05, about 0.183. A color that already meets 4.5 is returned
        // unchanged.
        while (contrast(color, card) < 4.5) {
            // Each pass keeps four fifths of every channel and adds one fifth of the target, with
            // integer division. A red of 100 becomes 80 toward black, or (400 + 255) / 5 = 131
            // toward white.
            color = Color.rgb((Color.red(color) * 4 + Color.red(target)) / 5,
                    (Color.green(color) * 4 + Color.green(target)) / 5,
                    (Color.blue(color) * 4 + Color.blue(target)) / 5);
        }
        return color;
    }

    // WCAG contrast ratio
    private static double contrast(int a, int b) {
        double la = luminance(a) + 0.05;
        double lb = luminance(b) + 0.05;
        // Dividing the larger by the smaller makes the ratio independent of argument order and
        // never below 1. White against black gives 1.05 / 0.05 = 21.
        return Math.max(la, lb) / Math.min(la, lb);
    }

    private static double luminance(int color) {
        return 0.2126 * linear(Color.red(color)) + 0.7152 * linear(Color.green(color)) + 0.0722 * linear(Color.blue(color));
    }

    private static double linear(int channel) {
        double c = channel / 255.0;
        // This undoes the sRGB gamma. Channels up to 0.03928 of full scale are scaled linearly and
        // the rest follow the 2.4 power curve, so 0 maps to 0 and 255 maps to 1.0.
        return c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4);
    }
}
