/*
 * Encrypts strings to Base64 text and back with AES in CBC mode with PKCS5 padding. Each call
 * derives a 256-bit key from a passphrase with PBKDF2-HMAC-SHA1 over 1000 iterations and a fixed
 * salt, and uses a fixed IV. The one-argument encrypt uses a built-in passphrase, and the
 * two-argument one uses the given key. decrypt repeats the same derivation, so it only recovers
 * text made with the same passphrase.
 */
package com.lorsatix.sg.treasures.crypto;

import android.util.Base64;

import org.apache.commons.codec.binary.Hex;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {
	/**
	 * Changing this changes every derived key, so text encrypted earlier could no longer be
	 * decrypted.
	 */
	private static int iterationCount = 1000;

	public static String encrypt(String plainText) throws Exception {
		// Empty input returns "" without encrypting; a null plainText throws NullPointerException
		// here.
		if (plainText.equals(""))
			return "";
		try {
			byte[] saltBytes = Hex.decodeHex("9de85219529d0ce00371bfcb919495ea".toCharArray());
			PBEKeySpec pbKeySpec = new PBEKeySpec("X2EFEzqNZHD4csRguNPy9w-x".toCharArray(), saltBytes, iterationCount, 256);			
			SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
			// A 256-bit length gives a 32-byte key, so the cipher runs as AES-256.
			byte[] keyBytes = secretKeyFactory.generateSecret(pbKeySpec).getEncoded();			
			SecretKey secretKey = new SecretKeySpec(keyBytes, "AES");
			IvParameterSpec ivParameterSpec = new IvParameterSpec(Hex.decodeHex("fd13635a541f7c2595d4af6c9cd43aef".toCharArray()));			
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec);
			byte[] encryptedTextBytes = cipher.doFinal(plainText.getBytes("UTF-8"));
			return toBase64(encryptedTextBytes);
		}
		catch (Exception exp) {
			throw exp;
		}
	}

	public static String encrypt(String plainText, String keyText) throws Exception{
		if (plainText.equals(""))
			return "";
		try {
			byte[] saltBytes = Hex.decodeHex("9de85219529d0ce00371bfcb919495ea".toCharArray());
			PBEKeySpec pbKeySpec = new PBEKeySpec(keyText.toCharArray(), saltBytes, iterationCount, 256);			
			SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
			byte[] keyBytes = secretKeyFactory.generateSecret(pbKeySpec).getEncoded();			
			SecretKey secretKey = new SecretKeySpec(keyBytes, "AES");
			IvParameterSpec ivParameterSpec = new IvParameterSpec(Hex.decodeHex("fd13635a541f7c2595d4af6c9cd43aef".toCharArray()));			
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec);
			byte[] encryptedTextBytes = cipher.doFinal(plainText.getBytes("UTF-8"));
			return toBase64(encryptedTextBytes);
		}
		catch (Exception exp) {
			throw exp;
		}
	}

	public static String toBase64(byte[] data) {
		// NO_WRAP leaves out line breaks, and decrypt decodes with the same flag.
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static String decrypt(String encryptedText, String passPhrase) throws Exception {
		try {
			byte[] encryptedTextBytes = Base64.decode(encryptedText.getBytes("UTF-8"), Base64.NO_WRAP);			
			byte[] saltBytes = Hex.decodeHex("9de85219529d0ce00371bfcb919495ea".toCharArray());
			SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");			
			SecretKey secretKey = factory.generateSecret(new PBEKeySpec(passPhrase.toCharArray(), saltBytes, iterationCount, 256));
			SecretKeySpec secret = new SecretKeySpec(secretKey.getEncoded(), "AES");
			IvParameterSpec ivParameterSpec = new IvParameterSpec(Hex.decodeHex("fd13635a541f7c2595d4af6c9cd43aef".toCharArray()));
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, secret, ivParameterSpec);
			// A wrong passphrase or damaged text usually fails here with a padding exception.
			byte[] decryptedBytes = cipher.doFinal(encryptedTextBytes);
			// Bytes become text in the platform default charset, which is UTF-8 on Android and
			// matches what encrypt used.
			return new String(decryptedBytes);
		}
		catch (Exception exp) {
			throw exp;
		}
	}	
}
