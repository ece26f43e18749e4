/*
 * Child record used for map display and status checks, with two partial-copy constructors. The
 * single-argument one builds a history query: ChildLocationService supplies the start timestamp
 * for that child and the end is the current UTC time. The two-argument one carries only ChildId
 * and a new Status. Status checks compare case-insensitively against constants held by the
 * ChildService singleton.
 */
package com.jalrevio.safebutton.model.data;

import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.jalrevio.safebutton.SafeButtonApp;
import com.jalrevio.safebutton.service.ChildLocationService;
import com.jalrevio.safebutton.service.ChildService;
import com.jalrevio.safebutton.utils.helpers.TimeHelper;

public class Child {

    public Integer RowId;
    public String Timestamp;
    public String ChildId;
    public String FirstName;
    public String LastName;
    public String Patronymic;
    public String ImageUrl;
    public String PhoneNumber;
    public Integer BatteryPercentage;
    public Double Latitude;
    public Double Longitude;
    public String LocationTimestamp;
    public String Status;
    public Float MarkerColor;

    public String HistoryStartTimestamp;
    public String HistoryEndTimestamp;

    public Child() {

    }

    public Child(Child Child) {
        this.ChildId = Child.ChildId;
        this.Timestamp = Child.Timestamp;
        this.HistoryStartTimestamp = ChildLocationService.getInstance().getHistoryStartTimestamp(Child.ChildId);
        this.HistoryEndTimestamp = TimeHelper.getCurrentUTCTimestamp();
    }

    public Child(Child Child, String Status) {
        this.ChildId = Child.ChildId;
        this.Status = Status;
    }

    public String getBatteryPercentageAsString() {
        StringBuilder sb = new StringBuilder();
        // BatteryPercentage must be non-null because it auto-unboxes here; a negative value such
        // as -1 shows the app's no-value text instead of a percentage, while 0 gives "0%".
        if (BatteryPercentage >= 0) {
            sb.append(BatteryPercentage).append("%");
        } else {
            sb.append(SafeButtonApp.getInstance().getNoValue());
        }
        return sb.toString();
    }

    public String getFullName() {
        StringBuilder sb = new StringBuilder();
        // Each present part is followed by a space except Patronymic, so LastName "Last" and
        // FirstName "First" with no Patronymic yield "Last First " with a trailing space.
        if (!TextUtils.isEmpty(LastName)) {
            sb.append(LastName).append(" ");
        }
        if (!TextUtils.isEmpty(FirstName)) {
            sb.append(FirstName).append(" ");
        }
        if (!TextUtils.isEmpty(Patronymic)) {
            sb.append(Patronymic);
        }
        return sb.toString();
    }

    public LatLng getLatLng() {
        // Both coordinates must be non-null, as they unbox to the double arguments of LatLng.
        return new LatLng(Latitude, Longitude);
    }

    public boolean isActive() {
        // Status must be non-null for this and the three checks below.
        return Status.equalsIgnoreCase(ChildService.getInstance().IS_ACTIVE);
    }

    public boolean isDisabled() {
        return Status.equalsIgnoreCase(ChildService.getInstance().IS_DISABLED);
    }

    public boolean isLockRequested() {
        return Status.equalsIgnoreCase(ChildService.getInstance().IS_LOCK_REQUESTED);
    }

    public boolean isLocked() {
        return Status.equalsIgnoreCase(ChildService.getInstance().IS_LOCKED);
    }

}
