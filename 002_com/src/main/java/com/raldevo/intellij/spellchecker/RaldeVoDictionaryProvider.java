/*
 * Supplies the spellchecker's bundled dictionaries: salesforce.dic while the license check reports
 * the product enabled, otherwise none.
 */
package com.raldevo.intellij.spellchecker;

import com.raldevo.intellij.licensing.LicenseValidator;
import com.intellij.spellchecker.BundledDictionaryProvider;

/**
 * bundle own dictionaries
 */
public class RaldeVoDictionaryProvider implements BundledDictionaryProvider {

  @Override
  public String[] getBundledDictionaries() {
    return LicenseValidator.isProductEnabled() ? new String[]{"salesforce.dic"} : new String[0];
  }
}
