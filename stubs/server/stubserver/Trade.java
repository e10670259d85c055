/*
 * Keeps each enterprise's master data and orders in in-memory tables and answers the app's
 * product, supplier, customer, order, ledger and stock routes, which the constructor registers on
 * the StubServer. All rows are scoped by jyid. Orders of the four kinds share one shape, with
 * their lines in the order's first list-valued field, and each kind's sign turns line quantities
 * into stock movements summed per batch key of product, batch number and production day. Uploads
 * first check the supplier or customer and every product; for sales and returns they also test
 * quantities against the existing sums, leaving out any stored order of the same kind and number,
 * and only then store the upload's orders. Stock, expiry-warning, stock-age and purchase-to-sales
 * views are recomputed from the stored orders on each request, so a deleted order drops out of
 * them at once.
 */
package stubserver;

import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.day;
import static stubserver.StubServer.like;
import static stubserver.StubServer.n;
import static stubserver.StubServer.num;
import static stubserver.StubServer.same;
import static stubserver.StubServer.sameDay;
import static stubserver.StubServer.str;
import static stubserver.Table.row;

/**
 * Master data (products, suppliers, customers) and the orders of each enterprise: purchases,
 * sales, purchase returns and sales returns, with the ledgers, stock, expiry warning and stock age
 * computed from them.
 */
final class Trade {

    private static final String[] PRODUCT = {"cpid", "cpname", "pzwh", "gg", "unit", "cbprice", "xsprice", "bzday",
            "yjday", "sucode", "suname", "creater", "bz", "uporde"};
    private static final String[] SUPPLIER = {"sucode", "suname", "province", "city", "county", "address", "scopen",
            "supeo", "suphone", "unittype", "creater", "bz", "uporde"};
    private static final String[] CUSTOMER = {"custcode", "custname", "province", "city", "county", "diZhi", "scopen",
            "cupeo", "cuphone", "creater", "bz", "uporde", "unitname"};

    /** One kind of order: its rows (each with its lines in a list field), number field and stock sign. */
    private static final class Kind {
        final Table t = new Table();
        final String number;
        final boolean toCustomer;
        final int sign;

        Kind(String number, boolean toCustomer, int sign) {
            this.number = number;
            this.toCustomer = toCustomer;
            this.sign = sign;
        }
    }

    private final StubServer s;
    final Table products = new Table();
    final Table suppliers = new Table();
    final Table customers = new Table();
    private final Kind purchases = new Kind("rknum", false, 1);
    private final Kind sales = new Kind("cknum", true, -1);
    private final Kind purchaseReturns = new Kind("cgthnum", false, -1);
    private final Kind salesReturns = new Kind("ckthnum", true, 1);
    private final Kind[] kinds = {purchases, sales, purchaseReturns, salesReturns};

    Trade(StubServer s) {
        this.s = s;
        s.on("prod/queryPro1", r -> productRows(r.p("jyid"), "", "", ""));
        s.on("prod/querySmCp", r -> productRows(r.p("jyid"), r.p("cpname"), r.p("sucode"), r.p("pzwh")));
        s.on("ware/queryPr2", r -> productRows(r.p("jyid"), "", "", "").stream()
                .filter(p -> like(p.get("suname"), r.p("suname"))).collect(java.util.stream.Collectors.toList()));
        s.on("prod/addAllP", r -> addAll(products, "cpid", r.p("prod"), o -> product(r.p("jyid"), o)));
        s.on("prod/addPro", this::addProduct);
        s.on("prod/updatePro", r -> update(products.first("jyid", r.p("jyid"), "cpid", r.p("cpid")), r.params, PRODUCT));
        s.on("prod/deleteProd", this::deleteProduct);
        s.on("supp/querySupp", r -> supplierRows(r.p("jyid")));
        s.on("supp/addAll", r -> addAll(suppliers, "sucode", r.p("supps"), o -> supplier(r.p("jyid"), o)));
        s.on("supp/addSupp", this::addSupplier);
        s.on("supp/updateSupp", this::updateSupplier);
        s.on("supp/deleteSupp", this::deleteSupplier);
        s.on("cust/queryCust", r -> customerRows(r.p("jyid")));
        s.on("cust/addAll", r -> addAll(customers, "custcode", r.p("custs"), o -> customer(r.p("jyid"), o)));
        s.on("cust/updateCust", r -> update(customers.first("jyid", r.p("jyid"), "custcode", r.p("custcode")), r.params, CUSTOMER));
        s.on("cust/deleteCust", this::deleteCustomer);
        s.on("ware/allAddT", r -> upload(purchases, r.p("addWares")));
        s.on("out/addT", r -> upload(sales, r.p("addOuts")));
        s.on("out/add", r -> upload(sales, r.p("addOuts")));
        s.on("productReturn/addT", r -> upload(purchaseReturns, r.p("addProRe")));
        s.on("outRe/addT", r -> upload(salesReturns, r.p("addProRe")));
        s.on("ware/tbsjdAppp", r -> orders(purchases, r));
        s.on("out/tbckApp", r -> orders(sales, r));
        s.on("productReturn/appCgth", r -> orders(purchaseReturns, r));
        s.on("outRe/appXsth", r -> orders(salesReturns, r));
        s.on("ware/deleteWare", r -> deleteOrder(purchases, r));
        s.on("out/deleteOut", r -> deleteOrder(sales, r));
        s.on("productReturn/deleteWareReT", r -> deleteOrder(purchaseReturns, r));
        s.on("outRe/deleteWareReT", r -> deleteOrder(salesReturns, r));
        s.on("ware/appRktzs", r -> purchaseLines(r.p("jyid"), r.p("suname"), "", r.p("cpname"), "", "", "", r.p("start"), r.p("end")));
        s.on("ware/querySmRk", r -> purchaseLines(r.p("jyid"), "", r.p("sucode"), r.p("cpname"), r.p("scrq"), r.p("pc"),
                URLDecoder.decode(r.p("gg"), "UTF-8"), "", ""));
        s.on("out/appCktzs", r -> salesLines(r.p("jyid"), r.p("custname"), "", r.p("cpname"), "", "", "", r.p("start"), r.p("end")));
        s.on("out/querySmCk", r -> salesLines(r.p("jyid"), "", r.p("custcode"), r.p("cpname"), r.p("scrq"), r.p("pc"),
                URLDecoder.decode(r.p("gg"), "UTF-8"), "", ""));
        s.on("out/queryGCC", this::purchaseToSales);
        s.on("prod/queryInver", this::stock);
        s.on("prod/querySmKc", this::stockByScan);
        s.on("prod/queryYj", this::expiryWarning);
        s.on("prod/queryDa", this::stockAge);
    }

    // ---- master data ----

    private interface Maker {
        Map<String, Object> make(Map<String, Object> source);
    }

    /** Upserts each uploaded record by (jyid, key); bare "1", or "0" if the JSON is unreadable. */
    private static Object addAll(Table t, String key, String json, Maker maker) {
        List<Map<String, Object>> list = StubServer.objects(json);
        if (list == null) {
            return "0";
        }
        for (Map<String, Object> o : list) {
            Map<String, Object> row = maker.make(o);
            if (!str(row.get(key)).isEmpty()) {
                t.put(row, "jyid", key);
            }
        }
        return "1";
    }

    /** Sets the named fields that were sent; bare "1", or "0" when there is no such record. */
    private static Object update(Map<String, Object> target, Map<String, ?> source, String... fields) {
        if (target == null) {
            return "0";
        }
        for (String f : fields) {
            if (source.containsKey(f)) {
                target.put(f, str(source.get(f)));
            }
        }
        return "1";
    }

    private Map<String, Object> product(String jyid, Map<String, ?> src) {
        Map<String, Object> p = Table.pick(src, PRODUCT);
        p.put("jyid", jyid);
        p.put("created", StubServer.millis(str(src.get("created")), System.currentTimeMillis()));
        return p;
    }

    private Map<String, Object> supplier(String jyid, Map<String, ?> src) {
        Map<String, Object> su = Table.pick(src, SUPPLIER);
        su.put("jyid", jyid);
        su.put("created", StubServer.millis(str(src.get("created")), System.currentTimeMillis()));
        return su;
    }

    private Map<String, Object> customer(String jyid, Map<String, ?> src) {
        Map<String, Object> c = Table.pick(src, CUSTOMER);
        c.put("jyid", jyid);
        if (str(c.get("diZhi")).isEmpty()) {
            c.put("diZhi", str(src.get("address")));
        }
        c.put("created", str(src.get("created")).isEmpty() ? StubServer.now() : str(src.get("created")));
        return c;
    }

    private Map<String, Object> productOf(Object jyid, Object cpid) {
        Map<String, Object> p = products.first("jyid", jyid, "cpid", cpid);
        return p == null ? new HashMap<>() : p;
    }

    /** Product rows as the app reads them: created and time in epoch ms, code/name as aliases. */
    private List<Map<String, Object>> productRows(String jyid, String cpname, String sucode, String pzwh) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : products.where("jyid", jyid)) {
            if (like(p.get("cpname"), cpname) && same(p.get("sucode"), sucode) && same(p.get("pzwh"), pzwh)) {
                Map<String, Object> o = new LinkedHashMap<>(p);
                o.put("unitname", s.unitname(jyid));
                o.put("code", p.get("cpid"));
                o.put("name", p.get("cpname"));
                o.put("time", p.get("created"));
                o.put("flag", "1");
                o.put("valid", "1");
                out.add(o);
            }
        }
        return out;
    }

    /** Region ids in province/city/county and their names in sheng/shi/xian. */
    private Map<String, Object> withRegions(Map<String, Object> row) {
        Map<String, Object> o = new LinkedHashMap<>(row);
        String[][] names = {{"province", "sheng"}, {"city", "shi"}, {"county", "xian"}};
        for (String[] n : names) {
            String[] idName = s.region(row.get(n[0]));
            o.put(n[0], idName[0]);
            o.put(n[1], idName[1]);
        }
        return o;
    }

    private List<Map<String, Object>> supplierRows(String jyid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> su : suppliers.where("jyid", jyid)) {
            out.add(withRegions(su));
        }
        return out;
    }

    private List<Map<String, Object>> customerRows(String jyid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : customers.where("jyid", jyid)) {
            out.add(withRegions(c));
        }
        return out;
    }

    private Object addProduct(StubServer.Req r) {
        if (r.p("cpid").isEmpty() || r.p("jyid").isEmpty()) {
            return "0";
        }
        if (products.first("jyid", r.p("jyid"), "cpid", r.p("cpid")) != null) {
            return "2";
        }
        products.put(product(r.p("jyid"), r.params));
        return "1";
    }

    /** "2" when the server has no such product, "3" when it was bought (it has ledger rows). */
    private Object deleteProduct(StubServer.Req r) {
        if (products.first("jyid", r.p("jyid"), "cpid", r.p("cpid")) == null) {
            return "2";
        }
        for (Map<String, Object> m : purchases.t.where("jyid", r.p("jyid"))) {
            for (Map<String, Object> line : lines(m)) {
                if (str(line.get("cpid")).equals(r.p("cpid"))) {
                    return "3";
                }
            }
        }
        products.delete("jyid", r.p("jyid"), "cpid", r.p("cpid"));
        return "1";
    }

    private Object addSupplier(StubServer.Req r) {
        if (r.p("sucode").isEmpty() || r.p("jyid").isEmpty()) {
            return "0";
        }
        if (suppliers.first("jyid", r.p("jyid"), "sucode", r.p("sucode")) != null) {
            return "2";
        }
        if (suppliers.first("jyid", r.p("jyid"), "suname", r.p("suname")) != null) {
            return "3";
        }
        Map<String, Object> su = supplier(r.p("jyid"), r.params);
        su.put("address", r.p("diZhi"));
        suppliers.put(su);
        return "1";
    }

    /** The form names the address diZhi and the contact cupeo/cuphone; a rename reaches the products. */
    private Object updateSupplier(StubServer.Req r) {
        Map<String, Object> su = suppliers.first("jyid", r.p("jyid"), "sucode", r.p("sucode"));
        if (su == null) {
            return "0";
        }
        update(su, r.params, "suname", "province", "city", "county", "scopen", "bz");
        su.put("address", r.p("diZhi"));
        su.put("supeo", r.p("cupeo"));
        su.put("suphone", r.p("cuphone"));
        for (Map<String, Object> p : products.where("jyid", r.p("jyid"), "sucode", r.p("sucode"))) {
            p.put("suname", su.get("suname"));
        }
        return "1";
    }

    /** "2" while products name the supplier, "3" while orders do. */
    private Object deleteSupplier(StubServer.Req r) {
        if (suppliers.first("jyid", r.p("jyid"), "sucode", r.p("sucode")) == null) {
            return "0";
        }
        if (products.first("jyid", r.p("jyid"), "sucode", r.p("sucode")) != null) {
            return "2";
        }
        if (purchases.t.first("jyid", r.p("jyid"), "sucode", r.p("sucode")) != null
                || purchaseReturns.t.first("jyid", r.p("jyid"), "sucode", r.p("sucode")) != null) {
            return "3";
        }
        suppliers.delete("jyid", r.p("jyid"), "sucode", r.p("sucode"));
        return "1";
    }

    /** "3" while sales orders name the customer. */
    private Object deleteCustomer(StubServer.Req r) {
        if (customers.first("jyid", r.p("jyid"), "custcode", r.p("custcode")) == null) {
            return "0";
        }
        if (sales.t.first("jyid", r.p("jyid"), "custcode", r.p("custcode")) != null) {
            return "3";
        }
        customers.delete("jyid", r.p("jyid"), "custcode", r.p("custcode"));
        return "1";
    }

    // ---- orders ----

    /** The lines of an order: its first list field (listwh, tbxsth or whatever the caller named it). */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> lines(Map<String, Object> order) {
        for (Object v : order.values()) {
            if (v instanceof List) {
                return (List<Map<String, Object>>) v;
            }
        }
        return new ArrayList<>();
    }

    /** The day of an order: its in/out/return date, else its creation date. */
    private static String orderDay(Map<String, Object> m) {
        for (String f : new String[]{"time", "ckrq", "thrq", "created"}) {
            if (!day(m.get(f)).isEmpty()) {
                return day(m.get(f));
            }
        }
        return "";
    }

    /** A stock batch: product id, batch number and production day. */
    private static String key(Map<String, Object> line) {
        return str(line.get("cpid")) + "|" + str(line.get("pc")) + "|" + day(line.get("scrq"));
    }

    /** Signed quantities per batch over the given kinds, leaving out one order of one kind. */
    private Map<String, Double> sums(String jyid, String custcode, Kind except, String exceptNumber, Kind... of) {
        Map<String, Double> q = new LinkedHashMap<>();
        for (Kind k : of) {
            for (Map<String, Object> m : k.t.where("jyid", jyid)) {
                if ((custcode == null || str(m.get("custcode")).equals(custcode))
                        && !(k == except && str(m.get(k.number)).equals(exceptNumber))) {
                    for (Map<String, Object> line : lines(m)) {
                        q.merge(key(line), k.sign * num(line.get("num")), Double::sum);
                    }
                }
            }
        }
        return q;
    }

    /**
     * Checks and stores uploaded orders (a JSON array of orders, or one order). Bare status as the
     * return screens split it: 1 stored, 0 unreadable, 7 unknown product, 8 unknown supplier or
     * customer, "9,message" when a sale or return takes more than there is.
     */
    private Object upload(Kind k, String json) {
        List<Map<String, Object>> orders = StubServer.objects(json);
        if (orders == null || orders.isEmpty()) {
            return "0";
        }
        for (Map<String, Object> m : orders) {
            String jyid = str(m.get("jyid"));
            if (k.toCustomer ? customers.first("jyid", jyid, "custcode", m.get("custcode")) == null
                    : suppliers.first("jyid", jyid, "sucode", m.get("sucode")) == null) {
                return "8";
            }
            for (Map<String, Object> line : lines(m)) {
                if (products.first("jyid", jyid, "cpid", line.get("cpid")) == null) {
                    return "7";
                }
            }
            if (k != purchases) {
                // Sales and purchase returns take from stock; a sales return from what the customer bought.
                Map<String, Double> have = k == salesReturns
                        ? sums(jyid, str(m.get("custcode")), k, str(m.get(k.number)), sales, salesReturns)
                        : sums(jyid, null, k, str(m.get(k.number)), kinds);
                int sign = k == salesReturns ? -1 : 1;
                for (Map<String, Object> line : lines(m)) {
                    double left = have.merge(key(line), -sign * num(line.get("num")), Double::sum) * sign;
                    if (left < -1e-9) {
                        return "9," + productOf(jyid, line.get("cpid")).get("cpname")
                                + (k == sales ? "库存不足" : k == salesReturns ? "退货数量超过销售数量" : "退货数量超过库存数量");
                    }
                }
            }
        }
        for (Map<String, Object> m : orders) {
            k.t.put(m, "jyid", k.number);
        }
        return "1";
    }

    private Object orders(Kind k, StubServer.Req r) {
        List<Map<String, Object>> rows = k.t.where("jyid", r.p("jyid"));
        return row("total", rows.size(), "rows", StubServer.page(rows, r.p("page"), r.p("rows")));
    }

    private Object deleteOrder(Kind k, StubServer.Req r) {
        return !r.p(k.number).isEmpty() && k.t.delete("jyid", r.p("jyid"), k.number, r.p(k.number)) > 0 ? "1" : "0";
    }

    // ---- ledgers and stock ----

    /** The line's value, else the product's. */
    private static Object field(Map<String, Object> line, Map<String, Object> p, String name) {
        return str(line.get(name)).isEmpty() ? str(p.get(name)) : str(line.get(name));
    }

    /** Expiry day: production day plus the product's shelf-life days. */
    private static String sxrq(String scrq, Map<String, Object> p) {
        return scrq.isEmpty() || num(p.get("bzday")) <= 0 ? "" : LocalDate.parse(scrq).plusDays((long) num(p.get("bzday"))).toString();
    }

    /** Days left until the expiry day. */
    private static String syts(String sxrq) {
        return sxrq.isEmpty() ? "" : String.valueOf(ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(sxrq)));
    }

    private List<Map<String, Object>> purchaseLines(String jyid, String suname, String sucode, String cpname, String scrq,
                                                    String pc, String gg, String start, String end) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : purchases.t.where("jyid", jyid)) {
            if (!like(m.get("suname"), suname) || !same(m.get("sucode"), sucode) || !StubServer.within(orderDay(m), start, end)) {
                continue;
            }
            for (Map<String, Object> l : lines(m)) {
                Map<String, Object> p = productOf(jyid, l.get("cpid"));
                String day = day(l.get("scrq"));
                String sxrq = sxrq(day, p);
                double sum = str(l.get("sum")).isEmpty() ? num(l.get("num")) * num(l.get("price")) : num(l.get("sum"));
                Map<String, Object> o = row("rknum", m.get("rknum"), "hh", str(l.get("hh")), "cpid", str(l.get("cpid")),
                        "cpname", field(l, p, "cpname"), "unit", field(l, p, "unit"), "scrq", day + " 00:00:00",
                        "num", str(l.get("num")), "price", str(l.get("price")), "sum", str(n(sum)), "pc", str(l.get("pc")),
                        "bz", str(l.get("bz")), "flag", "1", "jyid", jyid, "syts", syts(sxrq), "uporde", str(l.get("uporde")),
                        "gg", field(l, p, "gg"), "sxrq", sxrq, "sucode", str(m.get("sucode")), "suname", str(m.get("suname")));
                if (like(o.get("cpname"), cpname) && sameDay(day, scrq) && same(o.get("pc"), pc) && same(o.get("gg"), gg)) {
                    out.add(o);
                }
            }
        }
        return out;
    }

    private List<Map<String, Object>> salesLines(String jyid, String custname, String custcode, String cpname, String scrq,
                                                 String pc, String gg, String start, String end) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : sales.t.where("jyid", jyid)) {
            if (!like(m.get("custname"), custname) || !same(m.get("custcode"), custcode) || !StubServer.within(orderDay(m), start, end)) {
                continue;
            }
            for (Map<String, Object> l : lines(m)) {
                Map<String, Object> p = productOf(jyid, l.get("cpid"));
                double money = str(l.get("salemonry")).isEmpty() ? num(l.get("num")) * num(field(l, p, "xsprice")) : num(l.get("salemonry"));
                Map<String, Object> o = row("cknum", m.get("cknum"), "hh", str(l.get("hh")), "sucode", field(l, p, "sucode"),
                        "suname", field(l, p, "suname"), "cpid", str(l.get("cpid")), "cpname", field(l, p, "cpname"),
                        "unit", field(l, p, "unit"), "scrq", day(l.get("scrq")), "num", str(l.get("num")),
                        "cbprice", field(l, p, "cbprice"), "xsprice", field(l, p, "xsprice"), "salemonry", str(n(money)),
                        "pc", str(l.get("pc")), "uporde", str(l.get("uporde")), "jyid", jyid, "gg", field(l, p, "gg"),
                        "bz", str(l.get("bz")), "sfxg", str(m.get("sfxg")), "custcode", str(m.get("custcode")),
                        "custname", str(m.get("custname")));
                if (like(o.get("cpname"), cpname) && sameDay(o.get("scrq"), scrq) && same(o.get("pc"), pc) && same(o.get("gg"), gg)) {
                    out.add(o);
                }
            }
        }
        return out;
    }

    /** Batches in stock: bought − sold − returned to suppliers + returned by customers, above zero. */
    private List<Map<String, Object>> stockRows(String jyid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<String, Double> e : sums(jyid, null, null, "", kinds).entrySet()) {
            if (e.getValue() <= 1e-9) {
                continue;
            }
            String[] k = e.getKey().split("\\|", -1);
            Map<String, Object> p = productOf(jyid, k[0]);
            Map<String, Object> in = null;
            for (Map<String, Object> m : purchases.t.where("jyid", jyid)) {
                for (Map<String, Object> l : lines(m)) {
                    in = in == null && key(l).equals(e.getKey()) ? m : in;
                }
            }
            String sxrq = sxrq(k[2], p);
            out.add(row("id", String.valueOf(out.size() + 1), "jyid", jyid, "cpid", k[0], "rknum", in == null ? "" : in.get("rknum"),
                    "sucode", str(p.get("sucode")), "suname", str(p.get("suname")), "cpname", str(p.get("cpname")),
                    "pzwh", str(p.get("pzwh")), "unit", str(p.get("unit")), "gg", str(p.get("gg")), "scrq", k[2],
                    "sum", n(e.getValue()), "cbprice", str(p.get("cbprice")), "pc", k[1], "kw", "", "flag", "1",
                    "sxrq", sxrq, "syts", syts(sxrq), "yjday", str(p.get("yjday")), "insertdate", in == null ? "" : orderDay(in)));
        }
        return out;
    }

    private Object stock(StubServer.Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> b : stockRows(r.p("jyid"))) {
            if (like(b.get("suname"), r.p("suname")) && like(b.get("cpname"), r.p("cpname"))
                    && sameDay(b.get("scrq"), r.p("scrq")) && same(b.get("pc"), r.p("pc"))) {
                out.add(b);
            }
        }
        return StubServer.page(out, r.p("page"), 10);
    }

    private Object stockByScan(StubServer.Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> b : stockRows(r.p("jyid"))) {
            if (like(b.get("cpname"), r.p("cpname")) && same(b.get("pzwh"), r.p("pzwh"))
                    && sameDay(b.get("scrq"), r.p("scrq")) && same(b.get("pc"), r.p("pc"))) {
                out.add(b);
            }
        }
        return out;
    }

    /** Batches in stock whose days left are within the product's warning days. */
    private Object expiryWarning(StubServer.Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> b : stockRows(r.p("jyid"))) {
            if (!str(b.get("syts")).isEmpty() && num(b.get("syts")) <= num(b.get("yjday"))
                    && like(b.get("suname"), r.p("suname")) && like(b.get("cpname"), r.p("cpname"))
                    && sameDay(b.get("scrq"), r.p("scrq1")) && same(b.get("pc"), r.p("pc"))) {
                out.add(b);
            }
        }
        return StubServer.page(out, r.p("page"), 10);
    }

    /** Batches in stock since at least sj months (first purchase day). */
    private Object stockAge(StubServer.Req r) {
        String before = LocalDate.now().minusMonths((long) num(r.p("sj"))).toString();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> b : stockRows(r.p("jyid"))) {
            if (!str(b.get("insertdate")).isEmpty() && str(b.get("insertdate")).compareTo(before) <= 0
                    && like(b.get("suname"), r.p("suname")) && like(b.get("cpname"), r.p("cpname"))) {
                out.add(b);
            }
        }
        return out;
    }

    /** Per product of the supplier: quantity bought, sold, and sold as a share of bought. */
    private Object purchaseToSales(StubServer.Req r) {
        Map<String, Double> bought = sums(r.p("jyid"), null, null, "", purchases);
        Map<String, Double> sold = sums(r.p("jyid"), null, null, "", sales);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : products.where("jyid", r.p("jyid"))) {
            if (!like(p.get("suname"), r.p("suname"))) {
                continue;
            }
            double in = 0, outQty = 0;
            for (Map.Entry<String, Double> e : bought.entrySet()) {
                in += e.getKey().startsWith(p.get("cpid") + "|") ? e.getValue() : 0;
            }
            for (Map.Entry<String, Double> e : sold.entrySet()) {
                outQty -= e.getKey().startsWith(p.get("cpid") + "|") ? e.getValue() : 0;
            }
            out.add(row("cpid", p.get("cpid"), "cpname", p.get("cpname"), "sucode", p.get("sucode"), "suname", p.get("suname"),
                    "gjsl", str(n(in)), "xssl", str(n(outQty)), "bl", in == 0 ? "0.00%" : String.format("%.2f%%", outQty * 100 / in)));
        }
        return out;
    }
}
