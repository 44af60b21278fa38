/*
 * An image button bound to a form value through a FieldBinding made in the constructor: setValue
 * and refresh have the binding write to the button, repaint has it read back, reset saves the
 * start point and isEnabled asks whether the value changed. Clicks reach the click handler only
 * after registerSelf makes the button its own action listener. Selection changes go to the toggle
 * listener given to the constructor. The picture bytes, their name and an optional scale size are
 * kept for getImageData, getImageName and isEmpty. After release, setValue, refresh, repaint and
 * reset do nothing and isEnabled returns false.
 */
package unnamed;

public final class InputControlButton extends AlertButton implements BindableComponent, ActionListener {

  private boolean pressable = true;
  private boolean hoverable = true;
  private boolean focusable = true;

  private FieldBinding fieldState;
  private Object value;
  private ToggleListener selectListener;
  private Component boundItem;
  private SelectionListener imageSource;
  private EventSource clickHandler;
  private String imageName;
  private CommandListener commandTarget;
  /**
   * Both stay -1 until setScaleSize is called; setImage checks only scaleHeight when deciding
   * whether to scale the decoded icon.
   */
  private int scaleWidth = -1, scaleHeight = -1;
  private boolean selectable = true;
  private byte[] imageData;
  private boolean enabledFlag = true;
  private boolean visibleFlag = true;
  private ToggleListener selectListener2;

  /**
   * The selectListener argument is stored as selectListener2, which notifySelected and
   * notifyDeselected call, and sound is passed to the FieldBinding. The base border is turned off
   * before ComponentStyler.applyBorder styles it.
   */
  public InputControlButton(ToggleListener selectListener, SelectionListener imageSource, EventSource clickHandler, CommandListener dispatcher, boolean sound, boolean selectable)
  {
    fieldState = new FieldBinding(4, 9, sound);
    this.selectListener2 = selectListener;
    this.imageSource = imageSource;
    this.clickHandler = clickHandler;
    commandTarget = dispatcher;

    super.setBordered(false);
    super.setFocusable(true);
    
    ComponentStyler.applyBorder(this, true);
    
    super.setStyleFlag(true);
    
    this.selectable = selectable;
  }

  public final boolean isPressable()
  {
    return this.pressable;
  }

  public final boolean isHoverable()
  {
    return this.hoverable;
  }

  public final void release()
  {
    // The binding is reset before its reference is dropped, and the picture is cleared from the
    // base button before the base release runs.
    value = null;
    boundItem = null;
    if (fieldState != null)
    {
      fieldState.reset();
    }
    fieldState = null;
    selectListener = null;
    imageData = null;
    selectListener2 = null;
    imageSource = null;
    imageName = null;
    clickHandler = null;
    commandTarget = null;
    super.setImage((Icon)null);
    super.release();
  }

  public final void registerSelf()
  {
    super.registerSelf();
    // Makes this button its own action listener, which is how clicks reach handleEvent and then
    // clickHandler.
    super.setActionListener(this);
  }

  public final void setValue(Object value)
  {
    if (fieldState != null)
    {
      fieldState.setValue(value);
      fieldState.writeTo(this);
    }
  }

  public final void handleEvent(ActionEvent evt)
  {
    // Exceptions from the click handler are reported here and not passed on to the caller.
    try
    {
      if (clickHandler != null)
        clickHandler.onEvent(this);
    }
    catch (Exception ex)
    {
      ErrorReporter.showError(ex, null);
    }
  }

  /**
   * There are three outcomes. With value false the button gets the unselectable image and a
   * transparent unselected style. With value true and adaptive false it gets the selectable image,
   * an opaque style and margins of 3. With adaptive true, Locale2.isLargeLayout picks between
   * those two. A border width of 4 is applied in every case.
   */
  public final void applyImageStyle(boolean value, boolean adaptive)
  {
    if (value)
    {
      if (!adaptive)
      {
        super.setImageKey("Custom_InputControlImage");
        super.getUnselectedStyle().setAlpha(255);
        ComponentStyler.setMargins(this, 3, 3, 3, 3);
      }
      else
      {
        if (Locale2.isLargeLayout() == true)
        {
          super.setImageKey("Custom_InputControlImage");
          super.getUnselectedStyle().setAlpha(255);
          ComponentStyler.setMargins(this, 3, 3, 3, 3);
        }
        else
        {
          super.setImageKey("Custom_InputControlUnselectableImage");
          super.getUnselectedStyle().setAlpha(0);
        }
      }
    }
    else
    {
      super.setImageKey("Custom_InputControlUnselectableImage");
      super.getUnselectedStyle().setAlpha(0);
    }
    ComponentStyler.setBorderWidth(this, 4);
    // When animated, the selected style is set again from itself so that it is reapplied.
    if(Locale2.isAnimated())
    	super.setSelectedStyle(super.getSelectedStyle());
  }


  public final void setImageData(byte[] data)
  {
    this.imageData = data;
  }

  /**
   * data must not be null, since its length is read. The name is replaced, and the bytes are kept
   * so that getImageData and isEmpty reflect the new picture.
   */
  public final void setImage(byte[] data, String imageName)
  {
    this.imageName = imageName;
    if (scaleHeight == -1)
    {
      super.setImage(Icon.fromBytes(data, 0, data.length));
    }
    else
    {
      super.setImage(DialogBuilder.scaleToSize(Icon.fromBytes(data, 0, data.length), scaleWidth, scaleHeight));
    }
    imageData = null;
    imageData = data;
  }

  /**
   * Writes the binding's current value into the button; repaint does the reverse.
   */
  public final void refresh()
  {
    if (fieldState != null)
    {
      fieldState.writeTo(this);
    }
  }

  public final void repaint()
  {
    if (fieldState != null)
    {
      fieldState.readFrom(this);
    }
  }

  public final void notifySelected(Component peer)
  {
    try
    {
      if (selectListener2 != null)
        selectListener2.onToggle(this, true);
    }
    catch (Exception ex)
    {
      ErrorReporter.showError(ex, null);
    }
  }

  public final void setScaleSize(int width, int height)
  {
    this.scaleWidth = width;
    this.scaleHeight = height;
  }

  public final void reset()
  {
    if (fieldState != null)
    {
      fieldState.saveInitial();
    }
  }

  public final void setImageName(String name)
  {
    this.imageName = name;
  }

  public final void notifyDeselected(Component peer)
  {
    try
    {
      if (selectListener2 != null)
        selectListener2.onToggle(this, false);
    }
    catch (Exception ex)
    {
      ErrorReporter.showError(ex, null);
    }
  }

  public final FieldBinding getBinding()
  {
    return fieldState;
  }

  public final String getDescription()
  {
    return this.fieldState.validate(this);
  }

  /**
   * The argument is ignored, so the flag is always cleared, and nothing in this class sets it
   * back.
   */
  public final void disableEnabledFlag(boolean value)
  {
    this.enabledFlag = false;
  }

  /**
   * As with disableEnabledFlag, the argument is ignored and pressable becomes false.
   */
  public final void disablePressable(boolean value)
  {
    this.pressable = false;
  }

  /**
   * True until image bytes are set by setImage or setImageData, and true again after release.
   */
  public final boolean isEmpty()
  {
    if(this.imageData == null) return true;
    return false;
  }

  public final String getName()
  {
    return "?";
  }

  /**
   * Whether the button is selected when the pointer moves over it (on by default).
   */
  public final void setAutoSelect(boolean autoSelect)
  {
    this.hoverable = autoSelect;
  }

  public final void disableHoverable(boolean value)
  {
    this.hoverable = false;
  }

  public final boolean isReadOnly()
  {
    return false;
  }

  /**
   * Reports whether the bound value changed since reset, not an enabled state; it returns false
   * once the button is released.
   */
  public final boolean isEnabled()
  {
    if (fieldState != null)
    {
      return fieldState.isChanged(this);
    }
    else
    {
      return false;
    }
  }

  public final byte[] getImageData()
  {
    return imageData;
  }

  /**
   * Returns the SelectionListener given to the constructor as imageSource.
   */
  public final SelectionListener applyLayout()
  {
    return imageSource;
  }

  public final boolean isSelectable()
  {
    return selectable;
  }

  public final String getImageName()
  {
    return imageName;
  }
  
  public final boolean isEnabledFlag()
  {
    return enabledFlag;
  }

  public final boolean isFocusable()
  {
    return focusable;
  }

  
  public final CommandListener getCommandTarget()
  {
    return this.commandTarget;
  }

  
  public final EventSource getClickHandler()
  {
    return this.clickHandler;
  }
  
  public final boolean isVisibleFlag()
  {
    return visibleFlag;
  }

  /** The MIME type of the picture held, kept as its image name (the profile form's name). */
  public final void setMimeType(String mimeType)
  {
    // A later setImage call replaces this name with its own argument.
    setImageName(mimeType);
  }
}
