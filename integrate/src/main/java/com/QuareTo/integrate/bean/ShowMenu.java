/*
 * Holds one display record for a goods item as eleven strings and makes it Parcelable so it can
 * pass between Android components. writeToParcel and the Parcel constructor handle the same eleven
 * fields in one shared order that differs from the declaration order, and CREATOR uses that
 * constructor to rebuild instances.
 */
package com.QuareTo.integrate.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ShowMenu implements Parcelable {
    private String createTime;         //创建时间
    private String visCount;          //浏览总量
    private String moreSell;    //量化供销
    private String remark;    //点评
    private String status;        //状态
    private String xiuDay;        //修改时间
    private String showId;         //主键
    private String menuId;    //商品id
    private String menuName;         //商品名称
    private String menuAvg;    //平均量
    private String storeId;          //门店id

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getMenuAvg() {
        return menuAvg;
    }

    public void setMenuAvg(String menuAvg) {
        this.menuAvg = menuAvg;
    }

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }


    public String getMoreSell() {
        return moreSell;
    }

    public void setMoreSell(String moreSell) {
        this.moreSell = moreSell;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getShowId() {
        return showId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getVisCount() {
        return visCount;
    }

    public void setVisCount(String visCount) {
        this.visCount = visCount;
    }

    public String getXiuDay() {
        return xiuDay;
    }

    public void setXiuDay(String xiuDay) {
        this.xiuDay = xiuDay;
    }


    @Override
    public int describeContents() {
        // Zero since only strings are written and no file descriptors are involved.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.createTime);
        dest.writeString(this.visCount);
        dest.writeString(this.remark);
        dest.writeString(this.status);
        dest.writeString(this.xiuDay);
        dest.writeString(this.moreSell);
        dest.writeString(this.showId);
        dest.writeString(this.menuId);
        dest.writeString(this.storeId);
        dest.writeString(this.menuName);
        dest.writeString(this.menuAvg);
    }

    /**
     * The public no-argument constructor leaves every field null, for code that fills the object
     * through setters.
     */
    public ShowMenu() {
    }

    /**
     * Reads the sequence writeToParcel wrote. Values carry no names, so reading remark second
     * instead of third would put the remark text into visCount without any error.
     */
    protected ShowMenu(Parcel in) {
        this.createTime = in.readString();
        this.visCount = in.readString();
        this.remark = in.readString();
        this.status = in.readString();
        this.xiuDay = in.readString();
        this.moreSell = in.readString();
        this.showId = in.readString();
        this.menuId = in.readString();
        this.storeId = in.readString();
        this.menuName = in.readString();
        this.menuAvg = in.readString();
    }

    /**
     * The framework looks this up when unparcelling, and newArray returns an array of nulls of the
     * given size.
     */
    public static final Parcelable.Creator<ShowMenu> CREATOR = new Parcelable.Creator<ShowMenu>() {
        @Override
        public ShowMenu createFromParcel(Parcel source) {
            return new ShowMenu(source);
        }

        @Override
        public ShowMenu[] newArray(int size) {
            return new ShowMenu[size];
        }
    };
}
