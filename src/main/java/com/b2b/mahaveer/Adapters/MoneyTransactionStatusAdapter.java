/*
 * Lists money-transfer transactions in card_transaction cards, reusing LatestRechargeModel through
 * its D_ and Ret_ getters. Each holder caches fifteen text views. bind fills them, prefixes money
 * amounts with the rupee sign, sets fixed text colours, blanks some balance fields when the
 * commission is the text "null", and tints the status badge. animateTo changes the adapter's own
 * list into a new one through removal, addition and move passes, and each step notifies the
 * RecyclerView right after the list changes.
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

public class MoneyTransactionStatusAdapter extends RecyclerView.Adapter<MoneyTransactionStatusAdapter.MyViewHolder> {

    private Fragment mContext;
    private List<LatestRechargeModel> latestRechargeModelList;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView d_id, d_date, d_name, d_amount, d_status, d_accno, d_ifsccode,batch_id;
        TextView ret_name, ret_mobile, d_befbalance,d_aftbalance,ret_total_debit, d_remarks,ret_cmsn;


        public MyViewHolder(View view) {
            super(view);
            // Several ids keep recharge-card names. d_name goes to sprovider, the account number
            // to mobileNumber, the IFSC code to authCode and the total debit to typeOfOp.
            d_id = (TextView) view.findViewById(R.id.id);
            d_date = (TextView) view.findViewById(R.id.rDate);
            d_name = (TextView) view.findViewById(R.id.sprovider);
            d_amount = (TextView) view.findViewById(R.id.amount);
            d_accno = (TextView) view.findViewById(R.id.mobileNumber);
            d_status = (TextView) view.findViewById(R.id.result);
            d_ifsccode = (TextView) view.findViewById(R.id.authCode);

            ret_total_debit = (TextView) view.findViewById(R.id.typeOfOp);
            ret_name = (TextView) view.findViewById(R.id.ret_username);
            ret_mobile = (TextView) view.findViewById(R.id.ret_mobileNumber);

            d_befbalance = (TextView) view.findViewById(R.id.ret_bfBalance);
            d_remarks = (TextView) view.findViewById(R.id.api_remark);
            batch_id = (TextView) view.findViewById(R.id.batchid);
            d_aftbalance = (TextView) view.findViewById(R.id.ret_afterbalance);
            ret_cmsn = (TextView) view.findViewById(R.id.retcmsn);

        }

        public void bind(LatestRechargeModel model) {
            // Both status and commission must be non-null, because equalsIgnoreCase is called on
            // them below.
            String status = model.get_D_Status();
            String cmsn=model.get_Ret_Cmsn();

            d_id.setText(model.get_D_id());
            d_date.setText(model.get_D_Date());
            d_name.setText(model.get_D_Name());
            d_amount.setText("\u20b9" + model.get_D_Amount());
            d_accno.setText(model.get_D_Accno());
            d_status.setText(model.get_D_Status());
            d_ifsccode.setText(model.get_D_Ifsc());

            ret_total_debit.setText("\u20b9" + model.get_Ret_Total_Debit());
            ret_name.setText(model.get_Ret_Name());
            ret_mobile.setText(model.get_Ret_Mobile());

            d_befbalance.setText("\u20b9" + model.get_D_Bef_Balance());
            d_remarks.setText(model.get_D_Remarks());
            batch_id.setText(model.get_Batchid());
            d_aftbalance.setText("\u20b9" + model.get_D_Aft_Balance());
            // Commission is shown as a deduction, so a value of 5 reads "₹ -5".
            ret_cmsn.setText("\u20b9 -" + model.get_Ret_Cmsn());


            // The colours are set on every bind, so a recycled holder always ends up with these
            // text colours.
            d_name.setTextColor(Color.parseColor("#FF071E07"));
            d_accno.setTextColor(Color.parseColor("#FF071E07"));
            d_ifsccode.setTextColor(Color.parseColor("#FF071E07"));
            d_amount.setTextColor(Color.parseColor("#FF071E07"));

            ret_total_debit.setTextColor(Color.parseColor("#FF720019"));

            // This must stay after the setText calls above, because it overrides them. A
            // commission equal to the text "null", in any case, shows "₹ -0" and empties the
            // after-balance and total-debit views. The next bind restores those views through its
            // unconditional setText calls.
            if(cmsn.equalsIgnoreCase("null")){
                ret_cmsn.setText("\u20b9 -0");
                d_aftbalance.setText("");
                ret_total_debit.setText("");
            }


            // Only these four statuses colour the badge. Any other value clears the background.
            if (status.equalsIgnoreCase("success")) {
                d_status.setBackgroundColor(Color.parseColor("#66CD00"));
            }

            else if (status.equalsIgnoreCase("failed")) {
                d_status.setBackgroundColor(Color.parseColor("#FF3232"));
            }

            else if (status.equalsIgnoreCase("pending")) {
                d_status.setBackgroundColor(Color.parseColor("#8A96FF"));
            }

            else if (status.equalsIgnoreCase("processing")) {
                d_status.setBackgroundColor(Color.parseColor("#C09626"));
            }

            else {
                d_status.setBackgroundColor(Color.TRANSPARENT);
            }
        }

    }


    /**
     * Keeps the caller's list by reference, so animateTo and the item methods change it in place.
     */
    public MoneyTransactionStatusAdapter(Fragment mFragment, List<LatestRechargeModel> latestRechargeModelList) {
        this.mContext = mFragment;
        this.latestRechargeModelList = latestRechargeModelList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_transaction, parent, false);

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
     * Runs removals, then additions at their new index, then moves, finding matches through the
     * model's equals. For current [A,B] and new [B,C], A is removed, C is added at 1, and nothing
     * moves.
     */
    public void animateTo(List<LatestRechargeModel> item) {
        applyAndAnimateRemovals(item);
        applyAndAnimateAdditions(item);
        applyAndAnimateMovedItems(item);
    }

    private void applyAndAnimateRemovals(List<LatestRechargeModel> newModels) {
        // Goes backwards, so a removal never shifts an index that is still to be checked.
        for (int i = latestRechargeModelList.size() - 1; i >= 0; i--) {
            final LatestRechargeModel model = latestRechargeModelList.get(i);
            if (!newModels.contains(model)) {
                removeItem(i);
            }
        }
    }

    private void applyAndAnimateAdditions(List<LatestRechargeModel> newModels) {
        // By step i, every earlier item of newModels is already in the list, so index i is never
        // past its end.
        for (int i = 0, count = newModels.size(); i < count; i++) {
            final LatestRechargeModel model = newModels.get(i);
            if (!latestRechargeModelList.contains(model)) {
                addItem(i, model);
            }
        }
    }

    private void applyAndAnimateMovedItems(List<LatestRechargeModel> newModels) {
        // Items that are not found are skipped. Each found item is moved straight to its target
        // index.
        for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
            final LatestRechargeModel model = newModels.get(toPosition);
            final int fromPosition = latestRechargeModelList.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    public LatestRechargeModel removeItem(int position) {
        // The list change comes before its notify call and uses the same position, which keeps the
        // RecyclerView in step with the list.
        final LatestRechargeModel model = latestRechargeModelList.remove(position);
        notifyItemRemoved(position);
        return model;
    }

    public void addItem(int position, LatestRechargeModel model) {
        latestRechargeModelList.add(position, model);
        notifyItemInserted(position);
    }

    public void moveItem(int fromPosition, int toPosition) {
        // Removing and then inserting at toPosition matches the order that notifyItemMoved(from,
        // to) describes.
        final LatestRechargeModel model = latestRechargeModelList.remove(fromPosition);
        latestRechargeModelList.add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }
}
