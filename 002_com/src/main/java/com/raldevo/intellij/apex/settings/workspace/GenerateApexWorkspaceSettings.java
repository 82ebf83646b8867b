/*
 * Plain settings bean of eight options named for Apex code generation: ApexDoc on constructors and
 * accessors, single-line or builder-style setters with a prefix, global accessors, and two
 * toString variants. It has no base class, so equals, hashCode and compareTo cover exactly these
 * eight fields, in the same order in all three. All booleans start false and the prefix starts as
 * "set", so a new instance is the all-off configuration.
 */
package com.raldevo.intellij.apex.settings.workspace;

import org.apache.commons.lang3.builder.CompareToBuilder;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.jetbrains.annotations.NotNull;

public class GenerateApexWorkspaceSettings implements Comparable<GenerateApexWorkspaceSettings> {
    private boolean generateApexDocForConstructors = false;
    private boolean generateApexDocForGettersAndSetters = false;
    private boolean generateSingleLineGettersAndSetters = false;
    private boolean generateBuilderStyleSetters = false;
    /**
     * The only reference-typed field, and all three comparison methods handle null for it: equals
     * treats two nulls as equal, hashCode adds 0 for it, and compareTo sorts null before any
     * string.
     */
    private String builderStyleSettersPrefix = "set";
    private boolean generateGettersAndSettersAsGlobal = false;
    private boolean generateToStringWithFullClassName = false;
    private boolean generateToStringWithBaseClassToString = false;

    public boolean isGenerateApexDocForConstructors() {
        return generateApexDocForConstructors;
    }

    public void setGenerateApexDocForConstructors(boolean generateApexDocForConstructors) {
        this.generateApexDocForConstructors = generateApexDocForConstructors;
    }

    public boolean isGenerateApexDocForGettersAndSetters() {
        return generateApexDocForGettersAndSetters;
    }

    public void setGenerateApexDocForGettersAndSetters(boolean generateApexDocForGettersAndSetters) {
        this.generateApexDocForGettersAndSetters = generateApexDocForGettersAndSetters;
    }

    public boolean isGenerateSingleLineGettersAndSetters() {
        return generateSingleLineGettersAndSetters;
    }

    public void setGenerateSingleLineGettersAndSetters(boolean generateSingleLineGettersAndSetters) {
        this.generateSingleLineGettersAndSetters = generateSingleLineGettersAndSetters;
    }

    public boolean isGenerateBuilderStyleSetters() {
        return generateBuilderStyleSetters;
    }

    public void setGenerateBuilderStyleSetters(boolean generateBuilderStyleSetters) {
        this.generateBuilderStyleSetters = generateBuilderStyleSetters;
    }

    public String getBuilderStyleSettersPrefix() {
        return builderStyleSettersPrefix;
    }

    /**
     * No trimming or validation: an empty, whitespace or null prefix is kept exactly, and the
     * comparison methods see that exact value.
     */
    public void setBuilderStyleSettersPrefix(String builderStyleSettersPrefix) {
        this.builderStyleSettersPrefix = builderStyleSettersPrefix;
    }

    public boolean isGenerateGettersAndSettersAsGlobal() {
        return generateGettersAndSettersAsGlobal;
    }

    public void setGenerateGettersAndSettersAsGlobal(boolean generateGettersAndSettersAsGlobal) {
        this.generateGettersAndSettersAsGlobal = generateGettersAndSettersAsGlobal;
    }

    public boolean isGenerateToStringWithFullClassName() {
        return generateToStringWithFullClassName;
    }

    public void setGenerateToStringWithFullClassName(boolean generateToStringWithFullClassName) {
        this.generateToStringWithFullClassName = generateToStringWithFullClassName;
    }

    public boolean isGenerateToStringWithBaseClassToString() {
        return generateToStringWithBaseClassToString;
    }

    public void setGenerateToStringWithBaseClassToString(boolean generateToStringWithBaseClassToString) {
        this.generateToStringWithBaseClassToString = generateToStringWithBaseClassToString;
    }

    /**
     * Comparing getClass() rather than using instanceof means an instance of a subclass is never
     * equal to an instance of this class. The prefix is compared with String.equals, so "Set" and
     * "set" differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GenerateApexWorkspaceSettings that = (GenerateApexWorkspaceSettings) o;

        return new EqualsBuilder()
                .append(generateApexDocForConstructors, that.generateApexDocForConstructors)
                .append(generateApexDocForGettersAndSetters, that.generateApexDocForGettersAndSetters)
                .append(generateSingleLineGettersAndSetters, that.generateSingleLineGettersAndSetters)
                .append(generateBuilderStyleSetters, that.generateBuilderStyleSetters)
                .append(builderStyleSettersPrefix, that.builderStyleSettersPrefix)
                .append(generateGettersAndSettersAsGlobal, that.generateGettersAndSettersAsGlobal)
                .append(generateToStringWithFullClassName, that.generateToStringWithFullClassName)
                .append(generateToStringWithBaseClassToString, that.generateToStringWithBaseClassToString)
                .isEquals();
    }

    /**
     * Worked start for the default object: 17*37+1 = 630 after generateApexDocForConstructors
     * (false adds 1), then 630*37+1 = 23311 after the next flag, and so on. The prefix adds its
     * String.hashCode, and int arithmetic wraps on overflow.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(generateApexDocForConstructors)
                .append(generateApexDocForGettersAndSetters)
                .append(generateSingleLineGettersAndSetters)
                .append(generateBuilderStyleSetters)
                .append(builderStyleSettersPrefix)
                .append(generateGettersAndSettersAsGlobal)
                .append(generateToStringWithFullClassName)
                .append(generateToStringWithBaseClassToString)
                .toHashCode();
    }

    /**
     * The first differing field in declaration order decides, with false before true, so setting
     * only an early flag outweighs any later difference. Prefixes compare lexicographically and
     * case-sensitively, so "get" sorts before "set".
     */
    @Override
    public int compareTo(@NotNull GenerateApexWorkspaceSettings that) {
        return new CompareToBuilder()
                .append(generateApexDocForConstructors, that.generateApexDocForConstructors)
                .append(generateApexDocForGettersAndSetters, that.generateApexDocForGettersAndSetters)
                .append(generateSingleLineGettersAndSetters, that.generateSingleLineGettersAndSetters)
                .append(generateBuilderStyleSetters, that.generateBuilderStyleSetters)
                .append(builderStyleSettersPrefix, that.builderStyleSettersPrefix)
                .append(generateGettersAndSettersAsGlobal, that.generateGettersAndSettersAsGlobal)
                .append(generateToStringWithFullClassName, that.generateToStringWithFullClassName)
                .append(generateToStringWithBaseClassToString, that.generateToStringWithBaseClassToString)
                .toComparison();
    }
}
