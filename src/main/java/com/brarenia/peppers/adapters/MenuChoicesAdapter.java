/*
 * Builds one row per choice group of a dish. Each row holds the group name, a requirement label,
 * and one button plus a price line per choice, all created at bind time inside a RadioGroup.
 * Clicks go to the hosting DishDetail activity. Its haveOrNot decides whether the choice is
 * already held. If it is not, the choice's price is added to the static DishDetail.total, the
 * shown dish price is refreshed, and a Choice is appended to the static DishDetail.choicesList.
 * The context must therefore be a DishDetail, and the selection state lives in those statics, not
 * in this adapter.
 */
package com.brarenia.peppers.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarenia.peppers.R;
import com.brarenia.peppers.activities.DishDetail;
import com.brarenia.peppers.models.addMenu.Choice;
import com.brarenia.peppers.models.menuChoices.Choice__1;
import com.brarenia.peppers.models.menuChoices.MenuChoiceGroup;
import com.brarenia.peppers.utils.Constants;

import java.util.List;

public class MenuChoicesAdapter extends RecyclerView.Adapter<MenuChoicesAdapter.MyViewHolder> {

    Context context;
    /**
     * One entry per group; each is read through getChoiceGroup for its name, min and max limits
     * and choice list.
     */
    List<MenuChoiceGroup> data;

    public MenuChoicesAdapter(Context context, List<MenuChoiceGroup> data) {
        this.context=context;
        this.data=data;
    }

    @NonNull
    @Override
    public MenuChoicesAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_choice_layout, parent,false);
        return new MenuChoicesAdapter.MyViewHolder(itemView);
    }

    @SuppressLint({"SetTextI18n", "WrongConstant"})
    @Override
    public void onBindViewHolder(@NonNull MenuChoicesAdapter.MyViewHolder holder, final int position) {

        holder.chNameTextView.setText(data.get(position).getChoiceGroup().getName());
        // A group with exactly one maximum choice is shown as "1 Required". An optional group gets
        // "Optional". Any other group gets no label, so a recycled row drops its previous one.
        if (data.get(position).getChoiceGroup().getMaxChoices()==1){
            holder.tvMinRequired.setText(data.get(position).getChoiceGroup().getMaxChoices()+" Required");
        }
        else if (data.get(position).getChoiceGroup().getMinChoices()==0){
            holder.tvMinRequired.setText("Optional");
        }
        else {
            holder.tvMinRequired.setText("");
        }

        // Optional multi-select groups get check boxes, all others radio buttons
        final List<Choice__1> choices = data.get(position).getChoiceGroup().getChoices();

        // An earlier bind's buttons and check are cleared first, so a recycled holder shows only
        // this group's.
        holder.mRgAllButtons.clearCheck();
        holder.mRgAllButtons.removeAllViews();
        holder.mRgAllButtons.setOrientation(LinearLayout.VERTICAL);
        // setPadding takes pixels, so the spacing looks different at different screen densities.
        holder.mRgAllButtons.setPadding(4,12,4,12);

        // A group with min 0 and max 3 gets check boxes. A group with min 0 and max 1, or min 1,
        // gets radio buttons.
        if (data.get(position).getChoiceGroup().getMinChoices()==0 && data.get(position).getChoiceGroup().getMaxChoices()>1){
            for(int i=0; i<choices.size(); i++) {
                final CheckBox cb = new CheckBox(context);
                // The id is the choice's index in this group's list, and the click listener uses
                // it to find the choice again.
                cb.setId(i);
                cb.setText(choices.get(i).getName());

                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                TextView tvPrice = new TextView(context);
                tvPrice.setText("+ "+Constants.currency+choices.get(i).getPrice());
                tvPrice.setLayoutParams(lp);
                tvPrice.setGravity(Gravity.RIGHT);

                holder.mRgAllButtons.addView(cb);
                // Each choice adds two children, the button and then its price line, so the group
                // holds twice as many views as choices.
                holder.mRgAllButtons.addView(tvPrice);

                cb.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        // Passing 2 marks a check-box choice. If it is already held, the click
                        // removes it through removeChoice instead of adding it again.
                        if (((DishDetail)context).haveOrNot(choices.get(cb.getId()).getId(),choices.get(cb.getId()).getChoiceGroupId(),2)){
                            ((DishDetail)context).removeChoice(choices.get(cb.getId()).getId());
                            Log.e("Jordan","You already have this.");

                        }else{
                            // The price text is parsed as a double, so a value that is not a
                            // number throws here. For example, a total of 10.0 and a price of
                            // "2.50" give 12.5, which is shown as the currency followed by 12.50.
                            DishDetail.total = DishDetail.total + Double.parseDouble(choices.get(cb.getId()).getPrice());
                            ((DishDetail)context).dishPriceTextView.setText(Constants.currency+(String.format("%.2f", DishDetail.total)));
                            Choice choice = new Choice();
                            choice.setChoiceId(choices.get(cb.getId()).getId());
                            choice.setChoiceName(choices.get(cb.getId()).getName());
                            choice.setPrice(Double.valueOf(choices.get(cb.getId()).getPrice()));
                            choice.setChoiceGroupId(choices.get(cb.getId()).getChoiceGroupId());
                            // This append goes with the total update above, so the list and the
                            // total change together.
                            DishDetail.choicesList.add(choice);
                            Toast.makeText(context,"Add Into The List.",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }else {
            for(int i=0; i<choices.size(); i++) {
                // Radio buttons that are direct children of the RadioGroup are mutually exclusive;
                // the price TextViews between them do not take part.
                RadioButton rdBtn = new RadioButton(context);
                rdBtn.setId(i);
                rdBtn.setText(choices.get(i).getName());

                rdBtn.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("DefaultLocale")
                    @Override
                    public void onClick(View view) {

                        // Passing 1 marks a radio choice. If it is already held, the click is only
                        // logged, so tapping the same option again adds nothing.
                        if(((DishDetail)context).haveOrNot(choices.get(rdBtn.getId()).getId(),choices.get(rdBtn.getId()).getChoiceGroupId(),1)) {
                            Log.e("Jordan", "You already have this.");
                        } else {
                            DishDetail.total = DishDetail.total + Double.parseDouble(choices.get(rdBtn.getId()).getPrice());
                            ((DishDetail)context).dishPriceTextView.setText(Constants.currency+(String.format("%.2f", DishDetail.total)));
                            Choice choice = new Choice();
                            choice.setChoiceId(choices.get(rdBtn.getId()).getId());
                            choice.setChoiceName(choices.get(rdBtn.getId()).getName());
                            choice.setPrice(Double.valueOf(choices.get(rdBtn.getId()).getPrice()));
                            choice.setChoiceGroupId(choices.get(rdBtn.getId()).getChoiceGroupId());
                            DishDetail.choicesList.add(choice);
                            Toast.makeText(context, "Add Into The List.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                TextView tvPrice = new TextView(context);
                tvPrice.setText("+ "+Constants.currency+choices.get(i).getPrice());
                tvPrice.setLayoutParams(lp);
                tvPrice.setGravity(Gravity.RIGHT);
                holder.mRgAllButtons.addView(rdBtn);
                holder.mRgAllButtons.addView(tvPrice);
            }


            holder.recyclerView.setLayoutManager(holder.llManager);
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        TextView chNameTextView, tvMinRequired;
        /**
         * Built in the holder's constructor from the adapter's context, one per row.
         */
        LinearLayoutManager llManager;
        RecyclerView recyclerView;
        RadioGroup mRgAllButtons;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvMinRequired = itemView.findViewById(R.id.tvMinRequired);
            chNameTextView=itemView.findViewById(R.id.choiceName);
            mRgAllButtons=itemView.findViewById(R.id.mRgAllButtons);
            recyclerView=itemView.findViewById(R.id.recyclerView);

            llManager = new LinearLayoutManager(context);
            llManager.setOrientation(LinearLayoutManager.VERTICAL);
        }
    }


}
