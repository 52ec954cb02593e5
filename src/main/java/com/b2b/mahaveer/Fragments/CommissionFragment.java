/*
 * Commission screen. ReportFragment posts the user name to the commission URL and passes the
 * returned rows here. Each row becomes a CommissionModel in the list the adapter reads.
 */
package com.b2b.mahaveer.Fragments;

import com.b2b.mahaveer.Adapters.CommissionAdapter;
import com.b2b.mahaveer.Constants.URLS;
import com.b2b.mahaveer.Model.CommissionModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CommissionFragment extends ReportFragment {

    /**
     * The same list object is given to the adapter, so it is refilled in place rather than
     * replaced.
     */
    List<CommissionModel> commissionModelList = new ArrayList<>();

    public CommissionFragment() {
        url = URLS.commissionLink;
        adapter = new CommissionAdapter(this, commissionModelList);
    }

    @Override
    void showList(JSONArray rows) throws JSONException {
        // Cleared first, so a reload replaces the rows instead of appending to them.
        commissionModelList.clear();
        for (int i = 0; i < rows.length(); i++) {
            commissionModelList.add(new CommissionModel(rows.getJSONObject(i)));
        }
        adapter.notifyDataSetChanged();
    }
}
