// Stand-in for Matisse's SelectionCreator (gallery picker, not rebuilt): a new pick of the given types, started from a_4.
package com.zhihu.matisse;

import java.util.Set;

public final class SelectionCreator {
	public final Matisse a_4;
	public final SelectionSpec b;

	public SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
		a_4 = matisse;
		b = SelectionSpec.clean();
		b.mimeTypes = mimeTypes;
	}
}
