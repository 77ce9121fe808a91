/*
 * Lists the user's past orders with order number, total, date and status. An order whose status id
 * is 6 also shows a track button. That button stores the order id in the static Constants.orderId
 * and opens OrderTracking. The details button opens OrderDetailActivity with the whole order
 * serialized to JSON under the "orderData" extra. dateTimeFormat turns the date part of the server
 * timestamp into a display form.
 */
package com.brarenia.peppers.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brarenia.peppers.R;
import com.brarenia.peppers.activities.OrderDetailActivity;
import com.brarenia.peppers.activities.OrderTracking;
import com.brarenia.peppers.models.orderHistory.Datum;
import com.brarenia.peppers.utils.Constants;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class OrderHistoryAdapter extends RecyclerView.Adapter<OrderHistoryAdapter.MyViewHolder> {

    Context context;
    List<Datum> orderHistory;

    public OrderHistoryAdapter(Context context, List<Datum> orderHistory) {
        this.context=context;
        this.orderHistory=orderHistory;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflates with the adapter's context, not the parent's, and leaves attaching to
        // RecyclerView.
        View view= LayoutInflater.from(context).inflate(R.layout.history_single_item, parent, false);
        return new MyViewHolder(view);
    }

    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        holder.orderNo.setText("Order No: "+orderHistory.get(position).getDailyorderId().toString());
        holder.price.setText(Constants.currency+orderHistory.get(position).getTotal());
        // Only the text before the first 'T' of the order timestamp is passed, so dateTimeFormat
        // receives a plain yyyy-MM-dd value.
        holder.orderDate.setText(dateTimeFormat(orderHistory.get(position).getOrderDate().substring(0,orderHistory.get(position).getOrderDate().indexOf('T'))));
        holder.orderStatus.setText(orderHistory.get(position).getStatus());

        // A recycled row may have shown the track button for an earlier order, so it is hidden
        // again below for every other state.
        if (orderHistory.get(position).getStatusId() == 6){
            holder.trackOrderBtn.setVisibility(View.VISIBLE);
            holder.trackOrderBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The order id is passed to OrderTracking through a static field rather than an
                    // intent extra, so it must be set before the activity starts.
                    Constants.orderId = orderHistory.get(position).getId().toString();
                    context.startActivity(new Intent(context, OrderTracking.class));
                }
            });
        } else {
            holder.trackOrderBtn.setVisibility(View.GONE);
        }

        holder.detailOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gson serializes the full Datum, so the detail screen gets every field of the
                // order and rebuilds it from the "orderData" string.
                context.startActivity(new Intent(context, OrderDetailActivity.class).putExtra("orderData",new Gson().toJson(orderHistory.get(position))));
            }
        });
    }

    @Override
    public int getItemCount() {
        return orderHistory.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        TextView orderNo, price, orderDate,orderStatus;
        Button trackOrderBtn, detailOrderBtn;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            orderNo = itemView.findViewById(R.id.order_no);
            price = itemView.findViewById(R.id.price);
            orderDate = itemView.findViewById(R.id.order_date);
            orderStatus = itemView.findViewById(R.id.order_status);
            detailOrderBtn = itemView.findViewById(R.id.detail_order_button);
            trackOrderBtn = itemView.findViewById(R.id.track_order_button);
        }
    }









    /**
     * Returns an empty string for a null input, and also when the input does not parse, because
     * date starts empty and is set only after a successful parse.
     */
    public String dateTimeFormat(String inputDate){

        if(inputDate == null)
            return "";

        String date = "";
        SimpleDateFormat sdfInput = new SimpleDateFormat("yyyy-MM-dd");
        // Parsed and formatted in UTC alike, so every device zone shows the server's calendar day.
        sdfInput.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat sdfOutput;

        Date d = null;
        try {
            d = sdfInput.parse(inputDate);
            // MMM gives the month's short name in the device's default locale, so the text changes
            // with the language setting.
            sdfOutput = new SimpleDateFormat("dd-MMM-yyyy");
            sdfOutput.setTimeZone(TimeZone.getTimeZone("UTC"));
            date = sdfOutput.format(d);
        }
        catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
}
