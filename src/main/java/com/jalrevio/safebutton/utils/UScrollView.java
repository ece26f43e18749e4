/*
 * Blocks touch scrolling while the flag is off, by refusing both to intercept touches and to
 * handle them.
 */
package com.jalrevio.safebutton.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A scroll view whose scrolling by touch can be turned off.
 */
public class UScrollView extends ScrollView {
    /**
     * Starts enabled, so the view scrolls like a plain ScrollView until setScrolling(false) is
     * called.
     */
    private boolean isScrollingEnabled = true;

    public UScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrolling(boolean isEnabled) {
        isScrollingEnabled = isEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false while disabled leaves every touch with the child views instead of the
        // scroll view taking over a drag.
        return isScrollingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isScrollingEnabled && super.onTouchEvent(ev);
    }
}
