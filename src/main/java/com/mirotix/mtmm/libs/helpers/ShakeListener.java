/*
 * Single no-argument callback; ProximityDetector calls onShake when a reading falls below its
 * threshold.
 */
package com.mirotix.mtmm.libs.helpers;

public interface ShakeListener {
  public void onShake();
}
