// Stand-in for the IntelliJ Platform: supplies dictionaries bundled with a plugin.
package com.intellij.spellchecker;

public interface BundledDictionaryProvider {
    String[] getBundledDictionaries();
}
