/*
 * Static helpers shared by the mobile access code: warning-only assertions, hex and Base64
 * conversion, AES/ECB block operations, app signing and debuggable checks, ASN.1 integer resizing,
 * whole-file storage I/O, and Android calls that switch on API level. All Base64 calls go through
 * one implementation held in a static field, chosen lazily on first use by whether the main looper
 * exists. The signature check and the facet ID both use getApplicationSignatures, which picks the
 * package manager call by SDK level and then lets getSignatures choose which signer list to
 * return. The Base64 choice is the only state the class keeps.
 */
package com.mellarel.security.mobileaccess;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Looper;
import android.os.Parcelable;
import android.util.Base64;

import androidx.core.content.ContextCompat;

import io.sentry.instrumentation.file.SentryFileInputStream;
import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class Util {
	private static final Logger LOG = LoggerFactory.getLogger(Util.class);

	private Util() {}

	public static void AssertNotNull(Object object) {
		AssertNotNull(object, "Failed Assert because value was null");
	}

	public static void Assert(boolean condition) {
		Assert(condition, "Failed Assert because value was false");
	}

	/**
	 * Failure is only logged as a warning through the class logger and nothing is thrown, so
	 * execution continues after a null value.
	 */
	public static void AssertNotNull(Object object, String message) {
		if (object == null) {
			LOG.warn("AssertNotNull failed: {}", message);
		}
	}

	/**
	 * Same logging-only behaviour as AssertNotNull; readFromInternalStorage relies on it, so a
	 * short read is logged instead of failing.
	 */
	public static void Assert(boolean condition, String message) {
		if (!condition) {
			LOG.warn("Assert failed: {}", message);
		}
	}

	/**
	 * Logs every time it is called, because reaching the call is itself the failure.
	 */
	public static void AssertDontGetHere(String message) {
		LOG.warn("AssertDontGetHere: {}", message);
	}

	public static void verifyMainThread() {
	}

	/**
	 * Each byte is masked to 0..255, padded to two digits and uppercased with Locale.US so locale
	 * rules cannot change the letters; for example {0x0A, -1} gives "0AFF". An empty array gives
	 * an empty string.
	 */
	public static String byteArrayToHexString(byte[] buffer) {
		StringBuilder sb = new StringBuilder(buffer.length * 2);
		for (int i = 0; i < buffer.length; i++) {
			if ((buffer[i] & 0xFF) < 16) {
				sb.append("0");
			}
			sb.append(Integer.toString(buffer[i] & 0xFF, 16).toUpperCase(Locale.US));
		}
		return sb.toString();
	}

	/**
	 * Reads two characters per byte, high nibble first: "0AFF" gives {0x0A, (byte)0xFF}. With an
	 * odd length, charAt(i+1) runs past the end and throws StringIndexOutOfBoundsException, so the
	 * input must have an even length.
	 */
	public static byte[] hexStringToByteArray(String hex) {
		int len = hex.length();
		byte[] data = new byte[len / 2];
		for (int i = 0; i < len; i += 2) {
			data[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4)
								 + Character.digit(hex.charAt(i+1), 16));
		}
		return data;
	}

	/**
	 * Null elements, which List<Byte> allows, are replaced by nullByteValue instead of failing on
	 * unboxing; the result has the same length as the list.
	 */
	public static byte[] byteListToByteArray(List<Byte> byteList, byte nullByteValue) {
		final byte[] byteArray = new byte[byteList.size()];
		for (int i = 0; i < byteList.size(); i++) {
			if (byteList.get(i) == null) {
				byteArray[i] = nullByteValue;
			} else {
				byteArray[i] = byteList.get(i);
			}
		}
		return byteArray;
	}

	public static int getColor(Context context, int colorResourceId) {
		return ContextCompat.getColor(context, colorResourceId);
	}

	/**
	 * Used only by getBase64Impl, which treats a null main looper as running outside an Android
	 * runtime.
	 */
	private static boolean isUnitTesting() {
		return Looper.getMainLooper() == null;
	}

	/**
	 * Lets the public Base64 methods run both on a device and where android.util.Base64 is not
	 * available.
	 */
	private interface Base64Impl {
		String encodeBase64(byte[] bytes);
		String encodeBase64UrlSafe(byte[] bytes);
		byte[] decodeBase64(String base64String);
		byte[] decodeBase64UrlSafe(String base64UrlSafeString);
	}

	/**
	 * Apache Commons Codec backend; the URL-safe decode uses the same decodeBase64 call as the
	 * standard decode.
	 */
	private static class CommonsCodecBase64Impl implements Base64Impl {
		@Override
		public String encodeBase64(byte[] bytes) {
			return org.apache.commons.codec.binary.Base64.encodeBase64String(bytes);
		}

		@Override
		public String encodeBase64UrlSafe(byte[] bytes) {
			return org.apache.commons.codec.binary.Base64.encodeBase64URLSafeString(bytes);
		}

		@Override
		public byte[] decodeBase64(String base64String) {
			return org.apache.commons.codec.binary.Base64.decodeBase64(base64String);
		}

		@Override
		public byte[] decodeBase64UrlSafe(String base64UrlSafeString) {
			return org.apache.commons.codec.binary.Base64.decodeBase64(base64UrlSafeString);
		}
	}

	/**
	 * android.util.Base64 backend; encoded output has no line breaks, and the URL-safe form also
	 * drops '=' padding and uses '-' and '_' in place of '+' and '/'.
	 */
	private static class AndroidBase64Impl implements Base64Impl {
		@Override
		public String encodeBase64(byte[] bytes) {
			return Base64.encodeToString(bytes, Base64.NO_WRAP);
		}

		@Override
		public String encodeBase64UrlSafe(byte[] bytes) {
			return Base64.encodeToString(bytes, Base64.NO_WRAP | Base64.NO_PADDING | Base64.URL_SAFE);
		}

		@Override
		public byte[] decodeBase64(String base64String) {
			return Base64.decode(base64String, Base64.DEFAULT);
		}

		@Override
		public byte[] decodeBase64UrlSafe(String base64UrlSafeString) {
			return Base64.decode(base64UrlSafeString, Base64.NO_WRAP | Base64.NO_PADDING | Base64.URL_SAFE);
		}
	}

	/**
	 * Set once by getBase64Impl and reused by every later call.
	 */
	private static Base64Impl sBase64Impl = null;

	/**
	 * Picks the backend on the first call; after that the cached choice stands, even if
	 * isUnitTesting would later answer differently.
	 */
	private static Base64Impl getBase64Impl() {
		if (sBase64Impl == null) {
			if (isUnitTesting()) {
				sBase64Impl = new CommonsCodecBase64Impl();
			} else {
				sBase64Impl = new AndroidBase64Impl();
			}
		}
		return sBase64Impl;
	}

	public static String encodeBase64(byte[] bytes) {
		return getBase64Impl().encodeBase64(bytes);
	}

	public static String encodeBase64UrlSafe(byte[] bytes) {
		return getBase64Impl().encodeBase64UrlSafe(bytes);
	}

	public static byte[] decodeBase64(String base64String) {
		return getBase64Impl().decodeBase64(base64String);
	}

	public static byte[] decodeBase64UrlSafe(String base64UrlSafeString) {
		return getBase64Impl().decodeBase64UrlSafe(base64UrlSafeString);
	}

	/**
	 * Runs AES in ECB mode with no padding over length bytes starting at offset, so that range
	 * must be a whole number of 16-byte blocks. Any exception from cipher setup or from the run
	 * returns an empty array instead of being thrown.
	 */
	public static byte[] decrypt(byte[] data, byte[] key, int offset, int length) {
		try {
			final Cipher cipher = Cipher.getInstance("AES/ECB/NOPADDING");
			final SecretKeySpec secretKeySpec = new SecretKeySpec(data, "AES");
			cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
			return cipher.doFinal(key, offset, length);
		} catch (NoSuchAlgorithmException | InvalidKeyException | IllegalBlockSizeException | BadPaddingException | NoSuchPaddingException e) {
			return new byte[0];
		}
	}

	/**
	 * Reads the byte as unsigned, so (byte)0x80 gives 128 rather than -128.
	 */
	public static int toUnsignedInt(byte b) {
		return b & 0xFF;
	}

	/**
	 * A null array passes through as null; otherwise the bytes are decoded as UTF-8.
	 */
	public static String optStringUtf8(byte[] data) {
		if (data == null) {
			return null;
		}
		return new String(data, StandardCharsets.UTF_8);
	}

	/**
	 * With ECB and no padding, data must be a multiple of 16 bytes; otherwise the
	 * IllegalBlockSizeException is caught and an empty array comes back, the same result as for
	 * any other cipher failure.
	 */
	public static byte[] encrypt(byte[] data, byte[] key) {
		try {
			final Cipher cipher = Cipher.getInstance("AES/ECB/NOPADDING");
			final SecretKeySpec keySpec = new SecretKeySpec(key, "AES256");
			cipher.init(Cipher.ENCRYPT_MODE, keySpec);
			return cipher.doFinal(data);
		} catch (NoSuchAlgorithmException | NoSuchPaddingException | BadPaddingException | IllegalBlockSizeException | InvalidKeyException e) {
			return new byte[0];
		}
	}

	/**
	 * API 33 (TIRAMISU) and newer use the PackageInfoFlags overload, and older levels use the
	 * int-flag overload. Both ask for GET_SIGNING_CERTIFICATES so that PackageInfo.signingInfo is
	 * filled in for getSignatures.
	 */
	private static Signature[] getApplicationSignatures(Context context) throws PackageManager.NameNotFoundException {
		PackageManager packageManager = context.getPackageManager();
		String packageName = context.getPackageName();
		final PackageInfo packageInfo;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			packageInfo = packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(PackageManager.GET_SIGNING_CERTIFICATES));
		} else {
			//noinspection deprecation
			packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
		}
		return getSignatures(packageInfo);
	}

	/**
	 * Returns an empty array when signingInfo is absent. With several signers it returns the
	 * current APK content signers; with one signer it returns the signing certificate history,
	 * which can hold more than one certificate after key rotation.
	 */
	private static Signature[] getSignatures(PackageInfo packageInfo) {
		if (packageInfo.signingInfo == null) {
			return new Signature[0];
		}

		if (packageInfo.signingInfo.hasMultipleSigners()) {
			return packageInfo.signingInfo.getApkContentsSigners();
		} else {
			return packageInfo.signingInfo.getSigningCertificateHistory();
		}
	}

	/**
	 * The facet ID is "android:apk-key-hash:" followed by the unpadded, unwrapped Base64 of the
	 * SHA-1 digest of the first signature's encoded bytes. A null context returns a fixed ID
	 * without any hashing. A missing SHA1 digest or a failed package lookup becomes a FatalError.
	 */
	public static String getApplicationFacetId(Context context) {
		if (context == null) {
			return "android:apk-key-hash:123908412098213490281390210391";
		}

		try {
			MessageDigest md = MessageDigest.getInstance("SHA1");
			md.update(getApplicationSignatures(context)[0].toByteArray());
			return "android:apk-key-hash:" + Base64.encodeToString(md.digest(), Base64.NO_PADDING | Base64.NO_WRAP);
		} catch (NoSuchAlgorithmException | PackageManager.NameNotFoundException e) {
			throw new FatalError("Unable to generate facetID.", e);
		}
	}

	/**
	 * Verify the application is signed with the expected certificate.
	 */
	@SuppressWarnings("UnnecessaryLocalVariable")
	static void verifyApplicationSignature(Context context) {
		// Hex encoding of the expected certificate's bytes, parsed by the Signature(String)
		// constructor below.
		String sdkSignature = "3082039b30820283a003020102020408717adc300d06092a864886f70d01010b0500307e310b3009060355040613024e5a3111300f0603550407130848616d696c746f6e311c301a060355040a131347616c6c61676865722047726f7570204c74643121301f060355040b1318526573656172636820616e6420446576656c6f706d656e74311b30190603550403131247616c6c6167686572205365637572697479301e170d3136303430353036303632345a170d3431303333303036303632345a307e310b3009060355040613024e5a3111300f0603550407130848616d696c746f6e311c301a060355040a131347616c6c61676865722047726f7570204c74643121301f060355040b1318526573656172636820616e6420446576656c6f706d656e74311b30190603550403131247616c6c616768657220536563757269747930820122300d06092a864886f70d01010105000382010f003082010a02820101008da7aa6e0e5524dfa5ed4f90a63641013ea0d4889106812387c8c50f1e3713b3658b614a4f036413760a62bcb6e71c32c952c900688fe1ee8ce7bacb677ee48645ecfefedefe3d8eaf6436f26d928327bf29a5c74eb19468ef3b42405dfeb794371ec969a46ccfc8047ebf2191094432529363b2002037eac26a304aff8ea1882389df4d60a3bc703bec636c1fcaa20a4814ec6eaa8f1c4dc33a3f5c676de5f4bdec05d0993b58cf3b1fcaa51dc0379a930a2aaad600b43c6ea874aad9b59c7b3ce8b0fb329e1ba4da05aa7640638e87ddcf05a709d77df44dbc3d0013a3be751318322bcf3a4e16b42e874586ed10c20f99b1cebb402168f05de22b8735f7650203010001a321301f301d0603551d0e041604149d27a91ca6e6c71f3c2581a884ba4fe0fcd55536300d06092a864886f70d01010b050003820101000b9ae3966932c83bf05ed9ffe5e39087dc00cb2de18f5989d3bb9d44c2013f255352153a4546b97f20c33aedf5d5ba091f7d05ed905ca828136dd80e7d274dddf7b3c8037a499013941d0245b9a10e092b6ada8f26f771d5eb9c093b1e4c15228ab89901fddcd98aa04b62f32f60118e379cb8d78acec378889fdcb5a0567084ad118ab46e002c706956e5786161a4f5461b4fc9b573d43e54878bfd4790465edde43e2bbdb23b93070ed076656df5d19ced731baf76fe64c909a1b85d71fdf4cb63fa795e265f1405a022befa016b9257f3a67de51fa269b5fac2dc8603bf510e3ebd246987b805c3635d0744772669d88bb31b06de18a410ed73ee19ec18c3";
		try {
			final Signature validSignature = new Signature(sdkSignature);
			final Signature[] applicationSignatures = getApplicationSignatures(context);
			// Only the first application signature is compared, using Signature.equals; an empty
			// list, a mismatch or a failed package lookup all throw FatalError.
			if (applicationSignatures.length == 0 || !validSignature.equals(applicationSignatures[0])) {
				throw new FatalError("Application corrupt");
			}
		} catch (PackageManager.NameNotFoundException e) {
			throw new FatalError("Application corrupt");
		}
	}

	/**
	 * Verify the application is NOT debuggable.
	 */
	static void verifyApplicationNotDebuggable(Context context) {
		// A set FLAG_DEBUGGABLE bit in the app's ApplicationInfo means a debuggable build, and
		// FatalError is thrown.
		if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			throw new FatalError("Application corrupt");
		}
	}

	/**
	 * Fits a big-endian ASN.1 integer into exactly length bytes. Longer input keeps its last
	 * length bytes, which drops leading bytes such as a 0x00 sign byte (33 bytes become 32).
	 * Shorter input is left-padded with zeros (31 bytes become 0x00 followed by the 31).
	 */
	public static byte[] asn1BigIntToRaw(byte[] asn1, int length) {
		final byte[] raw = new byte[length];
		if (asn1.length > length) {
			System.arraycopy(asn1, asn1.length - length, raw, 0, length);
		} else {
			System.arraycopy(asn1, 0, raw, length - asn1.length, asn1.length);
		}
		return raw;
	}

	/**
	 * createNewFile only decides which trace message is logged; FileOutputStream opened without
	 * append truncates an existing file, so data always replaces the whole contents. The stream is
	 * wrapped by Sentry's instrumentation factory. Returns true on success, and any IOException
	 * propagates.
	 */
	public static boolean writeToInternalStorage(File file, byte[] data) throws IOException {
		if(file.createNewFile()){
			LOG.trace("New file created - {}", file.getName());
		}else{
			LOG.trace("File overwritten - {}", file.getName());
		}
		try(FileOutputStream fos = SentryFileOutputStream.Factory.create(new FileOutputStream(file),file)){
			fos.write(data);
		}
		return true;
	}

	/**
	 * Returns null for a missing file. The size comes from a file attribute read without following
	 * symlinks and is cast to int, then a single read fills the buffer. A short read is only
	 * logged through Assert, and the unread tail of the array stays zero.
	 */
	public static byte[] readFromInternalStorage(File file) throws IOException {
		if(!file.exists()){
			return null;
		}
		final byte[] data;
		final long fileSizeLong = (Long) Files.readAttributes(file.toPath(), "size", LinkOption.NOFOLLOW_LINKS).get("size");
		data = new byte[(int)fileSizeLong];
		final int fileSizeInt;
		try(FileInputStream fis = SentryFileInputStream.Factory.create(new FileInputStream(file), file)){
			fileSizeInt = fis.read(data);
		}
		Util.Assert(fileSizeInt == fileSizeLong);
		return data;
	}

	/**
	 * API 33 and newer use the type-checked overload with clazz; older levels use the untyped
	 * overload and rely on the generic return type.
	 */
	public static <T extends Parcelable> T getParcelableExtra(Intent intent, String name, Class<T> clazz) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			return intent.getParcelableExtra(name, clazz);
		} else {
			//noinspection deprecation
			return intent.getParcelableExtra(name);
		}
	}

	/**
	 * Returns elseVal only when val is null.
	 */
	public static <T> T unwrap(T val, T elseVal) {
		if (val == null) return elseVal;
		return val;
	}
}
