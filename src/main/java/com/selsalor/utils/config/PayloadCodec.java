/*
 * decode reverses encode; every malformed input, whether bad Base64 or bad GZIP data, reaches the
 * caller as an IOException.
 */
package com.selsalor.utils.config;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** Compresses point-data payloads: GZIP of the UTF-8 text, then Base64 (NO_WRAP). */
public final class PayloadCodec {
	private PayloadCodec() {}

	public static String encode(String text) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The stream must close before toByteArray, since closing writes the GZIP trailer; reading
		// earlier gives truncated data.
		try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
			gz.write(text.getBytes(StandardCharsets.UTF_8));
		}
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	public static String decode(String text) throws IOException {
		byte[] data;
		try {
			data = Base64.decode(text, Base64.NO_WRAP);
		} catch (IllegalArgumentException e) {
			throw new IOException("Bad Base64 input", e);
		}
		try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
			// Decompresses the whole payload into memory at once.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
