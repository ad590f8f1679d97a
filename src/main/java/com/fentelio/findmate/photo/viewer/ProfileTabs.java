/*
 * Runs the About/Chat tab panel under a profile card: its height moves between targetHeight() and
 * host.minHeight, and the same touch listener also drives photo swipes on the PhotoScreen. Tapping
 * a tab swaps the two shared label styles, fades the outgoing page out and the incoming one in,
 * and animates back to targetHeight() if the panel is below it. A gesture picks its axis from its
 * first drag delta. A vertical drag is clamped to the height range, and a horizontal one moves the
 * host and hands its position to PhotoScreen's active and pending profiles. p() recomputes
 * progress on each layout and tints the host's button bar.
 */
package com.fentelio.findmate.photo.viewer;

import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.shapecache.NinePatchFactory;
import com.fentelio.findmate.ui2.ScreenScale;
import com.fentelio.findmate.photoloader.PhotoLoadTask;
import com.fentelio.findmate.ui.ButtonListener;
import com.fentelio.findmate.ui.style.Sizes;
import com.fentelio.findmate.ui.style.AvatarSize;
import com.fentelio.findmate.ui.style.Theme;
import com.fentelio.findmate.ui.action.ActionUtils;
import com.fentelio.findmate.core.ui.layout.StackGroup;
import com.fentelio.findmate.core.ui.layout.AlignedLayer;
import com.fentelio.findmate.imageutil.LayoutMath;
import com.fentelio.findmate.settings.model.UserAccountSettings.AccountKey;
import com.fentelio.findmate.data.analytics.event.screen.Screens;

public final class ProfileTabs extends com.badlogic.gdx.f.a.e {

	/**
	 * Used for the buttons' vertical offset in p() and added into the Chat tab's targetHeight().
	 */
	final static float TAB_BAR_HEIGHT = Sizes.avatarHeight*1.2f;
	
	final ProfileScreen host;
	
	final ProfileView firstPage;
	final ChatView secondPage;
	
	final com.badlogic.gdx.f.a.b.j.a aboutStyle;
	final com.badlogic.gdx.f.a.b.j.a chatStyle;
	final com.badlogic.gdx.f.a.b.j aboutButton;
	final com.badlogic.gdx.f.a.b.j chatButton;
	
	private final GameScreen context;
	/**
	 * Each frame the page of the active tab rewrites this flag; vertical drags and flings are
	 * ignored while it is false.
	 */
	private boolean dragEnabled = true;
	
	/**
	 * Where the height sits between host.minHeight (1) and targetHeight() (0); recomputed in p().
	 */
	float progress = 0;
	/**
	 * reset() puts this back to ABOUT; targetHeight() and updateMessageButton() read it.
	 */
	int state = TabPage.ABOUT;
	
	ProfileTabs(final GameScreen context, final ProfileScreen host) {
		super();
		w_3 = context.assets.createWhiteImage(com.badlogic.gdx.graphics.b.c);
		this.context = context;
		this.host = host;
		
		// Half the MEDIUM text height plus 7: a height of 30 gives a radius of 22.
		final int circleRadius = (int) (context.atlasPacker.getMetrics(AvatarSize.MEDIUM, false).height/2)+7;
		final com.badlogic.gdx.f.a.c.j circleBackground = context.assets.builder.imageFactory.createRoundedDrawable(circleRadius, com.badlogic.gdx.graphics.b.c);
		final com.badlogic.gdx.f.a.c.j border = new com.badlogic.gdx.f.a.c.j(
				context.assets.builder.imageFactory.createShapedNinePatch(
						Math.max((int) (circleRadius+8.4f), 13),
								12, NinePatchFactory.shadowColor, false, com.badlogic.gdx.math.e.w));
		final AlignedLayer paddedBorder = new AlignedLayer(border, -11, -8, -8, -6);
		final StackGroup avatarPadded = new StackGroup(paddedBorder, circleBackground);
		avatarPadded.c(7); avatarPadded.d(7);
		avatarPadded.a(circleRadius); avatarPadded.b(circleRadius);
		avatarPadded.e(circleRadius*2);
		
		aboutStyle = context.assets.builder.newLabelStyle(AvatarSize.MEDIUM, Theme.mutedGray, null);
		// Both styles share one backdrop and differ only in colour and flag i; whichever tab is
		// selected gets chatStyle, as reset() shows with aboutButton.
		aboutStyle.c = avatarPadded;
		chatStyle = context.assets.builder.newLabelStyle(AvatarSize.MEDIUM, Theme.skyBlue, null);
		chatStyle.c = avatarPadded;
		chatStyle.i = true;
		
		aboutButton = new com.badlogic.gdx.f.a.b.j("About", aboutStyle, 1);
		aboutButton.c(aboutButton.j_(), aboutButton.k_());
		// Built with aboutStyle, so Chat starts out unselected.
		chatButton = new com.badlogic.gdx.f.a.b.j("Chat", aboutStyle, 1);
		chatButton.c(ProfileScreen.leftPad/2, TAB_BAR_HEIGHT);
		chatButton.c(aboutButton.j_(), aboutButton.k_());
		
		aboutButton.a(new Runnable() {

			@Override
			public final void run() {
				// A tap on the tab that is already selected skips the swap but still restores the
				// height below.
				if(state != TabPage.ABOUT) {
				aboutButton.a(chatStyle);
				chatButton.a(aboutStyle);
				state = TabPage.ABOUT;
				host.screenHost.reactions.setExpanded(true, false, true);
				a(0, firstPage);
				firstPage.a(0,  false, true);
				firstPage.q.L = 1f;
				e_3 = com.badlogic.gdx.f.a.l.b;
				secondPage.H_();
				firstPage.H_();
				firstPage.q.L = 0f;
				// The outgoing page gets a sequence ending at 0 over 0.2, and the incoming page
				// one that starts with 0.2 and ends at 1; its last runnable sets e_3 back to l.a.
				secondPage.a(com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.f.a.a.a.b(0f, 0.2f, com.badlogic.gdx.math.e.e),
						com.badlogic.gdx.f.a.a.a.a()));
				firstPage.a(com.badlogic.gdx.f.a.a.a.a(0.2f,
						com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.f.a.a.a.b(1f, 0.2f, com.badlogic.gdx.math.e.e),
						com.badlogic.gdx.f.a.a.a.a(new Runnable() {
					
					@Override
					public final void run() {
						e_3 = com.badlogic.gdx.f.a.l.a;
					}
				}))));
				// Called after state changes, because updateMessageButton reads state.
				updateMessageButton();
				}
				// targetHeight() depends on state, so this check comes after the switch.
				if(k_2 < targetHeight()) {
					H_();
					a(com.badlogic.gdx.f.a.a.a.c(j_2, targetHeight(), 0.4f, com.badlogic.gdx.math.e.x));
				}
			}
			
		}, true, Screens.ABOUT_SOUND);
		chatButton.a(new Runnable() {

			@Override
			public final void run() {
				if(state != TabPage.CHAT) {
				chatButton.a(chatStyle);
				aboutButton.a(aboutStyle);
				state = TabPage.CHAT;
				host.screenHost.reactions.setExpanded(false, false, true);
				a(0, secondPage);
				secondPage.q.L = 1f;
				// A new contact is opened only when the profile has changed, so going back to Chat
				// for the same profile keeps the open conversation.
				if(secondPage.contact != host.currentPage) {
					secondPage.showContact(host.currentPage, host.pageEntry);
				}
				secondPage.C();
				e_3 = com.badlogic.gdx.f.a.l.b;
				firstPage.H_();
				secondPage.H_();
				secondPage.q.L = 0f;
				firstPage.a(com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.f.a.a.a.b(0f, 0.2f, com.badlogic.gdx.math.e.e),
						com.badlogic.gdx.f.a.a.a.a()));
				secondPage.a(com.badlogic.gdx.f.a.a.a.a(0.2f,
						com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.f.a.a.a.b(1f, 0.2f, com.badlogic.gdx.math.e.e),
						com.badlogic.gdx.f.a.a.a.a(new Runnable() {
					
					@Override
					public final void run() {
						// The updater resumes and revealReady is set only once the chat page's
						// fade-in has finished.
						secondPage.listController.updater.resume();
						secondPage.listController.chatController.revealReady = true;
						e_3 = com.badlogic.gdx.f.a.l.a;
					}
				}))));
				updateMessageButton();
				}
				if(k_2 < targetHeight()) {
					H_();
					a(com.badlogic.gdx.f.a.a.a.c(j_2, targetHeight(), 0.4f, com.badlogic.gdx.math.e.x));
				}
			}
			
		}, true, Screens.CHAT_SOUND);
		
		c(aboutButton);
		c(chatButton);
		
		firstPage = new ProfileView(context, host) {
			
			@Override
			public final void a(float delta) {
				super.a(delta);
				if(state == TabPage.ABOUT) {
					// Only the active tab's page writes dragEnabled, so the hidden page cannot
					// overwrite it.
					dragEnabled = (M <= 0);
				}
			}
			
		};
		
		firstPage.ab = false;
		
		secondPage = new ChatView(context, host) {
			
			@Override
			public final void a(float delta) {
				super.a(delta);
				if(state == TabPage.CHAT) {
					dragEnabled = (!getStyle().I) || getStyle().M <= 0;
				}
			}
			
		};
		
		final float margin = Sizes.edgeMargin;
		firstPage.b(margin);
		firstPage.d(ProfileScreen.leftPad - margin*2);
		secondPage.b(margin);
		secondPage.d(ProfileScreen.leftPad  - margin*2);
		// state is still ABOUT here, so the starting height is ProfileScreen.avatarSize.
		c(ProfileScreen.leftPad, targetHeight());
		// Vertical drags resize the tabs, horizontal drags swipe between photo pages.
		a(new ButtonListener() {

			float startOffsetX;
			float startOffsetY;
			float touchX;
			float touchY;
			
			private int dragAxis = DragAxis.NONE;
			private boolean flinging = false;
			private float lastVelocityX = 0;
			
			@Override
			public final void b(com.badlogic.gdx.f.a.f event, float x, float y, int pointer) {
				super.b(event, x, y, pointer);
				// Horizontal drags set the host to the start offset plus the total delta, instead
				// of adding each step to where the host now is.
				startOffsetX = host.h_3;
				startOffsetY = host.i_3;
				touchX = x;
				touchY = y;
				this.deltaX = this.deltaY = 0;
			}

			@Override
			public final void a(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
				super.a(event, x, y, pointer, button);
			}
			
			@Override
			public final void c(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
				super.c(event, x, y, pointer, button);
				// Clears the axis so the next gesture picks again.
				dragAxis = DragAxis.NONE;
			}
			
			float deltaX = 0, deltaY = 0;
			
			@Override
			public final void a(com.badlogic.gdx.f.a.f event, float x, float y,
					float dx, float dy) {
				super.a(event, x, y, dx, dy);
				if(dragAxis == DragAxis.NONE) {
					// Picked once per gesture from its first delta, and a tie goes to vertical: dx
					// 3, dy -5 gives VERTICAL.
					dragAxis = (Math.abs(dx) > Math.abs(dy)) ? DragAxis.HORIZONTAL : DragAxis.VERTICAL;
					
					if(dragAxis == DragAxis.VERTICAL) {
						// At targetHeight, unless that equals host.minHeight, a first delta with
						// dy below 0 becomes a swipe instead of a resize.
						if(ProfileTabs.this.k_2 == targetHeight() && ProfileTabs.this.k_2 != host.minHeight && dy < 0)
							dragAxis = DragAxis.HORIZONTAL;
					}
				}
				
				if(dragAxis == DragAxis.VERTICAL) {
					if(!dragEnabled)
						return;
					
					float newHeight = ProfileTabs.this.k_2 + dy;
					// Clamped between targetHeight() and host.minHeight: k_2 400, dy 30, bounds
					// 300 and 800 give 430.
					newHeight = com.badlogic.gdx.math.f.a(newHeight, targetHeight(), host.minHeight);
				
					ProfileTabs.this.e(newHeight);
				}
				else {
					deltaX += dx;
					deltaY += dy;
					host.a(startOffsetX + deltaX, startOffsetY + deltaY);
					
					final PhotoScreen target = host.screenHost;
			    	float pX = host.a(1);
			    	final float pY = host.b(1);
			    	
			    	if(target.controlsReady()) {
			    		boolean next = false;
			    		// Right of centre continues only if controlsLoading(), left only if
			    		// controlsEmpty(); exactly at centre nothing happens.
			    		if(pX > ScreenScale.halfBaseWidth) {
			    			next = true;
			    			
			    			if(!target.controlsLoading())
			    				return;
			    		}
			    		else if(pX < ScreenScale.halfBaseWidth) {
			    			next = false;
			    			
			    			if(!target.controlsEmpty())
			    				return;
			    			
			    		}
			    		else return;
						
						if(next) {
				    		// The first qualifying frame sets up the pending profile once; the
				    		// flag stops it from being set up again, and the two direction flags
				    		// are never both true.
				    		if(!target.forwardActive) {
				    			if(target.controlsReady() && target.controlsLoading()) {
				    				target.pendingProfile.showPhoto((PhotoLoadTask)target.controlsLeftAction(),
				    						false);
				    				target.beginSwipe(target.activeProfile, target.pendingProfile);
				    				
				    				target.forwardActive = true;
				    				target.backwardActive = false;
				    			}

				    		}
				    		
				    		// Both offsets are measured from the centre of the screen.
				    		float swipeOffset = pX - ScreenScale.halfBaseWidth;
				    		float targetY = pY - ScreenScale.screenCenterX;
				    		target.pendingProfile.adjustForDrag(
				    				swipeOffset, targetY, false);
							return;
						}
						
			    		if(!target.backwardActive) {
			    			if(target.controlsReady() && target.controlsEmpty()) {
			    				target.pendingProfile.showPhoto((PhotoLoadTask)target.controlsRightAction(),
			    						true);
			    				target.beginSwipe(target.activeProfile, target.pendingProfile);
			    				
			    				target.backwardActive = true;
			    				target.forwardActive = false;
			    			}

			    		}
			    		
			    		float swipeOffset = pX - ScreenScale.halfBaseWidth;
			    		float targetY = pY - ScreenScale.screenCenterX;
			    		target.pendingProfile.adjustForDrag(
			    				swipeOffset, targetY, true);	
					}
				}
			}

			@Override
			public final void a(com.badlogic.gdx.f.a.f event, float velocityX, float velocityY,
					int pointer) {
				super.a(event, velocityX, velocityY, pointer);
				
				if(dragAxis == DragAxis.VERTICAL) {
					if(!dragEnabled)
						return;
					// Fast vertical flings go to the end they point to, unless progress shows the
					// panel is already there; flinging tells the release handler to skip its own
					// snap.
					if(velocityY > 500 && progress != 1) {
						flinging = true;
						ProfileTabs.this.H_();
						ProfileTabs.this.a(com.badlogic.gdx.f.a.a.a.c(ProfileTabs.this.j_2, host.minHeight, 0.4f, com.badlogic.gdx.math.e.x));
					}
					else if(velocityY < -500 && progress != 0) {
						flinging = true;
						ProfileTabs.this.H_();
						ProfileTabs.this.a(com.badlogic.gdx.f.a.a.a.c(ProfileTabs.this.j_2, targetHeight(), 0.4f, com.badlogic.gdx.math.e.x));
					}
				}
				else {
					float yMagnitude = Math.abs(velocityY);
					float xMagnitude = Math.abs(velocityX);
					// A mainly vertical fling faster than 1000 during a swipe hides the host; vX
					// is kept for the release.
					if(yMagnitude > 1000 && yMagnitude > 2*xMagnitude) {
						flinging = true;
						host.hide(true, true);
					}
					lastVelocityX = velocityX;
				}
			}

			@Override
			public final void c(com.badlogic.gdx.f.a.f event, float x, float y,
					int pointer) {
				super.c(event, x, y, pointer);

				if(dragAxis == DragAxis.VERTICAL) {
					if(!dragEnabled)
						return;
					if(flinging) {
						flinging = false;
						return;
					}
					// Without a fling, the panel snaps to the nearer end: progress 0.6 goes to
					// host.minHeight.
					if(progress > 0.5f) {
						ProfileTabs.this.H_();
						ProfileTabs.this.a(com.badlogic.gdx.f.a.a.a.c(ProfileTabs.this.j_2, host.minHeight, 0.4f, com.badlogic.gdx.math.e.x));
					}
					else {
						ProfileTabs.this.H_();
						ProfileTabs.this.a(com.badlogic.gdx.f.a.a.a.c(ProfileTabs.this.j_2, targetHeight(), 0.4f, com.badlogic.gdx.math.e.x));
					}
				}
				else if(dragAxis == DragAxis.HORIZONTAL) {
					final PhotoScreen target = host.screenHost;
			    	float pX = host.a(1);
			    	float vX = lastVelocityX;
			    	
			    	if(!flinging) {
			    		
			    		// This local shadows the field and holds the distance from the centre.
			    		float progress = Math.abs(ScreenScale.halfBaseWidth - pX);
			    		
			    		float vMag = Math.abs(vX);
			    		
			    		// A page change needs an active swipe plus either a distance over 70% of
			    		// halfBaseWidth (252 when that is 360) or |vX| above 1000.
			    		boolean changePage = (
			    				((target.backwardActive || target.forwardActive) &&
			    				(progress > ScreenScale.halfBaseWidth*0.7f || vMag > 1000)
			    					));
			    		// True only when a backward-flagged swipe commits; it chooses the slide
			    		// target and which title is shown.
			    		boolean changeForward = (changePage && target.backwardActive);
			    		
			    		if(target.forwardActive) {
			    			target.pendingProfile.animateTransition(changePage, false);
			    		}
			    		if(target.backwardActive) {
			    			target.pendingProfile.animateTransition(changePage, true);
			    		}
			    		
						if(changePage) {
							target.activeProfile.hide(false, true);
							if(changeForward) {
								target.activeProfile.a(ActionUtils.widthToFull(0,
										16, 0.3f, com.badlogic.gdx.math.e.x));
							}
							else {
								target.activeProfile.a(ActionUtils.widthToFull(ScreenScale.baseWidth,
										8, 0.3f, com.badlogic.gdx.math.e.x));
							}
							// The active and pending roles swap between firstProfile and
							// secondProfile.
							target.activeProfile = (target.activeProfile == target.firstProfile) ? target.secondProfile :
							 			 target.firstProfile;
							 			 target.pendingProfile = (target.pendingProfile == target.firstProfile) ? target.secondProfile :
							 			  target.firstProfile;

							 			 target.activeProfile.showProfile((changeForward) ? target.controlsSubtitle() : target.controlsTitle(),
							 			  false, true);
						}
			    		
			    		// Runs on every release, whether the page changed or not.
			    		target.activeProfile.a(PhotoScreen.createFadeAction());
			    		
			    		target.forwardActive = target.backwardActive = false;
			    	}
			    	else {
			    		// A fling closed the profile, so the started swipe is cancelled.
			    		if(target.forwardActive) {
			    			target.pendingProfile.animateTransition(false, false);
			    		}
			    		if(target.backwardActive) {
			    			target.pendingProfile.animateTransition(false, true);
			    		}
			    		target.forwardActive = target.backwardActive = false;
			    	}
			    	
			    	lastVelocityX = 0;
					flinging = false;					
				}
			}
			
		});
		
	}
	
	/**
	 * About uses avatarSize. Chat uses the list cell's n() plus the bar's k_2 plus TAB_BAR_HEIGHT,
	 * clamped between panelHeight and host.minHeight: 300+80+96 = 476 when that is inside the
	 * range. Any other state gives 0.
	 */
	final float targetHeight() {
		switch(state) {
		case TabPage.ABOUT:
			return ProfileScreen.avatarSize;
		case TabPage.CHAT:
			return com.badlogic.gdx.math.f.a(secondPage.scrollCell.n()+secondPage.messageBar.k_2+TAB_BAR_HEIGHT, ProfileScreen.panelHeight,
					host.minHeight);
		default:
			return 0;
		}
	}
	
	final void resetAndCollapse() {
		// reset() sets the height to targetHeight(), and this line then overrides it.
		reset();
		e(ProfileScreen.avatarSize);
	}
	
	final void resetAndExpand() {
		reset();
		e(ProfileScreen.expandedHeight);
	}

	/**
	 * Fills the pages from the host's current profile.
	 */
	final void bind() {
		refresh();
		updateMessageButton();
	}

	/**
	 * Lets go of the profile: the About page stops its time labels and the chat closes.
	 */
	final void unbind() {
		firstPage.onClosed();
		secondPage.clearContact();
	}

	final void refresh() {
		final ProfileView head = firstPage;
		head.buildHeader();
		head.populateDetails();
		head.updateActions();
		head.e(k_2);
		
		// When the current page has interaction disabled, both tabs get f_3 false and chatButton's
		// c() gets true.
		boolean anySelected = (host.currentPage != null && host.currentPage.interactionDisabled);
		
		chatButton.f_3 = aboutButton.f_3 = !anySelected;
		chatButton.c(anySelected);
	}
	
	@Override
	protected final void p() {
		super.p();
		// The buttons are centred at a quarter and three quarters of j_2, half a tab bar below
		// k_2.
		aboutButton.a(j_2/4, k_2 - TAB_BAR_HEIGHT/2, 1);
		chatButton.a((j_2/4)*3, k_2 - TAB_BAR_HEIGHT/2, 1);
		float height = k_2;
		firstPage.e(height);
		secondPage.e(height);
		
		// progress2 maps progress 0.4 to 1 onto 0 to 1, so progress 0.7 gives 0.5; below 0.4 the
		// bar keeps startColor.
		progress = LayoutMath.inverseLerp(k_2, host.minHeight, targetHeight());
		float progress2 = 0;
		firstPage.selectable = (progress != 1);
		if(progress > 0.4f)
		progress2 = (progress-0.4f)/(1-0.4f);
		final ButtonBar buttonBar = host.buttonBar;
		ButtonBar.tmpColor.a(ButtonBar.startColor).a(ButtonBar.endColor, progress2);
		for(BarButton button : buttonBar.buttons) {
			button.background.a(ButtonBar.tmpColor);
		}
		if(host.state == ProfileScreen.State.SHOWING) {
			host.setAlpha(1.0f);
		}
	}
	
	final void updateMessageButton() {
		// True only when logged in, on the Chat tab, with no active membership and interaction
		// enabled; reading currentPage happens only in the last case.
		host.stats.f_3 = (!context.serviceLocator.preferences.session.userAccount.getBoolean(AccountKey.LOGGED_IN)) ? false :
					(state == TabPage.ABOUT) ? false : 
						(context.serviceLocator.membershipService.membership.active) ? false :
					(!host.currentPage.interactionDisabled);
	}
	
	final void reset() {
		// Running fades and height actions are cleared first so they cannot overwrite the values
		// set below.
		ActionUtils.clearActionsRecursively(this);
		ActionUtils.clearActionsRecursively(secondPage);
		ActionUtils.clearActionsRecursively(firstPage);
		
		state = TabPage.ABOUT;
		
		aboutButton.a(chatStyle);
		chatButton.a(aboutStyle);
		
		d(secondPage);
		
		a(0, firstPage);
		firstPage.e(k_2 - TAB_BAR_HEIGHT);
		firstPage.a(0,  false, true);
		firstPage.q.L = 1f;
		firstPage.q.L = 0f;
		firstPage.onClosed();
		secondPage.q.L = 0;
		
		secondPage.e(k_2 - TAB_BAR_HEIGHT);
		secondPage.clearContact();
		
		aboutButton.q.L = 0f;
		chatButton.q.L = 0f;

		// p() runs straight away, so progress and the bar tint match the new height without
		// waiting for a layout pass.
		e(targetHeight());
		p();
		
	}
	
	/**
	 * Plain int constants starting at 1; state is compared against them in switch and if
	 * statements.
	 */
	private static final class TabPage {
		public static final int ABOUT = 1, CHAT = 2;
	}
	
	private static final class DragAxis {
		public static final int NONE = 1, HORIZONTAL = 2, VERTICAL = 3;
	}
}
