/*
 * Converts strings to lowercase hex DES ciphertext and back with one built-in key. Each static
 * call builds a fresh instance. Its constructor derives an 8-byte key and initialises separate
 * encrypt and decrypt Cipher objects with the provider's default DES mode and padding. encrypt
 * hex-encodes the doFinal output, and decrypt parses hex pairs before calling doFinal. Both catch
 * any exception, print the stack trace and return an empty string, so a caller cannot tell a
 * failure from an empty result.
 */
package com.quanoNex.show;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public final class DesCipher {
	private static final String secretKey = "DES_KEY_PLACEHOLDER";
	private Cipher encryptCipher = null;
	private Cipher decryptCipher = null;

	public DesCipher() throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
		this(secretKey);
	}

	/**
	 * Both ciphers are built from the same key, so decrypt reverses encrypt only when both run
	 * through this constructor.
	 */
	private DesCipher(String key) throws InvalidKeyException, NoSuchAlgorithmException,
			NoSuchPaddingException {
		Key desKey = buildKey(key.getBytes());
		encryptCipher = Cipher.getInstance("DES");
		encryptCipher.init(Cipher.ENCRYPT_MODE, desKey);
		decryptCipher = Cipher.getInstance("DES");
		decryptCipher.init(Cipher.DECRYPT_MODE, desKey);
	}

	static String encrypt(String plainText) {
		try {
			DesCipher cipher = new DesCipher();
			String input = plainText == null ? "" : plainText;
			// A null input is encrypted as the empty string. getBytes uses the platform default
			// charset, which the new String in decrypt must match.
			byte[] encrypted = cipher.encryptCipher.doFinal(input.getBytes());
			int length = encrypted.length;
			StringBuffer hex = new StringBuffer(length * 2);
			for (int pos = 0; pos < length; pos++) {
				// Each byte becomes exactly two hex digits. Masking yields 0..255 and values below
				// 16 get a leading zero: for example byte -1 -> 255 -> "ff" and byte 10 -> "0a".
				int value = encrypted[pos] & 0xFF;
				while (value < 0) {
					value += 256;
				}
				if (value < 16) {
					hex.append("0");
				}
				hex.append(Integer.toString(value, 16));
			}
			return hex.toString();
		} catch (Exception exception) {
			exception.printStackTrace();
			return "";
		}
	}

	// DES key material: the first 8 bytes of the source, zero-padded
	private static Key buildKey(byte[] source) {
		byte[] keyBytes = new byte[8];
		for (int i = 0; i < source.length && i < keyBytes.length; i++) {
			keyBytes[i] = source[i];
		}
		return new SecretKeySpec(keyBytes, "DES");
	}

	static String decrypt(String hexText) {
		try {
			DesCipher cipher = new DesCipher();
			byte[] cipherBytes = hexToBytes(hexText);
			byte[] decrypted = cipher.decryptCipher.doFinal(cipherBytes);
			return new String(decrypted);
		} catch (Exception exception) {
			exception.printStackTrace();
			return "";
		}
	}

	private static byte[] hexToBytes(String hexText) {
		byte[] chars = hexText.getBytes();
		int length = chars.length;
		byte[] output = new byte[length / 2];
		// Reads two characters per step. For example "0aff" becomes {10, -1}, because the byte
		// cast maps 255 back to -1.
		for (int pos = 0; pos < length; pos += 2) {
			String pair = new String(chars, pos, 2);
			output[pos / 2] = (byte) Integer.parseInt(pair, 16);
		}
		return output;
	}
}
