package stubserver;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import static stubserver.StubServer.str;
import static stubserver.Table.row;

/**
 * Trace codes: the data files the app uploads (RK in, CK out, TK return), their log and
 * statistics, and the national platform's SOAP operations answered from the codes in zsm.json
 * plus the flows that the uploaded files add to them.
 */
final class Trace {

    private static final String[] INFO = {"chsf", "cpname", "cxcs", "dyccxsj", "jxname", "minpackunit", "mintagunit",
            "ph", "pzwh", "qyname", "scrq", "spm", "specification", "sxrq", "tagratio", "tmjb", "yplxname"};
    private static final String[] FLOW = {"companyType", "destination", "operateDate", "operateType", "operator",
            "sysUser", "uploadDate"};
    private static final String NOT_FOUND = "该码尚未在追溯系统中入库";

    private final Table files = new Table();
    private final Table unverified = new Table();
    private final StubServer s;
    /** The platform's codes by zsm, each with its product fields and its flows (side Com or Dis). */
    private final Map<String, Map<String, Object>> codes = new HashMap<>();

    @SuppressWarnings("unchecked")
    Trace(StubServer s) throws java.io.IOException {
        this.s = s;
        InputStream in = Trace.class.getResourceAsStream("zsm.json");
        File file = new File("stubs/server/stubserver/zsm.json");
        if (in == null && file.exists()) {
            in = Files.newInputStream(file.toPath());
        }
        if (in != null) {
            try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                Map<String, Object> data = StubServer.GSON.fromJson(reader, Map.class);
                for (Object c : (List<Object>) data.get("codes")) {
                    codes.put(str(((Map<String, Object>) c).get("zsm")), (Map<String, Object>) c);
                }
            }
        }
        s.on("fileFunction/fileUpload", this::upload);
        s.on("fileFunction/queryAppFile", this::queryFiles);
        s.on("fileFunction/updateFileInfo", this::resubmit);
        s.on("fileFunction/statisticsCount", this::statistics);
        s.on("fileFunction/inZsm", this::inZsm);
        s.routes.put("/app/rkapi", r -> zhejiang(r, "入库"));
        s.routes.put("/app/ckapi", r -> zhejiang(r, "出库"));
    }

    /**
     * Stores an uploaded data file: each Data code of each Batch becomes a flow of the uploading
     * enterprise when the platform knows the code; unknown codes mark the file failed, and a file
     * with no known code is refused (code 1).
     */
    private Object upload(StubServer.Req r) {
        byte[] xml = r.files.get("file");
        List<Map<String, Object>> events = new ArrayList<>();
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml));
            NodeList batches = doc.getElementsByTagName("Batch");
            for (int i = 0; i < batches.getLength(); i++) {
                Element b = (Element) batches.item(i);
                NodeList data = b.getElementsByTagName("Data");
                for (int j = 0; j < data.getLength(); j++) {
                    events.add(row("zsm", ((Element) data.item(j)).getAttribute("code").trim(), "operator", b.getAttribute("operator"),
                            "operateDate", b.getAttribute("oprDate"),
                            "destination", b.getAttribute("toUnit").isEmpty() ? b.getAttribute("toProvince") : b.getAttribute("toUnit")));
                }
            }
        } catch (Exception e) {
            return row("code", 1, "cs", "文件无法读取");
        }
        Map<String, Object> f = files.put(row("itemid", files.nextId(), "qyid", r.p("qyid"), "phone", r.p("phone"),
                "czy", r.p("czy"), "czrq", r.p("czrq").isEmpty() ? StubServer.today() : r.p("czrq"), "datasort", r.p("datasort"),
                "filename", r.p("file"), "uploadDate", StubServer.now(), "events", events));
        check(f);
        int accepted = accepted(f).size();
        if (accepted == 0 && !events.isEmpty()) {
            return row("code", 1, "cs", "追溯码均未在追溯平台找到");
        }
        return row("code", 0, "cs", "共上传" + events.size() + "个追溯码，已接收" + accepted + "个"
                + (accepted < events.size() ? "，" + (events.size() - accepted) + "个未在追溯平台找到" : ""));
    }

    /** Marks the file done, or failed with the codes that the platform does not know. */
    private boolean check(Map<String, Object> f) {
        StringBuilder unknown = new StringBuilder();
        for (Map<String, Object> e : events(f)) {
            if (!codes.containsKey(str(e.get("zsm")))) {
                unknown.append(unknown.length() == 0 ? "" : "，").append(e.get("zsm"));
            }
        }
        boolean ok = unknown.length() == 0;
        f.put("zt", ok ? "2" : "0");
        f.put("isfailed", ok ? "0" : "1");
        f.put("failedreason", ok ? "" : "追溯码未在追溯平台找到：" + unknown);
        return ok;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> events(Map<String, Object> f) {
        return (List<Map<String, Object>>) f.get("events");
    }

    private List<Map<String, Object>> accepted(Map<String, Object> f) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> e : events(f)) {
            if (codes.containsKey(str(e.get("zsm")))) {
                out.add(e);
            }
        }
        return out;
    }

    /** Codes accepted from all files that this phone uploaded. */
    int acceptedCodes(String phone) {
        int n = 0;
        for (Map<String, Object> f : files.where("phone", phone)) {
            n += accepted(f).size();
        }
        return n;
    }

    private List<Map<String, Object>> filesOf(String qyid, String phone, String start, String end) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> f : files.rows) {
            if (StubServer.same(f.get("qyid"), qyid) && StubServer.same(f.get("phone"), phone)
                    && StubServer.within(StubServer.day(f.get("czrq")), start, end)) {
                out.add(f);
            }
        }
        return out;
    }

    private Object queryFiles(StubServer.Req r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> f : filesOf(r.p("qyid"), r.p("phone"), r.p("start"), r.p("end"))) {
            rows.add(Table.pick(f, "itemid", "filename", "datasort", "czy", "czrq", "zt", "isfailed", "failedreason"));
        }
        return row("total", rows.size(), "rows", StubServer.page(rows, r.p("page"), r.p("rows")));
    }

    /** Checks a failed file again; code 0 when all its codes are now known. */
    private Object resubmit(StubServer.Req r) {
        Map<String, Object> f = files.first("itemid", r.p("itemid"));
        return row("code", f != null && check(f) ? 0 : 1);
    }

    /**
     * Upload counts for a JSON body with any of qyid (or jyid), phone, start and end (yyyy-MM-dd):
     * files of each kind (rkCount, ckCount, tkCount), failed files (failCount), and per kind the
     * files, codes, accepted codes, failed files and codes reported as unverified (inZsm).
     */
    private Object statistics(StubServer.Req r) {
        List<Map<String, Object>> body = StubServer.objects(r.body);
        Map<String, Object> q = body == null || body.isEmpty() ? new HashMap<>() : body.get(0);
        String qyid = str(q.get("qyid")).isEmpty() ? str(q.get("jyid")) : str(q.get("qyid"));
        Map<String, Object> out = row("code", 0);
        List<Map<String, Object>> rows = new ArrayList<>();
        int failed = 0;
        for (String sort : new String[]{"RK", "CK", "TK"}) {
            int[] c = new int[5];
            for (Map<String, Object> f : filesOf(qyid, str(q.get("phone")), str(q.get("start")), str(q.get("end")))) {
                if (sort.equals(f.get("datasort"))) {
                    c[0]++;
                    c[1] += events(f).size();
                    c[2] += accepted(f).size();
                    c[3] += "1".equals(f.get("isfailed")) ? 1 : 0;
                }
            }
            for (Map<String, Object> u : unverified.where("datasort", sort)) {
                if (StubServer.same(u.get("qyid"), qyid) && StubServer.same(u.get("phone"), str(q.get("phone")))
                        && StubServer.within(StubServer.day(u.get("czrq")), str(q.get("start")), str(q.get("end")))) {
                    c[4] += str(u.get("filename")).split(",").length;
                }
            }
            out.put(sort.toLowerCase() + "Count", c[0]);
            failed += c[3];
            rows.add(row("datasort", sort, "fileCount", c[0], "codeCount", c[1], "acceptedCount", c[2],
                    "failedCount", c[3], "unverifiedCount", c[4]));
        }
        out.put("failCount", failed);
        out.put("rows", rows);
        return out;
    }

    /** Codes the app could not verify on the platform, as a comma-joined list in "filename". */
    private Object inZsm(StubServer.Req r) {
        if (r.p("filename").isEmpty()) {
            return "0";
        }
        unverified.put(Table.pick(r.params, "datasort", "qyid", "phone", "czrq", "czy", "filename"));
        return "1";
    }

    /**
     * The Zhejiang platform's inbound (rkapi) and outbound (ckapi) call: takes the comma-joined
     * codes in zsm for the enterprise bound under orgid, and refuses an orgid that none is bound to.
     */
    private Object zhejiang(StubServer.Req r, String kind) {
        Map<String, Object> e = r.p("orgid").isEmpty() ? null : s.enterprises.first("zjyid", r.p("orgid"));
        if (e == null || str(e.get("zjUser")).isEmpty()) {
            return row("success", false, "msg", "该机构未绑定浙江平台账号");
        }
        int taken = 0;
        for (String zsm : r.p("zsm").split(",")) {
            taken += zsm.trim().isEmpty() ? 0 : 1;
        }
        List<Object> content = new ArrayList<>();
        content.add(row("mess", "浙江平台" + kind + "：接收" + taken + "个追溯码"));
        return row("success", true, "datas", row("content", content));
    }

    // ---- SOAP ----

    /** Answers a SOAP 1.1 or 1.2 call in the version and operation namespace it came in. */
    StubServer.Reply soap(String body) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        Element env = f.newDocumentBuilder().parse(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
        boolean v11 = "http://schemas.xmlsoap.org/soap/envelope/".equals(env.getNamespaceURI());
        Element op = child(child(env, "Body"), null);
        Map<String, String> args = new HashMap<>();
        for (Node n = op.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                args.put(n.getLocalName(), n.getTextContent().trim());
            }
        }
        String name = op.getLocalName();
        Map<String, Object> code = codes.get(args.get("zsm"));
        String inner;
        if ("getZsmInfo".equals(name)) {
            if (code != null) {
                // The platform counts the queries of a code and keeps the time of the first.
                code.put("cxcs", String.valueOf((int) StubServer.num(code.get("cxcs")) + 1));
                code.put("dyccxsj", str(code.get("dyccxsj")).isEmpty() ? StubServer.now() : code.get("dyccxsj"));
            }
            inner = code == null ? "" : "<return>" + leaves(code, INFO) + "</return>";
        } else if ("getZsmInfoFlow4Dis".equals(name) || "getZsmInfoFlow4Com".equals(name)) {
            inner = "<return>" + (code == null ? "<msg>" + NOT_FOUND + "</msg><minSaleUnit>false</minSaleUnit>"
                    : "<minSaleUnit>" + str(code.get("minSaleUnit")) + "</minSaleUnit><codeInfoDTO>" + leaves(code, INFO)
                    + leaves(code, "ypItemid", "qyCode", "qyItemId") + "</codeInfoDTO>"
                    + flows(code, name.endsWith("Dis") ? "Dis" : "Com", str(args.get("id")))) + "</return>";
        } else {
            String fault = v11 ? "<faultcode>soap:Client</faultcode><faultstring>unknown operation " + name + "</faultstring>"
                    : "<soap:Code><soap:Value>soap:Sender</soap:Value></soap:Code><soap:Reason><soap:Text xml:lang=\"en\">unknown operation "
                    + name + "</soap:Text></soap:Reason>";
            return envelope(500, env, "<soap:Fault>" + fault + "</soap:Fault>", v11);
        }
        return envelope(200, env, "<ns2:" + name + "Response xmlns:ns2=\"" + op.getNamespaceURI() + "\">" + inner
                + "</ns2:" + name + "Response>", v11);
    }

    private static StubServer.Reply envelope(int status, Element env, String body, boolean v11) {
        String xml = "<soap:Envelope xmlns:soap=\"" + env.getNamespaceURI() + "\"><soap:Body>" + body + "</soap:Body></soap:Envelope>";
        return new StubServer.Reply(status, v11 ? "text/xml;charset=utf-8" : "application/soap+xml;charset=utf-8",
                xml.getBytes(StandardCharsets.UTF_8));
    }

    /** The first child element with the local name (any name when null). */
    private static Element child(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
                return (Element) n;
            }
        }
        throw new IllegalArgumentException("no element " + localName + " in " + parent.getLocalName());
    }

    private static String leaves(Map<String, ?> values, String... names) {
        StringBuilder sb = new StringBuilder();
        for (String n : names) {
            sb.append('<').append(n).append('>').append(escape(str(values.get(n)))).append("</").append(n).append('>');
        }
        return sb.toString();
    }

    /**
     * The code's flows on one side for one company: those in zsm.json, and for the distribution
     * side the accepted codes of that enterprise's uploaded files.
     */
    @SuppressWarnings("unchecked")
    private String flows(Map<String, Object> code, String side, String companyId) {
        StringBuilder sb = new StringBuilder();
        Object listed = code.get("flows");
        for (Object o : listed instanceof List ? (List<Object>) listed : new ArrayList<>()) {
            Map<String, Object> flow = (Map<String, Object>) o;
            if (side.equals(flow.get("side")) && str(flow.get("companyId")).equals(companyId)) {
                sb.append("<codeFlowList>").append(leaves(flow, FLOW)).append("</codeFlowList>");
            }
        }
        for (Map<String, Object> f : "Dis".equals(side) ? files.where("qyid", companyId) : new ArrayList<Map<String, Object>>()) {
            for (Map<String, Object> e : accepted(f)) {
                if (str(e.get("zsm")).equals(code.get("zsm"))) {
                    Map<String, Object> flow = new LinkedHashMap<>(e);
                    flow.put("companyType", "经营企业");
                    flow.put("operateType", "RK".equals(f.get("datasort")) ? "入库" : "CK".equals(f.get("datasort")) ? "出库" : "退货");
                    flow.put("sysUser", f.get("phone"));
                    flow.put("uploadDate", f.get("uploadDate"));
                    sb.append("<codeFlowList>").append(leaves(flow, FLOW)).append("</codeFlowList>");
                }
            }
        }
        return sb.toString();
    }

    private static String escape(String v) {
        return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
