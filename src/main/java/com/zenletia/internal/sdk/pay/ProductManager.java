/*
 * Answers product lookups by list position, by pay id and by goods id from three collections it
 * holds. This class never assigns them, so each must be set before any query or the call throws.
 */
package com.zenletia.internal.sdk.pay;

import com.zenletia.sdk.base.util.ZenletiaLogger;
import com.zenletia.sdk.pay.PayManager;
import com.zenletia.sdk.pay.bean.ProductInfo;

import java.util.List;
import java.util.Map;

public class ProductManager extends PayManager {
    ZenletiaLogger log = new ZenletiaLogger("ProductManager");

    /**
     * getProductById reads this map and getProductBySku reads the goods-id map; an unknown key
     * returns null.
     */
    Map<String, ProductInfo> productsByPayId;
    Map<String, ProductInfo> productsByGoodsId;

    List<ProductInfo> products;

    /**
     * Positions follow the list order; getProductAt throws for an index outside 0 to count minus
     * one.
     */
    @Override
    public int getProductCount() {
        return products.size();
    }

    @Override
    public ProductInfo getProductAt(int _index) {
        return products.get(_index);
    }

    @Override
    public ProductInfo getProductById(String _productId) {
        return productsByPayId.get(_productId);
    }

    @Override
    public ProductInfo getProductBySku(String _productSku) {
        return productsByGoodsId.get(_productSku);
    }
}
