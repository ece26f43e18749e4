/*
 * Configurable popup dialog: setters record header, body, footer and close-button options, and
 * onCreateView reads them once to fill a standard layout, or inflates a caller-supplied layout
 * instead and skips all of that. After the view exists, onViewCreated takes the window's Dialog,
 * makes its background transparent and reports the opening to the optional listener. Footer clicks
 * go through confirmClickNotify, which tells the listener and closes; closeDialog dismisses and
 * reports onDialogClosed. Settings must be made before the view is created, since they are not
 * read again.
 */
package com.jalrevio.safebutton.base;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.SafeButtonApp;
import com.jalrevio.safebutton.utils.UTextView;

public class BaseDialog extends DialogFragment {

    /**
     * Non-empty text here is written into the body text view after any body resource, so it
     * replaces that resource's text.
     */
    protected String bodyText = "";

    private int headerTextResId = 0;
    private boolean canShowFooterText = false;
    private int footerTextResId;
    private String footerText;
    private int bodyTextResId = 0;
    private boolean isCloseBtnAvailable = false;

    protected Dialog dialog;
    protected View dialogView;

    private boolean isBodyAvailable = false;
    protected FrameLayout bodyContainer;
    private int customContentResId = 0;

    private UTextView headerTextView, footerTextView, bodyTextView;

    private SBBaseDialogInterface listener;

    private String dialogTag;

    private ImageView closeBtn;
    private ConstraintLayout headerContainer, footerContainer;

    protected FragmentManager childFragmentManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        childFragmentManager = getChildFragmentManager();

        // A non-zero custom layout wins over every other setting: header, footer, body and close
        // button are not set up, and bodyContainer is not assigned on that path.
        if (customContentResId == 0) {
            dialogView = inflater.inflate(R.layout.fragment_base_dialog, null);

            //if close button is enabled
            if (isCloseBtnAvailable) {
                closeBtn = dialogView.findViewById(R.id.baseDialogCloseBtn);
                closeBtn.setVisibility(View.VISIBLE);
                closeBtn.setClickable(true);
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeDialog();
                    }
                });
            }

            //set header text
            if (headerTextResId > 0) {
                headerContainer = dialogView.findViewById(R.id.baseDialogHeaderContainer);
                headerTextView = dialogView.findViewById(R.id.baseDialogHeaderText);
                headerTextView.setTextResourceId(headerTextResId);
                headerTextView.resetText();
                headerTextView.setVisibility(View.VISIBLE);
            }

            //set footer text
            if (canShowFooterText) {
                footerContainer = dialogView.findViewById(R.id.baseDialogFooterContainer);
                footerTextView = dialogView.findViewById(R.id.baseDialogFooterText);

                // The resource id takes precedence over the literal string: setFooterText(0, "OK")
                // shows OK, while a positive id loads that resource and the string is not used
                // here.
                if (footerTextResId > 0) {
                    footerTextView.setTextResourceId(footerTextResId);
                    footerTextView.resetText();
                } else if (footerText != null) {
                    footerTextView.setText(footerText);
                }
                footerTextView.setVisibility(View.VISIBLE);
                // The footer text also serves as the confirm button.
                footerTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmClickNotify();
                    }
                });
            }

            //overwrite default body container vg
            bodyContainer = dialogView.findViewById(R.id.baseDialogBodyContainer);

            //if body text set exist
            if (bodyTextResId > 0) {
                bodyTextView = dialogView.findViewById(R.id.baseDialogBodyText);
                bodyTextView.setTextResourceId(bodyTextResId);
                bodyTextView.resetText();
                bodyTextView.setVisibility(View.VISIBLE);
            }

            //if there will be custom body
            if (isBodyAvailable) {
                bodyContainer = dialogView.findViewById(R.id.baseDialogBodyContainer);
                bodyContainer.setVisibility(View.VISIBLE);
            }

            if (bodyText.length() > 0) {
                bodyTextView = dialogView.findViewById(R.id.baseDialogBodyText);
                bodyTextView.setText(bodyText);
            }
        } else {
            dialogView = inflater.inflate(customContentResId, null);
        }
        return dialogView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        dialog = getDialog();
        if (dialog != null) {
            // A transparent window background lets the layout's own shape show, and touches
            // outside the dialog do not cancel it.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.dialog.setCanceledOnTouchOutside(false);
        }

        if (listener != null) {
            listener.onDialogOpened();
        }
    }

    /**
     * Commits the add transaction allowing state loss, so showing after the activity has saved its
     * state does not throw; any IllegalStateException from the transaction is printed and
     * swallowed.
     */
    @Override
    public void show(FragmentManager manager, String tag) {

        //make a manual transaction
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Notifies onConfirmClick and then closes; with no listener set, the click does nothing and
     * the dialog stays open.
     */
    protected void confirmClickNotify() {
        if (listener != null) {
            listener.onConfirmClick();
            closeDialog();
        }
    }

    /**
     * Does nothing before onViewCreated has captured the Dialog; otherwise it dismisses first and
     * then reports onDialogClosed.
     */
    public void closeDialog() {
        if (dialog != null) {
            dialog.dismiss();

            if (listener != null) {
                listener.onDialogClosed();
            }
        }
    }

    public String getSBTag() {
        return dialogTag;
    }

    public void setListener(SBBaseDialogInterface listener) {
        this.listener = listener;
    }

    public void setSBTag(String sbDialogTag) {
        this.dialogTag = sbDialogTag;
    }

    public void setHeaderResId(int headerTextResId) {
        this.headerTextResId = headerTextResId;
    }

    public void setBodyResId(int bodyTextResId) {
        this.bodyTextResId = bodyTextResId;
    }

    public void setBodyText(String bodyText) {
        this.bodyText = bodyText;
    }

    /**
     * Turns the footer on; a positive resource id is also resolved at once into footerText through
     * the application resources, so footerText holds that string after this call.
     */
    public void setFooterText(int footerTextResId, String footerText) {
        canShowFooterText = true;
        this.footerTextResId = footerTextResId;
        this.footerText = footerText;

        if (footerTextResId > 0) {
            this.footerText = SafeButtonApp.getInstance().getResources().getString(footerTextResId);
        }
    }

    public void setCloseBtnAvailability(boolean closeBtnAvailability) {
        isCloseBtnAvailable = closeBtnAvailability;
    }

    public void setCustomContentResId(int layoutResId) {
        customContentResId = layoutResId;
    }

    /**
     * Callbacks for the dialog's life: opened after the view is created, closed after closeDialog
     * dismisses, and confirm on a footer click.
     */
    public interface SBBaseDialogInterface {
        void onDialogOpened();
        void onDialogClosed();
        void onConfirmClick();
    }
}
