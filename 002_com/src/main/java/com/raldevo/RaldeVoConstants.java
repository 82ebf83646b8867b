/*
 * Shared constants for product naming, plugin identifiers, the default UTF-8 encoding, project
 * directory names and service endpoints. Several are built from others, so changing a base value
 * also changes the values derived from it.
 */
package com.raldevo;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public interface RaldeVoConstants
{
    String PRODUCT_ID = "RaldeVo";
    String PRODUCT_NAME = "Illuminated Cloud";
    String REGISTERED = "®";
    String REGISTERED_PRODUCT_NAME = PRODUCT_NAME + REGISTERED;
    String V1_PLUGIN_ID = "com.raldevo.intellij";
    String V2_PLUGIN_ID = "com.raldevo2.intellij";
    /**
     * PLUGIN_ID resolves to whatever V2_PLUGIN_ID holds, so code that reads PLUGIN_ID follows the
     * second identifier rather than the first.
     */
    String PLUGIN_ID = V2_PLUGIN_ID;
    String SUPPORT_EMAIL_ADDRESS = "support@plugin-vendor.example";
    Charset DEFAULT_ENCODING = StandardCharsets.UTF_8;
    String DEFAULT_ENCODING_NAME = DEFAULT_ENCODING.name();
    String STORE_FRONT_URL = "https://store.plugin-vendor.example/";
    /**
     * Falls back to a single newline when the line.separator system property is not set; the value
     * is read once, when the interface is initialized.
     */
    String LINE_SEPARATOR = System.getProperty("line.separator", "\n");
    String BULLET_CHAR = "•";
    String MAIN_SOURCE_ROOT_DIRECTORY_NAME = "src";
    String SFDX_CONFIG_DIRECTORY_NAME = "config";
    String SFDX_MAIN_DIRECTORY_NAME = "main";
    String SFDX_TEST_DIRECTORY_NAME = "test";
    String SFDX_DEFAULT_DIRECTORY_NAME = "default";
    String BASE_SERVICE_URL = "https://services.plugin-vendor.example/app/";
    /**
     * Both service URLs append a segment to the base, which already ends in a slash, so each
     * result has exactly one separator.
     */
    String OFFLINE_ACTIVATION_SERVICE_URL = BASE_SERVICE_URL + "offlineactivation/";
    String LICENSE_KEY_SERVICE_URL = BASE_SERVICE_URL + "licensekey/";
}
