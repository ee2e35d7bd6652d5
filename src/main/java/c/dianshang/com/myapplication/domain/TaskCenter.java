/*
 * Tracks one user's progress on a task time slot as a serializable bean: a status and a type code,
 * the linked Order and TaskTime, free-text step and keyword strings, and thirteen separate int
 * markers for step and line checks. Accessors only read and write fields; no method here moves the
 * status forward or ties the markers to the status or type.
 */
package c.dianshang.com.myapplication.domain;

import java.io.Serializable;
import java.util.Date;

/*
* 任务中心表
* */
public class TaskCenter implements Serializable {
    private Long id;//编号
    private User user;//所属用户
    /**
     * Starts at 0 on a new object, a value none of the listed codes uses, until setStatus is
     * called.
     */
    private int status;//任务状态//1 任务开始 2接收订单 3进行中 4任务结束 5任务消失
    /**
     * Order.taskCenter points back here, but each setter writes only its own side, so both must be
     * assigned for the link to hold in both directions.
     */
    private Order order;
    private TaskTime taskTime;//所属时间
    /**
     * A mutable Date returned as the same object, so changing it alters this record.
     */
    private Date time;//时间
    private String step;//步骤
    private int type;//1 接单个数值，2 下单个，3 进度个截屏 4 进度个 数据截屏 5 进度个 价格截屏 6 进度个确认收货

    /**
     * The step markers are separate fields, not an array, so code cannot loop over them by index;
     * supporting more steps means adding a field and its accessor pair, and each marker starts at
     * 0.
     */
    private int stepVerify1;//步骤1是否做了
    private int stepVerify2;
    private int stepVerify3;
    private int stepVerify4;
    private int stepVerify5;
    private int stepVerify6;
    private int stepVerify7;
    private int stepVerify8;
    private int stepVerify9;
    private int stepVerify10;
    private int stepVerify11;
    private int stepVerify12;
    /**
     * Kept apart from the numbered step markers, with the same int default of 0 and no range
     * check.
     */
    private int lineVerify;
    //账号
    private String keyword;

    /**
     * The accessors are declared out of numeric order, so stepVerify11 sits here rather than after
     * stepVerify10; look markers up by name.
     */
    public int getStepVerify11() {
        return stepVerify11;
    }

    public void setStepVerify11(int stepVerify11) {
        this.stepVerify11 = stepVerify11;
    }

    public int getLineVerify() {
        return lineVerify;
    }

    public void setLineVerify(int lineVerify) {
        this.lineVerify = lineVerify;
    }

    public int getStepVerify1() {
        return stepVerify1;
    }

    public void setStepVerify1(int stepVerify1) {
        this.stepVerify1 = stepVerify1;
    }

    public int getStepVerify2() {
        return stepVerify2;
    }

    public void setStepVerify2(int stepVerify2) {
        this.stepVerify2 = stepVerify2;
    }

    public int getStepVerify3() {
        return stepVerify3;
    }

    public void setStepVerify3(int stepVerify3) {
        this.stepVerify3 = stepVerify3;
    }

    public int getStepVerify4() {
        return stepVerify4;
    }

    public void setStepVerify4(int stepVerify4) {
        this.stepVerify4 = stepVerify4;
    }

    public int getStepVerify5() {
        return stepVerify5;
    }

    public void setStepVerify5(int stepVerify5) {
        this.stepVerify5 = stepVerify5;
    }

    public int getStepVerify6() {
        return stepVerify6;
    }

    public void setStepVerify6(int stepVerify6) {
        this.stepVerify6 = stepVerify6;
    }

    public int getStepVerify7() {
        return stepVerify7;
    }

    public void setStepVerify7(int stepVerify7) {
        this.stepVerify7 = stepVerify7;
    }

    public int getStepVerify8() {
        return stepVerify8;
    }

    public void setStepVerify8(int stepVerify8) {
        this.stepVerify8 = stepVerify8;
    }

    public int getStepVerify9() {
        return stepVerify9;
    }

    public void setStepVerify9(int stepVerify9) {
        this.stepVerify9 = stepVerify9;
    }

    public int getStepVerify10() {
        return stepVerify10;
    }

    public void setStepVerify10(int stepVerify10) {
        this.stepVerify10 = stepVerify10;
    }

    public int getStepVerify12() {
        return stepVerify12;
    }

    public void setStepVerify12(int stepVerify12) {
        this.stepVerify12 = stepVerify12;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }


    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }


    public TaskTime getTaskTime() {
        return taskTime;
    }

    public void setTaskTime(TaskTime taskTime) {
        this.taskTime = taskTime;
    }


    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }


    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

}
