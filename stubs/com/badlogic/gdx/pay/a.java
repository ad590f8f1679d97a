// Stand-in for gdx-pay's Information (obfuscated as com.badlogic.gdx.pay.a; billing, not rebuilt): what the store tells of a product.
package com.badlogic.gdx.pay;

public class a {
	/** The product's name (b) and price (c) as the store shows them. */
	public String b, c;
}
