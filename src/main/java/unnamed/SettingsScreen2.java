/*
 * Edits session settings through list selectors and check-box groups, loading them from
 * session.getSettings() in onPause and writing them back under fixed keyTable indices when OK
 * passes checkPending. The session level and ThemeConfig.isLargeLayout() decide which controls
 * exist. Level 2 adds two titled panel items, a third mode row and extra groups, and the large
 * layout adds a volume selector. On panel item 1, syncExtraToggle and syncCheatToggle insert
 * advancedToggles or volumeSelector after their toggle, called from onItem on a change and from
 * onPause after loading. onEnter creates every control and dispose releases them.
 */
package unnamed;

public final class SettingsScreen2 extends MultiItemForm
{
    private StandardListForm modeSelector;
    private OptionGroup enabledToggle;
    /**
     * Always created and saved on OK; it is attached and gets listeners only at level 2.
     */
    private StandardListForm speedSelector;
    private StandardListForm levelSelector;
    /**
     * Seven flags, present only at level 2; their keys are not contiguous, and the same
     * index-to-key order is used for saving and loading.
     */
    private OptionGroup featureToggles;
    private StandardListForm sizeSelector;
    /**
     * Present only at level 2 with the large layout. In that case volumeSelector also exists,
     * which syncCheatToggle depends on.
     */
    private OptionGroup cheatToggle;
    private OptionGroup extraToggle;
    /**
     * Fifteen flags, present only at level 2, saved in order to keyTable[51] through keyTable[65].
     */
    private OptionGroup advancedToggles;
    /**
     * Non-null only when ThemeConfig.isLargeLayout() was true in onEnter.
     */
    private StandardListForm volumeSelector;
    /**
     * Three flags, present only at level 2, saved to keyTable[87], [86] and [173] in row order.
     */
    private OptionGroup soundToggles;
    /**
     * Supplies the level that decides which controls exist, plus the settings store and keyTable
     * keys used for every load and save.
     */
    private AbstractAccountPanel session;

    public SettingsScreen2(short i, short j, AbstractAccountPanel s)
    {
        // The base form receives true only for a level-2 session; the same level test is repeated
        // throughout onEnter, onCommand and onPause.
        super((short) 1028, (short) 12354, s.getLevel().intValue() == 2);
        this.session = s;
        super.setDefaultCommand(FocusStates.getOk());
    }

    // Shows the advanced toggles right after the extra toggle only while it is checked.
    private void syncExtraToggle(boolean relayout)
    {
        // Works on panel item 1, where onEnter attached both extraToggle and advancedToggles; both
        // exist only at level 2, so this must not run for other levels.
        super.getPanel().getItemAt(1).setContainer(advancedToggles.getContainer());
        if (extraToggle.getItems()[0].isChecked())
        {
            // The insert index is one past the toggle's position. For example, a toggle at index 3
            // places the group at index 4, directly below it.
            advancedToggles.attachAt(super.getPanel().getItemAt(1), super.getPanel().getItemAt(1).indexOf(extraToggle.getContainer()) + 1);
        }
        // onPause passes false, while onItem passes true because a change made by the user needs
        // the item laid out again.
        if (relayout)
        {
            super.getPanel().getItemAt(1).requestLayout();
        }
    }

    // Shows the volume selector right after the cheat toggle only while it is unchecked.
    private void syncCheatToggle(boolean relayout)
    {
        // Needs both cheatToggle and volumeSelector, which exist together only at level 2 with the
        // large layout.
        super.getPanel().getItemAt(1).setContainer(volumeSelector.getListContainer());
        if (!cheatToggle.getItems()[0].isChecked())
        {
            // The inverse of the extra toggle: the selector is inserted while the check box is
            // clear, not while it is checked.
            volumeSelector.attachAt(super.getPanel().getItemAt(1), super.getPanel().getItemAt(1).indexOf(cheatToggle.getContainer()) + 1);
        }
        if (relayout)
        {
            super.getPanel().getItemAt(1).requestLayout();
        }
    }

    @Override
    public final void notifyEvent(int i, Task task, Object data)
    {
        // Only event code 1 stores the flag, reloads the list controller's settings and
        // reactivates the tracker; every code, including 1, ends by setting the controller busy
        // and ready.
        if (i == 1)
        {
            session.getSettings().storeFlag(true);
            // The chat view's enabled state and content panel are updated only for level-2
            // sessions.
            if (session.getLevel().intValue() == 2)
            {
                session.getListController().getChatView().setEnabledFlag(true);
                ((BaseListItem)session.getListController().getChatView().getContentPanel()).updateEnabledState();
            }
            session.getListControllerField().loadSettings(true, task);
            session.getListController().setTrackerActive(true, false);
        }
        super.getController().setBusy(true);
        super.getController().setReady(true);
    }

    @Override
    public final void onEnter(Task task)
    {

        // Level 2 adds two resource rows to the panel and titles its items 0 and 1, giving the
        // page panel that serves as parent below.
        if (session.getLevel().intValue() == 2)
        {
            super.getPanel().addResourceRow((short) -1, (short) 1102);
            super.getPanel().addResourceRow((short) -1, (short) 1263);
            super.getPanel().getItemAt(0).setTitle(DialogBuilder.createTitledPanel((short) 14096));
            super.getPanel().getItemAt(1).setTitle(DialogBuilder.createTitledPanel((short) 14097));
        }
        // At level 2 most controls go on page panel 0, otherwise directly on this form. The cheat,
        // volume, extra and advanced controls always attach to panel item 1 instead.
        final Panel parent = session.getLevel().intValue() == 2 ? super.getPanel().getPagePanel(0) : this;
        // Mode has two rows, plus a third only at level 2; onPause falls back to 2 at level 2 and
        // to 1 otherwise.
        modeSelector = new StandardListForm(this, this, super.getPanel(), (short) 12356, (short) -1, 0, false, true, null, true);
        modeSelector.addResourceRow((short) 12357, (short) -1);
        modeSelector.addResourceRow((short) 12359, (short) -1);
        if (session.getLevel().intValue() == 2)
        {
            modeSelector.addResourceRow((short) 12358, (short) -1);
        }
        modeSelector.registerListeners();
        super.getItems().addElement(modeSelector);
        modeSelector.attachTo(parent);
        levelSelector = new StandardListForm(this, this, super.getPanel(), (short) 12369, (short) -1, 0, false, true, null, true);
        levelSelector.registerListeners();
        levelSelector.addResourceRow((short) 12370, (short) -1);
        levelSelector.addResourceRow((short) 12371, (short) -1);
        super.getItems().addElement(levelSelector);
        levelSelector.attachTo(parent);
        sizeSelector = new StandardListForm(this, this, super.getPanel(), (short) 12374, (short) -1, 0, false, true, null, true);
        sizeSelector.registerListeners();
        sizeSelector.addResourceRow((short) 12375, (short) -1);
        sizeSelector.addResourceRow((short) 12376, (short) -1);
        super.getItems().addElement(sizeSelector);
        sizeSelector.attachTo(parent);
        speedSelector = new StandardListForm(this, this, super.getPanel(), (short) 12360, (short) -1, 0, false, true, null, true);
        speedSelector.addResourceRow((short) 12361, (short) -1);
        speedSelector.addResourceRow((short) 12362, (short) -1);
        speedSelector.addResourceRow((short) 12363, (short) -1);
        // A fourth speed row appears only when Application2.extendedOptions is set.
        if (Application2.extendedOptions)
        {
            speedSelector.addResourceRow((short) 12364, (short) -1);
        }
        // Added to the item list at every level so onCommand and onPause can always read and write
        // it, but only level 2 makes this form its submit listener, registers listeners and
        // attaches it.
        super.getItems().addElement(speedSelector);
        if (session.getLevel().intValue() == 2)
        {
            speedSelector.setSubmitListener(this);
            speedSelector.registerListeners();
            speedSelector.attachTo(parent);
        }
        // The only check group created at every level; its single flag maps to keyTable[0].
        enabledToggle = new OptionGroup((short) -1, false, 7, super.getPanel());
        enabledToggle.setItemCodes(new short[][]
        {
            { (short) 12880, (short) -1 }
        });
        super.getItems().addElement(enabledToggle);
        enabledToggle.attachTo(parent);
        if (session.getLevel().intValue() == 2)
        {
            // The row order here must match the flag indices used in onCommand and onPause, for
            // example row 0 maps to keyTable[38] and row 1 to keyTable[30].
            featureToggles = new OptionGroup((short) 12365, false, 7, super.getPanel());
            featureToggles.setItemCodes(new short[][]
            {
                { (short) 13038, (short) -1 },
                { (short) 12366, (short) -1 },
                { (short) 12367, (short) -1 },
                { (short) 13423, (short) -1 },
                { (short) 14043, (short) -1 },
                { (short) 13985, (short) -1 },
                { (short) 14269, (short) -1 }

            });
            super.getItems().addElement(featureToggles);
            featureToggles.attachTo(parent);
        }
        if (session.getLevel().intValue() == 2)
        {
            // Rows 0 to 2 correspond to flags[0] to flags[2], which map to keys 87, 86 and 173.
            soundToggles = new OptionGroup((short) 14083, false, 7, super.getPanel());
            soundToggles.setItemCodes(new short[][]
            {
                { (short) 13890, (short) -1 },
                { (short) 13891, (short) -1 },
                { (short) 13836, (short) -1 }

            });
            super.getItems().addElement(soundToggles);
            soundToggles.attachTo(parent);
        }
        // The large layout adds the volume selector at any level, and the cheat toggle only when
        // the level is also 2.
        if (ThemeConfig.isLargeLayout())
        {
            if (session.getLevel().intValue() == 2)
            {
                cheatToggle = new OptionGroup((short) -1, false, 7, super.getPanel());
                cheatToggle.setItemCodes(new short[][]
                {
                    { (short) 14248, (short) -1 }
                });
                super.getItems().addElement(cheatToggle);
                cheatToggle.attachTo(super.getPanel().getItemAt(1));
                // Making this form the listener routes a change of the check box to onItem, which
                // calls syncCheatToggle.
                cheatToggle.setListener(this);
            }
            // Its five rows reuse the code pairs at positions 0, 1, 4, 7 and 13 of the advanced
            // codes built below, and its value is saved under keyTable[66].
            volumeSelector = new StandardListForm(this, this, super.getPanel(), (short) 12870, (short) -1, 0, false, true, null, false);
            super.getItems().addElement(volumeSelector);
            volumeSelector.addResourceRow((short) 12540, (short) 12032);
            volumeSelector.addResourceRow((short) 13690, (short) 1474);
            volumeSelector.addResourceRow((short) 13693, (short) 12035);
            volumeSelector.addResourceRow((short) 13696, (short) 1465);
            volumeSelector.addResourceRow((short) 13702, (short) 13451);
            volumeSelector.attachTo(super.getPanel().getItemAt(1));
        }
        if (session.getLevel().intValue() == 2)
        {

            extraToggle = new OptionGroup((short) -1, false, 7, super.getPanel());
            extraToggle.setItemCodes(new short[][]
            {
                { (short) 13679, (short) -1 }
            });
            super.getItems().addElement(extraToggle);
            extraToggle.attachTo(super.getPanel().getItemAt(1));
            // As with the cheat toggle, a change reaches onItem and then syncExtraToggle.
            extraToggle.setListener(this);

            // Fifteen pairs. Position i is saved under keyTable[51 + i]; for example, the last
            // pair at position 14 goes to keyTable[65].
            short codes[][] =
            {
                { (short) 12540, (short) 12032 },
                { (short) 13690, (short) 1474 },
                { (short) 13691, (short) 13445 },
                { (short) 13692, (short) 13225 },
                { (short) 13693, (short) 12035 },
                { (short) 13694, (short) 13443 },
                { (short) 13695, (short) 1464 },
                { (short) 13696, (short) 1465 },
                {
                    (short) 13697, (short) 12432
                },
                {
                    (short) 13698, (short) 12527
                },
                {
                    (short) 13699, (short) 1360
                },
                {
                    (short) 13700, (short) 12530
                },
                {
                    (short) 13701, (short) 13166
                },
                {
                    (short) 13702, (short) 13451
                },
                {
                    (short) 13703, (short) 13441
                }

            };
            advancedToggles = new OptionGroup((short) 12853, false, 7, super.getPanel());
            advancedToggles.setItemCodes(codes);
            super.getItems().addElement(advancedToggles);
            advancedToggles.attachTo(super.getPanel().getItemAt(1));
            // Item 11, the pair starting 13700, is set to its own current value, drawn in
            // ThemeConfig.ACCENT_COLOR and disabled so the user can't toggle it. Its flag is still
            // saved under keyTable[62].
            advancedToggles.getItems()[11].setValue(advancedToggles
                                                    .getItems()[11]
                                                    .getValue());
            advancedToggles.getItems()[11].getStyle()
                                          .setColor(ThemeConfig.ACCENT_COLOR);
            advancedToggles.getItems()[11].setEnabled(false);
        }
    }

    @Override
    public final void onItem(Event showevent)
    {
        // Matches by identity against the first item of each toggle, then re-syncs the related
        // group with a relayout.
        if (showevent == extraToggle.getItems()[0])
        {
            syncExtraToggle(true);
        }
        else if (showevent == cheatToggle.getItems()[0])
        {
            syncCheatToggle(true);
        }
    }

    @Override
    public final void onCommand(Command command, Object arg)
    {
        if (command == FocusStates.getOk())
        {
            // Nothing is saved unless checkPending(true, null) returns true. When it does, each
            // control is written to its key and the view is then shown with this form's style id.
            if (checkPending(true, null))
            {
                // Optional groups are saved only if onEnter created them; each binding yields a
                // boolean array with one element per row.
                if (soundToggles != null)
                {
                    final boolean flags[] = (boolean[])((boolean[])soundToggles
                                            .getBinding()
                                            .getValue());
                    // Each flag is stored as Boolean.TRUE or Boolean.FALSE, and the keys follow
                    // the row order of soundToggles.
                    session.getSettings().storeValue(session.keyTable[87],
                                                    (Object) ((flags[0] ? Boolean.TRUE
                                                               : Boolean.FALSE)));
                    session.getSettings().storeValue(session.keyTable[86],
                                                    (Object) ((flags[1] ? Boolean.TRUE
                                                               : Boolean.FALSE)));
                    session.getSettings().storeValue(session.keyTable[173],
                                                    (Object) ((flags[2] ? Boolean.TRUE
                                                               : Boolean.FALSE)));
                }
                // The four selectors always exist after onEnter and are stored as Integer values:
                // mode at keyTable[26], speed at 27, level at 28 and size at 29.
                session.getSettings().storeValue(session.keyTable[26],
                                                (Object) ((Integer) modeSelector
                                                          .getControl()
                                                          .getValue()));
                session.getSettings().storeValue(session.keyTable[27],
                                                (Object) ((Integer) speedSelector
                                                          .getControl()
                                                          .getValue()));
                session.getSettings().storeValue(session.keyTable[28],
                                                (Object) ((Integer) levelSelector
                                                          .getControl()
                                                          .getValue()));
                session.getSettings().storeValue(session.keyTable[29],
                                                (Object) ((Integer) sizeSelector
                                                          .getControl()
                                                          .getValue()));
                if (featureToggles != null)
                {
                    final boolean flags[] = (boolean[])((boolean[])featureToggles
                                            .getBinding()
                                            .getValue());
                    // Rows 0 to 6 go to keys 38, 30, 31, 40, 107, 150 and 160 in that order;
                    // onPause reads the same keys into the same positions.
                    session.getSettings().storeValue(session.keyTable[38],
                                                    (Object) ((flags[0] ? Boolean.TRUE
                                                               : Boolean.FALSE)));
                    session.getSettings().storeValue(session.keyTable[30],
                                                    (Object) ((flags[1] ? Boolean.TRUE
                                                               : Boolean.FALSE)));
                    session.getSettings().storeValue(session.keyTable[31],
                                                    (Object) ((flags[2] ? Boolean.TRUE
                                                               : Boolean.FALSE)));
                    session.getSettings().storeValue(
                        session.keyTable[40],
                        (Object) ((flags[3] ? Boolean.TRUE : Boolean.FALSE)));
                    session.getSettings().storeValue(
                        session.keyTable[107],
                        (Object) ((flags[4] ? Boolean.TRUE : Boolean.FALSE)));
                    session.getSettings().storeValue(
                        session.keyTable[150],
                        (Object) ((flags[5] ? Boolean.TRUE : Boolean.FALSE)));
                    session.getSettings().storeValue(
                        session.keyTable[160],
                        (Object) ((flags[6] ? Boolean.TRUE : Boolean.FALSE)));
                }
                if (extraToggle != null)
                {
                    final boolean flags[] = (boolean[])((boolean[])extraToggle
                                            .getBinding()
                                            .getValue());
                    session.getSettings().storeValue(
                        session.keyTable[50],
                        (Object) ((flags[0] ? Boolean.TRUE : Boolean.FALSE)));
                }
                if (cheatToggle != null)
                {
                    final boolean flags[] = (boolean[])((boolean[])cheatToggle
                                            .getBinding()
                                            .getValue());
                    session.getSettings().storeValue(
                        session.keyTable[156],
                        (Object) ((flags[0] ? Boolean.TRUE : Boolean.FALSE)));
                }
                if (advancedToggles != null)
                {
                    final boolean flags[] = (boolean[])((boolean[])advancedToggles
                                            .getBinding()
                                            .getValue());
                    // Position i goes to keyTable[51 + i], so flags[0] goes to 51 and flags[14] to
                    // 65, including the disabled item 11 at keyTable[62].
                    session.getSettings().storeValue(
                        session.keyTable[51],
                        (Object) ((flags[0] ? Boolean.TRUE : Boolean.FALSE)));
                    session.getSettings().storeValue(
                        session.keyTable[52],
                        (Object) ((flags[1] ? Boolean.TRUE : Boolean.FALSE)));
                    session.getSettings().storeValue(
                        session.keyTable[53],
                        (Object) ((flags[2] ? Boolean.TRUE : Boolean.FALSE)));
                    session.getSettings().storeValue(
                        session.keyTable[54],
                        (Object) ((flags[3] ? Boolean.TRUE : Boolean.FALSE)));
                    session.getSettings().storeValue(
                        session.keyTable[55],
                        (Object) ((flags[4] ? Boolean.TRUE : Boolean.FALSE)));
                    session.getSettings().storeValue(
                        session.keyTable[56],
                        (Object) ((flags[5] ? Boolean.TRUE : Boolean.FALSE)));
                    session.getSettings().storeValue(
                        session.keyTable[57],
                        (Object) ((flags[6] ? Boolean.TRUE : Boolean.FALSE)));
                    session.getSettings().storeValue(
                        session.keyTable[58],
                        (Object) ((flags[7] ? Boolean.TRUE : Boolean.FALSE)));
                    session.getSettings().storeValue(
                        session.keyTable[59],
                        (Object) ((flags[8] ? Boolean.TRUE : Boolean.FALSE)));
                    session.getSettings().storeValue(
                        session.keyTable[60],
                        (Object) ((flags[9] ? Boolean.TRUE : Boolean.FALSE)));
                    session.getSettings().storeValue(
                        session.keyTable[61],
                        (Object) ((flags[10] ? Boolean.TRUE : Boolean.FALSE)));
                    session.getSettings().storeValue(
                        session.keyTable[62],
                        (Object) ((flags[11] ? Boolean.TRUE : Boolean.FALSE)));
                    session.getSettings().storeValue(
                        session.keyTable[63],
                        (Object) ((flags[12] ? Boolean.TRUE : Boolean.FALSE)));
                    session.getSettings().storeValue(
                        session.keyTable[64],
                        (Object) ((flags[13] ? Boolean.TRUE : Boolean.FALSE)));
                    session.getSettings().storeValue(
                        session.keyTable[65],
                        (Object) ((flags[14] ? Boolean.TRUE : Boolean.FALSE)));
                }
                if (volumeSelector != null)
                {
                    // Present only with the large layout; it is stored as the selector's Integer
                    // value.
                    session.getSettings().storeValue(
                        session.keyTable[66],
                        (Object) ((Integer) volumeSelector.getControl()
                                  .getValue()));
                }


                // enabledToggle is saved at every level and last, just before the view is shown.
                final boolean flags[] = (boolean[])((boolean[])enabledToggle
                                        .getBinding().getValue());
                session.getSettings().storeValue(
                    session.keyTable[0],
                    (Object) ((flags[0] ? Boolean.TRUE : Boolean.FALSE)));
                super.getController().getView().show((short) 1, (short) 1, false,
                                               super.getStyleId(), (short) -1,
                                               (Object) null);
            }
        }
        else if (command == FocusStates.getCancel()
                 && ThemeConfig.applyFocusAction(
                     this, super.getController().getCommandState(
                         FocusStates.getOk())) == 0)
        {
            // Reached only for Cancel when ThemeConfig.applyFocusAction, given this form and OK's
            // command state, returns 0. Nothing is saved; the controller is set busy and ready,
            // then the type and style entries are swapped.
            super.getController().setBusy(true);
            super.getController().setReady(true);
            ObjectAccess.swapEntries(super.getController().getTypeId(),
                                     super.getStyleId());
        }
    }

    @Override
    public final void onState(ActionSource event)
    {
    }

    @Override
    public final void onRefresh()
    {
        // Each refresh puts OK in state 1 and binds Cancel to the main window.
        super.getController().setCommandState(FocusStates.getOk(), 1);
        super.getController()
    .bindCommand(FocusStates.getCancel(), 0,
                 MainWindow.getInstance());
    }

    @Override
    public final void dispose(Task task)
    {
        // Optional controls are released only if they were created. The four selectors and
        // enabledToggle are dereferenced unconditionally, so dispose expects onEnter to have run.
        if (soundToggles != null)
        {
            soundToggles.release();
            soundToggles = null;
        }
        // Selectors have their listeners unregistered while check groups are released; all
        // references are cleared before the base dispose.
        modeSelector.unregisterListeners();
        speedSelector.unregisterListeners();
        levelSelector.unregisterListeners();
        if (featureToggles != null)
        {
            featureToggles.release();
        }
        sizeSelector.unregisterListeners();
        enabledToggle.release();
        modeSelector = null;
        enabledToggle = null;
        speedSelector = null;
        levelSelector = null;
        featureToggles = null;
        sizeSelector = null;
        if (cheatToggle != null)
        {
            cheatToggle.release();
            cheatToggle = null;
        }
        if (extraToggle != null)
        {
            extraToggle.release();
            extraToggle = null;
        }
        if (advancedToggles != null)
        {
            advancedToggles.release();
            advancedToggles = null;
        }
        if (volumeSelector != null)
        {
            volumeSelector.unregisterListeners();
            volumeSelector = null;
        }
        super.dispose(task);
    }

    @Override
    public final void onPause(Task task)
    {
        // Loads each control from the settings store, with the second argument of each read used
        // when a key is unset. Here the three sound flags fall back to true, false and false.
        if (soundToggles != null)
        {
            final boolean flags[] =
            {
                session.getSettings().readBoolean(session.keyTable[87],
                                                  AppContext.booleanTrue),
                session.getSettings().readBoolean(session.keyTable[86],
                                                  AppContext.booleanFalse),
                session.getSettings().readBoolean(session.keyTable[173],
                                                  AppContext.booleanFalse)

            };
            soundToggles.getBinding().setValue(flags);
        }
        // Mode falls back to 2 at level 2 and to 1 otherwise. Level, size and speed fall back to
        // RowListModel.ONE_VALUE, 1 and 2.
        modeSelector.getControl().setValue(
            session.getSettings().readInt(
                session.keyTable[26],
                session.getLevel().intValue() == 2 ?
                new Integer(2) : new Integer(1)));
        levelSelector.getControl().setValue(
            session.getSettings().readInt(
                session.keyTable[28], RowListModel.ONE_VALUE));
        sizeSelector.getControl().setValue(
            session.getSettings().readInt(
                session.keyTable[29],
                new Integer(1)));
        speedSelector.getControl().setValue(
            session.getSettings().readInt(
                session.keyTable[27],
                new Integer(2)));
        if (featureToggles != null)
        {
            // Fallbacks are false for keyTable[38] and true for the other six keys.
            final boolean flags[] =
            {
                session.getSettings().readBoolean(session.keyTable[38],
                                                  AppContext.booleanFalse),
                session.getSettings().readBoolean(session.keyTable[30],
                                                  AppContext.booleanTrue),
                session.getSettings().readBoolean(session.keyTable[31],
                                                  AppContext.booleanTrue),
                session.getSettings().readBoolean(session.keyTable[40],
                                                  AppContext.booleanTrue),
                session.getSettings().readBoolean(session.keyTable[107],
                                                  AppContext.booleanTrue),
                session.getSettings().readBoolean(session.keyTable[150],
                                                  AppContext.booleanTrue),
                session.getSettings().readBoolean(session.keyTable[160],
                                                  AppContext.booleanTrue)

            };
            featureToggles.getBinding().setValue(flags);
        }
        // Filled at every level, with false as the fallback.
        boolean flags[] =
        {
            session.getSettings().readBoolean(session.keyTable[0],
                                              AppContext.booleanFalse)

        };
        enabledToggle.getBinding().setValue(flags);
        if (extraToggle != null)
        {
            // Fallback is true for keyTable[50].
            flags = new boolean[1];
            extraToggle.getBinding().setValue(flags);
            flags[0] = session.getSettings().readBoolean(session.keyTable[50],
                                                         AppContext.booleanTrue);
        }
        if (cheatToggle != null)
        {
            // Fallback is false for keyTable[156].
            flags = new boolean[1];
            cheatToggle.getBinding().setValue(flags);
            flags[0] = session.getSettings().readBoolean(session.keyTable[156],
                                                         AppContext.booleanFalse);
        }
        if (advancedToggles != null)
        {
            // One flag per advanced row. Fallbacks are true at positions 0, 1, 4, 6, 7 and 13 and
            // false at the other nine.
            flags = new boolean[15];
            advancedToggles.getBinding().setValue(flags);
            flags[0] = session.getSettings().readBoolean(session.keyTable[51],
                                                         AppContext.booleanTrue);
            flags[1] = session.getSettings().readBoolean(session.keyTable[52],
                                                         AppContext.booleanTrue);
            flags[2] = session.getSettings().readBoolean(session.keyTable[53],
                                                         AppContext.booleanFalse);
            flags[3] = session.getSettings().readBoolean(session.keyTable[54],
                                                         AppContext.booleanFalse);
            flags[4] = session.getSettings().readBoolean(session.keyTable[55],
                                                         AppContext.booleanTrue);
            flags[5] = session.getSettings().readBoolean(session.keyTable[56],
                                                         AppContext.booleanFalse);
            flags[6] = session.getSettings().readBoolean(session.keyTable[57],
                                                         AppContext.booleanTrue);
            flags[7] = session.getSettings().readBoolean(session.keyTable[58],
                                                         AppContext.booleanTrue);
            flags[8] = session.getSettings().readBoolean(session.keyTable[59],
                                                         AppContext.booleanFalse);
            flags[9] = session.getSettings().readBoolean(session.keyTable[60],
                                                         AppContext.booleanFalse);
            flags[10] = session.getSettings().readBoolean(session.keyTable[61],
                                                          AppContext.booleanFalse);
            flags[11] = session.getSettings().readBoolean(session.keyTable[62],
                                                          AppContext.booleanFalse);
            flags[12] = session.getSettings().readBoolean(session.keyTable[63],
                                                          AppContext.booleanFalse);
            flags[13] = session.getSettings().readBoolean(session.keyTable[64],
                                                          AppContext.booleanTrue);
            flags[14] = session.getSettings().readBoolean(session.keyTable[65],
                                                          AppContext.booleanFalse);
        }
        if (volumeSelector != null)
        {
            // Fallback is AbstractAccountPanel.MODE_NONE.
            volumeSelector.getControl().setValue(session.getSettings().readInt(
                                                     session.keyTable[66],
                                                     AbstractAccountPanel.MODE_NONE));
        }

        super.setBusy(true);


        // The sync calls come after loading because both sync methods read the checked state of
        // their toggle's first item. No relayout is requested here.
        if (advancedToggles != null)
        {
            syncExtraToggle(false);
        }
        if (cheatToggle != null)
        {
            syncCheatToggle(false);
        }
    }
}
