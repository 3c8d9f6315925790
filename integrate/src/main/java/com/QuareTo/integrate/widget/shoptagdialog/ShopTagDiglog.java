/*
 * Builder setters fill the fields and clone each row of the goods; create then runs init, which
 * picks a layout, finds the views and fills the tag area in one of three modes chosen by the shape
 * of the tag list. The adapter gets rows from adapterList, which holds the clone objects
 * themselves, and each step it reports moves the badge total of the current unit tag. The two
 * bottom tabs copy counts back to the goods, may add the goods to the shared stocktake list and
 * open the list screen, and every tab click dismisses the dialog and calls the dismiss listener.
 */
package com.QuareTo.integrate.widget.shoptagdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.MenuUnitPrice;
import com.QuareTo.integrate.bean.SecondCategoryGoods;
import com.QuareTo.integrate.config.Config;
import com.QuareTo.integrate.ui.InventoryBaseActivity;
import com.QuareTo.integrate.ui.InventoryListActivity;
import com.QuareTo.integrate.util.Utils;
import com.QuareTo.integrate.widget.shoptagdialog.tabGround.OneTagLabel;
import com.QuareTo.integrate.widget.shoptagdialog.tabGround.TagBean;
import com.QuareTo.integrate.widget.shoptagdialog.tabGround.TagContainerLayout;
import com.QuareTo.integrate.widget.shoptagdialog.tabGround.TagFactory;
import com.QuareTo.integrate.widget.shoptagdialog.tabGround.TagView;
import com.QuareTo.integrate.widget.shoptagdialog.tabGround.TwoTagLabel;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 盘点弹框
 * Bottom sheet of the stocktake for one goods item: its unit tags and, per unit, the counted stock
 * (ShopTagDialogAdapter). Built like ShopTagOutDiglog and ShopTagPutDiglog; edits go to copies of
 * the unit rows and reach the goods only through tab_1 in modify mode or tab_2.
 */
public class ShopTagDiglog extends Dialog implements View.OnClickListener {
    private TextView nameTextView, priceTextView, amountTextView, chooseTextView, changeName, sizeLabel, colorLabel, tab_1, tab_2;
    private RoundedImageView roundImageView;
    private TagContainerLayout colorTagContainer, sizeTagContainer;
    private RecyclerView recycler;
    private ShopTagDialogAdapter shopTagDialogAdapter;

    private TagContainerLayout.ViewColor mBanViewColor = new TagContainerLayout.ViewColor();
    private TagContainerLayout.ViewColor mDefaultViewColor = new TagContainerLayout.ViewColor();
    private TagContainerLayout.ViewColor mClickViewColor = new TagContainerLayout.ViewColor();
    /**
     * Unit tags: empty means no tags; a first tag without child tags means one level of units;
     * otherwise colours with sizes.
     */
    private List<TagBean> mTagBean = null;
    private SecondCategoryGoods secondCategoryGoods = null;
    /**
     * The stocktake list shared with the host; tab_2 adds to it in place, and its size shows on
     * tab_1.
     */
    private List<SecondCategoryGoods> inventoryGoodsList = null;
    private TagFactory tagFactory;
    /**
     * -1 while no colour or size is chosen in two-level mode.
     */
    private int colorPosition = -1, sizePosition = -1;

    /**
     * Rows on screen; the adapter keeps this very list, so it is cleared and refilled in place,
     * never replaced.
     */
    private List<MenuUnitPrice> adapterList = new ArrayList<>();
    /**
     * Goods rows of the first unit tag, counted only to choose the layout.
     */
    private List<MenuUnitPrice> heightList = new ArrayList<>();
    /**
     * Clones of the goods' rows in the same order, filled by setGoodsBean; saveCounts pairs them
     * with the originals by index.
     */
    private List<MenuUnitPrice> menuUnitPriceListClone = new ArrayList<>();
    private OnDismissClickListener onDismissClickListener;

    /**
     * Index of the unit tag listed in one-level mode; showBadge writes to this tag.
     */
    private int currentPos = 0;
    /**
     * The counted total of the chosen unit's rows, shown on its tag; the adapter reports each
     * step of a row as +1 or -1.
     */
    private double redCircleNum = 0;
    /**
     * In modify mode tab_1 saves the counts instead of opening the list, and tab_2 saves without
     * adding the goods or opening the list.
     */
    private boolean isModify = false;
    private Activity activity;

    private ShopTagDiglog(Context context) {
        super(context, R.style.ShopTabDialog);
        // The cast needs an Activity: Glide and startActivityForResult use it.
        activity = (Activity) context;
    }

    private void init() {
        // initDialog must run first: it sets the content view and finds every view the branches
        // below use. mTagBean, the goods and the stocktake list must all be set by then.
        initDialog();
        if (mTagBean.size() == 0) {
            initTag();
        } else if (mTagBean.get(0).getTagBean() == null) {
            initOneTag();
        } else {
            sizeLabel.setVisibility(View.VISIBLE);
            sizeTagContainer.setVisibility(View.VISIBLE);
            initTwoTag();
        }
    }

    /**
     * Name, style number and picture of the goods.
     */
    private void initGoods() {
        nameTextView.setText(secondCategoryGoods.getMenuName());
        // An empty style number hides the line; with no picture URL the image view is left
        // unloaded.
        if ("".equals(secondCategoryGoods.getArticleNumber())) {
            amountTextView.setVisibility(View.GONE);
        } else {
            amountTextView.setText(getContext().getResources().getString(R.string.style) + secondCategoryGoods.getArticleNumber());
        }
        if (secondCategoryGoods.getPicSmallUrl() != null && !secondCategoryGoods.getPicSmallUrl().equals("")) {
            Glide.with(activity)
                    .load(Config.URL_IMAGE + secondCategoryGoods.getPicSmallUrl())
                    .asBitmap()
                    .error(R.drawable.default_bg)
                    .into(roundImageView);
        }
    }

    /**
     * No tags: every unit row is listed and the tag area is hidden.
     */
    private void initTag() {
        colorLabel.setVisibility(View.GONE);
        colorTagContainer.setVisibility(View.GONE);
        initGoods();
        // No tag children exist in this mode, so adapter steps leave redCircleNum and the badges
        // alone.
        adapterList.addAll(menuUnitPriceListClone);
        shopTagDialogAdapter.notifyDataSetChanged();
    }

    /**
     * One level of unit tags: the rows of the chosen unit are listed, the first unit to begin
     * with, and each tag's badge shows its units' counted total.
     */
    private void initOneTag() {
        chooseTextView.setText("请选择 颜色分类");
        List<String> titles = new ArrayList<>();
        for (TagBean bean : mTagBean) {
            titles.add(bean.getTitle());
        }
        // An empty second unit name switches the label to the specifications text.
        if ("".equals(menuUnitPriceListClone.get(0).getMenuUnit2())) {
            colorLabel.setText(getContext().getResources().getString(R.string.specifications));
        }
        colorTagContainer.setTitles(titles);
        initGoods();
        // Built after setTitles, since it takes the tag views that call creates.
        tagFactory = new OneTagLabel(mTagBean, colorTagContainer.getAllChildViews(), mBanViewColor, mDefaultViewColor, mClickViewColor);
        // Selects the first tag; if that reports CLICK, every tag gets a chooseUnit pass so each
        // shows its own badge, and the final chooseUnit(0) leaves the first unit listed. E.g.
        // three tags run 0, 1, 2, then 0.
        if (colorTagContainer.getAllChildViews().size() > 0 && tagFactory.onColorTagClick(0) == TagFactory.ClickStatus.CLICK) {
            for (int i = 0; i < mTagBean.size(); i++) {
                chooseUnit(i);
            }
            chooseUnit(0);
        }
        colorTagContainer.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView tagView, int position, String text) {
                // Any status other than CLICK, or a tap on the tag already listed, keeps the
                // current rows and badge.
                if (tagFactory.onColorTagClick(position) == TagFactory.ClickStatus.CLICK && currentPos != position) {
                    chooseUnit(position);
                }
            }

            @Override
            public void onTagLongClick(int position, String text) {
            }

            @Override
            public void onTagCrossClick(int position) {
            }
        });
    }

    /**
     * Lists the rows of the unit tag at position and shows their counted total (the count where
     * one was entered, else the stock) on its badge.
     */
    private void chooseUnit(int position) {
        currentPos = position;
        // Reset first: the total is rebuilt from the rows, and the adapter's steps add to it
        // afterwards.
        redCircleNum = 0;
        adapterList.clear();
        for (MenuUnitPrice row : menuUnitPriceListClone) {
            if (mTagBean.get(position).getTitle().equals(row.getMenuUnit())) {
                adapterList.add(row);
                boolean counted = row.getActualStockNumber() != null && !row.getActualStockNumber().equals("");
                // E.g. one row counted "3" and one row with an empty count and stock "5" give a
                // badge of 8.
                redCircleNum += Double.valueOf(counted ? row.getActualStockNumber() : row.getStockNumber());
            }
        }
        showBadge();
        shopTagDialogAdapter.notifyDataSetChanged();
    }

    private void showBadge() {
        TagView tagView = (TagView) colorTagContainer.getChildAt(currentPos);
        // Shown only above 0; "0.##" drops trailing zeros, so 8.0 reads "8" and 2.5 reads "2.5".
        tagView.setEnableRedCircle(redCircleNum > 0);
        tagView.setRedCircleText(new DecimalFormat("0.##").format(redCircleNum));
    }

    /**
     * Colours and sizes; every colour is taken to list the same sizes in the same order.
     */
    private void initTwoTag() {
        List<String> titles = new ArrayList<>();
        List<String> sizeTitles = new ArrayList<>();
        for (TagBean bean : mTagBean)
            titles.add(bean.getTitle());
        for (TagBean bean : mTagBean.get(0).getTagBean())
            sizeTitles.add(bean.getTitle());
        colorTagContainer.setTitles(titles);
        sizeTagContainer.setTitles(sizeTitles);
        tagFactory = new TwoTagLabel(mTagBean, colorTagContainer.getAllChildViews(), sizeTagContainer.getAllChildViews(),
                mBanViewColor, mDefaultViewColor, mClickViewColor);
        // Both positions are -1 here, so this shows the first prompt.
        showChoice();
        colorTagContainer.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView tagView, int position, String text) {
                // Any status other than CLICK sets the chosen colour back to -1.
                colorPosition = tagFactory.onColorTagClick(position) == TagFactory.ClickStatus.CLICK ? position : -1;
                showChoice();
            }

            @Override
            public void onTagLongClick(int position, String text) {
            }

            @Override
            public void onTagCrossClick(int position) {
            }
        });
        sizeTagContainer.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView tagView, int position, String text) {
                sizePosition = tagFactory.onSizeTagClick(position) == TagFactory.ClickStatus.CLICK ? position : -1;
                showChoice();
            }

            @Override
            public void onTagLongClick(int position, String text) {
            }

            @Override
            public void onTagCrossClick(int position) {
            }
        });
    }

    /**
     * What is chosen so far; with a colour and a size, that pair's price and stock.
     */
    private void showChoice() {
        if (colorPosition == -1 && sizePosition == -1) {
            chooseTextView.setText("请选择 颜色分类 尺码");
        } else if (sizePosition == -1) {
            chooseTextView.setText("已选择 " + mTagBean.get(colorPosition).getTitle() + " 请选择尺码");
        } else if (colorPosition == -1) {
            // Size titles are read from the first colour, matching the size row built in
            // initTwoTag.
            chooseTextView.setText("已选择 " + mTagBean.get(0).getTagBean().get(sizePosition).getTitle() + " 请选择颜色分类");
        } else {
            // Only with both chosen are price and stock overwritten; until then they keep their
            // earlier text.
            TagBean size = mTagBean.get(colorPosition).getTagBean().get(sizePosition);
            priceTextView.setText(size.getPrice() + "");
            amountTextView.setText("库存" + size.getAmount() + "件");
            chooseTextView.setText("已选择 " + mTagBean.get(colorPosition).getTitle() + " " + size.getTitle());
        }
    }

    private void initDialog() {
        // Raw pixel height, so 1920 below compares device pixels, not dp.
        int height = Utils.getScreenHeight(getContext());
        // The rows of the first unit decide the layout, as in the stock-in and stock-out dialogs.
        for (MenuUnitPrice row : secondCategoryGoods.getMenuUnitPriceList()) {
            // Reads the goods' own rows; with no tags the list stays empty and a dialog2 layout is
            // used.
            if (mTagBean.size() > 0 && mTagBean.get(0).getTitle().equals(row.getMenuUnit())) {
                heightList.add(row);
            }
        }
        if (heightList.size() >= 3) {
            // Three rows on a screen taller than 1920 px take the _fs variant; four or more always
            // take shop_tab_dialog. E.g. at height 2160, 3 rows give shop_tab_dialog_fs and 5 rows
            // give shop_tab_dialog.
            setContentView(height > 1920 && heightList.size() < 4 ? R.layout.shop_tab_dialog_fs : R.layout.shop_tab_dialog);
        } else {
            // Fewer than three rows: the dialog2 layouts, the _fs one above 1920 px.
            setContentView(height > 1920 ? R.layout.shop_tab_dialog2_fs : R.layout.shop_tab_dialog2);
        }
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pans the window so a focused count field stays above the soft keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        nameTextView = (TextView) findViewById(R.id.name);
        priceTextView = (TextView) findViewById(R.id.price);
        amountTextView = (TextView) findViewById(R.id.amount);
        chooseTextView = (TextView) findViewById(R.id.choose);
        changeName = (TextView) findViewById(R.id.changeName);
        tab_1 = (TextView) findViewById(R.id.tab_1);
        tab_2 = (TextView) findViewById(R.id.tab_2);
        roundImageView = (RoundedImageView) findViewById(R.id.image);
        colorTagContainer = (TagContainerLayout) findViewById(R.id.color_tag_container);
        sizeTagContainer = (TagContainerLayout) findViewById(R.id.size_tag_container);
        sizeLabel = (TextView) findViewById(R.id.size_label);
        colorLabel = (TextView) findViewById(R.id.color_label);
        changeName.setText(getContext().getResources().getString(R.string.actual_quantity));
        if (isModify) {
            tab_2.setText(getContext().getResources().getString(R.string.modify_goods));
        }
        // Shows how many goods the stocktake list holds now.
        tab_1.setText(getContext().getResources().getString(R.string.select_index) + inventoryGoodsList.size());
        tab_1.setOnClickListener(this);
        tab_2.setOnClickListener(this);
        recycler = (RecyclerView) findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        recycler.setHasFixedSize(true);
        recycler.setItemAnimator(new DefaultItemAnimator());
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // adapterList is passed by reference; chooseUnit and initTag change its contents and then
        // notify.
        shopTagDialogAdapter = new ShopTagDialogAdapter(adapterList, secondCategoryGoods.getGoodsType());
        recycler.setAdapter(shopTagDialogAdapter);
        shopTagDialogAdapter.setOnItemValueChangeListener(new ShopTagDialogAdapter.OnItemValueChangeListener() {
            @Override
            public void onItemValueChange(MenuUnitPrice item, int change) {
                // No tag children means there is no badge to keep.
                if (colorTagContainer.getChildCount() > 0) {
                    redCircleNum += change;
                    showBadge();
                }
            }
        });
    }

    /**
     * Writes the counted stock of the copies back to the goods' own rows, by index.
     */
    private void saveCounts() {
        // Copies only the actual stock number; relies on the clones matching the goods' rows in
        // count and order, as setGoodsBean made them.
        for (int i = 0; i < menuUnitPriceListClone.size(); i++) {
            secondCategoryGoods.getMenuUnitPriceList().get(i).setActualStockNumber(menuUnitPriceListClone.get(i).getActualStockNumber());
        }
    }

    /**
     * Opens the stocktake list with the goods counted so far; the host gets its answer under
     * REQUEST_B.
     */
    private void openList() {
        Intent intent = new Intent(getContext(), InventoryListActivity.class);
        // The list must be an ArrayList of Parcelable goods for this cast and extra to work.
        intent.putParcelableArrayListExtra("inventoryGoodsList", (ArrayList<? extends Parcelable>) inventoryGoodsList);
        // Started from the host activity, so onActivityResult arrives there, not in this dialog.
        activity.startActivityForResult(intent, InventoryBaseActivity.REQUEST_B);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tab_1:
                // Modify mode saves the counts; otherwise the list opens without saving, so edits
                // stay on the clones only.
                if (isModify) {
                    saveCounts();
                } else {
                    openList();
                }
                break;
            case R.id.tab_2:
                // Counts are saved in both modes before anything else.
                saveCounts();
                if (!isModify) {
                    boolean isExist = false;
                    for (SecondCategoryGoods goods : inventoryGoodsList) {
                        // Duplicates are found by MenuID; the goods is added once, as the same
                        // object whose rows were just updated.
                        if (goods.getMenuID().equals(secondCategoryGoods.getMenuID())) {
                            isExist = true;
                            break;
                        }
                    }
                    if (!isExist) {
                        inventoryGoodsList.add(secondCategoryGoods);
                    }
                    tab_1.setText(getContext().getResources().getString(R.string.select_index) + inventoryGoodsList.size());
                    openList();
                }
                break;
        }
        // Runs after either tab; the close button and outside touches dismiss without calling the
        // listener.
        dismiss();
        if (onDismissClickListener != null) {
            onDismissClickListener.onItemClick();
        }
    }

    public static class Builder {
        private ShopTagDiglog shopTagDiglog;

        /**
         * The context must be an Activity: the dialog starts the list screen for a result.
         */
        public Builder(Context context) {
            // Constructing here lets each setter write straight into the dialog's fields.
            shopTagDiglog = new ShopTagDiglog(context);
        }

        public Builder setBanViewColor(TagContainerLayout.ViewColor mBanViewColor) {
            shopTagDiglog.mBanViewColor = mBanViewColor;
            return this;
        }

        public Builder setDefaultViewColor(TagContainerLayout.ViewColor mDefaultViewColor) {
            shopTagDiglog.mDefaultViewColor = mDefaultViewColor;
            return this;
        }

        public Builder setClickViewColor(TagContainerLayout.ViewColor mClickViewColor) {
            shopTagDiglog.mClickViewColor = mClickViewColor;
            return this;
        }

        public Builder setTagBean(List<TagBean> mTagBean) {
            shopTagDiglog.mTagBean = mTagBean;
            return this;
        }

        public Builder setGoodsBean(SecondCategoryGoods secondCategoryGoods) {
            shopTagDiglog.secondCategoryGoods = secondCategoryGoods;
            for (MenuUnitPrice row : secondCategoryGoods.getMenuUnitPriceList()) {
                // Each call appends another set of clones to the same list.
                shopTagDiglog.menuUnitPriceListClone.add((MenuUnitPrice) row.clone());
            }
            return this;
        }

        public Builder setInventoryGoodsList(List<SecondCategoryGoods> inventoryGoodsList) {
            shopTagDiglog.inventoryGoodsList = inventoryGoodsList;
            return this;
        }

        public Builder setModify(boolean modify) {
            shopTagDiglog.isModify = modify;
            return this;
        }

        public Builder setOnDismissClickListener(OnDismissClickListener onDismissClickListener) {
            shopTagDiglog.onDismissClickListener = onDismissClickListener;
            return this;
        }

        public ShopTagDiglog create() {
            // init runs here, so every setter must come before create; setters called later do not
            // change the built views.
            shopTagDiglog.init();
            return shopTagDiglog;
        }
    }

    public interface OnDismissClickListener {
        /**
         * Called after a tab click has dismissed the dialog.
         */
        void onItemClick();
    }
}
