/*
 * Computes timing statistics from a reader's scan history, reads a name from the reader's scan
 * response data and returns the last authenticated OID as hex. Every public getter and private
 * wrapper calls dispatchLogic, which picks a routine by key + salt, and routines call back into
 * dispatchLogic for sub-results. The two static counters are shared by all routines and rewritten
 * on each pass. Their parity decides size thresholds, which header test applies and whether a
 * routine returns or throws.
 */
package com.selbevia.origo.statistics.scan;

import com.assaabloy.mobilekeys.api.ble.Reader;
import com.assaabloy.seos.access.domain.AuthenticationInfo;
import com.assaabloy.seos.access.domain.Oid;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public final class ScanStatistics {

    // Shared flow state; some odd/even states make a routine fail with an exception.
    private static int flowState;
    /**
     * Both counters are reduced modulo 128 whenever they are reassigned, so they stay in 0..127.
     * flowCounter starts at 1 and flowState at 0.
     */
    private static int flowCounter = 1;

    // Runs the routine selected by key + salt; stamp does not influence the result.
    public static Object dispatchLogic(Object[] args, int key, int salt, int stamp) {
        Object result;
        // Sums in use: 0 and any unlisted sum go to default (scan response name), 1 deviation, 2
        // mean/max entry, 3 reader name, 4 reader deviation, 5 reader max interval, 6 reader mean,
        // 7 and 8 OID hex.
        switch (key + salt) {
            case 1:
                {
                    // standard deviation of the scan intervals around the given mean interval
                    Collection collection = (Collection) args[0];
                    long meanInterval = ((Number) args[1]).longValue();
                    int step = flowCounter + 65;
                    flowState = step % 128;
                    // An even step needs at least 2 timestamps and an odd step at least 5. Below
                    // that the deviation is 0, which also keeps the size - 1 divisor from reaching
                    // zero.
                    if (step % 2 == 0 ? collection.size() >= 2 : collection.size() >= 5) {
                        Iterator iterator = collection.iterator();
                        flowState = (flowCounter + 25) % 128;
                        long squareSum = 0L;
                        long previous = 0L;
                        while (iterator.hasNext()) {
                            flowCounter = (flowState + 99) % 128;
                            Number number = (Long) iterator.next();
                            // The first timestamp only seeds previous and adds no term. A
                            // timestamp equal to 0 is treated the same way, so it starts a new run
                            // instead of closing an interval.
                            if (previous == 0L) {
                                flowCounter = (flowState + 45) % 128;
                                previous = number.longValue();
                                flowCounter = (flowState + 67) % 128;
                                continue;
                            }
                            // Each term is (interval - mean)², computed in double and truncated to
                            // long before it is summed.
                            squareSum += (long) Math.pow(number.longValue() - previous - meanInterval, 2.0);
                            previous = number.longValue();
                            flowCounter = (flowState + 29) % 128;
                        }
                        int size = collection.size();
                        // The divisor is size - 1, counted over all elements. Example: times 1000,
                        // 1300 and 1500 with mean 250 give (50)² + (-50)² = 5000, then 5000 / 2 =
                        // 2500 and sqrt gives 50.
                        long deviation = (long) Math.sqrt((double) squareSum / (size - 1));
                        result = deviation;
                        break;
                    }
                    flowCounter = (flowState + 71) % 128;
                    result = 0L;
                    break;
                }
            case 2:
                result = intervalStats(args);
                break;
            case 3:
                result = readerName(args);
                break;
            case 4:
                result = intervalDeviation(args);
                break;
            case 5:
                result = maxInterval(args);
                break;
            case 6:
                {
                    // mean interval of the reader's scan history
                    Reader reader = (Reader) args[0];
                    flowState = (flowCounter + 17) % 128;
                    // Key 2 returns a (mean, max) entry, and only its key, the mean interval, is
                    // kept here.
                    long meanInterval = ((Long) ((Map.Entry) dispatchLogic(new Object[]{reader.scanHistory()},
                            -1186955829, 1186955831, (int) System.currentTimeMillis())).getKey()).longValue();
                    flowCounter = (flowState + 111) % 128;
                    result = meanInterval;
                    break;
                }
            case 7:
                {
                    AuthenticationInfo info = (AuthenticationInfo) args[0];
                    flowState = (flowCounter + 117) % 128;
                    // Sum 8 resolves to lastOidHex, so this case returns the same hex string, or
                    // "" when there is no OID.
                    result = (String) dispatchLogic(new Object[]{info}, 2131569506, -2131569498,
                            (int) System.currentTimeMillis());
                    flowCounter = (flowState + 45) % 128;
                    break;
                }
            case 8:
                result = lastOidHex(args);
                break;
            // Reached by sum 0 from readerName and readReaderName, and by any sum not listed
            // above.
            default:
                result = scanResponseName(args);
                break;
        }
        return result;
    }

    private static Object maxInterval(Object[] args) {
        Reader reader = (Reader) args[0];
        int step = flowCounter + 77;
        flowState = step % 128;
        Collection collection = reader.scanHistory();
        // The entry's value is the largest absolute gap between consecutive timestamps.
        long maxInterval = ((Long) ((Map.Entry) dispatchLogic(new Object[]{collection}, -1186955829, 1186955831,
                (int) System.currentTimeMillis())).getValue()).longValue();
        // Only an even step returns the maximum. An odd step throws a NullPointerException.
        if (step % 2 == 0) {
            return maxInterval;
        }
        throw null;
    }

    private static Object intervalDeviation(Object[] args) {
        Reader reader = (Reader) args[0];
        int step = flowCounter + 17;
        flowState = step % 128;
        // Sum 6 first yields the reader's mean interval. Sum 1 then measures the spread of the
        // same history around that mean.
        long deviation = ((Long) dispatchLogic(new Object[]{reader.scanHistory(),
                Long.valueOf(((Long) dispatchLogic(new Object[]{reader}, 1470704806, -1470704800,
                (int) System.currentTimeMillis())).longValue())}, -382408805, 382408806,
                (int) System.currentTimeMillis())).longValue();
        if (step % 2 != 0) {
            throw null;
        }
        // A second parity check follows the first one. The deviation is returned only when both
        // pass.
        int check = flowCounter + 1;
        flowState = check % 128;
        if (check % 2 == 0) {
            return deviation;
        }
        throw null;
    }

    private static Object readerName(Object[] args) {
        Reader reader = (Reader) args[0];
        int step = flowCounter + 37;
        flowState = step % 128;
        // Sum 0 parses the name out of the reader's optional scan response data.
        String name = (String) dispatchLogic(new Object[]{reader}, -993298998, 993298998,
                (int) System.currentTimeMillis());
        if (step % 2 != 0) {
            throw new ArithmeticException("/ by zero");
        }
        return name;
    }

    private static Object lastOidHex(Object[] args) {
        AuthenticationInfo info = (AuthenticationInfo) args[0];
        int step = flowCounter + 75;
        flowState = step % 128;
        // On an odd step the OID is still read but nothing is returned, and the method throws.
        if (step % 2 == 0) {
            Oid oid = info.lastAuthenticatedOid();
            if (oid != null) {
                String hex = oid.dataAsHex();
                int check = flowCounter + 83;
                flowState = check % 128;
                if (check % 2 != 0) {
                    throw new ArithmeticException("/ by zero");
                }
                return hex;
            }
            flowCounter = (flowState + 33) % 128;
            // A reader without a last authenticated OID yields an empty string rather than null.
            return "";
        }
        info.lastAuthenticatedOid();
        throw null;
    }

    // Returns an entry of (mean interval, largest interval) between consecutive scan times.
    private static Object intervalStats(Object[] args) {
        Collection collection = (Collection) args[0];
        int step = flowState + 51;
        flowCounter = step % 128;
        // An even step needs at least 4 timestamps and an odd step at least 2. Shorter input
        // yields (0, 0), but only when the following parity check is even.
        if (step % 2 == 0 ? collection.size() < 4 : collection.size() < 2) {
            AbstractMap.SimpleImmutableEntry entry = new AbstractMap.SimpleImmutableEntry<>(Long.valueOf(0L),
                    Long.valueOf(0L));
            int check = flowCounter + 73;
            flowState = check % 128;
            if (check % 2 == 0) {
                return entry;
            }
            throw null;
        }
        Iterator iterator = collection.iterator();
        flowState = (flowCounter + 77) % 128;
        long intervalSum = 0L;
        long maxInterval = 0L;
        long previous = 0L;
        while (iterator.hasNext()) {
            flowState = (flowCounter + 55) % 128;
            Number number = (Long) iterator.next();
            // As in the deviation routine, a zero previous value means no earlier timestamp, so
            // the element only seeds previous.
            if (previous == 0L) {
                previous = number.longValue();
                flowState = (flowCounter + 119) % 128;
                continue;
            }
            long interval = number.longValue() - previous;
            // The maximum uses the absolute gap, but the sum keeps the sign. A history that is not
            // in ascending order can therefore give a small or negative mean alongside a large
            // maximum.
            long abs = Math.abs(interval);
            if (abs > maxInterval) {
                int check = flowState + 73;
                flowCounter = check % 128;
                if (check % 2 == 0) {
                    // Raising the maximum is allowed only when this check is odd. An even check
                    // throws before maxInterval changes.
                    throw new ArithmeticException("/ by zero");
                }
                maxInterval = abs;
            }
            intervalSum += interval;
            previous = number.longValue();
            flowState = (flowCounter + 79) % 128;
        }
        // Integer division over size - 1. Example: times 1000, 1300 and 1500 give gaps 300 and
        // 200, a sum of 500, a mean of 250 and a max of 300.
        long meanInterval = intervalSum / (collection.size() - 1);
        AbstractMap.SimpleImmutableEntry entry = new AbstractMap.SimpleImmutableEntry<>(Long.valueOf(meanInterval),
                Long.valueOf(maxInterval));
        flowState = (flowCounter + 87) % 128;
        return entry;
    }

    // Reads the first element with type 2 (high nibble) from the scan response data; the low nibble is its length.
    private static Object scanResponseName(Object[] args) {
        Reader reader = (Reader) args[0];
        int step = flowState + 97;
        flowCounter = step % 128;
        byte[] optionalScanResponseData = reader.getOptionalScanResponseData();
        // Without scan response data the name is "", returned only when the check value is even.
        if (optionalScanResponseData == null) {
            int counter = flowCounter;
            flowState = (counter + 91) % 128;
            int check = counter + 109;
            flowState = check % 128;
            if (check % 2 != 0) {
                throw new ArithmeticException("/ by zero");
            }
            return "";
        }
        ByteBuffer buffer = ByteBuffer.wrap(optionalScanResponseData);
        flowCounter = (flowState + 115) % 128;
        while (buffer.hasRemaining()) {
            int check = flowCounter + 81;
            flowState = check % 128;
            // Each header byte is read and tested alone. A header that does not match moves the
            // buffer forward by that one byte only, so the next byte is read as a header.
            byte header = buffer.get();
            // On an even check the header's high nibble must equal 2.
            boolean matches = check % 2 == 0
                    ? (byte) ((header & ~0xf) >>> 4) == 2
                    : (byte) ((header & 0x39) << 3) == 5;
            if (matches) {
                // The low nibble gives the element length, 0..15. Example: header 0x25 is type 2
                // with a 5-byte value.
                byte length = (byte) (header & 0xf);
                ByteBuffer value = buffer.slice();
                // The length is clamped to the bytes left, so a short buffer yields a truncated
                // name instead of an underflow.
                int min = Math.min(value.limit(), length);
                ((Buffer) value).limit(min);
                int position = buffer.position();
                ((Buffer) buffer).position(position + min);
                byte[] bs = new byte[value.remaining()];
                value.get(bs);
                // The bytes are decoded with the platform default charset.
                String name = new String(bs);
                flowState = (flowCounter + 49) % 128;
                return name;
            }
            flowCounter = (flowState + 35) % 128;
        }
        flowCounter = (flowState + 45) % 128;
        // Data with no matching element gives an empty name.
        return "";
    }

    private static String readReaderName(Reader reader) {
        // Sum 0, the scan-response name.
        return (String) dispatchLogic(new Object[]{reader}, -993298998, 993298998, (int) System.currentTimeMillis());
    }

    private static long readScanHistoryGap(Collection<Long> collection, long meanInterval) {
        // Sum 1, the standard deviation of the history around the given mean.
        return ((Long) dispatchLogic(new Object[]{collection, Long.valueOf(meanInterval)}, -382408805, 382408806,
                (int) System.currentTimeMillis())).longValue();
    }

    private static Map.Entry<Long, Long> readScanHistoryValue(Collection<Long> collection) {
        // Sum 2, the (mean interval, largest interval) entry.
        return (Map.Entry) dispatchLogic(new Object[]{collection}, -1186955829, 1186955831,
                (int) System.currentTimeMillis());
    }

    private static String readAuthInfoString(AuthenticationInfo info) {
        // Sum 8, the last OID hex or "".
        return (String) dispatchLogic(new Object[]{info}, 2131569506, -2131569498, (int) System.currentTimeMillis());
    }

    public static String getAuthInfoString(AuthenticationInfo info) {
        // Sum 7, which forwards to sum 8 and returns the same OID hex string.
        return (String) dispatchLogic(new Object[]{info}, 1175719226, -1175719219, (int) System.currentTimeMillis());
    }

    public static String getReaderString(Reader reader) {
        // Sum 3, which wraps sum 0. It returns the name only on an even step and otherwise throws
        // ArithmeticException.
        return (String) dispatchLogic(new Object[]{reader}, -75813121, 75813124, (int) System.currentTimeMillis());
    }

    public static long getReaderScanGap(Reader reader) {
        // Sum 4 returns the standard deviation of the scan intervals, not a single gap.
        return ((Long) dispatchLogic(new Object[]{reader}, 322402279, -322402275,
                (int) System.currentTimeMillis())).longValue();
    }

    public static long getReaderScanLatency(Reader reader) {
        // Sum 5 returns the largest interval between consecutive scans.
        return ((Long) dispatchLogic(new Object[]{reader}, -1790052248, 1790052253,
                (int) System.currentTimeMillis())).longValue();
    }

    public static long getReaderScanStamp(Reader reader) {
        // Sum 6 returns the mean interval of the scan history.
        return ((Long) dispatchLogic(new Object[]{reader}, 1470704806, -1470704800,
                (int) System.currentTimeMillis())).longValue();
    }
}
