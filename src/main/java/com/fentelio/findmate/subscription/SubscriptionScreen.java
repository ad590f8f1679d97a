/*
 * Builds a modal subscription screen that switches between a plans view, an info view, and
 * processing, error and success views, each brought in by passing a runnable to the inherited
 * transitionTo. onInit creates the widgets once, and the view runnables only re-add them to
 * contentTable, so the same price label, pay button and More Info button move from view to view.
 * onOpen shows the plans view and sends a search whose response fills up to seven avatar cells in
 * the header. SubscriptionPurchaseHandler drives the purchase path through showProcessing,
 * showError, showFailure and isTransitioning, while this class's own listener methods answer only
 * the search request.
 */
package com.fentelio.findmate.subscription;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.f.a.b.f;
import com.badlogic.gdx.f.a.b.h;
import com.badlogic.gdx.f.a.b.j;
import com.badlogic.gdx.f.a.b.w;
import com.badlogic.gdx.f.a.b.z;
import com.badlogic.gdx.f.a.c.g;
import com.badlogic.gdx.f.a.c.m;
import com.badlogic.gdx.graphics.b;
import com.badlogic.gdx.utils.ah;
import com.badlogic.gdx.utils.ai;
import com.badlogic.gdx.utils.n;
import com.fentelio.findmate.data.analytics.event.screen.Screens;
import com.fentelio.findmate.api.ApiEndpoint;
import com.fentelio.findmate.api.ApiRequest;
import com.fentelio.findmate.core.api.listener.UploadListener;
import com.fentelio.findmate.imageclip.AvatarImage;
import com.fentelio.findmate.imageclip.CircledImage.ShapeMode;
import com.fentelio.findmate.core.ui.layout.AlignedLayer;
import com.fentelio.findmate.core.ui.layout.StackGroup;
import com.fentelio.findmate.imageutil.JsonBuilderPool;
import com.fentelio.findmate.model.Gender;
import com.fentelio.findmate.model.ImageInfo;
import com.fentelio.findmate.model.UserProfile;
import com.fentelio.findmate.ui.style.AvatarSize;
import com.fentelio.findmate.ui.style.Sizes;
import com.fentelio.findmate.ui.style.Theme;
import com.fentelio.findmate.ui.button.style.ButtonStyleFactory;
import com.fentelio.findmate.ui.button.style.Size;
import com.fentelio.findmate.ui.button.TextButton;
import com.fentelio.findmate.core.controls.settings.rows.IconButton;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.chat.dialog.base.StatusScreen;
import com.fentelio.findmate.c.ui.UiResources;
import com.fentelio.findmate.shapecache.NinePatchFactory;
import com.fentelio.findmate.shapecache.RoundRectCache;
import com.fentelio.findmate.search.sort.SortOrder;

public final class SubscriptionScreen extends StatusScreen implements UploadListener {

    public SubscriptionScreen(GameScreen game) {
        super(game, Screens.subscription);
        this.dismissible = true;
        this.modal = true;
        this.spacing = 0;
    }

    private j headingLabel;

    private j payLabel;

    private IconButton gpayButton;

    /**
     * Runs before any view runnable, which all assume these widgets already exist; the super call
     * comes first so the inherited contentTable is available.
     */
    @Override
    protected final void onInit() {
        super.onInit();
        this.headingLabel = game.assets.builder.newLabel(AvatarSize.EXTRA_LARGE, Theme.skyBlue, 1);
        this.payLabel = game.assets.builder.newLabel(AvatarSize.MEDIUM, Theme.softRed, 1);
        this.payLabel.u.i = true;
        this.payLabel.d(true);
        this.contentTable.F.j().b();
        { // gpay button
            // With a tallButtonHeight of 100 this gives 100 / 2 * 0.4 = 20, and the cast drops any
            // fraction.
            int iconSize = (int) (Sizes.tallButtonHeight / 2 * 0.4f);
            com.badlogic.gdx.f.a.c.j border = NinePatchFactory.createRegionNinePatchDrawable(
                    game.assets.builder.labelFactory.newStyle().setUniformPadding(iconSize), b.c
            );
            com.badlogic.gdx.f.a.c.j shadow = game.assets.builder.imageFactory.createDefaultShadow(iconSize);
            // With iconSize 20 the offset is -22, so the layer receives -37, -22, -22 and -11.5.
            float shadowOffset = -iconSize * 1.1f;
            AlignedLayer borderShadow =
                    new AlignedLayer(shadow, shadowOffset + -15.0f, shadowOffset, shadowOffset,
                            shadowOffset - -10.5f);
            g stack = new StackGroup(borderShadow, border);
            // Integer division, so an iconSize of 20 or 21 both give 10.
            float minSize = iconSize / 2;
            stack.c(minSize);
            stack.d(minSize);
            m iconImage = new m(UiResources.loadLinearRegion("gpay-icon.png"));
            IconButton.Style iconButtonStyle = new IconButton.Style(stack, iconImage);
            this.gpayButton = new IconButton(iconButtonStyle);
            // The product id matches the one looked up in showPlansAction; when
            // com.badlogic.gdx.pay.h.c() is false, a press does nothing.
            this.gpayButton.a(new Runnable() {
                @Override
                public void run() {
                    if (com.badlogic.gdx.pay.h.c()) {
                        com.badlogic.gdx.pay.h.a("monthly_access_basic1299");
                    }
                }
            }, true, 0);
            ButtonStyleFactory.addPressScale(this.gpayButton);
            this.gpayButton.d(false);
        }
        this.contentTable2 = new w();
        // align the table's contents to the left
        this.contentTable2.K |= 8;
        this.contentTable2.K &= ~0x10;
        f defaults = this.contentTable2.F.g().f(Sizes.mediumTextSize);
        float spaceLeft = Sizes.largeTextSize;
        // A negative largeTextSize aborts onInit here instead of being stored as spacing.
        if (spaceLeft < 0.0f) {
            throw new IllegalArgumentException("spaceLeft cannot be < 0.");
        }
        defaults.i = new z.a(spaceLeft);
        // One image is shared by both tick widgets, and both get the same mint tint.
        com.badlogic.gdx.f.a.c.m tickIcon = game.assets.createImage("icons/tick-icon");
        this.tickIconOne = new h(tickIcon);
        this.tickIconTwo = new h(tickIcon);
        this.tickIconOne.a(Theme.mintGreen);
        this.tickIconTwo.a(Theme.mintGreen);
        this.headlineLabel = game.assets.builder.newAlignedTextLabel("You're almost there!", AvatarSize.EXTRA_LARGE, Theme.skyBlue, 1);
        this.subheadingLabel = game.assets.builder.newAlignedTextLabel("Full access is just a few clicks away...", AvatarSize.MEDIUM, Theme.dimGray, 1);
        this.cancelAnytimeLabel = game.assets.builder.newTextLabel("Cancel Anytime", AvatarSize.MEDIUM, Theme.dimGray);
        this.moneyBackLabel = game.assets.builder.newTextLabel("100% Money Back Guaranteed", AvatarSize.MEDIUM, Theme.dimGray);
        this.cancelAnytimeLabel.u.i = true;
        this.moneyBackLabel.u.i = true;
        this.moreInfoButton = game.assets.builder.newAlignedTextLabel("More Info", AvatarSize.MEDIUM, b.g, 1);
        this.moreInfoButton.u.i = true;
        this.moreInfoButton.u.g = true;
        this.priceLabel = game.assets.builder.newLabel(AvatarSize.MEDIUM, Theme.skyBlue, 1);
        this.priceLabel.u.h = true;
        float memberWidth = Sizes.smallTextSize;

        // Leaves room for five gaps of memberWidth around four cells; with a wide width of 400 and
        // memberWidth 20 this is (400 - 100) / 4 = 75.
        float cellWidth = ((Sizes.wideTextWidth.get() - memberWidth * 5) / 4);

        this.featureTableOne = new w();
        this.featureTableOne.K = 1;
        this.featureTableOne.F.f(memberWidth).a(cellWidth);
        // Cells 0 to 2 form the first avatar row and cells 3 to 6 the second; onResponse fills
        // them by index in that order.
        this.featureCells[0] = this.featureTableOne.E();
        this.featureCells[1] = this.featureTableOne.E();
        this.featureCells[2] = this.featureTableOne.E();

        this.featureTableTwo = new w();
        this.featureTableTwo.K = 1;
        this.featureTableTwo.F.f(memberWidth).a(cellWidth);
        this.featureCells[3] = this.featureTableTwo.E();
        this.featureCells[4] = this.featureTableTwo.E();
        this.featureCells[5] = this.featureTableTwo.E();
        this.featureCells[6] = this.featureTableTwo.E();

        AvatarSize memberSize = AvatarSize.SUPER_LARGE;
        // The height of SUPER_LARGE text sets the logo icon's size, so the icon matches the
        // "Findmate" label beside it.
        float rowHeight = game.atlasPacker.getMetrics(memberSize, true).height;
        int headerHeight = Sizes.sectionHeight;
        RoundRectCache.Style style = game.assets.builder.labelFactory.newStyle()
                .setPadding(2, 2, headerHeight, headerHeight);

        com.badlogic.gdx.f.a.c.m iconOne = game.assets.createImage("fma-icon-small-white");
        h memberIconOne = new h(iconOne);
        memberIconOne.a(com.badlogic.gdx.utils.z.fit);

        j label = game.assets.builder.newTextLabel("Findmate", AvatarSize.SUPER_LARGE, b.c);
        label.u.i = true;

        j joinLabel = game.assets.builder.newAlignedTextLabel("You're almost there!", AvatarSize.MEDIUM, b.c, 1);
        joinLabel.u.i = true;

        this.headerTable = new w();
        this.headerTable.b(NinePatchFactory.copyDrawable(
                NinePatchFactory.createRegionNinePatchDrawable(style, Theme.softRed)
        ));
        this.headerTable.K = 1;
        this.headerTable.i(Sizes.mediumTextSize);
        this.headerTable.F.f(Sizes.mediumTextSize);
        w memberRow = new w();
        memberRow.F.f(Sizes.mediumTextSize);
        memberRow.e(memberIconOne).a(rowHeight);
        memberRow.e(label);
        this.headerTable.e(memberRow).o();
        this.headerTable.e(joinLabel).o();
        // Both avatar tables must already hold their cells, since the second row's offset is taken
        // from featureCells[0].
        this.headerTable.e(this.featureTableOne).i(0f).h(0f).o();
        this.headerTable.e(this.featureTableTwo).i(0f).g(0f)
        	.j(-this.featureCells[0].n() * 0.07f).o();
    }

    private final Runnable showPlansAction = new Runnable() {
        @Override public final void run() {
            // The fixed price text below is used when com.badlogic.gdx.pay.h.c() is false or h.b
            // returns null for the product id.
            com.badlogic.gdx.pay.a androidProduct = null;
            if (com.badlogic.gdx.pay.h.c()) {
                androidProduct = com.badlogic.gdx.pay.h.b("monthly_access_basic1299");
            }
            String text = androidProduct != null
                    ? androidProduct.b + ": "  + androidProduct.c + "/month"
                    : "Findmate Full Access: $12.99/month";
            priceLabel.a(text);
            moreInfoButton.a("More Info");
            // Back from the info view it comes faded out with contentTable's children, and
            // contentTable2 fades in only itself.
            moreInfoButton.q.L = 1;
            // The button is shared with the info view, so each view sets its own text and the
            // runnable that switches to the other view.
            moreInfoButton.f();
            moreInfoButton.a(new Runnable() {
                @Override
                public final void run() {
                    transitionTo(showInfoAction, null);
                }
            }, true, 0);
            // contentTable2 is rebuilt every time the plans view appears, because the info view
            // puts moreInfoButton straight into contentTable.
            contentTable2.g();
            contentTable2.e(tickIconOne).a(Sizes.buttonHeight * 0.6f);
            contentTable2.e(cancelAnytimeLabel).o();
            contentTable2.e(tickIconTwo).a(Sizes.buttonHeight * 0.6f);
            contentTable2.e(moneyBackLabel);
            contentTable2.e(moreInfoButton).o();

            contentTable.g();
            contentTable.j(0).k(Sizes.largeTextSize);
            // The header is set two units wider than wideTextWidth, the width the avatar cell
            // sizes were computed from.
            contentTable.e(headerTable).b(Sizes.wideTextWidth.get() + 2).o();
            contentTable.e(contentTable2).f(Sizes.largeTextSize * 1.5f).o();
            contentTable.e(priceLabel).o();
            contentTable.e(gpayButton).o();
        }
    };

    private final Runnable showInfoAction = new Runnable() {
        @Override public final void run() {
            // The info labels are built on the first visit only and reused on later toggles.
            if (infoBodyLabel == null) {
                infoTitleLabel = game.assets.builder.newAlignedTextLabel(guaranteeText,
                        AvatarSize.EXTRA_LARGE, Theme.skyBlue, 1
                );
                infoBodyLabel = game.assets.builder.newTextLabel(
                        refundPolicyText,
                        AvatarSize.MEDIUM, Theme.dimGray
                );
                infoBodyLabel.d(true);
                infoBodyLabel.u();
            }
            moreInfoButton.a("Less Info");
            moreInfoButton.f();
            moreInfoButton.a(new Runnable() {
                @Override
                public final void run() {
                    transitionTo(showPlansAction, null);
                }
            }, true, 0);
            contentTable.g();
            contentTable.j(Sizes.largeTextSize).k(Sizes.largeTextSize);
            contentTable.e(infoTitleLabel).o();
            contentTable.e(infoBodyLabel).o();
            // Here the button sits directly in contentTable under the policy text; showPlansAction
            // moves it back into contentTable2.
            contentTable.e(moreInfoButton).f(Sizes.largeTextSize * 1.5f).o();
            contentTable.e(priceLabel).o();
            contentTable.e(gpayButton).o();
        }
    };

    /**
     * Used as the info view's title.
     */
    private final String guaranteeText = "100% Money Back, Guaranteed";

    private final String refundPolicyText =

            "We're committed to creating a great experience on Findmate for everyone. You can"
                    + " cancel anytime, no questions asked. "
                    + "\n\nIf for whatever reason you wish to cancel your membership, you can do"
                    + " so from our support menu or contacting us via email. We will refund the entire"
                    + " month regardless if you cancel on the first day of your membership billing or the"
                    + " last day. "
                    + "\n\nFor example, if you begin your membership on January 1st,"
                    + " and decide to cancel on January 31st, we will refund the entire month."
                    + " Note that previous months of Findmate access cannot be refunded as the membership"
                    + " has already been consumed for that pay period.";

    private h tickIconOne = null;

    private h tickIconTwo = null;

    private j headlineLabel = null;

    private j subheadingLabel = null;

    private j cancelAnytimeLabel = null;

    private j moneyBackLabel = null;

    private j priceLabel = null;

    private j moreInfoButton = null;

    private w featureTableOne = null;

    private w featureTableTwo = null;

    private f featureCells[] = new f[7];

    private w headerTable = null;

    private j infoTitleLabel = null;

    private j infoBodyLabel = null;

    private j awesomeLabel = null;

    private j accessLabel = null;

    private TextButton continueButton = null;

    private final String awesomeText = "Awesome!";

    private final String accessText =
            "You now have full access to Findmate. Thanks for subscribing!"
                    +" If you need assistance at anytime, don't hesitate to contact us.";

    /**
     * Reset to false by every listener callback, by showRetryError and by onCloseRequested;
     * a(float) reads it once per frame.
     */
    private boolean purchasing = false;

    /**
     * Passed to transitionTo with the retry error view; it gives refreshTask to ai.a with 2F, and
     * refreshTask returns to the plans view.
     */
    private final Runnable retryAction = new Runnable() {

        @Override
        public void run() {
            ai.a(refreshTask, 2F);
        }

    };

    private final ah.a refreshTask = new ah.a() {

        @Override
        public void run() {
            showPlans();
        }
    };

    private w contentTable2;

    private void showPlans() {
        transitionTo(showPlansAction, null);
    }

    /**
     * statusText is set before transitionTo so the wait view has its text. The runnable from
     * SubscriptionPurchaseHandler sends the membershipAdd request, so that request goes out only
     * through transitionTo's second argument.
     */
    final void showProcessing(Runnable runOnceShown) {
        statusText = "Please wait...";
        contentTable.j(Sizes.largeTextSize).k(Sizes.largeTextSize);
        transitionTo(showWaitAction, runOnceShown);
    }

    /**
     * Sets both the heading and the detail text; showFailure does the same, while showRetryError
     * changes only the detail.
     */
    final void showError(String message) {
        errorLabel.a("Sorry, there was a problem");
        detailLabel.a(message);
        contentTable.j(Sizes.largeTextSize).k(Sizes.largeTextSize);
        transitionTo(showErrorAction, null);
    }

    /**
     * Shows the success view, not a query: it builds the Awesome text and Continue button on first
     * use, lays them out, and calls reloadProfile(null) each time the view is built so the profile
     * picks up the new membership.
     */
    final void isTransitioning() {
        transitionTo(new Runnable() {
            @Override
            public void run() {
                if (awesomeLabel == null) {
                    awesomeLabel = game.assets.builder.newAlignedTextLabel(awesomeText,
                            AvatarSize.LARGE, Theme.skyBlue, 1
                    );
                    awesomeLabel.u.i = true;
                    accessLabel = game.assets.builder.newTextLabel(accessText,
                            AvatarSize.MEDIUM, Theme.dimGray
                    );
                    accessLabel.d(true);
                    accessLabel.u();
                    continueButton = game.styles.factory.createButton("Continue",
                            ButtonStyleFactory.Tone.BLUE, Size.MEDIUM,
                            ButtonStyleFactory.Placement.ISOLATED
                    );
                    continueButton.a(new Runnable() {
                        @Override
                        public void run() {
                            // Continue only sets the inherited pendingClose flag; it makes no call
                            // here.
                            pendingClose = true;
                        }
                    }, true, 0);
                }
                contentTable.g();
                contentTable.j(Sizes.largeTextSize).k(Sizes.largeTextSize);
                contentTable.e(awesomeLabel).o();
                contentTable.e(accessLabel).f(Sizes.largeTextSize * 1.3f).o();
                contentTable.e(continueButton).o();
                game.profileLoader.reloadProfile(null);
            }
        }, null);
    }

    final void showFailure(String message) {
        errorLabel.a("Sorry, there was a problem");
        detailLabel.a(message);
        contentTable.j(Sizes.largeTextSize).k(Sizes.largeTextSize);
        transitionTo(showErrorAction, null);
    }

    /**
     * The request's own message is ignored and a fixed connection message is shown instead.
     */
    @Override
    public final void onError(ApiRequest request, String message) {
        this.purchasing = false;
        showRetryError("No internet connection detected, "
                    + "please check your connection and try again.");
    }

    @Override
    public final void onTimeout(ApiRequest request, String message) {
        this.purchasing = false;
        showRetryError(message);
    }

    @Override
    public final void onStatusChange(int status, String message) {
        this.purchasing = false;
        showRetryError(message);
    }

    /**
     * errorLabel keeps whatever heading it last had; only the detail text and the retry runnable
     * are set.
     */
    private void showRetryError(String message) {
        this.purchasing = false;
        detailLabel.a(message);
        contentTable.j(Sizes.largeTextSize).k(Sizes.largeTextSize);
        transitionTo(showErrorAction, retryAction);
    }

    /**
     * Only the search request sent from onOpen uses this screen as its listener, so the purchase
     * reply never arrives here.
     */
    @Override
    public final void onResponse(ApiRequest request, n response) {
        this.purchasing = false;
        switch (request.endpoint) {
            case ApiEndpoint.search:
                n users = response.a("users");
                // At most seven users are read; with fewer, the remaining cells stay empty.
                for (int i = 0; i < this.featureCells.length && i < users.g; i++) {
                    // Each user is parsed from its JSON, and an avatar at MEDIUM image size is
                    // placed into cell i, filling the first row before the second.
                    UserProfile user =  game.profileLoader.configApi.parseProfile(users.a(i), false, false);
                    AvatarImage avatarImage = new AvatarImage(
                            game.profileLoader.photoLoader.obtainRequest(user.photos.c(),
                                    ImageInfo.ImageSize.MEDIUM
                    ), false, false, false, game);
                    avatarImage.f(ShapeMode.DARK_OUTLINE);
                    avatarImage.d(true);
                    avatarImage.j(0);
                    avatarImage.i(Sizes.mediumTextSize);
                    avatarImage.showBar = false;
                    avatarImage.inFrameBuffer = true;
                    this.featureCells[i].a(avatarImage);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void a(float delta) {
        // The base frame work runs before the purchasing check.
        super.a(delta);
        if (purchasing && !Gdx.graphics.i()) {
            Gdx.graphics.j();
        }
    }

    /**
     * Empty override, so this class adds no work when hiding completes.
     */
    @Override
    protected final void onHideComplete() {
        return;
    }

    @Override
    protected final void onOpen() {
        // The plans view is shown right away; the avatars appear later, once the search response
        // arrives in onResponse.
        super.onOpen();
        showPlans();
        JsonBuilderPool.JsonBuilder builder = JsonBuilderPool.getInstance().obtain();
        int seeking = game.serviceLocator.messageCache.ownProfile.seeking;
        // A seeking value of 0 or Gender.LADYBOY is searched as Gender.FEMALE; any other value is
        // passed through unchanged, so 0 becomes FEMALE.
        int seeks = (seeking == 0 || seeking == Gender.LADYBOY) ? Gender.FEMALE : seeking;
        builder.putInt("seeking", Gender.toLabelCode(seeks));
        builder.putString("sort", SortOrder.DEFAULT);
        // Sample profiles are always searched for ages 18 to 25, with no country or location
        // filter.
        builder.putInt("ageFrom", 18);
        builder.putInt("ageTo", 25);
        builder.putString("countryId", null);
        builder.putString("locationId", null);
        game.profileLoader.send(ApiEndpoint.search, builder, this);
    }

    @Override
    protected final void onCloseRequested() {
        // Closing clears purchasing, so a(float) stops acting on it.
        this.purchasing = false;
        waitLabel.f();
    }

    @Override
    protected final void onFrame() {
        return;
    }

}
