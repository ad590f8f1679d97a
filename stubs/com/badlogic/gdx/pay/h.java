// Stand-in for gdx-pay's PurchaseSystem (obfuscated as com.badlogic.gdx.pay.h; billing, not rebuilt): the app's store answers unpaid, so every purchase comes back cancelled. Only a test's own installForTest call puts in a store whose purchases go through.
package com.badlogic.gdx.pay;

public final class h {
	private static g observer;
	private static a information;
	private static boolean sells;
	private static int orders;

	private h() {
	}

	/** install: the app hands over the observer of its purchases; the store it gets sells nothing. */
	public static void install(g appObserver) {
		observer = appObserver;
		information = null;
		sells = false;
	}

	/**
	 * For tests only: puts in a store that sells every product, tells observer of each purchase and
	 * shows productInformation for every product; a null observer takes the store out again.
	 */
	public static void installForTest(g testObserver, a productInformation) {
		observer = testObserver;
		information = productInformation;
		sells = testObserver != null;
	}

	/** hasManager: whether a store is installed. */
	public static boolean c() {
		return observer != null;
	}

	/** purchase: unpaid, the observer hears that the purchase was cancelled. */
	public static void a(String identifier) {
		if (observer == null) {
			// Without an installed store this returns quietly, while gdx-pay's
			// PurchaseSystem.purchase throws a RuntimeException when no manager is installed.
			return;
		}
		if (!sells) {
			observer.a();
			return;
		}
		i transaction = new i();
		transaction.a = identifier;
		transaction.c = "test-order-" + (++orders);
		observer.a(transaction);
	}

	/** getInformation: only the test's store knows its products. */
	public static a b(String identifier) {
		return sells ? information : null;
	}
}
