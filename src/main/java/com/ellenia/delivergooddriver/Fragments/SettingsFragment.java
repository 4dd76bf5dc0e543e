/*
 * A settings screen fragment for the navigation drawer activity. newInstance registers a tag with
 * that activity before creating the fragment, and onCreateView inflates the settings layout.
 * onViewCreated binds the views, sets the shared action bar's title and menu icon, and makes its
 * menu area open the drawer. A logout tap asks Globals.Logout to confirm, and onDestroyView
 * releases the bindings.
 */
package com.ellenia.delivergooddriver.Fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ellenia.delivergooddriver.Activities.NavigationDrawerActivity;
import com.ellenia.delivergooddriver.R;
import com.ellenia.delivergooddriver.Utils.CommonUtils;
import com.ellenia.delivergooddriver.Utils.Globals;

public class SettingsFragment extends Fragment {
    /**
     * Assigned in onViewCreated and used in onDestroyView, so onDestroyView relies on
     * onViewCreated having run.
     */
    private Unbinder unbinder;
    @BindView(R.id.txt_notification)
    TextView txtNotification;
    @BindView(R.id.toggle_on)
    ToggleButton toggleOn;
    @BindView(R.id.txt_terms)
    TextView txtTerms;
    @BindView(R.id.txt_privacy)
    TextView txtPrivacy;
    @BindView(R.id.txt_rate_us)
    TextView txtRateUs;

    DrawerLayout drawer;

    public static SettingsFragment newInstance() {
        // The tag is set only through this factory; a fragment created with the constructor
        // directly does not record it.
        NavigationDrawerActivity.setTagFragmentId("SettingsFragment");
        return new SettingsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // This is the Unbinder that onDestroyView releases.
        unbinder = ButterKnife.bind(this, view);
        CommonUtils.actionbarImplement(getActivity(), "SETTINGS", "", R.drawable.menu, 0);
        // relLayout1 is a static shared view, so each onViewCreated re-enables it and replaces
        // whatever listener an earlier screen had set on it.
        CommonUtils.relLayout1.setEnabled(true);
        // The drawer is found in the hosting activity's view tree, not in this fragment's own
        // layout.
        drawer = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
        // The action bar's menu area opens the navigation drawer
        CommonUtils.relLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check means a tap while the drawer is already open does nothing.
                if (!drawer.isDrawerOpen(Gravity.START)) {
                    drawer.openDrawer(Gravity.START);
                }
            }
        });
    }

    /**
     * txt_logout has no field; it is bound only through this handler, which passes the
     * confirmation title and message.
     */
    @OnClick(R.id.txt_logout)
    void setTxt_logout() {
        Globals.Logout(getActivity(), "Logout?", "Do you want to logout?");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The Unbinder throws if it is called twice, so each onViewCreated must pair with exactly
        // one onDestroyView.
        unbinder.unbind();
    }
}
