/*
 * Carries a dispatched result of any type as a Serializable Bundle value, together with the
 * sending dispatcher; DispatchHandler reads it back through getPayload.
 */
package com.mirotix.mtmm.libs.helpers;

import java.io.Serializable;

@SuppressWarnings("serial")
class DispatchPayload implements Serializable {
  final CallbackDispatcher owner;
  private Object payload;

  public DispatchPayload(CallbackDispatcher owner, Object payload) {
    this.owner = owner;
    this.payload = payload;
  }

  public Object getPayload() {
    return payload;
  }
}
