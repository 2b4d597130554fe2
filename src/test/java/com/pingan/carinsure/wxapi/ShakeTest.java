/*
 * Drives ShakeActivity with accelerometer readings sent through the shadow SensorManager. It
 * checks the vibration, the removal of the sensor listener, the draw request to
 * mappShakeRedPaper.do on the stub server, and the screen that follows. An accelerometer is added
 * before each test so the screen's listener has a sensor to register with, and the server is reset
 * after each test. lastShakeRequest reads the server's request log to see what the screen sent.
 * The tests cover a draw then a refused second draw, a shake with no phone, and the red-packet
 * screen after a draw.
 */
package com.pingan.carinsure.wxapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.widget.TextView;

import com.pingan.carinsure.R;
import com.pingan.carinsure.Screens;
import com.pingan.carinsure.util.AppHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import stubserver.InsurerServer;

/** The shake screen (ShakeActivity, opened by intent) and the red packet it leads to. */
@RunWith(RobolectricTestRunner.class)
public class ShakeTest {
    SensorManager sensors;
    Sensor accelerometer;

    @BeforeClass
    public static void server() {
        InsurerServer.start();
    }

    @Before
    public void accelerometer() {
        // Sensor has no public constructor, so ShadowSensor.newInstance creates the accelerometer
        // the screen will find.
        sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
    }

    @After
    public void reset() {
        InsurerServer.reset();
    }

    /** The shake screen with the extras that JsBridge.toNative("Shake") puts on its intent. */
    static ShakeActivity shakeScreen(String phone, String isExsit) {
        // phone and isExsit may be null; the second and third tests rely on that.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShakeActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("content", "摇一摇，领红包");
        intent.putExtra("isExsit", isExsit);
        return Robolectric.buildActivity(ShakeActivity.class, intent).setup().get();
    }

    /**
     * Two readings at least 80 ms apart (the listener times readings by the wall clock), x and y
     * swung from +1500 to -1500: a shake for any gap up to 14 s, however slow the machine.
     */
    void shake() throws InterruptedException {
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 1500, 1500, 9.8f }).setTimestamp(1).build());
        Thread.sleep(80);
        // Between the readings, x and y each swing by 3000, while z stays at 9.8.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { -1500, -1500, 9.8f }).setTimestamp(2).build());
    }

    static String lastShakeRequest() {
        String last = null;
        // Every logged request is scanned and the last match kept, so the newest shake request is
        // the one returned. null means none was sent.
        for (String request : InsurerServer.data().requests()) {
            if (request.startsWith("POST u/uportal/mappShakeRedPaper.do")) {
                last = request;
            }
        }
        return last;
    }

    @Test
    public void aShakeDrawsARedPacketIntoTheGiftsAndASecondIsRefused() throws Exception {
        final ShakeActivity shake = shakeScreen("13800138000", "1");
        assertEquals("摇一摇，领红包", ((TextView) shake.findViewById(R.id.txt_show_desp)).getText().toString());
        // The gift button starts with the gift100 drawable.
        assertEquals(R.drawable.shake_btn_gift100_bg, shadowOf(shake.giftButton.getDrawable()).getCreatedFromResId());
        shake();
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern alternates off and on, starting with off: wait 100 ms, vibrate 10, wait 100,
        // vibrate 1000.
        assertArrayEquals(new long[] { 100, 10, 100, 1000 }, shadowOf(vibrator).getPattern());
        // The listener is removed on the shake itself, before the server answers.
        assertFalse(shadowOf(sensors).hasListener(shake.sensorListener));

        // With isExsit "1" a successful draw leads to GiftListActivity, with type "static". The
        // third test, with isExsit null, gets the red-packet screen instead.
        assertTrue(Screens.idleUntil(shake::isFinishing));
        Intent next = shadowOf(shake).getNextStartedActivity();
        assertEquals(GiftListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("static", next.getStringExtra("type"));
        String request = lastShakeRequest();
        // The request carries the mobile, type=shake, the device id from AppHelper.getDeviceId2
        // and appSource.
        assertTrue(request, request.contains("mobile=13800138000") && request.contains("type=shake")
                && request.contains("deviceId=" + AppHelper.getDeviceId2(shake)) && request.contains("appSource=ANDROID"));
        JSONArray gifts = InsurerServer.data().list("gifts");
        // The new gift is the last entry in the server's gifts list: 8.88, unused, for this
        // mobile.
        JSONObject drawn = gifts.getJSONObject(gifts.length() - 1);
        assertEquals("13800138000", drawn.getString("mobile"));
        assertEquals("8.88", drawn.getString("amount"));
        assertEquals("unused", drawn.getString("status"));

        // the screen opened again, its gift button: this user has drawn one already
        final ShakeActivity again = shakeScreen("13800138000", "1");
        // The gift button also asks the server. For a user who has already drawn, it answers 已领取,
        // and the screen stays open and keeps listening.
        again.giftButton.performClick();
        assertTrue(Screens.idleUntil(() -> "已领取".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(shadowOf(sensors).hasListener(again.sensorListener));
        assertFalse(again.isFinishing());
    }

    @Test
    public void withoutAPhoneTheShakeIsRefusedAndListeningGoesOn() throws Exception {
        // With no phone, the request is still sent but has no mobile parameter, and the server's
        // refusal is shown as 请先登录.
        final ShakeActivity shake = shakeScreen(null, "1");
        shake();
        assertTrue(Screens.idleUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(lastShakeRequest().contains("mobile="));
        assertTrue(shadowOf(sensors).hasListener(shake.sensorListener));
        assertFalse(shake.isFinishing());

        // the screen left before the answer comes doesn't listen again
        ShadowToast.reset();
        shake();
        // Finishing before the answer arrives still shows the toast, but the listener is not
        // registered again.
        shake.finish();
        assertTrue(Screens.idleUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(shadowOf(sensors).hasListener(shake.sensorListener));
    }

    @Test
    public void theRedPacketShowsTheAmountDrawnAndItsOkCloses() throws Exception {
        final ShakeActivity shake = shakeScreen("13900139000", null);
        shake();
        assertTrue(Screens.idleUntil(shake::isFinishing));
        // The intent the shake screen started builds the red-packet screen.
        RedPaperActivtiy packet = Robolectric.buildActivity(RedPaperActivtiy.class, shadowOf(shake).getNextStartedActivity()).setup().get();
        assertEquals("8.88元", ((TextView) packet.findViewById(R.id.txt_show_title)).getText().toString());
        assertEquals("恭喜您摇中8.88元红包，投保时可直接抵扣", ((TextView) packet.findViewById(R.id.txt_show_desp)).getText().toString());
        // The amount title uses the ARLRDBD font from the assets.
        assertEquals("fonts/ARLRDBD.TTF", shadowOf(((TextView) packet.findViewById(R.id.txt_show_title)).getTypeface()).getFontDescription().getFamilyName());

        packet.findViewById(R.id.btn_ok).performClick();
        assertTrue(packet.isFinishing());
        // OK finishes the packet screen without opening anything.
        assertNull(shadowOf(packet).getNextStartedActivity());
    }
}
