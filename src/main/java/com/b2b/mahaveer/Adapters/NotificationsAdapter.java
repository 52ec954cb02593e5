/*
 * Shows notification messages from a list of SuHomeDashboard models, one card_dash card each,
 * binding only the notify message text. The holder caches that single text view. onBindViewHolder
 * sets it from the model at the given position, and getItemCount reports the list size. The caller
 * keeps the list by reference and must call a notify method after changing it.
 */
package com.b2b.mahaveer.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.b2b.mahaveer.Model.SuHomeDashboard;
import com.b2b.mahaveer.R;

import java.util.List;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.MyViewHolder> {

    private Context mContext;
    private List<SuHomeDashboard> dashboardList;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView msg;

        public MyViewHolder(View view) {
            super(view);
            msg = (TextView) view.findViewById(R.id.notifyMsg);

        }
    }


    /**
     * Takes a Context rather than a Fragment, and stores the list reference as given.
     */
    public NotificationsAdapter(Context mContext, List<SuHomeDashboard> dashboardList) {
        this.mContext = mContext;
        this.dashboardList = dashboardList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_dash, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        SuHomeDashboard model = dashboardList.get(position);
        // The position is always below getItemCount, so get never goes out of range here.
        holder.msg.setText(model.getNotifyMessage());
    }

    @Override
    public int getItemCount() {
        return dashboardList.size();
    }
}
