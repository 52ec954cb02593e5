/*
 * Collects a new retailer's name, agency, email, mobile, address, city, state and pincode, checks
 * them, and posts them to the registration URL with the logged-in username read from PrefManager.
 * Pressing register runs validateAll, which stops at the first bad field; only when every check
 * passes does getAllValues snapshot the text and hand it to createUser, which sends one Volley
 * request. A TextWatcher on each field clears that field's error and re-runs its validator on
 * every edit, so errors track the input live. On a "success" reply the form is locked and a
 * snackbar action opens UsersActivity and finishes the host activity.
 */
package com.b2b.mahaveer.Fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.b2b.mahaveer.Activities.UsersActivity;
import com.b2b.mahaveer.AppController;
import com.b2b.mahaveer.Constants.URLS;
import com.b2b.mahaveer.PrefManager;
import com.b2b.mahaveer.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each EditText pairs with the TextInputLayout that shows its error: nameText with nameLayout,
 * pinnumber with pinlayout, and so on.
 */
public class CreateUserFragment extends Fragment {


    PrefManager prefManager;
    ProgressDialog progressDialog;


    EditText nameText,agencyText,emailText,mobileText,addressText,cityText,stateText,pinnumber;
    /**
     * These hold the values copied from the form at submit time; shaname is the stored username,
     * sent as "user_name".
     */
    String name,agency,email,mobile,address,city,state,pincode,shaname;
    TextInputLayout nameLayout,agencyLayout,emailLayout,mobileLayout,addresslayout,citylayout,statelayout,pinlayout;

    Button registerBtn;


    Activity userListActivity;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view =inflater.inflate(R.layout.fragment_create_user, container, false);

        // Built from the host activity, and read only when a request is sent.
        prefManager=new PrefManager(getActivity());

        //editTexts
        nameText=(EditText)view.findViewById(R.id.name);
        agencyText=(EditText)view.findViewById(R.id.agencyName);
        emailText=(EditText)view.findViewById(R.id.email);
        mobileText=(EditText)view.findViewById(R.id.mobileNumber);
        addressText=(EditText)view.findViewById(R.id.address);
        cityText=(EditText)view.findViewById(R.id.city);
        stateText=(EditText)view.findViewById(R.id.State);
        pinnumber=(EditText)view.findViewById(R.id.pincode);


        //button
        registerBtn=(Button) view.findViewById(R.id.registerBtn);
        // The watchers use the layout fields that are assigned further down. Those must be set
        // before any text change arrives, because a change to a field with a null layout would
        // throw in onTextChanged.
        nameText.addTextChangedListener(new MyTextWatcher(nameText));
        agencyText.addTextChangedListener(new MyTextWatcher(agencyText));
        emailText.addTextChangedListener(new MyTextWatcher(emailText));
        mobileText.addTextChangedListener(new MyTextWatcher(mobileText));
        addressText.addTextChangedListener(new MyTextWatcher(addressText));
        cityText.addTextChangedListener(new MyTextWatcher(cityText));
        stateText.addTextChangedListener(new MyTextWatcher(stateText));
        pinnumber.addTextChangedListener(new MyTextWatcher(pinnumber));

        userListActivity=new UsersActivity();

        nameLayout=(TextInputLayout)view.findViewById(R.id.nameTextLayout);
        agencyLayout=(TextInputLayout)view.findViewById(R.id.agencyTextLayout);
        emailLayout=(TextInputLayout)view.findViewById(R.id.emailTextLayout);
        mobileLayout=(TextInputLayout)view.findViewById(R.id.mobileTextLayout);
        addresslayout=(TextInputLayout)view.findViewById(R.id.addressTextLayout);
        citylayout=(TextInputLayout)view.findViewById(R.id.CityTextLayout);
        statelayout=(TextInputLayout)view.findViewById(R.id.StateTextLayout);
        pinlayout=(TextInputLayout)view.findViewById(R.id.pincodeLayout);

        // One dialog is reused for every request, and showDialog and hideDialog guard against
        // showing or dismissing it twice.
        progressDialog=new ProgressDialog(getActivity());

        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                validateAll();

            }
        });

        return view;
    }

    //Validating the existing details
    private void validateAll() {

        // Checks run in fixed order and return at the first failure. For example, with the name
        // and the email both empty, only the name gets an error and focus, and the email is not
        // checked until the name passes.
        if (!validateName())
        {
            return;
        }
        if (!validateAgency())
        {
            return;
        }
        if(!validateEmail())
        {
            return;
        }

        if (!validateMobile())
        {
            return;
        }

        if (!validateaddress())
        {
            return;
        }

        if (!validateCity())
        {
            return;
        }

        if (!validateState())
        {
            return;
        }

        if (!validatepinnumber())
        {
            return;
        }

        //sending the value to server
        getAllValues();


    }

    //getting all the entered details
    private void getAllValues()
    {
        // Read at submit time, so the request carries whatever username PrefManager holds at that
        // moment.
        shaname=prefManager.S_USERNAME();
        name=nameText.getText().toString();
        agency=agencyText.getText().toString();
        email=emailText.getText().toString();
        mobile=mobileText.getText().toString();
        address=addressText.getText().toString();
        city=cityText.getText().toString();
        state=stateText.getText().toString();
        pincode=pinnumber.getText().toString();

        createUser(shaname,name,agency,email,mobile,address,city,state,pincode);

    }
    /**
     * The arguments are final because the anonymous request reads them later in getParams.
     */
    private void createUser(final String shaname, final String name, final String agency, final String email, final String mobile, final String address, final String city, final String state, final String pincode)
    {

       //showing progress dialog
        progressDialog.setMessage("Creating User...");
        showDialog();

        // Sends a POST to URLS.userRegistterLink. Volley runs the listener or the error listener
        // on the main thread, so views can be touched directly.
        StringRequest stringRequest=new StringRequest(Request.Method.POST, URLS.userRegistterLink, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
             Log.d("Create user response", response);
                try {
                   // The raw reply is shown in a toast only while the fragment is attached,
                   // because getActivity returns null after detach.
                   if (getActivity() != null)
                       Toast.makeText(getActivity(),"Message :"+response,Toast.LENGTH_SHORT).show();
                    // The reply must be JSON with "status" and "message". If the body is not JSON
                    // or either key is missing, a JSONException goes to the catch below, which
                    // only hides the dialog.
                    JSONObject obj = new JSONObject(response);

                    //check the status
                    if (obj.getString("status").equals("success")) {

                        // Disabling every field and removing the button leaves this form no way to
                        // send a second request.
                        nameText.setEnabled(false);
                        agencyText.setEnabled(false);
                        emailText.setEnabled(false);
                        mobileText.setEnabled(false);
                        addressText.setEnabled(false);
                        cityText.setEnabled(false);
                        stateText.setEnabled(false);
                        pinnumber.setEnabled(false);
                        registerBtn.setVisibility(View.GONE);
                        hideDialog();

                        String message = obj.getString("message");
                        // LENGTH_INDEFINITE keeps the message up until "Okay" is pressed, and that
                        // action is the only route on to the user list.
                        Snackbar.make(nameText,message,Snackbar.LENGTH_INDEFINITE)
                                .setActionTextColor(Color.RED)
                                .setAction("Okay", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        Intent intent = new Intent(getActivity(),UsersActivity.class);
                                        startActivity(intent);
                                        // Finishing the host activity removes it from the back
                                        // stack, so Back does not return to the filled form.
                                        getActivity().finish();
                                    }
                                }).show();
                    } else {
                        hideDialog();
                        String message = obj.getString("message");
                        Snackbar.make(nameText,message,Snackbar.LENGTH_LONG).show();

                    }


                } catch (JSONException e) {
                    // On a parse failure the dialog is hidden but no message is shown.
                    e.printStackTrace();
                    hideDialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Covers timeouts and any network or HTTP failure. It shows a fixed string
                // resource instead of the server text.
                hideDialog();
                Snackbar.make(nameText, R.string.server_no_reply, Snackbar.LENGTH_LONG).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params=new HashMap<String, String>();
                params.put("user_name",shaname);
                params.put("retailer_name",name);
                params.put("agency_name",agency);
                params.put("retailer_email",email);
                params.put("mobile_number",mobile);
                params.put("address",address);
                params.put("city",city);
                params.put("state",state);
                params.put("pincode",pincode);

                return params;
            }
        };

        // A 20-second timeout with zero retries means a slow server gets exactly one attempt and
        // then the error listener runs, instead of the same registration being posted again.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // The request is queued under the tag "req_user_register".
        AppController.getInstance().addToRequestQueue(stringRequest,"req_user_register");

    }

    //Showing the progress dialog
    private void showDialog() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    //hiding the progress dialog
    private void hideDialog() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }


    /**
     * Rejects blank text first, then text that is entirely a number. For example, "123" and "-4.5"
     * fail, while "Shop 12" passes. isNumeric sees the untrimmed text, so " 123" with a leading
     * space also passes.
     */
    public boolean validateName(){
        String str=nameText.getText().toString();
        if(nameText.getText().toString().trim().isEmpty()){
            nameLayout.setError("Enter Retailer Name");
            requestFocus(nameText);
            return false;
        }
        else if (isNumeric(str)){
            nameLayout.setError("Name Should not be a Number");
            requestFocus(nameText);
            return false;
        }else{
            nameLayout.setError(null);
        }
        return true;

    }
    public boolean validateAgency(){
        String str=agencyText.getText().toString();
        if(agencyText.getText().toString().trim().isEmpty()){
            agencyLayout.setError("Enter Agency Name");
            requestFocus(agencyText);
            return false;
        }else if(isNumeric(str)){
            agencyLayout.setError("Agency Name Should not be Number");
            requestFocus(agencyText);
            return false;
        }else{
            agencyLayout.setError(null);
        }
        return true;

    }
    /**
     * Only rejects blank or whitespace-only input; the address format is not checked.
     */
    public boolean validateEmail(){
        if(emailText.getText().toString().trim().isEmpty()){
            emailLayout.setError("Enter Email Address");
            requestFocus(emailText);
            return false;
        }else{
            emailLayout.setError(null);
        }

        return true;

    }
    /**
     * Only rejects blank input; the digits and length are not checked here.
     */
    public boolean validateMobile(){
        if(mobileText.getText().toString().trim().isEmpty()){
            mobileLayout.setError("Enter Mobile number");
            requestFocus(mobileText);
            return false;
        }else{
            mobileLayout.setError(null);
        }

        return true;

    }
    /**
     * Same blank-only check as the other free-text fields, with no numeric rejection.
     */
    public boolean validateaddress(){
        if(addressText.getText().toString().trim().isEmpty()){
            addresslayout.setError("Enter Address details");
            requestFocus(addressText);
            return false;
        }else{
            addresslayout.setError(null);
        }

        return true;

    }
    /**
     * Same two-step rule as validateName: blank fails first, then a wholly numeric value such as
     * "600" fails.
     */
    public boolean validateCity(){
        String str=cityText.getText().toString();
        if(cityText.getText().toString().trim().isEmpty()){
            citylayout.setError("Enter City Name");
            requestFocus(cityText);
            return false;
        }else if(isNumeric(str)){
            citylayout.setError("City Name Should not be Number");
            requestFocus(cityText);
            return false;
        }
        else {
            citylayout.setError(null);
        }

        return true;

    }

    /**
     * Same two-step rule, so a state typed as "33" is rejected.
     */
    public boolean validateState()
    {
        String str=stateText.getText().toString();
        if(stateText.getText().toString().trim().isEmpty()){
            statelayout.setError("Enter State Name");
            requestFocus(stateText);
            return false;
        }else if(isNumeric(str)){
            statelayout.setError("State Name Should not be Number");
            requestFocus(stateText);
            return false;
        } else {
            statelayout.setError(null);
        }

        return true;

    }

    /**
     * Only blank input fails; a pincode with letters is accepted.
     */
    public boolean validatepinnumber(){
        if(pinnumber.getText().toString().trim().isEmpty()){
            pinlayout.setError("Enter Pincode number");
            requestFocus(pinnumber);
            return false;
        }else{
            pinlayout.setError(null);
        }

        return true;

    }


    //Checking the string is numeric
    public static boolean isNumeric(String str)
    {
        // String.matches must match the whole string. For example, "42", "-42" and "3.14" are
        // true, while "3.", ".5", "1e5" and "" are false.
        return str.matches("-?\\d+(\\.\\d+)?");  //match a number with optional '-' and decimal.
    }

    /**
     * The keyboard is forced visible only when the view actually took focus. This needs an
     * attached activity, because getActivity is dereferenced.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
    /**
     * Each instance remembers its own EditText and switches on that view's id to reach the right
     * layout and validator.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;
        public MyTextWatcher (View view){
            this.view=view;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Clears the error on every keystroke. afterTextChanged then runs the validator for
            // that field, which may set the error again.
            switch (view.getId()){
                case R.id.name:
                    nameLayout.setError(null);
                    break;
                case R.id.agencyName:
                    agencyLayout.setError(null);
                    break;
                case R.id.email:
                    emailLayout.setError(null);
                    break;
                case R.id.mobileNumber:
                    mobileLayout.setError(null);
                    break;
                case R.id.address:
                    addresslayout.setError(null);
                    break;
                case R.id.city:
                    citylayout.setError(null);
                    break;
                case R.id.State:
                    statelayout.setError(null);
                    break;
                case R.id.pincode:
                    pinlayout.setError(null);
                    break;

            }

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Re-validates only the edited field. For example, clearing the name at once shows
            // "Enter Retailer Name" and pulls focus back to it.
            switch (view.getId()){
                case R.id.name:
                    validateName();
                    break;
                case R.id.agencyName:
                    validateAgency();
                    break;
                case R.id.email:
                    validateEmail();
                    break;
                case R.id.mobileNumber:
                    validateMobile();
                    break;
                case R.id.address:
                    validateaddress();
                    break;
                case R.id.city:
                    validateCity();
                    break;
                case R.id.State:
                    validateState();
                    break;
                case R.id.pincode:
                    validatepinnumber();
                    break;

            }

        }
    }
}
