/*
 * Base class for the Robolectric screen tests. Before each test it starts a StubServer, and after
 * each test it stops it. Subclasses call signIn to reach a HomeActivity, then use waitFor to poll
 * for results. waitFor keeps draining the main looper, so responses posted from background network
 * threads get delivered to the app.
 */
package com.b2b.mahaveer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.b2b.mahaveer.Activities.HomeActivity;
import com.b2b.mahaveer.Activities.LoginActivity;
import com.b2b.mahaveer.Constants.URLS;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubs.StubServer;

/**
 * Shared test base: a fresh stand-in server per test, a bounded wait for Volley answers, and sign-in
 * with the README account.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // The port comes from URLS.BASE, so the app's requests reach this server without changing
        // the app's URLs.
        server = new StubServer(Uri.parse(URLS.BASE).getPort());
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs main-looper work until the condition holds; fails after about 10 s. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is 10000 ms from now. It is only checked after the condition fails, so a
        // condition that holds on the first pass returns at once.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs the queued main-thread work before each check, such as Volley delivering a
            // response.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met within 10 s");
            }
            // A short pause between polls lets the background network threads make progress.
            Thread.sleep(20);
        }
    }

    /** Signs in as retailer1 / mahaveer123 and returns the started HomeActivity. */
    protected HomeActivity signIn() throws Exception {
        // setup() takes the login activity through create, start and resume, so its views exist
        // before they are filled.
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.userName)).setText("retailer1");
        ((EditText) login.findViewById(R.id.password)).setText("mahaveer123");
        login.findViewById(R.id.signIn).performClick();
        // A one-element array lets the anonymous Callable hand the started Intent back out of the
        // poll.
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                next[0] = shadowOf(login).getNextStartedActivity();
                return next[0] != null;
            }
        });
        // Robolectric only records the Intent that login started and does not launch it, so
        // HomeActivity is built from that Intent here. The idle then runs its startup work.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }
}
