/*
 * Wraps each backend endpoint in a method that sends the request only when NetworkHelper reports a
 * network, and otherwise returns without ever calling the listener. Each operation keeps its
 * caller's listener in its own field. A later call of the same operation therefore replaces the
 * listener that an earlier, still pending reply will reach. Replies pass through ApiCallback
 * first, so listeners hear only valid replies, while refusals and failures surface as dialogs on
 * the current BaseActivity. sendState also records reply and failure times in StateService and
 * shows or hides the tech-info dialog.
 */
package com.jalrevio.safebutton.api;

import android.view.View;

import com.jalrevio.safebutton.SafeButtonApp;
import com.jalrevio.safebutton.base.BaseActivity;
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
import com.jalrevio.safebutton.model.data.Case;
import com.jalrevio.safebutton.model.data.ChatMessage;
import com.jalrevio.safebutton.model.data.Child;
import com.jalrevio.safebutton.model.data.Client;
import com.jalrevio.safebutton.model.data.DVersion;
import com.jalrevio.safebutton.model.data.Message;
import com.jalrevio.safebutton.model.data.Plan;
import com.jalrevio.safebutton.service.CaseService;
import com.jalrevio.safebutton.service.StateService;
import com.jalrevio.safebutton.utils.helpers.NetworkHelper;
import com.jalrevio.safebutton.utils.helpers.TimeHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class ApiController {

    private static ApiController apiController;

    private ApiController() {

    }

    /**
     * Lazily creates the one shared controller; all listener fields below live on this instance,
     * so every caller shares them.
     */
    public static ApiController getInstance() {
        if(apiController == null) {
            apiController = new ApiController();
        }
        return apiController;
    }

    ///
    // activateClient
    ///

    public interface ActivateClientInterface {
        void onActivateClientResult(boolean success);
    }

    /**
     * Holds the listener from the latest activateClient call made while online; it is read when
     * the reply arrives, not when the request was sent.
     */
    private ActivateClientInterface activateClientListener;

    /**
     * Sends the activation code and passes the reply's boolean ActivateClientResult to the
     * listener; offline, nothing is sent and the listener is not called.
     */
    public void activateClient(ActivateClientInterface listener, String activationCode) {
        if (NetworkHelper.getInstance().getIsNetworkAvailable()) {
            ApiController.this.activateClientListener = listener;

            ActivateClientRequest activateClientRequest = new ActivateClientRequest(activationCode);
            Call<ActivateClientResponse> activateClientCall = ApiClient.getInstance().activateClient(activateClientRequest);
            activateClientCall.enqueue(new ApiCallback<ActivateClientResponse>() {
                @Override
                public void onResponse(Call<ActivateClientResponse> call, Response<ActivateClientResponse> response) {
                    super.onResponse(call, response);
                    if (responseIsValid) {
                        if (activateClientListener != null) {
                            // The body is non-null here because responseIsValid is true only when
                            // a body exists.
                            activateClientListener.onActivateClientResult(response.body().ActivateClientResult);
                        }
                    }
                }
            });
        }
    }

    ///
    // activateCase
    ///

    public interface ActivateCaseInterface {
        /**
         * errorCode and caseToActivate are copied straight from the reply's ErrorCode and Case
         * fields.
         */
        void onActivateCaseResult(int errorCode, Case caseToActivate);
    }

    private ActivateCaseInterface activateCaseListener;

    /**
     * The caller supplies only activateType and timerValue; CaseService turns them into the
     * request body, and this method relays the reply.
     */
    public void activateCase(ActivateCaseInterface listener, String activateType, int timerValue) {
        if (NetworkHelper.getInstance().getIsNetworkAvailable()) {
            ApiController.this.activateCaseListener = listener;

            // Built after the network check, so CaseService is not consulted while offline.
            CaseRequest caseToActivateRequest = CaseService.getInstance().getCaseToActivate(activateType, timerValue);
            Call<CaseResponse> activateCaseCall = ApiClient.getInstance().activateCase(caseToActivateRequest);
            activateCaseCall.enqueue(new ApiCallback<CaseResponse>() {
                @Override
                public void onResponse(Call<CaseResponse> call, Response<CaseResponse> response) {
                    super.onResponse(call, response);
                    if (responseIsValid) {
                        if (activateCaseListener != null) {
                            activateCaseListener.onActivateCaseResult(response.body().ErrorCode, response.body().Case);
                        }
                    }
                }
            });
        }
    }

    ///
    // cancelCase
    ///

    public interface CancelCaseInterface {
        /**
         * Receives the Case object that the server returns for the cancel request.
         */
        void onCancelCaseResult(Case caseToCancel);
    }

    private CancelCaseInterface cancelCaseListener;

    public void cancelCase(CancelCaseInterface listener) {
        if (NetworkHelper.getInstance().getIsNetworkAvailable()) {
            ApiController.this.cancelCaseListener = listener;

            // CaseService decides which case is cancelled; the caller passes no case of its own.
            CaseRequest caseToCancelRequest = CaseService.getInstance().getCaseToCancel();
            Call<CaseResponse> cancelCaseCall = ApiClient.getInstance().cancelCase(caseToCancelRequest);
            cancelCaseCall.enqueue(new ApiCallback<CaseResponse>() {
                @Override
                public void onResponse(Call<CaseResponse> call, Response<CaseResponse> response) {
                    super.onResponse(call, response);
                    if (responseIsValid) {
                        if (cancelCaseListener != null) {
                            cancelCaseListener.onCancelCaseResult(response.body().Case);
                        }
                    }
                }
            });
        }
    }

    ///
    // createMessage
    ///

    public interface CreateMessageInterface {
        void onCreateMessageResult(ChatMessage messageToCreate);
    }

    private CreateMessageInterface createMessageListener;

    /**
     * Unlike the case calls, the caller builds the ChatMessageRequest, and the ChatMessage from
     * the reply is handed back.
     */
    public void createMessage(CreateMessageInterface listener, ChatMessageRequest messageToCreateRequest) {
        if (NetworkHelper.getInstance().getIsNetworkAvailable()) {
            ApiController.this.createMessageListener = listener;

            Call<ChatMessageResponse> createMessageCall = ApiClient.getInstance().createMessage(messageToCreateRequest);
            createMessageCall.enqueue(new ApiCallback<ChatMessageResponse>() {
                @Override
                public void onResponse(Call<ChatMessageResponse> call, Response<ChatMessageResponse> response) {
                    super.onResponse(call, response);
                    if (responseIsValid) {
                        if (createMessageListener != null) {
                            createMessageListener.onCreateMessageResult(response.body().ChatMessage);
                        }
                    }
                }
            });
        }
    }

    ///
    // parentLock
    ///

    public interface ParentLockInterface {
        void onParentLockResult(boolean success);
    }

    private ParentLockInterface parentLockListener;

    /**
     * Wraps the child list in an UpdateChildRequest and reports UpdateChildResult; updateChild
     * does the same against a different endpoint.
     */
    public void parentLock(ParentLockInterface listener, List<Child> parentLockChildList) {
        if (NetworkHelper.getInstance().getIsNetworkAvailable()) {
            ApiController.this.parentLockListener = listener;

            UpdateChildRequest parentLockRequest = new UpdateChildRequest(parentLockChildList);
            Call<UpdateChildResponse> parentLockCall = ApiClient.getInstance().parentLock(parentLockRequest);
            parentLockCall.enqueue(new ApiCallback<UpdateChildResponse>() {
                @Override
                public void onResponse(Call<UpdateChildResponse> call, Response<UpdateChildResponse> response) {
                    super.onResponse(call, response);
                    if (responseIsValid) {
                        if (parentLockListener != null) {
                            parentLockListener.onParentLockResult(response.body().UpdateChildResult);
                        }
                    }
                }
            });
        }
    }

    ///
    // getPlan
    ///

    public interface PlanInterface {
        void onPlanRequestResult(Plan serverPlan);
    }

    private PlanInterface planListener;

    /**
     * planRequest is sent exactly as given, and the Plan from a valid reply goes to planListener.
     */
    public void getPlan(PlanInterface listener, PlanRequest planRequest) {
        if (NetworkHelper.getInstance().getIsNetworkAvailable()) {
            ApiController.this.planListener = listener;

            Call<PlanResponse> planCall = ApiClient.getInstance().getPlan(planRequest);
            planCall.enqueue(new ApiCallback<PlanResponse>() {
                @Override
                public void onResponse(Call<PlanResponse> call, Response<PlanResponse> response) {
                    super.onResponse(call, response);
                    if (responseIsValid) {
                        if (planListener != null) {
                            planListener.onPlanRequestResult(response.body().Plan);
                        }
                    }
                }
            });
        }
    }

    ///
    // messages
    ///

    public interface MessageInterface {
        void onMessageRequestResult(ArrayList<Message> serverMessageList);
    }

    private MessageInterface messageListener;

    /**
     * Sends the caller's MessageRequest and hands the reply's Messages list to the listener
     * unchanged.
     */
    public void getMessages(MessageInterface listener, MessageRequest messageRequest) {
        if (NetworkHelper.getInstance().getIsNetworkAvailable()) {
            ApiController.this.messageListener = listener;

            Call<MessageResponse> messageCall = ApiClient.getInstance().getMessages(messageRequest);
            messageCall.enqueue(new ApiCallback<MessageResponse>() {
                @Override
                public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
                    super.onResponse(call, response);
                    if (responseIsValid) {
                        if (messageListener != null) {
                            messageListener.onMessageRequestResult(response.body().Messages);
                        }
                    }
                }
            });
        }
    }

    ///
    // requestConsultation
    ///

    public interface RequestConsultationInterface {
        void onRequestConsultationResult(boolean success);
    }

    private RequestConsultationInterface requestConsultationListener;

    /**
     * The boolean RequestConsultationResult from the reply is the only value the listener gets.
     */
    public void requestConsultation(RequestConsultationInterface listener, ConsultationRequest requestConsultationRequest) {
        if (NetworkHelper.getInstance().getIsNetworkAvailable()) {
            ApiController.this.requestConsultationListener = listener;

            Call<ConsultationResponse> requestConsultationCall = ApiClient.getInstance().requestConsultation(requestConsultationRequest);
            requestConsultationCall.enqueue(new ApiCallback<ConsultationResponse>() {
                @Override
                public void onResponse(Call<ConsultationResponse> call, Response<ConsultationResponse> response) {
                    super.onResponse(call, response);
                    if (responseIsValid) {
                        if (requestConsultationListener != null) {
                            requestConsultationListener.onRequestConsultationResult(response.body().RequestConsultationResult);
                        }
                    }
                }
            });
        }
    }

    ///
    // sendState
    ///

    public interface SendStateInterface {
        /**
         * Gets the whole StateResponse rather than one field, so the caller can read all of it.
         */
        void onSendStateResult(StateResponse response);
    }

    private SendStateInterface sendStateListener;

    /**
     * Sends the current state and records outcome times in StateService; unlike the other calls,
     * it also overrides onFailure.
     */
    public void sendState(SendStateInterface listener) {
        if (NetworkHelper.getInstance().getIsNetworkAvailable()) {
            ApiController.this.sendStateListener = listener;

            // The payload is taken from StateService at send time, not when the reply arrives.
            StateRequest stateToSendRequest = StateService.getInstance().getStateRequest();
            Call<StateResponse> sendStateCall = ApiClient.getInstance().sendState(stateToSendRequest);
            sendStateCall.enqueue(new ApiCallback<StateResponse>() {
                @Override
                public void onResponse(Call<StateResponse> call, Response<StateResponse> response) {
                    super.onResponse(call, response);
                    if (responseIsValid) {
                        if (sendStateListener != null) {
                            sendStateListener.onSendStateResult(response.body());
                        }
                    }
                    // This runs after every reply, valid or refused, because it sits outside the
                    // responseIsValid check; only failures skip it.
                    StateService.getInstance().sendStateResponseTimestamp = TimeHelper.getCurrentUTCTimestamp();
                }
                @Override
                public void onFailure(Call<StateResponse> call, Throwable t) {
                    // super first shows the refused dialog unless the failure message is
                    // "timeout"; the tech-info dialog is then set independently of that.
                    super.onFailure(call, t);
                    // showTechInfoDialog
                    int techInfoDialogState;
                    String sendStateFailureTimestamp;
                    // If StateService judges the send-state request timed out, the dialog is made
                    // visible and the stored failure time is reset to an empty string. Otherwise
                    // the dialog is hidden and the current UTC timestamp is recorded.
                    if(StateService.getInstance().isSendStateRequestTimedOut()) {
                        techInfoDialogState = View.VISIBLE;
                        sendStateFailureTimestamp = "";
                    } else {
                        techInfoDialogState = View.GONE;
                        sendStateFailureTimestamp = TimeHelper.getCurrentUTCTimestamp();
                    }
                    changeTechInfoDialogStateTo(techInfoDialogState);
                    // Both branches above assign this value, so every failure overwrites the
                    // previous failure time.
                    StateService.getInstance().sendStateFailureTimestamp = sendStateFailureTimestamp;
                }
            });
        }
    }

    ///
    // updateChild
    ///

    public interface UpdateChildInterface {
        void onUpdateChildResult(boolean success);
    }

    private UpdateChildInterface updateChildListener;

    /**
     * Same flow as parentLock, but posted to update-child and reported through
     * updateChildListener.
     */
    public void updateChild(UpdateChildInterface listener, List<Child> updateChildList) {
        if (NetworkHelper.getInstance().getIsNetworkAvailable()) {
            ApiController.this.updateChildListener = listener;

            UpdateChildRequest updateChildRequest = new UpdateChildRequest(updateChildList);
            Call<UpdateChildResponse> updateChildCall = ApiClient.getInstance().updateChild(updateChildRequest);
            updateChildCall.enqueue(new ApiCallback<UpdateChildResponse>() {
                @Override
                public void onResponse(Call<UpdateChildResponse> call, Response<UpdateChildResponse> response) {
                    super.onResponse(call, response);
                    if (responseIsValid) {
                        if (updateChildListener != null) {
                            updateChildListener.onUpdateChildResult(response.body().UpdateChildResult);
                        }
                    }
                }
            });
        }
    }

    ///
    // updateClient
    ///

    public interface UpdateClientInterface {
        void onUpdateClientResult(Client serverClient);
    }

    private UpdateClientInterface updateClientListener;

    /**
     * requestType is packed into UpdateClientRequest with the client, and the Client from the
     * reply is handed back.
     */
    public void updateClient(UpdateClientInterface listener, Client clientToUpdate, String requestType) {
        if (NetworkHelper.getInstance().getIsNetworkAvailable()) {
            ApiController.this.updateClientListener = listener;

            UpdateClientRequest updateClientRequest = new UpdateClientRequest(clientToUpdate, requestType);
            Call<UpdateClientResponse> updateClientCall = ApiClient.getInstance().updateClient(updateClientRequest);
            updateClientCall.enqueue(new ApiCallback<UpdateClientResponse>() {
                @Override
                public void onResponse(Call<UpdateClientResponse> call, Response<UpdateClientResponse> response) {
                    super.onResponse(call, response);
                    if (responseIsValid) {
                        if (updateClientListener != null) {
                            updateClientListener.onUpdateClientResult(response.body().Client);
                        }
                    }
                }
            });
        }
    }

    ///
    // logoutClient
    ///

    public interface LogoutClientInterface {
        void onLogoutClientResult(LogoutClientResponse logoutClientResponse);
    }

    private LogoutClientInterface logoutClientListener;

    public void logoutClient(LogoutClientInterface listener) {
        if (NetworkHelper.getInstance().getIsNetworkAvailable()) {
            ApiController.this.logoutClientListener = listener;

            // The logout request is built with no arguments, and the full response body is passed
            // to the listener.
            LogoutClientRequest logoutClientRequest = new LogoutClientRequest();
            Call<LogoutClientResponse> logoutClientCall = ApiClient.getInstance().logoutClient(logoutClientRequest);
            logoutClientCall.enqueue(new ApiCallback<LogoutClientResponse>() {
                @Override
                public void onResponse(Call<LogoutClientResponse> call, Response<LogoutClientResponse> response) {
                    super.onResponse(call, response);
                    if (responseIsValid) {
                        if (logoutClientListener != null) {
                            logoutClientListener.onLogoutClientResult(response.body());
                        }
                    }
                }
            });
        }
    }

    ///
    // uploadImage
    ///

    public interface UploadImageInterface {
        void onUploadImageResult(String imageUrl);
    }

    private UploadImageInterface uploadImageListener;

    public void uploadImage(UploadImageInterface listener, File imageToUpload) {
        if (NetworkHelper.getInstance().getIsNetworkAvailable()) {
            uploadImageListener = listener;

            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), imageToUpload);
            // Sent as form field "file", with the file's own name as the upload filename.
            MultipartBody.Part imageMultipartBody = MultipartBody.Part.createFormData("file", imageToUpload.getName(), requestFile);
            // The second part is a newly constructed BaseRequest, sent alongside the image.
            Call<UploadImageResponse> uploadImageCall = ApiClient.getInstance().uploadImage(imageMultipartBody, new BaseRequest());
            uploadImageCall.enqueue(new ApiCallback<UploadImageResponse>() {
                @Override
                public void onResponse(Call<UploadImageResponse> call, Response<UploadImageResponse> response) {
                    super.onResponse(call, response);
                    if (responseIsValid) {
                        if (uploadImageListener != null) {
                            // Only the ImageUrl string from the reply reaches the listener.
                            uploadImageListener.onUploadImageResult(response.body().ImageUrl);
                        }
                    }
                }
            });
        }
    }

    ///
    // getdversion
    ///

    public interface DVersionInterface {
        void onDVersionRequestResult(DVersion dVersion);
    }

    private DVersionInterface dVersionListener;

    /**
     * Sends an argument-less DVersionRequest and forwards the reply's Version to the listener.
     */
    public void getDVersion(DVersionInterface listener) {
        if (NetworkHelper.getInstance().getIsNetworkAvailable()) {
            ApiController.this.dVersionListener = listener;

            DVersionRequest dVersionRequest = new DVersionRequest();
            Call<DVersionResponse> dVersionCall = ApiClient.getInstance().getDVersion(dVersionRequest);
            dVersionCall.enqueue(new ApiCallback<DVersionResponse>() {
                @Override
                public void onResponse(Call<DVersionResponse> call, Response<DVersionResponse> response) {
                    super.onResponse(call, response);
                    if (responseIsValid) {
                        if (dVersionListener != null) {
                            dVersionListener.onDVersionRequestResult(response.body().Version);
                        }
                    }
                }
            });
        }
    }

    ///
    // changeTechInfoDialogStateTo
    ///
    private void changeTechInfoDialogStateTo(int dialogState) {
        // The activity is looked up at call time; if no BaseActivity is current, the state change
        // is dropped.
        BaseActivity currentBaseActivity = SafeButtonApp.getInstance().getCurrentBaseActivity();
        if (currentBaseActivity != null) {
            currentBaseActivity.changeTechInfoDialogStateTo(dialogState);
        }
    }
}
