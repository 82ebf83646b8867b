/*
 * Holds per-module workspace state as a bean stored under the "ModuleWorkspaceSettings" XML tag
 * through IntelliJ's xmlb annotations: two long values and an int, each with a plain getter and
 * setter. equals, hashCode and compareTo all read the same three fields in the same order, so
 * instances that are equal also hash alike and compare as 0.
 */
package com.raldevo.intellij.settings.workspace;

import com.intellij.util.xmlb.annotations.Tag;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.jetbrains.annotations.NotNull;

@Tag("ModuleWorkspaceSettings")
public class ModuleWorkspaceSettings implements Comparable<ModuleWorkspaceSettings> {

    /**
     * All three fields start at zero, and that is what a fresh instance reports until a setter
     * runs.
     */
    private long moduleContentsLastModified = 0L;
    private long serverMetadataLastPopulated = 0L;
    private int selectedTabIndex = 0;

    public long getModuleContentsLastModified() {
        return moduleContentsLastModified;
    }

    public void setModuleContentsLastModified(long moduleContentsLastModified) {
        this.moduleContentsLastModified = moduleContentsLastModified;
    }

    public long getServerMetadataLastPopulated() {
        return serverMetadataLastPopulated;
    }

    public void setServerMetadataLastPopulated(long serverMetadataLastPopulated) {
        this.serverMetadataLastPopulated = serverMetadataLastPopulated;
    }

    public int getSelectedTabIndex() {
        return selectedTabIndex;
    }

    public void setSelectedTabIndex(int selectedTabIndex) {
        this.selectedTabIndex = selectedTabIndex;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ModuleWorkspaceSettings that = (ModuleWorkspaceSettings) o;

        // EqualsBuilder compares primitives with ==, so two instances are equal only when all
        // three values match exactly.
        return new EqualsBuilder()
                .append(moduleContentsLastModified, that.moduleContentsLastModified)
                .append(serverMetadataLastPopulated, that.serverMetadataLastPopulated)
                .append(selectedTabIndex, that.selectedTabIndex)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // HashCodeBuilder needs an odd, non-zero seed and multiplier, which 17 and 37 are; it
        // throws IllegalArgumentException otherwise.
        return new HashCodeBuilder(17, 37)
                .append(moduleContentsLastModified)
                .append(serverMetadataLastPopulated)
                .append(selectedTabIndex)
                .toHashCode();
    }

    @Override
    public int compareTo(@NotNull ModuleWorkspaceSettings that) {
        // Fields are compared in order and the first difference decides, e.g. (5, 9, 0) against
        // (5, 3, 7) ties on the first field, then 9 > 3 gives a positive result and the tab index
        // is never reached.
        return new CompareToBuilder()
                .append(this.moduleContentsLastModified, that.moduleContentsLastModified)
                .append(this.serverMetadataLastPopulated, that.serverMetadataLastPopulated)
                .append(this.selectedTabIndex, that.selectedTabIndex)
                .toComparison();
    }

    @Override
    public String toString() {
        // Lists the three fields by name, for logging and debugging.
        return "ModuleWorkspaceSettings{" +
                "moduleContentsLastModified=" + moduleContentsLastModified +
                ", serverMetadataLastPopulated=" + serverMetadataLastPopulated +
                ", selectedTabIndex=" + selectedTabIndex +
                '}';
    }
}
