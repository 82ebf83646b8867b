/*
 * Per-project settings that the IDE persists to raldeVo.xml under the name RaldeVoSettings.
 * getState hands back this object, and loadState copies a deserialized instance's bean properties
 * onto it, so the live service instance is never replaced. getInstance returns the project's
 * service, or a fresh default object when there is no project, the project is disposed, or the
 * lookup returns null. Of the setters, only setConnections notifies registered listeners; the
 * others change state silently.
 */
package com.raldevo.intellij.plugin.settings.project;

import com.raldevo.intellij.apex.settings.project.AnonymousApexSettings;
import com.raldevo.intellij.apex.settings.project.SoqlQuerySettings;
import com.raldevo.intellij.builder.subscription.settings.project.MetadataContents;
import com.raldevo.intellij.flow.settings.FlowDiagramSettings;
import com.raldevo.intellij.log.settings.project.LogViewerSettings;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;
import com.intellij.util.xmlb.XmlSerializerUtil;
import com.intellij.util.xmlb.annotations.Transient;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Settings that apply per-project.
 */
@State(
    name = "RaldeVoSettings",
    storages = {
        @Storage(file = "raldeVo.xml") })
public class RaldeVoProjectSettings implements PersistentStateComponent<RaldeVoProjectSettings> {
    // Default byte limit used until a saved value or the setter replaces it.
    private static final int DEFAULT_MAX_APEX_SOURCE_FILE_BYTES = 500_000;

    // The method is static synchronized, so concurrent lookups serialize on the class object.
    public static synchronized RaldeVoProjectSettings getInstance(@Nullable Project project) {
        RaldeVoProjectSettings instance = null;

        // A disposed project is never asked for its service.
        if(project != null && !project.isDisposed()) {
            instance = project.getService(RaldeVoProjectSettings.class);
        }

        // This fallback is not registered with the project. Edits made to it are not persisted,
        // and other callers do not see them.
        if(instance == null) {
            // if project is null or disposed, or if instance not found, give back an empty settings object.
            instance = new RaldeVoProjectSettings();
        }

        return instance;
    }

    // getConnections returns this live list. Adding to it directly skips both the name sort and
    // the listener notification that setConnections performs.
    private List<RaldeVoConnection>    connections             = new LinkedList<>();
    private int                                 maxApexSourceFileBytes  = DEFAULT_MAX_APEX_SOURCE_FILE_BYTES;
    private boolean                             ignoreJavaScriptLanguageLevel = false;
    // This field has no default object, so callers must handle null until a value is set or
    // loaded.
    private FlowDiagramSettings                 flowDiagramSettings     = null;

    public List<RaldeVoConnection> getConnections() {
        return connections;
    }

    public void setConnections(List<RaldeVoConnection> connections) {
        // Copying into a new list detaches this object from the caller's list. A null argument
        // throws NullPointerException here, before any state changes.
        this.connections = new LinkedList<>(connections);
        // Sorting happens before notifying, so listeners always observe connections in name order.
        this.connections.sort(RaldeVoConnection.CONNECTION_NAME_COMPARATOR);
        // Listeners run synchronously on the calling thread, after the new list is in place.
        fireProjectSettingsChanged();
    }

    public int getMaxApexSourceFileBytes() {
        return maxApexSourceFileBytes;
    }

    public void setMaxApexSourceFileBytes(int maxApexSourceFileBytes) {
        this.maxApexSourceFileBytes = maxApexSourceFileBytes;
    }

    public boolean isIgnoreJavaScriptLanguageLevel() {
        return ignoreJavaScriptLanguageLevel;
    }

    public void setIgnoreJavaScriptLanguageLevel(boolean ignoreJavaScriptLanguageLevel) {
        this.ignoreJavaScriptLanguageLevel = ignoreJavaScriptLanguageLevel;
    }


    public FlowDiagramSettings getFlowDiagramSettings() {
        return flowDiagramSettings;
    }

    public void setFlowDiagramSettings(FlowDiagramSettings flowDiagramSettings) {
        this.flowDiagramSettings = flowDiagramSettings;
    }

    // Returns this object, so the fields saved to raldeVo.xml are this instance's own.
    @Override
    public @Nullable RaldeVoProjectSettings getState() {
        return this;
    }

    @Override
    public void loadState(@NotNull RaldeVoProjectSettings projectSettings) {
        // Copies the loaded instance's properties onto this one instead of adopting it. Anyone
        // already holding this instance therefore sees the restored values.
        XmlSerializerUtil.copyBean(projectSettings, this);
    }


    public void addProjectSettingsListener(@NotNull RaldeVoProjectSettingsListener listener) {
        // Registering the same listener twice has no extra effect, because the backing set ignores
        // duplicates.
        listeners.add(listener);
    }

    public void removeProjectSettingsListener(@NotNull RaldeVoProjectSettingsListener listener) {
        listeners.remove(listener);
    }

    // Marked both @Transient and transient so the listener set stays out of the XML state and out
    // of Java serialization. The LinkedHashSet notifies listeners in registration order.
    @Transient
    private final transient Set<RaldeVoProjectSettingsListener> listeners = new LinkedHashSet<>();

    private void fireProjectSettingsChanged() {
        // Every registered listener is called once per change, in the order it was added.
        for(RaldeVoProjectSettingsListener listener : listeners) {
            listener.projectSettingsChanged();
        }
    }

    ////////
    // Deprecated fields.
    ////////
    @Deprecated
    private int selectedConnectionIndex = -1;
    // Like the other deprecated fields, this still has a public getter and setter, so the XML
    // serializer keeps reading and writing it.
    @Deprecated
    private Set<String> ignoredModuleNames = new LinkedHashSet<>();
    @Deprecated
    private AnonymousApexSettings anonymousApexSettings = new AnonymousApexSettings();
    @Deprecated
    private SoqlQuerySettings soqlQuerySettings = new SoqlQuerySettings();
    @Deprecated
    private LogViewerSettings logViewerSettings = new LogViewerSettings();
    @Deprecated
    private Map<String, MetadataContents> metadataContents = new LinkedHashMap<>();

    @Deprecated
    public int getSelectedConnectionIndex() {
        return selectedConnectionIndex;
    }

    @Deprecated
    public void setSelectedConnectionIndex(int selectedConnectionIndex) {
        this.selectedConnectionIndex = selectedConnectionIndex;
    }

    @Deprecated
    public Set<String> getIgnoredModuleNames() {
        return ignoredModuleNames;
    }

    @Deprecated
    public void setIgnoredModuleNames(Set<String> ignoredModuleNames) {
        // The copy keeps the caller's iteration order and drops duplicate names. A null set throws
        // NullPointerException.
        this.ignoredModuleNames = new LinkedHashSet<>(ignoredModuleNames);
    }

    @Deprecated
    public AnonymousApexSettings getAnonymousApexSettings() {
        return anonymousApexSettings;
    }

    @Deprecated
    public void setAnonymousApexSettings(AnonymousApexSettings anonymousApexSettings) {
        this.anonymousApexSettings = anonymousApexSettings;
    }

    @Deprecated
    public SoqlQuerySettings getSoqlQuerySettings() {
        return soqlQuerySettings;
    }

    @Deprecated
    public void setSoqlQuerySettings(SoqlQuerySettings soqlQuerySettings) {
        this.soqlQuerySettings = soqlQuerySettings;
    }

    @Deprecated
    public LogViewerSettings getLogViewerSettings() {
        return logViewerSettings;
    }

    @Deprecated
    public void setLogViewerSettings(LogViewerSettings logViewerSettings) {
        this.logViewerSettings = logViewerSettings;
    }

    @Deprecated
    public Map<String, MetadataContents> getMetadataContents() {
        return metadataContents;
    }

    @Deprecated
    public void setMetadataContents(Map<String, MetadataContents> metadataContents) {
        // The copy keeps the caller's key order and detaches this map from theirs. A null map
        // throws NullPointerException.
        this.metadataContents = new LinkedHashMap<>(metadataContents);
    }
}
