/*
 * Encrypts text under a password and decrypts it again. encryptString derives a 128-bit AES key
 * from the password and a random 16-byte salt with PBKDF2-HMAC-SHA1 over 32767 iterations, then
 * passes the UTF-8 bytes to encrypt. encrypt adds a random 12-byte nonce and applies AES-GCM with
 * a 128-bit tag. The result is Base64 of salt, nonce, ciphertext and tag, in that order.
 * decryptString splits the salt back off, derives the same key, and hands the rest to decrypt,
 * which splits off the nonce and checks the tag.
 */
package com.downloader.vitmate.downloaderapp.Onliegetdata;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class key {

    /**
     * Holds only constants and static methods, and each call builds its own cipher and key
     * objects, so calls share no mutable state.
     */
    public static class SecureCompatibleEncryptionExamples {

        // Parameters of the PBKDF2 key-derivation function.
        private static final int PBKDF2_SALT_SIZE = 128 / Byte.SIZE; // bytes
        private static final int PBKDF2_ITERATIONS = 32767; // number of iterations

        // Parameters of the AES key.
        private static final int ALGORITHM_KEY_SIZE = 128; // bits
        /**
         * 12 bytes, written before the ciphertext by encrypt and read back first by decrypt.
         */
        private static final int ALGORITHM_NONCE_SIZE = 96 / Byte.SIZE; // bytes
        /**
         * Tag length in bits given to GCMParameterSpec; it adds 16 bytes to every ciphertext.
         */
        private static final int ALGORITHM_TAG_SIZE = 128; // bits

        /**
         * Changing this name, the iteration count or the key size derives a different key, so
         * output made earlier can no longer be decrypted.
         */
        private static final String PBKDF2_NAME = "PBKDF2WithHmacSHA1";
        private static final String ALGORITHM_NAME = "AES/GCM/NoPadding";

        /**
         * A fresh salt and nonce are drawn on every call, so the same text and password give
         * different output each time. Example: 5 bytes of UTF-8 input give 16 + 12 + 5 + 16 = 49
         * bytes before Base64. Base64.DEFAULT pads and inserts line breaks.
         */
        public static  String encryptString(String Data,String key) throws
                NoSuchAlgorithmException, InvalidKeySpecException, InvalidKeyException,
                InvalidAlgorithmParameterException, NoSuchPaddingException,
                IllegalBlockSizeException, BadPaddingException {
            byte[] salt = new byte[PBKDF2_SALT_SIZE];
            SecureRandom random = new SecureRandom();
            // A new salt on every call; it travels at the front of the output, where decryptString
            // reads the first 16 bytes.
            random.nextBytes(salt);
            PBEKeySpec pbeKeySpec = new PBEKeySpec(key.toCharArray(), salt, PBKDF2_ITERATIONS, ALGORITHM_KEY_SIZE);
            // The same password, salt, iteration count and key size always yield the same 16-byte
            // key, which is what lets decryptString rebuild it.
            byte[] keyBytes = SecretKeyFactory.getInstance(PBKDF2_NAME).generateSecret(pbeKeySpec).getEncoded();
            byte[] dataByte=Data.getBytes(StandardCharsets.UTF_8);
            byte[] encryptedByteArray= encrypt(dataByte, keyBytes);
            byte[] finalBytes = new byte[salt.length + encryptedByteArray.length];
            System.arraycopy(salt, 0, finalBytes, 0, salt.length);
            System.arraycopy(encryptedByteArray, 0, finalBytes, salt.length, encryptedByteArray.length);
            byte [] encrypted_byte_outToBase64=Base64.encode(finalBytes,Base64.DEFAULT);
            // Base64 output is ASCII, so building the String with the default charset gives the
            // same text on any device.
            return new String(encrypted_byte_outToBase64);
        }

        public static String decryptString(String data,String key) throws NoSuchAlgorithmException, InvalidKeySpecException,
                InvalidKeyException, InvalidAlgorithmParameterException,
                IllegalBlockSizeException, BadPaddingException, NoSuchPaddingException {
            byte[] encrypted_byte_outToBase64=Base64.decode(data,Base64.DEFAULT);
            byte[] extractedSalt = new byte[PBKDF2_SALT_SIZE];
            // Everything after the first 16 bytes is nonce, ciphertext and tag. Input that decodes
            // to fewer than 16 bytes makes this size negative and throws
            // NegativeArraySizeException.
            byte[] extractedEncrypted_byte=new byte[encrypted_byte_outToBase64.length-PBKDF2_SALT_SIZE];
            System.arraycopy(encrypted_byte_outToBase64, 0, extractedSalt, 0, PBKDF2_SALT_SIZE);
            System.arraycopy(encrypted_byte_outToBase64, PBKDF2_SALT_SIZE, extractedEncrypted_byte, 0, extractedEncrypted_byte.length);
            // Rebuilds the key with the stored salt. A wrong password gives a different key, which
            // surfaces as a failed tag check in decrypt rather than as garbled text.
            PBEKeySpec pbeKeySpec = new PBEKeySpec(key.toCharArray(), extractedSalt, PBKDF2_ITERATIONS, ALGORITHM_KEY_SIZE);
            byte[] keyBytes = SecretKeyFactory.getInstance(PBKDF2_NAME).generateSecret(pbeKeySpec).getEncoded();
            byte[] decryptedByteArray = decrypt(extractedEncrypted_byte, keyBytes);
            // UTF-8 matches the encoding used in encryptString.
            return new String(decryptedByteArray,StandardCharsets.UTF_8);
        }

        /** Encrypts {@code bytes}. */
        public static byte[] encrypt(byte[] bytes, byte[] keyBytes) throws InvalidKeyException, InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException {
            // Generate a 96-bit IV of random bits
            SecureRandom random = new SecureRandom();
            byte[] nonce = new byte[ALGORITHM_NONCE_SIZE];  // fresh random nonce for every encryption
            random.nextBytes(nonce);

            // GCM needs no padding, so the ciphertext is as long as the input and doFinal appends
            // the 16-byte tag.
            Cipher cipher = Cipher.getInstance(ALGORITHM_NAME);   // algorithm/mode
            SecretKey key = new SecretKeySpec(keyBytes, "AES");   // algorithm
            GCMParameterSpec parameterSpec = // bit authentication tag length, random IV
                    new GCMParameterSpec(ALGORITHM_TAG_SIZE, nonce);
            cipher.init(Cipher.ENCRYPT_MODE, key, parameterSpec);
            byte[] encrypted = cipher.doFinal(bytes);  // encrypted + authTag

            // Pack: nonce + encryption + authTag
            byte[] output = new byte[nonce.length + encrypted.length];
            // For 5 input bytes this gives 12 + 5 + 16 = 33 output bytes.
            System.arraycopy(nonce, 0, output, 0, nonce.length);
            System.arraycopy(encrypted, 0, output, nonce.length, encrypted.length);
            return output;
        }

        /** Decrypts {@code packed}. */
        public static byte[] decrypt(byte[] packed, byte[] keyBytes) throws InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, NoSuchAlgorithmException, NoSuchPaddingException {

            // Unpack: nonce + encryption + authTag
            byte[] nonce = new byte[ALGORITHM_NONCE_SIZE];
            // The nonce takes the first 12 bytes; an array shorter than that makes this size
            // negative and throws NegativeArraySizeException.
            byte[] encryptedBytes = new byte[packed.length - ALGORITHM_NONCE_SIZE];
            System.arraycopy(packed, 0, nonce, 0, nonce.length);
            System.arraycopy(packed, nonce.length, encryptedBytes, 0, encryptedBytes.length);

            Cipher cipher = Cipher.getInstance(ALGORITHM_NAME);
            SecretKey key = new SecretKeySpec(keyBytes, "AES");
            GCMParameterSpec parameterSpec =
                    new GCMParameterSpec(ALGORITHM_TAG_SIZE, nonce);  // bit auth tag length
            // Must use the same tag length and nonce as encryption did, or the tag cannot match.
            cipher.init(Cipher.DECRYPT_MODE, key, parameterSpec);
            // doFinal checks the trailing 16-byte tag and throws AEADBadTagException, a kind of
            // BadPaddingException, if the key is wrong or any byte was changed; in that case no
            // plaintext is returned.
            return cipher.doFinal(encryptedBytes);
        }


    }
}
