/*
 * Lists recent recharges in card_recharge_detail cards and can change its list into a new one with
 * per-item RecyclerView animations. Each holder caches the card's text views, and bind fills them
 * and tints the result badge by status. animateTo runs three passes over the adapter's own list:
 * removals, then additions, then moves. Every pass goes through removeItem, addItem or moveItem,
 * which change the list and notify the RecyclerView in the same step, so the list and the
 * displayed rows stay in step.
 */
package com.b2b.mahaveer.Adapters;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.b2b.mahaveer.Model.LatestRechargeModel;
import com.b2b.mahaveer.R;

import java.util.List;

public class LatestRechargeAdapter extends RecyclerView.Adapter<LatestRechargeAdapter.MyViewHolder> {

    private Fragment mContext;
    private List<LatestRechargeModel> latestRechargeModelList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView idText, rDateText, serviceProviderText, amountText, mobileText, resultText, typeText;

        public MyViewHolder(View view) {
            super(view);
            idText = (TextView) view.findViewById(R.id.id);
            rDateText = (TextView) view.findViewById(R.id.rDate);
            serviceProviderText = (TextView) view.findViewById(R.id.sprovider);
            amountText = (TextView) view.findViewById(R.id.amount);
            mobileText = (TextView) view.findViewById(R.id.mobileNumber);
            resultText = (TextView) view.findViewById(R.id.result);


        }

        public void bind(LatestRechargeModel model) {
            // getResult must not return null, because equalsIgnoreCase is called on it below.
            String result = model.getResult();


            idText.setText(model.getID());
            rDateText.setText(model.getRDate());
            serviceProviderText.setText(model.getServiceProvider());
            amountText.setText(model.getAmount());
            mobileText.setText(model.getMobile());
            resultText.setText(model.getResult());

            // The four statuses are matched ignoring case. Any other value clears the background.
            if(result.equalsIgnoreCase("success")){
                resultText.setBackgroundColor(Color.parseColor("#66CD00"));
            }else if(result.equalsIgnoreCase("failed")){
                resultText.setBackgroundColor(Color.parseColor("#FF3232"));
            }else if(result.equalsIgnoreCase("pending")){
                resultText.setBackgroundColor(Color.parseColor("#8A96FF"));
            }else if(result.equalsIgnoreCase("processing")){
                resultText.setBackgroundColor(Color.parseColor("#C09626"));
            }else{
                resultText.setBackgroundColor(Color.TRANSPARENT);
            }
        }

    }


    /**
     * The list is kept by reference, so animateTo and the add, remove and move methods also change
     * the caller's list.
     */
    public LatestRechargeAdapter(Fragment mFragment, List<LatestRechargeModel> latestRechargeModelList) {
        this.mContext = mFragment;
        this.latestRechargeModelList = latestRechargeModelList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_recharge_detail, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
      holder.bind(latestRechargeModelList.get(position));

    }

    @Override
    public int getItemCount() {
        return latestRechargeModelList.size();
    }

    /**
     * Order matters. Removals leave only items that are also in the new list, additions fill in
     * the missing ones, and moves put the rest in order. Matching uses List.contains and indexOf,
     * so it relies on the model's equals. Example with current [A,B,C] and new [C,A,D]: B is
     * removed, giving [A,C]. D is added at 2, giving [A,C,D]. Then A moves from 0 to 1, giving
     * [C,A,D].
     */
    public void animateTo(List<LatestRechargeModel> item) {
        applyAndAnimateRemovals(item);
        applyAndAnimateAdditions(item);
        applyAndAnimateMovedItems(item);
    }

    private void applyAndAnimateRemovals(List<LatestRechargeModel> newModels) {
        // Walks backwards so that removing index i does not shift the indices still to be visited.
        for (int i = latestRechargeModelList.size() - 1; i >= 0; i--) {
            final LatestRechargeModel model = latestRechargeModelList.get(i);
            if (!newModels.contains(model)) {
                removeItem(i);
            }
        }
    }

    private void applyAndAnimateAdditions(List<LatestRechargeModel> newModels) {
        // Inserting at i never runs past the end. By step i, every item newModels[0..i-1] is
        // already in the list, so the list holds at least i items.
        for (int i = 0, count = newModels.size(); i < count; i++) {
            final LatestRechargeModel model = newModels.get(i);
            if (!latestRechargeModelList.contains(model)) {
                addItem(i, model);
            }
        }
    }

    private void applyAndAnimateMovedItems(List<LatestRechargeModel> newModels) {
        // Goes from the last target position down and moves each found item straight to its
        // target. Items missing from the list are skipped.
        for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
            final LatestRechargeModel model = newModels.get(toPosition);
            final int fromPosition = latestRechargeModelList.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    public LatestRechargeModel removeItem(int position) {
        // The list change comes before its notify call and uses the same position, so the
        // RecyclerView's picture of the data matches the list after every single step.
        final LatestRechargeModel model = latestRechargeModelList.remove(position);
        notifyItemRemoved(position);
        return model;
    }

    public void addItem(int position, LatestRechargeModel model) {
        latestRechargeModelList.add(position, model);
        notifyItemInserted(position);
    }

    public void moveItem(int fromPosition, int toPosition) {
        // Removing and then inserting at toPosition gives the same order that
        // notifyItemMoved(from, to) tells the RecyclerView to expect.
        final LatestRechargeModel model = latestRechargeModelList.remove(fromPosition);
        latestRechargeModelList.add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }
}
