/*
 * Backs a ListView of pickup and delivery stops. getView inflates a row only when no recycled view
 * is given, keeps its ViewHolder in the tag, and has initializeViews fill the row from the item at
 * that position. Each row shows the tracking number, a colored address label chosen by the item
 * type, pickup info, pickup contact and a due date. The drop-off, delivery info, drop-off contact
 * and package views are hidden. getDateTime turns a UTC timestamp into device-local text for the
 * due date.
 */
package com.ellenia.delivergooddriver.Adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ellenia.delivergooddriver.PojoPackage.MoreDetail;
import com.ellenia.delivergooddriver.R;
import com.rey.material.app.BottomSheetDialog;
import com.rey.material.widget.Button;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class MenuLayoutAdapterNew extends BaseAdapter {

    /**
     * Static, so all instances share one context, and each new adapter overwrites the one set by
     * the previous one.
     */
    public static Context context;
    BottomSheetDialog mBottomSheetDialog;
    OnClickInterface onClick;
    private List<MoreDetail> objects;
    private LayoutInflater layoutInflater;

    public MenuLayoutAdapterNew(Context context, List<MoreDetail> results) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.objects = results;
    }

    public void setListener(OnClickInterface onClickInterface) {
        this.onClick = onClickInterface;
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public MoreDetail getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View rowView = convertView;
        // A recycled row already carries its holder in its tag; a new row gets one here, so the
        // tag read below is never null.
        if (rowView == null) {
            rowView = layoutInflater.inflate(R.layout.menu_layout_new, null);
            holder = new ViewHolder(rowView);
            rowView.setTag(holder);
        }


        initializeViews(getItem(position), (ViewHolder) rowView.getTag(), position);
        return rowView;
    }

    private void initializeViews(MoreDetail moreDetail, ViewHolder holder, int position) {
        // Fields are read from objects.get(position), the same item getView passes in as
        // moreDetail; e.g. trackingNo "123" is shown as "Tracking: #123".
        String temp = "#" + objects.get(position).trackingNo;

        holder.trackingNuberTV.setText("Tracking: " + temp);

        holder.contactDropOffTV.setVisibility(View.GONE);


        // item_type must not be null and is matched case-sensitively. "Pickup" gets a green label
        // and "Delivery" a blue one, both followed by pickupAddress. Any other type leaves
        // pickupTV with the text a recycled row last had.
        if (objects.get(position).item_type.equals("Pickup")) {
            String info = "<font color=#00CE80><b>Pickup:</b> </font> <font color=#000000>" + objects.get(position).pickupAddress + "</font>";
            holder.pickupTV.setText(Html.fromHtml(info));

        } else if (objects.get(position).item_type.equals("Delivery")) {
            String info = "<font color=#0070FF><b>Drop-Off::</b> </font> <font color=#000000>" + objects.get(position).pickupAddress + "</font>";
            holder.pickupTV.setText(Html.fromHtml(info));

        }
        holder.pickupInfoTV.setText("Info: " + objects.get(position).pickupInfo);

        // Produces text such as "Contact: <user> ,<phone>", with the comma placed after the space.
        holder.contectPickUpTV.setText("Contact: " + objects.get(position).pickupUserName + " ," + objects.get(position).pickupPhoneNumber);

        String info = "<font color=#0070FF><b>Drop-Off:</b> </font> <font color=#000000>" + objects.get(position).deliveryAddress + "</font>";
        holder.dropoffTV.setText(Html.fromHtml(info));


        // The drop-off line and delivery info are filled above but hidden here, so they take no
        // space in the row.
        holder.dropoffTV.setVisibility(View.GONE);
        holder.infoDropTV.setVisibility(View.GONE);

        holder.infoDropTV.setText("Info: " + objects.get(position).deliveryAddress);

        holder.packageInfoTV.setVisibility(View.GONE);
        // The checks run in this order so that no call is made on a null due_time; the text
        // "null", a null value and an empty string all show N/a.
        if (!"null".equals(objects.get(position).due_time) && objects.get(position).due_time != null && !objects.get(position).due_time.isEmpty()) {
            holder.dueDateTV.setText(getDateTime(objects.get(position).due_time, "EEE MMM-dd-yyyy hh:mm a"));
        } else {
            holder.dueDateTV.setText("N/a");
        }


    }

    /**
     * Parses a UTC ISO-8601 timestamp and formats it in the device time zone, e.g.
     * "2020-01-02T15:04:05.000Z" or "2020-01-02T15:04:05Z" to "Thu Jan-02-2020 ..." shifted to
     * local time. Text that does not parse is returned as it is.
     */
    public static String getDateTime(String dateString, String dateFormat) {

        // Input is read with a literal Z in the UTC zone, so the digits are taken as UTC time. A
        // new formatter on each call avoids sharing a SimpleDateFormat, which is not thread-safe.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date convertedDate = null;


        // dateString must not be null, because its length is read before parsing.
        try {
            // Only the first 24 characters are parsed; a shorter timestamp without milliseconds
            // is read as one with ".000".
            convertedDate = formatter.parse(dateString.length() < 24 ? dateString.replace("Z", ".000Z") : dateString.substring(0, 24));

        } catch (ParseException e) {
            e.printStackTrace();
            return dateString;
        }

        SimpleDateFormat formatter1 = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
        formatter1.setTimeZone(TimeZone.getTimeZone("UTC"));
        // This call replaces the UTC zone, so the output is in the device zone. For example,
        // "2020-01-02T15:04:05Z" formatted with "EEE MMM-dd-yyyy hh:mm a" in UTC+2 gives "Thu
        // Jan-02-2020 05:04 PM".
        formatter1.setTimeZone(TimeZone.getDefault());
        return formatter1.format(convertedDate);
    }

    public interface OnClickInterface {
        void OnClickQueue(View v, int position);
    }

    class ViewHolder {
        @BindView(R.id.btn_reject)
        com.rey.material.widget.Button btnReject;
        @BindView(R.id.dropoffTV)
        TextView dropoffTV;
        @BindView(R.id.contectPickUpTV)
        TextView contectPickUpTV;
        @BindView(R.id.pickupInfoTV)
        TextView pickupInfoTV;
        @BindView(R.id.pickupTV)
        TextView pickupTV;
        @BindView(R.id.trackingNuberTV)
        TextView trackingNuberTV;
        @BindView(R.id.packageInfoTV)
        TextView packageInfoTV;
        @BindView(R.id.dueDateTV)
        TextView dueDateTV;
        @BindView(R.id.dueDateDropOffTV)
        TextView dueDateDropOffTV;
        @BindView(R.id.contactDropOffTV)
        TextView contactDropOffTV;
        @BindView(R.id.infoDropTV)
        TextView infoDropTV;

        ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }

        public void bind(final int position, final OnClickInterface onClick, Button btnReject) {


            btnReject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Taps on a button not reading Reject are ignored; the adapter's onClick field
                    // is read at click time, so setListener must have been called first.
                    if (((com.rey.material.widget.Button) v).getText().toString().equals("Reject")) {
                        MenuLayoutAdapterNew.this.onClick.OnClickQueue(v, position);
                    }
                }
            });
        }
    }
}
