/*
 * Builds one OkHttp client pinned to a base URL and certificate pin chosen by an integer
 * identifier and the current region code, then sends endpoint requests through it, either
 * asynchronously with a callback or synchronously. The URL and pin pairs are decoded once, when
 * EndpointPairs is first used, from a single char table. The logger name, log messages and helper
 * method names are decoded on demand through static helpers reached by reflection and cached by
 * integer id. A static initialized flag links the parts: configure sets it after building the
 * client, resetInitialized clears it, and enqueueRequest refuses to send while it is false.
 * Callers obtain the instance with getInstance, call configure, and only then send requests.
 */
package com.selbevia.origo.network;

import android.widget.ExpandableListView;

import com.guard.runtime.DecodeCursor;
import com.guard.runtime.DecodeState;
import com.guard.runtime.DecodeBuffer2;
import com.guard.runtime.loader.ReflectionCache;
import com.selbevia.origo.api.tsm.OrigoEnvironment;
import com.selbevia.origo.logger.OrigoLogger;
import com.selbevia.origo.network.apiendpoint.OrigoApiEndpoint;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.CertificatePinner;
import okhttp3.ConnectionPool;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;

/**
 * Singleton HTTP client for the HID Origo API.
 *
 * <ul>
 *   <li><b>HTTP client management</b> — a single {@link OkHttpClient} is built
 *       during {@link #configure(int)} and reused for all subsequent requests. A process-wide
 *       singleton is maintained via {@link #getInstance()}.</li>
 *   <li><b>Environment-specific configuration</b> — the base URL and certificate pin pair is
 *       selected according to the requested identifier and the {@link OrigoEnvironment} region code.</li>
 *   <li><b>Certificate pinning</b> — the selected pin is enforced for the base URL's host via
 *       {@link CertificatePinner}.</li>
 *   <li><b>Request dispatch</b> — {@link #enqueueRequest} provides async execution while
 *       {@link #executeRequest} provides synchronous execution.</li>
 * </ul>
 *
 * @see EndpointPairs for the base URL and certificate pin pairs
 * @see ResponseCallback for the async response contract
 */
public final class OrigoApiClient {

    /**
     * Step bytes that decodeMethodName adds one by one to its running value when it builds a name
     * longer than one byte.
     */
    private static final byte[] methodNameData = {};
    /**
     * Volatile, so the unsynchronized first check in getInstance sees a fully constructed client
     * once another thread has published it.
     */
    private static volatile OrigoApiClient instance;
    /**
     * Assigned by initKey from the static initializer; decodeString XORs it, combined with a fixed
     * constant, into every value it decodes.
     */
    private static long baseObfuscationKey;
    /**
     * Static, so every instance shares it: configure sets it through resetConfiguration,
     * resetInitialized clears it, and enqueueRequest sends only while it is true. httpClient is
     * per instance, so only an instance whose configure ran while the flag was false holds a built
     * client.
     */
    private static boolean initialized;

    /**
     * Built by configure and reused for every request; it stays null until configure has run on
     * this instance, and executeRequest dereferences it directly, so configure must come first.
     */
    private OkHttpClient httpClient;
    /**
     * Prefix that each request's endpoint path is appended to by plain string concatenation; set
     * only by configure.
     */
    private String baseUrl;
    /**
     * Per-instance logger whose name is decoded in the constructor; the anonymous response
     * callback reaches it through the captured instance.
     */
    final Logger logger;

    static {
        initKey();
    }

    /**
     * Base URL and certificate pin pairs, selected by {@link #lookupEndpointPair(int)}.
     */
    static final class EndpointPairs {
        /**
         * Step bytes for decodePairMethodName, read only when it builds a name longer than one
         * byte.
         */
        private static byte[] pairMethodNameData = {};
        /**
         * Holds 1117 chars filled by loadTable. decodePairString reads consecutive slices of it,
         * and the 27 offset and length pairs used by the static initializer tile it exactly from 0
         * to 1117, with no gaps or overlaps.
         */
        private static char[] encodedTable;
        /**
         * Set by loadTable and passed unchanged into the per-char combining helper for every char
         * decodePairString produces.
         */
        private static long tableKey;

        /**
         * Each pair holds a base URL first and a certificate pin second; configure reads both
         * halves of whichever pair lookupEndpointPair returns.
         */
        static final Pair<String, String> defaultPair;
        static final Pair<String, String> deletePair;
        static final Pair<String, String> verifyPair;
        static final Pair<String, String> syncPair;
        static final Pair<String, String> fallbackPair;
        static final Pair<String, String> statusPair;
        static final Pair<String, String> suspendPair;
        static final Pair<String, String> refreshPair;
        static final Pair<String, String> profilePair;
        static final Pair<String, String> provisionPair;
        static final Pair<String, String> updatePair;
        static final Pair<String, String> registrationPair;
        static final Pair<String, String> activationPair;
        static final Pair<String, String> paymentPair;
        static final Pair<String, String> resetPair;
        static final Pair<String, String> sessionPair;
        static final Pair<String, String> enrollPair;
        static final Pair<String, String> cardPair;
        static final Pair<String, String> pinPair;
        static final Pair<String, String> lookupPair;
        static final Pair<String, String> unlinkPair;
        static final Pair<String, String> resumePair;
        static final Pair<String, String> alternatePair;
        static final Pair<String, String> tokenPair;

        static {
            // Must run first: decodePairString indexes encodedTable, which is null until loadTable
            // assigns it.
            loadTable();
            // One output slot is reused by every decode call. Each result is read and interned
            // before the next call overwrites it, so moving a read past the following call would
            // give a pair the wrong text.
            Object[] decoded = new Object[1];
            // The four values decoded first are shared. firstSharedPin pins the default, delete
            // and verify pairs; sharedUrl is the URL of the status, registration, card and token
            // pairs; secondSharedPin pins provision, update, status, registration and token;
            // thirdSharedPin pins suspend, refresh and profile.
            decodePairString((char) 54503, 51, 255, decoded);
            String firstSharedPin = ((String) decoded[0]).intern();
            decodePairString((char) 17984, 22, 306, decoded);
            String sharedUrl = ((String) decoded[0]).intern();
            decodePairString((char) 38694, 51, 51, decoded);
            String secondSharedPin = ((String) decoded[0]).intern();
            decodePairString((char) 12950, 51, 102, decoded);
            String thirdSharedPin = ((String) decoded[0]).intern();

            // Each call names a key, a length and an offset, and its slice ends at offset plus
            // length. This one ends at 1083 plus 34, which is 1117, the table's last slot.
            decodePairString((char) 28542, 34, 1083, decoded);
            defaultPair = new Pair<>(((String) decoded[0]).intern(), firstSharedPin);
            decodePairString((char) 0, 39, 1044, decoded);
            deletePair = new Pair<>(((String) decoded[0]).intern(), firstSharedPin);
            decodePairString((char) 0, 41, 1003, decoded);
            verifyPair = new Pair<>(((String) decoded[0]).intern(), firstSharedPin);
            decodePairString((char) 53054, 37, 966, decoded);
            String syncUrl = ((String) decoded[0]).intern();
            decodePairString((char) 0, 51, 204, decoded);
            String syncPin = ((String) decoded[0]).intern();
            syncPair = new Pair<>(syncUrl, syncPin);
            // The key here is 48090 plus Long.signum of a packed list position, so it lies between
            // 48089 and 48091.
            decodePairString((char) (Long.signum(ExpandableListView.getPackedPositionForGroup(0)) + 48090), 37, 929,
                    decoded);
            String fallbackUrl = ((String) decoded[0]).intern();
            decodePairString((char) 0, 51, 153, decoded);
            String fallbackPin = ((String) decoded[0]).intern();
            fallbackPair = new Pair<>(fallbackUrl, fallbackPin);
            // statusPair, registrationPair and tokenPair are all built from sharedUrl and
            // secondSharedPin, so the three hold the same URL and pin.
            statusPair = new Pair<>(sharedUrl, secondSharedPin);
            decodePairString((char) 36175, 37, 892, decoded);
            suspendPair = new Pair<>(((String) decoded[0]).intern(), thirdSharedPin);
            decodePairString((char) 60748, 42, 850, decoded);
            refreshPair = new Pair<>(((String) decoded[0]).intern(), thirdSharedPin);
            decodePairString((char) 10837, 44, 806, decoded);
            profilePair = new Pair<>(((String) decoded[0]).intern(), thirdSharedPin);
            decodePairString((char) 8797, 38, 768, decoded);
            provisionPair = new Pair<>(((String) decoded[0]).intern(), secondSharedPin);
            decodePairString((char) 30392, 40, 728, decoded);
            updatePair = new Pair<>(((String) decoded[0]).intern(), secondSharedPin);
            registrationPair = new Pair<>(sharedUrl, secondSharedPin);
            decodePairString((char) 24815, 40, 688, decoded);
            activationPair = new Pair<>(((String) decoded[0]).intern(), "");
            decodePairString((char) 42252, 45, 643, decoded);
            paymentPair = new Pair<>(((String) decoded[0]).intern(), "");
            decodePairString((char) 0, 47, 596, decoded);
            resetPair = new Pair<>(((String) decoded[0]).intern(), "");
            decodePairString((char) 30499, 41, 555, decoded);
            sessionPair = new Pair<>(((String) decoded[0]).intern(), "");
            decodePairString((char) 0, 43, 512, decoded);
            enrollPair = new Pair<>(((String) decoded[0]).intern(), "");
            // cardPair reuses sharedUrl rather than decoding a URL of its own.
            cardPair = new Pair<>(sharedUrl, "");
            decodePairString((char) 0, 33, 479, decoded);
            String pinUrl = ((String) decoded[0]).intern();
            // Offset 0 is the table's first slice. The six 51-char slices at offsets 0, 51, 102,
            // 153, 204 and 255 are all used as the pin half of a pair.
            decodePairString((char) 0, 51, 0, decoded);
            String pinPin = ((String) decoded[0]).intern();
            pinPair = new Pair<>(pinUrl, pinPin);
            decodePairString((char) 31314, 38, 441, decoded);
            lookupPair = new Pair<>(((String) decoded[0]).intern(), "");
            decodePairString((char) 0, 41, 400, decoded);
            unlinkPair = new Pair<>(((String) decoded[0]).intern(), "");
            decodePairString((char) 0, 35, 365, decoded);
            resumePair = new Pair<>(((String) decoded[0]).intern(), "");
            decodePairString((char) 56133, 37, 328, decoded);
            alternatePair = new Pair<>(((String) decoded[0]).intern(), "");
            tokenPair = new Pair<>(sharedUrl, secondSharedPin);
        }

        /** Decodes one string from the encoded table, starting at {@code offset}. */
        private static void decodePairString(char key, int length, int offset, Object[] out) {
            // Works in two passes over one shared cursor. The first pass turns each char of
            // encodedTable from offset up to offset plus length into a long through three static
            // helpers found by reflection. The second pass narrows each long to a char, and out[0]
            // receives the resulting String.
            try {
                // A fresh cursor per call, so concurrent decodes do not share a position; only the
                // cached Method objects are shared.
                DecodeCursor cursor = new DecodeCursor();
                long[] values = new long[length];
                cursor.index = 0;
                // Nothing in this loop body changes cursor.index except the third reflective call,
                // which receives the cursor twice, so the loop ends only because that call moves
                // the index forward.
                while (cursor.index < length) {
                    // The index is saved before any helper runs, so the result lands in the slot
                    // it was computed for.
                    int index = cursor.index;
                    char encoded = encodedTable[offset + cursor.index];
                    long mapped;
                    try {
                        // Each helper is resolved once. On a cache miss the class comes from
                        // ReflectionCache.loadClass, the method name from decodePairMethodName,
                        // and the Method is looked up by its parameter types and stored under this
                        // integer id; later chars reuse the cached Method.
                        Object method = ReflectionCache.cache.get(-1038763767);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.loadClass((char) 5215, 19, 411);
                            Object[] name = new Object[1];
                            decodePairMethodName(0, (byte) 0, (byte) 0, name);
                            method = type.getMethod((String) name[0], int.class);
                            ReflectionCache.cache.put(-1038763767, method);
                        }
                        // invoke with a null receiver calls a static method; the boxed Long result
                        // is unboxed here, so a null return would throw NullPointerException.
                        mapped = (Long) ((Method) method).invoke(null, new Object[]{(int) encoded});
                    } catch (Throwable e) {
                        // Method.invoke wraps a helper's own exception in
                        // InvocationTargetException. Throwing getCause instead surfaces the
                        // helper's original exception, and the outer catch passes it on unchanged.
                        Throwable cause = e.getCause();
                        throw cause != null ? cause : e;
                    }
                    // The second step hands a four-argument static helper the mapped value, the
                    // char's position, tableKey and this call's key, and its long result is what
                    // gets stored.
                    long position = cursor.index;
                    long value;
                    try {
                        Object method = ReflectionCache.cache.get(423834831);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.loadClass((char) 0, 19, 466);
                            Object[] name = new Object[1];
                            decodePairMethodName(0, (byte) 0, (byte) 3, name);
                            method = type.getMethod((String) name[0], long.class, long.class, long.class, int.class);
                            ReflectionCache.cache.put(423834831, method);
                        }
                        value = (Long) ((Method) method).invoke(null,
                                new Object[]{mapped, position, tableKey, (int) key});
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        throw cause != null ? cause : e;
                    }
                    values[index] = value;
                    try {
                        Object method = ReflectionCache.cache.get(1025659173);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.loadClass((char) 3345, 18, 579);
                            Object[] name = new Object[1];
                            decodePairMethodName(0, (byte) 0, (byte) pairMethodNameData.length, name);
                            method = type.getMethod((String) name[0], Object.class, Object.class);
                            ReflectionCache.cache.put(1025659173, method);
                        }
                        ((Method) method).invoke(null, new Object[]{cursor, cursor});
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        throw cause != null ? cause : e;
                    }
                }
                // The second pass resets the cursor and walks it again with the same advancing
                // helper, keeping the low 16 bits of each long as a char.
                char[] chars = new char[length];
                cursor.index = 0;
                while (cursor.index < length) {
                    chars[cursor.index] = (char) values[cursor.index];
                    try {
                        Object method = ReflectionCache.cache.get(1025659173);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.loadClass((char) 3345, 18, 579);
                            Object[] name = new Object[1];
                            decodePairMethodName(0, (byte) 0, (byte) pairMethodNameData.length, name);
                            method = type.getMethod((String) name[0], Object.class, Object.class);
                            ReflectionCache.cache.put(1025659173, method);
                        }
                        ((Method) method).invoke(null, new Object[]{cursor, cursor});
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        throw cause != null ? cause : e;
                    }
                }
                // Reached only after both passes; on any failure out[0] keeps its previous content
                // and the throwable propagates.
                out[0] = new String(chars);
            } catch (Throwable t) {
                // rethrow never returns; the throw keyword only satisfies the compiler's flow
                // analysis.
                throw rethrow(t);
            }
        }

        static void loadTable() {
            try {
                // The bytes are read as big-endian chars, two per char, so the source must supply
                // at least 2234 bytes, or CharBuffer.get throws BufferUnderflowException, which
                // reaches the class initializer through rethrow.
                char[] table = new char[1117];
                ByteBuffer.wrap(""
                        .getBytes("")).asCharBuffer().get(table, 0, 1117);
                // encodedTable is assigned only after the copy succeeds, so a failed load leaves
                // it null.
                encodedTable = table;
                tableKey = 6047094618109970008L;
            } catch (Throwable t) {
                throw rethrow(t);
            }
        }

        /** Builds the name of a reflectively called method from {@link #pairMethodNameData}. */
        private static void decodePairMethodName(int indexSeed, byte lengthSeed, short valueSeed, Object[] out) {
            // Builds a name one byte at a time. The first byte is valueSeed times 2 plus 98, and
            // each later byte adds the next step from pairMethodNameData, starting at index
            // indexSeed times 2 plus 4. Every call here passes lengthSeed 0, giving length 1, so
            // the loop returns after the first byte without reading data.
            int value = valueSeed * 2 + 98;
            int length = lengthSeed * 2 + 1;
            int index = indexSeed * 2 + 4;
            byte[] data = pairMethodNameData;
            byte[] result = new byte[length];
            int last = length - 1;
            int position = 0;
            // With a null array the start value is shifted by the index and the index advances;
            // building a second byte would still dereference the null array.
            if (data == null) {
                value = index++ + value;
            }
            while (true) {
                result[position] = (byte) value;
                if (position == last) {
                    // String(byte[], int hibyte) with hibyte 0 maps each byte b to the char b AND
                    // 0xff, so bytes become code points 0 to 255 without any charset lookup.
                    out[0] = new String(result, 0);
                    return;
                }
                position++;
                byte step = data[index];
                index++;
                value += step;
            }
        }
    }

    /**
     * Returns the process-wide singleton instance, creating it on first access. Uses double-checked locking
     * on the class object for thread safety.
     *
     * @return the singleton {@link OrigoApiClient} instance
     */
    public static OrigoApiClient getInstance() {
        // The unsynchronized check lets every call after creation return without taking the lock.
        if (instance == null) {
            synchronized (OrigoApiClient.class) {
                // The second check, inside the lock, stops two threads that both saw null from
                // each creating an instance.
                if (instance == null) {
                    instance = new OrigoApiClient();
                }
            }
        }
        return instance;
    }

    public OrigoApiClient() {
        // The logger comes from OrigoLogger's factory under a name decoded with key 23357. The
        // constructor is public, so instances beyond the singleton can be made, and each one
        // decodes the name again.
        ILoggerFactory loggerFactory = OrigoLogger.getLoggerFactory();
        Object[] name = new Object[1];
        decodeString("", 23357, name);
        logger = loggerFactory.getLogger(((String) name[0]).intern() + "");
    }

    /** Decodes an obfuscated string literal into {@code out[0]}. */
    private static void decodeString(String encoded, int key, Object[] out) {
        try {
            // A null input leaves chars null, and chars.length then throws NullPointerException,
            // which propagates through rethrow.
            char[] chars = encoded != null ? encoded.toCharArray() : null;
            // DecodeState carries the key and the running index between the reflective helpers;
            // each helper receives it as both of its Object arguments.
            DecodeState state = new DecodeState();
            state.key = key;
            int length = chars.length;
            long[] values = new long[length];
            state.index = 0;
            // First pass. Each char goes through a three-argument helper, and only the second
            // helper, which takes the state, changes state.index, so the loop depends on it to
            // advance.
            while (state.index < chars.length) {
                int index = state.index;
                char encodedChar = chars[state.index];
                long value;
                try {
                    Object method = ReflectionCache.cache.get(337702989);
                    if (method == null) {
                        Class type = (Class) ReflectionCache.loadClass((char) 57487, 19, 560);
                        Object[] name = new Object[1];
                        decodeMethodName((byte) 1, (byte) 0, (byte) 0, name);
                        method = type.getMethod((String) name[0], int.class, Object.class, Object.class);
                        ReflectionCache.cache.put(337702989, method);
                    }
                    value = (Long) ((Method) method).invoke(null, new Object[]{(int) encodedChar, state, state});
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    throw cause != null ? cause : e;
                }
                values[index] = value ^ (baseObfuscationKey ^ 0x86e85c4825311693L);
                try {
                    Object method = ReflectionCache.cache.get(-44127363);
                    if (method == null) {
                        Class type = (Class) ReflectionCache.loadClass((char) 10981, 19, 653);
                        Object[] name = new Object[1];
                        decodeMethodName((byte) 0, (byte) 0, (byte) 0, name);
                        method = type.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.cache.put(-44127363, method);
                    }
                    ((Method) method).invoke(null, new Object[]{state, state});
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    throw cause != null ? cause : e;
                }
            }
            char[] decoded = new char[length];
            state.index = 0;
            // Second pass: narrows each stored long to a char, moving through the state with the
            // same advancing helper as the first pass.
            while (state.index < chars.length) {
                decoded[state.index] = (char) values[state.index];
                try {
                    Object method = ReflectionCache.cache.get(-44127363);
                    if (method == null) {
                        Class type = (Class) ReflectionCache.loadClass((char) 10981, 19, 653);
                        Object[] name = new Object[1];
                        decodeMethodName((byte) 0, (byte) 0, (byte) 0, name);
                        method = type.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.cache.put(-44127363, method);
                    }
                    ((Method) method).invoke(null, new Object[]{state, state});
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    throw cause != null ? cause : e;
                }
            }
            out[0] = new String(decoded);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Builds the HTTP client with the base URL and certificate pin selected for the given identifier, unless
     * the client is already initialized, and then marks the client as initialized.
     *
     * @param region identifier used together with the environment's region code to select the endpoint pair
     */
    public final void configure(final int region) {
        // Skips the rebuild when the shared flag is already set, keeping the existing client, base
        // URL and pin.
        if(!initialized) {
            // lookupEndpointPair is called twice and reads the region code each time, so the URL
            // and the pin come from the same pair only while the region code does not change
            // between the two calls.
            baseUrl = lookupEndpointPair(region).getFirst();
            final String certificatePin = lookupEndpointPair(region).getSecond();
            // hostname starts empty and stays empty if the URL cannot be parsed; that case is
            // logged as an error and the client is still built with it.
            String hostname = "";
            try {
                // URL.getHost returns only the host name, without scheme, port or path, which is
                // the form CertificatePinner matches connections against.
                hostname = new URL(baseUrl).getHost();
                Object[] message = new Object[1];
                decodeString("", 59509, message);
                logger.debug(((String) message[0]).intern(), baseUrl);
            } catch (MalformedURLException e) {
                Object[] message = new Object[1];
                decodeString("", 27397, message);
                logger.error(((String) message[0]).intern(), e.getMessage());
            }
            // Timeouts are 6000 ms to connect, 15000 ms between reads and 5000 ms between writes.
            // A new ConnectionPool keeps connections from being shared with other OkHttp clients.
            // The pin is registered only for the host taken from baseUrl, and CertificatePinner
            // checks only hosts that have pins.
            httpClient = new OkHttpClient()
                    .newBuilder()
                    .connectionPool(new ConnectionPool())
                    .connectTimeout(6000L, TimeUnit.MILLISECONDS)
                    .readTimeout(15000L, TimeUnit.MILLISECONDS)
                    .writeTimeout(5000L, TimeUnit.MILLISECONDS)
                    .certificatePinner(new CertificatePinner.Builder()
                                               .add(hostname, certificatePin)
                                               .build())
                    .build();
        }
        // Runs on every call, including when the rebuild was skipped; resetConfiguration ignores
        // its arguments and sets initialized to true.
        resetConfiguration(new Object[0], 754153595, -754153595, (int) System.currentTimeMillis());

    }

    /**
     * Resets the initialization flag, forcing the next call to {@link #configure(int)} to rebuild the HTTP
     * client with fresh certificate pinning.
     */
    public static void resetInitialized() {
        // Clearing the flag also makes enqueueRequest refuse requests until configure runs again;
        // calls already handed to the old client carry on with it.
        initialized = false;
    }

    /**
     * Sends an API request asynchronously and returns the HTTP status code, response, and message via the
     * callback. A body is attached when the endpoint has one or when its content type differs from the
     * endpoint's default content type. Logs an error and sends nothing if the client is not initialized.
     *
     * @param endpoint the API endpoint describing the request
     * @param callback callback to receive the result
     */
    public final void enqueueRequest(final OrigoApiEndpoint endpoint, final ResponseCallback callback) {
        if(initialized) {
            // The URL is baseUrl followed directly by the endpoint path, with no separator added
            // between them.
            final Request.Builder builder = new Request.Builder().url(this.baseUrl + endpoint.getPath());
            RequestBody body = null;
            // There are three outcomes. A non-empty body is sent with the endpoint's content type;
            // an empty body is still attached when the content type differs from the endpoint's
            // default; otherwise body stays null.
            if(!endpoint.getBody().isEmpty()) {
                // getContentType is a static call that takes the endpoint in an array, two ids and
                // the endpoint's identity hash, and its result is cast to String. OkHttp's
                // MediaType.parse returns null for text it cannot parse.
                body = RequestBody.create(endpoint.getBody(), MediaType.parse((String) OrigoApiEndpoint.getContentType(
                        new Object[]{endpoint}, 1997405593, -1997405593, System.identityHashCode(endpoint))));
            } else if (!((String) OrigoApiEndpoint.getContentType(new Object[]{endpoint}, 1997405593, -1997405593,
                    System.identityHashCode(endpoint))).equals(endpoint.getDefaultContentType())) {
                body = RequestBody.create(endpoint.getBody(), MediaType.parse((String) OrigoApiEndpoint.getContentType(
                        new Object[]{endpoint}, 1997405593, -1997405593, System.identityHashCode(endpoint))));
            }
            // Headers are added with addHeader, so a name listed twice is sent twice rather than
            // replaced.
            if (endpoint.getHeaders() != null && !endpoint.getHeaders().isEmpty()) {
                for (final Pair<String, String> header : endpoint.getHeaders()) {
                    builder.addHeader(header.getFirst(), header.getSecond());
                }
            }
            // OkHttp's Request.Builder.method throws IllegalArgumentException for a null body on
            // methods that need one, such as POST or PUT, and for a non-null body on GET or HEAD.
            // The body choice above must therefore agree with the endpoint's HTTP method.
            builder.method(endpoint.getHttpMethod().name(), body);
            final Request request = builder.build();
            // Captured for the failure logging in the callback, where this refers to the anonymous
            // Callback.
            final OrigoApiClient self = this;

            // enqueue returns at once; OkHttp runs the call on its dispatcher threads, so the
            // callback methods below run off the calling thread.
            httpClient
                    .newCall(request)
                    .enqueue(new Callback() {
                        private static short[] shortData;
                        // offsetKey, lengthKey and charKey are fixed inputs that decodeMessage
                        // passes to its reflective helpers and XOR steps.
                        private static int offsetKey = -1939759239;
                        private static int lengthKey = -662082873;
                        private static int charKey = -384423906;
                        private static byte[] byteData = {};
                        private static byte[] callbackMethodNameData = {};

                        @Override
                        public final void onFailure(Call call, IOException e) {
                            // The caller is told first, with status -1, no response and the
                            // exception's message. The error log is written afterwards, so an
                            // exception thrown by onResult skips the log.
                            callback.onResult(-1, null, e.getMessage());
                            Object[] message = new Object[1];
                            // The log line is the decoded prefix followed by the exception's
                            // message; the prefix is decoded again on every failure rather than
                            // kept.
                            decodeMessage((short) 46, -43, -1424553354, (byte) 0, -832520830, message);
                            self.logger.error(((String) message[0]).intern() + e.getMessage());
                        }
                        @Override
                        public final void onResponse(Call call, Response response) {
                            // Every HTTP status, including 4xx and 5xx, arrives here. OkHttp
                            // requires whoever holds the Response to close it, so that duty passes
                            // to the callback.
                            callback.onResult(response.code(), response, response.message());
                        }

                        /** Decodes an obfuscated log message into {@code out[0]}. */
                        private static void decodeMessage(short shift, int lengthSeed, int offset, byte mask,
                                int charSeed, Object[] out) {
                            // Builds text from a data array read backwards. The length comes from
                            // a reflective helper, and the first char comes from another helper
                            // that also appends to builder. Each later char is the previous char
                            // plus the next value, shifted and masked, taken from state.position
                            // downward.
                            try {
                                DecodeBuffer2 state = new DecodeBuffer2();
                                StringBuilder builder = new StringBuilder();
                                int length;
                                try {
                                    Object method = ReflectionCache.cache.get(948881499);
                                    if (method == null) {
                                        Class type = (Class) ReflectionCache.loadClass((char) 0, 20, 1126);
                                        Object[] name = new Object[1];
                                        decodeCallbackMethodName((byte) 0, (byte) 0, (byte) 1, name);
                                        method = type.getMethod((String) name[0], int.class, int.class);
                                        ReflectionCache.cache.put(948881499, method);
                                    }
                                    length = (Integer) ((Method) method).invoke(null,
                                            new Object[]{lengthSeed, lengthKey});
                                } catch (Throwable e) {
                                    Throwable cause = e.getCause();
                                    throw cause != null ? cause : e;
                                }
                                // A helper result of -1 means the length is read from the data
                                // array itself, at a slot derived from offset, rather than taken
                                // from the seed.
                                boolean fromData = length == -1;
                                if (fromData) {
                                    byte[] data = byteData;
                                    if (data != null) {
                                        // Each byte passes through a one-argument static helper
                                        // into a new array, and data then refers to that mapped
                                        // copy.
                                        byte[] mapped = new byte[data.length];
                                        for (int k = 0; k < data.length; k++) {
                                            byte mappedByte;
                                            try {
                                                Object method = ReflectionCache.cache.get(-1487578790);
                                                if (method == null) {
                                                    Class type = (Class) ReflectionCache.loadClass((char) 0, 18, 135);
                                                    Object[] name = new Object[1];
                                                    decodeCallbackMethodName((byte) 0, (byte) 0, (byte) 2, name);
                                                    method = type.getMethod((String) name[0], int.class);
                                                    ReflectionCache.cache.put(-1487578790, method);
                                                }
                                                mappedByte = (Byte) ((Method) method).invoke(null,
                                                        new Object[]{(int) data[k]});
                                            } catch (Throwable e) {
                                                Throwable cause = e.getCause();
                                                throw cause != null ? cause : e;
                                            }
                                            mapped[k] = mappedByte;
                                        }
                                        data = mapped;
                                    }
                                    if (data != null) {
                                        byte[] source = byteData;
                                        int index;
                                        try {
                                            Object method = ReflectionCache.cache.get(948881499);
                                            if (method == null) {
                                                Class type = (Class) ReflectionCache.loadClass((char) 0, 20, 1126);
                                                Object[] name = new Object[1];
                                                decodeCallbackMethodName((byte) 0, (byte) 0, (byte) 1, name);
                                                method = type.getMethod((String) name[0], int.class, int.class);
                                                ReflectionCache.cache.put(948881499, method);
                                            }
                                            index = (Integer) ((Method) method).invoke(null,
                                                    new Object[]{offset, offsetKey});
                                        } catch (Throwable e) {
                                            Throwable cause = e.getCause();
                                            throw cause != null ? cause : e;
                                        }
                                        length = (byte) ((byte) (int) (source[index] ^ 0x85730040d8896af3L)
                                                + (int) (lengthKey ^ 0x85730040d8896af3L));
                                    } else {
                                        length = (short) ((short) (int) (shortData[offset
                                                + (int) (offsetKey ^ 0x85730040d8896af3L)] ^ 0x85730040d8896af3L)
                                                + (int) (lengthKey ^ 0x85730040d8896af3L));
                                    }
                                }
                                // A length of zero or less skips decoding entirely and yields an
                                // empty string.
                                if (length > 0) {
                                    // position starts near the end of the run and is decremented
                                    // once per char, so data is consumed from high index to low;
                                    // fromData moves the start one slot further.
                                    state.position = offset + length - 2 + (int) (offsetKey ^ 0x85730040d8896af3L)
                                            + (fromData ? 1 : 0);
                                    Object first;
                                    try {
                                        Object method = ReflectionCache.cache.get(156159092);
                                        if (method == null) {
                                            Class type = (Class) ReflectionCache.loadClass((char) 0, 20, 1106);
                                            Object[] name = new Object[1];
                                            decodeCallbackMethodName((byte) 0, (byte) 0, (byte) 0, name);
                                            method = type.getMethod((String) name[0], Object.class, int.class,
                                                    int.class, Object.class);
                                            ReflectionCache.cache.put(156159092, method);
                                        }
                                        first = ((Method) method).invoke(null,
                                                new Object[]{state, charSeed, charKey, builder});
                                    } catch (Throwable e) {
                                        Throwable cause = e.getCause();
                                        throw cause != null ? cause : e;
                                    }
                                    ((StringBuilder) first).append(state.current);
                                    // The first char, as left in state.current by the helper,
                                    // seeds the chain as previous.
                                    state.previous = state.current;
                                    byte[] data = byteData;
                                    if (data != null) {
                                        byte[] mapped = new byte[data.length];
                                        for (int k = 0; k < data.length; k++) {
                                            mapped[k] = (byte) (int) (data[k] ^ 0x85730040d8896af3L);
                                        }
                                        data = mapped;
                                    }
                                    // hasData chooses bytes or shorts as the source for every
                                    // later char.
                                    boolean hasData = data != null;
                                    state.index = 1;
                                    // state.index starts at 1 because the first char was produced
                                    // before the loop, so the loop adds length minus 1 chars, for
                                    // length chars in all.
                                    while (state.index < length) {
                                        if (hasData) {
                                            // Example: with previous 'a' (97), a stored value of
                                            // 3, shift 2 and mask 0, the new char is 97 plus 5,
                                            // which is 'f' (102). The sum is cut to a signed byte
                                            // before masking, so 120 plus 46 becomes -90 and
                                            // lowers the char.
                                            byte value = (byte) (int) (byteData[state.position--] ^ 0x85730040d8896af3L);
                                            state.current = (char) (state.previous + ((byte) (value + shift) ^ mask));
                                        } else {
                                            short value = (short) (int) (shortData[state.position--]
                                                    ^ 0x85730040d8896af3L);
                                            state.current = (char) (state.previous + ((short) (value + shift) ^ mask));
                                        }
                                        builder.append(state.current);
                                        state.previous = state.current;
                                        state.index++;
                                    }
                                }
                                out[0] = builder.toString();
                            } catch (Throwable t) {
                                throw rethrow(t);
                            }
                        }

                        /** Builds the name of a reflectively called method from {@link #callbackMethodNameData}. */
                        private static void decodeCallbackMethodName(short indexSeed, byte lengthSeed,
                                short valueSeed, Object[] out) {
                            // Builds names byte by byte like the other name builders, but the
                            // first byte is 119 minus valueSeed and each later byte subtracts the
                            // next step from callbackMethodNameData. Every call here passes
                            // lengthSeed 0, so length is 1 and the loop returns before reading
                            // data.
                            int index = indexSeed * 3 + 4;
                            int value = 119 - valueSeed;
                            int length = 1 - lengthSeed * 2;
                            byte[] data = callbackMethodNameData;
                            byte[] result = new byte[length];
                            // position starts at -1 because it is incremented before each write.
                            int position = -1;
                            int last = length - 1;
                            if (data == null) {
                                index++;
                                value = -last + value;
                            }
                            while (true) {
                                position++;
                                result[position] = (byte) value;
                                if (position == last) {
                                    out[0] = new String(result, 0);
                                    return;
                                }
                                byte step = data[index];
                                index++;
                                value = -step + value;
                            }
                        }
                    });
        } else {
            // Without a configured client nothing is sent and callback is never invoked, so a
            // caller waiting for a result gets none.
            Object[] message = new Object[1];
            decodeString("", 33247, message);
            logger.error(((String) message[0]).intern());
        }
    }


    public final Response executeRequest(final OrigoApiEndpoint endpoint) {
        // Blocks the calling thread until a response or a timeout. Android throws
        // NetworkOnMainThreadException if this runs on the main thread. Unlike enqueueRequest it
        // does not consult initialized.
        final Request.Builder builder = new Request.Builder().url(this.baseUrl + endpoint.getPath());
        RequestBody body = null;
        // The rule differs from enqueueRequest: a body, possibly empty, is attached to every
        // non-GET method, and to GET only when its body is non-empty. Because OkHttp accepts no
        // body on GET, GET endpoints must carry an empty body.
        if(endpoint.getHttpMethod() != OrigoApiEndpoint.HttpMethod.GET || !endpoint.getBody().isEmpty()) {
            body = RequestBody.create(endpoint.getBody(), MediaType.parse((String) OrigoApiEndpoint.getContentType(
                    new Object[]{endpoint}, 1997405593, -1997405593, System.identityHashCode(endpoint))));
        }
        if (endpoint.getHeaders() != null && !endpoint.getHeaders().isEmpty()) {
            for (final Pair<String, String> header : endpoint.getHeaders()) {
                builder.addHeader(header.getFirst(), header.getSecond());
            }
        }
        builder.method(endpoint.getHttpMethod().name(), body);
        final Request request = builder.build();

        // Returns null when the call throws IOException, such as on connection failure, timeout or
        // cancellation, after logging the message at debug level. Callers must check for null and
        // must close a non-null Response.
        Response response = null;
        try {
            response = this.httpClient
                    .newCall(request)
                    .execute();
        } catch (IOException e) {
            logger.debug(e.getMessage());
        }
        return response;
    }


    private static Pair<String, String> lookupEndpointPair(final int region) {
        // The region code is read on each call; in the listed cases a null region code would make
        // the first equals call throw NullPointerException.
        final String regionCode = OrigoEnvironment.getRegionCode();
        // Identifiers 8 to 12 and 101 each test the region code against four values in order and
        // return the pair for the first match. No match, or any other identifier, returns
        // defaultPair.
        switch (region) {
            case 8:
                if(regionCode.equals("")) {
                    return EndpointPairs.suspendPair;
                } else if(regionCode.equals("")) {
                    return EndpointPairs.activationPair;
                } else if(regionCode.equals("")) {
                    return EndpointPairs.defaultPair;
                } else if(regionCode.equals("")) {
                    return EndpointPairs.pinPair;
                }
                return EndpointPairs.defaultPair;
            case 9:
                if(regionCode.equals("")) {
                    return EndpointPairs.refreshPair;
                } else if(regionCode.equals("")) {
                    return EndpointPairs.paymentPair;
                } else if(regionCode.equals("")) {
                    return EndpointPairs.deletePair;
                } else if(regionCode.equals("")) {
                    return EndpointPairs.lookupPair;
                }
                return EndpointPairs.defaultPair;
            case 10:
                if(regionCode.equals("")) {
                    return EndpointPairs.profilePair;
                } else if(regionCode.equals("")) {
                    return EndpointPairs.resetPair;
                } else if(regionCode.equals("")) {
                    return EndpointPairs.verifyPair;
                } else if(regionCode.equals("")) {
                    return EndpointPairs.unlinkPair;
                }
                return EndpointPairs.defaultPair;
            case 11:
                if(regionCode.equals("")) {
                    return EndpointPairs.provisionPair;
                } else if(regionCode.equals("")) {
                    return EndpointPairs.sessionPair;
                } else if(regionCode.equals("")) {
                    return EndpointPairs.syncPair;
                } else if(regionCode.equals("")) {
                    return EndpointPairs.resumePair;
                }
                return EndpointPairs.defaultPair;
            case 12:
                if(regionCode.equals("")) {
                    return EndpointPairs.updatePair;
                } else if(regionCode.equals("")) {
                    return EndpointPairs.enrollPair;
                } else if(regionCode.equals("")) {
                    return EndpointPairs.fallbackPair;
                } else if(regionCode.equals("")) {
                    return EndpointPairs.alternatePair;
                }
                return EndpointPairs.defaultPair;
            case 101:
                if(regionCode.equals("")) {
                    return EndpointPairs.registrationPair;
                } else if(regionCode.equals("")) {
                    return EndpointPairs.cardPair;
                } else if(regionCode.equals("")) {
                    return EndpointPairs.statusPair;
                } else if(regionCode.equals("")) {
                    return EndpointPairs.tokenPair;
                }
                return EndpointPairs.defaultPair;
                default:
                    return EndpointPairs.defaultPair;
        }
    }

    /** Marks the client as initialized. */
    public static Object resetConfiguration(Object[] args, int key, int negatedKey, int timestamp) {
        // Despite its name, this sets the flag rather than clearing it; the body ignores all
        // arguments and always returns null.
        initialized = true;
        return null;
    }

    static void initKey() {
        // The value decodeString mixes into every char; the static initializer calls this before
        // decodeString can first run.
        baseObfuscationKey = -2196922774152566837L;
    }

    private static void markInitialized() {
        // Makes the same call configure makes at its end, setting initialized to true.
        resetConfiguration(new Object[0], 754153595, -754153595, (int) System.currentTimeMillis());
    }

    /** Builds the name of a reflectively called method from {@link #methodNameData}. */
    private static void decodeMethodName(short valueSeed, int lengthSeed, short indexSeed, Object[] out) {
        // The first byte is 121 minus valueSeed, and later bytes add steps from methodNameData
        // starting at index 4 minus indexSeed times 4. Every call in this class passes lengthSeed
        // 0, so length is 1 and the method returns after the first byte.
        int length = 1 - lengthSeed * 3;
        int index = 4 - indexSeed * 4;
        byte[] data = methodNameData;
        int value = 121 - valueSeed;
        byte[] result = new byte[length];
        int last = length - 1;
        int position = 0;
        // A null array replaces the start value with index plus last; building any byte after the
        // first would still need the array.
        if (data == null) {
            value = index + last;
            index++;
        }
        while (true) {
            result[position] = (byte) value;
            if (position == last) {
                out[0] = new String(result, 0);
                return;
            }
            position++;
            value += data[index];
            index++;
        }
    }

    /** Throws any throwable without declaring it. */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type parameter is unchecked and erased, so a checked exception passes
        // through without a throws clause. The declared RuntimeException return lets callers write
        // throw rethrow(t), though it never returns.
        throw (T) thrown;
    }



    /**
     * Callback for asynchronous API responses.
     */
    public interface ResponseCallback {
        /**
         * Called when an API response is received (or a failure occurs).
         *
         * @param status  HTTP status code, or {@code -1} on connection failure
         * @param response  the raw OkHttp response, or {@code null} on failure
         * @param message  the status message on success, or the exception message on failure
         */
        void onResult(int status, Response response, String message);
    }

}
