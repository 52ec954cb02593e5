package com.b2b.mahaveer.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.b2b.mahaveer.Fragments.PlansFragment;
import com.b2b.mahaveer.R;

/**
 * Shows the plans for the intent's opMasterID (int) and circleMasterID (String); PlansFragment
 * sets the result.
 */
public class PlanActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new PlansFragment()).commit();
        }
    }
}
