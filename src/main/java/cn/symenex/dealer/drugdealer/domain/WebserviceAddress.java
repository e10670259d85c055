package cn.symenex.dealer.drugdealer.domain;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * The REST server's host and port and the FTP host and port; the app keeps one row, id 1.
 */
@Table(name="webserviceaddress")
public class WebserviceAddress {
    /**
     * autoGen is false, so the key is whatever id the caller sets through setId or the
     * constructor; xUtils does not assign one.
     */
    @Column(name="id",isId = true,autoGen = false)
    int id;
    @Column(name="address")
    String address;
    @Column(name="port")
    String port;
    @Column(name="ftpip")
    String ftpip;
    @Column(name="ftpport")
    String ftpport;

    public WebserviceAddress() {
    }

    public WebserviceAddress(int id, String address, String port, String ftpip, String ftpport) {
        this.id = id;
        this.address = address;
        this.port = port;
        this.ftpip = ftpip;
        this.ftpport = ftpport;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getFtpip() {
        return ftpip;
    }

    public String getFtpport() {
        return ftpport;
    }
}
