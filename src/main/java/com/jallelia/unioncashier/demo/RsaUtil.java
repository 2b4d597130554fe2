package com.jallelia.unioncashier.demo;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * RSA signing of the demo's OAuth query (sign_type=RSA: SHA1withRSA, Base64 without line breaks).
 * The merchant's keys are PEM files in assets: a PKCS#8 private key and an X.509 public key. The
 * tree ships no key; without the asset signWithAssetKey gives null and verifyAssetSignature false.
 */
final class RsaUtil {

    static final String PRIVATE_KEY_ASSET = "rsa_private_key.pem";
    static final String PUBLIC_KEY_ASSET = "rsa_public_key.pem";
    private static final String ALGORITHM = "SHA1withRSA";

    private RsaUtil() {
    }

    static String signWithAssetKey(Context context, String content) {
        try {
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(readPem(context, PRIVATE_KEY_ASSET)));
            Signature signature = Signature.getInstance(ALGORITHM);
            signature.initSign(key);
            signature.update(content.getBytes("UTF-8"));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            Log.w("RsaUtil", "sign failed: " + e);
            return null;
        }
    }

    static boolean verifyAssetSignature(Context context, String sign, String content) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(readPem(context, PUBLIC_KEY_ASSET)));
            Signature signature = Signature.getInstance(ALGORITHM);
            signature.initVerify(key);
            signature.update(content.getBytes("UTF-8"));
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            Log.w("RsaUtil", "verify failed: " + e);
            return false;
        }
    }

    /** The Base64 body of a PEM asset, its "-----" lines left out. */
    private static byte[] readPem(Context context, String name) throws Exception {
        InputStream in = context.getAssets().open(name);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            StringBuilder body = new StringBuilder();
            for (String line : out.toString("UTF-8").split("\n")) {
                if (!line.startsWith("-----")) {
                    body.append(line.trim());
                }
            }
            return Base64.decode(body.toString(), Base64.DEFAULT);
        } finally {
            in.close();
        }
    }
}
