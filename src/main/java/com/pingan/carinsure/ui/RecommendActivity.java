/*
 * Builds a short questionnaire for the option named by the "made" extra. The extra is parsed and
 * matched against the insure_made_* view ids to choose two RecommendUtil questions, and
 * populateList inflates one row per question with one radio button per answer. answerBuilder
 * starts with the option's digit (1, 3 or 4), then gains a '0' per answer added; onResume trims it
 * back to that digit. A rightward fling or back press leaves with a slide-out animation.
 */
package com.pingan.carinsure.ui;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pingan.carinsure.BaseActivity;
import com.pingan.carinsure.InsuranceAppcation;
import com.pingan.carinsure.R;
import com.pingan.carinsure.bean.RecommendUtil;

import java.util.ArrayList;
import java.util.List;

public class RecommendActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnTouchListener {
	LinearLayout[] itemViews;
	private List<RecommendUtil> recommendList;
	private Button jumpButton;
	private GestureDetector gestureDetector;
	private int madeType;
	private LinearLayout listContainer;
	private LayoutInflater inflater;

	private int flingMinDistance = 150;
	private int flingMinVelocity = 0;
	StringBuilder answerBuilder = new StringBuilder();

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		return super.dispatchTouchEvent(event);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        InsuranceAppcation.getInstance().addActivity(this);
		titleBar.leftBackListener(new RecommendBackListener(this));
		titleBar.setTitle(getString(R.string.insure_made));
		inflateContent(R.layout.activity_recommend);

		gestureDetector = new GestureDetector(this);

		Bundle bundle = getIntent().getExtras();
		// The extra must exist and hold an int as a decimal string; a missing bundle or key, or
		// non-numeric text, throws here. An id matching no case leaves recommendList and
		// answerBuilder empty.
		madeType = Integer.parseInt(bundle.getString("made"));

		inflater = LayoutInflater.from(this);
		recommendList = new ArrayList<RecommendUtil>();
		switch (madeType) {
		case R.id.insure_made_1:
			answerBuilder.append(String.valueOf(1));
			recommendList.add(new RecommendUtil(R.drawable.image_01, getString(R.string.one_info_one), new String[] {
					getString(R.string.yes), getString(R.string.no) }));
			recommendList.add(new RecommendUtil(R.drawable.image_02, getString(R.string.one_info_two), new String[] {
					getString(R.string.yes), getString(R.string.no) }));
			break;
		case R.id.insure_made_3:
			answerBuilder.append(String.valueOf(3));
			recommendList.add(new RecommendUtil(R.drawable.image_06, getString(R.string.three_info_one), new String[] {
					" 汽车", " 火车", " 轮船", " 飞机" }));
			recommendList.add(new RecommendUtil(R.drawable.image_07, getString(R.string.three_info_two), new String[] {
					getString(R.string.yes), getString(R.string.no) }));
			break;
		case R.id.insure_made_4:
			answerBuilder.append(String.valueOf(4));
			recommendList.add(new RecommendUtil(R.drawable.image_08, getString(R.string.four_info_one), new String[] {
					getString(R.string.yes), getString(R.string.no) }));
			recommendList.add(new RecommendUtil(R.drawable.image_09, getString(R.string.four_info_two), new String[] {
					getString(R.string.yes), getString(R.string.no) }));
			break;
		}
		populateList();
	}

	private void populateList() {
		listContainer = (LinearLayout) findViewById(R.id.recommendListContainer);
		// One slot per question, so itemViews[i] stays aligned with recommendList.get(i).
		itemViews = new LinearLayout[recommendList.size()];

		for (int i = 0; i < recommendList.size(); i++) {
            RecommendUtil recommendItem = recommendList.get(i);
			// Inflated without a parent, so the row root's own layout attributes are ignored and
			// the params built below apply instead.
			itemViews[i] = (LinearLayout) inflater.inflate(R.layout.patch_recommend, null);

			((ImageView) itemViews[i].findViewById(R.id.recommend_icon)).setBackgroundResource(recommendItem.getIconRes());
			((TextView) itemViews[i].findViewById(R.id.recommend_text)).setText(recommendItem.getText());

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// 20 raw pixels between rows, not scaled by screen density.
			layoutParams.topMargin = 20;
			listContainer.addView(itemViews[i], layoutParams);

			RadioGroup rg = ((RadioGroup) itemViews[i].findViewById(R.id.recommend_rg));
			for (int j = 0; j < recommendItem.getItems().length; j++) {
				// With rg as root, the new button is attached to rg and inflate returns rg. The
				// button is therefore fetched as child j, which assumes rg starts with no other
				// children.
				inflater.inflate(R.layout.patch_radiobutton, rg);
				((RadioButton) rg.getChildAt(j)).setButtonDrawable(R.drawable.selector_checkbox);
				((RadioButton) rg.getChildAt(j)).setTextSize(16);
				((RadioButton) rg.getChildAt(j)).setText(recommendItem.getItems()[j]);
				((RadioButton) rg.getChildAt(0)).setChecked(true);
				// Adds one '0' per option. For example, "1" followed by two yes/no questions
				// becomes "10000", and option 3 (four transport choices, then yes/no) becomes
				// "3000000".
				answerBuilder.append(String.valueOf(0));
			}
		}
		jumpButton = (Button) findViewById(R.id.jumpBtn);
		jumpButton.setOnClickListener(new JumpButtonListener(this));
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Same test as in InsureMadeActivity but with a velocity floor of 0. Any rightward drag
		// over 150 px with nonzero horizontal speed finishes the screen.
		if ((e2.getX() - e1.getX()) > flingMinDistance && Math.abs(velocityX) > flingMinVelocity) {
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Keeps only the first character, so "10000" becomes "1". onResume follows onCreate, so
		// the zeros added while populating are gone before the screen is first shown.
		if (answerBuilder.length() > 1) {
			answerBuilder.delete(1, answerBuilder.length());
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}
}
