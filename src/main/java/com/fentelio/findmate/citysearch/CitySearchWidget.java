/*
 * Drives city search around a CityListPopup. Each non-empty edit encodes the text, cancels the
 * pending request and sends a new one through screen.profileLoader with this widget as listener.
 * It then shows a spinner in resultsTable, which is added to the stage rather than to the field.
 * onResponse parses the JSON array into cityEntries and rebuilds the table with one tappable label
 * per city. A tap writes selectedCityId and selectedCityName, closes the panel and keyboard, and
 * runs onSelected. lastQuery, pendingRequest, attached and cityEntries are shared across these
 * paths; reset, focus loss and the clear button each null lastQuery and detach the table.
 */
package com.fentelio.findmate.citysearch;

import com.badlogic.gdx.f.a.b.v;
import com.badlogic.gdx.f.a.b.w;
import com.badlogic.gdx.g_2;
import com.badlogic.gdx.utils.z;
import com.fentelio.findmate.data.analytics.event.screen.Screens;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.shapecache.NinePatchFactory;
import com.fentelio.findmate.api.ApiEndpoint;
import com.fentelio.findmate.api.ApiRequest;
import com.fentelio.findmate.core.api.listener.UploadListener;
import com.fentelio.findmate.ui.style.AvatarSize;
import com.fentelio.findmate.ui.style.Sizes;
import com.fentelio.findmate.ui.button.style.Size;
import com.fentelio.findmate.ui.ButtonListener;

/**
 * Reusable city search widget with autocomplete.
 * <p>
 * Wraps a CityListPopup search field + a dynamically-managed results
 * panel + a clear (X) button.  Handles all API calls internally:
 * <ul>
 *   <li>No country selected → SEARCH_CITIES (global search by name)</li>
 *   <li>Country selected → SEARCH_COUNTRY_CITIES (search within country)</li>
 *   <li>Responses are ignored if the field text changed since the request</li>
 * </ul>
 * <p>
 * The widget auto-attaches the results panel when the user types,
 * and auto-detaches when the field is empty or loses focus.
 */
public final class CitySearchWidget implements UploadListener
{
    // ========== Configuration ==========

    private final com.badlogic.gdx.f.a.e stage;
    private final GameScreen         context;

    // ========== Public state ==========

    public int    selectedCityId;
    /**
     * Within this class, both selection fields are set to -1019283 and "" on every text change and
     * by reset, and only selectCity and a row tap give them a city.
     */
    public String selectedCityName;

    /**
     * Set to a country id to search cities within that country (SEARCH_COUNTRY_CITIES).
     * Set to -1019283 to use the global city search (SEARCH_CITIES).
     */
    public int countryId = -1019283;

    /**
     * Guards stage.c(resultsTable) so the table is added once, and lets detach skip its work when
     * nothing is shown.
     */
    private boolean attached = false;

    // ========== Widgets ==========

    public  final v          scrollContainer;
    private final CityListPopup          searchField;
    private final w       resultsTable;
    private final com.badlogic.gdx.f.a.b.h       clearButton;
    private final com.badlogic.gdx.f.a.b.h         loadingSpinner;

    // ========== State ==========

    private final com.badlogic.gdx.utils.l<String> cityEntries = new com.badlogic.gdx.utils.l<>();
    /**
     * Text of the last request sent. onResponse draws results only while this equals the field's
     * current text, and null lets the next non-empty edit send a request even if the text is
     * unchanged.
     */
    private String     lastQuery      = null;
    private ApiRequest pendingRequest = null;

    // ========== Callbacks ==========

    /** Called when the selection is reset. */
    public Runnable onCleared = null;

    /** Called when the user selects a city from the dropdown. */
    public Runnable onSelected = null;

    // ========== Cached styles ==========

    private final com.badlogic.gdx.f.a.b.j.a cityLabelStyle;

    // ========== Tmp ==========

    private static final com.badlogic.gdx.math.l tmpPosition = new com.badlogic.gdx.math.l();

    // =====================================================================
    //  Constructor
    // =====================================================================

    /**
     * @param popupStyle  CityListPopup style for the search field
     * @param stage       stage for attaching the results panel
     * @param screen      game screen reference (for profileLoader, assets, listener)
     */
    public CitySearchWidget(CityListPopup.CityListPopupStyle popupStyle,
                            com.badlogic.gdx.f.a.e stage,
                            GameScreen screen)
    {
        this.context = screen;
        this.stage   = stage;

        // Created before searchField, because the field's per-frame override reads it.
        loadingSpinner = screen.cardsView.spinners.createSpinner(com.badlogic.gdx.graphics.b.c, Size.SMALL);

        // Search field
        searchField = new CityListPopup("Type City Name...", popupStyle, screen)
        {
            @Override
            protected final void onTextChanged(String query)
            {
                super.onTextChanged(query);
                // Search text changed
                selectedCityId   = -1019283;
                selectedCityName = "";

                if (query.length() > 0)
                {
                    // Avoid re-querying the same text
                    if (lastQuery != null && query.equals(lastQuery)) return;

                    // The text is percent-encoded as UTF-8, with spaces written as %20.
                    String q;
                    // URLEncoder writes a space as '+' and a typed '+' as %2B, so the replace only
                    // touches spaces: "St Louis" becomes "St+Louis" and then "St%20Louis". The
                    // fallback replaces spaces but leaves other characters unencoded.
                    try { q = java.net.URLEncoder.encode(query, "UTF-8").replace("+", "%20"); }
                    catch (java.io.UnsupportedEncodingException e) { q = query.replaceAll(" ", "%20"); }

                    // Cancel any in-flight request before starting a new search
                    screen.profileLoader.cancel(pendingRequest);
                    // Recorded before the request is sent, so the check in onResponse compares
                    // against this text.
                    lastQuery = query;

                    // With countryId 12 and the text "Rome", searchLocation receives
                    // "12?search=Rome"; at -1019283, searchCityGlobal receives "Rome" alone.
                    if (countryId != -1019283)
                    {
                        // Search within country
                        String params = countryId + "?search=" + q;
                        pendingRequest = screen.profileLoader.request(ApiEndpoint.searchLocation, params, CitySearchWidget.this);
                    }
                    else
                    {
                        // Global city search
                        pendingRequest = screen.profileLoader.request(ApiEndpoint.searchCityGlobal, q, CitySearchWidget.this);
                    }

                    clearButton.f_3 = true;

                    // Show loading in attachable panel
                    ensureAttached();
                    // The table holds only the spinner row until onResponse, onError or onTimeout
                    // rebuilds it.
                    resultsTable.u();
                    resultsTable.e(loadingSpinner).i(Sizes.mediumTextSize).o();
                    layoutResults();
                }
                else
                {
                    // An emptied field resets with disabled false and open false.
                    reset(false, false);
                }
            }

            @Override
            protected final void onFocusChanged(boolean keyboard)
            {
                super.onFocusChanged(keyboard);
                // Losing focus cancels the request and nulls lastQuery, so a response that still
                // arrives is dropped by onResponse, and refocusing on the same text queries again.
                if (!keyboard)
                {
                    screen.profileLoader.cancel(pendingRequest);
                    lastQuery = null;
                    detach();
                }
            }

            @Override
            public final void a(float delta)
            {
                super.a(delta);
                if (loadingSpinner.K_() && !g_2.b.i())
                    g_2.b.j();
            }
        };
        // Starts as true; selectCity also leaves it true, while reset leaves it false.
        searchField.undoable = true;

        // Clear (X) button
        clearButton = screen.assets.builder.buttonFactory.createNamedImageDefault("icons/cross-icon");
        clearButton.a(z.fit);
        com.badlogic.gdx.f.a.b.g<com.badlogic.gdx.f.a.b.h> clearCell = new com.badlogic.gdx.f.a.b.g<>(clearButton);
        clearCell.a(com.badlogic.gdx.f.a.b.z.a(0.3f)).E();

        clearButton.a(new ButtonListener(screen, Screens.CITY_CLEAR)
        {
            @Override
            public final void a(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button)
            {
                super.a(event, x, y, pointer, button);
                // reset runs first, so lastQuery is already null when the request is cancelled;
                // open is true for this path.
                reset(false, true);
                screen.profileLoader.cancel(pendingRequest);
            }
        });

        scrollContainer = new v(searchField, clearCell);

        // Results panel (auto-attached/detached)
        resultsTable = new w();
        resultsTable.F.j().b();
        resultsTable.e_3 = com.badlogic.gdx.f.a.l.a;
        // popupStyle.background must be a com.badlogic.gdx.f.a.c.j; the panel uses a copy of it
        // tinted to grey 0.3 by NinePatchFactory.tintedCopy.
        resultsTable.b(NinePatchFactory
                .tintedCopy((com.badlogic.gdx.f.a.c.j) popupStyle.background, new com.badlogic.gdx.graphics.b(0.3f, 0.3f, 0.3f, 1f)));
        // Registers the floating table among the field's items, so the field's getItems includes
        // it even though the table lives on the stage.
        searchField.items.a(resultsTable);

        // City label style (cached)
        cityLabelStyle = screen.assets.builder.newLabelStyle(
                AvatarSize.MEDIUM, com.badlogic.gdx.graphics.b.c,
                screen.assets.createWhiteImage(com.badlogic.gdx.graphics.b.a));
        cityLabelStyle.c.f(Sizes.tallButtonHeight);

    }

    // =====================================================================
    //  Public API
    // =====================================================================

    /**
     * Reset the widget to empty state.
     *
     * @param disabled true if the field should be disabled
     * @param open     flag applied to the search field while its text is cleared
     */
    public void reset(boolean disabled, boolean open)
    {
        // open applies only while the text is cleared, and undoable always ends false. The clear
        // button calls reset(false, true), and an emptied field calls reset(false, false).
        searchField.undoable = open;
        searchField.setText("");
        searchField.undoable = false;

        selectedCityId   = -1019283;
        selectedCityName = "";
        clearButton.f_3 = false;
        lastQuery = null;

        detach();

        // With disabled true, the hint asks for a country and c receives true; with false, the
        // typing hint returns and c receives false.
        if (disabled)
        {
            searchField.setMessageText("Select a Country First...");
            searchField.c(true);
        }
        else
        {
            searchField.setMessageText("Type City Name...");
            searchField.c(false);
        }

        // onCleared runs on every reset, including those caused by an emptied field or by the
        // clear button.
        if (onCleared != null) onCleared.run();
    }

    /**
     * Pre-select a city.
     *
     * @param cityId   the city's id
     * @param cityName display name
     */
    public void selectCity(int cityId, String cityName)
    {
        // The fields are set before setText, with undoable false during the call and true
        // afterwards.
        selectedCityId   = cityId;
        selectedCityName = cityName;

        searchField.undoable = false;
        searchField.setText(cityName);
        searchField.undoable = true;

        // Passing -1019283 as cityId sets clearButton.f_3 false; any other id sets it true.
        if (selectedCityId == -1019283)
            clearButton.f_3 = false;
        else
            clearButton.f_3 = true;
    }

    // =====================================================================
    //  Internal — results panel management
    // =====================================================================

    private void ensureAttached()
    {
        // Repeated calls add the table to the stage only once until detach runs.
        if (!attached)
        {
            attached = true;
            stage.c(resultsTable);
        }
    }

    private void showMessage(String message)
    {
        ensureAttached();
        // Used for error and timeout texts; like the other builders, it calls u() before adding
        // its single wrapped label.
        resultsTable.u();

        com.badlogic.gdx.f.a.b.j label = new com.badlogic.gdx.f.a.b.j(message, cityLabelStyle, 1);
        label.d(true);
        resultsTable.e(label).o();
        layoutResults();
    }

    private void showCityResults()
    {
        ensureAttached();
        resultsTable.u();

        // A non-empty cityEntries yields one tappable label per entry; an empty one, including
        // after a non-array response, yields a single no-results label.
        if (cityEntries.a > 0)
        {
            for (com.badlogic.gdx.utils.l.b<String> it : cityEntries.b())
            {
                // Copied into finals so each row's listener keeps its own city.
                final String cityName = it.b;
                final int    cityId   = it.a;

                com.badlogic.gdx.f.a.b.j label = new com.badlogic.gdx.f.a.b.j(cityName, cityLabelStyle, 8);
                resultsTable.e(label).o();

                label.a(new ButtonListener(context, Screens.CITY_SELECT)
                {
                    @Override
                    public final void a(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button)
                    {
                        // eventValue is set before super.a, so the base listener's handling sees
                        // this city's id.
                        eventValue = cityId;
                        super.a(event, x, y, pointer, button);

                        selectedCityId   = cityId;
                        selectedCityName = cityName;

                        searchField.setText(cityName);
                        // The ids are assigned again after setText, so they hold the tapped city
                        // even if setText reaches onTextChanged, which resets them.
                        selectedCityId   = cityId;
                        selectedCityName = cityName;
                        detach();
                        context.stage.c(null);

                        // closeKeyboard goes through the screen listener when there is one;
                        // otherwise g_2.d.a(false) is called.
                        if (context.listener != null)
                            context.listener.closeKeyboard();
                        else
                            g_2.d.a(false);

                        if (onSelected != null) onSelected.run();
                    }
                });
            }
        }
        else
        {
            com.badlogic.gdx.f.a.b.j label = new com.badlogic.gdx.f.a.b.j("No cities found for your search", cityLabelStyle, 1);
            resultsTable.e(label).o();
        }
        layoutResults();
    }

    private void layoutResults()
    {
        resultsTable.M();

        // The table takes the field's j_2 as its width and is placed at the point from converting
        // (0, k_2) with searchField.c, lowered by 2: a converted point of (40, 500) gives (40,
        // 498).
        resultsTable.d(searchField.j_2);

        tmpPosition.a(0, searchField.k_2);
        searchField.c(tmpPosition);
        resultsTable.a(tmpPosition.d, tmpPosition.e - 2f, 12);
    }

    private void detach()
    {
        // Work happens only when attached: entries are emptied, then u() and l_() are called on
        // the table.
        if (attached)
        {
            attached = false;

            cityEntries.a();
            resultsTable.u();
            resultsTable.l_();
        }
    }

    // =====================================================================
    //  UploadListener implementation
    // =====================================================================

    @Override
    public void onResponse(ApiRequest request, com.badlogic.gdx.utils.n jsonResponse)
    {
        // The endpoint id selects the parser below.
        int endpoint = request.endpoint;

        switch (endpoint)
        {
            // ===== NO COUNTRY: response from the global city search =====
            case ApiEndpoint.searchCityGlobal:
            {
                // Entries are emptied before the text check, so a response that does not match
                // lastQuery still drops the previous entries while the table stays unchanged.
                cityEntries.a();

                // Example: after the clear button or a focus loss, lastQuery is null, so a late
                // response is not drawn.
                if (lastQuery != null && lastQuery.equals(searchField.getTitle()))
                {
                    // A body that is not a JSON array adds no entries and leads to the no-results
                    // label.
                    if (jsonResponse.a == com.badlogic.gdx.utils.n.c.array)
                    {
                        int size = jsonResponse.g;
                        for (int i = 0; i < size; i++)
                        {
                            com.badlogic.gdx.utils.n  jsonValue     = jsonResponse.a(i);
                            // The global search reads the name from "name"; the country search
                            // below reads it from "cityName".
                            String cityName = jsonValue.c("name");
                            int    cityId     = jsonValue.e("cityId");
                            cityEntries.a(cityId, cityName);
                        }
                    }
                    showCityResults();
                }
                break;
            }

            // ===== COUNTRY: response from the search within a country =====
            case ApiEndpoint.searchLocation:
            {
                cityEntries.a();

                if (lastQuery != null && lastQuery.equals(searchField.getTitle()))
                {
                    if (jsonResponse.a == com.badlogic.gdx.utils.n.c.array)
                    {
                        int size = jsonResponse.g;
                        for (int i = 0; i < size; i++)
                        {
                            com.badlogic.gdx.utils.n  jsonValue     = jsonResponse.a(i);
                            String cityName = jsonValue.c("cityName");
                            int    cityId     = jsonValue.e("cityId");
                            cityEntries.a(cityId, cityName);
                        }
                    }
                    showCityResults();
                }
                break;
            }
        }
    }

    @Override
    public void onError(ApiRequest request, String errorMessage)
    {
        // Only the two search endpoints are handled; their message appears in the results panel,
        // which showMessage attaches if needed.
        switch (request.endpoint)
        {
            case ApiEndpoint.searchCityGlobal:
            case ApiEndpoint.searchLocation:
                showMessage(errorMessage);
                break;
        }
    }

    @Override
    public void onTimeout(ApiRequest request, String errorMessage)
    {
        // Timeouts are shown the same way as errors.
        switch (request.endpoint)
        {
            case ApiEndpoint.searchCityGlobal:
            case ApiEndpoint.searchLocation:
                showMessage(errorMessage);
                break;
        }
    }

    /**
     * Progress updates are ignored.
     */
    @Override
    public void onStatusChange(int percentage, String message) { }
}
