/*
 * Describes one rebate rule set as a serializable bean: a platform code, an enabled code, a
 * display flag, the shop category it applies to, and its TipDetail entries.
 */
package c.dianshang.com.myapplication.domain;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/*
* 返佣
* */
public class Tip implements Serializable {
    private Long id;//编号
    private int taskType;//1:淘宝，2:天猫，3：京东
    /**
     * Defaults to 0 on a new Tip, which matches neither listed code, until setStatue runs.
     */
    private int statue;//1:启用，2:停用
    private ShopType shopType;//所属品类
    private int isViewtip;//1：显示，0：不显示
    /**
     * Starts as an empty HashSet and getTipDetailList returns it live, so details can be added
     * through it; setTipDetailList swaps in the whole set, even when given null.
     */
    private Set<TipDetail> tipDetailList = new HashSet<TipDetail>();

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public int getStatue() {
        return statue;
    }

    public void setStatue(int statue) {
        this.statue = statue;
    }

    public ShopType getShopType() {
        return shopType;
    }

    public void setShopType(ShopType shopType) {
        this.shopType = shopType;
    }

    public Set<TipDetail> getTipDetailList() {
        return tipDetailList;
    }

    public void setTipDetailList(Set<TipDetail> tipDetailList) {
        this.tipDetailList = tipDetailList;
    }

    public int getIsViewtip() {
        return isViewtip;
    }

    public void setIsViewtip(int isViewtip) {
        this.isViewtip = isViewtip;
    }
}
