// Stand-in for libGDX AndroidInput: passes the view's touches, and the back key when caught, to the input processor.
package com.badlogic.gdx.backends.android;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;

class AndroidInput implements Input, View.OnTouchListener {
	private final AndroidGraphics view;
	private InputProcessor processor;
	private boolean catchBack;
	private int x, y;

	AndroidInput(AndroidGraphics view) {
		this.view = view;
		view.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int index = event.getActionIndex();
		// Touches reach the processor at once, on the UI thread, whereas libGDX's AndroidInput
		// queues them and hands them over on the render thread before render().
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				touch(event, index);
				if (processor != null) processor.touchDown(x(event, index), y(event, index), event.getPointerId(index), 0);
				break;
			case MotionEvent.ACTION_MOVE:
				for (int i = 0; i < event.getPointerCount(); i++) {
					touch(event, i);
					if (processor != null) processor.touchDragged(x(event, i), y(event, i), event.getPointerId(i));
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_CANCEL:
				touch(event, index);
				if (processor != null) processor.touchUp(x(event, index), y(event, index), event.getPointerId(index), 0);
				break;
		}
		view.j();
		return true;
	}

	private void touch(MotionEvent event, int index) {
		if (event.getPointerId(index) != 0) return;
		x = x(event, index);
		y = y(event, index);
	}

	private static int x(MotionEvent event, int index) {
		return (int) event.getX(index);
	}

	private static int y(MotionEvent event, int index) {
		return (int) event.getY(index);
	}

	/** Takes the back key when it is caught; true when taken. */
	boolean onBack(KeyEvent event) {
		if (!catchBack) return false;
		// Only the back key ever reaches keyDown here, while libGDX's AndroidInput also forwards
		// other keys, with keyUp and keyTyped.
		if (event.getAction() == KeyEvent.ACTION_DOWN && processor != null) processor.keyDown(KeyEvent.KEYCODE_BACK);
		view.j();
		return true;
	}

	public void a(boolean visible) {
		InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (visible) manager.showSoftInput(view, 0);
		else manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/** vibrate: there is nothing to vibrate */
	public void b(int milliseconds) {
	}

	public int a() {
		return x;
	}

	public int b() {
		return y;
	}

	public void setInputProcessor(InputProcessor processor) {
		this.processor = processor;
	}

	public void setCatchBackKey(boolean catchBack) {
		this.catchBack = catchBack;
	}
}
