/*
 * Each has* check tests permissions against the application context and, when one is missing,
 * fills permissionsToRequest and requests them through the current BaseActivity under a request
 * code. The activity passes the result to permissionsResult, which re-checks every permission in
 * permissionsToRequest, collects the rejected ones and, if a rationale should be shown for the
 * first, offers a dialog whose OK requests them again under the same code. permissionsToRequest
 * must still hold the request whose result arrives; a later request replaces it. For location,
 * hasLocationPermission only asks the activity to show its dialog, requestLocationPermission makes
 * the request, and a fully granted result enables location tracking.
 */
package com.jalrevio.safebutton.utils;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.SafeButtonApp;
import com.jalrevio.safebutton.base.BaseActivity;
import com.jalrevio.safebutton.utils.helpers.LocationHelper;

import java.util.ArrayList;

/**
 * Singleton that checks and requests runtime permissions through the current BaseActivity, and
 * handles the results of its permission request codes.
 */
public class UPermission {
    /**
     * The permissions of the last request, and those of them that its result left rejected.
     */
    private ArrayList<String> permissionsToRequest = new ArrayList<>();
    /**
     * Cleared at the start of every permissionsResult, so the OK buttons of its dialogs, and the
     * one in checkPlayServices, re-request only the rejections of the latest result.
     */
    private ArrayList<String> permissionsRejected = new ArrayList<>();
    private static UPermission permissionHelper;
    /**
     * Set false when a location request is made, and true again on any result or on
     * resetCanRequestLocationPermissions.
     */
    private boolean canRequestLocationPermissions = false;
    
    /**
     * Created on the first call and shared afterwards.
     */
    public static UPermission getInstance(){
        if (permissionHelper == null) {
            permissionHelper = new UPermission();
        }
        
        return permissionHelper;
    }

    /**
     * Returns true only when both camera and the image storage permission are granted. Otherwise
     * it requests both under CREATE_IMG_PERM_RESULT and returns false at once; the user's answer
     * arrives later in permissionsResult, so a later call is needed to see it.
     */
    public boolean hasCameraPermission() {
        boolean result = true;
        // Both camera and storage are needed; the storage permission is the one that
        // hasPickImgPermission uses for this API level.
        String storagePermission = imageStoragePermission();
        if (ActivityCompat.checkSelfPermission(SafeButtonApp.getInstance(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(SafeButtonApp.getInstance(), storagePermission) != PackageManager.PERMISSION_GRANTED) {
            result = false;
            // A current BaseActivity is required here to make the request.
            BaseActivity baseActivity = SafeButtonApp.getInstance().getCurrentBaseActivity();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                permissionsToRequest.clear();
                permissionsToRequest.add(Manifest.permission.CAMERA);
                permissionsToRequest.add(storagePermission);
                baseActivity.requestPermissions(permissionsToRequest.toArray(new String[0]), Constants.CREATE_IMG_PERM_RESULT);
            }
        }

        return result;
    }

    /**
     * Needs both fine and coarse location. When either is missing it asks the current activity, if
     * any, to show its location permission dialog instead of requesting, and returns false; coarse
     * granted but fine denied, for example, gives false and shows the dialog.
     */
    public boolean hasLocationPermission() {
        boolean fineLocationPermission = ActivityCompat.checkSelfPermission(SafeButtonApp.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarseLocationPermission = ActivityCompat.checkSelfPermission(SafeButtonApp.getInstance(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        boolean result = false;
        if (!fineLocationPermission || !coarseLocationPermission) {
            BaseActivity baseActivity = SafeButtonApp.getInstance().getCurrentBaseActivity();

            if (baseActivity != null) {
                baseActivity.changeLocationPermissionDialogState(true);
            }
        } else {
            result = true;
        }

        return result;
    }

    /**
     * Requests fine and coarse location through the given activity; the answer is handled in the
     * LOCATION_PERM_RESULT case of permissionsResult. Below Android 6 nothing is requested.
     */
    public void requestLocationPermission(BaseActivity baseActivity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            canRequestLocationPermissions = false;
            permissionsToRequest.clear();
            permissionsToRequest.add(Manifest.permission.ACCESS_FINE_LOCATION);
            permissionsToRequest.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            baseActivity.requestPermissions(permissionsToRequest.toArray(new String[0]), Constants.LOCATION_PERM_RESULT);
        }
    }

    public void resetCanRequestLocationPermissions() {
        canRequestLocationPermissions = true;
    }

    /**
     * Checks through the current activity and is false below Android 6 whatever the grant; only
     * permissionsResult uses it, to rebuild the rejected list.
     */
    private boolean hasPermission(String permission) {
        BaseActivity currentBaseActivity = SafeButtonApp.getInstance().getCurrentBaseActivity();
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && currentBaseActivity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Same pattern as hasCameraPermission, for CALL_PHONE under CALL_PHONE_PERM_RESULT.
     */
    public boolean hasPhoneCallPermission() {
        boolean result = true;
        if (ActivityCompat.checkSelfPermission(SafeButtonApp.getInstance(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            result = false;
            BaseActivity baseActivity = SafeButtonApp.getInstance().getCurrentBaseActivity();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                permissionsToRequest.clear();
                permissionsToRequest.add(Manifest.permission.CALL_PHONE);
                baseActivity.requestPermissions(permissionsToRequest.toArray(new String[0]), Constants.CALL_PHONE_PERM_RESULT);
            }
        }

        return result;
    }

    /**
     * With Play services available nothing happens. An error the user can resolve shows Google's
     * error dialog under PLAY_SERVICES_RES_REQUEST; any other error finishes the current activity
     * and returns before the info dialog.
     */
    public void checkPlayServices() {
        final BaseActivity baseActivity = SafeButtonApp.getInstance().getCurrentBaseActivity();
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(baseActivity);

        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(baseActivity, result, Constants.PLAY_SERVICES_RES_REQUEST).show();
            } else {
                baseActivity.finish();
                return;
            }

            // This dialog is shown beside Google's own whenever the user can resolve the error.
            new AlertDialog.Builder(baseActivity)
                .setMessage(R.string.google_play_services_perm_info)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // OK re-requests whatever the latest permissionsResult left in
                            // permissionsRejected, under the image request code.
                            baseActivity.requestPermissions(permissionsRejected.toArray(new String[permissionsRejected.size()]), Constants.CREATE_IMG_PERM_RESULT);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show();
        }
    }

    /**
     * Returns true when the image storage permission is already granted; otherwise requests it
     * under PICK_IMG_PERM_RESULT and returns false.
     */
    public boolean hasPickImgPermission() {
        BaseActivity baseActivity = SafeButtonApp.getInstance().getCurrentBaseActivity();

        String permission = imageStoragePermission();

        if (ActivityCompat.checkSelfPermission(SafeButtonApp.getInstance(), permission) != PackageManager.PERMISSION_GRANTED) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Only the image permission is asked; the PICK_IMG_PERM_RESULT handler checks it in
                // permissionsToRequest.
                permissionsToRequest.clear();
                permissionsToRequest.add(permission);
                baseActivity.requestPermissions(permissionsToRequest.toArray(new String[0]), Constants.PICK_IMG_PERM_RESULT);
            }

            return false;
        }
        return true;
    }

    /**
     * Android 13 and later use READ_MEDIA_IMAGES; earlier versions use READ_EXTERNAL_STORAGE.
     */
    private static String imageStoragePermission() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) ?
                Manifest.permission.READ_MEDIA_IMAGES :
                Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    /**
     * Gives the same result as hasPickImgPermission, so only the image storage permission is
     * checked and requested, under PICK_IMG_PERM_RESULT; camera is not checked.
     */
    public boolean hasCreateImgPermission() {

        if (!hasPickImgPermission())
            return false;

        return  true;
    }

    /**
     * Rejections are found by re-checking each entry of permissionsToRequest through
     * hasPermission, not from the permissions and grantResults arrays passed in. A code outside
     * the cases below does nothing more.
     */
    public void permissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any permission result, whatever its code, allows location permissions to be requested
        // again. Only this result's rejections are kept.
        canRequestLocationPermissions = true;
        permissionsRejected.clear();
        // The dialogs below are built on this activity, and their OK buttons request through it.
        final BaseActivity baseActivity = SafeButtonApp.getInstance().getCurrentBaseActivity();
        switch (requestCode) {
            case Constants.CALL_PHONE_PERM_RESULT:
                if (permissionsToRequest != null) {
                    for (String permission : permissionsToRequest) {
                        if (!hasPermission(permission)) {
                            permissionsRejected.add(permission);
                        }
                    }
                }

                if (permissionsRejected.size() > 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Only the first rejected permission decides whether the dialog is shown;
                        // shouldShowRequestPermissionRationale is false for a permission the user
                        // has blocked from further prompts, and then no dialog appears.
                        if (baseActivity.shouldShowRequestPermissionRationale(permissionsRejected.get(0))) {
                            new AlertDialog.Builder(baseActivity)
                                    .setMessage(R.string.call_phone_perm_info)
                                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                // OK requests the rejected permissions again under
                                                // the same code, which brings the answer back to
                                                // this case.
                                                baseActivity.requestPermissions(permissionsRejected.toArray(new String[permissionsRejected.size()]), Constants.CALL_PHONE_PERM_RESULT);
                                            }
                                        }
                                    })
                                    .setNegativeButton(R.string.cancel, null)
                                    .create()
                                    .show();
                        }
                    }
                }

                break;
            // Reached from hasCameraPermission and from the checkPlayServices dialog; it uses the
            // same re-check and rationale dialog as the call case.
            case Constants.CREATE_IMG_PERM_RESULT:
                if (permissionsToRequest != null) {
                    for (String permission : permissionsToRequest) {
                        if (!hasPermission(permission)) {
                            permissionsRejected.add(permission);
                        }
                    }
                }

                if (permissionsRejected.size() > 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (baseActivity.shouldShowRequestPermissionRationale(permissionsRejected.get(0))) {
                            new AlertDialog.Builder(baseActivity)
                                    .setMessage(R.string.create_img_perm_info)
                                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                baseActivity.requestPermissions(permissionsRejected.toArray(new String[permissionsRejected.size()]), Constants.CREATE_IMG_PERM_RESULT);
                                            }
                                        }
                                    })
                                    .setNegativeButton(R.string.cancel, null)
                                    .create()
                                    .show();
                            return;
                        }
                    }
                }

                break;
            // Example: with fine and coarse requested and only coarse granted, permissionsRejected
            // becomes the fine permission alone, onPermissionsResult(false) leaves tracking off,
            // and the load_perm_info dialog is offered if a rationale applies.
            case Constants.LOCATION_PERM_RESULT:
                if (permissionsToRequest != null) {
                    for (String permission : permissionsToRequest) {
                        if (!hasPermission(permission)) {
                            permissionsRejected.add(permission);
                        }
                    }
                    // Location tracking is enabled only when every location permission is granted.
                    onPermissionsResult(permissionsRejected.isEmpty());
                }

                if (permissionsRejected.size() > 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (baseActivity.shouldShowRequestPermissionRationale(permissionsRejected.get(0))) {
                            new AlertDialog.Builder(baseActivity)
                                    .setMessage(R.string.load_perm_info)
                                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                baseActivity.requestPermissions(permissionsRejected.toArray(new String[permissionsRejected.size()]), Constants.LOCATION_PERM_RESULT);
                                            }
                                        }
                                    })
                                    .setNegativeButton(R.string.cancel, null)
                                    .create()
                                    .show();
                            return;
                        }
                    }
                }

                break;
            // Reached from hasPickImgPermission and hasCreateImgPermission, so
            // permissionsToRequest holds only the image storage permission here.
            case Constants.PICK_IMG_PERM_RESULT:
                if (permissionsToRequest != null) {
                    for (String permission : permissionsToRequest) {
                        if (!hasPermission(permission)) {
                            permissionsRejected.add(permission);
                        }
                    }
                }
                if (permissionsRejected.size() > 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (baseActivity.shouldShowRequestPermissionRationale(permissionsRejected.get(0))) {
                            new AlertDialog.Builder(baseActivity)
                                    .setMessage(R.string.pick_img_perm_info)
                                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                baseActivity.requestPermissions(permissionsRejected.toArray(new String[permissionsRejected.size()]), Constants.PICK_IMG_PERM_RESULT);
                                            }
                                        }
                                    })
                                    .setNegativeButton(R.string.cancel, null)
                                    .create()
                                    .show();
                            return;
                        }
                    }
                }

                break;
        }
    }

    /**
     * A granted result enables location tracking; false does nothing here.
     */
    public void onPermissionsResult(boolean success) {
        if(success) {
            LocationHelper.getInstance().enableLocationTrack();
        }
    }
}
