/*
 * Walks the car quote flow that starts at CoreInsuredActivity. Choosing a city fills in the plate
 * prefix. The quote button checks the plate, the network and the server's answer. A renewal dialog
 * checks the owner and saves the quote, and InsuranceQuotesActivity answers its web page through
 * the android bridge. Results travel back only when a test passes them with giveBack, which wraps
 * receiveResult. City and plate prefix persist in SPTool from one home to the next. InsurerServer
 * records quote flows and requests, and reset clears them after each test.
 */
package com.pingan.mobilecarinsure.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.carinsure.Screens;
import com.pingan.carinsure.config.ServerConfig;
import com.pingan.mobilecarinsure.MobileCarInsureAppcation;
import com.pingan.mobilecarinsure.R;
import com.pingan.mobilecarinsure.bean.City;
import com.pingan.mobilecarinsure.car.CarBrandChooseActivity;
import com.pingan.mobilecarinsure.utils.INI;
import com.pingan.mobilecarinsure.utils.SPTool;

import com.squareup.timessquare.CalendarPickerView;

import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.InsurerServer;

/** The car quote from the main screen's 车险 type: city, plate, renewal check, quote save and the quote page's bridge. */
@RunWith(RobolectricTestRunner.class)
public class CarQuoteTest {
    @BeforeClass
    public static void server() {
        InsurerServer.start();
    }

    @After
    public void reset() {
        InsurerServer.reset();
    }

    /** The quote home as the 车险 type opens it, once its loader thread has filled the city table. */
    static CoreInsuredActivity home() {
        // mediaSource carries the channel code, which the server later records as mediaSources in
        // the quote flow.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoreInsuredActivity.class)
                .putExtra("mediaSource", ServerConfig.channelCode);
        CoreInsuredActivity core = Robolectric.buildActivity(CoreInsuredActivity.class, intent).setup().get();
        // A loader thread fills the city table. idleUntil waits for it because the picker and
        // citySearch both read that table.
        assertTrue(Screens.idleUntil(() -> !MobileCarInsureAppcation.getCityList().isEmpty()));
        return core;
    }

    /** A home whose last quote was in Shenzhen. */
    static CoreInsuredActivity shenzhenHome() {
        Context app = RuntimeEnvironment.getApplication();
        // Writing the saved city, code and plate prefix first makes the home start on 深圳市, with
        // the plate field and quote button enabled.
        SPTool.putString(app, "core_travel_city", "深圳市");
        SPTool.putString(app, "core_city_code", "440300");
        SPTool.putString(app, "core_license_plate", "粤B");
        return home();
    }

    /** The city picker that the city row opens, with its list loaded. */
    static CitySelectorActivity openPicker(CoreInsuredActivity core, ShadowActivity.IntentForResult[] asked) {
        core.findViewById(R.id.cityname_layout).performClick();
        // The city row starts the picker for a result with request code 100. giveBack later hands
        // the answer back with that same intent.
        asked[0] = shadowOf(core).getNextStartedActivityForResult();
        assertEquals(100, asked[0].requestCode);
        CitySelectorActivity picker = Robolectric.buildActivity(CitySelectorActivity.class, asked[0].intent).setup().get();
        // The picker's adapter is set only once its list has loaded, so the wait is on the adapter
        // being non-null.
        assertTrue(Screens.idleUntil(() -> picker.mCityLit.getAdapter() != null));
        return picker;
    }

    static int row(ListView list, String cityName, int from) {
        // Searching starts at from. Tests pass 1, so row 0, shown under the popular-cities header,
        // is never the one clicked.
        for (int i = from; i < list.getAdapter().getCount(); i++) {
            if (((City) list.getAdapter().getItem(i)).getCityName().equals(cityName)) {
                return i;
            }
        }
        throw new AssertionError(cityName);
    }

    /** Hands what a finished screen set back to the screen that asked for it. */
    static void giveBack(Activity caller, ShadowActivity.IntentForResult asked, Activity answered) {
        assertTrue(answered.isFinishing());
        // receiveResult runs the caller's onActivityResult with the finished screen's result code
        // and intent.
        shadowOf(caller).receiveResult(asked.intent, shadowOf(answered).getResultCode(), shadowOf(answered).getResultIntent());
    }

    static void quote(CoreInsuredActivity core, String plate) {
        core.etCarNo.setText(plate);
        core.btnInsured.performClick();
    }

    static boolean toasted(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    static Dialog renewalDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a showing dialog that has the vaildate button counts as the renewal dialog; any
        // other dialog, or a closed one, gives null.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.vaildate) != null ? dialog : null;
    }

    static JSONObject flowOf(String plate) throws Exception {
        JSONArray flows = InsurerServer.data().list("quoteFlows");
        // Searching from the end returns the latest flow for the plate, so a second quote of the
        // same plate is the one read.
        for (int i = flows.length() - 1; i >= 0; i--) {
            if (flows.getJSONObject(i).getString("plate").equals(plate)) {
                return flows.getJSONObject(i);
            }
        }
        return null;
    }

    @Test
    public void aQuoteKeepsItsCityAndPlatePrefixForTheNextVisit() {
        CoreInsuredActivity core = home();
        // Before a city is chosen, plate entry and the quote button are both disabled.
        assertEquals("请选择城市", core.city_tv.getText().toString());
        assertFalse(core.etCarNo.isEnabled());
        assertFalse(core.btnInsured.isEnabled());

        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        CitySelectorActivity picker = openPicker(core, asked);
        // Picking 杭州市 and quoting 浙A12345 saves the city, code 330100 and prefix 浙A, which the
        // next home shows.
        picker.mCityLit.performItemClick(null, row(picker.mCityLit, "杭州市", 1), 0);
        giveBack(core, asked[0], picker);
        quote(core, "浙A12345");

        CoreInsuredActivity next = home();
        assertEquals("杭州市", next.city_tv.getText().toString());
        assertEquals("浙A", next.etCarNo.getText().toString());
        assertTrue(next.btnInsured.isEnabled());
        assertEquals("330100", next.cityCode);
    }

    @Test
    public void thePickerListsPopularCitiesThenTheTableAndItsLetterBarJumps() {
        CoreInsuredActivity core = home();
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        CitySelectorActivity picker = openPicker(core, asked);
        ListView list = picker.mCityLit;
        View first = list.getAdapter().getView(0, null, list);
        // Row 0 is the popular-cities section; its header and first city are read from that row's
        // view.
        assertEquals("热门城市", ((TextView) first.findViewById(R.id.alpha)).getText().toString());
        assertEquals("北京市", ((TextView) first.findViewById(R.id.name)).getText().toString());

        // A touched letter shows in the overlay, and alphaIndexer maps it to the first city whose
        // pinyin alias starts with that letter; the row before belongs to an earlier letter.
        new LetterListViewListener(picker).onTouchingLetterChanged("S");
        assertEquals("S", picker.overlay.getText().toString());
        assertEquals(View.VISIBLE, picker.overlay.getVisibility());
        int s = picker.alphaIndexer.get("S");
        assertTrue(((City) list.getAdapter().getItem(s)).getCityPinyinAlias().startsWith("S"));
        assertFalse(((City) list.getAdapter().getItem(s - 1)).getCityPinyinAlias().startsWith("S"));

        list.performItemClick(null, row(list, "深圳市", 1), 0);
        giveBack(core, asked[0], picker);
        assertEquals("深圳市", core.city_tv.getText().toString());
        // The picked city puts its plate prefix in the plate field and enables the quote button.
        assertEquals("粤B", core.etCarNo.getText().toString());
        assertEquals("440300", core.cityCode);
        assertTrue(core.btnInsured.isEnabled());
    }

    @Test
    public void theCitySearchMatchesKeystrokesAndItsPickReachesTheHome() {
        CoreInsuredActivity core = home();
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        CitySelectorActivity picker = openPicker(core, asked);
        picker.findViewById(R.id.searchBTN).performClick();
        ShadowActivity.IntentForResult search = shadowOf(picker).getNextStartedActivityForResult();
        // The search opens with request code 2 and answers with result code 3, not RESULT_OK.
        assertEquals(2, search.requestCode);
        CitySearchActivity searching = Robolectric.buildActivity(CitySearchActivity.class, search.intent).setup().get();
        // The text sz lists two cities, 深圳市 first, then 苏州市.
        searching.searchET.setText("sz");
        ListView results = searching.citySearchResultLV;
        assertEquals(2, results.getAdapter().getCount());
        assertEquals("深圳市", ((City) results.getAdapter().getItem(0)).getCityName());
        assertEquals("苏州市", ((City) results.getAdapter().getItem(1)).getCityName());

        results.performItemClick(null, 1, 0);
        assertEquals(3, shadowOf(searching).getResultCode());
        // The pick goes back two steps: from the search to the picker, then from the picker to the
        // home.
        giveBack(picker, search, searching);
        giveBack(core, asked[0], picker);
        assertEquals("苏州市", core.city_tv.getText().toString());
        assertEquals("苏E", core.etCarNo.getText().toString());
    }

    @Test
    public void theQuoteButtonStopsOnWhatItCannotQuote() {
        CoreInsuredActivity core = shenzhenHome();
        // 粤B1234 is one character shorter than a full plate, so it is refused locally with a
        // toast.
        quote(core, "粤B1234");
        assertTrue(toasted("请输入正确的车牌号码"));

        ConnectivityManager cm = (ConnectivityManager) core.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, the button shows err_networking.
        shadowOf(cm).setActiveNetworkInfo(null);
        quote(core, "粤B12345");
        assertTrue(toasted(core.getString(R.string.err_networking)));
        shadowOf(cm).setActiveNetworkInfo(online);

        // Each of these plates draws a refusal from the server. None of them opens the renewal
        // dialog or reaches a queryInfo request.
        quote(core, "粤B88888");
        assertTrue(Screens.idleUntil(() -> toasted("您的续保信息已在其他渠道投保")));
        quote(core, "粤Z12345");
        assertTrue(Screens.idleUntil(() -> toasted("开往香港的车牌不支持在此渠道投保")));
        quote(core, "粤B66666");
        assertTrue(Screens.idleUntil(() -> toasted("由于您的爱车为黄牌车，请携带相关证件到门店进行服务")));
        assertNull(renewalDialog());
        assertTrue(InsurerServer.data().requests().stream().noneMatch(r -> r.contains("queryInfo")));
    }

    @Test
    public void aRenewableCarShowsTheRenewalDialogWhoseOwnerCheckLeadsToTheQuotePage() throws Exception {
        CoreInsuredActivity core = shenzhenHome();
        // The plate is typed in lower case with a dash. The flow is recorded under 粤B12345, while
        // the dialog greets it as 粤B-12345.
        quote(core, "粤b-12345");
        assertTrue(Screens.idleUntil(() -> renewalDialog() != null));
        JSONObject flow = flowOf("粤B12345");
        assertEquals("440300", flow.getString("cityCode"));
        assertEquals(ServerConfig.channelCode, flow.getString("mediaSources"));
        assertEquals("亲爱的粤B-12345客户", ((TextView) renewalDialog().findViewById(R.id.userCarPlate)).getText().toString());

        // the owner check: the last six characters of last year's policy number
        ((EditText) renewalDialog().findViewById(R.id.idNo)).setText("654321");
        renewalDialog().findViewById(R.id.vaildate).performClick();
        assertTrue(Screens.idleUntil(() -> toasted("获取保险项目信息失败,请稍后再试")));

        quote(core, "粤B12345");
        assertTrue(Screens.idleUntil(() -> renewalDialog() != null));
        ((EditText) renewalDialog().findViewById(R.id.idNo)).setText("123456");
        renewalDialog().findViewById(R.id.vaildate).performClick();
        Intent[] page = new Intent[1];
        // The assignment inside the lambda keeps the intent that ended the wait, since
        // getNextStartedActivity removes it from the queue.
        assertTrue(Screens.idleUntil(() -> (page[0] = shadowOf(core).getNextStartedActivity()) != null));
        assertEquals(InsuranceQuotesActivity.class.getName(), page[0].getComponent().getClassName());
        String flowId = flowOf("粤B12345").getString("flowId");
        // The quote page URL carries the flow id from the server and noheader=1, ahead of further
        // parameters.
        assertTrue(page[0].getStringExtra("intent_payment").startsWith(INI.URL_CORE_INSUREQUOTE + "?flowId=" + flowId + "&noheader=1&"));
        JSONObject base = new JSONObject(page[0].getStringExtra("InsureBaseInfo"));
        assertEquals("粤B12345", base.getString("vehicle.licenseNo"));
        assertEquals("10512003900123456", base.getString("bizInfo.lastPolicyNo"));
        assertEquals("朗逸1.6L手动 1.6L 手动", base.getString("carDetail"));
        assertEquals("intent_core", page[0].getStringExtra("intent_insured"));
        JSONObject saved = flowOf("粤B12345").getJSONObject("saved");
        assertEquals("renewal", saved.getString("bizConfig.pkgName"));
        assertEquals("张伟", saved.getString("register.name"));
        // The cookies for WEB_BASE_URL hold the plate and city name URL-encoded as UTF-8, along
        // with renewal=true and the city code.
        String cookies = CookieManager.getInstance().getCookie(INI.WEB_BASE_URL);
        assertTrue(cookies, cookies.contains("licenseNo=%E7%B2%A4B12345") && cookies.contains("renewal=true")
                && cookies.contains("cityCode=440300") && cookies.contains("cityName=%E6%B7%B1%E5%9C%B3%E5%B8%82"));
    }

    @Test
    public void theRenewalDialogAndTheSaveRefuseWhatTheyCannotTake() {
        CoreInsuredActivity core = shenzhenHome();
        quote(core, "粤B12345");
        assertTrue(Screens.idleUntil(() -> renewalDialog() != null));
        ((EditText) renewalDialog().findViewById(R.id.idNo)).setText("12");
        renewalDialog().findViewById(R.id.skip).performClick();
        assertTrue(toasted("请输入六位有效数字"));
        assertNull(renewalDialog());

        // 跳过 with nothing typed asks without the owner check
        quote(core, "粤B12345");
        assertTrue(Screens.idleUntil(() -> renewalDialog() != null));
        // 跳过 with the field left empty goes ahead without the owner check and starts the next
        // screen.
        renewalDialog().findViewById(R.id.skip).performClick();
        assertTrue(Screens.idleUntil(() -> shadowOf(core).getNextStartedActivity() != null));

        quote(core, "粤B99999");
        assertTrue(Screens.idleUntil(() -> toasted("您的爱车排放标准不符合规定")));
        quote(core, "粤B77777");
        assertTrue(Screens.idleUntil(() -> toasted("您的爱车可能非营运车")));
        // Neither refused plate started a screen.
        assertNull(shadowOf(core).getNextStartedActivity());
    }

    /** The quote page as the home opens it. */
    static InsuranceQuotesActivity quotePage(String baseInfo) {
        // intent_payment is the URL the page loads first. InsureBaseInfo and BASEURL are the
        // extras that getInsuredInfo hands back.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InsuranceQuotesActivity.class)
                .putExtra("intent_payment", INI.URL_CORE_INSUREQUOTE + "?flowId=f1&noheader=1")
                .putExtra("InsureBaseInfo", baseInfo).putExtra("BASEURL", "{\"message\":\"yes\"}")
                .putExtra("toQueryInfo", "").putExtra("SaveQuoteInfo", "").putExtra("intent_insured", "intent_core");
        return Robolectric.buildActivity(InsuranceQuotesActivity.class, intent).setup().get();
    }

    static String loaded(InsuranceQuotesActivity page) {
        // Screens.pass(0) runs pending work before the last loaded URL is read.
        Screens.pass(0);
        return shadowOf(page.webView).getLastLoadedUrl();
    }

    @Test
    public void theQuotePageOpensThePickersThroughItsBridge() throws Exception {
        home(); // the home writes the province table that citySearch reads
        InsuranceQuotesActivity page = quotePage("{ \"vehicle.licenseNo\":\"粤B12345\" }");
        assertEquals(INI.URL_CORE_INSUREQUOTE + "?flowId=f1&noheader=1", loaded(page));
        InsuranceQuotesActivity.MyJavaScriptInterface bridge =
                (InsuranceQuotesActivity.MyJavaScriptInterface) shadowOf(page.webView).getJavascriptInterface("android");

        bridge.CalendarPart("2025", "2027", "", "", "2026-06-01", "onDate");
        ShadowActivity.IntentForResult calendar = shadowOf(page).getNextStartedActivityForResult();
        // CalendarPart starts the calendar for request 203 with the default date. A second call
        // before an answer starts nothing. Result code 300 with selectedDate calls the named
        // function with the date in quotes.
        assertEquals(203, calendar.requestCode);
        assertEquals("2026-06-01", calendar.intent.getStringExtra("defaultCalendar"));
        bridge.CalendarPart("2025", "2027", "", "", "2026-06-01", "onDate");
        assertNull(shadowOf(page).getNextStartedActivityForResult());
        shadowOf(page).receiveResult(calendar.intent, 300, new Intent().putExtra("selectedDate", "2026-06-08"));
        assertEquals("javascript:onDate('2026-06-08')", loaded(page));

        bridge.SearchCarType("onCar");
        ShadowActivity.IntentForResult cars = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(CarBrandChooseActivity.class.getName(), cars.intent.getComponent().getClassName());
        shadowOf(page).receiveResult(cars.intent, Activity.RESULT_OK, new Intent().putExtra("vehicle", "{\"vehicle_id\":\"V7001\"}"));
        assertEquals("javascript:onCar({\"vehicle_id\":\"V7001\"})", loaded(page));

        // An empty code lists provinces as value/text pairs. A province code lists its cities,
        // each value sharing the province's first two digits.
        bridge.citySearch("", "onCity");
        String provinces = loaded(page);
        assertTrue(provinces, provinces.startsWith("javascript:onCity([") && provinces.contains("{\"value\":\"440000\",\"text\":\"广东省\"}"));
        bridge.citySearch("440000", "onCity");
        // The javascript:onCity( prefix and the closing parenthesis are stripped so that the array
        // can be parsed.
        JSONArray cities = new JSONArray(loaded(page).substring("javascript:onCity(".length()).replaceAll("\\)$", ""));
        assertTrue(cities.length() > 0);
        for (int i = 0; i < cities.length(); i++) {
            assertTrue(cities.getJSONObject(i).getString("value").startsWith("44"));
        }

        // backToZZTMain starts a fresh home and finishes the quote page.
        bridge.backToZZTMain();
        assertEquals(CoreInsuredActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void theQuotePageGetsTheHomesDataAndDialogsThroughItsBridge() {
        String base = "{ \"vehicle.licenseNo\":\"粤B12345\",\"carDetail\":\"朗逸\" }";
        InsuranceQuotesActivity page = quotePage(base);
        InsuranceQuotesActivity.MyJavaScriptInterface bridge =
                (InsuranceQuotesActivity.MyJavaScriptInterface) shadowOf(page.webView).getJavascriptInterface("android");
        bridge.getInsuredInfo("InsureBaseInfo", "onInfo");
        // getInsuredInfo passes the named extra as a quoted JSON string, while RenewalInfo passes
        // InsureBaseInfo unquoted as an object.
        assertEquals("javascript:onInfo(" + JSONObject.quote(base) + ")", loaded(page));
        bridge.getInsuredInfo("BASEURL", "onInfo");
        assertEquals("javascript:onInfo(\"{\\\"message\\\":\\\"yes\\\"}\")", loaded(page));
        bridge.RenewalInfo("onRenewal");
        assertEquals("javascript:onRenewal(" + base + ")", loaded(page));

        bridge.confirm("确认投保？", "onYes", "onNo");
        Screens.pass(0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The buttons are found by position: the second child of the content's root holds them,
        // and the second button carries mc_confirm.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) confirm.findViewById(android.R.id.content)).getChildAt(0);
        buttons = (ViewGroup) buttons.getChildAt(1);
        assertEquals(page.getString(R.string.mc_confirm), ((Button) buttons.getChildAt(1)).getText().toString());
        buttons.getChildAt(1).performClick();
        assertFalse(confirm.isShowing());
        // Confirming closes the dialog and calls the yes function with no arguments.
        assertEquals("javascript:onYes()", loaded(page));

        bridge.showDialog();
        assertTrue(page.pDialog.isShowing());
        bridge.dismissDialog();
        assertFalse(page.pDialog.isShowing());
    }

    /** The day the calendar opened by CalendarPart with these day offsets and no default date selects; the calendar is then left. */
    static String selectedDay(InsuranceQuotesActivity page, String sub, String add) {
        ((InsuranceQuotesActivity.MyJavaScriptInterface) shadowOf(page.webView).getJavascriptInterface("android"))
                .CalendarPart("", "", sub, add, "", "onDate");
        // There is no default date and no year range, so the calendar's selection follows from the
        // day offsets alone.
        Intent asked = shadowOf(page).getNextStartedActivityForResult().intent;
        ActivityController<CalendarCustomActivity> calendar = Robolectric.buildActivity(CalendarCustomActivity.class, asked).setup();
        java.util.Date selected = ((CalendarPickerView) calendar.get().findViewById(R.id.calendar_view)).getSelectedDate();
        // The calendar is taken through pause, stop and destroy before the next call opens another
        // one.
        calendar.pause().stop().destroy();
        return new SimpleDateFormat("yyyy-MM-dd").format(selected);
    }

    @Test
    public void dayOffsetsWithoutADefaultDateOpenTheCalendarOnAValidDay() {
        InsuranceQuotesActivity page = quotePage("");
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // only an add offset: the range starts tomorrow, which is selected
        assertEquals(day.format(new java.util.Date(System.currentTimeMillis() + 24 * 60 * 60 * 1000L)), selectedDay(page, "", "7"));
        // both offsets: today minus 3 to today plus 7, today selected
        assertEquals(day.format(new java.util.Date()), selectedDay(page, "3", "7"));
    }

    /** The day cell of the date in the laid-out picker. */
    static View dayCell(View root, String date) throws Exception {
        // Walks the view tree depth first and matches a cell by its tag's class name. getDate on
        // that tag is called reflectively, with its access opened first.
        Object tag = root.getTag();
        if (tag != null && tag.getClass().getSimpleName().equals("MonthCellDescriptor")) {
            java.lang.reflect.Method getDate = tag.getClass().getDeclaredMethod("getDate");
            getDate.setAccessible(true);
            if (new SimpleDateFormat("yyyy-MM-dd").format(getDate.invoke(tag)).equals(date)) {
                return root;
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View cell = dayCell(((ViewGroup) root).getChildAt(i), date);
                if (cell != null) {
                    return cell;
                }
            }
        }
        return null;
    }

    @Test
    public void theDatePickersYearTabsAndDayTapAnswerThePage() throws Exception {
        InsuranceQuotesActivity page = quotePage("");
        InsuranceQuotesActivity.MyJavaScriptInterface bridge =
                (InsuranceQuotesActivity.MyJavaScriptInterface) shadowOf(page.webView).getJavascriptInterface("android");
        // A four-year range gives four year tabs. The third tab selects the first day of its year.
        bridge.CalendarPart("2025", "2028", "", "", "2026-06-01", "onDate");
        ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        CalendarCustomActivity calendar = Robolectric.buildActivity(CalendarCustomActivity.class, asked.intent).setup().get();
        CalendarPickerView days = (CalendarPickerView) calendar.findViewById(R.id.calendar_view);
        assertEquals("2026-06-01", new SimpleDateFormat("yyyy-MM-dd").format(days.getSelectedDate()));

        ViewGroup years = (ViewGroup) ((ViewGroup) calendar.findViewById(R.id.indicator)).getChildAt(0);
        assertEquals(4, years.getChildCount());
        years.getChildAt(2).performClick();
        assertEquals("2027-01-01", new SimpleDateFormat("yyyy-MM-dd").format(days.getSelectedDate()));

        // Measuring and laying out the decor view at 720 by 1280 gives the picker the day cells
        // that dayCell searches.
        View root = calendar.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        dayCell(root, "2027-06-08").performClick();
        giveBack(page, asked, calendar);
        assertEquals("javascript:onDate('2027-06-08')", loaded(page));
        // isCanBack, a static flag, is false once the date answer has gone back to the page.
        assertFalse(InsuranceQuotesActivity.isCanBack);
    }
}
