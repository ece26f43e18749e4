/*
 * Shows a full-screen layout with three buttons and forwards each tap to the listener given
 * through setListener, which must be an SBImgGetDialogInterface. Apart from that listener, the
 * dialog keeps no state of its own.
 */
package com.jalrevio.safebutton.ui.client;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.base.BaseDialog;
import com.jalrevio.safebutton.base.BaseFullscreenDialog;

/**
 * Full-screen dialog that lets the client take a photo or choose one from the gallery.
 */
public class GetImageDialog extends BaseFullscreenDialog {

    /**
     * Same object as the base class listener, kept under the narrower type so the extra callbacks
     * can be called without casting on each tap.
     */
    private SBImgGetDialogInterface imgGetListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is DialogFragment.STYLE_NORMAL, and the theme supplies the full-screen
        // appearance.
        setStyle(0, R.style.FullScreenDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_get_image, container, false);

        contentView.findViewById(R.id.getImageCreateBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setListener must have been called before any button is tapped, otherwise
                // imgGetListener is null here and in the two handlers below.
                imgGetListener.onCreateImgClick();
            }
        });

        contentView.findViewById(R.id.getImagePickBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgGetListener.onPickImgClick();
            }
        });

        // The presenter closes the dialog on confirm.
        contentView.findViewById(R.id.getImageCancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgGetListener.onConfirmClick();
            }
        });

        return contentView;
    }

    /**
     * The listener must implement SBImgGetDialogInterface, otherwise the cast throws
     * ClassCastException.
     */
    @Override
    public void setListener(BaseDialog.SBBaseDialogInterface listener) {
        super.setListener(listener);
        // The base class keeps its own copy through super, so SBBaseDialogInterface callbacks made
        // there keep working.
        this.imgGetListener = (SBImgGetDialogInterface) listener;
    }

    public interface SBImgGetDialogInterface extends BaseDialog.SBBaseDialogInterface {
        void onCreateImgClick();
        void onPickImgClick();
    }
}
