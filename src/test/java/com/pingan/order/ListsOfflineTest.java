package com.pingan.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pingan.carinsure.Screens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.InsurerServer;

/** The policy and order lists when the server can't be reached (a class of its own: it stops the server). */
@RunWith(RobolectricTestRunner.class)
public class ListsOfflineTest {
    @BeforeClass
    public static void server() {
        InsurerServer.start();
    }

    @Test
    public void withoutTheServerEachListSaysTheNetworkFailed() {
        PolicyListTest.signedInMenu(PolicyListTest.USER);
        InsurerServer.stop();
        final int before = ShadowToast.shownToastCount();
        Robolectric.buildActivity(AllPolicyNew2Activity.class).setup();
        Robolectric.buildActivity(MyNewOrder1Activity.class).setup();
        // one toast a list: accident and car policies, accident and car orders
        assertTrue(Screens.idleUntil(() -> ShadowToast.shownToastCount() - before == 4));
        assertEquals("网络异常，请稍候重试", ShadowToast.getTextOfLatestToast());
    }
}
