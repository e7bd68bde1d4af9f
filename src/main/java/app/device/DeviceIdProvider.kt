/*
 * Derives a device identifier by trying sources in order: Android ID, the Google services
 * framework ID, a MediaDrm device ID and finally a native vbmeta digest. Each source is cached in
 * a field once found, so later getDeviceId calls skip lookups that already produced a value. The
 * Android, GSF and vbmeta values are hashed with SHA-256 inside getDeviceId, while the DRM value
 * is hashed when fetched. A source that yields nothing leaves its field null, and the chain moves
 * on to the next one.
 */
package app.device

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.media.MediaDrm
import android.net.Uri
import android.provider.Settings
import android.text.TextUtils
import app.calmenex.HashUtils
import app.calmenex.SafeRunner
import java.util.UUID

class DeviceIdProvider(private val contentResolver: ContentResolver) {
    /**
     * Raw cache fields, where null means not yet found, so a lookup is repeated on each call until
     * it yields a value.
     */
    private var androidId: String? = null
    private var gsfId: String? = null
    private var drmId: String? = null

    fun getAndroidId(): String? {
        if (androidId != null) {
            return androidId
        }
        return SafeRunner.runOrDefault(object : Function0<String?> {
            override fun invoke(): String? {
                // Assigned inside the lambda so the value is cached only when the read completes,
                // and a null result keeps the cache empty so the next call reads Settings again.
                androidId = Settings.Secure.getString(contentResolver, "android_id")
                return androidId
            }
        }, null)
    }

    // Falls back from the Android ID to the GSF ID, the DRM ID and finally the vbmeta digest
    fun getDeviceId(): String {
        if (androidId == null) {
            androidId = getAndroidId()
        }
        // TextUtils.isEmpty treats both null and an empty string as missing, so an empty Android
        // ID falls through to the GSF ID.
        if (!TextUtils.isEmpty(androidId)) {
            return HashUtils.hash(androidId!!, "SHA-256")
        }
        if (gsfId == null) {
            gsfId = getGsfId()
        }
        if (!TextUtils.isEmpty(gsfId)) {
            return HashUtils.hash(gsfId!!, "SHA-256")
        }
        if (drmId == null) {
            drmId = getDrmId()
        }
        return if (!TextUtils.isEmpty(drmId)) {
            // Already a SHA-256 digest from getDrmId, so it is returned without hashing again.
            drmId!!
        } else {
            HashUtils.hash(getVbmetaDigest(), "SHA-256")
        }
    }

    /**
     * Separate from the fallback chain: it delegates to IdProvider and passes an empty string as
     * the default.
     */
    fun getDeviceIdFromContext(context: Context): String {
        return SafeRunner.runOrDefault(object : Function0<String> {
            override fun invoke(): String {
                return IdProvider.getInstance().getId(context).toString()
            }
        }, "")
    }

    fun getDrmId(): String? {
        if (drmId != null) {
            return drmId
        }
        var mediaDrm: MediaDrm? = null
        try {
            // Widevine DRM scheme
            val drmUuid = UUID(-1301668207276963122L, -6645017420763422227L)
            mediaDrm = MediaDrm(drmUuid)
            // The finally block releases the MediaDrm whether or not the property read succeeds.
            drmId = HashUtils.hash(mediaDrm.getPropertyByteArray("deviceUniqueId"), "SHA-256")
        } catch (e: Throwable) {
            // no DRM id available, drmId stays unset
        } finally {
            mediaDrm?.close()
        }
        return drmId
    }

    fun getGsfId(): String? {
        if (gsfId != null) {
            return gsfId
        }
        SafeRunner.runQuietly(object : Function0<Unit> {
            override fun invoke() {
                val uri = Uri.parse("content://com.google.android.gsf.gservices")
                var cursor: Cursor? = null
                try {
                    // Passes android_id as a selection argument to the Gservices provider, and the
                    // ID is read from the second column.
                    cursor = contentResolver.query(uri, null, null, arrayOf("android_id"), null)
                    if (cursor == null) {
                        return
                    }
                    // An empty cursor or fewer than two columns leaves gsfId null, and the early
                    // returns still pass through finally, which closes the cursor.
                    if (!cursor.moveToFirst() || cursor.columnCount < 2) {
                        return
                    }
                    gsfId = cursor.getString(1)
                } finally {
                    cursor?.close()
                }
            }
        })

        return gsfId
    }

    fun getVbmetaDigest(): String {
        // Reads the digest through native code, with an empty string as the default.
        return SafeRunner.runOrDefault(VbmetaDigestLookup, "")
    }
}
