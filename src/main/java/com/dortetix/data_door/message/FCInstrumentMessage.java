/*
 * Adds nothing to FCMessage; the private constructor makes getInstance the only way to build one.
 */
package com.dortetix.data_door.message;

public class FCInstrumentMessage extends FCMessage {
    private FCInstrumentMessage(String rawMessage, String uuid) {
        super(rawMessage, uuid);
    }

    public static FCInstrumentMessage getInstance(String rawMessage, String uuid) {
        return new FCInstrumentMessage(rawMessage, uuid);
    }
}
