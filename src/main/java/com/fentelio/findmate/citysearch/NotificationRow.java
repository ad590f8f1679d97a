/*
 * Builds one row of a notification list. The constructor picks an avatar, an action icon, colors
 * and summary text from the notification's kind. It grows the row to fit a free-text message and
 * adds the child actors. A ButtonListener sets an analytics eventId and eventValue, and passes the
 * row to NotificationsScreen.handleAction. The same listener also lets the row follow a sideways
 * drag at half speed, mirroring its offset into styles.scroller, and hands a fast leftward fling
 * on an unread item to animateItem. The static widths are shared by every row and recomputed in
 * each constructor. layoutContent reruns whenever the time text changes.
 */
package com.fentelio.findmate.citysearch;

import com.badlogic.gdx.f.a.c_2;
import com.badlogic.gdx.f.a.b.h;
import com.badlogic.gdx.f.a.b.j;
import com.fentelio.findmate.ui2.ScreenScale;
import com.fentelio.findmate.model.ImageInfo;
import com.fentelio.findmate.model.Notification;
import com.fentelio.findmate.model.Notification.NotificationType;
import com.fentelio.findmate.ui.style.HintMessages;
import com.fentelio.findmate.ui.style.AvatarSize;
import com.fentelio.findmate.ui.style.Theme;
import com.fentelio.findmate.ui.theme.ThemeMetrics;
import com.fentelio.findmate.ui.ButtonListener;
import com.fentelio.findmate.ui.action.ActionUtils;
import com.fentelio.findmate.imageclip.AvatarImage;
import com.fentelio.findmate.imageclip.CircledImage;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.ui.popup.RelativeTimeLabel;
import com.fentelio.findmate.ui.popup.RelativeTimeText;
import com.fentelio.findmate.data.analytics.event.screen.Screens;
import com.fentelio.common.text.AtlasPacker.TextMetrics;

final class NotificationRow extends com.badlogic.gdx.f.a.h {
   /**
    * Shortest allowed row height, 5% above the theme tile height; avatarSize reuses it, so the
    * avatar is a square as tall as a minimal row.
    */
   static final float minHeight = ThemeMetrics.tileHeight * 1.05f;
   /**
    * Each scaled size combines its base value with its scaled form through ScreenScale.minSize.
    */
   private static final float padding = ScreenScale.minSize(14f, ScreenScale.scale(14f));
   static final float avatarSize = minHeight;
   /** Size of the notification type icon. */
   private static final int buttonSize = (int) ScreenScale.minSize(50f, ScreenScale.scale(50f));
   static final float rowHeight = (int) ScreenScale.minSize(90f, ScreenScale.scale(90f));
   static final int gap = (int) ScreenScale.minSize(6f, ScreenScale.scale(6f));
   /**
    * Stroke width of the frame round the app logo.
    */
   static final int logoBorder = (int) ScreenScale.minSize(2f, ScreenScale.scale(2f));
   private static final com.badlogic.gdx.graphics.b readColor = new com.badlogic.gdx.graphics.b(1f, 1f, 1f, 0.5f);

   private static final com.badlogic.gdx.graphics.b unreadColor = com.badlogic.gdx.graphics.b.c;

   private static final float leftPadding = padding;
   /**
    * Left edge of the text column: padding, avatar, padding; with padding 14 and avatar 100 this
    * is 128.
    */
   private static final float textX = leftPadding + avatarSize + padding;

   /**
    * Where the message starts when an action icon precedes it: textX plus the icon and one more
    * padding, so 128 + 50 + 14 = 192 in the example above.
    */
   private static final float actionsSpan = textX + buttonSize + padding;

   /**
    * Static, so all rows share these; each constructor overwrites them from its own j_2 and the
    * current small-text metrics before laying out.
    */
   private static float rowWidth, textWidth, subtitleWidth, timeWidth;

   final j nameLabel;

   final j messageLabel;
   final RelativeTimeLabel timeLabel;
   final h dotImage;
   final h actionImage;
   final Notification item;
   final h avatar;
   private final GameScreen app;
   private final NotificationsScreen styles;

   NotificationRow(GameScreen app, NotificationsScreen styles, Notification item) {
      super(2);
      this.app = app;
      this.styles = styles;
      this.item = item;
      c(styles.config.minOffset - (padding * 2f), minHeight);
      // rowWidth is j_2 less both paddings, and textWidth is what remains right of textX; j_2 of
      // 400 with padding 14 gives rowWidth 372 and, with textX 128, textWidth 244.
      textWidth = (rowWidth = j_2 - (padding * 2f)) - textX;
      subtitleWidth = rowWidth - actionsSpan;
      TextMetrics textMetrics = this.app.atlasPacker.getMetrics(AvatarSize.SMALL, false);
      // Metrics height less its padding on both sides, e.g. 30 and 4 give 22; subtracted below so
      // only the message's k_() beyond it enlarges the row.
      timeWidth = textMetrics.height - (textMetrics.padding * 2f);
      f_(2);
      u = false;
      nameLabel = new j(styles.mediumLabel);
      nameLabel.a("...");
      messageLabel = new j(styles.smallLightLabel);
      // Subclassed so every new time text reruns layoutContent, keeping nameLabel's width in step
      // with the time label.
      timeLabel = new RelativeTimeLabel(styles.smallLabel) {
         @Override
         public final void a(CharSequence t) {
            super.a(t);
            layoutContent();
         }
      };
      timeLabel.B = true;
      timeLabel.relativeText = new RelativeTimeText(styles.app, timeLabel);
      styles.app.cardsView.registerTimeLabel(timeLabel.relativeText);
      dotImage = new h(styles.background2);
      dotImage.E = true;
      actionImage = new h(styles.heartIcon);
      actionImage.c(buttonSize, buttonSize);
      actionImage.a(Theme.skyBlue);
      a(new ButtonListener(app, Screens.APP_NOTIFICATION) {
         // Set by the fling callback and read on release: a flung row is left to animateItem
         // instead of being sent back by the release action.
         private boolean flung = false;

         @Override
         public final void b(com.badlogic.gdx.f.a.f actor, float x, float y, int pointer, int button) {
            super.b(actor, x, y, pointer, button);
            // Chooses eventId from the kind; eventValue is the entityId for every kind, and kinds
            // not listed leave eventId unchanged here.
            switch (item.kind) {
            case MESSAGE:
               eventId = Screens.MESSAGE_NOTIFICATION - 1;
               break;
            case INTEREST:
               eventId = Screens.INTEREST_NOTIFICATION - 1;
               break;
            case VIEW:
               eventId = Screens.VIEW_NOTIFICATION - 1;
               break;
            case APP:
               eventId = Screens.APP_NOTIFICATION - 1;
            default:
            }
            eventValue = item.entityId;
         }

         @Override
         public final void a(com.badlogic.gdx.f.a.f actor, float x, float y, int pointer, int button) {
            super.a(actor, x, y, pointer, button);
            styles.handleAction(NotificationRow.this, avatar);
         }

         @Override
         public final void a(com.badlogic.gdx.f.a.f actor, float x, float y, float deltaX, float deltaY) {
            super.a(actor, x, y, deltaX, deltaY);
            // The drag is refused once the row would pass right of its rest offset padding, or
            // while styles.track is not at endOffset; then scroller.ae is zeroed and b(padding) is
            // called.
            if (NotificationRow.this.h_3 + deltaX > padding || styles.track.h_3 != styles.endOffset) {
               styles.scroller.ae = 0;
               NotificationRow.this.b(padding);
               return;
            }
            // The row follows the drag at half speed.
            NotificationRow.this.b(deltaX / 2f, 0);
            // Copies the row's h_3 into styles.scroller.ae after each followed drag step.
            styles.scroller.ae = NotificationRow.this.h_3;
         }

         @Override
         public final boolean a(c_2 event) {
            boolean canceled = super.a(event);
            if (canceled) {
               return true;
            }
            // Only events of type f get past here; when actor.b() holds, the release callback c
            // runs with zeros, and false is still returned because canceled is false.
            if (!(event instanceof com.badlogic.gdx.f.a.f)) {
               return false;
            }
            com.badlogic.gdx.f.a.f actor = (com.badlogic.gdx.f.a.f) event;
            if (actor.b())
               c(actor, 0, 0, 0, 0);
            return canceled;
         }

         @Override
         public final void c(com.badlogic.gdx.f.a.f actor, float x, float y, int pointer, int button) {
            super.c(actor, x, y, pointer, button);
            // A row already at padding has nothing to undo, so only scroller.ae is reset.
            if (NotificationRow.this.h_3 == padding) {
               styles.scroller.ae = 0;
               return;
            }
            // Otherwise, unless flung, a sequence runs widthToInterp toward padding over 0.3 and
            // then styles.resetScroll, in that order.
            if (!flung)
               NotificationRow.this.a(com.badlogic.gdx.f.a.a.a.a(ActionUtils.widthToInterp(padding, 0.3f, com.badlogic.gdx.math.e.M),
                     com.badlogic.gdx.f.a.a.a.a(styles.resetScroll)));
         }

         @Override
         public final void a(com.badlogic.gdx.f.a.f actor, float x, float y, int pointer) {
            super.a(actor, x, y, pointer);
            // Read items ignore flings, so flung keeps whatever value it had before.
            if (item.read) {
               return;
            }
            // A fast fling to the left dismisses the row.
            if (x < -2000) {
               flung = true;
               styles.animateItem(NotificationRow.this, x);
            } else
               flung = false;
         }
      });
      int avatarZIndex;
      // MESSAGE, INTEREST and VIEW load the user's photo, so item.user must be set for them. APP
      // uses the logo banner. The two photo kinds look up their own or pending picture by
      // entityId. avatarZIndex is 0 only for the logo.
      switch (item.kind) {
      case MESSAGE:
      case INTEREST:
      case VIEW:
         avatar = new AvatarImage( //
               app.profileLoader.photoLoader.obtainRequest(item.user.photos.c(), ImageInfo.ImageSize.MEDIUM), //
               false, true, //
               false, app //
         );
         avatarZIndex = 1;
         break;
      case APP:
         avatar = new h(styles.logoBanner);
         avatarZIndex = 0;
         break;
      case PROFILE_IMAGE_APPROVED: {
         ImageInfo imageInfo = app.serviceLocator.messageCache.pictureCache.findOwnChat(item.entityId);
         avatar =
               new AvatarImage(//
                     app.profileLoader.photoLoader.obtainRequest(imageInfo, ImageInfo.ImageSize.MEDIUM), //
                     false, true, //
                     false, app //
               );
         avatarZIndex = 1;
      }
         break;
      case PROFILE_IMAGE_REJECTED: {
         ImageInfo imageInfo = app.serviceLocator.messageCache.pictureCache.findPendingChat(item.entityId);
         avatar =
               new AvatarImage(//
                     app.profileLoader.photoLoader.obtainRequest(imageInfo, ImageInfo.ImageSize.MEDIUM), //
                     false, true, //
                     false, app //
               );
         avatarZIndex = 1;
      }
         break;
      default:
         avatar = null;
         avatarZIndex = 1;
      }
      // Only AvatarImage avatars get the dark outline shape and these flags; the APP logo keeps
      // its plain setup.
      if (avatar instanceof AvatarImage) {
         AvatarImage img = (AvatarImage) avatar;
         img.d(true);
         img.f(CircledImage.ShapeMode.DARK_OUTLINE);
         img.e(true);
         img.K = true;
         img.showBar = false;
      }
      // Kinds whose summary is free text; APP alone has no action icon, so its message may use the
      // full textWidth instead of subtitleWidth.
      final boolean messageText = item.kind == NotificationType.APP
            || item.kind == NotificationType.PROFILE_IMAGE_APPROVED
            || item.kind == NotificationType.PROFILE_IMAGE_REJECTED;
      final boolean hasAction = item.kind != NotificationType.APP;
      float contentHeight = minHeight;
      if (messageText) {
         messageLabel.d(true);
         messageLabel.d(hasAction ? subtitleWidth : textWidth);
         messageLabel.a(getSummaryText(item));
         // The row grows by the message's k_() beyond timeWidth; with k_() 60 and timeWidth 22, a
         // 100 minimum becomes 138.
         contentHeight += messageLabel.k_() - timeWidth;
      }
      else {
         // The other kinds lay the summary out with d(false) against the full j_2.
         messageLabel.d(false);
         messageLabel.d(j_2);
         messageLabel.a(getSummaryText(item));
      }
      // Never shorter than minHeight, even when k_() is below timeWidth.
      float height = Math.max(minHeight, contentHeight);
      e(height);
      timeLabel.updateTimestamp(item.time);
      // Unread items get the unread color for the dot and read ones the dimmed read color.
      dotImage.a(item.read ? readColor : unreadColor);
      avatar.c(avatarSize, avatarSize);
      avatar.a(0, height, 10);
      switch (item.kind) {
      case MESSAGE:
         actionImage.a(styles.messagesIcon);
         actionImage.a(Theme.skyBlue);
         messageLabel.a(Theme.skyBlue);
         break;
      case INTEREST:
         actionImage.a(styles.heartIcon);
         actionImage.a(Theme.softRed);
         messageLabel.a(Theme.skyBlue);
         break;
      case VIEW:
         actionImage.a(styles.eyeIcon);
         actionImage.a(com.badlogic.gdx.graphics.b.v);
         messageLabel.a(Theme.skyBlue);
         break;
      case APP:
         actionImage.a(styles.phoneIcon);
         actionImage.a(Theme.mutedGray);
         messageLabel.a(Theme.skyBlue);
         break;
      case PROFILE_IMAGE_APPROVED:
         actionImage.a(styles.pictureIcon);
         actionImage.a(Theme.skyBlue);
         messageLabel.a(Theme.skyBlue);
         break;
      case PROFILE_IMAGE_REJECTED:
         actionImage.a(styles.pictureIcon);
         actionImage.a(com.badlogic.gdx.graphics.b.v);
         messageLabel.a(com.badlogic.gdx.graphics.b.v);
         break;
      }
      // layoutContent places the time label using k_2, so it runs after the height is set.
      layoutContent();
      nameLabel.a(item.user == null ? "Findmate" : item.user.firstName);
      nameLabel.a(textX, (height - (padding * 2f) - (timeLabel.k_2 / 2f)), 8);
      messageLabel.e(messageLabel.k_());
      // The message starts at actionsSpan when an icon precedes it, otherwise at textX, and the
      // icon is set at textX level with the message.
      messageLabel.a(hasAction ? actionsSpan : textX, padding * 2f, 12);
      actionImage.a(textX, (padding * 2f) + (messageLabel.k_2 / 2f), 8);
      app.cardsView.registerTimeLabel(timeLabel.relativeText);
      // Children go in with index 0 in this order, then the avatar with avatarZIndex; actionImage
      // is added only for kinds other than APP.
      a(dotImage, 0);
      if (hasAction)
         a(actionImage, 0);
      a(nameLabel, 0);
      a(messageLabel, 0);
      a(timeLabel, 0);
      a(avatar, avatarZIndex);
      q.L = 1.0f;
   }

   final void layoutContent() {
      // The time label is placed at rowWidth with anchor 18, then nameLabel takes the width left
      // between textX and it, e.g. 372 − 60 − 128 = 184.
      timeLabel.a(rowWidth, k_2 - (padding * 2f), 18);
      nameLabel.d(rowWidth - timeLabel.j_2 - textX);
      nameLabel.s();
   }

   /**
    * MESSAGE queries the record DAO by targetId and priority, and APP casts entityId to an int
    * hint index; any kind not listed yields null.
    */
   final String getSummaryText(Notification item) {
      switch (item.kind) {
      case MESSAGE:
         return app.serviceLocator.database.analyticsStore.recordDao.getMessageSummary(item.targetId, item.priority);
      case INTEREST:
         return "Interested you";
      case VIEW:
         return "Viewed your profile";
      case APP:
         return HintMessages.getHintMessage((int) item.entityId);
      case PROFILE_IMAGE_APPROVED:
         return "Your photo has been approved.";
      case PROFILE_IMAGE_REJECTED:
         return "Your photo has been rejected.";
      }
      return null;
   }
}
