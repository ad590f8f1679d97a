/*
 * Shows one contact's conversation inside the profile card by lending its table, width rules and
 * overlay hooks to the ConversationView that the photo screen host owns. showContact gets the chat
 * entry from the chat cache, moves the shared input bar into contentGroup and opens the list
 * controller on this view, and clearContact closes it again. Because the controller is shared, the
 * scroll pane's draw override refreshes the chat controller only while listController.chat is this
 * view, and each act step passes its delta on to the controller.
 */
package com.fentelio.findmate.photo.viewer;

import com.badlogic.gdx.f.a.b.w;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.ui.list.ListItem;
import com.fentelio.findmate.chat.bubble.ConversationView;
import com.fentelio.findmate.chat.bubble.RowHost;
import com.fentelio.findmate.chat.bubble.MessageRow;
import com.fentelio.findmate.chat.bubble.ChatInputBar;
import com.fentelio.findmate.chat.bubble.MediaKind;
import com.fentelio.findmate.ui2.ScreenScale;
import com.fentelio.findmate.photoloader.LoadTask;
import com.fentelio.findmate.model.ChatEntry;
import com.fentelio.findmate.model.UserProfile;
import com.fentelio.findmate.ui.style.Sizes;
import com.fentelio.findmate.ui.style.Size;
import com.fentelio.findmate.ui.style.Theme;
import com.fentelio.findmate.ui.popup.Closable;

public class ChatView extends w implements
			RowHost {

	/**
	 * Taken from host.screenHost and not created here, so another host may hold the same
	 * controller; code that touches it checks listController.chat before acting.
	 */
	final ConversationView listController;
	private final com.badlogic.gdx.f.a.b.m table;
	private final ListItem scrollPane;
	final com.badlogic.gdx.f.a.b.f scrollCell;
	
	UserProfile contact;
	private final float padding = 20;
	
	final ChatInputBar messageBar;
	final GameScreen context;
	final ProfileScreen host;

	final com.badlogic.gdx.f.a.e contentGroup;
	final com.badlogic.gdx.f.a.b.f footerCell;
	
	private static final com.badlogic.gdx.graphics.b primaryColor =
			Theme.skyBlue;
	private static final com.badlogic.gdx.graphics.b secondaryColor =
			Theme.brightSkyBlue;
	
	private static final com.badlogic.gdx.graphics.b tertiaryColor =
			Theme.translucentSkyBlue;
	
	/**
	 * Computed once in the static initializer, so later changes to ScreenScale.unitScale do not
	 * reach it.
	 */
	private static float barWidth = Size.pixels(
			ScreenScale.unitScale/4).step(5-2).size.get();
	
	private static final com.badlogic.gdx.math.l scratchVector = new com.badlogic.gdx.math.l();
	
	@Override
	public final float getLeftInset() {
		return Sizes.edgeMargin;
	}

	@Override
	public final float getRowWidth() {
		// Card width less one edge margin on each side; with leftPad 600 and edgeMargin 20, rows
		// get 560.
		return ProfileScreen.leftPad-Sizes.edgeMargin*2;
	}
	
	final void showContact(UserProfile common, LoadTask match) {
		contact = common;
		
		// The chat entry is looked up before the bar is moved, so the entry is in hand when open()
		// runs at the end.
		ChatEntry historyContext = context.serviceLocator.chatCache.obtainChat(common, true);
		
		// The bar comes from the photo screen host, so each call refreshes it, places it at 0,0
		// and puts it into contentGroup again.
		messageBar.refresh();
		messageBar.a(0, 0);
		// The list keeps the bar's k_2 plus 20 clear at its bottom; addActor uses the same sum for
		// footers.
		listController.setBottomOffset(messageBar.k_2 + 20.0f);
		contentGroup.c(messageBar);
		contentGroup.c(ProfileScreen.leftPad, messageBar.k_2);
		contentGroup.u = false;
		
		// open() runs last, after the bottom offset and contentGroup are set up.
		listController.open(this, historyContext, MediaKind.NONE, match);
	}
	
	ChatView(final GameScreen context, final ProfileScreen host) {
		contact = null;
		this.context = context;
		this.host = host;
		listController = host.screenHost.conversationView;
		

		table = new com.badlogic.gdx.f.a.b.m(2);
		
		ConversationView.positionPanel(table, this);
		
		// Starts in the state beginBatch sets; only endBatch turns this flag on.
		table.y.f_3 = false;
		table.u = false;
		d(ProfileScreen.leftPad);
		
		final ListItem.PageStyle style = new ListItem.PageStyle();
		style.a = context.assets.builder.imageFactory.createBlurredPanel(Theme.paleGray, true);
		style.g = true;
		style.h = true;
		
		// The draw override refreshes the chat controller after the pane draws itself, and only
		// while the shared controller's chat is this view.
		scrollPane = new ListItem(table, style) {

			@Override
			public final void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
				super.a(batch, parentAlpha);
				
				if(listController.chat != ChatView.this)
					return;
				
				listController.chatController.refresh();
			}
			
			
		};
		
		scrollPane.ab = false;
		scrollPane.d(ProfileScreen.leftPad);
		scrollPane.a(true, false);
		scrollPane.a_(true);
		scrollPane.Z();
		scrollPane.a(com.badlogic.gdx.graphics.b.c);
		scrollPane.an = true;
		scrollPane.c(0,
				-Sizes.edgeMargin,
						0, 0f);
		u = false;

		// ProfileTabs.targetHeight reads this cell's n() to size the Chat tab.
		scrollCell = e(scrollPane);
		scrollCell.b().i().o();
		
		contentGroup = new com.badlogic.gdx.f.a.e();
		contentGroup.u = false;
		
		// This cell holds contentGroup, where showContact puts the input bar and addActor puts
		// footers.
		footerCell = e(contentGroup).b().j();
		
		final PhotoScreen host2 = host.screenHost;
		messageBar = host2.chatInputBar;
	}
	
	final void clearContact() {
		// No-op when no contact is shown, so the controller is closed only once for each
		// showContact.
		if(contact == null)
			return;
		contact = null;
		listController.close();
	}
	
	@Override
	public final void notifyChanged() {
		messageBar.e(true);
	}
	
	@Override
	public final void addMessage(Closable listItem) {
		// Overlays go to the screen host's carousel and not to this view.
		host.screenHost.getCarousel().addOverlay(listItem);
	}
	
	@Override
	public final void removeMessage(Closable listItem) {
	host.screenHost.getCarousel().removeOverlay(listItem);
	}
	
	@Override
	public void a(float delta) {
		super.a(delta);
		// super.a runs first, then the shared controller advances by the same delta.
		listController.update(delta);
	}

	@Override
	public final void addActor(com.badlogic.gdx.f.a.e footer) {
		// Footers sit the bar's k_2 plus 20 up, matching the list bottom offset set in
		// showContact.
		footer.a(0, messageBar.k_2 + 20.0f);
		contentGroup.a(messageBar, footer);
	}

	@Override
	public final boolean accepts(MessageRow list) {
		// This host turns down every row.
		return false;
	}
	
	@Override
	public final void onListScrolled() {
	}
	
	@Override
	public final ListItem getStyle() {
		return scrollPane;
	}
	
	@Override
	public final com.badlogic.gdx.f.a.b.m b() {
		return table;
	}
	
	@Override
	public final void invalidateTable() {
		table.B_();
	}

	@Override
	public final float getMaxRowWidth() {
		// No separate cap here: the maximum equals getRowWidth().
		return getRowWidth();
	}

	/**
	 * The rows' table is not animated while a batch of rows goes in.
	 */
	@Override
	public final void beginBatch() {
		table.y.f_3 = false;
	}

	@Override
	public final void endBatch() {
		// Sets the flag that the constructor and beginBatch clear.
		table.y.f_3 = true;
	}
}
