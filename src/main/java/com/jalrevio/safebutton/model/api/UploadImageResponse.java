/*
 * Response carrying the URL string of an uploaded image.
 */
package com.jalrevio.safebutton.model.api;

import com.jalrevio.safebutton.base.BaseResponse;

public class UploadImageResponse extends BaseResponse {

    public String ImageUrl;

    public UploadImageResponse() {

    }

}
