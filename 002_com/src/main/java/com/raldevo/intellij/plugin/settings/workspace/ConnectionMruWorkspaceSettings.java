/*
 * Keeps a project's list of recently used connections in its workspace settings and serves it as a
 * ranked recent-connections list. addOrUpdateMruEntry records a use by bumping a count and a
 * timestamp, skipping connections that are currently active. getMruEntries drops active
 * connections, sorts by the configured order, trims to the configured maximum, and writes the
 * result back. Both methods are synchronized on the class. Both return early when the
 * application-level MRU setting is disabled. The static methods all work on the instance reached
 * through RaldeVoWorkspaceSettings for the given project, not on a caller's instance.
 */
package com.raldevo.intellij.plugin.settings.workspace;

import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationSettings;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig.ConnectionId;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnectionLocator;
import com.intellij.openapi.project.Project;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.builder.CompareToBuilder;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ConnectionMruWorkspaceSettings implements Comparable<ConnectionMruWorkspaceSettings> {

    /**
     * Starts as a LinkedList. After getMruEntries writes back, it may be an ArrayList or a subList
     * view of one, and after clearMruEntries it is a fresh ArrayList.
     */
    private List<ConnectionMruEntry> mruEntries;

    public ConnectionMruWorkspaceSettings() {
        mruEntries = new LinkedList<>();
    }

    @NotNull
    private static ConnectionMruWorkspaceSettings getConnectionMruWorkspaceSettings(@NotNull Project project) {
        return RaldeVoWorkspaceSettings.getInstance(project)
                .getProjectWorkspaceSettings()
                .getConnectionMruWorkspaceSettings();
    }

    public List<ConnectionMruEntry> getMruEntries() {
        return mruEntries;
    }

    public void setMruEntries(List<ConnectionMruEntry> mruEntries) {
        this.mruEntries = mruEntries;
    }

    @NotNull
    public static synchronized List<ConnectionMruEntry> getMruEntries(@NotNull Project project) {
        RaldeVoApplicationSettings settings = RaldeVoApplicationSettings.getInstance();

        // When disabled, this returns an empty immutable list and leaves the stored entries as
        // they are.
        if (! settings.isConnectionMruEnabled()) {
            return Collections.emptyList();
        }

        ConnectionMruWorkspaceSettings workspaceSettings = getConnectionMruWorkspaceSettings(project);
        List<ConnectionMruEntry> mruEntries = workspaceSettings.getMruEntries();
        // Working on a copy keeps the stored list intact until the final comparison, so that
        // comparison can detect whether anything changed.
        List<ConnectionMruEntry> sortedCopy = new ArrayList<>(mruEntries);

        // Create our set of current connections
        HashSet<ConnectionId> connectionIdSet = new HashSet<>();
        Collection<RaldeVoConnection> connections = RaldeVoConnectionLocator.getConnections(project);
        for (RaldeVoConnection connection : connections) {
            // Connections without an id are skipped, so they never cause an entry to be removed.
            ContainerUtil.addIfNotNull(connectionIdSet, connection.getConnectionId());
        }

        // remove any entries that already show up as current connections
        sortedCopy.removeIf(entry -> connectionIdSet.contains(ConnectionId.create(entry.getConnectionName(), entry.getConnectionType())));

        // Sort what's left
        ConnectionMruEntryComparator comparator = new ConnectionMruEntryComparator(settings.getConnectionMruEntrySortOrder());
        // For example, under MOST_USED, entries used 3, 7 and 7 times come out as the two 7s
        // first, ordered by upper-cased name, then the 3.
        sortedCopy.sort(comparator);

        // Crop at the max # of entries
        int maxEntries = settings.getMaxConnectionMruEntries();
        if (sortedCopy.size() > maxEntries) {
            // This keeps the first maxEntries items after sorting. With 8 entries and a maximum of
            // 5, the five highest-ranked stay. The result is a view backed by the ArrayList copy.
            sortedCopy = sortedCopy.subList(0, maxEntries);
        }

        // put the sorted copy back in the workspace
        if (!Objects.equals(mruEntries, sortedCopy)) {
            // The list is set only when filtering, sorting or trimming changed it. In that case
            // the returned list and the stored list are the same object.
            workspaceSettings.setMruEntries(sortedCopy);
        }

        return sortedCopy;
    }

    /**
     * Each call records one use of a valid, non-active connection. Trimming to the maximum is left
     * to getMruEntries, so the stored list can grow between reads.
     */
    public static synchronized void addOrUpdateMruEntry(@NotNull Project project, @NotNull RaldeVoConnectionConfig connectionConfig) {
        RaldeVoApplicationSettings applicationSettings = RaldeVoApplicationSettings.getInstance();

        if (! applicationSettings.isConnectionMruEnabled()) {
            return;
        }

        // Do not update if the connection is invalid, based on the isValid return
        if (! connectionConfig.isValid()) {
            // An invalid configuration is never recorded.
            return;
        }

        // If the selected connection matches any of our current (aka active) connections, do not save it to the MRU
        Collection<RaldeVoConnection> activeConnections = RaldeVoConnectionLocator.getConnections(project);
        // Active connections are matched by ConnectionId equality, which is the same key
        // getMruEntries uses to filter.
        RaldeVoConnection match = ContainerUtil.find(activeConnections, con -> Objects.equals(connectionConfig.getConnectionId(), con.config().getConnectionId()));
        if (match != null) {
            return;
        }

        ConnectionMruWorkspaceSettings workspaceSettings = getConnectionMruWorkspaceSettings(project);
        List<ConnectionMruEntry> mruEntries = workspaceSettings.getMruEntries();

        // Matching requires an exact, case-sensitive name and an equal type. Names differing only
        // in case get separate entries, even though sorting treats them as tied on name.
        ConnectionMruEntry entry = ContainerUtil.find(mruEntries, mruEntry ->
                connectionConfig.getConnectionName().equals(mruEntry.getConnectionName()) &&
                connectionConfig.getConnectionType().equals(mruEntry.getConnectionType()));

        // Add a new entry if needed
        if (entry == null) {
            entry = new ConnectionMruEntry();
            entry.setConnectionName(connectionConfig.getConnectionName());
            entry.setConnectionType(connectionConfig.getConnectionType());
            // A new entry is appended at the end. Its rank is settled the next time getMruEntries
            // sorts.
            mruEntries.add(entry);
        }

        entry.setNumUsages(entry.getNumUsages() + 1);
        // For example, an entry used twice before becomes numUsages 3 and gets the current time in
        // milliseconds.
        entry.setLastUsed(System.currentTimeMillis());
    }

    public static void clearMruEntries(@NotNull Project project) {
        // This replaces the list outright. The next recorded use starts a fresh entry at one use.
        getConnectionMruWorkspaceSettings(project).setMruEntries(new ArrayList<>());
    }

    @NotNull
    public static String getRecentConnectionsLabel(@Nullable Project project) {
        String sortOrder = null;
        if (project != null) {
            sortOrder = RaldeVoApplicationSettings.getInstance()
                    .getConnectionMruEntrySortOrder()
                    .getLabel()
                    .toLowerCase();
        }

        if (sortOrder != null) {
            return "Recent Connections (" + sortOrder + ")";
        }

        return "Recent Connections";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ConnectionMruWorkspaceSettings that = (ConnectionMruWorkspaceSettings) o;
        return new EqualsBuilder()
                .append(mruEntries, that.mruEntries)
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(mruEntries)
                .toHashCode();
    }

    @Override
    public int compareTo(@NotNull ConnectionMruWorkspaceSettings that) {
        return new CompareToBuilder()
                .append(mruEntries, that.mruEntries)
                .toComparison();
    }

    @Override
    public String toString() {
        return "ConnectionMruWorkspaceSettings{" +
                "mruEntries=" + mruEntries +
                '}';
    }
}
