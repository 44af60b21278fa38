/*
 * Application entry for the trial build, which creates an IMMlet_trial as its controller.
 */
package com.prividor;

import com.prividor.microapps.imessaging.midlet.IMMlet_trial;

import unnamed.MidletApp;

public class PrividorApplication_im_trial extends PrividorApplicationBase {

  @Override
  public final MidletApp createController() {
    return new IMMlet_trial();
  }
}
