/*
 * Robolectric sign-in tests. The first signs in through AppTest and checks the balances in the
 * drawer header and on the home screen, plus the stored provider lists. The second enters a wrong
 * password and checks that the login screen stays up with an error.
 */
package com.b2b.mahaveer.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.b2b.mahaveer.AppTest;
import com.b2b.mahaveer.Model.ServiceProviderModel;
import com.b2b.mahaveer.R;
import com.b2b.mahaveer.helper.ServiceProvidersSQL;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.Callable;

public class SignInTest extends AppTest {

    /** Job 1: sign in, both balances on the home screen, provider lists stored with the placeholder first. */
    @Test
    public void signInShowsBothBalances() throws Exception {
        HomeActivity home = signIn();
        View header = ((NavigationView) home.findViewById(R.id.navigation)).getHeaderView(0);
        assertEquals("Recharge Balance : \u20b91000.00", ((TextView) header.findViewById(R.id.rechargebalance)).getText().toString());
        assertEquals("DMR Balance : \u20b95000.00", ((TextView) header.findViewById(R.id.moneytransferbalance)).getText().toString());
        assertEquals("\u20b91000.00", ((TextView) home.findViewById(R.id.rechargeBalanceTextView)).getText().toString());
        // Uses a new helper per query because each getter closes the database it used.
        List<ServiceProviderModel> prepaid = new ServiceProvidersSQL(home).getAllPrepaid();
        // Expects 22 prepaid rows, read in insertion order, with the placeholder of id 0 first and
        // Airtel second.
        assertEquals(22, prepaid.size());
        assertEquals("0", prepaid.get(0).getID());
        assertEquals("Airtel", prepaid.get(1).getName());
        assertEquals("0", new ServiceProvidersSQL(home).getAllDTH().get(0).getID());
    }

    @Test
    public void wrongPasswordStaysOnSignIn() throws Exception {
        // setup drives the activity through create, start and resume.
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.userName)).setText("retailer1");
        ((EditText) login.findViewById(R.id.password)).setText("wrong");
        // The test then waits until the message view has text before checking its content.
        login.findViewById(R.id.signIn).performClick();
        final TextView message = (TextView) login.findViewById(R.id.loginMessage);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return message.getText().length() > 0;
            }
        });
        assertEquals("Invalid user name or password", message.getText().toString());
        // No activity was started and the login screen is not finishing, so the user stays on
        // sign-in.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }
}
