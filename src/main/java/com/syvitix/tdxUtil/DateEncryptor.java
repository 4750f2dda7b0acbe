package com.syvitix.tdxUtil;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryptor of type 0 in MarketUtil.encryptByType: DES keyed by the day's date ("yyyyMMdd",
 * eight bytes), so the text a page gets changes every day. The result is Base64 text.
 */
public class DateEncryptor implements EncryptorRegistry.Encryptor {
    private final Cipher mCipher;

    /**
     * Throws when the key is not eight bytes or the platform has no DES.
     */
    public DateEncryptor(String szDate) throws Exception {
        mCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        mCipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(szDate.getBytes("UTF-8"), "DES"));
    }

    /**
     * Returns "" when the text cannot be encrypted; callers take an empty result as failure.
     */
    @Override
    public String encrypt(String text) {
        try {
            return Base64.encodeToString(mCipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
