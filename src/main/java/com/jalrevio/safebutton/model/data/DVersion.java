/*
 * Holder of a version number and an Immediate flag that defaults to false.
 */
package com.jalrevio.safebutton.model.data;

public class DVersion {

    public Integer Version;
    public boolean Immediate;

}
