/*
 * Holds one bar button's background image, created together with the button.
 */
package com.fentelio.findmate.photo.viewer;

/**
 * One button of a ButtonBar; its background image carries the blended colour.
 */
final class BarButton {
	final com.badlogic.gdx.f.a.b.h background = new com.badlogic.gdx.f.a.b.h();
}
