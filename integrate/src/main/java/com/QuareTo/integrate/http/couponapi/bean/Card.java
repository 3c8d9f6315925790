/*
 * Holds a card definition as a chain of public, mutable objects: a Card holds a type string and a
 * CardData, the CardData holds a CardBase, and the CardBase holds a DateInfo. Each link is created
 * by a field initializer, so a new Card has no null objects along that chain. The plain strings
 * without a default, such as storeId and title, start as null.
 */
package com.QuareTo.integrate.http.couponapi.bean;

public class Card {
    public String card_type = "CASH";
    /**
     * Defaults go together: card_type is "CASH" and this field is the only payload.
     */
    public CardData cash = new CardData();

    /**
     * This is a non-static inner class, so code outside Card must create it through a Card, as
     * card.new CardData().
     */
    public class CardData {
        public CardBase base_info = new CardBase();
        public String gift = "";
        public int reduce_cost;
        public int discount;
        public String deal_detail = ""; //24197㊗超市采购单全场包邮，满49可用
        public String default_detail = "";
    }

    public class CardBase {
        public String storeId;
        public String logo_url = "";
        public String brand_name;
        public String sub_title = "";
        public String notice = "";
        public String service_phone;
        public String description;
        public String location_id_list;
        public DateInfo date_info = new DateInfo();
        public String color = "";
        public String title;
        public int quantity;
        /**
         * get_limit starts at 1, while quantity starts at 0 until it is set.
         */
        public int get_limit = 1;
        public String center_title = "";
        public String center_sub_title = "";
        public String center_url = "";
        public String custom_url_name = "立即使用";
        public String custom_url = "";
        public String source = "";
        public String custom_url_sub_title = "";
        public String promotion_url_name = "";
        public String promotion_url = "";
    }

    public class DateInfo {
        /**
         * The default type is a fixed range, and both timestamps stay 0 until they are set.
         */
        public String type = "DATE_TYPE_FIX_TIME_RANGE";
        public long begin_timestamp;
        public long end_timestamp;
        public int fixed_begin_term;
        public int fixed_term;
    }
}
