/*
 * Registers an account from phone, password and invitation code, all sent as plain map entries.
 * parseJson reports the outcome as a Boolean. Code 100 gives true, and any other code gives false
 * with the server's info text stored.
 */
package c.dianshang.com.myapplication.protocol;

import java.util.HashMap;
import java.util.Map;

public abstract class RegistProtocol extends BaseProtocol<Boolean> {
    public String phone;
    public String password;
    public String invitationCode;
    public String info;
    public RegistProtocol(String phone,String password,String invitationCode){
        this.phone=phone;
        this.password=password;
        this.invitationCode=invitationCode;
    }
    @Override
    public Map<String, Object> getParams() {
        Map<String,Object> map=new HashMap<>();
        map.put("phone",phone);
        // The password goes into the map exactly as passed to the constructor, with no hashing
        // here.
        map.put("password",password);
        map.put("invitationCode",invitationCode);
        return map;
    }

    @Override
    public Boolean parseJson(String string) {
        try {
            Map<String,Object> map= JsonUtils.json2Map(string);
            // Three outcomes: true for code 100, false with info for other codes, and null when
            // the response can't be read or code isn't an Integer.
            int code=(int)map.get("code");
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
        return "vip_phone_regist.action";
    }

    @Override
    public abstract void onSuccess(Boolean result);
}
