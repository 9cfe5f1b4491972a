/*
 * Calls onPreTick and onPostTick on the Timer thread and posts onTick to the owner's handler, so
 * onPostTick may run before onTick.
 */
package com.mirotix.mtmm.libs.helpers;

import java.util.TimerTask;

class RepeatTask extends TimerTask {
  final RepeatingTimer owner;

  RepeatTask(RepeatingTimer owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    if (owner.listener != null) {
      owner.listener.onPreTick();
      owner.handler.post(new TickRunnable(this));
      owner.listener.onPostTick();
    }
  }
}
