/*
 * Tests for the product lists that the main screen's types open: the hot list, the products of one
 * type, and the plan picker's questions leading to a product list. The lists load from
 * InsurerServer; a later second request fills in the sales counts, so the tests wait until that
 * text appears. Offline runs show that each list keeps the last answer and shows it at once in a
 * new screen, and loads when the network returns. The static helpers build a list screen, switch
 * the network on or off, scroll a row into view and read or tap it, and ProductListTest exposes
 * some of them as public.
 */
package com.pingan.carinsure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pingan.carinsure.ui.CarInsuranceActivity;
import com.pingan.carinsure.ui.InsuranceActivity;
import com.pingan.carinsure.ui.InsureMadeActivity;
import com.pingan.carinsure.ui.MappProductListActivity;
import com.pingan.carinsure.ui.ProductActivity;
import com.pingan.carinsure.ui.RecommendActivity;
import com.pingan.carinsure.ui.WeLikeActivity;
import com.pingan.carinsure.util.InsuranceLauncher;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

import stubserver.InsurerServer;

/** The product lists the main screen's types open (hot list, products of a type) and the plan picker. */
@RunWith(RobolectricTestRunner.class)
public class ProductListTest {
    @BeforeClass
    public static void server() {
        InsurerServer.start();
    }

    @After
    public void reset() {
        InsurerServer.reset();
    }

    /** The intent that a tap on the main screen's type row starts. */
    static Intent typeTap(int row) {
        // Each call builds a new main screen and taps the given type row, returning the intent the
        // tap starts.
        MainActivity main = Screens.mainScreen();
        main.insuranceList.performItemClick(main.insuranceList.getChildAt(row), row, row);
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * up sets a connected wifi network and broadcasts the change, so open screens reload; down
     * only sets a null network, with no broadcast.
     */
    public static void online(boolean up) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        if (up) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /** The row at list position, scrolled to (rows are tall). */
    public static View rowView(ListView list, int position) {
        // A ListView has child views only for the rows on screen, so a row out of view is selected
        // first and given 100 ms to lay out.
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
            Screens.pass(100);
        }
        // The child index is the position minus the first visible position: position 5 with 4
        // first visible is child 1.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    public static List<String> row(ListView list, int position) {
        return Screens.texts(rowView(list, position));
    }

    /** Taps the row at list position and returns the intent it starts. */
    static Intent tapRow(Activity activity, ListView list, int position) {
        // The row is scrolled into view first, so the click passes a real row view.
        list.performItemClick(rowView(list, position), position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A finger pulling the list down from its top. */
    static void pullDown(View list) {
        // The finger goes down at y 20 and moves 40 px per step for 20 steps, to y 820, then lifts
        // there.
        float y = 20;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int step = 0; step < 20; step++) {
            y += 40;
            list.dispatchTouchEvent(MotionEvent.obtain(0, step * 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_UP, 100, y, 0));
    }

    static ListView hotRows(WeLikeActivity hot) {
        // The pull-to-refresh wrapper holds the real ListView, which owns the adapter and the row
        // views.
        return ((PullToRefreshListView) hot.findViewById(R.id.lvLike)).getRefreshableView();
    }

    @Test
    public void theHotListShowsTheHotProductsWithTheirSalesAndOpensTheirPage() throws Exception {
        Intent intent = typeTap(0);
        final WeLikeActivity hot = Robolectric.buildActivity(WeLikeActivity.class, intent).setup().get();
        final ListView rows = hotRows(hot);
        // the pull indicators around the products, in showOrder, then their sales
        assertTrue(Screens.idleUntil(() -> rows.getAdapter().getCount() == 4 && row(rows, 2).contains("已售1份")));
        // Positions 1 and 2 hold the two hot products; positions 0 and 3 are the indicators.
        assertEquals(List.of("境内旅游意外险", "国内旅行意外、医疗保障", "￥10/人", "已售1份"), row(rows, 1));
        assertEquals(List.of("综合意外险", "全年意外保障", "￥100/人", "已售1份"), row(rows, 2));

        Intent opened = tapRow(hot, rows, 2);
        assertEquals(InsuranceActivity.class.getName(), opened.getComponent().getClassName());
        // The product page URL is the one InsuranceLauncher builds from the product code.
        assertEquals(InsuranceLauncher.buildInsuranceUrl(hot, "MP02000201"), opened.getStringExtra("url"));
        assertEquals("综合意外险", opened.getStringExtra("productName"));

        // a pull from the top asks again: a product made hot meanwhile comes in
        InsurerServer.data().list("products").optJSONObject(3).put("hot", true);
        pullDown(hot.findViewById(R.id.lvLike));
        assertTrue(Screens.idleUntil(() -> rows.getAdapter().getCount() == 5
                && !((PullToRefreshListView) hot.findViewById(R.id.lvLike)).isRefreshing()));
        assertEquals("交通意外险", row(rows, 3).get(0));
    }

    @Test
    public void offlineTheHotListWaitsForTheNetworkThenKeepsTheAnswerForLater() {
        online(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeLikeActivity.class);
        final WeLikeActivity hot = Robolectric.buildActivity(WeLikeActivity.class, intent).setup().get();
        Screens.pass(500);
        // Offline, only the 2 indicator rows are shown.
        assertEquals(2, hotRows(hot).getAdapter().getCount());

        online(true);
        // Going online triggers the load: 2 products plus 2 indicators, with sales filled in.
        assertTrue(Screens.idleUntil(() -> hotRows(hot).getAdapter().getCount() == 4 && row(hotRows(hot), 1).contains("已售1份")));

        // offline again, a new list shows the kept answer at once, without sales
        online(false);
        WeLikeActivity again = Robolectric.buildActivity(WeLikeActivity.class, intent).setup().get();
        assertEquals(4, hotRows(again).getAdapter().getCount());
        // A new screen built offline shows the kept 4 rows at once; the row has three texts, with
        // no sales.
        assertEquals(List.of("境内旅游意外险", "国内旅行意外、医疗保障", "￥10/人"), row(hotRows(again), 1));
    }

    static ListView typeRows(MappProductListActivity list) {
        return (ListView) list.findViewById(R.id.productListView);
    }

    @Test
    public void theProductsOfATypeShowPricesAndSalesAndOpenTheirPage() throws Exception {
        // the car quote among the travel products opens the car quote page
        JSONObject car = InsurerServer.data().list("products").optJSONObject(4);
        car.put("insuranceType", "TRAVEL_INSURE");
        Intent intent = typeTap(2);
        final MappProductListActivity list = Robolectric.buildActivity(MappProductListActivity.class, intent).setup().get();
        // The title shows the type code as it came in the intent.
        assertEquals("TRAVEL_INSURE", ((TextView) list.findViewById(R.id.titleName)).getText().toString());
        final ListView rows = typeRows(list);
        assertTrue(Screens.idleUntil(() -> rows.getAdapter().getCount() == 3 && row(rows, 0).contains("已售1份")));
        // A row shows name, description, price, original price and sales; the original price text
        // carries one strikethrough span.
        assertEquals(List.of("境内旅游意外险", "意外身故最高50万", "￥10/人", "￥15", "已售1份"), row(rows, 0));
        assertEquals(List.of("境外旅游保险", "全球紧急救援", "￥68/人", "￥80", "已售0份"), row(rows, 1));
        Spanned original = (Spanned) ((TextView) rows.getChildAt(0).findViewById(R.id.insureAccount)).getText();
        assertEquals(1, original.getSpans(0, original.length(), StrikethroughSpan.class).length);

        Intent opened = tapRow(list, rows, 1);
        assertEquals(InsuranceActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(InsuranceLauncher.buildInsuranceUrl(list, "MP01000102"), opened.getStringExtra("url"));
        assertEquals("境外旅游保险", opened.getStringExtra("productName"));
        opened = tapRow(list, rows, 2);
        // The car quote row opens CarInsuranceActivity, with the channel id as mediasource and
        // noheader=1.
        assertEquals(CarInsuranceActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(InsurerServer.root() + "u/uportal/insure/insureOfferCustomer.html?mediasource="
                + com.pingan.carinsure.util.AppHelper.getChannelId(list) + "&noheader=1", opened.getStringExtra("url"));
    }

    @Test
    public void offlineATypeShowsItsKeptAnswerOrLoadsWhenTheNetworkComesBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MappProductListActivity.class)
                .putExtra("insuranceType", "ACCIDENT_INSURE");
        online(false);
        final MappProductListActivity first = Robolectric.buildActivity(MappProductListActivity.class, intent).setup().get();
        Screens.pass(500);
        // Offline with nothing kept, the list stays empty.
        assertEquals(0, typeRows(first).getAdapter().getCount());

        online(true);
        assertTrue(Screens.idleUntil(() -> typeRows(first).getAdapter().getCount() == 2 && row(typeRows(first), 0).contains("已售1份")));

        online(false);
        MappProductListActivity again = Robolectric.buildActivity(MappProductListActivity.class, intent).setup().get();
        Screens.pass(500);
        // Unlike the hot list, the kept answer for a type includes the sales text.
        assertEquals(List.of("综合意外险", "一年保障 100元起", "￥100/人", "￥120", "已售1份"), row(typeRows(again), 0));
        assertEquals(List.of("交通意外险", "低至1元", "￥1/人", "￥2", "已售0份"), row(typeRows(again), 1));

        // a type without products: an empty list
        online(true);
        intent.putExtra("insuranceType", "HOME_INSURE");
        MappProductListActivity none = Robolectric.buildActivity(MappProductListActivity.class, intent).setup().get();
        // The test waits until the statistic request for the empty type is logged, then passes 500
        // ms more so its answer is handled before the empty list is checked.
        assertTrue(Screens.idleUntil(() -> InsurerServer.data().requests().stream()
                .anyMatch(r -> r.contains("getInsureStatistic.do?{insuranceType=HOME_INSURE}"))));
        Screens.pass(500);
        assertEquals(0, typeRows(none).getAdapter().getCount());
    }

    @Test
    public void thePlanPickerAsksItsQuestionsAndListsTheProductsOfTheAnswers() {
        InsureMadeActivity made = Robolectric.buildActivity(InsureMadeActivity.class).setup().get();
        // The chosen answer's view id goes to the questions screen as a string extra named made.
        made.findViewById(R.id.insure_made_3).performClick();
        Intent next = shadowOf(made).getNextStartedActivity();
        assertEquals(RecommendActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(R.id.insure_made_3), next.getStringExtra("made"));

        RecommendActivity questions = Robolectric.buildActivity(RecommendActivity.class, next).setup().get();
        ViewGroupRows groups = new ViewGroupRows(questions);
        // This answer leads to two question groups; the first offers four means of travel.
        assertEquals(2, groups.size());
        assertEquals(List.of(" 汽车", " 火车", " 轮船", " 飞机"), Screens.texts(groups.get(0)));
        // 火车, and the second question left at 是
        groups.get(0).getChildAt(1).performClick();
        questions.findViewById(R.id.jumpBtn).performClick();
        next = shadowOf(questions).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), next.getComponent().getClassName());
        // The chosen answers combine into one flag, 310, which picks the products to show.
        assertEquals(310, next.getIntExtra("insure_flag", 0));

        ProductActivity products = Robolectric.buildActivity(ProductActivity.class, next).setup().get();
        ListView rows = (ListView) products.findViewById(R.id.lvProduct);
        Screens.pass(100);
        // For flag 310 only one product matches.
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("交通意外险", Screens.texts(rows.getChildAt(0)).get(0));
        Intent opened = tapRow(products, rows, 0);
        assertEquals(InsuranceActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(InsuranceLauncher.buildInsuranceUrl(products, "MPAY006"), opened.getStringExtra("url"));
        assertEquals("交通意外险", opened.getStringExtra("productName"));
    }

    @Test
    public void productsOpenedWithoutExtrasShowAnEmptyList() {
        ProductActivity products = Robolectric.buildActivity(ProductActivity.class).setup().get();
        // Without a flag the product screen matches nothing, so its list is empty.
        assertEquals(0, ((ListView) products.findViewById(R.id.lvProduct)).getAdapter().getCount());
    }

    /** The radio groups of the questions, in order. */
    static final class ViewGroupRows extends java.util.ArrayList<RadioGroup> {
        ViewGroupRows(Activity activity) {
            collect(activity.findViewById(R.id.recommendListContainer));
        }

        private void collect(View v) {
            if (v instanceof RadioGroup) {
                add((RadioGroup) v);
            } else if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                    collect(((android.view.ViewGroup) v).getChildAt(i));
                }
            }
        }
    }
}
