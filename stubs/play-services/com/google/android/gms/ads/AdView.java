/*
 * Stand-in for Play services ads (AdView): a visible plain placeholder banner; no ad is fetched.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
        setGravity(Gravity.CENTER);
    }

    /**
     * Shows fixed text and fetches nothing, unlike the real loadAd.
     */
    public void loadAd(AdRequest request) {
        setText("Ad");
    }
}
