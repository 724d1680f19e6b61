/*
 * Stand-in for com.wintone.cert.CertConfig of the Wintone certificate SDK (proprietary, not served
 * by any registry here): the names, passwords and file paths of one certificate to be generated.
 */
package com.wintone.cert;

public class CertConfig {

    public String name;
    public String password;
    public String privateKeyPath;
    public String publicKeyPath;
    public String requestPath;
    public String certPath;
    public String p12Path;
    public String validDays;
    public String caPassword;
    public String caCertPath;
    public String caPrivateKeyPath;

    public CertConfig(String name) {
        this.name = name;
    }
}
