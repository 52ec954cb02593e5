/*
 * Sends query commands by SMS to the number picked in the spinner: a balance request, a
 * last-transactions request, and a transactions request for one ten-digit mobile number. Each
 * button stores its command in the shared msg field and sets the progress dialog text before
 * calling sendSms. sendSms reads msg and the spinner selection at send time, shows the dialog, and
 * hides it after a fixed 5000 ms.
 */
package com.b2b.mahaveer.OfflineMode;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.b2b.mahaveer.R;
import com.b2b.mahaveer.Utility.Utility;

public class OfflineServices extends Fragment {
    Spinner longcode;
    Button getbal;
    Button last3;
    Button getts;
    EditText mobnumbr;
    /**
     * msg is written by each click handler just before sendSms reads it, so the assignment must
     * stay ahead of the call.
     */
    String numbr, msg;
    TextInputLayout mobnumbrs;
    ProgressDialog progressDialog;

    private static String TAG = OfflineActivity.class.getSimpleName();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_offline_services, container, false);

       // Closes any keyboard still open from the previous screen when this view is created.
       Utility.hideKeyboard(getActivity());

        getbal = (Button) view.findViewById(R.id.balance);
        last3 = (Button) view.findViewById(R.id.last3ts);
        getts = (Button) view.findViewById(R.id.getts);
        longcode = (Spinner) view.findViewById(R.id.spinner2);
        mobnumbr = (EditText) view.findViewById(R.id.gettsmobnumbr);
        mobnumbrs = (TextInputLayout) view.findViewById(R.id.mobileNumberLayout);
        progressDialog = new ProgressDialog(getActivity());
        String[] longCodes = {"5550100001", "5550100002", "5550100003", "5550100004"};

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, longCodes);
        adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        longcode.setAdapter(adapter);
        getbal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressDialog.setMessage("Sending SMS To Get Balance");
                progressDialog.setCancelable(false);
                msg = "BAL";
                sendSms();
            }
        });
        last3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressDialog.setMessage("Sending SMS To Get Last 3 Transactions");
                progressDialog.setCancelable(false);
                msg = "TS";
                sendSms();
            }
        });
        getts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                numbr = mobnumbr.getText().toString();
                progressDialog.setMessage("Sending SMS To Get Transactions Details About " + numbr);
                progressDialog.setCancelable(false);
                // Only an exact length of ten is checked, with no digit test. The command is "TS",
                // a space and the number, for example "TS 1234567890". The dialog text above is
                // set even when this check fails.
                if (numbr.length() == 10) {
                    mobnumbrs.setError("");
                    msg = "TS " + numbr;
                    sendSms();
                } else {
                    mobnumbrs.setError("Please Enter 10 Digits Mobile Number");

                }
            }
        });
        return view;
    }

    /**
     * No sent or delivery intents are passed, so the "SMS sent." toast after 5000 ms only means
     * that sendTextMessage returned without throwing.
     */
    protected void sendSms() {

        Log.i("Send SMS", "");
        String phoneNo = longcode.getSelectedItem().toString();

        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();

        try {
            SmsManager smsManager = SmsManager.getDefault();
            smsManager.sendTextMessage(phoneNo, null, msg, null, null);
            showDialog();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {

                    hideDialog();
                    // The toast is skipped if the fragment lost its activity during the delay,
                    // after the dialog has already been hidden.
                    if (getActivity() == null) return;
                    Toast.makeText(getActivity(), "SMS sent.",
                            Toast.LENGTH_LONG).show();
                }
            }, 5000);


        } catch (Exception e) {
            Toast.makeText(getActivity(),
                    "SMS failed, please try again.", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * show and dismiss are guarded by isShowing, so a repeated call has no further effect.
     */
    private void showDialog() {

        if (!progressDialog.isShowing()) {

            progressDialog.show();

        }
    }

    private void hideDialog() {
        if (progressDialog.isShowing()) {

            progressDialog.dismiss();

        }
    }
}
