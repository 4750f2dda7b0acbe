/*
 * A lazily created registry, shared across the process, that maps integer type codes to Encryptor
 * implementations in a SparseArray.
 */
package com.syvitix.tdxUtil;

import android.util.SparseArray;

public class EncryptorRegistry {
    private static EncryptorRegistry sInstance;
    private SparseArray<Encryptor> mEncryptors = new SparseArray<>();

    public interface Encryptor {
        String encrypt(String text);
    }

    private EncryptorRegistry() {
    }

    public static EncryptorRegistry getInstance() {
        if (sInstance == null) {
            sInstance = new EncryptorRegistry();
        }
        return sInstance;
    }

    /**
     * Returns null when no encryptor is stored for the type.
     */
    public Encryptor getEncryptor(int type) {
        return mEncryptors.get(type);
    }
}
