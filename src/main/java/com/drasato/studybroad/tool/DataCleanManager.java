package com.drasato.studybroad.tool;

/**
 * Held by MyFragment; the cache sizes and clearing themselves are done by CacheManager.
 */
public class DataCleanManager {
}
