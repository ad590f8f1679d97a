/*
 * Drives the onboarding step that sets the user's home city. It asks the platform location service
 * for coordinates and sends them to the server, then lets the user accept the closest city, pick
 * from nearby cities, or type a city by hand. Each server reply comes back through onResponse,
 * which routes on the request's endpoint and passes one of the layout runnables to
 * ActionUtils.crossfadeGroups to swap the table's content. The runnables share mutable state on
 * the screen (cityId, cityName, countryName, statusText, and the parallel cityIds and cityNames
 * lists), so each path writes that state before handing over the runnable that reads it.
 * initialize must run before any runnable that touches the labels or the table; updateButtons
 * starts the flow, and errors lead back to restart, which calls updateButtons again.
 */
package com.fentelio.findmate.onboarding;

import com.badlogic.gdx.f.a.b.h;
import com.badlogic.gdx.f.a.b.j;
import com.badlogic.gdx.f.a.b.w;
import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.g_2;
import com.badlogic.gdx.utils.a_2;
import com.badlogic.gdx.utils.ah;
import com.badlogic.gdx.utils.ai;
import com.badlogic.gdx.utils.n;
import com.badlogic.gdx.utils.q;
import com.fentelio.findmate.data.analytics.event.screen.Screens;
import com.fentelio.findmate.ui2.ScreenScale;
import com.fentelio.findmate.api.ApiEndpoint;
import com.fentelio.findmate.api.ApiRequest;
import com.fentelio.findmate.core.api.listener.UploadListener;
import com.fentelio.findmate.citysearch.CitySearchWidget;
import com.fentelio.findmate.citysearch.CityListPopup.CityListPopupStyle;
import com.fentelio.findmate.imageutil.JsonBuilderPool;
import com.fentelio.findmate.imageutil.JsonBuilderPool.JsonBuilder;
import com.fentelio.findmate.ui.style.AvatarSize;
import com.fentelio.findmate.ui.style.Sizes;
import com.fentelio.findmate.ui.style.Theme;
import com.fentelio.findmate.ui.button.style.ButtonStyleFactory.Placement;
import com.fentelio.findmate.ui.button.style.ButtonStyleFactory.Tone;
import com.fentelio.findmate.ui.button.style.Size;
import com.fentelio.findmate.ui.ButtonListener;
import com.fentelio.findmate.ui.action.ActionUtils;
import com.fentelio.findmate.platform.GeoLocation;
import com.fentelio.findmate.platform.interfaces.LocationCallback;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.ui.popup.OptionButton;

/**
 * Acts as both the UploadListener for server replies and the LocationCallback for device location,
 * so this same instance is passed as the listener to every request it makes.
 */
public final class LocationSetupScreen extends BaseScreen implements UploadListener, LocationCallback {

    public w table;
    private final JsonBuilderPool jsonFactory;
    private final GameScreen game;
    private final boolean gpsEnabled;
    /**
     * Sends the stored coordinates with checkNearby true, so the request goes to
     * ApiEndpoint.nearbyLocation; the No button passes it along with the "Finding nearby
     * cities..." status layout.
     */
    private final Runnable findNearbyTask = new Runnable() {

        @Override
        public final void run() {
            sendLocation(true);
        }

    };
    /**
     * Lays out the closest-city question with cityLabel and countryLabel, which onResponse filled
     * from the closestLocation reply before handing this over, and offers the No and Yes buttons.
     */
    private final Runnable showConfirmTask = new Runnable() {

        @Override
        public final void run() {
            table.g();
            questionLabel.a("Is this where you live?");
            table.e(questionLabel).b(ScreenScale.baseWidth * 0.8f).o();
            table.e(cityLabel).o();
            table.e(countryLabel).o();
            host.setButtons(noButton, yesButton);
        }

    };
    private final Runnable showCityEntryTask;
    /**
     * Handed to ai.a with 2.0f by scheduleErrorTask; pairs restartTask with hideErrorTask, so an
     * error screen leads back to a fresh location request and calls unlockInput.
     */
    private final ah.a errorTimerTask = new ah.a() {

        @Override
        public final void run() {
            ActionUtils.crossfadeGroups(table, restartTask, table, hideErrorTask);
        }

    };
    /**
     * Shared by the Yes and Confirm buttons and built from whatever city is current: with cityName
     * "Lyon" and countryName "France" the status reads "Setting your location to Lyon, France";
     * after a search pick countryName is null, so it reads "Setting your location to Lyon".
     */
    private final Runnable confirmLocationTask = new Runnable() {

        @Override
        public final void run() {
            host.showLoading();

            statusText = "Setting your location to " + cityName;
            if (countryName != null) {
                statusText += ", " + countryName;
            }
            ActionUtils.crossfadeGroups(table, showStatusTask, table, saveLocationTask);
        }

    };

    /**
     * Id sent by saveLocationTask; written by the closestLocation reply, a tapped nearby-city row,
     * or a city-field pick, whichever happened last.
     */
    private long cityId = 0L;
    /**
     * The city of the nearby row being pressed.
     */
    private long pendingId = 0L;
    private String cityName = "";
    private String countryName = "";
    private String countryCode = "";

    private j questionLabel;
    private j cityLabel;
    private j countryLabel;
    private CitySearchWidget cityField;

    private h spinnerIcon;
    private j statusLabel;
    private final String waitingText = "Please wait...";
    /**
     * Read by showStatusTask when it runs, so each caller assigns it just before passing
     * showStatusTask on; it starts as waitingText.
     */
    private String statusText = waitingText;
    private final Runnable showStatusTask = new Runnable() {

        @Override
        public final void run() {
            statusLabel.a(statusText);

            table.g();
            table.e(spinnerIcon).l(0.0f).h(20.0f).o();
            table.e(statusLabel).j(0.0f).g(20.0f);
        }

    };

    private j errorTitleLabel;
    private j errorMessageLabel;
    private final Runnable showErrorTask = new Runnable() {

        @Override
        public final void run() {
            table.g();
            table.e(errorTitleLabel).o();
            table.e(errorMessageLabel);
        }
    };
    /**
     * Passed with errorRetryTask in the confirmLocation branch of onResponse, so it runs after a
     * location save has been answered.
     */
    private final Runnable showNoResultTask = new Runnable() {

        @Override
        public final void run() {
            table.g();
            table.e(successLabel).o();
            table.e(tickIcon).a(tickIcon.k_2, tickIcon.k_2);
        }
    };

    private double latitude = 0.0f;
    private double longitude = 0.0f;
    /**
     * cityIds and cityNames are parallel: entry k of each describes the same nearby city. They are
     * filled together in onResponse and read by the same index in showCityListTask and its row
     * listeners.
     */
    private final q cityIds = new q();
    private final a_2<String> cityNames = new a_2<String>();
    private j successLabel;
    private h tickIcon;
    /**
     * Makes initialize a one-time call; later calls return at once.
     */
    private boolean initialized = false;
    private final Runnable showCityListTask = new Runnable() {

        @Override
        public final void run() {
            table.g();
            questionLabel.a("Do you live in one of these areas?");
            table.e(questionLabel).b(ScreenScale.baseWidth * 0.8f).o();

            for (int cityIndex = 0; cityIndex < cityIds.b; cityIndex++) {
                // Copied into a final local so each row's listener keeps its own index; the loop
                // variable itself keeps changing.
                final int i = cityIndex;

                String name = cityNames.a(cityIndex);
                j cityNameLabel = game.assets.builder.newAlignedTextLabel(name, AvatarSize.SUPER_LARGE, Theme.skyBlue,
                        1);

                table.e(cityNameLabel).f(30.0f).o();
                cityNameLabel.a(new ButtonListener(game, Screens.nearbyCity) {

                    @Override
                    public final void b(f event, float x, float y, int pointer, int button) {
                        super.b(event, x, y, pointer, button);

                        pendingId = cityIds.a(i);
                    }

                    @Override
                    public final void c(f event, float x, float y, int pointer, int button) {
                        super.c(event, x, y, pointer, button);

                        cityId = cityIds.a(i);
                        cityName = cityNames.a(i);

                        host.showLoading();

                        statusText = "Setting your location to " + cityName;
                        if (countryName != null) {
                            statusText += ", " + countryName;
                        }
                        ActionUtils.crossfadeGroups(table, showStatusTask, table, saveLocationTask);
                    }

                });

            }
            // Only the decline button is offered here, because a city is chosen by tapping its
            // label.
            host.setButtons(declineButton);
        }

    };
    private final Runnable restartTask = new Runnable() {

        @Override
        public final void run() {
            restart();
        }

    };
    private final Runnable hideErrorTask = new Runnable() {

        @Override
        public final void run() {
            game.inputHandler.unlockInput();
        }

    };
    private final Runnable saveLocationTask = new Runnable() {

        @Override
        public final void run() {
            // Set before the request so the check in a(float) acts until onResponse or showError
            // clears it. cityId travels as a string, so 1234L becomes "1234".
            waitingResponse = true;
            game.profileLoader.request(ApiEndpoint.confirmLocation, String.valueOf(cityId), LocationSetupScreen.this);
        }

    };

    private boolean waitingResponse = false;
    private boolean failed = false;
    /**
     * Rejecting the closest city shows a status layout and then asks for nearby cities using the
     * same stored coordinates.
     */
    private final OptionButton noButton = new OptionButton("No", false, Tone.DARK, new Runnable() {

        @Override
        public final void run() {
            statusText = "Finding nearby cities...";
            ActionUtils.crossfadeGroups(table, showStatusTask, table, findNearbyTask);
        }

    }, true, Screens.locationNo);
    private final OptionButton yesButton = new OptionButton("Yes", false, Tone.BLUE, confirmLocationTask, true,
            Screens.locationYes);
    private final Runnable errorRetryTask = new Runnable() {

        @Override
        public final void run() {
            game.inputHandler.unlockInput();
            host.hideLoading();
        }

    };
    private final Runnable scheduleErrorTask = new Runnable() {

        @Override
        public final void run() {
            // Runs after the error layout and hands errorTimerTask to ai.a with 2.0f.
            ai.a(errorTimerTask, 2.0f);
        }

    };
    private final OptionButton confirmButton = new OptionButton("Confirm", true, Tone.BLUE, confirmLocationTask, true,
            Screens.cityConfirm);
    private final OptionButton cancelButton = new OptionButton("Cancel", false, Tone.DARK,
            null, true, Screens.cityCancel);
    private final OptionButton declineButton;

    public LocationSetupScreen(GameScreen game, ScreenHost screenHost, float wigth, float height) {
        super(screenHost, wigth, height);

        this.game = game;

        gpsEnabled = false;

        // Shows the manual entry layout; cityField is only created in initialize, so this must not
        // run before it.
        showCityEntryTask = new Runnable() {

            @Override
            public final void run() {
                table.g();
                cityField.reset(false, true);
                questionLabel.a("Please type your city name, and select the option when it shows.");
                table.e(questionLabel).b(ScreenScale.baseWidth * 0.8f).o();
                table.e(cityField.scrollContainer).c(Sizes.tallButtonHeight).o();

                host.setButtons(confirmButton);
            }

        };
        // Declining the nearby list falls back to manual city entry.
        declineButton = new OptionButton("No", false, Tone.DARK, new Runnable() {

            @Override
            public final void run() {
                ActionUtils.crossfadeGroups(table, showCityEntryTask, table, null);
            }

        }, true, Screens.nearbyCitiesNo);

        jsonFactory = JsonBuilderPool.getInstance();
    }

    @Override
    public final void initialize() {
        if (initialized) {
            return;
        }

        initialized = true;

        table = new w();
        table.i(50.0f);
        table.F.j().b().f(50.0f).b(ScreenScale.baseWidth - 100.0f);
        com.badlogic.gdx.graphics.b labelColor = com.badlogic.gdx.graphics.b.f;

        questionLabel = game.assets.builder.newLabel(AvatarSize.MEDIUM, labelColor, 1);
        questionLabel.d(true);

        cityLabel = game.assets.builder.newLabel(AvatarSize.SUPER_LARGE, Theme.skyBlue, 1);
        cityLabel.v();
        countryLabel = game.assets.builder.newLabel(AvatarSize.LARGE, labelColor, 1);

        CityListPopupStyle popupStyle = new CityListPopupStyle(
                game.styles.skin.getButtonStyle(Tone.DARK, Size.MEDIUM, Placement.ISOLATED));
        cityField = new CitySearchWidget(popupStyle, host.getNavigator().leftPanel, game);
        // Typing again clears the selection, so the confirm button is hidden until a city is picked
        cityField.onCleared = new Runnable() {

            @Override
            public final void run() {
                // checked works as a change guard, so addButton is only called when the flag flips
                // from false to true.
                boolean wasVisible = confirmButton.checked;
                confirmButton.checked = true;

                if (wasVisible == false) {
                    host.addButton(confirmButton);
                }
            }

        };
        cityField.onSelected = new Runnable() {

            @Override
            public final void run() {
                // Mirrors onCleared: addButton runs only when checked flips from true to false.
                // countryName is nulled because a search pick gives no country, which drops the
                // country from statusText.
                boolean wasVisible = confirmButton.checked;
                confirmButton.checked = false;

                if (wasVisible) {
                    host.addButton(confirmButton);
                }

                cityId = cityField.selectedCityId;
                cityName = cityField.selectedCityName;
                countryName = null;
            }

        };

        errorTitleLabel = game.assets.builder.newAlignedTextLabel("Something Went Wrong", AvatarSize.EXTRA_LARGE,
                Theme.softRed, 1);

        spinnerIcon = game.cardsView.spinners.createSpinner(Theme.skyBlue, Size.MEDIUM);

        statusLabel = game.assets.builder.newLabel(AvatarSize.MEDIUM, Theme.skyBlue, 1);
        statusLabel.d(true);

        errorMessageLabel = game.assets.builder.newLabel(AvatarSize.MEDIUM, Theme.skyBlue, 1);
        errorMessageLabel.d(true);

        successLabel = game.assets.builder.newAlignedTextLabel("Your location has been updated.", AvatarSize.LARGE,
                Theme.skyBlue, 1);
        successLabel.c(j_2, successLabel.k_());

        tickIcon = new h(game.assets.createImageActor("icons/tick-icon", Theme.mintGreen));
        tickIcon.c(spinnerIcon.j_2, spinnerIcon.k_2);

        addActor(table);

        table.U = true;
        resetTable();
    }

    private void resetTable() {
        table.g();
        table.K = 1;
    }

    @Override
    public final void updateButtons() {
        // Registers this screen for the location callbacks before asking, so onLocationReceived or
        // onLocationUnavailable land here; restart calls this again after an error.
        game.dependencies.locationService.setLocationCallback(this);
        game.dependencies.locationService.requestLocation();
    }

    @Override
    public final void a(float delta) {
        super.a(delta);

        // Only acts while a save request is outstanding; waitingResponse is set only in
        // saveLocationTask.
        if (waitingResponse) {
            if (!g_2.b.i()) {
                g_2.b.j();
            }
        }
    }

    /**
     * Clears state and asks the device for its location again. Runs from the error timer after an
     * error is shown.
     */
    public final void restart() {
        // Clears failed, calls resetTable, and requests the location again, so the flow starts
        // over from the device lookup.
        failed = false;
        resetTable();
        updateButtons();
    }

    @Override
    public final void onError(final ApiRequest request, final String errorMessage) {
        // Ignores errorMessage and shows a fixed connectivity message, while timeouts and status
        // changes pass the server's text through.
        showError("No internet connection detected, please check your connection and try again.");
    }

    @Override
    public final void onTimeout(final ApiRequest request, final String errorMessage) {
        showError(errorMessage);
    }

    @Override
    public final void onStatusChange(final int statusCode, final String errorMessage) {
        showError(errorMessage);
    }

    @Override
    public final void onResponse(final ApiRequest request, final n bodyJson) {
        // Cleared first, so any reply stops the check in a(float).
        waitingResponse = false;

        // The reply is routed by the endpoint id passed to send.
        switch (request.endpoint) {
            case ApiEndpoint.closestLocation: {
                // Reads city.cityId, city.cityName, country.name and country.iso_alpha2. The
                // labels are filled here, before showConfirmTask is handed over, so that task only
                // lays them out.
                n cityJson = bodyJson.a("city");

                cityId = cityJson.d("cityId");
                cityName = cityJson.c("cityName");

                countryName = bodyJson.a("country").c("name");
                countryCode = bodyJson.a("country").c("iso_alpha2");

                cityLabel.a(cityName);
                countryLabel.a(countryName);

                ActionUtils.crossfadeGroups(table, showConfirmTask, table, null);
            }
                break;
            case ApiEndpoint.nearbyLocation: {
                n citiesJson = bodyJson.a("nearbyCities");

                // Both parallel lists are reset before refilling, so a repeated nearby search does
                // not append to old results.
                cityIds.b = 0;
                cityNames.d();

                // A list is built only when the value is an object or an array; any other value
                // falls back to manual entry.
                if (citiesJson.a == n.c.object || citiesJson.a == n.c.array) {
                    final int cityCount = citiesJson.g;

                    for (int cityIndex = 0; cityIndex < cityCount; cityIndex++) {
                        n cityJson = citiesJson.a(cityIndex);

                        // Long.parseLong throws NumberFormatException if cityJson.b_3 is not a
                        // decimal number.
                        cityIds.a(Long.parseLong(cityJson.b_3));
                        cityNames.a(cityJson.a());
                    }

                    ActionUtils.crossfadeGroups(table, showCityListTask, table, null);
                } else {
                    showLocationPrompt();
                }
            }
                break;
            case ApiEndpoint.confirmLocation: {
                // failed is set on this reply and cleared again by restart.
                failed = true;
                ActionUtils.crossfadeGroups(table, showNoResultTask, table, errorRetryTask);
            }
                break;
            default:
                break;
        }
    }

    private void showError(final String errorMessage) {
        // Cleared so an error also stops the check in a(float).
        waitingResponse = false;

        errorMessageLabel.a(errorMessage);

        // showErrorTask lays out the title and message, and scheduleErrorTask is passed as the
        // next step that leads to restart.
        ActionUtils.crossfadeGroups(table, showErrorTask, table, scheduleErrorTask);
    }

    @Override
    public final void onLocationUnavailable() {
        // The callback's work is wrapped in a Runnable and handed to g_2.a.a instead of touching
        // the table directly.
        g_2.a.a(new Runnable() {

            @Override
            public final void run() {
                showLocationPrompt();
            }

        });
    }

    @Override
    public final void onLocationReceived(final GeoLocation location) {
        g_2.a.a(new Runnable() {

            @Override
            public final void run() {
                // Coordinates are stored before sendLocation reads them, and they stay stored so
                // findNearbyTask can reuse them for the nearby search.
                latitude = location.latitude;
                longitude = location.longitude;

                sendLocation(false);

                statusText = "Finding your location...";
                ActionUtils.crossfadeGroups(table, showStatusTask, table, null);
            }

        });
    }

    private void showLocationPrompt() {
        // Clears waitingResponse so the check in a(float) stops when the flow falls back to manual
        // entry.
        waitingResponse = false;

        ActionUtils.crossfadeGroups(table, showCityEntryTask, table, null);
    }

    public final void sendLocation(boolean checkNearby) {
        // Builds {"gps": {"longitude": ..., "latitude": ...}} from the stored fields; with
        // latitude 48.85 and longitude 2.35, the gps object carries those two numbers. checkNearby
        // picks the endpoint, and onResponse later routes the reply by that same endpoint id.
        JsonBuilder root = jsonFactory.obtain();
        JsonBuilder gps = jsonFactory.obtain();

        gps.putDouble("longitude", longitude);
        gps.putDouble("latitude", latitude);
        root.putRaw("gps", gps.build());

        final int endpoint = checkNearby ? ApiEndpoint.nearbyLocation : ApiEndpoint.closestLocation;
        game.profileLoader.send(endpoint, root, this);
    }

}
