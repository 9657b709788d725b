/*
 * Parses the raw line once, at construction: the type comes from Commons, and each later part
 * holding '=' becomes a trimmed field. toHashMap adds the uuid and type to those fields.
 */
package com.dortetix.data_door.message;

import com.dortetix.data_door.utils.Commons;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.regex.Pattern;

/** A future contract message: TYPE|Key=Value|Key=Value..., stored with the uuid it was answered with. */
public abstract class FCMessage {
    public static final String UUID = "Uuid";
    public static final String MESSAGE_TYPE = "MessageType";

    private final String uuid;
    private final String type;
    private final LinkedHashMap<String, String> fields = new LinkedHashMap<String, String>();

    protected FCMessage(String rawMessage, String uuid) {
        this.uuid = uuid;
        this.type = Commons.getFCMessageType(rawMessage);

        // split takes a regex, so the bar is quoted; a bare '|' would split between every
        // character.
        String[] parts = rawMessage.split(Pattern.quote(Commons.FIELD_SEPARATOR));
        for (int i = 1; i < parts.length; i++) {
            // Splits at the first '=' only, so 'Note=a=b' gives the value 'a=b'; parts without '='
            // are skipped, and a repeated key keeps its last value.
            int index = parts[i].indexOf('=');
            if (index >= 0) {
                fields.put(parts[i].substring(0, index).trim(), parts[i].substring(index + 1).trim());
            }
        }
    }

    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> hashMap = new HashMap<String, Object>(fields);
        // Put after the fields, so a parsed field named Uuid or MessageType is overwritten.
        hashMap.put(UUID, uuid);
        hashMap.put(MESSAGE_TYPE, type);
        return hashMap;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + toHashMap();
    }
}
