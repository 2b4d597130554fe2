package com.pingan.carinsure.ui;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pingan.carinsure.R;

/**
 * Opens the product list for the answers given. The flag is the plan digit followed by the index
 * of the checked option of each question: plan 3 with the second transport and "是" gives 310.
 */
final class JumpButtonListener implements View.OnClickListener {
	final RecommendActivity activity;

	JumpButtonListener(RecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		StringBuilder flag = new StringBuilder(activity.answerBuilder.substring(0, 1));
		for (int i = 0; i < activity.itemViews.length; i++) {
			RadioGroup rg = (RadioGroup) activity.itemViews[i].findViewById(R.id.recommend_rg);
			int checked = 0;
			for (int j = 0; j < rg.getChildCount(); j++) {
				if (((RadioButton) rg.getChildAt(j)).isChecked()) {
					checked = j;
				}
			}
			flag.append(checked);
		}
		Intent intent = new Intent(activity, ProductActivity.class);
		intent.putExtra("insure_flag", Integer.parseInt(flag.toString()));
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
	}
}
