// Stand-in for the IntelliJ Platform: makes a name unique by appending a number.
package com.intellij.util.text;

import com.intellij.openapi.util.Condition;
import java.util.Collection;

public final class UniqueNameGenerator {
    private UniqueNameGenerator() {
    }

    public static String generateUniqueName(String defaultName, Collection<String> existingNames) {
        return generateUniqueName(defaultName, "", "", "", "", candidate -> !existingNames.contains(candidate));
    }

    public static String generateUniqueName(String defaultName, String prefix, String suffix, String beforeNumber, String afterNumber, Condition<? super String> isUnique) {
        String candidate = prefix + defaultName + suffix;
        for (int i = 2; !isUnique.value(candidate); i++) candidate = prefix + defaultName + beforeNumber + i + afterNumber + suffix;
        return candidate;
    }
}
