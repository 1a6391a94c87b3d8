/*
 * Maps a message type string to a constant without regard to case, falling back to UNKNOWN.
 */
package com.dorvetec.send.movistar.pushwoosh;

public enum MessageType {
    PROFILE("PROFILE"),
    BANNER("BANNER"),
    UNKNOWN("UNKNOWN");

    private final String value;

    MessageType(String value) {
        this.value = value;
    }

    public static MessageType fromString(String value) {
        if (value == null) {
            return UNKNOWN;
        }

        // Upper-casing first makes "banner" match BANNER. Null or any unmatched text gives
        // UNKNOWN.
        String valueToMatch = value.toUpperCase();
        for (MessageType type : MessageType.values()) {
            if (type.value.equals(valueToMatch)) {
                return type;
            }
        }

        return UNKNOWN;
    }
}
