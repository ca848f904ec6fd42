/*
 * An ImageView that draws its image shifted by a stored offset and watches touches for double
 * taps. In drag mode, ACTION_DOWN records the finger position relative to the current offset, and
 * later events move the offset so the image follows the finger, which onDraw applies. In
 * full-screen mode no dragging is tracked and events go to ImageView. In both modes two counted
 * events less than 300 ms apart call showOrHide on the hosting Main, so this view must live in a
 * Main.
 */
package cn.com.mitebex.screenfaker;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class EffectView extends ImageView {
	private float downX;
	private float downY;
	private float translateX;
	private float translateY;

	/**
	 * Set by Main.addEffect; false means drag mode.
	 */
	private boolean isFullScreenEffect = false;
	private boolean inited = false;

	public EffectView(Context context) {
		super(context);
		if (!inited)
			init();
	}

	public EffectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!inited)
			init();
	}

	public EffectView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (!inited)
			init();
	}

	private void init() {
		inited = true;
		downX = 0;
		downY = 0;
		translateX = 0;
		translateY = 0;
		count = 0;
		oldClickTime = 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		canvas.translate(translateX, translateY);
		super.onDraw(canvas);
		canvas.restore();
	}

	// Max interval in ms between two touches to count as a double click
	private static final int DOUBLE_CLICK_TRIGGER = 300;
	/**
	 * Events counted toward a double tap: 1 means one is waiting for a partner, and it drops back
	 * to 0 after a toggle.
	 */
	private int count;
	private long oldClickTime;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isFullScreenEffect) {
			// Here every touch event, not only ACTION_DOWN, advances the count.
			count++;
			if (count == 1) {
				oldClickTime = System.currentTimeMillis();
			} else if (count == 2) {
				long now = System.currentTimeMillis();
				// A second event 250 ms after the first toggles the UI and the pair resets. At 300 ms
				// or more nothing happens, and this event starts a new pair.
				if (now - oldClickTime < DOUBLE_CLICK_TRIGGER) {
					Main ctx = (Main) getContext();
					ctx.showOrHide();
					count = 0;
					oldClickTime = 0;
				} else {
					count = 1;
					oldClickTime = now;
				}
			}
			return super.onTouchEvent(event);
		} else {
			float x = event.getX();
			float y = event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				count++;
				if (count == 1) {
					oldClickTime = System.currentTimeMillis();
				} else if (count == 2) {
					long now = System.currentTimeMillis();
					if (now - oldClickTime < DOUBLE_CLICK_TRIGGER) {
						Main ctx = (Main) getContext();
						ctx.showOrHide();
						count = 0;
						oldClickTime = 0;
					} else {
						// Too late to pair: this touch starts a new pair.
						count = 1;
						oldClickTime = now;
					}
				}
				// Stores the touch point minus the current offset so a drag continues from where
				// the image already is: with translateX 40 and a touch at x 100, downX is 60, and
				// a move to x 130 sets translateX to 70.
				downX = x - translateX;
				downY = y - translateY;
				break;

			case MotionEvent.ACTION_OUTSIDE:
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_CANCEL:
				translateX = x - downX;
				translateY = y - downY;
				reDraw();
				break;
			}
			return true;
		}
	}

	private void reDraw() {
		invalidate();
	}

	/**
	 * Does not request a redraw itself; Main.addEffect calls setImageResource right after it.
	 */
	public void resetPosition() {
		translateX = 0;
		translateY = 0;
	}

	public void setFullScreenEffect(boolean isFullScreenEffect) {
		this.isFullScreenEffect = isFullScreenEffect;
	}
}
