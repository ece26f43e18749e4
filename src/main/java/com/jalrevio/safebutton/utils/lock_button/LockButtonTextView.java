/*
 * Toggles itself between VISIBLE and GONE, so hiding frees its layout space, and writes a whole
 * number of seconds as bare decimal text, with 7 shown as "7".
 */
package com.jalrevio.safebutton.utils.lock_button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Shows the seconds left until the alarm cancel button unlocks.
 */
public class LockButtonTextView extends AppCompatTextView {

    public LockButtonTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void showValue(int seconds) {
        setText(String.valueOf(seconds));
    }
}
