/*
 * Static setter that assigns a DcViewModel to a SplashActivity's dcHelper field.
 */
package com.minovex.business.home;

import com.minovex.business.dc.DcViewModel;

// Field setters
public final class SplashActivityFields {
  public static void setDcManager(SplashActivity instance,
      DcViewModel dcHelper) {
    instance.dcHelper = dcHelper;
  }
}
