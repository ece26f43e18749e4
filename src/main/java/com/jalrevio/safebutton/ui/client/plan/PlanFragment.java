/*
 * Renders the user's plan. onCreate creates a PlanPresenter, onCreateView asks it for the plan,
 * and initPlan fills in the name, expiry, an extend button, a description link and tariff option
 * rows from the returned Plan. Clicks on the extend button and on renewable options go to the
 * presenter as URL redirects, which come back here through startIntent. The description icon asks
 * the presenter for a dialog. The bottom menu is hidden once the view is created.
 */
package com.jalrevio.safebutton.ui.client.plan;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.SafeButtonApp;
import com.jalrevio.safebutton.base.BaseFragment;
import com.jalrevio.safebutton.model.api.custom.PlanTariffOption;
import com.jalrevio.safebutton.model.data.Plan;
import com.jalrevio.safebutton.utils.UTextView;

/**
 *  Fragment for show plan page
 */
public class PlanFragment extends BaseFragment implements PlanContract.View {

    private PlanContract.Presenter presenter;

    public static PlanFragment newInstance() {
        return new PlanFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setLayoutResId(R.layout.fragment_plan);
        super.onCreate(savedInstanceState);

        // Created after super.onCreate and before onCreateView, which needs it.
        presenter = new PlanPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Issued after the super call because initPlan reads fragmentView.
        presenter.callRequestPlan();
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SafeButtonApp.getInstance().getCurrentBaseActivity().showBottomMenu(false,0);
    }

    @Override
    public void initPlan(final Plan data) {
        UTextView planName = fragmentView.findViewById(R.id.planName);
        LinearLayout planDescriptionWrap = fragmentView.findViewById(R.id.planDescriptionWrap);
        ImageView planDescriptionImg = fragmentView.findViewById(R.id.planDescriptionImg);
        UTextView planExpire = fragmentView.findViewById(R.id.planExpire);
        UTextView btnExtendPlan = fragmentView.findViewById(R.id.btnExtendPlan);

        planName.setText(data.Name);
        planExpire.setText(data.getExpirationDate());
        // The extend button is shown only when the plan allows prolongation, but its click
        // listener is set either way.
        btnExtendPlan.setVisibility((data.Prolongation)?View.VISIBLE:View.GONE);

        btnExtendPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.redirect(data.PlanUrl);
            }
        });

        // Description must be non-null; an empty string hides the whole description block, so its
        // icon cannot be tapped.
        planDescriptionWrap.setVisibility((data.Description.length() > 0) ? View.VISIBLE : View.GONE);
        planDescriptionImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.callPlanDescriptionClick(data.Description);
            }
        });

        // TariffOptions must be non-null; when it is empty, the header and the list keep their
        // layout defaults.
        if(data.TariffOptions.size() > 0){
            UTextView utTariffOptions = fragmentView.findViewById(R.id.utTariffOptions);
            LinearLayout lltTariffOptions = fragmentView.findViewById(R.id.lltTariffOptions);

            utTariffOptions.setVisibility(View.VISIBLE);

            for (final PlanTariffOption option : data.TariffOptions) {
                // Inflated with a null root, so the row's root layout params from XML are not
                // applied and addView uses default ones.
                View item = LayoutInflater.from(fragmentView.getContext()).inflate(R.layout.fragment_plan_option, null);
                ImageView optionIcon = item.findViewById(R.id.optionLogo);
                UTextView optionTitle = item.findViewById(R.id.optionTitle);
                UTextView optionCount = item.findViewById(R.id.optionCount);
                optionTitle.setText(option.Name);
                // Count is an object and must be non-null here.
                optionCount.setText( option.Count.toString());
                // getImage returns a resource id; a value of zero or less keeps the icon the
                // layout defines.
                if (option.getImage() > 0) 
                    optionIcon.setImageResource(option.getImage());
                if (option.Prolongation) {
                    // Only renewable options become clickable; the URL is copied to a final local
                    // for the listener.
                    final String planTariffOptionUrl = option.Url;
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.redirect(planTariffOptionUrl);
                        }
                    });
                }
                // Rows are appended without clearing, so a second initPlan call would list each
                // option twice.
                lltTariffOptions.addView(item);
            }
        }
    }

    @Override
    public void startIntent(Intent intent) {
        SafeButtonApp.getInstance().getCurrentBaseActivity().startIntent(intent);
    }
}
