// Stand-in for gdx-pay's PurchaseSystem (obfuscated as com.badlogic.gdx.pay.h; billing, not rebuilt): the app gets no store, so it sees no billing and stays unpaid. Only a test's own installForTest call puts in a store whose purchases go through.
package com.badlogic.gdx.pay;

public final class h {
	private static g observer;
	private static a information;
	private static int orders;

	private h() {
	}

	/**
	 * For tests only: puts in a store that sells every product, tells observer of each purchase and
	 * shows productInformation for every product; a null observer takes the store out again.
	 */
	public static void installForTest(g testObserver, a productInformation) {
		observer = testObserver;
		information = productInformation;
	}

	/** hasManager: whether a store is installed. */
	public static boolean c() {
		return observer != null;
	}

	/** purchase: without a store nothing is bought. */
	public static void a(String identifier) {
		if (observer == null) {
			return;
		}
		i transaction = new i();
		transaction.a = identifier;
		transaction.c = "test-order-" + (++orders);
		observer.a(transaction);
	}

	/** getInformation: null without a store. */
	public static a b(String identifier) {
		return observer != null ? information : null;
	}
}
