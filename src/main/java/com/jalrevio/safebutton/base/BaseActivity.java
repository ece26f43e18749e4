/*
 * Shared base activity that builds the screen chrome and hosts numbered fragments in one
 * container. The chrome is an optional side drawer, a toolbar with a home button and contractor
 * branding, and a bottom bar. The activity also runs the app's dialogs, permission results and
 * profile image capture. Navigation goes through showActivity and showFragment, where a fragment
 * code and a type become a tag of the form SBFragment_code_type that serves as both fragment tag
 * and back-stack name, which popBackStack later splits to decide whether back may pop. Dialogs are
 * created on first use, cached in fields and paired with visibility flags that the show, close and
 * yes/no handlers keep in step. Subclasses set availability through setComponentsAvailability
 * before this onCreate runs, because the layout choice and the home button depend on those flags.
 */
package com.jalrevio.safebutton.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.SafeButtonApp;
import com.jalrevio.safebutton.model.data.Client;
import com.jalrevio.safebutton.service.CaseService;
import com.jalrevio.safebutton.service.ClientService;
import com.jalrevio.safebutton.ui.client.about_company.AboutCompanyFragment;
import com.jalrevio.safebutton.ui.client.client_additional_info.AdditionalInfoFragment;
import com.jalrevio.safebutton.ui.client.client_general_info.GeneralInfoFragment;
import com.jalrevio.safebutton.ui.client.client_image.ClientImageContract;
import com.jalrevio.safebutton.ui.client.client_image.ClientImagePresenter;
import com.jalrevio.safebutton.ui.client.consult.ConsultFragment;
import com.jalrevio.safebutton.ui.client.message.MessageFragment;
import com.jalrevio.safebutton.ui.client.plan.PlanFragment;
import com.jalrevio.safebutton.ui.client.tracker.TrackerFragment;
import com.jalrevio.safebutton.ui.dialog.GpsEnableDialog;
import com.jalrevio.safebutton.ui.dialog.NoNetworkDialog;
import com.jalrevio.safebutton.ui.dialog.RequestRefusedDialog;
import com.jalrevio.safebutton.ui.dialog.TechnicalInfoDialog;
import com.jalrevio.safebutton.ui.dialog.UpdateVersionDialog;
import com.jalrevio.safebutton.ui.dialog.YesNoDialog;
import com.jalrevio.safebutton.ui.init.InitActivity;
import com.jalrevio.safebutton.ui.init.LoadingFragment;
import com.jalrevio.safebutton.ui.init.ServiceExpiredDialog;
import com.jalrevio.safebutton.ui.init.buttons.ButtonsFragment;
import com.jalrevio.safebutton.ui.menu.MenuContract;
import com.jalrevio.safebutton.ui.menu.MenuPresenter;
import com.jalrevio.safebutton.ui.sos.SosActivity;
import com.jalrevio.safebutton.ui.sos.alarm.AlarmFragment;
import com.jalrevio.safebutton.ui.sos.sos_btn.SosBtnFragment;
import com.jalrevio.safebutton.ui.sos.timer.TimerFragment;
import com.jalrevio.safebutton.utils.CloseAppApproveDialog;
import com.jalrevio.safebutton.utils.Constants;
import com.jalrevio.safebutton.utils.SyncService;
import com.jalrevio.safebutton.utils.UEditTextView;
import com.jalrevio.safebutton.utils.UPermission;
import com.jalrevio.safebutton.utils.UPicasso;
import com.jalrevio.safebutton.utils.UTextView;
import com.jalrevio.safebutton.utils.helpers.ImageHelper;
import com.jalrevio.safebutton.utils.helpers.LanguageHelper;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Serves as the view for both the client image and menu presenters. It is also the listener for
 * the dialogs that register it, so their confirm and cancel clicks arrive at onYesBtnClick and
 * onNoBtnClick here.
 */
public class BaseActivity extends AppCompatActivity implements ClientImageContract.View, MenuContract.View, BaseDialog.SBBaseDialogInterface, YesNoDialog.SBYesNoDialogInterface {
    /* Global vars */
    protected BaseFragment sbFragment;
    /**
     * showActivity passes this value to showFragment, which treats 0 as R.id.dataFragment and any
     * other value as the container id.
     */
    protected int contentContainerResId = 0; /* if = 0 then show sbFragment in default container */
    /* End of global vars */

    /* Menu components */
    private MenuPresenter menuPresenter;
    /**
     * Created only when the drawer menu is built. The header clicks and the image branches of
     * onActivityResult call it, so image capture relies on a screen that has the menu.
     */
    private ClientImagePresenter clientImagePresenter;
    /**
     * Stays null on screens built without the drawer; openMenu and closeMenu check for that before
     * touching it.
     */
    protected DrawerLayout drawerLayout;
    protected NavigationView navigationView;
    private FrameLayout menuHeaderGetImageWrapper;
    private FrameLayout menuHeaderClientImageWrapper;
    private ImageView menuHeaderBackgroundImage;
    private ImageView menuHeaderClientImage;
    private ImageView menuHeaderCloseButton;
    private UTextView clientNameTextView;

    private TextView profileSetting;
    private TextView legalAssistance;
    private TextView lawyerAssistance;
    private TextView aboutCompany;
    private TextView menuItemPlan;
    private ConstraintLayout menuItemPlanWrap;
    private ConstraintLayout tracker;
    /* End of menu components */

    protected FrameLayout homeButtonWrapper;
    /**
     * Looked up on every screen, and showBottomMenu uses it without a null check. Both layouts
     * therefore need a view with id bottomNav.
     */
    private BottomNavigationView bottomNav;

    /* Dialogs */
    private NoNetworkDialog noNetworkDialog;
    /**
     * Each dialog field is filled on first use by its getter or change method and reused on every
     * later show.
     */
    private ServiceExpiredDialog serviceExpiredDialog;
    private TechnicalInfoDialog technicalInfoDialog;
    private RequestRefusedDialog requestRefusedDialog;
    private GpsEnableDialog gpsDialog;
    private UpdateVersionDialog updateVersionDialog;
    private CloseAppApproveDialog closeAppApproveDialog;
    /* End of dialogs */

    private boolean homeButtonIsAvailable = false;
    /**
     * Together with homeButtonIsAvailable above, these flags are read in onCreate, and
     * mapIsAvailable also on each onResume. They stay false unless setComponentsAvailability
     * changes them before onCreate.
     */
    private boolean mapIsAvailable = false;
    private boolean menuIsAvailable = false;
    /**
     * Public and true by default. A subclass can clear it before onCreate to skip the bottom bar
     * listener and hide the bar.
     */
    public boolean menuBottomIsAvailable = true;

    /**
     * Each visibility flag records whether this activity showed its dialog, so repeated show or
     * close requests are ignored until the state changes.
     */
    private boolean isNoNetworkDialogVisible = false;
    private boolean isServiceExpiredDialogVisible = false;
    private boolean isTechInfoDialogVisible = false;
    private boolean isRequestRefusedDialogVisible = false;
    private boolean isGpsDialogVisible = false;
    /**
     * Gates showing of both the GPS dialog and the location permission dialog. closeSBDialog sets
     * it back to true whenever a GpsEnableDialog is closed.
     */
    private boolean canShowGpsDialog = true;
    /**
     * Uses the same GpsEnableDialog class as the GPS dialog, only with its own tag, so the class
     * check in closeSBDialog treats both alike.
     */
    public GpsEnableDialog locationPermissionDialog;
    public boolean locationPermissionDialogVisible = false;
    public boolean locationPermissionDialogCan = true;
    private boolean isUpdateVersionDialogVisible = false;
    private boolean isCloseAppApproveDialogVisible = false;

    /**
     * Wraps the incoming context through LanguageHelper before the activity uses it, so resources
     * resolve with the context it returns.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The bottom menu uses the menu presenter too, so it is created with or without the drawer.
        menuPresenter = new MenuPresenter(this);
        // menuIsAvailable picks between the drawer layout and the content-only layout. Every view
        // lookup up to the else branch needs the drawer layout.
        if (menuIsAvailable) {
            setContentView(R.layout.activity_base); // activity_base_content or activity_base
            /* Get main components */
            drawerLayout = findViewById(R.id.drawer_layout);
            // A transparent scrim leaves the content behind the open drawer undimmed.
            drawerLayout.setScrimColor(Color.TRANSPARENT);
            navigationView = findViewById(R.id.nav_view);
            /* Initialize presenters */
            clientImagePresenter = new ClientImagePresenter(this);

            /* Setup nav header */
            View view = navigationView.getHeaderView(0);
            // Header views are wired only if the navigation view has a first header. Otherwise the
            // header fields stay null.
            if (view != null) {
                menuHeaderBackgroundImage = view.findViewById(R.id.menuHeaderBgImageView);
                menuHeaderCloseButton = view.findViewById(R.id.menuHeaderCloseButton);

                /* Set listener for close btn */
                menuHeaderCloseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Close drawer
                        if (drawerLayout.isDrawerOpen(Gravity.START)) {
                            drawerLayout.closeDrawer(Gravity.START);
                        }
                        closeMenu();
                    }
                });

                // The two header wrappers swap places. The get-image wrapper shows until
                // loadImageInMenu receives a URL, then the client image wrapper takes over. Either
                // one opens the same image dialog through the presenter.
                menuHeaderGetImageWrapper = view.findViewById(R.id.menuHeaderGetImageWrapper);
                if (menuHeaderGetImageWrapper != null) {
                    menuHeaderGetImageWrapper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            clientImagePresenter.callOpenDialog(Constants.GET_IMAGE_DIALOG_CODE);
                        }
                    });
                }

                menuHeaderClientImageWrapper = view.findViewById(R.id.menuHeaderClientImageWrapper);
                if (menuHeaderClientImageWrapper != null) {
                    menuHeaderClientImageWrapper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reacts only while the photo wrapper is shown, that is after
                            // loadImageInMenu has loaded a URL.
                            if (menuHeaderClientImageWrapper.getVisibility() == View.VISIBLE) {
                                clientImagePresenter.callOpenDialog(Constants.GET_IMAGE_DIALOG_CODE);
                            }
                        }
                    });
                }

                menuHeaderClientImage = view.findViewById(R.id.menuHeaderClientImage);
                clientNameTextView = view.findViewById(R.id.menuHeaderUserNameTextView);
                // With no client yet, the name and image keep their layout defaults.
                Client client = ClientService.getInstance().getClient();
                if (client != null) {
                    clientNameTextView.setText(client.getFullName());
                    // An empty URL leaves the placeholder header unchanged.
                    loadImageInMenu("", client.ImageUrl);
                }
            }

            profileSetting = navigationView.findViewById(R.id.menuItemProfileSetting);
            profileSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each menu entry goes through the presenter with a fragment code and a type;
                    // the general info code with type 0 here matches a case in createSBFragment.
                    menuPresenter.callOpenClientActivity(Constants.GENERAL_CLIENT_INFO_FRAG_CODE, 0);
                }
            });

            legalAssistance = navigationView.findViewById(R.id.menuItemLegalSupport);
            legalAssistance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // CONSULT_FRAG_CODE is the only case in createSBFragment that stores the type,
                    // so the legal type becomes part of the fragment tag "SBFragment_1104_601".
                    menuPresenter.callOpenClientActivity(Constants.CONSULT_FRAG_CODE, Constants.LEGAL_CONSULTATION_TYPE_CODE);
                }

            });

            tracker = navigationView.findViewById(R.id.menuItemTrackerWrap);
            // The tracker and plan entries appear only when a client exists and its flag is set.
            // Otherwise they are hidden and made unclickable, so the entries give no way into
            // those screens.
            if (ClientService.getInstance().getClient() != null && ClientService.getInstance().getClient().IsTrackingAvailable) {
                tracker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        menuPresenter.callOpenClientActivity(Constants.TRACKER_FRAG_CODE, -1);
                    }
                });
            } else {
                tracker.setVisibility(View.GONE);
                tracker.setClickable(false);
            }

            menuItemPlanWrap = navigationView.findViewById(R.id.menuItemPlanWrap);
            menuItemPlan = navigationView.findViewById(R.id.menuItemPlan);
            if (ClientService.getInstance().getClient() != null && ClientService.getInstance().getClient().IsPlanAvailable) {
                menuItemPlan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        menuPresenter.callOpenClientActivity(Constants.PLAN_FRAG_CODE, -1);
                    }
                });
            } else {
                menuItemPlanWrap.setVisibility(View.GONE);
                menuItemPlan.setVisibility(View.GONE);
                menuItemPlan.setClickable(false);
            }

            aboutCompany = navigationView.findViewById(R.id.menuItemAboutCompany);
            aboutCompany.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuPresenter.callOpenClientActivity(Constants.ABOUT_COMPANY_FRAG_CODE, -1);
                }
            });

            // The language entries are optional in the layout. Each passes its language code, the
            // drawer and the current fragment to LanguageHelper.
            TextView engTextView = navigationView.findViewById(R.id.menuItemEngTextView);
            if (engTextView != null) {
                engTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LanguageHelper.changeUILang(BaseActivity.this, "en", drawerLayout, sbFragment);
                    }
                });
            }
            TextView ruTextView = navigationView.findViewById(R.id.menuRuTextView);
            if (ruTextView != null) {
                ruTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LanguageHelper.changeUILang(BaseActivity.this, "ru", drawerLayout, sbFragment);
                    }
                });
            }

            // Each social button fires a plain ACTION_VIEW intent through startIntent, the same
            // method the menu presenter calls to launch activities.
            ImageView instBtn = navigationView.findViewById(R.id.menuInstButton);
            instBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/sample_company/?hl=ru "));
                    startIntent(intent);
                }
            });
            ImageView vkBtn = navigationView.findViewById(R.id.menuVKButton);
            vkBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://vk.com/samplecompany "));
                    startIntent(intent);
                }
            });
            ImageView fbBtn = navigationView.findViewById(R.id.menuFacebookButton);
            fbBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/samplecompany/?ref=bookmarks"));
                    startIntent(intent);
                }
            });
        } else {
            // Without the drawer, the drawer, navigation and header fields stay null. The toolbar
            // and bottom bar below come from this layout as well.
            setContentView(R.layout.activity_base_content); // activity_base_content or activity_base
        }
        /* End of menu creation */

        /* Set toolbar */
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Clearing the title leaves only the toolbar's custom views visible.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);

        /* Get home button from toolbar */
        homeButtonWrapper = toolbar.findViewById(R.id.homeBtnWrapper);
        // Applies the home button flag once at creation. showFragment recomputes it for each
        // fragment shown afterwards.
        changeHomeBtnState(homeButtonIsAvailable);

        /* Set contractor image and name */
        ImageView contractorImage = toolbar.findViewById(R.id.contractorImageView);
        // For a contractor-only client, the toolbar shows that contractor's image and name from
        // ClientService. Other clients get the default horizontal logo.
        if (ClientService.getInstance().isContractorOnly()) {
            UPicasso.loadImg(contractorImage, ClientService.getInstance().getContractorImageUrl());
            TextView contractorNameTextView = toolbar.findViewById(R.id.contractorNameTextView);
            contractorNameTextView.setText(ClientService.getInstance().getContractorName());
        } else { /* Set default image */
            contractorImage.setImageResource(R.drawable.logo_blue_horizontal);
        }

        // The drawer toggle in the toolbar is shown and wired only on drawer screens, since
        // drawerLayout is null elsewhere.
        if (menuIsAvailable) {
            FrameLayout menuButton = toolbar.findViewById(R.id.menuButton);
            menuButton.setVisibility(View.VISIBLE);
            menuButton.setClickable(true);
            menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawerLayout.openDrawer(Gravity.LEFT);
                }
            });
        }

        /* Set bottom menu */
        bottomNav = findViewById(R.id.bottomNav);
        // When the flag is off the listener is not set, so taps on the bar do nothing.
        if (menuBottomIsAvailable) {
            bottomNav.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.bottomMenuHome:
                            // Home goes to the SOS button screen when no case is open or
                            // processing, else to the alarm screen; changeHomeBtnState
                            // repeats this rule.
                            if (!CaseService.getInstance().getCase().isOpenedOrProcessing()) { /* Activate SOS frag */
                                showActivity(SosActivity.class, Constants.SOS_BTN_FRAG_CODE, 0);
                            } else { /* Activate Alarm frag */
                                showActivity(SosActivity.class, Constants.ALARM_FRAG_CODE, 0);
                            }
                            break;
                        case R.id.bottomMenuLegal:
                            menuPresenter.callOpenClientActivity(Constants.CONSULT_FRAG_CODE, Constants.LEGAL_CONSULTATION_TYPE_CODE);
                            break;
                        case R.id.bottomMenuPhone:
                            // The call goes through makePhoneCall, which does nothing without the
                            // phone call permission.
                            makePhoneCall(ClientService.getInstance().getPhoneCallUrl());
                            break;
                        case R.id.bottomMenuSettings:
                            menuPresenter.callExpListSubItemClick(0);
                            break;
                        default:
                            break;
                    }
                    // Returning true marks the tapped item as selected in the bar.
                    return true;
                }
            });
        }
        // Runs even when the listener was skipped, so a false flag hides the bar instead of
        // leaving it visible but inert.
        showBottomMenu(menuBottomIsAvailable, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Google Play services are checked on every resume of a screen that shows a map.
        if (mapIsAvailable) {
            UPermission.getInstance().checkPlayServices();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A finger-down outside the focused UEditTextView drops its focus and hides the keyboard.
        // The event is still dispatched below, so the tapped view reacts as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof UEditTextView) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // Back does not fall through to the default handler; popBackStack decides whether to pop,
        // stay or ask to close the app.
        popBackStack();
    }

    /**
     * Back handling: with two or more entries, the top one is popped unless it is the alarm,
     * buttons or SOS button screen; with exactly one entry the close-app dialog is shown instead;
     * with none nothing happens.
     */
    private void popBackStack() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        int stackSize = fragmentManager.getBackStackEntryCount();
        boolean popIsAllowed = true;
        if (stackSize > 1) {
            // Entry names are the tags showFragment built, so after splitting on underscores index
            // 1 is the fragment code. For example, a tag for code 12 and type 0 splits into
            // SBFragment, 12 and 0, giving 12.
            String fragmentTag = fragmentManager.getBackStackEntryAt(stackSize - 1).getName();
            String[] fragmentInfo = fragmentTag.split("_");
            int fragmentCode = Integer.valueOf(fragmentInfo[1]);

            /* Don't pop back stack while alarm fragment is on screen */
            if (fragmentCode == Constants.ALARM_FRAG_CODE) {
                popIsAllowed = false;
            }
            /* Don't pop back while buttons fragment is on screen */
            if (popIsAllowed) {
                if (fragmentCode == Constants.BUTTONS_FRAG_CODE) {
                    popIsAllowed = false;
                }
            }
            /* Don't pop back while sos btn fragment is on screen */
            if (popIsAllowed) {
                if (fragmentCode == Constants.SOS_BTN_FRAG_CODE) {
                    popIsAllowed = false;
                }
            }
            if (popIsAllowed) {
                /* pop back stack; the entry below holds the screen shown now */
                fragmentManager.popBackStack();
                // popBackStack is asynchronous, so the entry count has not dropped yet. Index
                // stackSize - 2 is the entry that will be on top, and its name is also its
                // fragment tag.
                sbFragment = (BaseFragment) fragmentManager.findFragmentByTag(fragmentManager.getBackStackEntryAt(stackSize - 2).getName());
                // Commits the transaction begun above, which holds no operations; the pop itself
                // was already queued.
                fragmentTransaction.commit();
            }
        } else {
            // With one entry left, back asks to close the app instead of emptying the container.
            // The flag keeps a second press from stacking another dialog.
            if (stackSize == 1) {
                if (!isCloseAppApproveDialogVisible) {
                    showDialog(getCloseAppApproveDialog());
                    isCloseAppApproveDialogVisible = true;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Drops the fragment reference before the activity is torn down.
        sbFragment = null;
        super.onDestroy();
    }
    /* End of Lifecycle */

    /* Manipulate system UI */
    public void showBottomMenu(boolean show, Integer selectedMenuItem) {
        // The Integer is unboxed for setSelectedItemId, so it must not be null.
        int visibility = show ? View.VISIBLE : View.GONE;
        bottomNav.setVisibility(visibility);
        bottomNav.setSelectedItemId(selectedMenuItem);
    }
    /* End of manipulate system UI */

    public boolean isInitActivityOnScreen() {
        return isActivityOnScreen(InitActivity.class);
    }

    public boolean isSosActivityOnScreen() {
        return isActivityOnScreen(SosActivity.class);
    }

    public boolean isActivityOnScreen(Class<?> clazz) {
        // Compares the runtime class of this instance, ignoring case. It answers which activity
        // subclass is running this code, not what the system shows on top.
        return getClass().getName().equalsIgnoreCase(clazz.getName());
    }

    public void showActivity(Class<?> clazz, int fragmentCode, int fragmentType) {
        // When the target activity is this one, only the fragment changes, and nothing happens if
        // the same code and type are already shown.
        if (clazz != null && isActivityOnScreen(clazz)) {
            if (!isFragmentOnScreen(fragmentCode, fragmentType)) {
                showFragment(contentContainerResId, fragmentCode, fragmentType);
            }
        } else { // show activity in a different case
            // Starting from the application context with NEW_TASK plus CLEAR_TASK wipes the
            // current task, so the target starts fresh. The code and type travel as extras for it
            // to read.
            Intent intent = new Intent(SafeButtonApp.getInstance(), clazz);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("EXIT", true);
            intent.putExtra(Constants.FRAG_CODE_PARAM, fragmentCode);
            intent.putExtra(Constants.FRAG_VALUE_PARAM, fragmentType);
            startActivity(intent);
        }
    }

    public boolean isAlarmFragmentOnScreen() {
        // The alarm counts as on screen only inside SosActivity and only with type 0.
        return isActivityOnScreen(SosActivity.class) && isFragmentOnScreen(Constants.ALARM_FRAG_CODE, 0);
    }

    public boolean isSosOrTimerFragmentOnScreen() {
        return isSosBtnFragmentOnScreen() || isTimerFragmentOnScreen();
    }

    public boolean isSosBtnFragmentOnScreen() {
        return isFragmentOnScreen(Constants.SOS_BTN_FRAG_CODE, 0);
    }

    public boolean isTimerFragmentOnScreen() {
        return isFragmentOnScreen(Constants.TIMER_FRAG_CODE, 0);
    }

    public boolean isFragmentOnScreen(int fragmentCode, int fragmentType) {
        // Compares against the last fragment this activity recorded, not the FragmentManager's
        // state. After a pop it is the fragment from the entry below the popped one.
        if (sbFragment == null) {
            return false;
        }
        return sbFragment.getFragmentCode() == fragmentCode && sbFragment.getFragmentType() == fragmentType;
    }

    public BaseFragment getCurrentFragment() {
        return sbFragment;
    }

    /**
     * Maps a fragment code to a new fragment with the code set on it; only CONSULT_FRAG_CODE keeps
     * the value as its type. Codes not listed, and codes of zero or less, give null.
     */
    public BaseFragment createSBFragment(int fragmentCode, int value) {
        BaseFragment fragment = null;
        if (fragmentCode > 0) {
            switch (fragmentCode) {
                case Constants.SOS_BTN_FRAG_CODE:
                    fragment = SosBtnFragment.newInstance();
                    fragment.setFragmentCode(Constants.SOS_BTN_FRAG_CODE);
                    break;
                case Constants.BUTTONS_FRAG_CODE:
                    fragment = ButtonsFragment.newInstance();
                    fragment.setFragmentCode(Constants.BUTTONS_FRAG_CODE);
                    break;
                case Constants.ADDITIONAL_CLIENT_INFO_FRAG_CODE:
                    fragment = AdditionalInfoFragment.newInstance();
                    fragment.setFragmentCode(Constants.ADDITIONAL_CLIENT_INFO_FRAG_CODE);
                    break;
                case Constants.GENERAL_CLIENT_INFO_FRAG_CODE:
                    fragment = GeneralInfoFragment.newInstance();
                    fragment.setFragmentCode(Constants.GENERAL_CLIENT_INFO_FRAG_CODE);
                    break;
                case Constants.CONSULT_FRAG_CODE:
                    fragment = ConsultFragment.newInstance();
                    fragment.setFragmentCode(Constants.CONSULT_FRAG_CODE);
                    // Only here does the value survive as fragment type, so isFragmentOnScreen can
                    // tell consult screens apart. Other fragments keep whatever type BaseFragment
                    // starts with.
                    fragment.setFragmentType(value);
                    break;
                case Constants.ALARM_FRAG_CODE:
                    fragment = AlarmFragment.newInstance();
                    fragment.setFragmentCode(Constants.ALARM_FRAG_CODE);
                    break;
                case Constants.TIMER_FRAG_CODE:
                    fragment = TimerFragment.newInstance();
                    fragment.setFragmentCode(Constants.TIMER_FRAG_CODE);
                    break;
                case Constants.LOADING_FRAG_CODE:
                    fragment = LoadingFragment.newInstance();
                    fragment.setFragmentCode(Constants.LOADING_FRAG_CODE);
                    break;
                case Constants.TRACKER_FRAG_CODE:
                    fragment = TrackerFragment.newInstance();
                    fragment.setFragmentCode(Constants.TRACKER_FRAG_CODE);
                    break;
                case Constants.ABOUT_COMPANY_FRAG_CODE:
                    fragment = AboutCompanyFragment.newInstance();
                    fragment.setFragmentCode(Constants.ABOUT_COMPANY_FRAG_CODE);
                    break;
                case Constants.PLAN_FRAG_CODE:
                    fragment = PlanFragment.newInstance();
                    fragment.setFragmentCode(Constants.PLAN_FRAG_CODE);
                    break;
                case Constants.CLIENT_MESSAGE_FRAG_CODE:
                    fragment = MessageFragment.newInstance();
                    fragment.setFragmentCode(Constants.CLIENT_MESSAGE_FRAG_CODE);
                    break;
            }
        }
        return fragment;
    }

    public void showFragment(int containerId, int fragmentCode, int value) {
        // Codes of zero or less do nothing at all, not even the home button update.
        if (fragmentCode > 0) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            // For example, code 5 with value 2 gives SBFragment_5_2. The same string serves as
            // fragment tag and back-stack name.
            String fragmentTag = "SBFragment_" + fragmentCode + "_" + value;

            // Reusing a fragment already registered under the tag avoids a second instance for the
            // same code and value.
            Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag);
            if (fragment != null) {
                sbFragment = (BaseFragment) fragment;
            } else {
                sbFragment = createSBFragment(fragmentCode, value);
            }
            // An unknown code leaves sbFragment null, overwriting the previous reference, and
            // commits nothing. The home button below is still updated.
            if (sbFragment != null) {
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

                if (containerId == 0) {
                    fragmentTransaction.replace(R.id.dataFragment, sbFragment, fragmentTag);
                } else {
                    fragmentTransaction.replace(containerId, sbFragment, fragmentTag);
                }

                // The entry name is the tag, which popBackStack splits to read the code.
                fragmentTransaction.addToBackStack(fragmentTag);
                // Allowing state loss lets this run after onSaveInstanceState without throwing,
                // but the change can be lost if the activity is later restored.
                fragmentTransaction.commitAllowingStateLoss();
            }
            changeHomeBtnState(canShowHomeButton(fragmentCode));
        }
    }
    /* End of fragments manipulate */

    /* Menu methods */
    public void openMenu() {
        // Screens without the drawer ignore the request.
        if (drawerLayout == null) {
            return;
        }
        drawerLayout.openDrawer(Gravity.LEFT);
    }

    @Override
    public void closeMenu() {
        // Close drawer; screens built without the menu have none
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        }
    }

    @Override
    public void startIntent(Intent intent) {
        startActivity(intent);
    }
    /* End of Menu methods */

    /* Dialogs */
    public CloseAppApproveDialog getCloseAppApproveDialog() {
        // Built once with its tag and this activity as listener. Later calls return the same
        // instance.
        if (closeAppApproveDialog == null) {
            closeAppApproveDialog = new CloseAppApproveDialog();
            closeAppApproveDialog.setSBTag("close_app_approve_dialog_tag");
            closeAppApproveDialog.setListener(this);
        }
        return closeAppApproveDialog;
    }

    public RequestRefusedDialog getRequestRefusedDialog() {
        // No listener is attached here, unlike the close-app, technical info, update and GPS
        // dialogs.
        if (requestRefusedDialog == null) {
            requestRefusedDialog = new RequestRefusedDialog();
            requestRefusedDialog.setSBTag("request_refused_dialog_tag");
        }
        return requestRefusedDialog;
    }

    public ServiceExpiredDialog getServiceExpiredDialog() {
        if (serviceExpiredDialog == null) {
            serviceExpiredDialog = new ServiceExpiredDialog();
            serviceExpiredDialog.setSBTag("service_expired_dialog_tag");
        }
        return serviceExpiredDialog;
    }

    public TechnicalInfoDialog getTechnicalInfoDialog() {
        if (technicalInfoDialog == null) {
            technicalInfoDialog = new TechnicalInfoDialog();
            technicalInfoDialog.setSBTag("technical_info_dialog_tag");
            technicalInfoDialog.setListener(this);
        }
        return technicalInfoDialog;
    }

    /**
     * isImmediate is applied only when the dialog is first built. A later call with another value
     * returns the cached dialog unchanged, so a first call with false and a second with true keeps
     * the no button visible.
     */
    public UpdateVersionDialog getUpdateVersionDialog(boolean isImmediate) {
        if (updateVersionDialog == null) {
            updateVersionDialog = new UpdateVersionDialog();
            updateVersionDialog.setSBTag("update_version_dialog_tag");
            updateVersionDialog.setListener(this);
            updateVersionDialog.setHideNoButtonWrapper(isImmediate);
        }
        return updateVersionDialog;
    }

    public void changeGpsDialogStateTo(int stateIndex) {
        // stateIndex takes View constants. VISIBLE shows the dialog once, GONE closes it only if
        // shown, and other values or repeated calls do nothing. If canShowGpsDialog is false, the
        // dialog is built but not shown and the flag stays false, so a later call tries again.
        if (stateIndex == View.VISIBLE && !isGpsDialogVisible) {
            if (gpsDialog == null) {
                gpsDialog = new GpsEnableDialog();
                gpsDialog.setSBTag("gps_dialog_tag");
                gpsDialog.setListener(this);
            }

            if (canShowGpsDialog) {
                showDialog(gpsDialog);
                isGpsDialogVisible = true;
            }
        } else if (stateIndex == View.GONE && isGpsDialogVisible) {
            closeSBDialog(gpsDialog);
            isGpsDialogVisible = false;
        }
    }

    public void changeLocationPermissionDialogState(boolean dialogState) {
        // Same rules as the GPS dialog, including the shared canShowGpsDialog gate, but driven by
        // a boolean instead of View constants.
        if (dialogState && !locationPermissionDialogVisible) {
            if (locationPermissionDialog == null) {
                locationPermissionDialog = new GpsEnableDialog();
                locationPermissionDialog.setSBTag("location_permisssion_dialog_tag");
                locationPermissionDialog.setListener(this);
            }

            if (canShowGpsDialog) {
                showDialog(locationPermissionDialog);
                locationPermissionDialogVisible = true;
            }
        } else if (! dialogState && locationPermissionDialogVisible) {
            // closeSBDialog matches on the GpsEnableDialog class, so closing this dialog also
            // clears isGpsDialogVisible and sets canShowGpsDialog.
            closeSBDialog(locationPermissionDialog);
            locationPermissionDialogVisible = false;
        }
    }

    public void changeNoNetworkDialogStateTo(int stateIndex) {
        // Unlike the GPS dialogs there is no extra gate: VISIBLE shows the dialog whenever it is
        // not already flagged visible.
        if (stateIndex == View.VISIBLE && !isNoNetworkDialogVisible) {
            if (noNetworkDialog == null) {
                noNetworkDialog = new NoNetworkDialog();
                noNetworkDialog.setSBTag("no_network_dialog_tag");
                noNetworkDialog.setListener(this);
            }
            showDialog(noNetworkDialog);
            isNoNetworkDialogVisible = true;
        } else if (stateIndex == View.GONE && isNoNetworkDialogVisible) {
            closeSBDialog(noNetworkDialog);
            isNoNetworkDialogVisible = false;
        }
    }

    public void changeTechInfoDialogStateTo(int stateIndex) {
        // The technical info, update and service expired dialogs follow the same VISIBLE/GONE
        // toggle, with their instances taken from the cached getters.
        if (stateIndex == View.VISIBLE && !isTechInfoDialogVisible) {
            showDialog(getTechnicalInfoDialog());
            isTechInfoDialogVisible = true;
        } else if (stateIndex == View.GONE && isTechInfoDialogVisible) {
            closeSBDialog(technicalInfoDialog);
            isTechInfoDialogVisible = false;
        }
    }

    public void changeUpdateVersionDialogStateTo(int stateIndex, boolean isImmediate) {
        if (stateIndex == View.VISIBLE && !isUpdateVersionDialogVisible) {
            showDialog(getUpdateVersionDialog(isImmediate));
            isUpdateVersionDialogVisible = true;
        } else if (stateIndex == View.GONE && isUpdateVersionDialogVisible) {
            closeSBDialog(updateVersionDialog);
            isUpdateVersionDialogVisible = false;
        }
    }

    public void showRequestRefusedDialog() {
        // Not a plain show: calling while the dialog is flagged visible closes it instead, so
        // successive calls alternate.
        if (!isRequestRefusedDialogVisible) {
            showDialog(getRequestRefusedDialog());
            isRequestRefusedDialogVisible = true;
        } else {
            closeSBDialog(requestRefusedDialog);
            isRequestRefusedDialogVisible = false;
        }
    }

    public void changeServiceExpiredDialogStateTo(int stateIndex) {
        if (stateIndex == View.VISIBLE && !isServiceExpiredDialogVisible) {
            showDialog(getServiceExpiredDialog());
            isServiceExpiredDialogVisible = true;
        } else if (stateIndex == View.GONE && isServiceExpiredDialogVisible) {
            closeSBDialog(serviceExpiredDialog);
            isServiceExpiredDialogVisible = false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // super delivers the result to fragments as usual, then the UPermission singleton receives
        // the same request code, permissions and grants.
        UPermission.getInstance().permissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void showDialog(BaseDialog dialogFragment) {
        // A null dialog or an empty tag shows nothing, because the tag is needed to register it
        // with the FragmentManager.
        String tag = (dialogFragment != null) ? dialogFragment.getSBTag() : null;
        if (!TextUtils.isEmpty(tag)) {
            dialogFragment.show(getSupportFragmentManager(), tag);
        }
    }

    @Override
    public void showDialog(BaseFullscreenDialog dialogFragment) {
        if (dialogFragment != null) {
            String tag = dialogFragment.getSBTag();
            if (TextUtils.isEmpty(tag)) {
                return;
            }
            // Any earlier fragment under the same tag is removed in the same transaction that show
            // commits, so a stale instance is replaced instead of duplicated.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment prev = getSupportFragmentManager().findFragmentByTag(tag);
            if (prev != null) {
                ft.remove(prev);
            }
            dialogFragment.show(ft, tag);
        }
    }

    @Override
    public void onDialogOpened() { }

    @Override
    public void onDialogClosed() { }

    @Override
    public void onConfirmClick() { }

    @Override
    public void onYesBtnClick() {
        // Only the first visible dialog in this order is handled: location permission, GPS, close
        // app, then update. The location flag is cleared before closing because closeSBDialog does
        // not know that flag.
        if (locationPermissionDialogVisible) {
            locationPermissionDialogVisible = false;
            closeSBDialog(locationPermissionDialog);
            UPermission.getInstance().requestLocationPermission(this);
        } else if (isGpsDialogVisible) {
            closeSBDialog(gpsDialog);
            // After closing the GPS dialog, the yes button sends the user to the system location
            // settings.
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startIntent(intent);
        } else if (isCloseAppApproveDialogVisible) {
            closeSBDialog(closeAppApproveDialog);
            finish();
        } else if (isUpdateVersionDialogVisible) {
            closeSBDialog(updateVersionDialog);
            // A market intent throws ActivityNotFoundException when no store app handles it. The
            // web page of the same listing is the fallback.
            try {
                startIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.jalrevio.safebutton")));
            } catch (ActivityNotFoundException anfe) {
                startIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.jalrevio.safebutton")));
            }
            finish();
            // Ends the whole process rather than only this activity.
            System.exit(0);
        }
    }

    @Override
    public void onNoBtnClick() {
        // Mirrors onYesBtnClick in the same order, but only closes the dialog, except that
        // declining the update restarts syncing through the SyncService singleton.
        if (locationPermissionDialogVisible ) {
            locationPermissionDialogVisible = false;
            closeSBDialog(locationPermissionDialog);
        } else if (isGpsDialogVisible) {
            closeSBDialog(gpsDialog);
        } else if (isCloseAppApproveDialogVisible) {
            closeSBDialog(closeAppApproveDialog);
        } else if (isUpdateVersionDialogVisible) {
            closeSBDialog(updateVersionDialog);
            SyncService.getInstance().startSync();
        }
    }

    public void closeSBDialog(BaseDialog dialogFragment) {
        // Resets the flag by class name for the GPS-class, close-app, request-refused and update
        // dialogs. Flags of the other dialogs are reset by their change methods after calling
        // this. Either GpsEnableDialog instance also clears isGpsDialogVisible and sets
        // canShowGpsDialog back to true.
        if (dialogFragment != null) {
            String className = dialogFragment.getClass().getName();
            if (className.equalsIgnoreCase(GpsEnableDialog.class.getName())) {
                isGpsDialogVisible = false;
                canShowGpsDialog = true;
            } else if (className.equalsIgnoreCase(CloseAppApproveDialog.class.getName())) {
                isCloseAppApproveDialogVisible = false;
            } else if (className.equalsIgnoreCase(RequestRefusedDialog.class.getName())) {
                isRequestRefusedDialogVisible = false;
            } else if (className.equalsIgnoreCase(UpdateVersionDialog.class.getName())) {
                isUpdateVersionDialogVisible = false;
            }

            dialogFragment.dismiss();
        }
    }
    /* End of dialog tag getters/setters */

    /* Camera and image methods */
    @Override
    public void createImg() {
        // Without the image permission the call returns silently and no camera opens.
        if (UPermission.getInstance().hasCreateImgPermission()) {
            try {
                //the output uri is where the file will be stored after the activity is finished
                Uri outputFileUri = getCaptureImageOutputUri();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Without an external cache dir the camera gets no output URI, and
                // getPickImageResultUri then yields null for the camera result.
                if (outputFileUri != null) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                }
                // CREATE_IMAGE is the camera path in onActivityResult; LOAD_IMAGE is the
                // gallery path.
                startActivityForResult(intent, Constants.CREATE_IMAGE);
            } catch (ActivityNotFoundException e) {
                // Shown when no app can handle the capture intent; other failures are only
                // printed.
                new AlertDialog.Builder(this)
                        .setMessage(R.string.no_camera_error)
                        .setPositiveButton(R.string.ok, null)
                        .create()
                        .show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void pickImg() {
        // Opens the media store picker restricted to images; the result arrives in
        // onActivityResult as LOAD_IMAGE.
        if (UPermission.getInstance().hasPickImgPermission()) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, Constants.LOAD_IMAGE);
        }
    }

    @Override
    public void loadImageInMenu(String imgName, String imgUrl) {
        // A null or empty URL does nothing. Otherwise the same image fills the header background
        // and, transformed by ImageHelper with a default placeholder, the client picture. imgName
        // is not used.
        if (!TextUtils.isEmpty(imgUrl)) {
            Picasso.get().load(imgUrl).into(menuHeaderBackgroundImage);
            Picasso.get().load(imgUrl).placeholder(R.drawable.ic_user_default).transform(new ImageHelper()).into(menuHeaderClientImage);

            // These header views exist only on drawer screens, so this swap needs the menu layout.
            menuHeaderGetImageWrapper.setVisibility(View.GONE);
            menuHeaderClientImageWrapper.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result code other than RESULT_OK skips both image branches.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Constants.CREATE_IMAGE) {
                try {
                    // For a camera result the URI usually comes from the shared cache file, not
                    // from the returned intent.
                    Uri imageUri = getPickImageResultUri(data);

                    // Decodes the full image, then corrects its EXIF rotation before cropping, so
                    // the uploaded crop matches how the photo was taken.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
                    bitmap = rotateImageIfRequired(bitmap, imageUri);


                    // A null file means nothing is uploaded; I/O failures are only printed.
                    File croppedImageAsFile = ImageHelper.getCroppedImageAsFile(bitmap);
                    if (croppedImageAsFile != null) {
                        clientImagePresenter.callUploadImage(croppedImageAsFile);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (requestCode == Constants.LOAD_IMAGE) {
                // Some pickers return no intent; without a URI there is nothing to decode.
                if (data == null) {
                    return;
                }
                try {
                    Uri imageUri = data.getData();
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
                    bitmap = rotateImageIfRequired(bitmap, imageUri);

                    File croppedImageAsFile = ImageHelper.getCroppedImageAsFile(bitmap);
                    if (croppedImageAsFile != null) {
                        clientImagePresenter.callUploadImage(croppedImageAsFile);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The log report request code ends the process with status 1 whatever its result code.
        if (requestCode == Constants.SEND_LOG_REPORT_REQUEST_CODE) {
            System.exit(1);
        }
    }

    /**
     * Get URI of the file in the external cache dir where the camera stores the captured image.
     */
    private Uri getCaptureImageOutputUri() {
        Uri outputFileUri = null;
        File externalCacheDir = getExternalCacheDir();
        if (externalCacheDir != null) {
            // The file name is fixed, so each capture overwrites the previous one.
            File imageFile = new File(externalCacheDir.getPath(), "pickImageResult.jpeg");
            // The authority must match a FileProvider declared for this package with the
            // .fileprovider suffix, or getUriForFile throws IllegalArgumentException.
            outputFileUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", imageFile);
        }
        return outputFileUri;
    }

    /**
     * Get URI to image received from the activity result, or the camera output URI.
     *
     * @param data the returned data of the activity result
     */
    public Uri getPickImageResultUri(Intent data) {
        // No intent or no data URI counts as a camera result. With a data URI, only an
        // ACTION_IMAGE_CAPTURE action counts as camera, and any other action, including none,
        // returns the data URI.
        boolean isCamera = true;
        if (data != null && data.getData() != null) {
            String action = data.getAction();
            isCamera = action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
        }
        return isCamera ? getCaptureImageOutputUri() : data.getData();
    }

    /**
     * Rotate an image if it is required.
     */
    private Bitmap rotateImageIfRequired(Bitmap img, Uri selectedImage) throws IOException {
        // The stream is read only for EXIF tags and is closed once they are read.
        InputStream input = getContentResolver().openInputStream(selectedImage);

        ExifInterface ei;
        // SDK_INT above 23 means API 24 and up, where ExifInterface accepts an InputStream. On
        // older versions no EXIF is read and the bitmap is returned as is.
        if (Build.VERSION.SDK_INT > 23) {
            ei = ApiHelper.createExifInterface(input);
        } else {
            ei = null;
        }
        // The constructor reads the tags while building, so the stream can be closed before
        // getAttributeInt runs.
        input.close();
        if (ei == null) {
            return img;
        }
        // A missing orientation tag reads as ORIENTATION_NORMAL and falls to the default branch.
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateImage(img, 90);

            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateImage(img, 180);

            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateImage(img, 270);

            // Normal, undefined and mirrored orientations return the original bitmap untouched.
            default:
                return img;
        }
    }

    private Bitmap rotateImage(Bitmap img, float degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Rotating by 90 or 270 swaps the dimensions, so a 400x300 bitmap becomes 300x400.
        // Filtering smooths the resampling, and the source bitmap is not recycled.
        return Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
    }
    /* End of camera and image methods */

    protected void changeHomeBtnState(boolean isAvailable) {
        // INVISIBLE rather than GONE keeps the button's space in the toolbar, so the toolbar
        // layout does not shift.
        int visibility = View.INVISIBLE;
        boolean isClickable = false;
        if (isAvailable) {
            // The listener is replaced on each call and applies the same SOS-or-alarm rule as the
            // bottom bar's home item.
            homeButtonWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CaseService.getInstance().getCase().isOpenedOrProcessing()) { /* Activate SOS frag */
                        showActivity(SosActivity.class, Constants.SOS_BTN_FRAG_CODE, 0);
                    } else { /* Activate Alarm frag */
                        showActivity(SosActivity.class, Constants.ALARM_FRAG_CODE, 0);
                    }
                }
            });
            visibility = View.VISIBLE;
            isClickable = true;
        }
        homeButtonWrapper.setVisibility(visibility);
        homeButtonWrapper.setClickable(isClickable);
    }

    /**
     * Must be called before super.onCreate, since the layout, drawer and home button are chosen
     * there. mapIsAvailable is read on each resume, so later changes to it still take effect.
     */
    protected void setComponentsAvailability(boolean homeBtnIsAvailable, boolean mapIsAvailable, boolean menuIsAvailable) {
        this.homeButtonIsAvailable = homeBtnIsAvailable;
        this.mapIsAvailable = mapIsAvailable;
        this.menuIsAvailable = menuIsAvailable;
    }

    private boolean canShowHomeButton(int fragmentCode) {
        // No home button on the loading, buttons, SOS button or alarm screen,
        // since these are the home flow itself.
        return fragmentCode != Constants.LOADING_FRAG_CODE && fragmentCode != Constants.BUTTONS_FRAG_CODE && fragmentCode != Constants.SOS_BTN_FRAG_CODE && fragmentCode != Constants.ALARM_FRAG_CODE;
    }

    /**
     * ACTION_CALL places the call directly without a dialer step. Without the phone call
     * permission nothing happens and the user gets no feedback.
     */
    public void makePhoneCall(Uri uriCall) {
        if (UPermission.getInstance().hasPhoneCallPermission()) {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(uriCall);
            startActivity(intent);
        }
    }

    /**
     * A no-argument callback for language changes; this class declares it but does not implement
     * it.
     */
    public interface ChgLangInterface {
        void onLangChanged();
    }
}
