/*
 * Shows a bottom-anchored dialog where the user enters outbound quantities for the price entries
 * of one goods item, grouped by spec tags. The Builder fills the fields and create() runs init().
 * init() first picks a layout and binds views in initDialog(), then fills the list by the shape of
 * the tag list: flat (initTag), by one tag level (initOneTag) or by two levels (initTwoTag).
 * Quantities are edited on clones of the goods' MenuUnitPrice entries. adapterList holds the
 * clones shown for the selected tag, and redCircleNum and currentPos keep that tag's badge total
 * in step with edits. Depending on mode, the two bottom tabs copy the clones' counts back into the
 * goods by index, may add the goods to the shared inventory list, open InventoryOutListActivity
 * and dismiss.
 */
package com.QuareTo.integrate.widget.shoptagdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.MenuUnitPrice;
import com.QuareTo.integrate.bean.SecondCategoryGoods;
import com.QuareTo.integrate.config.Config;
import com.QuareTo.integrate.ui.InventoryOutActivity;
import com.QuareTo.integrate.ui.InventoryOutListActivity;
import com.QuareTo.integrate.widget.shoptagdialog.tabGround.OneTagLabel;
import com.QuareTo.integrate.widget.shoptagdialog.tabGround.TagBean;
import com.QuareTo.integrate.widget.shoptagdialog.tabGround.TagContainerLayout;
import com.QuareTo.integrate.widget.shoptagdialog.tabGround.TagFactory;
import com.QuareTo.integrate.widget.shoptagdialog.tabGround.TagView;
import com.QuareTo.integrate.widget.shoptagdialog.tabGround.TwoTagLabel;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as click listener for the two bottom tabs only; the close button gets its own listener in
 * initDialog().
 */
public class ShopTagOutDiglog extends Dialog implements View.OnClickListener {

    /**
     * The only constructor that sets activity; the cast means the Builder's context must be an
     * Activity, otherwise a ClassCastException is thrown here.
     */
    private ShopTagOutDiglog(Context context) {
        super(context, R.style.ShopTabDialog);
        activity = (Activity) context;
    }

    /**
     * Default color sets for banned, normal and selected tags, which Builder setters may replace;
     * they are handed to the tag factory when tags are built, so replacing a field after create()
     * does not reach the factory already made.
     */
    private TagContainerLayout.ViewColor mBanViewColor = new TagContainerLayout.ViewColor();
    private TagContainerLayout.ViewColor mDefaultViewColor = new TagContainerLayout.ViewColor();
    private TagContainerLayout.ViewColor mClickViewColor = new TagContainerLayout.ViewColor();
    /**
     * Spec tags for the goods, which must be set before create(). An empty list means no specs, a
     * first element without sub-tags means one level, and otherwise there are two levels with
     * sizes under each color.
     */
    private List<TagBean> mTagBean = null;
    private SecondCategoryGoods secondCategoryGoods = null;
    private List<SecondCategoryGoods> inventoryGoodsList = null;
    private TagContainerLayout colorTagContainer;
    private TagContainerLayout sizeTagContainer;
    private TextView sizeLabel;
    private TextView colorLabel;
    private TextView nameTextView;
    private TextView priceTextView;
    private TextView amountTextView;
    private TextView chooseTextView;
    private TextView changeName;
    private TextView tab_1;
    private TextView tab_2;
    private RoundedImageView roundImageView;
    private TagFactory tagFactory;
    /**
     * -1 means no color or size is selected in the two-level view; price and stock are shown only
     * once both are 0 or more.
     */
    private int colorPosition = -1;
    private int sizePosition = -1;
    /**
     * Stays empty; only initTag() passes it, to fill the hidden color container. The other init
     * methods use locals of the same name.
     */
    private List<String> titles = new ArrayList<String>();
    private RecyclerView recycler;
    private Activity activity;
    private ShopTagOutDialogAdapter shopTagDialogAdapter;
    /**
     * The adapter is built over this list object, so it is only ever cleared and refilled in
     * place, each time followed by notifyDataSetChanged().
     */
    private List<MenuUnitPrice> adapterList = new ArrayList<MenuUnitPrice>();
    /**
     * Entries of the goods' original list whose menuUnit equals the first tag's title; only their
     * count is used, to choose the layout.
     */
    private List<MenuUnitPrice> heightList = new ArrayList<MenuUnitPrice>();
    /**
     * Clones made in setGoodsBean(), in the same order as the goods' own list; the write-back in
     * onClick() pairs them by index.
     */
    private List<MenuUnitPrice> menuUnitPriceListClone = new ArrayList<MenuUnitPrice>();
    /**
     * Index of the color tag whose entries are in adapterList; redCircleNum is the out-stock total
     * of those entries and the badge the value listeners update.
     */
    private int currentPos = 0;
    private int redCircleNum = 0;
    private boolean isModify = false;
    private ScrollView scrollView;

    /**
     * These constructors leave activity and the Builder fields unset and do not call init(); image
     * loading, the layout manager and starting the list screen all read activity.
     */
    protected ShopTagOutDiglog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ShopTagOutDiglog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * initDialog() must run first because it calls setContentView() and binds the views and the
     * adapter that every branch below uses.
     */
    private void init() {
        initDialog();
        // An empty tag list shows every clone in a flat list; otherwise the first tag decides
        // between one and two levels, so all tags are taken to share its shape.
        if (mTagBean.size() == 0) {
            initTag();
        } else {
            if (mTagBean == null) {
                throw new RuntimeException("NullPointer exception!");
            } else {
                if (mTagBean.get(0).getTagBean() == null) {
                    initOneTag();
                } else {
                    // The size row is switched on only for two-level tags.
                    sizeLabel.setVisibility(View.VISIBLE);
                    sizeTagContainer.setVisibility(View.VISIBLE);
                    initTwoTag();
                }
            }
        }
    }

    /**
     * Flat mode: hides the color row and lists every clone at once.
     */
    private void initTag() {
        colorLabel.setVisibility(View.GONE);
        colorTagContainer.setVisibility(View.GONE);
        colorTagContainer.setTitles(titles);
        nameTextView.setText(secondCategoryGoods.getMenuName());
        // An empty article number hides the amount line; otherwise it shows the style label
        // followed by the number.
        if("".equals(secondCategoryGoods.getArticleNumber())){
            amountTextView.setVisibility(View.GONE);
        }else{
            amountTextView.setText(getContext().getResources().getString(R.string.style) + secondCategoryGoods.getArticleNumber());
        }
        // The image is loaded only for a non-empty small-picture path, prefixed with
        // Config.URL_IMAGE; a failed load shows default_bg.
        if(secondCategoryGoods.getPicSmallUrl() != null && !secondCategoryGoods.getPicSmallUrl().equals("")){
            Glide.with(activity)
                    .load(Config.URL_IMAGE + secondCategoryGoods.getPicSmallUrl())
                    .asBitmap()
                    .error(R.drawable.default_bg)
                    .into(roundImageView);
        }
        // adapterList is not cleared here, so this relies on it still being empty when create()
        // runs.
        for (int i = 0;i < menuUnitPriceListClone.size();i ++){
            adapterList.add(menuUnitPriceListClone.get(i));
        }
        shopTagDialogAdapter.notifyDataSetChanged();
    }

    /**
     * One-level mode: tags act like tabs over the clones. Each groups the entries whose menuUnit
     * equals its title and carries a badge with their out-stock total.
     */
    private void initOneTag() {
        System.out.println("::::::::::::::::::::::secondCategoryGoods:" + secondCategoryGoods.toString());
        chooseTextView.setText("请选择 颜色分类");
        List<String> titles = new ArrayList<String>();
        for (TagBean temp : mTagBean) {
            titles.add(temp.getTitle());
        }
        // An empty second unit on the first clone means the entries have a single spec, so the
        // color label gets the specifications string instead.
        if("".equals(menuUnitPriceListClone.get(0).getMenuUnit2())){
            colorLabel.setText(getContext().getResources().getString(R.string.specifications));
        }
        colorTagContainer.setTitles(titles);

        nameTextView.setText(secondCategoryGoods.getMenuName());
        if("".equals(secondCategoryGoods.getArticleNumber())){
            amountTextView.setVisibility(View.GONE);
        }else{
            amountTextView.setText(getContext().getResources().getString(R.string.style) + secondCategoryGoods.getArticleNumber());
        }
        if(secondCategoryGoods.getPicSmallUrl() != null && !secondCategoryGoods.getPicSmallUrl().equals("")){
            Glide.with(activity)
                    .load(Config.URL_IMAGE + secondCategoryGoods.getPicSmallUrl())
                    .asBitmap()
                    .error(R.drawable.default_bg)
                    .into(roundImageView);
        }
        // The factory is built over the children that setTitles() just created, so it must come
        // after setTitles().
        tagFactory = new OneTagLabel(mTagBean, colorTagContainer.getAllChildViews(), mBanViewColor, mDefaultViewColor, mClickViewColor);
        // Preselects the first tag; the badge pass and list fill run only when the container has
        // children and that click is reported as CLICK.
        if(colorTagContainer.getAllChildViews().size() > 0 && tagFactory.onColorTagClick(0) == TagFactory.ClickStatus.CLICK){
            if (secondCategoryGoods == null){
                return;
            }
            // Sets a badge on every tag, taking child i to belong to mTagBean.get(i). Example:
            // tags Red and Blue with clones Red/2, Red/3 and Blue/null give Red a badge of 5 and
            // hide Blue's badge with text 0.
            for(int i = 0;i < mTagBean.size();i ++){
                int outStockSum = 0;
                for(int j = 0;j < menuUnitPriceListClone.size();j ++){
                    if(mTagBean.get(i).getTitle().equals(menuUnitPriceListClone.get(j).getMenuUnit())){
                        if(menuUnitPriceListClone.get(j).getOutStockNumber() != null){
                            outStockSum += Integer.valueOf(menuUnitPriceListClone.get(j).getOutStockNumber());
                        }
                    }
                }
                if(outStockSum > 0){
                    ((TagView)colorTagContainer.getChildAt(i)).setEnableRedCircle(true);
                    ((TagView)colorTagContainer.getChildAt(i)).setRedCircleText(String.valueOf(outStockSum));
                }else{
                    ((TagView)colorTagContainer.getChildAt(i)).setEnableRedCircle(false);
                    ((TagView)colorTagContainer.getChildAt(i)).setRedCircleText(String.valueOf(outStockSum));
                }
            }
            // Resets the running total, then refills adapterList with tag 0's entries while
            // summing their counts, so redCircleNum matches tag 0's badge for the value listeners.
            redCircleNum = 0;
            currentPos = 0;
            adapterList.clear();
            for(int i = 0;i < menuUnitPriceListClone.size();i ++){
                if(mTagBean.get(0).getTitle().equals(menuUnitPriceListClone.get(i).getMenuUnit())){
                    adapterList.add(menuUnitPriceListClone.get(i));
                    if(menuUnitPriceListClone.get(i).getOutStockNumber() != null){
                        int outStock = Integer.valueOf(menuUnitPriceListClone.get(i).getOutStockNumber());
                        redCircleNum += outStock;
                    }
                }
            }
            if(redCircleNum > 0){
                ((TagView)colorTagContainer.getChildAt(0)).setEnableRedCircle(true);
                ((TagView)colorTagContainer.getChildAt(0)).setRedCircleText(String.valueOf(redCircleNum));
            }else{
                ((TagView)colorTagContainer.getChildAt(0)).setEnableRedCircle(false);
                ((TagView)colorTagContainer.getChildAt(0)).setRedCircleText(String.valueOf(redCircleNum));
            }
            shopTagDialogAdapter.notifyDataSetChanged();
        }
        // Switching tags rebuilds adapterList and recomputes redCircleNum from the clones' current
        // counts for the newly chosen tag.
        colorTagContainer.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView tagView, final int position, String text) {
                TagFactory.ClickStatus status = tagFactory.onColorTagClick(position);
                if (status == TagFactory.ClickStatus.CLICK) {
                    // Reselecting the current tag returns early so the list and running total are
                    // not rebuilt; any status other than CLICK leaves the list unchanged.
                    if(currentPos == position){
                        return;
                    }else{
                        if (secondCategoryGoods == null){
                            return;
                        }
                        redCircleNum = 0;
                        currentPos = position;
                    }
                    adapterList.clear();
                    for(int i = 0;i < menuUnitPriceListClone.size();i ++){
                        if(mTagBean.get(position).getTitle().equals(menuUnitPriceListClone.get(i).getMenuUnit())){
                            adapterList.add(menuUnitPriceListClone.get(i));
                            if(menuUnitPriceListClone.get(i).getOutStockNumber() != null){
                                int outStock = Integer.valueOf(menuUnitPriceListClone.get(i).getOutStockNumber());
                                redCircleNum += outStock;
                            }
                        }
                    }
                    // Only the clicked tag's badge is refreshed; other tags keep the totals last
                    // set for them.
                    if(redCircleNum > 0){
                        tagView.setEnableRedCircle(true);
                        tagView.setRedCircleText(String.valueOf(redCircleNum));
                    }else{
                        tagView.setEnableRedCircle(false);
                        tagView.setRedCircleText(String.valueOf(redCircleNum));
                    }

                    shopTagDialogAdapter.notifyDataSetChanged();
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
     * Two-level mode: size tags come from the first color's sub-tags. Since sizePosition indexes
     * into whichever color is selected, every color must list its sizes in the same order and
     * count.
     */
    private void initTwoTag() {
        chooseTextView.setText("请选择 颜色分类 尺码");
        List<String> titles = new ArrayList<String>();
        List<String> sizeTitles = new ArrayList<String>();
        for (TagBean temp : mTagBean) {
            titles.add(temp.getTitle());
        }
        for (TagBean temp1 : mTagBean.get(0).getTagBean()) {
            sizeTitles.add(temp1.getTitle());
        }
        colorTagContainer.setTitles(titles);
        sizeTagContainer.setTitles(sizeTitles);
        tagFactory = new TwoTagLabel(mTagBean, colorTagContainer.getAllChildViews(), sizeTagContainer.getAllChildViews(), mBanViewColor, mDefaultViewColor, mClickViewColor);
        colorTagContainer.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView tagView, int position, String text) {
                // CLICK selects the color, and if a size is already chosen, price and stock come
                // from that color's sub-tag at sizePosition. UNCLICK clears the color and falls
                // back to a prompt.
                TagFactory.ClickStatus status = tagFactory.onColorTagClick(position);
                if (status == TagFactory.ClickStatus.CLICK) {
                    colorPosition = position;
                    if (sizePosition == -1) {
                        chooseTextView.setText("已选择 " + mTagBean.get(position).getTitle() + " 请选择尺码");
                    } else {
                        priceTextView.setText(mTagBean.get(position).getTagBean().get(sizePosition).getPrice() + "");
                        amountTextView.setText("库存" + mTagBean.get(position).getTagBean().get(sizePosition).getAmount() + "件");
                        chooseTextView.setText("已选择 " + mTagBean.get(position).getTitle() + " " + mTagBean.get(position).getTagBean().get(sizePosition).getTitle());
                    }
                } else if (status == TagFactory.ClickStatus.UNCLICK) {
                    colorPosition = -1;
                    if (sizePosition == -1) {
                        chooseTextView.setText("请选择 颜色分类 尺码");
                    } else {
                        // Reads the size title from the clicked color's sub-tags, which matches
                        // other colors because sizes are index-aligned.
                        chooseTextView.setText("已选择 " + mTagBean.get(position).getTagBean().get(sizePosition).getTitle() + " 请选择颜色分类");
                    }
                }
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
                // Mirrors the color listener with the roles swapped; while no color is chosen, the
                // size title is read from the first color.
                TagFactory.ClickStatus status = tagFactory.onSizeTagClick(position);
                if (status == TagFactory.ClickStatus.CLICK) {
                    sizePosition = position;
                    if (colorPosition == -1) {
                        chooseTextView.setText("已选择 " + mTagBean.get(0).getTagBean().get(position).getTitle() + " 请选择颜色分类");
                    } else {
                        priceTextView.setText(mTagBean.get(colorPosition).getTagBean().get(position).getPrice() + "");
                        amountTextView.setText("库存" + mTagBean.get(colorPosition).getTagBean().get(position).getAmount() + "件");
                        chooseTextView.setText("已选择 " + mTagBean.get(colorPosition).getTitle() + " " + mTagBean.get(colorPosition).getTagBean().get(position).getTitle());
                    }
                } else if (status == TagFactory.ClickStatus.UNCLICK) {
                    sizePosition = -1;
                    if (colorPosition == -1) {
                        chooseTextView.setText("请选择 颜色分类 尺码");
                    } else {
                        chooseTextView.setText("已选择 " + mTagBean.get(colorPosition).getTitle() + " 请选择尺码");
                    }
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
     * Picks one of four layouts, configures the window and binds views. setContentView() must
     * precede every findViewById() call, and all four layouts need the same view ids.
     */
    private void initDialog() {
        // Screen height in pixels feeds the layout choice below.
        WindowManager manager = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE));
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        int height = outMetrics.heightPixels;
        System.out.println(":::::::::::::::::::::::height:" + height);

        // Collects the original entries under the first tag; with no tags, heightList stays empty
        // and a dialog2 layout is used.
        for(int i = 0;i < secondCategoryGoods.getMenuUnitPriceList().size();i ++){
            if(mTagBean.size() > 0 && mTagBean.get(0).getTitle().equals(secondCategoryGoods.getMenuUnitPriceList().get(i).getMenuUnit())){
                heightList.add(secondCategoryGoods.getMenuUnitPriceList().get(i));
            }
        }

        /**
         *根据第一个分类的item数量和屏幕高度选择布局：高度大于1920像素时使用_fs布局，
         * 但item有三个及以上时，只有item不足四个才用_fs布局。*/
        if (heightList.size() >= 3){
            // Example: a 2160-pixel-high display with three entries under the first tag gets
            // shop_tab_dialog_fs, and with five it gets shop_tab_dialog; a height of exactly 1920
            // never takes an _fs layout.
            if (height > 1920){
                if (heightList.size() >= 4){
                    setContentView(R.layout.shop_tab_dialog);
                }else {
                    setContentView(R.layout.shop_tab_dialog_fs);
                }
            }else {
                setContentView(R.layout.shop_tab_dialog);
            }
        }else{
            if(height > 1920){
                setContentView(R.layout.shop_tab_dialog2_fs);
            }else {
                setContentView(R.layout.shop_tab_dialog2);
            }
        }

        // Gives bottom-sheet behaviour: full width, content height and dismissal by back or
        // outside touch. ADJUST_PAN makes the soft keyboard pan the window to keep a focused field
        // visible rather than resizing it.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        nameTextView = (TextView) findViewById(R.id.name);



        priceTextView = (TextView) findViewById(R.id.price);
        amountTextView = (TextView) findViewById(R.id.amount);
        chooseTextView = (TextView) findViewById(R.id.choose);
        changeName = (TextView) findViewById(R.id.changeName);
        tab_1 = (TextView) findViewById(R.id.tab_1);
        tab_2 = (TextView) findViewById(R.id.tab_2);
        roundImageView = (RoundedImageView) findViewById(R.id.image);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        colorTagContainer = (TagContainerLayout) findViewById(R.id.color_tag_container);
        sizeTagContainer = (TagContainerLayout) findViewById(R.id.size_tag_container);
        sizeLabel = (TextView) findViewById(R.id.size_label);
        colorLabel = (TextView) findViewById(R.id.color_label);
        changeName.setText(getContext().getResources().getString(R.string.outgoing_quantity));
        if(isModify){
            tab_2.setText(getContext().getResources().getString(R.string.modify_goods));
        }
        // Shows how many goods are already in the shared list, so inventoryGoodsList must be set
        // before create(); tab_2 refreshes this after adding.
        tab_1.setText(getContext().getResources().getString(R.string.select_index) + inventoryGoodsList.size());
        tab_1.setOnClickListener(this);
        tab_2.setOnClickListener(this);
        recycler = (RecyclerView) findViewById(R.id.recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recycler.setLayoutManager(layoutManager);
        recycler.setHasFixedSize(true);
        recycler.setItemAnimator(new DefaultItemAnimator());
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The adapter is created once and bound to adapterList by reference.
        if(shopTagDialogAdapter == null){
            shopTagDialogAdapter = new ShopTagOutDialogAdapter(adapterList);
            recycler.setAdapter(shopTagDialogAdapter);
            shopTagDialogAdapter.setOnItemClickListener(new ShopTagOutDialogAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int position) {
                }
            });

            // Fires when a count is typed; the subtraction gives the right total only if bean
            // still holds its old count. Example: redCircleNum 7, old count 2, typed 5 gives 7 - 2
            // + 5 = 10 on the badge at currentPos.
            shopTagDialogAdapter.setOnItemValueInputListener(new ShopTagOutDialogAdapter.OnItemValueInputListener() {
                @Override
                public void onItemValueInput(MenuUnitPrice bean, int value) {
                    // Skips badge work when the color container has no child views.
                    if(colorTagContainer.getChildCount() > 0){
                        // replace the item's previous count with the newly entered value
                        redCircleNum = redCircleNum - Integer.valueOf(bean.getOutStockNumber()) + value;
                        if(redCircleNum > 0){
                            ((TagView)colorTagContainer.getChildAt(currentPos)).setEnableRedCircle(true);
                            ((TagView)colorTagContainer.getChildAt(currentPos)).setRedCircleText(String.valueOf(redCircleNum));
                        }else{
                            ((TagView)colorTagContainer.getChildAt(currentPos)).setEnableRedCircle(false);
                            ((TagView)colorTagContainer.getChildAt(currentPos)).setRedCircleText(String.valueOf(redCircleNum));
                        }
                    }
                }
            });

            // Adds value as a delta, so a call with -1 turns a badge of 4 into 3; a total of 0 or
            // below hides the badge.
            shopTagDialogAdapter.setOnItemValueChangeListener(new ShopTagOutDialogAdapter.OnItemValueChangeListener() {
                @Override
                public void onItemValueChange(MenuUnitPrice bean, int value) {
                    if(colorTagContainer.getChildCount() > 0){
                        redCircleNum += value;
                        if(redCircleNum > 0){
                            ((TagView)colorTagContainer.getChildAt(currentPos)).setEnableRedCircle(true);
                            ((TagView)colorTagContainer.getChildAt(currentPos)).setRedCircleText(String.valueOf(redCircleNum));
                        }else{
                            ((TagView)colorTagContainer.getChildAt(currentPos)).setEnableRedCircle(false);
                            ((TagView)colorTagContainer.getChildAt(currentPos)).setRedCircleText(String.valueOf(redCircleNum));
                        }
                    }
                }
            });
        }

    }

    /**
     * Both tabs end by dismissing and then calling onDismissClickListener; they differ in whether
     * counts are written back and whether the goods joins the list.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tab_1:
                // In modify mode, tab_1 writes the clones' counts back into the goods by index and
                // closes without opening another screen.
                if(isModify){
                    for(int i = 0;i < menuUnitPriceListClone.size();i ++){
                        secondCategoryGoods.getMenuUnitPriceList().get(i).setOutStockNumber(menuUnitPriceListClone.get(i).getOutStockNumber());
                    }
                    dismiss();
                    if (onDismissClickListener != null){
                        onDismissClickListener.onItemClick();
                    }
                }else{
                    // Outside modify mode, tab_1 opens the list screen with the list as it is,
                    // without writing back counts or adding this goods. The cast requires
                    // inventoryGoodsList to be an ArrayList.
                    Intent intent = new Intent(getContext(), InventoryOutListActivity.class);
                    intent.putParcelableArrayListExtra("inventoryGoodsList", (ArrayList<? extends Parcelable>) inventoryGoodsList);
                    activity.startActivityForResult(intent, InventoryOutActivity.REQUEST_B);
                    dismiss();
                    if (onDismissClickListener != null){
                        onDismissClickListener.onItemClick();
                    }
                }
                break;

            case R.id.tab_2:
                if(isModify){
                    for(int i = 0;i < menuUnitPriceListClone.size();i ++){
                        secondCategoryGoods.getMenuUnitPriceList().get(i).setOutStockNumber(menuUnitPriceListClone.get(i).getOutStockNumber());
                    }
                    dismiss();
                    if (onDismissClickListener != null){
                        onDismissClickListener.onItemClick();
                    }
                }else{
                    // Writes the edited counts into the goods first, so the goods sent in the
                    // Intent carries them.
                    for(int i = 0;i < menuUnitPriceListClone.size();i ++){
                        secondCategoryGoods.getMenuUnitPriceList().get(i).setOutStockNumber(menuUnitPriceListClone.get(i).getOutStockNumber());
                    }
                    boolean isExist = false;
                    // Goods are matched by menuID, so a goods already in the list is not added a
                    // second time.
                    for(int i = 0;i < inventoryGoodsList.size();i ++){
                        if(inventoryGoodsList.get(i).getMenuID().equals(secondCategoryGoods.getMenuID())){
                            isExist = true;
                            break;
                        }
                    }
                    if(!isExist){
                        inventoryGoodsList.add(secondCategoryGoods);
                    }
                    tab_1.setText(getContext().getResources().getString(R.string.select_index) + inventoryGoodsList.size());
                    Intent intent = new Intent(getContext(), InventoryOutListActivity.class);
                    intent.putParcelableArrayListExtra("inventoryGoodsList", (ArrayList<? extends Parcelable>) inventoryGoodsList);
                    // REQUEST_B identifies this launch when the result comes back to the host
                    // activity.
                    activity.startActivityForResult(intent, InventoryOutActivity.REQUEST_B);
                    dismiss();
                    if (onDismissClickListener != null){
                        onDismissClickListener.onItemClick();
                    }
                }
                break;
        }
    }

    /**
     * Collects the dialog's inputs and is the way to obtain an initialised dialog; setters return
     * the builder for chaining. setTagBean, setGoodsBean and setInventoryGoodsList need to be
     * called before create().
     */
    public static class Builder {
        private ShopTagOutDiglog shopTagDiglog;

        public Builder(Context context) {
            shopTagDiglog = new ShopTagOutDiglog(context);

        }

        public Builder setBanViewColor(TagContainerLayout.ViewColor banViewColor) {
            shopTagDiglog.mBanViewColor = banViewColor;
            return this;
        }

        public Builder setDefaultViewColor(TagContainerLayout.ViewColor defaultViewColor) {
            shopTagDiglog.mDefaultViewColor = defaultViewColor;
            return this;
        }

        public Builder setClickViewColor(TagContainerLayout.ViewColor clickViewColor) {
            shopTagDiglog.mClickViewColor = clickViewColor;
            return this;
        }

        public Builder setTagBean(List<TagBean> tagBeans) {
            shopTagDiglog.mTagBean = tagBeans;
            return this;
        }

        /**
         * Clones every price entry so edits stay off the goods until a tab writes them back.
         * Calling it twice appends a second set of clones, which breaks the index pairing with the
         * goods' list.
         */
        public Builder setGoodsBean(SecondCategoryGoods secondCategoryGoods) {
            shopTagDiglog.secondCategoryGoods = secondCategoryGoods;
            for(int i = 0;i < secondCategoryGoods.getMenuUnitPriceList().size();i ++){
                shopTagDiglog.menuUnitPriceListClone.add((MenuUnitPrice) secondCategoryGoods.getMenuUnitPriceList().get(i).clone());
            }
            return this;
        }

        public Builder setInventoryGoodsList(List<SecondCategoryGoods> inventoryGoodsList) {
            shopTagDiglog.inventoryGoodsList = inventoryGoodsList;
            return this;
        }

        public Builder setModify(boolean isModify) {
            shopTagDiglog.isModify = isModify;
            return this;
        }

        public Builder setOnDismissClickListener(OnDismissClickListener listener) {
            shopTagDiglog.onDismissClickListener = listener;
            return this;
        }

        /**
         * Runs init() immediately, so all setters must come first; the dialog is returned unshown,
         * leaving show() to the caller.
         */
        public ShopTagOutDiglog create() {
            shopTagDiglog.init();
            return shopTagDiglog;
        }
    }

    /**
     * Called after dismiss() from either tab; the close button and outside touches dismiss without
     * calling it.
     */
    private OnDismissClickListener onDismissClickListener;

    /**
     * Lets the host react once a tab has closed the dialog.
     */
    public interface OnDismissClickListener{
        public void onItemClick();
    }

}
