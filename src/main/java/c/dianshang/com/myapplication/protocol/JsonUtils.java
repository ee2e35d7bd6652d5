/*
 * Thin wrappers over fastjson that give the protocols a generic map for status fields, a typed
 * list, or a single typed bean parsed from a response body.
 */
package c.dianshang.com.myapplication.protocol;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.Map;

public class JsonUtils {
    //code 解析为 Integer
    public static Map<String, Object> json2Map(String json) {
        // fastjson's JSONObject implements Map, so the parsed object is returned directly; callers
        // cast values such as code themselves.
        return JSON.parseObject(json);
    }

    public static <T> List<T> getBeanList(String json, Class<T> clazz) {
        // Returns the list fastjson builds, with elements of clazz.
        return JSON.parseArray(json, clazz);
    }

    //日期字段按毫秒数解析
    public static <T> T getSingleBean(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }
}
