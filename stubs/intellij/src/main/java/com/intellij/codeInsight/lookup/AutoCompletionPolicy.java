// Stand-in for the IntelliJ Platform: what completion does when a single item remains.
package com.intellij.codeInsight.lookup;

public enum AutoCompletionPolicy {
    NEVER_AUTOCOMPLETE, SETTINGS_DEPENDENT, GIVE_CHANCE_TO_OVERWRITE, ALWAYS_AUTOCOMPLETE
}
