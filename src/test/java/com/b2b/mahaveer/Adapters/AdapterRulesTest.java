/*
 * Robolectric tests of list-adapter display rules. Models are built from JSON through their
 * JSONObject constructors, and each adapter gets one view holder. Rows are bound one after another
 * into that same holder, so a value left over from an earlier row fails the next assertion. The
 * last test checks animateTo's change events and that the adapter edits the very list it was
 * given.
 */
package com.b2b.mahaveer.Adapters;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.b2b.mahaveer.Model.ComplaintModel;
import com.b2b.mahaveer.Model.LatestRechargeModel;
import com.b2b.mahaveer.Model.LedgerReportModel;
import com.b2b.mahaveer.Model.PlanModel;
import com.b2b.mahaveer.Model.UsersListModel;
import com.b2b.mahaveer.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Display rules of the list adapters, bound one after another into the same (recycled) row. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings({"rawtypes", "unchecked"})
public class AdapterRulesTest {

    /** Models of class model, one per row; row i gets values[i][j] under keys[j]. */
    static List rows(Class<?> model, String[] keys, String[]... values) throws Exception {
        // Raw types let one helper serve every model class. getConstructor finds only a public
        // (JSONObject) constructor, and each values row needs at least keys.length entries.
        List list = new ArrayList();
        for (String[] v : values) {
            JSONObject o = new JSONObject();
            for (int j = 0; j < keys.length; j++) {
                o.put(keys[j], v[j]);
            }
            list.add(model.getConstructor(JSONObject.class).newInstance(o));
        }
        return list;
    }

    static RecyclerView.ViewHolder holder(RecyclerView.Adapter a) {
        // Uses view type 0 with a plain FrameLayout, built from the application context, as
        // parent.
        return a.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
    }

    static String text(RecyclerView.ViewHolder h, int id) {
        return ((TextView) h.itemView.findViewById(id)).getText().toString();
    }

    static int colour(RecyclerView.ViewHolder h, int id) {
        // Casts the background to ColorDrawable, so a view whose background is another drawable
        // type fails with ClassCastException.
        return ((ColorDrawable) h.itemView.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void statusBadgeColoursIgnoreCaseAndOtherStatusClearsBackground() throws Exception {
        List rows = rows(LatestRechargeModel.class, new String[]{"status"},
                new String[]{"success"}, new String[]{"FAILED"}, new String[]{"Pending"}, new String[]{"processing"}, new String[]{"refund"});
        // Expected badge per row: success, FAILED, Pending and processing each get a colour
        // whatever their case, and refund gets 0.
        int[] colours = {0xFF66CD00, 0xFFFF3232, 0xFF8A96FF, 0xFFC09626, 0};
        // All four adapters share the same rows list and receive null as their first argument.
        RecyclerView.Adapter[] adapters = {new LatestRechargeAdapter(null, rows), new TransactionStatusAdapter(null, rows),
                new MoneyTransactionStatusAdapter(null, rows), new TnebAdapter(null, rows)};
        for (RecyclerView.Adapter a : adapters) {
            RecyclerView.ViewHolder h = holder(a);
            for (int i = 0; i < colours.length; i++) {
                // Binding row i after row i-1 into one holder checks that each status overwrites
                // the previous colour.
                a.bindViewHolder(h, i);
                assertEquals(a + " " + i, colours[i], colour(h, R.id.result));
            }
        }
    }

    @Test
    public void nullCommissionBlanksTransferAndTnebFields() throws Exception {
        // Row 0 carries real values; row 1 carries the literal string null for commission, batch
        // id and remarks.
        List rows = rows(LatestRechargeModel.class, new String[]{"status", "ret_cmsn", "batch_id", "remarks", "aft_bal", "total_debit"},
                new String[]{"success", "12.50", "MT7", "ok", "4490.00", "510.00"},
                new String[]{"success", "null", "null", "null", "4490.00", "510.00"});
        RecyclerView.Adapter money = new MoneyTransactionStatusAdapter(null, rows);
        RecyclerView.ViewHolder h = holder(money);
        money.bindViewHolder(h, 0);
        // Money-transfer rows show the commission with a space and minus sign after the currency
        // prefix; the other amounts are prefixed directly.
        assertEquals(Arrays.asList("\u20b9 -12.50", "\u20b94490.00", "\u20b9510.00"),
                Arrays.asList(text(h, R.id.retcmsn), text(h, R.id.ret_afterbalance), text(h, R.id.typeOfOp)));
        money.bindViewHolder(h, 1);
        // For the null row, the commission shows the prefix with -0, and the after-balance and
        // total-debit views are blank even though aft_bal and total_debit hold numbers.
        assertEquals(Arrays.asList("\u20b9 -0", "", ""),
                Arrays.asList(text(h, R.id.retcmsn), text(h, R.id.ret_afterbalance), text(h, R.id.typeOfOp)));

        RecyclerView.Adapter tneb = new TnebAdapter(null, rows);
        h = holder(tneb);
        tneb.bindViewHolder(h, 0);
        // TNEB shows the same commission without the minus sign, plus batch id and remarks as
        // given.
        assertEquals(Arrays.asList("\u20b912.50", "MT7", "ok"),
                Arrays.asList(text(h, R.id.retcmsn), text(h, R.id.batchid), text(h, R.id.api_remark)));
        tneb.bindViewHolder(h, 1);
        assertEquals(Arrays.asList("\u20b9 -0", "", ""),
                Arrays.asList(text(h, R.id.retcmsn), text(h, R.id.batchid), text(h, R.id.api_remark)));
    }

    @Test
    public void ledgerBadgeDebitWinsAndZeroRowClearsBadge() throws Exception {
        List rows = rows(LedgerReportModel.class, new String[]{"debit", "credit"},
                new String[]{"0.00", "150.50"}, new String[]{"20.00", "5.00"}, new String[]{"0.00", "0.00"});
        RecyclerView.Adapter a = new LedgerAdapter(null, rows);
        RecyclerView.ViewHolder h = holder(a);
        // A credit-only row shows the credit, a row with both amounts shows the debit, and an
        // all-zero row shows nothing.
        String[] shown = {"150.50", "20.00", ""};
        // Colour 0 for the zero row means the badge colour must be reset, not kept from the debit
        // row bound before it.
        int[] colours = {0xFF8BC34A, 0xFFF44336, 0};
        for (int i = 0; i < 3; i++) {
            a.bindViewHolder(h, i);
            assertEquals(shown[i], text(h, R.id.debCredit));
            assertEquals(colours[i], colour(h, R.id.debCredit));
        }
    }

    @Test
    public void userBalanceMissingOrNonNumericShowsZero() throws Exception {
        List rows = rows(UsersListModel.class, new String[]{"balance"}, new String[]{"250.0"}, new String[]{""}, new String[]{"abc"});
        RecyclerView.Adapter a = new UserBalanceAdapter(null, rows);
        RecyclerView.ViewHolder h = holder(a);
        // 250.0 is shown without decimals; an empty or non-numeric balance shows 0 rather than
        // failing.
        String[] shown = {"250", "0", "0"};
        for (int i = 0; i < shown.length; i++) {
            a.bindViewHolder(h, i);
            assertEquals(shown[i], text(h, R.id.balance));
        }
    }

    @Test
    public void planTalktimeHiddenOnlyForExactZeroPointZero() throws Exception {
        List rows = rows(PlanModel.class, new String[]{"talktime"},
                new String[]{"39.37"}, new String[]{"0.0"}, new String[]{"0.00"});
        RecyclerView.Adapter a = new PlanAdapter(null, rows);
        RecyclerView.ViewHolder h = holder(a);
        // Only the exact text 0.0 hides talk time. 0.00 is numerically equal but is still shown,
        // so the rule is a string comparison.
        String[] shown = {"Talktime : 39.37", "", "Talktime : 0.00"};
        for (int i = 0; i < shown.length; i++) {
            a.bindViewHolder(h, i);
            assertEquals(shown[i], text(h, R.id.talktimeText));
        }
    }

    @Test
    public void animateToRemovesAddsAndMovesRows() throws Exception {
        // Every row sets both keys, so each model class reads its own identifying field (id or
        // username), and a, b, c and d differ under value equality.
        String[] keys = {"id", "username"};
        Class[] models = {LatestRechargeModel.class, UsersListModel.class, ComplaintModel.class};
        for (Class model : models) {
            List all = rows(model, keys, new String[]{"a", "a"}, new String[]{"b", "b"}, new String[]{"c", "c"}, new String[]{"d", "d"});
            Object a = all.get(0), b = all.get(1), c = all.get(2), d = all.get(3);
            List<RecyclerView.Adapter> adapters = new ArrayList<>();
            List<List> shown = new ArrayList<>();
            // Each adapter gets its own copy of a, b, c, so one adapter's edits cannot affect
            // another.
            for (int i = 0; i < 4; i++) {
                shown.add(new ArrayList(Arrays.asList(a, b, c)));
            }
            if (model == LatestRechargeModel.class) {
                adapters.addAll(Arrays.asList(new LatestRechargeAdapter(null, shown.get(0)), new TransactionStatusAdapter(null, shown.get(1)),
                        new MoneyTransactionStatusAdapter(null, shown.get(2)), new TnebAdapter(null, shown.get(3))));
            } else if (model == UsersListModel.class) {
                adapters.addAll(Arrays.asList(new UsersListAdapter(null, shown.get(0)), new UserBalanceAdapter(null, shown.get(1))));
            } else {
                adapters.add(new ViewComplaintAdapter(null, shown.get(0)));
            }
            for (int i = 0; i < adapters.size(); i++) {
                final StringBuilder events = new StringBuilder();
                RecyclerView.Adapter adapter = adapters.get(i);
                adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    public void onChanged() { events.append("changed "); }
                    public void onItemRangeRemoved(int start, int count) { events.append("-" + start + " "); }
                    public void onItemRangeInserted(int start, int count) { events.append("+" + start + " "); }
                    public void onItemRangeMoved(int from, int to, int count) { events.append(from + ">" + to + " "); }
                });
                // Called by reflection so one loop covers every adapter class; the target order is
                // c, d, a.
                adapter.getClass().getMethod("animateTo", List.class).invoke(adapter, new ArrayList(Arrays.asList(c, d, a)));
                // The adapter must reorder the list it was constructed with, not a copy.
                assertEquals(Arrays.asList(c, d, a), shown.get(i));
                // Expected events from a, b, c: removing b at 1 gives a, c; inserting d at 1 gives
                // a, d, c; moving 0 to 2 gives d, c, a; moving 0 to 1 gives c, d, a. No onChanged
                // is allowed.
                assertEquals(adapter + "", "-1 +1 0>2 0>1 ", events.toString());
            }
        }
    }
}
