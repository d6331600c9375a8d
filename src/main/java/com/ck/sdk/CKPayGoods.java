/*
 * Holds one purchase for the union SDK as plain strings with getters and setters and no checks, so
 * every field starts as null until it is set. SuperSYSDK.pay fills it and passes it to
 * CKUnionSDKPay.
 */
package com.ck.sdk;

/** One purchase as the game asks for it, with the union order number and channel goods id. */
public class CKPayGoods {
	private String Goodsid;
	private String GoodsName;
	private String GoodsDesc;
	/**
	 * Price, CoinNum and BuyNum hold decimal text of ints, e.g. a price of 600 arrives as "600".
	 */
	private String Price;
	private String CoinNum;
	private String BuyNum;
	private String Currency;
	/**
	 * SuperSYSDK.pay sets this to the same fixed text for every purchase.
	 */
	private String Rate;
	private String Extension;
	private String OrderId;
	private String Channel_goods_id;

	public String getGoodsid() { return Goodsid; }
	public void setGoodsid(String goodsid) { Goodsid = goodsid; }
	public String getGoodsName() { return GoodsName; }
	public void setGoodsName(String goodsName) { GoodsName = goodsName; }
	public String getGoodsDesc() { return GoodsDesc; }
	public void setGoodsDesc(String goodsDesc) { GoodsDesc = goodsDesc; }
	public String getPrice() { return Price; }
	public void setPrice(String price) { Price = price; }
	public String getCoinNum() { return CoinNum; }
	public void setCoinNum(String coinNum) { CoinNum = coinNum; }
	public String getBuyNum() { return BuyNum; }
	public void setBuyNum(String buyNum) { BuyNum = buyNum; }
	public String getCurrency() { return Currency; }
	public void setCurrency(String currency) { Currency = currency; }
	public String getRate() { return Rate; }
	public void setRate(String rate) { Rate = rate; }
	public String getExtension() { return Extension; }
	public void setExtension(String extension) { Extension = extension; }
	public String getOrderId() { return OrderId; }
	public void setOrderId(String orderId) { OrderId = orderId; }
	public String getChannel_goods_id() { return Channel_goods_id; }
	public void setChannel_goods_id(String channel_goods_id) { Channel_goods_id = channel_goods_id; }
}
