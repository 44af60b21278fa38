/*
 * Trial controller that sets the shared static trial flag when constructed.
 */
package com.prividor.microapps.imessaging.midlet;

public class IMMlet_trial extends IMMletBase {

  public IMMlet_trial() {
    trial = true;
  }
}
