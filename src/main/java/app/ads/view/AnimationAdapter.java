package app.ads.view;

import android.view.animation.Animation;

/**
 * Just a wrapper class, to call just one method on listener callbacks
 */
public abstract class AnimationAdapter implements Animation.AnimationListener {

    /**
     * Empty defaults, so subclasses only need to write onAnimationEnd, which stays abstract.
     */
    @Override
    public void onAnimationStart(Animation animation) {
        // implement in child class for special behaviour
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
