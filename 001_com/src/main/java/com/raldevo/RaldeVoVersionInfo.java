package com.raldevo;

/**
 * Utility class that provides the Illuminated Cloud version and build information.
 *
 */
public class RaldeVoVersionInfo {
    public static final String VERSION = "1.7.5.2";
    /**
     * Compile-time constants, so classes that reference them get the values inlined.
     */
    public static final String BUILD = "20161026202637";
}
