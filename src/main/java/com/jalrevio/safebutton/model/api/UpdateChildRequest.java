/*
 * Request wrapping the child list passed to its constructor; the list reference is stored as
 * given, not copied.
 */
package com.jalrevio.safebutton.model.api;

import com.jalrevio.safebutton.base.BaseRequest;
import com.jalrevio.safebutton.model.data.Child;

import java.util.List;

public class UpdateChildRequest extends BaseRequest {

    public List<Child> ChildList;

    public UpdateChildRequest(List<Child> ChildList) {
        this.ChildList = ChildList;
    }

}
