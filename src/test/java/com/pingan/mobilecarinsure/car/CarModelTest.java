/*
 * Exercises the car model screens a quote page opens. CarBrandChooseActivity lists brands, and a
 * brand tap starts CarParameterActivity. That screen loads models from the server's vehicle search
 * by pages and filters them by engine and gearbox. A model tap returns the vehicle JSON through
 * the brands screen as its result. The search screen, reached from the brands title bar, starts
 * the same model list for a model code. InsurerServer is started once and reset after each test,
 * so edits to carModels do not carry over.
 */
package com.pingan.mobilecarinsure.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.carinsure.Screens;
import com.pingan.mobilecarinsure.R;
import com.pingan.mobilecarinsure.bean.Brand;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.InsurerServer;

/** The quote page's SearchCarType: brands, the model list with its filters and pages, and the search by model code. */
@RunWith(RobolectricTestRunner.class)
public class CarModelTest {
    @BeforeClass
    public static void server() {
        InsurerServer.start();
    }

    @After
    public void reset() {
        InsurerServer.reset();
    }

    static CarBrandChooseActivity brands() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarBrandChooseActivity.class);
        return Robolectric.buildActivity(CarBrandChooseActivity.class, intent).setup().get();
    }

    /** The model list that a tap on the named brand opens. */
    static CarParameterActivity models(CarBrandChooseActivity brands, String name) {
        // The brand list is found by position, as the first child of rl_base_container.
        ListView list = (ListView) ((android.view.ViewGroup) brands.findViewById(R.id.rl_base_container)).getChildAt(0);
        for (int i = 0; i < brands.brands.size(); i++) {
            Brand brand = brands.brands.get(i);
            // Every row whose name matches is clicked; with one match, the next started intent is
            // that brand's model list.
            if (brand.name.equals(name)) {
                list.performItemClick(null, i, i);
            }
        }
        Intent opened = shadowOf(brands).getNextStartedActivity();
        assertEquals(CarParameterActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(CarParameterActivity.class, opened).setup().get();
    }

    static String firstName(CarParameterActivity models) {
        return models.vehiclesList.get(0).getStandard_name();
    }

    /** Taps row of the popup that a menu title opened. */
    static void pick(CarParameterActivity models, int column, String value) {
        models.mMenu.getChildAt(column).performClick();
        // The filter choices open in a PopupWindow whose content is a ListView;
        // getLatestPopupWindow returns the one the title click just opened.
        ListView rows = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (rows.getAdapter().getItem(i).equals(value)) {
                rows.performItemClick(null, i, i);
                return;
            }
        }
        // Fails with the missing value as the message when no row equals it.
        throw new AssertionError(value);
    }

    @Test
    public void aBrandsModelsLoadByPagesFilterAndComeBackToTheQuotePage() throws Exception {
        CarBrandChooseActivity brands = brands();
        CarParameterActivity models = models(brands, "大众");
        // The first page holds six models. The logged request shows page=1 and an empty
        // family_name for a brand search.
        assertTrue(Screens.idleUntil(() -> models.vehiclesList.size() == 6));
        assertTrue(InsurerServer.data().requests().stream().anyMatch(r -> r.contains("vehicle/search.do?{key=7, brand_name=大众, family_name=, page=1}")));
        assertEquals("朗逸1.6L手动", firstName(models)); // 99900 before 109900: prices sort as numbers
        // Each filter list starts with 不限, followed by the values found in the loaded models.
        assertEquals("[不限, 1.6L, 1.4T, 1.8T]", models.gasArraylist.toString());
        assertEquals("[不限, 手动, 自动]", models.autoArraylist.toString());

        // the list's foot loads the next page; a short page ends the loading
        View foot = models.mList.getAdapter().getView(models.mList.getAdapter().getCount() - 1, null, models.mList);
        foot.performClick();
        assertTrue(Screens.idleUntil(() -> models.vehiclesList.size() == 8));
        assertEquals("没有更多数据", ((TextView) foot).getText().toString());

        // Picking 1.4T in column 0 reloads with that filter and leaves four models. Adding 手动 in
        // column 1 leaves two, and the engine list shrinks to two entries.
        pick(models, 0, "1.4T");
        assertTrue(Screens.idleUntil(() -> models.vehiclesList.size() == 4));
        pick(models, 1, "手动");
        assertTrue(Screens.idleUntil(() -> models.vehiclesList.size() == 2 && models.gasArraylist.size() == 2));
        assertEquals("朗逸1.4T手动", firstName(models));

        // a row goes back through the brands screen with its JSON
        models.mList.performItemClick(null, 1, 0);
        assertTrue(models.isFinishing());
        Screens.pass(0);
        assertTrue(brands.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(brands).getResultCode());
        JSONObject vehicle = new JSONObject(shadowOf(brands).getResultIntent().getStringExtra("vehicle"));
        assertEquals("V7004", vehicle.getString("vehicle_id"));
    }

    @Test
    public void aFailedModelSearchShowsTheRetryViewWhoseTapLoadsAgain() throws Exception {
        // With "broken" appended to carModels, the search fails and the retry view shows. Removing
        // the last entry afterwards lets the retry succeed.
        InsurerServer.data().list("carModels").put("broken");
        CarParameterActivity models = models(brands(), "丰田");
        assertTrue(Screens.idleUntil(() -> models.errorLayout.getVisibility() == View.VISIBLE));
        assertTrue(models.vehiclesList.isEmpty());

        InsurerServer.data().list("carModels").remove(InsurerServer.data().list("carModels").length() - 1);
        models.errorLayout.performClick();
        assertTrue(Screens.idleUntil(() -> models.vehiclesList.size() == 4));
        assertEquals(View.GONE, models.errorLayout.getVisibility());
    }

    @Test
    public void theSearchByCodeListsItsModelsWithoutAnyAndClosesOnAPick() throws Exception {
        CarBrandChooseActivity brands = brands();
        // The title bar's right text opens the search-by-code screen.
        brands.getTitleBar().getRightText().performClick();
        Intent opened = shadowOf(brands).getNextStartedActivity();
        SearchCarOrVechicleActivity search = Robolectric.buildActivity(SearchCarOrVechicleActivity.class, opened).setup().get();
        // The form is found by position: its first child is the text field and its second the
        // search button.
        android.view.ViewGroup form = (android.view.ViewGroup) ((android.view.ViewGroup) search.findViewById(R.id.rl_base_container)).getChildAt(0);
        ((TextView) form.getChildAt(0)).setText("XYZ");
        form.getChildAt(1).performClick();
        CarParameterActivity none = Robolectric.buildActivity(CarParameterActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        // Code XYZ matches no model, so the list stays empty and the no-data toast shows.
        assertTrue(Screens.idleUntil(() -> "没有网络数据".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(none.vehiclesList.isEmpty());

        ((TextView) form.getChildAt(0)).setText("GTM72");
        form.getChildAt(1).performClick();
        CarParameterActivity models = Robolectric.buildActivity(CarParameterActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        assertTrue(Screens.idleUntil(() -> models.vehiclesList.size() == 2));
        assertEquals("[2.0L, 2.5L]", models.gasArraylist.toString());
        // A code search's filters carry no 不限 entry, and the engine list holds only the two values
        // found.
        assertFalse(models.vehicleArraylist.contains("不限"));

        // Position 2 picks V8004. The pick finishes both the search and brands screens, and the
        // vehicle JSON lands on the brands screen's result.
        models.mList.performItemClick(null, 2, 0);
        Screens.pass(0);
        assertTrue(search.isFinishing());
        assertTrue(brands.isFinishing());
        assertEquals("V8004", new JSONObject(shadowOf(brands).getResultIntent().getStringExtra("vehicle")).getString("vehicle_id"));
    }
}
