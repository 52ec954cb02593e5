/*
 * Shows the complaint list. The constructor points the inherited url and adapter at the complaints
 * link and at this fragment's adapter. showList parses each JSON row into a ComplaintModel.
 */
package com.b2b.mahaveer.Fragments;

import com.b2b.mahaveer.Adapters.ViewComplaintAdapter;
import com.b2b.mahaveer.Constants.URLS;
import com.b2b.mahaveer.Model.ComplaintModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ViewComplaintFragment extends ReportFragment {

    /**
     * Field initialisers run before the constructor body, so this adapter already exists when it
     * is assigned to adapter. It starts with an empty list.
     */
    ViewComplaintAdapter viewComplaintAdapter = new ViewComplaintAdapter(this, new ArrayList<ComplaintModel>());

    public ViewComplaintFragment() {
        url = URLS.complaintsLink;
        adapter = viewComplaintAdapter;
    }

    @Override
    void showList(JSONArray rows) throws JSONException {
        List<ComplaintModel> list = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            list.add(new ComplaintModel(rows.getJSONObject(i)));
        }
        viewComplaintAdapter.animateTo(list);
    }
}
