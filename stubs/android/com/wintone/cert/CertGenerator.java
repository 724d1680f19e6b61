/*
 * Stand-in for com.wintone.cert.CertGenerator of the Wintone certificate SDK (proprietary, not
 * served by any registry here). Root and server certificates are made by the generation script it
 * is given, run with cmd on Windows and sh elsewhere in the script's folder; a script that fails
 * fails the call. A user certificate is issued with Bouncy Castle: a new RSA key, a request for
 * CN=name, and a certificate signed by the CA key (PEM, opened with caPassword when it is
 * encrypted) under the CA certificate, valid validDays days. It writes the private key, public key,
 * request and certificate as PEM and the key with its chain as a PKCS#12 file under password.
 */
package com.wintone.cert;

import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.PEMEncryptedKeyPair;
import org.bouncycastle.openssl.PEMKeyPair;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;
import org.bouncycastle.openssl.jcajce.JcaPEMWriter;
import org.bouncycastle.openssl.jcajce.JceOpenSSLPKCS8DecryptorProviderBuilder;
import org.bouncycastle.openssl.jcajce.JcePEMDecryptorProviderBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.pkcs.PKCS8EncryptedPrivateKeyInfo;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class CertGenerator {

    private static final Provider BC = new BouncyCastleProvider();

    private final CertConfig config;

    public CertGenerator(CertConfig config) {
        if (config == null) {
            throw new IllegalArgumentException("config is null");
        }
        this.config = config;
    }

    public void generateRootCert(String scriptPath) throws Exception {
        runScript(scriptPath);
    }

    public void generateServerCert(String scriptPath) throws Exception {
        runScript(scriptPath);
    }

    public void generateUserCert() throws Exception {
        X509Certificate caCert;
        try (InputStream in = new FileInputStream(existing(config.caCertPath))) {
            caCert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        }
        PrivateKey caKey = readPrivateKey(existing(config.caPrivateKeyPath), config.caPassword);

        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keyPair = generator.generateKeyPair();
        X500Name subject = new X500NameBuilder(BCStyle.INSTANCE).addRDN(BCStyle.CN, config.name).build();
        PKCS10CertificationRequest request = new JcaPKCS10CertificationRequestBuilder(subject, keyPair.getPublic())
                .build(signer(keyPair.getPrivate()));

        long now = System.currentTimeMillis();
        Date notAfter = new Date(now + TimeUnit.DAYS.toMillis(Integer.parseInt(config.validDays.trim())));
        X509Certificate cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(
                caCert, new BigInteger(64, new SecureRandom()), new Date(now), notAfter, subject, keyPair.getPublic())
                .build(signer(caKey)));

        writePem(config.privateKeyPath, keyPair.getPrivate());
        writePem(config.publicKeyPath, keyPair.getPublic());
        writePem(config.requestPath, request);
        writePem(config.certPath, cert);
        KeyStore p12 = KeyStore.getInstance("PKCS12");
        p12.load(null, null);
        char[] password = config.password.toCharArray();
        p12.setKeyEntry(config.name, keyPair.getPrivate(), password, new Certificate[]{cert, caCert});
        try (OutputStream out = new FileOutputStream(outputFile(config.p12Path))) {
            p12.store(out, password);
        }
    }

    /** Reads a PEM private key: PKCS#8 or OpenSSL's traditional form, encrypted or not. */
    private static PrivateKey readPrivateKey(File file, String password) throws Exception {
        Object pem;
        try (PEMParser parser = new PEMParser(new FileReader(file))) {
            pem = parser.readObject();
        }
        char[] pass = password == null ? new char[0] : password.toCharArray();
        if (pem instanceof PEMEncryptedKeyPair) {
            pem = ((PEMEncryptedKeyPair) pem).decryptKeyPair(new JcePEMDecryptorProviderBuilder().setProvider(BC).build(pass));
        } else if (pem instanceof PKCS8EncryptedPrivateKeyInfo) {
            pem = ((PKCS8EncryptedPrivateKeyInfo) pem).decryptPrivateKeyInfo(
                    new JceOpenSSLPKCS8DecryptorProviderBuilder().setProvider(BC).build(pass));
        }
        if (pem instanceof PEMKeyPair) {
            pem = ((PEMKeyPair) pem).getPrivateKeyInfo();
        }
        if (!(pem instanceof PrivateKeyInfo)) {
            throw new IOException("no private key in " + file);
        }
        return new JcaPEMKeyConverter().setProvider(BC).getPrivateKey((PrivateKeyInfo) pem);
    }

    private static ContentSigner signer(PrivateKey key) throws Exception {
        String algorithm = "RSA".equals(key.getAlgorithm()) ? "SHA256withRSA" : "SHA256withECDSA";
        return new JcaContentSignerBuilder(algorithm).setProvider(BC).build(key);
    }

    private static void writePem(String path, Object object) throws IOException {
        try (JcaPEMWriter writer = new JcaPEMWriter(new FileWriter(outputFile(path)))) {
            writer.writeObject(object);
        }
    }

    /** The file at the path, its folder made if missing. */
    private static File outputFile(String path) throws IOException {
        if (path == null) {
            throw new FileNotFoundException("no path given");
        }
        File file = new File(path);
        File parent = file.getAbsoluteFile().getParentFile();
        if (!parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot make " + parent);
        }
        return file;
    }

    private static File existing(String path) throws FileNotFoundException {
        if (path == null) {
            throw new FileNotFoundException("no path given");
        }
        File file = new File(path);
        if (!file.isFile()) {
            throw new FileNotFoundException(path);
        }
        return file;
    }

    private static void runScript(String scriptPath) throws IOException, InterruptedException {
        File script = existing(scriptPath).getAbsoluteFile();
        boolean windows = System.getProperty("os.name", "").toLowerCase(Locale.ROOT).startsWith("windows");
        ProcessBuilder builder = windows ? new ProcessBuilder("cmd", "/c", script.getPath())
                : new ProcessBuilder("sh", script.getPath());
        int exit = builder.directory(script.getParentFile()).inheritIO().start().waitFor();
        if (exit != 0) {
            throw new IOException(scriptPath + " failed with exit code " + exit);
        }
    }
}
