package com.syvitix.tdxUtil;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryptor of type 1 in MarketUtil.encryptByType: AES keyed by the sixteen bytes of the day's
 * date followed by the host tag ("yyyyMMdd" + "shsecmst"). The result is Base64 text.
 */
public class HostInfo implements EncryptorRegistry.Encryptor {
    private final String mKey;

    public HostInfo(String szKey) {
        mKey = szKey;
    }

    /**
     * Returns "" when the text cannot be encrypted (also for a key that is not 16, 24 or 32
     * bytes); callers take an empty result as failure.
     */
    @Override
    public String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(mKey.getBytes("UTF-8"), "AES"));
            return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
