/*
 * User balances screen. It reads the same users URL as UsersListFragment, and each row becomes a
 * UsersListModel shown by UserBalanceAdapter.
 */
package com.b2b.mahaveer.Fragments;

import com.b2b.mahaveer.Adapters.UserBalanceAdapter;
import com.b2b.mahaveer.Constants.URLS;
import com.b2b.mahaveer.Model.UsersListModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class Userbalancelist extends ReportFragment {

    /**
     * Created at field initialisation, so the constructor can assign it to adapter before
     * ReportFragment attaches it.
     */
    UserBalanceAdapter userBalanceAdapter = new UserBalanceAdapter(this, new ArrayList<UsersListModel>());

    public Userbalancelist() {
        url = URLS.usersListLink;
        adapter = userBalanceAdapter;
    }

    @Override
    void showList(JSONArray rows) throws JSONException {
        // A fresh list on each load, handed whole to animateTo.
        List<UsersListModel> list = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            list.add(new UsersListModel(rows.getJSONObject(i)));
        }
        userBalanceAdapter.animateTo(list);
    }
}
