// Stand-in for Account Kit's AdvancedUIManager (obfuscated as com.facebook.accountkit.ui.g; phone sign-in, not rebuilt): screens of the app's own; the app gives none.
package com.facebook.accountkit.ui;

public interface g {
}
