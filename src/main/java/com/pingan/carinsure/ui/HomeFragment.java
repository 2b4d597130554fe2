/*
 * Builds the home tab: an ad banner gallery above a list of recommended products. With a network
 * it requests the banners through ListLoader and the products through FashionListCallBack. Without
 * one it fills both lists from FinalDb and shows a toast. Results reach the screen through
 * HomeMessageHandler, which saves them back to the database so a later offline start can show
 * them. Most fields are package-private because the listener, adapter and callback classes in this
 * package read and write them.
 */
package com.pingan.carinsure.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pingan.carinsure.R;
import com.pingan.carinsure.bean.Advertising;
import com.pingan.carinsure.bean.FashionBean;
import com.pingan.carinsure.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

public final class HomeFragment extends Fragment implements View.OnClickListener {

	/**
	 * Shared product list: FashionListCallBack refills it, FashionAdapter renders it and
	 * HomeMessageHandler saves it.
	 */
	List<FashionBean> fashionBeans;
	com.pingan.carinsure.util.BaseListAdapter<FashionBean> fashionAdapter;
	protected int screenWidth;
	Context context;
	/**
	 * Created at the end of onCreateView, only while still null, with bitmaps capped at 150 by
	 * 150.
	 */
	FinalBitmap imageLoader;
	com.pingan.carinsure.widget.gallery.AdGallery bannerGallery;
	protected int screenHeight;
	private RelativeLayout galleryContainer;
	private RelativeLayout moreView;
	private ListView fashionListView;
	/**
	 * Final, so the list passed to requestList is the same instance HomeMessageHandler later
	 * reads.
	 */
	final List<Advertising> advertisings = new ArrayList<Advertising>();
	FinalDb db;
	private LinearLayout rootView;
	/**
	 * Static flag that HomeMessageHandler sets from the arg1 of message 0.
	 */
	static boolean adsLoading = false;
	private LoadingDialog loadingDialog;
	private com.pingan.carinsure.util.ListLoader<Advertising> adLoader;
	Handler handler = new HomeMessageHandler(this);

	@SuppressWarnings("unchecked")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                                                                                     Bundle savedInstanceState) {
		rootView = (LinearLayout) inflater.inflate(R.layout.fragment_shouye,
				container, false);
		// This is the application context, so activities started from it need
		// FLAG_ACTIVITY_NEW_TASK, as FashionItemClickListener adds.
		context = getActivity().getApplicationContext();
		com.pingan.carinsure.util.InsuranceLauncher navigator = new com.pingan.carinsure.util.InsuranceLauncher(
				context);

		loadingDialog = new LoadingDialog(context);
		screenWidth = com.pingan.carinsure.util.AppHelper
				.getScreenWidth(context);
		screenHeight = com.pingan.carinsure.util.AppHelper
				.getScreenHeight(context);
		bannerGallery = new com.pingan.carinsure.widget.gallery.AdGallery(getActivity());
		db = FinalDb.create(getActivity());
		fashionListView = (ListView) rootView.findViewById(R.id.fashion_insurance);
		galleryContainer = (RelativeLayout) rootView.findViewById(R.id.galleryContainer);
		moreView = (RelativeLayout) rootView.findViewById(R.id.more);
		moreView.setOnClickListener(this);

		fashionBeans = new ArrayList<FashionBean>();
		// Offline, cached products are copied in; a database error leaves the list empty.
		if (!com.pingan.carinsure.util.AppHelper.isNetworkAvailable(context)) {
			try {
				List<FashionBean> list = db
						.findAll(FashionBean.class);
				for (FashionBean bean : list) {
					fashionBeans.add(bean);
				}
			} catch (Exception e) {
			}
		}

		fashionListView.setAdapter(fashionAdapter = new FashionAdapter(this, context, fashionBeans));
		// A one-entry banner array is set so the gallery has content before message 0 supplies the
		// real list.
		Advertising[] arrayAds = new Advertising[1];
		Advertising advertising1 = new Advertising("www.abcdeget.cx", null,
				null);
		arrayAds[0] = advertising1;
		bannerGallery.setAdvertisings(arrayAds);
		bannerGallery.setBannerListener(new BannerClickListener(this));
		RelativeLayout moreRelativeLayout = new RelativeLayout(context);
		// Banner height is a fixed share of the screen: a 1920-pixel screen gives (int) 451.76,
		// which is 451.
		int viewHeight = (int) (screenHeight / 4.25);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, viewHeight);
		galleryContainer.addView(moreRelativeLayout, params);
		// This local shadows the moreView field; it is the gallery's own view, placed inside the
		// new container.
		View moreView = bannerGallery.galleryView;
		moreRelativeLayout.addView(moreView);
		if (com.pingan.carinsure.util.AppHelper.isNetworkAvailable(context)) {
			adLoader = new com.pingan.carinsure.util.ListLoader<Advertising>(handler,
					loadingDialog, context);
			com.pingan.carinsure.util.RequestParams requestParams = new com.pingan.carinsure.util.RequestParams();
			requestParams.put("version",
					com.pingan.carinsure.util.AppHelper.getVersionName(context));
			requestParams.put("osCode", "ANDROID");
			adLoader
					.requestList(com.pingan.carinsure.config.ApiUrls.bannerListUrl,
							requestParams, advertisings,
							Advertising.class);
		} else {
			Toast.makeText(getActivity(), "网络异常，请检查网络后重试",
					Toast.LENGTH_SHORT).show();
			try {
				List<Advertising> list = db.findAll(Advertising.class);
				for (Advertising advertising : list) {
					advertisings.add(advertising);
				}
			} catch (Exception e) {
			}
			// Message 0 with arg1 of 0 shows the cached banners and sets adsLoading to true.
			handler.sendEmptyMessage(0);
		}

		fashionListView.setOnItemClickListener(new FashionItemClickListener(this, navigator));
		if (com.pingan.carinsure.util.AppHelper.isNetworkAvailable(context)) {
			FinalHttp fh = new FinalHttp();
			AjaxParams ap = new AjaxParams();
			// Requested only when online; offline the list keeps the rows read from FinalDb.
			fh.post(com.pingan.carinsure.config.ApiUrls.recommendProductsUrl, ap,
					new FashionListCallBack(this));
		}

		if (imageLoader == null) {
			imageLoader = FinalBitmap.create(context);
			imageLoader.configBitmapMaxHeight(150);
			imageLoader.configBitmapMaxWidth(150);
		}

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onClick(View v) {
		// The radio group belongs to the host activity, so it is looked up through getActivity().
		RadioGroup cur = (RadioGroup) getActivity().findViewById(
                R.id.content_radiogroup);
		switch (v.getId()) {
		case R.id.more:
			// Tapping "more" switches the host's tabs to the insurance page by checking
			// rb_insurance.
			cur.check(R.id.rb_insurance);
			break;
		default:
			break;

		}

	}
}
