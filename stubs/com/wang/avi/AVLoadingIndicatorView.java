// Stand-in for AVLoadingIndicatorView (not served here): a plain View; show()/hide() toggle VISIBLE/GONE.
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * This stub draws nothing, while the library view animates a loading indicator.
 */
public class AVLoadingIndicatorView extends View {
    public AVLoadingIndicatorView(Context context) { super(context); }
    public AVLoadingIndicatorView(Context context, AttributeSet attrs) { super(context, attrs); }
    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public void show() { setVisibility(VISIBLE); }
    public void hide() { setVisibility(GONE); }
}
