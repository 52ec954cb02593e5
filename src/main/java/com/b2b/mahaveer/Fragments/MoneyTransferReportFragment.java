/*
 * Money transfer report. The rows are parsed with the same LatestRechargeModel as the recharge
 * reports and shown by MoneyTransactionStatusAdapter through animateTo.
 */
package com.b2b.mahaveer.Fragments;

import com.b2b.mahaveer.Adapters.MoneyTransactionStatusAdapter;
import com.b2b.mahaveer.Constants.URLS;
import com.b2b.mahaveer.Model.LatestRechargeModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class MoneyTransferReportFragment extends ReportFragment {

    /**
     * Created at field initialisation, so the constructor can assign it to adapter before
     * ReportFragment attaches it.
     */
    MoneyTransactionStatusAdapter moneyTransactionStatusAdapter = new MoneyTransactionStatusAdapter(this, new ArrayList<LatestRechargeModel>());

    public MoneyTransferReportFragment() {
        url = URLS.mtReportLink;
        adapter = moneyTransactionStatusAdapter;
    }

    @Override
    void showList(JSONArray rows) throws JSONException {
        // A fresh list on each load, handed whole to animateTo.
        List<LatestRechargeModel> list = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            list.add(new LatestRechargeModel(rows.getJSONObject(i)));
        }
        moneyTransactionStatusAdapter.animateTo(list);
    }
}
