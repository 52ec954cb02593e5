/*
 * Notifications screen. Rows from the notifications URL become SuHomeDashboard objects in a list
 * shared with NotificationsAdapter.
 */
package com.b2b.mahaveer.Fragments;

import android.content.Context;

import com.b2b.mahaveer.Adapters.NotificationsAdapter;
import com.b2b.mahaveer.Constants.URLS;
import com.b2b.mahaveer.Model.SuHomeDashboard;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class NotificationsFragment extends ReportFragment {

    List<SuHomeDashboard> dashboardList = new ArrayList<>();

    public NotificationsFragment() {
        url = URLS.notificationsLink;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Built here because the adapter needs a Context, which exists only once the fragment is
        // attached. onAttach runs before onCreateView, so ReportFragment attaches a non-null
        // adapter.
        adapter = new NotificationsAdapter(context, dashboardList);
    }

    @Override
    void showList(JSONArray rows) throws JSONException {
        // Cleared first, so a reload replaces the rows instead of appending to them.
        dashboardList.clear();
        for (int i = 0; i < rows.length(); i++) {
            dashboardList.add(new SuHomeDashboard(rows.getJSONObject(i)));
        }
        adapter.notifyDataSetChanged();
    }
}
