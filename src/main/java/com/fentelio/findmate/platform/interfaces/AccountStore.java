package com.fentelio.findmate.platform.interfaces;

/**
 * The platform's account storage.
 */
public interface AccountStore {
}
