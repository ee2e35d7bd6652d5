/*
 * Serializable wrapper around one Task reference, with a getter and a setter.
 */
package c.dianshang.com.myapplication.domain;

import java.io.Serializable;

/*
* 任务时间
* */
public class TaskTime implements Serializable {
    private Task task;//所属任务

    public Task getTask() {
        return task;
    }

    public void setTask(Task task) {
        this.task = task;
    }
}
