/*
 * Checks that the drawer's list screens show records from the server. Each test signs in through
 * AppTest, then opens a screen with nav, which fires the NavigationView menu item and idles the
 * main looper. It then uses row to poll the RecyclerView until the wanted position is bound, and
 * reads that row's TextViews with text. Lists that need data first get it through the app's own
 * screens: recharge, createRetailer or a money transfer. Each of these waits for a visible sign
 * that the server answered before the report screen is opened.
 */
package com.b2b.mahaveer.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.b2b.mahaveer.Activities.HomeActivity;
import com.b2b.mahaveer.Activities.PlanActivity;
import com.b2b.mahaveer.AppTest;
import com.b2b.mahaveer.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** Jobs 5 and 12-21: each list screen shows the server's records (made through the app where needed). */
public class ListScreensTest extends AppTest {
    HomeActivity home;

    /**
     * performIdentifierAction runs the same handler as a tap on the drawer item. The idle lets the
     * screen switch happen and its first request start.
     */
    void nav(int item) {
        ((NavigationView) home.findViewById(R.id.navigation)).getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Waits until the text of view id in a equals text. */
    void waitText(final Activity a, final int id, final String text) throws Exception {
        // The whole text must be equal, so a partial or prefixed text keeps polling until the 10 s
        // limit fails the test.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) a.findViewById(id)).getText().toString().equals(text);
            }
        });
    }

    /** Waits until the list's row at position is laid out and returns it. */
    View row(final Activity a, final int list, final int position) throws Exception {
        final View[] row = new View[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // findViewHolderForAdapterPosition returns null until the adapter has data for
                // that position and the row is laid out. The poll therefore keeps going until the
                // server's list has arrived.
                RecyclerView.ViewHolder h = ((RecyclerView) a.findViewById(list)).findViewHolderForAdapterPosition(position);
                row[0] = h == null ? null : h.itemView;
                return row[0] != null;
            }
        });
        return row[0];
    }

    /**
     * Shorthand for the home activity's main list, which every screen here uses except the plans
     * list.
     */
    View row(int position) throws Exception {
        return row(home, R.id.recyclerView, position);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Types an Airtel number on the first screen and waits for the operator check to pick Airtel. */
    void typeAirtelNumber() throws Exception {
        // Typing the number starts the operator lookup. The wait ends when that lookup moves the
        // operator spinner to position 1.
        home = signIn();
        type(home, R.id.mobileNumberInput, "9840012345");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((Spinner) home.findViewById(R.id.operatorInput)).getSelectedItemPosition() == 1;
            }
        });
    }

    /** Recharges 9840012345 (Airtel) with 199 on the mobile recharge screen. */
    void recharge() throws Exception {
        typeAirtelNumber();
        type(home, R.id.amountRechargeInput, "199");
        home.findViewById(R.id.proceedRechargeBtn).performClick();
        // The wait ends when the toolbar shows the balance after the 199 debit. 801.00 is 1000.00
        // − 199, the same starting balance that a 10 recharge turns into 990.00 in
        // MobileRechargeTest.
        waitText(home, R.id.rechargeBalanceTextView, "\u20b9801.00");
    }

    /** Creates retailer Ravi Kumar on the create-retailer screen. */
    void createRetailer() throws Exception {
        home = signIn();
        nav(R.id.nav_create_user);
        // ids and values are paired by index, so the two arrays must keep the same length and
        // order.
        int[] ids = {R.id.name, R.id.agencyName, R.id.email, R.id.mobileNumber, R.id.address, R.id.city, R.id.State, R.id.pincode};
        String[] values = {"Ravi Kumar", "Ravi Agencies", "ravi@example.com", "9876543210", "12 Main Road", "Chennai", "Tamil Nadu", "600001"};
        for (int i = 0; i < ids.length; i++) {
            type(home, ids[i], values[i]);
        }
        final View register = home.findViewById(R.id.registerBtn);
        register.performClick();
        // The register button turning GONE is taken as the sign that the server accepted the new
        // retailer.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return register.getVisibility() == View.GONE;
            }
        });
    }

    @Test
    public void viewPlansPicksAmount() throws Exception {
        typeAirtelNumber();
        home.findViewById(R.id.viewPlans).performClick();
        // The plans screen is started for a result, which Robolectric only records. PlanActivity
        // is therefore built from the recorded intent, and its result is handed back by hand
        // further down.
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        PlanActivity plans = Robolectric.buildActivity(PlanActivity.class, request.intent).setup().get();
        // Row 1 is read before row 0 is clicked, because the click finishes PlanActivity.
        assertEquals("Talktime : 100.0", text(row(plans, R.id.plansRecyclerView, 1), R.id.talktimeText));
        View first = row(plans, R.id.plansRecyclerView, 0);
        assertEquals("\u20b9199.00", text(first, R.id.planAmountText));
        first.performClick();
        assertTrue(plans.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(plans).getResultCode());
        // receiveResult passes the plan's result intent to home as onActivityResult would. The
        // amount field then reads "199", the whole rupees of the row's ₹199.00.
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(plans).getResultIntent());
        assertEquals("199", ((EditText) home.findViewById(R.id.amountRechargeInput)).getText().toString());
    }

    @Test
    public void userBalancesShowsNewRetailer() throws Exception {
        // The retailer is created through the app first, so the balances list has it as row 0 with
        // zero recharge and money balances.
        createRetailer();
        nav(R.id.nav_user_balances);
        View row = row(0);
        assertEquals("Ravi Kumar", text(row, R.id.nameText));
        assertEquals("0", text(row, R.id.balance));
        assertEquals("0.00", text(row, R.id.moneybalance));
    }

    @Test
    public void commissionListsRates() throws Exception {
        home = signIn();
        nav(R.id.nav_commission);
        View row = row(0);
        assertEquals("Airtel", text(row, R.id.operator));
        assertEquals("prepaid", text(row, R.id.type));
        assertEquals("2.50", text(row, R.id.commission));
    }

    @Test
    public void complaintsListed() throws Exception {
        home = signIn();
        nav(R.id.nav_complaints);
        View row = row(1);
        assertEquals("Transfer pending", text(row, R.id.titleText));
        assertEquals("Open", text(row, R.id.compStatus));
    }

    @Test
    public void rechargeReportShowsRecharge() throws Exception {
        recharge();
        nav(R.id.nav_recharge_report);
        // Row 0 of the report is the recharge just made. ret_bfBalance shows 801.00, the balance
        // left after the 199 debit.
        View row = row(0);
        assertEquals("9840012345", text(row, R.id.mobileNumber));
        assertEquals("Airtel", text(row, R.id.sprovider));
        assertEquals("\u20b9801.00", text(row, R.id.ret_bfBalance));
        // Both the result background colour and the hidden money frame are checked for a recharge
        // row; the colour value is compared exactly.
        assertEquals(0xFF66CD00, ((ColorDrawable) row.findViewById(R.id.result).getBackground()).getColor());
        assertEquals(View.GONE, row.findViewById(R.id.moneyframe).getVisibility());
    }

    @Test
    public void moneyTransferReportShowsTransfer() throws Exception {
        home = signIn();
        nav(R.id.nav_money_transfer);
        int[] ids = {R.id.mnytrnsname, R.id.mnytrnsaccno, R.id.mnytrnsifsc, R.id.mnytrnsamnt, R.id.mnytrnscomment};
        // These are paired with ids by index: payee name, account number, IFSC, amount and
        // comment.
        String[] values = {"Suresh", "123456789", "SBIN0001234", "500", "rent"};
        for (int i = 0; i < ids.length; i++) {
            type(home, ids[i], values[i]);
        }
        home.findViewById(R.id.mnybutton).performClick();
        // The transfer asks for confirmation in an AlertDialog. The test waits for that dialog and
        // taps its positive button.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof AlertDialog;
            }
        });
        ((AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The toolbar drops by 510.00, which is 5000.00 − 510.00 = 4490.00. The 510.00 is the 500
        // sent plus a 10.00 charge. notificationsListed shows a rule of 1% with a minimum of
        // Rs.10, and 1% of 500 is only 5, so the minimum applies.
        waitText(home, R.id.rechargeBalanceTextView, "\u20b94490.00");
        nav(R.id.nav_mt_report);
        View row = row(0);
        assertEquals("Suresh", text(row, R.id.sprovider));
        assertEquals("123456789", text(row, R.id.mobileNumber));
        // typeOfOp holds the total debited (500 + 10), and retcmsn shows the 10.00 charge as a
        // negative amount.
        assertEquals("\u20b9510.00", text(row, R.id.typeOfOp));
        assertEquals("\u20b9 -10.00", text(row, R.id.retcmsn));
    }

    @Test
    public void latestRechargesShowRecharge() throws Exception {
        recharge();
        nav(R.id.nav_latest_recharges);
        View row = row(0);
        assertEquals("9840012345", text(row, R.id.mobileNumber));
        assertEquals("199.00", text(row, R.id.amount));
        assertEquals("success", text(row, R.id.result));
    }

    @Test
    public void ledgerShowsDebitAndCredit() throws Exception {
        recharge();
        nav(R.id.nav_ledger);
        // Row 0 is the 199.00 recharge debit, with 801.00 left after it. Row 1 is a 5000.00
        // credit.
        View row = row(0);
        assertEquals("Airtel recharge 9840012345", text(row, R.id.comment));
        assertEquals("801.00", text(row, R.id.balance));
        assertEquals("199.00", text(row, R.id.debCredit));
        // Debit and credit rows get different debCredit background colours, and both colour values
        // are asserted exactly.
        assertEquals(0xFFF44336, ((ColorDrawable) row.findViewById(R.id.debCredit).getBackground()).getColor());
        row = row(1);
        assertEquals("5000.00", text(row, R.id.debCredit));
        assertEquals(0xFF8BC34A, ((ColorDrawable) row.findViewById(R.id.debCredit).getBackground()).getColor());
    }

    @Test
    public void notificationsListed() throws Exception {
        home = signIn();
        nav(R.id.nav_notifications);
        // Reads the second notification row, the one carrying the money-transfer charge rule.
        assertEquals("DMR transfer charges: 1% of the amount, minimum Rs.10.", text(row(1), R.id.notifyMsg));
    }

    @Test
    public void aboutUsExpandsHeading() throws Exception {
        home = signIn();
        nav(R.id.nav_about);
        // The about screen uses an ExpandableListView, so the RecyclerView row helper cannot be
        // used here.
        ExpandableListView list = (ExpandableListView) home.findViewById(R.id.aboutList);
        list.expandGroup(1);
        shadowOf(Looper.getMainLooper()).idle();
        // After the expansion, measuring and laying out in a fixed 480 × 2000 box turns the newly
        // shown rows into child views. getChildAt then counts group headers and children together
        // in display order.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        assertEquals("Services", text(list.getChildAt(1), R.id.textView1));
        assertEquals("Money transfer to any bank account.", text(list.getChildAt(3), R.id.textView1));
    }
}
