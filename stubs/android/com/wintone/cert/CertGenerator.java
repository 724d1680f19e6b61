/*
 * Stand-in for com.wintone.cert.CertGenerator of the Wintone certificate SDK (proprietary, not
 * served by any registry here). The SDK makes its keys and certificates by running the generation
 * script it is given (root and server certificates) or from the CA certificate and key (user
 * certificates). The stand-in reads those inputs as the SDK does, so a missing file ends in the
 * same exception, but it makes no keys or certificates: once the inputs are read it refuses.
 */
package com.wintone.cert;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.cert.CertificateFactory;

public class CertGenerator {

    private final CertConfig config;

    public CertGenerator(CertConfig config) {
        if (config == null) {
            throw new IllegalArgumentException("config is null");
        }
        this.config = config;
    }

    public void generateRootCert(String scriptPath) throws Exception {
        readFile(scriptPath);
        throw refuse("CA certificate");
    }

    public void generateServerCert(String scriptPath) throws Exception {
        readFile(scriptPath);
        throw refuse("server certificate " + config.certPath);
    }

    public void generateUserCert() throws Exception {
        byte[] caCert = readFile(config.caCertPath);
        CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(caCert));
        readFile(config.caPrivateKeyPath);
        throw refuse("user certificate " + config.p12Path);
    }

    private static byte[] readFile(String path) throws IOException {
        if (path == null) {
            throw new FileNotFoundException("no path given");
        }
        File file = new File(path);
        if (!file.isFile()) {
            throw new FileNotFoundException(path);
        }
        return Files.readAllBytes(file.toPath());
    }

    private static GeneralSecurityException refuse(String what) {
        return new GeneralSecurityException("certificate generation is not available in this stand-in: "
                + what + " was not made");
    }
}
