/*
 * Empty activity that adds nothing to BaseActivity.
 */
package com.pingan.carinsure.ui;

import com.pingan.carinsure.BaseActivity;

public class ContactListActivity extends BaseActivity {

}
