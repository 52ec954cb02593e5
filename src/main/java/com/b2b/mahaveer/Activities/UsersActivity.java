/*
 * Hosts UsersListFragment in the shared one-container layout; HomeActivity's users item opens it.
 */
package com.b2b.mahaveer.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.b2b.mahaveer.Fragments.UsersListFragment;
import com.b2b.mahaveer.R;

/**
 * Lists the signed-in user's retailers (UsersListFragment).
 */
public class UsersActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        // Only on a first start. After a recreation the fragment manager restores the fragment
        // itself, and adding another would stack a second list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new UsersListFragment()).commit();
        }
    }
}
