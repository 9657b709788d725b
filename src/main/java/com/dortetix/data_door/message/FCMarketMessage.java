/*
 * Subclass of FCMessage with no fields of its own; instances are built only through getInstance.
 */
package com.dortetix.data_door.message;

public class FCMarketMessage extends FCMessage {
    private FCMarketMessage(String rawMessage, String uuid) {
        super(rawMessage, uuid);
    }

    public static FCMarketMessage getInstance(String rawMessage, String uuid) {
        return new FCMarketMessage(rawMessage, uuid);
    }
}
