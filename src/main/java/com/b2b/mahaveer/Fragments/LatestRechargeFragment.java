/*
 * Latest recharges screen. Each returned row becomes a LatestRechargeModel, and the whole new list
 * is handed to the adapter's animateTo.
 */
package com.b2b.mahaveer.Fragments;

import com.b2b.mahaveer.Adapters.LatestRechargeAdapter;
import com.b2b.mahaveer.Constants.URLS;
import com.b2b.mahaveer.Model.LatestRechargeModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class LatestRechargeFragment extends ReportFragment {

    /**
     * Created at field initialisation, before the constructor runs, so it exists when the
     * constructor assigns it to adapter for ReportFragment to attach.
     */
    LatestRechargeAdapter latestRechargeAdapter = new LatestRechargeAdapter(this, new ArrayList<LatestRechargeModel>());

    public LatestRechargeFragment() {
        url = URLS.latestRechargeLink;
        adapter = latestRechargeAdapter;
    }

    @Override
    void showList(JSONArray rows) throws JSONException {
        // A fresh list is built on each load; the adapter was given its own empty list at
        // construction.
        List<LatestRechargeModel> list = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            list.add(new LatestRechargeModel(rows.getJSONObject(i)));
        }
        latestRechargeAdapter.animateTo(list);
    }
}
