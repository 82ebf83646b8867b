/*
 * Models a named item that is located in a file by a URL and a zero-based start and end line, with
 * an ordered set of modifier strings and a full name that each subclass supplies. Equality,
 * hashing and ordering are all derived from the same five parts: URL, start line, end line, full
 * name and the modifiers joined by spaces. compareTo joins those parts with "::" into one string
 * per side and compares the two strings case-sensitively. equals is defined as compareTo returning
 * zero.
 */
package com.raldevo.intellij.common.simple.model;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SimpleIdentifier implements Comparable<SimpleIdentifier> {

    private static final String UNIQUE_NAME_DELIMITER = "::";

    private final String fileUrl;
    private final int startLineNumber;
    private final int endLineNumber;
    @NotNull
    private final String name;
    @NotNull
    private final Set<String> modifiers;

    public SimpleIdentifier(@Nullable final String fileUrl, final int startLineNumber, final int endLineNumber, @NotNull final String name, @NotNull final Collection<String> modifiers) {
        // LinkedHashSet keeps the modifiers in insertion order, which fixes the order in which
        // they are joined for comparing and hashing; duplicates collapse to one entry and
        // addAllNotNull skips null entries.
        this.modifiers = new LinkedHashSet<>();
        this.fileUrl = fileUrl;
        this.startLineNumber = startLineNumber;
        this.endLineNumber = endLineNumber;
        this.name = name;
        if (modifiers != null) {
            ContainerUtil.addAllNotNull(this.modifiers, modifiers);
        }
    }

    public SimpleIdentifier(@Nullable final String fileUrl, final int startLineNumber, final int endLineNumber, @NotNull final String name) {
        // Delegates with an empty set, so the identifier has no modifiers.
        this(fileUrl, startLineNumber, endLineNumber, name, Collections.emptySet());
    }

    @Nullable
    public String getFileUrl() {
        return fileUrl;
    }

    // line numbers are zero-based
    public int getStartLineNumber() {
        return startLineNumber;
    }

    // line numbers are zero-based
    public int getEndLineNumber() {
        return endLineNumber;
    }

    @NotNull
    public String getName() {
        return name;
    }

    @NotNull
    public abstract String getFullName();

    @NotNull
    public static String escapeName(@NotNull final String name) {
        // A backslash followed by any character other than a backslash is doubled: a\b becomes
        // a\\b, so inside a regex it matches a literal backslash and not the \b word boundary.
        return name.replaceAll("\\\\([^\\\\])", "\\\\\\\\$1");
    }

    /**
     * Returns the internal set itself, so a caller that changes it also changes equality, hashing
     * and ordering.
     */
    public Set<String> getModifiers() {
        return modifiers;
    }

    private String getDelimitedModifiers() {
        return StringUtil.join(modifiers, " ");
    }

    @Override
    public boolean equals(final Object other) {
        return other instanceof SimpleIdentifier && this.compareTo((SimpleIdentifier) other) == 0;
    }

    @Override
    public int hashCode() {
        // Mixes the same parts that compareTo uses, with 31 as the multiplier; a null URL, a null
        // full name or an empty modifier set each contributes 0.
        int result = getFileUrl() != null ? getFileUrl().hashCode() : 0;
        result = 31 * result + Integer.valueOf(getStartLineNumber()).hashCode();
        result = 31 * result + Integer.valueOf(getEndLineNumber()).hashCode();
        result = 31 * result + (getFullName() != null ? getFullName().hashCode() : 0);
        result = 31 * result + (!ContainerUtil.isEmpty(getModifiers()) ? getDelimitedModifiers().hashCode() : 0);
        return result;
    }

    @Override
    public int compareTo(@NotNull final SimpleIdentifier other) {
        // A null argument returns -1, so this identifier sorts before null.
        if (other == null) {
            return -1;
        }
        final String compare = getFileUrl() + UNIQUE_NAME_DELIMITER + getStartLineNumber() + UNIQUE_NAME_DELIMITER + getEndLineNumber() + UNIQUE_NAME_DELIMITER + getFullName() + UNIQUE_NAME_DELIMITER + getDelimitedModifiers();
        final String to = other.getFileUrl() + UNIQUE_NAME_DELIMITER + other.getStartLineNumber() + UNIQUE_NAME_DELIMITER + other.getEndLineNumber() + UNIQUE_NAME_DELIMITER + other.getFullName() + UNIQUE_NAME_DELIMITER + other.getDelimitedModifiers();
        return StringUtil.compare(compare, to, false);
    }
}
