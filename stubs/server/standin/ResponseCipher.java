// Stand-in server part (not app code): encrypts the ad config the way the app's
// Onliegetdata/key.SecureCompatibleEncryptionExamples.decryptString reads it.
package standin;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class ResponseCipher {

    /**
     * Base64 of: 16-byte salt | 12-byte nonce | AES-128-GCM ciphertext with its 16-byte tag; the
     * key is PBKDF2WithHmacSHA1 of the password over the salt, 32767 iterations.
     */
    public static String encrypt(String text, String password) throws GeneralSecurityException {
        SecureRandom random = new SecureRandom();
        byte[] salt = new byte[16];
        byte[] nonce = new byte[12];
        random.nextBytes(salt);
        random.nextBytes(nonce);
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 32767, 128)).getEncoded();
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, nonce));
        byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[salt.length + nonce.length + sealed.length];
        System.arraycopy(salt, 0, out, 0, salt.length);
        System.arraycopy(nonce, 0, out, salt.length, nonce.length);
        System.arraycopy(sealed, 0, out, salt.length + nonce.length, sealed.length);
        return Base64.getEncoder().encodeToString(out);
    }
}
