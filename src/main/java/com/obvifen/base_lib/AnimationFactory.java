/*
 * Builds the press feedback for dialog buttons: a short shrink-and-return scale animation that
 * runs the caller's action only after it has finished.
 */
package com.obvifen.base_lib;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * The press animation of the dialog screens' buttons.
 */
public class AnimationFactory {
    public interface AnimationCallback {
        void doAction();
    }

    /**
     * Shrinks the button a little and back, then calls callback.doAction().
     */
    public static Animation getAnimation(Context context, final AnimationCallback callback) {
        // Scales both axes from 1 to 0.9 around the view's own center (pivot 0.5, 0.5 relative to
        // itself), so the button shrinks in place instead of toward a corner.
        ScaleAnimation animation = new ScaleAnimation(1f, 0.9f, 1f, 0.9f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(80);
        // One repeat in REVERSE mode plays 1 to 0.9 and then 0.9 back to 1, so the press lasts 2 ×
        // 80 = 160 ms and ends at full size.
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // onAnimationEnd fires after the reversed pass, so the action runs once, with the
                // button already back at full size; a null callback would throw here.
                callback.doAction();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return animation;
    }
}
