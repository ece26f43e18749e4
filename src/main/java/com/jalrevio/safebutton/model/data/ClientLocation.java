/*
 * Location fix with coordinates, type, status, source, case link and timestamp; the copy
 * constructor copies every field except RowId, which stays null in the copy.
 */
package com.jalrevio.safebutton.model.data;

public class ClientLocation {

    public Integer RowId;
    public Double Latitude;
    public Double Longitude;
    public String Type;
    public String Status;
    public String Source;
    public String CaseId;
    public String Timestamp;

    public ClientLocation() {

    }

    public ClientLocation(ClientLocation clientLocation) {
        this.Latitude = clientLocation.Latitude;
        this.Longitude = clientLocation.Longitude;
        this.Type = clientLocation.Type;
        this.Status = clientLocation.Status;
        this.Source = clientLocation.Source;
        this.CaseId = clientLocation.CaseId;
        this.Timestamp = clientLocation.Timestamp;
    }

}
