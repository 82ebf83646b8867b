/*
 * Holds one substitution rule: a filename pattern, a pattern to replace, the replacement text, and
 * whether the rule applies after namespace translation. Equality and hashing both go through
 * toString, so two rules of the same class are equal exactly when their rendered text matches, and
 * the hash stays consistent with equals.
 */
package com.raldevo.intellij.builder.subscription.settings.module;

import org.jetbrains.annotations.NotNull;

public class SubstitutionRule {

    private String filenamePattern;
    private String substitutionPattern;
    private String substitutionText;
    private boolean afterNamespaceTranslation;

    /**
     * The not-null annotations apply only to these arguments; the setters store any value as
     * given.
     */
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
     * Leaves the three strings null and the flag false until the setters fill them.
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
        // For example, filename "*.cls", pattern "foo", text "bar" and flag true render as '*.cls'
        // (afterNamespaceTranslation=true): 'foo' => 'bar'. Equality depends on this format, so
        // changing it changes which rules compare equal.
        return "'" + filenamePattern + "' (afterNamespaceTranslation=" + afterNamespaceTranslation + "): '" + substitutionPattern + "' => '" + substitutionText + "'";
    }


    @Override
    public int hashCode() {
        // Derived from the rendered text, so changing any field through a setter changes the hash;
        // a rule held in a hashed collection should not be changed.
        return toString().hashCode();
    }


    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (obj == this) {
            return true;
        }

        // The classes must match exactly, so an instance of a subclass never equals a plain rule,
        // even with the same fields.
        if (!obj.getClass().equals(getClass())) {
            return false;
        }

        return toString().equals(obj.toString());
    }
}
