/*
 * Builds a ViewPager in code whose adapter reads the current advertisings array on every call, so
 * setAdvertisings only swaps the array and asks the pager to rebuild. A main-looper Handler runs
 * scrollTask, which turns one page and posts itself again; startAutoScroll arms it once, and
 * detaching the pager from its window removes it. Each page is an ImageView whose click goes
 * through onBannerTapped.
 */
package com.pingan.carinsure.widget.gallery;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pingan.carinsure.R;
import com.pingan.carinsure.bean.Advertising;
import com.pingan.carinsure.ui.InsuranceActivity;

import net.tsz.afinal.FinalBitmap;

/**
 * Banner strip: one page per Advertising, its image loaded from imageUrl. With more than one
 * banner, startAutoScroll turns the pages every few seconds while auto-scroll is on. A tap on a
 * banner that has a linkedUrl opens it in InsuranceActivity, titled with imageMainDoc.
 */
public class AdGallery {

	/**
	 * Milliseconds between page turns; also the delay before the first turn after startAutoScroll.
	 */
	static final long SCROLL_INTERVAL = 4000L;

	/** The strip to put on the screen. */
	public View galleryView;

	final ViewPager pager;
	final Context context;
	Advertising[] advertisings = new Advertising[0];
	BannerListener bannerListener;
	boolean autoScroll = true;
	/**
	 * Keeps startAutoScroll from posting a second copy of scrollTask; cleared on detach so a later
	 * call can arm it again.
	 */
	private boolean scrolling = false;
	private final FinalBitmap imageLoader;
	/**
	 * Bound to the main looper, so scrollTask touches the pager on the UI thread whichever thread
	 * starts it.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			if (autoScroll && advertisings.length > 1) {
				// Wraps around: with 3 banners, page 2 goes to (2 + 1) % 3 = 0.
				pager.setCurrentItem((pager.getCurrentItem() + 1) % advertisings.length, true);
			}
			// Posts again even when no page turned, so turning resumes once autoScroll is back on
			// or more banners arrive, without another startAutoScroll.
			handler.postDelayed(this, SCROLL_INTERVAL);
		}
	};

	public AdGallery(Context context) {
		this.context = context;
		this.imageLoader = FinalBitmap.create(context);
		this.pager = new ViewPager(context);
		this.pager.setAdapter(new BannerAdapter());
		this.galleryView = pager;
		// The timer stops when the strip leaves the screen, so a closed screen keeps none.
		pager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			// Reattaching does not restart the timer; startAutoScroll has to be called again.
			@Override
			public void onViewAttachedToWindow(View v) {
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				handler.removeCallbacks(scrollTask);
				scrolling = false;
			}
		});
	}

	public void setAdvertisings(Advertising[] advertisings) {
		// A null list becomes an empty one, so getCount and scrollTask never read a null array.
		this.advertisings = advertisings == null ? new Advertising[0] : advertisings;
		pager.getAdapter().notifyDataSetChanged();
	}

	public void setBannerListener(BannerListener listener) {
		this.bannerListener = listener;
	}

	public void setAutoScroll(boolean autoScroll) {
		this.autoScroll = autoScroll;
	}

	/** Starts turning the pages; calling it again keeps one timer. */
	public void startAutoScroll() {
		if (!scrolling) {
			scrolling = true;
			handler.postDelayed(scrollTask, SCROLL_INTERVAL);
		}
	}

	void onBannerTapped(Advertising ad) {
		if (bannerListener != null) {
			// The listener hears every tap, whether or not the banner has a link.
			bannerListener.onBannerClick();
		}
		if (ad != null && !TextUtils.isEmpty(ad.getLinkedUrl())) {
			Intent intent = new Intent(context, InsuranceActivity.class);
			intent.putExtra("url", ad.getLinkedUrl());
			intent.putExtra("title", ad.getImageMainDoc());
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(intent);
		}
	}

	final class BannerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return advertisings.length;
		}

		@Override
		public int getItemPosition(Object object) {
			// Every page reports as gone, so notifyDataSetChanged drops and rebuilds all pages
			// from the new array.
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final Advertising ad = advertisings[position];
			ImageView image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			// The placeholder stays when imageUrl is empty, and shows until FinalBitmap fills in
			// the loaded image.
			image.setImageResource(R.drawable.default_iv_bg);
			if (!TextUtils.isEmpty(ad.getImageUrl())) {
				imageLoader.display(image, ad.getImageUrl());
			}
			image.setContentDescription(ad.getImageMainDoc());
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBannerTapped(ad);
				}
			});
			// -1 is MATCH_PARENT, so the image fills the page both ways.
			container.addView(image, new ViewGroup.LayoutParams(-1, -1));
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
