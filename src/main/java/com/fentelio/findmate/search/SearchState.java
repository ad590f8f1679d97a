package com.fentelio.findmate.search;

import com.fentelio.findmate.imageutil.JsonBuilderPool;
import com.fentelio.findmate.model.Gender;
import com.fentelio.findmate.model.OptionSet;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.chat.dialog.RetryDialog;

/**
 * Buffers filters currently applied as search criteria.
 */
final class SearchState {

    // Api
    final GameScreen game;
    final SearchScreen listener;
    final OptionSet sortMenu;

    // State
    MessageItem sortOrder = SearchOptions.DEFAULT_SORT;
    /**
     * ageFrom and ageTo are indexes into SearchOptions.AGES rather than ages; the country and city
     * ids use -1019283 for no selection.
     */
    int seekingType = Gender.FEMALE;

    int ageFrom = 0;
    int ageTo = 10;
    int countryId = -1019283;
    int cityId = -1019283;
    String cityName = null;

    // Dialogs
    FilterDialog dialog;

    RetryDialog sortMenuState;

    SearchState(GameScreen game, SearchScreen listener) {
        super();

        this.game = game;
        this.listener = listener;

        // Configure menu options
        sortMenu = new OptionSet(1010232, "Sort By");
        sortMenu.options.a(SearchOptions.DEFAULT_SORT);
        sortMenu.options.a(SearchOptions.SECOND_SORT);
        sortMenu.options.a(SearchOptions.THIRD_SORT);
        sortMenu.options.a(SearchOptions.LAST_SORT);
    }

    final JsonBuilderPool.JsonBuilder toQuery(int page) {
        // The ages go into the query as the AGES labels, not as the indexes.
        String ageFrom = SearchOptions.AGES[this.ageFrom];
        String ageTo = SearchOptions.AGES[this.ageTo];

        JsonBuilderPool.JsonBuilder json = JsonBuilderPool.getInstance().obtain();

        // When seeking is not set, the key is left out so results are not filtered by gender.
        if (seekingType != Gender.NOT_SET) {
            json.putString("seeking",
                    Gender.toLabelCode(seekingType));
        }

        // Build out the rest of the search parameters
        json.putString("sort", sortOrder.title);
        json.putString("ageFrom", ageFrom);
        json.putString("ageTo", ageTo);
        // -1019283 stands for no selection
        json.putString("countryId",
                countryId != -1019283
                        ? String.valueOf(countryId)
                        : null);
        json.putString("locationId",
                cityId != -1019283
                        ? String.valueOf(cityId)
                        : null);
        json.putInt("page", page);

        return json;
    }

    // Menu actions
    final void open() {
        // The dialog is created lazily once and reused, so edits stay between openings until
        // applied or reset.
        if (dialog == null) {
            dialog = new FilterDialog(game, listener, this);
            dialog.updateFromFilter();
        }

        dialog.showDefault();
    }
}
