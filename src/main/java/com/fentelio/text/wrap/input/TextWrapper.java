/*
 * Links a hidden Android EditText to the app's fields across two threads: Android view work goes
 * through runOnUiThread, and field updates go through Gdx.app.postRunnable. Typed text flows from
 * afterTextChanged through send() to the current model's insertText. Text from the app flows
 * through setModel, typeText and selectRange into copy(), which raises syncing so its own setText
 * is not echoed back. hideKeyboard drops the model first, so any text event after it reaches no
 * field.
 */
package com.fentelio.text.wrap.input;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.f.a.k;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.text.api.TextSource;
import com.fentelio.text.widget.WrappedTextField;

/**
 * The Android keyboard for the app's text fields. A one-pixel EditText laid over the surface holds
 * the keyboard; what is typed into it replaces the text of the field handed to setModel, and the
 * field's own changes are copied back into it. In a multi-line field the enter key types a line
 * break; in a single-line one the action key ends the line. The app hears the keyboard's height.
 */
public final class TextWrapper implements TextInput {
    private final Activity activity;
    public final Editor editor;
    /**
     * The app, told the soft keyboard's height; the launcher sets it.
     */
    public GameScreen game;
    /**
     * The last height reported. A layout pass that measures the same height reports nothing.
     */
    private int keyboardHeight = 0;
    /**
     * The field that receives typed text. It is null while the keyboard is hidden, and send() then
     * drops every change.
     */
    private TextSource model = null;
    // Set while the EditText is changed from the field's side, so the change is not sent back.
    private boolean syncing = false;

    public TextWrapper(Activity activity) {
        this.activity = activity;
        this.editor = new Editor(activity);
    }

    /**
     * Holds the EditText that the launcher adds to its layout.
     */
    public final class Editor implements TextWatcher, TextView.OnEditorActionListener, ViewTreeObserver.OnGlobalLayoutListener {
        public final EditText view;

        Editor(Context context) {
            view = new EditText(context);
            // Starts single-line with the Done action; setModel switches the line mode for each
            // field.
            view.setSingleLine(true);
            view.setImeOptions(EditorInfo.IME_ACTION_DONE);
            // One pixel wide and fully transparent, so the view can hold the focus and the
            // keyboard without being seen.
            view.setWidth(1);
            view.setHeight(1);
            view.setAlpha(0f);
            view.addTextChangedListener(this);
            view.setOnEditorActionListener(this);
            // Every global layout of the view tree re-measures the keyboard, which is how its
            // opening and closing are noticed.
            view.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }

        /**
         * The window is laid out again when the keyboard opens or closes: its height is the
         * keyboard's inset (before Android 11, what it hides of the window above the navigation
         * bar), 0 while it is closed.
         */
        @Override
        public void onGlobalLayout() {
            // getRootWindowInsets exists from API 23. Older versions get null insets, so the
            // height stays 0.
            WindowInsets insets = Build.VERSION.SDK_INT >= 23 ? view.getRootWindowInsets() : null;
            int height = 0;
            if (insets != null && Build.VERSION.SDK_INT >= 30) {
                height = insets.getInsets(WindowInsets.Type.ime()).bottom;
            } else if (insets != null) {
                Rect shown = new Rect();
                view.getWindowVisibleDisplayFrame(shown);
                // Example: a root 2400 tall, a visible frame ending at 1500 and a stable bottom
                // inset of 100 give 2400 - 1500 - 100 = 800. A negative result becomes 0.
                height = Math.max(0, view.getRootView().getHeight() - shown.bottom - insets.getStableInsetBottom());
            }
            // Without a game, keyboardHeight is not updated either. Once game is set, the next
            // layout compares against the last height actually reported.
            if (height != keyboardHeight && game != null) {
                keyboardHeight = height;
                final int pixels = height;
                // The height is handed to the game on the libGDX thread, through a final copy that
                // the runnable can capture.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        game.setKeyboardHeight(pixels);
                    }
                });
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Changes made by copy() or setModel are skipped. Only the user's typing reaches the
            // field, sent as the EditText's whole text and selection.
            if (!syncing) {
                send(s.toString(), Selection.getSelectionStart(s), Selection.getSelectionEnd(s));
            }
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // A null event means an IME action rather than a key, and that always ends the line.
            if (event != null) {
                // In a multi-line field the enter key types a line break.
                if ((view.getInputType() & InputType.TYPE_TEXT_FLAG_MULTI_LINE) != 0) {
                    return false;
                }
                // Only key-down ends the line. The matching key-up is consumed so that it is not
                // handled twice.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
            }
            // A leading line break tells the field that the line is done; the field keeps its text
            // and stays the one typed into, until it loses the focus.
            int cursor = view.getSelectionEnd() + 1;
            send("\n" + view.getText(), cursor, cursor);
            // The keyboard is hidden, but the model is kept, so the field still receives later
            // typing.
            keyboard().hideSoftInputFromWindow(view.getWindowToken(), 0);
            return true;
        }
    }

    private void send(final String text, final int start, final int end) {
        // The model is read once, on the calling thread, and the runnable uses that snapshot. A
        // field replaced before the runnable runs still receives the text meant for it.
        final TextSource target = model;
        if (target == null) {
            return;
        }
        // The fields live on the libGDX thread.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // Selection returns -1 when there is no selection; both ends are raised to 0 here.
                target.insertText(text, Math.max(start, 0), Math.max(end, 0));
            }
        });
    }

    /**
     * Shows the keyboard for the given field, starting from the field's text and cursor.
     */
    @Override
    public void setModel(final TextSource model) {
        this.model = model;
        final String text = model.getTitle();
        final int cursor = model.getCaretPosition();
        // A field of one line gets the action key, as a one-line field does on a phone.
        final boolean multiLine = model instanceof WrappedTextField && !((WrappedTextField) model).singleLine
                && ((WrappedTextField.Config) model.getStyle()).maxLines != 1;
        // The keyboard stops at the field's length limit (0: none).
        final int maxLength = model.getStyle().maxLength;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // syncing covers setSingleLine and setFilters, so any text change they cause is
                // not sent to the new field.
                syncing = true;
                editor.view.setSingleLine(!multiLine);
                editor.view.setFilters(maxLength == 0 ? new InputFilter[0] : new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
                syncing = false;
                // Loads the field's text with both selection ends at the field's caret, clamped to
                // the text length.
                copy(text, cursor, cursor);
                editor.view.requestFocus();
                // The view is focused first, because showSoftInput targets the view that holds the
                // focus.
                keyboard().showSoftInput(editor.view, 0);
            }
        });
    }

    /**
     * The field's text changed on its own side, or the field gives back a text it could not take
     * (a line too many): the keyboard takes it, and hands it back to the field.
     */
    @Override
    public void typeText(final String text, final int pos) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The comparison happens before copy() changes the EditText. Only a text that
                // differed is sent back, so the field receives again any text it had refused.
                boolean changed = !text.contentEquals(editor.view.getText());
                copy(text, pos, pos);
                if (changed) {
                    send(text, pos, pos);
                }
            }
        });
    }

    @Override
    public void select(int pos) {
        selectRange(pos, pos);
    }

    @Override
    public void selectRange(final int start, final int end) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Keeps the EditText's current text and only moves the selection, clamped to the
                // text length.
                copy(editor.view.getText().toString(), start, end);
            }
        });
    }

    @Override
    public void clearSelection() {
        final TextSource target = model;
        if (target != null) {
            // Collapses the selection to the field's caret. Without a model nothing happens.
            select(target.getCaretPosition());
        }
    }

    @Override
    public void refresh() {
        final TextSource target = model;
        if (target != null) {
            // Pushes the field's current text and caret through typeText, which sends them back
            // only if the EditText held something else.
            typeText(target.getTitle(), target.getCaretPosition());
        }
    }

    private void copy(String text, int start, int end) {
        syncing = true;
        // The text is replaced only when it differs; the selection is set either way.
        if (!text.contentEquals(editor.view.getText())) {
            editor.view.setText(text);
        }
        int length = editor.view.length();
        // Both ends are clamped to 0..length. For example, start -1 becomes 0, and end 10 on a
        // 5-character text becomes 5.
        editor.view.setSelection(Math.min(Math.max(start, 0), length), Math.min(Math.max(end, 0), length));
        syncing = false;
    }

    private InputMethodManager keyboard() {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void hideKeyboard() {
        final TextSource field = model;
        // Cleared at once, so typing after this call reaches no field, even before the UI thread
        // has hidden the keyboard.
        model = null;
        // The field gives up the stage's focus too, so that the next tap on it brings the keyboard back to it.
        if (field instanceof b_2) {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    k stage = ((b_2) field).a_4;
                    // Runs only if no new field has taken the keyboard in the meantime (model
                    // still null) and stage.m still equals this field.
                    if (model == null && stage != null && stage.m == field) {
                        stage.c(null);
                    }
                }
            });
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                keyboard().hideSoftInputFromWindow(editor.view.getWindowToken(), 0);
                editor.view.clearFocus();
            }
        });
    }

    @Override
    public void closeKeyboard() {
        // closeKeyboard, onButtonPressed and onPopupShown all close the keyboard the same way,
        // through hideKeyboard.
        hideKeyboard();
    }

    @Override
    public void onButtonPressed() {
        hideKeyboard();
    }

    @Override
    public void onPopupShown() {
        hideKeyboard();
    }
}
