/*
 * Renders each choice group of a dish as a titled row whose options are built in code inside a
 * RadioGroup on every bind. Groups with a minimum of 0 and a maximum above 1 get checkboxes, which
 * toggle an option through DishDetail.haveOrNot and removeChoice. Every other group gets radio
 * buttons, with the first option preselected. Selecting an option adds its price to the static
 * DishDetail.total, refreshes the host's price text and appends a cart-side Choice to the static
 * DishDetail.choicesList, so this state is shared with DishDetail and builds up as groups are
 * bound. The context must be a DishDetail.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarenia.peppers.R;
import com.brarenia.peppers.activities.DishDetail;
import com.brarenia.peppers.models.menuChoices.Choice;
import com.brarenia.peppers.models.menuChoices.ChoiceGroup;
import com.brarenia.peppers.utils.Constants;

import java.util.List;

public class ChoicesAdapter extends RecyclerView.Adapter<ChoicesAdapter.MyViewHolder> {
    Context context;
    List<ChoiceGroup> data;

    public ChoicesAdapter(Context context, List<ChoiceGroup> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_choice_layout, parent, false);

        return new MyViewHolder(view);
    }

    @SuppressLint({"SetTextI18n", "WrongConstant"})
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.chNameTextView.setText(data.get(position).getName());
        // A max of 1 shows "1 Required"; a multi-choice group with min 0 shows "Optional";
        // anything else gets no label.
        if (data.get(position).getMaxChoices()==1){
            // This branch runs only when the maximum is 1, so the text is always "1 Required".
            holder.tvMinRequired.setText(data.get(position).getMaxChoices()+" Required");
        }else{
            if ( data.get(position).getMinChoices()==0)
            holder.tvMinRequired.setText("Optional");
            else
            holder.tvMinRequired.setText("");
        }

        // Each option is found again in this list by its view id inside the click listeners below.
        List<Choice> choices = data.get(position).getChoices();

        // An earlier bind's buttons and check are cleared, so a recycled holder shows only this
        // group's and check(0) below takes effect.
        holder.mRgAllButtons.clearCheck();
        holder.mRgAllButtons.removeAllViews();
        // Orientation and padding are set again on each bind, together with the cleared children.
        holder.mRgAllButtons.setOrientation(LinearLayout.VERTICAL);
        holder.mRgAllButtons.setPadding(4,12,4,12);
        // Checkbox mode needs both conditions. A group with a maximum above 1 but a minimum above
        // 0, or with a maximum of 0, falls through to radio buttons.
        if(data.get(position).getMinChoices()==0&&data.get(position).getMaxChoices()>1) {
            for (int i = 0; i < choices.size(); i++) {

                CheckBox cb = new CheckBox(context);
                // The view id is set to the loop index, so a listener finds its option through
                // getId() and not through a captured i. Ids repeat between groups but are only
                // looked up in this holder's list.
                cb.setId(i);
                cb.setText(choices.get(i).getName());
                // Full width with right gravity puts each price at the right edge, on its own line
                // under its option.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                TextView textView = new TextView(context);
                textView.setText("+ "+Constants.currency+choices.get(i).getPrice());
                textView.setLayoutParams(params);
                textView.setGravity(Gravity.RIGHT);

                // Each option adds two children, the control and then its price text, so a group
                // with n options holds 2n views.
                holder.mRgAllButtons.addView(cb);
                holder.mRgAllButtons.addView(textView);


                cb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Mode 2 is passed for checkboxes. A true result means the option is
                        // treated as already held, and it is handed to removeChoice by id;
                        // otherwise it is added.
                        if(  ((DishDetail)context).haveOrNot(choices.get(cb.getId()).getId(), choices.get(cb.getId()).getChoiceGroupId(),2)){
                            ((DishDetail)context).removeChoice(choices.get(cb.getId()).getId());
                            Log.e("Rowan","You already have this.");
                        }else{
                            // The option price is a string parsed as a double, e.g. a total of
                            // 8.00 plus "1.50" shows as "9.50" after the currency sign.
                            DishDetail.total = DishDetail.total + Double.parseDouble(choices.get(cb.getId()).getPrice());
                            ((DishDetail)context).dishPriceTextView.setText(Constants.currency + String.format("%.2f",DishDetail.total));
                            // Written out in full because two Choice types are in play: the
                            // menuChoices one read here, and the addMenu one that the dish's
                            // choice list holds.
                            com.brarenia.peppers.models.addMenu.Choice c = new com.brarenia.peppers.models.addMenu.Choice();
                            c.setChoiceId(choices.get(cb.getId()).getId());
                            c.setChoiceName(choices.get(cb.getId()).getName());
                            c.setPrice(Double.valueOf(choices.get(cb.getId()).getPrice()));
                            c.setChoiceGroupId(choices.get(cb.getId()).getChoiceGroupId());
                            DishDetail.choicesList.add(c);
                        }
                    }
                });
            }
        } else{
            for (int i = 0; i < choices.size(); i++) {

                RadioButton rdBtn = new RadioButton(context);
                // Uses the same index-as-id scheme as the checkboxes, so check(0) below targets
                // the first option.
                rdBtn.setId(i);
                rdBtn.setText(choices.get(i).getName());
                rdBtn.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("DefaultLocale")
                    @Override
                    public void onClick(View v) {
                        // Mode 1 is passed for radio buttons. A true result only logs, leaving the
                        // total and the choice list unchanged.
                        if(((DishDetail)context).haveOrNot(choices.get(rdBtn.getId()).getId(), choices.get(rdBtn.getId()).getChoiceGroupId(),1)){

                            Log.e("Rowan","You already have this.");
                        }else{
                            DishDetail.total = DishDetail.total + Double.parseDouble(choices.get(rdBtn.getId()).getPrice());
                            ((DishDetail)context).dishPriceTextView.setText(Constants.currency+String.format("%.2f", DishDetail.total));
                            com.brarenia.peppers.models.addMenu.Choice c = new com.brarenia.peppers.models.addMenu.Choice();
                            c.setChoiceId(choices.get(rdBtn.getId()).getId());
                            c.setChoiceName(choices.get(rdBtn.getId()).getName());
                            c.setPrice(Double.valueOf(choices.get(rdBtn.getId()).getPrice()));
                            c.setChoiceGroupId(choices.get(rdBtn.getId()).getChoiceGroupId());
                            DishDetail.choicesList.add(c);
                        }
                    }
                });

                // The same full-width, right-aligned price line used for checkboxes is placed
                // under each radio option.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                TextView textView = new TextView(context);
                textView.setText("+ "+Constants.currency+choices.get(i).getPrice());
                textView.setLayoutParams(params);
                textView.setGravity(Gravity.RIGHT);


                holder.mRgAllButtons.addView(rdBtn);
                holder.mRgAllButtons.addView(textView);

                // The first radio option is preselected and its price added to the total. A choice
                // held from an earlier bind of this group is cleared first, so it is counted once.
                if (i==0) {
                    ((DishDetail)context).haveOrNot(0, choices.get(0).getChoiceGroupId(), 1);
                    // Called after the first button has been added, so id 0 resolves to it. check
                    // does not run the button's onClick, so the price and the choice are recorded
                    // by the lines below.
                    holder.mRgAllButtons.check(0);

                    // This runs on each bind of a radio group, e.g. a total of 10.00 with a first
                    // option of "2.00" becomes 12.00 and is shown with two decimals.
                    DishDetail.total = DishDetail.total+Double.parseDouble(choices.get(0).getPrice());
                    ((DishDetail)context).dishPriceTextView.setText(Constants.currency+String.format("%.2f",DishDetail.total));
                    com.brarenia.peppers.models.addMenu.Choice c = new com.brarenia.peppers.models.addMenu.Choice();
                    c.setChoiceId(choices.get(0).getId());
                    c.setChoiceName(choices.get(0).getName());
                    c.setPrice(Double.valueOf(choices.get(0).getPrice()));
                    c.setChoiceGroupId(choices.get(0).getChoiceGroupId());

                    DishDetail.choicesList.add(c);

                }


            }
            // The nested list gets its layout manager only on the radio branch, and always the
            // same manager owned by this holder.
            holder.recyclerView.setLayoutManager(holder.llManager);



        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
    class MyViewHolder extends RecyclerView.ViewHolder{

        TextView chNameTextView, tvMinRequired;
        RadioGroup mRgAllButtons;
        RecyclerView recyclerView;
        /**
         * Each holder creates its own manager, because a LayoutManager can be attached to only one
         * RecyclerView.
         */
        LinearLayoutManager llManager;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvMinRequired = itemView.findViewById(R.id.tvMinRequired);
            chNameTextView = itemView.findViewById(R.id.choiceName);
            mRgAllButtons = itemView.findViewById(R.id.mRgAllButtons);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            // Uses the adapter's context, which is reachable because the holder is a non-static
            // inner class.
            llManager = new LinearLayoutManager(context);
            llManager.setOrientation(LinearLayoutManager.VERTICAL);
        }
    }
}
