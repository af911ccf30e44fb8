/*
 * Computes the parameters of a fling or a fixed-length scroll in pixels. fling turns a launch
 * velocity into a duration and a travel distance through a logarithmic deceleration model, and
 * clamps the end point into the given bounds; startScroll records a plain offset over a given
 * duration. Both set the start position, record the start time from
 * AnimationUtils.currentAnimationTimeMillis, choose mode (0 for a scroll, 1 for a fling) and clear
 * finished. With flywheel on, a fling started before the last one is finished adds the earlier
 * velocity when both axes agree in direction. Class initialization fills the spline tables once.
 */
package app.scroll;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import app.math.Arithmetic;
import app.util.FloatFormulas;

public class FlingScroller {
    /**
     * 101 samples each: index i holds the curve value at i/100, and index 100 is set to exactly 1.
     */
    public static final float[] SPLINE_POSITION;
    public static final float[] SPLINE_TIME;
    /**
     * ln(0.78) / ln(0.9), about 2.358; fling uses it in both exponents.
     */
    public static float DECELERATION_RATE;
    public final Interpolator interpolator;
    public final float ppi;
    public float deceleration;
    public int duration;
    public int finalDistance;
    public int finalX;
    public int finalY;
    public boolean finished;
    public boolean flywheel;
    public float initialVelocity;
    public int maxX;
    public int maxY;
    public int minX;
    public int minY;
    public float scrollFriction;
    public int startX;
    public int startY;
    public long startTime;

    public static class ViscousInterpolator implements Interpolator {
        /**
         * Scales the output so that an input of 1 maps to 1; VISCOUS_OFFSET keeps only the float
         * rounding left by that product.
         */
        public static final float VISCOUS_NORMALIZER = 1.0f / viscousFluid(1.0f);
        public static final float VISCOUS_OFFSET = (1.0f - (viscousFluid(1.0f) * VISCOUS_NORMALIZER));

      public static float viscousFluid(float x) {
        // The input is stretched eight times, so inputs below 0.125 take the exponential branch
        // and the rest take the other.
        x *= 8.0f;
        if (x < 1.0f) {
          return x - (1.0f - ((float) Math.exp(-x)));
        }
        return FloatFormulas.subtractMultiplyAdd(1.0f, (float) Math.exp(1.0f - x), 0.63212055f, 0.36787945f);
      }

      @Override
      public float getInterpolation(float input) {
        float interpolated = viscousFluid(input) * VISCOUS_NORMALIZER;
        // The offset is added only to positive values, so an input of 0 still gives exactly 0.
        return interpolated > 0.0f ? interpolated + VISCOUS_OFFSET : interpolated;
      }
    }

    // Precomputes the spline position and time tables by bisection.
    static {
        SPLINE_POSITION = new float[101];
        SPLINE_TIME = new float[101];
        float x_min = 0.0f;
        float y_min = 0.0f;
        // x_min and y_min are not reset for each i, so each search starts from the previous
        // sample's root; this relies on alpha rising with i.
        outer:
        for (int i = 0; i < 100; i++) {
            float alpha = i / 100.0f;
            float x_max = 1.0f;
            while (true) {
                // Each probe narrows the bracket: if tx overshoots alpha, x becomes the upper
                // bound, otherwise the lower.
                float x = Arithmetic.subtractDivideAdd(x_max, x_min, 2.0f, x_min);
                float coef = 3.0f * x * (1.0f - x);
                float tx = ((((1.0f - x) * 0.175f) + (0.35000002f * x)) * coef) + (x * x * x);
                // The search stops once the curve is within 1e-5 of alpha; the root x is then put
                // into a second cubic to get the stored position.
                if (Math.abs(tx - alpha) < 1.0E-5d) {
                    SPLINE_POSITION[i] = (coef * ((0.5f * (1.0f - x)) + x)) + (x * x * x);
                    float y_max = 1.0f;
                    while (true) {
                        float y = Arithmetic.subtractDivideAdd(y_max, y_min, 2.0f, y_min);
                        float coef2 = 3.0f * y * (1.0f - y);
                        float ty = ((((1.0f - y) * 0.5f) + y) * coef2) + (y * y * y);
                        if (Math.abs(ty - alpha) < 1.0E-5d) {
                            SPLINE_TIME[i] = (coef2 * ((0.175f * (1.0f - y)) + (0.35000002f * y))) + (y * y * y);
                            // Jumps to the next sample while keeping the narrowed y_min for it.
                            continue outer;
                        } else if (ty > alpha) {
                            y_max = y;
                        } else {
                            y_min = y;
                        }
                    }
                } else if (tx > alpha) {
                    x_max = x;
                } else {
                    x_min = x;
                }
            }
        }
        // The loop stops at index 99, so the end of both curves is set here.
        SPLINE_TIME[100] = 1.0f;
        SPLINE_POSITION[100] = 1.0f;
        DECELERATION_RATE = (float) (Math.log(0.78d) / Math.log(0.9d));
    }

    /**
     * finished starts true, so the scroller is idle until fling or startScroll runs; ppi is
     * density times 160, for example 320 at density 2.0.
     */
    public FlingScroller(Context context, Interpolator interpolator, boolean flywheel) {
        this.finished = true;
        this.scrollFriction = ViewConfiguration.getScrollFriction();
        this.interpolator = interpolator != null ? interpolator : new ViscousInterpolator();
        this.ppi = context.getResources().getDisplayMetrics().density * 160.0f;
        // Earth gravity in inches per second squared, scaled to pixels
        float physicalCoeff = this.ppi * 386.0878f;
        this.deceleration = this.scrollFriction * physicalCoeff;
        this.flywheel = flywheel;
        this.splineFlingCoeff = physicalCoeff * 0.84f;
    }

    public int currX;
    public int currY;
    /**
     * 0 after startScroll, 1 after fling.
     */
    public int mode;
    public float durationReciprocal;
    public float deltaX;
    public float deltaY;
    public float velocity;
    public float splineFlingCoeff;

    public final double splineDeceleration(float velocity) {
        // A natural log, so a velocity of 0 gives negative infinity, which later makes both the
        // duration and the distance 0.
        return Math.log((Math.abs(velocity) * 0.35f) / (this.scrollFriction * this.splineFlingCoeff));
    }

    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        // Flywheel carry-over applies only while an earlier motion is still unfinished.
        if (this.flywheel && !this.finished) {
            float oldVel;
            if (this.mode == 1) {
                oldVel = this.velocity;
            } else {
                // Estimates the remaining speed by taking deceleration times elapsed milliseconds,
                // divided by 2000, off the start velocity.
                oldVel = this.initialVelocity - (this.deceleration * ((int) (AnimationUtils.currentAnimationTimeMillis() - this.startTime)) / 2000.0f);
            }
            float dx = this.finalX - this.startX;
            float dy = this.finalY - this.startY;
            float hyp = (float) Math.hypot(dx, dy);
            // Unit direction of the previous motion, split into x and y parts.
            float ndx = dx / hyp;
            float ndy = dy / hyp;
            // The earlier velocity is added only if both axes keep their sign; for example, an old
            // motion right and down plus a new right-and-down fling adds up, but a right-and-up
            // fling starts fresh.
            if (Math.signum((float) velocityX) == Math.signum(oldVel * ndx)) {
                if (Math.signum((float) velocityY) == Math.signum(oldVel * ndy)) {
                    velocityX = (int) (velocityX + (oldVel * ndx));
                    velocityY = (int) (velocityY + (oldVel * ndy));
                }
            }
        }
        this.mode = 1;
        this.finished = false;
        float velocity = (float) Math.hypot(velocityX, velocityY);
        this.initialVelocity = velocity;
        // With l the log from splineDeceleration, duration is 1000·e^(l/1.358) ms; for example l =
        // 0 gives 1000 ms.
        this.duration = (int)(1000.0d * Math.exp(splineDeceleration(velocity)
          / (DECELERATION_RATE - 1.0d)));
        this.startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        this.startY = startY;
        // For a zero velocity the ratios fall back to 1, which is harmless because the distance is
        // 0 then.
        float coeffX = velocity == 0.0f ? 1.0f : velocityX / velocity;
        float coeffY = velocity == 0.0f ? 1.0f : velocityY / velocity;
        // Distance is friction times splineFlingCoeff times e^(1.736·l); at l = 0 that is just the
        // product of the two factors.
        double totalDistance = (this.scrollFriction * this.splineFlingCoeff
          * Math.exp((DECELERATION_RATE / (DECELERATION_RATE - 1.0d))
                    * splineDeceleration(velocity)));
        // The velocity comes from hypot and is never negative, so the sign factor is 0 or 1.
        this.finalDistance = (int) (Math.signum(velocity) * totalDistance);
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
        // The distance is split by the velocity ratios; for example vx 3000 and vy 4000 give 5000,
        // so x gets 0.6 and y gets 0.8 of it.
        this.finalX = startX + ((int) Math.round(coeffX * totalDistance));
        // min is applied before max, so if minX is greater than maxX the result is minX.
        this.finalX = Math.min(this.finalX, this.maxX);
        this.finalX = Math.max(this.finalX, this.minX);
        this.finalY = startY + ((int) Math.round(coeffY * totalDistance));
        this.finalY = Math.min(this.finalY, this.maxY);
        this.finalY = Math.max(this.finalY, this.minY);
    }

    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        this.mode = 0;
        this.finished = false;
        this.duration = duration;
        this.startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        this.startY = startY;
        this.finalX = startX + dx;
        this.finalY = startY + dy;
        this.deltaX = dx;
        this.deltaY = dy;
        // This is a float division, so a duration of 0 gives positive infinity rather than an
        // exception.
        this.durationReciprocal = 1.0f / this.duration;
    }
}
