/*
 * Shared constants for product naming, the plugin id, the default encoding, the platform line
 * separator (read once from the line.separator system property, falling back to a newline), a
 * bullet character and the main source folder name.
 */
package com.raldevo;

/**
 * Illuminated Cloud related constants.
 *
 */
public interface RaldeVoConstants {
    String PRODUCT_ID = "RaldeVo";
    String PRODUCT_NAME = "Illuminated Cloud";
    String REGISTERED = "\u00AE";    //registered trademark sign
    String REGISTERED_PRODUCT_NAME = "Illuminated Cloud\u00AE";

    String PLUGIN_ID = "com.raldevo.intellij";
    String DEFAULT_ENCODING = "UTF-8";

    String STORE_FRONT_URL = "http://store.example/product/raldevo";

    String LINE_SEPARATOR = System.getProperty("line.separator", "\n");
    String BULLET_CHAR = "\u2022";

    String MAIN_SOURCE_ROOT_DIRECTORY_NAME = "src";
}
