/*
 * Plain data for one insured-person row; InsuredListAdapter sets slideView each time the row is
 * bound, and it is null before that.
 */
package com.pingan.carinsure.ui;

import com.pingan.carinsure.view.SlideView;

/**
 * 常用被保人列表项
 */
public final class InsuredItem {
  public String insuredId;
  public String name;
  public String idNo;
  public SlideView slideView;
  final CommonInsuredActivity activity;

  public InsuredItem(CommonInsuredActivity activity) {
    this.activity = activity;
  }
}
