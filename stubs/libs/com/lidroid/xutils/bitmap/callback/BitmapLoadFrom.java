// Stand-in for xUtils 2's BitmapLoadFrom (xUtils is not served by any registry): where a shown
// picture came from.
package com.lidroid.xutils.bitmap.callback;

/**
 * No DISK_CACHE here, unlike xUtils.
 */
public enum BitmapLoadFrom {
    MEMORY_CACHE, URI
}
