package com.b2b.mahaveer.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.b2b.mahaveer.Activities.HomeActivity;
import com.b2b.mahaveer.Activities.UsersActivity;
import com.b2b.mahaveer.AppTest;
import com.b2b.mahaveer.R;
import com.b2b.mahaveer.helper.EbZoneSQL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Jobs 8-11 (money transfer, TNEB bill and transactions, create retailer) and their rules. */
public class PaymentsTest extends AppTest {
    static final int[] MT = {R.id.mnytrnsname, R.id.mnytrnsaccno, R.id.mnytrnsifsc, R.id.mnytrnsamnt, R.id.mnytrnscomment};
    static final int[] EB = {R.id.eb_name, R.id.eb_number, R.id.eb_amount};
    static final int[] USER = {R.id.name, R.id.agencyName, R.id.email, R.id.mobileNumber, R.id.address, R.id.city,
            R.id.State, R.id.pincode};
    HomeActivity home;
    TextView shown;

    void open(int item) throws Exception {
        home = signIn();
        ((NavigationView) home.findViewById(R.id.navigation)).getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    void fill(int[] ids, String... values) {
        for (int i = 0; i < ids.length; i++) {
            ((EditText) home.findViewById(ids[i])).setText(values[i]);
        }
    }

    void click(int id) {
        home.findViewById(id).performClick();
    }

    String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    String dmrHeader() {
        return ((TextView) ((NavigationView) home.findViewById(R.id.navigation)).getHeaderView(0)
                .findViewById(R.id.moneytransferbalance)).getText().toString();
    }

    static String error(Activity a, int layout) {
        CharSequence e = ((TextInputLayout) a.findViewById(layout)).getError();
        return e == null ? null : e.toString();
    }

    /** Waits until a new snackbar (not the last one seen) shows message. */
    void snack(final String message) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                TextView t = (TextView) home.findViewById(android.support.design.R.id.snackbar_text);
                boolean fresh = t != null && t != shown && t.getText().toString().equals(message);
                shown = fresh ? t : shown;
                return fresh;
            }
        });
    }

    /** Waits for the charges dialog and returns its message. */
    AlertDialog confirm() throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message(AlertDialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /** Signs in, waits for the zones the first screen stores, and opens the TNEB tabs. */
    void openTneb() throws Exception {
        home = signIn();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return new EbZoneSQL(home).checkIsExists();
            }
        });
        ((NavigationView) home.findViewById(R.id.navigation)).getMenu().performIdentifierAction(R.id.nav_tneb, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Job 10: charges confirmed, transfer sent with the stored user, DMR balance refreshed. */
    @Test
    public void moneyTransferConfirmsChargesAndRefreshesBalance() throws Exception {
        open(R.id.nav_money_transfer);
        fill(MT, "Suresh", "123456789", "SBIN0001234", "500", "rent");
        click(R.id.mnybutton);
        AlertDialog dialog = confirm();
        assertEquals("Total amount to be deducted including charges is (510.00) from your DMR Wallet", message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        snack("Rs.500.00 transferred to Suresh (A/c 123456789). Batch id MT1. DMR balance: Rs.4490.00");
        assertEquals("", text(R.id.mnytrnsname));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return dmrHeader().equals("DMR Balance : \u20b94490.00");
            }
        });
        assertEquals("\u20b94490.00", text(R.id.rechargeBalanceTextView));
    }

    /** Job 8: zones from EbZoneSQL in the spinner, bill paid from the DMR wallet. */
    @Test
    public void tnebBillPaidFromDmrWallet() throws Exception {
        openTneb();
        Spinner zones = (Spinner) home.findViewById(R.id.eboperatorInput);
        assertEquals(9, zones.getCount());
        assertEquals("1.Chennai North", zones.getItemAtPosition(0));
        zones.setSelection(2);
        fill(EB, "Kumar", "0912345678", "450");
        click(R.id.eb_proceed);
        snack("TNEB bill 0912345678 of Rs.450.00 paid. DMR balance: Rs.4550.00");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return dmrHeader().equals("DMR Balance : \u20b94550.00") && text(R.id.rechargeBalanceTextView).equals("\u20b94550.00");
            }
        });
        assertEquals("", text(R.id.eb_name));
    }

    /** Job 9: the FAB shows only on the transactions tab and reloads the list with the new payment. */
    @Test
    public void tnebTransactionsTabReloadsWithFab() throws Exception {
        openTneb();
        final View fab = home.findViewById(R.id.ebtransactionFab);
        assertEquals(View.GONE, fab.getVisibility());
        fill(EB, "Kumar", "0912345678", "450");
        click(R.id.eb_proceed);
        snack("TNEB bill 0912345678 of Rs.450.00 paid. DMR balance: Rs.4550.00");
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
        assertEquals("TNEB Trnsaction", ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(1).getText());
        pager.setCurrentItem(1, false);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return fab.getVisibility() == View.VISIBLE;
            }
        });
        final RecyclerView list = (RecyclerView) home.findViewById(R.id.recyclerView);
        assertEquals(0, list.getAdapter().getItemCount());
        fab.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.findViewHolderForAdapterPosition(0) != null;
            }
        });
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Kumar", ((TextView) row.findViewById(R.id.sprovider)).getText().toString());
        assertEquals("Chennai North", ((TextView) row.findViewById(R.id.mobileNumber)).getText().toString());
        assertEquals("0912345678", ((TextView) row.findViewById(R.id.authCode)).getText().toString());
        pager.setCurrentItem(0, false);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return fab.getVisibility() != View.VISIBLE;
            }
        });
    }

    /** Jobs 11 and 12: the retailer is created; Okay opens the users screen, which lists it. */
    @Test
    public void createdRetailerListedAfterOkay() throws Exception {
        open(R.id.nav_create_user);
        fill(USER, "Ravi Kumar", "Ravi Agencies", "ravi@example.com", "9876543210", "12 Main Road", "Chennai",
                "Tamil Nadu", "600001");
        click(R.id.registerBtn);
        snack("Retailer created. User name: ret1001, password: 9876543210");
        assertEquals(View.GONE, home.findViewById(R.id.registerBtn).getVisibility());
        assertTrue(!home.findViewById(R.id.name).isEnabled());
        click(android.support.design.R.id.snackbar_action);
        assertTrue(home.isFinishing());
        Intent next = shadowOf(home).getNextStartedActivity();
        final UsersActivity users = Robolectric.buildActivity(UsersActivity.class, next).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                RecyclerView.ViewHolder h = ((RecyclerView) users.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0);
                return h != null && ((TextView) h.itemView.findViewById(R.id.usernameText)).getText().toString().equals("ret1001");
            }
        });
    }

    /** Money-transfer field checks in order; the shortest accepted values reach the charges (minimum 10). */
    @Test
    public void moneyTransferFieldChecks() throws Exception {
        open(R.id.nav_money_transfer);
        Dialog before = ShadowDialog.getLatestDialog();
        String[][] steps = {{"Su", "", "", ""}, {"Sur", "1234", "", ""}, {"Sur", "12345", "SB", ""}, {"Sur", "12345", "SBI", "5"}};
        int[] layouts = {R.id.errname, R.id.erraccno, R.id.errifsc, R.id.erramount};
        String[] errors = {"Enter Valid Name", "Enter Valid Account Number", "Enter Valid Account Number", "Enter Valid Account Number"};
        for (int i = 0; i < steps.length; i++) {
            fill(MT, steps[i][0], steps[i][1], steps[i][2], steps[i][3], "");
            click(R.id.mnybutton);
            for (int j = 0; j < layouts.length; j++) {
                assertEquals(i == j ? errors[i] : null, error(home, layouts[j]));
            }
        }
        assertSame(before, ShadowDialog.getLatestDialog());
        fill(MT, "Sur", "12345", "SBI", "10", "");
        click(R.id.mnybutton);
        assertEquals("Total amount to be deducted including charges is (20.00) from your DMR Wallet", message(confirm()));
    }

    /** TNEB field checks in order; a 4-digit number and an amount of 9 are accepted. */
    @Test
    public void tnebFieldChecks() throws Exception {
        openTneb();
        Dialog before = ShadowDialog.getLatestDialog();
        String[][] steps = {{"Ku", "", ""}, {"Kumar", "123", ""}, {"Kumar", "1234", ""}, {"Kumar", "1234", "8"}};
        int[] layouts = {R.id.errname, R.id.errno, R.id.erramount};
        String[] errors = {"Enter Valid Name", "Enter more than 4 values", "Enter Amount More than 10", "Enter Amount More than 10"};
        int[] failing = {0, 1, 2, 2};
        for (int i = 0; i < steps.length; i++) {
            fill(EB, steps[i]);
            click(R.id.eb_proceed);
            for (int j = 0; j < layouts.length; j++) {
                assertEquals(failing[i] == j ? errors[i] : null, error(home, layouts[j]));
            }
        }
        assertSame(before, ShadowDialog.getLatestDialog());
        fill(EB, "Kumar", "1234", "9");
        click(R.id.eb_proceed);
        snack("TNEB bill 1234 of Rs.9.00 paid. DMR balance: Rs.4991.00");
    }

    /** A transfer or bill beyond the DMR wallet gets the server's message and leaves the balance. */
    @Test
    public void shortDmrWalletRefused() throws Exception {
        openTneb();
        fill(EB, "Kumar", "0912345678", "6000");
        click(R.id.eb_proceed);
        snack("Insufficient balance");
        assertEquals("Kumar", text(R.id.eb_name));
        ((NavigationView) home.findViewById(R.id.navigation)).getMenu().performIdentifierAction(R.id.nav_money_transfer, 0);
        shadowOf(Looper.getMainLooper()).idle();
        fill(MT, "Suresh", "123456789", "SBIN0001234", "4990", "");
        click(R.id.mnybutton);
        AlertDialog dialog = confirm();
        assertEquals("Total amount to be deducted including charges is (5039.90) from your DMR Wallet", message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        snack("Insufficient balance");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("DMR Balance : \u20b95000.00", dmrHeader());
    }

    /** A retailer with a registered mobile is refused; the form stays editable. */
    @Test
    public void duplicateMobileRefused() throws Exception {
        open(R.id.nav_create_user);
        fill(USER, "Ravi Kumar", "Ravi Agencies", "ravi@example.com", "9840000001", "12 Main Road", "Chennai",
                "Tamil Nadu", "600001");
        click(R.id.registerBtn);
        snack("Mobile number 9840000001 is already registered");
        assertEquals(View.VISIBLE, home.findViewById(R.id.registerBtn).getVisibility());
        assertTrue(home.findViewById(R.id.name).isEnabled());
    }

    /** An empty name blocks the form, as does a numeric name, agency, city or state. */
    @Test
    public void createFormNameChecks() throws Exception {
        open(R.id.nav_create_user);
        Dialog before = ShadowDialog.getLatestDialog();
        String[] valid = {" ", "Ravi Agencies", "ravi@example.com", "9876543210", "12 Main Road", "Chennai", "Tamil Nadu", "600001"};
        fill(USER, valid);
        click(R.id.registerBtn);
        assertEquals("Enter Retailer Name", error(home, R.id.nameTextLayout));
        assertSame(before, ShadowDialog.getLatestDialog());
        valid[0] = "Ravi Kumar";
        int[] fields = {0, 1, 5, 6};
        int[] layouts = {R.id.nameTextLayout, R.id.agencyTextLayout, R.id.CityTextLayout, R.id.StateTextLayout};
        String[] errors = {"Name Should not be a Number", "Agency Name Should not be Number", "City Name Should not be Number",
                "State Name Should not be Number"};
        for (int i = 0; i < fields.length; i++) {
            fill(USER, valid);
            fill(new int[]{USER[fields[i]]}, "12.5");
            click(R.id.registerBtn);
            assertEquals(errors[i], error(home, layouts[i]));
            assertSame(before, ShadowDialog.getLatestDialog());
        }
    }

    /** Leaving the form before the server answers does not crash; the progress dialog closes. */
    @Test
    public void createUserLeftBeforeReply() throws Exception {
        open(R.id.nav_create_user);
        fill(USER, "Ravi Kumar", "Ravi Agencies", "ravi@example.com", "9876543210", "12 Main Road", "Chennai",
                "Tamil Nadu", "600001");
        ((NavigationView) home.findViewById(R.id.navigation)).getMenu().performIdentifierAction(R.id.nav_money_transfer, 0);
        click(R.id.registerBtn);
        final Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !progress.isShowing();
            }
        });
    }

    /** A transfer the server never answers is reported, as the fields are already cleared. */
    @Test
    public void moneyTransferNetworkFailureReported() throws Exception {
        open(R.id.nav_money_transfer);
        fill(MT, "Suresh", "123456789", "SBIN0001234", "500", "rent");
        click(R.id.mnybutton);
        AlertDialog dialog = confirm();
        server.stop();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        snack(home.getString(R.string.server_no_reply));
        assertEquals("", text(R.id.mnytrnsname));
    }

    /** With no EB zones stored yet, proceed tells the user and sends nothing. */
    @Test
    public void tnebWithoutZonesRefused() throws Exception {
        openTneb();
        new EbZoneSQL(home).getWritableDatabase().delete("ebzone", null, null);
        ((NavigationView) home.findViewById(R.id.navigation)).getMenu().performIdentifierAction(R.id.nav_tneb, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog before = ShadowDialog.getLatestDialog();
        fill(EB, "Kumar", "0912345678", "450");
        click(R.id.eb_proceed);
        assertEquals("EB zones not loaded yet, open TNEB Bill again", ShadowToast.getTextOfLatestToast());
        assertSame(before, ShadowDialog.getLatestDialog());
    }
}
