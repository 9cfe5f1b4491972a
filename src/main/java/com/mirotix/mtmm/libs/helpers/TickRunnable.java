/*
 * Runs on the handler's thread and calls onTick on the owner's listener as it stands at that
 * moment.
 */
package com.mirotix.mtmm.libs.helpers;

class TickRunnable implements Runnable {
  final RepeatTask tick;

  TickRunnable(RepeatTask tick) {
    this.tick = tick;
  }

  @Override
  public void run() {
    tick.owner.listener.onTick();
  }
}
