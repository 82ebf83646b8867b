/*
 * Holds one project's workspace state as a mutable bean. It keeps per-connection settings keyed by
 * connection name, a set of ignored module names, settings objects for anonymous Apex, SOQL
 * queries and the log viewer, and per-connection metadata contents. It also keeps a package.xml
 * retrieve behavior and a merge flag. Bean getters and setters replace whole fields, while the
 * name-keyed accessors read or fill single entries of the two maps. equals, hashCode and compareTo
 * all walk the same eight fields in the same order, so a comparison covers the full state.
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

/**
 * The tag names the XML element under which IntelliJ's XML serializer writes this object's
 * properties.
 */
@Tag("ProjectWorkspaceSettings")
public class ProjectWorkspaceSettings implements Comparable<ProjectWorkspaceSettings> {
  /**
   * Public so other code can restore the behavior this class starts with; it is also the initial
   * value of the field below.
   */
  public static final PackageXmlRetrieveBehavior DEFAULT_PACKAGE_XML_RETRIEVE_BEHAVIOR = PackageXmlRetrieveBehavior.MERGE;

  /**
   * Keyed by connection name; a HashMap, so entries have no stable order, unlike the metadata map.
   */
  private Map<String, ConnectionWorkspaceSettings> connectionWorkspaceSettings = new HashMap<String, ConnectionWorkspaceSettings>();
  /**
   * LinkedHashSet drops duplicate names and keeps the order in which names were added.
   */
  private Set<String> ignoredModuleNames = new LinkedHashSet<String>();
  private AnonymousApexSettings anonymousApexSettings = new AnonymousApexSettings();
  private SoqlQuerySettings soqlQuerySettings = new SoqlQuerySettings();
  private LogViewerSettings logViewerSettings = new LogViewerSettings();
  /**
   * LinkedHashMap keeps connection names in insertion order; values may be null when stored
   * through the single-entry setter.
   */
  private Map<String, MetadataContents> metadataContents = new LinkedHashMap<String, MetadataContents>();
  private PackageXmlRetrieveBehavior packageXmlRetrieveBehavior = DEFAULT_PACKAGE_XML_RETRIEVE_BEHAVIOR;
  /**
   * Starts true for a new instance and changes only through loaded state or the setter.
   */
  private boolean retrieveAndMergeDefault = true;

  /**
   * The no-argument constructor lets the XML serializer create an instance before filling its
   * properties through the setters.
   */
  public ProjectWorkspaceSettings() {
  }

  public Map<String, ConnectionWorkspaceSettings> getConnectionWorkspaceSettings() {
    return connectionWorkspaceSettings;
  }

  public void setConnectionWorkspaceSettings(final Map<String, ConnectionWorkspaceSettings> connectionWorkspaceSettings) {
    this.connectionWorkspaceSettings = connectionWorkspaceSettings;
  }

  /**
   * Lookup also writes: a missing name gets a new empty settings object stored under it. For
   * example, on an empty map a call with "dev" returns a fresh object and leaves the map with one
   * entry. That changes equals and hashCode results.
   */
  @NotNull
  public ConnectionWorkspaceSettings getConnectionWorkspaceSettings(@NotNull final String connectionName) {
    ConnectionWorkspaceSettings connectionWorkspaceSettings = this.connectionWorkspaceSettings.get(connectionName);

    if (connectionWorkspaceSettings == null) {
      connectionWorkspaceSettings = new ConnectionWorkspaceSettings();
      this.connectionWorkspaceSettings.put(connectionName, connectionWorkspaceSettings);
    }

    return connectionWorkspaceSettings;
  }

  public Set<String> getIgnoredModuleNames() {
    return ignoredModuleNames;
  }

  public void setIgnoredModuleNames(final Set<String> ignoredModuleNames) {
    this.ignoredModuleNames = ignoredModuleNames;
  }

  public AnonymousApexSettings getAnonymousApexSettings() {
    return anonymousApexSettings;
  }

  public void setAnonymousApexSettings(final AnonymousApexSettings anonymousApexSettings) {
    this.anonymousApexSettings = anonymousApexSettings;
  }

  public SoqlQuerySettings getSoqlQuerySettings() {
    return soqlQuerySettings;
  }

  public void setSoqlQuerySettings(final SoqlQuerySettings soqlQuerySettings) {
    this.soqlQuerySettings = soqlQuerySettings;
  }

  public LogViewerSettings getLogViewerSettings() {
    return logViewerSettings;
  }

  public void setLogViewerSettings(final LogViewerSettings logViewerSettings) {
    this.logViewerSettings = logViewerSettings;
  }

  public Map<String, MetadataContents> getMetadataContents() {
    return metadataContents;
  }

  public void setMetadataContents(final Map<String, MetadataContents> metadataContents) {
    this.metadataContents = metadataContents;
  }

  /**
   * Returns null both when the name was never stored and when null was stored for it.
   */
  @Nullable
  public MetadataContents getMetadataContents(@NotNull final String connectionName) {
    return metadataContents.get(connectionName);
  }

  /**
   * put replaces any entry for the same name; passing null keeps the name as a key with a null
   * value rather than removing it.
   */
  public void setMetadataContents(@NotNull final String connectionName, @Nullable final MetadataContents metadataContents) {
    this.metadataContents.put(connectionName, metadataContents);
  }

  public PackageXmlRetrieveBehavior getPackageXmlRetrieveBehavior() {
    return packageXmlRetrieveBehavior;
  }

  public void setPackageXmlRetrieveBehavior(final PackageXmlRetrieveBehavior packageXmlRetrieveBehavior) {
    this.packageXmlRetrieveBehavior = packageXmlRetrieveBehavior;
  }

  public boolean isRetrieveAndMergeDefault() {
    return retrieveAndMergeDefault;
  }

  public void setRetrieveAndMergeDefault(final boolean retrieveAndMergeDefault) {
    this.retrieveAndMergeDefault = retrieveAndMergeDefault;
  }

  /**
   * Any new field must be added here, in hashCode and in compareTo, or two instances differing
   * only in that field would compare equal.
   */
  @Override
  public boolean equals(final Object other) {
    if (this == other) return true;
    if (other == null || getClass() != other.getClass()) return false;

    final ProjectWorkspaceSettings that = (ProjectWorkspaceSettings)other;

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
    // HashCodeBuilder takes two odd seed numbers, the start value and the multiplier, and folds
    // each appended field into the hash in order.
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
  public int compareTo(@NotNull final ProjectWorkspaceSettings that) {
    // Fields are compared in the listed order and the first one that differs decides the result,
    // so connection settings take precedence over every later field.
    return new CompareToBuilder()
      .append(connectionWorkspaceSettings, that.connectionWorkspaceSettings)
      .append(ignoredModuleNames, that.ignoredModuleNames)
      .append(anonymousApexSettings, that.anonymousApexSettings)
      .append(soqlQuerySettings, that.soqlQuerySettings)
      .append(logViewerSettings, that.logViewerSettings)
      .append(metadataContents, that.metadataContents)
      .append(packageXmlRetrieveBehavior, that.packageXmlRetrieveBehavior)
      .append(retrieveAndMergeDefault, that.retrieveAndMergeDefault)
      .toComparison();
  }
}
