/*
 * Gives lazily created, process-wide access to a product catalogue backed by ProductManager.
 * Products are read by index from 0 up to getProductCount, or looked up by id or by sku.
 */
package com.zenletia.sdk.pay;

import com.zenletia.internal.sdk.pay.ProductManager;
import com.zenletia.sdk.pay.bean.ProductInfo;

public abstract class PayManager {
    private static volatile PayManager instance;

    public static PayManager getInstance() {
        if (instance == null) {
            synchronized (PayManager.class) {
                if (instance == null) {
                    instance = new ProductManager();
                }
            }
        }

        return instance;
    }

    public abstract int getProductCount();

    public abstract ProductInfo getProductAt(int index);

    public abstract ProductInfo getProductById(String id);

    public abstract ProductInfo getProductBySku(String sku);
}
