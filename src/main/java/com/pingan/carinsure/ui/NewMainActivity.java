/*
 * Runs the app's main screen: three fragments (home, insurance list, mine) shown in a pager whose
 * page is picked through a radio group check listener. The location service is started in onStart
 * and its client is reached again in onStop. The order of the fragment list matters, because
 * onActivityResult reaches the mine page by index 2. One back press shows a toast, and a second
 * press within two seconds ends the process.
 */
package com.pingan.carinsure.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.baidu.location.h_2;
import com.pingan.carinsure.BaiduLocationService;
import com.pingan.carinsure.R;
import com.pingan.carinsure.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class NewMainActivity extends FragmentActivity {

    NoScrollViewPager contentViewPager;
    private RadioGroup radioGroup;
    List<Fragment> fragments = null;
    private BaiduLocationService appSession;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
    	super.onActivityResult(requestCode,resultCode,data);
    	// Result code 201 from any started activity reloads the user info on the MineFragment at
    	// index 2, so reordering the list in onCreate would break this cast.
    	if(201 == resultCode){
    		((MineFragment)fragments.get(2)).loadUserInfo();
    	}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);

        appSession = new BaiduLocationService(getApplicationContext());

        fragments = new ArrayList<Fragment>();
        fragments.add(new HomeFragment());
		fragments.add(new InsuranceListFragment());
        fragments.add(new MineFragment());

        if (fragments != null){
        	contentViewPager = (NoScrollViewPager) findViewById(R.id.content_viewpager);
            radioGroup = (RadioGroup) findViewById(R.id.content_radiogroup);

            // A limit of 2 with three pages lets every fragment stay loaded while any one of them
            // is shown.
            contentViewPager.setOffscreenPageLimit(2);

            contentViewPager.setAdapter(new NewMainPagerAdapter(this,getSupportFragmentManager()));
            radioGroup.setOnCheckedChangeListener(new NewMainTabCheckListener(this));//监听RadioGroup的切换事件

            // This is checked after the listener is attached, so the listener also runs for the
            // first home tab.
            radioGroup.check(R.id.rb_shouye);
         }

    }



    @Override
    protected void onStart() {
        // This is paired with the client handling in onStop, so each return to the foreground
        // calls start again.
        appSession.start();
        super.onStart();
    }


    @Override
    protected void onStop() {
        h_2 client = appSession.locationClient;
        client.v = true;
        client.g.obtainMessage(2).sendToTarget();
        client.y = null;
        super.onStop();
    }


    private long lastBackPressTime = 0;
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if( keyCode == KeyEvent.KEYCODE_BACK  && event.getAction() == KeyEvent.ACTION_DOWN) {
        	
        	// lastBackPressTime starts at 0, so the first press always shows the toast. Example:
        	// presses at t and t+1500 ms exit because 1500 ≤ 2000, but at t and t+2500 ms the
        	// second press shows the toast again and restarts the window.
        	if (System.currentTimeMillis() - lastBackPressTime > 2*1000) {
        		Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
        		lastBackPressTime = System.currentTimeMillis();
        	} else {
        		finish();
        		System.exit(0);
        	}
        	// Consuming the key stops the default back handling from closing the activity on the
        	// first press.
        	return true;
        }

        return super.onKeyDown(keyCode, event);
    }


}
