/*
 * A slider-style numeric input bound to a form value through a FieldBinding whose range comes from
 * the given LongRange. The constructor builds a wrapper panel with label and value slots.
 * addToParent places that wrapper, or the slider itself once disposeView has cleared it, and makes
 * the slider its own action listener. Keys step the position and pointer drags map the distance
 * from the anchor onto the range. Every change goes through setSliderPosition, which clamps it,
 * and is followed by setDirection; showValue puts a number into the value slot.
 */
package unnamed;

public final class Spinner extends TextConfig implements BindableComponent, ActionListener {

  private FieldBinding fieldState;
  private ToggleListener auxListener;
  private ToggleListener selectListener;
  private Component labelView;
  private Component valueView;
  private Panel innerView;

  public Spinner(Panel root, ToggleListener selectListener, short suffixID, short valueID, LongRange numberInfo, int maxLength)  {
    // The two branches differ only in the last argument, which is true when suffixID and valueID
    // are both -1. The helper fills the two-slot array with the label and value components.
    if(suffixID == -1 && valueID == -1) {
      Object[] tempPostfixText = new Object[2];
      innerView = ComponentStyler.createPanelWithSlots(suffixID, valueID, this, tempPostfixText, true);
      this.labelView = (Component)tempPostfixText[0];
      this.valueView = (Component)tempPostfixText[1];
    }
    else {
      Object[] tempPostfixText = new Object[2];
      innerView = ComponentStyler.createPanelWithSlots(suffixID, valueID, this, tempPostfixText, false);
      this.labelView = (Component)tempPostfixText[0];
      this.valueView = (Component)tempPostfixText[1];
    }
    this.fieldState = new FieldBinding(3, 0, false);
    this.fieldState.setRange(numberInfo);

    this.selectListener = selectListener;

    DialogBuilder.setFillFromResource(this, (short)46);
    DialogBuilder.clearTextColors(this);

    super.setHighlighted(true);

    super.setFocusable(true);
    super.setEditable(true);
    super.setLength(maxLength);
    super.setWrapping(false);


    // setRange gets max + 1 while setSliderPosition clamps to getMaximum() - 1. If getMaximum
    // returns that range, a max of 10 gives 11 and positions stop at 10. Without numberInfo
    // neither limit is set here.
    if(numberInfo != null)
    {
      this.setMinValue((int)numberInfo.getMin());
      super.setRange((int)numberInfo.getMax() + 1);
    }
    
    Locale2.applyHeaderSpacing(innerView);

    super.setSelectedStyle(super.getSelectedStyle());
    
    ComponentStyler.setVerticalPadding(innerView);

    if (Locale2.isCompactStyle())
    	super.getSelectedStyle().setColor(Locale2.secondaryColor);
    
    super.setSelectable(false);
  }

  
  public final void setValue(Object value)
  {
    if(fieldState != null)
    {
      fieldState.setValue(value);
      fieldState.writeTo(this);
    }
  }

  
  public final void addToParent(Panel root)
  {
    // This is where the slider becomes its own action listener, and the wrapper panel is placed
    // when one exists.
    if (innerView!=null)
    {
      root.addComponent(innerView);
    }
    else
    {
      root.addComponent(this);
    }
    super.setActionListener(this);
  }


  public final void addToParentAt(Panel root, int position)
  {
    if (innerView!=null)
    {
      root.add(position, innerView);
    }
    else
    {
      root.add(position, this);
    }
    super.setActionListener(this);
  }


  public final void refresh()
  {
    if(fieldState != null)
    {
      fieldState.writeTo(this);
    }
  }

  public final void repaint()
  {
    if(fieldState != null)
    {
      fieldState.readFrom(this);
    }
  }

  /**
   * Afterwards innerView is null, so addToParent and getDisplayComponent fall back to the slider
   * itself.
   */
  public final void disposeView()
  {
    if(this.fieldState != null)
    {
      this.fieldState.reset();
    }
    this.fieldState = null;
    if (innerView != null)
    {
      ComponentStyler.hideRecursive(innerView);
    }
    innerView = null;
    auxListener = null;
    selectListener = null;
  }

  protected final Layout createLayout()
  {
    // Full configured width and 1.5 font heights tall, so a font height of 20 gives 30.
    return new Layout(Config.getInstance().getWidth(), (int)(super.getStyle().getFont().getHeight() * 1.5D));
  }

  public final void onKeyPressed(int keyCode)
  {
    boolean variantFlag = false;
    int tempGameAction = Config.getInstance().getGameAction(keyCode);
    // Actions 2 and 5 move the position by one step and are consumed here. Actions 1 and 6 clear
    // the enabled state, and 8 calls handleBack on non-touch devices; these still reach the base
    // handler. Example: position 3, step 1 and minimum 0 under action 2 give 2.
    switch(tempGameAction)
    {
    case 1:
    case 6:
      this.setEnabledState(false);
      break;
    case 2:
      this.setSliderPosition(Math.max(super.getMinimum(), super.getPosition()) - super.getStep());
      this.setDirection(0, super.getPosition());
      this.setEnabledState(true);
      variantFlag = true;
      break;
    case 5:
      // The sum is capped at getMaximum here, then at getMaximum() - 1 by setSliderPosition.
      this.setSliderPosition(Math.min(super.getMaximum(), super.getPosition() + super.getStep()));
      this.setDirection(1, super.getPosition());
      this.setEnabledState(true);
      variantFlag = true;
      break;
    case 8:
      if(Config.getInstance().isTouchDevice() == false) handleBack();
      break;
    }
    if(!variantFlag)
    {
      super.onKeyPressed(keyCode);
    }
  }

  public final void onPointerDragged(int newX, int newY) {}

  public final void notifySelected(Component peer)
  {
    try
    {
      // The slider is enabled before the listener runs.
      super.setEnabledState(true);
      if (selectListener != null)
      {
        selectListener.onToggle(this, true);
      }
    }
    catch (Exception ex)
    {
      ErrorReporter.showError(ex, null);
    }
  }

  public final void setHighlighted(boolean value)
  {
    super.setHighlighted(value);
  }

  public final void reset()
  {
    if(fieldState != null)
    {
      fieldState.saveInitial();
    }
  }

  /**
   * Pointer handling is switched off during the drag and switched back on by onDragEnd or
   * notifyDeselected. The first call, while the inherited lastPosition is -1, only records newX.
   * Later calls set the position to offset / track length × maximum: anchor 10, newX 60, track 100
   * and maximum 20 give offset 50 and position 10. Direction 1 means the offset grew since the
   * last call.
   */
  public final void updateSliderPosition(int newX, int newY)
  {
    SpacingConfig.setPointerActive(false);
    if(lastPosition == -1)
    {
      lastPosition = newX;
    }
    else
    {
      int offset = Math.abs(newX - super.getAnchor());
      this.setSliderPosition((int)Math.min(super.getMaximum(), (float)offset / super.getTrackLength() * super.getMaximum()));
      if(lastPosition < offset)
      {
        this.setDirection(1, super.getPosition());
      }
      else
      {
        this.setDirection(0, super.getPosition());
      }
      lastPosition = offset;
    }
  }

  public final void notifyDeselected(Component peer)
  {
    SpacingConfig.setPointerActive(true);
    try
    {
      if(selectListener!=null)
      {
        selectListener.onToggle(this, false);
      }
    }
    catch(Exception ex)
    {
      ErrorReporter.showError(ex, null);
    }
  }

  public final FieldBinding getBinding()
  {
    return this.fieldState;
  }

  public final void onDragEnd(int newX, int newY)
  {
    // Uses the same mapping as updateSliderPosition; the finally block turns pointer handling back
    // on even if the update throws.
    try {
      int offset = Math.abs(newX - super.getAnchor());
      this.setSliderPosition((int)Math.min(super.getMaximum(), (float)offset / super.getTrackLength() * super.getMaximum()));
      if(lastPosition < offset)
      {
        this.setDirection(1, super.getPosition());
      }
      else
      {
        this.setDirection(0, super.getPosition());
      }
      lastPosition = offset;
    }
    finally {
      SpacingConfig.setPointerActive(true);
    }
  }

  public final String getDescription()
  {
    return null;
  }

  public final boolean isEmpty()
  {
    String text = this.getText();
    if(text == null || (text != null && StringUtil.isBlank(text)))
    {
      return true;
    }
    else {
      return false;
    }
  }

  public final void setSliderPosition(int position)
  {
    // Example: minimum 0 and maximum 11 turn -2 into 0 and 15 into 10.
    if(position < super.getMinimum())
    {
      position = this.getMinimum();
    }
    else if(position > this.getMaximum() - 1)
    {
      position = this.getMaximum() - 1;
    }
    super.setSliderPosition(position);
  }

  public final String getName()
  {
    // The label text is returned only when both the wrapper and its label slot exist.
    return (innerView != null && labelView != null) ? labelView.getText() : "?";
  }

  protected final void showValue(int value)
  {
    // Each shown value also makes the wrapper visible and moves it to the background.
    if (valueView != null) {
      valueView.setText("" + value);
      if (innerView != null)
      {
        innerView.setVisible(true);
        innerView.moveToBackground();
      }
    }
  }

  public final boolean isReadOnly()
  {
    return false;
  }

  public final boolean isEnabled()
  {
    // Reports whether the bound value changed since reset; false after disposeView.
    if (fieldState!=null) return fieldState.isChanged(this);
    else return false;
  }

  public final boolean isFocusLocked()
  {
    return super.isFocusLocked();
  }


  /** The slider's current position (see getPosition), as the map options read the zoom. */
  public final int getSliderValue()
  {
    return super.getPosition();
  }

  /** The slider's current position (getPosition), as the settings store it. */
  public final int getValue()
  {
    return super.getPosition();
  }

  public final void setRange(int temp)
  {
    // Adds 1 as the constructor does, pairing with the - 1 in setSliderPosition.
    super.setRange(temp + 1);
  }



  public final Component getDisplayComponent()
  {
    // Makes the same choice as addToParent: the wrapper when present, otherwise this slider.
    if(innerView != null) return innerView;
    else return (Component)this;
  }

  public final Panel getInnerView()
  {
    return innerView;
  }


}
