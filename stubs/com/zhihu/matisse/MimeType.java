// Stand-in for Matisse's MimeType (gallery picker, not rebuilt): the image types the picker offers.
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

public enum MimeType {
	JPEG("image/jpeg"), PNG("image/png"), GIF("image/gif"), BMP("image/bmp"), WEBP("image/webp");

	public final String key;

	MimeType(String key) {
		this.key = key;
	}

	/** ofImage: every image type. */
	public static Set<MimeType> a() {
		return EnumSet.allOf(MimeType.class);
	}
}
