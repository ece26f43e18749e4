/*
 * Client profile record shared between local state and server replies. setStateClient overwrites
 * profile and flag fields from another Client but leaves RowId, DeviceId, PushId, MarkerColor and
 * BatteryPercentage untouched, while the copy constructor carries only Timestamp, PushId and
 * BatteryPercentage. Status and Type checks compare case-insensitively against fixed strings, and
 * the tracking-by-parent checks compare against constants on the ClientService singleton.
 */
package com.jalrevio.safebutton.model.data;

import android.text.TextUtils;

import com.jalrevio.safebutton.service.ClientService;

public class Client {

    public Integer RowId;
    public String Status;
    public String Type;
    public String DeviceId;
    public String FirstName;
    public String LastName;
    public String Patronymic;
    public String ImageUrl;
    public String Birthday;
    public String Email;
    public String PhoneNumber;
    public String City;
    public String Address;
    public String CarModel;
    public String CarPlateNumber;
    public String OperatorPhone;
    public String Timestamp;
    public String PushId;
    public Float MarkerColor;
    public Boolean IsTrackingAvailable;
    public Boolean IsTrackable;
    public String IsTrackableByParent;
    public Integer BatteryPercentage;

    public String ContractorName;
    public String ContractorImageUrl;
    public Boolean IsRegistrationCompleted;
    public Boolean IsServicesExpired;
    public String RegistrationUrl;

    public Boolean IsPlanAvailable;
    public String TowTruckPhone;

    public Client() {

    }

    public Client(Client client) {
        Timestamp = client.Timestamp;
        PushId = client.PushId;
        BatteryPercentage = client.BatteryPercentage;
    }

    /**
     * Same joining as for Child: present parts in last, first, patronymic order, each but
     * Patronymic followed by a space, so a missing Patronymic leaves a trailing space and all
     * parts empty give an empty string.
     */
    public String getFullName() {
        StringBuilder sb = new StringBuilder();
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

    /**
     * References are copied as they are, so a null in stateClient replaces the local value with
     * null rather than keeping it.
     */
    public void setStateClient(Client stateClient) {
        Status = stateClient.Status;
        Type = stateClient.Type;
        FirstName = stateClient.FirstName;
        LastName = stateClient.LastName;
        Patronymic = stateClient.Patronymic;
        Birthday = stateClient.Birthday;
        ImageUrl = stateClient.ImageUrl;
        Email = stateClient.Email;
        PhoneNumber = stateClient.PhoneNumber;
        City = stateClient.City;
        Address = stateClient.Address;
        CarModel = stateClient.CarModel;
        CarPlateNumber = stateClient.CarPlateNumber;
        OperatorPhone = stateClient.OperatorPhone;
        IsTrackable = stateClient.IsTrackable;
        IsTrackingAvailable = stateClient.IsTrackingAvailable;
        IsTrackableByParent = stateClient.IsTrackableByParent;
        Timestamp = stateClient.Timestamp;

        ContractorName = stateClient.ContractorName;
        ContractorImageUrl =  stateClient.ContractorImageUrl;

        IsRegistrationCompleted = stateClient.IsRegistrationCompleted;
        IsServicesExpired = stateClient.IsServicesExpired;
        RegistrationUrl = stateClient.RegistrationUrl;

        IsPlanAvailable = stateClient.IsPlanAvailable;
        TowTruckPhone = stateClient.TowTruckPhone;
    }

    /**
     * Status must be non-null here and in isActivated, or equalsIgnoreCase throws.
     */
    public boolean isNotActivated() {
        return Status.equalsIgnoreCase("NotActivated");
    }

    public boolean isActivated() {
        return Status.equalsIgnoreCase("Activated");
    }

    /**
     * Type must be non-null for this check and the two below.
     */
    public boolean isChildType() {
        return Type.equalsIgnoreCase("Child");
    }

    public boolean isClientType() {
        return Type.equalsIgnoreCase("Client");
    }

    public boolean isParent() {
        return Type.equalsIgnoreCase("Parent");
    }

    public boolean canBeTracked() {
        // Each Boolean unboxes, so any one reached while null throws; short-circuiting means, for
        // example, that IsTrackable false skips the other three flags and moves to the child
        // branch. A child whose parent tracking is on or pending counts as trackable even with
        // IsTrackable false.
        return (IsTrackable && IsTrackingAvailable && IsRegistrationCompleted && !IsServicesExpired) ||
                (isChildType() && (isTrackableByParentOn() || isTrackableByParentPending()));
    }

    public boolean isTrackableByParentOn() {
        // IsTrackableByParent is a string state, not a Boolean, and must be non-null for these
        // three checks.
        return IsTrackableByParent.equalsIgnoreCase(ClientService.getInstance().TRACKABLE_BY_PARENT_IS_ON);
    }

    public boolean isTrackableByParentOff() {
        return IsTrackableByParent.equalsIgnoreCase(ClientService.getInstance().TRACKABLE_BY_PARENT_IS_OFF);
    }

    public boolean isTrackableByParentPending() {
        return IsTrackableByParent.equalsIgnoreCase(ClientService.getInstance().TRACKABLE_BY_PARENT_IS_PENDING);
    }

}
