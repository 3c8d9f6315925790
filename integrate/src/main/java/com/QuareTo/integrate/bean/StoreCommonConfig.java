/*
 * Holds a store's settings and lets Android pass them between components as a Parcelable. The
 * settings are eighteen boolean switches, four int codes and one double rate. writeToParcel
 * flattens the fields in a fixed order, the protected Parcel constructor reads them back in that
 * same order, and CREATOR is the entry point the platform calls to run that constructor. The only
 * declared constructor takes a Parcel, so Java supplies no no-argument constructor for this class.
 * Getters and setters read and write fields directly with no checks, and toString prints every
 * field for logging.
 */
package com.QuareTo.integrate.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Every field must appear in three places: writeToParcel, the Parcel constructor and toString. A
 * field added to only some of them is lost or unset after a Parcel round trip, or missing from
 * logs.
 */
public class StoreCommonConfig implements Parcelable {

    @Override
    public String toString() {
        // Lists all 23 fields in declaration order. A double prints with a decimal point, so a
        // rate of 1 appears as billDiscountRate=1.0 and a rate of 0.9 as billDiscountRate=0.9.
        return "StoreCommonConfig{" +
                "barCodeSwitch=" + barCodeSwitch +
                ", barCodeType=" + barCodeType +
                ", stockSwitch=" + stockSwitch +
                ", stockLowSellSwitch=" + stockLowSellSwitch +
                ", billDiscountSwitch=" + billDiscountSwitch +
                ", billDiscountRate=" + billDiscountRate +
                ", costPriceSwitch=" + costPriceSwitch +
                ", barcodeScaleSwitch=" + barcodeScaleSwitch +
                ", weightScaleSwitch=" + weightScaleSwitch +
                ", viceCashierSwitch=" + viceCashierSwitch +
                ", countingCardSwitch=" + countingCardSwitch +
                ", cashWipeZeroType=" + cashWipeZeroType +
                ", menuSortType=" + menuSortType +
                ", barcodeGoodsSwitch=" + barcodeGoodsSwitch +
                ", setGoodsSwitch=" + setGoodsSwitch +
                ", commissionSwitch=" + commissionSwitch +
                ", printFontType=" + printFontType +
                ", tablePeopleCountSwitch=" + tablePeopleCountSwitch +
                ", tablePayBillSwitch=" + tablePayBillSwitch +
                ", reduceMantissaSwitch=" + reduceMantissaSwitch +
                ", totalReceivableSwitch=" + totalReceivableSwitch +
                ", goodsImageShowSwitch=" + goodsImageShowSwitch +
                ", spareCashSwitch=" + spareCashSwitch +
                '}';
    }

    /**     * 条码开关-9-开启移动端商品扫码开关     */
    private boolean barCodeSwitch;
    /**    * 条码规则-6-自定义条码前缀    */
    private int barCodeType;
    /**    * 库存开关    */
    private boolean stockSwitch;
    /**    * 库存不足是否可销售    */
    private boolean stockLowSellSwitch;
    /**    * 策略-15-开启系统折扣功能开关      */
    private boolean billDiscountSwitch = true;
    /**    * 策略-17-我的会员折扣    */
    private double billDiscountRate = 1;
    /**    * 成本价开关-12-开启商品开单成本价计算     */
    private boolean costPriceSwitch;
    /**    * 是否启用条码秤 3-启用电子秤进货     */
    private boolean barcodeScaleSwitch;
    /**    * 是否启用称重开关-8-启用商品称重销售功能     */
    private boolean weightScaleSwitch;
    /**    * 是否启用副收银-6-启用商品副收银管理     */
    private boolean viceCashierSwitch;
    /**    * 计次卡开关-7-启用会员计次卡     */
    private boolean countingCardSwitch;
    /**    * 抹零数据-16-强制现金收款取得整数     */
    private int cashWipeZeroType;
    /**     * 菜单排序:72 -排序模式:连续下单自动排序     */
    private int menuSortType;
    /**    * 条码一符一品开关:1-启用商品条码     */
    private boolean barcodeGoodsSwitch;
    /**    * 套餐开关:2-启用商品套餐价     */
    private boolean setGoodsSwitch = true;
    /**     * 提成开关 0—未开启  1—开启     */
    private boolean commissionSwitch;
    /**     * 小票打印机字体类型     */
    private int printFontType;
    /**     * 台位开关—是否显示人数     */
    private boolean tablePeopleCountSwitch = true;
    /**     * 台位开关—是否可以台位结账     */
    private boolean tablePayBillSwitch = true;
    /**     * 菜品抹零     */
    private boolean reduceMantissaSwitch = true;

    /**
     * Field initializers run before the Parcel constructor body, and that body then assigns every
     * field from the stream. So this true start value, like the other true defaults and the rate
     * of 1, is replaced by whatever was written.
     */
    private boolean totalReceivableSwitch = true;

    /**
     * Without an initializer it would start as false by Java default, but the Parcel constructor
     * always assigns it.
     */
    private boolean goodsImageShowSwitch;

    /**     * 备用金开关：0-没有开启；1-开启     */
    private boolean spareCashSwitch = true;

    public boolean isBarCodeSwitch() {
        return barCodeSwitch;
    }

    /**
     * Changes only this object. A copy already written to a Parcel keeps the value it had at write
     * time.
     */
    public void setBarCodeSwitch(boolean barCodeSwitch) {
        this.barCodeSwitch = barCodeSwitch;
    }

    public int getBarCodeType() {
        return barCodeType;
    }

    /**
     * Accepts any int with no range check, and the value is written to the Parcel as a full int.
     */
    public void setBarCodeType(int barCodeType) {
        this.barCodeType = barCodeType;
    }

    public boolean isStockSwitch() {
        return stockSwitch;
    }

    public void setStockSwitch(boolean stockSwitch) {
        this.stockSwitch = stockSwitch;
    }

    public boolean isStockLowSellSwitch() {
        return stockLowSellSwitch;
    }

    public void setStockLowSellSwitch(boolean stockLowSellSwitch) {
        this.stockLowSellSwitch = stockLowSellSwitch;
    }

    public boolean isBillDiscountSwitch() {
        return billDiscountSwitch;
    }

    public void setBillDiscountSwitch(boolean billDiscountSwitch) {
        this.billDiscountSwitch = billDiscountSwitch;
    }

    /**
     * Returns the value exactly as stored or decoded. This class never rounds it or combines it
     * with billDiscountSwitch.
     */
    public double getBillDiscountRate() {
        return billDiscountRate;
    }

    /**
     * Any double is stored as given, including zero, negative values or values above 1, and
     * writeDouble carries it unchanged through a Parcel.
     */
    public void setBillDiscountRate(double billDiscountRate) {
        this.billDiscountRate = billDiscountRate;
    }

    public boolean isCostPriceSwitch() {
        return costPriceSwitch;
    }

    public void setCostPriceSwitch(boolean costPriceSwitch) {
        this.costPriceSwitch = costPriceSwitch;
    }

    public boolean isBarcodeScaleSwitch() {
        return barcodeScaleSwitch;
    }

    public void setBarcodeScaleSwitch(boolean barcodeScaleSwitch) {
        this.barcodeScaleSwitch = barcodeScaleSwitch;
    }

    public boolean isWeightScaleSwitch() {
        return weightScaleSwitch;
    }

    public void setWeightScaleSwitch(boolean weightScaleSwitch) {
        this.weightScaleSwitch = weightScaleSwitch;
    }

    public boolean isViceCashierSwitch() {
        return viceCashierSwitch;
    }

    public void setViceCashierSwitch(boolean viceCashierSwitch) {
        this.viceCashierSwitch = viceCashierSwitch;
    }

    public boolean isCountingCardSwitch() {
        return countingCardSwitch;
    }

    public void setCountingCardSwitch(boolean countingCardSwitch) {
        this.countingCardSwitch = countingCardSwitch;
    }

    public int getCashWipeZeroType() {
        return cashWipeZeroType;
    }

    /**
     * A raw int code. Nothing in this class maps it to a behaviour or limits its range.
     */
    public void setCashWipeZeroType(int cashWipeZeroType) {
        this.cashWipeZeroType = cashWipeZeroType;
    }

    public int getMenuSortType() {
        return menuSortType;
    }

    /**
     * Taken without validation, like the other int codes.
     */
    public void setMenuSortType(int menuSortType) {
        this.menuSortType = menuSortType;
    }

    public boolean isBarcodeGoodsSwitch() {
        return barcodeGoodsSwitch;
    }

    public void setBarcodeGoodsSwitch(boolean barcodeGoodsSwitch) {
        this.barcodeGoodsSwitch = barcodeGoodsSwitch;
    }

    public boolean isSetGoodsSwitch() {
        return setGoodsSwitch;
    }

    public void setSetGoodsSwitch(boolean setGoodsSwitch) {
        this.setGoodsSwitch = setGoodsSwitch;
    }

    public boolean isCommissionSwitch() {
        return commissionSwitch;
    }

    /**
     * Kept as a boolean, so it travels through the Parcel as byte 1 for true and 0 for false.
     */
    public void setCommissionSwitch(boolean commissionSwitch) {
        this.commissionSwitch = commissionSwitch;
    }

    public int getPrintFontType() {
        return printFontType;
    }

    /**
     * Taken without validation, like the other int codes.
     */
    public void setPrintFontType(int printFontType) {
        this.printFontType = printFontType;
    }

    public boolean isTablePeopleCountSwitch() {
        return tablePeopleCountSwitch;
    }

    public void setTablePeopleCountSwitch(boolean tablePeopleCountSwitch) {
        this.tablePeopleCountSwitch = tablePeopleCountSwitch;
    }

    public boolean isTablePayBillSwitch() {
        return tablePayBillSwitch;
    }

    public void setTablePayBillSwitch(boolean tablePayBillSwitch) {
        this.tablePayBillSwitch = tablePayBillSwitch;
    }

    public boolean isReduceMantissaSwitch() {
        return reduceMantissaSwitch;
    }

    public void setReduceMantissaSwitch(boolean reduceMantissaSwitch) {
        this.reduceMantissaSwitch = reduceMantissaSwitch;
    }

    public boolean isTotalReceivableSwitch() {
        return totalReceivableSwitch;
    }

    public void setTotalReceivableSwitch(boolean totalReceivableSwitch) {
        this.totalReceivableSwitch = totalReceivableSwitch;
    }

    public boolean isGoodsImageShowSwitch() {
        return goodsImageShowSwitch;
    }

    public void setGoodsImageShowSwitch(boolean goodsImageShowSwitch) {
        this.goodsImageShowSwitch = goodsImageShowSwitch;
    }

    public boolean isSpareCashSwitch() {
        return spareCashSwitch;
    }

    public void setSpareCashSwitch(boolean spareCashSwitch) {
        this.spareCashSwitch = spareCashSwitch;
    }

    /**
     * Writes fields in declaration order: booleans as a byte each (1 for true, 0 for false), the
     * four int codes with writeInt and the rate with writeDouble. flags is not consulted, so the
     * output is the same for any flags. This sequence is a contract with the Parcel constructor:
     * reordering, adding or removing a write without the same change there shifts every later read
     * onto the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Example: barCodeSwitch true becomes byte 1, and the constructor turns it back into true
        // because 1 != 0.
        dest.writeByte((byte) (this.barCodeSwitch ? 1 : 0));
        dest.writeInt(this.barCodeType);
        dest.writeByte((byte) (this.stockSwitch ? 1 : 0));
        dest.writeByte((byte) (this.stockLowSellSwitch ? 1 : 0));
        dest.writeByte((byte) (this.billDiscountSwitch ? 1 : 0));
        // The one double in the stream sits between byte flags. The reader must use readDouble at
        // exactly this position or everything after it is misread.
        dest.writeDouble(this.billDiscountRate);
        dest.writeByte((byte) (this.costPriceSwitch ? 1 : 0));
        dest.writeByte((byte) (this.barcodeScaleSwitch ? 1 : 0));
        dest.writeByte((byte) (this.weightScaleSwitch ? 1 : 0));
        dest.writeByte((byte) (this.viceCashierSwitch ? 1 : 0));
        dest.writeByte((byte) (this.countingCardSwitch ? 1 : 0));
        dest.writeInt(this.cashWipeZeroType);
        dest.writeInt(this.menuSortType);
        dest.writeByte((byte) (this.barcodeGoodsSwitch ? 1 : 0));
        dest.writeByte((byte) (this.setGoodsSwitch ? 1 : 0));
        dest.writeByte((byte) (this.commissionSwitch ? 1 : 0));
        dest.writeInt(this.printFontType);
        dest.writeByte((byte) (this.tablePeopleCountSwitch ? 1 : 0));
        dest.writeByte((byte) (this.tablePayBillSwitch ? 1 : 0));
        dest.writeByte((byte) (this.reduceMantissaSwitch ? 1 : 0));
        dest.writeByte((byte) (this.totalReceivableSwitch ? 1 : 0));
        dest.writeByte((byte) (this.goodsImageShowSwitch ? 1 : 0));
        // Last of 23 writes, matched by the last read in the constructor.
        dest.writeByte((byte) (this.spareCashSwitch ? 1 : 0));
    }

    /**
     * Rebuilds an instance by reading values in exactly the order writeToParcel wrote them. The
     * stream carries no field names, so position alone decides which value lands in which field.
     */
    protected StoreCommonConfig(Parcel in) {
        // Any nonzero byte decodes as true. A stored 0 gives false, while 1, or any other nonzero
        // byte, gives true.
        this.barCodeSwitch = in.readByte() != 0;
        this.barCodeType = in.readInt();
        this.stockSwitch = in.readByte() != 0;
        this.stockLowSellSwitch = in.readByte() != 0;
        this.billDiscountSwitch = in.readByte() != 0;
        // readDouble matches the single writeDouble. Using readInt or readByte here would misalign
        // the flags that follow.
        this.billDiscountRate = in.readDouble();
        this.costPriceSwitch = in.readByte() != 0;
        this.barcodeScaleSwitch = in.readByte() != 0;
        this.weightScaleSwitch = in.readByte() != 0;
        this.viceCashierSwitch = in.readByte() != 0;
        this.countingCardSwitch = in.readByte() != 0;
        this.cashWipeZeroType = in.readInt();
        this.menuSortType = in.readInt();
        this.barcodeGoodsSwitch = in.readByte() != 0;
        this.setGoodsSwitch = in.readByte() != 0;
        this.commissionSwitch = in.readByte() != 0;
        this.printFontType = in.readInt();
        this.tablePeopleCountSwitch = in.readByte() != 0;
        this.tablePayBillSwitch = in.readByte() != 0;
        this.reduceMantissaSwitch = in.readByte() != 0;
        this.totalReceivableSwitch = in.readByte() != 0;
        this.goodsImageShowSwitch = in.readByte() != 0;
        // Reading fewer or more values than were written leaves the Parcel position wrong for
        // anything read next from the same Parcel.
        this.spareCashSwitch = in.readByte() != 0;
    }

    /**
     * Returns 0 because no field is a file descriptor, which is the only content the Parcelable
     * contract asks to be flagged here.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android's Parcelable mechanism looks for a public static field named CREATOR to rebuild
     * instances. This one only forwards to the protected constructor.
     */
    public static final Creator<StoreCommonConfig> CREATOR = new Creator<StoreCommonConfig>() {
        @Override
        public StoreCommonConfig createFromParcel(Parcel source) {
            return new StoreCommonConfig(source);
        }

        @Override
        public StoreCommonConfig[] newArray(int size) {
            // Returns an array of the requested length whose entries are all null.
            return new StoreCommonConfig[size];
        }
    };
}
