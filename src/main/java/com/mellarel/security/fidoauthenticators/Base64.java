package com.mellarel.security.fidoauthenticators;

/** Base64 in the URL-safe alphabet without padding, as FIDO UAF writes key ids and assertions. */
public final class Base64 {
    private Base64() {
    }

    public static String encodeBase64UrlSafe(byte[] bytes) {
        return java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    public static byte[] decodeBase64UrlSafe(String text) {
        return java.util.Base64.getUrlDecoder().decode(text.trim());
    }
}
