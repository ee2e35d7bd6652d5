/*
 * Serializable review task. CommentActivity reads it from an intent extra: it shows the order id,
 * tips and start time, and uses type to index its requirement texts.
 */
package c.dianshang.com.myapplication.domain;

import java.io.Serializable;
import java.util.Date;

/*
* 评价任务
* */
public class Comment implements Serializable {
    private Long id;//编号
    private Order order;//所属订单
    private double tipsAmount;//评价金币
    /**
     * Must be set before CommentActivity opens, since it is formatted there without a null check.
     */
    private Date startTime;//开始时间
    /**
     * Values 1 to 5 line up with CommentActivity.TYPES; any other value shows no requirement line.
     */
    private int type;//1 无文字五星好评 2 自我发挥 3 指定文字 4 指定图文 5 指定视频图文
    private int status;//1 待评价 2 审核中 3 已完成

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public double getTipsAmount() {
        return tipsAmount;
    }

    public void setTipsAmount(double tipsAmount) {
        this.tipsAmount = tipsAmount;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
