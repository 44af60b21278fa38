/*
 * Runs one screen action for a NavigationState owner, either at once or as a background task shown
 * by a shared progress screen. startEffect records the action's kind, flags, target code and data,
 * then picks a layer. Layers 1 and 3 start the task, and when it runs onExecute hands kind and
 * data to the owner's controller through notifyEvent. Any other layer runs the follow-up steps at
 * once. The many same-signature methods all forward to startEffect unchanged.
 */
package unnamed;

public final class TransitionEffect extends Task {
   private short kind;
   private short flags;
   private short code;
   private Object data;
   private NavigationState owner;
   private DownloadHandler scene = new DownloadHandler();

   public TransitionEffect(NavigationState owner) {
      super((short)1, true);
      this.owner = owner;
      this.scene.disableProgress(false);
      this.scene.getTaskState().configure((short)-1, (short)-1, (short)-1, (short)-1, false);
   }

   /**
    * Fields are written first because onExecute reads kind and data later. A layered start may
    * also rewrite flags before they reach the task state.
    */
   public final void startEffect(short kind, short layer, boolean animated, short code, short flags, Object data) {
      this.code = code;
      this.flags = flags;
      this.kind = kind;
      this.data = data;
      TaskCallbacks callbacks;
      // The layer 1 and layer 3 screens are static on NavigationState, so every effect reuses
      // them. Layer 1 is re-pointed at this owner by setListener on each start.
      if (layer == 1) {
         if (NavigationState.sharedScene == null) {
            NavigationState.sharedScene = new DownloadHandler();
            NavigationState.sharedScene.disableProgress(false);
         }

         NavigationState.sharedScene.setListener(this.owner);
         callbacks = NavigationState.sharedScene;
      } else if (layer == 3) {
         if (NavigationState.sharedFader == null) {
            NavigationState.sharedFader = new ProgressAlert();
            NavigationState.sharedFader.setBlocking(true);
            NavigationState.sharedFader.getIndicator().setMode((short)0);
            NavigationState.sharedFader.getIndicator().setAnimation(ResourceManager.getProcessingAnimation(1, false));
         }

         callbacks = NavigationState.sharedFader;
      } else {
         callbacks = null;
      }

      // Layered path: the owner is cleared as busy and the shared state is reset before it is
      // configured again for this start.
      if (callbacks != null) {
         this.owner.busy = false;
         callbacks.getTaskState().reset(0, null, null);
         this.flags = flags;
         // When the preference is on, flags are forced by kind. Kind 0 or 9 gives 1, and kind 1, 3
         // or 7 gives 0. Any other kind, such as 2, keeps the caller's flags.
         if (MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[63], MidletApp.booleanFalse)) {
            if (kind != 0 && kind != 9) {
               if (kind == 1 || kind == 3 || kind == 7) {
                  this.flags = 0;
               }
            } else {
               this.flags = 1;
            }
         }

         // The task state carries the owner's screen id and target code. It also carries the final
         // flags, which may not be the flags argument.
         callbacks.getTaskState().configure(this.owner.typeId, this.code, (short)-1, this.flags, false);
         // The message depends only on kind: one string for 0, one for 1 and 3, and another for
         // the rest.
         if (kind == 0) {
            callbacks.getTaskState().setMessage(ResourceManager.lookupString((short)1069));
         } else if (kind != 1 && kind != 3) {
            callbacks.getTaskState().setMessage(ResourceManager.lookupString((short)1067));
         } else {
            callbacks.getTaskState().setMessage(ResourceManager.lookupString((short)1068));
         }

         // The runner is cleared before start, so the task is driven by the chosen layer's state.
         super.setRunner((TaskRunner)null);
         this.start(callbacks.getTaskState(), false);
      } else {
         // Unlayered path: nothing is queued. After restart, a flags value other than -1 goes to
         // the display listener as a command, and a code other than -1 swaps from the owner's
         // screen to that screen.
         try {
            this.restart();
            if (this.flags != -1) {
               MidletApp.getInstance().getDisplayListener().handleCommand(this.flags);
            }

            if (this.code != -1) {
               ObjectAccess.swapEntriesKeepState(this.owner.typeId, this.code);
            }
         } catch (Throwable error) {
            throw error;
         }
      }
   }

   @Override
   public final void onExecute() {
      // The state may be null, so it is checked before the task is marked with status 2.
      if (super.getState() != null) {
         super.getState().setStatus((short)2);
      }

      // Reaches the owner's controller field directly. After NavigationState.detach has set it to
      // null, this call throws.
      this.owner.controller.notifyEvent(this.kind, this, this.data);
   }

   @Override
   protected final void onError() {
   }

   /**
    * Marks a running effect cancelled (setCancelled), so the work it runs stops touching the
    * screen being closed: the file browser's listing checks it through isCancelled.
    */
   public final void setPending(boolean flag) {
      super.setCancelled(flag);
   }

   // The same start under the further names the screens call it by.

   public final void apply(short kind, short layer, boolean animated, short code, short flags, Object data) {
      this.startEffect(kind, layer, animated, code, flags, data);
   }

   public final void navigate(short kind, short layer, boolean animated, short code, short flags, Object data) {
      this.startEffect(kind, layer, animated, code, flags, data);
   }

   public final void play(short kind, short layer, boolean animated, short code, short flags, Object data) {
      this.startEffect(kind, layer, animated, code, flags, data);
   }

   public final void showEffect(short kind, short layer, boolean animated, short code, short flags, Object data) {
      this.startEffect(kind, layer, animated, code, flags, data);
   }

   public final void dispatch(short kind, short layer, boolean animated, short code, short flags, Object data) {
      this.startEffect(kind, layer, animated, code, flags, data);
   }

   public final void dispatchEvent(short kind, short layer, boolean animated, short code, short flags, Object data) {
      this.startEffect(kind, layer, animated, code, flags, data);
   }

   public final void post(short kind, short layer, boolean animated, short code, short flags, Object data) {
      this.startEffect(kind, layer, animated, code, flags, data);
   }

   public final void navigateTo(short kind, short layer, boolean animated, short code, short flags, Object data) {
      this.startEffect(kind, layer, animated, code, flags, data);
   }

   // The names the settings screens and option forms start their save (kind 1) and other
   // actions by.

   public final void show(short kind, short layer, boolean animated, short code, short flags, Object data) {
      this.startEffect(kind, layer, animated, code, flags, data);
   }

   public final void applyView(short kind, short layer, boolean animated, short code, short flags, Object data) {
      this.startEffect(kind, layer, animated, code, flags, data);
   }

   public final void showDialog(short kind, short layer, boolean animated, short code, short flags, Object data) {
      this.startEffect(kind, layer, animated, code, flags, data);
   }

   public final void showMessage(short kind, short layer, boolean animated, short code, short flags, Object data) {
      this.startEffect(kind, layer, animated, code, flags, data);
   }

   /**
    * Like every alias here, this passes its arguments through unchanged. A layer other than 1 or 3
    * therefore acts at once rather than as a task.
    */
   public final void schedule(short kind, short layer, boolean animated, short code, short flags, Object data) {
      this.startEffect(kind, layer, animated, code, flags, data);
   }
}
