/*
 * Serializable record with a Long id and a title string, both settable and nullable.
 */
package c.dianshang.com.myapplication.domain;

import java.io.Serializable;

/*
* 帮助公告
* */
public class Notice implements Serializable {
    private Long id;//编号
    private String title;//标题

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
