/*
 * Shows and edits the client's full profile: name, surname, email, phone, city, birth date,
 * address and car details. onCreateView matches each child field fragment by view id, fills it
 * from the client held by ClientService, and sets whether it is required, its validation type, its
 * input type and its hint. The save button runs ValidationHelper, reads every matched field, with
 * the birth date taken from BirthDateField.getBirthDate, and passes the nine strings to the
 * presenter built in onCreate. One instance is cached statically until onDestroy, and a language
 * change reloads the birth month names.
 */
package com.jalrevio.safebutton.ui.client.client_general_info;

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

public class GeneralInfoFragment extends BaseFragment implements GeneralInfoContract.View
{
	/**
	 * One cached instance until it is destroyed, the same as AdditionalInfoFragment.
	 */
	private static GeneralInfoFragment generalInfoFragment = null;

	/**
	 * Captured in onCreate by casting the host activity; only openMenu uses it.
	 */
	private ClientActivity     clientActivity;
	private BaseTextField      nameField;
	private BaseTextField      surnameField;
	private BaseTextField      emailField;
	private BaseTextField      phoneNumberField;
	private BaseTextField      cityField;
	private BirthDateField     birthDateField;
	private BaseTextField      addressField;
	private BaseTextField      vehicleModelField;
	private BaseTextField      vehicleNumberField;
	private UTextView          saveButton;
	/**
	 * Receives the save button's values and calls back through the View interface.
	 */
	private GeneralInfoContract.Presenter presenter;


	public static GeneralInfoFragment newInstance()
	{
		if(generalInfoFragment == null)
		{
			generalInfoFragment = new GeneralInfoFragment();
		}

		return generalInfoFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		setLayoutResId(R.layout.fragment_general_info);
		super.onCreate(savedInstanceState);

		presenter = new GeneralInfoPresenter(this);
		clientActivity = (ClientActivity) getActivity();
	}

	@Override
	public void onDestroy()
	{
		// The next newInstance builds a new fragment rather than reuse this one and its activity.
		generalInfoFragment = null;
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);

		List<Fragment> receivedFragments = getChildFragmentManager().getFragments();
		Client client = ClientService.getInstance().getClient();
		// Every child is cast to BaseField, so a child of another type throws ClassCastException.
		for(Fragment fragment: receivedFragments)
		{
			BaseField baseField = (BaseField) fragment;
			// Per-field settings default to optional, plain text, no hint and no validation type;
			// each branch below overrides only what its field needs.
			String value = "";
			String validationType = null;
			boolean isProcessed;
			boolean isRequired = false;
			int inputTypeVal = InputType.TYPE_CLASS_TEXT;
			int fieldHint = 0;
			int fieldId = baseField.getId();

			isProcessed = false;
			if(fieldId == R.id.generalInfoNameField)
			{
				value = client.FirstName;
				nameField = (BaseTextField) fragment;
				fieldHint = R.string.name_label;
				isProcessed = true;
				isRequired = true;
			}

			// Surname sets no hint, so it keeps whatever hint the field already has.
			if(!isProcessed && fieldId == R.id.generalInfoSurnameField)
			{
				value = client.LastName;
				surnameField = (BaseTextField) fragment;
				isProcessed = true;
				isRequired = true;
			}

			if(!isProcessed && fieldId == R.id.generalInfoEmailField)
			{
				value = client.Email;
				emailField = (BaseTextField) fragment;
				fieldHint = R.string.email_label;
				validationType = "Email";
				isProcessed = true;
			}

			if(!isProcessed && fieldId == R.id.generalInfoPhoneNumberField)
			{
				// Phone is required, validated as "Phone" and uses the phone keyboard; email is
				// validated as "Email" but is not required.
				validationType = "Phone";
				value = client.PhoneNumber;
				phoneNumberField = (BaseTextField) fragment;
				fieldHint = R.string.phone_label;
				inputTypeVal = InputType.TYPE_CLASS_PHONE;
				isProcessed = true;
				isRequired = true;
			}

			if(!isProcessed && fieldId == R.id.generalInfoCityField)
			{
				value = client.City;
				cityField = (BaseTextField) fragment;
				fieldHint = R.string.city_label;
				isProcessed = true;
			}

			if(!isProcessed && fieldId == R.id.generalInfoBirthDateField)
			{
				// Birth date reads no value here: BirthDateField is filled through setBirthday
				// from client.Birthday, and because it is not a BaseTextField the text block below
				// skips it.
				baseField.disableFooterLine();
				birthDateField = (BirthDateField) fragment;
				birthDateField.setBirthday(client.Birthday);
				isProcessed = true;
				isRequired = true;
			}

			// The last three branches match the additional-info ids, the same ones
			// AdditionalInfoFragment uses.
			if(!isProcessed && fieldId == R.id.additionalInfoAddressField)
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

			// Set on every child, so an unmatched one becomes optional.
			baseField.setIsRequired(isRequired);

			// Only email and phone get a validation type; the rest keep their default.
			if (!TextUtils.isEmpty(validationType))
			{
				baseField.setValidationType(validationType);
			}

			if (baseField instanceof BaseTextField)
			{
				BaseTextField baseTextField = (BaseTextField) fragment;
				if (inputTypeVal > 0)
				{
					baseTextField.textField.setInputType(inputTypeVal);
				}

				if (fieldHint > 0)
				{
					baseTextField.setHint(fieldHint);
				}

				// An empty stored value leaves the field's text as it was.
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
	 * Same as in AdditionalInfoFragment: nothing for an empty URL, otherwise an asynchronous
	 * Picasso load into clientImg with the default icon as placeholder.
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

		// Passes the settings item id where AdditionalInfoFragment passes 0.
		SafeButtonApp.getInstance().getCurrentBaseActivity().showBottomMenu(true, R.id.bottomMenuSettings);
		saveButton = fragmentView.findViewById(R.id.generalInfoSaveButton);
		saveButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Invalid forms send nothing; an unmatched field contributes an empty string, and
				// the birthday comes in the month/day/year form built by getBirthDate, such as
				// "03/5/1990".
				if(isFormValid())
				{
					String name = "", surname = "", email = "", phoneNumber = "", city = "", birthday = "", address = "", carModel = "", carPlateNumber = "";

					if(nameField != null)
					{
						name = nameField.textField.getText().toString();
					}

					if(surnameField != null)
					{
						surname = surnameField.textField.getText().toString();
					}

					if(emailField != null)
					{
						email = emailField.textField.getText().toString();
					}

					if(phoneNumberField != null)
					{
						phoneNumber = phoneNumberField.textField.getText().toString();
					}

					if(cityField != null)
					{
						city = cityField.textField.getText().toString();
					}

					if(birthDateField != null)
					{
						birthday = birthDateField.getBirthDate();
					}

					if(addressField != null)
					{
						address = addressField.textField.getText().toString();
					}

					if(vehicleModelField != null)
					{
						carModel = vehicleModelField.textField.getText().toString();
					}

					if(vehicleNumberField != null)
					{
						carPlateNumber = vehicleNumberField.textField.getText().toString();
					}

					// Arguments follow the order declared in GeneralInfoContract.Presenter.
					presenter.callSaveInfo(name, surname, email, phoneNumber, city, birthday, address, carModel, carPlateNumber);
				}
			}
		});

		LinearLayout btnUpload = fragmentView.findViewById(R.id.btnUpload);
		btnUpload.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Image picking and capture are handed to the current base activity.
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
	public void onLangChanged() {
		super.onLangChanged();
		// The birth field stays unset if no child had its id; otherwise its month list is rebuilt
		// so the names follow the new language.
		if (birthDateField != null){
			birthDateField.resetBirthMonthField();
		}
	}

	@Override
	public void openMenu()
	{
		// Does nothing when no activity was captured in onCreate.
		if(clientActivity != null)
		{
			clientActivity.openMenu();
		}
	}

	@Override
	public boolean isFormValid()
	{
		// Validation is delegated to ValidationHelper, with this fragment as the form.
		return ValidationHelper.formIsValid(this);
	}

	@Override
	public void showSosBtnFragment() {
		// Forwards the contract call to the base fragment.
		super.showSosBtnFragment();
	}
}
