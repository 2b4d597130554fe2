/*
 * Fills the demo entry screen with a merchant number and order id and taps start. It checks that
 * exactly one order query reaches InsurerServer and that the hybrid cashier screen is the next
 * activity. It then taps create-order, follows the request-code-100 intent into OrderPage and
 * checks that the merchant number carried over and an order id was filled in. The final create tap
 * must fail in a static initializer with "invalid env params ". The test returns there and fails
 * if the tap completes.
 */
package com.pingan.carinsure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.jallelia.unioncashier.demo.MainEntry;
import com.jallelia.unioncashier.demo.OrderPage;
import com.valvabex.hybridframe.bridge.PafHybridframeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubserver.InsurerServer;

/** The cashier SDK's demo screens, run by intent: MainEntry pays like the shop, and opens OrderPage to create an order. */
@RunWith(RobolectricTestRunner.class)
public class CashierDemoTest {
    @BeforeClass
    public static void server() {
        InsurerServer.start();
    }

    @Test
    public void theDemoPaysAnOrderAndOpensTheOrderPageWithItsMerchant() {
        // Calls CashierPayTest's @Before step directly: it resets the server and waits until the
        // cashier app is installed and downloads are idle.
        new CashierPayTest().installed();
        MainEntry entry = Robolectric.buildActivity(MainEntry.class).setup().get();
        ((EditText) entry.findViewById(R.id.activity_main_businesscode)).setText("YOUR_APP_ID");
        ((EditText) entry.findViewById(R.id.activity_main_orderid)).setText(CashierPayTest.ORDER);
        // The count is taken before the tap because the request log may already hold queries from
        // earlier tests.
        long queries = CashierPayTest.count(CashierPayTest.QUERY);
        entry.findViewById(R.id.activity_main_start).performClick();
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda hand the found intent out of the wait.
        assertTrue(Screens.idleUntil(() -> (next[0] = shadowOf(entry).getNextStartedActivity()) != null));
        assertEquals(PafHybridframeActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(queries + 1, CashierPayTest.count(CashierPayTest.QUERY));

        entry.findViewById(R.id.activity_main_create_order).performClick();
        ShadowActivity.IntentForResult order = shadowOf(entry).getNextStartedActivityForResult();
        assertEquals(100, order.requestCode);
        assertEquals("YOUR_APP_ID", order.intent.getStringExtra("e_merchant_no"));
        OrderPage page = Robolectric.buildActivity(OrderPage.class, order.intent).setup().get();
        assertEquals("YOUR_APP_ID", ((EditText) page.findViewById(R.id.activity_order_merchant_no)).getText().toString());
        assertFalse(((EditText) page.findViewById(R.id.activity_order_merchant_order_id)).getText().toString().isEmpty());
        // the order gateway is known for stg1-stg5 only; config.properties says prd
        try {
            page.findViewById(R.id.activity_order_create).performClick();
        } catch (ExceptionInInitializerError e) {
            assertEquals("invalid env params ", e.getCause().getMessage());
            return;
        }
        throw new AssertionError("the create tap ran without a gateway");
    }
}
