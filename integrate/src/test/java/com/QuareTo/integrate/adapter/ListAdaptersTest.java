/*
 * Robolectric tests that fill each list adapter with items parsed from JSON and read back the
 * bound rows' texts, text colours and visibility. RecyclerView adapters go through bind(), which
 * also installs a click listener by reflection and taps row 1. BaseAdapters go through rows(),
 * which asks for two fresh views. The clicked field is shared by those listeners and reset on each
 * bind. Further tests cover a recycled stock-in row, deleting the last selected goods, and the
 * section headers of the sticky income list.
 */
package com.QuareTo.integrate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.*;
import com.QuareTo.integrate.interfaces.OnItemClickListener;
import com.QuareTo.integrate.widget.shoptagdialog.ShopTagPutDialogAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Each adapter binds two items, built from JSON as the server sends them, into its real row layout.
 */
@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {
    /**
     * Each layout is inflated against an unattached FrameLayout, so row layout params resolve
     * without a real list.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final FrameLayout parent = new FrameLayout(ctx);
    /**
     * The last position any listener reported; -1 means no tap reached a listener.
     */
    private int clicked;

    private static <T> List<T> beans(Class<T> cla, String json) {
        // Single quotes become double quotes so the JSON can sit in Java strings without escapes;
        // a value therefore must not contain an apostrophe. getParameterized builds the type List
        // of cla at runtime, so Gson creates instances of the bean class rather than maps.
        return new Gson().fromJson(json.replace('\'', '"'), TypeToken.getParameterized(List.class, cla).getType());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private int color(int res) {
        // Resolves a colour resource to the ARGB value that getCurrentTextColor returns, so the
        // two can be compared directly.
        return ctx.getResources().getColor(res);
    }

    /**
     * Rows 0 and 1 as the RecyclerView binds them; where the adapter offers clicks, a tap on row 1
     * must report position 1.
     */
    @SuppressWarnings("unchecked")
    private View[] bind(RecyclerView.Adapter adapter, boolean clicks) throws Exception {
        // The reset keeps a click left over from the previous adapter from passing this adapter's
        // check.
        clicked = -1;
        // The adapters share no listener-setting type, so the method is looked up by name.
        // getMethod throws if an adapter lacks a public setOnItemClickListener taking
        // OnItemClickListener, which fails the test, so every adapter passed in needs one, even
        // with clicks false.
        adapter.getClass().getMethod("setOnItemClickListener", OnItemClickListener.class).invoke(adapter,
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        clicked = position;
                    }
                });
        View[] rows = new View[2];
        for (int i = 0; i < 2; i++) {
            // These are the public wrappers RecyclerView itself calls; the view type is asked for
            // per position so adapters with several row kinds get the right layout.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows[i] = holder.itemView;
        }
        // Row 1 is tapped, not row 0, so an adapter that reports a fixed position or the wrong row
        // fails. With clicks false, clicked must stay -1, meaning the tap never reached the
        // listener.
        rows[1].performClick();
        // The adapter's class name is the failure message, so a failing run shows which adapter
        // broke.
        assertEquals(adapter.getClass().getSimpleName(), clicks ? 1 : -1, clicked);
        return rows;
    }

    private View[] rows(BaseAdapter adapter) {
        assertEquals(2, adapter.getCount());
        // A null convertView makes each row inflate fresh, so the first row's state cannot leak
        // into the second.
        return new View[]{adapter.getView(0, null, parent), adapter.getView(1, null, parent)};
    }

    @Test
    public void recyclerAdaptersShowTheirItemsAndReportTheTappedRow() throws Exception {
        View[] r = bind(new AccountAdapter(beans(Account.class,
                "[{'AccountID':'A1','AccountName':'张三','Balance':'10','CreditLimit':'500'},{'AccountID':'A2','Balance':'-3'}]"), ctx), true);
        assertEquals("张三", text(r[0], R.id.tv_account_name));
        assertEquals("￥500", text(r[0], R.id.tv_account_creditLimit));
        // The second item leaves most fields out, so a row must still bind when the JSON lacks
        // them; a negative balance keeps its minus after the currency sign.
        assertEquals("￥-3", text(r[1], R.id.tv_account_balance));

        r = bind(new AccountDetailAdapter(beans(AccountDetail.class,
                "[{'CreatePerson':'李四','CreateTime':'2020-01-01','Balance':'7','Amount':'2','Remark':'挂账'},{'Amount':'9'}]")), false);
        assertEquals("挂账", text(r[0], R.id.tv_account_detail_remark));
        assertEquals("￥9", text(r[1], R.id.tv_account_detail_amount));

        // a pending booking still to come is highlighted; a passed or cancelled one is grey
        r = bind(new BookRecordAdapter(ctx, beans(BookRecord.class,
                "[{'BookPerson':'王五','ArriveTime':'2099-01-01 18:00','Phone':'139','TableName':'A1','Status':'0'},"
                        + "{'BookPerson':'赵六','ArriveTime':'2020-01-01 18:00','Status':'1'}]")), true);
        assertEquals("到场时间: 2099-01-01 18:00", text(r[0], R.id.tv_book_arriveTime));
        assertEquals("星期三", text(r[1], R.id.tv_book_week));
        // The row coming up later is in the accent colour and the earlier one is grey; the weekday
        // label on the previous line is derived from the arrival time.
        assertEquals(color(R.color.colorAccent), ((TextView) r[0].findViewById(R.id.tv_book_arriveTime)).getCurrentTextColor());
        assertEquals(color(R.color.gray), ((TextView) r[1].findViewById(R.id.tv_book_arriveTime)).getCurrentTextColor());

        r = bind(new CashierAdapter(beans(Cashier.class, "[{'SubjectName':'现金','income':'12.5'},{'SubjectName':'微信'}]")), true);
        assertEquals("12.5元", text(r[0], R.id.tv_menu_amount));
        // A missing income shows as a two-decimal zero, while a given value such as 12.5 is shown
        // as it came.
        assertEquals("0.00元", text(r[1], R.id.tv_menu_amount));

        r = bind(new CouponAdapter(beans(Coupon.class, "[{'amount':'5','income':'50'},{'amount':'8','income':'80'}]")), true);
        assertEquals("80", text(r[1], R.id.tv_coupon_income));

        r = bind(new DepartAdapter(beans(DepartStatistics.class, "[{'DepartTypeName':'饮品','income':'3'},{'DepartTypeName':'服装'}]")), true);
        assertEquals("服装", text(r[1], R.id.tv_menu_name));
        assertEquals("0.00元", text(r[1], R.id.tv_menu_amount));

        r = bind(new GoodsSelectAdapter(beans(MenuBean.class, "[{'MenuID':'1','MenuName':'可乐'},{'MenuID':'2','MenuName':'雪碧'}]"), ctx), true);
        // The selection row shows only the first character of the goods name.
        assertEquals("雪", text(r[1], R.id.tv_select_name));

        r = bind(new IncomesAdapter(beans(Cashier.class, "[{'SubjectName':'现金','income':'1'},{'SubjectName':'银行卡','income':'2'}]"),
                Collections.<Integer, Cashier>emptyMap()), true);
        assertEquals("2元", text(r[1], R.id.tv_subject_amount));

        // portions drop a zero fraction only
        r = bind(new MenuAdapter(beans(Menu.class, "[{'menuName':'可乐','amount':'3.00'},{'menuName':'薯条','amount':'2.5'}]")), false);
        assertEquals("3份", text(r[0], R.id.tv_menu_amount));
        assertEquals("2.5份", text(r[1], R.id.tv_menu_amount));
        r = bind(new MenuTypeAdapter(beans(MenuTypeStatistics.class, "[{'menuTypeName':'饮料','amount':'4.0'},{'menuTypeName':'小吃'}]")), true);
        assertEquals("4份", text(r[0], R.id.tv_menu_amount));
        // "4.0" loses its zero fraction and a missing amount shows as 0.
        assertEquals("0份", text(r[1], R.id.tv_menu_amount));

        r = bind(new PeriodAdapter(beans(Period.class, "[{'BillPeriod':'午市','income':'88'},{'BillPeriod':'晚市'}]")), true);
        assertEquals("88元", text(r[0], R.id.tv_menu_amount));

        r = bind(new SearchResultAdapter(beans(MenuBean.class,
                "[{'MenuName':'可乐','MenuTypeName':'饮料'},{'MenuName':'雪碧','MenuTypeName':'饮料','isSelected':true}]"), ctx), true);
        assertEquals("饮料", text(r[0], R.id.tv_search_label));
        // A selected item shows fixed text in place of its type label.
        assertEquals("已选择", text(r[1], R.id.tv_search_label));

        r = bind(new ShiftAdapter(beans(Shift.class, "[{'ShiftPerson':'甲','ShiftTime':'08:00','incomeReal':'100'},{'ShiftPerson':'乙'}]")), false);
        assertEquals("￥100", text(r[0], R.id.tv_shift_income_real));

        r = bind(new StoreStatisticsAdapter(beans(StoreStatistics.class, "[{'name':'新会员','amount':'007'},{'name':'均价','amount':'1.5'}]")), true);
        // "007" is shown as 7, so the amount goes through a number parse, while "1.5" keeps its
        // fraction.
        assertEquals("7", text(r[0], R.id.tv_statistics_number));
        assertEquals("1.5", text(r[1], R.id.tv_statistics_number));
    }

    @Test
    public void aRecycledStockInUnitRowKeepsEachPriceOnItsOwnUnit() {
        List<MenuUnitPrice> units = beans(MenuUnitPrice.class, "[{'menuUnit':'瓶','menuPrice0':'2'},{'menuUnit':'箱','menuPrice0':'40'}]");
        RecyclerView.Adapter adapter = new ShopTagPutDialogAdapter(units);
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, 0);
        adapter.bindViewHolder(holder, 0);
        // Binding position 0 and then position 1 into the same holder is what RecyclerView does
        // when it recycles a row.
        adapter.bindViewHolder(holder, 1);
        ((EditText) holder.itemView.findViewById(R.id.tab3_edt)).setText("45");
        assertEquals(null, units.get(0).getModifyMenuPrice0());
        // Editing after the rebind must change only item 1's modified price. A text listener left
        // over from the first bind would also write "45" into item 0.
        assertEquals("45", units.get(1).getModifyMenuPrice0());
    }

    @Test
    public void goodsSelectDeletesTheLastGoodsOnASecondTapOnly() {
        List<MenuBean> list = beans(MenuBean.class, "[{'MenuID':'1','MenuName':'可乐'},{'MenuID':'2','MenuName':'雪碧'}]");
        GoodsSelectAdapter adapter = new GoodsSelectAdapter(list, ctx);
        // A tap on a goods that isn't the last one answers false, and so does the first tap on the
        // last one; only the repeat tap on the same last goods answers true.
        assertFalse(adapter.deleteMenu(list.get(0)));
        assertFalse(adapter.deleteMenu(list.get(1)));
        assertTrue(adapter.deleteMenu(list.get(1)));
    }

    @Test
    public void listAdaptersShowTheirItems() {
        // a month shows its month, a day its day; money is grouped with two decimals
        View[] r = rows(new BalanceAdapter(ctx, beans(BalanceDay.class,
                "[{'time':'2020-05','czMoney':'0.5','czNumber':'2','nexMoney':'1234.5','kfMoney':'3','kfNumber':'1'},"
                        + "{'time':'2020-05-07','czMoney':'-3'}]"), ""));
        assertEquals("05月", text(r[0], R.id.tv_balance_time));
        assertEquals("+0.50", text(r[0], R.id.tv_balance_sr));
        assertEquals("余额1,234.50", text(r[0], R.id.tv_balance_number));
        // The outgoing column puts a minus in front of kfMoney 3.
        assertEquals("-3.00", text(r[0], R.id.tv_balance_zc));
        assertEquals("07日", text(r[1], R.id.tv_balance_time));
        // A negative czMoney keeps its own minus instead of gaining a plus.
        assertEquals("-3.00", text(r[1], R.id.tv_balance_sr));
        r = rows(new BalanceAdapter(ctx, beans(BalanceDay.class, "[{'time':'2020','czMoney':'1'},{'time':'2021','czMoney':'2'}]"), "month"));
        // In "month" mode the right-hand column is hidden.
        assertEquals(View.GONE, r[0].findViewById(R.id.view_balance_right).getVisibility());

        r = rows(new BalanceDetailAdapter(ctx, beans(BalanceDetail.class,
                "[{'payWay':'1','createTime':'10:00','optType':'0','money':'5','newMoney':'95'},{'remark':'退款','money':'20'}]"), ""));
        assertEquals("微信支付", text(r[0], R.id.tv_balance_remark));
        // With optType "0" the money is shown negative and in the selected colour; the payWay code
        // picks the remark text shown before it.
        assertEquals("-5.00", text(r[0], R.id.tv_balance_money));
        assertEquals(color(R.color.rb_selected_color), ((TextView) r[0].findViewById(R.id.tv_balance_money)).getCurrentTextColor());
        assertEquals("余额95.00", text(r[0], R.id.tv_balance_total));
        // The second item has no optType, so its money shows with a plus.
        assertEquals("+20.00", text(r[1], R.id.tv_balance_money));

        r = rows(new CardDayAdapter(ctx, beans(CardDay.class, "[{'time':'05-01','takeTimes':3,'consumeTimes':1},{'time':'05-02'}]")));
        assertEquals("3张", text(r[0], R.id.tv_card_take));
        // Counts carry a unit suffix, and a missing count shows as 0.
        assertEquals("0张", text(r[1], R.id.tv_card_use));

        r = rows(new HomeAttentionAdapter(ctx, beans(MenuAttention.class, "[{'menuName':'可乐'},{'menuName':'雪碧'}]")));
        assertEquals("雪碧", text(r[1], R.id.tv_subject_name));
        assertEquals(color(R.color.white), ((TextView) r[0].findViewById(R.id.tv_subject_name)).getCurrentTextColor());
        // The first row's text is white and later rows are half transparent, so the colour depends
        // on position alone.
        assertEquals(color(R.color.half_transparent), ((TextView) r[1].findViewById(R.id.tv_subject_name)).getCurrentTextColor());

        r = rows(new HomeIncomeAdapter(ctx, beans(IncomeStatistics.class, "[{'subjectName':'现金','sumPaid':'9'},{'subjectName':'微信','sumPaid':'6'}]")));
        assertEquals("6元", text(r[1], R.id.tv_subject_amount));

        r = rows(new HomeTableAdapter(ctx, beans(TableStatistics.class, "[{'tableTypeName':'大厅','tableCount':'3','allTableCount':'10'},{'tableTypeName':'包间'}]")));
        // The row shows the used count over the total count.
        assertEquals("3/10", text(r[0], R.id.tv_subject_amount));

        r = rows(new MemberOptionAdapter(ctx, beans(Option.class, "[{'key':'会员数','value':'12'},{'key':'余额','value':'30'}]")));
        assertEquals("余额", text(r[1], R.id.tv_subject_name));
        assertEquals("30", text(r[1], R.id.tv_subject_amount));

        r = rows(new MemberStatisticsAdapter(ctx, beans(MemberStatistics.class, "[{'option':'新增','value':'4'},{'option':'活跃','value':'7'}]")));
        assertEquals("活跃", text(r[1], R.id.tv_member_statistics_option));
        assertEquals(color(R.color.blue_), ((TextView) r[1].findViewById(R.id.tv_member_statistics_value)).getCurrentTextColor());
        // Here too the colour goes by position: the second row's value is blue and the first row's
        // is white.
        assertEquals(color(R.color.white), ((TextView) r[0].findViewById(R.id.tv_member_statistics_value)).getCurrentTextColor());

        List<Withdrawal> withdrawals = beans(Withdrawal.class,
                "[{'createtime':'2020-01-01','accountname':'张三','bankname':'工行','bankid':'6222','amount':'1234.5','status':'1','remark':'到账'},"
                        + "{'createtime':'2020-01-02','amount':'0','status':'6'}]");
        r = rows(new NewWithdrawalAdapter(ctx, withdrawals));
        assertEquals("收款账户：6222", text(r[0], R.id.tv_withdrawal_person));
        assertEquals("提现成功", text(r[0], R.id.tv_withdrawal_status));
        assertEquals("银行拒绝", text(r[1], R.id.tv_withdrawal_status));
        // The second withdrawal has no remark, so its remark view is hidden.
        assertEquals(View.GONE, r[1].findViewById(R.id.tv_remark).getVisibility());
        // The same list goes through a second adapter, which maps statuses "1" and "6" to
        // different labels than the first adapter did.
        r = rows(new WithdrawalAdapter(ctx, withdrawals));
        assertEquals("1,234.50", text(r[0], R.id.tv_withdrawal_money));
        assertEquals("已完成", text(r[0], R.id.tv_withdrawal_status));
        assertEquals("处理中", text(r[1], R.id.tv_withdrawal_status));

        r = rows(new OptionsAdapter(ctx, Arrays.asList(new IndexOptions("入库", R.drawable.icon_cancel, "a"), new IndexOptions("出库", R.drawable.icon_nowork, "b"))));
        assertEquals("出库", text(r[1], R.id.tv_option_text));

        PayResult wx = new PayResult();
        wx.setPayWay(1);
        wx.setPayAmount("1234");
        PayResult ali = new PayResult();
        ali.setPayWay(2);
        ali.setPayAmount("50");
        r = rows(new PayAdapter(ctx, Arrays.asList(wx, ali)));
        assertEquals("微信收款", text(r[0], R.id.tv_pay_type));
        // Pay amounts are read as hundredths: 1234 becomes 12.34 and 50 becomes 0.50.
        assertEquals("12.34元", text(r[0], R.id.tv_pay_money));
        assertEquals("0.50元", text(r[1], R.id.tv_pay_money));

        r = rows(new StoreAdapter(ctx, beans(StoreInfo.class, "[{'storename':'一号店'},{'storename':'二号店'}]")));
        assertEquals("二号店", text(r[1], R.id.tv_store_name));

        // type "4" shows the free amount; the amount and type columns are wired crosswise
        r = rows(new WalletItemAdapter(ctx, beans(WalletItem.class,
                "[{'ttransactionDate':'2020-01-01 10:00:00','ttransactionType':'1','ttransactionTypeStr':'收款','amt':'5','freeAmt':'1'},"
                        + "{'ttransactionDate':'2020-01-02 11:00:00','ttransactionType':'4','ttransactionTypeStr':'提现','amt':'6','freeAmt':'2'}]")));
        // The weekday label is derived from the transaction time.
        assertEquals("星期三", text(r[0], R.id.tv_account_seq));
        assertEquals("收款", text(r[0], R.id.tv_free_amt));
        assertEquals("5", text(r[0], R.id.tv_tran_type_str));
        assertEquals("2", text(r[1], R.id.tv_tran_type_str));
    }

    @Test
    public void stickyIncomeListHeadsEachRowWithTheSectionAtOrAfterIt() {
        List<Cashier> list = beans(Cashier.class, "[{'SubjectName':'现金','income':'0.5'},{'SubjectName':'微信','income':'1234'}]");
        IncomeInnerAdapter adapter = new IncomeInnerAdapter(ctx, list,
                Collections.singletonMap(1, new Cashier("收入合计", "1234.5", 2)));
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                clicked = position;
            }
        });
        View[] r = rows(adapter);
        assertEquals("0.50元", text(r[0], R.id.tv_subject_amount));
        // 1234 is grouped with two decimals, as 1,234.00.
        assertEquals("1,234.00元", text(r[1], R.id.tv_subject_amount));
        r[1].performClick();
        assertEquals(1, clicked);
        // Row 0 takes the header id 1 of the nearest section at or after it. Position 2 has no
        // section at or after it, so it gets -1.
        assertEquals(1, adapter.getHeaderId(0));
        assertEquals(-1, adapter.getHeaderId(2));
        View header = adapter.getHeaderView(0, null, parent);
        assertEquals("收入合计", text(header, R.id.tv_income_title_name));
        // The header shows the section's own title and total, not the sum of the rows above it.
        assertEquals("1,234.50元", text(header, R.id.tv_income_title_totalIncome));
    }
}
