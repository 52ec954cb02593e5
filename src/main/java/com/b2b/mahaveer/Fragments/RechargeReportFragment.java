/*
 * Recharge report screen. Rows from the recharge report URL become LatestRechargeModel objects,
 * and the whole list goes to TransactionStatusAdapter's animateTo.
 */
package com.b2b.mahaveer.Fragments;

import com.b2b.mahaveer.Adapters.TransactionStatusAdapter;
import com.b2b.mahaveer.Constants.URLS;
import com.b2b.mahaveer.Model.LatestRechargeModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class RechargeReportFragment extends ReportFragment {

    /**
     * Created at field initialisation, so the constructor can assign it to adapter before
     * ReportFragment attaches it.
     */
    TransactionStatusAdapter transactionStatusAdapter = new TransactionStatusAdapter(this, new ArrayList<LatestRechargeModel>());

    public RechargeReportFragment() {
        url = URLS.rechargeReportLink;
        adapter = transactionStatusAdapter;
    }

    @Override
    void showList(JSONArray rows) throws JSONException {
        // A fresh list on each load, handed whole to animateTo.
        List<LatestRechargeModel> list = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            list.add(new LatestRechargeModel(rows.getJSONObject(i)));
        }
        transactionStatusAdapter.animateTo(list);
    }
}
