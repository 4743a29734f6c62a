package com.wellato.framework.implementation;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The GL view's touch listener. Touches come on the UI thread and are kept until the GL thread
 * reads them with getTouchEvents.
 */
public class MultiHandler implements OnTouchListener {

	/**
	 * One touch of one pointer, in view pixels (y grows downwards).
	 */
	public static class TouchEvent {
		public static final int TOUCH_DOWN = 0;
		public static final int TOUCH_UP = 1;
		public static final int TOUCH_DRAGGED = 2;

		public int type;
		public int x, y;
	}

	private List<TouchEvent> touchEventsBuffer = new ArrayList<TouchEvent>();

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int index = event.getActionIndex();
		synchronized (this) {
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				add(TouchEvent.TOUCH_DOWN, event.getX(index), event.getY(index));
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				add(TouchEvent.TOUCH_UP, event.getX(index), event.getY(index));
				break;
			case MotionEvent.ACTION_CANCEL:
				// Every pointer still down is lifted.
				for (int i = 0; i < event.getPointerCount(); i++)
					add(TouchEvent.TOUCH_UP, event.getX(i), event.getY(i));
				break;
			case MotionEvent.ACTION_MOVE:
				for (int i = 0; i < event.getPointerCount(); i++)
					add(TouchEvent.TOUCH_DRAGGED, event.getX(i), event.getY(i));
				break;
			}
		}
		return true;
	}

	private void add(int type, float x, float y) {
		TouchEvent touchEvent = new TouchEvent();
		touchEvent.type = type;
		touchEvent.x = (int) x;
		touchEvent.y = (int) y;
		touchEventsBuffer.add(touchEvent);
	}

	/**
	 * The events since the last call, oldest first. The list and its events belong to the
	 * caller; later touches never change them.
	 */
	public synchronized List<TouchEvent> getTouchEvents() {
		List<TouchEvent> touchEvents = touchEventsBuffer;
		touchEventsBuffer = new ArrayList<TouchEvent>();
		return touchEvents;
	}
}
