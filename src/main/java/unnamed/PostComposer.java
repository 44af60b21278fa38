/*
 * Composes one post, held as the Attachment that is the form's default value, with body text, an
 * optional title, recipients and one attached file. One of the begin methods first resets the
 * flags and fills that Attachment. onEnter builds the controls, onAttachItem arranges them for the
 * current state, applyValue copies the Attachment into the editors and clearValue copies the
 * editors back into it. Commands in onCommand open pickers, menus and transfers; their results
 * return through onState, onResult, readFrom, handleData and the bL command, and file results end
 * in storeFile and refreshDetails. linkMode and twitterMode are fixed at construction and decide
 * which controls exist, so later code checks them or null-checks before using those controls.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Implements the listener and callback interfaces through which pickers, streams, text edits and
 * background tasks report back to this composer.
 */
public final class PostComposer extends AbstractItemPanel implements ResultCallback, StreamHandler, ItemListener, TextListener, TaskCallback2 {
	/**
	 * Shared by every instance as a 7-slot scratch array. exportTo fills it before it goes to
	 * onAppEvent, scheduleTask or startTransfer, and MidletApp.clearArray empties it before each
	 * refill. It is also passed to MidletApp.onCommand on each command. Elsewhere in this class
	 * the same 7-slot layout carries a file: slot 1 is the name, slot 2 the type and slot 6 the
	 * bytes.
	 */
	static private Object [] cod7 = new Object[7];
	/**
	 * 48-slot scratch array. The bX command fills it from the attached vCard bytes, hands it to
	 * the contact editor and clears it right after.
	 */
	static private Object [] cod48 = new Object[48];
	/**
	 * Set only by beginFromList; every other begin method sets it to null. While it is non-null,
	 * onAttachItem shows attachmentList loaded from its driver in place of fileGroup, and each
	 * send path stamps heading and caption from it before nulling it.
	 */
	private SortCursor pendingAttachment;
	/**
	 * Value index given to the attachment list's renderer. beginCompose and beginFromSource set it
	 * to -1.
	 */
	private int pendingIndex;
	/**
	 * First value bound to attachmentList after its items load. beginCompose also stores its tag
	 * here and as the post caption.
	 */
	private String pendingTag;
	/**
	 * Component 2 of detailsGroup in both dialog layouts that onEnter can build. A press opens the
	 * file menu, or goes straight to bY when no file is attached.
	 */
	private AlertButton previewButton;
	/**
	 * Set only when MediaUtils.hasActiveSession() is true during onEnter and null otherwise, which
	 * is why onItem null-checks it.
	 */
	private AlertButton openButton;
	private Panel detailsGroup;
	private MenuItem nameText;
	private MenuItem sizeText;
	private boolean modified;
	/**
	 * Created on the first M command and kept for later lookups. dispose releases it.
	 */
	private LocationPicker sharer;
	/**
	 * Created lazily by the J command for posts with sort key 4. It is reused on later sends.
	 */
	private ProgressAlert helpPanel;
	/**
	 * Exists only in linkMode or twitterMode. A press appends " #" to the body.
	 */
	private AlertButton hashtagButton;
	/**
	 * Exists only in linkMode or twitterMode. A press appends " @" to the body.
	 */
	private AlertButton atButton;
	private AlertButton linkButton;
	private AlertButton photoButton;
	private AlertButton moreButton;
	/**
	 * Titled panel that onAttachItem puts at the top when no pendingAttachment is set. applyValue
	 * shows the post caption as its secondary text.
	 */
	private Panel fileGroup;
	/**
	 * Exists only when neither mode is on. Its secondary text holds the status text that the bA
	 * command copies in, which send paths confirm and J stores as the post's detail text.
	 */
	private Panel textGroup;
	/**
	 * Recipient editor. It is never built in linkMode, so code that reaches it checks linkMode
	 * first.
	 */
	private TextInput linkField;
	private TextInput titleField;
	private TextInput bodyField;
	/**
	 * Built only in linkMode or twitterMode, then removed again in onAttachItem.
	 */
	private Renderer summaryText;
	private MenuItem labelText;
	/**
	 * Built in onEnter but attached only when pendingAttachment is set. Its current selection
	 * feeds formatTitle and formatItem on send.
	 */
	private StandardListForm attachmentList;
	/**
	 * Exists only in linkMode. Its first item carries a caption chosen by updateMediaCaption.
	 */
	private OptionGroup mediaPicker;
	/**
	 * Account root for the post. Its id value chooses menus and send behaviour, and the send and
	 * picker paths call its owner and context.
	 */
	private GameRoot parentItem;
	/**
	 * Added to the form by onAttachItem only when sendPending is set and the theme has no dialog
	 * soft keys; otherwise J becomes the default command.
	 */
	private AlertButton sendButton;
	private Panel buttonGroup;

	/**
	 * Set to false on each onEnter. While false, the preview menu offers dF, the bY menu leaves
	 * out dp, and J may reroute a body-less file send to dF.
	 */
	private boolean initialized = false;
	/**
	 * When true, the aQ menu offers cb.
	 */
	private boolean replying = false;
	/**
	 * Comes from the compose argument of beginDraft and beginCompose, and beginFromSource sets it
	 * to true. It makes onRefresh queue J and onAttachItem show the send button or J default
	 * command.
	 */
	private boolean sendPending = false;
	/**
	 * When true, the aQ menu offers bA. Only beginCompose can set it, for a non-twitter parent
	 * with id 2 and status sync enabled.
	 */
	private boolean hasSource = false;
	/**
	 * When true, the aQ menu offers K.
	 */
	private boolean edited = false;
	private boolean linkMode = false;
	private boolean twitterMode = false;
	/**
	 * Set by a begin method when it received text, recipients, a subject or a file. It makes the u
	 * command use the Alt focus variants.
	 */
	private boolean prefilled = false;
	/**
	 * True only after beginEdit. A finished task 11 then removes the stored draft row at getIndex.
	 */
	private boolean fromDraft = false;
	/**
	 * The OK command validates with !newDraft, so beginEdit and beginFromList validate with false
	 * and the other entries with true.
	 */
	private boolean newDraft = false;

	/**
	 * Passes fixed settings to AbstractItemPanel. The two mode flags stay fixed for the instance
	 * and decide what onEnter builds.
	 */
	public PostComposer( short form, short header, String error, boolean linkMode, boolean twitterMode ) {
		super( form, header, false, error, true, true, true, (short) 12256, (short)-1 );
		this.linkMode = linkMode;
		this.twitterMode = twitterMode;
		}

	/** The composer's screen entry: the pickers it opens are shown over it and return to it. */
	public final NavigationState getHost() {
		return super.getController();
		}

	/** The post being composed (the form's value), which the pickers fill in. */
	public final Object getPendingAttachment() {
		return super.getDefaultValue();
		}

	/**
	 * Single place where file content enters the post. Non-null data sets name, size, bytes and a
	 * MIME type derived from the name and given type. Null data clears all four, so refreshDetails
	 * then removes the file rows. In linkMode a file whose media type is neither 0 nor 2 is
	 * refused with an exception carrying a resource string, and any Throwable here is rethrown
	 * unchecked.
	 */
	private void storeFile( byte[] data, String filename, String mediaType, long size ) {
		try {
			if (data != null && linkMode && (MediaUtils.getMediaTypeFromName( filename, mediaType ) != 0) && (MediaUtils.getMediaTypeFromName( filename, mediaType ) != 2)) throw new Exception( ResourceManager.lookupString( (short) 13083 ) );

			Attachment post = (Attachment) super.getDefaultValue();
			if (data != null) {
				post.setDetail( filename );
				// The size is the caller's figure: the stream length in readFrom and the array
				// length elsewhere.
				post.setSize( new Long( size ) );
				post.setData( data );
				post.setMessage( MediaUtils.getMimeTypeWithFallback( filename, mediaType ) );
				}
			else {
				post.setDetail( (String) null );
				post.setSize( (Long) null );
				post.setData( (byte[]) null );
				post.setMessage( (String) null );
				}
			// true keeps detailsGroup where it is and only rebuilds the name and size rows.
			this.refreshDetails( true );
			}
		catch (Throwable t) {
			throw sneakyThrow( t );
			}
		}

	/**
	 * Picks the caption of the first mediaPicker item. When the preference under resourceKeys[59]
	 * is true (true is the default) it uses a resource string; otherwise it uses the event queue's
	 * details, or "?" when those are empty. relayout is true after a user toggle, so the whole
	 * layout is redone; onAttachItem passes false because its own layout follows.
	 */
	private void updateMediaCaption( boolean relayout ) {
		if (this.mediaPicker != null) {
			if (MidletApp.getInstance().getPreferences().getValue( MidletApp.getInstance().resourceKeys[ 59 ], MidletApp.booleanTrue ))
				this.mediaPicker.getItems()[ 0 ].setText( ResourceManager.lookupString( (short) 1650 ) );
			else {
				String name = MidletApp.getInstance().getEventQueue().getDetails();
				String caption = StringUtil.isEmpty( name ) ? "?" : name;
				this.mediaPicker.getItems()[ 0 ].setText( caption );
				}
			this.mediaPicker.getItems()[ 0 ].repaint();
			if (relayout) {
				this.mediaPicker.getItems()[ 0 ].relayout();
				this.mediaPicker.getContainer().relayout();
				// The dirty mark is set before relayout so the button group measures its children
				// again with the new caption width.
				this.buttonGroup.setLayoutDirty( true );
				this.buttonGroup.relayout();
				super.relayout();
				}
			}
		}

	@Override
	public void onProgress( int progress, int count, Task callback ) {
		callback.getState().setText( ResourceManager.lookupString( (short) 12913 ) + " [" + (progress + 1) + "/" + count + "]" );
		callback.getState().setProgress( progress );
		}

	@Override
	public void notifyEvent( int task, Task callback, Object result ) {
		switch (task) {
			case 10:
				ItemDispatcher.store( (Object[]) result, "arcdmdd", -1, callback );
				super.getNavigationState().setCanClose( true );
				super.getNavigationState().setBusy( true );
				break;
			case 11:
				ItemDispatcher.store( (Object[]) result, "arcgtsend", -1, callback );
				if (this.fromDraft)
					ItemDispatcher.remove( "arcdmdd", super.getIndex(), callback );
				super.getNavigationState().setCanClose( true );
				super.getNavigationState().setBusy( true );
				break;
			default:
				super.notifyEvent( task, callback, result );
				break;
			}
		}

	/**
	 * Reopens a stored draft at index. fromDraft makes a completed task 11 delete that row, and
	 * newDraft makes the OK command validate with false.
	 */
	public void beginEdit( int index, GameRoot parent, short entryKey ) {
		this.pendingAttachment = null;
		this.pendingTag = null;
		this.sendPending = false;
		this.newDraft = true;
		this.parentItem = parent;
		super.selectIndex( entryKey, index );
		super.setHasFirst( true );
		super.setHasSecond( true, true );
		this.modified = false;
		this.fromDraft = true;
		this.replying = true;
		this.hasSource = false;
		super.setHasThird( true );
		}

	/**
	 * Opens a stored item at index. compose decides whether the send command is queued and shown,
	 * and fromDraft stays false so no draft row is deleted after sending.
	 */
	public void beginDraft( int index, short entryKey, boolean compose, GameRoot parent ) {
		this.pendingAttachment = null;
		this.pendingTag = null;
		super.selectIndex( entryKey, index );
		super.setHasFirst( true );
		super.setHasSecond( true, true );
		this.modified = false;
		this.newDraft = false;
		this.fromDraft = false;
		super.setHasThird( true );
		this.sendPending = compose;
		this.parentItem = parent;
		this.replying = false;
		}

	@Override
	protected void bindSlot( RecordSet slot, Object value ) {
		slot.copyValues( ((Attachment) value).getSlots() );
		}

	@Override
	public void onEnter( Task callback ) {
		super.onEnter( callback );
		// Created here but attached by onAttachItem only when a pending attachment list exists.
		this.attachmentList = new StandardListForm( this, this, super.getScreen(), (short) 12725, (short)-1, 1, true, true, null, true );
		StandardListItem si = new StandardListItem( StandardListItem.MODE_NONE2, false, ThemeConfig.buildIconForKey( (short) 46 ), null, false );
		si.setReadOnly( true );
		si.setMenu( this.attachmentList );
		si.setSelectedIndex( ThemeConfig.hintTextSize );
		this.attachmentList.setRenderer( si );
		si.setTag( this );
		super.getItems().addElement( this.attachmentList );

		this.fileGroup = DialogBuilder.createTitledWestPanel( (short) 12255, (short)-1, null, null );
		this.fileGroup.setFocusable( false );

		if (!this.linkMode) {
			this.linkField = DialogBuilder.createFixedEditor( this, this, super.getScreen(), (short) 12254, (short)-1, null, 40, 0, 1, false, null, null, this, null );
			// Each editor is peered with this panel, which refreshDetails uses to find the body's
			// peer view as an insertion point.
			this.linkField.attachPeer( (Panel) this );
			super.getItems().addElement( this.linkField );
			this.linkField.getSpellChecker().setTextResource( (short) 1547 );
			}

		if (linkMode || twitterMode) {
			this.summaryText = DialogBuilder.createTextInput( false, "", false, false );
			DialogBuilder.setTextStyleByKey( this.summaryText, "Custom_TextDetails" );
			super.attachControl( this.summaryText );
			}

		if (!linkMode && !twitterMode) {
			this.textGroup = DialogBuilder.createTitledWestPanel( (short) 12263, (short)-1, null, null );
			this.textGroup.setFocusable( false );
			super.attachControl( this.textGroup );
			this.titleField = DialogBuilder.createEditorWithText( this, this, super.getScreen(), (short) 12250, (short)-1, null, 256, 0, 1, true, null, null, super.getNavigationState() );
			this.titleField.attachPeer( (Panel) this );
			super.getItems().addElement( this.titleField );
			}

		FlowLayoutSpec fls = new FlowLayoutSpec( 1 );
		this.buttonGroup = new Panel( fls );
		if (linkMode || twitterMode) {
			this.hashtagButton = DialogBuilder.createStyledInputButton( (short) 13734, this, false, false, false, true, true, false, false );
			this.buttonGroup.add( this.hashtagButton );
			this.atButton = DialogBuilder.createStyledInputButton( (short) 13733, this, false, false, false, true, true, false, false );
			this.buttonGroup.add( this.atButton );
			// The first button in the row gets no offset, so the buttons after it are spaced from
			// their left neighbour.
			DialogBuilder.setOffsets( this.atButton, 3, -1, true);
			}

		this.linkButton = DialogBuilder.createStyledInputButton( (short) 1581, this, false, false, false, true, true, false, false );
		this.buttonGroup.add( this.linkButton );
		// The link button is offset only when the hashtag and at buttons come before it in the
		// row.
		if (linkMode || twitterMode)
			DialogBuilder.setOffsets( this.linkButton, 3, -1, true);

		this.photoButton = DialogBuilder.createStyledInputButton( (short) 12031, this, false, false, false, true, true, false, false );
		this.buttonGroup.add( this.photoButton );
		DialogBuilder.setOffsets( this.photoButton, 3, -1, true);

		this.moreButton = DialogBuilder.createStyledInputButton( (short) 13398, this, false, false, false, true, true, false, false );
		this.buttonGroup.add( this.moreButton );
		DialogBuilder.setOffsets( this.moreButton, 3, -1, true);

		this.buttonGroup.setGap( this.buttonGroup.getGap() + 2 );

		super.attachControl( this.buttonGroup );
		DialogBuilder.setSpacing( this.buttonGroup, 0, 255 );
		DialogBuilder.setMargins( this.buttonGroup, 1, 1, 1, 1 );
		DialogBuilder.setBorderRect( this.buttonGroup, 0, 0, 0, 0 );
		DialogBuilder.refreshCommandLayout( this.buttonGroup );

		this.bodyField = DialogBuilder.createEditorWithForm( this, this, super.getScreen(), (short) 12265, (short)-1, null, 256, 0, 1, true, null, null, null, super.getNavigationState() );

		((Renderer) this.bodyField).setScrollable(false);
		// Only in the two modes does the body report edits to onText, which keeps the 140 counter
		// current.
		if (linkMode || twitterMode) this.bodyField.setChangeListener( (TextListener) this );
		// Listeners are registered after the change listener is set so that listener is included.
		this.bodyField.registerListeners();

		((Renderer) this.bodyField).setStyle(ChatBubbleConfig.getBubbleStyle());

		if (!linkMode && !twitterMode) ((Renderer) this.bodyField).setMaxLength(5000); else ((Renderer) this.bodyField).setMaxLength(5000);
		this.bodyField.attachPeer( (Panel) this );
		this.bodyField.applyEnabled(true);
		((Renderer) this.bodyField).getStyle().setFont(StyleRegistry.getInstance().lookup("Custom_BigTextArea").getFont());
		super.getItems().addElement( this.bodyField );

		if (linkMode) {
			// Collapsed option group with one item, attached to this panel. Its toggles come back
			// to onItem, which updates the caption.
			this.mediaPicker = new OptionGroup( (short)-1, false, 7, super.getScreen() );
			this.mediaPicker.setItemCodes( new short[][] { { 1352, 1360 } } );
			this.mediaPicker.disableBorder( false );
			this.mediaPicker.setCollapsed( true );
			this.mediaPicker.setTitleId( (short) 1583 );
			this.mediaPicker.attachTo( (Panel) this );
			this.mediaPicker.setListener( (ItemListener) this );
			DialogBuilder.setFillByResource( this.mediaPicker.getItems()[ 0 ], (short) 47 );
			}

		// With an active session the labeled dialog also provides the open button at component 0;
		// the message dialog provides only the preview button. Both layouts put the preview button
		// at component 2.
		if (MediaUtils.hasActiveSession()) {
			this.detailsGroup = DialogBuilder.createLabeledDialog( (short) 13276, (short) 12755, this, (short) 1116, true );
			this.previewButton = (AlertButton) this.detailsGroup.getComponent( 2 );
			this.openButton = (AlertButton) this.detailsGroup.getComponent( 0 );
			}
		else {
			this.detailsGroup = DialogBuilder.createMessageDialog( (short) 13276, (short) 12755, this, false );
			this.previewButton = (AlertButton) this.detailsGroup.getComponent( 2 );
			}
		this.previewButton.setTextResource( (short) 12755 );

		this.nameText = new MenuItem();
		DialogBuilder.setFillFromResource( this.nameText, (short) 47 );
		DialogBuilder.setTextStyleByKey( (Component) this.nameText, "Custom_TextDetails" );
		this.sizeText = new MenuItem();
		DialogBuilder.setFillFromResource( this.sizeText, (short) 47 );
		DialogBuilder.setTextStyleByKey( (Component) this.sizeText, "Custom_TextDetails" );
		this.labelText = new MenuItem();
		DialogBuilder.setFillFromResource( this.labelText, (short) 47 );

		this.initialized = false;

		// Created here and attached or left out later, each time onAttachItem runs.
		this.sendButton = new AlertButton( (short) 12551, (short) 13929, this, false, 4, true, true, false, (byte) 0 );
		DialogBuilder.setMargins( this.sendButton, 20, 2, 2, 2 );
		}

	@Override
	public void showForm( Task callback, NavigationState postActions ) {
		}

	@Override
	public void onError( Task callback, Exception error ) {
		AlertDialog.showError( (Throwable) error, (String) null );
		}

	/**
	 * Starts a post with sort key 4 and resource heading and subtitle. Any earlier file and detail
	 * text are cleared, and no stored row or pending list is used. Index -1 marks the post as new,
	 * so onResult writes nothing back. The flags make the aQ menu offer K and cb, and J is queued
	 * on refresh.
	 */
	public void beginFromSource( StringList recipients, short returnTo, String text ) {
		Attachment post = (Attachment) super.getDefaultValue();
		post.setPriority( Attachment.STATE_IDLE );
		post.setSortKey( new Integer( 4 ) );
		post.setParams( recipients );
		post.createPropertiesHandle();
		post.setCollapsible( MidletApp.booleanTrue );
		post.setHeading( ResourceManager.lookupString( (short) 12916 ) );
		post.setSubtitle( ResourceManager.lookupString( (short) 12917 ) );
		post.setText( text );
		post.setDetail( (String) null );
		post.setMessage( (String) null );
		post.setData( (byte[]) null );
		post.setDetailText( null );
		post.setExtraText( null );
		this.prefilled = false;
		if (!StringUtil.isEmpty( text ))
			this.prefilled = true;
		if (recipients != null)
			this.prefilled = true;
		// modified is reset only when text was given; otherwise it keeps its earlier value.
		if (!StringUtil.isEmpty( text ))
			this.modified = false;
		this.sendPending = true;
		this.replying = true;
		this.fromDraft = false;
		this.edited = true;
		this.newDraft = false;
		this.pendingAttachment = null;
		this.pendingIndex = -1;
		this.pendingTag = null;
		super.setIndex( -1 );
		super.setStyle( returnTo );
		super.setHasFirst( false );
		super.setHasSecond( false, true );
		super.setHasThird( true );
		}

	@Override
	public void writeTo( DataOutputStream stream ) throws IOException {
		stream.write( ((Attachment) super.getDefaultValue()).getData() );
		}

	@Override
	protected void applyValue( Object value ) {
		Attachment post = (Attachment) value;
		if (!linkMode) {
		if (post.getParams() != null)
			this.linkField.getBinding().setValue( (Object) post.getParamList() );
		else
			this.linkField.getBinding().setValue( (Object) null );
		}
		this.bodyField.getBinding().setValue( (Object) post.getText() );
		if (!linkMode && !twitterMode) {
			this.titleField.getBinding().setValue( (Object) post.getSubtitle() );
		DialogBuilder.setSecondaryText( this.textGroup, post.getDetailText() );
		}
		DialogBuilder.setSecondaryText( this.fileGroup, post.getCaption() );
		if (post.getPropertiesHandle() != null)
			this.labelText.setText( post.getPropertiesHandle().formatStyle( 2 ) );
		}

	@Override
	protected void applyToSlot( Object value, RecordSet slot ) {
		slot.setValues( ((Attachment) value).getSlots() );
		}

	@Override
	protected void onAttachItem( Object value, Task callback ) {
		boolean enabled = true;
		super.setEnabled( true );
		if (this.summaryText != null) {
			super.removeControl( this.summaryText );
			String summary = null;
			if (!StringUtil.isEmpty( summary )) {
				super.insertControl( super.indexOfControl( this.buttonGroup ), this.summaryText );
				this.summaryText.setText( (String) null );
				}
			}
		if (this.mediaPicker != null) {
			this.mediaPicker.getItems()[ 0 ].setSelected( false );
			this.updateMediaCaption( false );
			}
		// Without dialog soft keys the send button appears for sendPending. With them, the default
		// command becomes J for sendPending, ai on screen type 586, or nothing.
		if (!ThemeConfig.dialogSoftKeys) {
			super.removeControl( this.sendButton );
			if (this.sendPending)
				super.attachControl( this.sendButton );
			}
		else {
			super.setDefaultCommand( (Command) null );
			if (this.sendPending)
				super.setDefaultCommand( CommandIds.J() );
			else if (super.getNavigationState().getTypeId() == 586)
			 	super.setDefaultCommand( CommandIds.ai() );
			}
		if (!linkMode)
		this.linkField.setVisibleFlag( enabled );
		super.removeControl( this.attachmentList.getContent() );
		super.removeControl( this.fileGroup );
		super.removeControl( this.labelText );
		if (this.pendingAttachment != null) {
			((StandardListItem) this.attachmentList.getView()).setValueIndex( this.pendingIndex );
			this.attachmentList.attachAt( this, 0 );
			// The driver is loaded before setItems so the list receives its rows, and the tag is
			// bound after them so it can select among them.
			this.pendingAttachment.getDriver().load( callback, false );
			this.attachmentList.setItems( true, this.pendingAttachment.getDriver() );
			this.attachmentList.getBinding().setValue( (Object) this.pendingTag );
			}
		else
			super.insertControl( 0, this.fileGroup );
		if (!linkMode && !twitterMode) {
			// Posts with sort key 4, the beginFromSource ones, keep the title editor disabled.
			if (((Attachment) value).getSortKey().intValue() == 4) DialogBuilder.setEditorEnabled( this.titleField, false, false );
		DialogBuilder.setSecondaryText( this.textGroup, null );
		}
		this.refreshDetails( false );
		}

	@Override
	protected void replaceValue( Object destination, Object source ) {
		Attachment sourceAttachment = (Attachment) destination;
		((Attachment) source).copyFrom( sourceAttachment );
		}

	@Override
	protected void applyFlag( Object value, boolean changed ) {
		Attachment post = (Attachment) value;
		post.createPropertiesHandle();
		post.setCollapsible( MidletApp.booleanTrue );
		post.setParams( (StringList) null );
		post.setSubtitle( (String) null );
		post.setText( (String) null );

		if (!linkMode && !twitterMode)
			DialogBuilder.setSecondaryText( this.textGroup, null );
		}

	@Override
	public void handleMessage( String key ) {
		}

	@Override
	public void readFrom( String domain, DataInputStream stream, long size ) {
		try {
			byte[] data = new byte[(int) size];
			stream.readFully( data );
			this.storeFile( data, domain, null, size );
			}
		catch (Throwable t) {
			throw sneakyThrow( t );
			}
		}

	@Override
	public void handleData( String key, byte[] data ) {
		this.storeFile( data, key, null, data.length );
		}

	@Override
	public void updateItems( Vector focusItems, Vector items ) {
		super.updateItems( focusItems, items );
		NavigationState.addUnique( DefinitionTable.aQ(), focusItems, items );
		}

	/**
	 * Starts a post with sort key 2 that may refer to an item in a stored list. attachment,
	 * attachmentIndex and tag become the pending list that onAttachItem shows and the send paths
	 * use for heading and caption. The send command is not queued. Any file fields are cleared,
	 * and index -1 keeps onResult from writing back.
	 */
	public void beginFromList( GameRoot parent, int index, StringList recipients, short returnTo, String title, SortCursor attachment, int attachmentIndex, String tag, String text ) {
		this.parentItem = parent;
		this.sendPending = false;
		this.modified = false;
		this.fromDraft = false;
		this.newDraft = true;
		Attachment post = (Attachment) super.getDefaultValue();
		post.setPriority( Attachment.STATE_IDLE );
		post.setSortKey( new Integer( 2 ) );
		post.setParams( recipients );
		post.createPropertiesHandle();
		post.setCollapsible( MidletApp.booleanTrue );
		post.setHeading( title );
		post.setSubtitle( (String) null );
		post.setText( text );
		this.prefilled = false;
		if (!StringUtil.isEmpty( text ))
			this.prefilled = true;
		if (recipients != null)
			this.prefilled = true;
		post.setDetail( (String) null );
		post.setMessage( (String) null );
		post.setData( (byte[]) null );
		post.setDetailText( null );
		post.setExtraText( null );
		this.hasSource = false;
		this.pendingAttachment = attachment;
		this.pendingIndex = attachmentIndex;
		this.pendingTag = tag;
		super.setIndex( -1 );
		super.setStyle( returnTo );
		super.setHasFirst( false );
		super.setHasThird( true );
		super.setHasSecond( true, true );
		}

	/** A status post of a connected account (the messaging module's setStatus): beginCompose. */
	public void openForSession( GameRoot parent, int type, StringList recipients, short returnTo, String title, SortCursor attachment, int attachmentIndex, String tag, String subject, String text,
			Object[] file, boolean compose ) {
		beginCompose( parent, type, recipients, returnTo, title, attachment, attachmentIndex, tag, subject, text, file, compose );
	}

	/** A status post of an account not connected (the messaging module's setStatus): beginFromList. */
	public void openForAccount( GameRoot parent, int index, StringList recipients, short returnTo, String title, SortCursor attachment, int attachmentIndex, String tag, String text ) {
		beginFromList( parent, index, recipients, returnTo, title, attachment, attachmentIndex, tag, text );
	}

	/**
	 * A reply or a forward of a message the message view shows (screen 580/581): beginCompose. The
	 * view hands no stored attachment list (attachment is its name slot, always null there); a
	 * forwarded file comes in file.
	 */
	public void prepare( GameRoot parent, int type, StringList recipients, short returnTo, String title, String attachment, int attachmentIndex, String tag, String subject, String text,
			Object[] file, boolean compose ) {
		beginCompose( parent, type, recipients, returnTo, title, (SortCursor) null, attachmentIndex, tag, subject, text, file, compose );
	}

	/**
	 * Starts a new post for the account menus and the room lists: the same as beginCompose, under
	 * the name those callers use.
	 */
	public void beginRestore( GameRoot parent, int type, StringList recipients, short returnTo, String title, SortCursor attachment, int attachmentIndex, String tag, String subject, String text,
			Object[] file, boolean compose ) {
		beginCompose( parent, type, recipients, returnTo, title, attachment, attachmentIndex, tag, subject, text, file, compose );
		}

	/**
	 * General entry for a new post of the given type. file, when given, uses the 7-slot layout:
	 * slot 1 name, 2 MIME type, 6 bytes, and its size is the byte length. For example, a 2048-byte
	 * file gives size 2048 and sets prefilled. The composer starts as a reply (replying and edited
	 * true), with no stored row and no pending list.
	 */
	public void beginCompose( GameRoot parent, int type, StringList recipients, short returnTo, String title, SortCursor attachment, int attachmentIndex, String tag, String subject, String text,
			Object[] file, boolean compose ) {
		this.parentItem = parent;
		Attachment post = (Attachment) super.getDefaultValue();
		post.setPriority( Attachment.STATE_IDLE );
		post.setSortKey( new Integer( type ) );
		post.setParams( recipients );
		post.createPropertiesHandle();
		post.setCollapsible( MidletApp.booleanTrue );
		post.setHeading( title );
		post.setSubtitle( subject );
		post.setCaption( tag );
		post.setText( text );
		this.prefilled = false;
		if (file != null) {
			post.setDetail( (String) file[ 1 ] );
			post.setMessage( (String) file[ 2 ] );
			post.setData( (byte[]) file[ 6 ] );
			// Slot 6 must hold a byte array whenever file is non-null, because its length is read
			// here.
			post.setSize( new Long( ((byte[]) file[ 6 ]).length ) );
			this.prefilled = true;
			}
		if (!StringUtil.isEmpty( text ))
			this.prefilled = true;
		if (!StringUtil.isEmpty( subject ))
			this.prefilled = true;
		if (recipients != null)
			this.prefilled = true;
		post.setDetailText( null );
		post.setExtraText( null );
		this.modified = false;
		if (!twitterMode) {
			this.replying = true;
			this.edited = true;
			// Outside twitterMode parent must be non-null here. hasSource is true only for parent
			// id 2 with status sync enabled, which adds bA to the aQ menu.
			this.hasSource = parent.getIdValue().intValue() == 2 && parent.isStatusSyncEnabled();
			}
		else {
			this.replying = true;
			this.edited = true;
			this.hasSource = false;
			}
		this.fromDraft = false;
		this.newDraft = false;
		this.sendPending = compose;
		this.pendingAttachment = null;
		this.pendingIndex = -1;
		this.pendingTag = tag;
		super.setIndex( -1 );
		super.setStyle( returnTo );
		super.setHasFirst( false );
		super.setHasSecond( false, true );
		super.setHasThird( true );
		}

	@Override
	public void onItem( Event event ) {
		int type = -1;
		if (this.parentItem != null)
			type = this.parentItem.getIdValue().intValue();
		else if ((this.getDefaultValue() != null) && (this.getDefaultValue() instanceof Attachment))
			type = ((Attachment) this.getDefaultValue()).getSortKey().intValue();
		if ((this.linkField != null) && (this.linkField.getSpellChecker() != null) && (event == this.linkField.getSpellChecker()) ) {
			if ((type == 3) || (type == 4)) {
				MainWindow.getInstance().clearItems();
				MainWindow.getInstance().addItem( CommandIds.L() );
				MainWindow.getInstance().addItem( CommandIds.N() );
				MainWindow.getInstance().dispatchWithMenu( super.getNavigationState(), (CommandListener) this, (Component) this, (Object) null, (ImageSlot) null );
				}
			else if (type == 5) {
				MainWindow.getInstance().clearItems();
				MainWindow.getInstance().addItem( CommandIds.L() );
				if (this.parentItem != null) {this.parentItem.getContext().onPrepare();}
				MainWindow.getInstance().dispatchWithMenu( super.getNavigationState(), (CommandListener) this, (Component) this, (Object) null, (ImageSlot) null );
				}
			else if (type == 2) {
				MainWindow.getInstance().clearItems();
				MainWindow.getInstance().addItem( CommandIds.L() );
				if (this.parentItem != null) {this.parentItem.getContext().onPrepare();}
				MainWindow.getInstance().dispatchWithMenu( super.getNavigationState(), (CommandListener) this, (Component) this, (Object) null, (ImageSlot) null );
				}
			else
				this.onCommand( (Command) CommandIds.L(), (Object) null );
			}
		else if (this.previewButton != null && event == this.previewButton) {
			// With a file attached the preview button offers bX, bZ, dF (only while not
			// initialized) and bY. Without a file it goes straight to bY.
			if (((Attachment) super.getDefaultValue() ).getDetail() != null) {
				MainWindow.getInstance().clearItems();
				MainWindow.getInstance().addItem( CommandIds.bX() );
				MainWindow.getInstance().addItem( CommandIds.bZ() );
				if (!initialized) MainWindow.getInstance().addItem( CommandIds.dF() );
				MainWindow.getInstance().addItem( CommandIds.bY() );
				MainWindow.getInstance().dispatchWithMenu( super.getNavigationState(), (CommandListener) this, (Component) this, (Object) null, (ImageSlot) null );
				}
			else
				this.onCommand( (Command) CommandIds.bY(), (Object) null );
			}
		else if (event == this.sendButton) {
			this.onCommand( (Command) CommandIds.J(), (Object) null );
			}
		else if (this.openButton != null && event == this.openButton) {
			this.onCommand( (Command) CommandIds.bD(), (Object) null );
			}
		else if (this.mediaPicker != null && event == this.mediaPicker.getItems()[ 0 ] ) {
			this.updateMediaCaption( true );
			}
		else if ((event == this.hashtagButton) || (event == this.atButton) ) {
			if (event == this.hashtagButton) {
				String text = this.bodyField.getText() + " #";
				this.bodyField.setText( text );
				}
			else {
				String text = this.bodyField.getText() + " @";
				this.bodyField.setText( text );
				}
			}
		else if (event == this.linkButton) {
			String text = this.bodyField.getText() + " http://www.";
			this.bodyField.setText( text );
			}
		else if (event == this.photoButton) {
			this.onCommand( (Command) CommandIds.bs(), (Object) null );
			}
		else if (event == this.moreButton) {
			this.onCommand( (Command) CommandIds.ak(), (Object) null );
			}
		else {
			EmoticonSet.getInstance();
			String imageCode = EmoticonSet.getCodeForIcon( event.getIcon() );
			String content = this.bodyField.getText() + " " + imageCode;
			this.bodyField.setText( content );
			}
		}

	@Override
	public void onCommand( Command command, Object event ) {
		try {
			Object argument = event;
			while (true) {
				if (this.parentItem != null && this.parentItem.getContext().handlesCommand( this, command ))
					break;
				if (MidletApp.getInstance().onCommand( cod7, command, super.getNavigationState(), this.bodyField ))
					break;
				// Builds the options menu from the entry flags: K when edited, cb when replying,
				// bA when hasSource. ak and M are always in it, and bs only on non-touch layouts.
				if (command == DefinitionTable.aQ()) {
					MainWindow.getInstance().clearItems();
					if (this.edited)
						MainWindow.getInstance().addItem( CommandIds.K() );
					if (this.replying)
						MainWindow.getInstance().addItem( CommandIds.cb() );
					if (this.hasSource)
						MainWindow.getInstance().addItem( CommandIds.bA() );
					MainWindow.getInstance().addItem( CommandIds.ak() );
					MainWindow.getInstance().addItem( CommandIds.M() );
					if (!ThemeConfig.isTouchUi())
					MainWindow.getInstance().addItem( CommandIds.bs() );
					MainWindow.getInstance().dispatchWithMenu( getNavigationState(), this, null, null, DefinitionTable.aQ() );
					}
				else if (command == CommandIds.N()) {
					int type = -1;
					if (this.parentItem != null)
						type = this.parentItem.getIdValue().intValue();
					else if ((this.getDefaultValue() != null) && (this.getDefaultValue() instanceof Attachment))
						type = ((Attachment) this.getDefaultValue()).getSortKey().intValue();
					// Asks the current form for a query with this as callback; onResult(Object[])
					// handles the reply.
					MidletApp.getInstance().getCurrentForm().sendQuery( 3, 2, this );
					}
				else if (command == CommandIds.dF()) {
					// Only with a connection does the post go out: it is exported into cod7 after
					// clearing and handed to onAppEvent with this as owner.
					if (EmtlManager.checkConnection( true )) {
						Attachment post = (Attachment) super.getDefaultValue();
						MidletApp.clearArray( cod7 );
						post.exportTo( cod7 );
						MainWindow.getInstance().clearItems();
						MidletApp.getInstance().onAppEvent( super.getNavigationState(), this, null, cod7, true, false );
						}
					}
				else if (command == CommandIds.bs()) {
					// Prepares picker screen 579 with this as owner and listener before swapping
					// to it. The chosen row comes back to onState, which appends its first column
					// to the body.
					MidletApp.getInstance().getDisplayListener().prepare( (short) 579 );
					FormHolder picker = (FormHolder) MidletApp.getInstance().getDisplayListener().peekEntry( (short) 579 ).getController();
					picker.setOwner( this );
					picker.setListener( (StateListener) this );
					ObjectAccess.swapEntriesKeepState( super.getNavigationState().getTypeId(), (short) 579 );
					}
				else if (command == CommandIds.M()) {
					if (this.sharer == null) {
						this.sharer = new LocationPicker();
						}
					// The lookup writes its result into the body editor. The picker is created
					// once and reused.
					this.sharer.startLookup( this.bodyField, "M", EmtlManager.computeLayerSize( (short) 1 ) );
					}
				else if (command == CommandIds.ak()) {
					// Opens selector screen 564 with this as its item listener, so its choices
					// arrive in onItem.
					MidletApp.getInstance().getDisplayListener().prepare( (short) 564 );
					((SelectorForm) MidletApp.getInstance().getDisplayListener().peekEntry( (short) 564 ).getController()).setListener( (ItemListener) this );
					ObjectAccess.swapEntries( super.getNavigationState().getTypeId(), (short) 564 );
					}
				else if (command == CommandIds.bZ())
					this.storeFile( null, null, null, -1L );
				else if (command == CommandIds.bX()) {
					Attachment attachment = (Attachment) super.getDefaultValue();
					if (VCardRecords.pimVcardPath.equals( attachment.getMessage() )) {
						VCardRecords.deserializeFields( cod48, attachment.getData() );
						ContactEditor contactEditor = (ContactEditor) ObjectAccess.getScreen( (short) 602 ).getController();
						contactEditor.setItem( super.getNavigationState().getTypeId(), cod48 );
						MidletApp.clearArray( cod48 );
						// A post whose collapsible flag is false opens the contact editor in state
						// mode tied to parentItem; otherwise the editor is reset with no
						// selection.
						if (!attachment.isCollapsible().booleanValue()) {
							contactEditor.setState( true, false, null );
							contactEditor.setSelection( this.parentItem );
							}
						else {
							contactEditor.reset();
							contactEditor.setSelection( (GameRoot) null );
							}
						ObjectAccess.swapEntriesKeepState( super.getNavigationState().getTypeId(), (short) 602 );
						}
					else if (MediaUtils.isTextFile( attachment.getDetail(), attachment.getMessage() )) {
						NavigationalControl view = (NavigationalControl) ObjectAccess.getScreen( (short) 597 ).getController();
						// Bytes become text with the platform's default charset.
						view.setLabels( new String( attachment.getData() ), attachment.getDetail() );
						view.attachTo( super.getNavigationState().getTypeId() );
						ObjectAccess.swapEntriesKeepState( super.getNavigationState().getTypeId(), (short) 597 );
						}
					else {
						int mediaType = MediaUtils.getMediaTypeFromName( attachment.getDetail(), attachment.getMessage() );
						if (mediaType == -1) {
							if (AlertDialog.confirm( (short) 13992, attachment.getDetail() )) {
								MidletApp.getInstance().saveAndOpenFile( attachment.getDetail(), attachment.getData(), attachment.getMessage() );
								}
							else if (AlertDialog.confirm( (short) 12732, attachment.getDetail() )) {
								MidletApp.getInstance().getCurrentForm().sendPacketToTarget( super.getNavigationState().getTypeId(), (short) 2, attachment.getDetail(), null, this );
								}
							}
						else {
							MidletApp.clearArray( cod7 );
							attachment.exportTo( cod7 );
							if (mediaType == 0) MediaUtils.scheduleTask( (short) 563, super.getNavigationState().getTypeId(), cod7, true, -1, true, -1 );
							else if (mediaType == 1) {
								if (MidletApp.getInstance().getViewport() == null) throw new Exception( ResourceManager.lookupString( (short) 1131 ) );
								MidletApp.getInstance().getViewport().startTransfer( super.getNavigationState().getTypeId(), (short) 3, 1, cod7, true, "arcbmma", -1, null, null, false, true );
								}
							else if (mediaType == 2) {
								if (MidletApp.getInstance().getViewport() == null) throw new Exception( ResourceManager.lookupString( (short) 1131 ) );
								MidletApp.getInstance().getViewport().startTransfer( super.getNavigationState().getTypeId(), (short) 3, 2, cod7, true, "arcbmma", -1, null, null, false, true );
								}
							}
						}
					}
				else if (command == super.getOkCommand()) {
					// OK validates with !newDraft. When textGroup has status text, the user must
					// confirm it. After that the screen is marked closable, savable and busy, the
					// pending list fills heading and caption, and effect 1 plays for this entry.
					if (validate( !this.newDraft, null ) && (linkMode || twitterMode || (DialogBuilder.getSecondaryText( this.textGroup ) == null) || AlertDialog.confirm( (short) 12266, DialogBuilder.getSecondaryText( this.textGroup ) ))) {
					super.getNavigationState().setCanClose( true );
					super.getNavigationState().setCanSave( true );
					super.getNavigationState().setBusy( true );
					if (this.pendingAttachment != null) {
						Attachment post = ((Attachment) super.getDefaultValue());
						post.setHeading( this.parentItem.getOwner().formatTitle( this.pendingAttachment, this.attachmentList.getSelection() ) );
						post.setCaption( this.parentItem.getOwner().formatItem( this.pendingAttachment, this.attachmentList.getSelection() ) );
						}
					this.pendingAttachment = null;
					this.pendingTag = null;
					super.getNavigationState().getEffect().play( (short) 1, (short) 1, false, super.getEntryKey(), (short) -1, null );
					}
					}
				else if (command == CommandIds.bA()) {
					if (!linkMode && !twitterMode)
						DialogBuilder.setSecondaryText( this.textGroup, this.parentItem.getOwner().getStatusText() );
					super.relayout();
					}
				else if (command == CommandIds.bY()) {
					MainWindow.getInstance().clearItems();
					if (MidletApp.getInstance().getCurrentForm() != null)
						MainWindow.getInstance().addItem( CommandIds.P() );
					if (MidletApp.getInstance().getIconBytes() != null)
						MainWindow.getInstance().addItem( CommandIds.ds() );
					MainWindow.getInstance().addItem( CommandIds.attachMenu() );
					if (this.initialized && !linkMode)
						MainWindow.getInstance().addItem( CommandIds.dp() );
					MainWindow.getInstance().dispatchWithMenu( getNavigationState(), this, null, null, CommandIds.bY() );
					}
				else if (command == CommandIds.attachMenu()) {
					// The current menu items are copied before clearing so dispatchFull can return
					// to them as the parent level.
					Vector items = MainWindow.getInstance().copyItems();
					MainWindow.getInstance().clearItems();
					MainWindow.getInstance().addItem( CommandIds.bC() );
					// Offers bC always, bD with an active session, bG with an active connection
					// outside linkMode, and bH with an active handler. The three file dialogs need
					// a current form, and aZ is left out in linkMode.
					if (MediaUtils.hasActiveSession()) MainWindow.getInstance().addItem( CommandIds.bD() );
					if (!linkMode && MediaUtils.hasActiveConnection()) MainWindow.getInstance().addItem( CommandIds.bG() );
					if (MediaUtils.hasActiveHandler()) MainWindow.getInstance().addItem( CommandIds.bH() );
					if (MidletApp.getInstance().getCurrentForm() != null) {
						MainWindow.getInstance().addItem( DefinitionTable.aY() );
						if (!linkMode)
						MainWindow.getInstance().addItem( DefinitionTable.aZ() );
						MainWindow.getInstance().addItem( DefinitionTable.ba() );
						}
					MainWindow.getInstance().dispatchFull( getNavigationState(), this, null, null, CommandIds.attachMenu().getTitle(), CommandIds.attachMenu().getImage(), CommandPopup.getTitle( (short) 7 ), CommandPopup.getIcon( (short) 7 ), items, true, false );
					}
				else if (command == CommandIds.ds()) {
					// Names the file "clipboard_" plus the formatted current time, with the
					// extension of the app icon name when there is one. ds is offered by the bY
					// menu only when getIconBytes is non-null.
					String name = "clipboard_" + (new DateTime()).formatStyle( 7 );
					String fileName = MidletApp.getInstance().getAppIconName() != null ? name + MediaUtils.getExtension( MidletApp.getInstance().getAppIconName() ) : name;
					this.storeFile( MidletApp.getInstance().getIconBytes(), fileName, MidletApp.getInstance().getAppIconName(), MidletApp.getInstance().getIconBytes().length );
					}
				else if (command == CommandIds.dp()) {
					// Source submenu: bW, cf and ch always, and cg only when a fifth tab panel
					// exists.
					Vector items = MainWindow.getInstance().copyItems();
					MainWindow.getInstance().clearItems();
					MainWindow.getInstance().addItem( CommandIds.bW() );
					MainWindow.getInstance().addItem( CommandIds.cf() );
					MainWindow.getInstance().addItem( CommandIds.ch() );

					if (EmtlManager.getInstance().getFifthTabPanel() != null) MainWindow.getInstance().addItem( CommandIds.cg() );

					MainWindow.getInstance().dispatchFull( getNavigationState(), this, null, null, CommandIds.dp().getTitle(), CommandIds.dp().getImage(), CommandPopup.getTitle( (short) 7 ), CommandPopup.getIcon( (short) 7 ), items, true, false );
					}
				else if (command == CommandIds.cb()) {
					// Sort key 4 posts skip the status text prompt; other posts must confirm any
					// status text or nothing happens. A valid form with an empty body shows
					// message 12731 and stops. flags becomes 1 only for a valid form, and then the
					// editors are copied into the post and effect 11 plays with the post's slots.
					int flags;
					Attachment post = (Attachment) super.getDefaultValue();
					if (post.getSortKey() != null && post.getSortKey().intValue() == 4) {
						if (super.validate( true, null )) {
							if (this.bodyField.getBinding().getValue() == null) {
								AlertDialog.showCodedMessageText( (short) 12731, (String) null );
								return;
								}
							flags = 1;
							}
						else
							flags = 0;
						}
					else {
						if (validate( true, null )) {
							if (this.bodyField.getBinding().getValue() == null) {
								AlertDialog.showCodedMessageText( (short) 12731, (String) null );
								return;
								}
							flags = 1;
							}
						else
							flags = 0;
						if (!linkMode && !twitterMode && DialogBuilder.getSecondaryText( this.textGroup ) != null && !AlertDialog.confirm( (short) 12266, DialogBuilder.getSecondaryText( this.textGroup ) ))
							return;
						}
					if (flags == 1) {
					if (this.pendingAttachment != null) {
						Attachment pending = ((Attachment) super.getDefaultValue());
						pending.setHeading( this.parentItem.getOwner().formatTitle( this.pendingAttachment, this.attachmentList.getSelection() ) );
						pending.setCaption( this.parentItem.getOwner().formatItem( this.pendingAttachment, this.attachmentList.getSelection() ) );
						}
					this.pendingAttachment = null;
					this.pendingTag = null;
					// clearValue copies the editor contents into the post before its slots are
					// handed to the effect.
					this.clearValue( super.getDefaultValue() );
					super.getNavigationState().getEffect().play( (short) 11, (short) 1, false, super.getEntryKey(), (short) -1, ((Attachment) super.getDefaultValue()).getSlots() );
					}
				}
				else if (command == CommandIds.K()) {
					// Validates with false and confirms status text as OK does. It then copies the
					// editors into the post and plays effect 10 for this entry with the post's
					// slots.
					if (validate( false, null ) && (linkMode || twitterMode || (DialogBuilder.getSecondaryText( this.textGroup ) == null) || AlertDialog.confirm( (short) 12266, DialogBuilder.getSecondaryText( this.textGroup ) ))) {
					super.getNavigationState().setCanClose( true );
					super.getNavigationState().setCanSave( true );
					super.getNavigationState().setBusy( true );
					if (this.pendingAttachment != null) {
						Attachment post = ((Attachment) super.getDefaultValue());
						post.setHeading( this.parentItem.getOwner().formatTitle( this.pendingAttachment, this.attachmentList.getSelection() ) );
						post.setCaption( this.parentItem.getOwner().formatItem( this.pendingAttachment, this.attachmentList.getSelection() ) );
						}
					this.pendingAttachment = null;
					this.pendingTag = null;
					this.clearValue( super.getDefaultValue() );
					super.getNavigationState().getEffect().play( (short) 10, (short) 1, false, super.getEntryKey(), (short) 0, ((Attachment) super.getDefaultValue()).getSlots() );
					}
					}
				else if (command == DefinitionTable.aZ()) {
					// Each of these opens a file dialog rooted at the directory stored under its
					// preference key, or at the matching media directory when none is stored, with
					// this as listener.
					DialogBuilder.showOrQueueDialog( super.getNavigationState().getTypeId(), MidletApp.getInstance().getPreferences().getString( MidletApp.getInstance().resourceKeys[82], MidletApp.getInstance().getMediaDirectory( 1 ) ), null, this, 3, true );
					}
				else if (command == DefinitionTable.aY()) {
					DialogBuilder.showOrQueueDialog( super.getNavigationState().getTypeId(), MidletApp.getInstance().getPreferences().getString( MidletApp.getInstance().resourceKeys[84], MidletApp.getInstance().getMediaDirectory( 0 ) ), null, this, 5, true );
					}
				else if (command == DefinitionTable.ba()) {
					DialogBuilder.showOrQueueDialog( super.getNavigationState().getTypeId(), MidletApp.getInstance().getPreferences().getString( MidletApp.getInstance().resourceKeys[85], MidletApp.getInstance().getMediaDirectory( 2 ) ), null, this, 4, true );
					}
				else if (command == CommandIds.P()) {
					DialogBuilder.showOrQueueDialog( super.getNavigationState().getTypeId(), null, null, this, -1, true );
					}
				else if (command == CommandIds.bC()) {
					MidletApp.getInstance().getDisplayListener().prepare( (short) 572 );
					FormHolder picker = (FormHolder) MidletApp.getInstance().getDisplayListener().peekEntry( (short) 572 ).getController();
					picker.setOwner( this );
					picker.setListener( (StateListener) this );
					ObjectAccess.swapEntriesKeepState( super.getNavigationState().getTypeId(), (short) 572 );
					}
				else if (command == CommandIds.cf()) {
					// Both pickers belong to the parent's context and receive the post to fill, so
					// parentItem must be set.
					this.parentItem.getContext().openItemPicker( this, null, (Attachment) super.getDefaultValue() );
					}
				else if (command == CommandIds.ch()) {
					this.parentItem.getContext().openArrayPicker( this, null, (Attachment) super.getDefaultValue() );
					}
				else if (command == CommandIds.cg()) {
					EmtlManager.getInstance().getFifthTabPanel().getAccount().getContext().onPickerSelected( this, null, (Attachment) super.getDefaultValue() );
					}
				else if (command == CommandIds.bL()) {
					// argument is the 7-slot array a transfer returns, with the name in slot 1 and
					// bytes in slot 6. It is cleared once stored.
					Object[] data = (Object[]) argument;
					this.storeFile( (byte[]) data[ 6 ], (String) data[ 1 ], null, ((byte[]) data[ 6 ]).length );
					MidletApp.clearArray( data );
					}
				else if (command == CommandIds.bG()) {
					// Transfers started here name bL and this as the return command and target, so
					// their results come back through the bL branch.
					MidletApp.getInstance().getViewport().startTransfer( super.getNavigationState().getTypeId(), (short) 3, 3, null, false, "arcbmma", -1, CommandIds.bL(), this, false, false );
					}
				else if (command == CommandIds.bW()) {
					MidletApp.getInstance().getDisplayListener().prepare( (short) 578 );
					FormHolder picker = (FormHolder) MidletApp.getInstance().getDisplayListener().peekEntry( (short) 578 ).getController();
					picker.setOwner( this );
					picker.setListener( (StateListener) this );
					ObjectAccess.swapEntriesKeepState( super.getNavigationState().getTypeId(), (short) 578 );
					}
				else if (command == CommandIds.bD()) {
					MidletApp.getInstance().getViewport().startTransfer( super.getNavigationState().getTypeId(), (short) 3, 5, null, false, "arcbmma", -1, CommandIds.bL(), this, false, false );
					}
				else if (command == CommandIds.bH()) {
					MidletApp.getInstance().getViewport().startTransfer( super.getNavigationState().getTypeId(), (short) 3, 4, null, false, "arcbmma", -1, CommandIds.bL(), this, false, false );
					}
				else if (command != CommandIds.L() && command != CommandIds.bz()) {
					// Handling of u when J is queued: with auto focus the keyed focus action runs,
					// using the Alt variant when prefilled. A result of 0 validates, marks the
					// state closable, busy and savable and swaps back to this entry. Without J a
					// prefilled post uses the Alt focus action on the OK command, and otherwise
					// the form is only validated.
					if (command == DefinitionTable.u()) {
						if (super.getNavigationState().containsItem( CommandIds.J() ) != null) {
							if (super.isAutoFocus()) {
								if (this.prefilled) {
									if (ThemeConfig.applyFocusActionKeyedAlt( this, super.getNavigationState().containsItem( CommandIds.J() ), (short) 13488 ) == 0) {
										super.validate( false, null );
										super.getNavigationState().setCanClose( true );
										super.getNavigationState().setBusy( true );
										super.getNavigationState().setCanSave( true );
										ObjectAccess.swapEntries( super.getNavigationState().getTypeId(), super.getEntryKey() );
										}
									return;
									}
								if (ThemeConfig.applyFocusActionKeyed( this, super.getNavigationState().containsItem( CommandIds.J() ), (short) 13488 ) == 0) {
									super.validate( false, null );
									super.getNavigationState().setCanClose( true );
									super.getNavigationState().setBusy( true );
									super.getNavigationState().setCanSave( true );
									ObjectAccess.swapEntries( super.getNavigationState().getTypeId(), super.getEntryKey() );
									return;
									}
								}
							return;
							}
						if (this.prefilled) {
							if (ThemeConfig.applyFocusActionAlt( this, super.getNavigationState().containsItem( super.getOkCommand() ) ) == 0) {
								super.getNavigationState().setCanClose( true );
								super.getNavigationState().setBusy( true );
								super.getNavigationState().setCanSave( true );
								ObjectAccess.swapEntries( super.getNavigationState().getTypeId(), super.getEntryKey() );
								}
							return;
							}
						super.validate( false, null );
						}
					else if (command == CommandIds.J()) {
						Attachment post = (Attachment) super.getDefaultValue();
						// Conditions for the reroute: the composer is not initialized, a file is
						// attached, the body is empty and the user confirms prompt 13371.
						if (!this.initialized && post.getDetail() != null && this.bodyField != null && !this.bodyField.hasText() && AlertDialog.confirm( (short) 13371, (String) null )) {
							// run again as the send-as-file command
							command = CommandIds.dF();
							argument = null;
							continue;
							}
						// Sort key 4 posts with a valid form and non-empty body copy the editors
						// into the post and prepare the progress alert. It can be cancelled unless
						// there is exactly one recipient: three recipients give a cancelable
						// alert, one does not. Recipients must be non-null here.
						if (post.getSortKey() != null && post.getSortKey().intValue() == 4) {
							if (super.validate( true, null )) {
								if (this.bodyField.getBinding().getValue() == null) {
									AlertDialog.showCodedMessageText( (short) 12731, (String) null );
									return;
									}
								if (this.helpPanel == null)
									this.helpPanel = new ProgressAlert();
								this.clearValue( super.getDefaultValue() );
								String[] recipients = post.getParams().toArray();
								this.helpPanel.getProgress().reset( (short) -1, (short) -1, (short) -1, (short) -1, true );
								this.helpPanel.setCancelable( recipients.length != 1 );
								this.helpPanel.getIndicator().setStage( (short) 1 );
								this.helpPanel.getIndicator().setAnimation( ResourceManager.getProcessingAnimation( 1, false ) );
								this.helpPanel.getProgress().setText( ResourceManager.lookupString( (short) 12913 ) );
								}
							return;
							}
						// Other posts: a valid form with a non-empty body is copied in, takes the
						// status text as detail text and gets heading and caption from any pending
						// list. The send goes ahead only if the owner has an item matching the
						// caption.
						if (super.validate( true, null )) {
							if (this.bodyField.getBinding().getValue() == null) {
								AlertDialog.showCodedMessageText( (short) 12731, (String) null );
								return;
								}
							this.clearValue( super.getDefaultValue() );
							if (!linkMode && !twitterMode)
								((Attachment) super.getDefaultValue()).setDetailText( DialogBuilder.getSecondaryText( this.textGroup ) );
							if (this.pendingAttachment != null) {
								Attachment pending = (Attachment) super.getDefaultValue();
								pending.setHeading( this.parentItem.getOwner().formatTitle( this.pendingAttachment, this.attachmentList.getSelection() ) );
								pending.setCaption( this.parentItem.getOwner().formatItem( this.pendingAttachment, this.attachmentList.getSelection() ) );
								}
							if (this.parentItem.getOwner().hasItem( ((Attachment) super.getDefaultValue()).getCaption() )) {
								// For parent type 5 the prefixed text is measured with
								// countLength. Above 140 the user must accept a prompt that starts
								// with the count, for example "[150]", or the send stops.
								if (this.parentItem.getIdValue().intValue() == 5) {
									String text = this.parentItem.getOwner().withPrefix( ((Attachment) super.getDefaultValue()).getText(), false, false );
									int length = ArcText.countLength( text, 20, 21 );
									if (length > 140 && !AlertDialog.confirm( "[" + length + "]" + ResourceManager.lookupString( (short) 13337 ), text ))
										return;
									}
								super.getNavigationState().setCanClose( true );
								super.getNavigationState().setBusy( true );
								super.getNavigationState().setCanSave( true );
								this.pendingAttachment = null;
								this.pendingTag = null;
								((Attachment) super.getDefaultValue()).setIndex( super.getIndex() );
								Attachment copy = new Attachment();
								copy.copyFrom( (Attachment) super.getDefaultValue() );
								// copyFrom leaves the index out: the copy takes the stored row it is sent from.
								copy.setIndex( super.getIndex() );
								if (this.mediaPicker != null)
									this.mediaPicker.getItems()[ 0 ].repaint();
								// Type 5 parents swap the screen back only after onItemAdded has
								// received the copy; others swap back first.
								if (this.parentItem.getIdValue().intValue() != 5)
									ObjectAccess.swapEntries( super.getNavigationState().getTypeId(), super.getEntryKey() );
								this.parentItem.getOwner().onItemAdded( copy );
								if (this.parentItem.getIdValue().intValue() == 5)
									ObjectAccess.swapEntries( super.getNavigationState().getTypeId(), super.getEntryKey() );
								return;
								}
							}
						return;
						}
					// Commands not handled above go to the base class with the original argument.
					super.onCommand( command, argument );
					}
				else {
					// Opens recipient picker screen 585 aimed at this screen. L uses mode 0 and bz
					// uses MODE_MULTI, and multi-select is on except for parent type 5. The state
					// flags are cleared before the swap that keeps this screen's state.
					RecipientPicker picker = (RecipientPicker) ObjectAccess.getScreen( (short) 585 ).getController();
					picker.setTarget( this );
					picker.setScreenId( super.getNavigationState().getTypeId() );
					if (command == CommandIds.L())
						picker.setMode2( 0 );
					else if (command == CommandIds.bz())
						picker.setMode2( RecipientPicker.MODE_MULTI );
					if (this.parentItem != null && this.parentItem.getIdValue().intValue() == 5)
						picker.setMultiSelect( false );
					else
						picker.setMultiSelect( true );
					super.getNavigationState().setCanClose( false );
					super.getNavigationState().setBusy( false );
					super.getNavigationState().setCanSave( false );
					ObjectAccess.swapEntriesKeepState( super.getNavigationState().getTypeId(), (short) 585 );
					}
				// Ends the loop for every branch that did not return or continue.
				break;
				}
			}
		catch (Throwable t) {
			throw sneakyThrow( t );
			}
		}

	@Override
	public void onState( ActionSource event ) {
		if (SelectorPanel.findSelector( (short) 579, event ) != null) {
			Object[] values = (Object[]) ((Bookmarks) (event.getSource())).getRow( event.getItemIndex() );
			String content = this.bodyField.getText() + " " + (String) values[ 0 ];
			this.bodyField.setText( content );
			}
		else {
			FormHolder holder = SelectorPanel.findSelector( (short) 572, event );
			if (holder != null) {
				Object[] data = new Object[7];
				((MediaSource) holder.getContent()).updateRow( data, null );
				this.storeFile( (byte[]) data[ 6 ], (String) data[ 1 ], null, ((byte[]) data[ 6 ]).length );
				MidletApp.clearArray( data );
				}
			else if (SelectorPanel.findSelector( (short) 578, event ) != null) {
				Object[] fields = new Object[48];
				try {
					int index = ((Bookmarks) (event.getSource())).mapIndex( event.getItemIndex() );
					Workspace.runStatement( ((Bookmarks) (event.getSource())).getSource().getTable().getKey(), null, index, fields, null );
					byte[] vcard = VCardRecords.serializeFields( fields );
					this.storeFile( vcard, VCardRecords.profileName, VCardRecords.pimVcardPath, vcard.length );
					}
				finally {
					// The fields are cleared even when the statement or serialization throws.
					MidletApp.clearArray( fields );
					}
				}
			else {
				super.onState( event );
				}
			}
		}

	@Override
	public void onText( Renderer item ) {
		String text = item.getText();
		int length = text != null ? text.length() : 0;
		int textLengthCounted = ArcText.countLength( text, 20, 21 );
		int delta = textLengthCounted != length ? 1 : 0;
		// remaining characters of the 140 limit
		String message = 140 - textLengthCounted + "";
		// The body editor is either a text field or a text area control; both expose the side
		// caption through getTextContent.
		Component sideCaption = this.bodyField instanceof TextFieldControl ? ((TextFieldControl) this.bodyField).getTextContent() : ((TextAreaControl) this.bodyField).getTextContent();
		sideCaption.setText( message );
		sideCaption.relayout();
		sideCaption.setIcon( delta == 1 ? ResourceManager.getImage( (short) 13735, (short) 0, true ) : null );
		int color = 140 - textLengthCounted > 0 ? StyleRegistry.getInstance().lookup("Custom_NotificationLabel_Std").getFgColor() : StyleRegistry.getInstance().lookup("Custom_NotificationLabel_Cst").getFgColor();
		sideCaption.getStyle().setFgColor( color );
		}

	@Override
	public void onResult( boolean discard, boolean force ) {
		if (discard || force) return;
		if (super.getIndex() != -1)
			ItemDispatcher.writeBack( true, super.getIndex(), (Attachment) super.getDefaultValue(), null, false );
		super.getNavigationState().setCanClose( true );
		super.getNavigationState().setBusy( true );
		super.getNavigationState().setCanSave( true );
		ObjectAccess.swapEntries( super.getNavigationState().getTypeId(), super.getEntryKey() );
		}

	@Override
	public void onResult( Object[] results ) {
		int type = -1;
		if (this.parentItem != null)
			type = this.parentItem.getIdValue().intValue();
		else if ((this.getDefaultValue() != null) && (this.getDefaultValue() instanceof Attachment))
			type = ((Attachment) this.getDefaultValue()).getSortKey().intValue();
		if (type == 4) {
			if (results[ 3 ] != null)
				this.linkField.setText( (String) results[ 3 ] );
			}
		else if (type == 3 && results[ 2 ] != null)
			this.appendRecipient( (String) results[ 2 ] );
		}

	@Override
	public boolean isItemEnabled( Command command ) {
		return super.isItemEnabled( command ) || (command == DefinitionTable.aQ());
		}

	@Override
	public void onRefresh() {
		if (this.sendPending) super.getNavigationState().queueItem( CommandIds.J(), 1 );
		super.getNavigationState().queueItem( DefinitionTable.aQ(), 3 );
		if (this.parentItem != null)
		this.parentItem.getContext().onComposerReady( this );
		if (super.getNavigationState().getTypeId() == 586) super.setPrimaryTag( CommandIds.ai() );
		super.onRefresh();
		}

	@Override
	public void onFinish( Task callback ) {
		}

	@Override
	public void dispose( Task callback ) {
		this.sendButton.release();
		this.sendButton = null;
		if (this.sharer != null) {
			this.sharer.release();
			this.sharer = null;
			}
		if (this.mediaPicker != null) {
			this.mediaPicker.release();
			this.mediaPicker = null;
			}
		if (this.bodyField != null) {
			this.bodyField.dispose();
			this.bodyField = null;
			}
		if (this.titleField != null) {
			this.titleField.dispose();
			this.titleField = null;
			}
		this.labelText = null;
		if (!linkMode) {
			this.linkField.dispose();
			this.linkField = null;
			this.textGroup = null;
			}
		this.nameText = null;
		this.sizeText = null;
		this.attachmentList.release();
		this.attachmentList = null;
		super.dispose( callback );
		}

	@Override
	protected void clearValue( Object value ) {
		Attachment post = (Attachment) value;
		post.setText( (String) this.bodyField.getBinding().getValue() );
		if (!linkMode) {
		if (!twitterMode) {
			String title = (String) this.titleField.getBinding().getValue();
			if (title != null)
				post.setSubtitle( title );
			else
				post.setSubtitle( ResourceManager.lookupString( (short) 12759 ) );
			}
		String recipient = (String) this.linkField.getBinding().getValue();
		if (recipient != null)
			post.setParamList( recipient );
		else
			post.setParamList( "" );
		}
		}

	@Override
	protected void detachValue( Object value ) {
		((Attachment) value).clear();
		}

	/**
	 * Adds a recipient to the comma-separated field after trimming what is there: " a " plus "b"
	 * gives "a,b", and an empty or blank field gives just "b".
	 */
	public void appendRecipient( String pvalue ) {
		String value = this.linkField.getText();
		if (value == null) value = "";
		value = value.trim();
		if (value.length() != 0) value += ",";
		this.linkField.setText( value + pvalue );
		}

	@Override
	protected Object createDefaultValue() {
		return new Attachment();
		}

	/**
	 * Rebuilds the file rows below the body. The insertion point is just after the body's peer
	 * view, one further when mediaPicker sits there. With keepDetails false, detailsGroup is
	 * removed and put back only when a parent item is set. The body becomes optional only while no
	 * file is attached.
	 */
	public void refreshDetails( boolean keepDetails ) {
		int index = super.indexOfControl( this.bodyField.getPeerView() ) + 1;
		if (this.mediaPicker != null)
			index++;
		if (!keepDetails) {
			super.removeControl( this.detailsGroup );
			if (this.parentItem != null) {
				if (!linkMode) {
					boolean twitter = this.twitterMode;
					}
				super.insertControl( index, this.detailsGroup );
				}
			}
		super.removeControl( this.nameText );
		super.removeControl( this.sizeText );
		Attachment attachment = (Attachment) super.getDefaultValue();
		if (this.bodyField != null) this.bodyField.setOptional( attachment.getDetail() == null );
		if (attachment.getDetail() != null) {
			// Starts with the icon for the file's media type, falling back to a resource image.
			// For media type 0 it tries to decode and scale the bytes themselves as a thumbnail.
			Icon bufs = MediaUtils.getMediaIcon( attachment.getDetail(), attachment.getMessage(), (short) 0, true );
			if (bufs == null) bufs = ResourceManager.getImage( (short) 12755, (short) 0, true );
			if (MediaUtils.getMediaType( MediaUtils.getMimeTypeWithFallback( attachment.getDetail(), attachment.getMessage() ) ) == 0) {
				try {
					bufs = DialogBuilder.scaleWithTheme( Icon.fromBytes( attachment.getData(), 0, attachment.getData().length ), (short) 9, false );
				} catch (Exception ie) {
					// keeps the generic icon when the image can't be decoded
				}
			}

			this.sizeText.setFocusable( true );
			this.nameText.setIcon( bufs );

			String domainText = attachment.getDetail();
			String sizeText;
			// Sizes of 1024 bytes or more are shown in whole kilo units by integer division: 2048
			// gives " [2Ko]" and 1500 gives " [1Ko]", while 500 gives " [500 Bytes]". A known MIME
			// type is appended in parentheses.
			if (attachment.getSize() >= 1024L)
				sizeText = " [" + attachment.getSize() / 1024L + "Ko]";
			else
				sizeText = " [" + attachment.getSize().longValue() + " Bytes]";
			String descriptionText = attachment.getMessage() != null ? sizeText + " (" + attachment.getMessage() + ")" : sizeText;
			this.nameText.setText( domainText );
			this.sizeText.setText( descriptionText );
			if (!linkMode && !twitterMode) {
				super.insertControl( super.indexOfControl( this.detailsGroup ) + 1, this.nameText );
				super.insertControl( super.indexOfControl( this.detailsGroup ) + 2, this.sizeText );
				this.titleField.repaint();
				// An empty title defaults to the attached file's name.
				if (this.titleField.getBinding().getValue() == null)
					this.titleField.setValue( (Object) attachment.getDetail() );
				}
			else {
				super.insertControl( super.indexOfControl( this.detailsGroup ) + 1, this.nameText );
				super.insertControl( super.indexOfControl( this.detailsGroup ) + 2, this.sizeText );
				}
			}
		}

	/**
	 * Null in linkMode, where the editor is never built.
	 */
	public TextInput getLinkField() {
		return this.linkField;
		}

	/**
	 * Non-null only when neither mode is on.
	 */
	public Panel getTextGroup() {
		return this.textGroup;
		}

	@Override
	public boolean hasChanges() {
		boolean superChanges = super.hasChanges();
		return ((Attachment) super.getDefaultValue()).getDetail() != null || superChanges;
		}

	public GameRoot getParentItem() {
		return this.parentItem;
		}

	// Rethrows a checked exception without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow( Throwable thrown ) throws T {
		throw (T) thrown;
		}

	}
