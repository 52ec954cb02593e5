/*
 * Shows ledger report rows in card_ledger_report cards. The holder caches six text views.
 * onBindViewHolder copies the text fields from the model at that position, then turns the debit
 * and credit strings into one coloured debit/credit badge. The list is read by reference, so any
 * change to it needs a notify call from the caller.
 */
package com.b2b.mahaveer.Adapters;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.b2b.mahaveer.Constants.Colors;
import com.b2b.mahaveer.Model.LedgerReportModel;
import com.b2b.mahaveer.R;

import java.util.List;

public class LedgerAdapter extends RecyclerView.Adapter<LedgerAdapter.MyViewHolder> {

    private Fragment mContext;
    private List<LedgerReportModel> ledgerLists;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView transferIDText, dateText, typeText, balanceText, commentText, dbcrText;
        Colors colors;

        public MyViewHolder(View view) {
            super(view);

            transferIDText = (TextView) view.findViewById(R.id.transferID);
            dateText = (TextView) view.findViewById(R.id.ledgerDate);
            typeText = (TextView) view.findViewById(R.id.type);
            balanceText = (TextView) view.findViewById(R.id.balance);
            commentText = (TextView) view.findViewById(R.id.comment);
            dbcrText = (TextView) view.findViewById(R.id.debCredit);
            colors = new Colors();
        }
    }


    /**
     * Stores the fragment and the list reference as given.
     */
    public LedgerAdapter(Fragment mContext, List<LedgerReportModel> ledgerLists) {
        this.mContext = mContext;
        this.ledgerLists = ledgerLists;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_ledger_report, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        LedgerReportModel model = ledgerLists.get(position);
        holder.transferIDText.setText(model.getTransID());
        holder.dateText.setText(model.getDate());
        holder.typeText.setText(model.getType());
        holder.balanceText.setText(model.getBalance());
        holder.commentText.setText(model.getComment());

        // Both strings must parse as floats. Float.parseFloat throws NumberFormatException on
        // non-numeric text and NullPointerException on null, either of which aborts the bind. A
        // negative value counts as not positive.
        float debit = Float.parseFloat(model.getDebit());
        float credit = Float.parseFloat(model.getCredit());

        // Debit wins when both are positive. For example, debit "0.00" and credit "150.50" gives a
        // green badge reading "150.50". When neither is positive, the badge is cleared.
        if (debit > 0) {
            // The badge shows the model's own debit text, not the parsed float, so its formatting,
            // such as trailing zeros, is kept.
            holder.dbcrText.setBackgroundColor(Color.parseColor("#F44336"));
            holder.dbcrText.setText(model.getDebit());
        } else if (credit > 0) {
            holder.dbcrText.setBackgroundColor(Color.parseColor("#8BC34A"));
            holder.dbcrText.setText(model.getCredit());
        } else {
            // Both branches above set the background and the text. This reset is needed because
            // holders are recycled and would otherwise keep the previous row's badge.
            holder.dbcrText.setBackgroundColor(Color.TRANSPARENT);
            holder.dbcrText.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return ledgerLists.size();
    }
}
