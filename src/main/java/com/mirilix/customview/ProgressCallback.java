package com.mirilix.customview;

/**
 * Follows an animateProgress run of a CircularProgressBar, on the UI thread.
 */
public interface ProgressCallback {
    void onStart();

    /**
     * Gets each animated percent after the bar has been set to it.
     */
    void onProgress(int progress);

    void onFinish();
}
