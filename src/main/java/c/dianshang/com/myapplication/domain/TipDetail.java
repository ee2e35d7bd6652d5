/*
 * A serializable data holder for one tier of a tip: an amount range from startAmount to endAmount,
 * the pay and tip amounts for that tier, four rates split between VIP and business users and
 * between direct and indirect, and a link back to its parent Tip. Each field is reached only
 * through its plain getter and setter.
 */
package c.dianshang.com.myapplication.domain;

import java.io.Serializable;

public class TipDetail implements Serializable {

    /**
     * A boxed Long, so it stays null until set, while every double field defaults to 0.0.
     */
    private Long id;
    private double startAmount;//开始金额
    private double endAmount;//结束金额
    private double payAmount;//支付金额
    private double tipAmount;//佣金金额
    private double vipDirect;//VIP直接收益率
    private double vipIndirect;//VIP间接收益率
    private double businessDirect;//商家直接收益率
    private double businessIndirect;//商家间接收益率

    /**
     * Not transient, so serializing a TipDetail also serializes this Tip, which then has to be
     * Serializable itself unless it is null.
     */
    private Tip tip;//对应的tip数据

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public double getStartAmount() {
        return startAmount;
    }

    public void setStartAmount(double startAmount) {
        this.startAmount = startAmount;
    }

    public double getEndAmount() {
        return endAmount;
    }

    public void setEndAmount(double endAmount) {
        this.endAmount = endAmount;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public double getTipAmount() {
        return tipAmount;
    }

    public void setTipAmount(double tipAmount) {
        this.tipAmount = tipAmount;
    }

    public double getVipDirect() {
        return vipDirect;
    }

    public void setVipDirect(double vipDirect) {
        this.vipDirect = vipDirect;
    }

    public double getVipIndirect() {
        return vipIndirect;
    }

    public void setVipIndirect(double vipIndirect) {
        this.vipIndirect = vipIndirect;
    }

    public double getBusinessDirect() {
        return businessDirect;
    }

    public void setBusinessDirect(double businessDirect) {
        this.businessDirect = businessDirect;
    }

    public double getBusinessIndirect() {
        return businessIndirect;
    }

    public void setBusinessIndirect(double businessIndirect) {
        this.businessIndirect = businessIndirect;
    }

    public Tip getTip() {
        return tip;
    }

    public void setTip(Tip tip) {
        this.tip = tip;
    }
}
