/*
 * Offers a prepaid, postpaid or DTH recharge form and sends each request as one text message
 * through the device SmsManager. The segmented group's listener rewrites rechargeType, swaps the
 * operator list and shows either the mobile field with its contact button or the DTH field.
 * MyOnItemSelectedListener turns the chosen operator label into operatorcode. The contact button
 * fills the mobile field from a picked phone entry via onActivityResult. On the proceed button the
 * validators run in a fixed order, each ending the click on failure, and only then does sendSms
 * build the command from the shared fields and clear the form after a delay.
 */
package com.b2b.mahaveer.OfflineMode;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.b2b.mahaveer.R;

import info.hoang8f.android.segmented.SegmentedGroup;

/**
 * Fragment that sends a recharge request as a plain SMS to the number picked in the longcode
 * spinner. rechargeType holds the chosen type ("prepaid", "postpaid" or "dth"), which decides the
 * number field, the operator list and the amount limits.
 */
public class OfflineRecharge extends Fragment {
    EditText amount;
    String amt;
    EditText dthnumbers;
    EditText phNumber;
    Button proceedRechargethroughsms;
    private Uri uriContact;
    Spinner operator, longcode;
    TextInputLayout mobileLayout, amountLayout, operatorlayout, dthnumberlayout;
    ImageButton cntact;
    /**
     * operatorvalue holds the label last reported by the operator spinner and operatorcode its
     * short code from MyOnItemSelectedListener. Both are reset to null on every type switch, and
     * the placeholder rows also map to null.
     */
    String operatorvalue = null, operatorcode = null;
    ProgressDialog progressDialog;
    /**
     * The log tag takes the simple name of OfflineActivity, so entries from this fragment appear
     * under that name rather than this class's.
     */
    private static String TAG = OfflineActivity.class.getSimpleName();
    RadioButton prepaid, postpaid, dth;
    SegmentedGroup rg;
    String rechargeType = "prepaid";
    /**
     * mobnum is the number placed in the SMS. It comes from the DTH field or the mobile field,
     * depending on rechargeType.
     */
    String mobnum, dt, phoneNo;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_offlinerecharge, container, false);
        phNumber = (EditText) view.findViewById(R.id.mobileNumberInput);
        operator = (Spinner) view.findViewById(R.id.operatorInput);
        amount = (EditText) view.findViewById(R.id.amountRechargeInput);
        mobileLayout = (TextInputLayout) view.findViewById(R.id.mobileNumberLayout);
        amountLayout = (TextInputLayout) view.findViewById(R.id.amountRechargeLayout);
        operatorlayout = (TextInputLayout) view.findViewById(R.id.operatorLayout);
        cntact = (ImageButton) view.findViewById(R.id.contact);
        dthnumberlayout = (TextInputLayout) view.findViewById(R.id.DTHNumberLayout);
        dthnumbers = (EditText) view.findViewById(R.id.DTHNumberInput);
        // Created once per view and reused by showDialog and hideDialog. sendSms sets its message
        // and makes it non-cancelable before each send.
        progressDialog = new ProgressDialog(getActivity());
        proceedRechargethroughsms = (Button) view.findViewById(R.id.proceedRechargeBtn);
        longcode = (Spinner) view.findViewById(R.id.sendnumbr);
        // The listener is attached before any adapter is set. Each later setAdapter call only
        // changes which labels it receives, so its switch must cover the labels of all three
        // lists.
        operator.setOnItemSelectedListener(new MyOnItemSelectedListener());

        prepaid = (RadioButton) view.findViewById(R.id.prepaid);
        postpaid = (RadioButton) view.findViewById(R.id.postpaid);
        dth = (RadioButton) view.findViewById(R.id.dth);
        rg = (SegmentedGroup) view.findViewById(R.id.radiobtnrchrg);
        rg.setTintColor(Color.parseColor("#32c8e3"), Color.parseColor("#FFFFFF"));
        // Prepaid is the starting type, matching the rechargeType default and the list installed
        // below.
        prepaid.setChecked(true);

        // Each branch clears typed input, nulls the operator state, installs the list for the new
        // type and toggles which number field and the contact button are visible. This keeps a
        // value entered under one type out of a request sent under another.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.prepaid:

                        rechargeType = "prepaid";
                        phNumber.setText("");
                        amount.setText("");
                        dthnumbers.setText("");
                        operatorvalue = null;
                        operatorcode = null;
                        String[] items = {"Select prepaid Operator", "Airtel", "Aircel", "Vodafone", "BSNL Topup", "BSNL Validity", "Idea", "Jio", "Loop", "MTNL-Mumbai", "MTS", "Reliance CDMA", "Reliance GSM", "TATA Docomo", "Tata Docomo Special", "Tata Indicom"};
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, items);
                        adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
                        operator.setAdapter(adapter);
                        amountLayout.setError(null);
                        mobileLayout.setError(null);
                        dthnumberlayout.setError(null);


                        // INVISIBLE hides the field but keeps its space in the layout, unlike
                        // GONE, so switching types does not shift the other views.
                        dthnumbers.setVisibility(View.INVISIBLE);
                        dthnumberlayout.setVisibility(View.INVISIBLE);


                        phNumber.setVisibility(View.VISIBLE);
                        mobileLayout.setVisibility(View.VISIBLE);
                        cntact.setVisibility(View.VISIBLE);


                        break;
                    case R.id.postpaid:

                        operatorcode = null;
                        operatorvalue = null;
                        phNumber.setText("");
                        amount.setText("");
                        dthnumbers.setText("");
                        rechargeType = "postpaid";
                        String[] postpaidItems = {"Select postpaid Operator", "Airtel Postpaid", "Aircel Postpaid", "Vodafone Postpaid", "Cellone Postpaid", "Docomo Postpaid", "Idea Postpaid", "Loop Mobile Postpaid", "Reliance Mobile Postpaid", "TATA Indicom Postpaid"};
                        ArrayAdapter<String> postpaidAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, postpaidItems);
                        postpaidAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
                        operator.setAdapter(postpaidAdapter);
                        amountLayout.setError(null);
                        mobileLayout.setError(null);
                        dthnumberlayout.setError(null);


                        dthnumbers.setVisibility(View.INVISIBLE);
                        dthnumberlayout.setVisibility(View.INVISIBLE);


                        phNumber.setVisibility(View.VISIBLE);
                        mobileLayout.setVisibility(View.VISIBLE);
                        cntact.setVisibility(View.VISIBLE);

                        break;
                    // Unlike the other two branches, this one leaves the DTH field's text and its
                    // error as they were. Only the mobile and amount fields are emptied and only
                    // their errors cleared.
                    case R.id.dth:

                        operatorcode = null;
                        operatorvalue = null;
                        phNumber.setText("");
                        amount.setText("");
                        rechargeType = "dth";
                        String[] dthItems = {"Select dth Operator", "Airtel DTH", "DISH TV", "Reliance Big TV", "Sun Direct DTH", "TATA SKY", "Videocon D2H"};
                        ArrayAdapter<String> dthAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, dthItems);
                        dthAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
                        operator.setAdapter(dthAdapter);
                        amountLayout.setError(null);
                        mobileLayout.setError(null);


                        dthnumbers.setVisibility(View.VISIBLE);
                        dthnumberlayout.setVisibility(View.VISIBLE);
                        phNumber.setVisibility(View.INVISIBLE);
                        mobileLayout.setVisibility(View.INVISIBLE);
                        cntact.setVisibility(View.INVISIBLE);

                        break;

                }
            }
        });


        // This is the list shown on first display, before any button change fires the listener.
        // Row 0 is the placeholder that validateoperator rejects by position.
        String[] items = {"Select prepaid Operator", "Aircel", "Airtel", "Vodafone", "BSNL Topup", "BSNL Validity", "Idea", "Jio", "Loop", "MTNL-Mumbai", "MTS", "Reliance CDMA", "Reliance GSM", "TATA Docomo", "Tata Docomo Special", "Tata Indicom"};

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        operator.setAdapter(adapter);

        // These are the destination numbers for the SMS. sendSms reads the current selection at
        // send time, so the first entry is used unless the user picks another.
        String[] longCodes = {"5550100001", "5550100002", "5550100003", "5550100004"};

        ArrayAdapter<String> longCodeAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, longCodes);
        longCodeAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        longcode.setAdapter(longCodeAdapter);
        cntact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Restricting the picker to the phone-number type returns a URI for one phone
                // entry, which retrieveContactNumber then queries for its NUMBER column. Request
                // code 1 is the value onActivityResult matches.
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(intent, 1);


            }
        });


        proceedRechargethroughsms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The empty-amount check runs first for every type, ahead of the type-specific
                // checks, so validateamtlimit is only reached with non-empty text.
                if (amount.getText().toString().trim().isEmpty()) {

                    amountLayout.setError(getString(R.string.fill_amount));
                    requestFocus(amount);

                } else {

                    // The order is number, then operator, then amount limit. The first failing
                    // check sets its own error or toast and the click stops there, so later checks
                    // never run on an earlier failure.
                    if (rechargeType.equals("dth")) {

                        // Here mobnum is set before validation, while the mobile branch sets it
                        // only after all checks pass. Either way sendSms reads the number
                        // belonging to the current type.
                        mobnum = dthnumbers.getText().toString();
                        if (!validatedthnumber()) {
                            return;
                        }
                        if (!validateoperator()) {
                            return;
                        }
                        if (!validateamtlimit()) {
                            return;
                        }
                        sendSms();

                    } else {

                        if (!validateMobile()) {
                            return;
                        }
                        if (!validateoperator()) {
                            return;
                        }
                        if (!validateamtlimit()) {
                            return;
                        }
                        mobnum = phNumber.getText().toString();
                        sendSms();
                    }
                }
            }
        });
        return view;

    }


    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        // A cancelled picker returns a different code and leaves the field untouched.
        if (reqCode == 1 && resultCode == Activity.RESULT_OK) {
            Log.d(TAG, "Response: " + data.toString());
            // Stored in a field because retrieveContactNumber reads the URI from there rather than
            // taking it as a parameter.
            uriContact = data.getData();

            retrieveContactNumber(getContext());
        }

    }

    /**
     * Reads the NUMBER column of the first row of the picked entry, normalizes it, and accepts it
     * only if exactly ten characters remain. Otherwise the mobile field is emptied and a toast is
     * shown.
     */
    private void retrieveContactNumber(Context context) {

        String contactNumber = null;


        String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER};

        Cursor cursor = context.getContentResolver().query(uriContact, projection,
                null, null, null);

        if (cursor.moveToFirst()) {
            int column = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            contactNumber = cursor.getString(column);

            // Strip spaces, the +91 country code and leading zeros
            contactNumber = contactNumber.replaceAll("\\s+", "");
            // replace removes every occurrence of "+91", not just one at the start.
            contactNumber = contactNumber.replace("+91", "");
            // The lookahead (?!$) stops the pattern from consuming the whole string, so "000"
            // becomes "0" instead of empty. For example, "01234567890" becomes the ten-character
            // "1234567890".
            contactNumber = contactNumber.replaceFirst("^0+(?!$)", "");
        }

        cursor.close();


        // For example, "+91 12345 67890" loses its spaces and prefix in the steps above, giving
        // "1234567890", which passes this length test and fills the mobile field.
        if (contactNumber.length() == 10) {
            phNumber.setText(contactNumber);

            Log.d(TAG, "Contact Phone Number: " + contactNumber);
        } else {
            phNumber.setText("");

            Toast.makeText(getActivity(), "Selected Contact has Invalid Mobile number", Toast.LENGTH_SHORT).show();


        }
    }

    /**
     * Reads the amount text and the selected destination at send time, and takes operatorcode and
     * mobnum as left by the proceed handler. No sent or delivery intents are passed, so reaching
     * the success path only means sendTextMessage returned without throwing.
     */
    protected void sendSms() {

        String amount1 = amount.getText().toString();
        Log.i("Send SMS", "");

        phoneNo = longcode.getSelectedItem().toString();
        // Recharge command: RC <operator code> <number> <amount>
        String message = "RC " + operatorcode + " " + mobnum + " " + amount1;

        // The full command text is shown to the user before sending. For example, code "RA",
        // number 1234567890 and amount 100 show "RC RA 1234567890 100".
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        progressDialog.setMessage("Sending SMS To " + phoneNo);
        progressDialog.setCancelable(false);

        // Any exception from SmsManager lands in the catch, for example a SecurityException when
        // SEND_SMS is not granted. Only a failure toast follows, because the dialog is shown after
        // the send call.
        try {
            SmsManager smsManager = SmsManager.getDefault();
            smsManager.sendTextMessage(phoneNo, null, message, null, null);

            showDialog();
            // The dialog stays up for a fixed 5000 ms. Then, if the screen is still shown, the form
            // is cleared and the operator goes back to the placeholder row, so the next request
            // needs a fresh choice.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    hideDialog();
                    // A fragment detached during the delay has no activity. The toast and the
                    // field resets are then skipped, while hideDialog has already run.
                    if (getActivity() == null) return;
                    Toast.makeText(getActivity(), "SMS sent.",
                            Toast.LENGTH_LONG).show();
                    phNumber.setText("");
                    amount.setText("");
                    dthnumbers.setText("");
                    operator.setSelection(0);
                }
            }, 5000);
        } catch (Exception e) {
            Toast.makeText(getActivity(),
                    "SMS failed, please try again.", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Maps the selected label to the code placed in the SMS by exact string match. The three
     * placeholder labels set null, each operator label sets a two-letter code, and a few labels
     * share the same code. A label with no case leaves operatorcode as it was.
     */
    private class MyOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

        public void onItemSelected(AdapterView<?> parent,
                                   View view, int pos, long id) {
            // Matching is by text, so an entry renamed in one of the lists without a matching case
            // here no longer sets a code.
            operatorvalue = parent.getItemAtPosition(pos).toString();
            switch (operatorvalue) {
                // Placeholder rows clear the code. validateoperator blocks them by spinner
                // position 0, not by this null.
                case "Select prepaid Operator":
                    operatorcode = null;
                    break;
                case "Select postpaid Operator":
                    operatorcode = null;
                    break;
                case "Select dth Operator":
                    operatorcode = null;
                    break;
                case "Aircel":
                    operatorcode = "RC";
                    break;
                case "Airtel":
                    operatorcode = "RA";
                    break;
                case "Vodafone":
                    operatorcode = "RV";
                    break;
                case "BSNL Topup":
                    operatorcode = "TB";
                    break;
                case "BSNL Validity":
                    operatorcode = "RB";
                    break;
                case "Idea":
                    operatorcode = "RI";
                    break;
                case "Jio":
                    operatorcode = "RJ";
                    break;
                case "Loop":
                    operatorcode = "RL";
                    break;
                case "MTNL-Mumbai":
                    operatorcode = "ML";
                    break;
                case "MTS":
                    operatorcode = "RM";
                    break;
                case "Reliance CDMA":
                    operatorcode = "RR";
                    break;
                case "Reliance GSM":
                    operatorcode = "RR";
                    break;
                case "TATA Docomo":
                    operatorcode = "TD";
                    break;
                case "Tata Docomo Special":
                    operatorcode = "RD";
                    break;
                case "Tata Indicom":
                    operatorcode = "RD";
                    break;


                case "Airtel Postpaid":
                    operatorcode = "PA";
                    break;
                case "Aircel Postpaid":
                    operatorcode = "PC";
                    break;
                case "Vodafone Postpaid":
                    operatorcode = "PV";
                    break;
                case "Cellone Postpaid":
                    operatorcode = "PB";
                    break;
                case "Docomo Postpaid":
                    operatorcode = "PD";
                    break;
                case "Idea Postpaid":
                    operatorcode = "PI";
                    break;
                case "Loop Mobile Postpaid":
                    operatorcode = "PL";
                    break;
                case "Reliance Mobile Postpaid":
                    operatorcode = "PR";
                    break;
                case "TATA Indicom Postpaid":
                    operatorcode = "PD";
                    break;

                case "Airtel DTH":
                    operatorcode = "RG";
                    break;
                case "DISH TV":
                    operatorcode = "DD";
                    break;
                case "Reliance Big TV":
                    operatorcode = "DB";
                    break;
                case "Sun Direct DTH":
                    operatorcode = "DS";
                    break;
                case "TATA SKY":
                    operatorcode = "DT";
                    break;
                case "Videocon D2H":
                    operatorcode = "DV";
                    break;


            }


        }

        /**
         * Nothing is done here, so operatorcode keeps its previous value when the spinner reports
         * no selection.
         */
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * Only when the view actually takes focus is the window told to keep the soft keyboard
     * visible.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Checks emptiness on the trimmed text, but checks the ten-character rule on the raw field
     * length with spaces included. On success the field's error is cleared.
     */
    public boolean validateMobile() {
        if (phNumber.getText().toString().trim().isEmpty()) {
            mobileLayout.setError(getString(R.string.emptymobilenumber));

            requestFocus(phNumber);

            return false;
        } else if (phNumber.length() != 10) {
            mobileLayout.setError(getString(R.string.mobilenumberdigit));

            requestFocus(phNumber);
            return false;

        } else {
            mobileLayout.setError(null);
        }


        return true;
    }


    /**
     * Rejects position 0, the placeholder row in every list. It shows operatorvalue, the label the
     * listener last stored, as the toast text, and sets no field error.
     */
    public boolean validateoperator() {
        if (operator.getSelectedItemPosition() == 0) {
            Toast.makeText(getActivity(), operatorvalue, Toast.LENGTH_SHORT).show();

            return false;
        }
        return true;
    }

    /**
     * Performs the same empty check that the proceed handler does inline, and also clears the
     * amount error when text is present.
     */
    public boolean validateAmount() {
        if (amount.getText().toString().trim().isEmpty()) {
            amountLayout.setError(getString(R.string.fill_amount));

            requestFocus(amount);

            return false;
        } else {
            amountLayout.setError(null);

        }
        return true;
    }


    /**
     * Parses the amount as an int and applies inclusive bounds per type: prepaid 5 to 5000,
     * postpaid 100 to 10000, DTH 10 to 25000. For example, 50 passes for prepaid but fails for
     * postpaid with the postpaidamnt error.
     */
    public boolean validateamtlimit() {
        amt = amount.getText().toString();

        int amountValue = Integer.parseInt(amt);
        if (rechargeType.equals("prepaid")) {
            if (amountValue > 5000 || amountValue < 5) {
                amountLayout.setError(getString(R.string.prepaidamnt));

                requestFocus(amount);

                return false;
            } else {
                amountLayout.setError(null);
                return true;
            }

        } else if (rechargeType.equals("postpaid")) {
            if (amountValue > 10000 || amountValue < 100) {

                requestFocus(amount);

                amountLayout.setError(getString(R.string.postpaidamnt));
                return false;
            } else {
                amountLayout.setError(null);
                return true;
            }

        } else if (rechargeType.equals("dth")) {
            // A DTH amount out of range sets the error and then falls through to the final return
            // false. An unrecognized rechargeType also ends there.
            if (amountValue > 25000 || amountValue < 10) {

                requestFocus(amount);
                amountLayout.setError(getString(R.string.dthamnt));


            } else {
                amountLayout.setError(null);
                return true;
            }
        }

        return false;
    }

    /**
     * Requires non-empty trimmed text and at least six characters in the untrimmed text. There is
     * no upper bound and no digit check, so any six characters pass.
     */
    public boolean validatedthnumber() {
        dt = dthnumbers.getText().toString();
        if (dthnumbers.getText().toString().trim().isEmpty()) {
            dthnumberlayout.setError(getString(R.string.DTHnumberempty));

            requestFocus(dthnumbers);

            return false;
        } else if (dt.length() < 6) {
            dthnumberlayout.setError(getString(R.string.dthnumber));

            requestFocus(dthnumbers);
            return false;

        } else {
            dthnumberlayout.setError(null);
        }


        return true;
    }

    /**
     * Both show and dismiss are guarded by isShowing, so a repeated call to either has no further
     * effect.
     */
    private void showDialog() {

        if (!progressDialog.isShowing()) {

            progressDialog.show();

        }
    }

    /**
     * Called from the delayed runnable in sendSms. The guard makes it harmless if the dialog is
     * already gone.
     */
    private void hideDialog() {
        if (progressDialog.isShowing()) {

            progressDialog.dismiss();

        }
    }


}
