/*
 * Mutable record that pairs a url and a version with loaded and expired flags and an l value; the
 * constructor only stores its arguments, and every field is public.
 */
package com.fentelio.findmate.cache.model;

import com.badlogic.gdx.graphics.l;

public final class CacheEntry {
    public int version;
    public String url;
    public boolean loaded;
    public boolean expired;
    public l texture;

    public CacheEntry(String url, int version, boolean loaded, boolean expired, l texture) {
        this.version = version;
        this.url = url;
        this.loaded = loaded;
        this.expired = expired;
        this.texture = texture;
    }
}
