/*
 * Owns the single client record: creates a default row when the table is empty, applies updates,
 * and reloads the record into a static cache after each write so getClient mirrors the database.
 * createClient must run before checkClient, which reads the cached client. checkClient routes the
 * current screen from the client's activation and registration flags and the case state from
 * CaseService, using showActivity on the current BaseActivity. Small getters derive contractor
 * details, the battery level and the operator dial URI from the cached client.
 */
package com.jalrevio.safebutton.service;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.jalrevio.safebutton.SafeButtonApp;
import com.jalrevio.safebutton.base.BaseActivity;
import com.jalrevio.safebutton.database.AppDatabase;
import com.jalrevio.safebutton.database.ClientDao;
import com.jalrevio.safebutton.model.data.Case;
import com.jalrevio.safebutton.model.data.Client;
import com.jalrevio.safebutton.ui.init.InitActivity;
import com.jalrevio.safebutton.ui.sos.SosActivity;
import com.jalrevio.safebutton.utils.Constants;
import com.jalrevio.safebutton.utils.UFirebaseService;
import com.jalrevio.safebutton.utils.helpers.AppDataHelper;
import com.jalrevio.safebutton.utils.helpers.MapHelper;
import com.jalrevio.safebutton.utils.helpers.TimeHelper;

public class ClientService {
    public final String TRACKABLE_BY_PARENT_IS_OFF = "Off";
    public final String TRACKABLE_BY_PARENT_IS_ON = "On";
    public final String TRACKABLE_BY_PARENT_IS_PENDING = "Pending";

    private static ClientService clientService;
    /**
     * Static cache of the stored client, refreshed only by syncClientWithDB, so every write method
     * below ends with that call.
     */
    private static Client client;
    private static ClientDao clientDao;

    public static ClientService getInstance(){
        if (clientService == null) {
            synchronized (ClientService.class) {
                if (clientService == null) {
                    clientService = new ClientService();
                }
            }
        }
        return clientService;
    }

    /**
     * Inserts a default "NotActivated" client only when neither the cache nor the table holds one,
     * then loads it. Returns whether a client is now cached.
     */
    public boolean createClient(){
        if(client == null){
            if(getClientDao().getClient() == null){
                Client originalClient = new Client();
                originalClient.DeviceId = AppDataHelper.getDeviceId();
                originalClient.Status = "NotActivated";
                originalClient.Type = "";
                originalClient.FirstName = "";
                originalClient.LastName = "";
                originalClient.Patronymic = "";
                originalClient.Birthday = "";
                originalClient.ImageUrl = "";
                originalClient.Email = "";
                originalClient.PhoneNumber = "";
                originalClient.City = "";
                originalClient.Address = "";
                originalClient.CarModel = "";
                originalClient.CarPlateNumber = "";
                originalClient.OperatorPhone = "";
                originalClient.IsTrackable = false;
                originalClient.IsTrackingAvailable = false;
                originalClient.IsTrackableByParent = TRACKABLE_BY_PARENT_IS_OFF;
                originalClient.Timestamp = TimeHelper.getCurrentUTCTimestamp();
                originalClient.MarkerColor = MapHelper.getClientMarkerColor();
                originalClient.PushId = UFirebaseService.getInstance().getPushId();
                originalClient.BatteryPercentage = getBatteryPercentage();
                originalClient.IsRegistrationCompleted = true;
                originalClient.RegistrationUrl = "";
                originalClient.IsServicesExpired = false;
                originalClient.IsPlanAvailable = false;
                originalClient.TowTruckPhone = "";
                getClientDao().insert(originalClient);
            }
            syncClientWithDB();
        }

        return client != null;
    }

    private void syncClientWithDB(){
        client = getClientDao().getClient();
    }

    /**
     * A client without a Status is ignored. The stored row is merged through setStateClient rather
     * than replaced, then saved and reloaded before the listener is told.
     */
    public void updateClient(Client stateClient){
        if(isValid(stateClient)) {
            Client originalClient = getClientDao().getClient();
            originalClient.setStateClient(stateClient);
            getClientDao().update(originalClient);
            syncClientWithDB();

            if (clientUpdateListener != null)
                clientUpdateListener.onClientUpdated();
        }
    }

    public void updateImageUrl(String imageUrl){
        Client originalClient = getClientDao().getClient();
        originalClient.ImageUrl = imageUrl;
        getClientDao().update(originalClient);
        syncClientWithDB();
        if(clientUpdateListener != null)
            clientUpdateListener.onClientUpdated();
    }

    /**
     * An empty or null push id is ignored, so it cannot clear the stored value.
     */
    public void updatePushId(String pushId){
        if(!TextUtils.isEmpty(pushId)){
            getClientDao().updatePushId(pushId);
            syncClientWithDB();
        }
    }

    /**
     * Writes only when the level differs from the cached client, and does nothing before a client
     * is cached.
     */
    public void updateBatteryPercentage(){
        if(batteryPercentageChanged()){
            getClientDao().updateBatteryPercentage(getBatteryPercentage());
            syncClientWithDB();
        }
    }

    public boolean isValid(Client stateClient){
        return stateClient != null && !TextUtils.isEmpty(stateClient.Status);
    }

    public boolean hasResponseClientError(int code){
        boolean hasError = false;
        // Only the two listed error codes send the user back to the init screen, and codes of 1 or
        // less never do.
        if(code > 1 && (code == Constants.CLIENT_NOT_FOUND_ERROR || code == Constants.CLIENT_NOT_ACTIVE_ERROR)){
            showActivity(InitActivity.class, Constants.BUTTONS_FRAG_CODE);
            hasError = true;
        }
        return hasError;
    }

    /**
     * Checks run in order and canContinue stops later redirects once one fires. A client that is
     * not activated skips the case routes below, yet an incomplete registration is still handled
     * and the expired-services dialog state is always refreshed when a screen is present.
     */
    public void checkClient(){
        boolean canContinue = true;
        if(client.isNotActivated()){
            canContinue = false;
            showActivity(InitActivity.class, Constants.BUTTONS_FRAG_CODE);
        }

        BaseActivity activity = SafeButtonApp.getInstance().getCurrentBaseActivity();
        if(activity != null){
            if(!client.IsRegistrationCompleted){
                canContinue = false;
                // The init screen shows the dialog; another screen first goes back to it, and the
                // next check shows the dialog there.
                if (activity instanceof InitActivity) {
                    ((InitActivity) activity).showIncompleteRegistrationDialog();
                } else {
                    showActivity(InitActivity.class, Constants.LOADING_FRAG_CODE);
                }
            }
            activity.changeServiceExpiredDialogStateTo(client.IsServicesExpired ? View.VISIBLE : View.GONE);

            Case aCase = CaseService.getInstance().getCase();
            // An opened or processing case moves the init screen, or the SOS or timer fragment, to
            // the alarm fragment. A disabled case moves the init screen, or the alarm fragment,
            // back to the SOS button.
            if(canContinue && aCase.isOpenedOrProcessing() && activity.isInitActivityOnScreen()){
                canContinue = false;
                showActivity(SosActivity.class, Constants.ALARM_FRAG_CODE);
            }
            if(canContinue && aCase.isOpenedOrProcessing() && activity.isSosActivityOnScreen() && activity.isSosOrTimerFragmentOnScreen()){
                canContinue = false;
                showActivity(SosActivity.class, Constants.ALARM_FRAG_CODE);
            }
            if(canContinue && aCase.isDisabled() && activity.isInitActivityOnScreen()){
                canContinue = false;
                showActivity(SosActivity.class, Constants.SOS_BTN_FRAG_CODE);
            }
            if(canContinue && aCase.isDisabled() && activity.isSosActivityOnScreen() && activity.isAlarmFragmentOnScreen()){
                canContinue = false;
                showActivity(SosActivity.class, Constants.SOS_BTN_FRAG_CODE);
            }
        }
    }

    private boolean batteryPercentageChanged(){
        return client != null && getBatteryPercentage() != client.BatteryPercentage;
    }

    private ClientUpdateInterface clientUpdateListener;
    public void setClientUpdateListener(ClientUpdateInterface listener){clientUpdateListener = listener;}
    public interface ClientUpdateInterface {
        void onClientUpdated();
    }

    public Client getClient(){
        return client;
    }

    public ClientDao getClientDao(){
        if(clientDao == null && SafeButtonApp.getInstance() != null){
            clientDao = AppDatabase.getDatabase(SafeButtonApp.getInstance()).clientDao();
        }
        return clientDao;
    }

    public String getContractorImageUrl(){
        return client != null ? client.ContractorImageUrl : "";
    }

    public String getContractorName(){
        return client != null ? client.ContractorName : "";
    }

    public boolean isContractorOnly(){
        // True when either the contractor name or the contractor image URL is non-empty.
        return client != null && (!TextUtils.isEmpty(client.ContractorName) || !TextUtils.isEmpty(client.ContractorImageUrl));
    }

    public int getBatteryPercentage(){
        return AppDataHelper.getBatteryPercentage(SafeButtonApp.getInstance());
    }

    public Uri getPhoneCallUrl(){
        // Without a cached client a fixed placeholder number is dialled.
        String phoneNumber = client != null ? client.OperatorPhone : "+70000000000";
        return Uri.parse("tel:" + phoneNumber);
    }

    /**
     * Does nothing when the request code is zero or less or no BaseActivity is current.
     */
    private void showActivity(Class<?> clazz, int requestCode){
        BaseActivity currentActivity = SafeButtonApp.getInstance().getCurrentBaseActivity();
        if(requestCode > 0 && currentActivity != null){
            currentActivity.showActivity(clazz, requestCode, 0);
        }
    }
}
