/*
 * Shows the top dishes as cards with a name, a price to two decimals and an image that Picasso
 * loads from Constants.image_url plus the dish's image path. Tapping a card passes the dish to
 * getChoices on the HomeFragment that owns the list. The fragment handed to the constructor must
 * therefore be a HomeFragment.
 */
package com.brarenia.peppers.adapters;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.brarenia.peppers.R;
import com.brarenia.peppers.fragments.HomeFragment;
import com.brarenia.peppers.models.mobileAppMainData.TopDishList;
import com.brarenia.peppers.utils.Constants;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TopDishesAdapter extends RecyclerView.Adapter<TopDishesAdapter.MyViewHolder> {

    /**
     * Kept only to call getChoices, which requires a HomeFragment.
     */
    Fragment fragment;
    Context context;
    List<TopDishList> topDishList;

    public TopDishesAdapter(Context context, List<TopDishList> topDishList, Fragment fragment) {
        this.context = context;
        this.topDishList = topDishList;
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.top_dishes_single_item, parent, false);
        return new MyViewHolder(view);
    }

    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        holder.dishName.setText(topDishList.get(position).getName());
        // Formats to two decimals in the default locale, so a price of 7.5 shows as the currency
        // followed by 7.50.
        holder.price.setText(Constants.currency + String.format("%.2f", topDishList.get(position).getPrice()));
        Log.e("JordanURL", Constants.image_url + topDishList.get(position).getImage());
        // The logo shows until the image arrives. Picasso cancels an earlier request for the same
        // ImageView, so a recycled card does not receive an old dish's image.
        Picasso.get().load(Constants.image_url + topDishList.get(position).getImage()).placeholder(R.drawable.logo_1).into(holder.mainDishesImage);

        // The listener uses the position captured at bind time to choose which dish to send.
        holder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeFragment) fragment).getChoices(topDishList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return topDishList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView dishName, price;
        ImageView mainDishesImage;
        /**
         * The whole card acts as the add button.
         */
        CardView btn;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            dishName=itemView.findViewById(R.id.dish_name);
            price=itemView.findViewById(R.id.price);
            mainDishesImage = itemView.findViewById(R.id.image_view);
            btn = itemView.findViewById(R.id.addcart);
        }
    }
}
