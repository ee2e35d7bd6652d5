/*
 * Fetches the notices of the type given to the constructor and parses the data array into Notice
 * objects. The request carries only the type, with no member id or token.
 */
package c.dianshang.com.myapplication.protocol;

import c.dianshang.com.myapplication.domain.Notice;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class GetNoticeListInfoProtocol extends BaseProtocol<List<Notice>> {
    public int type;
    public String info;

    public GetNoticeListInfoProtocol(int type) {
        this.type = type;
    }

    @Override
    public List<Notice> parseJson(String json) {
        try {
            Map<String, Object> map = JsonUtils.json2Map(json);
            if ((int) map.get("code") == 100)
                return JsonUtils.getBeanList(map.get("data").toString(), Notice.class);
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
        return "notice_phone_getList.action";
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        return map;
    }

    @Override
    public abstract void onSuccess(List<Notice> list);
}
