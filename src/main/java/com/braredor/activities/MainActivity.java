/*
 * Shows the one HomeFragment it creates in the fragment container and passes every activity result
 * on to that fragment.
 */
package com.braredor.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.braredor.fragments.HomeFragment;
import com.usavpnstreaming.R;

public class MainActivity extends FragmentActivity {
    /**
     * Created with the activity and kept for its lifetime; the tests reach the home screen through
     * this field.
     */
    public final HomeFragment homeFragment = new HomeFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        show(R.id.fragment_container, homeFragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after the base handling whatever the request code, so the fragment sees each
        // result.
        homeFragment.onActivityResult(requestCode, resultCode, data);
    }
}
