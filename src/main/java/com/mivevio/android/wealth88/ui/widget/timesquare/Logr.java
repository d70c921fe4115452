package com.mivevio.android.wealth88.ui.widget.timesquare;

/** Debug logging hooks; logging is disabled, so these calls do nothing. */
final class Logr {
  /**
   * Callers still build the arguments even though nothing is logged.
   */
  public static void d(String message) {
  }

  public static void d(String message, Object... args) {
  }
}
