package com.dortetix.data_door.utils;

public class Commons {
    public static final String FIELD_SEPARATOR = "|";

    public static boolean isNotNull(String str) {
        return str != null;
    }

    /** A request line is TYPE|Key=Value|Key=Value...: its type is the text before the first '|'. */
    public static String getFCMessageType(String rawMessage) {
        if (rawMessage == null) {
            return null;
        }
        int index = rawMessage.indexOf(FIELD_SEPARATOR);
        // A line with no '|' is all type, as in QUERY_ALL_INSTRUMENTS. Surrounding spaces are
        // trimmed.
        return (index < 0 ? rawMessage : rawMessage.substring(0, index)).trim();
    }
}
