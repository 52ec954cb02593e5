/*
 * Lists plans in card_plans cards. Each holder caches the amount, validity, description and
 * talktime views. onBindViewHolder formats them from the PlanModel at that position, adding the
 * rupee sign and text labels. getItemCount follows the list passed in, which is held by reference,
 * so changes to it need a notify call.
 */
package com.b2b.mahaveer.Adapters;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.b2b.mahaveer.Model.PlanModel;
import com.b2b.mahaveer.R;

import java.util.List;

public class PlanAdapter extends RecyclerView.Adapter<PlanAdapter.MyViewHolder> {


    Fragment mContext;

    private List<PlanModel> planModelList;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView amountTextView;
        TextView validityTextView;
        TextView talktimeTextView;
        TextView descTextView;
        RecyclerView recyclerView;

        public MyViewHolder(View view) {
            super(view);

            amountTextView = (TextView) view.findViewById(R.id.planAmountText);
            validityTextView = (TextView) view.findViewById(R.id.validityText);
            descTextView = (TextView) view.findViewById(R.id.descriptionText);
            recyclerView = (RecyclerView) view.findViewById(R.id.plansRecyclerView);
            talktimeTextView = (TextView) view.findViewById(R.id.talktimeText);
        }
    }


    /**
     * The parameter named Fragment hides the type name only inside this constructor.
     */
    public PlanAdapter(Fragment Fragment, List<PlanModel> planModelList) {
        this.mContext = Fragment;
        this.planModelList = planModelList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_plans, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        PlanModel model = planModelList.get(position);
        // An amount of 199 shows as "₹199", and a validity of 28 shows as "Validity : 28".
        holder.amountTextView.setText("\u20b9" + model.getAmount());
        holder.validityTextView.setText("Validity : " + model.getValidity());
        holder.descTextView.setText(model.getDesc());
        // Only the exact text "0.0" hides the talktime. A value of "0" or "0.00" still shows, for
        // example as "Talktime : 0". getTalkTime must not be null. Setting the empty text also
        // clears any value left in a recycled holder.
        if (model.getTalkTime().equals("0.0")) {
            holder.talktimeTextView.setText("");

        } else {
            holder.talktimeTextView.setText("Talktime : " + model.getTalkTime());
        }
    }

    @Override
    public int getItemCount() {
        return planModelList.size();
    }
}
