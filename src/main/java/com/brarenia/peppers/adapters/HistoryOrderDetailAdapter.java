/*
 * Shows each dish of a past order as a row with its name, price and quantity, and lets the user
 * rate the dish in two ways: by tapping the rate text, which opens the RateUs dialog, or by
 * touching the rating bar directly. Both paths build a SetRateDish from the stored user id, the
 * dish id and a whole star count, then pass it to doRating on the hosting OrderDetailActivity. The
 * context must therefore be that activity. The one setRateDish field is shared by all rows and is
 * replaced on each rating before it is sent.
 */
package com.brarenia.peppers.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brarenia.peppers.R;
import com.brarenia.peppers.activities.OrderDetailActivity;
import com.brarenia.peppers.activities.RateUs;
import com.brarenia.peppers.models.orderHistory.OrderDetail;
import com.brarenia.peppers.models.setRateDish.SetRateDish;
import com.brarenia.peppers.utils.Constants;
import com.brarenia.peppers.utils.SharedPrefManager;

import guy4444.smartrate.SmartRate;

import java.util.List;

public class HistoryOrderDetailAdapter extends RecyclerView.Adapter<HistoryOrderDetailAdapter.MyViewHolder> {

    /**
     * Cast to Activity for the rating dialog and to OrderDetailActivity to send ratings, so it
     * must be an OrderDetailActivity.
     */
    Context context;
    List<OrderDetail> orderDetailList;
    /**
     * Holds the request built by whichever row was rated last; each rating builds a fresh one
     * before sending it.
     */
    SetRateDish setRateDish;

    public HistoryOrderDetailAdapter(Context context, List<OrderDetail> orderDetailList) {
        this.context=context;
        this.orderDetailList=orderDetailList;
    }

    @NonNull
    @Override
    public HistoryOrderDetailAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.order_detail_single_item, parent,false);
        return new HistoryOrderDetailAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final HistoryOrderDetailAdapter.MyViewHolder myViewHolder, final int position) {

        try {
            // A recycled row may still show the stars given to an earlier dish.
            myViewHolder.ratingBar.setRating(0);
            // A null menu name, price or quantity falls back to a placeholder.
            myViewHolder.dishName.setText((orderDetailList.get(position).getMenuName() != null) ? orderDetailList.get(position).getMenuName() : "Dish Name");
            // The currency prefix is joined to the price's own toString, so no rounding or padding
            // is applied here.
            myViewHolder.price.setText((orderDetailList.get(position).getPrice() != null) ? Constants.currency + orderDetailList.get(position).getPrice().toString() : "Price");
            myViewHolder.quantity.setText((orderDetailList.get(position).getQuantity() != null) ? orderDetailList.get(position).getQuantity().toString() : "Quantity" );

            myViewHolder.rateNowText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // The callback below runs with the star count chosen in the dialog.
                    RateUs.Rate((Activity) context, context.getResources().getColor(R.color.colorPrimary), -1, new SmartRate.CallBack_UserRating() {
                        @Override
                        public void userRating(int rate) {

                            setRateDish = new SetRateDish();
                            // Setting the bar here fires its change listener, which sends nothing
                            // for a change the user did not make, so this rating is sent once.
                            myViewHolder.ratingBar.setRating(rate);
                            setRateDish.setUserId(SharedPrefManager.getInstance(context).getUserId());
                            // Both listeners use the position captured when the row was bound and
                            // send the OrderDetail id as text.
                            setRateDish.setDishId(orderDetailList.get(position).getId().toString());
                            setRateDish.setRating(rate);
                            ((OrderDetailActivity) context).doRating(setRateDish);
                            Toast.makeText(context, "Rating: " + rate + " Stars", Toast.LENGTH_LONG).show();
                        }
                    });

                }
            });

            myViewHolder.ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                    // Only a touch by the user sends a rating here, so the programmatic resets and
                    // sets above send nothing.
                    if (!fromUser) return;
                    setRateDish = new SetRateDish();
                    myViewHolder.ratingBar.setRating(rating);
                    setRateDish.setUserId(SharedPrefManager.getInstance(context).getUserId());
                    setRateDish.setDishId(orderDetailList.get(position).getId().toString());
                    // The float rating is cut to an int, so 3.5 stars is sent as 3.
                    setRateDish.setRating((int) rating);
                    ((OrderDetailActivity) context).doRating(setRateDish);

                }
            });
        }catch (Exception e){
            // Any failure while binding is logged, and the row keeps whatever fields were set
            // before it.
            Log.e("error",e.getMessage());
        }

    }

    @Override
    public int getItemCount() {
        return orderDetailList.size();
    }


    /**
     * Looks up the row's views once so that binding does not search the layout again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        TextView  dishName, price, quantity, rateNowText;
        RatingBar ratingBar;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            dishName = itemView.findViewById(R.id.dish_name);
            price = itemView.findViewById(R.id.price);
            quantity = itemView.findViewById(R.id.quantity);
            rateNowText=itemView.findViewById(R.id.rate_now_text);
            ratingBar=itemView.findViewById(R.id.myRatingBar);

        }
    }
}
