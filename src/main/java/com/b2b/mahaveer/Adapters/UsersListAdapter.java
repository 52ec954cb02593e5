/*
 * Lists users as cards in a RecyclerView, showing username, joining date, agency, name, mobile,
 * type and both balances exactly as the model returns them, with no parsing, rounding or defaults.
 * Rows are read by position from the list passed in. animateTo edits that list into a new one
 * through removeItem, addItem and moveItem, each of which changes the list before calling its
 * matching notify method, so the adapter never reports a change the data does not yet show.
 */
package com.b2b.mahaveer.Adapters;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.b2b.mahaveer.Fragments.UsersListFragment;
import com.b2b.mahaveer.Model.UsersListModel;
import com.b2b.mahaveer.R;

import java.util.List;

public class UsersListAdapter extends RecyclerView.Adapter<UsersListAdapter.MyViewHolder> {

    /**
     * The caller's own list; anything that changes it outside these methods must also notify the
     * adapter.
     */
    private List<UsersListModel> usersLists;
    Fragment mContext;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView usernameText,joinedDate,agencyText,nameText,mobileText,typeText,balanceText, balance,moneybaltext,moneybal;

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
         * Unlike UserBalanceAdapter, both balances go straight to setText as received.
         */
        public void bind(UsersListModel usersListModel) {
            usernameText.setText(usersListModel.getUsername());
            joinedDate.setText(usersListModel.getJdate());
            agencyText.setText(usersListModel.getAgencyName());
            nameText.setText(usersListModel.getName());
            mobileText.setText(usersListModel.getMobile());
            typeText.setText(usersListModel.getType());
            balanceText.setText("Recharge Balance : ₹");
            balance.setText(usersListModel.getBalance());
            moneybaltext.setText("DMR Balance : ₹");
            moneybal.setText(usersListModel.getdmrbal());

        }

    }


    public UsersListAdapter(UsersListFragment mContext, List<UsersListModel> usersLists) {
        this.mContext = mContext;
        this.usersLists = usersLists;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching; RecyclerView adds the card to its parent when it lays it
        // out.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_users_list, parent, false);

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
        // Removals run first so the later passes only see items that belong in newData; additions
        // come before moves so every item has a current index to move from.
        applyAndAnimateRemovals(newData);
        applyAndAnimateAdditions(newData);
        applyAndAnimateMovedItems(newData);
    }

    private void applyAndAnimateRemovals(List<UsersListModel> newData) {
        // Descending order, so a removal only shifts items already checked.
        for (int i = usersLists.size() - 1; i >= 0; i--) {
            final UsersListModel data = usersLists.get(i);

            if (!newData.contains(data)) {
                removeItem(i);
            }
        }
    }

    private void applyAndAnimateAdditions(List<UsersListModel> newData) {
        // Inserts each missing item at its target index, going up, so earlier slots are settled
        // first.
        for (int i = 0, count = newData.size(); i < count; i++) {
            final UsersListModel data = newData.get(i);
            if (!usersLists.contains(data)) {
                addItem(i, data);
            }
        }
    }

    private void applyAndAnimateMovedItems(List<UsersListModel> newData) {
        // Places items from the last target index down; indexOf finds each item's current slot,
        // and an item already in place is left alone.
        for (int toPosition = newData.size() - 1; toPosition >= 0; toPosition--) {
            final UsersListModel data = newData.get(toPosition);
            final int fromPosition = usersLists.indexOf(data);

            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    /**
     * Position must be a valid index, or List.remove throws before any notify call is made.
     */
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
        final UsersListModel model = usersLists.remove(fromPosition);
        usersLists.add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }
}
