/*
 * Shows a list of commission entries in a RecyclerView, one card_commission card per entry.
 * onCreateViewHolder inflates a card and caches its three text views in a holder. onBindViewHolder
 * then fills those views from the entry at that position, and getItemCount tells the RecyclerView
 * how many positions exist. The adapter reads the caller's list directly, so the caller must call
 * a notify method after changing it.
 */
package com.b2b.mahaveer.Adapters;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.b2b.mahaveer.Fragments.CommissionFragment;
import com.b2b.mahaveer.Model.CommissionModel;
import com.b2b.mahaveer.R;

import java.util.List;

public class CommissionAdapter extends RecyclerView.Adapter<CommissionAdapter.MyViewHolder> {

    private Fragment fragment;
    private List<CommissionModel> commissionModelList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView nameText, commText, typeText;

        public MyViewHolder(View view) {
            super(view);

            nameText = (TextView) view.findViewById(R.id.operator);
            commText = (TextView) view.findViewById(R.id.commission);
            typeText = (TextView) view.findViewById(R.id.type);
        }
    }


    /**
     * Keeps the caller's list by reference, not a copy. The context argument must be a
     * CommissionFragment.
     */
    public CommissionAdapter(CommissionFragment mContext, List<CommissionModel> commissionModelList) {
        this.fragment = mContext;
        this.commissionModelList = commissionModelList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("OnCreate","ViewHolder");
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_commission, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Log.d("OnBind","ViewHolder");
        // The position is always below getItemCount. The getRTLCom value goes into the commission
        // view, and getOPType goes into the view with id type.
        CommissionModel model = commissionModelList.get(position);
        holder.nameText.setText(model.getName());
        holder.typeText.setText(model.getOPType());
        holder.commText.setText(model.getRTLCom());
    }

    @Override
    public int getItemCount() {
        return commissionModelList.size();
    }
}
