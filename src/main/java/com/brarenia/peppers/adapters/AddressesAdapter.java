/*
 * Binds address records into rows that show a type label, the first address line, and a street and
 * house line. Each row's edit icon opens AddAddressActivity with the whole record passed as JSON
 * in the "data" extra. A row tap matters only when path is "checkout": the record goes into the
 * static CheckOutActivity.selAddress and the host activity is finished, so the checkout screen can
 * read the choice once it is back in front.
 */
package com.brarenia.peppers.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brarenia.peppers.R;
import com.brarenia.peppers.activities.AddAddressActivity;
import com.brarenia.peppers.activities.CheckOutActivity;
import com.brarenia.peppers.models.getAddresses.Datum;
import com.google.gson.Gson;

import java.util.List;

public class AddressesAdapter extends RecyclerView.Adapter<AddressesAdapter.MyViewHolder> {
    Context context;
    List<Datum> addressList;
    /**
     * Picks what a row tap does; only the exact value "checkout" has any effect.
     */
    String path;

    public AddressesAdapter(Context context, List<Datum> addressList, String path) {
        this.context = context;
        this.addressList = addressList;
        this.path = path;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_address_list_layout, parent, false);
        return new MyViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Type ids 3, 4 and 5 map to Home, Flat and Office. Any other id sets no text here, so the
        // label keeps whatever the view already held.
        if(addressList.get(position).getAddressTypeId().equals(3)){
            holder.tvAddressType.setText("Home");
        }else if(addressList.get(position).getAddressTypeId().equals(4)){
            holder.tvAddressType.setText("Flat");
        }else if(addressList.get(position).getAddressTypeId().equals(5)){
            holder.tvAddressType.setText("Office");
        }
        holder.tvAddress.setText(addressList.get(position).getAddress1());

        // toString is called on both values, so the street name and house number must be non-null
        // for the row to bind.
        holder.tvStreetNo.setText("Street: "+addressList.get(position).getStreetName().toString()+", House/Flat: "+addressList.get(position).getHouseNo().toString());
        holder.btnEditIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gson turns the entire record into one string, so the edit screen gets every
                // field through a single extra.
                context.startActivity(new Intent(context, AddAddressActivity.class)
                .putExtra("data" , new Gson().toJson(addressList.get(position))));
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The context is cast to Activity only on this path, so in checkout mode it must
                // be the hosting Activity.
                if(path.equals("checkout")){
                    CheckOutActivity.selAddress = addressList.get(position);
                    ((Activity) context).finish();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return addressList.size();
    }

     class MyViewHolder extends RecyclerView.ViewHolder{
        TextView tvAddressType,tvAddress, tvStreetNo;
        ImageView btnEditIv;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvAddressType = itemView.findViewById(R.id.tvAddressType);
            tvAddress = itemView.findViewById(R.id.tvAddress);
            tvStreetNo = itemView.findViewById(R.id.tvAddressStreetNo);
            btnEditIv = itemView.findViewById(R.id.btnEditIv);

        }
    }
}
