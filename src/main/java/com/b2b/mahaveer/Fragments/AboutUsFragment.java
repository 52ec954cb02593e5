/*
 * Builds the expandable About list. The heading at each index of about_headings maps to the lines
 * of the array at the same index in LINES, and both go to aboutusAdapter.
 */
package com.b2b.mahaveer.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.b2b.mahaveer.Adapters.aboutusAdapter;
import com.b2b.mahaveer.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * About us: the headings of values/strings_about.xml, each opening its own array of lines.
 */
public class AboutUsFragment extends Fragment {

    /**
     * The order must match about_headings: the first heading gets about_company, the second
     * about_services, the third about_wallets. about_headings must have no more entries than this
     * array.
     */
    static final int[] LINES = {R.array.about_company, R.array.about_services, R.array.about_wallets};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_us, container, false);
        List<String> headings = Arrays.asList(getResources().getStringArray(R.array.about_headings));
        // Keyed by heading text, so two equal headings would share one entry, with the later array
        // kept.
        Map<String, List<String>> lines = new HashMap<>();
        for (int i = 0; i < headings.size(); i++) {
            lines.put(headings.get(i), Arrays.asList(getResources().getStringArray(LINES[i])));
        }
        ExpandableListView aboutList = (ExpandableListView) view.findViewById(R.id.aboutList);
        aboutList.setAdapter(new aboutusAdapter(getActivity(), headings, lines));
        return view;
    }
}
