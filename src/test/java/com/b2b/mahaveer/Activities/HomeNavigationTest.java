/*
 * Robolectric test that signs in through the AppTest base and then taps every navigation drawer
 * item in turn. For each item it checks what opens: a fragment in the container, or, for one item,
 * a started activity.
 */
package com.b2b.mahaveer.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.Menu;

import com.b2b.mahaveer.AppTest;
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
import com.b2b.mahaveer.R;

import org.junit.Test;


public class HomeNavigationTest extends AppTest {

    /** Job 2: every drawer item opens its screen (users starts UsersActivity). */
    @Test
    public void eachDrawerItemOpensItsScreen() throws Exception {
        HomeActivity home = signIn();
        // Right after sign-in, the container already holds the mobile recharge screen.
        assertEquals(MobileRechargeFragment.class, home.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
        // Expected screens in drawer menu order; index i must match menu item i.
        Class<?>[] screens = {MobileRechargeFragment.class, DTHRechargeFragment.class, FragmentMoneyTransfer.class,
                EBTabFragment.class, CreateUserFragment.class, UsersActivity.class, Userbalancelist.class,
                CommissionFragment.class, ViewComplaintFragment.class, RechargeReportFragment.class,
                MoneyTransferReportFragment.class, LatestRechargeFragment.class, LedgerFragment.class,
                NotificationsFragment.class, AboutUsFragment.class};
        Menu menu = ((NavigationView) home.findViewById(R.id.navigation)).getMenu();
        // Guards the pairing: an added or removed menu item fails here rather than shifting the
        // later checks.
        assertEquals(screens.length, menu.size());
        for (int i = 0; i < menu.size(); i++) {
            menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
            // Runs pending main-looper work, so the fragment transaction or activity start has
            // happened before the asserts.
            shadowOf(Looper.getMainLooper()).idle();
            if (screens[i] == UsersActivity.class) {
                // getNextStartedActivity removes the intent it returns, so later items start from
                // an empty queue.
                assertEquals(UsersActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            } else {
                // Fragment items must not also start an activity.
                assertNull(shadowOf(home).getNextStartedActivity());
                assertEquals(screens[i], home.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
            }
        }
    }
}
