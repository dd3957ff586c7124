package com.prinenex;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.navigation.NavigationView;

/**
 * The signed-in client's dashboard: hosts the navigation graph, starting on the home screen, with a
 * drawer that lists the dashboard's screens.
 */
public class TtmDashboard extends AppCompatActivity {
    AppBarConfiguration appBarConfiguration;
    NavController navController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ttm_dashboard);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navController = ((NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)).getNavController();
        // Every drawer menu item is a top-level destination, so those screens show the drawer icon
        // instead of Up.
        appBarConfiguration = new AppBarConfiguration.Builder(navigationView.getMenu()).setOpenableLayout(drawer).build();
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
        NavigationUI.setupWithNavController(navigationView, navController);
    }

    /** Up on a screen below the drawer's goes where that screen's Back callback goes. */
    @Override
    public boolean onSupportNavigateUp() {
        // Dispatching Back runs the screen's own OnBackPressedCallback, so Up lands where Back
        // does. From Proposed Opposition, for example, that is Action Required, not the graph's
        // parent.
        if (!appBarConfiguration.getTopLevelDestinations().contains(navController.getCurrentDestination().getId())) {
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        // On a top-level screen this opens the drawer.
        return NavigationUI.navigateUp(navController, appBarConfiguration) || super.onSupportNavigateUp();
    }
}
