/*
 * Returns a random version-4 UUID as its 36-character hyphenated string.
 */
package com.dortetix.data_door.utils;

import java.util.UUID;

public class UuidUtils {
    public static String getUuid() {
        return UUID.randomUUID().toString();
    }
}
