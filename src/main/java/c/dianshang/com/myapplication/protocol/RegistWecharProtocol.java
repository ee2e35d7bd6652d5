/*
 * Registers an account tied to a WeChat union id. It sends phone, password, invitation code, union
 * id, picture and name together, and every value goes into the map even when null. parseJson
 * yields true only for code 100 and false for any other code. It yields null if reading the
 * response or casting the code throws.
 */
package c.dianshang.com.myapplication.protocol;

import java.util.HashMap;
import java.util.Map;

public abstract class RegistWecharProtocol extends BaseProtocol<Boolean> {
    public String phone;
    public String password;
    public String invitationCode;
    public String wxUnionid;
    public String picture;
    public String name;
    public String info;
    /**
     * Argument order differs from field order: picture and name come before wxUnionid, so callers
     * must pass them in that position.
     */
    public RegistWecharProtocol(String phone, String password, String invitationCode,String picture,String name,String wxUnionid){
        this.phone=phone;
        this.password=password;
        this.invitationCode=invitationCode;
        this.picture=picture;
        this.name=name;
        this.wxUnionid=wxUnionid;
    }
    @Override
    public Map<String, Object> getParams() {
        Map<String,Object> map=new HashMap<>();
        map.put("phone",phone);
        map.put("password",password);
        map.put("invitationCode",invitationCode);
        map.put("wxUnionid",wxUnionid);
        map.put("picture",picture);
        map.put("name",name);
        return map;
    }

    @Override
    public Boolean parseJson(String string) {
        try {
            Map<String,Object> map= JsonUtils.json2Map(string);
            int code=(int)map.get("code");
            // info is read before the code check, so it is filled on success as well as on
            // failure, unlike the plain register and reset protocols.
            info=(String)map.get("info");
            if (code==100){
               return true;
            }else {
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
        return "vip_phone_registWechar.action";
    }

    @Override
    public abstract void onSuccess(Boolean result);
}
