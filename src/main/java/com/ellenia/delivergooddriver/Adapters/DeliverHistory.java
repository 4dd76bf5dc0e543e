/*
 * Shows a driver's delivery history as RecyclerView rows. The constructor takes the item list and
 * a pay-visibility setting. onCreateViewHolder inflates a full-width row and looks up its views.
 * onBindViewHolder fills in the tracking number, delivered time, price and distance, shades
 * alternate rows, and shows or hides the price block. A click on a row's card goes to the listener
 * given to setListener, which is read at click time, so it may be set after binding but must be
 * set before any card is clicked.
 */
package com.ellenia.delivergooddriver.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ellenia.delivergooddriver.PojoPackage.PojoClass;
import com.ellenia.delivergooddriver.R;

import java.util.List;

public class DeliverHistory extends RecyclerView.Adapter<DeliverHistory.CustomViewHolder> {
    private Context mContext;
    /**
     * Held by reference as passed in, so its current size is the item count and each row reads its
     * entry at bind time.
     */
    List<PojoClass> feedItemList;
    OnClickInterface onClick;
    /**
     * Compared case-insensitively for every bound row, so it must not be null.
     */
    String driver_pay_visibility;

    public DeliverHistory(Context context, List<PojoClass> feedItemList, String driver_pay_visibility) {
        this.feedItemList = feedItemList;
        this.mContext = context;
        this.driver_pay_visibility = driver_pay_visibility;
    }

    public void setListener(OnClickInterface onClickInterface) {
        this.onClick = onClickInterface;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_delivery_history1, null);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        // Layout params are set after inflating with a null parent so the row spans the list's
        // full width and wraps its content height.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {

        final PojoClass feedItem = feedItemList.get(i);
        // Even positions are light gray and odd ones white, e.g. 0 and 2 gray, 1 white; both
        // branches set a color so a reused view never keeps its earlier shade.
        if (i % 2 == 0) {
            customViewHolder.itemView.setBackgroundColor(Color.LTGRAY);
        } else {
            customViewHolder.itemView.setBackgroundColor(Color.WHITE);
        }
        String url = "https://maps.googleapis.com/maps/api/staticmap?markers=color:red%7Clabel:S%7C" + feedItem.getsPPickLat() + "," + feedItem.getsPPickLng() + "&markers=color:green%7Clabel:S%7C" + feedItem.getsPDroplat() + "," + feedItem.getsPDropLng() + "&path=color:0x0000ff|weight:4|" + feedItem.getsPPickLat() + "," + feedItem.getsPPickLng() + "|" + feedItem.getsPDroplat() + "," + feedItem.getsPDropLng() + "&size=400x100&scale=2&key=YOUR_API_KEY";

        customViewHolder.txt_name.setText(feedItem.getsPTrackingNo());

        // An exception while setting the delivered time is only printed, and the time text stays
        // as it was.
        try {
            customViewHolder.txt_time.setText(feedItem.getDelivered_time());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        customViewHolder.txt_price.setText("$ " + feedItem.getsPPrice());
        customViewHolder.txt_distance.setText(feedItem.getsPDistance());
        // Registers the card's click listener for this row's position.
        customViewHolder.bind(i, onClick);


        // Only "no_details" hides the price block; "full_price", "disbursement_only" and any other
        // value show it.
        if (driver_pay_visibility.equalsIgnoreCase("full_price")) {
            customViewHolder.priceLL.setVisibility(View.VISIBLE);
        } else if (driver_pay_visibility.equalsIgnoreCase("disbursement_only")) {
            customViewHolder.priceLL.setVisibility(View.VISIBLE);
        } else if (driver_pay_visibility.equalsIgnoreCase("no_details")) {
            customViewHolder.priceLL.setVisibility(View.GONE);
        } else {
            customViewHolder.priceLL.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return feedItemList.size();
    }

    @Override
    public int getItemViewType(int i) {
        // Returning the position makes each position its own view type, so RecyclerView reuses a
        // holder only for that same position.
        return i;
    }

    public interface OnClickInterface {
        void OnClickHistory(View v, int pos);
    }

    /**
     * Caches the row's views, found by id once when the row is inflated, so binding does no
     * lookups.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView txt_distance;
        TextView txt_time;
        TextView txt_name;
        TextView txt_price;
        TextView txt_status;
        LinearLayout priceLL;

        public CustomViewHolder(View view) {
            super(view);
            ButterKnife.bind(view);
            this.txt_distance = (TextView) view.findViewById(R.id.txt_distance);
            this.txt_name = (TextView) view.findViewById(R.id.txt_name);
            this.txt_price = (TextView) view.findViewById(R.id.txt_price);
            this.txt_status = (TextView) view.findViewById(R.id.txt_status);
            this.txt_time = (TextView) view.findViewById(R.id.txt_time);
            this.priceLL = (LinearLayout) view.findViewById(R.id.priceLL);
        }

        public void bind(final int position, final OnClickInterface onClick) {

            itemView.findViewById(R.id.rel_card).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The click calls the adapter's onClick field as it stands at click time, not
                    // the parameter, so setListener must have been called before the card is
                    // tapped.
                    DeliverHistory.this.onClick.OnClickHistory(v, position);
                }
            });
        }
    }
}
