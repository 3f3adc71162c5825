/*
 * Each build loads the Android key store and generates an AES key under one fixed alias that
 * requires user authentication. It then wraps an AES/CBC/PKCS7 cipher initialised for encryption
 * with that key. A missing key store yields null, and every other failure is thrown to the caller.
 */
package fingerprint;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import java.security.KeyStore;
import java.security.KeyStoreException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

/**
 * 指纹识别用的 CryptoObject：Android 密钥库里一把需指纹解锁的 AES 密钥及其加密 Cipher。
 * 设备没有 Android 密钥库时返回 null，即不带加密对象识别。
 */
public class CryptoObjectBuilder {
    private static final String KEY_NAME = "fingerprint_key";

    public FingerprintManagerCompat.CryptoObject build() throws Exception {
        KeyStore keyStore;
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (KeyStoreException e) {
            return null;
        }
        // A key store must be loaded before use; the Android one takes no input stream, which is
        // why null is passed.
        keyStore.load(null);
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        // Because user authentication is required, the cipher works only after a successful
        // authentication supplied through this CryptoObject.
        generator.init(new KeyGenParameterSpec.Builder(KEY_NAME, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setUserAuthenticationRequired(true)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                .build());
        // Runs on every call under the same alias, so each build makes a new key for that alias.
        generator.generateKey();
        Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/"
                + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        cipher.init(Cipher.ENCRYPT_MODE, keyStore.getKey(KEY_NAME, null));
        return new FingerprintManagerCompat.CryptoObject(cipher);
    }
}
