// Stand-in for libGDX PixmapPacker (obfuscated name): packs pixmaps row by row into page pixmaps, one texture per page.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.j;
import com.badlogic.gdx.graphics.l;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.a_2;

import java.util.ArrayList;

public class f {
	private final int pageWidth, pageHeight, padding;
	private final j.c format;
	private final ArrayList<Page> pages = new ArrayList<>();

	private static final class Page {
		final Pixmap pixmap;
		final Texture texture;
		int x, y, rowHeight;

		Page(int width, int height, j.c format) {
			pixmap = new Pixmap(width, height, format);
			texture = new Texture(pixmap);
		}
	}

	/** Pages of the given size and format, with padding pixels between images; borders are never duplicated here. */
	public f(int pageWidth, int pageHeight, j.c format, int padding, boolean duplicateBorder) {
		this.pageWidth = pageWidth;
		this.pageHeight = pageHeight;
		this.format = format;
		this.padding = padding;
	}

	/** pack: copies the image into a page and returns where it went */
	public Rectangle a(Pixmap image) {
		int width = image.getWidth(), height = image.getHeight();
		Page page = pages.isEmpty() ? null : pages.get(pages.size() - 1);
		if (page != null && page.x + width > page.pixmap.getWidth()) {
			page.x = 0;
			page.y += page.rowHeight + padding;
			page.rowHeight = 0;
		}
		if (page == null || page.x + width > page.pixmap.getWidth() || page.y + height > page.pixmap.getHeight()) {
			// A page grows to fit an image larger than the page size, where libGDX throws a
			// GdxRuntimeException.
			page = new Page(Math.max(pageWidth, width), Math.max(pageHeight, height), format);
			pages.add(page);
		}
		page.pixmap.a(j.a.a);
		page.pixmap.a(image, page.x, page.y);
		Rectangle rect = new Rectangle(page.x, page.y, width, height);
		page.x += width + padding;
		page.rowHeight = Math.max(page.rowHeight, height);
		return rect;
	}

	/**
	 * The name is dropped, so a repeated name passes, where libGDX keeps names and throws on a
	 * repeat.
	 */
	public Rectangle pack(String name, Pixmap image) {
		return a(image);
	}

	/** updateTextureRegions: adds a region for each page the array has none for yet */
	public void a(a_2<? super TextureRegion> regions, l.a minFilter, l.a magFilter) {
		while (regions.b < pages.size()) regions.a(new TextureRegion(pages.get(regions.b).texture));
	}

	public void updateTextureRegions(a_2<? super TextureRegion> regions, l.a minFilter, l.a magFilter) {
		a(regions, minFilter, magFilter);
	}
}
