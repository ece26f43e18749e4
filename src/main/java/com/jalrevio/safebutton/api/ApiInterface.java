/*
 * Declares the backend endpoints from which Retrofit builds ApiClient's proxy. Each is a POST
 * whose relative path is resolved against the base URL. Each request except the image upload
 * carries its request object as a Gson-encoded JSON body. Each method returns an unstarted Call
 * that ApiController enqueues, and the reply is decoded into the matching response type.
 */
package com.jalrevio.safebutton.api;

import com.jalrevio.safebutton.base.BaseRequest;
import com.jalrevio.safebutton.model.api.ActivateClientRequest;
import com.jalrevio.safebutton.model.api.ActivateClientResponse;
import com.jalrevio.safebutton.model.api.CaseRequest;
import com.jalrevio.safebutton.model.api.CaseResponse;
import com.jalrevio.safebutton.model.api.ChatMessageRequest;
import com.jalrevio.safebutton.model.api.ChatMessageResponse;
import com.jalrevio.safebutton.model.api.ConsultationRequest;
import com.jalrevio.safebutton.model.api.ConsultationResponse;
import com.jalrevio.safebutton.model.api.DVersionRequest;
import com.jalrevio.safebutton.model.api.DVersionResponse;
import com.jalrevio.safebutton.model.api.LogoutClientRequest;
import com.jalrevio.safebutton.model.api.LogoutClientResponse;
import com.jalrevio.safebutton.model.api.MessageRequest;
import com.jalrevio.safebutton.model.api.MessageResponse;
import com.jalrevio.safebutton.model.api.PlanRequest;
import com.jalrevio.safebutton.model.api.PlanResponse;
import com.jalrevio.safebutton.model.api.StateRequest;
import com.jalrevio.safebutton.model.api.StateResponse;
import com.jalrevio.safebutton.model.api.UpdateChildRequest;
import com.jalrevio.safebutton.model.api.UpdateChildResponse;
import com.jalrevio.safebutton.model.api.UpdateClientRequest;
import com.jalrevio.safebutton.model.api.UpdateClientResponse;
import com.jalrevio.safebutton.model.api.UploadImageResponse;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ApiInterface {

    @POST("activate-client")
    Call<ActivateClientResponse> activateClient(@Body ActivateClientRequest activateClientRequest);

    /**
     * activate-case and cancel-case share CaseRequest and CaseResponse, so a change to either type
     * affects both endpoints.
     */
    @POST("activate-case")
    Call<CaseResponse> activateCase(@Body CaseRequest activateCaseRequest);

    @POST("create-message")
    Call<ChatMessageResponse> createMessage(@Body ChatMessageRequest createMessageRequest);

    @POST("cancel-case")
    Call<CaseResponse> cancelCase(@Body CaseRequest cancelCaseRequest);

    /**
     * parent-lock and update-child share UpdateChildRequest and UpdateChildResponse; only the path
     * differs.
     */
    @POST("parent-lock")
    Call<UpdateChildResponse> parentLock(@Body UpdateChildRequest parentLockRequest);

    @POST("get-plan")
    Call<PlanResponse> getPlan(@Body PlanRequest planRequest);

    /**
     * The path is sync-state, although the method and its controller wrapper are named sendState.
     */
    @POST("sync-state")
    Call<StateResponse> sendState(@Body StateRequest stateRequest);

    @POST("update-child")
    Call<UpdateChildResponse> updateChild(@Body UpdateChildRequest updateChildRequest);

    @POST("update-client")
    Call<UpdateClientResponse> updateClient(@Body UpdateClientRequest updateClientRequest);

    /**
     * A multipart form: the image part carries the field name and filename set in ApiController,
     * while the BaseRequest goes in a part named "uploadImage", encoded to JSON by the Gson
     * converter.
     */
    @Multipart
    @POST("upload-image")
    Call<UploadImageResponse> uploadImage(@Part MultipartBody.Part imagePart, @Part("uploadImage") BaseRequest baseRequest);

    @POST("get-messages")
    Call<MessageResponse> getMessages(@Body MessageRequest messageRequest);

    /**
     * getDVersion posts to get-version.
     */
    @POST("get-version")
    Call<DVersionResponse> getDVersion(@Body DVersionRequest dVersionRequest);

    @POST("request-consultation")
    Call<ConsultationResponse> requestConsultation(@Body ConsultationRequest consultationRequest);

    @POST("logout-client")
    Call<LogoutClientResponse> logoutClient(@Body LogoutClientRequest logoutClientRequest);
}
