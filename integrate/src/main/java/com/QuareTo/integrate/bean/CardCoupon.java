/*
 * Describes one card coupon as mutable fields: id, type, title, description, validity timestamps
 * and terms, issue, take and consume quantities, list counters and state strings. It implements
 * Parcelable; writeToParcel and the protected Parcel constructor walk all 24 fields in one
 * matching sequence that mixes longs, ints and Strings, and CREATOR rebuilds instances through
 * that constructor. Apart from parcelling, the class only stores values and never checks or
 * derives one field from another.
 */
package com.QuareTo.integrate.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 卡券-数据的基类模型
 */
public class CardCoupon implements Parcelable {
    /**
     * The validity bounds are primitive longs, so an unset value reads as 0 rather than null, and
     * they are the first two entries written to the Parcel.
     */
    private long begin_timestamp;
    private long end_timestamp;

    /**
     * These accessors sit above the fields they use, which Java allows because instance fields are
     * visible throughout the class body.
     */
    public int getPublishQuantity() {
        return publishQuantity;
    }

    public void setPublishQuantity(int publishQuantity) {
        this.publishQuantity = publishQuantity;
    }

    public int getConsumeQuantity() {
        return consumeQuantity;
    }

    public void setConsumeQuantity(int consumeQuantity) {
        this.consumeQuantity = consumeQuantity;
    }

    /**
     * 卡id
     */
    private String  card_id;
    /**
     * 卡类型
     */
    private String  card_type;
    /**
     * 类型-const 抢券状态
     */
    private String  consumeType;
    /**
     * 卡说明
     */
    private  String description;
    /**
     * 是否有效 0->否 1-> 是
     */
    private  int  effectSize;
    /**
     * Primitive int fields default to 0, so an unset count cannot be told apart from a real zero.
     */
    private  int  fixed_begin_term;
    private  int  fixed_term;
    private  int  get_limit;
    private  int  invalidSize;
    private  int  least_cost;
    private  int  monthTake;
    private  int  nearEffectSize;
    /**
     * publishQuantity, quantity, takeQuantity and consumeQuantity are stored independently, and no
     * method compares one with another.
     */
    private int publishQuantity;
    private  int  consumeQuantity;
    private  int  quantity;
    private  int  recordsFiltered;
    private  int  recordsTotal;
    private  int  reduce_cost;
    private  int  takeQuantity;
    private  String  title;
    private  String type;
    /**
     * 状态-CODE_PASS 实际状态
     */
    private  String  state;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
    public long getBegin_timestamp() {
        return begin_timestamp;
    }

    public void setBegin_timestamp(long begin_timestamp) {
        this.begin_timestamp = begin_timestamp;
    }

    public long getEnd_timestamp() {
        return end_timestamp;
    }

    public void setEnd_timestamp(long end_timestamp) {
        this.end_timestamp = end_timestamp;
    }


    public String getCard_id() {
        return card_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public String getCard_type() {
        return card_type;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }

    public String getConsumeType() {
        return consumeType;
    }

    public void setConsumeType(String consumeType) {
        this.consumeType = consumeType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getEffectSize() {
        return effectSize;
    }

    public void setEffectSize(int effectSize) {
        this.effectSize = effectSize;
    }

    public int getFixed_begin_term() {
        return fixed_begin_term;
    }

    public void setFixed_begin_term(int fixed_begin_term) {
        this.fixed_begin_term = fixed_begin_term;
    }

    public int getFixed_term() {
        return fixed_term;
    }

    public void setFixed_term(int fixed_term) {
        this.fixed_term = fixed_term;
    }

    public int getGet_limit() {
        return get_limit;
    }

    public void setGet_limit(int get_limit) {
        this.get_limit = get_limit;
    }

    public int getInvalidSize() {
        return invalidSize;
    }

    public void setInvalidSize(int invalidSize) {
        this.invalidSize = invalidSize;
    }

    public int getLeast_cost() {
        return least_cost;
    }

    public void setLeast_cost(int least_cost) {
        this.least_cost = least_cost;
    }

    public int getMonthTake() {
        return monthTake;
    }

    public void setMonthTake(int monthTake) {
        this.monthTake = monthTake;
    }

    public int getNearEffectSize() {
        return nearEffectSize;
    }

    public void setNearEffectSize(int nearEffectSize) {
        this.nearEffectSize = nearEffectSize;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getRecordsFiltered() {
        return recordsFiltered;
    }

    public void setRecordsFiltered(int recordsFiltered) {
        this.recordsFiltered = recordsFiltered;
    }

    public int getRecordsTotal() {
        return recordsTotal;
    }

    public void setRecordsTotal(int recordsTotal) {
        this.recordsTotal = recordsTotal;
    }

    public int getReduce_cost() {
        return reduce_cost;
    }

    public void setReduce_cost(int reduce_cost) {
        this.reduce_cost = reduce_cost;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getTakeQuantity() {
        return takeQuantity;
    }

    public void setTakeQuantity(int takeQuantity) {
        this.takeQuantity = takeQuantity;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write sequence is two longs, then card_id, card_type, takeQuantity, consumeType, ten
        // ints from get_limit to reduce_cost, title, description, three ints from effectSize to
        // fixed_term, type, state and finally consumeQuantity.
        dest.writeLong(this.begin_timestamp);
        dest.writeLong(this.end_timestamp);
        dest.writeString(this.card_id);
        dest.writeString(this.card_type);
        dest.writeInt(this.takeQuantity);
        dest.writeString(this.consumeType);
        dest.writeInt(this.get_limit);
        dest.writeInt(this.invalidSize);
        dest.writeInt(this.least_cost);
        dest.writeInt(this.monthTake);
        dest.writeInt(this.nearEffectSize);
        dest.writeInt(this.publishQuantity);
        dest.writeInt(this.quantity);
        dest.writeInt(this.recordsFiltered);
        dest.writeInt(this.recordsTotal);
        dest.writeInt(this.reduce_cost);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeInt(this.effectSize);
        dest.writeInt(this.fixed_begin_term);
        dest.writeInt(this.fixed_term);
        dest.writeString(this.type);
        dest.writeString(this.state);
        // consumeQuantity is last on both sides, so a new field can be appended after it if the
        // constructor reads it in the same final position.
        dest.writeInt(this.consumeQuantity);

    }

    /**
     * Leaves the Strings null and the numbers 0 for callers that use setters.
     */
    public CardCoupon() {
    }

    /**
     * Must mirror writeToParcel call for call and type for type; because longs, ints and Strings
     * take different room in the Parcel, a skipped read or a readInt where a long was written
     * shifts every later read and corrupts the fields after it.
     */
    protected CardCoupon(Parcel in) {
        this.begin_timestamp = in.readLong();
        this.end_timestamp = in.readLong();
        this.card_id = in.readString();
        this.card_type = in.readString();
        this.takeQuantity = in.readInt();
        this.consumeType = in.readString();
        this.get_limit = in.readInt();
        this.invalidSize = in.readInt();
        this.least_cost = in.readInt();
        this.monthTake = in.readInt();
        this.nearEffectSize = in.readInt();
        this.publishQuantity = in.readInt();
        this.quantity = in.readInt();
        this.recordsFiltered = in.readInt();
        this.recordsTotal = in.readInt();
        this.reduce_cost = in.readInt();
        this.title = in.readString();
        this.description = in.readString();
        this.effectSize = in.readInt();
        this.fixed_begin_term = in.readInt();
        this.fixed_term = in.readInt();
        this.type = in.readString();
        this.state = in.readString();
        this.consumeQuantity = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are held.
        return 0;
    }

    public static final Parcelable.Creator<CardCoupon> CREATOR = new Parcelable.Creator<CardCoupon>() {
        @Override
        public CardCoupon createFromParcel(Parcel source) {
            // Rebuilds through the protected Parcel constructor.
            return new CardCoupon(source);
        }

        @Override
        public CardCoupon[] newArray(int size) {
            // Gives a typed array of the requested size for Parcel array reading.
            return new CardCoupon[size];
        }
    };
}
