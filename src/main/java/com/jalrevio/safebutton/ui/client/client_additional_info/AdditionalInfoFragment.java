/*
 * Shows and edits the client's address, car model and plate number. onCreateView finds the child
 * field fragments, matches them by view id, makes each optional and fills it from the client held
 * by ClientService, and the photo is loaded from the client's image URL. The save button validates
 * the form, reads the three texts and hands them to the presenter created in onCreate, which
 * decides whether to send them. One instance is cached in a static field by newInstance until
 * onDestroy clears it.
 */
package com.jalrevio.safebutton.ui.client.client_additional_info;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.SafeButtonApp;
import com.jalrevio.safebutton.base.BaseField;
import com.jalrevio.safebutton.base.BaseFragment;
import com.jalrevio.safebutton.base.BaseTextField;
import com.jalrevio.safebutton.model.data.Client;
import com.jalrevio.safebutton.service.ClientService;
import com.jalrevio.safebutton.ui.client.ClientActivity;
import com.jalrevio.safebutton.utils.UTextView;
import com.jalrevio.safebutton.utils.helpers.ImageHelper;
import com.jalrevio.safebutton.utils.helpers.ValidationHelper;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AdditionalInfoFragment extends BaseFragment implements AdditionalInfoContract.View {

    /**
     * One shared instance, returned by every newInstance call until it is destroyed.
     */
    private static AdditionalInfoFragment additionalInfoFragment = null;

    /**
     * Captured in onCreate by casting the host activity, so a host that is not a ClientActivity
     * throws ClassCastException.
     */
    private ClientActivity clientActivity;
    private BaseTextField addressField;
    private BaseTextField vehicleModelField;
    private BaseTextField vehicleNumberField;
    private UTextView saveButton;
    /**
     * Built in onCreate with this fragment as its view, so it calls back through the View
     * interface.
     */
    private AdditionalInfoContract.Presenter presenter;


    /**
     * Returns the cached fragment while it lives, so its fields and presenter are reused rather
     * than rebuilt.
     */
    public static AdditionalInfoFragment newInstance() {
        if(additionalInfoFragment == null) {
            additionalInfoFragment = new AdditionalInfoFragment();
        }

        return additionalInfoFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setLayoutResId(R.layout.fragment_additional_info);
        super.onCreate(savedInstanceState);

        presenter = new AdditionalInfoPresenter(this);
        clientActivity = (ClientActivity) getActivity();
    }

    @Override
    public void onDestroy() {
        // The next newInstance builds a new fragment rather than reuse this one and its activity.
        additionalInfoFragment = null;
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        // Every child is cast to BaseField, so a child of another type throws ClassCastException.
        List<Fragment> receivedFragments = getChildFragmentManager().getFragments();
        Client client = ClientService.getInstance().getClient();
        for(Fragment fragment: receivedFragments)
        {
            BaseField baseField = (BaseField) fragment;
            String value = "";
            boolean isProcessed;
            int fieldHint = 0;
            int fieldId = baseField.getId();

            // isProcessed stops later id checks once a branch has matched; an id that matches none
            // keeps an empty value and hint 0.
            isProcessed = false;
            if(fieldId == R.id.additionalInfoAddressField)
            {
                value = client.Address;
                addressField = (BaseTextField) fragment;
                fieldHint = R.string.address_label;
                isProcessed = true;
            }

            if(!isProcessed && fieldId == R.id.additionalInfoVehicleModelField)
            {
                value = client.CarModel;
                vehicleModelField = (BaseTextField) fragment;
                fieldHint = R.string.vehicle_model_label;
                isProcessed = true;
            }

            if(!isProcessed && fieldId == R.id.additionalInfoVehicleNumberField)
            {
                value = client.CarPlateNumber;
                vehicleNumberField = (BaseTextField) fragment;
                fieldHint = R.string.vehicle_number_label;
            }

            // All additional info fields are optional
            baseField.setIsRequired(false);

            if (baseField instanceof BaseTextField)
            {
                BaseTextField baseTextField = (BaseTextField) fragment;
                baseTextField.textField.setInputType(InputType.TYPE_CLASS_TEXT);

                // Hint 0 means no branch matched, so the field keeps whatever hint it already had.
                if (fieldHint > 0)
                {
                    baseTextField.setHint(fieldHint);
                }

                // A null or empty stored value leaves the field's text untouched rather than
                // clearing it.
                if (!TextUtils.isEmpty(value))
                {
                    baseTextField.textField.setText(value);
                }
            }
        }
        loadClientImg(client.ImageUrl);
        return fragmentView;
    }

    /**
     * Does nothing for a null or empty URL; otherwise Picasso loads the image asynchronously into
     * clientImg, showing the default user icon until it arrives and applying the ImageHelper
     * transform.
     */
    public void loadClientImg(String url) {
        if (!TextUtils.isEmpty(url)){
            ImageView imageView = fragmentView.findViewById(R.id.clientImg);
            Picasso.get().load(url).placeholder(R.drawable.ic_user_default).transform(new ImageHelper()).into(imageView);
        }
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Passes 0 as the second argument, where GeneralInfoFragment passes its bottom-menu item
        // id.
        SafeButtonApp.getInstance().getCurrentBaseActivity().showBottomMenu(true, 0);
        saveButton = fragmentView.findViewById(R.id.additionalInfoSaveButton);
        saveButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Nothing is sent unless ValidationHelper accepts the form; a field that was never
                // matched contributes an empty string.
                if(isFormValid())
                {
                    String address = "", vehicleModel = "", vehicleNumber = "";

                    if(addressField != null)
                    {
                        address = addressField.textField.getText().toString();
                    }

                    if(vehicleModelField != null)
                    {
                        vehicleModel = vehicleModelField.textField.getText().toString();
                    }

                    if(vehicleNumberField != null)
                    {
                        vehicleNumber = vehicleNumberField.textField.getText().toString();
                    }

                    // The presenter compares these values with the stored client and sends an
                    // update only when one of them differs.
                    presenter.callSaveInfo(address, vehicleModel, vehicleNumber);
                }
            }
        });

        LinearLayout btnUpload = fragmentView.findViewById(R.id.btnUpload);
        btnUpload.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Image picking and capture are run by the current base activity, not by this
                // fragment.
                SafeButtonApp.getInstance().getCurrentBaseActivity().pickImg();
            }
        });

        LinearLayout btnMakePhoto = fragmentView.findViewById(R.id.btnMakePhoto);
        btnMakePhoto.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                SafeButtonApp.getInstance().getCurrentBaseActivity().createImg();
            }
        });
    }

    @Override
    public void openMenu() {

        // Does nothing when no activity was captured in onCreate.
        if(clientActivity != null)
        {
            clientActivity.openMenu();
        }
    }

    @Override
    public boolean isFormValid() {

        // Validation is delegated to ValidationHelper, with this fragment as the form.
        return ValidationHelper.formIsValid(this);
    }


    @Override
    public void showSosBtnFragment() {
        // Satisfies the contract by forwarding to the base fragment's implementation.
        super.showSosBtnFragment();
    }
}
