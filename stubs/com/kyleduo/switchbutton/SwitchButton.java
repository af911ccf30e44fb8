// Stand-in for kyleduo's SwitchButton (not served here): written from this project's callers; only the members they use.
package com.kyleduo.switchbutton;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import app.ui.switchbutton.SwitchButtonAnimatorListener;

/**
 * A switch drawn as a rounded track and a round thumb; the thumb slides with a progress from 0
 * (off) to 1 (on). A click toggles it (CompoundButton); a change of state animates the progress.
 */
public class SwitchButton extends CompoundButton {
    private ColorStateList backColor;
    private float progress;
    private ValueAnimator animator;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray accent = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        backColor = new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}},
                new int[]{accent.getColor(0, 0xff009688), 0xffbdbdbd});
        accent.recycle();
    }

    /** Sets the thumb progress and redraws; the animator's update listener calls it. */
    public static void a(SwitchButton button, Float progress) {
        button.progress = progress;
        button.invalidate();
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        float target = checked ? 1f : 0f;
        if (animator != null) {
            animator.cancel();
        }
        // Before the view is shown there is nothing to animate.
        if (!isAttachedToWindow()) {
            a(this, target);
            return;
        }
        animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration(250);
        animator.addUpdateListener(new SwitchButtonAnimatorListener(this));
        animator.start();
    }

    public ColorStateList getBackColor() {
        return backColor;
    }

    public void setBackColor(ColorStateList backColor) {
        this.backColor = backColor;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize(Math.round(52 * density), widthMeasureSpec),
                resolveSize(Math.round(32 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth(), radius = getHeight() / 2f;
        int off = backColor.getColorForState(new int[0], Color.GRAY);
        int on = backColor.getColorForState(new int[]{android.R.attr.state_checked}, off);
        paint.setColor((Integer) ArgbEvaluator.getInstance().evaluate(progress, off, on));
        canvas.drawRoundRect(0, 0, width, getHeight(), radius, radius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(radius + progress * (width - 2 * radius), radius, radius * 0.8f, paint);
    }
}
