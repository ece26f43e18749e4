/*
 * Compound button view that inflates the u_button layout into itself; lockButton and unlockButton
 * toggle whether it takes clicks and grey out or restore its label.
 */
package com.jalrevio.safebutton.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.SafeButtonApp;

public class UButton extends FrameLayout {
    public ImageView backgroundImageView;
    public UTextView labelUTextView;

    public UButton(final Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout's views become children of this FrameLayout and
        // findViewById below finds the label.
        inflater.inflate(R.layout.u_button, this, true);

        labelUTextView = findViewById(R.id.customButtonLabel);
    }

    public void lockButton() {
        setClickable(false);
        // Colors come from the application's resources, not from the view's context.
        labelUTextView.setTextColor(SafeButtonApp.getInstance().getResources().getColor( R.color.colorLightGray));
    }

    public void unlockButton() {
        setClickable(true);
        labelUTextView.setTextColor(SafeButtonApp.getInstance().getResources().getColor( R.color.colorDarkBlue));
    }
}
