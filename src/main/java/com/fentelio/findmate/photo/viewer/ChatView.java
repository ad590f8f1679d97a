package com.fentelio.findmate.photo.viewer;

import com.badlogic.gdx.f.a.b.w;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.ui.list.ListItem;
import com.fentelio.findmate.client.screen.chat.ChatController;
import com.fentelio.findmate.client.screen.chat.ChatHost;
import com.fentelio.findmate.model.ChatMessage;
import com.fentelio.findmate.client.screen.chat.MessageBar;
import com.fentelio.findmate.client.screen.chat.ScrollMode;
import com.fentelio.findmate.ui2.ScreenScale;
import com.fentelio.findmate.common.data.match.MatchItem;
import com.fentelio.findmate.common.model.ChatThread;
import com.fentelio.findmate.common.model.Contact;
import com.fentelio.findmate.ui.style.Sizes;
import com.fentelio.findmate.common.style.Length;
import com.fentelio.findmate.ui.style.Theme;
import com.fentelio.findmate.common.widget.scroll.ScrollView;

/**
 * The chat page of the profile tabs. It shares the photo screen's chat controller and message bar,
 * so only one view can show them at once.
 */
public class ChatView extends w implements
			ChatHost {

	final ChatController listController;
	private final com.badlogic.gdx.f.a.b.m table;
	private final ScrollView scrollPane;
	final com.badlogic.gdx.f.a.b.f scrollCell;
	
	Contact contact;
	private final float padding = 20;
	
	final MessageBar messageBar;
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
	 * A quarter of the base unit times three.
	 */
	private static float barWidth = Length.of(
			ScreenScale.baseUnit/4).times(5-2).value.get();
	
	private static final com.badlogic.gdx.math.l scratchVector = new com.badlogic.gdx.math.l();
	
	@Override
	public final float getContentPadding() {
		return Sizes.edgeMargin;
	}

	@Override
	public final float getContentWidth() {
		return ProfileScreen.leftPad-Sizes.edgeMargin*2;
	}
	
	final void showContact(Contact common, MatchItem match) {
		contact = common;
		
		// The second argument asks for the thread to be created if needed.
		ChatThread historyContext = context.services.chats.thread(common, true);
		
		messageBar.E();
		messageBar.a(0, 0);
		// The list is inset above the message bar with 20 units of gap.
		listController.setBottomInset(messageBar.k_2 + 20.0f);
		contentGroup.c(messageBar);
		contentGroup.c(ProfileScreen.leftPad, messageBar.k_2);
		contentGroup.u = false;
		
		// The chat controller now loads this contact's thread into this view.
		listController.load(this, historyContext, ScrollMode.NONE, match);
	}
	
	ChatView(final GameScreen context, final ProfileScreen host) {
		contact = null;
		this.context = context;
		this.host = host;
		listController = host.photoScreen.chatController;
		

		table = new com.badlogic.gdx.f.a.b.m(2);
		
		ChatController.bind(table, this);
		
		table.y.f_3 = false;
		table.u = false;
		d(ProfileScreen.leftPad);
		
		final ScrollView.Style style = new ScrollView.Style();
		style.backdrop = context.assets.builder.imageFactory.createBlurredPanel(Theme.paleGray, true);
		style.fadeTop = true;
		style.fadeBottom = true;
		
		scrollPane = new ScrollView(table, style) {

			@Override
			public final void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
				super.a(batch, parentAlpha);
				
				// Several views share the controller, so the list only updates while this view
				// owns it.
				if(listController.owner != ChatView.this)
					return;
				
				listController.messageList.update();
			}
			
			
		};
		
		scrollPane.ab = false;
		scrollPane.d(ProfileScreen.leftPad);
		scrollPane.a(true, false);
		scrollPane.a_(true);
		scrollPane.Z();
		scrollPane.b(com.badlogic.gdx.graphics.b.c);
		scrollPane.an = true;
		// A negative top inset of one margin.
		scrollPane.c(0,
				-Sizes.edgeMargin,
						0, 0f);
		u = false;

		scrollCell = e(scrollPane);
		// The scroll cell grows to fill the space; footerCell sits below it.
		scrollCell.b().i().o();
		
		contentGroup = new com.badlogic.gdx.f.a.e();
		contentGroup.u = false;
		
		footerCell = e(contentGroup).b().j();
		
		final PhotoScreen host2 = host.photoScreen;
		messageBar = host2.messageBar;
	}
	
	final void clearContact() {
		// Does nothing when no contact is shown, so the shared controller keeps another view's
		// list.
		if(contact == null)
			return;
		contact = null;
		listController.clear();
	}
	
	@Override
	public final void showMessageBar() {
		messageBar.e(true);
	}
	
	@Override
	public final void addItem(ListItem listItem) {
		// Items go to the photo screen's active controller, not this view.
		host.photoScreen.getActiveController().addItem(listItem);
	}
	
	@Override
	public final void removeItem(ListItem listItem) {
	host.photoScreen.getActiveController().removeItem(listItem);
	}
	
	@Override
	public void a(float delta) {
		super.a(delta);
		listController.update(delta);
	}

	@Override
	public final void placeFooter(com.badlogic.gdx.f.a.e footer) {
		// The footer sits 20 units above the message bar, matching the list's bottom inset.
		footer.a(0, messageBar.k_2 + 20.0f);
		contentGroup.a(messageBar, footer);
	}

	@Override
	public final boolean handles(ChatMessage list) {
		return false;
	}
	
	@Override
	public final void onOpened() {
	}
	
	@Override
	public final ScrollView getScrollPane() {
		return scrollPane;
	}
	
	@Override
	public final com.badlogic.gdx.f.a.b.m getTable() {
		return table;
	}
	
	@Override
	public final void invalidateTable() {
		table.B_();
	}
}
