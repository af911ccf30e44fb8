/*
 * On each animation frame, the animated value is cast to Float and passed to SwitchButton.a
 * together with the button. The animator must therefore produce float values, or the cast throws
 * ClassCastException.
 */
package app.ui.switchbutton;

import android.animation.ValueAnimator;

import com.kyleduo.switchbutton.SwitchButton;

public class SwitchButtonAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final SwitchButton switchButton;

    public SwitchButtonAnimatorListener(SwitchButton switchButton) {
        this.switchButton = switchButton;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        SwitchButton.a(switchButton, (Float) animation.getAnimatedValue());
    }
}
