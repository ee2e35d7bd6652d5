/*
 * Describes one published task as a serializable bean: platform and way codes, price and coupon
 * settings, progress counters, display text and images, and sets of keywords, time slots,
 * financial records and orders. All accessors assign or return fields directly, so nothing here
 * recalculates counters, prices or status when another field changes. The four sets start empty
 * and are handed out live, so a caller that adds to a returned set changes the Task itself.
 */
package c.dianshang.com.myapplication.domain;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/*
* 任务表
* */
public class Task implements Serializable{
    /**
     * Boxed and null until assigned; every primitive field instead starts at 0 or 0.0, which for
     * the coded int fields is outside their listed values.
     */
    private Long id;//编号
    private String address;//所在地
    private int taskType;//1:淘宝，2：天猫，3：京东
    private int taskWay;//1:'运营',2:'到店',3:'二维码',4:'货比三家'
    /**
     * A mutable Date that getStart returns as the same object, so editing it changes this Task's
     * start.
     */
    private Date start;//发布日期
    private double reward;//任务奖励
    private double taskAmount;//任务金额
    private int staute;//1:发布中，2:领取中，3:停止发布，4：暂停业务，5：任务结束
    private String remake;//任务备注
    /**
     * The per-state counters below are independent fields and nothing here keeps them summing to
     * count, so each update must adjust every counter it affects; for example, moving one order
     * from in-progress to finished needs both setConductingCount and setFinishCount.
     */
    private int count;//任务总数量
    private int cancelCount;//取消数量
    private int finishCount;//完成数量
    private int unacceptCount;//未被接受数量
    private int conductingCount;//进行中的数量
    private int paymengtCount;//待付款数量
    private Business business;//所属商家
    /**
     * Stored as given; this class never picks between img and imgs based on mode, and both are
     * kept unchanged.
     */
    private String img;//图片
    private double uniPrice;//单件任务
    private String normsPic;//规格批量上传图片
    private int jinPing;//金品需要截图次数--粗品不需要
    private String location;//定位文本
    private String step;//具体步骤--粗品任务用的步骤文本
    private int screenCatch;//截屏后截取的次数,针对具体步骤
    private User handlerUser;//拍店经理
    private String goodsId;//商品Id
    private String title;//商品标题
    /**
     * Only records a choice; no method here reads it, so setting it changes neither img, imgs nor
     * any other field.
     */
    private int mode;//任务方式 1不选择，2是可选择一个图片 3 剪辑图片<粗品任务模式>
    private String imgs;//大图 如果是编辑模式，会使用imgs这个地方图片为多张，如果不是使用img字段的
    /**
     * Shares its type with Order.tipDetail, but the two references are set separately and nothing
     * here copies one into the other.
     */
    private TipDetail tipDetail;//会员价的等级对象
    private int isUseCoupon;//是否用卷--用户浏览--粗品任务的卷
    private double coupon;//卷的金额--沙皮--粗品任务的卷
    private double showPrice;//用户浏览看到的淘宝价格  沙皮
    private int norms;//多种规格--粗品
    private int placeCount;//多少个地方买--粗品
    private int isChange;//是否可换-粗品
    private double changePrice;//可替换的金额--粗品
    private int isFreeMail;//免邮--粗品
    private double mailPrice;//邮费--粗品
    /**
     * Stored as set, not computed from showPrice, coupon, mailPrice or changePrice; changing any
     * of those leaves this value as it was.
     */
    private double finalPirce;//最后的价格
    private Shop shop;
    private int saleVolun;//销量 沙皮
    /**
     * Both range bounds are ints, so fractional amounts cannot be held; a value such as 19.9 must
     * be truncated or rounded before setPriceUp, and nothing checks the order of the two bounds.
     */
    private int priceUp;//价格区间 沙皮
    private int priceDown;//价格区间 沙皮
    /**
     * Each of these sets starts as an empty HashSet; membership follows the element type's equals
     * and hashCode, and a setter call replaces the whole set, possibly with null.
     */
    private Set<KeyWord> keyWordList = new HashSet<KeyWord>();//关键字  沙皮//粗品的字段keyword，buyword，keywordRemark取值
    private Set<TaskTime> taskTimeList = new HashSet<TaskTime>();
    private Set<BusinessFlowing> businessFlowingList = new HashSet<BusinessFlowing>();//财务
    /**
     * Order declares no equals or hashCode, so two Order objects with the same id both stay in
     * this set.
     */
    private Set<Order> orderList = new HashSet<Order>();//接单列表

    /**
     * These flags are plain ints with no range check, so values outside the intended codes are
     * stored unchanged.
     */
    private int radom;//任务随机
    private int sex;//粗品任务书性别
    private int pailitao;//是否启用拍立淘
    /**
     * Held separately from Order.showId; this class does not keep the two in step.
     */
    private String showId; //拍店任务使用showId

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public int getTaskWay() {
        return taskWay;
    }

    public void setTaskWay(int taskWay) {
        this.taskWay = taskWay;
    }

    public Date getStart() {
        return start;
    }

    public void setStart(Date start) {
        this.start = start;
    }

    public double getReward() {
        return reward;
    }

    public void setReward(double reward) {
        this.reward = reward;
    }

    public double getTaskAmount() {
        return taskAmount;
    }

    public void setTaskAmount(double taskAmount) {
        this.taskAmount = taskAmount;
    }

    public int getStaute() {
        return staute;
    }

    public void setStaute(int staute) {
        this.staute = staute;
    }

    public String getRemake() {
        return remake;
    }

    public void setRemake(String remake) {
        this.remake = remake;
    }

    public int getCount() {
        return count;
    }

    /**
     * Does not adjust any per-state counter, so count can be set below the total the counters
     * already hold.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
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

    public int getSaleVolun() {
        return saleVolun;
    }

    public void setSaleVolun(int saleVolun) {
        this.saleVolun = saleVolun;
    }

    public int getPriceUp() {
        return priceUp;
    }

    public void setPriceUp(int priceUp) {
        this.priceUp = priceUp;
    }

    public int getPriceDown() {
        return priceDown;
    }

    public void setPriceDown(int priceDown) {
        this.priceDown = priceDown;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public int getJinPing() {
        return jinPing;
    }

    public void setJinPing(int jinPing) {
        this.jinPing = jinPing;
    }

    public int getScreenCatch() {
        return screenCatch;
    }

    public void setScreenCatch(int screenCatch) {
        this.screenCatch = screenCatch;
    }

    public int getRadom() {
        return radom;
    }

    public void setRadom(int radom) {
        this.radom = radom;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getPailitao() {
        return pailitao;
    }

    public void setPailitao(int pailitao) {
        this.pailitao = pailitao;
    }

    public Set<KeyWord> getKeyWordList() {
        return keyWordList;
    }

    public void setKeyWordList(Set<KeyWord> keyWordList) {
        this.keyWordList = keyWordList;
    }

    public Set<TaskTime> getTaskTimeList() {
        return taskTimeList;
    }

    public void setTaskTimeList(Set<TaskTime> taskTimeList) {
        this.taskTimeList = taskTimeList;
    }

    public User getHandlerUser() {
        return handlerUser;
    }

    public void setHandlerUser(User handlerUser) {
        this.handlerUser = handlerUser;
    }

    public Shop getShop() {
        return shop;
    }

    /**
     * Held separately from Order.shop; assigning it here does not update orders already in
     * orderList.
     */
    public void setShop(Shop shop) {
        this.shop = shop;
    }

    public Business getBusiness() {
        return business;
    }

    public void setBusiness(Business business) {
        this.business = business;
    }

    public Set<BusinessFlowing> getBusinessFlowingList() {
        return businessFlowingList;
    }

    public void setBusinessFlowingList(Set<BusinessFlowing> businessFlowingList) {
        this.businessFlowingList = businessFlowingList;
    }

    public Set<Order> getOrderList() {
        return orderList;
    }

    /**
     * Replaces the set reference only; Orders in the new set still point to whatever Task their
     * own setTask was given.
     */
    public void setOrderList(Set<Order> orderList) {
        this.orderList = orderList;
    }

    public TipDetail getTipDetail() {
        return tipDetail;
    }

    public void setTipDetail(TipDetail tipDetail) {
        this.tipDetail = tipDetail;
    }

    public double getUniPrice() {
        return uniPrice;
    }

    public void setUniPrice(double uniPrice) {
        this.uniPrice = uniPrice;
    }

    public int getFinishCount() {
        return finishCount;
    }

    public void setFinishCount(int finishCount) {
        this.finishCount = finishCount;
    }

    public int getConductingCount() {
        return conductingCount;
    }

    public void setConductingCount(int conductingCount) {
        this.conductingCount = conductingCount;
    }

    public int getPaymengtCount() {
        return paymengtCount;
    }

    public void setPaymengtCount(int paymengtCount) {
        this.paymengtCount = paymengtCount;
    }

    public int getCancelCount() {
        return cancelCount;
    }

    public void setCancelCount(int cancelCount) {
        this.cancelCount = cancelCount;
    }

    public int getUnacceptCount() {
        return unacceptCount;
    }

    /**
     * Accepts any int, including negatives, since no setter here validates its argument.
     */
    public void setUnacceptCount(int unacceptCount) {
        this.unacceptCount = unacceptCount;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getShowId() {
        return showId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

}
