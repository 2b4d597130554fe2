/*
 * Drives the branch-finder screen under Robolectric against a stub server. Before each test, the
 * location and its reverse-geocoded address are fixed, so the first request and the address label
 * are predictable. Each test opens the list through the home screen's service menu, then polls
 * with Screens.idleUntil until the count label reaches an expected value, because loading is
 * asynchronous. The tests cover paging of nearby results, keyword search with its blank, offline,
 * empty-address and no-result cases, and the map screen's markers and popup.
 */
package com.pingan.carinsure.activity.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKLocationManager;
import com.baidu.mapapi.MKSearch;
import com.pingan.carinsure.R;
import com.pingan.carinsure.Screens;
import com.pingan.carinsure.activity.CarInsureHomeActivity;
import com.pingan.carinsure.util.AppUtil;
import com.pingan.carinsure.widget.PullListView;
import com.pingan.carinsure.widget.RefreshListener;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;

import stubserver.InsurerServer;

/** The service menu's 服务网点 of the other version's home: the branches near the location fix, the keyword search, more pages and the map. */
@RunWith(RobolectricTestRunner.class)
public class ServiceBranchTest {
    /**
     * The address the fixed location resolves to. The tests expect it both in the address label
     * and as the keyWord of the first branch request.
     */
    static final String ADDRESS = "广东省深圳市南山区科技园路1号";

    /**
     * The stub server is started once for the whole class and reset after each test.
     */
    @BeforeClass
    public static void server() {
        InsurerServer.start();
    }

    /**
     * The fix at 22.54,113.95 is what AppUtil.getLocation() later reports as "22.54,113.95". The
     * reverse-geocoded address set here becomes the keyword of the first page request.
     */
    @Before
    public void fix() {
        Location location = new Location("gps");
        location.setLatitude(22.54);
        location.setLongitude(113.95);
        MKLocationManager.setLocation(location);
        MKSearch.setAddress(ADDRESS, "深圳市");
    }

    @After
    public void reset() {
        InsurerServer.reset();
    }

    /** The branch list as the home's service menu opens it. */
    static ServiceBranchActivity branches() {
        // a returning user: the home opens without the first-launch guide
        AppUtil.saveLaunchRecord(AppUtil.getLaunchRecord(RuntimeEnvironment.getApplication()), RuntimeEnvironment.getApplication());
        // setup() runs create, start and resume, so the home's buttons exist and are attached
        // before they are clicked.
        CarInsureHomeActivity home = Robolectric.buildActivity(CarInsureHomeActivity.class).setup().get();
        // The first click opens the service menu and the second picks the branch item. Robolectric
        // only records the intent the second click starts; it does not launch the activity.
        home.findViewById(R.id.btn_home_3).performClick();
        home.findViewById(R.id.btn_service_21).performClick();
        // getNextStartedActivity removes the intent it returns, so it is read once and reused
        // below.
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(ServiceBranchActivity.class.getName(), opened.getComponent().getClassName());
        // The branch activity is built from the recorded intent, so it receives exactly the extras
        // the home screen put in.
        return Robolectric.buildActivity(ServiceBranchActivity.class, opened).setup().get();
    }

    static String count(ServiceBranchActivity list) {
        // The tests poll this label rather than the item list, because the label is the visible
        // result of an asynchronous load.
        return list.branchCountText.getText().toString();
    }

    /** What the list does at the end of a pull past its last row. */
    static void pullPastTheEnd(PullListView list) throws Exception {
        // refreshListener is private, so reflection reaches it. Calling onRefresh fires the same
        // callback a pull past the last row would fire, without simulating touch events.
        Field field = PullListView.class.getDeclaredField("refreshListener");
        field.setAccessible(true);
        ((RefreshListener) field.get(list)).onRefresh();
    }

    static void search(ServiceBranchActivity list, String keyword) {
        list.keywordEdit.setText(keyword);
        list.findViewById(R.id.search_branch_for_keyword).performClick();
    }

    @Test
    public void theBranchesNearTheFixComeAPageAtATime() throws Exception {
        ServiceBranchActivity list = branches();
        // The first page near the fix holds two branches.
        assertTrue(Screens.idleUntil(() -> "2".equals(count(list))));
        assertEquals(ADDRESS, list.currentAddressText.getText().toString());
        assertEquals(View.VISIBLE, list.positionedLayout.getVisibility());
        assertEquals("22.54,113.95", AppUtil.getLocation());
        // The first request must carry the resolved address as keyWord, page 1 and type 2.
        assertTrue(InsurerServer.data().requests().stream().anyMatch(r -> r.contains("m/ris/serviceBranch.do?{")
                && r.contains("keyWord=" + ADDRESS) && r.contains("page=1") && r.contains("type=2")));
        // A null convertView makes the adapter inflate a fresh row, so the row's fields can be
        // read without laying out the list.
        View row = list.adapter.getView(0, null, list.branchList);
        assertEquals("南山服务中心", ((TextView) row.findViewById(R.id.branch_name)).getText().toString());
        assertEquals("0755-26000001", ((TextView) row.findViewById(R.id.branch_phone)).getText().toString());

        // isEnd is false after page 1, which is what lets the pull ask for page 2. Page 2 adds one
        // branch, so the count goes from 2 to 3, and isEnd becomes true.
        assertFalse(list.responseResult.isEnd());
        pullPastTheEnd(list.branchList);
        assertTrue(Screens.idleUntil(() -> "3".equals(count(list))));
        assertEquals("后海服务点", ((HashMap) list.branchItems.get(2)).get("name"));
        assertTrue(list.responseResult.isEnd());

        // 定位 asks again from the first page
        list.findViewById(R.id.branch_location_id).performClick();
        // Checking both the label and branchItems.size() equal 2 shows the first page replaced the
        // three loaded rows rather than being appended to them.
        assertTrue(Screens.idleUntil(() -> "2".equals(count(list)) && list.branchItems.size() == 2));
    }

    @Test
    public void theKeywordSearchAndItsFailures() {
        ServiceBranchActivity list = branches();
        assertTrue(Screens.idleUntil(() -> "2".equals(count(list))));
        // Branch requests so far. The count is compared again after the blank and offline searches
        // to prove neither reached the server.
        long asked = InsurerServer.data().requests().stream().filter(r -> r.contains("serviceBranch")).count();
        // A keyword of one space counts as empty: the screen shows a toast and sends no request.
        search(list, " ");
        assertEquals(list.getString(R.string.request_input_keyword), ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With a null active network the screen treats the device as offline. The original info is
        // kept so it can be restored afterwards.
        shadowOf(cm).setActiveNetworkInfo(null);
        search(list, "福田");
        assertEquals(list.getString(R.string.request_fail_by_keyword), ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(online);
        assertEquals(asked, InsurerServer.data().requests().stream().filter(r -> r.contains("serviceBranch")).count());

        search(list, "福田");
        assertTrue(Screens.idleUntil(() -> "1".equals(count(list))));
        assertEquals("福田服务中心", ((HashMap) list.branchItems.get(0)).get("name"));
        // A keyword with no match leaves the count at 0 and marks the result as ended, so no
        // further page is asked for.
        search(list, "不存在");
        assertTrue(Screens.idleUntil(() -> "0".equals(count(list))));
        assertTrue(list.responseResult.isEnd());

        // a fix whose address is empty: the server refuses the search
        MKSearch.setAddress("", "");
        list.findViewById(R.id.branch_location_id).performClick();
        assertTrue(Screens.idleUntil(() -> ShadowToast.showedToast("查询失败")));
        // a fix with no address at all
        MKSearch.setAddress(null, null);
        list.findViewById(R.id.branch_location_id).performClick();
        assertTrue(Screens.idleUntil(() -> list.getString(R.string.gps_fail).equals(list.currentAddressLabel.getText().toString())));
    }

    @Test
    public void theMapShowsTheBranchesAndATappedMarkersPopupUntilTheMapMoves() {
        ServiceBranchActivity list = branches();
        assertTrue(Screens.idleUntil(() -> "2".equals(count(list))));
        list.findViewById(R.id.switch_list_to_map_btn).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        ServiceBranchMapActivity map = Robolectric.buildActivity(ServiceBranchMapActivity.class, opened).setup().get();
        // mapView and popupView are static fields of the map activity. A two-branch list opens at
        // zoom 10 with the centre latitude at 22480000 microdegrees, that is 22.48°.
        assertEquals(10, ServiceBranchMapActivity.mapView.getZoomLevel());
        assertEquals(22480000, ServiceBranchMapActivity.mapView.getMapCenter().getLatitudeE6());
        assertEquals(2, map.branchOverlay.size());

        // tap(1) selects the second marker. Its popup text is the branch name and its address
        // joined by a newline.
        map.branchOverlay.tap(1);
        TextView popup = (TextView) ServiceBranchMapActivity.popupView;
        assertEquals(View.VISIBLE, popup.getVisibility());
        assertEquals("蛇口服务点\n深圳市南山区蛇口工业路8号", popup.getText().toString());
        // Moving the map with animateTo hides the popup again.
        ServiceBranchMapActivity.mapView.getController().animateTo(new GeoPoint(22500000, 113900000));
        assertEquals(View.GONE, popup.getVisibility());
        // Switching back to the list finishes the map activity instead of starting a new list
        // activity.
        map.findViewById(R.id.switch_map_to_list_btn).performClick();
        assertTrue(map.isFinishing());

        // a row tap: that branch alone
        list.branchList.performItemClick(null, 0, 0);
        ServiceBranchMapActivity one = Robolectric.buildActivity(ServiceBranchMapActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals(1, one.branchOverlay.size());
        assertEquals(22540000, ServiceBranchMapActivity.mapView.getMapCenter().getLatitudeE6());
    }
}
