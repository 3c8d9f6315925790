/*
 * Holds one stock record for an item in a store: record, item, stock and store IDs, weighted
 * average and last purchase prices, remaining amount and last update time.
 */
package com.QuareTo.integrate.bean;

public class InventorySuccess {
    /**
     * The price is held as a String, so any calculation must parse it first, and the caller must
     * handle empty or null text.
     */
    private  String avePrice;	/*	加权平均价格	是	double */
    private String	buyingPrice;/*	最后采购价	是	double */
    private String	id;/*	主键Id	是	String */
    private String	itemID;/*	商品id	是	String */
    /**
     * The update time stays in its text form, and nothing here parses or validates it.
     */
    private String	lastUpdateTime;/*	最后更新时间	是	String */
    private String	remainAmount;/*	库存余量	是	String */
    private String	stockID;/*	库存id	是	String */
    private String	storeId;/*	门店id	是	String */
	public String getAvePrice() {
		return avePrice;
	}
	public void setAvePrice(String avePrice) {
		this.avePrice = avePrice;
	}
	public String getBuyingPrice() {
		return buyingPrice;
	}
	public void setBuyingPrice(String buyingPrice) {
		this.buyingPrice = buyingPrice;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getItemID() {
		return itemID;
	}
	public void setItemID(String itemID) {
		this.itemID = itemID;
	}
	public String getLastUpdateTime() {
		return lastUpdateTime;
	}
	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}
	public String getRemainAmount() {
		return remainAmount;
	}
	public void setRemainAmount(String remainAmount) {
		this.remainAmount = remainAmount;
	}
	public String getStockID() {
		return stockID;
	}
	public void setStockID(String stockID) {
		this.stockID = stockID;
	}
	public String getStoreId() {
		return storeId;
	}
	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}
    
    
	
}
