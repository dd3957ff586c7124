/*
 * Sets up the navigation graph from the nav host fragment, binds the action bar and drawer to it,
 * and sends one drawer item to an activity of its own instead of a graph destination. Up is handed
 * to NavigationUI with the same configuration, so the drawer and action bar agree on which screens
 * are top level.
 */
package com.prinenex.non_login_dashboard;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.navigation.NavigationView;
import com.prinenex.R;

/**
 * The dashboard of users who are not clients: the trade-mark search first, the profile, and the
 * reminder screen, which is an activity of its own.
 */
public class NonLoginDashboard extends AppCompatActivity {
    AppBarConfiguration appBarConfiguration;
    NavController navController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_non_login_dashboard);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navController = ((NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)).getNavController();
        // Only these two destinations count as top level: they show the drawer icon, and Up from
        // any other screen goes back.
        appBarConfiguration = new AppBarConfiguration.Builder(R.id.nav_non_login_tm_search, R.id.nav_non_login_profile)
                .setOpenableLayout(drawer).build();
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
        NavigationUI.setupWithNavController(navigationView, navController);
        // Set after setupWithNavController; returning true consumes the click, so the item closes
        // the drawer and opens NonLoginNotification instead of the graph navigating.
        navigationView.getMenu().findItem(R.id.nav_non_login_notification).setOnMenuItemClickListener(item -> {
            drawer.closeDrawers();
            startActivity(new Intent(this, NonLoginNotification.class));
            return true;
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // At a top-level screen this opens the drawer; elsewhere it pops the graph, falling back
        // to the activity's own Up.
        return NavigationUI.navigateUp(navController, appBarConfiguration) || super.onSupportNavigateUp();
    }
}
