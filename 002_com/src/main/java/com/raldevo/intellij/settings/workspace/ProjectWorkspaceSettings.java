/*
 * Bean of project-level workspace state stored under the "ProjectWorkspaceSettings" tag. It holds
 * per-connection settings and metadata contents keyed by connection name, a set of ignored module
 * names, three nested settings objects, a package.xml retrieve behavior and a boolean flag. The
 * getters return the stored collections themselves, so callers that change them change this
 * object. getConnectionWorkspaceSettings(name) creates and stores an entry on first lookup, while
 * getMetadataContents(name) only reads and may return null. equals, hashCode and compareTo use all
 * eight fields in one order.
 */
package com.raldevo.intellij.settings.workspace;

import com.raldevo.intellij.settings.project.AnonymousApexSettings;
import com.raldevo.intellij.settings.project.LogViewerSettings;
import com.raldevo.intellij.settings.project.MetadataContents;
import com.raldevo.intellij.settings.project.PackageXmlRetrieveBehavior;
import com.raldevo.intellij.settings.project.SoqlQuerySettings;
import com.intellij.util.xmlb.annotations.Tag;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Tag("ProjectWorkspaceSettings")
public class ProjectWorkspaceSettings implements Comparable<ProjectWorkspaceSettings> {

    /**
     * The public constant lets other code see the starting behavior, MERGE, without building an
     * instance.
     */
    public static final PackageXmlRetrieveBehavior DEFAULT_PACKAGE_XML_RETRIEVE_BEHAVIOR = PackageXmlRetrieveBehavior.MERGE;

    /**
     * A HashMap, so iterating connection settings follows no fixed order, unlike metadataContents.
     */
    private Map<String, ConnectionWorkspaceSettings> connectionWorkspaceSettings = new HashMap<>();
    /**
     * A LinkedHashSet keeps names in insertion order and drops duplicates, so adding a name twice
     * leaves one entry.
     */
    private Set<String> ignoredModuleNames = new LinkedHashSet<>();
    private AnonymousApexSettings anonymousApexSettings = new AnonymousApexSettings();
    private SoqlQuerySettings soqlQuerySettings = new SoqlQuerySettings();
    private LogViewerSettings logViewerSettings = new LogViewerSettings();
    /**
     * A LinkedHashMap, so iteration follows the order in which connection names were first put.
     */
    private Map<String, MetadataContents> metadataContents = new LinkedHashMap<>();
    private PackageXmlRetrieveBehavior packageXmlRetrieveBehavior = DEFAULT_PACKAGE_XML_RETRIEVE_BEHAVIOR;
    private boolean retrieveAndMergeDefault = true;

    public Map<String, ConnectionWorkspaceSettings> getConnectionWorkspaceSettings() {
        return connectionWorkspaceSettings;
    }

    /**
     * Replaces the whole map; passing null makes the by-name lookup below throw
     * NullPointerException.
     */
    public void setConnectionWorkspaceSettings(Map<String, ConnectionWorkspaceSettings> connectionWorkspaceSettings) {
        this.connectionWorkspaceSettings = connectionWorkspaceSettings;
    }

    @NotNull
    public ConnectionWorkspaceSettings getConnectionWorkspaceSettings(@NotNull String connectionName) {

        // A missing name gets a new default instance that is stored before being returned, so
        // later calls return the same object and changes to it persist. For example, the first
        // call for "dev" adds an entry and the second finds it. Every new name looked up grows the
        // map.
        ConnectionWorkspaceSettings connectionWorkspaceSettings = this.connectionWorkspaceSettings.get(connectionName);
        if (connectionWorkspaceSettings == null) {
            connectionWorkspaceSettings = new ConnectionWorkspaceSettings();
            this.connectionWorkspaceSettings.put(connectionName, connectionWorkspaceSettings);
        }
        return connectionWorkspaceSettings;
    }

    public Set<String> getIgnoredModuleNames() {
        return this.ignoredModuleNames;
    }

    public void setIgnoredModuleNames(Set<String> ignoredModuleNames) {
        this.ignoredModuleNames = ignoredModuleNames;
    }

    public AnonymousApexSettings getAnonymousApexSettings() {

        return anonymousApexSettings;
    }

    public void setAnonymousApexSettings(AnonymousApexSettings anonymousApexSettings) {
        this.anonymousApexSettings = anonymousApexSettings;
    }

    public SoqlQuerySettings getSoqlQuerySettings() {
        return soqlQuerySettings;
    }

    public void setSoqlQuerySettings(SoqlQuerySettings soqlQuerySettings) {
        this.soqlQuerySettings = soqlQuerySettings;
    }

    public LogViewerSettings getLogViewerSettings() {
        return logViewerSettings;
    }

    public void setLogViewerSettings(LogViewerSettings logViewerSettings) {
        this.logViewerSettings = logViewerSettings;
    }

    public Map<String, MetadataContents> getMetadataContents() {
        return metadataContents;
    }

    /**
     * Replaces the whole map; the by-name accessors below need it to be non-null.
     */
    public void setMetadataContents(Map<String, MetadataContents> metadataContents) {
        this.metadataContents = metadataContents;
    }

    @Nullable
    public MetadataContents getMetadataContents(@NotNull String connectionName) {

        // Returns null both when the name was never stored and when it was stored with a null
        // value.
        return metadataContents.get(connectionName);
    }

    public void setMetadataContents(@NotNull String connectionName, @Nullable MetadataContents metadataContents) {

        // Putting null stores a null entry rather than removing the key, so the name stays in the
        // map.
        this.metadataContents.put(connectionName, metadataContents);
    }

    public PackageXmlRetrieveBehavior getPackageXmlRetrieveBehavior() {
        return packageXmlRetrieveBehavior;
    }

    public void setPackageXmlRetrieveBehavior(PackageXmlRetrieveBehavior packageXmlRetrieveBehavior) {
        this.packageXmlRetrieveBehavior = packageXmlRetrieveBehavior;
    }

    public boolean isRetrieveAndMergeDefault() {
        return retrieveAndMergeDefault;
    }

    public void setRetrieveAndMergeDefault(boolean retrieveAndMergeDefault) {
        this.retrieveAndMergeDefault = retrieveAndMergeDefault;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ProjectWorkspaceSettings that = (ProjectWorkspaceSettings) o;

        // Each field is compared with its own equals; Map and Set equality ignore iteration order,
        // so two maps holding the same entries match.
        return new EqualsBuilder()
                .append(connectionWorkspaceSettings, that.connectionWorkspaceSettings)
                .append(ignoredModuleNames, that.ignoredModuleNames)
                .append(anonymousApexSettings, that.anonymousApexSettings)
                .append(soqlQuerySettings, that.soqlQuerySettings)
                .append(logViewerSettings, that.logViewerSettings)
                .append(metadataContents, that.metadataContents)
                .append(packageXmlRetrieveBehavior, that.packageXmlRetrieveBehavior)
                .append(retrieveAndMergeDefault, that.retrieveAndMergeDefault)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // 17 and 37 are the odd, non-zero seed and multiplier HashCodeBuilder requires; the fields
        // match those in equals, which keeps equal objects hashing alike.
        return new HashCodeBuilder(17, 37)
                .append(connectionWorkspaceSettings)
                .append(ignoredModuleNames)
                .append(anonymousApexSettings)
                .append(soqlQuerySettings)
                .append(logViewerSettings)
                .append(metadataContents)
                .append(packageXmlRetrieveBehavior)
                .append(retrieveAndMergeDefault)
                .toHashCode();
    }

    @Override
    public int compareTo(@NotNull ProjectWorkspaceSettings that) {
        // The first field that differs decides the result. The enum compares by ordinal, and for
        // the final boolean, false sorts before true when every earlier field ties.
        return new CompareToBuilder()
                .append(this.connectionWorkspaceSettings, that.connectionWorkspaceSettings)
                .append(this.ignoredModuleNames, that.ignoredModuleNames)
                .append(this.anonymousApexSettings, that.anonymousApexSettings)
                .append(this.soqlQuerySettings, that.soqlQuerySettings)
                .append(this.logViewerSettings, that.logViewerSettings)
                .append(this.metadataContents, that.metadataContents)
                .append(this.packageXmlRetrieveBehavior, that.packageXmlRetrieveBehavior)
                .append(this.retrieveAndMergeDefault, that.retrieveAndMergeDefault)
                .toComparison();
    }
}
