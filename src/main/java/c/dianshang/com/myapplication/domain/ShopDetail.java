/*
 * Pairs a shop with two long period values, shenHe and fanKuan; the fields are public, so code may
 * read or write them without the accessors, which add no checks.
 */
package c.dianshang.com.myapplication.domain;

import java.io.Serializable;

public class ShopDetail implements Serializable{
    public Shop shop;//店铺
    public long shenHe;//审核期
    public long fanKuan;//返款期

    public Shop getShop() {
        return shop;
    }

    public void setShop(Shop shop) {
        this.shop = shop;
    }

    public long getShenHe() {
        return shenHe;
    }

    public void setShenHe(long shenHe) {
        this.shenHe = shenHe;
    }

    public long getFanKuan() {
        return fanKuan;
    }

    public void setFanKuan(long fanKuan) {
        this.fanKuan = fanKuan;
    }
}
