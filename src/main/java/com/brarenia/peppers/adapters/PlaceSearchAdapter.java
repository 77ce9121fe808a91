/*
 * Feeds a ListView of place search results, where each result is a map of string keys. Each row
 * shows a name line and a city/state line, and which keys fill them depends on the KEY_google
 * flag. Rows are reused through a ViewHolder kept in the view's tag. Tapping a row's press image
 * reports that row's index to a listener set through setOnRowClickListenere.
 */
package com.brarenia.peppers.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarenia.peppers.R;

import java.util.HashMap;
import java.util.List;

public class PlaceSearchAdapter extends BaseAdapter {

    /**
     * Each map must hold KEY_google, because equalsIgnoreCase is called on it, and is also read
     * for KEY_city, KEY_state and KEY_description.
     */
    private List<HashMap<String, String>> data;
    private Activity mActivity;
    private LayoutInflater inflater = null;
    Context ctx;
    ViewHolder holder;
    private OnRowClickListener mListener;

    public PlaceSearchAdapter(List<HashMap<String, String>> place, Context ctx, Activity act) {
        this.data = place;
        this.ctx = ctx;
        this.mActivity = act;
        // The inflater comes from the activity, so the activity must be non-null when the adapter
        // is built.
        inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    /**
     * Every row reports id 0, so row ids cannot tell results apart.
     */
    public long getItemId(int position) {
        return 0;
    }

    public void setOnRowClickListenere(OnRowClickListener listener) {
        mListener = listener;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the row's root layout parameters from the XML are not
            // applied.
            convertView = inflater.inflate(R.layout.list_item_place, null);
            holder = new ViewHolder(convertView);
            // The listener is attached only when a view is first inflated; it reports the row that
            // the view shows now, kept in the button's tag.
            holder.img_press.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onRowClick((int) view.getTag());
                    }
                }
            });
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        // The tag is reset on every call, so a reused view reports the row it shows now, not the
        // row it was first made for.
        holder.img_press.setTag(position);

        if (data != null) {
            if (data.size() != 0) {
                // When KEY_google is "Yes" (in any case), the row shows city over state. Otherwise
                // it shows the description over "city,state", or over state alone when the city is
                // null or empty.
                if (data.get(position).get("KEY_google").equalsIgnoreCase("Yes")) {

                    holder.txt_plc_name.setText(data.get(position).get("KEY_city"));
                } else {
                    holder.txt_plc_name.setText(data.get(position).get("KEY_description"));
                }

                if (data.get(position).get("KEY_google").equalsIgnoreCase("Yes")) {

                    holder.tv_city_state.setText(data.get(position).get("KEY_state"));
                } else {
                    if (data.get(position).get("KEY_city") != null && data.get(position).get("KEY_city").length() != 0) {
                        holder.tv_city_state.setText(data.get(position).get("KEY_city") + "," + data.get(position).get("KEY_state"));
                    } else {
                        holder.tv_city_state.setText(data.get(position).get("KEY_state"));
                    }
                }
            }
        }

        return convertView;
    }

    public class ViewHolder {

        TextView txt_plc_name, txt_start_point,
                txt_end_point, tv_city_state;

        ImageView img_back, img_press;
        RelativeLayout relative3;

        public ViewHolder(View v) {

            txt_plc_name = v.findViewById(R.id.tv_place);
            tv_city_state = v.findViewById(R.id.tv_city_state);
            img_back = v.findViewById(R.id.img_back);
            img_press = v.findViewById(R.id.img_press);
        }
    }

    /**
     * Implemented by the screen that owns the list; it receives the index into data.
     */
    public interface OnRowClickListener {

        void onRowClick(int position);
    }

}
