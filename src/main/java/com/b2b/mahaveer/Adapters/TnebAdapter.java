/*
 * Shows LatestRechargeModel records in card_transaction cards, filling each card from the model's
 * tneb_ getters, tinting the status by its value and blanking fields whose text is "null". The
 * adapter keeps the caller's list object itself, and animateTo edits that list in place so it ends
 * up holding the items of newModels in their order. Each edit goes through removeItem, addItem or
 * moveItem, which change the list first and then send the matching RecyclerView notification.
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

public class TnebAdapter extends RecyclerView.Adapter<TnebAdapter.MyViewHolder>{
    /**
     * The caller's list, not a copy; every add, remove and move here changes it, and getItemCount
     * reads its size.
     */
    private List<LatestRechargeModel> latestRechargeModelList;
    private Fragment mContext;
    public TnebAdapter(Fragment mContext, List<LatestRechargeModel> latestRechargeModelList) {
        this.mContext = mContext;
        this.latestRechargeModelList = latestRechargeModelList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the card itself; the parent still
        // supplies layout params and theme.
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
        /**
         * card_transaction is a shared layout, so several fields sit in views named for other
         * data: tneb_zone in mobileNumber, tneb_number in authCode and tneb_tot_deb in typeOfOp.
         */
        TextView d_id, d_date, tneb_name, tneb_amount, tneb_zone, tneb_status, tneb_number,tneb_tot_deb;
        TextView tneb_retusername , tneb_retmobileno,tneb_ret_bf_bal,tneb_api_remark,tneb_batch_id,tneb_ret_aft_bal,tneb_ret_cmsn;
        public MyViewHolder(View view) {
            super(view);
            d_id = (TextView) view.findViewById(R.id.id);
            d_date = (TextView) view.findViewById(R.id.rDate);
            tneb_name = (TextView) view.findViewById(R.id.sprovider);
            tneb_amount = (TextView) view.findViewById(R.id.amount);
            tneb_zone = (TextView) view.findViewById(R.id.mobileNumber);
            tneb_status = (TextView) view.findViewById(R.id.result);
            tneb_number = (TextView) view.findViewById(R.id.authCode);
            tneb_tot_deb = (TextView) view.findViewById(R.id.typeOfOp);
            tneb_retusername = (TextView) view.findViewById(R.id.ret_username);
            tneb_retmobileno = (TextView) view.findViewById(R.id.ret_mobileNumber);
            tneb_ret_bf_bal = (TextView) view.findViewById(R.id.ret_bfBalance);
            tneb_api_remark=(TextView)view.findViewById(R.id.api_remark);
            tneb_batch_id=(TextView)view.findViewById(R.id.batchid);
            tneb_ret_aft_bal = (TextView) view.findViewById(R.id.ret_afterbalance);
            tneb_ret_cmsn = (TextView) view.findViewById(R.id.retcmsn);
        }

        public void bind(final LatestRechargeModel model) {
            // Raw values are read before the setText calls so the "null" checks below test what
            // the model returned.
            String status=model.get_tneb_status();
            String cmsn=model.get_tneb_cmsn();
            String batchId=model.get_tneb_batchid();
            String remark=model.get_tneb_remark();

            d_id.setText(model.get_tneb_id());
            d_date.setText(model.get_tneb_date());
            tneb_name.setText(model.get_tneb_name());
            // String concatenation turns a null amount into the text "₹null".
            tneb_amount.setText("₹" + model.get_tneb_amount());
            tneb_zone.setText(model.get_tneb_zone());
            tneb_status.setText(model.get_tneb_status());
            tneb_retusername.setText(model.get_tneb_retname());
            tneb_tot_deb.setText("₹"+model.get_tneb_tot_deb());
            tneb_retmobileno.setText(model.get_tneb_retmob());
            tneb_api_remark.setText(model.get_tneb_remark());
            tneb_ret_bf_bal.setText("₹"+ model.get_tneb_bef_bal());
            tneb_batch_id.setText(model.get_tneb_batchid());
            tneb_number.setText(model.get_tneb_number());
            tneb_ret_cmsn.setText("₹"+model.get_tneb_cmsn());
            tneb_ret_aft_bal.setText("₹"+model.get_tneb_aft_bal());

            tneb_name.setTextColor(Color.parseColor("#FF071E07"));
            tneb_number.setTextColor(Color.parseColor("#FF071E07"));
            tneb_zone.setTextColor(Color.parseColor("#FF071E07"));
            tneb_amount.setTextColor(Color.parseColor("#FF071E07"));
            tneb_tot_deb.setTextColor(Color.parseColor("#FF720019"));

            // These run after the plain setText calls and overwrite them: a commission of "null"
            // in any case, e.g. "NULL", shows "₹ -0", and a "null" batch id or remark shows empty.
            // A Java null does not match these checks.
            if("null".equalsIgnoreCase(cmsn)){
                tneb_ret_cmsn.setText("₹ -0");
            }
            if("null".equalsIgnoreCase(batchId)){
                tneb_batch_id.setText("");
            }
            if("null".equalsIgnoreCase(remark)){
                tneb_api_remark.setText("");
            }

            // status must be non-null. A status other than these four clears the background.
            if (status.equalsIgnoreCase("success")) {
                tneb_status.setBackgroundColor(Color.parseColor("#66CD00"));
            } else if (status.equalsIgnoreCase("failed")) {
                tneb_status.setBackgroundColor(Color.parseColor("#FF3232"));
            }
            else if(status.equalsIgnoreCase("pending"))
            {
                tneb_status.setBackgroundColor(Color.parseColor("#8A96FF"));
            }
            else if(status.equalsIgnoreCase("processing"))
            {
                tneb_status.setBackgroundColor(Color.parseColor("#C09626"));
            }
            else
            {
                // Holders are recycled, so the background is reset here; without it a row could
                // keep the colour of the status it showed before.
                tneb_status.setBackgroundColor(Color.TRANSPARENT);
            }

        }
    }

    /**
     * The order matters: removals leave only items also in newModels, additions then insert the
     * rest at their target index, and moves fix the order. Matching uses LatestRechargeModel
     * equality through contains and indexOf.
     */
    public void animateTo(List<LatestRechargeModel> newModels) {
        applyAndAnimateRemovals(newModels);
        applyAndAnimateAdditions(newModels);
        applyAndAnimateMovedItems(newModels);
    }

    private void applyAndAnimateRemovals(List<LatestRechargeModel> newModels) {
        // Walks backwards so removing index i does not shift the indexes still to be visited.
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
                // Insertion at i stays in range: by now every earlier item of newModels is in the
                // list, so its size is at least i, given newModels has no duplicates.
                addItem(i, model);
            }
        }
    }

    private void applyAndAnimateMovedItems(List<LatestRechargeModel> newModels) {
        // E.g. list [b, a] and newModels [a, b]: at toPosition 1, b is found at 0 and moved to 1,
        // giving [a, b]; at 0, a is already in place.
        for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
            final LatestRechargeModel model = newModels.get(toPosition);
            final int fromPosition = latestRechargeModelList.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    /**
     * Each of these three methods changes the list before notifying, so RecyclerView sees data
     * that matches the event.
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
        final LatestRechargeModel model = latestRechargeModelList.remove(fromPosition);
        // toPosition is the item's final index after the removal, matching what notifyItemMoved
        // reports.
        latestRechargeModelList.add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }


}
