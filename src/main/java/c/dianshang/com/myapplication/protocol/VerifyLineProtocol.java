/*
 * Sends a pasted goods link for checking and returns the server's data field as text on success.
 * Unlike the Boolean protocols, null covers both a refused link and an unreadable reply. info is
 * set only in the refused case, so check it to tell the two apart.
 */
package c.dianshang.com.myapplication.protocol;

import java.util.HashMap;
import java.util.Map;

public abstract class VerifyLineProtocol extends BaseProtocol<String> {
    public String line;//粘贴的商品链接
    public String info;

    public VerifyLineProtocol(String line) {
        this.line = line;
    }

    @Override
    public String parseJson(String json) {
        try {
            Map<String, Object> map = JsonUtils.json2Map(json);
            if ((int) map.get("code") == 100)
                return map.get("data").toString();
            info = (String) map.get("info");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getHost() {
        return "http://203.0.113.1//COA/";
    }

    @Override
    public String getKey() {
        return "goods_phone_verifyLine.action";
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("line", line);
        return map;
    }

    @Override
    public abstract void onSuccess(String goodsId);
}
