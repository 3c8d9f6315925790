/*
 * Tests stock-out and stocktake against a fresh PosServer, following the same path as stock-in.
 * Home entry 1 opens stock-out and entry 2 opens stocktake. Goods are chosen through the unit
 * dialog, then the list screen is started from the intent its parent sent, and tab_3 submits to
 * the server. Both screens keep their selection in static lists, which tearDown clears along with
 * stopping the server.
 */
package com.QuareTo.integrate.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.SecondCategoryGoods;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.pos.PosServer;

import static com.QuareTo.integrate.ui.StockFlow.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StockOutAndStocktakeTest {
    private PosServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
        InventoryOutActivity.inventoryGoodsList.clear();
        InventoryActivity.inventoryGoodsList.clear();
    }

    @Test
    public void stockOutOfTwoGoodsLowersTheirStock() throws Exception {
        Activity out = fromHome(1);
        assertEquals(InventoryOutActivity.class, out.getClass());
        RecyclerView page = goodsOnPage(out);
        tapRow(page, 0);
        addInDialog(2);
        // each add opens the list; the user comes back and chooses more
        shadowOf(out).getNextStartedActivityForResult();
        // The second goods row of the same page is added with five presses, after the first row's
        // two.
        tapRow(page, 1);
        addInDialog(5);
        Intent toList = shadowOf(out).getNextStartedActivityForResult().intent;
        List<SecondCategoryGoods> chosen = toList.getParcelableArrayListExtra("inventoryGoodsList");
        // The list intent carries the selection under "inventoryGoodsList"; the first goods still
        // holds its own count of "2".
        assertEquals("2", chosen.get(0).getMenuUnitPriceList().get(0).getOutStockNumber());

        Activity list = start(toList);
        list.findViewById(R.id.tab_3).performClick();
        waitFor(list::isFinishing);
        assertEquals(InventoryOutListActivity.RESULT_SUBMIT, shadowOf(list).getResultCode());
        // U001 falls from 24 by 2 to 22, and U002 ends at 15 after the five taken from it.
        assertEquals(22, server.stockOf("U001"), 0);
        assertEquals(15, server.stockOf("U002"), 0);
    }

    @Test
    public void aStocktakeSetsTheCountedStock() throws Exception {
        Activity stocktake = fromHome(2);
        assertEquals(InventoryActivity.class, stocktake.getClass());
        tapRow(goodsOnPage(stocktake), 0);
        addInDialog(2);
        Activity list = start(shadowOf(stocktake).getNextStartedActivityForResult().intent);
        list.findViewById(R.id.tab_3).performClick();
        waitFor(list::isFinishing);
        assertEquals(InventoryListActivity.RESULT_SUBMIT, shadowOf(list).getResultCode());
        // A stocktake's counter starts at the current stock: with zero presses the count equals
        // the stock and is refused (last test). Two presses therefore give 24 + 2 = 26 as the
        // counted stock.
        assertEquals(26, server.stockOf("U001"), 0);
    }

    @Test
    public void leavingTheListAfterADeleteReturnsResultDelete() throws Exception {
        Activity out = fromHome(1);
        tapRow(goodsOnPage(out), 0);
        addInDialog(1);
        Intent toList = shadowOf(out).getNextStartedActivityForResult().intent;
        Activity list = start(toList);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.view_recyclerView);
        waitFor(() -> rows.getChildCount() == 1);
        // Deleting the only row and then leaving must report RESULT_DELETE and empty stock-out's
        // static selection.
        rows.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        list.onBackPressed();
        assertEquals(InventoryOutListActivity.RESULT_DELETE, shadowOf(list).getResultCode());
        assertEquals(0, InventoryOutActivity.inventoryGoodsList.size());
        // stock-out redraws its page for the changed selection
        shadowOf(out).receiveResult(toList, InventoryOutListActivity.RESULT_DELETE, null);
        // After RESULT_DELETE, stock-out must reload its page; goodsOnPage waits until the list is
        // filled again.
        goodsOnPage(out);
    }

    @Test
    public void aCountEqualToTheStockIsRefused() throws Exception {
        Activity stocktake = fromHome(2);
        tapRow(goodsOnPage(stocktake), 0);
        addInDialog(0);
        Activity list = start(shadowOf(stocktake).getNextStartedActivityForResult().intent);
        list.findViewById(R.id.tab_3).performClick();
        waitFor(() -> list.getString(R.string.inventory_quantity_toast).equals(lastToast()));
        // A count equal to the stock is refused with inventory_quantity_toast, and the server's
        // stock stays at 24.
        assertEquals(24, server.stockOf("U001"), 0);
    }
}
