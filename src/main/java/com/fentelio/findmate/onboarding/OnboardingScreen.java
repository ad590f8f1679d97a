/*
 * Runs the onboarding flow, one step per profile item the message cache reports as missing.
 * build() sets up the layout sizes and actors. onShow() creates a StepRow and a step screen for
 * each missing item, then schedules greetingAnim and revealAnim. The reveal ends with a Get
 * Started button that triggers advanceAnim, and advanceAnim in turn schedules finishStepAnim.
 * Steps call back through the ScreenHost methods; hideLoading leads to nextStep, which either
 * animates to the next step or reloads the profile and goes to the search screen. stepViews and
 * stepRows are indexed by currentField's position in missingFields, so the three lists must line
 * up.
 */
package com.fentelio.findmate.onboarding;

import com.badlogic.gdx.f.a.b.h;
import com.badlogic.gdx.f.a.b.j;
import com.badlogic.gdx.f.a.l;
import com.badlogic.gdx.utils.a_2;
import com.badlogic.gdx.utils.ah;
import com.badlogic.gdx.utils.ai;
import com.badlogic.gdx.utils.w;
import com.fentelio.findmate.ui2.ScreenScale;
import com.fentelio.findmate.ui.action.ActionUtils;
import com.fentelio.findmate.model.UserProfile;
import com.fentelio.findmate.ui.style.AvatarSize;
import com.fentelio.findmate.ui.style.Sizes;
import com.fentelio.findmate.ui.style.Theme;
import com.fentelio.findmate.ui.button.style.ButtonStyleFactory;
import com.fentelio.findmate.ui.button.TextButton;
import com.fentelio.findmate.sync.cache.OnboardingPrompt.OnboardingItem;
import com.fentelio.findmate.data.analytics.event.screen.Screens;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.screen.ScreenManager;
import com.fentelio.findmate.ui.popup.OptionButton;
import com.fentelio.findmate.ui.base.PageCarousel;

public final class OnboardingScreen extends PageCarousel implements ScreenHost{
    
    // <editor-fold defaultstate="collapsed" desc="Nested Types">
    private final class StepRow extends com.badlogic.gdx.f.a.e{
        
        private final h icon;
        private final j label;
        
        private StepRow(final String iconPath, final String text){
            icon= new h(app.assets.createImage(iconPath));
            icon.a(com.badlogic.gdx.graphics.b.f);
            icon.c(rowHeight, rowHeight);
            
            label= app.assets.builder.newTextLabel(text, AvatarSize.LARGE, com.badlogic.gdx.graphics.b.c);
            label.a(com.badlogic.gdx.graphics.b.f);
            // label.e is given the label's own k_() result, so the label's settings come from its
            // current text.
            label.e(label.k_());
            
            // With rowHeight fixed at 80 this is always 80, which makes midY 40.
            final float rowSize= Math.max(rowHeight, 0f);
            this.c(contentWidth, rowSize);
            // VERTICALLY CENTER BOTH ITEMS
            final float midY= rowSize/2.0f;
            
            icon.a(0f, midY, 8);
            // The label's x is rowHeight + spacing = 80 + 60 = 140, which leaves the icon's width
            // plus a gap before the text begins.
            label.a(rowHeight+ spacing, midY, 8);
            
            this.c(icon);
            this.c(label);
        }
    }
    // </editor-fold>
    
    public static final com.badlogic.gdx.math.e
            slideEase= com.badlogic.gdx.math.e.h,
            bounceEase= com.badlogic.gdx.math.e.g;
    
    private com.badlogic.gdx.f.a.e root;
        
    private j
            greetingLabel,
            promptLabel;
    private h topBar, bottomBar, leftAccent, rightAccent;
    private j headlineLabel;
    
    private a_2<OnboardingItem> missingFields=
            null;
    private final a_2<BaseScreen> stepViews= 
            new a_2<>();
    private final a_2<StepRow> stepRows=
            new a_2<>();
    
    /**
     * contentWidth keeps a margin of spacing on each side: baseWidth - 120.
     */
    private final float rowHeight=80,
            smallGap=10,
            spacing=60,
            contentWidth= ScreenScale.baseWidth- spacing*2;
    
    /**
     * Used as padding around the row that later sits in the header, and as the offset for its
     * final position.
     */
    private final float panelMargin= Sizes.largeTextSize;
    private final int bottomInset= Sizes.tallButtonHeight;
    
    private final float stepGap=30;
    
    /**
     * Set in build() and read by the animations, so build() must run before onShow() schedules
     * them.
     */
    private float listTop=0, headerHeight=0,
            bodyHeight=0;
    
    private UserProfile profile=null;
    
    @Override
    public void build(){
        super.build();
        
        // Header band height: one row plus panelMargin above and below, plus the app's bottom
        // inset. If panelMargin were 20 and the inset 0, this would be 80 + 40 = 120.
        headerHeight= rowHeight+ 
                (panelMargin* 2)+ this.app.getBottomInset();
        
        // listTop is where each step screen's y begins. bodyHeight is the space left between
        // listTop and the header; scaledWidth is used here as the full vertical extent.
        listTop= this.app.getSafeInset() +bottomInset +spacing;
        bodyHeight= ScreenScale.scaledWidth -headerHeight -listTop;
                
        // The profile is read once, here. onShow dereferences profile.firstName, so the cached
        // profile must be non-null by the time build() runs.
        profile= app.serviceLocator.messageCache.ownProfile;
        topBar= app.assets.builder.buttonFactory.createImageAt(ScreenScale.baseWidth, headerHeight, com.badlogic.gdx.graphics.b.c);
        bottomBar= app.assets.builder.buttonFactory.createImageAt(ScreenScale.baseWidth, listTop, com.badlogic.gdx.graphics.b.c);
        leftAccent= app.assets.builder.buttonFactory.createImageAt(ScreenScale.baseWidth, accentHeight, Theme.skyBlue);
        rightAccent= app.assets.builder.buttonFactory.createImageAt(ScreenScale.baseWidth, accentHeight, Theme.skyBlue);
        // Every actor in this screen is added to the carousel's centerPanel through this
        // reference.
        root= this.centerPanel;
        greetingLabel= app.assets.builder.newLabel(AvatarSize.SUPER_LARGE, com.badlogic.gdx.graphics.b.f, 1);
        greetingLabel.B=true;
        promptLabel= app.assets.builder.newLabel(AvatarSize.MEDIUM, com.badlogic.gdx.graphics.b.f, 1);
        promptLabel.d(true);
        promptLabel.d(contentWidth);
        root.c(greetingLabel);
        root.c(promptLabel);
        greetingLabel.q.L=0;
        promptLabel.q.L=0;
        
        headlineLabel= app.assets.builder.newLabel(AvatarSize.MEDIUM, Theme.skyBlue, 1);
        headlineLabel.c(contentWidth, listTop-app.getSafeInset());
        headlineLabel.a(ScreenScale.halfBaseWidth, app.getSafeInset(), 4);
        headlineLabel.e_3= l.b;
    }
    
    /**
     * Steps are added in a fixed order: location, phone verification, display name, basic details
     * (a DateOfBirthScreen), profile photo. For each missing item a row and a screen are appended
     * together, so the same index in stepRows and stepViews refers to the same item.
     */
    @Override
    public void onShow(){
        super.onShow();
        missingFields= app.serviceLocator.messageCache.db.getMissingItems();
        if(missingFields.a(OnboardingItem.LOCATION, true)){
            final StepRow row= new StepRow("icons/nearby-icon", "Location");
            final LocationSetupScreen step= new LocationSetupScreen(app, this, ScreenScale.baseWidth, bodyHeight);
            stepRows.a(row);
            stepViews.a(step);
        }
        if(missingFields.a(OnboardingItem.PHONE_NUMBER, true)){
            final StepRow row= new StepRow("icons/cellphone-icon", "Phone Number Verification");
            final PhoneVerificationScreen step= new PhoneVerificationScreen(app, this, ScreenScale.baseWidth, bodyHeight);
            stepRows.a(row);
            stepViews.a(step);
        }
        if(missingFields.a(OnboardingItem.DISPLAY_NAME, true)){
            final StepRow row= new StepRow("icons/about-icon", "Display Name");
            final DisplayNameScreen step= new DisplayNameScreen(app, this, ScreenScale.baseWidth, bodyHeight);
            stepRows.a(row);
            stepViews.a(step);
        }
        if(missingFields.a(OnboardingItem.BASIC_DETAILS, true)){
            final StepRow row= new StepRow("icons/id-card-icon", "Basic Details");
            final DateOfBirthScreen step= new DateOfBirthScreen(app, this, ScreenScale.baseWidth, bodyHeight);
            stepRows.a(row);
            stepViews.a(step);
        }
        if(missingFields.a(OnboardingItem.PROFILE_PHOTO, true)){
            final StepRow row= new StepRow("icons/images-icon", "Profile Photo");
            final UploadSelectScreen step= new UploadSelectScreen(app, this, true, ScreenScale.baseWidth, bodyHeight);
            stepRows.a(row);
            stepViews.a(step);
        }
        
        // A null or empty first name falls back to the generic greeting; the name is trimmed only
        // when it is shown.
        if(profile.firstName!=null && profile.firstName.length()!=0)
            greetingLabel.a("Hi, "+ profile.firstName.trim()+ ".");
        else greetingLabel.a("Hi there.");
        greetingLabel.a(ScreenScale.halfBaseWidth, ScreenScale.halfScaledWidth, 1);
        
        // NEW ACCOUNTS ARE STILL MISSING (NEARLY) EVERY ITEM
        final String message= (missingFields.b>= OnboardingItem.values().length-1 ? "Thanks for joining Findmate! "
                : "Welcome back. ")
                + "Before you begin, we need to know a few things about you so we can verify your account.";
        promptLabel.a(message);
        // Run after the text is set, so the label's k_() result reflects the full wrapped message.
        promptLabel.e(promptLabel.k_());
        
        greetingLabel.a(ActionUtils.b(0.7f, com.badlogic.gdx.math.e.e));
        // greetingAnim fires after 2 s and revealAnim after 6 s; the reveal recomputes positions
        // from the label sizes the greeting pass has laid out.
        ai.a(greetingAnim, 2.0f);
        ai.a(revealAnim, 6.0f);
    }
        
    /**
     * Package-visible so that each pooled card's a_ override can reach it through owner.cardPool.
     */
    final w<TextButton> cardPool= new CardPool(this);
    
    private final a_2<OptionButton> buttons= 
            new a_2<>(OptionButton.class);
    private final a_2<TextButton> cards= 
            new a_2<>(TextButton.class);
    /**
     * Holds the options between setButtons and showButtonsAction, and is cleared at the end of
     * that action. showButtonsAction reads its length, so it must be non-null whenever that action
     * runs.
     */
    private OptionButton[] pendingButtons=null;
    
    private final OptionButton getStartedButton= new OptionButton(
            "Get Started", false, ButtonStyleFactory.Tone.BLUE, new Runnable(){
                @Override
                public void run(){
                    ai.a(advanceAnim ,0.2f);
                }
            }, true, Screens.GET_STARTED);
    
    private final float buttonWidth=60,
            buttonGap=2,
            buttonPadding=4,
            accentHeight=2;
    
    /**
     * Rebuilds the visible button set from pendingButtons. Both lists are cleared first, the
     * options are copied into buttons.a, and OptionButton.layoutOptions works with the backing
     * arrays of buttons and cards, using optionCount entries and contentWidth, with resetAction as
     * its callback.
     */
    private final Runnable showButtonsAction= new Runnable(){
        @Override
        public void run(){
            cards.d();
            buttons.d();
            final OptionButton[] options=pendingButtons;
            final int optionCount= options.length;
            cards.d(optionCount);
            buttons.d(optionCount);
            // COPY THE OPTIONS
            System.arraycopy(pendingButtons, 0, 
                    buttons.a, 0, optionCount);
            // LAYOUT THE BUTTONS HERE
            OptionButton.layoutOptions(buttons.a, 
                    cards.a, optionCount, contentWidth, 
                    20, resetAction);
            
            // Since contentWidth = baseWidth - 2*spacing, this is halfBaseWidth minus half the
            // content width, which puts each card's left edge at the content margin.
            final float x= ScreenScale.halfBaseWidth- contentWidth/2f;
            
            for(int i=0; i<optionCount; i++){
                final TextButton newCard= cards.a[i];
                newCard.b(x, 30);
                newCard.q.L=0;
                newCard.e_3=l.b;
                newCard.a(ActionUtils.sequence(ActionUtils.b(.3f, com.badlogic.gdx.math.e.e), 
                        ActionUtils.a(l.a))
                );
                root.c(newCard);
                cards.a(newCard);
            }
            pendingButtons=null;
        }
    };  
    
    /**
     * Passed to layoutOptions as the action that clears the current cards.
     */
    private final Runnable resetAction= new Runnable(){
        @Override
        public void run(){
            hideButtons();
        }
    };
    
    @Override
    public void setButtons(final OptionButton... options){
        hideHeadline();
        
        this.pendingButtons=options;
        // START HIDING ANY VISIBLE BUTTONS
        if(cards.b>0){
            final int buttonCount= cards.b;
            final TextButton[] cardArray= cards.a;
            for(int i=0; i<buttonCount; i++){
                final TextButton button= cardArray[i];
                button.H_();
                button.e_3=l.b;
                if(i==buttonCount-1)
                    button.a(ActionUtils.sequence(ActionUtils.a(.3f, com.badlogic.gdx.math.e.e), 
                            ActionUtils.a(showButtonsAction))
                    );
                else button.a(ActionUtils.a(.3f, com.badlogic.gdx.math.e.e));
            }
        }
        // OR OTHERWISE JUST POPULATE THEM SINCE WE GOT NO VISIBLE BUTTONS
        else showButtonsAction.run();
    }
    
    /**
     * Starts the first step. It sets currentField, initializes that step's screen, and sends a
     * fade sequence to every root child that is not a StepRow. The first row in stepRows then
     * moves up into the header, while the other rows fade and slide away.
     */
    private final ah.a advanceAnim=new ah.a(){
        @Override
        public void run(){
            currentField= missingFields.c();
            prepareCurrentStep();
            
            // The child array and count are read once before the loop. The sequences queued in the
            // loop run on later frames, so the loop itself works over a fixed snapshot.
            final com.badlogic.gdx.f.a.b_2[] rootArr=root.t.a;
            final int rootNodeCount= root.t.b;
            com.badlogic.gdx.f.a.b_2 rootNode;
            // FADE OUT AND REMOVE EVERYTHING EXCEPT THE STEP ROWS
            for(int i=0; i<rootNodeCount; i++){
                rootNode= rootArr[i];
                rootNode.e_3=l.b;
                if(!(rootNode instanceof StepRow))
                    rootNode.a(ActionUtils.sequence(ActionUtils.a(0.7f, com.badlogic.gdx.math.e.e),
                    ActionUtils.a()));
            }
            boolean isFirstRow= true;
            // The first row's icon shifts to skyBlue and every other icon to borderGray, each over
            // 0.7 s.
            for(final StepRow row:stepRows){
                row.icon.a(com.badlogic.gdx.f.a.a.a.a(
                        isFirstRow ? Theme.skyBlue: Theme.borderGray,
                            0.7f, null));
                
                // nodeMoveX is 140 plus the label's j_() value; doTransition passes it, with
                // rowHeight, to row.c.
                final float nodeMoveX= (rowHeight+ spacing)+ row.label.j_();
                final float nodeMoveY= row.k_2-rowHeight;
                
                final Runnable doTransition= new Runnable(){
                    @Override
                    public void run(){
                        // SHRINK THE ROW DOWN TO ITS LABEL AND HIDE THE ICON
                        row.c(nodeMoveX, rowHeight);
                        row.icon.c(0);
                        row.label.a(row.label.h_3, row.k_2/2f, 8);
                        row.b(0, nodeMoveY/2f);
                    }
                };
                // The first row's label tints to skyBlue while its height animates. Only when that
                // finishes does fadePower run, which moves the row into the header band and builds
                // the header bars around it.
                if(isFirstRow){
                    isFirstRow= false;
                    final Runnable fadePower= new Runnable(){
                        @Override
                        public void run(){
                            row.a(ActionUtils.sequence(com.badlogic.gdx.f.a.a.a.a(doTransition),
                                    ActionUtils.a(ScreenScale.halfBaseWidth, ScreenScale.scaledWidth-headerHeight+panelMargin,
                                            4, 0.7f, com.badlogic.gdx.math.e.h)
                                ));
                            // Each bar is inserted at index 0, so after these four calls the child
                            // order starts bottomBar, topBar, rightAccent, leftAccent, ahead of
                            // the moving row.
                            root.a(0, leftAccent);
                            root.a(0, rightAccent);
                            root.a(0, topBar);
                            root.a(0, bottomBar);
                            
                            topBar.a(0, ScreenScale.scaledWidth, 10);
                            bottomBar.a(0, 0);
                            
                            rightAccent.a(0, 
                                listTop- rightAccent.k_2);
                            rightAccent.q.L=0;
                            rightAccent.a(ActionUtils.b(0.7f, com.badlogic.gdx.math.e.e));
                            
                            leftAccent.d(0f);
                            // The left accent starts at the row's position, offset by panelMargin,
                            // then moves to the header's lower edge and animates to full width.
                            leftAccent.a(row.a(1), row.i_3-panelMargin);
                            
                            leftAccent.a(
                                ActionUtils.parallel(ActionUtils.moveTo(0, ScreenScale.scaledWidth-headerHeight, .7f, com.badlogic.gdx.math.e.h),
                                    ActionUtils.sizeTo(ScreenScale.baseWidth, leftAccent.k_2, .7f, com.badlogic.gdx.math.e.h))
                            );
                            
                            // finishStepAnim runs 0.1 s later and also inserts at index 0, so the
                            // step screen ends up ahead of the header bars in root's child order.
                            ai.a(finishStepAnim, 0.1f);
                        }
                    };
                    
                    row.label.a(ActionUtils.sequence(
                            ActionUtils.parallel(ActionUtils.a(Theme.skyBlue, 0.7f, com.badlogic.gdx.math.e.e),
                            ActionUtils.heightToStyled(row.k_2/2f, 8, 0.7f, com.badlogic.gdx.math.e.h)),
                            com.badlogic.gdx.f.a.a.a.a(fadePower) ) );
                }
                else row.label.a(ActionUtils.sequence(
                        ActionUtils.a(0.7f, com.badlogic.gdx.math.e.e),
                        com.badlogic.gdx.f.a.a.a.a(new Runnable(){
                            @Override
                            public void run(){
                                row.a(ActionUtils.sequence(com.badlogic.gdx.f.a.a.a.a(doTransition),
                                    ActionUtils.widthToFull(0, 16, 0.7f, com.badlogic.gdx.math.e.h)
                                ));
                            }
                        })));
            }
        }
    };

    /**
     * Input stays locked from the start of this animation until the next screen's sequence
     * finishes and updateButtons has run. Example: if currentField is at position 1, nextPageIndex
     * is 2; the row and screen at index 1 animate out and those at index 2 animate in.
     */
    private final ah.a nextStepAnim= new ah.a(){
        @Override
        public void run(){
            app.inputHandler.lockInput();
            
            final int nextPageIndex= missingFields.b(currentField, true)+1;
            final BaseScreen old= stepViews.a(nextPageIndex-1);
            final StepRow oldRow= stepRows.a(nextPageIndex-1);
            
            // currentField has to change before prepareCurrentStep, because that method looks up
            // the screen to initialize from currentField's position.
            currentField= missingFields.a(nextPageIndex);
            
            final BaseScreen next= stepViews.a(nextPageIndex);
            final StepRow nextRow= stepRows.a(nextPageIndex);
            
            prepareCurrentStep();
            root.c(nextRow);
            
                // The new row starts at three quarters of baseWidth, at the old row's i_3 value,
                // and slides to halfBaseWidth while the old row slides toward one quarter and
                // fades.
                nextRow.a(
                    ScreenScale.baseWidth*0.75f,
                    oldRow.i_3, 4);
                nextRow.label.a(Theme.skyBlue);
                nextRow.icon.a(Theme.skyBlue);
                nextRow.q.L=0;
                
                oldRow.a(ActionUtils.sequence(ActionUtils.parallel(
                    ActionUtils.widthToFull(ScreenScale.baseWidth*0.25f, 4, .7f, bounceEase),
                    ActionUtils.a(0.7f, com.badlogic.gdx.math.e.e)),
                    ActionUtils.a()
                ));
                
                nextRow.a(ActionUtils.parallel(
                    ActionUtils.widthToFull(ScreenScale.halfBaseWidth, 4, .7f, slideEase),
                    ActionUtils.b(0.7f, com.badlogic.gdx.math.e.e))
                );
            
            // DO THE GENERIC NEW-PAGE ANIMATION
                root.a(0, next);
                // The next screen starts one baseWidth to the right at listTop and slides to
                // halfBaseWidth, while the old screen goes to -halfBaseWidth.
                next.a(ScreenScale.baseWidth, 
                    listTop);
                next.q.L=0;
                
                old.a(ActionUtils.sequence(ActionUtils.parallel(
                    ActionUtils.widthToFull(-ScreenScale.halfBaseWidth, 16, .7f, bounceEase),
                        ActionUtils.a(0.7f, com.badlogic.gdx.math.e.e)),
                   ActionUtils.a()
                ));
                    
                next.a(ActionUtils.sequence(ActionUtils.parallel(
                    ActionUtils.widthToFull(ScreenScale.halfBaseWidth, 4, .7f, slideEase),
                        ActionUtils.b(.7f, com.badlogic.gdx.math.e.e)),
                    com.badlogic.gdx.f.a.a.a.a(new Runnable(){
                        @Override
                        public void run(){
                            next.updateButtons();
                            app.inputHandler.unlockInput();
                        }
                    })
                ));
        }
    };
    
    /**
     * Stays null until advanceAnim sets it. nextStep, prepareCurrentStep and the step animations
     * all find their index from it.
     */
    private OnboardingItem 
            currentField= null;
    
    /**
     * Shows the first step's screen at (0, listTop). The screen's first t.b children are staggered
     * in over 0.7 s each, 0.1 s apart, with 400 and slideEase as the last two settings. When the
     * stagger completes, updateButtons runs so the step's options appear.
     */
    private final ah.a finishStepAnim= new ah.a(){
        @Override
        public void run(){
            final int pageIndex= missingFields.b(currentField, true);
            final BaseScreen screen= stepViews.a(pageIndex);
            root.a(0, screen);
            screen.a(0, 
                listTop);
            
            ActionUtils.staggerFirstChildrenWith(screen , 
                    screen.t.b, 0.7f, 0.1f, 400, slideEase,
                    new Runnable(){
                        @Override
                        public void run(){screen.updateButtons();
                        }
                    }
            );
        }
    };
    
    /**
     * Called each time a step becomes current, before its screen is added to root.
     */
    private void prepareCurrentStep(){
        final int pageIndex= missingFields.b(currentField, true);
        stepViews.a(pageIndex).initialize();
    }
    
    /**
     * The cards fade over 0.3 s, but both lists are cleared at once. The fading cards stay under
     * root until their own actions finish, and are no longer tracked here.
     */
    public void hideButtons(){
        final TextButton[] cards= this.cards.a;
        final int cardCount=this.cards.b;
        TextButton card;
        for(int i=0; i<cardCount; i++){
            (card=cards[i]).H_();
            card.e_3=l.b;
            card.a(ActionUtils.a(.3f, com.badlogic.gdx.math.e.e));
        }
        this.cards.d();
        this.buttons.d();
    }
    
    private void hideHeadline(){
        headlineLabel.H_();
        // Starts a fade only when q.L is non-zero, so a label that has never been shown is not
        // animated.
        if(headlineLabel.q.L!=0) headlineLabel.a(ActionUtils.a(.3f, com.badlogic.gdx.math.e.e));
    }
    
    @Override
    public void showMessage(final String text){
        // The headline is added to root the first time a message comes in, while its b_3 is still
        // null, with q.L set to 0.
        if(headlineLabel.b_3==null) {
            headlineLabel.q.L=0;
            root.c(headlineLabel);
        }

        hideButtons();
        
        headlineLabel.a(text);
        // The 0.3 s fade-in runs only when q.L is not already 1, so back-to-back messages change
        // the text without restarting the fade.
        if(headlineLabel.q.L!=1) {
            headlineLabel.H_();
            headlineLabel.a(ActionUtils.b(0.3f, com.badlogic.gdx.math.e.e));
        }
    }
    
    public void nextStep(){
        // The flow moves forward while currentField is not the last missing item; otherwise it
        // finishes. With three missing items, positions 0 and 1 schedule nextStepAnim after 0.5 s,
        // and position 2 reloads the profile and goes to the search screen 0.5 s later.
        if(missingFields.b(currentField, true)<missingFields.b-1){
            hideButtons();
            hideHeadline(); // FADE OUT THE HEADLINE TEXT
            ai.a(nextStepAnim,0.5f);
        }
        else {
            app.profileLoader.reloadProfile(null);
            final ah.a finish= new ah.a(){
                @Override
                public void run(){
                    app.navigator.navigateTo(ScreenManager.Screen.SEARCH);
                }
            };  ai.a(finish ,0.5f);
        }
    }
    
    public void updateButton(final OptionButton option){
        final OptionButton[] buttons= this.buttons.a;
        final int opCount= this.buttons.b;
        // OptionButtons are matched by identity, and position i in buttons corresponds to card i.
        // When no match is found, setButtons replaces the whole set with this single option.
        for(int i=0; i<opCount; i++){
            if(buttons[i]==option){
                final TextButton btn= cards.a(i);
                btn.setText(option.text);
                btn.c(option.checked);
                return;
            }
        }
        this.setButtons(option);
    }

    /**
     * A step hides the buttons while it works, asks for the next step once it is done, and
     * updates a single button in place.
     */
    @Override
    public void showLoading(){
        hideButtons();
    }

    @Override
    public void hideLoading(){
        nextStep();
    }

    @Override
    public void addButton(final OptionButton option){
        updateButton(option);
    }
        
    /**
     * active is set to false and the carousel is configured with autoPlay on and ViewMode.NONE;
     * app is stored so the step screens and animations can reach it.
     */
    public OnboardingScreen(final GameScreen app){
        super(app, new CarouselOptions());
        active= false;
        this.app= app;
        options.autoPlay=true;
        options.mode= ViewMode.NONE;
    }
    final GameScreen app;
    
    @Override
    public boolean hasOpenOverlay() {
        // Always reports an open overlay for as long as this screen exists.
        return true;
    }

    @Override
    public PageCarousel getNavigator() {
        return(this);
    }
    
    // <editor-fold defaultstate="collapsed" desc="PRIVATE STEP ANIMATIONS">
    private final ah.a revealAnim= new ah.a(){
        @Override
        public void run(){
            // CALC THE HEIGHT OF THE GREETING, PROMPT, STEP LIST AND BUTTON
            float contentHeight= greetingLabel.k_2+spacing+
                    promptLabel.k_2+ spacing*1.5f;
            for(final StepRow row: stepRows)
                contentHeight= contentHeight+ row.k_2+spacing;
            contentHeight+= Sizes.tallButtonHeight;
            
            final float greetingMoveY= ScreenScale.halfScaledWidth+
                    contentHeight/2.0f-greetingLabel.k_2;
            final float promptMoveY= greetingMoveY
                    -spacing-promptLabel.k_2;
            
            float rowY= promptMoveY-spacing*1.5f;
            final float rowX= ScreenScale.halfBaseWidth;
                    
            greetingLabel.a(ActionUtils.moveToY(greetingMoveY, 0.7f, com.badlogic.gdx.math.e.h));
            promptLabel.a(ActionUtils.moveToY(promptMoveY, 0.7f, com.badlogic.gdx.math.e.h));
            
            float delay= 0.3f;
            for(final StepRow row: stepRows){
                root.c(row);
                row.q.L=0;

                rowY-=row.k_2;
                row.a(rowX, rowY-100, 4);
                
                row.a(ActionUtils.delay(delay,
                    ActionUtils.parallel(ActionUtils.b(0.7f, com.badlogic.gdx.math.e.e),
                        ActionUtils.moveToY(rowY, 0.7f, com.badlogic.gdx.math.e.h))
                ));
                
                rowY-=spacing;               
                delay+=0.1f;
            }
            
            final ah.a showButtons= new ah.a(){
                @Override
                public void run(){
                    setButtons(getStartedButton);
                }
            };
            // The button is shown 0.9 s after the last delay value. With three rows, delay ends at
            // 0.6, so Get Started appears 1.5 s after this runs.
            ai.a(showButtons, delay+0.7f+0.2f);
        }
    };
    
    /**
     * Centres the greeting and prompt on halfScaledWidth without the rows. Both greetingMoveX and
     * promptMoveX are passed to moveToY, so they are y targets. The prompt is first placed spacing
     * below the greeting's i_3 value, then fades in after 0.2 s while it moves to its target.
     */
    private final ah.a greetingAnim= new ah.a(){
        @Override
        public void run(){
            final float completeHeight= greetingLabel.k_2+spacing+
                    promptLabel.k_2;
            
            final float baseLeft = ScreenScale.halfScaledWidth+
                    completeHeight/2.0f;
            
            final float greetingMoveX = baseLeft-greetingLabel.k_2;
            final float promptMoveX = ScreenScale.halfScaledWidth-
                    completeHeight/2.0f;
            final float promptMoveY = greetingLabel.i_3-spacing;
            
            greetingLabel.a(ActionUtils.moveToY(greetingMoveX, 0.7f, com.badlogic.gdx.math.e.h));
            promptLabel.a(ScreenScale.halfBaseWidth, promptMoveY,2);
            promptLabel.a(ActionUtils.delay(0.2f,
                    ActionUtils.parallel(ActionUtils.b(0.7f, com.badlogic.gdx.math.e.e),
                    ActionUtils.moveToY(promptMoveX, 0.7f, com.badlogic.gdx.math.e.h))));
        }
    };
    // </editor-fold>
        
}
