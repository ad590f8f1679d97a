package com.fentelio.findmate.ui.popup.dialog.toggle;

/**
 * Type of UiManager.listener, which nothing sets or reads yet.
 */
public interface ToggleView {
}
