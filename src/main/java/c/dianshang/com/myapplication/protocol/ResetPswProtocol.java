/*
 * Resets the password for a phone number, sending both values unchanged. parseJson returns true
 * for code 100, and false for any other code with info filled in. It returns null when parsing
 * throws.
 */
package c.dianshang.com.myapplication.protocol;

import java.util.HashMap;
import java.util.Map;

public abstract class ResetPswProtocol extends BaseProtocol<Boolean> {
    public String phone;
    public String password;
    public String info;//失败时吐出的结果
    public ResetPswProtocol(String phone,String password){
        this.phone=phone;
        this.password=password;

    }
    @Override
    public Map<String, Object> getParams() {
        Map<String,Object> map=new HashMap<>();
        map.put("phone",phone);
        // Sent exactly as given; no hashing is applied here, unlike the login protocol.
        map.put("password",password);
        return map;
    }

    @Override
    public Boolean parseJson(String string) {
        try {
            Map<String,Object> map= JsonUtils.json2Map(string);
            int code=(int)map.get("code");
            // info is only written on failure, so a reused instance keeps earlier failure text
            // after a later success.
            if (code==100){
               return true;
            }else {
                info=(String)map.get("info");
                return false;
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
        return "vip_phone_resetPsw.action";
    }

    @Override
    public abstract void onSuccess(Boolean result);
}
