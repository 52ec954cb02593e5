/*
 * Shows user records as cards in a RecyclerView, each with username, agency, name, mobile, type, a
 * DMR balance and a recharge balance parsed and rounded to at most three decimals. Rows are read
 * by position straight from the list the adapter was built with. animateTo turns that same list
 * into a new one in three passes (removals, then insertions, then moves), with a matching notify
 * call after each single change so the RecyclerView can animate it.
 */
package com.b2b.mahaveer.Adapters;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.b2b.mahaveer.Fragments.Userbalancelist;
import com.b2b.mahaveer.Model.UsersListModel;
import com.b2b.mahaveer.R;

import java.text.DecimalFormat;
import java.util.List;

public class UserBalanceAdapter extends RecyclerView.Adapter<UserBalanceAdapter.MyViewHolder> {

    /**
     * Stored by reference, not copied, so removeItem, addItem and moveItem also change the
     * caller's list; it must stay in step with the notify calls or RecyclerView positions go
     * wrong.
     */
    private List<UsersListModel> usersLists;
    Fragment mContext;

    /**
     * Looks up the card's views once when a card is inflated; bind then only sets text each time
     * RecyclerView reuses the card for another position.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView usernameText,joinedDate,agencyText,nameText,mobileText,typeText,balanceText, balance,moneybaltext,moneybal;
        String rechargeBalance, moneyBalance;
        double rechargeBalanceValue,moneyBalanceValue;
        public MyViewHolder(View view) {
            super(view);
            usernameText = (TextView) view.findViewById(R.id.usernameText);
            joinedDate = (TextView) view.findViewById(R.id.joinedDate);
            agencyText = (TextView) view.findViewById(R.id.agencyNameText);
            nameText = (TextView) view.findViewById(R.id.nameText);
            mobileText = (TextView) view.findViewById(R.id.mobileText);
            typeText = (TextView) view.findViewById(R.id.typeText);
            balanceText = (TextView) view.findViewById(R.id.balanceText);
            balance = (TextView) view.findViewById(R.id.balance);
            moneybaltext = (TextView) view.findViewById(R.id.moneybalanceText);
            moneybal = (TextView) view.findViewById(R.id.moneybalance);


        }

        /**
         * A missing DMR balance is shown as "0", as is a missing or non-numeric recharge balance.
         */
        public void bind(UsersListModel usersListModel) {
            usernameText.setText(usersListModel.getUsername());
            agencyText.setText(usersListModel.getAgencyName());
            nameText.setText(usersListModel.getName());
            mobileText.setText(usersListModel.getMobile());
            moneybaltext.setText("DMR Balance : ₹");
            typeText.setText(usersListModel.getType());
            balanceText.setText("Recharge Balance : ₹");

            rechargeBalance = usersListModel.getBalance();
            moneyBalance = usersListModel.getdmrbal();
            // Any non-null DMR balance is shown exactly as received, without parsing or rounding,
            // unlike the recharge balance below.
            if (usersListModel.getdmrbal() == null){
                moneybal.setText("0");
            }else {

                moneybal.setText(usersListModel.getdmrbal());
            }
            // Double.parseDouble throws on null or non-numeric text, so such a recharge balance
            // is shown as 0, like a missing DMR balance.
            try {
                rechargeBalanceValue = Double.parseDouble(rechargeBalance);
            } catch (NullPointerException | NumberFormatException e) {
                rechargeBalanceValue = 0;
            }
            // At most three decimals and no trailing zeros: 1250.5 shows as "1250.5", 99.12345 as
            // "99.123" and 100.0 as "100".
            DecimalFormat df2 = new DecimalFormat("#.###");
            balance.setText(df2.format(rechargeBalanceValue));

        }

    }


    public UserBalanceAdapter(Userbalancelist mContext,List<UsersListModel> usersLists) {
        this.mContext = mContext;
        this.usersLists = usersLists;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false: the parent supplies layout params, but RecyclerView adds the view
        // itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_user_balance, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.bind(usersLists.get(position));
    }



    @Override
    public int getItemCount() {
        return usersLists.size();
    }


    /**
     * Mediates the whole animating/updating operation to make sure the system performs all updates on the same dataset, e.g.
     * consider an item that should be removed and some others moved at the UI thread between calculations ...
     *
     * @param newData The new items.
     */
    public void animateTo(List<UsersListModel> newData) {
        // Order matters, e.g. old [A,B,C] and new [C,D,A]: removal drops B giving [A,C], addition
        // puts D at 1 giving [A,D,C], then the move pass shifts A from 0 to 2 giving [D,C,A] and D
        // from 0 to 1 giving [C,D,A].
        applyAndAnimateRemovals(newData);
        applyAndAnimateAdditions(newData);
        applyAndAnimateMovedItems(newData);
    }

    private void applyAndAnimateRemovals(List<UsersListModel> newData) {
        // Walks backwards so removing index i does not shift the indexes still to be checked.
        for (int i = usersLists.size() - 1; i >= 0; i--) {
            final UsersListModel data = usersLists.get(i);

            // contains and indexOf compare with UsersListModel.equals, so that decides which rows
            // count as the same item.
            if (!newData.contains(data)) {
                removeItem(i);
            }
        }
    }

    private void applyAndAnimateAdditions(List<UsersListModel> newData) {
        // Every newData item before i is already in the list here, so with no duplicates the list
        // holds at least i items and add(i, ...) stays in range.
        for (int i = 0, count = newData.size(); i < count; i++) {
            final UsersListModel data = newData.get(i);
            if (!usersLists.contains(data)) {
                addItem(i, data);
            }
        }
    }

    private void applyAndAnimateMovedItems(List<UsersListModel> newData) {
        // With no duplicates the list is now a reordering of newData; slots after toPosition
        // already hold their final items, so the item is found before toPosition and moving it
        // leaves those slots alone.
        for (int toPosition = newData.size() - 1; toPosition >= 0; toPosition--) {
            final UsersListModel data = newData.get(toPosition);
            final int fromPosition = usersLists.indexOf(data);

            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    public  UsersListModel removeItem(int position) {
        final UsersListModel model = usersLists.remove(position);
        notifyItemRemoved(position);
        return model;
    }

    public void addItem(int position, UsersListModel model) {
        usersLists.add(position, model);
        notifyItemInserted(position);
    }

    public void moveItem(int fromPosition, int toPosition) {
        // The add uses toPosition on the shortened list, so the item ends at index toPosition of
        // the final list, the same pair reported to notifyItemMoved.
        final UsersListModel model = usersLists.remove(fromPosition);
        usersLists.add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }
}
