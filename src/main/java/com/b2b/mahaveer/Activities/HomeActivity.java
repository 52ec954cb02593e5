/*
 * Main screen after sign-in. onCreate links the toolbar to the navigation drawer and puts the two
 * balances that PrefManager holds into the drawer header and the toolbar. On a first start it
 * checks and shows the mobile recharge screen. Each drawer pick then closes the drawer, hides the
 * FAB and swaps the matching fragment into the container through show; the users item opens
 * UsersActivity instead. Both drawer and fab are set in onCreate, and every selection uses them.
 */
package com.b2b.mahaveer.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.b2b.mahaveer.Fragments.AboutUsFragment;
import com.b2b.mahaveer.Fragments.CommissionFragment;
import com.b2b.mahaveer.Fragments.CreateUserFragment;
import com.b2b.mahaveer.Fragments.DTHRechargeFragment;
import com.b2b.mahaveer.Fragments.EBTabFragment;
import com.b2b.mahaveer.Fragments.FragmentMoneyTransfer;
import com.b2b.mahaveer.Fragments.LatestRechargeFragment;
import com.b2b.mahaveer.Fragments.LedgerFragment;
import com.b2b.mahaveer.Fragments.MobileRechargeFragment;
import com.b2b.mahaveer.Fragments.MoneyTransferReportFragment;
import com.b2b.mahaveer.Fragments.NotificationsFragment;
import com.b2b.mahaveer.Fragments.RechargeReportFragment;
import com.b2b.mahaveer.Fragments.Userbalancelist;
import com.b2b.mahaveer.Fragments.ViewComplaintFragment;
import com.b2b.mahaveer.PrefManager;
import com.b2b.mahaveer.R;

/**
 * Home screen: toolbar with the recharge balance, a drawer whose header shows both balances, and
 * the container the drawer items fill. Holds the views the fragments look up in their activity.
 */
public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Closed on every selection, so it must be assigned before the first item can be picked.
     */
    DrawerLayout drawer;
    /**
     * Shared with the fragments: Tneb_Transaction_Fragment finds this same button by id in the
     * activity and sets its click listener.
     */
    FloatingActionButton fab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle turns the toolbar's navigation icon into the drawer button. Calling syncState
        // after addDrawerListener makes the icon match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        fab = (FloatingActionButton) findViewById(R.id.ebtransactionFab);

        // The balances are read once here, from the values LoginActivity stored at sign-in.
        PrefManager prefManager = new PrefManager(this);
        NavigationView navigationView = (NavigationView) findViewById(R.id.navigation);
        navigationView.setNavigationItemSelectedListener(this);
        // The balance views live in the first header view, index 0, not in the activity layout.
        View header = navigationView.getHeaderView(0);
        ((TextView) header.findViewById(R.id.rechargebalance)).setText("Recharge Balance : \u20b9" + prefManager.getBalance());
        ((TextView) header.findViewById(R.id.moneytransferbalance)).setText("DMR Balance : \u20b9" + prefManager.getMoneyBalance());
        ((TextView) findViewById(R.id.rechargeBalanceTextView)).setText("\u20b9" + prefManager.getBalance());

        // After a recreation, such as a rotation, the fragment manager restores the last screen
        // itself. Showing a new recharge fragment here would replace whatever screen the user had
        // open.
        if (savedInstanceState == null) {
            navigationView.setCheckedItem(R.id.nav_mobile_recharge);
            show(new MobileRechargeFragment());
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Every selection closes the drawer and hides the FAB, including the users item that
        // leaves this activity.
        drawer.closeDrawer(GravityCompat.START);
        fab.hide();
        switch (item.getItemId()) {
            case R.id.nav_mobile_recharge:
                show(new MobileRechargeFragment());
                break;
            case R.id.nav_dth:
                show(new DTHRechargeFragment());
                break;
            case R.id.nav_money_transfer:
                show(new FragmentMoneyTransfer());
                break;
            case R.id.nav_tneb:
                show(new EBTabFragment());
                break;
            case R.id.nav_create_user:
                show(new CreateUserFragment());
                break;
            case R.id.nav_users:
                // Returning false keeps the users item from being marked as selected, so the item
                // that was checked before stays highlighted.
                startActivity(new Intent(this, UsersActivity.class));
                return false;
            case R.id.nav_user_balances:
                show(new Userbalancelist());
                break;
            case R.id.nav_commission:
                show(new CommissionFragment());
                break;
            case R.id.nav_complaints:
                show(new ViewComplaintFragment());
                break;
            case R.id.nav_recharge_report:
                show(new RechargeReportFragment());
                break;
            case R.id.nav_mt_report:
                show(new MoneyTransferReportFragment());
                break;
            case R.id.nav_latest_recharges:
                show(new LatestRechargeFragment());
                break;
            case R.id.nav_ledger:
                show(new LedgerFragment());
                break;
            case R.id.nav_notifications:
                show(new NotificationsFragment());
                break;
            case R.id.nav_about:
                show(new AboutUsFragment());
                break;
        }
        // Returning true marks the tapped item as checked. An id with no case still closes the
        // drawer and hides the FAB, but keeps the current fragment.
        return true;
    }

    /**
     * Replaces whatever is in R.id.container without adding to the back stack, so Back does not
     * return to the previous screen. The commit is applied asynchronously, not before this method
     * returns.
     */
    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
