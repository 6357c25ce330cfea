/*
 * Order fields are only set, and toString alone reads them back for pay's log line.
 */
package com.hw.libcommon.model;

/** Stand-in for the game platform SDK's order, which no registry serves. */
public class OrderInfo {
    private String cpOrderId;
    private int price;
    private String goodsName;
    private String extraParams;

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setExtraParams(String extraParams) {
        this.extraParams = extraParams;
    }

    @Override
    public String toString() {
        return "order{cpOrderId=" + cpOrderId + ", price=" + price + ", goodsName=" + goodsName
                + ", extraParams=" + extraParams + "}";
    }
}
