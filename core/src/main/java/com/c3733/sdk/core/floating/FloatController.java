/*
 * Show, remove and reveal operations for the floating ball window.
 */
package com.c3733.sdk.core.floating;

public interface FloatController {

  void show();

  void remove();

  void reveal();
}
