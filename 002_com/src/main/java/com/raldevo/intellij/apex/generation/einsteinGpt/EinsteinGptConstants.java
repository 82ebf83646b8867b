/*
 * Holds the product's display name as a single shared string constant.
 */
package com.raldevo.intellij.apex.generation.einsteinGpt;

public interface EinsteinGptConstants {
    final String EINSTEIN_GPT_PRODUCT_NAME = "Einstein GPT";
}
