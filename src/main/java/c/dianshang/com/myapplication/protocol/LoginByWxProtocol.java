/*
 * Signs a user in with a WeChat union id. getParams sends only that id, and getHost and getKey
 * name the WeChat login action. parseJson turns a code 100 response into a Vip built from its data
 * field. Any other code stores the server's info text and yields null, and the concrete subclass
 * supplies onSuccess.
 */
package c.dianshang.com.myapplication.protocol;

import c.dianshang.com.myapplication.domain.Vip;

import java.util.HashMap;
import java.util.Map;

public abstract class LoginByWxProtocol extends BaseProtocol<Vip> {
    public String wxUnionid;
    public String info;
    public LoginByWxProtocol(String wxUnionid){
        this.wxUnionid=wxUnionid;
    }
    @Override
    public Map<String, Object> getParams() {
        Map<String,Object> map=new HashMap<>();
        map.put("wxUnionid",wxUnionid);
        return map;
    }

    @Override
    public Vip parseJson(String string) {
        try {
            Map<String,Object> map= JsonUtils.json2Map(string);
            // The cast unboxes an Integer, so a missing or non-Integer code throws, lands in the
            // catch and returns null without touching info.
            int code=(int)map.get("code");
            if (code==100){
                return JsonUtils.getSingleBean(map.get("data").toString(),Vip.class);
            }else {
                info=(String)map.get("info");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    @Override
    public String getHost() {
        return "http://203.0.113.10//COA/";
    }

    @Override
    public String getKey() {
        return "vip_phone_login_wechar.action";
    }

    @Override
    public abstract void onSuccess(Vip vip);
}
