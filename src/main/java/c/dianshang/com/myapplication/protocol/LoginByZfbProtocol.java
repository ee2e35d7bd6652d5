/*
 * Signs a user in with an authorization code. getParams sends auth_code alone, and parseJson
 * builds a Vip from the data field when code is 100. Otherwise it keeps the server's info text and
 * returns null. The response code is kept in a field rather than a local, so it stays readable
 * after parsing.
 */
package c.dianshang.com.myapplication.protocol;

import c.dianshang.com.myapplication.domain.Vip;

import java.util.HashMap;
import java.util.Map;

public abstract class LoginByZfbProtocol extends BaseProtocol<Vip> {
    public String auth_code;
    public String info;
    /**
     * Last parsed response code, 0 until a response is read; if the code cast throws, the previous
     * value remains.
     */
    public int code;
    public LoginByZfbProtocol(String auth_code){
        this.auth_code=auth_code;
    }
    @Override
    public Map<String, Object> getParams() {
        Map<String,Object> map=new HashMap<>();
        map.put("auth_code",auth_code);
        return map;
    }

    @Override
    public Vip parseJson(String string) {
        try {
            Map<String,Object> map= JsonUtils.json2Map(string);
            code=(int)map.get("code");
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
        return "vip_phone_login_zfb.action";
    }

    @Override
    public abstract void onSuccess(Vip vip);
}
