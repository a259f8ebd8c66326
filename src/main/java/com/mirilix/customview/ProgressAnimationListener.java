/*
 * Connects a ValueAnimator to a CircularProgressBar: each frame's integer is first pushed into the
 * bar and then reported to the callback, while the animator's start and end are forwarded as
 * onStart and onFinish. Every event calls the callback, so it must not be null.
 */
package com.mirilix.customview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * Moves the bar with the animated value and reports start, each step and the end to the
 * ProgressCallback.
 */
class ProgressAnimationListener extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {
    final CircularProgressBar bar;
    final ProgressCallback callback;

    ProgressAnimationListener(CircularProgressBar bar, ProgressCallback callback) {
        this.bar = bar;
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        callback.onStart();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast holds because animateProgress builds the animator with ValueAnimator.ofInt.
        int progress = (Integer) animation.getAnimatedValue();
        bar.setProgress(progress);
        callback.onProgress(progress);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        callback.onFinish();
    }
}
