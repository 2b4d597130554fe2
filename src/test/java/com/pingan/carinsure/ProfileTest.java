/*
 * Robolectric tests drive the profile screens against a local stub insurer server, started once
 * per class and reset after each test, with the policy file on external storage recreated before
 * each test. Each test seeds the preferences, the policy file or a login, builds the activity, and
 * idles the main looper until background loads reach the spinners, toasts or the server's stored
 * data. It then checks the fields, the recorded requests and what was written back. The policy
 * JSON file is the state that the menu form, PersonActivity and the Mine page's cache share, so
 * tests write it only after earlier screens have settled.
 */
package com.pingan.carinsure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.pingan.carinsure.ui.NewMainActivity;
import com.pingan.carinsure.ui.PersonActivity;
import com.pingan.carinsure.ui.PersonImformationActivity;
import com.pingan.carinsure.util.CryptoPrefs;
import com.pingan.carinsure.util.FileUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import stubserver.InsurerServer;

/** The profile: the menu's form (PersonImformationActivity), PersonActivity with nickname and avatar, the applicant cache of MineFragment. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Every test reads and writes the applicant cache through this path with FileUtils, so it must
     * match the file that initPolicyFile creates.
     */
    static final String POLICY = FileUtils.rootDir + File.separator + "policy.txt";

    @BeforeClass
    public static void server() {
        // Starting the stub server once per class keeps one server for all tests, and the @After
        // reset keeps one test's stored users and requests from reaching the next.
        InsurerServer.start();
    }

    /** External storage mounted, with the InsuranceShop folder and empty policy.txt that the start makes. */
    @Before
    public void storage() {
        // Storage is mounted first because the policy file lives under external storage. Deleting
        // it before init gives each test the freshly created file rather than an earlier test's
        // content.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(POLICY).delete();
        FileUtils.initPolicyFile(RuntimeEnvironment.getApplication());
    }

    @After
    public void reset() {
        // Clears the stub's recorded requests and stored data so that assertions such as
        // requests().contains only see this test's traffic.
        InsurerServer.reset();
    }

    /**
     * Returns null while the spinner has no items, for example before the city list has answered,
     * so idleUntil predicates can poll it without failing.
     */
    static String selected(Activity activity, int spinner) {
        Object item = ((Spinner) activity.findViewById(spinner)).getSelectedItem();
        return item == null ? null : item.toString();
    }

    static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the stub server's stored record for the user that CommonInsuredTest logs in, so
     * assertions see what the app actually posted rather than what the form shows.
     */
    static JSONObject user() {
        return InsurerServer.data().user(CommonInsuredTest.USER);
    }

    @Test
    public void theMenuFormFillsFromTheSavedProfileLoadsCitiesAndSaves() throws Exception {
        // The phone saved under "setting" is the value the form is expected to show in
        // personPhone.
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0).edit().putString("phone", "13800138000").commit();
        MainActivity main = Screens.mainScreen();
        // The menu slides in on a delayed animation, so the clock is advanced 500 ms before the
        // menu's list is read.
        main.footLayout.performClick();
        Screens.pass(500);
        ListView items = (ListView) SideMenuTest.menuView(main, R.id.meListView);
        // Row 4 of the menu list is the one whose tap starts the profile form; the started intent
        // is captured and then built by hand, because Robolectric only records the start.
        items.performItemClick(items.getChildAt(4), 4, 4);
        Intent opened = shadowOf(main).getNextStartedActivity();
        // written just before the form reads it, so no earlier screen's late answer rewrites it
        FileUtils.writeFile(POLICY, "{\"name\":\"张伟\",\"idNo\":\"110101198001011232\",\"mobilePhone\":\"13800138000\",\"idType\":\"01\","
                + "\"gender\":\"M\",\"birthDate\":\"1980-01-01\",\"address\":\"人民路1号\",\"liveProvinceCode\":440000,\"liveCityCode\":440300}");
        // setup runs create, start and resume, so the form reads the policy file here, after the
        // write above.
        PersonImformationActivity form = Robolectric.buildActivity(PersonImformationActivity.class, opened).setup().get();
        assertEquals(Arrays.asList("张伟", "110101198001011232", "13800138000", "人民路1号"), Arrays.asList(text(form, R.id.personName),
                text(form, R.id.personCDcard), text(form, R.id.personPhone), text(form, R.id.personAddress)));
        // The phone is shown but not editable on this form.
        assertFalse(form.findViewById(R.id.personPhone).isEnabled());
        // The city name for code 440300 appears only after the city list for province 440000 has
        // loaded in the background, hence the polling.
        assertTrue(Screens.idleUntil(() -> "深圳市".equals(selected(form, R.id.city))));
        assertEquals("广东省", selected(form, R.id.provinces));

        ((Spinner) form.findViewById(R.id.provinces)).setSelection(4);
        // Index 4 of the province spinner is the province with code 330000, as the recorded
        // request below shows; choosing it reloads the city list.
        assertTrue(Screens.idleUntil(() -> "杭州市".equals(selected(form, R.id.city))));
        // The stub records each request as method, path and the query parameters as a map.
        assertTrue(InsurerServer.data().requests().contains("GET u/pa18shopnst/do/list/cityNoFlow?{provinceCode=330000, productCode=MPAY006}"));
        ((EditText) form.findViewById(R.id.personName)).setText("张大伟");
        // The next button saves and closes the form; the 500 ms pass lets delayed posts run before
        // checking that the main screen's sliding menu has closed as well.
        form.findViewById(R.id.nextButton).performClick();
        Screens.pass(500);
        assertTrue(form.isFinishing());
        assertFalse(main.slidingMenu.isMenuShowing());
        JSONObject saved = new JSONObject(FileUtils.readFile(POLICY));
        // The saved file keeps the edited name, the fields the form does not show (gender, birth
        // date), and the newly chosen province 330000 and city 330100 in place of 440000 and
        // 440300.
        assertEquals(Arrays.asList("张大伟", "M", "1980-01-01", "330000", "330100"), Arrays.asList(saved.getString("name"),
                saved.getString("gender"), saved.getString("birthDate"), saved.getString("liveProvinceCode"), saved.getString("liveCityCode")));
    }

    @Test
    public void withoutNetworkTheMenuFormSaysSoOnTheMainThread() {
        FileUtils.writeFile(POLICY, "{\"name\":\"张伟\",\"idNo\":\"110101198001011232\",\"mobilePhone\":\"13800138000\",\"address\":\"\","
                + "\"liveProvinceCode\":440000,\"liveCityCode\":440300}");
        Context app = RuntimeEnvironment.getApplication();
        // With no active network info, the app's connectivity check sees no network.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PersonImformationActivity form = Robolectric.buildActivity(PersonImformationActivity.class,
                new Intent(app, PersonImformationActivity.class)).setup().get();
        // The error toast only appears once the looper is idled, so it is polled; no city list
        // loads, leaving the city spinner with 0 items.
        assertTrue(Screens.idleUntil(() -> app.getString(R.string.err_networking).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, ((Spinner) form.findViewById(R.id.city)).getCount());
    }

    @Test
    public void theMenuFormOpensOnWhatTheInsurePageSavedAndShowsTheSavedPhone() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("setting", 0).edit().putString("phone", "13800138000").commit();
        // the insure page's saveInsurerInfo stores only what the page sends
        FileUtils.writeFile(POLICY, "{\"name\":\"张伟\"}");
        // The policy file holds only a name, so the phone must come from the "setting"
        // preferences.
        PersonImformationActivity form = Robolectric.buildActivity(PersonImformationActivity.class,
                new Intent(app, PersonImformationActivity.class)).setup().get();
        assertEquals("13800138000", text(form, R.id.personPhone));
        // The form also writes the preference phone back into the policy file as mobilePhone.
        assertEquals("13800138000", new JSONObject(FileUtils.readFile(POLICY)).getString("mobilePhone"));
    }

    /** PersonActivity as MineFragment's 资料 opens it, once the applicant and the cities have loaded. */
    static PersonActivity openPerson() {
        PersonActivity person = Robolectric.buildActivity(PersonActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonActivity.class)).setup().get();
        // The city spinner only shows this city once the applicant and the city list have both
        // loaded, so callers get a fully filled form.
        assertTrue(Screens.idleUntil(() -> "深圳市".equals(selected(person, R.id.city))));
        return person;
    }

    @Test
    public void thePersonFormShowsTheApplicantAndSavesItWithTheNickname() throws Exception {
        // The logged-in user's server record supplies the name, ID, mail and phone the form shows.
        CommonInsuredTest.login();
        PersonActivity person = openPerson();
        assertEquals(Arrays.asList("张伟", "110101198001011232", "zhangwei@mail.example", "13800138000"), Arrays.asList(
                text(person, R.id.personName), text(person, R.id.personCDcard), text(person, R.id.mail), text(person, R.id.personPhone)));
        assertEquals("广东省", selected(person, R.id.provinces));
        // Opening the form also caches the applicant in the policy file.
        assertEquals("张伟", new JSONObject(FileUtils.readFile(POLICY)).getString("name"));

        ((EditText) person.findViewById(R.id.name)).setText("阿伟");
        ((EditText) person.findViewById(R.id.mail)).setText("wei@mail.example");
        ((Spinner) person.findViewById(R.id.provinces)).setSelection(4);
        assertTrue(Screens.idleUntil(() -> "杭州市".equals(selected(person, R.id.city))));
        person.findViewById(R.id.bindTextView).performClick();
        // Waits for both the success toast and a nickName in the server record, so the record
        // below is read only after it holds the saved fields.
        assertTrue(Screens.idleUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()) && user().has("nickName")));
        JSONObject user = user();
        // The server record stores both the codes and the names of the chosen province and city,
        // and keeps gender and birth date, which the form does not edit.
        assertEquals(Arrays.asList("阿伟", "wei@mail.example", "330000", "浙江省", "330100", "杭州市", "M", "1980-01-01"), Arrays.asList(
                user.getString("nickName"), user.getString("email"), user.getString("liveProvinceCode"), user.getString("liveProvinceName"),
                user.getString("liveCityCode"), user.getString("liveCityName"), user.getString("gender"), user.getString("birthDate")));
        // The local cache stores the mail under mailNo, not email.
        assertEquals("wei@mail.example", new JSONObject(FileUtils.readFile(POLICY)).getString("mailNo"));
    }

    @Test
    public void thePersonFormAsksForTheMissingIdInsteadOfSubmitting() {
        CommonInsuredTest.login();
        PersonActivity person = openPerson();
        ((EditText) person.findViewById(R.id.personCDcard)).setText("");
        // With the ID emptied, saving stops at a toast asking for the missing information.
        person.findViewById(R.id.bindTextView).performClick();
        assertEquals("请补齐信息", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Native graphics mode gives real bitmap pixels and compression for the avatar upload.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anAvatarFromTheGalleryIsCroppedUploadedAndServed() throws Exception {
        CommonInsuredTest.login();
        PersonActivity person = openPerson();
        person.findViewById(R.id.touxiang).performClick();
        // Item 0 of the avatar dialog picks from the gallery; it starts a chooser with request
        // code 0.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult pick = shadowOf(person).getNextStartedActivityForResult();
        assertEquals(0, pick.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        // A picked image URI makes the activity start the crop action with request code 2.
        shadowOf(person).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        ShadowActivity.IntentForResult crop = shadowOf(person).getNextStartedActivityForResult();
        assertEquals(2, crop.requestCode);
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // A 250 by 250 blue bitmap stands in as the cropped result under the "data" extra, which
        // the activity then uploads.
        Bitmap photo = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        shadowOf(person).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertTrue(Screens.idleUntil(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast())));

        person.findViewById(R.id.LinBack).performClick();
        assertTrue(person.isFinishing());
        // Closing returns result code 201, the code on which the Mine page reloads the user.
        assertEquals(201, shadowOf(person).getResultCode());
        // The stub serves the uploaded avatar back from the avatar path under its root as JPEG.
        HttpURLConnection avatar = (HttpURLConnection) new URL(InsurerServer.root() + "u/uportal/avatar/" + CommonInsuredTest.USER).openConnection();
        assertEquals(200, avatar.getResponseCode());
        assertEquals("image/jpeg", avatar.getContentType());
    }

    @Test
    public void theMinePageCachesTheApplicantForItsCompleteness() throws Exception {
        String ticket = CommonInsuredTest.login();
        ActivityController<NewMainActivity> controller = Robolectric.buildActivity(NewMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewMainActivity.class)).setup();
        NewMainActivity main = controller.get();
        // the page renews the ticket as it opens; 资料 then returns 201, which reloads the user
        assertTrue(Screens.idleUntil(() -> !ticket.equals(CryptoPrefs.getDecrypted(main, "pa18_user_ticket", ""))));
        // 资料 starts PersonActivity for a result with request code 200.
        main.findViewById(R.id.ziliao).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PersonActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(200, opened.requestCode);
        // Feeding 201 back directly makes the page reload the user without running PersonActivity.
        shadowOf(main).receiveResult(opened.intent, 201, null);
        // The file was left empty by storage(), so a non-empty file shows that the background
        // reload has cached the applicant.
        assertTrue(Screens.idleUntil(() -> new File(POLICY).length() > 0));
        JSONObject cached = new JSONObject(FileUtils.readFile(POLICY));
        assertEquals(Arrays.asList("张伟", "110101198001011232", "zhangwei@mail.example", "13800138000", "440300"), Arrays.asList(
                cached.getString("name"), cached.getString("idNo"), cached.getString("mailNo"), cached.getString("mobilePhone"),
                cached.getString("liveCityCode")));

        // A stop and restart redraws the page from the cache; the assertion message lists every
        // shown text if the completeness line is missing.
        controller.pause().stop().restart().start().resume();
        assertTrue(Screens.texts(main.getWindow().getDecorView()).toString(), Screens.texts(main.getWindow().getDecorView()).contains("资料完整度100%"));
    }
}
