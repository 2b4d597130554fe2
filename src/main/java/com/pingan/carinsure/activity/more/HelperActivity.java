/*
 * Shows a swipeable guide of picture pages in a MyWorkspace, with a row of dots marking the
 * current page. The items come from a HelperConfig set statically through setHelperConfig before
 * launch; each page image is either a local resource or is loaded by ImageLoader, which reports
 * back through decodeImage and onImageNotify. Pages are prepared one ahead: onCreate loads the
 * first two, and each screen change loads the next. The launcher_type extra decides whether the
 * workspace bounces and whether leaving opens the home activity or just finishes.
 */
package com.pingan.carinsure.activity.more;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pingan.carinsure.R;
import com.pingan.carinsure.activity.CarInsureHomeActivity;
import com.pingan.carinsure.image.ImageLoadCallback;
import com.pingan.carinsure.image.ImageLoader;
import com.pingan.carinsure.image.PageImage;
import com.pingan.carinsure.util.DateUtil;
import com.pingan.carinsure.util.HelperConfig;
import com.pingan.carinsure.util.HelperItem;
import com.pingan.carinsure.widget.MyWorkspace;
import com.pingan.carinsure.widget.ScreenListener;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

/**
 * 帮助类
 * 
 */
public class HelperActivity extends Activity implements View.OnClickListener, ImageLoadCallback, ScreenListener {

    /**
     * The config is shared by all instances and read in onCreate and preloadPage, so it must be
     * set before the activity is created; without it onCreate returns with no pages.
     */
    public static void setHelperConfig(HelperConfig config) {
        helperConfig = config;
    }

    private static HelperConfig helperConfig;

    /**
     * pageInfos, pointViews and photoViews are parallel arrays: index i in each one refers to page
     * i.
     */
    private PageImage[]         pageInfos;
    private MyWorkspace         workspace;
    private ImageLoader         imageLoader;
    private LinearLayout        pointContainer;

    // 点指示
    private ImageView[] pointViews = null;
    // 中间的app图片
    private ImageView[] photoViews = null;

    private int         launcherType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_helper_main);

        // A missing extra counts as 2; with any value other than 1 or 2, the bounce setting is
        // left alone and finishOrGoHome does nothing.
        launcherType = getIntent().getIntExtra("launcher_type", 2);

        workspace = (MyWorkspace) findViewById(R.id.myworksapce_helper);
        pointContainer = (LinearLayout) findViewById(R.id.linearlayoutPointList);

        workspace.setScreenListener(this);

        if (launcherType == 2) {
            workspace.setBounceEnabled(false);
        } else if (launcherType == 1) {
            workspace.setBounceEnabled(true);
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        imageLoader = new ImageLoader(this);
        imageLoader.setCallback(this);

        if (helperConfig == null) {
            return;
        }

        List<HelperItem> helperInfoList = helperConfig.getItems();
        if (helperInfoList == null || helperInfoList.size() <= 0) {
            return;
        }
        pointViews = new ImageView[helperInfoList.size()];
        photoViews = new ImageView[helperInfoList.size()];
        pageInfos = new PageImage[helperInfoList.size()];

        for (int i = 0; i < pointViews.length; i++) {
            pointViews[i] = new ImageView(this);
            // Each dot is 15 dp square; the first starts black as the current page and the rest
            // are white with a 2 dp left gap, so three items give black, white, white.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DateUtil.dip2px(this, 15),
                                                   DateUtil.dip2px(this, 15));
            pointViews[i].setLayoutParams(params);
            if (i == 0) {
                pointViews[i].setImageResource(R.drawable.point_black);
            } else {
                pointViews[i].setImageResource(R.drawable.point_white);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) pointViews[i].getLayoutParams();
                lp.leftMargin = DateUtil.dip2px(this, 2);
            }
            pointContainer.addView(pointViews[i]);
        }

        for (int i = 0; i < photoViews.length; i++) {
            try {
                helperInfoList.get(i);

                // An exception while building a page is swallowed, which leaves that photoViews
                // entry null and the page not added.
                View child = inflater.inflate(R.layout.layout_helper, null);
                photoViews[i] = (ImageView) child.findViewById(R.id.imageview_help_photo);

                // Only the last page shows the linearGoApp block; with three items that is index
                // 2.
                if (i == photoViews.length - 1)
                    ((LinearLayout) child.findViewById(R.id.linearGoApp)).setVisibility(View.VISIBLE);
                workspace.addView(child);
            } catch (Exception e) {
            }
        }

        for (int i = 0; i < helperInfoList.size(); i++) {
            pageInfos[i] = new PageImage();
            pageInfos[i].setView(photoViews[i]);
        }

        // preloadPage adds one to its argument, so these two calls prepare pages 0 and 1.
        preloadPage(-1);
        preloadPage(0);
    }

    private void preloadPage(int page) {
        // The argument is the current screen, and the page after it is the one loaded; for screen
        // 2 of 3 pages, page becomes 3 and the method returns.
        page = page + 1;
        if (page < 0 || page >= photoViews.length) {
            return;
        }

        List<HelperItem> helperInfoList = helperConfig.getItems();

        // With local images a page is set only once, and the tag marks it as loaded so that going
        // back to it does not set the resource again. Otherwise its PageImage is queued and the
        // loader is started.
        if (helperConfig.useLocalImages() && page < helperInfoList.size()) {
            if (photoViews[page].getTag() == null) {
                HelperItem helperAppInfo = helperInfoList.get(page);
                photoViews[page].setImageResource(helperAppInfo.getImageResId());
                photoViews[page].setTag(page);
            }
        } else {
            if (pageInfos != null && page < pageInfos.length) {
                imageLoader.addTask(pageInfos[page]);
                imageLoader.start();
            }
        }
    }

    @Override
    public void onOverScroll() {
        finishOrGoHome();
    }

    @Override
    public void onScreenChanged(int screenNo) {
        // Every dot is reset to white before the current one is made black, so exactly one dot is
        // black.
        for (int i = 0; i < pointViews.length; i++) {
            pointViews[i].setImageResource(R.drawable.point_white);
        }
        pointViews[screenNo].setImageResource(R.drawable.point_black);

        // 加载下一个图片
        preloadPage(screenNo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnGo:
                finishOrGoHome();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        
        TCAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        TCAgent.onResume(this);
    }

    private void finishOrGoHome() {
        if (launcherType == 2) {
            finish();
        } else if (launcherType == 1) {
            // For type 1 the home activity is started before this one finishes, so the user lands
            // on home.
            Intent intent = new Intent(this, CarInsureHomeActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key always goes through finishOrGoHome and does nothing
        // for a type other than 1 or 2.
        finishOrGoHome();
    }

    @Override
    public boolean decodeImage(PageImage pi, byte[] data) {
        // Returning false reports that the bytes did not decode; on success the bitmap is kept on
        // the PageImage.
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            return false;
        }
        pi.setBitmap(bitmap);
        return true;
    }

    @Override
    public void onImageNotify(Object... params) {
        // params[0] holds the notify id in string form and params[1] holds the PageImage it
        // concerns.
        int notifyId = Integer.parseInt(params[0].toString());
        PageImage pi = (PageImage) params[1];
        View view = pi.getView();
        Bitmap bitmap = pi.getBitmap();
        switch (notifyId) {
            case -1:
            case 0:
            case 2:
                // 释放bitmap对象
                if (bitmap != null) {
                    bitmap.recycle();
                    pi.setBitmap(null);
                }
                break;
            case 1:
                // 显示图片
                if (view == null || bitmap == null || bitmap.isRecycled()) {
                    if (bitmap != null) {
                        bitmap.recycle();
                        pi.setBitmap(null);
                    }
                } else {
                    ((ImageView) view).setImageBitmap(bitmap);
                }
                break;
            default:
                break;
        }
    }
}
