/*
 * Each call rebuilds the key by hashing the package name with SHA-256, so both directions agree
 * without storing a key. encrypt returns one-line Base64, and decrypt expects exactly that form.
 */
package com.selsalor.utils.config;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Encrypts request and reply text exchanged with the cloud server (AES-128, key from the package name). */
public final class ConfigCipher {
	/**
	 * PKCS5 padding always adds 1 to 16 bytes: 5 bytes of text give one 16-byte block, 16 bytes
	 * give two; ECB takes no IV.
	 */
	private static final String TRANSFORM = "AES/ECB/PKCS5Padding";

	private ConfigCipher() {}

	private static SecretKeySpec key(Context context) throws GeneralSecurityException {
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(context.getPackageName().getBytes(StandardCharsets.UTF_8));
		// Keeps the first 16 of the 32 hash bytes, giving an AES-128 key.
		return new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
	}

	public static String encrypt(Context context, String text) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance(TRANSFORM);
		cipher.init(Cipher.ENCRYPT_MODE, key(context));
		return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
	}

	public static String decrypt(Context context, String text) throws GeneralSecurityException {
		byte[] data;
		try {
			data = Base64.decode(text, Base64.NO_WRAP);
		} catch (IllegalArgumentException e) {
			// Bad Base64 becomes GeneralSecurityException, the same type doFinal throws for wrong
			// padding, so callers handle one checked type.
			throw new GeneralSecurityException("Bad Base64 input", e);
		}
		Cipher cipher = Cipher.getInstance(TRANSFORM);
		cipher.init(Cipher.DECRYPT_MODE, key(context));
		return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
	}
}
