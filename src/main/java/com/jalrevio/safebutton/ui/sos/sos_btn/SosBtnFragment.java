/*
 * Screen holding the SOS button, a phone call button, a timer settings button and four help
 * service tiles. It forwards each touch and click to a SosBtnPresenter created in onCreate. It
 * carries out the presenter's requests by swapping the button image, vibrating, adding or removing
 * the touch listener, and handing phone calls to the host SosActivity. A static field keeps one
 * shared instance, which onDestroy clears. The host is set in onAttach and the widgets in
 * onViewCreated, so view calls need both steps done first.
 */
package com.jalrevio.safebutton.ui.sos.sos_btn;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.SafeButtonApp;
import com.jalrevio.safebutton.base.BaseFragment;
import com.jalrevio.safebutton.ui.sos.SosActivity;
import com.jalrevio.safebutton.utils.Constants;
import com.jalrevio.safebutton.utils.UPermission;

public class SosBtnFragment extends BaseFragment implements SosBtnContract.View {
    //Static---------------------------------------------------------------------------------------\\

    private static SosBtnFragment sosBtnFragment = null;

    /**
     * Returns one shared instance until it is destroyed, so a second call gives the same fragment
     * and presenter.
     */
    public static SosBtnFragment newInstance(){
        if (sosBtnFragment == null) {
            sosBtnFragment = new SosBtnFragment();
        }

        return sosBtnFragment;
    }

    //Members--------------------------------------------------------------------------------------\\
    public SosBtnPresenter presenter;

    /**
     * Set in onAttach by casting the context, so the host must be a SosActivity or a
     * ClassCastException is thrown.
     */
    private SosActivity sosActivity;
    /**
     * Null until onViewCreated finds it; setSosBtnImage and enableSosBtnTouchListener use it
     * without a check.
     */
    private ImageView sosButton;

    //Lifecycle------------------------------------------------------------------------------------\\

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setLayoutResId(R.layout.fragment_sos_btn);
        super.onCreate(savedInstanceState);

        // A new presenter on each onCreate, so its timer and dialog state start empty; the tile
        // listeners in onViewCreated rely on it being set already.
        presenter = new SosBtnPresenter(this);
        UPermission.getInstance().resetCanRequestLocationPermissions();
        UPermission.getInstance().hasLocationPermission();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        sosActivity = (SosActivity)context;
    }

    @Override
    public void onDestroy() {
        // The next newInstance builds a new fragment rather than reuse this one and its activity.
        sosBtnFragment = null;
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SafeButtonApp.getInstance().getCurrentBaseActivity().showBottomMenu(false, 0);

        //Find Widgets from layout
        sosButton = fragmentView.findViewById(R.id.sosBtn);

        //Setup sos btn and its EVENTS
        setSosBtnImage(R.drawable.sos_btn_level_1);
        // Each new view starts at the level 1 image with touches enabled, whatever state the
        // presenter holds.
        enableSosBtnTouchListener(true);

        //Setup Buttons EVENTS
        //Sos Btn Phone Call btn click event
        ImageView sosBtnPhoneCallImgView = fragmentView.findViewById(R.id.sosBtnPhoneCallBtn);
        sosBtnPhoneCallImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing while presenter is null.
                if (presenter != null) {
                    presenter.callPhoneCallClick();
                }
            }
        });

        //Sos Btn Timer Settings btn click event
        ImageView sosBtnTimerImgView = fragmentView.findViewById(R.id.sosBtnTimerBtn);
        sosBtnTimerImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens SosActivity again with the timer settings page.
                sosActivity.showActivity(SosActivity.class, Constants.TIMER_FRAG_CODE, 0);
            }
        });

        //Setup Layout EVENTS
        //Police
        LinearLayout sosBtnPolice = fragmentView.findViewById(R.id.sosBtnContainerPolice);
            // Each tile only opens a confirm dialog through the presenter; the call itself is
            // placed after the user taps Yes.
            sosBtnPolice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.callPhoneToPolice();
                }
            });
        //Ambulance
        LinearLayout sosBtnAmbulance = fragmentView.findViewById(R.id.sosBtnContainerAmbulance);
        sosBtnAmbulance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.callPhoneToAmbulance();
            }
        });
        //Mcs
        LinearLayout sosBtnMcs = fragmentView.findViewById(R.id.sosBtnContainerMcs);
        sosBtnMcs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.callPhoneToMcs();
            }
        });
        //Fire Service
        LinearLayout sosBtnFireService = fragmentView.findViewById(R.id.sosBtnContainerFireService);
        sosBtnFireService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.callPhoneToFireService();
            }
        });

        // Runs after all listeners are attached; callInit in SosBtnPresenter has an empty body.
        presenter.callInit();
    }

    //Methods--------------------------------------------------------------------------------------\\

    @Override
    public void setSosBtnImage(int imgResId) {
        sosButton.setImageResource(imgResId);
    }

    @Override
    public void vibrate() {
        // Taken from the application context rather than the fragment's.
        Vibrator v = (Vibrator) SafeButtonApp.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        // VibrationEffect exists only from API 26; older devices use the duration call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Constants.VIBRATE_PERIOD is the length in milliseconds in both branches.
            v.vibrate(VibrationEffect.createOneShot(Constants.VIBRATE_PERIOD, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            v.vibrate(Constants.VIBRATE_PERIOD);
        }
    }

    @Override
    public void enableSosBtnTouchListener(boolean enable) {
        if (enable) {
            // Every touch action goes to the presenter; only down, up and cancel are consumed.
            sosButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // getAction is passed whole; for a single finger it equals the plain action
                    // code the presenter switches on, and a true result stops the view's own touch
                    // handling.
                    return presenter.callSosBtnEvent(motionEvent.getAction());
                }
            });
        } else {
            // With no listener the button ignores touches; the presenter removes it when the
            // countdown ends and restores it through callResetSosButton.
            sosButton.setOnTouchListener(null);
        }
    }

    @Override
    public void makePhoneCall(Uri phoneUri) {
        // SosActivity places the call using the Uri the presenter built.
        sosActivity.makePhoneCall(phoneUri);
    }
}
