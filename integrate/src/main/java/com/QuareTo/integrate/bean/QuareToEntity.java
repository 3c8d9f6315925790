package com.QuareTo.integrate.bean;

/**
 * The session the screens read: the store, the user and the store's business type.
 */
public class QuareToEntity {

    /**
     * Set once through the constructor. With no setters, a new session needs a new instance.
     */
    private String storeId;
    private String userName;
    private String businessType;

    /**
     * Arguments are stored as given; null is not rejected.
     */
    public QuareToEntity(String storeId, String userName, String businessType) {
        this.storeId = storeId;
        this.userName = userName;
        this.businessType = businessType;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * "100" and "11" are the types whose goods have no departments above their categories.
     */
    public String getBusinessType() {
        return businessType;
    }
}
