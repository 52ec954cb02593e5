/*
 * Ledger screen. ReportFragment loads the rows from the ledger URL, and each row becomes a
 * LedgerReportModel in the list shared with LedgerAdapter.
 */
package com.b2b.mahaveer.Fragments;

import com.b2b.mahaveer.Adapters.LedgerAdapter;
import com.b2b.mahaveer.Constants.URLS;
import com.b2b.mahaveer.Model.LedgerReportModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class LedgerFragment extends ReportFragment {

    /**
     * The adapter reads this exact list object, so it must be changed in place and never
     * reassigned.
     */
    List<LedgerReportModel> ledgerReportModelList = new ArrayList<>();

    public LedgerFragment() {
        url = URLS.ledgerLink;
        adapter = new LedgerAdapter(this, ledgerReportModelList);
    }

    @Override
    void showList(JSONArray rows) throws JSONException {
        // Cleared first, so a reload replaces the rows instead of appending to them.
        ledgerReportModelList.clear();
        for (int i = 0; i < rows.length(); i++) {
            ledgerReportModelList.add(new LedgerReportModel(rows.getJSONObject(i)));
        }
        adapter.notifyDataSetChanged();
    }
}
