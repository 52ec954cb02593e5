/*
 * Sign-in screen. Tapping sign in posts the trimmed name and the password to the login URL. On a
 * "success" status it stores the sha1 of the name, saves the user locally and stores both
 * balances. A second request, loadProviders, then fills ServiceProvidersSQL before HomeActivity
 * opens and this screen finishes. One progress dialog covers both requests and is dismissed on
 * every failure path. The offline button opens OfflineActivity with no request at all.
 */
package com.b2b.mahaveer.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.b2b.mahaveer.AppController;
import com.b2b.mahaveer.Constants.URLS;
import com.b2b.mahaveer.Model.ServiceProviderModel;
import com.b2b.mahaveer.OfflineMode.OfflineActivity;
import com.b2b.mahaveer.PrefManager;
import com.b2b.mahaveer.R;
import com.b2b.mahaveer.Utility.Utility;
import com.b2b.mahaveer.helper.SQLiteHandler;
import com.b2b.mahaveer.helper.ServiceProvidersSQL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * Launcher. Signs in on the server, stores the user, both balances and the provider lists, then
 * opens HomeActivity. The offline button opens the SMS screens without a server.
 */
public class LoginActivity extends AppCompatActivity {
    EditText userName, password;
    Button signIn, offline;
    TextView message;
    /**
     * Made non-cancelable, so Back cannot close it while a request runs; only the response and
     * error handlers dismiss it.
     */
    ProgressDialog progressDialog;
    PrefManager prefManager;
    // Both sign-in requests report an unreachable server the same way.
    final Response.ErrorListener noServer = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            progressDialog.dismiss();
            message.setText(R.string.login_no_server);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        userName = (EditText) findViewById(R.id.userName);
        password = (EditText) findViewById(R.id.password);
        signIn = (Button) findViewById(R.id.signIn);
        offline = (Button) findViewById(R.id.offlineMode);
        message = (TextView) findViewById(R.id.loginMessage);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        prefManager = new PrefManager(this);

        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is trimmed, but the password is sent exactly as typed, so leading or
                // trailing spaces count.
                login(userName.getText().toString().trim(), password.getText().toString());
            }
        });
        offline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, OfflineActivity.class));
            }
        });
    }

    private void login(final String name, final String pass) {
        progressDialog.setMessage("Signing in...");
        progressDialog.show();
        StringRequest strReq = new StringRequest(Request.Method.POST, URLS.loginLink, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    // The server's message is shown whatever the outcome, before the status is
                    // checked.
                    message.setText(jObj.getString("message"));
                    // Only the exact string "success" counts. Any other status leaves the user
                    // here with that message and the dialog closed.
                    if (jObj.getString("status").equals("success")) {
                        // The hash of the name, not the name itself, is what later requests send
                        // as user_name, both in loadProviders and in ReportFragment.params.
                        String shaname = Utility.sha1(name);
                        prefManager.setS_USERNAME(shaname);
                        // The local table keeps the plain name together with the sha1 of the
                        // password.
                        new SQLiteHandler(LoginActivity.this).addUser(name, Utility.sha1(pass));
                        // Both balances are kept as the server's strings; HomeActivity prefixes
                        // them with a rupee sign when showing them.
                        prefManager.setBalance(jObj.getString("balance"));
                        prefManager.setMoneyBalance(jObj.getString("dmr_balance"));
                        // The dialog is left up on purpose here; loadProviders dismisses it when
                        // its own response or error arrives.
                        loadProviders(shaname);
                    } else {
                        progressDialog.dismiss();
                    }
                } catch (JSONException | NoSuchAlgorithmException e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
            }
        }, noServer) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_name", name);
                params.put("password", pass);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(strReq, "req_login");
    }

    // Each list starts with the placeholder row "0", which the recharge screen refuses.
    private void loadProviders(final String shaname) {
        StringRequest strReq = new StringRequest(Request.Method.POST, URLS.serviceProvidersLink, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, so the dialog closes even when the reply is malformed.
                progressDialog.dismiss();
                try {
                    JSONArray rows = new JSONObject(response).getJSONArray("message");
                    ServiceProvidersSQL providersSQL = new ServiceProvidersSQL(LoginActivity.this);
                    // Old rows are removed first, so signing in again does not add the new
                    // providers on top of the earlier ones.
                    providersSQL.deleteAll();
                    String[] types = {"prepaid", "postpaid", "dth"};
                    for (String type : types) {
                        providersSQL.addProvider(new ServiceProviderModel("0", getString(R.string.select_operator), type));
                    }
                    // Each server row carries its own type. A type other than prepaid, postpaid or
                    // dth gets no placeholder row.
                    for (int i = 0; i < rows.length(); i++) {
                        JSONObject row = rows.getJSONObject(i);
                        providersSQL.addProvider(new ServiceProviderModel(row.getString("id"), row.getString("name"), row.getString("type")));
                    }
                    // HomeActivity opens only after the providers are stored. finish removes this
                    // screen, so Back from home does not return to sign-in.
                    startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, noServer) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The hashed name, the same value just stored in PrefManager, identifies the user
                // to the providers endpoint.
                params.put("user_name", shaname);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(strReq, "req_providers");
    }
}
