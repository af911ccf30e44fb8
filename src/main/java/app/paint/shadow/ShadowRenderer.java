/*
 * Holds the paints and colors used to draw a shadow. One base color is turned into start, middle
 * and end variants with fixed alphas, and the start variant is applied to startPaint. Static color
 * and position arrays are shared by every instance.
 */
package app.paint.shadow;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import colors.ColorChannels;

public class ShadowRenderer {
    /**
     * The alphas fall from 68 at the start to 20 in the middle and 0 at the end.
     */
    private static final int COLOR_START_ALPHA = 68;
    private static final int COLOR_MID_ALPHA = 20;
    private static final int COLOR_END_ALPHA = 0;

    public final Path shadowPath = new Path();
    public Paint clearPaint = new Paint();
    public final Paint startPaint;

    public final Paint fillPaint;

    public final Paint outlinePaint;
    public int shadowStartColor;

    public int shadowEndColor;
    public int shadowMidColor;


    public final static int[] sweepColors = new int[3];
    /**
     * These three positions pair with the three entries of sweepColors.
     */
    public final static float[] gradientPositions = new float[]{0, .5f, 1};
    public final static int[] sweepColorsFull = new int[4];
    /**
     * These four positions pair with the four entries of sweepColorsFull; the first two both sit
     * at 0.
     */
    public final static float[] gradientPositionsFull = new float[]{0, 0, .5f, 1};

    public ShadowRenderer() {
        // startPaint must exist before setColors runs, because setColors writes its color.
        startPaint = new Paint();
        setColors(Color.BLACK);
        clearPaint.setColor(Color.TRANSPARENT);
        fillPaint = new Paint(Paint.DITHER_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        // It is copied from fillPaint after the FILL style is set, so it starts out with both the
        // dither flag and FILL.
        outlinePaint = new Paint(fillPaint);
    }

    /**
     * Derives the start, middle and end shadow colors from the given color with fixed alphas.
     *
     * @param shadowColor The base shadow color.
     */
    public void setColors(int shadowColor) {
        shadowStartColor = ColorChannels.withAlpha(shadowColor, COLOR_START_ALPHA);
        shadowMidColor = ColorChannels.withAlpha(shadowColor, COLOR_MID_ALPHA);
        shadowEndColor = ColorChannels.withAlpha(shadowColor, COLOR_END_ALPHA);
        startPaint.setColor(shadowStartColor);

    }


}
