/*
 * Turns a hex string into bytes, AES-decrypts them with a fixed 16-byte key and returns the
 * plaintext as a String. decrypt runs hexToBytes and then decryptBytes. Any crypto exception is
 * printed and leaves the decrypted bytes empty, so decrypt then returns an empty string.
 */
package com.obralix.tool.setcallertune.SplashExit;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesHexDecryptor {
    /**
     * Sixteen bytes, so this is an AES-128 key.
     */
    private static final byte[] KEY =  { 'R', 'E', 'P', 'L', 'A', 'C', 'E', '_', 'W', 'I', 'T', 'H', '_', 'K', 'E', 'Y' };

    public static String decrypt(final String hexInput) {
        return new String(decryptBytes(hexToBytes(hexInput)));
    }

    private static byte[] decryptBytes(final byte[] encryptedString) {
        SecretKeySpec sks = new SecretKeySpec(KEY, "AES");
        Cipher cipher = null;
        try {
            // Plain "AES" leaves the cipher mode and padding to the provider's default.
            cipher = Cipher.getInstance("AES");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
        try {
            cipher.init(Cipher.DECRYPT_MODE, sks);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        // Stays empty if doFinal throws, which makes decrypt return "".
        byte[] decrypted = new byte[0];
        try {
            decrypted = cipher.doFinal(encryptedString);
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        return decrypted;
    }

    public static byte[] hexToBytes(String hex) {
        // Each byte takes two hex digits, and an odd trailing character is dropped. Example
        // "0aff": l = 2, giving 0x0a and (byte)255 = -1. A non-hex pair throws
        // NumberFormatException.
        int l = hex.length() / 2;
        byte[] data = new byte[l];
        for (int i = 0; i < l; i++) {
            data[i] = (byte) Integer.valueOf(hex.substring(2 * i, 2 * i + 2), 16).intValue();
        }
        return data;
    }
}
