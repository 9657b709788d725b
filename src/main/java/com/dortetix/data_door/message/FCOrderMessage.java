/*
 * Adds no behaviour to FCMessage; callers can create one only through getInstance, since the
 * constructor is private.
 */
package com.dortetix.data_door.message;

public class FCOrderMessage extends FCMessage {
    private FCOrderMessage(String rawMessage, String uuid) {
        super(rawMessage, uuid);
    }

    public static FCOrderMessage getInstance(String rawMessage, String uuid) {
        return new FCOrderMessage(rawMessage, uuid);
    }
}
