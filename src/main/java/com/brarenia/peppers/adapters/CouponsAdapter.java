/*
 * Lists coupons with their code, discount, expiry date and minimum order value. The discount is
 * shown as a whole percent when the type is "percent", and as a currency amount otherwise. The
 * expiry goes through manageTimeDifference, which reads a UTC timestamp and shows only the day in
 * the device's time zone.
 */
package com.brarenia.peppers.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brarenia.peppers.R;
import com.brarenia.peppers.models.getCoupons.Datum;
import com.brarenia.peppers.utils.Constants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class CouponsAdapter extends RecyclerView.Adapter<CouponsAdapter.MyViewHolder> {
    Context context;
    List<Datum> couponList;

    public CouponsAdapter(Context context, List<Datum> couponList) {
        this.context = context;
        this.couponList = couponList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_coupon_list_layout, parent, false);
        return new CouponsAdapter.MyViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.tvCouponCode.setText(couponList.get(position).getCoupon().getCode());
        // The type is matched exactly against "percent", and any other value is shown as an
        // amount. The int cast truncates, e.g. "10.75" shows as "10%".
        if (couponList.get(position).getCoupon().getDiscountType().equals("percent")) {
            holder.tvCouponPrice.setText((int) Double.parseDouble(couponList.get(position).getCoupon().getDicount()) + "%");
        } else {
            // The amount string is shown as received, with no rounding or added decimals.
            holder.tvCouponPrice.setText(Constants.currency + couponList.get(position).getCoupon().getDicount());
        }

        holder.tvCouponExpiry.setText("Valid Till: " + manageTimeDifference(couponList.get(position).getCoupon().getValidTill()));
        holder.tvCouponMinValue.setText("Min. Order Value: " + Constants.currency + couponList.get(position).getCoupon().getMinValue());
    }

    @Override
    public int getItemCount() {
        return couponList.size();
    }

    /**
     * Returns "" for null input, and also for text that fails to parse, because fDate is still
     * empty when the exception is caught.
     */
    public String manageTimeDifference(String date){
        if (date==null){
            return "";
        }
        // "H" is the 24-hour field, e.g. "2024-01-05 15:00:00" parses as 15:00 UTC.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd H:mm:ss");
        // The input is read as UTC, so the instant does not depend on where the device is.
        formatter.setTimeZone( TimeZone.getTimeZone("UTC"));
        String fDate = "";
        try
        {
            Date dt = formatter.parse(date);
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
            // The output uses the device zone, so a late-evening UTC time can show as the next day
            // in a zone ahead of UTC.
            format.setTimeZone(TimeZone.getDefault());
            fDate = format.format( dt );
        }
        catch(ParseException pe)
        {

            pe.printStackTrace();
        }

        return  fDate;
    }
    class MyViewHolder extends RecyclerView.ViewHolder{
        TextView tvCouponCode, tvCouponPrice, tvCouponExpiry, tvCouponMinValue;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvCouponCode = itemView.findViewById(R.id.tvCouponCode);
            tvCouponPrice = itemView.findViewById(R.id.tvCouponPrice);
            tvCouponExpiry = itemView.findViewById(R.id.tvCouponExpiry);
            tvCouponMinValue = itemView.findViewById(R.id.tvCouponMinValue);
        }
    }
}
