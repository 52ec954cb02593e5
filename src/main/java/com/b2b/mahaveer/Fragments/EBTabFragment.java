/*
 * Shows a two-tab pager that holds Fragment_EB and Tneb_Transaction_Fragment. A floating action
 * button owned by the host activity is hidden unless the pager sits on the transaction page. The
 * tab layout, the pager and the page count are static, so they point at the views of the most
 * recently created instance.
 */
package com.b2b.mahaveer.Fragments;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.b2b.mahaveer.R;

public class EBTabFragment extends Fragment {
    public static TabLayout tabLayout;
    public static ViewPager viewPager;
    /**
     * getCount returns this, so it must match the cases handled in getItem and getPageTitle.
     */
    public static int int_items = 2;
    FloatingActionButton floatingActionButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.home_tablayout, null);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // With two pages and a limit of one, both page fragments stay alive once created.
        viewPager.setOffscreenPageLimit(1);

        // Pages are nested inside this fragment, so they are managed by the child fragment
        // manager.
        viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));


        // the tabs are attached to the pager in a posted runnable
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });

        // Looked up in the activity's layout, not this fragment's view, so the host activity must
        // contain ebtransactionFab. Otherwise this is null and the scroll callback would throw.
        floatingActionButton = (FloatingActionButton)getActivity().findViewById(R.id.ebtransactionFab);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
               // During a swipe between the two pages, position is the left page, 0. The button
               // therefore stays hidden while dragging and shows only when settled on page 1.
               if (position != 1){
                   floatingActionButton.hide();
               }else {
                   floatingActionButton.show();
               }


            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        return view;
    }


    private class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {
                case 0:
                    return new Fragment_EB();
                case 1:
                    return new Tneb_Transaction_Fragment();
            }

            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            switch (position) {
                case 0:
                    return "TNEB Bill";
                case 1:
                    return "TNEB Trnsaction";
            }
            return null;
        }

        @Override
        public int getCount() {

            return int_items;

        }
    }


}
