// Stand-in for gdx-pay's Transaction (obfuscated as com.badlogic.gdx.pay.i; billing, not rebuilt): a completed purchase.
package com.badlogic.gdx.pay;

public class i {
	/** The product identifier (a) and the store's order id (c). */
	public String a, c;
}
