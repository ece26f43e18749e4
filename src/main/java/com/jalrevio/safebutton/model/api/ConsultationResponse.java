/*
 * Response whose one own field is a boolean consultation-request result, false by default.
 */
package com.jalrevio.safebutton.model.api;

import com.jalrevio.safebutton.base.BaseResponse;

public class ConsultationResponse extends BaseResponse {

    public boolean RequestConsultationResult;

    public ConsultationResponse() {

    }

}
