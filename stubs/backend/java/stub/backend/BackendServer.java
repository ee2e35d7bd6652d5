// 替身：代替 App 的后台服务器（//COA/*.action 和微信 sns 地址），JDK 的 com.sun.net.httpserver，数据在内存里，启动时从 seed.json 载入
package stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alipay.sdk.auth.OpenAuthTask;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer implements HttpHandler {
    /** 种子里这些字段是相对启动时刻的分钟数，载入时换成毫秒时间 */
    private static final String[] DATES = {"time", "oprationTime", "shenheTime", "confirmTime", "finishTime", "startTime"};
    /** 设置类接口各自保存的字段 */
    private static final Map<String, String[]> SETTINGS = new HashMap<>();
    static {
        SETTINGS.put("vip_phone_setAddress", new String[]{"addressName", "addressPhone", "addressLocation", "addressDetail"});
        SETTINGS.put("vip_phone_setBankPay", new String[]{"bankPay", "bankName", "bankCard", "bankUserName"});
        SETTINGS.put("vip_phone_setContact", new String[]{"qq", "wechar"});
        SETTINGS.put("vip_phone_setJdAccount", new String[]{"jdAccount"});
        SETTINGS.put("vip_phone_setPddAccount", new String[]{"pddAccount"});
        SETTINGS.put("vip_phone_setTaobaoAccount", new String[]{"taobaoAccount"});
        SETTINGS.put("vip_phone_setPayPsw", new String[]{"payPassword"});
        SETTINGS.put("vip_phone_setRealInfo", new String[]{"name", "cardIdPic1"});
        SETTINGS.put("vip_phone_setWecharPay", new String[]{"wecharPay"});
        SETTINGS.put("vip_phone_setZfbPay", new String[]{"zfbPay", "zfbName", "zfbAccount"});
    }

    /** 全部数据：shopTypes, shops, tasks, taskCenters, orders, comments, notices, vips, wxUsers, zfbUsers */
    public final JSONObject db;
    /** 手机号 → 最后发出的短信验证码 */
    public final Map<String, String> sms = new HashMap<>();
    private final Map<String, String> wxTokens = new HashMap<>();//access_token → openid
    private HttpServer server;

    public BackendServer() throws IOException {
        db = JSON.parseObject(new String(read(BackendServer.class.getResourceAsStream("seed.json")), StandardCharsets.UTF_8));
        long now = System.currentTimeMillis();
        for (Object table : db.values())
            for (Object row : (JSONArray) table)
                for (String k : DATES)
                    if (((JSONObject) row).containsKey(k))
                        ((JSONObject) row).put(k, now + ((JSONObject) row).getLongValue(k) * 60000L);
    }

    /** 在 127.0.0.1 的空闲端口上启动（数据重新载入），并设置系统属性 server */
    public static BackendServer start() {
        try {
            BackendServer b = new BackendServer();
            b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            b.server.createContext("/", b);
            b.server.start();
            System.setProperty("server", "http://127.0.0.1:" + b.server.getAddress().getPort());
            return b;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    /** 最后发给这个手机号的验证码，没发过为 null */
    public synchronized String lastSms(String phone) {
        return sms.get(phone);
    }

    /** 表 table 里编号为 id 的那一行 */
    public synchronized JSONObject find(String table, long id) {
        for (Object r : db.getJSONArray(table))
            if (((JSONObject) r).getLongValue("id") == id) return (JSONObject) r;
        return null;
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        form(new String(read(ex.getRequestBody()), StandardCharsets.UTF_8), p);
        Object reply;
        try {
            reply = answer(path.substring(path.lastIndexOf('/') + 1).replace(".action", ""), p);
        } catch (Exception e) {
            e.printStackTrace();
            reply = fail(500, "服务器出错");
        }
        boolean html = reply instanceof String;
        byte[] b = (html ? (String) reply : JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (html ? "text/html" : "application/json") + ";charset=utf-8");
        ex.sendResponseHeaders(200, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    private Object answer(String a, Map<String, String> p) {
        JSONObject me = null, o = null;
        if (a.matches("vip_phone_(get|set|band_|tixian).*|(taskCenter|order|comment)_.*")) {
            me = find("vips", num(p.get(a.startsWith("vip_") ? "id" : "vipId")));
            if (me == null || empty(p.get("token")) || !p.get("token").equals(me.getString("token")))
                return fail(101, "请重新登录");
        }
        if (a.startsWith("order_") && !a.equals("order_phone_getOrder")) {
            o = find("orders", num(p.get("id")));
            if (o == null || o.getLongValue("vipId") != me.getLongValue("id")) return fail(102, "订单不存在");
        }
        JSONObject v;
        List<JSONObject> list = new ArrayList<>();
        switch (a) {
            case "vip_phone_login":
                v = findBy("vips", "phone", p.get("phone"));
                if (v == null) return fail(102, "该手机号未注册");
                if (!v.getString("password").equalsIgnoreCase("" + p.get("password"))) return fail(102, "密码错误");
                return ok(login(v));
            case "vip_phone_login_wechar":
                v = findBy("vips", "wxUnionid", p.get("wxUnionid"));
                return v == null ? fail(102, "该微信还未注册") : ok(login(v));
            case "vip_phone_login_zfb": {
                if (empty(p.get("auth_code"))) return fail(-1, "支付宝授权失败");
                String uid = OpenAuthTask.issuedCodes.remove(p.get("auth_code"));
                if (uid == null) return fail(-1, "授权码无效，请重新授权");
                v = findBy("vips", "zfbUid", uid);
                if (v != null) return ok(login(v));
                //支付宝给了这个用户的资料：-3，info 带上资料；没有：-2，info 为 zfbUid
                JSONObject profile = findBy("zfbUsers", "zfbUid", uid);
                return profile == null ? fail(-2, uid) : fail(-3, profile.toJSONString());
            }
            case "vip_phone_regist":
            case "vip_phone_registWechar":
            case "vip_phone_registZfb": {
                if (empty(p.get("phone")) || empty(p.get("password"))) return fail(102, "手机号和密码不能为空");
                if (findBy("vips", "phone", p.get("phone")) != null) return fail(102, "该手机号已注册");
                JSONObject inviter = findBy("vips", "invitationCode", p.get("invitationCode"));
                if (inviter == null) return fail(102, "邀请码不存在");
                if (findBy("vips", "wxUnionid", p.get("wxUnionid")) != null) return fail(102, "该微信已注册");
                if (findBy("vips", "zfbUid", p.get("zfbUid")) != null) return fail(102, "该支付宝已注册");
                long id = nextId("vips");
                v = new JSONObject(new LinkedHashMap<String, Object>());
                v.put("id", id);
                v.put("phone", p.get("phone"));
                v.put("password", md5(p.get("password")));
                v.put("name", "用户" + p.get("phone").substring(Math.max(0, p.get("phone").length() - 4)));
                for (String k : new String[]{"name", "picture", "wxUnionid", "zfbUid"})
                    if (!empty(p.get(k))) v.put(k, p.get(k));
                v.put("grade", "1");
                v.put("invitationCode", "" + (100000 + id));
                v.put("inviterId", inviter.getLongValue("id"));
                v.put("balance", 0);
                db.getJSONArray("vips").add(v);
                return ok("注册成功");
            }
            case "vip_phone_resetPsw":
                v = findBy("vips", "phone", p.get("phone"));
                if (v == null) return fail(102, "该手机号未注册");
                if (empty(p.get("password"))) return fail(102, "密码不能为空");
                v.put("password", md5(p.get("password")));
                return ok("密码已重置");
            case "vip_phone_sendSms":
                if (empty(p.get("phone"))) return fail(102, "手机号不能为空");
                sms.put(p.get("phone"), p.get("verify"));
                System.out.println("短信 → " + p.get("phone") + "：您的验证码是" + p.get("verify") + "，5分钟内有效");
                return ok("短信已发送");
            case "vip_phone_getInfo":
                return ok(vipOut(me, false));
            case "vip_phone_getCompletaInfo":
                return ok(vipOut(me, true));
            case "vip_phone_band_wx":
                if (empty(p.get("wxUnionid"))) return fail(102, "微信授权失败");
                v = findBy("vips", "wxUnionid", p.get("wxUnionid"));
                if (v != null && v != me) return fail(102, "该微信已绑定其他账号");
                me.put("wxUnionid", p.get("wxUnionid"));
                for (String k : new String[]{"name", "picture"})
                    if (empty(me.getString(k))) me.put(k, p.get(k));
                return ok("绑定成功");
            case "vip_phone_band_zfb": {
                if (empty(p.get("auth_code"))) return fail(102, "支付宝授权失败");
                String uid = OpenAuthTask.issuedCodes.remove(p.get("auth_code"));
                if (uid == null) return fail(102, "授权码无效，请重新授权");
                v = findBy("vips", "zfbUid", uid);
                if (v != null && v != me) return fail(102, "该支付宝已绑定其他账号");
                me.put("zfbUid", uid);
                return ok("绑定成功");
            }
            case "vip_phone_tixian": {
                double amount;
                try {
                    amount = Double.parseDouble(p.get("amount"));
                } catch (Exception e) {
                    return fail(102, "提现金额有误");
                }
                if (amount < 1) return fail(102, "提现金额不能少于1元");
                if (amount > me.getDoubleValue("balance")) return fail(102, "可提现余额不足");
                me.put("balance", Math.round((me.getDoubleValue("balance") - amount) * 100) / 100.0);
                return ok("已提交");
            }
            case "shopType_phone_getShopTypeList":
                return ok(db.getJSONArray("shopTypes"));
            case "taskCenter_phone_getTaskCenterList":
                for (Object r : db.getJSONArray("taskCenters")) {
                    JSONObject tc = (JSONObject) r;
                    if (tc.getIntValue("status") == 1 && shopTypeOf(tc.getLongValue("taskId")) == num(p.get("shopTypeId")))
                        list.add(taskCenterOut(tc));
                }
                return ok(list);
            case "taskCenter_phone_accept": {
                JSONObject tc = find("taskCenters", num(p.get("id")));
                if (tc == null || tc.getIntValue("status") != 1) return fail(102, "该任务已被领取");
                tc.put("status", 2);
                long id = nextId("orders");
                o = new JSONObject(new LinkedHashMap<String, Object>());
                o.put("id", id);
                o.put("vipId", me.getLongValue("id"));
                o.put("taskCenterId", tc.getLongValue("id"));
                o.put("status", 1);
                o.put("showId", "SD" + (1000000 + id));
                o.put("butAmount", find("tasks", tc.getLongValue("taskId")).getDoubleValue("finalPirce"));
                o.put("time", System.currentTimeMillis());
                db.getJSONArray("orders").add(o);
                return ok("接单成功");
            }
            case "order_phone_getOrder":
                for (Object r : db.getJSONArray("orders")) {
                    JSONObject x = (JSONObject) r;
                    if (x.getLongValue("vipId") == me.getLongValue("id") && orderShopType(x) == num(p.get("shopTypeId"))
                            && (num(p.get("pStatue")) == 0 || x.getIntValue("status") == num(p.get("pStatue"))))
                        list.add(0, orderOut(x));
                }
                return ok(list);
            case "order_phone_cancel_order": {
                if (o.getIntValue("status") != 1) return fail(102, "订单已提交，不能取消");
                db.getJSONArray("orders").remove(o);
                JSONObject tc = find("taskCenters", o.getLongValue("taskCenterId"));
                tc.keySet().removeIf(k -> k.startsWith("stepVerify") || k.equals("lineVerify"));
                tc.put("status", 1);//任务回到接单大厅
                return ok("已取消");
            }
            case "order_phone_changeAmount":
                o.put("vipSetAmount", Double.parseDouble(p.get("vipSetAmount")));
                return ok("修改成功");
            case "order_phone_finish_order":
                if (o.getIntValue("status") != 1) return fail(102, "订单状态有误");
                if (empty(p.get("orderNumber"))) return fail(102, "订单号不能为空");
                o.put("orderNumber", p.get("orderNumber"));
                o.put("oprationTime", System.currentTimeMillis());
                o.put("status", 2);
                return ok("已提交审核");
            case "order_phone_confirm_order":
                if (o.getIntValue("status") != 3) return fail(102, "订单状态有误");
                o.put("status", 4);
                return ok("已确认到账");
            case "order_phone_shouhuo_order":
                if (o.getIntValue("status") != 4) return fail(102, "订单状态有误");
                if (empty(p.get("shouhuoTu"))) return fail(102, "请上传收货截图");
                o.put("shouhuoTu", p.get("shouhuoTu"));
                o.put("confirmTime", System.currentTimeMillis());
                return ok("上传成功");
            case "order_phone_step_finish": {
                long step = num(p.get("step"));
                if (step < 0 || step > 12) return fail(102, "步骤有误");
                find("taskCenters", o.getLongValue("taskCenterId")).put(step == 0 ? "lineVerify" : "stepVerify" + step, 1);
                return ok("已完成");
            }
            case "comment_phone_getComment": {
                long s = num(p.get("pStatue"));
                for (Object r : db.getJSONArray("comments")) {
                    JSONObject c = (JSONObject) r, x = find("orders", c.getLongValue("orderId"));
                    int status = c.getIntValue("status");
                    if (x.getLongValue("vipId") == me.getLongValue("id") && orderShopType(x) == num(p.get("shopTypeId"))
                            && (s == 0 || (s == 2 ? status <= 2 : status == s))) {
                        JSONObject out = copy(c);
                        out.put("order", orderOut(x));
                        list.add(0, out);
                    }
                }
                return ok(list);
            }
            case "comment_phone_setJietu": {
                JSONObject c = find("comments", num(p.get("id")));
                if (c == null || find("orders", c.getLongValue("orderId")).getLongValue("vipId") != me.getLongValue("id"))
                    return fail(102, "评价任务不存在");
                if (c.getIntValue("status") != 1) return fail(102, "该评价任务已提交");
                c.put("jietu", p.get("jietu"));
                c.put("status", 2);
                return ok("已提交审核");
            }
            case "notice_phone_getList":
                for (Object r : db.getJSONArray("notices"))
                    if (((JSONObject) r).getLongValue("type") == num(p.get("type"))) list.add((JSONObject) r);
                return ok(list);
            case "notice_phone_content":
            case "notice_phone_contentById":
                v = findBy("notices", a.endsWith("ById") ? "id" : "type", p.get(a.endsWith("ById") ? "id" : "type"));
                return "<html><head><meta charset=\"utf-8\"></head><body>" + (v == null ? "暂无内容" : v.getString("content")) + "</body></html>";
            case "goods_phone_verifyLine": {
                Matcher m = Pattern.compile("[?&](?:goods_)?id=(\\d+)|jd\\.com/(\\d+)\\.html").matcher("" + p.get("line"));
                return ok(m.find() ? (m.group(1) != null ? m.group(1) : m.group(2)) : "");
            }
            // Only the code parameter is read; appid, secret and grant_type are ignored. WeChat's
            // real endpoint rejects a request with a wrong appid or secret.
            case "access_token": {//微信 /sns/oauth2/access_token
                String openid = p.get("code") == null ? null : WXAPIFactory.issuedCodes.remove(p.get("code"));
                v = findBy("wxUsers", "openid", openid);
                if (v == null) return JSON.parseObject("{\"errcode\":40029,\"errmsg\":\"invalid code\"}");
                String token = UUID.randomUUID().toString().replace("-", "");
                wxTokens.put(token, openid);
                JSONObject r = new JSONObject();
                r.put("access_token", token);
                // The token stored in wxTokens never expires in this stub, although expires_in
                // promises 7200 seconds as WeChat does.
                r.put("expires_in", 7200);
                // This refresh_token is never stored. A request to an oauth2/refresh_token path
                // falls to the default case and gets the 104 reply, not a new token as WeChat
                // would give.
                r.put("refresh_token", UUID.randomUUID().toString().replace("-", ""));
                r.put("openid", openid);
                r.put("scope", "snsapi_userinfo");
                r.put("unionid", v.getString("unionid"));
                return r;
            }
            case "userinfo": {//微信 /sns/userinfo
                String openid = wxTokens.get(p.get("access_token"));
                if (openid == null || !openid.equals(p.get("openid")))
                    return JSON.parseObject("{\"errcode\":40001,\"errmsg\":\"invalid credential, access_token is invalid or not latest\"}");
                return findBy("wxUsers", "openid", openid);
            }
            default:
                String[] fields = SETTINGS.get(a);
                if (fields == null) return fail(104, "接口不存在");
                for (String k : fields) me.put(k, p.get(k));
                return ok("保存成功");
        }
    }

    private JSONObject login(JSONObject v) {
        v.put("token", UUID.randomUUID().toString().replace("-", ""));
        return vipOut(v, false);
    }

    /** Vip：不带密码，邀请人放在 invitees；完整信息再加邀请和订单的统计 */
    private JSONObject vipOut(JSONObject v, boolean complete) {
        JSONObject r = copy(v), inviter = find("vips", v.getLongValue("inviterId"));
        r.remove("password");
        if (inviter != null) {
            JSONObject i = new JSONObject();
            i.put("id", inviter.get("id"));
            i.put("name", inviter.get("name"));
            i.put("phone", inviter.get("phone"));
            r.put("invitees", i);
        }
        if (complete) {
            int direct = 0, indirect = 0, finished = 0;
            for (Object x : db.getJSONArray("vips")) {
                JSONObject up = find("vips", ((JSONObject) x).getLongValue("inviterId"));
                if (up != null && up.getLongValue("id") == v.getLongValue("id")) direct++;
                if (up != null && up.getLongValue("inviterId") == v.getLongValue("id")) indirect++;
            }
            for (Object x : db.getJSONArray("orders"))
                if (((JSONObject) x).getLongValue("vipId") == v.getLongValue("id") && ((JSONObject) x).getIntValue("status") == 5)
                    finished++;
            r.put("inviteCount", direct);
            r.put("inviteteCount", indirect);
            r.put("totalCount", finished);
        }
        return r;
    }

    /** Task 带上 shop 和 tipDetail */
    private JSONObject taskOut(long taskId) {
        JSONObject t = copy(find("tasks", taskId)), shop = copy(find("shops", t.getLongValue("shopId"))), tip = new JSONObject();
        shop.put("shopType", find("shopTypes", shop.getLongValue("shopTypeId")));
        tip.put("tipAmount", t.get("tipAmount"));
        t.put("shop", shop);
        t.put("tipDetail", tip);
        return t;
    }

    /** TaskCenter 带上任务的步骤、关键词和 taskTime.task */
    private JSONObject taskCenterOut(JSONObject tc) {
        JSONObject r = copy(tc), task = taskOut(tc.getLongValue("taskId")), taskTime = new JSONObject();
        r.put("step", task.get("step"));
        r.put("keyword", task.get("keyword"));
        taskTime.put("task", task);
        r.put("taskTime", taskTime);
        return r;
    }

    private JSONObject orderOut(JSONObject o) {
        JSONObject r = copy(o), tc = taskCenterOut(find("taskCenters", o.getLongValue("taskCenterId")));
        JSONObject task = tc.getJSONObject("taskTime").getJSONObject("task");
        r.put("task", task);
        r.put("shop", task.get("shop"));
        r.put("tipDetail", task.get("tipDetail"));
        r.put("taskCenter", tc);
        return r;
    }

    private long shopTypeOf(long taskId) {
        return find("shops", find("tasks", taskId).getLongValue("shopId")).getLongValue("shopTypeId");
    }

    private long orderShopType(JSONObject o) {
        return shopTypeOf(find("taskCenters", o.getLongValue("taskCenterId")).getLongValue("taskId"));
    }

    private JSONObject findBy(String table, String key, String value) {
        if (empty(value)) return null;
        for (Object r : db.getJSONArray(table))
            if (value.equals(((JSONObject) r).getString(key))) return (JSONObject) r;
        return null;
    }

    private long nextId(String table) {
        long max = 0;
        for (Object r : db.getJSONArray(table)) max = Math.max(max, ((JSONObject) r).getLongValue("id"));
        return max + 1;
    }

    private static JSONObject ok(Object data) {
        JSONObject r = new JSONObject(new LinkedHashMap<String, Object>());
        r.put("code", 100);
        r.put("info", "成功");
        r.put("data", data);
        return r;
    }

    private static JSONObject fail(int code, String info) {
        JSONObject r = new JSONObject(new LinkedHashMap<String, Object>());
        r.put("code", code);
        r.put("info", info);
        r.put("data", null);
        return r;
    }

    private static JSONObject copy(JSONObject o) {
        return new JSONObject(new LinkedHashMap<>(o));
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static long num(String s) {
        return empty(s) ? 0 : (long) Double.parseDouble(s);
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static void form(String s, Map<String, String> p) throws IOException {
        if (empty(s)) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
