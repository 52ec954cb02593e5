/*
 * Collects a name, number, amount and zone for a bill payment and posts them to URLS.Do_TNEB as
 * one request. When the view is created, the zone spinner is filled from the local EbZoneSQL
 * table, but only if checkZoneExists returns true. The button validates the text fields, requires
 * a selected zone and calls doeb. On a success reply doeb clears the form and calls
 * updateMoneyTransferBalance, which stores the new balance in preferences and shows it in the
 * navigation header and the activity's balance text. One ProgressDialog is shared through
 * showDialog and hideDialog.
 */
package com.b2b.mahaveer.Fragments;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.b2b.mahaveer.AppController;
import com.b2b.mahaveer.Constants.URLS;
import com.b2b.mahaveer.Model.EBZoneDetails;
import com.b2b.mahaveer.PrefManager;
import com.b2b.mahaveer.R;
import com.b2b.mahaveer.helper.EbZoneSQL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_EB extends Fragment {

    EditText eb__name, eb__no, eb__amt;
    Button eb_btn;
    Spinner ebzoneSpinner;
    /**
     * shausername comes from PrefManager when the view is created; the other strings hold the form
     * values captured at click time.
     */
    String shausername, shapassword,
            ebname, ebnum, ebamt, ebz;
    ProgressDialog progressDialog;
    PrefManager prefManager;
    View snackView;
    TextView balanceText;

    /**
     * Spinner entries of the form id + "." + zone name, built by getEbZoneLists.
     */
    ArrayList<String> ebZoneLists;
    EbZoneSQL ebZoneSQL;
    NavigationView navigationView;
    TextView dmrbalance;
    TextInputLayout errname, errno, erramt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_eb, container, false);
        // Both balance views belong to the host activity, so its layout must provide
        // rechargeBalanceTextView and the navigation header.
        balanceText = (TextView) getActivity().findViewById(R.id.rechargeBalanceTextView);
        navigationView = (NavigationView) getActivity().findViewById(R.id.navigation);
        View header = navigationView.getHeaderView(0);
        dmrbalance = (TextView) header.findViewById(R.id.moneytransferbalance);

        prefManager = new PrefManager(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        snackView = view.findViewById(R.id.snackView);
        ebZoneLists = new ArrayList<>();
        shausername = prefManager.S_USERNAME();
        ebZoneSQL = new EbZoneSQL(getActivity());

        errname = (TextInputLayout) view.findViewById(R.id.errname);
        eb__name = (EditText) view.findViewById(R.id.eb_name);
        errno = (TextInputLayout) view.findViewById(R.id.errno);
        eb__no = (EditText) view.findViewById(R.id.eb_number);
        erramt = (TextInputLayout) view.findViewById(R.id.erramount);
        eb__amt = (EditText) view.findViewById(R.id.eb_amount);
        eb_btn = (Button) view.findViewById(R.id.eb_proceed);
        ebzoneSpinner = (Spinner) view.findViewById(R.id.eboperatorInput);

        eb_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validatevalues()) {
                    // When no zones were loaded the spinner has no adapter and no selected item,
                    // and the toString call below would throw.
                    if (ebzoneSpinner.getSelectedItem() == null) {
                        Toast.makeText(getActivity(), "EB zones not loaded yet, open TNEB Bill again", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // doeb sets its own message and calls showDialog again; the isShowing guard
                    // turns that second call into a no-op.
                    showDialog();
                    progressDialog.setMessage("Success");
                    ebname = eb__name.getText().toString();
                    ebnum = eb__no.getText().toString();
                    ebamt = eb__amt.getText().toString();
                    // The posted zone is the whole spinner text, id prefix included: a zone with
                    // id 3 named "North" is sent as "3.North".
                    ebz = ebzoneSpinner.getSelectedItem().toString();
                    doeb(shausername, ebname, ebnum, ebamt, ebz);
                }
            }
        });

        // The spinner is only filled when the zone table check returns true; otherwise it stays
        // empty and the click handler shows the toast.
        if (checkZoneExists()) {
            getEbZoneLists();
        }
        return view;
    }

    private boolean checkZoneExists() {
        return ebZoneSQL.checkIsExists();
    }

    /**
     * Unlike the money transfer, this dialog can be cancelled by the user, but cancelling does not
     * stop the queued request. Any status other than exactly "success" is treated as a failure and
     * its message is shown.
     */
    private void doeb(final String shausr, final String eb_name, final String eb_number, final String eb_amount,
                      final String ebz) {

        progressDialog.setMessage("Processing your Recharge to" + eb_number);
        progressDialog.setCancelable(true);
        showDialog();

        // replaceAll treats the space as a literal pattern and replaces every space in the URL
        // constant with %20.
        StringRequest strReq = new StringRequest(Request.Method.POST, URLS.Do_TNEB.replaceAll(" ", "%20"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Fund", "Response");

                        try {
                            JSONObject jObj = new JSONObject(response);
                            String status = jObj.getString("status");
                            if (status.equals("success")) {
                                clearText();
                                hideDialog();
                                updateMoneyTransferBalance(shausr);
                                String message = jObj.getString("message");
                                // The message may hold HTML markup; Html.fromHtml renders it and
                                // toString keeps only the text for the snackbar.
                                String msg = Html.fromHtml(message).toString();
                                Snackbar.make(snackView, msg, Snackbar.LENGTH_INDEFINITE).setActionTextColor(Color.RED).setAction("Okay", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                }).show();
                            } else {
                                hideDialog();
                                String message = jObj.getString("message");
                                String msg = Html.fromHtml(message).toString();
                                Snackbar.make(snackView, msg, Snackbar.LENGTH_INDEFINITE).setActionTextColor(Color.GREEN).setAction("Okay", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                }).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            hideDialog();
                            Snackbar.make(snackView, R.string.server_no_reply, Snackbar.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hideDialog();
                // The application context is used because the fragment may no longer be attached
                // when the error arrives.
                Toast.makeText(AppController.getInstance(), error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put("user_name", shausr);
                params.put("eb_name", eb_name);
                params.put("eb_zone", ebz);
                params.put("eb_number", eb_number);
                params.put("eb_amount", eb_amount);
                return params;
            }
        };

        // Adding request to request queue
        strReq.setRetryPolicy(new DefaultRetryPolicy(20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The retry policy set above allows one 20000 ms attempt with no retries before this
        // request is queued.
        AppController.getInstance().addToRequestQueue(strReq, "req_fund");
    }


    // The function to get our balance
    private void updateMoneyTransferBalance(final String shaname) {
        Log.d("Get", "moneybalance");
        StringRequest strReq1 = new StringRequest(Request.Method.POST, URLS.MT_balance, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Response", response);
                try {
                    JSONObject res = new JSONObject(response);
                    String stat = res.getString("status");
                    Log.d("Status :", stat);
                    if (stat.equals("success")) {
                        String balance = res.getString("message");
                        Log.d("Moneybal:", balance);
                        prefManager.setMoneyBalance(balance);
                        dmrbalance.setText("DMR Balance : \u20b9" + balance);
                        balanceText.setText("\u20b9"+ balance);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("volleyErr", error.getMessage());
                Toast.makeText(AppController.getInstance(), "ERROR:" + error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }) {
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_name", shaname);
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(strReq1, "req_moneybalance");
    }


    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * The spinner is reset to its first entry along with the three text fields after a successful
     * payment.
     */
    private void clearText() {
        eb__name.setText("");
        eb__no.setText("");
        eb__amt.setText("");
        ebzoneSpinner.setSelection(0);
    }


    /**
     * Checks in order: the name needs at least 3 characters, the number at least 4, and the amount
     * must parse as an integer of at least 9. For example, "8" fails and "9" passes. The first
     * failure sets its error, clears the other two, focuses that field and returns false. An
     * amount Integer.parseInt cannot read, such as "10.5", throws NumberFormatException out of
     * this method.
     */
    public boolean validatevalues() {
        String setebname = eb__name.getText().toString();
        String setebno = eb__no.getText().toString();
        String setebamt = eb__amt.getText().toString();

        if (setebname.isEmpty() || setebname.length() < 3) {
            errname.setError("Enter Valid Name");
            errno.setError(null);
            erramt.setError(null);
            requestFocus(eb__name);
            return false;
        }
        if (setebno.isEmpty() || setebno.length() < 4) {
            errname.setError(null);
            errno.setError("Enter more than 4 values");
            erramt.setError(null);
            requestFocus(eb__no);
            return false;
        }
        if (setebamt.isEmpty() || Integer.parseInt(setebamt) < 9) {
            errname.setError(null);
            errno.setError(null);
            erramt.setError("Enter Amount More than 10");
            requestFocus(eb__amt);
            return false;
        }
        return true;
    }

    private void showDialog() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    private void hideDialog() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Builds a new adapter over the ebZoneLists object itself, so rows added to that list later
     * also show in the spinner.
     */
    private void setSpinner() {

        ArrayAdapter<String> zoneAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item,
                ebZoneLists);

        zoneAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        ebzoneSpinner.setAdapter(zoneAdapter);
    }

    /**
     * Each row is added as id + "." + zone name, and setSpinner runs after every row whose name is
     * non-empty, rebuilding the adapter each time. If every name is empty the spinner never gets
     * an adapter and stays without a selection.
     */
    private void getEbZoneLists() {
        List<EBZoneDetails> ebZoneDetails = ebZoneSQL.getAllEBZones();
        for (EBZoneDetails cn : ebZoneDetails) {
            String zoneName = cn.getZoneName();
            String finalZoneId = cn.getID() + "." + zoneName;
            ebZoneLists.add(finalZoneId);
            if (!zoneName.isEmpty()) {
                setSpinner();
            }
        }
    }

}
