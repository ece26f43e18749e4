/*
 * A child's id together with its location history as a list of ClientLocation entries.
 */
package com.jalrevio.safebutton.model.data;

import java.util.List;

public class ChildTracking {

    public String ChildId;
    public List<ClientLocation> ClientLocationHistory;

}
