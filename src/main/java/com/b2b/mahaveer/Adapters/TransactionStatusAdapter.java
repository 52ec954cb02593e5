/*
 * Shows LatestRechargeModel transaction records in the card_transaction card, filling it from the
 * model's general getters such as getResult and getAuth. Binding colours the status view by its
 * value and hides the card's moneyframe section. The list given to the constructor is kept and
 * edited in place by animateTo, which removes, inserts and reorders items so it matches newModels,
 * notifying RecyclerView after each change.
 */
package com.b2b.mahaveer.Adapters;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.b2b.mahaveer.Model.LatestRechargeModel;
import com.b2b.mahaveer.R;

import java.util.List;

public class TransactionStatusAdapter extends RecyclerView.Adapter<TransactionStatusAdapter.MyViewHolder>{
    /**
     * Held by reference; removeItem, addItem and moveItem change the caller's list.
     */
    private List<LatestRechargeModel> latestRechargeModelList;
    private Fragment mContext;
    public TransactionStatusAdapter(Fragment mContext, List<LatestRechargeModel> latestRechargeModelList) {
        this.mContext = mContext;
        this.latestRechargeModelList = latestRechargeModelList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot stays false since RecyclerView attaches the card itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_transaction, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.bind(latestRechargeModelList.get(position));
    }

    @Override
    public int getItemCount() {
        return latestRechargeModelList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView idText, rDateText,rt_mobile, serviceProviderText, amountText, mobileText, resultText, authText,typeText;
        /**
         * rt_afamount sits in the card's ret_bfBalance view and receives getcurBal.
         */
        TextView rt_name,rt_afamount;
        FrameLayout moneyfram;
        public MyViewHolder(View view) {
            super(view);
            idText = (TextView) view.findViewById(R.id.id);
            rDateText = (TextView) view.findViewById(R.id.rDate);
            serviceProviderText = (TextView) view.findViewById(R.id.sprovider);
            amountText = (TextView) view.findViewById(R.id.amount);
            mobileText = (TextView) view.findViewById(R.id.mobileNumber);
            resultText = (TextView) view.findViewById(R.id.result);
            authText = (TextView) view.findViewById(R.id.authCode);
            typeText = (TextView) view.findViewById(R.id.typeOfOp);
            rt_name=(TextView)view.findViewById(R.id.ret_username);
            rt_mobile=(TextView)view.findViewById(R.id.ret_mobileNumber);
            rt_afamount=(TextView)view.findViewById(R.id.ret_bfBalance);
            moneyfram = (FrameLayout)view.findViewById(R.id.moneyframe);
        }

        public void bind(final LatestRechargeModel model) {
            String status=model.getResult();
            idText.setText(model.getID());
            rDateText.setText(model.getRDate());
            serviceProviderText.setText(model.getServiceProvider());
            amountText.setText(model.getAmount());
            mobileText.setText(model.getMobile());
            resultText.setText(model.getResult());
            rt_name.setText(model.getretUsername());
            rt_mobile.setText(model.getUserMobile());
            // A null balance prints as "₹null".
            rt_afamount.setText("₹"+model.getcurBal());
            // Hidden on every bind, so no recycled card shows this section.
            moneyfram.setVisibility(View.GONE);

            // getResult must be non-null. Other statuses clear the background.
            if (status.equalsIgnoreCase("success")) {
                resultText.setBackgroundColor(Color.parseColor("#66CD00"));
            } else if (status.equalsIgnoreCase("failed")) {
                resultText.setBackgroundColor(Color.parseColor("#FF3232"));
            }
            else if(status.equalsIgnoreCase("pending"))
            {
                resultText.setBackgroundColor(Color.parseColor("#8A96FF"));
            }
            else if(status.equalsIgnoreCase("processing"))
            {
                resultText.setBackgroundColor(Color.parseColor("#C09626"));
            }
            else
            {
                // Resetting matters because holders are recycled; otherwise the last status colour
                // would carry over.
                resultText.setBackgroundColor(Color.TRANSPARENT);
            }
            typeText.setText(model.getType());
            authText.setText(model.getAuth());
            // Set on each bind so the auth code is always black, whatever colour the view had.
            authText.setTextColor(Color.parseColor("#000000"));

        }
    }

    /**
     * Removals first, then additions at their target positions, then moves; each step relies on
     * the one before, and items are matched with LatestRechargeModel equality.
     */
    public void animateTo(List<LatestRechargeModel> newModels) {
        applyAndAnimateRemovals(newModels);
        applyAndAnimateAdditions(newModels);
        applyAndAnimateMovedItems(newModels);
    }

    private void applyAndAnimateRemovals(List<LatestRechargeModel> newModels) {
        // Counting down keeps unvisited indexes valid as items are removed.
        for (int i = latestRechargeModelList.size() - 1; i >= 0; i--) {
            final LatestRechargeModel model = latestRechargeModelList.get(i);
            if (!newModels.contains(model)) {
                removeItem(i);
            }
        }
    }

    private void applyAndAnimateAdditions(List<LatestRechargeModel> newModels) {
        for (int i = 0, count = newModels.size(); i < count; i++) {
            final LatestRechargeModel model = newModels.get(i);
            if (!latestRechargeModelList.contains(model)) {
                // Index i is valid because every newModels item before i is present by this point,
                // assuming newModels has no duplicates.
                addItem(i, model);
            }
        }
    }

    private void applyAndAnimateMovedItems(List<LatestRechargeModel> newModels) {
        // Going from the last target position down, each item found at another index is moved to
        // its target; an item with indexOf -1 is skipped.
        for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
            final LatestRechargeModel model = newModels.get(toPosition);
            final int fromPosition = latestRechargeModelList.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    /**
     * Each of these mutates the list first and then sends the matching notification, keeping
     * RecyclerView's positions in step with the data.
     */
    public LatestRechargeModel removeItem(int position) {
        final LatestRechargeModel model = latestRechargeModelList.remove(position);
        notifyItemRemoved(position);
        return model;
    }

    public void addItem(int position, LatestRechargeModel model) {
        latestRechargeModelList.add(position, model);
        notifyItemInserted(position);
    }

    public void moveItem(int fromPosition, int toPosition) {
        // Remove then add: toPosition is the item's final index in the list.
        final LatestRechargeModel model = latestRechargeModelList.remove(fromPosition);
        latestRechargeModelList.add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }


}
