/*
 * Feeds a two-level expandable list: each heading string is a group, and its child rows are the
 * lines the map holds under that same heading. A row view is inflated only when no recycled one is
 * given, and only its single text view is refilled.
 */
package com.b2b.mahaveer.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.b2b.mahaveer.R;

import java.util.List;
import java.util.Map;

public class aboutusAdapter extends BaseExpandableListAdapter {

    private Activity context;
    /**
     * Needs an entry for every heading; a missing key makes get return null, so getChildrenCount
     * or getChild throws.
     */
    private Map<String, List<String>> childLines;
    private List<String> headings;

    public aboutusAdapter(Activity context, List<String> parent, Map<String, List<String>> child) {
        this.context = context;
        this.childLines = child;
        this.headings = parent;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childLines.get(headings.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View view,
                             ViewGroup parent) {
        final String line = (String) getChild(groupPosition, childPosition);
        LayoutInflater inflater = context.getLayoutInflater();

        // Reuses a recycled row when one is given; only a null view triggers inflation.
        if (view == null) {
            // Inflated with no parent, so layout params from the row's root element are not
            // applied.
            view = inflater.inflate(R.layout.aboutus_child_list_item, null);
        }
        TextView item = (TextView) view.findViewById(R.id.textView1);
        item.setText(line);
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childLines.get(headings.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return headings.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return headings.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view,
                             ViewGroup parent) {
        String heading = (String) getGroup(groupPosition);
        if (view == null) {
            // Same inflater as the child rows, fetched here through the system service.
            LayoutInflater inf = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inf.inflate(R.layout.aboutus_parent_list_item, null);
        }
        // Parent and child layouts both use the id textView1 for their text.
        TextView item = (TextView) view.findViewById(R.id.textView1);
        item.setText(heading);
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
