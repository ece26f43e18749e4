package com.jalrevio.safebutton.utils;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.utils.helpers.LanguageHelper;

/**
 * A text view whose text can be set again in the current language, either from a string resource
 * name given in XML or from a resource id set in code.
 */
public class UTextView extends AppCompatTextView {
    /**
     * Defaults to empty. getString gives null when the attribute is absent, and TextUtils.isEmpty
     * covers both cases.
     */
    private String textResourceName = "";
    private int textResourceId = 0;

    public UTextView(Context context) {
        super(context);
    }

    public UTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Index 0 of the UTextView styleable is the text resource name, as in UEditTextView.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.UTextView, 0, 0);

        try {
            textResourceName = a.getString(0);
        } finally {
            a.recycle();
        }

        if (!TextUtils.isEmpty(textResourceName)) {
            // textResourceId is still 0 here, so the XML name decides the text.
            resetText();
        }
    }

    public void setTextResourceId(int id) {
        textResourceId = id;
    }

    /**
     * An id set in code takes precedence over the name from XML. Without either, the text is left
     * as it is.
     */
    public void resetText() {
        // Uses the saved language, not the configuration of this view's context.
        Resources resources = LanguageHelper.getResources();
        int id = textResourceId;

        if (id == 0 && !TextUtils.isEmpty(textResourceName)) {
            // getIdentifier returns 0 for an unknown name. The text then stays as it is.
            id = resources.getIdentifier(textResourceName, "string", getContext().getPackageName());
        }

        if (id != 0) {
            setText(resources.getString(id));
        }
    }
}
