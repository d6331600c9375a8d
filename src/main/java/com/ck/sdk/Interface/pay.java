/*
 * Holds two goods identifiers for a payment, one for the channel and one for the cp side. Each is
 * a public field that also has a getter and setter. toString prints both values in the form pay
 * [channel_goods_id=..., cp_goods_id=...].
 */
package com.ck.sdk.Interface;

/**
 * 支付参数类
 */
public class pay {
    public String channel_goods_id;
    public String cp_goods_id;

    public String getChannel_goods_id() {
        return channel_goods_id;
    }

    public void setChannel_goods_id(String channel_goods_id) {
        this.channel_goods_id = channel_goods_id;
    }

    public String getCp_goods_id() {
        return cp_goods_id;
    }

    public void setCp_goods_id(String cp_goods_id) {
        this.cp_goods_id = cp_goods_id;
    }

    @Override
    public String toString() {
        return "pay [channel_goods_id=" + channel_goods_id + ", cp_goods_id="
                + cp_goods_id + "]";
    }

}
