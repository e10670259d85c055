/*
 * Imitates the account side of the app's server, keeping all data in memory. The constructor first
 * seeds regions, one enterprise with its admin user, notices, shop products and service packages,
 * then registers one handler per request name with StubServer.on. Each handler reads parameters
 * through Req.p and answers with a map built by row, a list or a plain string. Users, enterprises
 * and regions live in tables owned by StubServer, so other handlers see changes made here (the
 * device bound at login, the enterprise's region and its Zhejiang binding). Points come from the
 * trace part's accepted-code count, less what shop orders spent. The two payment handlers store an
 * order in the NOTPAY state, which payState reads back, and nothing in this class ever marks an
 * order paid.
 */
package stubserver;

import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.num;
import static stubserver.StubServer.str;
import static stubserver.Table.row;

/**
 * Accounts: login check, registration, password, enterprise region and Zhejiang binding, share
 * code, version, news/FAQ, points shop, addresses, invoice titles, service packages and payment
 * orders (which stay unpaid: no payment ever completes here).
 */
final class Account {

    private final StubServer s;
    /** The newest build the server offers: the app's own unless the server is started with a newer one. */
    final Map<String, Object> version = row("versionCode", 2.73, "content", "当前版本", "url", "");
    private final Table publish = new Table();
    private final Table dcProds = new Table();
    private final Table addresses = new Table();
    private final Table invoices = new Table();
    private final Table pointOrders = new Table();
    private final Table packages = new Table();
    private final Table payOrders = new Table();
    private final double courierFee = 10;
    private final double taxPoint = 0.06;

    Account(StubServer s) {
        this.s = s;
        seed();
        s.on("app/checkk", this::check);
        s.on("app/register", this::register);
        s.on("version/newone", r -> version);
        s.on("app/newedit", this::edit);
        s.on("app/zjptlogin", this::zjptlogin);
        s.on("enter/insert", this::enterRegion);
        s.on("sysRegion/getregionByFId", this::regions);
        s.on("Sjs/getCode", this::shareCode);
        s.on("Sjs/Sfts", this::welcome);
        s.on("app/queryApp", r -> phones(r.p("jyid")));
        s.on("app/getDateType", this::dateType);
        s.on("publish/queryPublish", this::queryPublish);
        s.on("dcProd/getIntegral", r -> list(row("zcs", points(r.p("phone")))));
        s.on("dcProd/getDcProd", this::dcProds);
        s.on("integral/getReceiveAddress", r -> addresses.where("userid", r.p("phone")));
        s.on("integral/insertAddress", r -> code(addresses.put(address(r, row("id", addresses.nextId(),
                "userid", r.p("userid"), "createDate", StubServer.now())))));
        s.on("integral/updateAddress", r -> code(address(r, addresses.first("id", r.p("id")))));
        s.on("integral/deleteAddress", r -> code(addresses.delete("id", r.p("id")) > 0 ? "" : null));
        s.on("integral/insert", this::pointOrder);
        s.on("dcProd/getInvoice", r -> invoices.where("userid", r.p("phone")));
        s.on("dcProd/isertInvoice", r -> code(invoices.put(invoice(r, row("id", invoices.nextId(), "userid", r.p("userid"),
                "ninvoiceMoney", "0", "byx", "0", "created", StubServer.now())))));
        s.on("dcProd/update", r -> code(invoice(r, invoices.first("id", r.p("id")))));
        s.on("dcProd/delete", r -> code(invoices.delete("id", r.p("id")) > 0 ? "" : null));
        s.on("payment/getPaytype", r -> r.p("userType").isEmpty() ? packages.rows : packages.where("userType", r.p("userType")));
        s.on("payment/getInvoiceRecord", this::invoiceRecord);
        s.on("payment/appqu", r -> new DecimalFormat("0.00").format(withInvoice(num(r.p("app")) + num(r.p("ht")), r.p("fp"))));
        s.on("payment/kdfjsd", r -> new DecimalFormat("0.00").format(courierFee) + "," + taxPoint);
        s.on("payment/weChatAppPay", this::weChatPay);
        s.on("payment/alipayAppPay", this::alipayPay);
        s.on("payment/getWeChatOrder", r -> row("trade_state", payState(r.p("orderid"), false)));
        s.on("payment/getAlipayOrder", r -> row("tradeStatus", payState(r.p("orderid"), true)));
    }

    private void seed() {
        String[] regions = {"330000,浙江省,", "330100,杭州市,330000", "330106,西湖区,330100", "330110,余杭区,330100",
                "330200,宁波市,330000", "330203,海曙区,330200", "330212,鄞州区,330200",
                "320000,江苏省,", "320100,南京市,320000", "320102,玄武区,320100", "320115,江宁区,320100",
                "320500,苏州市,320000", "320508,姑苏区,320500", "320506,吴中区,320500",
                "370000,山东省,", "370100,济南市,370000", "370102,历下区,370100", "370200,青岛市,370000",
                "370202,市南区,370200"};
        for (String r : regions) {
            String[] f = (r + " ").split(",");
            s.regions.put(row("regionid", f[0], "regionname", f[1], "parentid", f[2].trim()));
        }
        s.enterprises.put(row("jyid", "10001", "unitname", "示例兽药经营部", "regionid", "320102", "zjyid", "",
                "zjUser", "", "free", "0", "shareCode", "FX10001"));
        s.users.put(row("userid", "admin", "phone", "13800000000", "password", "123456", "username", "管理员",
                "email", "", "mac", "", "jyid", "10001", "fxm", "", "welcomed", "0"));
        publish.put(row("id", publish.nextId(), "title", "如何上传追溯码数据？", "content", "在日常业务中选择入库或出库采集，扫码后点击上传。",
                "type", "1", "creater", "系统", "created", StubServer.now(), "jyid", ""));
        publish.put(row("id", publish.nextId(), "title", "忘记密码怎么办？", "content", "请联系客服重置密码，初始密码为123456。",
                "type", "1", "creater", "系统", "created", StubServer.now(), "jyid", ""));
        publish.put(row("id", publish.nextId(), "title", "系统维护通知", "content", "本周六凌晨系统维护两小时。",
                "type", "2", "creater", "系统", "created", StubServer.now(), "jyid", ""));
        dcProds.put(row("prodId", "1", "proName", "数据采集器", "unitPrice", "1200", "integral", "200", "prodPp", "示例",
                "prodModel", "X1", "image", "/symenex-upload/dcprod/1.png", "slideshow", "/symenex-upload/dcprod/1.png,/symenex-upload/dcprod/2.png",
                "content", "手持数据采集器", "prodStatus", "1", "prodCid", "1", "cxPrice", "1000", "created", StubServer.now(),
                "creater", "系统", "rule", "积分抵扣规则：\\n每100积分抵1元"));
        dcProds.put(row("prodId", "2", "proName", "标签打印机", "unitPrice", "800", "integral", "100", "prodPp", "示例",
                "prodModel", "P2", "image", "/symenex-upload/dcprod/2.png", "slideshow", "/symenex-upload/dcprod/2.png",
                "content", "追溯标签打印机", "prodStatus", "1", "prodCid", "2", "cxPrice", "700", "created", StubServer.now(),
                "creater", "系统", "rule", "积分抵扣规则：\\n每100积分抵1元"));
        String[][] packs = {{"1", "管家溯源一年", "300", "12", "1"}, {"2", "管家溯源两年", "560", "24", "1"},
                {"3", "管家溯源三年", "800", "36", "1"}, {"6", "APP账户一年", "30", "12", "2"},
                {"7", "APP账户两年", "55", "24", "2"}, {"8", "APP账户三年", "80", "36", "2"}};
        for (String[] p : packs) {
            packages.put(row("xh", p[0], "typeName", p[1], "cost", p[2], "limits", p[3], "userType", p[4], "byx", "0"));
        }
    }

    /** Login check by phone, password and device id; the first login binds the device. */
    private Object check(StubServer.Req r) {
        Map<String, Object> u = s.user(r.p("phone"));
        if (u == null) {
            return row("code", 1, "mess", "该手机号未注册");
        }
        if (!str(u.get("password")).equals(r.p("ppwd"))) {
            return row("code", 2, "mess", "密码错误");
        }
        if (!str(u.get("mac")).isEmpty() && !str(u.get("mac")).equals(r.p("mac"))) {
            return row("code", 3, "mess", "该账号已绑定其他设备");
        }
        u.put("mac", r.p("mac"));
        Map<String, Object> e = s.enterprises.first("jyid", u.get("jyid"));
        // province names the provincial platform the enterprise is bound to, not its region.
        return row("code", 0, "mess", "登录成功", "userid", u.get("userid"), "username", u.get("username"),
                "phone", u.get("phone"), "jyid", u.get("jyid"), "zjyid", e.get("zjyid"), "unitname", e.get("unitname"),
                "regionid", e.get("regionid"), "province", str(e.get("zjyid")).isEmpty() ? "" : "浙江省");
    }

    /** A new enterprise (qymc) with its first user; the answer is what the share screen shows. */
    private Object register(StubServer.Req r) {
        if (r.p("phone").isEmpty() || r.p("password").isEmpty() || r.p("qymc").isEmpty()) {
            return row("code", 1, "codes", "", "info", "手机号、密码和企业名称不能为空");
        }
        if (s.user(r.p("phone")) != null) {
            return row("code", 1, "codes", "", "info", "该手机号已注册");
        }
        String jyid = String.valueOf(10001 + s.enterprises.rows.size());
        s.enterprises.put(row("jyid", jyid, "unitname", r.p("qymc"), "regionid", "", "zjyid", "", "zjUser", "",
                "free", "0", "shareCode", "FX" + jyid));
        s.users.put(row("userid", r.p("userid").isEmpty() ? r.p("phone") : r.p("userid"), "phone", r.p("phone"),
                "password", r.p("password"), "username", r.p("userid"), "email", "", "mac", r.p("mac"), "jyid", jyid,
                "fxm", r.p("fxm"), "welcomed", "0"));
        return row("code", 0, "codes", "注册成功", "info", "您的分享码：FX" + jyid);
    }

    private Object edit(StubServer.Req r) {
        Map<String, Object> u = s.user(r.p("phone"));
        if (u == null) {
            return "0";
        }
        if (!str(u.get("password")).equals(r.p("ppwd"))) {
            return "2";
        }
        if (!r.p("editpassword").isEmpty()) {
            u.put("password", r.p("editpassword"));
        }
        u.put("username", r.p("username"));
        u.put("email", r.p("email"));
        return "1";
    }

    /** Binds the enterprise to its Zhejiang platform account. */
    private Object zjptlogin(StubServer.Req r) {
        Map<String, Object> e = s.enterprises.first("jyid", r.p("jyid"));
        if (e == null || r.p("userid").isEmpty() || r.p("ppwd").isEmpty()) {
            return row("code", 0, "mess", "绑定失败：企业或账号信息不完整");
        }
        e.put("zjUser", r.p("userid"));
        e.put("zjyid", "ZJ" + r.p("jyid"));
        return row("code", 1, "mess", "绑定成功");
    }

    private Object enterRegion(StubServer.Req r) {
        Map<String, Object> e = s.enterprises.first("jyid", r.p("jyid"));
        if (e == null || s.regions.first("regionid", r.p("regionid")) == null) {
            return row("code", 1);
        }
        e.put("regionid", r.p("regionid"));
        return row("code", 0);
    }

    private Object regions(StubServer.Req r) {
        if (!r.p("regionid").isEmpty() && s.regions.first("regionid", r.p("regionid")) == null) {
            return row("code", 1, "result", "没有该地区");
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> c : s.regions.where("parentid", r.p("regionid"))) {
            data.add(row("regionid", c.get("regionid"), "regionname", c.get("regionname")));
        }
        return row("code", 0, "data", data);
    }

    private Object shareCode(StubServer.Req r) {
        Map<String, Object> u = s.user(r.p("phone"));
        Map<String, Object> e = u == null ? null : s.enterprises.first("jyid", u.get("jyid"));
        return e == null ? row("code", "", "name", "") : row("code", e.get("shareCode"), "name", e.get("unitname"));
    }

    /** code 0 the first time a user opens the main screen, then 1. */
    private Object welcome(StubServer.Req r) {
        Map<String, Object> u = s.user(r.p("phone"));
        if (u == null || "1".equals(u.get("welcomed"))) {
            return row("code", 1);
        }
        u.put("welcomed", "1");
        return row("code", 0);
    }

    private Object phones(String jyid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> u : s.users.where("jyid", jyid)) {
            out.add(row("phone", u.get("phone")));
        }
        return out;
    }

    /** "1" (permanently free, no purchase) only if every named user's enterprise is marked free. */
    private Object dateType(StubServer.Req r) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (String phone : r.p("phone").split(",")) {
            if (s.user(phone.trim()) != null) {
                found.add(s.user(phone.trim()));
            }
        }
        if (!r.p("userid").isEmpty() && s.users.first("userid", r.p("userid")) != null) {
            found.add(s.users.first("userid", r.p("userid")));
        }
        for (Map<String, Object> u : found) {
            if (!"1".equals(s.enterprises.first("jyid", u.get("jyid")).get("free"))) {
                return "0";
            }
        }
        return found.isEmpty() ? "0" : "1";
    }

    private Object queryPublish(StubServer.Req r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> p : publish.rows) {
            if ((str(p.get("jyid")).isEmpty() || str(p.get("jyid")).equals(r.p("jyid")))
                    && StubServer.within(StubServer.day(p.get("created")), r.p("start"), r.p("end"))) {
                rows.add(p);
            }
        }
        return row("total", rows.size(), "rows", StubServer.page(rows, r.p("page"), r.p("rows")));
    }

    /** Points: one per trace code accepted from the user's uploads, less points spent in the shop. */
    int points(String phone) {
        int earned = s.trace.acceptedCodes(phone);
        for (Map<String, Object> o : pointOrders.where("userid", phone)) {
            earned -= (int) num(o.get("integral"));
        }
        return earned;
    }

    private Object dcProds(StubServer.Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : dcProds.rows) {
            Map<String, Object> o = new java.util.LinkedHashMap<>(p);
            o.put("image", str(p.get("image")).replace("/symenex-upload/", r.base + "/symenex-upload/"));
            o.put("slideshow", str(p.get("slideshow")).replace("/symenex-upload/", r.base + "/symenex-upload/"));
            out.add(o);
        }
        return out;
    }

    private static Map<String, Object> address(StubServer.Req r, Map<String, Object> a) {
        if (a != null) {
            a.putAll(Table.pick(r.params, "contacts", "province", "city", "county", "contactNumber", "address", "isDefault"));
        }
        return a;
    }

    private static Map<String, Object> invoice(StubServer.Req r, Map<String, Object> i) {
        if (i != null) {
            i.putAll(Table.pick(r.params, "invoiceType", "invoiceRise", "invoiceTax", "address", "iphone", "contacts"));
        }
        return i;
    }

    /** {"code":0} when the record was found or stored, else {"code":1}. */
    private static Object code(Object done) {
        return row("code", done == null ? 1 : 0);
    }

    private Object pointOrder(StubServer.Req r) {
        Map<String, Object> p = dcProds.first("prodId", r.p("prdId"));
        Map<String, Object> a = addresses.first("id", r.p("addressId"), "userid", r.p("userid"));
        int integral = (int) num(r.p("integral"));
        if (p == null || a == null) {
            return row("code", "1", "mess", p == null ? "商品不存在" : "请选择收货地址");
        }
        if (integral > num(p.get("integral")) || integral > points(r.p("userid"))) {
            return row("code", "1", "mess", "积分不足或超过该商品可用积分");
        }
        Map<String, Object> o = pointOrders.put(row("orderID", "JF" + System.currentTimeMillis() + pointOrders.nextId(),
                "prdId", r.p("prdId"), "userid", r.p("userid"), "money", r.p("money"), "num", r.p("num"), "integral", integral,
                "addressId", r.p("addressId")));
        return row("code", "0", "orderID", o.get("orderID"), "name", p.get("proName"), "price", r.p("money"),
                "integral", str(integral), "address", str(a.get("province")) + a.get("city") + a.get("county") + a.get("address"),
                "people", a.get("contacts"), "lxphone", a.get("contactNumber"));
    }

    /** The invoice address of the user's latest payment order that asked for an invoice. */
    private Object invoiceRecord(StubServer.Req r) {
        Object address = null;
        for (Map<String, Object> o : payOrders.rows) {
            for (Map<?, ?> d : details(o)) {
                if ("1".equals(str(o.get("needInvoice"))) && o.get("invoiceRecord") instanceof Map
                        && str(d.get("userIds")).equals(r.p("userId"))) {
                    address = ((Map<?, ?>) o.get("invoiceRecord")).get("address");
                }
            }
        }
        return row("address", address);
    }

    private double withInvoice(double amount, Object fp) {
        return "1".equals(str(fp)) ? amount * (1 + taxPoint) + courierFee : amount;
    }

    /** Stores the transaction record as an unpaid order with its amount computed from the packages. */
    private Map<String, Object> payOrder(StubServer.Req r, String type) {
        List<Map<String, Object>> recs = StubServer.objects(r.body);
        if (recs == null || recs.isEmpty()) {
            return null;
        }
        Map<String, Object> o = recs.get(0);
        double amount = 0;
        for (Map<?, ?> detail : details(o)) {
            Map<String, Object> pack = packages.first("xh", str(detail.get("productId")));
            int users = "2".equals(str(detail.get("targetType"))) ? str(detail.get("userIds")).split(",").length : 1;
            amount += pack == null ? 0 : num(pack.get("cost")) * users;
        }
        o.put("amount", new DecimalFormat("0.00").format(withInvoice(amount, o.get("needInvoice"))));
        o.put("transactionType", type);
        o.put("state", "NOTPAY");
        return payOrders.put(o, "orderId");
    }

    private Object weChatPay(StubServer.Req r) throws Exception {
        Map<String, Object> o = payOrder(r, "2");
        if (o == null) {
            return "";
        }
        String nonce = Long.toHexString(System.nanoTime());
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        String fields = "appid=wxstubappid&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=1900000001&prepayid=wx"
                + o.get("orderId") + "&timestamp=" + time;
        StringBuilder sign = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(fields.getBytes("UTF-8"))) {
            sign.append(String.format("%02X", b));
        }
        return "<xml><appid>wxstubappid</appid><partnerid>1900000001</partnerid><prepayid>wx" + o.get("orderId")
                + "</prepayid><package>Sign=WXPay</package><noncestr>" + nonce + "</noncestr><timestamp>" + time
                + "</timestamp><sign>" + sign + "</sign></xml>";
    }

    private Object alipayPay(StubServer.Req r) {
        Map<String, Object> o = payOrder(r, "3");
        return o == null ? "" : "app_id=stubappid&method=alipay.trade.app.pay&out_trade_no=" + o.get("orderId")
                + "&total_amount=" + o.get("amount") + "&subject=" + "服务套餐";
    }

    /** The stored order state in WeChat's words, or in Alipay's (an unpaid order's payment has failed). */
    private String payState(String orderId, boolean alipay) {
        Map<String, Object> o = payOrders.first("orderId", orderId);
        if (o == null) {
            return alipay ? "FAILED" : "NOTEXIST";
        }
        return alipay && "NOTPAY".equals(o.get("state")) ? "FAILED" : str(o.get("state"));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<?, ?>> details(Map<String, Object> order) {
        Object d = order.get("transactionRecordDetails");
        return d instanceof List ? (List<Map<?, ?>>) d : new ArrayList<>();
    }

    private static List<Object> list(Object one) {
        List<Object> l = new ArrayList<>();
        l.add(one);
        return l;
    }
}
