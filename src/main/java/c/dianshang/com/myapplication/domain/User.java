/*
 * Serializable holder of a single Long id, with a getter and a setter.
 */
package c.dianshang.com.myapplication.domain;

import java.io.Serializable;

/*
* 后台用户
* */
public class User implements Serializable {
    private Long id;//编号

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
