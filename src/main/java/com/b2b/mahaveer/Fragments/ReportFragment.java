/*
 * Subclasses set url and adapter, and optionally layout and listId, before onCreateView runs.
 * onCreateView then inflates the layout, attaches the adapter to the list and starts loadList.
 * loadList posts params() through the shared Volley queue. A "success" status passes the message
 * array to showList; any other status shows the server's message as a toast, and network errors
 * toast the error text. The progress dialog is shown before sending and dismissed in both
 * handlers.
 */
package com.b2b.mahaveer.Fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.b2b.mahaveer.AppController;
import com.b2b.mahaveer.PrefManager;
import com.b2b.mahaveer.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the list screens: shows the adapter in a RecyclerView and loads the rows from url
 * ({"status":"success","message":[...]}), which each screen turns into its models in showList.
 */
public abstract class ReportFragment extends Fragment {

    /**
     * The endpoint that loadList posts to; each subclass sets it in its constructor.
     */
    String url;
    RecyclerView.Adapter adapter;
    /**
     * Defaults, which a subclass may replace in its constructor, as PlansFragment does.
     */
    int layout = R.layout.fragment_list, listId = R.id.recyclerView;
    RecyclerView recyclerView;
    ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layout, container, false);
        recyclerView = (RecyclerView) view.findViewById(listId);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts with whatever rows it already holds; loaded rows arrive later through
        // showList.
        recyclerView.setAdapter(adapter);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading...");
        // Runs every time the view is created, so a recreated view fetches the rows again.
        loadList();
        return view;
    }

    /** The form sent to url: the signed-in user's sha1 name. */
    Map<String, String> params() {
        Map<String, String> params = new HashMap<>();
        params.put("user_name", new PrefManager(getActivity()).S_USERNAME());
        return params;
    }

    void loadList() {
        // The parameters are computed once before sending, so getParams returns this same snapshot
        // even if Volley calls it again.
        final Map<String, String> params = params();
        progressDialog.show();
        StringRequest strReq = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {
                            JSONObject jObj = new JSONObject(response);
                            if (jObj.getString("status").equals("success")) {
                                showList(jObj.getJSONArray("message"));
                            } else {
                                Toast.makeText(getActivity(), jObj.getString("message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        // Sent under the default TAG, so all list requests share one tag.
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Volley delivers responses on the main thread, so implementations may change their adapter's
     * data directly here.
     */
    abstract void showList(JSONArray rows) throws JSONException;
}
