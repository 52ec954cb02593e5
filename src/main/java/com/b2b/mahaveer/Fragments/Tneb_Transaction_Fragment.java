/*
 * TNEB transaction list. Rows from the TNEB report URL become LatestRechargeModel objects and go
 * to TnebAdapter through animateTo. On view creation it takes over the click listener of the host
 * activity's FAB.
 */
package com.b2b.mahaveer.Fragments;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.b2b.mahaveer.Adapters.TnebAdapter;
import com.b2b.mahaveer.Constants.URLS;
import com.b2b.mahaveer.Model.LatestRechargeModel;
import com.b2b.mahaveer.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class Tneb_Transaction_Fragment extends ReportFragment {

    /**
     * Created at field initialisation, so the constructor can assign it to adapter before
     * ReportFragment attaches it.
     */
    TnebAdapter tnebAdapter = new TnebAdapter(this, new ArrayList<LatestRechargeModel>());

    public Tneb_Transaction_Fragment() {
        url = URLS.tnebReportLink;
        adapter = tnebAdapter;
    }

    /**
     * The host's FAB (shown on this tab by EBTabFragment) reloads the list.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Needs a host layout containing ebtransactionFab, as HomeActivity's does. Setting the
        // listener replaces any listener set before.
        FloatingActionButton fab = (FloatingActionButton) getActivity().findViewById(R.id.ebtransactionFab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the same url and params again, showing the progress dialog until the reply
                // arrives.
                loadList();
            }
        });
        return view;
    }

    @Override
    void showList(JSONArray rows) throws JSONException {
        // A fresh list on each load, handed whole to animateTo.
        List<LatestRechargeModel> list = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            list.add(new LatestRechargeModel(rows.getJSONObject(i)));
        }
        tnebAdapter.animateTo(list);
    }
}
