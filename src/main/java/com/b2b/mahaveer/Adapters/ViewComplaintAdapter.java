/*
 * Shows complaints as cards in a RecyclerView: id, complaint date, title, description, type,
 * status, reply date and reply comments, each set straight from the model. The adapter keeps no
 * copy of the data; it reads and edits the list it was given. animateTo brings that list in line
 * with a new one through single-item removes, inserts and moves, each followed by the matching
 * notify call.
 */
package com.b2b.mahaveer.Adapters;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.b2b.mahaveer.Fragments.ViewComplaintFragment;
import com.b2b.mahaveer.Model.ComplaintModel;
import com.b2b.mahaveer.R;

import java.util.List;

public class ViewComplaintAdapter extends RecyclerView.Adapter<ViewComplaintAdapter.MyViewHolder> {

    private List<ComplaintModel> complaintModelLists;
    private Fragment mContext;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView idText,compDateText,titleText,descText,typeText,statusText,replyDateText,replyCommentText;

        public MyViewHolder(View view) {
            super(view);
            idText = (TextView) view.findViewById(R.id.id);
            compDateText = (TextView) view.findViewById(R.id.compDate);
            titleText = (TextView) view.findViewById(R.id.titleText);
            descText = (TextView) view.findViewById(R.id.descText);
            typeText = (TextView) view.findViewById(R.id.typeText);
            statusText = (TextView) view.findViewById(R.id.compStatus);
            replyDateText = (TextView) view.findViewById(R.id.replyDate);
            replyCommentText = (TextView) view.findViewById(R.id.compreply);
        }

        /**
         * Runs for every binding, including reused cards, so every field is overwritten and no
         * text from an earlier complaint remains.
         */
        public void bind(ComplaintModel complaintModel) {
            idText.setText(complaintModel.getID());
            compDateText.setText(complaintModel.getCompDate());
            titleText.setText(complaintModel.getTitle());
            descText.setText(complaintModel.getDesc());
            typeText.setText(complaintModel.getType());
            statusText.setText(complaintModel.getStatus());
            replyDateText.setText(complaintModel.getReplyDate());
            replyCommentText.setText(complaintModel.getreplyComments());
        }

    }


    public ViewComplaintAdapter(ViewComplaintFragment mContext, List<ComplaintModel> complaintModelLists) {
        this.mContext = mContext;
        this.complaintModelLists = complaintModelLists;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_complaint, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // position comes from RecyclerView and lies within 0 to getItemCount() - 1, which tracks
        // this same list.
        holder.bind(complaintModelLists.get(position));
    }



    @Override
    public int getItemCount() {
        return complaintModelLists.size();
    }


    /**
     * Mediates the whole animating/updating operation to make sure the system performs all updates on the same dataset, e.g.
     * consider an item that should be removed and some others moved at the UI thread between calculations ...
     *
     * @param newData The new items.
     */
    public void animateTo(List<ComplaintModel> newData) {
        // E.g. old [1,2,3] and new [3,1]: removal gives [1,3], nothing is added, then the move
        // pass takes 1 from index 0 to 1, giving [3,1].
        applyAndAnimateRemovals(newData);
        applyAndAnimateAdditions(newData);
        applyAndAnimateMovedItems(newData);
    }

    private void applyAndAnimateRemovals(List<ComplaintModel> newData) {
        // Backwards, so each removal leaves the lower, unchecked indexes where they are.
        for (int i = complaintModelLists.size() - 1; i >= 0; i--) {
            final ComplaintModel data = complaintModelLists.get(i);

            if (!newData.contains(data)) {
                removeItem(i);
            }
        }
    }

    private void applyAndAnimateAdditions(List<ComplaintModel> newData) {
        for (int i = 0, count = newData.size(); i < count; i++) {
            final ComplaintModel data = newData.get(i);
            // Matching uses ComplaintModel.equals, so that decides whether a complaint in newData
            // is treated as already shown.
            if (!complaintModelLists.contains(data)) {
                addItem(i, data);
            }
        }
    }

    private void applyAndAnimateMovedItems(List<ComplaintModel> newData) {
        for (int toPosition = newData.size() - 1; toPosition >= 0; toPosition--) {
            final ComplaintModel data = newData.get(toPosition);
            final int fromPosition = complaintModelLists.indexOf(data);

            // fromPosition is -1 when the item is absent; that case and an item already in place
            // are both skipped.
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    /**
     * A position outside the list makes List.remove throw IndexOutOfBoundsException before
     * notifyItemRemoved is reached.
     */
    public  ComplaintModel removeItem(int position) {
        final ComplaintModel model = complaintModelLists.remove(position);
        notifyItemRemoved(position);
        return model;
    }

    public void addItem(int position, ComplaintModel model) {
        complaintModelLists.add(position, model);
        notifyItemInserted(position);
    }

    /**
     * Removing first and then adding at toPosition of the shorter list leaves the item at
     * toPosition, the same pair passed to notifyItemMoved.
     */
    public void moveItem(int fromPosition, int toPosition) {
        final ComplaintModel model = complaintModelLists.remove(fromPosition);
        complaintModelLists.add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }
}
