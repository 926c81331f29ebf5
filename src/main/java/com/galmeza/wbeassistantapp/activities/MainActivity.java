package com.galmeza.wbeassistantapp.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.galmeza.wbeassistantapp.R;
import com.galmeza.wbeassistantapp.fragments.HomeFragment;

/**
 * Hosts the fragments, starting with Home. The statics carry the checked-in user to them.
 */
public final class MainActivity extends AppCompatActivity {

    public static boolean isAdminLogin;
    public static String user;
    public static boolean isSurvey;
    public static Context context;
    private static MainActivity mainActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Set on every creation, so getMainActivity returns the latest instance, and null before
        // any has been created.
        mainActivity = this;
        context = this;
        // On recreation the fragment manager restores the shown fragment itself, so Home is added
        // only on a first start.
        if (savedInstanceState == null) {
            replaceFragment(new HomeFragment());
        }
    }

    public static MainActivity getMainActivity() {
        return mainActivity;
    }

    /**
     * Opens a screen from Home; Back returns to Home.
     */
    public void fragmentReplace(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Shows the fragment in place of every screen opened so far.
     */
    public void replaceFragment(Fragment fragment) {
        // Clears every back-stack entry first, so Back from this fragment leaves the activity
        // instead of returning to an older screen.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .commit();
    }
}
