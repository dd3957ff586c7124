package com.prinenex.ui.home;

import androidx.lifecycle.ViewModel;

/**
 * The view model HomeFragment obtains; the dashboard keeps its data in its views.
 */
public class HomeViewModel extends ViewModel {
}
