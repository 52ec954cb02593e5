/*
 * Users list shown inside UsersActivity. It uses the users URL, and each row becomes a
 * UsersListModel passed to UsersListAdapter's animateTo.
 */
package com.b2b.mahaveer.Fragments;

import com.b2b.mahaveer.Adapters.UsersListAdapter;
import com.b2b.mahaveer.Constants.URLS;
import com.b2b.mahaveer.Model.UsersListModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class UsersListFragment extends ReportFragment {

    /**
     * Created at field initialisation, so the constructor can assign it to adapter before
     * ReportFragment attaches it.
     */
    UsersListAdapter usersListAdapter = new UsersListAdapter(this, new ArrayList<UsersListModel>());

    public UsersListFragment() {
        url = URLS.usersListLink;
        adapter = usersListAdapter;
    }

    @Override
    void showList(JSONArray rows) throws JSONException {
        // A fresh list on each load, handed whole to animateTo.
        List<UsersListModel> list = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            list.add(new UsersListModel(rows.getJSONObject(i)));
        }
        usersListAdapter.animateTo(list);
    }
}
