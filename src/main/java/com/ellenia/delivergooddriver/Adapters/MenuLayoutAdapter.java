/*
 * Backs a ListView of queued packages. getView inflates a row only when no recycled view is given,
 * keeps its ViewHolder in the view's tag, and has initializeViews fill the row from the item at
 * that position. The header title and block appear only on the first row. Each row's button reads
 * Picked or Reject from the item's picked flag, and only a press on a button reading Reject is
 * passed to the listener set with setListener.
 */
package com.ellenia.delivergooddriver.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ellenia.delivergooddriver.PojoPackage.PojoClass;
import com.ellenia.delivergooddriver.R;
import com.rey.material.widget.Button;

import java.util.List;

public class MenuLayoutAdapter extends BaseAdapter {

    /**
     * Static, so all instances share one context, and each new adapter overwrites the one set by
     * the previous one.
     */
    public static Context context;
    OnClickInterface onClick;
    private List<PojoClass> objects;
    private LayoutInflater layoutInflater;

    public MenuLayoutAdapter(Context context, List<PojoClass> results) {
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
    public PojoClass getItem(int position) {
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
        if (rowView == null)
        {
            rowView = layoutInflater.inflate(R.layout.menu_layout, null);
            holder = new ViewHolder(rowView);
            rowView.setTag(holder);
        }


        initializeViews(getItem(position), (ViewHolder) rowView.getTag(), position);
        return rowView;
    }

    private void initializeViews(PojoClass object, ViewHolder holder, int position) {
        // Both views are set in each branch because rows are recycled: a reused first row must be
        // hidden again when shown at any other position.
        if (position == 0) {
            holder.txt_title.setVisibility(View.VISIBLE);
            holder.relativeLayout.setVisibility(View.VISIBLE);
        } else {
            holder.txt_title.setVisibility(View.GONE);
            holder.relativeLayout.setVisibility(View.GONE);
        }
        holder.txtMenu.setText(object.getsPackageCount());
        if (object.getIs_Picked()) {
            holder.btnReject.setText("Picked");
        } else {
            holder.btnReject.setText("Reject");
        }
        // A new click listener is installed each time the row is shown, replacing the one bound to
        // the row's previous position.
        holder.bind(position, onClick, holder.btnReject);
    }

    public interface OnClickInterface {
        void OnClickQueue(View v, int pos);
    }

    class ViewHolder {
        @BindView(R.id.txt_menu)
        TextView txtMenu;
        @BindView(R.id.btn_reject)
        com.rey.material.widget.Button btnReject;
        @BindView(R.id.txt_title)
        TextView txt_title;
        @BindView(R.id.relative)
        RelativeLayout relativeLayout;

        ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }

        public void bind(final int position, final OnClickInterface onClick, Button btnReject) {


            btnReject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Taps on a button reading Picked are ignored; the adapter's onClick field is
                    // read at click time, so it must be set by then.
                    if (((com.rey.material.widget.Button) v).getText().toString().equals("Reject")) {
                        MenuLayoutAdapter.this.onClick.OnClickQueue(v, position);
                    }
                }
            });
        }
    }
}
