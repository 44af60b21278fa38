package com.prividor;

import unnamed.BaseApplication;

public abstract class PrividorApplicationBase extends BaseApplication {

  private String title = null;

  /**
   * The controller's getLabel gives the drawable name; getIdentifier returns 0 when that drawable
   * is missing from pckg.
   */
  @Override
  public final int resolveCode(int type) {
    String releaseInfo = "getNotificationIcon:Release:" + this.getController().isTimeout();
    String pckg;

    // Release builds look the drawable up in the installed flavour's package.
    if (!this.getController().isTimeout()) {
      pckg = "microapps.imessaging";
    } else {
      // IMMletBase.isTimeout always returns true, so its controllers take this branch; with trial
      // set this gives "com.prividor_im_trial".
      pckg =
          "com.prividor_im_"
              + (!this.getController().isBusy() ? "full" : "trial");
    }

    String releaseInfoAgain = "getNotificationIcon:Release:" + this.getController().isTimeout();
    String resource =
        this
            .getController()
            .getLabel(type);

    int identifier =
        this.getResources().getIdentifier(resource, "drawable", pckg);
    String iconInfo = "getNotificationIcon:IconId:" + identifier;
    return identifier;
  }

  @Override
  public final Class getServiceClass() {
    return PrividorService.class;
  }

  @Override
  public final Class getMainClass() {
    return PrividorActivity.class;
  }
}
