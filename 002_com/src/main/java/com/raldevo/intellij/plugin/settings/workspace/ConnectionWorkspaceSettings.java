/*
 * Holds per-connection workspace state that the IDE serializes as a bean: the last build scope,
 * the last deployment and delete options, build-view toggles for each build operation, custom
 * selection URLs, the last successful build date for each source root, and a legacy push/pull
 * flag. Plain getters and setters expose every field to the XML serializer. Keyed helpers wrap the
 * two maps, so callers pass a BuildOperation or a source-root path instead of building raw keys
 * themselves. Equality, hashing and ordering all walk the same seven fields in the same order.
 */
package com.raldevo.intellij.plugin.settings.workspace;

import com.raldevo.intellij.builder.BuildOperation;
import com.raldevo.intellij.builder.delete.DeleteOptions;
import com.raldevo.intellij.builder.deploy.DeploymentOptions;
import com.raldevo.intellij.builder.ui.BuildViewToggles;
import com.intellij.util.xmlb.annotations.Tag;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.builder.CompareToBuilder;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Element name this bean is written under when it is serialized to XML.
 */
@Tag("ConnectionWorkspaceSettings")
public class ConnectionWorkspaceSettings implements Comparable<ConnectionWorkspaceSettings> {
    /**
     * Initial value of useLegacyPushPullCommands for newly created settings.
     */
    public static final boolean DEFAULT_USE_LEGACY_PUSH_PULL_COMMANDS = false;

    private String lastBuildScope = null;
    private DeploymentOptions lastDeploymentOptions = null;
    private DeleteOptions lastDeleteOptions = null;
    /**
     * Keyed by the string from BuildOperation.name(); the typed accessors below build that key for
     * callers.
     */
    private Map<String, BuildViewToggles> lastBuildViewToggles = new LinkedHashMap<String, BuildViewToggles>();
    private Set<String> lastCustomSelectionUrls = new LinkedHashSet<String>();
    /**
     * Keys are upper-cased source-root-relative paths only when written through
     * setBuildSuccessDate; a map passed to the bulk setter keeps whatever keys it was given.
     */
    private Map<String, Date> buildSuccessDatesBySourceRootRelativePath = new LinkedHashMap<String, Date>();
    private boolean useLegacyPushPullCommands = DEFAULT_USE_LEGACY_PUSH_PULL_COMMANDS;

    public String getLastBuildScope() {
        return lastBuildScope;
    }

    public void setLastBuildScope(String lastBuildScope) {
        this.lastBuildScope = lastBuildScope;
    }

    public DeploymentOptions getLastDeploymentOptions() {
        return lastDeploymentOptions;
    }

    public void setLastDeploymentOptions(DeploymentOptions lastDeploymentOptions) {
        this.lastDeploymentOptions = lastDeploymentOptions;
    }

    public DeleteOptions getLastDeleteOptions() {
        return lastDeleteOptions;
    }

    public void setLastDeleteOptions(DeleteOptions lastDeleteOptions) {
        this.lastDeleteOptions = lastDeleteOptions;
    }

    public Map<String, BuildViewToggles> getLastBuildViewToggles() {
        return lastBuildViewToggles;
    }

    public void setLastBuildViewToggles(Map<String, BuildViewToggles> lastBuildViewToggles) {
        this.lastBuildViewToggles = lastBuildViewToggles;
    }

    /**
     * Returns null when no toggles were stored for this operation; it reads the same name() key
     * that the setter below writes.
     */
    @Nullable
    public BuildViewToggles getLastBuildViewToggles(@NotNull final BuildOperation buildOperation) {
        return this.lastBuildViewToggles.get(buildOperation.name());
    }

    /**
     * Replaces any toggles previously stored under the same operation name.
     */
    public void setLastBuildViewToggles(@NotNull final BuildOperation buildOperation,
                                        @NotNull final BuildViewToggles buildViewToggles) {
        this.lastBuildViewToggles.put(buildOperation.name(), buildViewToggles);
    }

    public Set<String> getLastCustomSelectionUrls() {
        return lastCustomSelectionUrls;
    }

    public void setLastCustomSelectionUrls(Set<String> lastCustomSelectionUrls) {
        this.lastCustomSelectionUrls = lastCustomSelectionUrls;
    }

    public Map<String, Date> getBuildSuccessDatesBySourceRootRelativePath() {
        return buildSuccessDatesBySourceRootRelativePath;
    }

    public void setBuildSuccessDatesBySourceRootRelativePath(Map<String, Date> buildSuccessDatesBySourceRootRelativePath) {
        this.buildSuccessDatesBySourceRootRelativePath = buildSuccessDatesBySourceRootRelativePath;
    }

    /**
     * The path is upper-cased before lookup, so "src/main" and "SRC/Main" both read the entry
     * stored under "SRC/MAIN"; the result is null when the map is null or has no entry.
     */
    @Nullable
    public Date getBuildSuccessDate(@NotNull final String sourceRootRelativePath) {
        return this.buildSuccessDatesBySourceRootRelativePath != null ?
                this.buildSuccessDatesBySourceRootRelativePath.get(sourceRootRelativePath.toUpperCase()) :
                null;
    }

    public void setBuildSuccessDate(@NotNull final String sourceRootRelativePath,
                                    @NotNull final Date buildSuccessDate) {
        // The bulk setter can leave the map null, so a new map is created here before the first
        // put.
        if (this.buildSuccessDatesBySourceRootRelativePath == null) {
            this.buildSuccessDatesBySourceRootRelativePath = new HashMap<String, Date>();
        }

        this.buildSuccessDatesBySourceRootRelativePath.put(sourceRootRelativePath.toUpperCase(), buildSuccessDate);
    }

    /**
     * Applies the same upper-casing as the setter; nothing happens when the map is null or the key
     * is absent.
     */
    public void removeBuildSuccessDate(@NotNull final String sourceRootRelativePath) {
        if (this.buildSuccessDatesBySourceRootRelativePath != null) {
            this.buildSuccessDatesBySourceRootRelativePath.remove(sourceRootRelativePath.toUpperCase());
        }
    }

    public boolean isUseLegacyPushPullCommands() {
        return useLegacyPushPullCommands;
    }

    public void setUseLegacyPushPullCommands(boolean useLegacyPushPullCommands) {
        this.useLegacyPushPullCommands = useLegacyPushPullCommands;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ConnectionWorkspaceSettings that = (ConnectionWorkspaceSettings) o;
        return new EqualsBuilder()
                .append(lastBuildScope, that.lastBuildScope)
                .append(lastDeploymentOptions, that.lastDeploymentOptions)
                .append(lastDeleteOptions, that.lastDeleteOptions)
                .append(lastBuildViewToggles, that.lastBuildViewToggles)
                .append(lastCustomSelectionUrls, that.lastCustomSelectionUrls)
                .append(buildSuccessDatesBySourceRootRelativePath, that.buildSuccessDatesBySourceRootRelativePath)
                .append(useLegacyPushPullCommands, that.useLegacyPushPullCommands)
                .isEquals();
    }

    /**
     * Hashes the same fields as equals, so equal objects get equal hash codes.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(lastBuildScope)
                .append(lastDeploymentOptions)
                .append(lastDeleteOptions)
                .append(lastBuildViewToggles)
                .append(lastCustomSelectionUrls)
                .append(buildSuccessDatesBySourceRootRelativePath)
                .append(useLegacyPushPullCommands)
                .toHashCode();
    }

    /**
     * Orders by build scope first, and each later field only breaks ties left by the fields before
     * it; with CompareToBuilder a null field sorts before a non-null one.
     */
    @Override
    public int compareTo(@NotNull final ConnectionWorkspaceSettings that) {
        return new CompareToBuilder()
                .append(lastBuildScope, that.lastBuildScope)
                .append(lastDeploymentOptions, that.lastDeploymentOptions)
                .append(lastDeleteOptions, that.lastDeleteOptions)
                .append(lastBuildViewToggles, that.lastBuildViewToggles)
                .append(lastCustomSelectionUrls, that.lastCustomSelectionUrls)
                .append(buildSuccessDatesBySourceRootRelativePath, that.buildSuccessDatesBySourceRootRelativePath)
                .append(useLegacyPushPullCommands, that.useLegacyPushPullCommands)
                .toComparison();
    }
}
