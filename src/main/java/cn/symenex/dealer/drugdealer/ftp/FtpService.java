package cn.symenex.dealer.drugdealer.ftp;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * The upload service's host and port and the FTP host and port, edited on the port settings
 * screen; the app keeps one row, id 1.
 */
@Table(name = "ftpservice")
public class FtpService {
    @Column(name = "id", isId = true, autoGen = false)
    private int id;
    @Column(name = "address")
    private String address;
    @Column(name = "port")
    private String port;
    @Column(name = "ftpip")
    private String ftpip;
    @Column(name = "ftpport")
    private String ftpport;

    public FtpService() {
    }

    public FtpService(int id, String address, String port, String ftpip, String ftpport) {
        this.id = id;
        this.address = address;
        this.port = port;
        this.ftpip = ftpip;
        this.ftpport = ftpport;
    }

    public String getAddress() {
        return address;
    }

    public String getPort() {
        return port;
    }

    public String getFtpip() {
        return ftpip;
    }

    public String getFtpport() {
        return ftpport;
    }
}
