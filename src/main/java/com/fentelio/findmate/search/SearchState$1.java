package com.fentelio.findmate.search;

import com.fentelio.findmate.imageutil.JsonBuilderPool;
import com.fentelio.findmate.model.OptionSet;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.chat.dialog.RetryDialog;

final class SearchState$1 extends RetryDialog {
    final SearchState searchState;

    SearchState$1(SearchState searchState, GameScreen game) {
      super(game);
      this.searchState = searchState;
    }

    @Override
    protected final void onSelect(OptionSet.Option option) {
      // Choosing the current sort again is ignored, so no duplicate search is started.
      if (option == this.searchState.sortOrder) {
        return;
      }

      // Options come from sortMenu, which holds only MessageItem values, so the cast holds for
      // them.
      this.searchState.sortOrder = (MessageItem) option;

      this.searchState.listener.startNewSearch();
    }

    @Override
    protected final JsonBuilderPool.JsonBuilder createRow(OptionSet set,
        OptionSet.Option option) {
      return null;
    }
  }
