/*
 * Runs test.TestUserCert end to end in a child JVM and checks that the user certificate it writes
 * verifies against a CA made by the test. The test creates a self-signed RSA CA and writes its
 * certificate and encrypted private key into a temporary folder. It then starts the program with
 * that folder as its working directory. The program's combined output goes to a file, which is
 * read as UTF-8. The test requires that output to begin with the expected success text and the
 * issued certificate's signature to check out against the CA public key.
 */
package test;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.PKCS8Generator;
import org.bouncycastle.openssl.jcajce.JcaPEMWriter;
import org.bouncycastle.openssl.jcajce.JcaPKCS8Generator;
import org.bouncycastle.openssl.jcajce.JceOpenSSLPKCS8EncryptorBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Runs the sample, in a JVM of its own so that its relative paths fall in a folder with a new CA. */
public class TestUserCertTest {

    /**
     * JUnit creates a new, empty folder for each test and deletes it afterwards, so runs do not
     * see each other's files.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void issuesAUserCertificateThatTheCaVerifies() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair ca = generator.generateKeyPair();
        X500Name name = new X500Name("CN=Test CA");
        // The CA is self-signed: issuer and subject are the same name, the serial is 1, and it is
        // valid from now for 86,400,000 ms (24 hours), signed with SHA256withRSA by its own
        // private key.
        X509Certificate caCert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(
                name, BigInteger.ONE, new Date(), new Date(System.currentTimeMillis() + 86_400_000L), name, ca.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(ca.getPrivate())));
        // Both files are created under the temporary folder, which is the child process's working
        // directory.
        try (JcaPEMWriter crt = new JcaPEMWriter(new FileWriter(file("E:\\website\\root\\cert\\ca_cert.crt")));
             JcaPEMWriter key = new JcaPEMWriter(new FileWriter(file("E:\\website\\root\\cert\\ca_privkey.pem")))) {
            crt.writeObject(caCert);
            // The CA key is written as PKCS#8 PEM, encrypted with AES-256-CBC under a fixed
            // password through the BouncyCastle provider.
            key.writeObject(new JcaPKCS8Generator(ca.getPrivate(), new JceOpenSSLPKCS8EncryptorBuilder(
                    PKCS8Generator.AES_256_CBC).setProvider(new BouncyCastleProvider())
                    .setPassword("CA_CERT_PASSWORD".toCharArray()).build()));
        }

        // Starts the same java binary with the test's class path, so the program runs against the
        // same classes. stderr is merged into out.txt, and the UTF-8 stdout properties make its
        // Chinese text decodable below. waitFor blocks until the program exits.
        new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-Dstdout.encoding=UTF-8",
                "-Dsun.stdout.encoding=UTF-8", "-cp", System.getProperty("java.class.path"), "test.TestUserCert")
                .directory(folder.getRoot()).redirectErrorStream(true).redirectOutput(file("out.txt")).start().waitFor();
        String out = new String(Files.readAllBytes(file("out.txt").toPath()), StandardCharsets.UTF_8);
        // The whole output is the assertion message, so a failed run shows what the program
        // printed.
        assertTrue(out, out.startsWith("已生成用户证书"));
        ((X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(Files.newInputStream(
                file("E:\\website\\cert\\demo_user\\demo_user_cert.crt").toPath()))).verify(caCert.getPublicKey());
    }

    /**
     * Resolves every name against the temporary folder's root, the same directory the child
     * process runs in.
     */
    private File file(String name) {
        return new File(folder.getRoot(), name);
    }
}
