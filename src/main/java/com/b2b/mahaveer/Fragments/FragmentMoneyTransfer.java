/*
 * Collects a bank transfer (holder name, account number, IFSC code, amount, comment) and sends it
 * in two server steps. A button press validates the fields and calls showDeductInfos, which asks
 * the server for the total that will be deducted including charges. showAlert shows that total in
 * a confirmation dialog, and only its Transfer button calls doMoneyTransfer, which posts the
 * details with the stored credentials. On a success reply updateBalance fetches the new wallet
 * balance and writes it to preferences, the navigation header and the activity's balance text.
 * Both requests share one ProgressDialog, shown and hidden through showDialog and hideDialog.
 */
package com.b2b.mahaveer.Fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.b2b.mahaveer.AppController;
import com.b2b.mahaveer.Constants.URLS;
import com.b2b.mahaveer.Model.UserDetails;
import com.b2b.mahaveer.PrefManager;
import com.b2b.mahaveer.R;
import com.b2b.mahaveer.Utility.Utility;
import com.b2b.mahaveer.helper.SQLiteHandler;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMoneyTransfer extends Fragment {

    /**
     * Input fields of the fragment layout; they are read at click time and emptied by clearFields
     * once a transfer is queued.
     */
    EditText accname, accno, ifsccode, amount, comments;
    SQLiteHandler sqLiteHandler;
    PrefManager prefManager;
    ProgressDialog progressDialog;
    Button moneytransferbtn;
    /**
     * Values captured when the button is pressed; password is filled by getSHAPassword and shaname
     * from PrefManager when the view is created.
     */
    String tname, taccno, tifsc, tamount, tcomments, shaname, password, username;
    View snackView;
    TextView balanceText;

    TextInputLayout errname, erraccno, errifsccode, erramount;
    NavigationView navigationView;
    TextView dmrBalance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_money_transfer, container, false);
        // Looked up in the host activity rather than the inflated view, so the activity layout
        // must contain rechargeBalanceTextView and the navigation view, or the header lookup below
        // fails with a NullPointerException.
        balanceText = (TextView) getActivity().findViewById(R.id.rechargeBalanceTextView);

        accname = (EditText) view.findViewById(R.id.mnytrnsname);
        accno = (EditText) view.findViewById(R.id.mnytrnsaccno);
        ifsccode = (EditText) view.findViewById(R.id.mnytrnsifsc);
        amount = (EditText) view.findViewById(R.id.mnytrnsamnt);
        comments = (EditText) view.findViewById(R.id.mnytrnscomment);
        sqLiteHandler = new SQLiteHandler(getActivity());

        errname = (TextInputLayout) view.findViewById(R.id.errname);
        erraccno = (TextInputLayout) view.findViewById(R.id.erraccno);
        navigationView = (NavigationView) getActivity().findViewById(R.id.navigation);
        View header = navigationView.getHeaderView(0);
        dmrBalance = (TextView) header.findViewById(R.id.moneytransferbalance);
        errifsccode = (TextInputLayout) view.findViewById(R.id.errifsc);
        erramount = (TextInputLayout) view.findViewById(R.id.erramount);
        prefManager = new PrefManager(getActivity());
        moneytransferbtn = (Button) view.findViewById(R.id.mnybutton);
        snackView = view.findViewById(R.id.snackView);
        progressDialog = new ProgressDialog(getActivity());
        // Read once per view creation and used as user_name for both the transfer and the balance
        // request.
        shaname = prefManager.S_USERNAME();

        moneytransferbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is read or sent unless every field passes validation; the strings
                // captured here travel unchanged through showDeductInfos and showAlert into
                // doMoneyTransfer.
                if (validatemoneytrnsdetails()) {
                    tname = accname.getText().toString();
                    taccno = accno.getText().toString();
                    tifsc = ifsccode.getText().toString();
                    tamount = amount.getText().toString();
                    tcomments = comments.getText().toString();

                    password = getSHAPassword();

                    // The amount is passed twice: as amnt, the only value the charge lookup posts,
                    // and as tamount, which is carried through to the transfer itself.
                    showDeductInfos(tamount, tname, taccno, tifsc, tamount, tcomments);

                }
            }
        });
        return view;
    }

    /**
     * Posts only the amount to URLS.MT_Ret_comm. The reply's status is lowercased. "success" opens
     * the confirmation with the reply's amount field, and "failed" shows the reply's message in a
     * snackbar. Any other status just closes the progress dialog. A JSON error shows
     * server_no_reply, and a network error shows login_no_server. This request keeps Volley's
     * default retry policy.
     */
    private void showDeductInfos(final String amnt, final String tname, final String taccno, final String tifscccode, final String tamount, final String tcomments) {

        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        showDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST, URLS.MT_Ret_comm, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    // Hidden before parsing, so the spinner closes even when the reply is not
                    // valid JSON and the catch block runs.
                    hideDialog();
                    JSONObject jsonObject = new JSONObject(response);
                    // Lowercasing lets "Success" or "SUCCESS" match; a missing status key throws
                    // JSONException and ends in the catch block.
                    String status = jsonObject.getString("status").toLowerCase();
                    if (status.equals("success")) {
                        String getAmount = jsonObject.getString("amount");
                        // The reply can arrive after the fragment has left its activity; without
                        // an activity the AlertDialog.Builder in showAlert cannot be created.
                        if (getActivity() == null) return;
                        showAlert("Total amount to be deducted including charges is", getAmount, "ret_deduct_amount", tname, taccno, tifscccode, tamount, tcomments);
                    } else if ("failed".equals(status)) {
                        String message = jsonObject.getString("message");
                        Snackbar.make(snackView, message, Snackbar.LENGTH_INDEFINITE).setActionTextColor(Color.GREEN).setAction("Okay", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Snackbar.make(snackView, R.string.server_no_reply, Snackbar.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                hideDialog();
                Snackbar.make(snackView, R.string.login_no_server, Snackbar.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("amount", amnt);
                return params;
            }
        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "deduct_amount_info");
    }


    /**
     * Walks every stored user and overwrites username and password on each pass, so the result
     * comes from the last row. username gets the result of Utility.sha1 or, if that throws
     * NoSuchAlgorithmException, keeps the plain name. With no rows the method returns whatever the
     * password field already held, which is null before any assignment.
     */
    public String getSHAPassword() {
        Log.d("Reading Name", " from Database");
        List<UserDetails> userDetails = sqLiteHandler.getAllUsers();
        for (UserDetails cn : userDetails) {
            username = cn.getName();
            try {
                username = Utility.sha1(username);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            password = cn.getPassword();
        }
        return password;
    }


    /**
     * Only when the view actually takes focus does it switch the window's soft input mode, so the
     * keyboard opens on the field that failed validation.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    // The function to get our balance
    private void updateBalance(final String userName) {
        Log.d("Get", "balance");
        // Posts user_name to URLS.MT_balance. Unlike the transfer handlers, the status must equal
        // "success" exactly, with no lowercasing. The balance comes from the message key, is saved
        // through PrefManager and shown in both the header and the activity text view; failures
        // are only logged.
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
                        dmrBalance.setText("DMR Balance : \u20b9" + balance);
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
            }
        }) {
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_name", userName);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(strReq1, "req_balance");
    }


    /**
     * recharge_amount is the charge-inclusive total from the lookup; the posted map carries the
     * credentials and the five transfer fields.
     */
    private void doMoneyTransfer(final String user_name, final String password, final String recharge_amount, final String t_name, final String t_accno, final String t_ifscodee, final String t_amount, final String t_comments) {

        progressDialog.setMessage("Money Transfer Loading...");
        progressDialog.setCancelable(false);
        showDialog();

        StringRequest strReq = new StringRequest(Request.Method.POST, URLS.Do_MT, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                hideDialog();
                try {

                    JSONObject jObj = new JSONObject(response);
                    // The status is lowercased first, so "success" and "failed" match in any case;
                    // the later branches compare ignoring case as well.
                    String status = jObj.getString("status").toLowerCase();

                    if ("success".equals(status)) {
                        String message = jObj.getString("message");
                        // The balance is refreshed only on success; every other status only shows
                        // a message.
                        updateBalance(user_name);
                        Snackbar.make(snackView, message, Snackbar.LENGTH_INDEFINITE).setActionTextColor(Color.RED).setAction("Okay", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                    } else if ("failed".equals(status)) {
                        String message = jObj.getString("message");
                        Snackbar.make(snackView, message, Snackbar.LENGTH_INDEFINITE).setActionTextColor(Color.GREEN).setAction("Okay", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                    } else if ("FREQUENT".equalsIgnoreCase(status)) {
                        // A FREQUENT reply keeps its text under remark, not message.
                        String message = jObj.getString("remark");
                        Snackbar.make(snackView, message, Snackbar.LENGTH_INDEFINITE).setActionTextColor(Color.YELLOW).setAction("Okay", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                    } else if ("REFUND".equalsIgnoreCase(status) || "PENDING".equalsIgnoreCase(status)) {
                        // For REFUND or PENDING the status word itself is shown, since no message
                        // key is read for these.
                        String message = jObj.getString("status");
                        Snackbar.make(snackView, message, Snackbar.LENGTH_INDEFINITE).setActionTextColor(Color.GRAY).setAction("Okay", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                    } else {
                        // Any other status shows nothing to the user; the raw reply is only
                        // logged.
                        Log.d("do_mt", response);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Snackbar.make(snackView, R.string.server_no_reply, Snackbar.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hideDialog();
                Snackbar.make(snackView, R.string.server_no_reply, Snackbar.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_name", user_name);
                params.put("password", password);
                params.put("t_name", t_name);
                params.put("t_accno", t_accno);
                params.put("t_ifccode", t_ifscodee);
                params.put("t_amount", t_amount);
                params.put("t_comments", t_comments);
                return params;
            }
        };
        // No retries, so a transfer is never sent twice
        strReq.setRetryPolicy(new DefaultRetryPolicy(20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strReq, "do_mt");
    }


    /**
     * Checks the fields in order: name, account number, IFSC, amount. The first failure sets its
     * own error, clears the other three, focuses that field and returns false, so only one error
     * is visible at a time. Name and IFSC need at least 3 characters and the account number at
     * least 5. For example, "1234" fails and "12345" passes. The amount needs at least 2
     * characters with no numeric check, so "5" fails and "50" passes.
     */
    public boolean validatemoneytrnsdetails() {
        String trnsname = accname.getText().toString();
        String trnsaccno = accno.getText().toString();
        String trnsifsc = ifsccode.getText().toString();
        String trnsamount = amount.getText().toString();


        if (trnsname.isEmpty() || trnsname.length() < 3) {
            errname.setError("Enter Valid Name");
            erraccno.setError(null);
            errifsccode.setError(null);
            erramount.setError(null);
            requestFocus(accname);
            return false;
        }
        if (trnsaccno.isEmpty() || trnsaccno.length() <= 4) {
            erraccno.setError("Enter Valid Account Number");
            errname.setError(null);
            errifsccode.setError(null);
            erramount.setError(null);
            requestFocus(accno);
            return false;


        }
        if (trnsifsc.isEmpty() || trnsifsc.length() < 3) {
            erraccno.setError(null);
            errname.setError(null);
            erramount.setError(null);
            errifsccode.setError("Enter Valid Account Number");
            requestFocus(ifsccode);
            return false;

        }
        if (trnsamount.isEmpty() || trnsamount.length() < 2) {
            errifsccode.setError(null);
            errname.setError(null);
            erraccno.setError(null);
            erramount.setError("Enter Valid Account Number");
            requestFocus(amount);
            return false;
        }
        return true;
    }


    /**
     * The isShowing check makes a second call while the dialog is already open do nothing.
     */
    private void showDialog() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * Likewise, dismissing is skipped when the dialog is already closed, so both the success and
     * error paths can call this.
     */
    private void hideDialog() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }


    /**
     * The body text is set only for alertType "ret_deduct_amount", which is the value
     * showDeductInfos passes. It reads, for example, "... is (105) from your DMR Wallet" for a
     * returned amount of 105. Cancel sends nothing and leaves the form filled.
     */
    private void showAlert(String message, final String amount, String alertType, final String tname, final String taccno, final String tifsc, final String tamount, final String tcomments) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        alertDialogBuilder.setTitle("Confirm?");


        if ("ret_deduct_amount".equals(alertType)) {
            alertDialogBuilder.setMessage(message + " (" + amount + ") from your DMR Wallet");
        }


        alertDialogBuilder.setPositiveButton("Transfer", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                // The password is read again from the database here instead of using the field set
                // at click time.
                doMoneyTransfer(shaname, getSHAPassword(), amount, tname, taccno, tifsc, tamount, tcomments);
                // Runs right after the request is queued, not when the reply arrives, so the form
                // is empty whatever the outcome.
                clearFields();
            }
        });

        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });
        alertDialogBuilder.show();
    }

    /**
     * Empties all five inputs, including the optional comment.
     */
    private void clearFields() {
        accname.setText("");
        accno.setText("");
        ifsccode.setText("");
        amount.setText("");
        comments.setText("");
    }
}
