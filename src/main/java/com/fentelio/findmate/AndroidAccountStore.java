/*
 * Empty Android implementation of the AccountStore interface, adding no members of its own.
 */
package com.fentelio.findmate;

import com.fentelio.findmate.platform.interfaces.AccountStore;

public final class AndroidAccountStore implements AccountStore {
}
