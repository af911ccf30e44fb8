// Stand-in for AndroidX DrawerArrowDrawable (not served here): a plain drawable of three bars.
package i;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Three white bars, turned by half a turn as the progress goes from 0 (closed) to 1 (open).
 */
public class f_2 extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;
    private float progress;

    public f_2(Context context) {
        size = Math.round(24 * context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect r = getBounds();
        float bar = r.height() / 10f;
        canvas.save();
        // Turns all three bars together around the centre, up to 180 degrees at progress 1. The
        // AndroidX drawable instead bends the bars into an arrow.
        canvas.rotate(progress * 180f, r.exactCenterX(), r.exactCenterY());
        for (int i = 1; i <= 3; i++) {
            float y = r.top + r.height() * i / 4f;
            canvas.drawRect(r.left + r.width() / 6f, y - bar / 2, r.right - r.width() / 6f, y + bar / 2, paint);
        }
        canvas.restore();
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
