package com.b2b.mahaveer.OfflineMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.b2b.mahaveer.Activities.LoginActivity;
import com.b2b.mahaveer.AppTest;
import com.b2b.mahaveer.Fragments.MobileRechargeTest;
import com.b2b.mahaveer.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import java.time.Duration;

/** Jobs 22 and 23: offline mode, opened from the sign-in screen, sends its commands by SMS. */
public class OfflineSmsTest extends AppTest {
    private OfflineActivity offline;

    private <T extends Fragment> T open(Class<T> type) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.offlineMode).performClick();
        offline = Robolectric.buildActivity(OfflineActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        for (Fragment f : offline.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type + " not shown");
    }

    private void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ShadowSmsManager.TextSmsParams lastSms() {
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    @Test
    public void offlineRechargeSendsRcCommand() {
        OfflineRecharge f = open(OfflineRecharge.class);
        View v = f.getView();
        select((Spinner) v.findViewById(R.id.sendnumbr), 2);
        select((Spinner) v.findViewById(R.id.operatorInput), 2);
        ((EditText) v.findViewById(R.id.mobileNumberInput)).setText("9876543210");
        ((EditText) v.findViewById(R.id.amountRechargeInput)).setText("100");
        v.findViewById(R.id.proceedRechargeBtn).performClick();
        assertEquals("5550100003", lastSms().getDestinationAddress());
        assertEquals("RC RA 9876543210 100", lastSms().getText());
    }

    @Test
    public void offlineServicesSendBalanceAndTransactionQueries() {
        OfflineServices f = open(OfflineServices.class);
        View v = f.getView();
        select((Spinner) v.findViewById(R.id.spinner2), 1);
        v.findViewById(R.id.balance).performClick();
        assertEquals("5550100002", lastSms().getDestinationAddress());
        assertEquals("BAL", lastSms().getText());
        v.findViewById(R.id.last3ts).performClick();
        assertEquals("TS", lastSms().getText());
        EditText number = (EditText) v.findViewById(R.id.gettsmobnumbr);
        number.setText("9876543210");
        v.findViewById(R.id.getts).performClick();
        assertEquals("TS 9876543210", lastSms().getText());
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        number.setText("987654321");
        v.findViewById(R.id.getts).performClick();
        assertNull(lastSms());
        assertEquals("Please Enter 10 Digits Mobile Number",
                ((TextInputLayout) v.findViewById(R.id.mobileNumberLayout)).getError().toString());
        v.findViewById(R.id.balance).performClick();
        offline.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Job 7 offline: the picked contact's number, normalised, fills the mobile field. */
    @Test
    public void contactPickerFillsNumber() {
        OfflineRecharge f = open(OfflineRecharge.class);
        Robolectric.setupContentProvider(MobileRechargeTest.Contacts.class, "test.contacts");
        f.getView().findViewById(R.id.contact).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(offline).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(offline).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://test.contacts/" + Uri.encode("+91 09876543210"))));
        assertEquals("9876543210", f.phNumber.getText().toString());
    }

    /** Each list's labels map to the SMS operator codes; the placeholder row has none. */
    @Test
    public void operatorListsMapToSmsCodes() {
        OfflineRecharge f = open(OfflineRecharge.class);
        assertEquals("null Aircel=RC Airtel=RA Vodafone=RV BSNL Topup=TB BSNL Validity=RB Idea=RI Jio=RJ Loop=RL"
                + " MTNL-Mumbai=ML MTS=RM Reliance CDMA=RR Reliance GSM=RR TATA Docomo=TD Tata Docomo Special=RD"
                + " Tata Indicom=RD", codes(f));
        f.getView().findViewById(R.id.postpaid).performClick();
        assertEquals("null Airtel Postpaid=PA Aircel Postpaid=PC Vodafone Postpaid=PV Cellone Postpaid=PB"
                + " Docomo Postpaid=PD Idea Postpaid=PI Loop Mobile Postpaid=PL Reliance Mobile Postpaid=PR"
                + " TATA Indicom Postpaid=PD", codes(f));
        f.getView().findViewById(R.id.dth).performClick();
        assertEquals("null Airtel DTH=RG DISH TV=DD Reliance Big TV=DB Sun Direct DTH=DS TATA SKY=DT Videocon D2H=DV", codes(f));
        f.getView().findViewById(R.id.prepaid).performClick();
        assertTrue(codes(f).contains(" Idea=RI Jio=RJ Loop=RL "));
    }

    private String codes(OfflineRecharge f) {
        StringBuilder sb = new StringBuilder();
        for (int i = f.operator.getCount() - 1; i >= 0; i--) {
            select(f.operator, i);
            sb.insert(0, (i == 0 ? "" : " " + f.operator.getItemAtPosition(i) + "=") + f.operatorcode);
        }
        return sb.toString();
    }

    /** Amount limits per type, both ends inclusive, with the type's error text. */
    @Test
    public void amountLimitsPerType() {
        OfflineRecharge f = open(OfflineRecharge.class);
        int[][] edges = {{R.id.prepaid, 5, 5000, R.string.prepaidamnt}, {R.id.postpaid, 100, 10000, R.string.postpaidamnt},
                {R.id.dth, 10, 25000, R.string.dthamnt}};
        for (int[] e : edges) {
            f.getView().findViewById(e[0]).performClick();
            int[] amounts = {e[1] - 1, e[1], e[2], e[2] + 1};
            for (int j = 0; j < 4; j++) {
                f.amount.setText(String.valueOf(amounts[j]));
                assertEquals(amounts[j] + " " + f.rechargeType, j == 1 || j == 2, f.validateamtlimit());
                assertEquals(j == 1 || j == 2 ? null : f.getString(e[3]), f.amountLayout.getError() == null ? null : f.amountLayout.getError().toString());
            }
        }
    }
}
