/*
 * Tests the stock-in screen against a PosServer that is started fresh on a free port for each
 * test, with Config pointed at it. Each test opens stock-in from the first home entry and picks
 * goods through the unit dialog. It then starts the list screen from the intent that stock-in
 * sent, submits with tab_3 and reads the server's stock for U001. tearDown stops the server and
 * empties the static inventoryGoodsList; without that, goods chosen in one test would still be
 * selected in the next.
 */
package com.QuareTo.integrate.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.SecondCategoryGoods;
import com.QuareTo.integrate.widget.shoptagdialog.tabGround.TagContainerLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import cn.bingoogolapple.qrcode.zxing.ZXingView;
import stubs.pos.PosServer;

import static com.QuareTo.integrate.ui.StockFlow.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StockInTest {
    private PosServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
        // The list is static on InventoryPutActivity and outlives the activity, so it must be
        // cleared by hand between tests.
        InventoryPutActivity.inventoryGoodsList.clear();
    }

    @Test
    public void categoriesAndGoodsLoadAndAUnitsQuantityFromTheDialogIsStockedIn() throws Exception {
        Activity put = fromHome(0);
        assertEquals(InventoryPutActivity.class, put.getClass());
        RecyclerView departs = (RecyclerView) put.findViewById(R.id.recycler1);
        // Waits for both category rows to arrive from the server before the second one's label is
        // read.
        waitFor(() -> departs.getChildCount() == 2);
        assertEquals("服装", ((TextView) departs.getChildAt(1)).getText().toString());
        RecyclerView goods = goodsOnPage(put);
        // The current page's goods list must be filled from the server, all ten rows of it, before
        // any row is tapped.
        assertEquals(10, goods.getAdapter().getItemCount());

        tapRow(goods, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("可乐", ((TextView) dialog.findViewById(R.id.name)).getText().toString());
        TagContainerLayout units = (TagContainerLayout) dialog.findViewById(R.id.color_tag_container);
        assertEquals(1, units.getChildCount());
        // Selecting the only unit tag makes the first unit row in the dialog the one that
        // addInDialog's plus presses count against.
        units.getChildAt(0).performClick();
        addInDialog(3);
        SecondCategoryGoods cola = InventoryPutActivity.inventoryGoodsList.get(0);
        // Three presses from an empty quantity give "3". The quantity is stored as a string on the
        // goods' first unit price.
        assertEquals("3", cola.getMenuUnitPriceList().get(0).getOutStockNumber());

        // Stock-in starts the list for a result. That intent is replayed through start, which
        // parcels it as the system would.
        Intent toList = shadowOf(put).getNextStartedActivityForResult().intent;
        Activity list = start(toList);
        list.findViewById(R.id.tab_3).performClick();
        waitFor(list::isFinishing);
        assertEquals(InventoryPutListActivity.RESULT_SUBMIT, shadowOf(list).getResultCode());
        // U001 starts at 24 (the refusal test below sees it unchanged), so stocking in 3 gives 24
        // + 3 = 27.
        assertEquals(27, server.stockOf("U001"), 0);
        // A successful submit also empties the shared selection.
        assertEquals(0, InventoryPutActivity.inventoryGoodsList.size());
    }

    @Test
    public void aScannedBarCodeAndASearchedNameFindTheirGoods() throws Exception {
        // The camera permission is granted up front so the scan screen gets past its camera
        // permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity put = fromHome(0);
        put.findViewById(R.id.mBtnScan).performClick();
        Activity scan = start(shadowOf(put).getNextStartedActivityForResult().intent);
        ((ZXingView) scan.findViewById(R.id.zxingview)).deliverCode("6900000000134");
        waitFor(scan::isFinishing);
        // Result code 3 is how the scanner reports a found item; the same code is replayed to
        // stock-in below.
        assertEquals(3, shadowOf(scan).getResultCode());
        Intent found = shadowOf(scan).getResultIntent();
        List<SecondCategoryGoods> result = found.getParcelableArrayListExtra("result");
        assertEquals("M012", result.get(0).getMenuID());

        // the goods come back to stock-in, which opens their dialog with both units as tags
        shadowOf(put).receiveResult(new Intent(put, ScanActivity.class), 3, found);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("矿泉水", ((TextView) dialog.findViewById(R.id.name)).getText().toString());
        // Goods sold in two units show one tag per unit.
        assertEquals(2, ((TagContainerLayout) dialog.findViewById(R.id.color_tag_container)).getChildCount());

        put.findViewById(R.id.iv_search).performClick();
        Activity search = start(shadowOf(put).getNextStartedActivityForResult().intent);
        ((EditText) search.findViewById(R.id.et_search)).setText("T恤");
        search.findViewById(R.id.tv_search).performClick();
        RecyclerView rows = (RecyclerView) search.findViewById(R.id.recycler_search);
        tapRow(rows, 0);
        // Tapping a search row ends the search with RESULT_SUCCESS, and the chosen goods come back
        // under the "result" extra.
        assertEquals(SearchInventoryActivity.RESULT_SUCCESS, shadowOf(search).getResultCode());
        result = shadowOf(search).getResultIntent().getParcelableArrayListExtra("result");
        assertEquals("M013", result.get(0).getMenuID());
    }

    @Test
    public void anEmptyQuantityIsRefusedWithTheCodesOwnToast() throws Exception {
        // Zero plus presses leave the quantity empty, so submitting must be refused with
        // in_quantity_toast and the stock must stay at 24.
        Activity put = fromHome(0);
        tapRow(goodsOnPage(put), 0);
        addInDialog(0);
        Activity list = start(shadowOf(put).getNextStartedActivityForResult().intent);
        list.findViewById(R.id.tab_3).performClick();
        waitFor(() -> list.getString(R.string.in_quantity_toast).equals(lastToast()));
        assertEquals(24, server.stockOf("U001"), 0);
    }
}
