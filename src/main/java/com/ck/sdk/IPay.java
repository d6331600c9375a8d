/*
 * Payment entry point that takes the goods for one purchase.
 */
package com.ck.sdk;

public interface IPay {
	void pay(CKPayGoods payGoods);
}
