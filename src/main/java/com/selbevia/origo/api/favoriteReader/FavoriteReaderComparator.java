/*
 * Orders OrigoReader objects by passing each comparison to
 * OrigoFavoriteReaderManager.compareByFavorite, and exposes a shared INSTANCE for use wherever a
 * raw Comparator is needed.
 */
package com.selbevia.origo.api.favoriteReader;

import com.selbevia.origo.api.ble.OrigoReader;

import java.util.Comparator;

/**
 * A comparator for OrigoReader objects that delegates to OrigoFavoriteReaderManager.
 */
final class FavoriteReaderComparator implements Comparator {
    public static final FavoriteReaderComparator INSTANCE = new FavoriteReaderComparator();

    @Override  // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        // Both casts throw ClassCastException if either argument is not an OrigoReader.
        return OrigoFavoriteReaderManager.compareByFavorite((OrigoReader) obj, (OrigoReader) obj2);
    }

    public FavoriteReaderComparator() {
    }
}
