/*
 * Converts between flat XML and key-value data. toXml writes name-value pairs as child elements of
 * an <xml> root. doXMLParse reads a root's direct children into a map keyed by element name, and
 * uses getChildrenText to flatten any child that has elements of its own.
 */
package cn.symenex.dealer.drugdealer.wxapi;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class XmlUtil {

    /**
     * Names and values are appended as given, in list order; for example, pairs a=1 and b=2 give
     * "<xml><a>1</a><b>2</b></xml>".
     */
    public static String toXml(List<NameValuePair> params) {

        StringBuilder xml = new StringBuilder();
        xml.append("<xml>");

        for (int i = 0; i < params.size(); i++) {
            xml.append("<" + params.get(i).getName() + ">");
            xml.append(params.get(i).getValue());
            xml.append("</" + params.get(i).getName() + ">");
        }

        return xml.append("</xml>").toString().trim();

    }

    // 解析返回xml文档，将其中内容保存到map并返回例如prepayId
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Map doXMLParse(String strxml) throws Exception {
        // Null or empty input returns null rather than an empty map.
        if (null == strxml || "".equals(strxml)) {
            return null;
        }

        Map m = new HashMap();
        InputStream in = new ByteArrayInputStream(strxml.getBytes());
        SAXBuilder builder = new SAXBuilder();
        // 不加载外部实体和DTD
        builder.setEntityResolver(new EntityResolver() {
            @Override
            public InputSource resolveEntity(String publicId, String systemId) {
                return new InputSource(new StringReader(""));
            }
        });
        Document doc = builder.build(in);
        Element root = doc.getRootElement();
        List list = root.getChildren();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Element e = (Element) it.next();
            String k = e.getName();
            String v = "";
            List children = e.getChildren();
            // Leaf text is normalized, meaning trimmed with inner whitespace collapsed; elements
            // that have children get their markup rebuilt as a string instead.
            if (children.isEmpty()) {
                v = e.getTextNormalize();
            } else {
                v = getChildrenText(children);
            }

            // A later element with the same name overwrites the earlier value, and attributes are
            // not read.
            m.put(k, v);
        }

        // 关闭流
        in.close();

        return m;
    }

    // 获取子结点的xml
    @SuppressWarnings("rawtypes")
    public static String getChildrenText(List children) {
        StringBuffer sb = new StringBuffer();
        if (!children.isEmpty()) {
            Iterator it = children.iterator();
            while (it.hasNext()) {
                Element e = (Element) it.next();
                String name = e.getName();
                String value = e.getTextNormalize();
                List list = e.getChildren();
                // Each child is rebuilt as <name>, then its own children recursively, then its
                // text, then </name>. So <c><d>1</d>2</c> becomes "<c><d>1</d>2</c>", with
                // attributes dropped.
                sb.append("<" + name + ">");
                if (!list.isEmpty()) {
                    sb.append(getChildrenText(list));
                }
                sb.append(value);
                sb.append("</" + name + ">");
            }
        }

        return sb.toString().trim();
    }
}
