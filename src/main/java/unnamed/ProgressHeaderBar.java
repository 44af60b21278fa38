/*
 * Builds the window's header bar from a title panel, an optional progress row, optional east and
 * centre panels and, in the alternate layout, two back-button panels that can carry the title
 * text. setTitle and setTitleAndStyle both go through updateLayout, which moves panels in and out
 * of the BorderLayout slots and then updates the buttons through setVisibleState and applyIcon.
 * setCenterPanel records keepCenter, which later layouts use to choose between the title panel and
 * the expanded button panel. In night mode the bar sits inside a ProgressWrapper whose west and
 * east edge labels are sized by resizeProgress and shrunk step by step by updateProgress.
 * getContentPanel returns that wrapper when it exists.
 */
package unnamed;

public final class ProgressHeaderBar extends Panel
{
	/**
	 * Current width of the edge labels. Both labels share it; updateProgress shrinks it and
	 * resizeProgress resets it to halfWidth.
	 */
	private int offset;
	private Component firstSpacer;
	private Component secondSpacer;
	/**
	 * The flow row inside expandedPanel. secondRow is the row that is collapsedPanel.
	 */
	private Panel firstRow;
	private Panel secondRow;
	/**
	 * firstLabel is the back button of expandedPanel and secondLabel that of collapsedPanel,
	 * despite the order of the names.
	 */
	private AlertButton firstLabel;
	private AlertButton secondLabel;
	private Panel eastPanel;
	private Panel centerPanel;
	/**
	 * Half the width of an "M", used as the full edge label width. A third of it is the floor for
	 * offset.
	 */
	private int halfWidth;
	/**
	 * Whether the back buttons show their icon and title. It changes only in the alternate layout.
	 */
	private boolean visible = true;
	/**
	 * Set by setCenterPanel. When true, the title panel is placed back in the bar; when false,
	 * expandedPanel takes the West slot instead.
	 */
	private boolean keepCenter = true;
	private ProgressRenderer progressBar;
	private Panel topBar;
	private MenuItem titleField;
	private Panel titlePanel;
	/**
	 * The BorderLayout slot used to put titlePanel back: "West" in the default layout and "Center"
	 * in the alternate one.
	 */
	private Object titleAlign;
	private Panel collapsedPanel;
	private Panel expandedPanel;
	/**
	 * Exists only in night mode. It holds this bar in its centre and the edge labels at its sides.
	 */
	private Panel wrapper;
	private Component leftLabel;
	private Component rightLabel;
	private Icon edgeImage;
	
	public ProgressHeaderBar(String title)
	{
		super();
		super.setName("Custom_HeaderBar");
		progressBar = new ProgressRenderer((short) 31, 0, Registry.getInstance().getValue("Custom_ProgressBar_HeaderBar_Embedeed"), false);
		progressBar.disableLabel(false);
		
		topBar = new Panel();
		topBar.setLayout(new BorderLayout());
		topBar.add((Object) "West", progressBar);
		topBar.getLayoutConfig().setPadding(3, 2);
		
		titleField = new MenuItem();
		
		titlePanel = new Panel();
		titlePanel.setLayout(new BorderLayout());

		// The default layout puts the title field at the North of titlePanel. The alternate layout
		// centres it, leaving West free for the collapsed buttons.
		if(!ThemeConfig.alternateLayout)
		{
			titleAlign = "West";
			titlePanel.add((Object) "North", titleField);
		}
		else
		{
			titleAlign = "Center";
			titlePanel.add((Object) "Center", titleField);
		}
		titlePanel.getLayoutConfig().setMargin(2, 0);
		titlePanel.getLayoutConfig().setPadding(2, 0);
		titlePanel.getLayoutConfig().setMargin(0, 0);
		titlePanel.getLayoutConfig().setPadding(0, 0);
		
		// Both button panels exist only in the alternate layout. The collapsed one lives inside
		// titlePanel, and the expanded one is swapped into the bar's West slot when keepCenter is
		// false.
		if(ThemeConfig.alternateLayout)
		{
			collapsedPanel = createTitlePanel(false);
			expandedPanel = createTitlePanel(true);
			titlePanel.add((Object) "West", collapsedPanel);
		}
		
		DialogBuilder.setFillFromResource(titleField, (short) 26);
		titleField.getLayoutConfig().setGap(0);

		super.setLayout(new BorderLayout());
		super.add((Object) "West", titlePanel);
		
		super.getLayoutConfig().setMargin(2, 0);
		super.getLayoutConfig().setPadding(2, 0);
		
		super.getLayoutConfig().setPadding(0, 2);
		super.getLayoutConfig().setMargin(2, 0);
		super.setOpaqueBackground(false);
		
		topBar.getLayoutConfig().setMargin(0, 3);
		topBar.getLayoutConfig().setMargin(2, 3);
		
		int gap = ThemeConfig.getLargeSpacing();
		
		// In night mode this bar becomes a child of the wrapper, so the wrapper, not the bar, is
		// what gets placed in the window.
		if(ThemeConfig.nightMode)
		{
			this.wrapper = new ProgressWrapper(this, new BorderLayout(), gap);
			wrapper.add((Object) "Center", this);
			
			// The extra padding matches the condition under which ProgressWrapper paints its
			// coloured strip.
			if(ThemeConfig.highContrast && ThemeConfig.getCurrentTheme().intValue() != ThemeConfig.themeAlternate.intValue())
			{
				wrapper.getLayoutConfig().setPadding(2, gap);
			}
			
			leftLabel = new Component();
			rightLabel = new Component();
			
			leftLabel.getLayoutConfig().setBorder((Border) null);
			rightLabel.getLayoutConfig().setBorder((Border) null);
			
			leftLabel.setIndent(0);
			rightLabel.setIndent(0);
			
			DialogBuilder.setBorderRect(leftLabel, 1, 0, 0, 0);
			DialogBuilder.setBorderRect(rightLabel, 1, 0, 0, 0);
			
			DialogBuilder.setMargins(leftLabel, 0, 0, 0, 0);
			DialogBuilder.setMargins(rightLabel, 0, 0, 0, 0);
			
			if(ThemeConfig.subtitleVisible)
			{
				DialogBuilder.setTextColorPair(leftLabel, ThemeConfig.colorPrimaryA, ThemeConfig.colorSecondaryA);
				DialogBuilder.setTextColorPair(rightLabel, ThemeConfig.colorSecondaryA, ThemeConfig.colorPrimaryA);
			}
			else
			{
				DialogBuilder.setBorderSizes(leftLabel, ThemeConfig.colorPrimaryA, ThemeConfig.colorSecondaryA);
				DialogBuilder.setBorderSizes(rightLabel, ThemeConfig.colorSecondaryA, ThemeConfig.colorPrimaryA);
			}
			
			this.edgeImage = ResourceManager.getImage((short) 1709, (short) 31, true);

			// This runs last because resizeProgress needs wrapper, both labels and edgeImage to be
			// set already.
			resizeProgress(true);
			resizeProgress(false);
		}
	}

	/**
	 * The icon is set only when the bar is visible, or dirty forces it, and the window can accept.
	 * Otherwise both icon and text are cleared, which also drops a title that had been moved onto
	 * the button.
	 */
	private void applyIcon(AlertButton button, boolean dirty)
	{
		Icon displayImage = getIcon(false);

		if(visible || dirty)
		{
			if(MainWindow.getInstance().canAccept())
			{
				button.setIcon(displayImage);
			}
			else
			{
				button.setIcon((Icon) null);
				button.setText(null);
			}
		}
		else
		{
			button.setIcon((Icon) null);
			button.setText(null);
		}
	}

	/**
	 * indefinite puts the title panel West and drops the east and centre panels. Otherwise the
	 * normal panels are restored. defaultType keeps the progress row out. titleChanged skips the
	 * visibility update and the redraw at the end.
	 */
	private synchronized void updateLayout(boolean indefinite, boolean defaultType, boolean titleChanged)
	{
		if(indefinite)
		{
			if(!titleChanged)
			{
				titleField.setTitleVisible(false);
				
				if(!super.contains(titlePanel))
				{
					super.add((Object) "West", titlePanel);
					
					if(expandedPanel != null)
					{
						super.remove(expandedPanel);
					}
				}
				
				if(eastPanel != null && super.contains(eastPanel))
				{
					super.remove(eastPanel);
				}
				
				if(centerPanel != null && super.contains(centerPanel))
				{
					super.remove(centerPanel);
				}
				
				// topBar takes the Center slot freed by removing centerPanel, and its progress bar
				// is activated only when it is added.
				if(!defaultType && !super.contains(topBar))
				{
					super.add((Object) "Center", topBar);
					progressBar.setActive(true);
				}
			}
			else
			{
				if(titleField.isExpanded())
				{
					titleField.setTitleVisible(false);
				}
				
				if(!super.contains(titlePanel))
				{
					super.add((Object) "West", titlePanel);
					
					if(expandedPanel != null)
					{
						super.remove(expandedPanel);
					}
				}
				
				if(eastPanel != null && super.contains(eastPanel))
				{
					super.remove(eastPanel);
				}
				
				if(centerPanel != null && super.contains(centerPanel))
				{
					super.remove(centerPanel);
				}
				
				if(!defaultType && !super.contains(topBar))
				{
					super.add((Object) "Center", topBar);
					progressBar.setActive(true);
				}
			}
		}
		else
		{
			// In the normal layout the title field shows its title without an icon, and the
			// progress row is removed.
			titleField.setTitleVisible(true);
			titleField.setIcon((Icon) null);
			progressBar.setActive(false);
			
			if(expandedPanel != null)
			{
				super.remove(expandedPanel);
			}
			
			super.remove(titlePanel);

			if(super.contains(topBar))
			{
				super.remove(topBar);
			}
			
			if(eastPanel != null && !super.contains(eastPanel))
			{
				super.add((Object) "East", eastPanel);
			}
			
			if(centerPanel != null && !super.contains(centerPanel))
			{
				super.add((Object) "Center", centerPanel);
			}
			
			// titlePanel was removed above, so exactly one of titlePanel and expandedPanel is put
			// back, chosen by keepCenter.
			if(keepCenter)
			{
				if(centerPanel != null)
				{
					super.add(titleAlign, titlePanel);
				}
				else if(!ThemeConfig.alternateLayout)
				{
					// With no centre panel in the default layout, the title fills the Center slot
					// itself.
					super.add((Object) "Center", titlePanel);
				}
				else
				{
					super.add(titleAlign, titlePanel);
				}
			}
			else if(expandedPanel != null)
			{
				super.add((Object) "West", expandedPanel);
			}
		}
		
		// setTitleAndStyle passes titleChanged as true and repaints by itself, so it skips this
		// step.
		if(!titleChanged)
		{
			if(indefinite)
			{
				// visible becomes false here. If it was true before, both buttons are re-iconed
				// with dirty set, so they keep their icon while hidden.
				boolean tempVisible = visible;
				
				setVisibleState(!indefinite);
				
				if(tempVisible)
				{
					applyIcon(firstLabel, true);
					applyIcon(secondLabel, true);
				}
			}
			else
			{
				// Reapplies the current state so the spacers and icons follow whichever button
				// panel is now shown.
				setVisibleState(visible);
			}
			MainWindow.getInstance().refreshView();
			revalidate();
		}
	}
	
	public static Icon getIcon(boolean scrollable)
	{
		int imageIndex;
		
		if(scrollable)
		{
			imageIndex = 18;
		}
		else
		{
			imageIndex = 36;
		}
		
		// scrollable chooses image index 18 or 36, and the compact style draws from a different
		// resource set.
		if(!ThemeConfig.isCompactStyle())
		{
			return ResourceManager.getImage((short) 1705, (short) imageIndex, true);
		}
		else
		{
			return ResourceManager.getImage((short) 1204, (short) imageIndex, true);
		}
	}
	
	/**
	 * secondary true builds the expanded panel and fills secondSpacer, firstRow and firstLabel.
	 * false builds the collapsed panel and fills firstSpacer, secondRow and secondLabel.
	 * setVisibleState depends on these pairs.
	 */
	private Panel createTitlePanel(boolean secondary)
	{
		AlertButton backButton = DialogBuilder.createFlaggedInputButton((short) -1, new BackListener(this), true, true, false, false, true);

		backButton.setIcon(getIcon(false));
		// Taps reach it; the keys stay on the screen and its tabs (the Back key goes back).
		backButton.setFocusable(false);
		
		backButton.getInnerConfig().setGap(0);
		backButton.getInnerConfig().setBorder((Border) null);
		DialogBuilder.setFillFromResource(backButton, (short) 26);
		
		// The button copies the title field's spacing on all three of its configs, so button and
		// title line up.
		backButton.getInnerConfig().setSpacing(titleField.getInnerConfig().getSpacing());
		backButton.getOuterConfig().setSpacing(titleField.getInnerConfig().getSpacing());
		backButton.getEdgeConfig().setSpacing(titleField.getInnerConfig().getSpacing());
		
		DialogBuilder.setOffsets(backButton, 0, 2, false);
		DialogBuilder.setLeftTopOffsets(backButton, 0, 2, false);
		
		MenuItem titleSpacer = new MenuItem((short) -1, (short) -1);
		
		DialogBuilder.setBorderRect(titleSpacer, 0, 0, 0, 0);
		DialogBuilder.setMargins(titleSpacer, 0, 0, 0, 0);
		
		titleSpacer.getInnerConfig().setGap(0);
		titleSpacer.getInnerConfig().setBorder((Border) null);
		
		Panel buttonPanel;
		
		// The spacer comes first in the row so that setVisibleState can remove it and insert it
		// again at index 0.
		buttonPanel = new Panel(new FlowLayoutSpec(1));
		
		buttonPanel.append(titleSpacer);
		buttonPanel.append(backButton);

		Panel wrapPanel;
		
		if(secondary)
		{
			secondSpacer = titleSpacer;
			BorderLayout borderSpreadLayout = new BorderLayout();
			borderSpreadLayout.setGap(1);
			wrapPanel = new Panel(borderSpreadLayout);
			
			// With rounded corners the row is centred in the wrapper; otherwise it sits at the
			// top.
			if(ThemeConfig.roundedCorners)
			{
				wrapPanel.add((Object) "Center", buttonPanel);
			}
			else
			{
				wrapPanel.add((Object) "North", buttonPanel);
			}

			firstRow = buttonPanel;
			firstLabel = backButton;
		}
		else
		{
			firstSpacer = titleSpacer;
			secondRow = buttonPanel;
			secondLabel = backButton;
			// The collapsed variant is the flow row itself, with no border wrapper around it.
			wrapPanel = buttonPanel;
		}
		
		wrapPanel.getInnerConfig().setMargin(3, 4);
		wrapPanel.getOuterConfig().setMargin(3, 4);
		
		return wrapPanel;
	}
	
	private void updateTitleText()
	{
		// Moves the title text onto the back buttons
		if(visible && titleField.getText() != null)
		{
			// This runs only when visible and there is text. In the default layout both buttons
			// are null, so the title stays in the field.
			String temp = titleField.getText();
			
			// Both buttons get the same text and the field is cleared, so the title shows once.
			// Example: after setTitle("inbox"), both buttons read "INBOX" and the field reads
			// null.
			if(secondLabel != null)
			{
				secondLabel.setText(temp);
				titleField.setText(null);
			}
			
			if(firstLabel != null)
			{
				firstLabel.setText(temp);
				titleField.setText(null);
			}
		}
	}
	
	/**
	 * The title the bar shows, wherever updateTitleText has put it: the title field, else the
	 * back button that carries it. The window's command popup uses it as its header.
	 */
	final public String getSoftKeyHint()
	{
		if(titleField.getText() != null)
		{
			return titleField.getText();
		}
		if(firstLabel != null)
		{
			return firstLabel.getText();
		}
		return secondLabel != null ? secondLabel.getText() : null;
	}
	
	/** After the header's panels changed: they are laid out and painted again (refreshPanels). */
	final public void reset()
	{
		refreshPanels();
	}
	
	/** The main window's status panel sits at the east end of the bar (setEastPanel). */
	final public void addStatusPanel(Panel status)
	{
		setEastPanel(status);
	}
	
	/**
	 * The tab shown puts its module's header in the bar's centre; null keeps only the title
	 * (setCenterPanel).
	 */
	final public void setActionButton(Panel pane, boolean keepCenterTitle, boolean will)
	{
		setCenterPanel(pane, keepCenterTitle, will);
	}
	
	/**
	 * Puts the header of screen in the bar's centre, as the main window does when the screen's
	 * tab is shown: a list screen's account header, otherwise only the title (setCenterPanel).
	 */
	final public void applyTarget(NavigationState screen, boolean keepCenterTitle, boolean will)
	{
		Panel header = null;
		// Only a GameScreen2 controller can supply a header. Any other screen, or null, falls
		// through to the title alone.
		if(screen != null && screen.getController() instanceof GameScreen2)
		{
			header = ((GameScreen2) screen.getController()).getActionButton();
		}
		// The header must be a LobbyPanel, or the cast throws ClassCastException. prepare runs
		// before the header is placed.
		if(header != null)
		{
			((LobbyPanel) header).prepare();
			setCenterPanel(header, keepCenterTitle, will);
		}
		else
		{
			// Without a header the title is always kept, whatever keepCenterTitle says.
			setCenterPanel(null, true, will);
		}
	}

	/** Shows or hides the two side labels (setSideLabels). */
	final public void setButtonState(boolean left, boolean right)
	{
		setSideLabels(left, right);
	}
	
	final public void refreshPanels()
	{
		// Outside the alternate layout this does nothing.
		if(ThemeConfig.alternateLayout)
		{
			if(expandedPanel != null)
			{
				expandedPanel.setDirty(true);
			}
			
			if(collapsedPanel != null)
			{
				collapsedPanel.setDirty(true);
			}

			MainWindow.getInstance().refreshAll();
		}
	}
	
	final public synchronized void setTitle(String itemAt)
	{
		// The normal layout is restored before the text changes, so updateTitleText works on the
		// panels that are actually shown.
		updateLayout(false, false, false);

		if(itemAt != null)
		{
			titleField.setText(itemAt.toUpperCase());
		}
		else
		{
			// A null title clears the field.
			titleField.setText(itemAt);
		}
		
		updateTitleText();
		titleField.repaint();
		revalidate();
		MainWindow.getInstance().refreshAll();
	}
	
	final public synchronized void setTitleAndStyle(String itemAt, int style)
	{
		boolean firstSet = false;
		
		StringUtil.equalsNullable(titleField.getText(), itemAt);
		
		// firstSet is false only when a theme is set, it equals themeAlternate and high contrast
		// is on.
		if(ThemeConfig.getCurrentTheme() == null || ThemeConfig.getCurrentTheme().intValue() != ThemeConfig.themeAlternate.intValue() || !ThemeConfig.highContrast)
		{
			firstSet = true;
		}
		
		// The animation is replaced only when the current one is a different object.
		if(titleField.getAnimation() != ResourceManager.getProcessingAnimation(0, firstSet))
		{
			titleField.setAnimation(ResourceManager.getProcessingAnimation(0, firstSet));
		}
		
		updateLayout(true, true, true);
		titleField.repaint();
		revalidate();
		MainWindow.getInstance().refreshAll();
	}
	
	final public void setEastPanel(Panel pane)
	{
		// The old panel is removed before the field is reassigned, so a null pane simply empties
		// the East slot.
		if(eastPanel != null && super.contains(eastPanel))
		{
			super.remove(eastPanel);
		}
		
		eastPanel = pane;

		if(eastPanel != null)
		{
			eastPanel.getLayoutConfig().setMargin(2, 0);
			eastPanel.getLayoutConfig().setPadding(2, 0);
			
			if(!super.contains(eastPanel))
			{
				super.add((Object) "East", eastPanel);
			}
		}
	}
	
	final public void setCenterPanel(Panel pane, boolean keepCenterTitle, boolean will)
	{
		// will widens the padding to 16, and any other call narrows it back to 0.
		if(will)
		{
			super.getLayoutConfig().setPadding(2, 16);
		}
		else
		{
			super.getLayoutConfig().setPadding(2, 0);
		}
		
		// Title, expanded panel and old centre are all removed first, so the placements below
		// start from an empty West and Center.
		super.remove(titlePanel);
		
		if(expandedPanel != null)
		{
			super.remove(expandedPanel);
		}
		
		if(centerPanel != null && super.contains(centerPanel))
		{
			super.remove(centerPanel);
		}
		
		keepCenter = keepCenterTitle;
		
		// Both branches place the title the same way. They differ only in how the night-mode edge
		// labels are set.
		if(pane == null)
		{
			if(keepCenter)
			{
				super.add(titleAlign, titlePanel);
			}
			else if(expandedPanel != null)
			{
				super.add((Object) "West", expandedPanel);
			}
			
			if(ThemeConfig.nightMode)
			{
				setSideLabels(false, false);
			}
		}
		else
		{
			if(keepCenter)
			{
				super.add(titleAlign, titlePanel);
			}
			else if(expandedPanel != null)
			{
				super.add((Object) "West", expandedPanel);
			}

			// A Validator pane drives the edge labels: isValid controls the west one and
			// canProceed the east one. A pane that is not a Validator leaves them as they are.
			if(ThemeConfig.nightMode && pane instanceof Validator)
			{
				setSideLabels(((Validator) pane).isValid(), ((Validator) pane).canProceed());
			}
		}
		
		// The field changes only after the old centre is gone, so removal always uses the previous
		// panel.
		centerPanel = pane;

		if(centerPanel != null)
		{
			centerPanel.getLayoutConfig().setMargin(2, 0);
			centerPanel.getLayoutConfig().setPadding(2, 0);
			
			if(!super.contains(centerPanel))
			{
				super.add((Object) "Center", centerPanel);
			}
		}
	}
	
	@Override
	final public void paint(Canvas c)
	{
		try
		{
			// A paint failure is logged and does not propagate to the caller.
			super.paint(c);
		}
		catch(Throwable t)
		{
			MidletApp.logError(t);
		}
	}
	
	final public void updateProgress(boolean valid, int quantity)
	{
		// valid chooses the west label, otherwise the east one. Both draw from the same offset.
		if(ThemeConfig.nightMode)
		{
			if(valid)
			{
				if(!ThemeConfig.subtitleVisible)
				{
					// Every fifth quantity shrinks offset by one, down to halfWidth/3. Example:
					// with halfWidth 6, offset goes 6, 5, 4, 3, 2 and stays at 2.
					if(quantity % 5 == 0)
					{
						offset--;
						
						// Saturate at a min. size as well
						if(offset < (halfWidth / 3))
						{
							offset = halfWidth / 3;
						}
					}
					
					leftLabel.setIcon(DialogBuilder.scaleUniform(edgeImage, offset, edgeImage.isScaled()));
					leftLabel.setWidth(offset);
				}
				else
				{
					// With the subtitle shown, the width follows quantity directly: a quantity of
					// 40 gives 10.
					leftLabel.setWidth(quantity / 4);
				}
			}
			else
			{
				if(!ThemeConfig.subtitleVisible)
				{
					if(quantity % 5 == 0)
					{
						offset--;
						
						// Saturate at a min. size as well
						if(offset < (halfWidth / 3))
						{
							offset = halfWidth / 3;
						}
					}
					
					rightLabel.setIcon(DialogBuilder.scaleUniform(edgeImage, offset, edgeImage.isScaled()));
					rightLabel.setWidth(offset);
				}
				else
				{
					rightLabel.setWidth(quantity / 4);
				}
			}
			
			wrapper.setDirty(true);
			MainWindow.getInstance().refreshView();
		}
	}
	
	public final void setSideLabels(boolean left, boolean right)
	{
		if(ThemeConfig.nightMode && wrapper != null)
		{
			// Both labels are removed first, so a false flag hides its label and a true flag adds
			// it back exactly once.
			wrapper.remove(leftLabel);
			wrapper.remove(rightLabel);
			
			if(left)
			{
				wrapper.add((Object) "West", leftLabel);
				
				if(ThemeConfig.subtitleVisible)
				{
					DialogBuilder.setTextColorPair(leftLabel, ThemeConfig.colorPrimaryA, ThemeConfig.colorSecondaryA);
				}
				else
				{
					DialogBuilder.setBorderSizes(leftLabel, ThemeConfig.colorPrimaryA, ThemeConfig.colorSecondaryA);
				}
				
				// Adding a label resets the shared offset to the full halfWidth.
				resizeProgress(true);
			}
			
			if(right)
			{
				wrapper.add((Object) "East", rightLabel);

				if(ThemeConfig.subtitleVisible)
				{
					DialogBuilder.setTextColorPair(rightLabel, ThemeConfig.colorSecondaryA, ThemeConfig.colorPrimaryA);
				}
				else
				{
					DialogBuilder.setBorderSizes(rightLabel, ThemeConfig.colorSecondaryA, ThemeConfig.colorPrimaryA);
				}
				
				resizeProgress(false);
			}
			wrapper.setDirty(true);
			wrapper.repaint();
		}
	}
	
	public final void resizeProgress(boolean valid)
	{
		if(ThemeConfig.nightMode)
		{
			// Half the width of an "M" is used as the side label width
			halfWidth = ThemeConfig.buildIconForKey((short) 45).stringWidth("M") / 2;
			// Example: an "M" 13 pixels wide gives halfWidth 6 through integer division, and
			// offset starts from 6.
			offset = halfWidth;
			
			// Both branches set the same width. Without the subtitle, the edge image scaled to
			// that width is set as well.
			if(valid)
			{
				if(ThemeConfig.subtitleVisible)
				{
					leftLabel.setWidth(halfWidth);
				}
				else
				{
					leftLabel.setWidth(halfWidth);
					leftLabel.setIcon(DialogBuilder.scaleUniform(edgeImage, halfWidth, edgeImage.isScaled()));
				}
			}
			else if(ThemeConfig.subtitleVisible)
			{
				rightLabel.setWidth(halfWidth);
			}
			else
			{
				rightLabel.setWidth(halfWidth);
				rightLabel.setIcon(DialogBuilder.scaleUniform(edgeImage, halfWidth, edgeImage.isScaled()));
			}

			wrapper.setDirty(true);
			MainWindow.getInstance().refreshView();
		}
	}
	
	final public Panel getContentPanel()
	{
		return (wrapper != null ? wrapper : this);
	}
	
	final public void setVisibleState(boolean value)
	{
		// Only the alternate layout has button panels, so in any other layout visible is left
		// untouched.
		if(ThemeConfig.alternateLayout)
		{
			this.visible = value;
			
			// A visible bar uses offsets 0 and 4 on both buttons, and a hidden bar uses 4 and 4.
			if(visible)
			{
				DialogBuilder.setOffsets(firstLabel, 0, 4, false);
				DialogBuilder.setLeftTopOffsets(firstLabel, 0, 4, false);
				DialogBuilder.setOffsets(secondLabel, 0, 4, false);
				DialogBuilder.setLeftTopOffsets(secondLabel, 0, 4, false);
			}
			else
			{
				DialogBuilder.setOffsets(firstLabel, 4, 4, false);
				DialogBuilder.setLeftTopOffsets(firstLabel, 4, 4, false);
				DialogBuilder.setOffsets(secondLabel, 4, 4, false);
				DialogBuilder.setLeftTopOffsets(secondLabel, 4, 4, false);
			}
			
			// Both spacers are taken out of their rows, and at most one is put back.
			secondRow.remove(firstSpacer);
			firstRow.remove(secondSpacer);
			
			// titlePanel in the bar means the collapsed row (secondRow) is on screen. Otherwise
			// the expanded row (firstRow) is shown.
			if(value)
			{
				// The spacer goes into the row that is currently shown
				if(super.indexOf(titlePanel) != -1)
				{
					secondRow.insert(0, firstSpacer);
					applyIcon(secondLabel, false);
				}
				else
				{
					firstRow.insert(0, secondSpacer);
					applyIcon(firstLabel, false);
				}

				// Showing the bar moves the title onto the back buttons again.
				updateTitleText();
			}
			else
			{
				if(super.indexOf(titlePanel) != -1)
				{
					applyIcon(secondLabel, false);
				}
				else
				{
					applyIcon(firstLabel, false);
				}
			}
			MainWindow.getInstance().refreshAll();
		}
	}
	final public void revalidate()
	{
		// Marks the bar dirty, discards its layout and repaints, so the new panel arrangement is
		// measured again.
		super.setDirty(true);
		super.invalidateLayout();
		super.repaint();
	}
	
	final public void rebuildCenter()
	{
		if(ThemeConfig.nightMode)
		{
			// Places the current centre panel again with the same keepCenter. This also resets the
			// narrow padding and, for a Validator, refreshes the edge labels.
			setCenterPanel(centerPanel, keepCenter, false);
		}
	}
}
