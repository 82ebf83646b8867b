/*
 * Shared constants for product identity, text encoding, the line separator and display symbols,
 * all fixed when the interface is first initialized. The line separator is read once from the
 * "line.separator" system property and falls back to "\n" when that property is absent.
 */
package com.raldevo.intellij;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public interface RaldeVoConstants
{
    public static final String PRODUCT_ID = "RaldeVo";
    public static final String PRODUCT_NAME = "Illuminated Cloud";
    public static final String REGISTERED = "\u00AE";
    /**
     * The registered mark is appended directly after the name, with no space.
     */
    public static final String REGISTERED_PRODUCT_NAME = PRODUCT_NAME + REGISTERED;
    public static final String V2_PLUGIN_ID = "com.raldevo2.intellij";
    /**
     * Aliases the current plugin identifier, so code that reads PLUGIN_ID follows whatever
     * V2_PLUGIN_ID holds.
     */
    public static final String PLUGIN_ID = V2_PLUGIN_ID;

    public static final Charset DEFAULT_ENCODING = StandardCharsets.UTF_8;
    /**
     * Derived from the charset, giving "UTF-8".
     */
    public static final String DEFAULT_ENCODING_NAME = DEFAULT_ENCODING.name();

    public static final String LINE_SEPARATOR = System.getProperty("line.separator", "\n");

    public static final String BULLET_CHAR = "\u2022";
    public static final String CONSOLE_BULLET_CHAR = "-";
    public static final String RIGHT_DOUBLE_ARROW_CHAR = "\u21D2";

    public static final String UNKNOWN_PLACEHOLDER = "<unknown>";
}
