/*
 * Dialog with the upload-image header, a pending-upload footer and a close button.
 */
package com.jalrevio.safebutton.ui.client;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.base.BaseDialog;

public class UploadImageDialog extends BaseDialog {
    /**
     * Header, footer and close button are configured before super.onCreateView builds dialogView;
     * the super result is dropped and dialogView returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHeaderResId(R.string.upload_image);
        setFooterText(R.string.upload_image_pending, null);

        setCloseBtnAvailability(true);

        super.onCreateView(inflater, container, savedInstanceState);

        return dialogView;
    }

    /**
     * closeDialog runs before the base class's own view teardown.
     */
    @Override
    public void onDestroyView() {
        closeDialog();

        super.onDestroyView();
    }
}
