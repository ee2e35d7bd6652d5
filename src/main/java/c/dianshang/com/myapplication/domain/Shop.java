/*
 * Serializable pairing of a shop name with its ShopType; both fields stay null until set.
 */
package c.dianshang.com.myapplication.domain;

import java.io.Serializable;

/*
* 店铺
* */
public class Shop implements Serializable {
    private String name;//店铺名
    private ShopType shopType;//所属平台

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ShopType getShopType() {
        return shopType;
    }

    public void setShopType(ShopType shopType) {
        this.shopType = shopType;
    }
}
