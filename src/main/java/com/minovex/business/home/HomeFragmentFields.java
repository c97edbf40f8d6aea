/*
 * Static setters that assign HomeFragment's package-private injected fields from outside the
 * class, one setter per field.
 */
package com.minovex.business.home;

import com.minovex.business.dc.DcViewModel;

// Field setters
public final class HomeFragmentFields {
  public static void setDcManager(HomeFragment instance,
      DcViewModel dcManager) {
    instance.dcManager = dcManager;
  }

  public static void setViewModel(HomeFragment instance,
      HomeViewModel homeViewModel) {
    instance.homeViewModel = homeViewModel;
  }
}
