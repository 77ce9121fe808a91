/*
 * Lists the dishes of one menu category read straight from the static MenuActivity.resObject at
 * index DishesActivity.selectedIndexOfCategory, with no list held by the adapter. Both statics
 * must be set before the adapter counts or binds rows, and the row count comes from the same menu.
 * Tapping a row stores its position in DishesActivity.selectedIndexOfMenu and asks the host to
 * fetch the choices for that dish's id, so the context must be a DishesActivity.
 */
package com.brarenia.peppers.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.brarenia.peppers.R;
import com.brarenia.peppers.activities.DishesActivity;
import com.brarenia.peppers.activities.MenuActivity;
import com.brarenia.peppers.utils.Constants;

public class DishesAdapter extends RecyclerView.Adapter<DishesAdapter.MyViewHolder> {
    /**
     * The only state the adapter keeps; row data always comes from the statics named above.
     */
    Context context;


    public DishesAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dish_single_item_layout, parent, false);

        return new MyViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.dishNameTextView.setText(MenuActivity.resObject.getData().get(DishesActivity.selectedIndexOfCategory).getMenu().get(position).getName().toString());
        // %.2f needs a floating-point value from getPrice, e.g. 7.5 is shown as "7.50" after the
        // currency sign.
        holder.priceTextView.setText(Constants.currency + String.format("%.2f",MenuActivity.resObject.getData().get(DishesActivity.selectedIndexOfCategory).getMenu().get(position).getPrice()));
        // intValue truncates, so a rating of 4.7 shows as 4 stars.
        holder.ratingBar.setRating(MenuActivity.resObject.getData().get(DishesActivity.selectedIndexOfCategory).getMenu().get(position).getRating().getRating().intValue());

        // The dish image is hidden on every row, whatever the data holds.
        holder.dishImage.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index is stored before getChoices is called, so it is already in place when
                // that call runs.
                DishesActivity.selectedIndexOfMenu = position;
                ((DishesActivity)context).getChoices(MenuActivity.resObject.getData().get(DishesActivity.selectedIndexOfCategory).getMenu().get(position).getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the selected category's menu, read again each time it is
        // asked for.
        return MenuActivity.resObject.getData().get(DishesActivity.selectedIndexOfCategory).getMenu().size() ;
    }
    class MyViewHolder extends RecyclerView.ViewHolder{
        TextView countTextView;
        ImageView incrementButton, decrementButton;
        ImageView dishImage;
        CardView addToCart;
        RatingBar ratingBar;
        TextView dishNameTextView, priceTextView;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            dishImage = itemView.findViewById(R.id.dish_image);
            ratingBar = itemView.findViewById(R.id.rating);
            dishNameTextView = itemView.findViewById(R.id.dish_name);
            priceTextView = itemView.findViewById(R.id.dish_price);
        }
    }
}
