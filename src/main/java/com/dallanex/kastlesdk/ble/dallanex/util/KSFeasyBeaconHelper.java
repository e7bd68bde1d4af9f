/*
 * Parses beacon-format advertisements into KSFeasyBeaconDevice objects and builds a scan filter
 * for the same format. getParsedFeasyBeaconData searches a raw scan record for the 0x02 0x15
 * marker. It then reads proximity UUID, major and minor at fixed offsets from the match, passing
 * the same startByte to every getter so the offsets line up. getFeasyBeaconScanFilter matches
 * manufacturer data whose 16 UUID bytes equal one fixed UUID.
 */
package com.dallanex.kastlesdk.ble.dallanex.util;

import android.bluetooth.le.ScanFilter;

import com.dallanex.kastlesdk.ble.model.KSFeasyBeaconDevice;
import com.dallanex.kastlesdk.ble.pkoc.KSPKOCCredentialsHelper;
import com.dallanex.kastlesdk.ble.util.KSBLEUtil;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;

import java.util.Arrays;
import java.util.UUID;

public class KSFeasyBeaconHelper {

    private static final String TAG = KSFeasyBeaconHelper.class.getSimpleName();

    public static KSFeasyBeaconDevice getParsedFeasyBeaconData(byte[] bytes) {
        
        KSFeasyBeaconDevice feasyBeaconDevice = new KSFeasyBeaconDevice();

        feasyBeaconDevice.setIsBeacon(false);
        // Start offsets 2 through 5 are tried, so the marker is looked for with its first byte at
        // indices 4 through 7.
        int startByte = 2;
        while (startByte <= 5) {
            try {
                if (((bytes[startByte + 2] & 0xff) == 0x02)
                        && ((bytes[startByte + 3] & 0xff) == 0x15)) {
                    // yes! This is an iBeacon
                    feasyBeaconDevice.setIsBeacon(true);
                    DallanexLogger.d(TAG, "Scanned Device is Beacon : " + true);

                    int major = getMajor(bytes, startByte);
                    DallanexLogger.d(TAG, "Scanned Device major value : " + major);
                    feasyBeaconDevice.setMajor(major);

                    int minor = getMinor(bytes, startByte);
                    DallanexLogger.d(TAG, "Scanned Device minor value : " + minor);
                    feasyBeaconDevice.setMinor(minor);

                    feasyBeaconDevice.setVObjectId(KSBLEUtil.getVObjectID(major, minor));

                    // The UUID occupies the 16 bytes right after the marker, followed by major and
                    // minor, each two bytes big-endian.
                    String uuid = getFeasyBeaconProximityUUID(bytes, startByte);
                    DallanexLogger.d(TAG, "Scanned Device uuid value : " + uuid);
                    feasyBeaconDevice.setProximityUUID(uuid);
                    return feasyBeaconDevice;
                }
                startByte++;
            } catch (Exception e) {
                DallanexLogger.d(TAG, "Parse Beacon Data Exception: " + e.getMessage());
                break;
            }
        }

        return feasyBeaconDevice;
    }

    private static int getMajor(byte[] bytes, int startByte) {
        byte[] majorByte = Arrays.copyOfRange(bytes, startByte + 20, startByte + 22);
        // For example, bytes 0x01 0x02 give 0x01 * 256 + 2 = 258.
        return (majorByte[0] & 0xff) * 0x100 + (majorByte[1] & 0xff);
    }

    private static int getMinor(byte[] bytes, int startByte) {
        byte[] minorByte = Arrays.copyOfRange(bytes, startByte + 22, startByte + 24);
        return (minorByte[0] & 0xff) * 0x100 + (minorByte[1] & 0xff);
    }

    private static String getFeasyBeaconProximityUUID(byte[] bytes, int startByte) {
        byte[] proximityUUID = new byte[16];
        System.arraycopy(bytes, startByte + 4, proximityUUID, 0, 16);
        String hexString = KSReaderScanHelper.bytesToHexString(proximityUUID);
        // bytesToHexString emits no dashes, so the 32 digits are split 8-4-4-4-12 to form the UUID
        // text.
        hexString = hexString.replace("-", "");

        //Here is your UUID
        String uuid = hexString.substring(0, 8) + "-" + hexString.substring(8, 12) + "-"
                + hexString.substring(12, 16) + "-" + hexString.substring(16, 20) + "-"
                + hexString.substring(20);

        return uuid;
    }

    public static ScanFilter getFeasyBeaconScanFilter() {
        ScanFilter.Builder builder = new ScanFilter.Builder();
        // The layout mirrors the parser: 2 prefix bytes, 16 UUID bytes, 2 major, 2 minor and 1
        // power byte. The fields other than the UUID are left zero because the mask ignores them.
        byte[] manufacturerData = new byte[23];
        //Beacon Prefix
        manufacturerData[0] = 0;
        manufacturerData[1] = 0;
        //Beacon Uuid
        byte[] uuid = KSPKOCCredentialsHelper.getBytesFromGUID(UUID.fromString("faaabdca-1cd2-4084-9985-d47ac0cdd4b8"));
        System.arraycopy(uuid, 0, manufacturerData, 2, 16);
        //Beacon Major
        manufacturerData[18] = 0;
        manufacturerData[19] = 0;
        //Beacon Minor
        manufacturerData[20] = 0;
        manufacturerData[21] = 0;
        //Beacon Power
        manufacturerData[22] = 0;

        // Only the UUID bytes have to match
        byte[] manufacturerDataMask = new byte[23];
        for (int i = 0; i < manufacturerDataMask.length; ++i) {
            manufacturerDataMask[i] = (byte) ((i >= 2 && i < 18) ? 0xFF : 0x00);
        }
        //Apple Company Identifier 0x004C
        builder.setManufacturerData(0x4C, manufacturerData, manufacturerDataMask);
        return builder.build();
    }
}
