/*
 * Button that draws one of two resource bitmaps, normal or pressed, scaled by a ratio shared by
 * all instances, and accepts touches only inside a six-point outline inscribed in its bounds.
 * onTouchEvent tests each touch against that outline, keeps pressed and armed flags, and forwards
 * only accepted events to the standard Button handling so clicks still fire there. onDraw picks
 * the bitmap from the pressed flag.
 */
package com.pingan.carinsure.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.pingan.carinsure.util.BitmapUtil;

public class DiamondButton extends Button {
	/**
	 * Static, so setScaleRatio changes the image size of every DiamondButton; images are drawn at
	 * their decoded width times this ratio.
	 */
	private static float scaleRatio = 1F;

	private boolean pressed = false;
	private boolean armed = false;
	private int normalImageResId = -1;
	private int pressedImageResId = -1;
	/**
	 * Fraction of the free space left of and above the image: 0.5 centres it, and resetImageOffset
	 * moves it to a third.
	 */
	private float imageOffsetFactor = 0.5F;
	private Paint paint = new Paint();

	public DiamondButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static void setScaleRatio(float scaleRatio1) {
		scaleRatio = scaleRatio1;
	}

	private boolean isInsideDiamond(float x, float y) {
		int w = getWidth();
		int h = getHeight();
		// Vertices run clockwise from top middle; for a 100 by 100 button they are (50,0),
		// (100,25), (100,75), (50,100), (0,75), (0,25).
		return isPointInPolygon(x, y, new Point((int) (w * .5), 0), new Point(w, (int) (h * .25)), new Point(w, (int) (h * .75)), new Point(
				(int) (w * .5), h), new Point(0, (int) (h * .75)), new Point(0, (int) (h * .25)));
	}

	/**
	 * 判断给出的点是否在多边形内部
	 * 
	 * @return 点在多边形内部时返回<code>true</code>，否则返回<code>false</code>。
	 */
	private static boolean isPointInPolygon(float x, float y, Point... ps) {
		if ((ps == null) || (ps.length < 3)) {
			return false;
		}
		// Counts edges crossed by a ray from the point toward larger x, and an odd count means
		// inside. For (50,50) in the 100 by 100 outline, only the right edge at x 100 qualifies,
		// so the result is true.
		int nCross = 0;
		for (int i = 0, count = ps.length; i < count; i++) {
			Point p1 = ps[i];
			Point p2 = ps[(i + 1) % count];
			// 求解 y=p.y 与 p1p2 的交点
			if (p1.y == p2.y) { // p1p2 与 y=p0.y平行
				continue;
			} else if (y < Math.min(p1.y, p2.y)) // 交点在p1p2延长线上
			{
				continue;
			} else if (y >= Math.max(p1.y, p2.y)) // 交点在p1p2延长线上
			{
				continue;
			} // 此时交点一定在线段上
			else {
				double crossX = (double) (y - p1.y) * (p2.x - p1.x) / (p2.y - p1.y) + p1.x;
				if (crossX > x) {
					nCross++; // 只统计单边交点
				}
			}
		}
		// 单边交点为偶数，点在多边形之外
		return (nCross % 2 == 1);
	}

	public final void resetImageOffset() {
		imageOffsetFactor = 0.33F;
	}

	public final void setNormalImage(int resId) {
		normalImageResId = resId;
	}

	public final void setPressedImage(int resId) {
		pressedImageResId = resId;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Bitmap bm, bm1;
		if (pressed) {
			// With no pressed image set, the normal image is copied in, so the pressed state still
			// shows a bitmap.
			if (pressedImageResId == -1 && normalImageResId != -1) {
				pressedImageResId = normalImageResId;
			}
			if (pressedImageResId != -1) {
				// 按钮被按下
				bm = (BitmapFactory.decodeResource(getResources(), pressedImageResId));
				bm1 = BitmapUtil.scaleToWidth(bm.getWidth() * scaleRatio, bm);
				canvas.drawBitmap(bm1, (getWidth() - bm1.getWidth()) * imageOffsetFactor, (getHeight() - bm1.getHeight()) * imageOffsetFactor,
						paint);
			}
		} else {
			if (normalImageResId != -1) {
				// 按钮正常时状态
				bm = (BitmapFactory.decodeResource(getResources(), normalImageResId));
				bm1 = BitmapUtil.scaleToWidth(bm.getWidth() * scaleRatio, bm);
				canvas.drawBitmap(bm1, (getWidth() - bm1.getWidth()) * imageOffsetFactor, (getHeight() - bm1.getHeight()) * imageOffsetFactor,
						paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (action) {
			case MotionEvent.ACTION_DOWN :
				if (isInsideDiamond(x, y)) {
					armed = true;
					pressed = true;
					invalidate();
					super.onTouchEvent(event);
				} else {
					armed = false;
					pressed = false;
				}
				break;
			case MotionEvent.ACTION_MOVE :
				if (!isInsideDiamond(x, y)) {
					if (pressed) {
						pressed = false;
						invalidate();
					}
					armed = false;
				}
				break;
			case MotionEvent.ACTION_UP :
				// Only a release inside, after an unbroken accepted press, reaches super, which is
				// where Button delivers the click.
				if (armed && isInsideDiamond(x, y)) {
					armed = false;
					pressed = false;
					invalidate();
					super.onTouchEvent(event);
					return true;
				} else {
					armed = false;
					pressed = false;
				}
				break;
			case MotionEvent.ACTION_CANCEL :
				armed = false;
				pressed = false;
				invalidate();
				super.onTouchEvent(event);
				break;
			default :
				break;
		}
		return pressed;
	}
}
