/*
 * Inflates the DTH recharge layout and returns it without binding any views or attaching
 * listeners.
 */
package com.b2b.mahaveer.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.b2b.mahaveer.R;

public class DTHRechargeFragment extends Fragment {
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dth, container, false);

        return view;
    }
}
