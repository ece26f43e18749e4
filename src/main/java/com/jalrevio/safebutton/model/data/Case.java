/*
 * Case record with status checks over its Status string; its copy constructor carries only the
 * value derived by getTimestamp, so a copy of a case that is not open or processing gets the time
 * of copying.
 */
package com.jalrevio.safebutton.model.data;

import android.text.TextUtils;

import com.jalrevio.safebutton.utils.helpers.TimeHelper;

public class Case {

    public Integer RowId;
    public String CaseId;
    public String ContractorId;
    public String GbrCarModel;
    public String GbrCarColor;
    public String GbrCarPlateNumber;
    public Double GbrLatitude;
    public Double GbrLongitude;
    public String Type;
    public String Status;
    public Integer TimerInMinutes;
    public String TimerStartedAt;
    public String Timestamp;

    public Case() {

    }

    public Case(Case sbCase) {
        this.Timestamp = sbCase.getTimestamp();
    }

    /**
     * An open or processing case keeps its own Timestamp; any other status, or none, reports the
     * current UTC time instead.
     */
    public String getTimestamp() {
        return hasStatus() && isOpenedOrProcessing() ? Timestamp : TimeHelper.getCurrentUTCTimestamp();
    }

    /**
     * Status must be non-null for this and the two checks below, which compare case-insensitively
     * and throw on null; getTimestamp guards with hasStatus first for that reason.
     */
    public boolean isDisabled() {
        return Status.equalsIgnoreCase("Disabled");
    }

    public boolean isOpened() {
        return Status.equalsIgnoreCase("Opened");
    }

    public boolean isProcessing() {
        return Status.equalsIgnoreCase("Processing");
    }

    public boolean isOpenedOrProcessing() {
        return isOpened() || isProcessing();
    }

    public boolean hasId() {
        return !TextUtils.isEmpty(CaseId);
    }

    public boolean hasStatus() {
        return !TextUtils.isEmpty(Status);
    }

}
