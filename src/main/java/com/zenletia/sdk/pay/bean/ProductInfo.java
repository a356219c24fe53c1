package com.zenletia.sdk.pay.bean;

/**
 * A product of the product list asset
 */
public class ProductInfo {
    private String goodsId;
    private String payId;
    private String pic;
    private String name;
    private String price;
    private int points;
    private String definition;
    private int type;
    private int mark;

    public ProductInfo(String goodsId, String payId, String pic, String name, String price,
                       int points, String definition, int type, int mark) {
        this.goodsId = goodsId;
        this.payId = payId;
        this.pic = pic;
        this.name = name;
        this.price = price;
        this.points = points;
        this.definition = definition;
        this.type = type;
        this.mark = mark;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getPayId() {
        return payId;
    }

    public int getType() {
        return type;
    }
}
