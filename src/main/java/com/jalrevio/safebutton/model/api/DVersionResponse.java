/*
 * Response carrying a DVersion object in its Version field, null until assigned.
 */
package com.jalrevio.safebutton.model.api;

import com.jalrevio.safebutton.base.BaseResponse;
import com.jalrevio.safebutton.model.data.DVersion;

public class DVersionResponse extends BaseResponse {

    public DVersion Version;

    public DVersionResponse() {

    }

}
