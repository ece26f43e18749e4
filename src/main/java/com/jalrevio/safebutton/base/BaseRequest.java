/*
 * Request base that stamps the device id from AppDataHelper and a fixed version value on each new
 * instance.
 */
package com.jalrevio.safebutton.base;

import com.jalrevio.safebutton.utils.helpers.AppDataHelper;

public class BaseRequest {

    private String DeviceId;
    private Integer Version;

    public BaseRequest() {
        this.DeviceId = AppDataHelper.getDeviceId();
        this.Version = 5000208;
    }
}
