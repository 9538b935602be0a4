/*
 * Mutable holder for one purchase's details, filled by direct field assignment and read field by
 * field by PlaceOrderRequestData and GetThirdUrlRequestData. money_type starts as "CNY" and
 * isGameCurrency as true, so both keep those values unless the caller overwrites them; every other
 * field starts null.
 */
package com.belvilio.sdk.entity;

/**
 * Entity basic pay data.
 */
public class UnlockPayData {
    public String user_id;
    public String money;
    public String money_type = "CNY";
    public String game_name;
    public String server_id;
    public String server_name;
    public String role_id;
    public String role_name;
    public String role_level;
    /**
     * CP商品id
     */
    public String goods_id;
    /**
     * CP商品名称
     */
    public String goods_name;
    public String goods_desc;
    /**
     * 游戏内商品id
     */
    public String third_goods_id;
    /**
     * 游戏内商品名称
     */
    public String third_goods_name;
    public String cp_trade_sn;
    public String ext_data;
    /**
     * Neither request builder in this package reads this flag; it appears in toString.
     */
    public boolean isGameCurrency = true;


    /**
     * Prints every field under the label PayData, with unset fields shown as null.
     */
    @Override
    public String toString() {
        return "PayData [user_id=" + user_id + ", money=" + money + ", money_type=" + money_type + ", game_name=" + game_name
                + ", server_id=" + server_id + ", server_name=" + server_name + ", role_id=" + role_id + ", role_name="
                + role_name + ", role_level=" + role_level + ", goods_id=" + goods_id + ", goods_name=" + goods_name
                + ", goods_desc=" + goods_desc + ", third_goods_id=" + third_goods_id + ", third_goods_name="
                + third_goods_name + ", cp_trade_sn=" + cp_trade_sn + ", ext_data=" + ext_data + ", isGameCurrency="
                + isGameCurrency + "]";
    }
}
