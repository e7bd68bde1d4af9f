/*
 * Sends HTTP(S) requests on background threads and delivers each response through an RxJava
 * Observable, with TLS trust rules fixed once when the instance is built. The constructor looks up
 * the platform's default X509 trust manager and wraps it in a custom one whose behaviour depends
 * on the CloudTlsValidationMode: accept any chain, defer to the default manager, or require the
 * leaf certificate's RSA modulus to equal one of two hex constants. threadDataRequest does the raw
 * byte exchange, and every other request method ends up calling it. threadRequest adds JSON
 * encoding and parsing on top, and request and dataRequest move delivery onto the Android
 * main-thread scheduler. The default headers, timeout, socket factory and hostname verifier are
 * shared by every request made through one instance.
 */
package com.mellarel.security.mobileaccess;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

class DefaultNetworkService implements NetworkService {
    private static final Logger LOG = LoggerFactory.getLogger(DefaultNetworkService.class);

    /**
     * Sent with every request; per-call headers merged in threadDataRequest replace entries with
     * the same name.
     */
    private final Map<String, String> mDefaultHeaders;
    /**
     * Multiplied by 1000 for both the connect and the read timeout, so 60 gives 60000 ms for each.
     */
    private final int mDefaultRequestTimeout; // timeout in seconds
    /**
     * Built once from a TLS context whose only trust manager is the custom one below, and
     * installed on every HTTPS connection.
     */
    private final SSLSocketFactory mSocketFactory;
    /**
     * Null except in ALLOW_INVALID_CERTIFICATE mode; while null, each connection keeps its own
     * default verifier.
     */
    private final HostnameVerifier mHostnameVerifier;
    /**
     * Shared empty body for responses with no readable stream, so callers get a zero-length array
     * rather than null.
     */
    private static final byte[] NO_RESPONSE_BYTES = new byte[0];
    /**
     * Lowercase hex RSA modulus that the leaf certificate must equal in pinned mode; compared as a
     * whole string.
     */
    private static final String GALLAGHER_CLOUD_PUBLIC_KEY = "b93defbbe8017fee49ba7ed0baad18a2abbdab9174fe16f520147f0020ed039c6489bc94184b57eb87788173082545cd8aa7b6df477f1d0a8349543a0b00692d0d3c7fd668faa69771ffb444160a2f73e511bb79f563fc8e3039ed779bbdb7ccb700ee4890feb8a91a3e1bd6f4f22625279563ca8e39566c78d02cde461545172ff4b4532f477ba87def1985b816a42cef34de3a481b5b94dc27084ce105cf93117e68c5a2140aa41d627ab339c20d9a54cc8d600ee5a3280bbe2118c53c2e8ccb91835fac5f9fcef522138dfceba88a22acb360c87d7b6180e822ec6f3ad8a9ec6b0e28a89df0fa69bd7144de6f5ddd336ac57bc24d72c62c73a13b76f70727";
    /**
     * Second accepted modulus, tried after the first.
     */
    private static final String GALLAGHER_IO_PUBLIC_KEY = "d2d85ea78f6add116e6f12dcf837c4372e7e15d883d26edf6a71897fd103b1a917f73be150ff8ac5bd25c00a3296a60223dd2c8281e87c95bd7c0bba8dbf51a90589c228c493c4eb55aa83ba57de0cdb3fc11cf161b5b24be0fbabb3f6a06b0d3c60d02ef5214b3671c02e3a78b0c6d127295b12adc2b6dc93506698fecab99688385d89ebe71347c7281952003b57d3679f9bbda8da0a452fe15033ca0a9710dabc1d8289a62483d612a0f8d77a462c5cf10ae5419b6349e6437e643cf7f6d0f09b3db1074b2ccc75b96a3ae8a5c8b0627f01560cb228d15fb345b246e53feebdfee56b543a7c6f002b309e8b47d3c55519c9834a02e39ab9fa20a713f4a4f9";
    /**
     * Stays null if the default factory fails or yields no X509TrustManager;
     * ANY_VALID_CERTIFICATE_REQUIRED checks then reject every chain.
     */
    private X509TrustManager mDefaultTrustManager = null;

    DefaultNetworkService(Map<String, String> headers, final CloudTlsValidationMode cloudTlsValidationMode, int requestTimeout) {
        mDefaultHeaders = headers;
        mDefaultRequestTimeout = requestTimeout;

        try {
            final TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trust store.
            trustManagerFactory.init((KeyStore) null);

            // Takes the first X509TrustManager returned and ignores any others.
            for (TrustManager trustManager: trustManagerFactory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    mDefaultTrustManager = (X509TrustManager) trustManager;
                    break;
                }
            }
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            // Logged rather than thrown, so construction goes on and only the
            // ANY_VALID_CERTIFICATE_REQUIRED path is affected later.
            LOG.warn("Can't get default trust manager!", e);
        }

        try {
            final X509TrustManager x509TrustManager = new X509TrustManager() {
                // This overload is not part of the X509TrustManager interface, so it runs only for
                // callers that look it up by name; it forwards the host to the default manager
                // when that manager has a matching public method.
                public void checkServerTrusted(final X509Certificate[] chain, final String authType, final String host)
                        throws CertificateException {
                    checkServer(chain, authType, (x509Certificates, s) -> {
                        if (mDefaultTrustManager == null) {
                            LOG.warn("CloudTlsValidationMode.ANY_VALID_CERTIFICATE_REQUIRED: Can't get default trust manager");
                            throw new CertificateException("No default trust manager available");
                        } else {
                            // Reflection is needed because the host-aware overload is not on the
                            // X509TrustManager type.
                            try {
                                //noinspection JavaReflectionMemberAccess
                                mDefaultTrustManager.getClass().getMethod("checkServerTrusted",
                                        X509Certificate[].class, String.class, String.class)
                                        .invoke(mDefaultTrustManager, chain, authType, host);
                            } catch (InvocationTargetException e) {
                                // Unwraps the reflection wrapper so callers see the original
                                // CertificateException; any other cause is wrapped in a new one.
                                if (e.getCause() instanceof CertificateException) {
                                    throw (CertificateException) e.getCause();
                                }
                                throw new CertificateException(e.getCause());
                            } catch (NoSuchMethodException | IllegalAccessException e) {
                                // No host-aware check available, use the two-argument one
                                mDefaultTrustManager.checkServerTrusted(chain, authType);
                            }
                        }
                    });
                }

                @Override
                public void checkClientTrusted(final X509Certificate[] chain, final String authType) {
                    // in cloud case we don't use client certificates
                }

                @Override
                public void checkServerTrusted(final X509Certificate[] chain, final String authType)
                        throws CertificateException {
                    // Same mode handling as the host-aware overload, but the ANY_VALID path can
                    // only run the two-argument default check.
                    checkServer(chain, authType,  (x509Certificates, s) -> {
                        if (mDefaultTrustManager == null) {
                            LOG.warn("CloudTlsValidationMode.ANY_VALID_CERTIFICATE_REQUIRED: Can't get default trust manager");
                            throw new CertificateException("No default trust manager available");
                        } else {
                            mDefaultTrustManager.checkServerTrusted(chain, authType);
                        }
                    });
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return null;
                }

                // Shared by both server checks; the checker argument is called only in
                // ANY_VALID_CERTIFICATE_REQUIRED mode. An empty chain or auth type raises
                // IllegalArgumentException, not CertificateException.
                private void checkServer(final X509Certificate[] chain, final String authType, final DefaultTrustChecker defaultTrustChecker)
                        throws CertificateException {
                    if (chain == null || chain.length == 0) {
                        throw new IllegalArgumentException("Certificate chain is null or zero-length");
                    }
                    if (authType == null || authType.isEmpty()) {
                        throw new IllegalArgumentException("AuthType is null or zero-length");
                    }

                    // Any non-empty chain passes without its certificates being inspected.
                    if (cloudTlsValidationMode == CloudTlsValidationMode.ALLOW_INVALID_CERTIFICATE) {
                        return;
                    }

                    if (cloudTlsValidationMode == CloudTlsValidationMode.ANY_VALID_CERTIFICATE_REQUIRED) {
                        defaultTrustChecker.checkServerTrusted(chain, authType);
                        return;
                    }

                    // Every other mode falls through to pinning, where only chain[0], the leaf, is
                    // examined.
                    List<String> keys = Arrays.asList(GALLAGHER_CLOUD_PUBLIC_KEY, GALLAGHER_IO_PUBLIC_KEY);
                    // The cast requires an RSA leaf key; any other key type throws
                    // ClassCastException here.
                    final RSAPublicKey pubkey = (RSAPublicKey) chain[0].getPublicKey();
                    // BigInteger.toString(16) gives lowercase hex with no sign or leading zeros,
                    // e.g. a modulus of 255 becomes "ff".
                    String encoded = pubkey.getModulus().toString(16);
                    for (String key : keys) {
                        // String.matches needs the whole string to match; the constants hold only
                        // hex digits, so a match means the two strings are equal.
                        if (encoded.matches(key)) {
                            return;
                        }
                    }

                    // Reached when neither constant matches, which fails the handshake.
                    throw new CertificateException("No trusted certificate found");
                }
            };

            SSLContext context = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered; a null SecureRandom selects
            // the default source.
            context.init(null, new TrustManager[] { x509TrustManager }, null);

            mSocketFactory = context.getSocketFactory();

            if (cloudTlsValidationMode == CloudTlsValidationMode.ALLOW_INVALID_CERTIFICATE) {
                // Accepts any non-null host name, so a name mismatch does not fail the connection
                // in this mode.
                mHostnameVerifier = (s, sslSession) -> s != null;
            } else {
                mHostnameVerifier = null;
            }
        } catch (GeneralSecurityException e) {
            // Turns a checked security failure into an Error, so construction fails without a
            // checked exception.
            throw new ExceptionInInitializerError(e);
        }
    }


    @Override
    public Observable<JsonHttpResponse> request(URI uriPath,
                                                String requestType,
                                                JSONObject content,
                                                int flags) {
        // Same work as threadRequest, with results re-emitted on the main-thread scheduler passed
        // through Clock.wrap.
        return threadRequest(uriPath, requestType, content, flags)
                .observeOn(Clock.wrap(AndroidMainThreadScheduler.instance()));
    }

    @Override
    public Observable<HttpResponse> dataRequest(URI uriPath, String requestType, byte[] content, Map<String, String> headers) {
        return threadDataRequest(uriPath, requestType, content, headers)
                .observeOn(Clock.wrap(AndroidMainThreadScheduler.instance()));
    }

    @Override
    public Observable<HttpResponse> threadDataRequest(final URI uriPath, String requestType, byte[] content, Map<String, String> headers) {
        // Nothing happens until subscription; each subscriber then gets its own new thread and its
        // own connection, with no sharing between subscribers.
        return Observable.unsafeCreate(subscriber -> new Thread(() -> {
            // Added to the subscriber so it is unsubscribed together with it; the later
            // isUnsubscribed checks read it as a cancel flag.
            Subscription subscription = Subscriptions.empty();
            subscriber.add(subscription);

            HttpURLConnection httpURLConnection = null;
            try {
                // openConnection does not connect yet; a non-HTTP scheme fails the cast with a
                // RuntimeException, which goes to onError.
                httpURLConnection = (HttpURLConnection) uriPath.toURL().openConnection();
                httpURLConnection.setUseCaches(false);
                httpURLConnection.setConnectTimeout(mDefaultRequestTimeout * 1000);
                httpURLConnection.setReadTimeout(mDefaultRequestTimeout * 1000);
                // Only HTTPS connections get the custom socket factory and, if set, the permissive
                // hostname verifier.
                if (httpURLConnection instanceof HttpsURLConnection) {
                    HttpsURLConnection httpsURLConnection = (HttpsURLConnection) httpURLConnection;
                    httpsURLConnection.setSSLSocketFactory(mSocketFactory);
                    if (mHostnameVerifier != null) {
                        httpsURLConnection.setHostnameVerifier(mHostnameVerifier);
                    }
                }

                // Cancelling before this point sends nothing; the thread only disconnects and
                // emits no event.
                if (!subscription.isUnsubscribed()) {
                    httpURLConnection.setRequestMethod(requestType);

                    // Defaults are copied first so per-call headers win, e.g. the default
                    // User-Agent plus the Content-Type added by threadRequest.
                    Map<String, String> headersEx = new HashMap<>(mDefaultHeaders);
                    if (headers != null) {
                        headersEx.putAll(headers);
                    }
                    for (Map.Entry<String, String> pair : headersEx.entrySet()) {
                        httpURLConnection.setRequestProperty(pair.getKey(), pair.getValue());
                    }

                    // setDoOutput must come before getOutputStream; null content sends no body at
                    // all.
                    if (content != null) {
                        httpURLConnection.setDoOutput(true);
                        OutputStream out = httpURLConnection.getOutputStream();
                        out.write(content);
                        out.flush();
                    }

                    if (!subscription.isUnsubscribed()) {
                        // Sends the request if it has not gone yet and blocks until the status
                        // line arrives.
                        int responseCode = httpURLConnection.getResponseCode();
                        byte[] responseData = NO_RESPONSE_BYTES;
                        InputStream inputStream;
                        // For 4xx and 5xx getInputStream would throw, so the body is read from the
                        // error stream, which can be null and then leaves the empty body.
                        if (responseCode >= 400) {
                            inputStream = httpURLConnection.getErrorStream();
                        } else {
                            inputStream = httpURLConnection.getInputStream();
                        }
                        if (inputStream != null) {
                            BufferedInputStream in = new BufferedInputStream(inputStream);
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            byte[] buffer = new byte[512];
                            int len;
                            // Reads 512 bytes at a time and checks for cancellation before each
                            // read; cancelling returns with no event, and finally still
                            // disconnects.
                            do {
                                if (subscription.isUnsubscribed()) {
                                    return;
                                }
                                len = in.read(buffer);
                                if (len == -1) {
                                    break;
                                }
                                out.write(buffer, 0, len);
                            } while (true);
                            responseData = out.toByteArray();
                        }

                        if (!subscription.isUnsubscribed()) {
                            // Emits exactly one response, carrying the status code and header map
                            // whatever the status, then completes.
                            subscriber.onNext(new HttpResponse(uriPath, responseCode, responseData, httpURLConnection.getHeaderFields()));
                            subscriber.onCompleted();
                        }
                    }
                }
            } catch (IOException | RuntimeException e) {
                // Timeouts, refused certificates and other I/O failures all arrive here as one
                // error event.
                subscriber.onError(e);
            } finally {
                if (httpURLConnection != null) {
                    // Runs on every path, including early returns after cancellation.
                    httpURLConnection.disconnect();
                }
            }
        }).start());
    }

    @Override
    public Observable<JsonHttpResponse> threadRequest(final URI uriPath,
                                                      String requestType,
                                                      JSONObject content,
                                                      int flags) {
        final String contentString = (content == null) ? null : content.toString();

        // flag 0x100 turns off request and response logging
        if ((flags & 0x100) == 0) {
            LOG.debug("{} {} {}", requestType, uriPath.toString(), (contentString != null) ? "Body = " + contentString : "No-Body");
        }

        Map<String,String> headers = null;
        byte[] byteContent = (contentString != null) ? contentString.getBytes(StandardCharsets.UTF_8) : null;
        // Content-Type is set only for a non-empty body; null content sends no body and no such
        // header.
        if (byteContent != null && byteContent.length > 0) {
            headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
        }

        // Each raw response becomes either one JsonHttpResponse or an error.
        return threadDataRequest(uriPath, requestType, byteContent, headers).flatMap(response -> {
            JSONObject returnData = null;
            // An empty body gives a response with null data rather than an error; the status code
            // is not checked, so error bodies are parsed the same way.
            if (response.getData().length > 0) {
                if ((flags & 0x100) == 0) {
                    LOG.debug("{} response length = {}", uriPath.toString(), response.getData().length);
                }
                try {
                    String str =  new String(response.getData(), StandardCharsets.UTF_8);
                    // A two-character body of "" (an empty JSON string) becomes an empty object,
                    // since the JSONObject constructor would reject it.
                    if (str.length() == 2 && str.contains("\"\"")) {
                        returnData = new JSONObject();
                    } else {
                        returnData = new JSONObject(str);
                    }
                } catch (JSONException e) {
                    LOG.warn(String.format(Locale.getDefault(), "%s %s returning invalid JSON. HTTP status = %d",
                            requestType, uriPath.toString(), response.getStatusCode()), e);
                    // Parse failures become the stream's error; the status code appears only in
                    // the log line.
                    return Observable.error(e);
                }
            }
            return Observable.just(new JsonHttpResponse(uriPath, response.getStatusCode(), returnData, response.getHeaders()));
        });
    }

    @Override
    public Observable<JsonHttpResponse> get(URI uriPath) {
        // Flags 0 leaves request and response logging on.
        return request(uriPath, "GET", null, 0);
    }

    @Override
    public Observable<JsonHttpResponse> get(URI uriPath, int flags) {
        return request(uriPath, "GET", null, flags);
    }

    @Override
    public Observable<JsonHttpResponse> post(URI uriPath, JSONObject content) {
        return request(uriPath,"POST", content, 0);
    }

    @Override
    public Observable<JsonHttpResponse> post(URI uriPath, JSONObject content, int flags) {
        return request(uriPath,"POST", content, flags);
    }

    @Override
    public Observable<JsonHttpResponse> delete(URI uriPath) {
        return request(uriPath, "DELETE", null, 0);
    }

    @Override
    public Observable<JsonHttpResponse> delete(URI uriPath, int flags) {
        return request(uriPath, "DELETE", null, flags);
    }

    @FunctionalInterface
    interface DefaultTrustChecker {
        void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException;
    }
}
