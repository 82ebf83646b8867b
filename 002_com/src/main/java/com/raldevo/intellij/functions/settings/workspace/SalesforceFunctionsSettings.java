/*
 * Holds per-project settings for the functions tool window: the splitter position, last chosen
 * language, a source-formatting flag, the selected compute environment name, and a list of
 * per-function configurations. Configurations are looked up by function name and created on
 * demand. They are replaced wholesale through a copying, sorting setter.
 * commitFunctionConfigurations prunes them against the project's current functions and routes the
 * result back through that setter. Equality, hashing and ordering all use the same five fields.
 */
package com.raldevo.intellij.functions.settings.workspace;

import com.raldevo.intellij.functions.SalesforceFunction;
import com.raldevo.intellij.functions.SalesforceFunctionLanguage;
import com.raldevo.intellij.functions.util.SalesforceFunctionsUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.builder.CompareToBuilder;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SalesforceFunctionsSettings implements Comparable<SalesforceFunctionsSettings> {

    /**
     * Default splitter proportion, 0.3 of the available space, kept until a saved value replaces
     * it.
     */
    private float splitterProportion = 0.3f;
    private SalesforceFunctionLanguage lastSelectedLanguage = SalesforceFunctionLanguage.JAVA;
    private boolean formatGeneratedSourceFiles = true;
    private List<SalesforceFunctionConfiguration> functionConfigurations = new LinkedList<>();
    /**
     * Null means no compute environment name has been recorded.
     */
    private String computeEnvironmentName = null;

    public float getSplitterProportion() {
        return splitterProportion;
    }

    public void setSplitterProportion(final float splitterProportion) {
        this.splitterProportion = splitterProportion;
    }

    public SalesforceFunctionLanguage getLastSelectedLanguage() {
        return lastSelectedLanguage;
    }

    public void setLastSelectedLanguage(final SalesforceFunctionLanguage lastSelectedLanguage) {
        this.lastSelectedLanguage = lastSelectedLanguage;
    }

    public boolean isFormatGeneratedSourceFiles() {
        return formatGeneratedSourceFiles;
    }

    public void setFormatGeneratedSourceFiles(final boolean formatGeneratedSourceFiles) {
        this.formatGeneratedSourceFiles = formatGeneratedSourceFiles;
    }

    /**
     * Returns the live list, not a copy. Changes a caller makes to it change these settings and
     * bypass the sorting done by setFunctionConfigurations.
     */
    public List<SalesforceFunctionConfiguration> getFunctionConfigurations() {
        return functionConfigurations;
    }

    /**
     * Searches the list linearly for an exact name match. With createIfMissing true, a miss
     * appends a new configuration named functionName to the end of the list and returns it. The
     * list is not re-sorted, so it stays in comparator order only until then or until the next
     * setFunctionConfigurations call. With createIfMissing false, a miss returns null.
     */
    @Nullable
    public SalesforceFunctionConfiguration getFunctionConfiguration(@NotNull final String functionName, final boolean createIfMissing) {
        for (SalesforceFunctionConfiguration config : functionConfigurations) {
            if (StringUtil.equals(functionName, config.getFunctionName())) {
                return config;
            }
        }

        if (createIfMissing) {
            SalesforceFunctionConfiguration newConfig = new SalesforceFunctionConfiguration();
            newConfig.setFunctionName(functionName);
            functionConfigurations.add(newConfig);
            return newConfig;
        }
        else {
            return null;
        }
    }

    /**
     * Copies the given list into a fresh LinkedList, so later changes to the caller's list don't
     * leak in, then sorts it with SalesforceFunctionConfiguration.COMPARATOR. The configurations
     * argument must not be null.
     */
    public void setFunctionConfigurations(final List<SalesforceFunctionConfiguration> configurations) {
        functionConfigurations = new LinkedList<>(configurations);
        functionConfigurations.sort(SalesforceFunctionConfiguration.COMPARATOR);
    }

    /*
        Drop any function configurations that don't reference functions that are in the project any more.
     */
    public void commitFunctionConfigurations(@NotNull final Project project) {
        // Works on a copy so the stored list is left alone until the filtered result is installed
        // in one step.
        List<SalesforceFunctionConfiguration> cleansedConfigurations = new ArrayList<>(functionConfigurations);
        // A set of names gives constant-time membership checks, and functions sharing a name
        // collapse to one entry. If the project has no functions, the set is empty and every
        // configuration is dropped.
        Set<String> functionNames = new HashSet<>();
        for (SalesforceFunction function : SalesforceFunctionsUtil.getFunctions(project).getAllFunctions()) {
            functionNames.add(function.getName());
        }
        cleansedConfigurations.removeIf(config -> !functionNames.contains(config.getFunctionName()));
        // Going through the setter re-sorts the survivors. For example, configurations for A, B
        // and C with only A and C present in the project leave A and C.
        setFunctionConfigurations(cleansedConfigurations);
    }

    public String getComputeEnvironmentName() {
        return computeEnvironmentName;
    }

    public void setComputeEnvironmentName(final String computeEnvironmentName) {
        this.computeEnvironmentName = computeEnvironmentName;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SalesforceFunctionsSettings that = (SalesforceFunctionsSettings) o;

        // Compares the same five fields as hashCode, so equal objects always have equal hash
        // codes. The configuration list is compared element by element in order, so the same
        // configurations in a different order make two settings unequal.
        return new EqualsBuilder()
            .append(splitterProportion, that.splitterProportion)
            .append(lastSelectedLanguage, that.lastSelectedLanguage)
            .append(formatGeneratedSourceFiles, that.formatGeneratedSourceFiles)
            .append(functionConfigurations, that.functionConfigurations)
            .append(computeEnvironmentName, that.computeEnvironmentName)
            .isEquals();
    }

    @Override
    public int hashCode() {
        // 17 and 37 are the odd initial value and multiplier that HashCodeBuilder requires.
        return new HashCodeBuilder(17, 37)
            .append(splitterProportion)
            .append(lastSelectedLanguage)
            .append(formatGeneratedSourceFiles)
            .append(functionConfigurations)
            .append(computeEnvironmentName)
            .toHashCode();
    }

    @Override
    public int compareTo(@NotNull final SalesforceFunctionsSettings that) {
        // Fields are compared in order and the first difference decides. splitterProportion
        // therefore dominates: settings with 0.2 sort before settings with 0.3 whatever the other
        // fields hold.
        return new CompareToBuilder()
            .append(splitterProportion, that.splitterProportion)
            .append(lastSelectedLanguage, that.lastSelectedLanguage)
            .append(formatGeneratedSourceFiles, that.formatGeneratedSourceFiles)
            .append(functionConfigurations, that.functionConfigurations)
            .append(computeEnvironmentName, that.computeEnvironmentName)
            .toComparison();
    }

}
