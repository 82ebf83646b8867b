/*
 * Holds a project's workspace state as one bean that the IntelliJ XML serializer can write under
 * the ProjectWorkspaceSettings tag. It keeps a map of per-connection settings keyed by connection
 * name, a most-recently-used connection record, a set of ignored module names, one settings object
 * per feature area, and a few scalar defaults for retrieve and write-confirmation prompts. Every
 * field starts with a non-null default, so a newly built instance is usable before anything is
 * loaded. Getters hand out the live objects and setters keep the given reference, so callers
 * change this state in place. equals, hashCode and compareTo walk the same fifteen fields in the
 * same order.
 */
package com.raldevo.intellij.plugin.settings.workspace;

import com.raldevo.intellij.apex.apexdoc.settings.workspace.GenerateApexDocWorkspaceSettings;
import com.raldevo.intellij.apex.generation.einsteinGpt.settings.workspace.EinsteinGptWorkspaceSettings;
import com.raldevo.intellij.apex.settings.project.AnonymousApexSettings;
import com.raldevo.intellij.apex.settings.project.SoqlQuerySettings;
import com.raldevo.intellij.apex.settings.workspace.GenerateApexWorkspaceSettings;
import com.raldevo.intellij.builder.subscription.settings.project.PackageXmlRetrieveBehavior;
import com.raldevo.intellij.flow.settings.workspace.ExportFlowDiagramWorkspaceSettings;
import com.raldevo.intellij.functions.settings.workspace.SalesforceFunctionsSettings;
import com.raldevo.intellij.log.settings.project.LogAnalyzerSettings;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.plugin.settings.project.ProblemsViewSettings;
import com.intellij.util.xmlb.annotations.Tag;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.builder.CompareToBuilder;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.jetbrains.annotations.NotNull;

/**
 * The tag fixes the XML element name, so the stored element stays the same even if the class is
 * renamed.
 */
@Tag("ProjectWorkspaceSettings")
public class ProjectWorkspaceSettings implements Comparable<ProjectWorkspaceSettings> {

    /**
     * Entries appear on demand through the lookup overload below, so an unread connection has no
     * entry at all rather than a default one.
     */
    private Map<String, ConnectionWorkspaceSettings> connectionWorkspaceSettings = new HashMap<>();
    private ConnectionMruWorkspaceSettings connectionMruWorkspaceSettings = new ConnectionMruWorkspaceSettings();
    /**
     * A LinkedHashSet keeps names in insertion order when iterated, but Set equality ignores that
     * order.
     */
    private Set<String> ignoredModuleNames = new LinkedHashSet<>();
    private AnonymousApexSettings anonymousApexSettings = new AnonymousApexSettings();
    private SoqlQuerySettings soqlQuerySettings = new SoqlQuerySettings();
    private LogAnalyzerSettings logAnalyzerSettings = new LogAnalyzerSettings();
    private ProblemsViewSettings problemsViewSettings = new ProblemsViewSettings();
    private SalesforceFunctionsSettings salesforceFunctionsSettings = new SalesforceFunctionsSettings();
    private GenerateApexWorkspaceSettings generateApexWorkspaceSettings = new GenerateApexWorkspaceSettings();
    private GenerateApexDocWorkspaceSettings generateApexDocWorkspaceSettings = new GenerateApexDocWorkspaceSettings();
    private EinsteinGptWorkspaceSettings einsteinGptWorkspaceSettings = new EinsteinGptWorkspaceSettings();
    private ExportFlowDiagramWorkspaceSettings exportFlowDiagramWorkspaceSettings = new ExportFlowDiagramWorkspaceSettings();
    /**
     * Reads the static constant declared at the bottom of the class. Static finals are set when
     * the class initializes, before any instance field initializer runs, so this starts as MERGE
     * and not null.
     */
    private PackageXmlRetrieveBehavior packageXmlRetrieveBehavior = DEFAULT_PACKAGE_XML_RETRIEVE_BEHAVIOR;
    /**
     * Starts as true, so retrieve-and-merge is the default until a setter or loaded state changes
     * it.
     */
    private boolean retrieveAndMergeDefault = true;
    /**
     * Starts from the connection config's default response. Only the setter below changes it.
     */
    private RaldeVoConnectionConfig.ConfirmWritesDefaultResponse lastConfirmWriteResponse = RaldeVoConnectionConfig.DEFAULT_CONFIRM_WRITES_DEFAULT_RESPONSE;

    /**
     * Returns the live map, so changes made by the caller change this object's equals and
     * hashCode.
     */
    public Map<String, ConnectionWorkspaceSettings> getConnectionWorkspaceSettings() {
        return connectionWorkspaceSettings;
    }

    /**
     * Keeps the caller's map as is. It must be non-null and accept put for the lookup overload to
     * work.
     */
    public void setConnectionWorkspaceSettings(Map<String, ConnectionWorkspaceSettings> connectionWorkspaceSettings) {
        this.connectionWorkspaceSettings = connectionWorkspaceSettings;
    }

    /**
     * Look up or create. The first call with "dev" finds no entry, stores a new default
     * ConnectionWorkspaceSettings under "dev" and returns it. Later calls return that same
     * instance, so edits to it persist. A plain read therefore grows the map, and two objects that
     * were equal stop being equal once one of them is queried for a new name.
     */
    @NotNull
    public ConnectionWorkspaceSettings getConnectionWorkspaceSettings(@NotNull String connectionName) {
        ConnectionWorkspaceSettings connectionWorkspaceSettings = this.connectionWorkspaceSettings.get(connectionName);
        if (connectionWorkspaceSettings == null) {
            // The assignment inside the put argument both stores the new entry and keeps it in the
            // local variable that is returned.
            this.connectionWorkspaceSettings.put(connectionName, connectionWorkspaceSettings = new ConnectionWorkspaceSettings());
        }
        return connectionWorkspaceSettings;
    }

    public ConnectionMruWorkspaceSettings getConnectionMruWorkspaceSettings() {
        return connectionMruWorkspaceSettings;
    }

    public void setConnectionMruWorkspaceSettings(ConnectionMruWorkspaceSettings connectionMruWorkspaceSettings) {
        this.connectionMruWorkspaceSettings = connectionMruWorkspaceSettings;
    }

    /**
     * Returns the live set, and callers add or remove ignored names through it directly.
     */
    public Set<String> getIgnoredModuleNames() {
        return ignoredModuleNames;
    }

    /**
     * Replaces the whole set by reference; later edits to the caller's set show up here too.
     */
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

    public LogAnalyzerSettings getLogAnalyzerSettings() {
        return logAnalyzerSettings;
    }

    public void setLogAnalyzerSettings(LogAnalyzerSettings logAnalyzerSettings) {
        this.logAnalyzerSettings = logAnalyzerSettings;
    }

    public ProblemsViewSettings getProblemsViewSettings() {
        return problemsViewSettings;
    }

    public void setProblemsViewSettings(ProblemsViewSettings problemsViewSettings) {
        this.problemsViewSettings = problemsViewSettings;
    }

    public SalesforceFunctionsSettings getSalesforceFunctionsSettings() {
        return salesforceFunctionsSettings;
    }

    public void setSalesforceFunctionsSettings(SalesforceFunctionsSettings salesforceFunctionsSettings) {
        this.salesforceFunctionsSettings = salesforceFunctionsSettings;
    }

    public GenerateApexWorkspaceSettings getGenerateApexWorkspaceSettings() {
        return generateApexWorkspaceSettings;
    }

    public void setGenerateApexWorkspaceSettings(GenerateApexWorkspaceSettings generateApexWorkspaceSettings) {
        this.generateApexWorkspaceSettings = generateApexWorkspaceSettings;
    }

    public GenerateApexDocWorkspaceSettings getGenerateApexDocWorkspaceSettings() {
        return generateApexDocWorkspaceSettings;
    }

    public void setGenerateApexDocWorkspaceSettings(GenerateApexDocWorkspaceSettings generateApexDocWorkspaceSettings) {
        this.generateApexDocWorkspaceSettings = generateApexDocWorkspaceSettings;
    }

    public EinsteinGptWorkspaceSettings getEinsteinGptWorkspaceSettings() {
        return einsteinGptWorkspaceSettings;
    }

    public void setEinsteinGptWorkspaceSettings(EinsteinGptWorkspaceSettings einsteinGptWorkspaceSettings) {
        this.einsteinGptWorkspaceSettings = einsteinGptWorkspaceSettings;
    }

    public ExportFlowDiagramWorkspaceSettings getExportFlowDiagramWorkspaceSettings() {
        return exportFlowDiagramWorkspaceSettings;
    }

    public void setExportFlowDiagramWorkspaceSettings(ExportFlowDiagramWorkspaceSettings exportFlowDiagramWorkspaceSettings) {
        this.exportFlowDiagramWorkspaceSettings = exportFlowDiagramWorkspaceSettings;
    }

    public PackageXmlRetrieveBehavior getPackageXmlRetrieveBehavior() {
        return packageXmlRetrieveBehavior;
    }

    /**
     * No null check, so a null given here replaces the MERGE default.
     */
    public void setPackageXmlRetrieveBehavior(PackageXmlRetrieveBehavior packageXmlRetrieveBehavior) {
        this.packageXmlRetrieveBehavior = packageXmlRetrieveBehavior;
    }

    public boolean isRetrieveAndMergeDefault() {
        return retrieveAndMergeDefault;
    }

    /**
     * Overrides the true default that a new instance starts with.
     */
    public void setRetrieveAndMergeDefault(boolean retrieveAndMergeDefault) {
        this.retrieveAndMergeDefault = retrieveAndMergeDefault;
    }

    public RaldeVoConnectionConfig.ConfirmWritesDefaultResponse getLastConfirmWriteResponse() {
        return lastConfirmWriteResponse;
    }

    /**
     * Replaces the config-provided default response.
     */
    public void setLastConfirmWriteResponse(RaldeVoConnectionConfig.ConfirmWritesDefaultResponse lastConfirmWriteResponse) {
        this.lastConfirmWriteResponse = lastConfirmWriteResponse;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing exact classes means a subclass instance is never equal to a base instance,
        // which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;

        ProjectWorkspaceSettings that = (ProjectWorkspaceSettings) o;

        // EqualsBuilder compares each pair with equals, treats two nulls as equal, and skips the
        // remaining pairs once one differs. The boolean is compared by value.
        return new EqualsBuilder()
            .append(connectionWorkspaceSettings, that.connectionWorkspaceSettings)
            .append(connectionMruWorkspaceSettings, that.connectionMruWorkspaceSettings)
            .append(ignoredModuleNames, that.ignoredModuleNames)
            .append(anonymousApexSettings, that.anonymousApexSettings)
            .append(soqlQuerySettings, that.soqlQuerySettings)
            .append(logAnalyzerSettings, that.logAnalyzerSettings)
            .append(problemsViewSettings, that.problemsViewSettings)
            .append(salesforceFunctionsSettings, that.salesforceFunctionsSettings)
            .append(generateApexWorkspaceSettings, that.generateApexWorkspaceSettings)
            .append(generateApexDocWorkspaceSettings, that.generateApexDocWorkspaceSettings)
            .append(einsteinGptWorkspaceSettings, that.einsteinGptWorkspaceSettings)
            .append(exportFlowDiagramWorkspaceSettings, that.exportFlowDiagramWorkspaceSettings)
            .append(packageXmlRetrieveBehavior, that.packageXmlRetrieveBehavior)
            .append(retrieveAndMergeDefault, that.retrieveAndMergeDefault)
            .append(lastConfirmWriteResponse, that.lastConfirmWriteResponse)
            .isEquals();
    }

    /**
     * Must append the same fields as equals so that equal objects produce equal hash codes.
     */
    @Override
    public int hashCode() {
        // HashCodeBuilder requires odd, non-zero seeds, and 17 and 37 meet that. The total starts
        // at 17, and each append computes total * 37 + the field's hash. A true boolean adds 0 and
        // a false one adds 1.
        return new HashCodeBuilder(17, 37)
            .append(connectionWorkspaceSettings)
            .append(connectionMruWorkspaceSettings)
            .append(ignoredModuleNames)
            .append(anonymousApexSettings)
            .append(soqlQuerySettings)
            .append(logAnalyzerSettings)
            .append(problemsViewSettings)
            .append(salesforceFunctionsSettings)
            .append(generateApexWorkspaceSettings)
            .append(generateApexDocWorkspaceSettings)
            .append(einsteinGptWorkspaceSettings)
            .append(exportFlowDiagramWorkspaceSettings)
            .append(packageXmlRetrieveBehavior)
            .append(retrieveAndMergeDefault)
            .append(lastConfirmWriteResponse)
            .toHashCode();
    }

    /**
     * CompareToBuilder checks the pairs in the listed order, and the first pair that differs
     * decides the sign. A null sorts before a non-null value, and false sorts before true. Two
     * identical references count as equal without being compared further.
     */
    @Override
    public int compareTo(@NotNull ProjectWorkspaceSettings that) {
        return new CompareToBuilder()
            .append(connectionWorkspaceSettings, that.connectionWorkspaceSettings)
            .append(connectionMruWorkspaceSettings, that.connectionMruWorkspaceSettings)
            .append(ignoredModuleNames, that.ignoredModuleNames)
            .append(anonymousApexSettings, that.anonymousApexSettings)
            .append(soqlQuerySettings, that.soqlQuerySettings)
            .append(logAnalyzerSettings, that.logAnalyzerSettings)
            .append(problemsViewSettings, that.problemsViewSettings)
            .append(salesforceFunctionsSettings, that.salesforceFunctionsSettings)
            .append(generateApexWorkspaceSettings, that.generateApexWorkspaceSettings)
            .append(generateApexDocWorkspaceSettings, that.generateApexDocWorkspaceSettings)
            .append(einsteinGptWorkspaceSettings, that.einsteinGptWorkspaceSettings)
            .append(exportFlowDiagramWorkspaceSettings, that.exportFlowDiagramWorkspaceSettings)
            .append(packageXmlRetrieveBehavior, that.packageXmlRetrieveBehavior)
            .append(retrieveAndMergeDefault, that.retrieveAndMergeDefault)
            .append(lastConfirmWriteResponse, that.lastConfirmWriteResponse)
            .toComparison();
    }

    /**
     * Used both as the starting value of the instance field above and as a public default for
     * other code.
     */
    public static final PackageXmlRetrieveBehavior DEFAULT_PACKAGE_XML_RETRIEVE_BEHAVIOR = PackageXmlRetrieveBehavior.MERGE;
}
