/*
 * Takes a recharge from input to server. The list loaders fill the operator spinner and the
 * parallel opID list from the local provider store, and the spinner listener turns the chosen
 * position into operatorID. The proceed handler runs the validators, which also store mobnum and
 * amt, before doRecharge posts them. In prepaid mode PhoneNumberWatcher calls checkOperator, whose
 * response preselects a spinner position and shows the plan button. Picking a contact or a plan
 * fills the number or the amount through onActivityResult. A successful recharge queues
 * updateBalance, and onCreateView also requests the zone list once and stores each zone in
 * EbZoneSQL.
 */
package com.b2b.mahaveer.Fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.b2b.mahaveer.Activities.HomeActivity;
import com.b2b.mahaveer.Activities.PlanActivity;
import com.b2b.mahaveer.Adapters.SpinnerAdapter;
import com.b2b.mahaveer.AppController;
import com.b2b.mahaveer.Constants.URLS;
import com.b2b.mahaveer.Model.EBZoneDetails;
import com.b2b.mahaveer.Model.ServiceProviderModel;
import com.b2b.mahaveer.PrefManager;
import com.b2b.mahaveer.R;
import com.b2b.mahaveer.Utility.Utility;
import com.b2b.mahaveer.helper.EbZoneSQL;
import com.b2b.mahaveer.helper.ServiceProvidersSQL;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Recharge screen with three modes (prepaid, postpaid, DTH) chosen by a segmented group. It picks
 * an operator from the local provider store, checks the number and amount, and posts the recharge.
 * rechargeType holds the current mode, and every validation branch reads it.
 */
public class MobileRechargeFragment extends Fragment {
    /**
     * Its adapter is rebuilt from serviceProviderModelList each time a mode's list loads, and its
     * selected position is used as an index into opID.
     */
    Spinner operator;
    EditText phNumber, amount,dthnumbers;
    ProgressDialog getProgressDialog;
    List<Integer> imageID;
    /**
     * Operator ids in the same order as serviceProviderModelList, so spinner position pos maps to
     * opID.get(pos). Each list loader clears and refills it in the same pass that feeds the
     * adapter, which keeps the two aligned.
     */
    List<String> opID;
    EbZoneSQL ebZoneSQL;
    Button proceedRechargeBtn, viewPlanBtn;
    ImageButton cntact;
    TextView balanceTextView, balanceText, state;
    /**
     * Starts as "prepaid" to match the list loaded in onCreateView. The segment listener changes
     * it, and validateamtlimit, the click handler and PhoneNumberWatcher all branch on its exact
     * string value.
     */
    String rechargeType = "prepaid";
    SegmentedGroup rg;
    private static String TAG = HomeActivity.class.getSimpleName();
    private Uri uriContact;
    ServiceProvidersSQL providersSQL;
    List<ServiceProviderModel> serviceProviderModelList;
    ArrayList<String> serviceLists;
    ArrayList<String> prepaidLists;
    ArrayList<String> postpaidLists;
    ArrayList<String> dthLists;
    /**
     * State handed between steps. operatorID is set by the spinner listener, and mobnum and amt by
     * the validators and the click handler; proceedRecharge reads all three. circleName and
     * circleMasterId come from checkOperator, and circleMasterId is passed on to the plan screen.
     */
    String operatorvalue, operatorcode = null,circleName,operatorID,operatorid,circleMasterId,mobnum,amt,dt;
    SpinnerAdapter spinAdapter;
    TextInputLayout mobileLayout, amountLayout, operatorlayout, dthnumberlayout;
    PrefManager prefManager;
    String shaname;
    NavigationView navigationView;
    /**
     * Master id from the last operator lookup. It is sent with circleMasterId to PlanActivity, and
     * checkOperator maps it to a spinner position.
     */
    int operatorMasterId;
    ProgressDialog progressDialog;
    CoordinatorLayout coordinatorLayout;
    RadioButton prepaid, postpaid, dth;
    String[] prepaidnetwork= new String[] {};
    /**
     * Set only in onItemSelected for the DTH operator ids, so the DTH number has to be typed
     * before the operator is chosen. DthNumberWatcher puts the spinner back to position 0 on every
     * edit, so after the number changes the operator must be picked again to refresh this flag.
     */
    Boolean validatedth=false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the layout, binds views, wires every listener, loads the prepaid operator list
        // and starts the zone request. Nothing is sent to the recharge server until the proceed
        // button passes validation.
        View view = inflater.inflate(R.layout.fragment_mobile_recharge, container, false);

        // These views belong to the host activity, not to this fragment's layout. updateBalance
        // later writes the new balance into both balanceText and balanceTextView.
        balanceText=(TextView)getActivity().findViewById(R.id.rechargeBalanceTextView);
        spinAdapter = new SpinnerAdapter(getActivity(), 1);
        navigationView = (NavigationView) getActivity().findViewById(R.id.navigation);
        balanceTextView = (TextView) navigationView.getHeaderView(0).findViewById(R.id.rechargebalance);
        coordinatorLayout = (CoordinatorLayout) getActivity().findViewById(R.id.coord);

        phNumber = (EditText) view.findViewById(R.id.mobileNumberInput);
        state = (TextView) view.findViewById(R.id.textView3);
        ebZoneSQL=new EbZoneSQL(getActivity());


        operator = (Spinner) view.findViewById(R.id.operatorInput);
        // Fires on each keystroke. Only in prepaid mode does it start the operator lookup, at 5
        // and at 10 characters.
        phNumber.addTextChangedListener(new PhoneNumberWatcher(phNumber));
        amount = (EditText) view.findViewById(R.id.amountRechargeInput);
        providersSQL = new ServiceProvidersSQL(getActivity());

        progressDialog = new ProgressDialog(getActivity());
        opID = new ArrayList<>();
        imageID = new ArrayList<>();
        prepaidLists = new ArrayList<>();
        postpaidLists = new ArrayList<>();
        dthLists = new ArrayList<>();

        prefManager = new PrefManager(getActivity());
        mobileLayout = (TextInputLayout) view.findViewById(R.id.mobileNumberLayout);
        amountLayout = (TextInputLayout) view.findViewById(R.id.amountRechargeLayout);
        operatorlayout = (TextInputLayout) view.findViewById(R.id.operatorLayout);
        cntact = (ImageButton) view.findViewById(R.id.contact);
        dthnumberlayout = (TextInputLayout) view.findViewById(R.id.DTHNumberLayout);
        dthnumbers = (EditText) view.findViewById(R.id.DTHNumberInput);

        proceedRechargeBtn = (Button) view.findViewById(R.id.proceedRechargeBtn);

        // Selecting an operator copies its id from opID into operatorID and, for the DTH ids,
        // checks the length of the DTH number typed so far.
        operator.setOnItemSelectedListener(new MyOnItemSelectedListener());
        prepaid = (RadioButton) view.findViewById(R.id.prepaid);
        postpaid = (RadioButton) view.findViewById(R.id.postpaid);
        dth = (RadioButton) view.findViewById(R.id.dth);

        dthnumbers.addTextChangedListener(new DthNumberWatcher(dthnumbers));

        // hasFocus is not checked, so the keyboard is hidden both when the field gains focus and
        // when it loses it; the amount field below behaves the same way.
        phNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Utility.hideKeyboard(getActivity());
            }
        });
        viewPlanBtn = (Button) view.findViewById(R.id.viewPlans);
        // Hidden until checkOperator recognises the operator of the typed number.
        viewPlanBtn.setVisibility(View.GONE);
        viewPlanBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The plan screen receives the master ids from the last lookup. Request code 5
                // sends its result to onActivityResult, which copies the chosen plan amount into
                // the amount field.
                Intent returnActivity = new Intent(getActivity(), PlanActivity.class);
                returnActivity.putExtra("opMasterID", operatorMasterId);
                returnActivity.putExtra("circleMasterID", circleMasterId);
                startActivityForResult(returnActivity,5);
            }
        });


        amount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Utility.hideKeyboard(getActivity());
            }
        });

        /*
        Use for setting default color of segment button
         */
        rg = (SegmentedGroup) view.findViewById(R.id.radiobtnrchrg);
        rg.setTintColor(Color.parseColor("#1932b0"), Color.parseColor("#FFFFFF"));

        // Read once here. Every request in this fragment sends this value as user_name.
        shaname = prefManager.S_USERNAME();
        balanceTextView.setVisibility(View.VISIBLE);

        // The prepaid list is loaded first to match the initial rechargeType. updateEBZone runs
        // independently and only fills the local zone store.
        getPrepaidLists();
        updateEBZone();
        int selected = rg.getCheckedRadioButtonId();
        if (selected == View.NO_ID) {
            Toast.makeText(getActivity(), "Nothing selected", Toast.LENGTH_SHORT).show();

        }

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each mode clears the inputs and errors, reloads the spinner with that mode's
                // providers (which also rebuilds opID) and swaps which number field is visible.
                // Hidden fields use INVISIBLE, so they keep their place in the layout. The DTH
                // branch does not clear dthnumbers or its error.
                switch (checkedId) {
                    case R.id.prepaid:
                        rechargeType = "prepaid";
                        phNumber.setText("");
                        amount.setText("");
                        dthnumbers.setText("");
                        getPrepaidLists();

                        amountLayout.setError(null);
                        mobileLayout.setError(null);
                        dthnumberlayout.setError(null);
                        dthnumbers.setVisibility(View.INVISIBLE);
                        dthnumberlayout.setVisibility(View.INVISIBLE);
                        phNumber.setVisibility(View.VISIBLE);
                        mobileLayout.setVisibility(View.VISIBLE);
                        cntact.setVisibility(View.VISIBLE);
                        break;
                    case R.id.postpaid:
                        // Text is cleared before rechargeType changes. When leaving prepaid with a
                        // number typed, PhoneNumberWatcher still sees "prepaid" and resets the
                        // circle label, the spinner and the plan button.
                        phNumber.setText("");
                        amount.setText("");
                        dthnumbers.setText("");
                        rechargeType = "postpaid";
                        getPostpaidLists();
                        amountLayout.setError(null);
                        mobileLayout.setError(null);
                        dthnumberlayout.setError(null);
                        dthnumbers.setVisibility(View.INVISIBLE);
                        dthnumberlayout.setVisibility(View.INVISIBLE);
                        phNumber.setVisibility(View.VISIBLE);
                        mobileLayout.setVisibility(View.VISIBLE);
                        cntact.setVisibility(View.VISIBLE);
                        break;
                    case R.id.dth:
                        phNumber.setText("");
                        amount.setText("");
                        rechargeType = "dth";
                        getDTHLists();

                        amountLayout.setError(null);
                        mobileLayout.setError(null);
                        dthnumbers.setVisibility(View.VISIBLE);
                        dthnumberlayout.setVisibility(View.VISIBLE);
                        phNumber.setVisibility(View.INVISIBLE);
                        mobileLayout.setVisibility(View.INVISIBLE);
                        cntact.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        break;
                }
            }

        });

        cntact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the contacts picker limited to phone entries. Request code 1 makes
                // onActivityResult pass the returned URI to retrieveContactNumber.
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(intent, 1); //Pick contact
            }
        });




        proceedRechargeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.hideKeyboard(getActivity());

                // The empty amount check runs first for every mode, so validateamtlimit never has
                // to parse an empty string.
                if (amount.getText().toString().trim().isEmpty()) {
                    amountLayout.setError(getString(R.string.fill_amount));
                    requestFocus(amount);
                } else {
                    // This overwrites operatorvalue with the spinner item's text. The id actually
                    // sent is operatorID, which the selection listener set.
                    operatorvalue= operator.getSelectedItem().toString();
                    if (rechargeType.equals("dth")){

                        // The checks short-circuit from left to right, so only the first failing
                        // check shows its error. validateamtlimit also stores amt, which
                        // proceedRecharge reads, so it must run before the send.
                        if(validatedthnumber()&&validateoperator()&&validateamtlimit()&&validatedthsmartnumber()) {
                            // The DTH number replaces whatever validateMobile may have stored in
                            // mobnum, so the value sent matches the visible field.
                            mobnum=dthnumbers.getText().toString();
                            proceedRecharge();
                        }
                    }else {
                        if(validateMobile()&&validateoperator()&&validateamtlimit()){
                            // Reassigned here even though validateMobile already stored the same
                            // text.
                            mobnum=phNumber.getText().toString();
                            proceedRecharge();
                        }
                    }
                }
            }
        });

        return view;
    }
    /**
     * Loads the DTH providers. setSpinner runs inside the loop once for each non-empty name, and
     * each call builds an adapter over the whole list, so the last call's adapter holds every row.
     * dthLists and opID are refilled in the same pass.
     */
    private void getDTHLists() {
        dthLists.clear();
        opID.clear();
        serviceProviderModelList = providersSQL.getAllDTH();
        for (ServiceProviderModel model : serviceProviderModelList) {
            String name = model.getName();
            dthLists.add(name);
            opID.add(model.getID());
            if (!name.isEmpty())
                setSpinner();
        }
    }


    /**
     * Resets both number fields, the amount and the spinner. doRecharge calls this after its
     * arguments are captured, so the request still carries the values that were just cleared from
     * the screen. Clearing the fields also triggers both text watchers.
     */
    private void clearText() {
        phNumber.setText("");
        amount.setText("");
        dthnumbers.setText("");
        operator.setSelection(0);
    }


    /**
     * Same pattern as getDTHLists, over the postpaid providers.
     */
    private void getPostpaidLists() {
        postpaidLists.clear();
        opID.clear();
        serviceProviderModelList = providersSQL.getAllPostpaid();
        for (ServiceProviderModel model : serviceProviderModelList) {
            String name = model.getName();
            postpaidLists.add(name);
            opID.add(model.getID());
            if (!name.isEmpty())
                setSpinner();
        }
    }

    /**
     * Same pattern as getDTHLists, over the prepaid providers. checkOperator's fixed spinner
     * positions refer to the order of this list.
     */
    private void getPrepaidLists() {
        prepaidLists.clear();
        opID.clear();
        serviceProviderModelList = providersSQL.getAllPrepaid();
        for (ServiceProviderModel model : serviceProviderModelList) {
            String name = model.getName();
            prepaidLists.add(name);
            opID.add(model.getID());
            if (!name.isEmpty())
                setSpinner();
        }
    }


    private void setSpinner() {
        // The cast needs the list returned by providersSQL to be an ArrayList at runtime.
        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(getActivity(), R.layout.sp_spinner_layout, R.id.txt, (ArrayList<ServiceProviderModel>) serviceProviderModelList);
        operator.setAdapter(spinnerAdapter);
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // The contact result is used only on RESULT_OK. The plan result (code 5) is used whenever
        // data is non-null, whatever the result code.
        if (reqCode == 1 && resultCode == Activity.RESULT_OK) {
            Log.d(TAG, "Response: " + data.toString());
            uriContact = data.getData();

            retrieveContactNumber(getContext());

        }else if (reqCode==5&&data!=null){
            Log.d(TAG, "Response: " + data.toString());
            String am=data.getStringExtra("amount");
            // Keeps only the part before the first decimal point, so "199.00" becomes "199". The
            // amount extra must contain a "." for this substring to work.
            String amt1=am.substring(0,am.indexOf("."));
            amount.setText(amt1);
        }
    }
    /*--------------Retrieve contact from phone function-------------- */

    private void retrieveContactNumber(Context context) {
        // Reads only the first row of the picked entry, then normalises the number and accepts it
        // only if exactly 10 characters remain.
        String contactNumber = null;
        String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER};
        Cursor cursor = context.getContentResolver().query(uriContact, projection,
                null, null, null);

        if (cursor.moveToFirst()) {
            int column = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            // Normalisation order: remove all whitespace, every "+91", every dash, then leading
            // zeros. The (?!$) lookahead keeps at least one character, so "0" stays "0". For
            // example "+91 12345-67890" becomes "+9112345-67890", then "12345-67890", then
            // "1234567890", which is accepted. "012345 67890" becomes "01234567890" and then
            // "1234567890".
            contactNumber = cursor.getString(column).replaceAll("\\s+", "");
            contactNumber = contactNumber.replace("+91", "");
            contactNumber = contactNumber.replace("-", "");
            contactNumber = contactNumber.replaceFirst("^0+(?!$)", "");
            if (contactNumber.length() == 10) {

                phNumber.setText(contactNumber);
                Log.d(TAG, "Contact Phone Number: " + contactNumber);
            } else {

                // A number that is not 10 characters after cleanup is not kept. The field is
                // emptied, so a previous number does not stay behind.
                phNumber.setText("");
                Toast.makeText(getActivity(), "Selected Contact has Invalid Mobile number", Toast.LENGTH_SHORT).show();
            }
        }
        cursor.close();
    }

    private void proceedRecharge() {
        // Relies on operatorID from the spinner listener, mobnum from the click handler and amt
        // stored by validateamtlimit; call it only after the validators pass.
        doRecharge(shaname, operatorID, mobnum, amt);
    }
    private void updateEBZone() {
        Log.d("Update","EB Zones");
        // Posts the fixed pin parameter to the zone URL. When status is "success", each element of
        // the "message" array is stored as EBZoneDetails(id, zone_name). Any other status is
        // ignored, and parse errors are only printed.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                URLS.TNEB_Zones, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("EB Zone", "Response");
                try {
                    JSONObject jObj = new JSONObject(response);
                    String status = jObj.getString("status");
                    if (status.equals("success")) {
                        JSONArray jsonArray=jObj.getJSONArray("message");
                        for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json=jsonArray.getJSONObject(i);
                        String id=json.getString("id");

                        String name=json.getString("zone_name");

                        ebZoneSQL.addDetails(new EBZoneDetails(id,name));

                    }}
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Uses the application context, so the toast does not depend on this fragment
                // still being attached.
                Toast.makeText(AppController.getInstance(), error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("pin","105");

                return params;
            }

        };


// Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "req_eb_zone");

    }
    private void doRecharge(final String shaname, final String operatorid, final String number, final String pricetext) {
        // Sends user_name, service_provider, amount and recharge_number. The progress dialog
        // cannot be cancelled and closes only when the response or an error arrives.
        progressDialog.setMessage("Processing your Recharge to" + number);
        progressDialog.setCancelable(false);

        showDialog();
        clearText();

        StringRequest strReq = new StringRequest(Request.Method.POST,
                URLS.rechargeLink, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is hidden before parsing, so it closes even when the reply is not
                // valid JSON.
                hideDialog();
                try {
                    JSONObject jObj = new JSONObject(response);
                    String status = jObj.getString("status");
                    String message;
                    if (status.equals("success")) {

                        // The balance refresh is queued before the attach check, so it still runs
                        // if the fragment has been detached by the time the reply arrives.
                        updateBalance(shaname);

                        // The server message may contain HTML. Html.fromHtml turns it into plain
                        // text for the alert.
                        message = Html.fromHtml(jObj.getString("message")).toString();
                        // A reply that arrives after the fragment left its activity skips the
                        // alert, because a dialog needs an activity context.
                        if (getActivity() == null) return;
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

// set dialog message
                        alertDialogBuilder
                                .setMessage(message)
                                .setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                    }
                                });

// create alert dialog
                        AlertDialog alertDialog = alertDialogBuilder.create();

// show it
                        alertDialog.show();

                    } else {
                        // A failed status shows the server's message in the same kind of alert.
                        // The balance is not refreshed.
                        message = Html.fromHtml(jObj.getString("message")).toString();
                        if (getActivity() == null) return;
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

// set dialog message
                        alertDialogBuilder
                                .setMessage(message)
                                .setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                    }
                                });

// create alert dialog
                        AlertDialog alertDialog = alertDialogBuilder.create();

// show it
                        alertDialog.show();
                        }
                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();
                    // Shown when the reply is not JSON or lacks status or message.
                    Toast.makeText(AppController.getInstance(), R.string.server_no_reply, Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideDialog();
                VolleyLog.d("Recharge Err", String.valueOf(error));
                Toast.makeText(AppController.getInstance(), R.string.server_no_reply, Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to recharge url
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_name", shaname);
                params.put("service_provider", operatorid);
                params.put("amount", pricetext);
                params.put("recharge_number", number);

                return params;
            }

        };
        // A 20 second timeout with zero retries means Volley sends the recharge POST once. A
        // timeout is reported as an error instead of repeating the request.
        strReq.setRetryPolicy(new DefaultRetryPolicy(20000,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
// Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "req_recharge");

    }
    private void updateBalance(final String shaname) {
        // Posts the username. On "success" the message is the balance, which is saved to
        // preferences and shown with a rupee sign in both the navigation header and the host
        // activity's view. Errors are only logged.
        Log.d("Get", "balance");
        StringRequest strReq = new StringRequest(Request.Method.POST,
                URLS.userWalletBalLink, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Response", response);
                try {
                    JSONObject jObj = new JSONObject(response);
                    String status = jObj.getString("status");
                    Log.d("Status :", status);
                    if (status.equals("success")) {
                        String balance = jObj.getString("message");
                        Log.d("Balance :", balance);

                        prefManager.setBalance(balance);
                        balanceTextView.setText("Recharge Balance : " + "\u20B9" + balance);
                        balanceText.setText("\u20B9"+ balance);

                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("volleyErr", error.getMessage());
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_name", shaname);
                return params;
            }

        };


// Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "req_balance");

    }
    private class MyOnItemSelectedListener implements Spinner.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                   long id) {

            // Both fields take the id at pos. This depends on opID being rebuilt with the same
            // list the adapter was built from.
            operatorvalue=opID.get(pos);
            operatorID=opID.get(pos);
            // Final locals initialised with string literals are compile-time constants, which is
            // what lets them serve as case labels in the switch below.
            final String idea = "400", airtel = "300";
            // Ids "200", "400" and "300" clear operatorcode. Ids "11" to "16" check the DTH number
            // length, and any other id leaves validatedth unchanged. For example, id "15" with an
            // 8-character number sets validatedth to true, while a 5-character number sets it to
            // false and shows a toast.
            switch (operatorvalue) {
                case "200":
                    operatorcode = null;
                    break;
                case idea:

                    operatorcode = null;

                    break;
                case airtel:
                    operatorcode = null;
                    break;
                case "11":
                    // Length rules by id: "11" and "14" need exactly 11 characters, "12" and "13"
                    // exactly 10, "15" from 6 to 9, and "16" exactly 12.
                    if (dthnumbers.getText().toString().length()==11){
                        validatedth=true;
                    }else{
                        validatedth=false;
                        Toast.makeText(getActivity(),"Sun Direct DTH Number Length is 11 ",Toast.LENGTH_LONG).show();
                    }
                    break;
                case "12":
                    if (dthnumbers.getText().toString().length()==10){
                        validatedth=true;
                    }else{
                        validatedth=false;
                        Toast.makeText(getActivity(),"TATA SKY Number Length is 10 ",Toast.LENGTH_LONG).show();
                    }
                    break;
                case "14":
                    if (dthnumbers.getText().toString().length()==11){
                        validatedth=true;
                    }else{
                        validatedth=false;
                        Toast.makeText(getActivity(),"DISH TV Number Length is 11 ",Toast.LENGTH_LONG).show();
                    }
                    break;
                case "13":
                    if (dthnumbers.getText().toString().length()==10){
                        validatedth=true;
                    }else{
                        validatedth=false;
                        Toast.makeText(getActivity(),"Airtel DTH Number Length is 10 ",Toast.LENGTH_LONG).show();
                    }
                    break;
                case "15":
                    if (dthnumbers.getText().toString().length()>=6&&dthnumbers.getText().toString().length()<=9){
                        validatedth=true;
                    }else{
                        validatedth=false;
                        Toast.makeText(getActivity(),"Videocon D2H Number Length is 6 to 9 ",Toast.LENGTH_LONG).show();
                    }
                    break;

                case "16":
                    if (dthnumbers.getText().toString().length()==12){
                        validatedth=true;
                    }else{
                        validatedth=false;
                        Toast.makeText(getActivity(),"Reliance BIG TV Number Length is 12 ",Toast.LENGTH_LONG).show();
                    }
                    break;

            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

    }
    private void checkOperator(final String number) {

        // GET request with the number appended to the lookup URL. Each entry of "prefixData"
        // updates the circle label and master ids and moves the spinner to a fixed position. When
        // there are several entries, the last one wins.
        String url = URLS.operatorCheckLink+number;

        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.d(TAG, response.toString());
                // Drops any response for a number the field no longer holds.
                if (!number.equals(phNumber.getText().toString())) return;
                try {
                    JSONArray resultArray = response.getJSONArray("prefixData");
                    for (int i = 0; i < resultArray.length(); i++) {
                        JSONObject obj = resultArray.getJSONObject(i);
                        circleName = obj.getString("circleName");
                        operatorMasterId = obj.getInt("operatorMasterId");
                        circleMasterId = obj.getString("circleMasterId");
                        String pMasterId = obj.getString("productMasterId");
                        String pValue = obj.getString("prefixValue");

                        state.setText(circleName);
                        // Hidden first and shown again only for master ids that have a mapping, so
                        // an unknown id leaves the plan button hidden.
                        viewPlanBtn.setVisibility(View.GONE);
                        if (operatorMasterId == 1) {
                            // setSelection fires MyOnItemSelectedListener when the position
                            // changes, which sets operatorID from opID. This is how the lookup
                            // chooses the id sent with the recharge. For example, master id 6
                            // selects position 5, and master id 5 selects position 11.
                            operator.setSelection(1);
                            viewPlanBtn.setVisibility(View.VISIBLE);
                        }else if (operatorMasterId == 2) {
                            operator.setSelection(2);
                            viewPlanBtn.setVisibility(View.VISIBLE);
                        }else if (operatorMasterId == 3) {
                            operator.setSelection(3);
                            viewPlanBtn.setVisibility(View.VISIBLE);
                        }
                        else if (operatorMasterId == 5) {
                            operator.setSelection(11);
                            viewPlanBtn.setVisibility(View.VISIBLE);
                        }
                        else if (operatorMasterId == 6) {
                            operator.setSelection(5);
                            viewPlanBtn.setVisibility(View.VISIBLE);
                        }
                        else if (operatorMasterId == 10) {
                            // Master id 10 shows the plan button but leaves the spinner where it
                            // is.
                            viewPlanBtn.setVisibility(View.VISIBLE);
                        }
                        else if (operatorMasterId == 11) {
                            operator.setSelection(10);
                            viewPlanBtn.setVisibility(View.VISIBLE);
                        }
                        else if (operatorMasterId == 13) {
                            operator.setSelection(14);
                            viewPlanBtn.setVisibility(View.VISIBLE);
                        }
                        else if (operatorMasterId == 14) {
                            operator.setSelection(20);
                            viewPlanBtn.setVisibility(View.VISIBLE);
                        }else if (operatorMasterId == 22) {
                            operator.setSelection(9);
                            viewPlanBtn.setVisibility(View.VISIBLE);
                        }else if (operatorMasterId == 42) {
                            operator.setSelection(13);
                            viewPlanBtn.setVisibility(View.VISIBLE);
                        }
                        else if (operatorMasterId == 54) {
                            operator.setSelection(8);
                            viewPlanBtn.setVisibility(View.VISIBLE);
                        }
                        else if (operatorMasterId == 90) {
                            operator.setSelection(6);
                            viewPlanBtn.setVisibility(View.VISIBLE);
                        } else
                            operator.setSelection(0);
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                // Every Volley error, including timeouts and server errors, shows this same toast.
                Toast.makeText(AppController.getInstance(), "No Internet Connection,Try again", Toast.LENGTH_SHORT).show();

            }
        });

        AppController.getInstance().addToRequestQueue(jsonRequest);
    }
    private void requestFocus(View view) {
        // Asks the soft keyboard to show only when focus was granted. The mode is set on the
        // activity's window, so it stays in force there after this call.
        if (view.requestFocus()) {
            getActivity().getWindow().
                    setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

//    Function for Validation


    public boolean validateMobile() {
        // Stores the raw text in mobnum, then rejects blank input and any length other than 10.
        // The blank check trims but the length check counts every character, so spaces count
        // toward the 10.
        mobnum= phNumber.getText().toString();
        if (phNumber.getText().toString().trim().isEmpty()) {
            mobileLayout.setError(getString(R.string.emptymobilenumber));
            requestFocus(phNumber);
            return false;
        } else if (phNumber.length() != 10){

            mobileLayout.setError(getString(R.string.mobilenumberdigit));
            requestFocus(phNumber);

            return false;
        }

        else
        {
            mobileLayout.setError(null);
        }

        return true;
    }
    public boolean validateoperator() {

        // Position 0 counts as no choice. It is also where clearText, DthNumberWatcher and
        // unmatched lookups leave the spinner.
        if (operator.getSelectedItemPosition() == 0) {

            Toast.makeText(getActivity(),"Select Operator",Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }
    public boolean validatedthsmartnumber() {
        // Returns the flag left by the last DTH operator selection; it does not recheck the
        // current number.
        return validatedth;
    }

    public boolean validateamtlimit() {
        // Stores amt and parses it as an int, so the text must be a whole number. Limits are
        // inclusive: prepaid 5 to 5000, postpaid 100 to 10000, DTH 10 to 25000. For example, a
        // prepaid 5000 passes and 5001 fails. An unknown rechargeType returns false.
        amt= amount.getText().toString();
        int finalamount=Integer.parseInt(amt);
        if (rechargeType.equals("prepaid")) {
            if (finalamount>5000 || finalamount<5) {

                                    amountLayout.setError(getString(R.string.prepaidamnt));
                                    requestFocus(amount);
                        return false;
         }else
        {
            amountLayout.setError(null);
        }
            return true;}
        else if  (rechargeType.equals("postpaid")) {
            if (finalamount>10000 || finalamount<100) {
                requestFocus(amount);
                amountLayout.setError(getString(R.string.postpaidamnt));

                return false;

        }
        else
        {
            amountLayout.setError(null);
        }
            return true;}
        else if(rechargeType.equals("dth")) {
            if (finalamount>25000 || finalamount<10) {
                requestFocus(amount);
                amountLayout.setError(getString(R.string.dthamnt));

                return false;
        }
        else
        {
            amountLayout.setError(null);
        }
            return true;}
        return false;}


    public boolean validatedthnumber() {
        // Stores dt, then rejects blank input and numbers shorter than 6 characters. The
        // per-operator exact lengths are checked through validatedth.
        dt= dthnumbers.getText().toString();
        if (dthnumbers.getText().toString().trim().isEmpty()) {
            dthnumberlayout.setError(getString(R.string.DTHnumberempty));
            requestFocus(dthnumbers);
            return false;
        } else if (dt.length()<6){

            dthnumberlayout.setError(getString(R.string.dthnumber));
            requestFocus(dthnumbers);

            return false;
        }

        else
        {
            dthnumberlayout.setError(null);
        }

        return true;
    }
    private class PhoneNumberWatcher implements TextWatcher {

        private View view;

        public PhoneNumberWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads phNumber directly and ignores the CharSequence argument. In modes other than
            // prepaid it does nothing.
            String prepaidnumber=phNumber.getText().toString();
            if (rechargeType.equals("prepaid")) {


                // The lookup runs once at 5 digits and again at 10. A response is used only while
                // the field still holds the number it was asked for, so a late 5-digit answer
                // cannot overwrite the circle, the master ids and the selection of the 10-digit one.
                if (prepaidnumber.length() == 5 ||prepaidnumber.length() == 10 ) {
               checkOperator(prepaidnumber);
                }
                else if (prepaidnumber.length() == 0) {
                    // Emptying the field clears the circle, resets the spinner and hides the plan
                    // button, which removes the result of the last lookup.
                    circleName = "";
                    operator.setSelection(0);
                    state.setText("");
                    viewPlanBtn.setVisibility(View.GONE);

                }

            }
        }


        public void afterTextChanged(Editable s) {
        }
    }
    private class DthNumberWatcher implements TextWatcher {

        private View view;

        public DthNumberWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each edit of the DTH number resets the operator, so the length check in
            // onItemSelected runs again on the finished number when the operator is picked.
            operator.setSelection(0);
        }

        public void afterTextChanged(Editable s) {
        }

    }
    private void showDialog() {
        // Shows the dialog only if it is not already on screen, so repeated calls do not stack it.
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    private void hideDialog() {
        // Dismisses only a visible dialog, so the success and error paths can both call this
        // safely.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }


}
