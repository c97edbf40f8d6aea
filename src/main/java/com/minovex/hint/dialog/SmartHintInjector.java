/*
 * Assigns a settings repository to a SmartHintDialog's package-private preferences field.
 */
package com.minovex.hint.dialog;

import com.minovex.repository.SettingsLiveDataRepository;

public final class SmartHintInjector {
  public static void inject(SmartHintDialog dialog, SettingsLiveDataRepository preferences) {
    dialog.preferences = preferences;
  }
}
