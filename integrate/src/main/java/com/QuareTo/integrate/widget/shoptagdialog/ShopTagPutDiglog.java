/*
 * Shows a bottom-docked dialog where the user enters warehousing quantities for the variants of
 * one goods item, then hands the caller's inventory list to the list screen. The Builder fills the
 * fields, and create() runs init(). init() first inflates a layout in initDialog(), then runs one
 * of three setups: initTag() when there are no tags, initOneTag() when the tags have one level, or
 * initTwoTag() when they have two. The rows given to the adapter are clones of the goods'
 * MenuUnitPrice entries. adapterList holds the rows of the selected tag, and redCircleNum holds
 * their running quantity total shown as a badge on the tag at currentPos. Only onClick copies the
 * clones' values back into the goods, by index.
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
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.MenuUnitPrice;
import com.QuareTo.integrate.bean.SecondCategoryGoods;
import com.QuareTo.integrate.config.Config;
import com.QuareTo.integrate.ui.InventoryPutActivity;
import com.QuareTo.integrate.ui.InventoryPutListActivity;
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
 * Built only through Builder, whose create() inflates and binds everything before the caller shows
 * the dialog.
 */
public class ShopTagPutDiglog extends Dialog implements View.OnClickListener {
    private TextView nameTextView, priceTextView, amountTextView, chooseTextView, changeName, sizeLabel, colorLabel, tab_1, tab_2;

    private RoundedImageView roundImageView;
    private ScrollView scrollView;

    /**
     * The three tag styles are handed to the tag factory; Builder setters can replace these
     * defaults before create().
     */
    private TagContainerLayout.ViewColor mBanViewColor = new TagContainerLayout.ViewColor();
    private TagContainerLayout.ViewColor mDefaultViewColor = new TagContainerLayout.ViewColor();
    private TagContainerLayout.ViewColor mClickViewColor = new TagContainerLayout.ViewColor();
    /**
     * Top-level tags. A first tag whose nested getTagBean() is non-null switches the dialog to
     * two-level mode; an empty list means no tags.
     */
    private List<TagBean> mTagBean = null;
    private SecondCategoryGoods secondCategoryGoods = null;
    /**
     * The caller's list, shared by reference. tab_2 may append the current goods to it, and tab_1
     * shows its size.
     */
    private List<SecondCategoryGoods> inventoryGoodsList = null;

    private TagFactory tagFactory;
    /**
     * Index of the selected color and size tag in two-level mode; -1 means nothing is selected on
     * that row.
     */
    private int colorPosition = -1, sizePosition = -1;

    //标签容器
    private TagContainerLayout colorTagContainer, sizeTagContainer;

    /**
     * Never filled. initTag() passes it to the color container so that no tags are built there.
     */
    private List<String> titles = new ArrayList<>();

    private RecyclerView recycler;
    private ShopTagPutDialogAdapter shopTagDialogAdapter;

    /**
     * The same list object backs every adapter this dialog creates, so clearing and refilling it
     * and then calling notifyDataSetChanged updates the visible rows.
     */
    private List<MenuUnitPrice> adapterList = new ArrayList<>();
    /**
     * Used only by initDialog() to count the first tag's rows when it picks a layout.
     */
    private List<MenuUnitPrice> heightList = new ArrayList<>();
    /**
     * Per-row copies made in setGoodsBean, in the same order as the goods' list. Edits target
     * these until onClick writes them back.
     */
    private List<MenuUnitPrice> menuUnitPriceListClone = new ArrayList<>();

    private OnDismissClickListener onDismissClickListener;

    /**
     * Index of the color tag whose badge the adapter listeners update. It starts at 0, matching
     * the tag that initOneTag() auto-selects.
     */
    private int currentPos = 0;
    /**
     * Sum of outStockNumber over the rows currently in adapterList, kept up to date by the adapter
     * callbacks.
     */
    private int redCircleNum = 0;
    /**
     * True when an entry that is already listed is being edited: tab_2 gets the modify text, and
     * both tabs only write back and close.
     */
    private boolean isModify = false;
    /**
     * Only the one-argument constructor sets this. It is used for Glide, the layout manager and
     * startActivityForResult.
     */
    private Activity activity;
    /**
     * Builder's path. It casts the context to Activity, so a non-Activity context throws
     * ClassCastException here.
     */
    private ShopTagPutDiglog(Context context) {
        super(context, R.style.ShopTabDialog);
        activity=(Activity)context;
    }

    protected ShopTagPutDiglog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ShopTagPutDiglog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * initDialog() must run first. It picks the layout, looks up every view and creates the
     * adapter that the tag setups then use.
     */
    private void init() {
        initDialog();
        // No tags means the goods have no variants, so every cloned row is listed under one hidden
        // tag row.
        if (mTagBean.size()==0){
            initTag();
        } else if (mTagBean == null)
            throw new RuntimeException("NullPointer exception!");
        else if (mTagBean.get(0).getTagBean() == null) {
            initOneTag();
        } else {
            // Only the two-level mode makes the size label and its container visible.
            sizeLabel.setVisibility(View.VISIBLE);
            sizeTagContainer.setVisibility(View.VISIBLE);
            initTwoTag();
        }
    }

    /**
     * Fills the header from the goods and lists all cloned rows without filtering, because there
     * is no tag to filter by.
     */
    private void initTag() {
        colorLabel.setVisibility(View.GONE);
        colorTagContainer.setVisibility(View.GONE);
        colorTagContainer.setTitles(titles);
        nameTextView.setText(secondCategoryGoods.getMenuName());
        // An empty article number hides the amount view. Otherwise the view shows the style string
        // followed by the number.
        if ("".equals(secondCategoryGoods.getArticleNumber())) {
            amountTextView.setVisibility(View.GONE);
        } else {
            amountTextView.setText(getContext().getResources().getString(R.string.style) + secondCategoryGoods.getArticleNumber());
        }

        // An image is requested only for a non-empty small URL. The URL is resolved against
        // Config.URL_IMAGE, and default_bg is shown if loading fails.
        if ((secondCategoryGoods.getPicSmallUrl() != null) && !secondCategoryGoods.getPicSmallUrl().equals("")) {
            Glide.with(activity)
                    .load(Config.URL_IMAGE + secondCategoryGoods.getPicSmallUrl())
                    .asBitmap()
                    .error(R.drawable.default_bg)
                    .into(roundImageView);
        }

        // The rows added are the clone objects themselves, so edits made through the adapter land
        // on the clones.
        for (int i = 0; i < menuUnitPriceListClone.size(); i++) {
                adapterList.add(menuUnitPriceListClone.get(i));
        }
        // The adapter created in initDialog() already wraps adapterList, so a notify is enough
        // here.
        shopTagDialogAdapter.notifyDataSetChanged();

    }
    /**
     * One-level mode. It builds the color tags, auto-selects the first one, puts a quantity badge
     * on every tag and lists the rows of the selected tag. Clicking another tag swaps the rows.
     */
    private void initOneTag() {
        System.out.println("::::::::::::::::::::::secondCategoryGoods:"+secondCategoryGoods.toString());
        chooseTextView.setText("请选择 颜色分类");
        // This local list hides the empty titles field.
        List<String> titles = new ArrayList<>();
        for (TagBean bean : mTagBean) {
            titles.add(bean.getTitle());
        }
        // If the first clone's menuUnit2 is empty, the row label reads as specifications. The
        // clone list must be non-empty or get(0) throws.
        if ("".equals(menuUnitPriceListClone.get(0).getMenuUnit2())) {
            colorLabel.setText(getContext().getResources().getString(R.string.specifications));
        }

        // Titles are set before the factory is built, because the factory receives the container's
        // child views as they are at that moment.
        colorTagContainer.setTitles(titles);
        nameTextView.setText(secondCategoryGoods.getMenuName());
        if ("".equals(secondCategoryGoods.getArticleNumber())) {
            amountTextView.setVisibility(View.GONE);
        } else {
            amountTextView.setText(getContext().getResources().getString(R.string.style) + secondCategoryGoods.getArticleNumber());
        }

        if ((secondCategoryGoods.getPicSmallUrl() != null) && !secondCategoryGoods.getPicSmallUrl().equals("")) {
            Glide.with(activity)
                    .load(Config.URL_IMAGE + secondCategoryGoods.getPicSmallUrl())
                    .asBitmap()
                    .error(R.drawable.default_bg)
                    .into(roundImageView);
        }

        tagFactory = new OneTagLabel(mTagBean, colorTagContainer.getAllChildViews(), mBanViewColor, mDefaultViewColor, mClickViewColor);
        // Auto-selects tag 0 only when the container has tags and the factory accepts the click as
        // a selection.
        if (colorTagContainer.getAllChildViews().size()>0&&tagFactory.onColorTagClick(0) == TagFactory.ClickStatus.CLICK) {
            if (secondCategoryGoods == null) {
                return;
            }
            // Child i is assumed to be tag i, since titles were added in mTagBean order. Each
            // badge is the sum of matching rows' outStockNumber, where null counts as 0 and text
            // that is not a number throws NumberFormatException. Example: rows of "Red" with "2"
            // and "3" give badge 5.
            for (int i = 0; i < mTagBean.size(); i++) {
                int outStockNumber = 0;
                for (int j = 0; j < menuUnitPriceListClone.size(); j++) {
                    if (mTagBean.get(i).getTitle().equals(menuUnitPriceListClone.get(j).getMenuUnit()) && menuUnitPriceListClone.get(j).getOutStockNumber() != null ) {
                        outStockNumber+=Integer.valueOf(menuUnitPriceListClone.get(j).getOutStockNumber());
                    }
                }
                // Zero hides the badge but still sets its text to "0", so the text is never stale.
                if (outStockNumber > 0) {
                    ((TagView)colorTagContainer.getChildAt(i)).setEnableRedCircle(true);
                    ((TagView)colorTagContainer.getChildAt(i)).setRedCircleText(String.valueOf(outStockNumber));
                } else {
                    ((TagView)colorTagContainer.getChildAt(i)).setEnableRedCircle(false);
                    ((TagView)colorTagContainer.getChildAt(i)).setRedCircleText(String.valueOf(outStockNumber));
                }
            }
            // Rebuilds the running state for tag 0. The sum computed here equals the badge the
            // loop above just gave tag 0.
            redCircleNum = 0;
            currentPos = 0;
            adapterList.clear();
            //将数据转型 方便操作
            for (int i = 0; i < menuUnitPriceListClone.size(); i++) {
                // Rows belong to a tag when their menuUnit equals the tag title exactly.
                if (mTagBean.get(0).getTitle().equals(menuUnitPriceListClone.get(i).getMenuUnit())) {
                    adapterList.add(menuUnitPriceListClone.get(i));
                    if (menuUnitPriceListClone.get(i).getOutStockNumber() != null) {
                        int outStock = Integer.valueOf(menuUnitPriceListClone.get(i).getOutStockNumber());
                        redCircleNum = redCircleNum + outStock;
                    }
                }
            }
            if (redCircleNum > 0) {
                ((TagView)colorTagContainer.getChildAt(0)).setEnableRedCircle(true);
                ((TagView)colorTagContainer.getChildAt(0)).setRedCircleText(String.valueOf(redCircleNum));
            } else {
                ((TagView)colorTagContainer.getChildAt(0)).setEnableRedCircle(false);
                ((TagView)colorTagContainer.getChildAt(0)).setRedCircleText(String.valueOf(redCircleNum));
            }

            // Shows the first tag's rows in the existing adapter.
            shopTagDialogAdapter.notifyDataSetChanged();
        }


        // Switching tags refills adapterList for the new tag and restarts redCircleNum from that
        // tag's stored quantities.
        colorTagContainer.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView tagView, int position, String tabText) {
                // The factory decides whether this click selects or deselects. Only a selection of
                // a tag other than the current one changes the list.
                TagFactory.ClickStatus status = tagFactory.onColorTagClick(position);

                if (status == TagFactory.ClickStatus.CLICK) {
                    // Clicking the tag that is already current does nothing, so the running total
                    // is not recounted.
                    if (currentPos != position) {
                        if (secondCategoryGoods == null) {
                            return;
                        }
                        redCircleNum = 0;
                        currentPos = position;
                        adapterList.clear();
                        //将数据转型 方便操作
                        for (int i = 0; i < menuUnitPriceListClone.size(); i++) {
                            if (mTagBean.get(position).getTitle().equals(menuUnitPriceListClone.get(i).getMenuUnit())) {
                                adapterList.add(menuUnitPriceListClone.get(i));
                                if (menuUnitPriceListClone.get(i).getOutStockNumber() != null) {
                                    int outStock = Integer.valueOf(menuUnitPriceListClone.get(i).getOutStockNumber());
                                    redCircleNum = redCircleNum + outStock;
                                }
                            }
                        }
                        if (redCircleNum > 0) {
                            tagView.setEnableRedCircle(true);
                            tagView.setRedCircleText(String.valueOf(redCircleNum));
                        } else {
                            tagView.setEnableRedCircle(false);
                            tagView.setRedCircleText(String.valueOf(redCircleNum));
                        }
                        // A new adapter wraps the same adapterList. Listeners are not carried
                        // over, so the two quantity listeners are registered again below.
                        shopTagDialogAdapter = new ShopTagPutDialogAdapter(adapterList);
                        recycler.setAdapter(shopTagDialogAdapter);


                        // The badge is written to the tag at currentPos, which was just set to
                        // this position, rather than to tagView.
                        shopTagDialogAdapter.setOnItemValueInputListener(new ShopTagPutDialogAdapter.OnItemValueInputListener() {
                            @Override
                            public void onItemValueInput(MenuUnitPrice menuUnitPrice, int newValue) {
                                if (colorTagContainer.getChildCount() > 0) {
                                    // newValue replaces the row's stored value. Example: a total
                                    // of 5 with a row holding "2" typed to 4 gives 5 - 2 + 4 = 7.
                                    // The row must still hold its old non-null value when this is
                                    // called.
                                    redCircleNum = redCircleNum - Integer.valueOf(menuUnitPrice.getOutStockNumber()) + newValue;
                                    if (redCircleNum > 0) {
                                        ((TagView)colorTagContainer.getChildAt(currentPos)).setEnableRedCircle(true);
                                        ((TagView)colorTagContainer.getChildAt(currentPos)).setRedCircleText(String.valueOf(redCircleNum));
                                    } else {
                                        ((TagView)colorTagContainer.getChildAt(currentPos)).setEnableRedCircle(false);
                                        ((TagView)colorTagContainer.getChildAt(currentPos)).setRedCircleText(String.valueOf(redCircleNum));
                                    }
                                }
                            }
                        });
                        // Adjusts the total by a signed amount rather than replacing a value.
                        shopTagDialogAdapter.setOnItemValueChangeListener(new ShopTagPutDialogAdapter.OnItemValueChangeListener() {
                            @Override
                            public void onItemValueChange(MenuUnitPrice menuUnitPrice, int count) {
                                if (colorTagContainer.getChildCount() > 0) {
                                    // Example: a total of 5 with count -1 gives 4. At 0 or below
                                    // the badge is hidden.
                                    redCircleNum = redCircleNum + count;
                                    if (redCircleNum > 0) {
                                        ((TagView)colorTagContainer.getChildAt(currentPos)).setEnableRedCircle(true);
                                        ((TagView)colorTagContainer.getChildAt(currentPos)).setRedCircleText(String.valueOf(redCircleNum));
                                    } else {
                                        ((TagView)colorTagContainer.getChildAt(currentPos)).setEnableRedCircle(false);
                                        ((TagView)colorTagContainer.getChildAt(currentPos)).setRedCircleText(String.valueOf(redCircleNum));
                                    }
                                }
                            }
                        });

                        shopTagDialogAdapter.notifyDataSetChanged();
                    }
                } else if (status == TagFactory.ClickStatus.UNCLICK) {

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
     * Two-level mode. The price and stock shown come from the nested TagBean at [color][size], not
     * from the list rows. The rows in adapterList are not refilled here.
     */
    private void initTwoTag() {
        chooseTextView.setText("请选择 颜色分类 尺码");
        List<String> titles = new ArrayList<>();
        List<String> tagBean = new ArrayList<>();
        // The size titles come from the first color's nested list only. sizePosition then indexes
        // every color's nested list, so each color needs at least as many sizes, in the same
        // order.
        for (TagBean bean : mTagBean)
            titles.add(bean.getTitle());

        //获取二级属性
        for (TagBean bean : mTagBean.get(0).getTagBean())
            tagBean.add(bean.getTitle());

        colorTagContainer.setTitles(titles);
        sizeTagContainer.setTitles(tagBean);
        // Both containers' child views go to the factory, which tracks selection across the two
        // rows.
        tagFactory = new TwoTagLabel(mTagBean, colorTagContainer.getAllChildViews(),
                sizeTagContainer.getAllChildViews(),
                mBanViewColor, mDefaultViewColor, mClickViewColor);

        // Selecting or deselecting a color updates colorPosition and the prompt. Price and stock
        // change only when a size is also selected.
        colorTagContainer.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView tagView, int position, String tabText) {
                TagFactory.ClickStatus status = tagFactory.onColorTagClick(position);
                if (status == TagFactory.ClickStatus.CLICK) {
                    //选中颜色分类
                    colorPosition = position;
                    // With no size selected yet, the prompt names the color and asks for a size.
                    if (sizePosition == -1)
                        chooseTextView.setText("已选择 " + mTagBean.get(position).getTitle() + " 请选择尺码");
                    else {
                        // Price and stock are read from the selected color's nested entry at
                        // sizePosition.
                        priceTextView.setText(mTagBean.get(position).getTagBean().get(sizePosition).getPrice() + "");
                        amountTextView.setText("库存" + mTagBean.get(position).getTagBean().get(sizePosition).getAmount() + "件");
                        chooseTextView.setText("已选择 " + mTagBean.get(position).getTitle() + " " + mTagBean.get(position).getTagBean().get(sizePosition).getTitle());
                    }
                } else if (status == TagFactory.ClickStatus.UNCLICK) {
                    // Deselecting sets colorPosition back to -1.
                    colorPosition = -1;
                    // If a size is still selected, its title is read through the color that was
                    // just deselected.
                    if (sizePosition == -1)
                        chooseTextView.setText("请选择 颜色分类 尺码");
                    else
                        chooseTextView.setText("已选择 " + mTagBean.get(position).getTagBean().get(sizePosition).getTitle() + " 请选择颜色分类");
                }
            }

            @Override
            public void onTagLongClick(int position, String text) {

            }

            @Override
            public void onTagCrossClick(int position) {

            }
        });

        // This mirrors the color listener, with the roles of colorPosition and sizePosition
        // swapped.
        sizeTagContainer.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView tagView, int position, String tabText) {
                TagFactory.ClickStatus status = tagFactory.onSizeTagClick(position);
                if (status == TagFactory.ClickStatus.CLICK) {
                    sizePosition = position;
                    // With no color selected, the size title is read from the first color's nested
                    // list.
                    if (colorPosition == -1) {
                        chooseTextView.setText("已选择 " + mTagBean.get(0).getTagBean().get(position).getTitle() + " 请选择颜色分类");


                    } else {
                        // A pair of selections is complete, so price and stock come from
                        // [colorPosition][position].
                        priceTextView.setText(mTagBean.get(colorPosition).getTagBean().get(position).getPrice() + "");
                        amountTextView.setText("库存" + mTagBean.get(colorPosition).getTagBean().get(position).getAmount() + "件");
                        chooseTextView.setText("已选择 " + mTagBean.get(colorPosition).getTitle() + " " + mTagBean.get(colorPosition).getTagBean().get(position).getTitle());
                    }
                } else if (status == TagFactory.ClickStatus.UNCLICK) {
                    // Deselecting a size sets sizePosition to -1 and asks for the missing parts
                    // again.
                    sizePosition = -1;
                    if (colorPosition == -1)
                        chooseTextView.setText("请选择 颜色分类 尺码");
                    else
                        chooseTextView.setText("已选择 " + mTagBean.get(colorPosition).getTitle() + " 请选择尺码");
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
     * Picks one of four layouts from the row count and the display height in pixels, sets up the
     * window, looks up views and creates the first adapter.
     */
    private void initDialog() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics metrics = new DisplayMetrics();

        wm.getDefaultDisplay().getMetrics(metrics);

        // Pixel height of the default display, used only as the layout threshold below.
        int height = metrics.heightPixels;
        System.out.println(":::::::::::::::::::::::height:"+height);

        // Counts the rows of the goods' own list, not the clones, that belong to the first tag.
        // With no tags, heightList stays empty.
        for (int i = 0; i < secondCategoryGoods.getMenuUnitPriceList().size(); i++) {
            if (mTagBean.size()>0&&mTagBean.get(0).getTitle().equals(secondCategoryGoods.getMenuUnitPriceList().get(i).getMenuUnit())) {
                    heightList.add(secondCategoryGoods.getMenuUnitPriceList().get(i));
                }
            }
        // Example: 3 rows at a height of 2160 select shop_tab_dialog_fs, while 4 or more select
        // shop_tab_dialog. At exactly 1920 the height does not count as tall, so 3 rows select
        // shop_tab_dialog. Fewer than 3 rows use the dialog2 layouts.
        if (heightList.size() >= 3) {
            if (height > 1920) {
                if (heightList.size() >= 4) {
                    setContentView(R.layout.shop_tab_dialog);
                } else {
                    setContentView(R.layout.shop_tab_dialog_fs);
                }
            } else {
                setContentView(R.layout.shop_tab_dialog);
            }
        } else {
            if (height > 1920) {
                setContentView(R.layout.shop_tab_dialog2_fs);
            } else {
                setContentView(R.layout.shop_tab_dialog2);
            }
        }
        // Back and touches outside close the dialog without calling onDismissClickListener.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.BOTTOM);
        // Docked at the bottom, full width and as tall as its content. Adjust-pan keeps the
        // focused quantity field above the keyboard.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // 软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Each of the four layouts must define these ids, since every view is used without a null
        // check.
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
        // changeName always gets the warehousing-quantity label, whichever layout was chosen.
        changeName.setText(getContext().getResources().getString(R.string.quantity_of_warehousing));
        if (isModify) {
            tab_2.setText(getContext().getResources().getString(R.string.modify_goods));
        }
        // inventoryGoodsList must be set in the Builder before create(), because its size is read
        // here.
        tab_1.setText(getContext().getResources().getString(R.string.select_index) + inventoryGoodsList.size());
        tab_1.setOnClickListener(this);
        tab_2.setOnClickListener(this);
        // 商品详情列表
        recycler = (RecyclerView) findViewById(R.id.recycler);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        recycler.setLayoutManager(manager);
        // This tells RecyclerView that changes to the adapter's contents do not change its size.
        recycler.setHasFixedSize(true);
        recycler.setItemAnimator(new DefaultItemAnimator());

        // 关闭当前页
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close button only dismisses; nothing is written back and the listener is not
                // called.
                dismiss();
            }
        });
        // On the path through create() the adapter is always null here, so this block runs and
        // wraps adapterList.
        if (shopTagDialogAdapter == null) {
            shopTagDialogAdapter = new ShopTagPutDialogAdapter(adapterList);
            recycler.setAdapter(shopTagDialogAdapter);
            shopTagDialogAdapter.setOnItemClickListener(new ShopTagPutDialogAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                }
            });

            // The listeners read the redCircleNum and currentPos fields, so they follow whichever
            // tag initOneTag() last selected. The child-count guard skips badge work when the
            // container has no tags.
            shopTagDialogAdapter.setOnItemValueInputListener(new ShopTagPutDialogAdapter.OnItemValueInputListener() {
                @Override
                public void onItemValueInput(MenuUnitPrice menuUnitPrice, int newValue) {
                    if (colorTagContainer.getChildCount() > 0) {
                        // This uses the same replace-the-old-value arithmetic as the listener in
                        // initOneTag(), so the row's outStockNumber must be non-null.
                        redCircleNum = redCircleNum - Integer.valueOf(menuUnitPrice.getOutStockNumber()) + newValue;
                        if (redCircleNum > 0) {
                            ((TagView)colorTagContainer.getChildAt(currentPos)).setEnableRedCircle(true);
                            ((TagView)colorTagContainer.getChildAt(currentPos)).setRedCircleText(String.valueOf(redCircleNum));
                        } else {
                            ((TagView)colorTagContainer.getChildAt(currentPos)).setEnableRedCircle(false);
                            ((TagView)colorTagContainer.getChildAt(currentPos)).setRedCircleText(String.valueOf(redCircleNum));
                        }
                    }
                }
            });
            // Adds the signed count to the running total of the current tag.
            shopTagDialogAdapter.setOnItemValueChangeListener(new ShopTagPutDialogAdapter.OnItemValueChangeListener() {
                @Override
                public void onItemValueChange(MenuUnitPrice menuUnitPrice, int count) {
                    if (colorTagContainer.getChildCount() > 0) {
                        // Example: a total of 0 with count +1 gives 1, and the badge appears
                        // showing "1".
                        redCircleNum = redCircleNum + count;
                        if (redCircleNum > 0) {
                            ((TagView)colorTagContainer.getChildAt(currentPos)).setEnableRedCircle(true);
                            ((TagView)colorTagContainer.getChildAt(currentPos)).setRedCircleText(String.valueOf(redCircleNum));
                        } else {
                            ((TagView)colorTagContainer.getChildAt(currentPos)).setEnableRedCircle(false);
                            ((TagView)colorTagContainer.getChildAt(currentPos)).setRedCircleText(String.valueOf(redCircleNum));
                        }
                    }
                }
            });
        }
    }

    /**
     * In every branch the dialog is dismissed first and the optional listener is called
     * afterwards.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tab_1:
                // In modify mode both tabs do the same thing: write the clones back and close.
                if (isModify) {
                    // Clone i maps to the goods' row i because setGoodsBean cloned the rows in
                    // order. Only outStockNumber and modifyMenuPrice0 are copied.
                    for (int i = 0; i < menuUnitPriceListClone.size(); i++) {
                            secondCategoryGoods.getMenuUnitPriceList().get(i).setOutStockNumber(menuUnitPriceListClone.get(i).getOutStockNumber());
                            secondCategoryGoods.getMenuUnitPriceList().get(i).setModifyMenuPrice0(menuUnitPriceListClone.get(i).getModifyMenuPrice0());
                    }
                    dismiss();
                    if (onDismissClickListener != null) {
                        onDismissClickListener.onItemClick();
                    }
                } else {
                    // Without modify, this tab opens the list screen as it is, without copying the
                    // clones back and without adding the goods.
                    Intent intent = new Intent(getContext(), InventoryPutListActivity.class);
                    // The cast requires the caller's list to be an ArrayList, otherwise
                    // ClassCastException is thrown. The goods must be Parcelable to go into the
                    // extra.
                    intent.putParcelableArrayListExtra("inventoryGoodsList", (ArrayList<? extends Parcelable>) inventoryGoodsList);
                    // REQUEST_B is what the calling activity sees in onActivityResult when
                    // the list screen returns.
                    activity.startActivityForResult(intent,InventoryPutActivity.REQUEST_B);
                    // The dialog is dismissed after the activity start has been requested.
                    dismiss();
                    if (onDismissClickListener != null) {
                        onDismissClickListener.onItemClick();
                    }
                }
                break;

            case R.id.tab_2:
                // This is the same write-back-and-close as tab_1 in modify mode.
                if (isModify) {
                    for (int i = 0; i < menuUnitPriceListClone.size(); i++) {
                        secondCategoryGoods.getMenuUnitPriceList().get(i).setOutStockNumber(menuUnitPriceListClone.get(i).getOutStockNumber());
                        secondCategoryGoods.getMenuUnitPriceList().get(i).setModifyMenuPrice0(menuUnitPriceListClone.get(i).getModifyMenuPrice0());
                    }
                    dismiss();
                    if (onDismissClickListener != null) {
                        onDismissClickListener.onItemClick();
                    }
                } else {
                    //把编辑后的数量和价格写回商品
                    for (int i = 0; i < menuUnitPriceListClone.size(); i++) {
                            secondCategoryGoods.getMenuUnitPriceList().get(i).setOutStockNumber(menuUnitPriceListClone.get(i).getOutStockNumber());
                            secondCategoryGoods.getMenuUnitPriceList().get(i).setModifyMenuPrice0(menuUnitPriceListClone.get(i).getModifyMenuPrice0());
                    }

                    //商品已在入库列表中则不重复添加
                    for (int i = 0; i < inventoryGoodsList.size(); i++) {
                        // Goods are matched by menuID, and the matching entry already in the list
                        // is left as it is. Example: with IDs A and B listed, goods A keeps the
                        // count at 2, and goods C is appended and the count becomes 3.
                        if (inventoryGoodsList.get(i).getMenuID().equals(secondCategoryGoods.getMenuID())) {
                            tab_1.setText(getContext().getResources().getString(R.string.select_index) + inventoryGoodsList.size());
                            Intent intent = new Intent(getContext(), InventoryPutListActivity.class);
                            intent.putParcelableArrayListExtra("inventoryGoodsList", (ArrayList<? extends Parcelable>) inventoryGoodsList);
                            activity.startActivityForResult(intent,InventoryPutActivity.REQUEST_B);
                            dismiss();
                            if (onDismissClickListener != null) {
                                onDismissClickListener.onItemClick();
                            }
                            return;
                        }
                    }
                    // Appending changes the caller's list object itself, so the caller sees the
                    // new entry even if the list screen is cancelled.
                    inventoryGoodsList.add(secondCategoryGoods);
                    tab_1.setText(getContext().getResources().getString(R.string.select_index) + inventoryGoodsList.size());
                    Intent intent = new Intent(getContext(), InventoryPutListActivity.class);
                    intent.putParcelableArrayListExtra("inventoryGoodsList", (ArrayList<? extends Parcelable>) inventoryGoodsList);
                    activity.startActivityForResult(intent,InventoryPutActivity.REQUEST_B);
                    dismiss();
                    if (onDismissClickListener != null) {
                        onDismissClickListener.onItemClick();
                    }
                }
                break;
        }
    }

    /**
     * Each setter writes straight into the one dialog created in the constructor. setGoodsBean,
     * setTagBean and setInventoryGoodsList must all be called before create(), because init() uses
     * them unconditionally.
     */
    public static class Builder {

        /**
         * Created up front from the Builder's context, so that context must be an Activity.
         */
        private ShopTagPutDiglog shopTagDiglog;

        public Builder(Context context) {
            shopTagDiglog = new ShopTagPutDiglog(context);
        }

        /**
         * These setters replace the default ViewColor objects. They must be called before
         * create(), because the factory takes the objects at that point.
         */
        public Builder setBanViewColor(TagContainerLayout.ViewColor mBanViewColor) {
            this.shopTagDiglog.mBanViewColor = mBanViewColor;
            return this;
        }

        public Builder setDefaultViewColor(TagContainerLayout.ViewColor mDefaultViewColor) {
            this.shopTagDiglog.mDefaultViewColor = mDefaultViewColor;
            return this;
        }

        public Builder setClickViewColor(TagContainerLayout.ViewColor mClickViewColor) {
            this.shopTagDiglog.mClickViewColor = mClickViewColor;
            return this;
        }

        /**
         * An empty list selects the no-tag mode. A first entry with nested tags selects the
         * two-level mode.
         */
        public Builder setTagBean(List<TagBean> mTagBean) {
            this.shopTagDiglog.mTagBean = mTagBean;
            return this;
        }

        /**
         * Stores the goods and appends one clone per row. The clone() result is cast back to
         * MenuUnitPrice.
         */
        public Builder setGoodsBean(SecondCategoryGoods secondCategoryGoods) {
            this.shopTagDiglog.secondCategoryGoods = secondCategoryGoods;
            // Calling this twice appends a second set of clones, which would shift the index
            // mapping that onClick relies on.
            for (int i = 0; i < secondCategoryGoods.getMenuUnitPriceList().size(); i++) {
                this.shopTagDiglog.menuUnitPriceListClone.add((MenuUnitPrice) secondCategoryGoods.getMenuUnitPriceList().get(i).clone());
            }
            return this;
        }

        /**
         * The list is kept by reference; it is neither copied here nor anywhere else in the
         * dialog.
         */
        public Builder setInventoryGoodsList(List<SecondCategoryGoods> inventoryGoodsList) {
            this.shopTagDiglog.inventoryGoodsList = inventoryGoodsList;
            return this;
        }

        /**
         * Controls the tab_2 label and both tab actions.
         */
        public Builder setModify(boolean modify) {
            this.shopTagDiglog.isModify = modify;
            return this;
        }
        /**
         * Optional. A null listener is skipped by every caller in onClick.
         */
        public Builder setOnDismissClickListener(OnDismissClickListener onDismissClickListener){
            this.shopTagDiglog.onDismissClickListener = onDismissClickListener;
            return this;
        }
        /**
         * Runs all setup now and returns the dialog without showing it; the caller calls show().
         */
        public ShopTagPutDiglog create() {
            this.shopTagDiglog.init();
            return shopTagDiglog;
        }
    }

    /**
     * Called only from the tab_1 and tab_2 handlers, after dismiss(), and never on close, back or
     * an outside touch.
     */
    public interface OnDismissClickListener {
        void onItemClick();
    }
}
