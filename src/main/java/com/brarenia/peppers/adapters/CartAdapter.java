/*
 * Shows cart rows built from stored MenuItem entries, each of which holds a Menu serialized as
 * JSON that is parsed again on every bind. A row shows the dish name, the variation and chosen
 * extras, a line total and the quantity. The plus and minus buttons change the quantity on the
 * shared list entry and pass that entry to CartActivity's update or delete. The whole list is then
 * redrawn, so the context must be a CartActivity.
 */
package com.brarenia.peppers.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brarenia.peppers.R;
import com.brarenia.peppers.activities.CartActivity;
import com.brarenia.peppers.models.addMenu.Menu;
import com.brarenia.peppers.roomPersistance.MenuItem;
import com.brarenia.peppers.utils.Constants;
import com.google.gson.Gson;

import java.util.List;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.MyViewHolder> {
    Context context;
    /**
     * Shared with the caller; the buttons change quantities on these entries in place and remove
     * entries from this list.
     */
    List<MenuItem> menuList;
    public CartAdapter(Context context, List<MenuItem> menuList) {
        this.context = context;
        this.menuList = menuList;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_cart_list_layout, parent, false);

        return new MyViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {


        Log.e("RowanQ",menuList.get(position).getQuantity().toString());
        // The cart entry keeps the dish as a JSON string, so each bind rebuilds the Menu to read
        // its name, variation and choices.
        Menu menu=new Gson().fromJson(menuList.get(position).getObject(),Menu.class);
        holder.dishNameTextView.setText(menu.getMenuName());

        if (menu.getChoices()!=null){
            StringBuilder s=new StringBuilder("");
            // When choices is non-null, getVariationName must also be non-null, because equals is
            // called on it; an empty name adds no line.
            if(!menu.getVariationName().equals("")){
                s.append(menu.getVariationName()+"\n");
            }
            // Joins one "+ " line per choice with no trailing newline, e.g. variation "Large" and
            // choices A and B give "Large\n+ A\n+ B".
            for (int i=0;i<menu.getChoices().size();i++) {
                s.append("+ "+menu.getChoices().get(i).getChoiceName());
                if(i!=(menu.getChoices().size()-1)){
                    s.append("\n");
                }
            }
            holder.extras.setText(s.toString());
            holder.extras.setVisibility(View.VISIBLE);
        }
        else{
            // Hidden here and shown again above, so a recycled row that later has choices shows them.
            holder.extras.setVisibility(View.GONE);
        }
        // The line total is the stored price string parsed as a double, times the quantity, with
        // two decimals, e.g. "4.5" × 3 shows as the currency sign followed by "13.50".
        holder.totalPrice.setText(Constants.currency + String.format("%.2f", Double.parseDouble(menuList.get(position).getPrice()) * menuList.get(position).getQuantity()));
        holder.itemCount.setText(menuList.get(position).getQuantity().toString());

        holder.increment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Incremented on the shared entry first, so update receives the new quantity.
                menuList.get(position).setQuantity(menuList.get(position).getQuantity()+1);
                Log.e("Rowanmmm",new Gson().toJson(menuList.get(position)));
                ((CartActivity)context).update(menuList.get(position));
                // Redraws every row, so the count and line total shown for this row are refreshed
                // from the list.
                notifyDataSetChanged( );
            }
        });
        holder.decrement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Above 1 the quantity just drops by one. At 1 the item is deleted through the
                // activity and removed from the list, so a quantity of 0 is never kept.
                if(menuList.get(position).getQuantity()>1){
                    menuList.get(position).setQuantity(menuList.get(position).getQuantity()-1);
                    ((CartActivity)context).update(menuList.get(position));
                    notifyDataSetChanged( );


                }else{
                    ((CartActivity)context).delete(menuList.get(position));
                    // An int argument makes this remove by index, the row's bound position.
                    menuList.remove(position);
                    notifyDataSetChanged( );


                }

            }
        });

    }

    @Override
    public int getItemCount() {
        Log.e("ROWAN", String.valueOf(menuList.size()));
        return menuList.size();
    }
    class MyViewHolder extends RecyclerView.ViewHolder{
        TextView dishNameTextView,totalPrice;
        TextView extras,itemCount;

        ImageView delete, increment, decrement;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            dishNameTextView = itemView.findViewById(R.id.dish_name);
            totalPrice = itemView.findViewById(R.id.total_price);
            extras = itemView.findViewById(R.id.extras);
            itemCount = itemView.findViewById(R.id.item_count);
            increment = itemView.findViewById(R.id.increment);
            decrement = itemView.findViewById(R.id.decrementBtn);
        }
    }
}
