/*
 * Builds a four-tab settings form, fills it from stored preferences, and on apply writes the
 * controls back and asks the application to refresh what changed. onEnter creates the tabs and
 * controls and adds each to the form's item list. onPause then loads the bindings from Options,
 * AppContext or the session settings and decides which dependent controls are shown, and onItem
 * keeps those dependents in step as the vsync and shadow checkboxes are toggled. onCommand saves
 * on apply, folds old-versus-new comparisons into five change flags and passes them to a popup;
 * notifyEvent, on event 1, persists the stores and runs the refreshes those flags select. dispose
 * releases the controls and clears their fields.
 */
package unnamed;

/**
 * Tabbed options dialog
 */
public final class OptionsDialog2 extends MultiItemForm
{
	/**
	 * Eight checkboxes on tab 0; onPause loads them from Options keys 0, 1, 34, 56, 58, 60, 61 and
	 * 63, and apply writes them back to those same keys in that order.
	 */
	private OptionGroup displayFlags;

	/**
	 * Seven-row list on tab 0 stored under key index 2; on apply a change to it sets the
	 * display-change flag.
	 */
	private StandardListForm detailSpinner;

	/**
	 * Three-row list on tab 0 stored under key index 6; on apply a change to it sets flag p.
	 */
	private StandardListForm frameRateSpinner;

	/**
	 * Numeric control on tab 0 limited to 100..10000, saved under Options key 24 and loaded with a
	 * default of 300.
	 */
	private Spinner memorySlider;
	
	/**
	 * Created only on large layouts and attached to tab 1, so it stays null otherwise; stored
	 * under Options key 50.
	 */
	private StandardListForm previewSpinner;
	
	/**
	 * Three-row list on tab 1 stored under Options key 69.
	 */
	private StandardListForm resolutionSpinner2;

	/**
	 * Seven checkboxes on tab 0: apply saves the first five to session settings (keyTable 2, 24,
	 * 25, 39, 95) and the last two to Options keys 64 and 65.
	 */
	private OptionGroup audioFlags;
	
	/**
	 * Created only on large layouts and attached to tab 0, so it stays null otherwise; stored
	 * under Options key 55.
	 */
	private StandardListForm extraSpinner;

	/**
	 * Seven checkboxes on tab 1 saved to Options keys 3, 4, 35, 57, 62, 66 and 67; items 0, 1, 3
	 * and 5 feed flag dx on apply.
	 */
	private OptionGroup gameFlags;

	/**
	 * Numeric control attached to tab 1, limited to 100..10000, saved under Options key 25 and
	 * loaded with a default of 300.
	 */
	private Spinner textureSlider;

	/**
	 * Three-row list attached to tab 1, stored under key index 7; on apply a change to it sets
	 * flag p.
	 */
	private StandardListForm speedSpinner;
	
	/**
	 * Three-row list on tab 1 stored under key index 30; on apply a change to it sets flag dx.
	 */
	private StandardListForm rangeSpinner;
	
	/**
	 * Five-row list on tab 2 whose rows come from shared command definitions; stored under Options
	 * key 59 and loaded with a default of 4.
	 */
	private StandardListForm resolutionSpinner;

	/**
	 * Checkbox group on tab 2 that only gets items on layouts that are not large; its three values
	 * live in the AppContext preference store (keys 52, 8, 32).
	 */
	private OptionGroup soundFlags;

	/**
	 * Four-row list on tab 2 stored under Options key 31; on apply a change to it sets flag dx.
	 */
	private StandardListForm qualitySpinner2;
	
	/**
	 * Four-row list on tab 2 stored under Options key 36; on apply a change to it sets flag dx.
	 */
	private StandardListForm lightSpinner2;

	/**
	 * Twelve checkboxes saved in order to Options keys 38..49; they sit on tab 1 only while the
	 * vsync checkbox is checked (see refreshTabOne).
	 */
	private OptionGroup featureFlags;
	
	/**
	 * Single checkbox on tab 1 saved under Options key 37; this form listens to it, so toggling it
	 * reruns refreshTabOne.
	 */
	private OptionGroup vsyncFlag;

	/**
	 * Single checkbox on tab 2 saved under Options key 68; this form is registered as its
	 * listener, but onItem ignores it.
	 */
	private OptionGroup fullscreenFlag;

	/**
	 * Single checkbox on tab 3 saved under Options key 51 on large layouts only; on other layouts
	 * onPause disables it. Its state decides whether sizeSpinner and lodSlider are shown.
	 */
	private OptionGroup shadowFlag;
	
	/**
	 * Three checkboxes on tab 3 saved to session settings keyTable 127, 128 and 161.
	 */
	private OptionGroup cameraFlags;

	/**
	 * Numeric control on tab 3 limited to 1..10, stored under Options key 17 with default 5; it is
	 * shown only while the shadow checkbox is checked.
	 */
	private Spinner lodSlider;

	/**
	 * Two-row list on tab 3 stored in session settings under keyTable 35; on apply a change to it
	 * sets flag ac.
	 */
	private StandardListForm brightnessSpinner;
	
	/**
	 * Three-row list on tab 3 stored under key index 16; it is shown only while the shadow
	 * checkbox is checked, and a change to it sets flag xh.
	 */
	private StandardListForm sizeSpinner;
	
	/**
	 * Three-row list on tab 1 stored under key index 5; on apply a change to it sets flag dx.
	 */
	private StandardListForm depthSpinner;

	/**
	 * Current session
	 */
	private AbstractAccountPanel config;

	/**
	 * New options dialog
	 * @param sc Application session
	 */
	public OptionsDialog2(short appCode, short processCode, AbstractAccountPanel sc)
	{
		// The base form gets fixed codes; the two short arguments are not passed on.
		super((short)1045, (short)12885, true);
		// Makes the apply command the current item; it is the same command onCommand checks before
		// saving.
		super.setCurrentItem(FocusStates.getApplyCommand());
		// Session whose settings hold the audio, brightness and camera values, and whose
		// controllers notifyEvent refreshes.
		config = sc;
	}

	/**
	 * Shows the feature flags on tab one only while the first vsync item is
	 * checked
	 * @param vl Relayout the tab immediately
	 */
	private void refreshTabOne(boolean vl)
	{
		// Removes the group first, so repeated calls don't attach it twice, and an unchecked box
		// simply leaves it detached.
		super.getPanel().getTab(1).remove(this.featureFlags.getContainer());
		
		if(this.vsyncFlag.getItems()[0].isChecked())
		{
			// The position is looked up on each call, so the group always lands directly after the
			// vsync checkbox, wherever that currently sits.
			this.featureFlags.attachAt(super.getPanel().getTab(1),
				super.getPanel().getTab(1).indexOf(this.vsyncFlag.getContainer()) + 1);
		}

		// onItem passes true so the change shows at once; onPause passes false while it is still
		// filling the form.
		if(vl)
		{
			super.getPanel().getTab(1).revalidate();
		}
	}

	/**
	 * Shows the size spinner and the lod slider on tab three only while the
	 * first shadow item is checked
	 * @param vl Relayout the tab immediately
	 */
	private void refreshTabThree(boolean vl)
	{
		// Both dependents are taken out before the check, so each call starts from the same state
		// whether they were shown or not.
		super.getPanel().getTab(3).remove(this.sizeSpinner.getContent());
		super.getPanel().getTab(3).remove(this.lodSlider.getInnerView());

		if(this.shadowFlag.getItems()[0].isChecked())
		{
			// sizeSpinner goes in at shadow index + 1 and lodSlider at + 2, i.e. just after
			// sizeSpinner; with the shadow checkbox at index 4 they land at 5 and 6. Inserting
			// after the checkbox leaves its own index unchanged for the second lookup.
			this.sizeSpinner.attachAt(super.getPanel().getTab(3),
				super.getPanel().getTab(3).indexOf(this.shadowFlag.getContainer()) + 1);
			this.lodSlider.addToParentAt(super.getPanel().getTab(3),
				super.getPanel().getTab(3).indexOf(this.shadowFlag.getContainer()) + 2);
		}

		// Same relayout choice as refreshTabOne: immediate from onItem, deferred from onPause.
		if(vl)
		{
			super.getPanel().getTab(3).revalidate();
		}
	}

	@Override
	public final void notifyEvent(int ei, Task e, Object a)
	{
		// Event 1 matches the id onCommand gives showMessage after a save; any other id skips
		// persisting and only reactivates the controller below.
		if(ei == 1)
		{
			// Flushes the bubble preferences and commits the session settings before the refreshes
			// below run.
			ChatBubbleConfig.getPrefs().save(true);
			this.config.getSettings().commit(true);
			// The emoticon cache is cleared and then rebuilt, so scaled icons are regenerated from
			// the saved settings.
			EmoticonSet.clear();
			EmoticonSet.rebuildScaledIcons();
			Application2.getInstance().refreshPresence(e);
			Options.applyBubbleColors();

			// The indices match the array onCommand builds: 0 is dx, 1 is xh, 2 is p and 4 is ac;
			// index 3 is not read here.
			if(((boolean[])a)[0])
			{
				e.getState().setMessage(Resources.lookupString((short)12935));
				Application2.getInstance().refreshSession(e);
			}

			// Flag xh, set on apply when the lod slider or the size list changed.
			if(((boolean[])a)[1])
			{
				e.getState().setMessage(Resources.lookupString((short)12990));
				Application2.getInstance().refreshFlags(e);
			}

			// Flag p, set on apply when the frame-rate or speed list changed.
			if(((boolean[])a)[2])
			{
				e.getState().setMessage(Resources.lookupString((short)12990));
				Application2.getInstance().refreshHistory(e);
			}

			// Flag ac, set on apply when the brightness value changed.
			if(((boolean[])a)[4])
			{
				this.config.getSessionController().getView().refresh();
			}

			// The list controller is reloaded after every save, whatever the flags say.
			this.config.getListController().reload(false, true);
		}

		// Runs for every event id, saved or not, returning control to the dialog.
		super.getController().setActive(true);
		super.getController().setVisible(true);
	}

	@Override
	public final void onEnter(Task callback)
	{
		// Creates four tabs; indices 0 to 3 are what getTab and getPagePanel use throughout the
		// class.
		super.getPanel().addTab((short)-1, (short)12032);
		super.getPanel().addTab((short)-1, (short)12033);
		super.getPanel().addTab((short)-1, (short)1262);
		super.getPanel().addTab((short)-1, (short)1532);
		super.getPanel().getPagePanel(0).append(DialogBuilder.createTitledPanel((short)14098));
		super.getPanel().getPagePanel(1).append(DialogBuilder.createTitledPanel((short)14099));
		super.getPanel().getPagePanel(2).append(DialogBuilder.createTitledPanel((short)14100));
		super.getPanel().getPagePanel(3).append(DialogBuilder.createTitledPanel((short)13378));

		// Each control below follows the same steps: construct, set its rows or items, add it to
		// the item list, attach it to a tab.
		this.displayFlags=new OptionGroup((short)12927, false, 7, super.getPanel());
		this.displayFlags.setItemCodes(new short[][]
		{
			{
				12928, -1
			},
			{
				12929, -1
			},
			{
				13541, -1
			},
			{
				14169, -1
			},
			{
				14168, -1
			},
			{
				14191, -1
			},
			{
				14192, -1
			},
			{
				12471, -1
			}
		});
		super.getItems().addElement(this.displayFlags);
		this.displayFlags.attachTo(super.getPanel().getTab(0));
		// registerListeners is called on this list before its rows are added.
		this.detailSpinner=new StandardListForm(super.getPanel().getPagePanel(0), this, super.getPanel(),
			(short)12930, (short)-1, 0, false, true, null, true);
		this.detailSpinner.registerListeners();
		this.detailSpinner.addResourceRow((short)12931, (short)-1);
		this.detailSpinner.addResourceRow((short)12932, (short)-1);
		this.detailSpinner.addResourceRow((short)13045, (short)-1);
		this.detailSpinner.addResourceRow((short)12933, (short)-1);
		this.detailSpinner.addResourceRow((short)12938, (short)-1);
		this.detailSpinner.addResourceRow((short)14156, (short)-1);
		this.detailSpinner.addResourceRow((short)14157, (short)-1);
		super.getItems().addElement(this.detailSpinner);
		this.detailSpinner.attachTo(super.getPanel().getTab(0));
		this.frameRateSpinner=new StandardListForm(super.getPanel().getPagePanel(0), this, super.getPanel(),
			(short)12939, (short)-1, 0, false, true, null, true);
		this.frameRateSpinner.registerListeners();
		this.frameRateSpinner.addResourceRow((short)12567, (short)-1);
		this.frameRateSpinner.addResourceRow((short)12940, (short)-1);
		this.frameRateSpinner.addResourceRow((short)12941, (short)-1);
		super.getItems().addElement(this.frameRateSpinner);
		this.frameRateSpinner.attachTo(super.getPanel().getTab(0));
		this.memorySlider=new Spinner(super.getPanel().getPagePanel(0), this, (short)12970, (short)-1, new LongRange(100L,
			10000L), 500);
		this.memorySlider.addToParent(super.getPanel().getTab(0));
		super.getItems().addElement(this.memorySlider);

		// Large layouts get an extra list on tab 0; on other layouts extraSpinner stays null,
		// which onCommand, onPause and dispose check for.
		if(Locale2.isLargeLayout())
		{
			this.extraSpinner=new StandardListForm(this, this, super.getPanel(), (short)13705, (short)-1, 0, false,
				true, null, false);
			super.getItems().addElement(this.extraSpinner);
			this.extraSpinner.addResourceRow((short)1132, (short)1497);
			this.extraSpinner.addResourceRow((short)12804, (short)1478);
			this.extraSpinner.addResourceRow((short)13201, (short)1491);
			this.extraSpinner.addResourceRow((short)13706, (short)1643);
			this.extraSpinner.attachTo(super.getPanel().getTab(0));
		}

		// Inserts a small panel into page 0 between the upper controls and the audio checkboxes.
		super.getPanel().getPagePanel(0).append(DialogBuilder.createSmallPanel((short)14109, 1));
		this.audioFlags=new OptionGroup((short)-1, false, 7, super.getPanel());
		this.audioFlags.setItemCodes(new short[][]
		{
			{
				12881, -1
			},
			{
				12883, -1
			},
			{
				12884, -1
			},
			{
				13384, -1
			},
			{
				13962, -1
			},
			{
				12891, -1
			},
			{
				14220, -1
			}
		});
		super.getItems().addElement(this.audioFlags);
		this.audioFlags.attachTo(super.getPanel().getTab(0));

		this.resolutionSpinner2=new StandardListForm(super.getPanel().getPagePanel(1), this, super.getPanel(), (short)14295,
			(short)-1, 0, false, true, null, true);
		this.resolutionSpinner2.registerListeners();
		this.resolutionSpinner2.addResourceRow((short)14296, (short)1547);
		this.resolutionSpinner2.addResourceRow((short)14297, (short)14300);
		this.resolutionSpinner2.addResourceRow((short)14298, (short)14301);
		super.getItems().addElement(this.resolutionSpinner2);
		this.resolutionSpinner2.attachTo(super.getPanel().getTab(1));
		this.gameFlags=new OptionGroup((short)12927, false, 7, super.getPanel());
		this.gameFlags.setItemCodes(new short[][]
		{
			{
				12928, -1
			},
			{
				12929, -1
			},
			{
				13541, -1
			},
			{
				14167, -1
			},
			{
				13957, -1
			},
			{
				14220, -1
			},
			{
				13962, -1
			}
		});
		super.getItems().addElement(this.gameFlags);
		this.gameFlags.attachTo(super.getPanel().getTab(1));
		this.rangeSpinner=new StandardListForm(super.getPanel().getPagePanel(1), this, super.getPanel(), (short)13339,
			(short)-1, 0, false, true, null, true);
		this.rangeSpinner.registerListeners();
		this.rangeSpinner.addResourceRow((short)12567, (short)-1);
		this.rangeSpinner.addResourceRow((short)12940, (short)-1);
		this.rangeSpinner.addResourceRow((short)12941, (short)-1);
		super.getItems().addElement(this.rangeSpinner);
		this.rangeSpinner.attachTo(super.getPanel().getTab(1));
		this.depthSpinner=new StandardListForm(super.getPanel().getPagePanel(1), this, super.getPanel(), (short)12930,
			(short)-1, 0, false, true, null, true);
		this.depthSpinner.registerListeners();
		this.depthSpinner.addResourceRow((short)12931, (short)-1);
		this.depthSpinner.addResourceRow((short)12932, (short)-1);
		this.depthSpinner.addResourceRow((short)13045, (short)-1);
		super.getItems().addElement(this.depthSpinner);
		this.depthSpinner.attachTo(super.getPanel().getTab(1));

		this.speedSpinner=new StandardListForm(super.getPanel().getPagePanel(0), this, super.getPanel(), (short)12939,
			(short)-1, 0, false, true, null, true);
		this.speedSpinner.registerListeners();
		this.speedSpinner.addResourceRow((short)12567, (short)-1);
		this.speedSpinner.addResourceRow((short)12940, (short)-1);
		this.speedSpinner.addResourceRow((short)12941, (short)-1);
		super.getItems().addElement(this.speedSpinner);
		this.speedSpinner.attachTo(super.getPanel().getTab(1));
		this.textureSlider=new Spinner(super.getPanel().getPagePanel(0), this, (short)12970, (short)-1, new LongRange(100L,
			10000L), 500);
		this.textureSlider.addToParent(super.getPanel().getTab(1));
		super.getItems().addElement(this.textureSlider);

		// Same layout test as above: previewSpinner exists only on large layouts.
		if(Locale2.isLargeLayout())
		{
			this.previewSpinner=new StandardListForm(this, this, super.getPanel(), (short)13705, (short)-1, 0,
				false, true, null, false);
			super.getItems().addElement(this.previewSpinner);
			this.previewSpinner.addResourceRow((short)1132, (short)1497);
			this.previewSpinner.addResourceRow((short)12174, (short)1495);
			this.previewSpinner.addResourceRow((short)12804, (short)1478);
			this.previewSpinner.addResourceRow((short)12578, (short)1581);
			this.previewSpinner.addResourceRow((short)13201, (short)1491);
			this.previewSpinner.addResourceRow((short)12318, (short)1465);
			this.previewSpinner.addResourceRow((short)12580, (short)12032);
			this.previewSpinner.addResourceRow((short)12589, (short)1474);
			this.previewSpinner.addResourceRow((short)13706, (short)1643);
			this.previewSpinner.attachTo(super.getPanel().getTab(1));
		}

		// vsyncFlag is attached before featureFlags, which refreshTabOne later repositions
		// relative to it.
		this.vsyncFlag=new OptionGroup((short)-1, false, 7, super.getPanel());
		this.vsyncFlag.setItemCodes(new short[][]
		{
			{
				13704, -1
			}
		});
		super.getItems().addElement(this.vsyncFlag);
		this.vsyncFlag.attachTo(super.getPanel().getTab(1));
		// Makes onItem receive this checkbox's toggles.
		this.vsyncFlag.setListener(this);

		this.featureFlags=new OptionGroup((short)12853, false, 7, super.getPanel());
		this.featureFlags.setItemCodes(new short[][]
		{
			{
				1132, 1497
			},
			{
				12174, 1495
			},
			{
				12804, 1478
			},
			{
				12578, 1581
			},
			{
				13201, 1491
			},
			{
				12389, 13449
			},
			{
				12563, 13183
			},
			{
				12318, 1465
			},
			{
				12589, 1474
			},
			{
				12253, 12035
			},
			{
				12580, 12032
			},
			{
				12590, 13952
			}
		});
		super.getItems().addElement(this.featureFlags);
		// Attached unconditionally here; onPause calls refreshTabOne, which removes it again if
		// vsync is unchecked.
		this.featureFlags.attachTo(super.getPanel().getTab(1));

		this.fullscreenFlag=new OptionGroup((short)-1, false, 7, super.getPanel());
		this.fullscreenFlag.setItemCodes(new short[][]
		{
			{
				14256, -1
			}
		});
		super.getItems().addElement(this.fullscreenFlag);
		this.fullscreenFlag.attachTo(super.getPanel().getTab(2));
		this.fullscreenFlag.setListener(this);
		this.lightSpinner2=new StandardListForm(super.getPanel().getPagePanel(2), this, super.getPanel(), (short)13678,
			(short)-1, 0, false, true, null, true);
		this.lightSpinner2.addResourceRow((short)1273, (short)-1);
		this.lightSpinner2.addResourceRow((short)1549, (short)-1);
		this.lightSpinner2.addResourceRow((short)1274, (short)-1);
		this.lightSpinner2.addResourceRow((short)1275, (short)-1);
		super.getItems().addElement(this.lightSpinner2);
		this.lightSpinner2.registerListeners();
		this.lightSpinner2.attachTo(super.getPanel().getTab(2));
		this.qualitySpinner2=new StandardListForm(super.getPanel().getPagePanel(2), this, super.getPanel(), (short)13385,
			(short)-1, 0, false, true, null, true);
		this.qualitySpinner2.addResourceRow((short)1273, (short)-1);
		this.qualitySpinner2.addResourceRow((short)1549, (short)-1);
		this.qualitySpinner2.addResourceRow((short)1274, (short)-1);
		this.qualitySpinner2.addResourceRow((short)1275, (short)-1);
		super.getItems().addElement(this.qualitySpinner2);
		this.qualitySpinner2.registerListeners();
		this.qualitySpinner2.attachTo(super.getPanel().getTab(2));
		// Constructed on every layout, though onCommand, onPause and dispose use it without a null
		// check.
		this.soundFlags=new OptionGroup((short)12957, false,
			7, super.getPanel());
		
		// Items and registration in the item list happen only on layouts that are not large.
		if(!Locale2.isLargeLayout())
		{
			this.soundFlags.setItemCodes(new short[][]
			{
				{
					13903, -1
				},
				{
					12943, -1
				},
				{
					13391, -1
				}
			});
			super.getItems().addElement(this.soundFlags);
			this.soundFlags.attachTo(super.getPanel().getTab(2));
		}

		this.resolutionSpinner=new StandardListForm(super.getPanel().getPagePanel(2), this, super.getPanel(), (short)14178,
			(short)-1, 0, false, true, null, true);
		// Rows reuse the text and hint codes of five predefined commands rather than literal
		// codes.
		this.resolutionSpinner.addResourceRow(DefinitionTable.getLowCommand().getTextCode(),
			DefinitionTable.getLowCommand().getHintCode());
		this.resolutionSpinner.addResourceRow(FocusStates.getMediumCommand().getTextCode(),
			FocusStates.getMediumCommand().getHintCode());
		this.resolutionSpinner.addResourceRow(FocusStates.getHighCommand().getTextCode(),
			FocusStates.getHighCommand().getHintCode());
		this.resolutionSpinner.addResourceRow(FocusStates.getVeryHighCommand().getTextCode(),
			FocusStates.getVeryHighCommand().getHintCode());
		this.resolutionSpinner.addResourceRow(DefinitionTable.getDefaultCommand().getTextCode(),
			DefinitionTable.getDefaultCommand().getHintCode());
		super.getItems().addElement(this.resolutionSpinner);
		// setSubmitListener(this) is used only on this list and on sizeSpinner.
		this.resolutionSpinner.setSubmitListener(this);
		this.resolutionSpinner.registerListeners();
		this.resolutionSpinner.attachTo(super.getPanel().getTab(2));
		this.brightnessSpinner=new StandardListForm(super.getPanel().getPagePanel(3), this, super.getPanel(), (short)12019,
			(short)-1, 0, false, true, null, true);
		this.brightnessSpinner.addResourceRow((short)12020, (short)-1);
		this.brightnessSpinner.addResourceRow((short)12021, (short)-1);
		super.getItems().addElement(this.brightnessSpinner);
		this.brightnessSpinner.attachTo(super.getPanel().getTab(3));
		
		this.cameraFlags=new OptionGroup((short)-1, false, 7, super.getPanel());
		this.cameraFlags.setItemCodes(new short[][]
		{
			{
				14161, -1
			},
			{
				14162, -1
			},
			{
				14270, -1
			}
		});
		super.getItems().addElement(this.cameraFlags);
		this.cameraFlags.attachTo(super.getPanel().getTab(3));
		super.getPanel().getPagePanel(3).append(DialogBuilder.createSmallPanel((short)14122, 1));
		this.shadowFlag=new OptionGroup((short)-1, false, 7, super.getPanel());
		this.shadowFlag.setItemCodes(new short[][]
		{
			{
				13867, -1
			}
		});
		// Joins the item list only on large layouts; it is still attached and listened to on all
		// layouts, and onPause disables it where it is not offered.
		if(Locale2.isLargeLayout())
			super.getItems().addElement(this.shadowFlag);
		this.shadowFlag.attachTo(super.getPanel().getTab(3));
		this.shadowFlag.setListener(this);
		// Constructed right after the shadow checkbox; refreshTabThree later removes it and
		// lodSlider if that checkbox is unchecked.
		this.sizeSpinner=new StandardListForm(super.getPanel().getPagePanel(3), this, super.getPanel(), (short)12958,
			(short)-1, 0, false, true, null, true);
		this.sizeSpinner.addResourceRow((short)12959, (short)-1);
		this.sizeSpinner.addResourceRow((short)12960, (short)-1);
		this.sizeSpinner.addResourceRow((short)12961, (short)-1);
		super.getItems().addElement(this.sizeSpinner);
		this.sizeSpinner.setSubmitListener(this);
		this.sizeSpinner.registerListeners();
		this.sizeSpinner.attachTo(super.getPanel().getTab(3));
		this.lodSlider=new Spinner(super.getPanel().getPagePanel(3), this, (short)12962, (short)-1, new LongRange(1L, 10L), 1);
		this.lodSlider.addToParent(super.getPanel().getTab(3));
		super.getItems().addElement(this.lodSlider);
	}

	@Override
	public final void onItem(Event ce)
	{
		// Compared by identity with the first (only) item of each single-checkbox group; any other
		// event is ignored.
		if(ce == this.vsyncFlag.getItems()[0])
		{
			refreshTabOne(true);
		}
		else if(ce == this.shadowFlag.getItems()[0])
		{
			refreshTabThree(true);
		}
	}

	@Override
	public final void onCommand(Command c, Object o)
	{
		if(c == FocusStates.getApplyCommand())
		{
			// Nothing is saved or flagged unless the form validates.
			if(validate(true, null))
			{
				// Snapshot of the display checkboxes; bd is reused below for other groups once
				// this one is written.
				boolean[] bd=(boolean[])this.displayFlags.getBinding().getValue();
				// These five flags become the array passed to showMessage, in the order dx, xh, p,
				// n, ac; n stays false.
				boolean xh=false;
				boolean dx=false;
				boolean p=false;
				boolean n=false;
				boolean ac=false;

				// Compared before any of these keys is written below; doing it afterwards would
				// always find equal values. Display items 2 and 7 are saved but not compared.
				if(bd[0] != Options.getPrefs().getBoolean(Options.keys[0],
					AppContext.booleanTrue).booleanValue() || bd[1] != ChatBubbleConfig.getPrefs().getBoolean(ChatBubbleConfig.keys[1],
					AppContext.booleanTrue).booleanValue() || bd[3] != ChatBubbleConfig.getPrefs().getBoolean(ChatBubbleConfig.keys[56],
					AppContext.booleanTrue).booleanValue() || bd[4] != ChatBubbleConfig.getPrefs().getBoolean(ChatBubbleConfig.keys[58],
					AppContext.booleanTrue).booleanValue() || bd[5] != ChatBubbleConfig.getPrefs().getBoolean(ChatBubbleConfig.keys[60],
					AppContext.booleanFalse).booleanValue() || bd[6] != ChatBubbleConfig.getPrefs().getBoolean(ChatBubbleConfig.keys[61],
					AppContext.booleanFalse).booleanValue() || ((Integer)this.detailSpinner.getBinding().getValue()).intValue() != ChatBubbleConfig.getPrefs().getInteger(ChatBubbleConfig.keys[2],
					ChatBubbleConfig.bubbleRight).intValue())
				{
					xh=true;
				}

				// bx is reused for each single-checkbox and feature group in turn.
				boolean[] bx=(boolean[])this.vsyncFlag.getBinding().getValue();
				Options.getPrefs().put(Options.keys[37], new Boolean(bx[0]));
				
				// Null on layouts that are not large, so nothing is saved for it there.
				if(this.previewSpinner != null)
					Options.getPrefs().put(Options.keys[50], (Integer)this.previewSpinner.getBinding().getValue());
				
				if(this.extraSpinner != null)
					Options.getPrefs().put(Options.keys[55], (Integer)this.extraSpinner.getBinding().getValue());

				// The twelve feature values are saved regardless of whether the group is currently
				// shown on tab 1.
				bx=(boolean[])this.featureFlags.getBinding().getValue();
				Options.getPrefs().put(Options.keys[38], new Boolean(bx[0]));
				Options.getPrefs().put(Options.keys[39], new Boolean(bx[1]));
				Options.getPrefs().put(Options.keys[40], new Boolean(bx[2]));
				Options.getPrefs().put(Options.keys[41], new Boolean(bx[3]));
				Options.getPrefs().put(Options.keys[42], new Boolean(bx[4]));
				Options.getPrefs().put(Options.keys[43], new Boolean(bx[5]));
				Options.getPrefs().put(Options.keys[44], new Boolean(bx[6]));
				Options.getPrefs().put(Options.keys[45], new Boolean(bx[7]));
				Options.getPrefs().put(Options.keys[46], new Boolean(bx[8]));
				Options.getPrefs().put(Options.keys[47], new Boolean(bx[9]));
				Options.getPrefs().put(Options.keys[48], new Boolean(bx[10]));
				Options.getPrefs().put(Options.keys[49], new Boolean(bx[11]));
				// Display values are saved only after the comparison above has set xh.
				Options.getPrefs().put(Options.keys[0], new Boolean(bd[0]));
				Options.getPrefs().put(Options.keys[1], new Boolean(bd[1]));
				Options.getPrefs().put(Options.keys[34], new Boolean(bd[2]));
				Options.getPrefs().put(Options.keys[56], new Boolean(bd[3]));
				Options.getPrefs().put(Options.keys[58], new Boolean(bd[4]));
				Options.getPrefs().put(Options.keys[60], new Boolean(bd[5]));
				Options.getPrefs().put(Options.keys[61], new Boolean(bd[6]));
				Options.getPrefs().put(Options.keys[63], new Boolean(bd[7]));
				Options.getPrefs().put(Options.keys[2], (Integer)this.detailSpinner.getBinding().getValue());
				Options.getPrefs().put(Options.keys[69], (Integer)this.resolutionSpinner2.getBinding().getValue());

				// Game checkbox values, compared against the stored ones before they are
				// overwritten below.
				bd=(boolean[])this.gameFlags.getBinding().getValue();
				// If every compared value is unchanged, dx takes xh, otherwise it is true. E.g.
				// only detailSpinner changed: xh is true, so dx is true; only game item 0 flipped:
				// dx is true whatever xh is. Game items 2, 4 and 6 are not compared.
				dx=(bd[0] == Options.getPrefs().getBoolean(Options.keys[3],
					AppContext.booleanTrue).booleanValue() && ((Integer)this.qualitySpinner2.getBinding().getValue()).intValue() == ChatBubbleConfig.getPrefs().getInteger(ChatBubbleConfig.keys[31],
					Locale2.levelZero).intValue() && ((Integer)this.lightSpinner2.getBinding().getValue()).intValue() == Options.getPrefs().getInteger(Options.keys[36],
					Locale2.levelOne).intValue() && ((Integer)this.rangeSpinner.getBinding().getValue()).intValue() == Options.getPrefs().getInteger(Options.keys[30],
					ChatBubbleConfig.BUBBLE_MODE_DEFAULT).intValue() && bd[1] == ChatBubbleConfig.getPrefs().getBoolean(ChatBubbleConfig.keys[4],
					AppContext.booleanTrue).booleanValue() && bd[3] == ChatBubbleConfig.getPrefs().getBoolean(ChatBubbleConfig.keys[57],
					AppContext.booleanTrue).booleanValue() && bd[5] == ChatBubbleConfig.getPrefs().getBoolean(ChatBubbleConfig.keys[66],
					AppContext.booleanTrue).booleanValue() && ((Integer)this.depthSpinner.getBinding().getValue()).intValue() == ChatBubbleConfig.getPrefs().getInteger(ChatBubbleConfig.keys[5],
					ChatBubbleConfig.modeCompact).intValue()) ? xh : true;
				Options.getPrefs().put(Options.keys[3], new Boolean(bd[0]));
				Options.getPrefs().put(Options.keys[4], new Boolean(bd[1]));
				Options.getPrefs().put(Options.keys[35], new Boolean(bd[2]));
				Options.getPrefs().put(Options.keys[57], new Boolean(bd[3]));
				Options.getPrefs().put(Options.keys[62], new Boolean(bd[4]));
				Options.getPrefs().put(Options.keys[66], new Boolean(bd[5]));
				Options.getPrefs().put(Options.keys[67], new Boolean(bd[6]));
				Options.getPrefs().put(Options.keys[30], (Integer)this.rangeSpinner.getBinding().getValue());
				Options.getPrefs().put(Options.keys[5], (Integer)this.depthSpinner.getBinding().getValue());
				// p is true if either the frame-rate list (key 6) or the speed list (key 7)
				// differs from its stored value; both comparisons come before the writes below.
				p=Options.getPrefs().getInteger(Options.keys[6],
					ChatBubbleConfig.MODE_C).intValue() != ((Integer)this.frameRateSpinner.getBinding().getValue()).intValue();
				p=(Options.getPrefs().getInteger(Options.keys[7],
					ChatBubbleConfig.MODE_C).intValue() != ((Integer)this.speedSpinner.getBinding().getValue()).intValue()) ? true : p;
				Options.getPrefs().put(Options.keys[6], (Integer)this.frameRateSpinner.getBinding().getValue());
				Options.getPrefs().put(Options.keys[7], (Integer)this.speedSpinner.getBinding().getValue());

				// The shadow value is saved only on large layouts, matching onPause, which loads
				// it only there.
				if(Locale2.isLargeLayout())
				{
					bx=(boolean[])this.shadowFlag.getBinding().getValue();
					Options.getPrefs().put(Options.keys[51], new Boolean(bx[0]));
				}

				bx=(boolean[])this.fullscreenFlag.getBinding().getValue();
				Options.getPrefs().put(Options.keys[68], new Boolean(bx[0]));
				// The three sound values go to the AppContext preference store rather than
				// Options.
				bd=(boolean[])this.soundFlags.getBinding().getValue();
				AppContext.getInstance().getPreferences().put(Options.keys[52],
					new Boolean(bd[0]));
				AppContext.getInstance().getPreferences().put(Options.keys[8], new Boolean(bd[1]));
				AppContext.getInstance().getPreferences().put(Options.keys[32], new Boolean(bd[2]));
				// xh is reused here; its earlier value was already folded into dx. E.g. lod moved
				// from 5 to 7 makes xh true even if the size list is unchanged.
				xh=Options.getPrefs().getInteger(Options.keys[17], new Integer(5)).intValue() != ((Integer)this.lodSlider.getBinding().getValue()).intValue();
				xh=(Options.getPrefs().getInteger(Options.keys[16],
					ChatBubbleConfig.MODE_BOTH).intValue() != ((Integer)this.sizeSpinner.getBinding().getValue()).intValue()) ? true : xh;
				Options.getPrefs().put(Options.keys[16], (Integer)this.sizeSpinner.getBinding().getValue());
				Options.getPrefs().put(Options.keys[59], (Integer)this.resolutionSpinner.getBinding().getValue());
				Options.getPrefs().put(Options.keys[17], (Integer)this.lodSlider.getBinding().getValue());
				Options.getPrefs().put(Options.keys[24], (Integer)this.memorySlider.getBinding().getValue());
				Options.getPrefs().put(Options.keys[25], (Integer)this.textureSlider.getBinding().getValue());
				Options.getPrefs().put(Options.keys[31], (Integer)this.qualitySpinner2.getBinding().getValue());
				Options.getPrefs().put(Options.keys[36], (Integer)this.lightSpinner2.getBinding().getValue());

				bd=(boolean[])this.audioFlags.getBinding().getValue();
				this.config.getSettings().put(this.config.keyTable[2],
					new Boolean(bd[0]));
				this.config.getSettings().put(this.config.keyTable[24], new Boolean(bd[1]));
				this.config.getSettings().put(this.config.keyTable[25], new Boolean(bd[2]));
				this.config.getSettings().put(this.config.keyTable[39], new Boolean(bd[3]));
				this.config.getSettings().put(this.config.keyTable[95], new Boolean(bd[4]));
				Options.getPrefs().put(Options.keys[64], new Boolean(bd[5]));
				Options.getPrefs().put(Options.keys[65], new Boolean(bd[6]));

				// The old brightness value is read before it is overwritten on the next line, so
				// the comparison below sees the previous setting.
				int ao=this.config.getSettings().getInteger(this.config.keyTable[35],
					Options.defaultIntF);
				this.config.getSettings().put(this.config.keyTable[35], (Integer)this.brightnessSpinner.getBinding().getValue());
				// ac starts false, so it ends true only when brightness changed.
				ac=(ao != ((Integer)this.brightnessSpinner.getBinding().getValue()).intValue()) || ac;

				bd=(boolean[])this.cameraFlags.getBinding().getValue();
				this.config.getSettings().put(this.config.keyTable[127],
					new Boolean(bd[0]));
				this.config.getSettings().put(this.config.keyTable[128], new Boolean(bd[1]));
				this.config.getSettings().put(this.config.keyTable[161], new Boolean(bd[2]));
				// Shows the popup with id 1; the flag array reaches notifyEvent, which persists
				// and refreshes.
				super.getController().getPopupManager().showMessage((short)1, (short)1, false,
					super.getStyleId(), (short)-1, new boolean[]
					{
						dx,
						xh,
						p,
						n,
						ac
					});
			}
		}
		else if(c == FocusStates.getBackCommand())
		{
			// The confirmation gets the apply command's state; only a result of 0 reactivates the
			// controller and swaps entries.
			if(Locale2.showConfirm(this, super.getController().getCommandState(FocusStates.getApplyCommand())) == 0)
			{
				super.getController().setActive(true);
				super.getController().setVisible(true);
				ObjectAccess.swapEntries(super.getController().getTypeId(),
					super.getStyleId());
			}
		}
	}

	/**
	 * State changes need no handling in this dialog.
	 */
	@Override
	public final void onState(ActionSource se)
	{
	}

	@Override
	public final void onRefresh()
	{
		// Binds apply at position 1 and back at position 0 with the host's back label.
		super.getController().bindCommand(FocusStates.getApplyCommand(), 1);
		super.getController().setCommand(FocusStates.getBackCommand(), 0, AppHost.getBackLabel());
	}

	@Override
	public final void dispose(Task callback)
	{
		// Each control's listeners are unregistered or it is released before its field is nulled.
		this.qualitySpinner2.unregisterListeners();
		this.qualitySpinner2=null;
		this.lightSpinner2.unregisterListeners();
		this.lightSpinner2=null;
		this.vsyncFlag.release();
		this.vsyncFlag=null;
		this.lodSlider.disposeView();
		this.lodSlider=null;
		this.sizeSpinner.unregisterListeners();
		this.sizeSpinner=null;
		this.resolutionSpinner.unregisterListeners();
		this.resolutionSpinner=null;
		this.frameRateSpinner.unregisterListeners();
		this.frameRateSpinner=null;
		this.speedSpinner.unregisterListeners();
		this.speedSpinner=null;
		this.displayFlags.release();
		this.displayFlags=null;
		this.detailSpinner.unregisterListeners();
		this.detailSpinner=null;
		this.gameFlags.release();
		this.gameFlags=null;
		this.depthSpinner.unregisterListeners();
		this.depthSpinner=null;
		this.rangeSpinner.unregisterListeners();
		this.rangeSpinner=null;
		this.resolutionSpinner2.unregisterListeners();
		this.resolutionSpinner2=null;

		// Guarded by a null check, unlike the neighbouring groups.
		if(this.shadowFlag != null)
		{
			this.shadowFlag.release();
			this.shadowFlag=null;
		}

		this.fullscreenFlag.release();
		this.fullscreenFlag=null;
		this.soundFlags.release();
		this.soundFlags=null;
		this.textureSlider.disposeView();
		this.textureSlider=null;
		this.memorySlider.disposeView();
		this.memorySlider=null;
		// These two lists exist only on large layouts, hence the null checks.
		if(this.previewSpinner != null)
		{
			this.previewSpinner.unregisterListeners();
			this.previewSpinner=null;
		}
		
		if(this.extraSpinner != null)
		{
			this.extraSpinner.unregisterListeners();
			this.extraSpinner = null;
		}
		
		this.brightnessSpinner.unregisterListeners();
		this.brightnessSpinner=null;
		this.cameraFlags.release();
		this.cameraFlags=null;
		this.audioFlags.release();
		this.audioFlags=null;
		// The base form is disposed last, after every control listed above has been let go.
		super.dispose(callback);
	}

	@Override
	public final void onPause(Task callback)
	{
		// The shadow flag is only offered on large layouts, otherwise it is shown disabled
		if(!Locale2.isLargeLayout())
		{
			// On layouts that are not large the shadow checkbox is restyled, made unfocusable and
			// disabled, so the user cannot toggle it and reveal the size and lod controls.
			this.shadowFlag.getItems()[0].setStyle(this.shadowFlag.getItems()[0].getDisabledStyle());
			this.shadowFlag.getItems()[0].getBorder()
				.setRadius(Theme.cornerRadius);
			this.shadowFlag.getItems()[0].setFocusable(false);
			this.shadowFlag.getItems()[0].setDisabled(true);
		}

		// Defaults here are the same ones onCommand compares against, so an unset key reads the
		// same in both places.
		this.qualitySpinner2.getBinding()
			.setValue(Options.getPrefs()
				.getInteger(Options.keys[31], Locale2.levelZero));
		this.lightSpinner2.getBinding()
			.setValue(Options.getPrefs()
				.getInteger(Options.keys[36], Locale2.levelOne));
		// Eight values in the same key order that apply writes back (0, 1, 34, 56, 58, 60, 61,
		// 63).
		boolean[] bd=
		{
			Options.getPrefs()
				.getBoolean(Options.keys[0],
					AppContext.booleanTrue),
			Options.getPrefs()
				.getBoolean(Options.keys[1],
					AppContext.booleanTrue),
			Options.getPrefs()
				.getBoolean(Options.keys[34],
					AppContext.booleanTrue),
			Options.getPrefs()
				.getBoolean(Options.keys[56],
					AppContext.booleanTrue),
			Options.getPrefs()
				.getBoolean(Options.keys[58],
					AppContext.booleanTrue),
			Options.getPrefs()
				.getBoolean(Options.keys[60],
					AppContext.booleanFalse),
			Options.getPrefs()
				.getBoolean(Options.keys[61],
					AppContext.booleanFalse),
			Options.getPrefs()
				.getBoolean(Options.keys[63],
					AppContext.booleanFalse)
		};
		this.displayFlags.getBinding()
			.setValue(bd);
		this.detailSpinner.getBinding()
			.setValue(Options.getPrefs()
				.getInteger(ChatBubbleConfig.keys[2], ChatBubbleConfig.bubbleRight));
		this.frameRateSpinner.getBinding()
			.setValue(Options.getPrefs()
				.getInteger(ChatBubbleConfig.keys[6], ChatBubbleConfig.MODE_C));
		// Seven game values in the order apply writes them back (3, 4, 35, 57, 62, 66, 67).
		bd=new boolean[]
		{
			Options.getPrefs()
				.getBoolean(Options.keys[3],
					AppContext.booleanTrue),
			Options.getPrefs()
				.getBoolean(Options.keys[4],
					AppContext.booleanTrue),
			Options.getPrefs()
				.getBoolean(Options.keys[35],
					AppContext.booleanTrue),
			Options.getPrefs()
				.getBoolean(Options.keys[57],
					AppContext.booleanTrue),
			Options.getPrefs()
				.getBoolean(Options.keys[62],
					AppContext.booleanFalse),
			Options.getPrefs()
				.getBoolean(Options.keys[66],
					AppContext.booleanTrue),
			Options.getPrefs()
				.getBoolean(Options.keys[67],
					AppContext.booleanFalse)
		};
		this.gameFlags.getBinding()
			.setValue(bd);
		this.depthSpinner.getBinding()
			.setValue(Options.getPrefs()
				.getInteger(ChatBubbleConfig.keys[5], ChatBubbleConfig.modeCompact));
		this.rangeSpinner.getBinding()
			.setValue(Options.getPrefs()
				.getInteger(ChatBubbleConfig.keys[30], ChatBubbleConfig.BUBBLE_MODE_DEFAULT));
		this.resolutionSpinner2.getBinding()
			.setValue(Options.getPrefs()
				.getInteger(ChatBubbleConfig.keys[69], ChatBubbleConfig.SORT_BY_NAME));
		this.speedSpinner.getBinding()
			.setValue(Options.getPrefs()
				.getInteger(ChatBubbleConfig.keys[7], ChatBubbleConfig.MODE_C));
		// Only large layouts load the shadow value; elsewhere the checkbox binding is left as it
		// is.
		if(Locale2.isLargeLayout())
		{
			bd=new boolean[]
			{
				Options.getPrefs()
					.getBoolean(Options.keys[51],
						AppContext.booleanFalse)
			};
			this.shadowFlag.getBinding()
				.setValue(bd);
		}

		bd=new boolean[]
		{
			Options.getPrefs()
				.getBoolean(Options.keys[68],
					AppContext.booleanFalse)
		};
		this.fullscreenFlag.getBinding()
			.setValue(bd);
		// These three come from the AppContext preference store, matching where apply saves them.
		bd=new boolean[]
		{
			AppContext.getInstance()
				.getPreferences()
				.getBoolean(Options.keys[52],
					AppContext.booleanFalse),
			AppContext.getInstance()
				.getPreferences()
				.getBoolean(Options.keys[8],
					ThemeConfig.optionDefault),
			AppContext.getInstance()
				.getPreferences()
				.getBoolean(Options.keys[32],
					AppContext.booleanFalse)
		};
		this.soundFlags.getBinding()
			.setValue(bd);
		this.sizeSpinner.getBinding()
			.setValue(Options.getPrefs()
				.getInteger(ChatBubbleConfig.keys[16], ChatBubbleConfig.MODE_BOTH));
		this.resolutionSpinner.getBinding()
			.setValue(Options.getPrefs()
				.getInteger(Options.keys[59], new Integer(4)));
		// Default 5 matches the default onCommand uses when it checks whether lod changed.
		this.lodSlider.getBinding()
			.setValue(Options.getPrefs()
				.getInteger(Options.keys[17], new Integer(5)));
		// Both sliders default to 300, inside their 100..10000 range.
		this.memorySlider.getBinding()
			.setValue(Options.getPrefs()
				.getInteger(Options.keys[24], new Integer(300)));
		this.textureSlider.getBinding()
			.setValue(Options.getPrefs()
				.getInteger(Options.keys[25], new Integer(300)));
		// Key 37 (default true) is written into element 0 of the array given to the vsync binding.
		bd=new boolean[1];
		this.vsyncFlag.getBinding()
			.setValue(bd);
		bd[0]=Options.getPrefs()
			.getBoolean(Options.keys[37],
				AppContext.booleanTrue);
		// Twelve feature values from keys 38..49 are written into the array given to the
		// featureFlags binding.
		bd=new boolean[12];
		this.featureFlags.getBinding()
			.setValue(bd);
		bd[0]=Options.getPrefs()
			.getBoolean(Options.keys[38],
				AppContext.booleanTrue);
		bd[1]=Options.getPrefs()
			.getBoolean(Options.keys[39],
				AppContext.booleanTrue);
		bd[2]=Options.getPrefs()
			.getBoolean(Options.keys[40],
				AppContext.booleanTrue);
		bd[3]=Options.getPrefs()
			.getBoolean(Options.keys[41],
				AppContext.booleanTrue);
		bd[4]=Options.getPrefs()
			.getBoolean(Options.keys[42],
				AppContext.booleanTrue);
		bd[5]=Options.getPrefs()
			.getBoolean(Options.keys[43],
				AppContext.booleanFalse);
		bd[6]=Options.getPrefs()
			.getBoolean(Options.keys[44],
				AppContext.booleanFalse);
		bd[7]=Options.getPrefs()
			.getBoolean(Options.keys[45],
				AppContext.booleanTrue);
		bd[8]=Options.getPrefs()
			.getBoolean(Options.keys[46],
				AppContext.booleanTrue);
		bd[9]=Options.getPrefs()
			.getBoolean(Options.keys[47],
				AppContext.booleanFalse);
		bd[10]=Options.getPrefs()
			.getBoolean(Options.keys[48],
				AppContext.booleanTrue);
		bd[11]=Options.getPrefs()
			.getBoolean(Options.keys[49],
				AppContext.booleanFalse);
		
		// Lists that exist only on large layouts are loaded only when present.
		if(this.previewSpinner != null)
			this.previewSpinner.getBinding().setValue(Options.getPrefs().getInteger(Options.keys[50], AbstractAccountPanel.LEVEL_TWO));
		
		if(this.extraSpinner != null)
			this.extraSpinner.getBinding().setValue(Options.getPrefs().getInteger(Options.keys[55], AbstractAccountPanel.KIND_ONE));
		
		// The first five values come from session settings; the last two come from
		// ChatBubbleConfig preferences.
		bd=new boolean[]
		{
			this.config.getSettings().getBoolean(
				this.config.keyTable[2],
				AppContext.booleanTrue),
			this.config.getSettings().getBoolean(
				this.config.keyTable[24],
				AppContext.booleanTrue),
			this.config.getSettings().getBoolean(
				this.config.keyTable[25],
				AppContext.booleanFalse),
			this.config.getSettings().getBoolean(
				this.config.keyTable[39],
				AppContext.booleanTrue),
			this.config.getSettings().getBoolean(
				this.config.keyTable[95],
				AppContext.booleanFalse),
			ChatBubbleConfig.getPrefs().getBoolean(ChatBubbleConfig.keys[64], AppContext.booleanFalse),
			ChatBubbleConfig.getPrefs().getBoolean(ChatBubbleConfig.keys[65], AppContext.booleanTrue)
		};
		this.audioFlags.getBinding()
			.setValue(bd);
		this.brightnessSpinner.getBinding()
			.setValue(this.config.getSettings().getInteger(
				this.config.keyTable[35],
				Options.defaultIntF));
		bd=new boolean[]
		{
			this.config.getSettings().getBoolean(
				this.config.keyTable[127],
				AppContext.booleanTrue),
			this.config.getSettings().getBoolean(
				this.config.keyTable[128],
				AppContext.booleanTrue),
			this.config.getSettings().getBoolean(
				this.config.keyTable[161],
				AppContext.booleanTrue)
		};
		this.cameraFlags.getBinding()
			.setValue(bd);
		// Marks the form ready once all bindings hold their loaded values.
		super.setReady(true);
		// Applies the vsync and shadow rules to the loaded values without an immediate relayout,
		// then shows the first tab.
		refreshTabOne(false);
		refreshTabThree(false);
		super.getPanel().setSelectedTab(0);
	}
}
