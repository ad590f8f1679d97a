// Stand-in for gdx-pay's PurchaseObserver (obfuscated as com.badlogic.gdx.pay.g; billing, not rebuilt): how the store answers a purchase.
package com.badlogic.gdx.pay;

public interface g {
	/** The purchase went through. */
	void a(i transaction);

	/** The purchase failed. */
	void a(Throwable error);

	/** The buyer cancelled the purchase. */
	void a();
}
