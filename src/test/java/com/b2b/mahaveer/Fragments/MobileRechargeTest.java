/*
 * Tests the recharge form that HomeActivity shows first after sign-in. It covers the operator
 * lists for each mode, the operator and circle lookup from the typed number, plan picking, contact
 * picking and the form's validation rules. proceed is the central helper: it clears old field
 * errors and toasts, fills number, operator and amount, taps Proceed and returns one outcome
 * string. This lets the rule tests compare tables of inputs against expected messages. answer,
 * balance and detected poll through waitFor for the server's dialog, the refreshed balance and the
 * lookup result, and the nested Contacts provider answers the contact picker's query.
 */
package com.b2b.mahaveer.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.b2b.mahaveer.Activities.HomeActivity;
import com.b2b.mahaveer.Activities.PlanActivity;
import com.b2b.mahaveer.Adapters.SpinnerAdapter;
import com.b2b.mahaveer.AppTest;
import com.b2b.mahaveer.PrefManager;
import com.b2b.mahaveer.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Jobs 3-7 on the online recharge screen (MobileRechargeFragment, shown first after sign-in), then its rules. */
public class MobileRechargeTest extends AppTest {
    /**
     * Order matters here: proceed returns the first error it finds, so a mobile or DTH number
     * error is reported before an amount error.
     */
    static final int[] LAYOUTS = {R.id.mobileNumberLayout, R.id.DTHNumberLayout, R.id.amountRechargeLayout};
    HomeActivity home;

    View v(int id) {
        return home.findViewById(id);
    }

    String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    void type(int id, String s) {
        ((EditText) v(id)).setText(s);
        // Idling after each edit runs the work that text changes post, such as the operator
        // lookup, before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void click(int id) {
        v(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    Spinner spinner() {
        return (Spinner) v(R.id.operatorInput);
    }

    /** Checks the name and logo of the operator row at pos. */
    void row(int pos, String name, int logo) {
        // getView with a null convertView inflates a fresh row, so the adapter's binding is
        // checked without opening the spinner.
        View row = spinner().getAdapter().getView(pos, null, spinner());
        assertEquals(name, ((TextView) row.findViewById(R.id.txt)).getText().toString());
        // The operator name is the failure message, so a failing check names the row.
        // getCreatedFromResId gives the resource the logo drawable was loaded from.
        assertEquals(name, logo, shadowOf(((ImageView) row.findViewById(R.id.img)).getDrawable()).getCreatedFromResId());
    }

    /** Fills the form and taps Proceed: "sent" when the form was cleared for the request, else the first field error or the last toast. */
    String proceed(int field, String number, int op, String amount) {
        // Errors and toasts from the previous call are cleared first, or a stale message would be
        // returned for this one.
        for (int id : LAYOUTS) {
            ((TextInputLayout) v(id)).setError(null);
        }
        ShadowToast.reset();
        type(field, number);
        spinner().setSelection(op);
        type(R.id.amountRechargeInput, amount);
        click(R.id.proceedRechargeBtn);
        // A sent request is recognised by the fragment having emptied the number field. The
        // non-empty check stops an empty-number case from counting as sent.
        if (!number.isEmpty() && text(field).isEmpty()) {
            return "sent";
        }
        for (int id : LAYOUTS) {
            CharSequence error = ((TextInputLayout) v(id)).getError();
            if (error != null) {
                return error.toString();
            }
        }
        // With no field error, the latest toast is the outcome. When no toast was shown,
        // String.valueOf turns the null into the text "null".
        return String.valueOf(ShadowToast.getTextOfLatestToast()).trim();
    }

    /** Waits for the server's answer dialog (not before) and returns its message. */
    String answer(final Dialog before) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Comparing with before skips the dialog from an earlier recharge, which stays the
                // latest dialog until the new answer appears. null accepts any AlertDialog.
                return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != before;
            }
        });
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Waits for the toolbar balance, then checks the drawer header shows it too. */
    void balance(final String amount) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(R.id.rechargeBalanceTextView).equals("\u20b9" + amount);
            }
        });
        View header = ((NavigationView) v(R.id.navigation)).getHeaderView(0);
        // The drawer header must show the same amount with its label, so a refresh that reaches
        // only the toolbar fails here.
        assertEquals("Recharge Balance : \u20b9" + amount, ((TextView) header.findViewById(R.id.rechargebalance)).getText().toString());
    }

    /** Waits until the operator check has moved the spinner to pos and shown the circle. */
    void detected(final int pos, final String circle) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return spinner().getSelectedItemPosition() == pos && text(R.id.textView3).equals(circle);
            }
        });
        // A found operator also makes View Plans visible; clearing the number hides it again.
        assertEquals(View.VISIBLE, v(R.id.viewPlans).getVisibility());
    }

    /** Job 3: operators with logos from the stored lists; prepaid and postpaid recharges; a short wallet fails. */
    @Test
    public void prepaidAndPostpaidRechargeRefreshBalance() throws Exception {
        home = signIn();
        assertTrue(spinner().getAdapter() instanceof SpinnerAdapter);
        // The 22 entries include "Select Operator" at position 0. Postpaid mode has 11 and DTH
        // mode has 7, counted the same way.
        assertEquals(22, spinner().getCount());
        row(0, "Select Operator", R.drawable.defaultimg);
        row(6, "Jio", R.drawable.jio);
        assertEquals("sent", proceed(R.id.mobileNumberInput, "9000012345", 1, "10"));
        assertEquals("Recharge of Rs.10.00 to 9000012345 (Airtel) successful. Balance: Rs.990.00", answer(null));
        // From a balance of 1000.00, the 10 prepaid recharge leaves 990.00 and the 500 postpaid
        // recharge leaves 490.00. The 600 recharge is more than 490.00, so the server refuses it
        // and the balance stays at 490.00.
        balance("990.00");

        click(R.id.postpaid);
        assertEquals(11, spinner().getCount());
        row(1, "Airtel Postpaid", R.drawable.airtel_postpaid);
        // Keeps the current dialog so answer waits for a newer one rather than rereading the old
        // answer.
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("sent", proceed(R.id.mobileNumberInput, "9000012345", 1, "500"));
        assertEquals("Recharge of Rs.500.00 to 9000012345 (Airtel Postpaid) successful. Balance: Rs.490.00", answer(shown));
        balance("490.00");
        shown = ShadowDialog.getLatestDialog();
        assertEquals("sent", proceed(R.id.mobileNumberInput, "9000012345", 1, "600"));
        assertEquals("Insufficient balance", answer(shown));
        balance("490.00");
    }

    /** Job 4: the first 5 digits (and again all 10) find operator and circle; clearing the number resets them. */
    @Test
    public void numberFindsOperatorAndCircle() throws Exception {
        home = signIn();
        // Each row holds the first five digits, the expected spinner position, the operator name
        // and the circle. The name is compared with the spinner's selected item.
        String[][] found = {{"98400", "1", "Airtel", "Chennai"}, {"98410", "2", "Vodafone", "Chennai"}, {"97890", "3", "Aircel", "Tamil Nadu"},
                {"94440", "5", "BSNL Topup", "Tamil Nadu"}, {"70100", "6", "Jio", "Tamil Nadu"}, {"90030", "8", "Tata Docomo", "Karnataka"},
                {"81440", "9", "Uninor", "Karnataka"}, {"98940", "10", "Idea", "Kerala"}, {"93800", "11", "MTS", "Delhi"},
                {"93600", "13", "Reliance CDMA", "Mumbai"}, {"92820", "14", "Tata Indicom", "Tamil Nadu"}, {"98690", "20", "MTNL", "Mumbai"}};
        for (String[] f : found) {
            type(R.id.mobileNumberInput, f[0]);
            detected(Integer.parseInt(f[1]), f[3]);
            assertEquals(f[2], spinner().getSelectedItem().toString());
            // Clearing the number resets the spinner to 0, empties the circle text and hides View
            // Plans, so each prefix starts from a clean form.
            type(R.id.mobileNumberInput, "");
            assertEquals(0, spinner().getSelectedItemPosition());
            assertEquals("", text(R.id.textView3));
            assertEquals(View.GONE, v(R.id.viewPlans).getVisibility());
        }
        type(R.id.mobileNumberInput, "98400");
        detected(1, "Chennai");
        // After a lookup on five digits, a full ten-digit number with another prefix is looked up
        // again and replaces it: position 3 takes over from 1.
        type(R.id.mobileNumberInput, "9789012345");
        detected(3, "Tamil Nadu");
    }

    /** Job 5: View Plans asks PlanActivity for the found operator and circle; a picked plan's whole rupees fill the amount. */
    @Test
    public void viewPlansFillsWholeRupees() throws Exception {
        home = signIn();
        type(R.id.mobileNumberInput, "98400");
        detected(1, "Chennai");
        type(R.id.mobileNumberInput, "9894012345");
        detected(10, "Kerala");
        click(R.id.viewPlans);
        ShadowActivity.IntentForResult plans = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(PlanActivity.class.getName(), plans.intent.getComponent().getClassName());
        // 11 and "95" are the extras this test expects for spinner position 10 and the circle that
        // was found.
        assertEquals(11, plans.intent.getIntExtra("opMasterID", 0));
        assertEquals("95", plans.intent.getStringExtra("circleMasterID"));
        // Each pair holds a plan amount and the field text it should give. Decimals are dropped,
        // not rounded, so 1499.50 gives 1499 and 0.99 gives 0.
        String[][] picked = {{"179.00", "179"}, {"1499.50", "1499"}, {"0.99", "0"}};
        for (String[] p : picked) {
            shadowOf(home).receiveResult(plans.intent, Activity.RESULT_OK, new Intent().putExtra("amount", p[0]));
            assertEquals(p[1], text(R.id.amountRechargeInput));
            // Each pick needs a fresh recorded request, so View Plans is tapped again before the
            // next pass.
            click(R.id.viewPlans);
            plans = shadowOf(home).getNextStartedActivityForResult();
        }
        shadowOf(home).receiveResult(plans.intent, Activity.RESULT_CANCELED, null);
        // A cancelled result leaves the field as the last pick set it.
        assertEquals("0", text(R.id.amountRechargeInput));
    }

    /** Job 6: DTH mode shows the DTH number and the DTH operators; a DTH recharge refreshes the balance. */
    @Test
    public void dthRechargeRefreshesBalance() throws Exception {
        home = signIn();
        click(R.id.dth);
        assertEquals(View.VISIBLE, v(R.id.DTHNumberLayout).getVisibility());
        // The mobile field and the contact button are INVISIBLE rather than GONE, so they keep
        // their space in the layout.
        assertEquals(View.INVISIBLE, v(R.id.mobileNumberLayout).getVisibility());
        assertEquals(View.INVISIBLE, v(R.id.contact).getVisibility());
        assertEquals(7, spinner().getCount());
        row(4, "Dish TV", R.drawable.dishtv_dth);
        row(6, "Reliance Big TV", R.drawable.reliance_dth);
        assertEquals("sent", proceed(R.id.DTHNumberInput, "12345678901", 1, "300"));
        assertEquals("Recharge of Rs.300.00 to 12345678901 (Sun Direct DTH) successful. Balance: Rs.700.00", answer(null));
        // 1000.00 − 300 = 700.00.
        balance("700.00");
    }

    /** Contacts stand-in for the picker: the picked Uri's last segment is the contact's number. */
    public static class Contacts extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            // The row holds one value, so it fits a projection of exactly one column.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{uri.getLastPathSegment()});
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
    }

    /** Job 7 and its rule: the picked contact's number loses spaces, "+91", dashes and leading zeros; not 10 digits clears the field. */
    @Test
    public void contactPickerFillsNormalisedNumber() throws Exception {
        home = signIn();
        // Registers the provider under the authority that the Uris built below use.
        Robolectric.setupContentProvider(Contacts.class, "test.contacts");
        // Each pair holds the picked text and the expected field. "+91 98765-43210" loses the
        // prefix, space and dash to give 9876543210, and "098765 43210" loses the space and the
        // leading zero. Nine or eleven digits, or "0" (which is empty once the zero goes), clear
        // the field.
        String[][] numbers = {{"+91 98765-43210", "9876543210"}, {"098765 43210", "9876543210"}, {"+91-9876-543-210", "9876543210"},
                {"98765 4321", ""}, {"+91 98765-432101", ""}, {"0", ""}};
        for (String[] n : numbers) {
            // The field is filled first, so an empty field afterwards shows that the invalid pick
            // cleared it.
            type(R.id.mobileNumberInput, "9000012345");
            ShadowToast.reset();
            click(R.id.contact);
            ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
            assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE, pick.intent.getType());
            // appendPath encodes the spaces and plus signs and getLastPathSegment decodes them, so
            // the provider returns the text as written.
            Uri contact = Uri.parse("content://test.contacts/").buildUpon().appendPath(n[0]).build();
            shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(contact));
            assertEquals(n[0], n[1], text(R.id.mobileNumberInput));
            if (n[1].isEmpty()) {
                assertEquals("Selected Contact has Invalid Mobile number", ShadowToast.getTextOfLatestToast());
            } else {
                // A valid pick shows no toast. The reset at the top of the pass makes null mean
                // none was shown in this pass.
                assertNull(ShadowToast.getTextOfLatestToast());
            }
        }
    }

    /** Amount rules per mode: empty, then each inclusive limit and one past it. */
    @Test
    public void amountLimitsPerMode() throws Exception {
        home = signIn();
        int[] modes = {R.id.prepaid, R.id.postpaid, R.id.dth};
        int[] errors = {R.string.prepaidamnt, R.string.postpaidamnt, R.string.dthamnt};
        // Each row runs empty, one below the minimum, the minimum, the maximum and one above:
        // prepaid 5 to 5000, postpaid 100 to 10000, DTH 10 to 25000.
        String[][] amounts = {{"", "4", "5", "5000", "5001"}, {"", "99", "100", "10000", "10001"}, {"", "9", "10", "25000", "25001"}};
        for (int m = 0; m < modes.length; m++) {
            click(modes[m]);
            int field = modes[m] == R.id.dth ? R.id.DTHNumberInput : R.id.mobileNumberInput;
            String number = modes[m] == R.id.dth ? "12345678901" : "9000012345";
            // Outcomes line up with amounts by index. An empty amount gives fill_amount, and
            // either side out of range gives that mode's own message.
            String[] outcomes = {home.getString(R.string.fill_amount), home.getString(errors[m]), "sent", "sent", home.getString(errors[m])};
            for (int i = 0; i < outcomes.length; i++) {
                assertEquals(amounts[m][i], outcomes[i], proceed(field, number, 1, amounts[m][i]));
            }
        }
    }

    /** Number rules: the mobile number, the operator, and the DTH number length each DTH operator accepts. */
    @Test
    public void numberRulesPerModeAndDthOperator() throws Exception {
        home = signIn();
        // An empty number, a nine-digit number, and a valid number with no operator chosen each
        // give their own message.
        assertEquals(home.getString(R.string.emptymobilenumber), proceed(R.id.mobileNumberInput, "", 1, "10"));
        assertEquals(home.getString(R.string.mobilenumberdigit), proceed(R.id.mobileNumberInput, "900001234", 1, "10"));
        assertEquals("Select Operator", proceed(R.id.mobileNumberInput, "9000012345", 0, "10"));
        click(R.id.dth);
        String digits = "1234567890123";
        // Each case holds the number length, the spinner position and the outcome. Length 0 and
        // length 5 give the two general DTH messages. After those, each position accepts its own
        // lengths: 1 takes 11, 2 and 3 take 10, 4 takes 11, 5 takes 6 to 9 and 6 takes 12, and
        // each has a failing length beside it.
        Object[][] cases = {{0, 1, home.getString(R.string.DTHnumberempty)}, {5, 5, home.getString(R.string.dthnumber)},
                {11, 1, "sent"}, {10, 1, "Sun Direct DTH Number Length is 11"}, {10, 2, "sent"}, {11, 2, "TATA SKY Number Length is 10"},
                {10, 3, "sent"}, {9, 3, "Airtel DTH Number Length is 10"}, {11, 4, "sent"}, {12, 4, "DISH TV Number Length is 11"},
                {6, 5, "sent"}, {9, 5, "sent"}, {10, 5, "Videocon D2H Number Length is 6 to 9"}, {12, 6, "sent"},
                {11, 6, "Reliance BIG TV Number Length is 12"}};
        for (Object[] c : cases) {
            // Takes a prefix of the 13-digit string, so any length up to 13 can be built.
            String number = digits.substring(0, (Integer) c[0]);
            assertEquals(number + " op " + c[1], c[2], proceed(R.id.DTHNumberInput, number, (Integer) c[1], "10"));
        }
        // An operator picked before the number is typed is reset by the typing.
        type(R.id.DTHNumberInput, "");
        // The operator is chosen while the field is empty. Typing afterwards resets it, so Proceed
        // reports the missing operator.
        spinner().setSelection(1);
        type(R.id.DTHNumberInput, "12345678901");
        click(R.id.proceedRechargeBtn);
        assertEquals("Select Operator", ShadowToast.getTextOfLatestToast());
    }

    /** Leaving before the recharge answer does not crash and the balance is still refreshed; an unanswered recharge is reported. */
    @Test
    public void rechargeLeftOrUnansweredHandled() throws Exception {
        home = signIn();
        type(R.id.mobileNumberInput, "9000012345");
        spinner().setSelection(1);
        type(R.id.amountRechargeInput, "10");
        final NavigationView nav = (NavigationView) v(R.id.navigation);
        // The screen switch and the click come with no idle between them, so the recharge answer
        // arrives after the form has been left.
        nav.getMenu().performIdentifierAction(R.id.nav_money_transfer, 0);
        v(R.id.proceedRechargeBtn).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The balance is read from PrefManager because the form's views may be gone.
                // 990.00 (1000.00 − 10) shows the answer was still handled.
                return new PrefManager(home).getBalance().equals("990.00");
            }
        });
        nav.getMenu().performIdentifierAction(R.id.nav_mobile_recharge, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Stopping the server leaves the next recharge with no answer, which the app must report
        // as a toast.
        server.stop();
        assertEquals("sent", proceed(R.id.mobileNumberInput, "9000012345", 1, "10"));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.showedToast(home.getString(R.string.server_no_reply));
            }
        });
    }
}
