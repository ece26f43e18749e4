/*
 * Covers the profile forms and the profile photo. The general form is saved only after its
 * phone-number error is cleared. The additional-info form sends its fields, including after an
 * earlier save made without a network. A gallery photo is uploaded and shown, and refused photo
 * access brings up an explanation. Form fields are child fragments of the current fragment, so the
 * helpers field, type and error look them up by id in the child fragment manager and work on their
 * views directly. Each saving test checks both the request the stub received and the client the
 * app stored through ClientService.
 */
package com.jalrevio.safebutton.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.jalrevio.safebutton.AppHost;
import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.base.BaseField;
import com.jalrevio.safebutton.base.BaseSpinnerField;
import com.jalrevio.safebutton.base.BaseTextField;
import com.jalrevio.safebutton.model.data.Client;
import com.jalrevio.safebutton.service.ClientService;
import com.jalrevio.safebutton.ui.client.ClientActivity;
import com.jalrevio.safebutton.utils.Constants;
import com.jalrevio.safebutton.utils.UPermission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

/**
 * J15 general profile, J16 additional info, J17 profile photo.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void generalProfileIsSavedAfterAFieldError() {
        AppHost host = AppHost.activated();
        host.tap(R.id.menuItemProfileSetting);
        host.until("profile", () -> host.activity() instanceof ClientActivity && host.onScreen(1105));
        Fragment form = host.activity().getCurrentFragment();
        type(form, R.id.generalInfoNameField, "Anna");
        type(form, R.id.generalInfoSurnameField, "Petrova");
        type(form, R.id.generalInfoEmailField, "anna@mail.example");
        type(form, R.id.generalInfoPhoneNumberField, "79001234567");
        // The birth date is itself a fragment with child fields, so its month spinner and its day
        // and year fields are looked up inside it.
        Fragment birthDate = field(form, R.id.generalInfoBirthDateField);
        ((BaseSpinnerField) field(birthDate, R.id.birthDateMonthField)).spinner.setSelection(2);
        type(birthDate, R.id.birthDateDayField, "7");
        type(birthDate, R.id.birthDateYearField, "1990");

        host.tap(R.id.generalInfoSaveButton);
        // A phone number without a leading + is refused before any request: the error shows and no
        // update-client call is made.
        assertEquals("The phone number must start with +", error(form, R.id.generalInfoPhoneNumberField));
        assertEquals(0, host.count("update-client"));

        // Only the phone field changes, so the other typed values stay and go out with the second
        // save.
        type(form, R.id.generalInfoPhoneNumberField, "+79001234567");
        host.tap(R.id.generalInfoSaveButton);
        host.until("saved dialog", () -> host.dialog("data_is_saved_dialog_tag") != null);
        assertNull(error(form, R.id.generalInfoPhoneNumberField));
        // The general form sends RequestType UpdateInfo in its update-client request.
        assertEquals("UpdateInfo", host.stub.lastRequest("update-client").get("RequestType").getAsString());
        // The server's client record takes the new surname, and the app's stored client takes the
        // new values too.
        assertEquals("Petrova", host.device().client.get("LastName").getAsString());
        Client stored = ClientService.getInstance().getClientDao().getClient();
        assertEquals("Anna", stored.FirstName);
        assertEquals("+79001234567", stored.PhoneNumber);
        // Month selection 2 is the third entry, so with day 7 and year 1990 the stored birthday
        // reads 03/7/1990: the month is zero-padded and the day is not.
        assertEquals("03/7/1990", stored.Birthday);
    }

    @Test
    public void additionalInfoIsSaved() {
        AppHost host = AppHost.activated();
        // ClientActivity launched with FRAG_CODE_PARAM 1101 opens the additional-info form
        // directly, without going through the menu.
        host.launch(new Intent(RuntimeEnvironment.getApplication(), ClientActivity.class)
                .putExtra(Constants.FRAG_CODE_PARAM, 1101));
        host.until("additional info", () -> host.activity() instanceof ClientActivity && host.onScreen(1101));
        Fragment form = host.activity().getCurrentFragment();
        type(form, R.id.additionalInfoAddressField, "Lenina 1");
        type(form, R.id.additionalInfoVehicleModelField, "Lada Vesta");
        type(form, R.id.additionalInfoVehicleNumberField, "A123BC");

        host.tap(R.id.additionalInfoSaveButton);
        host.until("saved dialog", () -> host.dialog("data_is_saved_dialog_tag") != null);
        JsonObject sent = host.stub.lastRequest("update-client");
        assertEquals("AdditionalInfo", sent.get("RequestType").getAsString());
        // The vehicle model is sent inside the Client object as CarModel, and the plate number is
        // stored on the client as CarPlateNumber.
        assertEquals("Lada Vesta", sent.getAsJsonObject("Client").get("CarModel").getAsString());
        assertEquals("A123BC", ClientService.getInstance().getClientDao().getClient().CarPlateNumber);
    }

    @Test
    public void additionalInfoIsSavedAfterASaveWithoutNetwork() {
        AppHost host = AppHost.activated();
        host.launch(new Intent(RuntimeEnvironment.getApplication(), ClientActivity.class)
                .putExtra(Constants.FRAG_CODE_PARAM, 1101));
        host.until("additional info", () -> host.activity() instanceof ClientActivity && host.onScreen(1101));
        type(host.activity().getCurrentFragment(), R.id.additionalInfoAddressField, "Lenina 1");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be put back before the second save.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With a disconnected Wi-Fi network as the active network, the save sends no update-client
        // request.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        host.tap(R.id.additionalInfoSaveButton);
        assertEquals(0, host.count("update-client"));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // The address typed before going offline is still in the field, and the second save stores
        // it.
        host.tap(R.id.additionalInfoSaveButton);
        host.until("saved dialog", () -> host.dialog("data_is_saved_dialog_tag") != null);
        assertEquals("Lenina 1", ClientService.getInstance().getClientDao().getClient().Address);
    }

    @Test
    public void galleryPhotoIsUploadedAndShown() throws Exception {
        AppHost host = AppHost.activated();
        host.tap(R.id.menuItemProfileSetting);
        host.until("profile", () -> host.activity() instanceof ClientActivity && host.onScreen(1105));
        Activity activity = host.activity();
        // The menu header shows the image-picker wrapper while the client has no photo.
        header(host, R.id.menuHeaderGetImageWrapper).performClick();
        host.until("image dialog", () -> host.dialog("img_get_dialog_tag") != null);
        host.dialog("img_get_dialog_tag").getView().findViewById(R.id.getImagePickBtn).performClick();
        host.pump();
        // The pick button starts an ACTION_PICK activity, which the host captures instead of
        // running.
        Intent pick = host.external.get(host.external.size() - 1);
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        Uri photo = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A real 40×30 JPEG is served at the content URI, so the app can read and upload the
        // picked image.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(jpeg.toByteArray()));
        // The gallery's answer is fed back to the activity, as if the user had chosen this photo.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        // The wait needs both one upload and a non-empty image URL set by the server on the
        // client.
        host.until("upload", () -> host.count("upload-image") == 1
                && !host.device().client.get("ImageUrl").getAsString().isEmpty());
        String url = host.device().client.get("ImageUrl").getAsString();
        // The app must store the URL the server assigned, so the wait ends once the stored client
        // holds it.
        host.until("image URL stored", () -> url.equals(ClientService.getInstance().getClientDao().getClient().ImageUrl));
        // Picasso puts its own drawable in the view once the image from the URL is loaded; its
        // dispatcher hands results over in delayed batches, so the clock is moved on.
        ImageView profileImage = host.activity().findViewById(R.id.clientImg);
        host.until("photo on the profile", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return profileImage.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
        });
        // After a photo is set, the header hides the picker and shows the client image.
        host.until("photo in the menu header", () -> header(host, R.id.menuHeaderClientImageWrapper).getVisibility() == View.VISIBLE
                && header(host, R.id.menuHeaderGetImageWrapper).getVisibility() == View.GONE);
    }

    @Test
    public void refusedPhotoPermissionsAreExplained() {
        AppHost host = AppHost.activated();
        // Denying READ_MEDIA_IMAGES and flagging its rationale leads the pick into the refusal
        // path, which shows an explanation.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_IMAGES, true);
        header(host, R.id.menuHeaderGetImageWrapper).performClick();
        host.until("image dialog", () -> host.dialog("img_get_dialog_tag") != null);
        host.dialog("img_get_dialog_tag").getView().findViewById(R.id.getImagePickBtn).performClick();
        host.pump();
        String[] asked = shadowOf(host.activity()).getLastRequestedPermission().requestedPermissions;
        // The denial is sent back under request code 304, with the exact permissions the app asked
        // for.
        host.activity().onRequestPermissionsResult(304, asked, new int[]{PackageManager.PERMISSION_DENIED});
        host.pump();
        assertTrue(AppHost.screenTexts().contains("The app needs access to your photos to choose a profile photo."));

        // The camera alone does not do for a photo that the app stores.
        assertFalse(UPermission.getInstance().hasCameraPermission());
    }

    private static View header(AppHost host, int id) {
        // Both photo wrappers are looked up in the navigation drawer's first header view.
        return ((NavigationView) host.activity().findViewById(R.id.nav_view)).getHeaderView(0).findViewById(id);
    }

    private static Fragment field(Fragment form, int id) {
        // Fields are found by container id in the form's child fragment manager, not the
        // activity's.
        return form.getChildFragmentManager().findFragmentById(id);
    }

    private static void type(Fragment form, int id, String text) {
        ((BaseTextField) field(form, id)).textField.setText(text);
    }

    /**
     * The error shown under a field, or null.
     */
    private static String error(Fragment form, int id) {
        View view = ((BaseField) field(form, id)).getView();
        // The text is returned only while the error container is visible, so a hidden container
        // with leftover text gives null.
        if (view.findViewById(R.id.baseFieldErrorContainer).getVisibility() != View.VISIBLE) {
            return null;
        }
        return ((TextView) view.findViewById(R.id.baseFieldErrorText)).getText().toString();
    }
}
