/*
 * Response base whose isMine compares its DeviceId with the local one ignoring case; a null
 * DeviceId gives false.
 */
package com.jalrevio.safebutton.base;

import com.jalrevio.safebutton.utils.helpers.AppDataHelper;

public class BaseResponse {

    public String DeviceId;
    public int ErrorCode;
    public String ErrorMessage;

    public BaseResponse() {
    }

    public boolean isMine() {
        return AppDataHelper.getDeviceId().equalsIgnoreCase(DeviceId);
    }
}
