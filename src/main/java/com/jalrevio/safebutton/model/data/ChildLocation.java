/*
 * One stored location point of a child: row id, timestamp, child id and coordinates.
 */
package com.jalrevio.safebutton.model.data;

public class ChildLocation {

    public Integer RowId;
    public String Timestamp;
    public String ChildId;
    public Double Latitude;
    public Double Longitude;

}
