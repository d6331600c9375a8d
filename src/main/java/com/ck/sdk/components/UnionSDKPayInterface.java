/*
 * Lazily created singleton that forwards payment requests to an IPay component. It gets that
 * component from ComponentFactory for TYPE_PAY. init must run before UnionSDKPay. Until then, or
 * if the factory returns null, a pay request does nothing and reports no error.
 */
package com.ck.sdk.components;

import com.ck.sdk.CKPayGoods;
import com.ck.sdk.CKUnionSDKInterface;
import com.ck.sdk.ComponentFactory;
import com.ck.sdk.IPay;

public class UnionSDKPayInterface {

    private static UnionSDKPayInterface instance;
    private IPay payComponent;

    private UnionSDKPayInterface() {

    }

    public static UnionSDKPayInterface getInstance() {
        if (instance == null) {
            instance = new UnionSDKPayInterface();
        }
        return instance;
    }

    public void init() {
        payComponent = (IPay) ComponentFactory.getInstance().initComponent(CKUnionSDKInterface.TYPE_PAY);
    }

    public void UnionSDKPay(CKPayGoods product) {
        if (payComponent != null){
            payComponent.pay(product);
        }
    }

}
