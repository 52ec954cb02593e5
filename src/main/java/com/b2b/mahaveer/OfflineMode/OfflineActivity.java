/*
 * Two-tab screen. onCreate loads the layout, gives the ViewPager a fragment adapter and links the
 * TabLayout to that pager. Tab titles therefore come from getPageTitle, and tapping a tab switches
 * pages.
 */
package com.b2b.mahaveer.OfflineMode;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.b2b.mahaveer.R;

/**
 * Offline mode: the SMS recharge and SMS services screens as two tabs. Needs no server.
 */
public class OfflineActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }

    private class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 builds the recharge tab; any other position builds the services tab.
            // getCount must stay at 2 for the two tabs to be distinct.
            return position == 0 ? new OfflineRecharge() : new OfflineServices();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Uses the same split as getItem, so titles line up with pages.
            return getString(position == 0 ? R.string.offline_recharge : R.string.offline_services);
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
