/*
 * Assigns the repository through which a DcImageCache loads daily questions for its bitmaps.
 */
package com.minovex.business.dc.cache;

import com.minovex.repository.GameRepository;

public final class DcCacheBinder {
    public static void bindRepository(DcImageCache cache, GameRepository repository) {
        cache.repository = repository;
    }
}
