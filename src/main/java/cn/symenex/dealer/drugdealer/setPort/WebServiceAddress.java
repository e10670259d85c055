/*
 * An xUtils-mapped row of the portaddress table with four text columns and a generated key. It has
 * getters only, so its values are set through the constructor.
 */
package cn.symenex.dealer.drugdealer.setPort;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A web service entry listed on the port address screen: its address, namespace, method and
 * isTrue. Not the REST server row (domain.WebserviceAddress).
 */
@Table(name = "portaddress")
public class WebServiceAddress {
    /**
     * autoGen is true, so the database assigns the key on insert, unlike the fixed id-1 rows of
     * the REST settings table.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "address")
    private String address;
    @Column(name = "namespace")
    private String namespace;
    @Column(name = "method")
    private String method;
    /**
     * Stored as text, not a boolean.
     */
    @Column(name = "isTrue")
    private String isTrue;

    public WebServiceAddress() {
    }

    public WebServiceAddress(int id, String address, String namespace, String method, String isTrue) {
        this.id = id;
        this.address = address;
        this.namespace = namespace;
        this.method = method;
        this.isTrue = isTrue;
    }

    public int getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getMethod() {
        return method;
    }

    public String getIsTrue() {
        return isTrue;
    }
}
