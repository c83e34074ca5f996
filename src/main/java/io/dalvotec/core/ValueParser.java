/*
 * Leniently turns any value into a long or int, giving 0 when the value cannot be parsed.
 */
package io.dalvotec.core;

public class ValueParser {
    public static int toInt(Object value) {
        // The cast keeps only the low 32 bits, so 4294967297 gives 1.
        return (int) toLong(value);
    }

    public static long toLong(Object value) {
        if (value instanceof Number) return ((Number) value).longValue();
        try {
            return Long.parseLong(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
