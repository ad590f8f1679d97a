// Stand-in for libGDX Pixmap under its real name: RGBA8888 pixels in memory, PNG/JPEG decoded with javax.imageio.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.graphics.g2d.Gdx2DPixmap;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;

public class Pixmap {
	/** The real names of j.c and j.a, for the constants the app uses. */
	public interface Format {
		j.c RGBA8888 = j.c.RGBA8888;
	}

	public interface Blending {
		j.a None = j.a.a, SourceOver = j.a.b;
	}

	public final Gdx2DPixmap b_3;
	/** The current colour as RGBA8888. */
	public int c_3;
	private final j.c format;
	private j.a blending = j.a.b;

	/**
	 * The format is only stored and handed back: every pixel here takes four bytes, where libGDX
	 * sizes the buffer by format (two bytes a pixel for RGB565, for instance).
	 */
	public Pixmap(int width, int height, j.c format) {
		b_3 = new Gdx2DPixmap(width, height);
		this.format = format;
	}

	public Pixmap(com.badlogic.gdx.c.a file) {
		this(decode(file.read()));
	}

	/** Decodes an encoded image (PNG, JPEG) of the given length. */
	public Pixmap(byte[] data, int length) {
		this(decode(new ByteArrayInputStream(data, 0, length)));
	}

	private Pixmap(BufferedImage image) {
		this(image.getWidth(), image.getHeight(), j.c.RGBA8888);
		int[] argb = image.getRGB(0, 0, getWidth(), getHeight(), null, 0, getWidth());
		for (int i = 0; i < argb.length; i++) b_3.a.putInt(i * 4, argb[i] << 8 | argb[i] >>> 24);
	}

	private static BufferedImage decode(InputStream input) {
		try (InputStream in = input) {
			BufferedImage image = ImageIO.read(in);
			if (image == null) throw new GdxRuntimeException("Couldn't decode image");
			return image;
		} catch (IOException ex) {
			throw new GdxRuntimeException("Couldn't read image: " + ex.getMessage());
		}
	}

	public int getWidth() {
		return b_3.b;
	}

	public int getHeight() {
		return b_3.c;
	}

	/**
	 * Resets position and limit on the pixmap's own buffer before returning it, which libGDX's
	 * getPixels does not do.
	 */
	public ByteBuffer getPixels() {
		ByteBuffer pixels = b_3.a;
		pixels.clear();
		return pixels;
	}

	/** getFormat */
	public j.c g() {
		return format;
	}

	public j.c getFormat() {
		return format;
	}

	/** setColor */
	public void a(b color) {
		c_3 = b.d(color.I, color.J, color.K, color.L);
	}

	public void setColor(b color) {
		a(color);
	}

	/** setBlending */
	public void a(j.a blending) {
		this.blending = blending;
	}

	public void setBlending(j.a blending) {
		a(blending);
	}

	/** setFilter: scaling here is always nearest-neighbour */
	public void b(j.b filter) {
	}

	/** fill */
	public void a() {
		a(0, 0, getWidth(), getHeight());
	}

	public void fill() {
		a();
	}

	/** fillRectangle */
	public void a(int x, int y, int width, int height) {
		for (int row = y; row < y + height; row++) for (int col = x; col < x + width; col++) put(col, row, c_3);
	}

	/** fillCircle */
	public void a(int x, int y, int radius) {
		for (int dy = -radius; dy <= radius; dy++)
			for (int dx = -radius; dx <= radius; dx++) if (dx * dx + dy * dy <= radius * radius) put(x + dx, y + dy, c_3);
	}

	/** drawPixel */
	public void b(int x, int y, int rgba) {
		put(x, y, rgba);
	}

	/** drawPixmap */
	public void a(Pixmap source, int x, int y) {
		a(source, x, y, 0, 0, source.getWidth(), source.getHeight());
	}

	/** drawPixmap of a source region to x, y */
	public void a(Pixmap source, int x, int y, int srcX, int srcY, int srcWidth, int srcHeight) {
		drawPixmap(source, srcX, srcY, srcWidth, srcHeight, x, y, srcWidth, srcHeight);
	}

	/** Draws a source region scaled into a destination region. */
	public void drawPixmap(Pixmap source, int srcX, int srcY, int srcWidth, int srcHeight, int dstX, int dstY, int dstWidth, int dstHeight) {
		for (int row = 0; row < dstHeight; row++) {
			for (int col = 0; col < dstWidth; col++) {
				int sx = srcX + col * srcWidth / dstWidth, sy = srcY + row * srcHeight / dstHeight;
				if (sx >= 0 && sy >= 0 && sx < source.getWidth() && sy < source.getHeight())
					put(dstX + col, dstY + row, source.b_3.a.getInt((sy * source.getWidth() + sx) * 4));
			}
		}
	}

	/** dispose: the pixels stay readable, as textures made from this pixmap keep them */
	public void b() {
	}

	/**
	 * Does nothing here: libGDX frees the pixel memory on dispose and throws if the pixmap is used
	 * afterwards.
	 */
	public void dispose() {
	}

	private void put(int x, int y, int rgba) {
		if (x < 0 || y < 0 || x >= getWidth() || y >= getHeight()) return;
		int index = (y * getWidth() + x) * 4;
		int srcAlpha = rgba & 0xff;
		if (blending == j.a.b && srcAlpha < 255) {
			int dst = b_3.a.getInt(index), out = 0;
			for (int shift = 8; shift < 32; shift += 8)
				out |= (((rgba >>> shift & 0xff) * srcAlpha + (dst >>> shift & 0xff) * (255 - srcAlpha)) / 255) << shift;
			rgba = out | srcAlpha + (dst & 0xff) * (255 - srcAlpha) / 255;
		}
		b_3.a.putInt(index, rgba);
	}
}
