/*
 * Pair of a child id and a status string, with no behaviour of its own.
 */
package com.jalrevio.safebutton.model.data;

public class ChildStatus {

    public String ChildId;
    public String Status;

}
