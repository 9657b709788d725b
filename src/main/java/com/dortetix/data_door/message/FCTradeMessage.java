/*
 * Plain FCMessage subclass; the private constructor leaves getInstance as the only way to create
 * one.
 */
package com.dortetix.data_door.message;

public class FCTradeMessage extends FCMessage {
    private FCTradeMessage(String rawMessage, String uuid) {
        super(rawMessage, uuid);
    }

    public static FCTradeMessage getInstance(String rawMessage, String uuid) {
        return new FCTradeMessage(rawMessage, uuid);
    }
}
