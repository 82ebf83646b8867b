/*
 * Data holder for a text substitution rule: a file name pattern, a pattern with its replacement
 * text, and a flag that marks the rule as applying after namespace translation. Equality and
 * hashing both come from toString, so all four fields take part in them.
 */
package com.raldevo.intellij.settings.module;

import org.jetbrains.annotations.NotNull;

public class SubstitutionRule {

    private String filenamePattern;
    private String substitutionPattern;
    private String substitutionText;
    private boolean afterNamespaceTranslation;

    public SubstitutionRule(@NotNull String filenamePattern,
                            @NotNull String substitutionPattern,
                            @NotNull String substitutionText,
                            boolean afterNamespaceTranslation) {
        setFilenamePattern(filenamePattern);
        setSubstitutionPattern(substitutionPattern);
        setSubstitutionText(substitutionText);
        setAfterNamespaceTranslation(afterNamespaceTranslation);
    }

    /**
     * Leaves every string null, and toString then renders those fields as the text null.
     */
    public SubstitutionRule() {
    }

    public String getFilenamePattern() {
        return filenamePattern;
    }

    public void setFilenamePattern(String filenamePattern) {
        this.filenamePattern = filenamePattern;
    }

    public String getSubstitutionPattern() {
        return substitutionPattern;
    }

    public void setSubstitutionPattern(String substitutionPattern) {
        this.substitutionPattern = substitutionPattern;
    }

    public String getSubstitutionText() {
        return substitutionText;
    }

    public void setSubstitutionText(String substitutionText) {
        this.substitutionText = substitutionText;
    }

    public boolean isAfterNamespaceTranslation() {
        return afterNamespaceTranslation;
    }

    public void setAfterNamespaceTranslation(boolean afterNamespaceTranslation) {
        this.afterNamespaceTranslation = afterNamespaceTranslation;
    }

    @Override
    public String toString() {
        // Example: ("*.cls", "foo", "bar", true) gives '*.cls' (afterNamespaceTranslation=true):
        // 'foo' => 'bar'.
        return "'" + filenamePattern + "' (afterNamespaceTranslation=" + afterNamespaceTranslation + "): '" + substitutionPattern + "' => '" + substitutionText + "'";
    }

    @Override
    public int hashCode() {
        // Hashing the same string that equals compares keeps the two consistent. Changing any
        // field after the rule is placed in a hash-based collection changes its hash.
        return this.toString().hashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (null == other) {
            return false;
        } else if (other == this) {
            return true;
        } else if (!other.getClass().equals(this.getClass())) {
            return false;
        } else {
            // After the class check, two rules are equal exactly when their toString texts match,
            // which covers all four fields.
            return this.toString().equals(other.toString());
        }
    }
}
