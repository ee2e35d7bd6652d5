/*
 * Stores a reusable task template as a serializable bean: name, platform and way codes, reward,
 * item pictures and text, coupon and keyword settings, buyer count and gender, a date window, shop
 * and business links, and pricing fields. Every accessor assigns or returns a field as it is, so
 * no template value is checked or computed here.
 */
package c.dianshang.com.myapplication.domain;

import java.io.Serializable;
import java.util.Date;

/*
* 任务模板
* */
public class TaskMode implements Serializable {

    private Long id;//编号
    private String name;//任务模板名称
    /**
     * Held as a String, unlike the int taskType in Task and Tip, so copying between them needs an
     * explicit conversion such as Integer.parseInt, which throws NumberFormatException on
     * non-numeric text.
     */
    private String taskType;//任务类型：1：天猫；2：京东；3：淘宝
    private int taskWay;//任务玩法：1：运营任务；2：到店任务；3：二维码任务
    private double reward;//悬赏金额
    private String goodPic;//商品截图
    private String explainPic;//任务说明图
    private String title;//宝贝名称
    private String address;//宝贝地址
    /**
     * The coupon amount is kept whatever isUseCoupon holds; nothing here clears one when the other
     * changes.
     */
    private int isUseCoupon;//是否使用优惠卷
    private double coupon;//优惠卷金额
    /**
     * The three keyword fields are single Strings, while Task keeps keywords as a Set of KeyWord
     * objects, so a template carries one value of each and nothing here splits it into KeyWord
     * entries.
     */
    private String keyWord;//关键字
    private String buyWord;//买手找货关键词
    private String keyWordRemake;//关键词备注
    private String requirement;
    /**
     * No constraints apply here: count and sex start at 0, and requirement starts at null.
     */
    private int count;
    private int sex;
    /**
     * start and end are independent mutable Dates; nothing checks that start comes before end, and
     * the getters return the stored objects themselves.
     */
    private Date start;
    private Date end;
    private Shop shop;
    private Business business;
    private double showPrice;//宝贝价格
    private int norms;//该宝贝的规格
    private String normsPic;//规格截图

    /**
     * The field starts at 0, as any int does; no initializer or constructor here puts in 1, so a
     * template built without setPlaceCount holds 0.
     */
    private int placeCount;//打单处数，默认不填写为1
    private int isChange;//是否可替换
    private double changePrice;//替换产品预计差价
    private int isFreeMail;//是否免邮费
    private double mailPrice;//邮费
    /**
     * Not computed here, so setting showPrice, mailPrice, changePrice or coupon leaves it
     * unchanged; by the stated rule, a 100.0 item with 8.0 postage, a 5.0 range amount and a 10.0
     * coupon gives 100.0 + 8.0 - 5.0 - 10.0 = 93.0, which must be passed to setFinalPirce.
     */
    private double finalPirce;//到手价，宝贝价格+运费-区间价-优惠卷

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public int getTaskWay() {
        return taskWay;
    }

    public void setTaskWay(int taskWay) {
        this.taskWay = taskWay;
    }

    public double getReward() {
        return reward;
    }

    public void setReward(double reward) {
        this.reward = reward;
    }

    public String getGoodPic() {
        return goodPic;
    }

    public void setGoodPic(String goodPic) {
        this.goodPic = goodPic;
    }

    public String getExplainPic() {
        return explainPic;
    }

    public void setExplainPic(String explainPic) {
        this.explainPic = explainPic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getIsUseCoupon() {
        return isUseCoupon;
    }

    public void setIsUseCoupon(int isUseCoupon) {
        this.isUseCoupon = isUseCoupon;
    }

    public double getCoupon() {
        return coupon;
    }

    public void setCoupon(double coupon) {
        this.coupon = coupon;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getBuyWord() {
        return buyWord;
    }

    public void setBuyWord(String buyWord) {
        this.buyWord = buyWord;
    }

    public String getKeyWordRemake() {
        return keyWordRemake;
    }

    public void setKeyWordRemake(String keyWordRemake) {
        this.keyWordRemake = keyWordRemake;
    }

    public String getRequirement() {
        return requirement;
    }

    public void setRequirement(String requirement) {
        this.requirement = requirement;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public Date getStart() {
        return start;
    }

    public void setStart(Date start) {
        this.start = start;
    }

    public Date getEnd() {
        return end;
    }

    public void setEnd(Date end) {
        this.end = end;
    }

    public Shop getShop() {
        return shop;
    }

    public void setShop(Shop shop) {
        this.shop = shop;
    }

    public Business getBusiness() {
        return business;
    }

    public void setBusiness(Business business) {
        this.business = business;
    }

    public double getShowPrice() {
        return showPrice;
    }

    public void setShowPrice(double showPrice) {
        this.showPrice = showPrice;
    }

    public int getNorms() {
        return norms;
    }

    public void setNorms(int norms) {
        this.norms = norms;
    }

    public String getNormsPic() {
        return normsPic;
    }

    public void setNormsPic(String normsPic) {
        this.normsPic = normsPic;
    }

    public int getPlaceCount() {
        return placeCount;
    }

    public void setPlaceCount(int placeCount) {
        this.placeCount = placeCount;
    }

    public int getIsChange() {
        return isChange;
    }

    public void setIsChange(int isChange) {
        this.isChange = isChange;
    }

    public double getChangePrice() {
        return changePrice;
    }

    public void setChangePrice(double changePrice) {
        this.changePrice = changePrice;
    }

    public int getIsFreeMail() {
        return isFreeMail;
    }

    public void setIsFreeMail(int isFreeMail) {
        this.isFreeMail = isFreeMail;
    }

    public double getMailPrice() {
        return mailPrice;
    }

    public void setMailPrice(double mailPrice) {
        this.mailPrice = mailPrice;
    }

    public double getFinalPirce() {
        return finalPirce;
    }

    public void setFinalPirce(double finalPirce) {
        this.finalPirce = finalPirce;
    }
}
