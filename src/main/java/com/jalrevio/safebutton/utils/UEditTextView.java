/*
 * Edit text whose hint comes from a string resource named in XML or set by id, resolved through
 * LanguageHelper's resources each time resetText is called.
 */
package com.jalrevio.safebutton.utils;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.SafeButtonApp;
import com.jalrevio.safebutton.utils.helpers.LanguageHelper;

public class UEditTextView extends AppCompatEditText {
    private String hintResourceName = "";
    private int hintResourceId = 0;

    public UEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Reads the UTextView styleable; index 0 holds the name of the hint string resource, and
        // the name becomes null when the attribute is absent.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.UTextView,0,0);

        try {
            hintResourceName = a.getString(0);
        } finally {
            // Recycling in finally returns the TypedArray even if reading fails.
            a.recycle();
        }
    }

    public void setHintResourceId (int id){
        // Ids of zero or less are ignored and the previous id stays.
        if (id > 0) {
            hintResourceId = id;
        }
    }

    public void resetText() {
        Resources resources = LanguageHelper.getResources();

        // A name, when present, overrides any id from setHintResourceId; getIdentifier returns 0
        // for a name with no matching string, which leaves the hint unset.
        if (!TextUtils.isEmpty(hintResourceName) && SafeButtonApp.getInstance()!=null)
            hintResourceId = resources.getIdentifier(hintResourceName, "string", SafeButtonApp.getInstance().getPackageName());

        // Without a name or a positive id there is no hint to set.
        if (hintResourceId > 0)
            setHint(resources.getString(hintResourceId));
    }
}
