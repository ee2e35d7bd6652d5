/*
 * Serializable record of an Integer id and a name; the id is boxed, so it may be null.
 */
package c.dianshang.com.myapplication.domain;

import java.io.Serializable;

/*
* 店铺平台(淘宝、拼多多…)
* */
public class ShopType implements Serializable {
    private Integer id;//编号
    private String name;//平台名

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
