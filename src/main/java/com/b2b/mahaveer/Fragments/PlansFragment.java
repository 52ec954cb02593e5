/*
 * Plan picker. It uses fragment_plans and plansRecyclerView in place of ReportFragment's default
 * layout and list. It sends the operator and circle from the host intent instead of the user name.
 * Rows fill a list shared with PlanAdapter, and a click on any row ends the host activity with
 * that plan's amount.
 */
package com.b2b.mahaveer.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.b2b.mahaveer.Adapters.PlanAdapter;
import com.b2b.mahaveer.Constants.URLS;
import com.b2b.mahaveer.Model.PlanModel;
import com.b2b.mahaveer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Plans of the operator and circle in PlanActivity's intent; a tapped plan goes back to the
 * caller as the "amount" extra.
 */
public class PlansFragment extends ReportFragment {

    List<PlanModel> planModelList = new ArrayList<>();

    /**
     * layout and listId must be set here, before ReportFragment.onCreateView reads them.
     */
    public PlansFragment() {
        url = URLS.plansLink;
        layout = R.layout.fragment_plans;
        listId = R.id.plansRecyclerView;
        adapter = new PlanAdapter(this, planModelList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        final View.OnClickListener pickPlan = new View.OnClickListener() {
            @Override
            public void onClick(View row) {
                Intent intent = new Intent();
                // getChildAdapterPosition maps the tapped row view to its index in planModelList.
                // For example, tapping the third row returns the amount of planModelList.get(2).
                intent.putExtra("amount", planModelList.get(recyclerView.getChildAdapterPosition(row)).getAmount());
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        };
        // The listener is set each time a row attaches, rather than in the adapter, so recycled
        // rows get it again whenever they reattach.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View row) {
                row.setOnClickListener(pickPlan);
            }

            @Override
            public void onChildViewDetachedFromWindow(View row) {
            }
        });
        return view;
    }

    @Override
    Map<String, String> params() {
        Intent intent = getActivity().getIntent();
        Map<String, String> params = new HashMap<>();
        // A missing opMasterID is sent as "0", the getIntExtra default.
        params.put("opMasterID", String.valueOf(intent.getIntExtra("opMasterID", 0)));
        params.put("circleMasterID", intent.getStringExtra("circleMasterID"));
        return params;
    }

    @Override
    void showList(JSONArray rows) throws JSONException {
        // Cleared first, so a reload replaces the plans instead of appending to them.
        planModelList.clear();
        for (int i = 0; i < rows.length(); i++) {
            planModelList.add(new PlanModel(rows.getJSONObject(i)));
        }
        adapter.notifyDataSetChanged();
    }
}
