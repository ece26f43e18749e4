/*
 * Base Retrofit callback that checks every reply before a subclass acts on it. onResponse stores
 * in responseIsValid whether the body exists and reports isMine(). A refused reply, or a failure
 * other than a timeout, raises the request-refused dialog on the current BaseActivity if one is
 * showing. Subclasses call super first, then read responseIsValid.
 */
package com.jalrevio.safebutton.api;

import com.jalrevio.safebutton.SafeButtonApp;
import com.jalrevio.safebutton.base.BaseActivity;
import com.jalrevio.safebutton.base.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiCallback<T> implements Callback<T> {
    protected boolean responseIsValid = true;
    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // A null body, which Retrofit gives for non-2xx replies, counts as refused; the cast needs
        // T to be a BaseResponse subtype.
        this.responseIsValid = (response.body() != null) && (((BaseResponse)response.body()).isMine());
        if(!responseIsValid) {
            showRequestRefusedDialog();
        }
    }
    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // timeouts are not reported to the user
        if(!"timeout".equals(t.getMessage())) {
            showRequestRefusedDialog();
        }
    }

    private void showRequestRefusedDialog() {
        BaseActivity currentBaseActivity = SafeButtonApp.getInstance().getCurrentBaseActivity();
        if(currentBaseActivity != null) {
            currentBaseActivity.showRequestRefusedDialog();
        }
    }
}
