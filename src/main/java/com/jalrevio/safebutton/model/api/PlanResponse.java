/*
 * Response holding one Plan object, null until a value is assigned.
 */
package com.jalrevio.safebutton.model.api;

import com.jalrevio.safebutton.base.BaseResponse;
import com.jalrevio.safebutton.model.data.Plan;

public class PlanResponse extends BaseResponse {

    public Plan Plan;

    public PlanResponse() {

    }

}
