package com.selbevia.origo.api.sds

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

/**
 * Downloads the image that [SecureFileStorage] keeps for a URL. The licence id goes with the
 * request as a header of that name (the tree does not say how the service expects it).
 */
internal object RemoteBitmapFetcher {
    private val client = OkHttpClient()

    @Throws(IOException::class)
    fun fetchBitmap(fileUrl: String, licenseId: String): Bitmap {
        val request = Request.Builder().url(fileUrl).header("licenseId", licenseId).build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} for $fileUrl")
            return BitmapFactory.decodeStream(response.body!!.byteStream())
                ?: throw IOException("No image at $fileUrl")
        }
    }
}
