/*
 * Records one taken-up order as a plain serializable bean: earnings amounts, a numeric status
 * code, the time of each stage, and references to the member, task, shop, task-center entry and
 * rebate detail it belongs to. Each accessor reads or writes its field directly, with no check and
 * no derived value, so any rule tying status to the time fields is kept outside this class.
 * Serializing an Order also writes every object it references, so those types must be Serializable
 * as well.
 */
package c.dianshang.com.myapplication.domain;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/*
* 接单
* */
public class Order implements Serializable {

    /**
     * Boxed, so it stays null until assigned, unlike the primitive fields below, which start at 0
     * or 0.0.
     */
    private Long id;//编号
    private String orderNumber;//订单号(验证码)
    private Date time;//接单时间
    private double butAmount;//买手收益
    private double tipsAmount;//返佣收益(倒贴时为负值)
    /**
     * Starts at 0 for a new Order, which is none of the listed codes, until setStatus is called.
     */
    private int status;//1 待下单 2下单中 3超时 4审核中 5审核通过 6 审核不通过
    private Vip vip;//所属会员
    private Task task;//所属任务
    private Shop shop;//所属店铺
    private double vipSetAmount;//商家结佣的佣金
    private double businessSetAmount;//商家实付的佣金
    private Date oprationTime;//操作时间
    private Date shenheTime;//审核时间
    private Date confirmTime;//预下单订单号填写操作时间
    private Date finishTime;//任务完成时间
    private String shouhuoTu;//买手取货图
    private String showId;//打单要用的ShowId
    private TaskCenter taskCenter;//任务作业
    /**
     * Starts as an empty HashSet, so the getter never returns null unless setScreenShotList is
     * given null; duplicates are decided by ScreenShot's equals and hashCode.
     */
    private Set<ScreenShot> screenShotList = new HashSet<>();//截图列表
    private TipDetail tipDetail;//用来存储对应的返佣值

    public TaskCenter getTaskCenter() {
        return taskCenter;
    }

    public void setTaskCenter(TaskCenter taskCenter) {
        this.taskCenter = taskCenter;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }


    /**
     * Returns the stored Date object itself, and Date is mutable, so changing the returned object
     * changes this order's time; the other Date getters here behave the same way.
     */
    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }


    public double getButAmount() {
        return butAmount;
    }

    public void setButAmount(double butAmount) {
        this.butAmount = butAmount;
    }


    public double getTipsAmount() {
        return tipsAmount;
    }

    public void setTipsAmount(double tipsAmount) {
        this.tipsAmount = tipsAmount;
    }


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    public Vip getVip() {
        return vip;
    }

    public void setVip(Vip vip) {
        this.vip = vip;
    }


    public Task getTask() {
        return task;
    }

    /**
     * Only this side of the link is written and Task.getOrderList() is left unchanged; because
     * Order does not override equals or hashCode, that set tells orders apart by identity, not by
     * id.
     */
    public void setTask(Task task) {
        this.task = task;
    }


    public Shop getShop() {
        return shop;
    }

    public void setShop(Shop shop) {
        this.shop = shop;
    }


    /**
     * Returns the live set, not a copy, so adding or removing through it changes this Order.
     */
    public Set<ScreenShot> getScreenShotList() {
        return screenShotList;
    }

    public void setScreenShotList(Set<ScreenShot> screenShotList) {
        this.screenShotList = screenShotList;
    }

    public TipDetail getTipDetail() {
        return tipDetail;
    }

    public void setTipDetail(TipDetail tipDetail) {
        this.tipDetail = tipDetail;
    }

    public double getVipSetAmount() {
        return vipSetAmount;
    }

    public void setVipSetAmount(double vipSetAmount) {
        this.vipSetAmount = vipSetAmount;
    }

    public double getBusinessSetAmount() {
        return businessSetAmount;
    }

    public void setBusinessSetAmount(double businessSetAmount) {
        this.businessSetAmount = businessSetAmount;
    }

    public Date getOprationTime() {
        return oprationTime;
    }

    public void setOprationTime(Date oprationTime) {
        this.oprationTime = oprationTime;
    }

    public Date getShenheTime() {
        return shenheTime;
    }

    public void setShenheTime(Date shenheTime) {
        this.shenheTime = shenheTime;
    }

    public Date getConfirmTime() {
        return confirmTime;
    }

    public void setConfirmTime(Date confirmTime) {
        this.confirmTime = confirmTime;
    }

    public Date getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(Date finishTime) {
        this.finishTime = finishTime;
    }

    public String getShouhuoTu() {
        return shouhuoTu;
    }

    public void setShouhuoTu(String shouhuoTu) {
        this.shouhuoTu = shouhuoTu;
    }

    public String getShowId() {
        return showId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }
}
