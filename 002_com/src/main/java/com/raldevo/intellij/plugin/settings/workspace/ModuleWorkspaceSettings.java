/*
 * Holds per-module workspace state: a timestamp for the module contents, the index of the selected
 * tab, and nested ApexDoc generation settings. The nested settings object is created eagerly, so
 * its getter returns a usable object until a caller sets null. Equality, hashing, ordering and
 * toString all use the same three fields in the same order.
 */
package com.raldevo.intellij.plugin.settings.workspace;

import com.raldevo.intellij.apex.apexdoc.settings.workspace.GenerateApexDocWorkspaceSettings;
import com.intellij.util.xmlb.annotations.Tag;

import org.apache.commons.lang3.builder.CompareToBuilder;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.jetbrains.annotations.NotNull;

/**
 * Element name this bean is written under when it is serialized to XML.
 */
@Tag("ModuleWorkspaceSettings")
public class ModuleWorkspaceSettings implements Comparable<ModuleWorkspaceSettings> {
    /**
     * Stays 0 until a caller records a modification time.
     */
    private long moduleContentsLastModified = 0L;
    /**
     * Defaults to the first tab.
     */
    private int selectedTabIndex = 0;
    private GenerateApexDocWorkspaceSettings generateApexDocWorkspaceSettings = new GenerateApexDocWorkspaceSettings();

    public long getModuleContentsLastModified() {
        return moduleContentsLastModified;
    }

    public void setModuleContentsLastModified(long moduleContentsLastModified) {
        this.moduleContentsLastModified = moduleContentsLastModified;
    }

    public int getSelectedTabIndex() {
        return selectedTabIndex;
    }

    public void setSelectedTabIndex(int selectedTabIndex) {
        this.selectedTabIndex = selectedTabIndex;
    }

    public GenerateApexDocWorkspaceSettings getGenerateApexDocWorkspaceSettings() {
        return generateApexDocWorkspaceSettings;
    }

    public void setGenerateApexDocWorkspaceSettings(GenerateApexDocWorkspaceSettings generateApexDocWorkspaceSettings) {
        this.generateApexDocWorkspaceSettings = generateApexDocWorkspaceSettings;
    }

    /**
     * Requires an exact class match; the two primitive fields are compared first, then the nested
     * settings through their own equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ModuleWorkspaceSettings that = (ModuleWorkspaceSettings) o;
        return new EqualsBuilder()
                .append(moduleContentsLastModified, that.moduleContentsLastModified)
                .append(selectedTabIndex, that.selectedTabIndex)
                .append(generateApexDocWorkspaceSettings, that.generateApexDocWorkspaceSettings)
                .isEquals();
    }

    /**
     * Combines the same three fields as equals, so equal objects get equal hash codes.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37).append(moduleContentsLastModified).append(selectedTabIndex).append(generateApexDocWorkspaceSettings).toHashCode();
    }

    /**
     * Orders by contents timestamp, then tab index, then the nested settings, each used only to
     * break ties left by the one before.
     */
    @Override
    public int compareTo(@NotNull final ModuleWorkspaceSettings that) {
        return new CompareToBuilder().append(moduleContentsLastModified, that.moduleContentsLastModified).append(selectedTabIndex, that.selectedTabIndex).append(generateApexDocWorkspaceSettings, that.generateApexDocWorkspaceSettings).toComparison();
    }

    @Override
    public String toString() {
        return "ModuleWorkspaceSettings{" +
                "moduleContentsLastModified=" + moduleContentsLastModified +
                ", selectedTabIndex=" + selectedTabIndex +
                ", icApexDocWorkspaceSettings=" + generateApexDocWorkspaceSettings +
                '}';
    }
}
