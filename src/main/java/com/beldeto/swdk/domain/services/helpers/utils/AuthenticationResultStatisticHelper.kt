/*
 * Keeps a rolling average of authentication times per sensor serial: each call stores the new time
 * in that sensor's bounded cache and returns the mean of the stored times, including the new one.
 */
package com.beldeto.swdk.domain.services.helpers.utils

import com.mayakapps.kache.InMemoryKache

class AuthenticationResultStatisticHelper {

    private class CacheItem {
        private var index: Int = 0

        private val maxItem = 10L
        private val cache = InMemoryKache<Int, Long>(maxItem)

        // Next key for the time cache, wrapping back to 0 past 1000000
        private fun getNexId(): Int {
            index += 1
            if (index > 1000000) index = 0
            return index
        }

        suspend fun getAverageAuthTime(totalTimeInMs: Long) :Long {
            cache.put(getNexId(), totalTimeInMs)
            val keys = cache.getKeys()
            var itemCount = 0
            var totalTime  = 0L
            keys.forEach {
                val time = cache.get(it)
                // Keys whose value is gone by read time are skipped, so itemCount counts only the
                // times actually summed.
                if (time != null) {
                    itemCount++
                    totalTime += time
                }
            }

            // Integer division truncates, e.g. times 100 and 101 give 201 / 2 = 100.
            return if (itemCount == 0) 0 else totalTime / itemCount
        }
    }

    private val cacheSize = 20L

    private val cache = InMemoryKache<String, CacheItem>(cacheSize)

    suspend fun getAverageAuthTime(sensorSerial: String, totalTimeInMs: Long): Long {
        val cacheItem = cache.get(sensorSerial)
        return if (cacheItem != null) {
            cacheItem.getAverageAuthTime(totalTimeInMs)
        }
        else {
            // A first-seen serial gets a fresh CacheItem, so its first average equals
            // totalTimeInMs.
            val item = CacheItem()
            cache.put(sensorSerial , item)
            item.getAverageAuthTime(totalTimeInMs)
        }
    }
}
