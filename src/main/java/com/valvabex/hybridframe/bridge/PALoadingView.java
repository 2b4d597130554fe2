/*
 * Plays a looping loading animation that reveals one picture over another along an inward spiral
 * of eight rectangular strips. onMeasure sizes the view, scales two drawable images to that size,
 * prepares an offscreen bitmap with its canvas and starts a repeating ValueAnimator. Each animator
 * update stores the current step in animationValue and invalidates the view. onDraw paints the
 * strips from front onto the offscreen bitmap and then copies that bitmap to the screen. On each
 * repeat, back and front swap, so the next pass paints the other image over the last one.
 */
package com.valvabex.hybridframe.bridge;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nortetix.pay.union.utils.PAResource;

@SuppressWarnings({"all", "deprecation"})
public class PALoadingView extends View {
	
	private Context context;
	Bitmap bitmap1;
	Bitmap bitmap2;
	private static final int DEFAULT_SIZE = 46;
	Bitmap back, front;
	private Paint paint;
	private int height, width;
	// Offscreen bitmap, drawn into through myCanvas, that keeps its pixels between frames so each
	// frame only adds to what earlier frames painted.
	private Bitmap bitmapCanvas;
	private Canvas myCanvas;
	private static final int ANIMATION_DURATION = 750;
	private static final int H1 = 330;
	private static final int H2 = 394;
	private static final int H3 = 268;
	private static final int H4 = 138;
	private static final int W1 = 466;
	private static final int W2 = 340;
	private static final int W3 = 214;
	private static final int W4 = 124;
	// Sum of the eight strip spans, 2274 steps, which is the animator's end value and the length
	// of one pass; each span is counted in the same design units as the rectangles below.
	private static final int TOTAL = H1 + W1 + H2 + W2 + H3 + W3 + H4 + W4;
	private static final int WIDTH = 550;
	private static final int HEIGHT = 476;
	
	// Eight strips in the 550 by 476 design space, in reveal order: outer left column, top row,
	// right column and bottom row, then the same four around an inner ring, forming an inward
	// spiral.
	private static final Rect R1 = new Rect(0, 0, 116, 334);
	private static final Rect R2 = new Rect(116, 0, 550, 108);
	private static final Rect R3 = new Rect(442, 108, 550, 476);
	private static final Rect R4 = new Rect(124, 372, 442, 476);
    private static final Rect R5 = new Rect(124, 120, 221, 372);
    private static final Rect R6 = new Rect(221, 120, 435, 224);
    private static final Rect R7 = new Rect(330, 208, 435, 430);
    private static final Rect R8 = new Rect(216, 225, 336, 373);
	
	// Set on attach and by showMe and cleared on detach; the update listener cancels the animator
	// once it is false.
	boolean running;
	
	// Scratch rectangle shared by every drawRect method; each one copies its strip into it before
	// changing and scaling it, so no Rect is allocated per frame.
	private Rect rect = new Rect();
	
	public PALoadingView(Context context) {
		super(context);
		init(context);
	}
	
	public PALoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context) {
		this.context = context;
		paint = new Paint();
		// SRC mode makes the front image replace the offscreen pixels, alpha included, instead of
		// blending with what the previous pass left there.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
	}
	
	// Maps design coordinates to view pixels with integer division; with width 275 and height 238,
	// R3 (442,108,550,476) becomes (221,54,275,238).
	private Rect scaleRect(Rect dst) {
		dst.set(dst.left * width / WIDTH, dst.top * height / HEIGHT,
				dst.right * width / WIDTH, dst.bottom * height / HEIGHT);
		return dst;
	}
	
    private void copyRect(Rect dst, Rect src) {
        dst.left = src.left;
        dst.right = src.right;
        dst.top = src.top;
        dst.bottom = src.bottom;
    }
    
    // With animate set, only the lower part of the left column is shown: at animationValue 100 the
    // top edge is 334 - 100 = 234, so the strip grows upward as the value rises.
    private void drawRect1(Canvas canvas, boolean animate) {
        canvas.save();
        copyRect(rect, R1);
        if (animate)
            rect.top = R1.bottom - animationValue;
        scaleRect(rect);
        canvas.clipRect(rect);
        canvas.drawBitmap(front, 0, 0, paint);
        canvas.restore();
    }

    private void drawRect2(Canvas canvas, boolean animate) {
        canvas.save();
        copyRect(rect, R2);
        if (animate)
            rect.right = R2.left + (animationValue - H1);
        scaleRect(rect);
        canvas.clipRect(rect);
        canvas.drawBitmap(front, 0, 0, paint);
        canvas.restore();
    }

    private void drawRect3(Canvas canvas, boolean animate) {
        canvas.save();
        copyRect(rect, R3);
        if (animate)
            rect.bottom = R3.top + (animationValue - H1 - W1);
        scaleRect(rect);
        canvas.clipRect(rect);
        canvas.drawBitmap(front, 0, 0, paint);
        canvas.restore();
    }

    private void drawRect4(Canvas canvas, boolean animate) {
        canvas.save();
        copyRect(rect, R4);
        if (animate)
            rect.left = R4.right - (animationValue - H1 - W1 - H2);
        scaleRect(rect);
        canvas.clipRect(rect);
        canvas.drawBitmap(front, 0, 0, paint);
        canvas.restore();
    }

    private void drawRect5(Canvas canvas, boolean animate) {
        canvas.save();
        copyRect(rect, R5);
        if (animate)
            rect.top = R5.bottom - (animationValue - H1 - W1 - H2 - W2);
        scaleRect(rect);
        canvas.clipRect(rect);
        canvas.drawBitmap(front, 0, 0, paint);
        canvas.restore();
    }

    private void drawRect6(Canvas canvas, boolean animate) {
        canvas.save();
        copyRect(rect, R6);
        if (animate)
            rect.right = R6.left + (animationValue - H1 - W1 - H2 - W2 - H3);
        scaleRect(rect);
        canvas.clipRect(rect);
        canvas.drawBitmap(front, 0, 0, paint);
        canvas.restore();
    }
    
    private void drawRect7(Canvas canvas, boolean animate) {
        canvas.save();
        copyRect(rect, R7);
        if (animate)
            rect.bottom = R7.top + (animationValue - H1 - W1 - H2 - W2 - H3 - W3);
        scaleRect(rect);
        canvas.clipRect(rect);
        canvas.drawBitmap(front, 0, 0, paint);
        canvas.restore();
    }

    private void drawRect8(Canvas canvas, boolean animate) {
        canvas.save();
        copyRect(rect, R8);
        if (animate)
            rect.left = R8.right - (animationValue - H1 - W1 - H2 - W2 - H3 - W3 - H4);
        scaleRect(rect);
        canvas.clipRect(rect);
        canvas.drawBitmap(front, 0, 0, paint);
        canvas.restore();
    }
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
				&& MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			width = MeasureSpec.getSize(widthMeasureSpec);
		}
		else {
			// Unless both sides are exact, the width falls back to 46 dp in pixels; at density 2
			// that is 92, and the height below becomes 476 * 92 / 550 = 79.
			width = (int) (DEFAULT_SIZE * context.getResources().getDisplayMetrics().density);
		}
		height = HEIGHT * width / WIDTH;
		// Bitmaps are built on the first measure and rebuilt when a later measure changes the size.
		Bitmap old1 = bitmap1;
		// A size change drops all four bitmap and canvas fields so the blocks below rebuild them;
		// old1 still holds the previous bitmap1 for the remap further down.
		if (bitmapCanvas != null
				&& (bitmapCanvas.getWidth() != width || bitmapCanvas.getHeight() != height)) {
			bitmap1 = null;
			bitmap2 = null;
			bitmapCanvas = null;
			myCanvas = null;
		}
		if (bitmap1 == null) {
			Bitmap tmp = BitmapFactory.decodeResource(context.getResources(), 
					PAResource.getIdByName(this.context,"drawable","visitant_big"));
			bitmap1 = Bitmap.createScaledBitmap(tmp, width, height, true);
			// createScaledBitmap can hand back its source when no scaling is needed, so the
			// decoded bitmap is recycled only when a separate copy was made.
			if (bitmap1 != tmp) {
				tmp.recycle();
			}
		}
		if (bitmap2 == null) {
			Bitmap tmp = BitmapFactory.decodeResource(context.getResources(), 
					PAResource.getIdByName(this.context, "drawable", "visitant_big_gray"));
			bitmap2 = Bitmap.createScaledBitmap(tmp, width, height, true);
			if (bitmap2 != tmp) {
				tmp.recycle();
			}
		}
		if (bitmapCanvas == null) {
			bitmapCanvas = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
		}
		if (myCanvas == null) {
			myCanvas = new Canvas(bitmapCanvas);
		}
		// After a rebuild, back and front are remapped to the new bitmaps with the same roles,
		// found by comparing back with the old bitmap1, and the new canvas is filled with back.
		if (back != null && old1 != bitmap1) {
			boolean backIsFirst = back == old1;
			back = backIsFirst ? bitmap1 : bitmap2;
			front = backIsFirst ? bitmap2 : bitmap1;
			myCanvas.drawBitmap(back, 0, 0, null);
		}
		startAnimation();
		// The measured size is width by width, while the bitmaps are width by height, so the
		// picture fills the top rows of the view.
		setMeasuredDimension(width, width);
	}
	
	// Current step of the pass, from 0 up to TOTAL, written by the update listener and read by
	// onDraw and every drawRect method.
	protected Integer animationValue;
	
	@Override
	protected void onAttachedToWindow() {
		running = true;
		super.onAttachedToWindow();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		running = false;
		super.onDetachedFromWindow();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn until the animator's start callback has assigned back and front.
		if (back == null || front == null) {
			return;
		}
        // Strips already passed are redrawn in full and only the current one partly; at
        // animationValue 900, between 796 and 1190, strips 1 and 2 are full and strip 3 reaches
        // 104 steps down from its top.
        if (animationValue < H1) {
        	drawRect1(myCanvas, true);
        }
        else if (animationValue < H1 + W1) {
        	drawRect1(myCanvas, false);
        	drawRect2(myCanvas, true);
        }
        else if (animationValue < H1 + W1 + H2) {
        	drawRect1(myCanvas, false);
        	drawRect2(myCanvas, false);
        	drawRect3(myCanvas, true);
        }
        else if (animationValue < H1 + W1 + H2 + W2) {
        	drawRect1(myCanvas, false);
        	drawRect2(myCanvas, false);
        	drawRect3(myCanvas, false);
        	drawRect4(myCanvas, true);
        }
        else if (animationValue < H1 + W1 + H2 + W2 + H3) {
        	drawRect1(myCanvas, false);
        	drawRect2(myCanvas, false);
        	drawRect3(myCanvas, false);
        	drawRect4(myCanvas, false);
        	drawRect5(myCanvas, true);
        }
        else if (animationValue < H1 + W1 + H2 + W2 + H3 + W3) {
        	drawRect1(myCanvas, false);
        	drawRect2(myCanvas, false);
        	drawRect3(myCanvas, false);
        	drawRect4(myCanvas, false);
        	drawRect5(myCanvas, false);
        	drawRect6(myCanvas, true);
        }
        else if (animationValue < H1 + W1 + H2 + W2 + H3 + W3 + H4) {
        	drawRect1(myCanvas, false);
        	drawRect2(myCanvas, false);
        	drawRect3(myCanvas, false);
        	drawRect4(myCanvas, false);
        	drawRect5(myCanvas, false);
        	drawRect6(myCanvas, false);
        	drawRect7(myCanvas, true);
        }
        else if (animationValue < TOTAL) {
        	drawRect1(myCanvas, false);
        	drawRect2(myCanvas, false);
        	drawRect3(myCanvas, false);
        	drawRect4(myCanvas, false);
        	drawRect5(myCanvas, false);
        	drawRect6(myCanvas, false);
        	drawRect7(myCanvas, false);
        	drawRect8(myCanvas, true);
        }   
        canvas.drawBitmap(bitmapCanvas, 0, 0, null);
		super.onDraw(canvas);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void startAnimation() {
		// An animator that is already running is left alone, so repeated measures do not restart
		// the pass.
		if (animator != null && animator.isRunning()) {
			// nothing to do
		}
		else {
			// Before a start, the offscreen bitmap is filled with bitmap1, which onAnimationStart
			// also makes the back image.
			myCanvas.drawBitmap(bitmap1, 0, 0, null);
			if (animator == null) {
				// Given one value, the animator counts from 0 up to TOTAL over 750 ms and, with
				// the infinite repeat set below, loops until cancelled.
				animator = ValueAnimator.ofInt(TOTAL);
				animator.setDuration(ANIMATION_DURATION);
				animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					public void onAnimationUpdate(ValueAnimator animation) {
						// After a detach, the next update cancels the animator, yet the value is
						// still stored and one more redraw requested.
						if (!running) {
							PALoadingView.this.animator.cancel();
						}
						PALoadingView.this.animationValue = Integer.valueOf(animation.getAnimatedValue().toString());
						PALoadingView.this.invalidate();
					}
				});
				animator.addListener(new Animator.AnimatorListener() {
					public void onAnimationCancel(Animator animation) {
					}
					
					public void onAnimationEnd(Animator animation) {
					}
					
					public void onAnimationRepeat(Animator animation) {
						// Swapping at each repeat makes the next pass paint the image that was
						// just the background.
						PALoadingView.this.switchColor();
					}
					
					public void onAnimationStart(Animator animation) {
						// Each start makes bitmap1 the back and bitmap2 the front, so the first
						// pass paints the bitmap2 image over bitmap1.
						PALoadingView.this.back = PALoadingView.this.bitmap1;
						PALoadingView.this.front = PALoadingView.this.bitmap2;
					}
				});
				animator.setRepeatCount(ValueAnimator.INFINITE);
			}
			animator.start();
		}
	}
	
	// Exchanges the roles of the two images; called only from the animator's repeat callback.
	final void switchColor() {
		Bitmap tmp = back;
		back = front;
		front = tmp;
	}
	
	ValueAnimator animator;

	// Restarts the animation only when running is false, such as after a detach cancelled it;
	// while running, the call does nothing.
	public void showMe() {
		if (!running) {
			running = true;
			startAnimation();
		}
	}
}
