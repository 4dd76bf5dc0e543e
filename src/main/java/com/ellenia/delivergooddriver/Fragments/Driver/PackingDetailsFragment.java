/*
 * Shows details for one entry of the shared delivery history list. It reads an index from its
 * arguments and writes that entry's tracking number into the layout. For package state "5" it also
 * loads the delivery receipt image from the web service image base URL plus the entry's receipt
 * path. Tapping the receipt opens a transparent dialog holding a zoomable TouchImageView loaded
 * from the same URL. Views are bound with ButterKnife once the view is created and released in
 * onDestroyView, and the action bar's back arrow pops the activity's fragment back stack.
 */
package com.ellenia.delivergooddriver.Fragments.Driver;

import android.Manifest;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ellenia.delivergooddriver.PojoPackage.PojoClass;
import com.ellenia.delivergooddriver.R;
import com.ellenia.delivergooddriver.Utils.CommonUtils;
import com.ellenia.delivergooddriver.Utils.Globals;
import com.ellenia.delivergooddriver.Utils.TouchImageView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.rey.material.app.Dialog;

/**
 * Extends the platform android.app.Fragment rather than the support one, so it lives in
 * getActivity().getFragmentManager(), which is the same manager the back arrow pops.
 */
public class PackingDetailsFragment extends Fragment implements OnMapReadyCallback {
    @BindView(R.id.ll_track)
    LinearLayout llTrack;
    @BindView(R.id.txt_trackno)
    TextView txtTrackno;
    @BindView(R.id.ll_dots)
    LinearLayout llDots;
    @BindView(R.id.imaccepted)
    ImageView imaccepted;
    @BindView(R.id.txtaccepted)
    TextView txtaccepted;
    @BindView(R.id.impickedup)
    ImageView impickedup;
    @BindView(R.id.txtpickedup)
    TextView txtpickedup;
    @BindView(R.id.imintransit)
    ImageView imintransit;
    @BindView(R.id.txt_transit)
    TextView txtTransit;
    @BindView(R.id.imdeliver)
    ImageView imdeliver;
    @BindView(R.id.txt_delivered)
    TextView txtDelivered;
    @BindView(R.id.rl_map_container)
    FrameLayout rlMapContainer;
    @BindView(R.id.ll_receipt)
    LinearLayout llReceipt;
    @BindView(R.id.txt_recipt)
    TextView txtRecipt;
    @BindView(R.id.im_receipt)
    ImageView imReceipt;

    /**
     * The full receipt URL, assigned only in setData when the package state is "5" and read by
     * showImage; for other states it stays null.
     */
    String ImageUrl;
    /**
     * Index into Globals.arr_deliveryhistory. It is 0 when no arguments were supplied or the "pos"
     * key is absent, since both the field default and Bundle.getInt's default are 0.
     */
    int position;
    private Unbinder unbinder;
    Bundle bundle;
    /**
     * Returns a fragment with no arguments, so a caller that needs an entry other than index 0
     * must call setArguments with a "pos" int before showing it.
     */
    public static PackingDetailsFragment newInstance() {
        return new PackingDetailsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.packing_details, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        unbinder = ButterKnife.bind(this, view);
        CommonUtils.actionbarImplement(getActivity(), "PACKAGE DETAIL", "", R.drawable.back_arrow, 0);
        // relLayout1 is a static view shared through CommonUtils; enabling it and replacing its
        // listener here makes the back arrow pop this fragment off the activity's back stack.
        CommonUtils.relLayout1.setEnabled(true);
        CommonUtils.relLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getFragmentManager().popBackStack();
            }
        });
         bundle = this.getArguments();
        if (bundle != null) {
            position = bundle.getInt("pos");
        }
        // The lookup runs on every view creation, so an index beyond the list's current size
        // throws IndexOutOfBoundsException.
        setData(Globals.arr_deliveryhistory.get(position));
    }
    void setData(PojoClass pc){
        txtTrackno.setText(pc.getsPTrackingNo());
        // The receipt image is only shown for delivered packages
        if(pc.getsPackageState().equals("5")){
            // The URL is saved before loading so that showImage can reuse it; imReceipt is loaded
            // from the same string.
            ImageUrl=Globals.Webservice.ImageUrl+pc.getsDelivery_Receipt();
            CommonUtils.getDisplayImageRect(getActivity(),Globals.Webservice.ImageUrl+pc.getsDelivery_Receipt(),imReceipt);
        }
    }
    @OnClick(R.id.im_receipt)
    void setImReceipt(){
        showImage();
    }
    /**
     * Builds a new dialog on each call. Its window background is made transparent so only the
     * image shows, and the TouchImageView is added at wrap-content size.
     */
    public void showImage() {
        final Dialog builder = new Dialog(getActivity());
        builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                builder.dismiss();
            }
        });
        TouchImageView imageView = new TouchImageView(getActivity());
        CommonUtils.getDisplayImageRect(getActivity(),ImageUrl,imageView);
        builder.addContentView(imageView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                .WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        builder.show();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the binding made in onViewCreated: the bound view fields become null and the
        // receipt click listener is removed.
        unbinder.unbind();

    }

    private void initMap() {
        MapFragment mapFragment = new MapFragment();
        getFragmentManager().beginTransaction()
                .add(R.id.rl_map_container, mapFragment)
                .commit();
        mapFragment.getMapAsync(this);

        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }


    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

    }
}
