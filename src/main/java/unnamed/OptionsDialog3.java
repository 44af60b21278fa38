/*
 * Builds a three-page settings form that reads and writes values in the owning account's settings
 * store. onEnter creates every page and control and registers each in the form's item list.
 * onPause copies stored values, or fixed defaults, into the controls' bindings and lays out pages
 * 0 and 2. onItem re-lays out a page when its leading checkbox changes, and onCommand writes the
 * bindings back on OK after validation or closes on cancel. Fields are assigned in onEnter, so the
 * layout, load, save and dispose methods all assume onEnter has already run.
 */
package unnamed;

public final class OptionsDialog3 extends MultiItemForm {
   /**
    * Single-item checkbox group whose first item decides, in layoutGroupOne, whether the page 0
    * controls are attached again.
    */
   private OptionGroup cacheEnabled;
   private OptionGroup autoSave;
   private Spinner refreshInterval;
   private StandardListForm threadCount;
   private ListFieldHolder hostName;
   private Spinner opacity;
   private StandardListForm maxRetries;
   private ListFieldHolder primaryPath;
   private ListFieldHolder backupPath;
   /**
    * Four-item checkbox group whose positions 0 to 3 map to keyTable entries 98, 97, 106 and 169
    * when loading and saving, so the order must stay the same in both places.
    */
   private OptionGroup featureFlags;
   private Spinner bufferSize;
   /**
    * Single-item checkbox group that plays the same role for the four page 2 spinners in
    * layoutGroupTwo.
    */
   private OptionGroup verbose;
   private Spinner maxConnections;
   private Spinner retryCount;
   private Spinner pageSize;
   private Spinner idleTimeout;
   /**
    * Account whose settings store supplies the keys, defaults and persistence for every control;
    * it is set once in the constructor.
    */
   private Account owner;

   public OptionsDialog3(Account account, short variant) {
      super((short)1049, (short)14028, true);
      this.owner = account;
      // Starts with the OK command as the current item, the same command onCommand treats as the
      // save path.
      super.setCurrentItem(FocusStates.okCommand());
   }

   /**
    * Re-adds each page 0 control view to page 0. Only while the first cacheEnabled item is checked
    * does it also attach the controls themselves. cacheEnabled itself is attached once in onEnter
    * and is not touched here.
    */
   private void layoutGroupOne() {
      super.getPanel().getSfPage(0).add(this.autoSave.getContainer());
      super.getPanel().getSfPage(0).add(this.refreshInterval.getInnerView());
      super.getPanel().getSfPage(0).add(this.opacity.getInnerView());
      super.getPanel().getSfPage(0).add(this.threadCount.getContent());
      super.getPanel().getSfPage(0).add(this.hostName);
      if(this.cacheEnabled.getItems()[0].isChecked()) {
         this.autoSave.attachTo(super.getPanel().getSfPage(0));
         this.refreshInterval.addToParent(super.getPanel().getSfPage(0));
         this.threadCount.attachTo(super.getPanel().getSfPage(0));
         this.opacity.addToParent(super.getPanel().getSfPage(0));
         this.hostName.attachPeer(super.getPanel().getSfPage(0));
      }

      // Layout runs after both branches, so the page is rearranged whether or not the controls
      // were attached.
      super.getPanel().getSfPage(0).layoutChildren();
   }

   /**
    * Same pattern as layoutGroupOne for page 2: the four spinner views are always re-added, and
    * the spinners are attached only while the first verbose item is checked.
    */
   private void layoutGroupTwo() {
      super.getPanel().getSfPage(2).add(this.maxConnections.getInnerView());
      super.getPanel().getSfPage(2).add(this.retryCount.getInnerView());
      super.getPanel().getSfPage(2).add(this.pageSize.getInnerView());
      super.getPanel().getSfPage(2).add(this.idleTimeout.getInnerView());
      if(this.verbose.getItems()[0].isChecked()) {
         this.maxConnections.addToParent(super.getPanel().getSfPage(2));
         this.retryCount.addToParent(super.getPanel().getSfPage(2));
         this.pageSize.addToParent(super.getPanel().getSfPage(2));
         this.idleTimeout.addToParent(super.getPanel().getSfPage(2));
      }

      super.getPanel().getSfPage(2).layoutChildren();
   }

   /**
    * Code 1 persists the settings store with save(true). Every code then marks the controller
    * closable and busy, the same pair of calls the cancel path makes.
    */
   @Override
   public final void notifyEvent(int code, Task callback, Object data) {
      if(code == 1) {
         this.owner.getSettings().save(true);
      }

      super.getController().setCanClose(true);
      super.getController().setBusy(true);
   }

   /**
    * Creates the three pages with their titled headers, then every control in page order; each
    * control is pushed into getItems() and attached to a page. Among the option groups, only
    * cacheEnabled, autoSave and verbose receive setListener(this), which routes their item changes
    * to onItem.
    */
   @Override
   public final void onEnter(Task callback) {
      super.getPanel().addNewPage((short)-1, (short)14026);
      super.getPanel().addNewPage((short)-1, (short)14007);
      super.getPanel().addNewPage((short)-1, (short)12095);
      super.getPanel().getPagePanel(0).add(DialogBuilder.createTitledPanel((short)13892));
      super.getPanel().getPagePanel(1).add(DialogBuilder.createTitledPanel((short)14006));
      super.getPanel().getPagePanel(2).add(DialogBuilder.createTitledPanel((short)14189));
      TabContainer formItems = super.getPanel();
      this.cacheEnabled = new OptionGroup((short)-1, false, 7, formItems);
      // A single row of item codes matches the one-element boolean array that onPause stores into
      // and onCommand reads at index 0.
      this.cacheEnabled.setItemCodes(new short[][]{{13413, -1}});
      this.cacheEnabled.setListener(this);
      super.getItems().addElement(this.cacheEnabled);
      this.cacheEnabled.attachTo(super.getPanel().getSfPage(0));
      TabContainer autoSaveItems = super.getPanel();
      this.autoSave = new OptionGroup((short)-1, false, 7, autoSaveItems);
      this.autoSave.setItemCodes(new short[][]{{14308, -1}});
      this.autoSave.setListener(this);
      super.getItems().addElement(this.autoSave);
      this.autoSave.attachTo(super.getPanel().getSfPage(0));
      Panel refreshPage = super.getPanel().getSfPage(0);
      // Refresh interval is limited to 2 through 240, and the default of 30 loaded in onPause lies
      // inside that range.
      LongRange refreshRange = new LongRange(2L, 240L);
      this.refreshInterval = new Spinner(refreshPage, this, (short)13408, (short)-1, refreshRange, 10);
      this.refreshInterval.addToParent(super.getPanel().getSfPage(0));
      super.getItems().addElement(this.refreshInterval);
      Panel threadPage = super.getPanel().getSfPage(0);
      formItems = super.getPanel();
      // The four resource rows added next are this list's choices; maxRetries below reuses the
      // first three of the same code pairs.
      this.threadCount = new StandardListForm(threadPage, this, formItems, (short)13411, (short)-1, 0, true, true, null, true);
      this.threadCount.addResourceRow((short)12100, (short)12105);
      this.threadCount.addResourceRow((short)12099, (short)12104);
      this.threadCount.addResourceRow((short)12098, (short)12103);
      this.threadCount.addResourceRow((short)13416, (short)12239);
      this.threadCount.attachTo(super.getPanel().getSfPage(0));
      super.getItems().addElement(this.threadCount);
      Panel opacityPage = super.getPanel().getSfPage(1);
      LongRange opacityRange = new LongRange(0L, 100L);
      this.opacity = new Spinner(opacityPage, this, (short)12076, (short)-1, opacityRange, 1);
      this.opacity.addToParent(super.getPanel().getSfPage(0));
      super.getItems().addElement(this.opacity);
      super.getPanel().getSfPage(0);
      TabContainer hostItems = super.getPanel();
      // All three ListFieldHolder instances follow the same order: construct with their own key
      // plus the shared settings store, code string and controller, attach to a page, add to
      // items, then register listeners.
      String hostKey = Account.resourceKeys[24];
      ParamStore hostSettings = this.owner.getSettings();
      String hostCode = getCodeString();
      NavigationState hostController = super.getController();
      this.hostName = new ListFieldHolder(this, hostItems, (short)13412, (short)-1, null, true, hostKey, hostSettings, hostCode, hostController);
      this.hostName.attachPeer(super.getPanel().getSfPage(0));
      super.getItems().addElement(this.hostName);
      this.hostName.registerListeners();
      TabContainer flagItems = super.getPanel();
      this.featureFlags = new OptionGroup((short)-1, false, 7, flagItems);
      // Item order here fixes the meaning of positions 0 to 3 in the boolean array read in
      // onCommand and filled in onPause; the same four rows are set again in both of those
      // methods.
      this.featureFlags.setItemCodes(new short[][]{{14012, -1}, {14013, -1}, {1607, -1}, {14308, -1}});
      super.getItems().addElement(this.featureFlags);
      this.featureFlags.attachTo(super.getPanel().getSfPage(1));
      Panel retriesPage = super.getPanel().getSfPage(1);
      formItems = super.getPanel();
      this.maxRetries = new StandardListForm(retriesPage, this, formItems, (short)12096, (short)-1, 0, true, true, null, true);
      this.maxRetries.addResourceRow((short)12100, (short)12105);
      this.maxRetries.addResourceRow((short)12099, (short)12104);
      this.maxRetries.addResourceRow((short)12098, (short)12103);
      this.maxRetries.attachTo(super.getPanel().getSfPage(1));
      super.getItems().addElement(this.maxRetries);
      Panel bufferPage = super.getPanel().getSfPage(1);
      LongRange bufferRange = new LongRange(0L, 100L);
      this.bufferSize = new Spinner(bufferPage, this, (short)12076, (short)-1, bufferRange, 1);
      this.bufferSize.addToParent(super.getPanel().getSfPage(1));
      super.getItems().addElement(this.bufferSize);
      super.getPanel().getSfPage(1);
      TabContainer primaryItems = super.getPanel();
      String primaryKey = this.owner.keyTable[32];
      ParamStore primarySettings = this.owner.getSettings();
      String primaryCode = getCodeString();
      NavigationState primaryController = super.getController();
      this.primaryPath = new ListFieldHolder(this, primaryItems, (short)12107, (short)-1, null, true, primaryKey, primarySettings, primaryCode, primaryController);
      this.primaryPath.attachPeer(super.getPanel().getSfPage(1));
      super.getItems().addElement(this.primaryPath);
      this.primaryPath.registerListeners();
      super.getPanel().getSfPage(1);
      TabContainer backupItems = super.getPanel();
      String backupKey = this.owner.keyTable[96];
      ParamStore backupSettings = this.owner.getSettings();
      String backupCode = getCodeString();
      NavigationState backupController = super.getController();
      this.backupPath = new ListFieldHolder(this, backupItems, (short)14004, (short)-1, null, true, backupKey, backupSettings, backupCode, backupController);
      this.backupPath.attachPeer(super.getPanel().getSfPage(1));
      super.getItems().addElement(this.backupPath);
      this.backupPath.registerListeners();
      TabContainer verboseItems = super.getPanel();
      this.verbose = new OptionGroup((short)-1, false, 7, verboseItems);
      this.verbose.setItemCodes(new short[][]{{14190, -1}});
      this.verbose.setListener(this);
      super.getItems().addElement(this.verbose);
      this.verbose.attachTo(super.getPanel().getSfPage(2));
      Panel connectionsPage = super.getPanel().getSfPage(2);
      // The four page 2 spinners share the range 1 to 100, and their onPause defaults of 50, 5, 20
      // and 30 all fall inside it.
      LongRange connectionsRange = new LongRange(1L, 100L);
      this.maxConnections = new Spinner(connectionsPage, this, (short)12097, (short)12102, connectionsRange, 1);
      this.maxConnections.addToParent(super.getPanel().getSfPage(2));
      super.getItems().addElement(this.maxConnections);
      Panel retryPage = super.getPanel().getSfPage(2);
      LongRange retryRange = new LongRange(1L, 100L);
      this.retryCount = new Spinner(retryPage, this, (short)12098, (short)12103, retryRange, 1);
      this.retryCount.addToParent(super.getPanel().getSfPage(2));
      super.getItems().addElement(this.retryCount);
      Panel pageSizePage = super.getPanel().getSfPage(2);
      LongRange pageSizeRange = new LongRange(1L, 100L);
      this.pageSize = new Spinner(pageSizePage, this, (short)12099, (short)12104, pageSizeRange, 1);
      this.pageSize.addToParent(super.getPanel().getSfPage(2));
      super.getItems().addElement(this.pageSize);
      Panel idlePage = super.getPanel().getSfPage(2);
      LongRange idleRange = new LongRange(1L, 100L);
      this.idleTimeout = new Spinner(idlePage, this, (short)12100, (short)12105, idleRange, 1);
      this.idleTimeout.addToParent(super.getPanel().getSfPage(2));
      super.getItems().addElement(this.idleTimeout);
   }

   /**
    * Only the first item of cacheEnabled or verbose triggers a relayout, matched by identity.
    * Changes to autoSave also reach this method but match neither branch, so they are ignored.
    */
   @Override
   public final void onItem(Event item) {
      if(item == this.cacheEnabled.getItems()[0]) {
         this.layoutGroupOne();
      } else if(item == this.verbose.getItems()[0]) {
         this.layoutGroupTwo();
      }

   }

   /**
    * OK saves only when validate(true, null) passes; on failure nothing is written. Cancel closes
    * only when applyFocusAction returns 0, given whether the controller still holds the OK
    * command.
    */
   @Override
   public final void onCommand(Command command, Object data) {
      if(command == FocusStates.okCommand()) {
         if(this.validate(true, null)) {
            // Each integer control's binding value is cast to Integer, so it must already hold an
            // Integer here; the keys match those used when loading in onPause.
            this.owner.getSettings().put(Account.resourceKeys[21], (Integer)this.refreshInterval.getBinding().getValue());
            this.owner.getSettings().put(Account.resourceKeys[22], (Integer)this.threadCount.getBinding().getValue());
            this.owner.getSettings().put(Account.resourceKeys[22], (Integer)this.threadCount.getBinding().getValue());
            this.owner.getSettings().put(Account.resourceKeys[43], (Integer)this.opacity.getBinding().getValue());
            // The host text is applied to its holder before its binding value is read and stored
            // under resourceKeys[23].
            this.hostName.applyText(false, null);
            this.owner.getSettings().put(Account.resourceKeys[23], (String)this.hostName.getBinding().getValue());
            // Checkbox bindings hold boolean arrays; only element 0 is stored, boxed as a Boolean.
            boolean[] value = (boolean[])this.cacheEnabled.getBinding().getValue();
            this.owner.getSettings().put(Account.resourceKeys[25], new Boolean(value[0]));
            boolean[] verboseValue = (boolean[])this.verbose.getBinding().getValue();
            this.owner.getSettings().put(Account.resourceKeys[44], new Boolean(verboseValue[0]));
            this.owner.getSettings().put(Account.resourceKeys[45], (Integer)this.maxConnections.getBinding().getValue());
            this.owner.getSettings().put(Account.resourceKeys[46], (Integer)this.retryCount.getBinding().getValue());
            this.owner.getSettings().put(Account.resourceKeys[47], (Integer)this.pageSize.getBinding().getValue());
            this.owner.getSettings().put(Account.resourceKeys[48], (Integer)this.idleTimeout.getBinding().getValue());
            boolean[] autoSaveValue = (boolean[])this.autoSave.getBinding().getValue();
            this.owner.getSettings().put(Account.resourceKeys[61], new Boolean(autoSaveValue[0]));
            // Both path holders are applied here, but their binding values are written only at the
            // end, under keyTable entries 101 and 100.
            this.primaryPath.applyText(false, null);
            this.backupPath.applyText(false, null);
            boolean[] statusValues = (boolean[])this.featureFlags.getBinding().getValue();
            this.featureFlags.setItemCodes(new short[][]{{14012, -1}, {14013, -1}, {1607, -1}, {14308, -1}});
            // Positions 0 to 3 go to keyTable 98, 97, 106 and 169. For example, a checked first
            // row and an unchecked fourth row store true under entry 98 and false under entry 169.
            this.owner.getSettings().put(this.owner.keyTable[98], new Boolean(statusValues[0]));
            this.owner.getSettings().put(this.owner.keyTable[97], new Boolean(statusValues[1]));
            this.owner.getSettings().put(this.owner.keyTable[106], new Boolean(statusValues[2]));
            this.owner.getSettings().put(this.owner.keyTable[169], new Boolean(statusValues[3]));
            this.owner.getSettings().put(this.owner.keyTable[99], (Integer)this.maxRetries.getBinding().getValue());
            this.owner.getSettings().put(this.owner.keyTable[126], (Integer)this.bufferSize.getBinding().getValue());
            this.owner.getSettings().put(this.owner.keyTable[101], (String)this.backupPath.getBinding().getValue());
            this.owner.getSettings().put(this.owner.keyTable[100], (String)this.primaryPath.getBinding().getValue());
            // Dispatches an effect through the controller with this form's style id after every
            // value has been put.
            super.getController().getEffect().dispatch((short)1, (short)1, false, super.getStyleId(), (short)-1, null);
         }
      } else if(command == FocusStates.cancelCommand()) {
         // A result of 0 closes the form the same way notifyEvent does, then swaps entries for the
         // controller's type id and this form's style id.
         if(applyFocusAction(this, super.getController().containsItem(FocusStates.okCommand())) == 0) {
            super.getController().setCanClose(true);
            super.getController().setBusy(true);
            ObjectAccess.swapEntries(super.getController().getTypeId(), super.getStyleId());
         }
      }

   }

   /**
    * Registers OK through queueItem with argument 1 and cancel through addItemWithHost with
    * argument 0, hosting cancel on the shared AppHost instance.
    */
   @Override
   public final void onRefresh() {
      super.getController().queueItem(FocusStates.okCommand(), 1);
      super.getController().addItemWithHost(FocusStates.cancelCommand(), 0, AppHost.getInstance());
   }

   /**
    * Releases views and listeners of the controls that hold them and nulls each released field
    * before handing off to super.dispose. primaryPath is disposed early but only nulled later, so
    * code placed between those two lines must not use it.
    */
   @Override
   public final void dispose(Task callback) {
      this.refreshInterval.disposeView();
      this.refreshInterval = null;
      this.threadCount.unregisterListeners();
      this.threadCount = null;
      this.opacity.disposeView();
      this.opacity = null;
      this.bufferSize.disposeView();
      this.bufferSize = null;
      this.primaryPath.dispose();
      this.maxRetries.unregisterListeners();
      this.maxRetries = null;
      this.backupPath.dispose();
      this.backupPath = null;
      this.featureFlags.release();
      this.featureFlags = null;
      this.primaryPath = null;
      this.verbose.release();
      this.verbose = null;
      super.dispose(callback);
   }

   /**
    * Loads every control from the settings store, each read with a fallback default. It then
    * refreshes the items and re-runs both page layouts.
    */
   @Override
   public final void onPause(Task callback) {
      // Each list holder gets storeValues with its own option set before its binding is loaded:
      // optionsA for hostName, and optionsB and optionsC for the two paths.
      this.hostName.storeValues(callback, Application2.optionsA);
      this.refreshInterval.getBinding().setValue(this.owner.getSettings().getInteger(Account.resourceKeys[21], new Integer(30)));
      this.threadCount.getBinding().setValue(this.owner.getSettings().getInteger(Account.resourceKeys[22], new Integer(1)));
      this.hostName.getBinding().setValue(this.owner.getSettings().getString(Account.resourceKeys[23], (String)null));
      // Checkbox values are wrapped in one-element arrays; cacheEnabled and autoSave default to
      // AppContext.booleanTrue when no value is stored.
      boolean[] cacheValues = new boolean[]{this.owner.getSettings().getBoolean(Account.resourceKeys[25], AppContext.booleanTrue)};
      this.cacheEnabled.getBinding().setValue(cacheValues);
      boolean[] autoSaveValues = new boolean[]{this.owner.getSettings().getBoolean(Account.resourceKeys[61], AppContext.booleanTrue)};
      this.autoSave.getBinding().setValue(autoSaveValues);
      this.opacity.getBinding().setValue(this.owner.getSettings().getInteger(Account.resourceKeys[43], new Integer(0)));
      this.primaryPath.storeValues(callback, Application2.optionsB);
      this.backupPath.storeValues(callback, Application2.optionsC);
      this.maxRetries.getBinding().setValue(this.owner.getSettings().getInteger(this.owner.keyTable[99], new Integer(0)));
      this.bufferSize.getBinding().setValue(this.owner.getSettings().getInteger(this.owner.keyTable[126], new Integer(0)));
      this.primaryPath.getBinding().setValue(this.owner.getSettings().getString(this.owner.keyTable[100], (String)null));
      this.backupPath.getBinding().setValue(this.owner.getSettings().getString(this.owner.keyTable[101], (String)null));
      // A four-element array, all false at creation, backs the flag group. Of the stored values,
      // the first three default to booleanFalse and the fourth to booleanTrue.
      boolean[] statusValues = new boolean[4];
      this.featureFlags.getBinding().setValue(statusValues);
      this.featureFlags.setItemCodes(new short[][]{{14012, -1}, {14013, -1}, {1607, -1}, {14308, -1}});
      statusValues[0] = this.owner.getSettings().getBoolean(this.owner.keyTable[98], AppContext.booleanFalse);
      statusValues[1] = this.owner.getSettings().getBoolean(this.owner.keyTable[97], AppContext.booleanFalse);
      statusValues[2] = this.owner.getSettings().getBoolean(this.owner.keyTable[106], AppContext.booleanFalse);
      statusValues[3] = this.owner.getSettings().getBoolean(this.owner.keyTable[169], AppContext.booleanTrue);
      boolean[] verboseValues = new boolean[]{this.owner.getSettings().getBoolean(Account.resourceKeys[44], AppContext.booleanTrue)};
      this.verbose.getBinding().setValue(verboseValues);
      // Defaults 50, 5, 20 and 30 apply only when the key has no stored integer.
      this.maxConnections.getBinding().setValue(this.owner.getSettings().getInteger(Account.resourceKeys[45], new Integer(50)));
      this.retryCount.getBinding().setValue(this.owner.getSettings().getInteger(Account.resourceKeys[46], new Integer(5)));
      this.pageSize.getBinding().setValue(this.owner.getSettings().getInteger(Account.resourceKeys[47], new Integer(20)));
      this.idleTimeout.getBinding().setValue(this.owner.getSettings().getInteger(Account.resourceKeys[48], new Integer(30)));
      super.refreshItems(true);
      // Runs last, so the attachment choice reads the cacheEnabled and verbose values just loaded.
      this.layoutGroupOne();
      this.layoutGroupTwo();
   }
}
