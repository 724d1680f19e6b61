/*
 * Stand-in for com.wintone.Adaptor.CipherAdaptor of the Wintone certificate SDK (proprietary, not
 * served by any registry here). It builds the plain request parameters, and encrypts and signs
 * them for the other side (and back) with the key files it is given: the sender's PKCS#12 file and
 * password, and the receiver's public key (.ppk, X.509 public key or certificate, PEM or DER).
 * The parameters are encrypted with a fresh AES key (AES/CBC/PKCS5Padding), which is encrypted for
 * the receiver with RSA/ECB/PKCS1Padding; the signature is SHA256withRSA over the plain text. It
 * makes no keys: a missing or unreadable key file ends in an exception.
 */
package com.wintone.Adaptor;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherAdaptor {

    private static final String SEPARATOR = ".";

    /**
     * The plain parameters of a recognition request: the image at imagePath (Base64, left empty
     * when the file cannot be read), the recognition type, an optional extra parameter and the
     * password.
     */
    public String setRecgnPlainParam(String imagePath, String type, String param, String password) {
        String image = "";
        if (imagePath != null) {
            File file = new File(imagePath);
            if (file.isFile()) {
                try {
                    image = Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath()));
                } catch (IOException e) {
                    image = "";
                }
            }
        }
        return "<?xml version='1.0' encoding='UTF-8'?><data>"
                + element("type", type)
                + element("param", param)
                + element("password", password)
                + element("image", image)
                + "</data>";
    }

    public RecgnParam getRecgnPlainParam(String strsrc) {
        RecgnParam recgnParam = new RecgnParam();
        recgnParam.password = read(strsrc, "password");
        return recgnParam;
    }

    /** The plain parameters of a verification request. */
    public String setVerifyPlainParam(String datasource, String param, String password) {
        return "<?xml version='1.0' encoding='UTF-8'?><data>"
                + element("datasource", datasource)
                + element("param", param)
                + element("password", password)
                + "</data>";
    }

    public VerifyParam getVerifyPlainParam(String strsrc) {
        VerifyParam verifyParam = new VerifyParam();
        verifyParam.datasource = read(strsrc, "datasource");
        verifyParam.param = read(strsrc, "param");
        verifyParam.password = read(strsrc, "password");
        return verifyParam;
    }

    /**
     * Encrypts strsrc for the owner of peerPublicKeyPath and signs it with the private key in
     * p12Path; the result goes into data.
     */
    public void sentEncode(String userId, String p12Path, String password, String peerPublicKeyPath,
                           String strsrc, DataPackage data) throws Exception {
        PrivateKey privateKey = loadPrivateKey(p12Path, password);
        PublicKey peerKey = loadPublicKey(peerPublicKeyPath);
        byte[] plain = strsrc.getBytes(StandardCharsets.UTF_8);

        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
        keyGenerator.init(128);
        SecretKey aesKey = keyGenerator.generateKey();
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, aesKey, new IvParameterSpec(iv));
        byte[] cipherText = aes.doFinal(plain);
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, peerKey);
        byte[] wrappedKey = rsa.doFinal(aesKey.getEncoded());

        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(privateKey);
        signature.update(plain);

        Base64.Encoder encoder = Base64.getEncoder();
        data.username = encoder.encodeToString((userId == null ? "" : userId).getBytes(StandardCharsets.UTF_8));
        data.paramdata = encoder.encodeToString(wrappedKey) + SEPARATOR + encoder.encodeToString(iv)
                + SEPARATOR + encoder.encodeToString(cipherText);
        data.signdata = encoder.encodeToString(signature.sign());
    }

    /** The user id carried in a DataPackage's username. */
    public String getUserName(String username) {
        if (username == null) {
            throw new IllegalArgumentException("username is null");
        }
        return new String(Base64.getDecoder().decode(username), StandardCharsets.UTF_8);
    }

    /**
     * Decrypts paramdata with the private key in p12Path and checks signdata with the sender's
     * public key. Fills plain and returns whether the signature holds.
     */
    public boolean receiveDecode(String username, String p12Path, String password, String peerPublicKeyPath,
                                 String paramdata, String signdata, DataPlain plain) throws Exception {
        PrivateKey privateKey = loadPrivateKey(p12Path, password);
        PublicKey peerKey = loadPublicKey(peerPublicKeyPath);
        if (paramdata == null || signdata == null) {
            throw new IllegalArgumentException("no data to decode");
        }
        String[] parts = paramdata.split(Pattern.quote(SEPARATOR));
        if (parts.length != 3) {
            throw new IllegalArgumentException("paramdata is not in the expected form");
        }
        Base64.Decoder decoder = Base64.getDecoder();
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, privateKey);
        SecretKey aesKey = new SecretKeySpec(rsa.doFinal(decoder.decode(parts[0])), "AES");
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, aesKey, new IvParameterSpec(decoder.decode(parts[1])));
        byte[] plainBytes = aes.doFinal(decoder.decode(parts[2]));

        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initVerify(peerKey);
        signature.update(plainBytes);
        boolean verified = signature.verify(decoder.decode(signdata));

        plain.username = getUserName(username);
        plain.strsrc = new String(plainBytes, StandardCharsets.UTF_8);
        return verified;
    }

    private static PrivateKey loadPrivateKey(String p12Path, String password) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        char[] secret = password == null ? new char[0] : password.toCharArray();
        InputStream in = new FileInputStream(existingFile(p12Path));
        try {
            keyStore.load(in, secret);
        } finally {
            in.close();
        }
        Enumeration<String> aliases = keyStore.aliases();
        while (aliases.hasMoreElements()) {
            String alias = aliases.nextElement();
            if (keyStore.isKeyEntry(alias)) {
                Key key = keyStore.getKey(alias, secret);
                if (key instanceof PrivateKey) {
                    return (PrivateKey) key;
                }
            }
        }
        throw new GeneralSecurityException("no private key in " + p12Path);
    }

    private static PublicKey loadPublicKey(String path) throws Exception {
        byte[] content = Files.readAllBytes(existingFile(path).toPath());
        String text = new String(content, StandardCharsets.US_ASCII);
        if (text.contains("-----BEGIN CERTIFICATE-----") || !text.contains("-----BEGIN")) {
            try {
                return CertificateFactory.getInstance("X.509")
                        .generateCertificate(new ByteArrayInputStream(content)).getPublicKey();
            } catch (GeneralSecurityException e) {
                if (text.contains("-----BEGIN CERTIFICATE-----")) {
                    throw e;
                }
            }
        }
        byte[] der = content;
        if (text.contains("-----BEGIN")) {
            String body = text.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
            der = Base64.getDecoder().decode(body);
        }
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
    }

    private static File existingFile(String path) throws FileNotFoundException {
        if (path == null) {
            throw new FileNotFoundException("no path given");
        }
        File file = new File(path);
        if (!file.isFile()) {
            throw new FileNotFoundException(path);
        }
        return file;
    }

    private static String element(String name, String value) {
        return "<" + name + ">" + escape(value == null ? "" : value) + "</" + name + ">";
    }

    private static String read(String xml, String name) {
        if (xml == null) {
            return null;
        }
        Matcher matcher = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml);
        return matcher.find() ? unescape(matcher.group(1)) : null;
    }

    private static String escape(String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    private static String unescape(String value) {
        return value.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&amp;", "&");
    }
}
