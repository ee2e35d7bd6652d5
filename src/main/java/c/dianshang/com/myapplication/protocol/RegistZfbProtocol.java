/*
 * Registers an account tied to a zfbUid. It has two constructors, one with picture and name and
 * one without. getParams always sends phone, password, invitation code and zfbUid, and adds
 * picture and name only when they are non-null. parseJson returns true for code 100 and false
 * otherwise, with info read in either case. It returns null when the response can't be parsed.
 */
package c.dianshang.com.myapplication.protocol;

import java.util.HashMap;
import java.util.Map;

public abstract class RegistZfbProtocol extends BaseProtocol<Boolean> {
    public String phone;
    public String password;
    public String invitationCode;
    public String info;
    public String zfbUid;
    public String picture;
    public String name;
    /**
     * This constructor leaves picture and name null, which makes getParams leave both keys out of
     * the map entirely.
     */
    public RegistZfbProtocol(String phone, String password, String invitationCode,String zfbUid){
        this.phone=phone;
        this.password=password;
        this.invitationCode=invitationCode;
        this.zfbUid=zfbUid;
    }
    /**
     * With this constructor a null picture or name is still dropped individually, so passing one
     * of them alone sends just that key.
     */
    public RegistZfbProtocol(String phone, String password, String invitationCode,String zfbUid,String picture,String name){
        this.phone=phone;
        this.password=password;
        this.invitationCode=invitationCode;
        this.zfbUid=zfbUid;
        this.picture=picture;
        this.name=name;
    }
    @Override
    public Map<String, Object> getParams() {
        Map<String,Object> map=new HashMap<>();
        map.put("phone",phone);
        map.put("password",password);
        map.put("invitationCode",invitationCode);
        map.put("zfbUid",zfbUid);
        if (picture!=null) map.put("picture",picture);//registMode 2 没有头像和昵称，FieldMap 不接受 null
        if (name!=null) map.put("name",name);
        return map;
    }

    @Override
    public Boolean parseJson(String string) {
        try {
            Map<String,Object> map= JsonUtils.json2Map(string);
            int code=(int)map.get("code");
            // Read before the code check, so info is set on success too; a missing info simply
            // leaves it null.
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
        return "vip_phone_registZfb.action";
    }

    @Override
    public abstract void onSuccess(Boolean result);
}
