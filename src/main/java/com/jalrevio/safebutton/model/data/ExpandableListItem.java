/*
 * List item holding an icon title that defaults to empty and an icon resource id that defaults to
 * -1.
 */
package com.jalrevio.safebutton.model.data;

public class ExpandableListItem {

    public String IconTitle = "";
    public int IconResId = -1;

}
