/*
 * Holds per-connection workspace state, serialized under its tag: the last build scope, view
 * toggles per build operation, the last custom selection URLs, and build success dates per source
 * root path. Plain getters and setters expose whole collections for serialization. The typed
 * helpers normalize keys: enum names for toggles and upper-cased paths for dates. equals, hashCode
 * and compareTo cover all four fields.
 */
package com.raldevo.intellij.settings.workspace;

import com.raldevo.intellij.builder.BuildOperation;
import com.raldevo.intellij.builder.BuildViewToggles;
import com.intellij.util.xmlb.annotations.Tag;

import java.util.Date;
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

@Tag("ConnectionWorkspaceSettings")
public class ConnectionWorkspaceSettings implements Comparable<ConnectionWorkspaceSettings> {
	private String lastBuildScope;
	private Map<String, BuildViewToggles> lastBuildViewToggles;
	private Set<String> lastCustomSelectionUrls;
	private Map<String, Date> buildSuccessDatesBySourceRootRelativePath;

	public ConnectionWorkspaceSettings() {
		lastBuildScope = null;
		// Linked collections keep insertion order, so entries serialize in the order they were
		// added.
		lastBuildViewToggles = new LinkedHashMap<String, BuildViewToggles>();
		lastCustomSelectionUrls = new LinkedHashSet<String>();
		buildSuccessDatesBySourceRootRelativePath = new LinkedHashMap<String, Date>();
	}

	public String getLastBuildScope() {
		return lastBuildScope;
	}

	public void setLastBuildScope(String lastBuildScope) {
		this.lastBuildScope = lastBuildScope;
	}

	public Map<String, BuildViewToggles> getLastBuildViewToggles() {
		return lastBuildViewToggles;
	}

	public void setLastBuildViewToggles(Map<String, BuildViewToggles> lastBuildViewToggles) {
		this.lastBuildViewToggles = lastBuildViewToggles;
	}

	@Nullable
	public BuildViewToggles getLastBuildViewToggles(@NotNull BuildOperation buildOperation) {
		// Keys are the operation's enum name. Returns null when no toggles are stored for that
		// operation.
		return lastBuildViewToggles.get(buildOperation.name());
	}

	/**
	 * Writes into the current map. A setter call that replaced the map with null would make this
	 * throw.
	 */
	public void setLastBuildViewToggles(@NotNull BuildOperation buildOperation, @NotNull BuildViewToggles buildViewToggles) {
		lastBuildViewToggles.put(buildOperation.name(), buildViewToggles);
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

	@Nullable
	public Date getBuildSuccessDate(@NotNull String sourceRootRelativePath) {
		// Upper-casing makes lookups ignore case: "src/classes" and "SRC/Classes" both use the key
		// "SRC/CLASSES". A null map is tolerated because the bulk setter can install one.
		return buildSuccessDatesBySourceRootRelativePath != null ? buildSuccessDatesBySourceRootRelativePath.get(sourceRootRelativePath.toUpperCase()) : null;
	}

	public void setBuildSuccessDate(@NotNull String sourceRootRelativePath, @NotNull Date buildSuccessDate) {
		// Recreates the map lazily when it is null. A plain HashMap is used here, so insertion
		// order is not kept in that case.
		if(buildSuccessDatesBySourceRootRelativePath == null) {
			buildSuccessDatesBySourceRootRelativePath = new HashMap<String, Date>();
		}

		buildSuccessDatesBySourceRootRelativePath.put(sourceRootRelativePath.toUpperCase(), buildSuccessDate);
	}

	public void removeBuildSuccessDate(@NotNull String sourceRootRelativePath) {
		if(buildSuccessDatesBySourceRootRelativePath != null) {
			// Does nothing when the map is null or holds no entry for the upper-cased key.
			buildSuccessDatesBySourceRootRelativePath.remove(sourceRootRelativePath.toUpperCase());
		}
	}

	@Override
	public boolean equals(Object o) {
		if(this == o) {
			return true;
		}
		if(o == null || getClass() != o.getClass()) {
			return false;
		}

		ConnectionWorkspaceSettings that = (ConnectionWorkspaceSettings) o;

		return new EqualsBuilder()
				.append(lastBuildScope, that.lastBuildScope)
				.append(lastBuildViewToggles, that.lastBuildViewToggles)
				.append(lastCustomSelectionUrls, that.lastCustomSelectionUrls)
				.append(buildSuccessDatesBySourceRootRelativePath, that.buildSuccessDatesBySourceRootRelativePath)
				.isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37)
				.append(lastBuildScope)
				.append(lastBuildViewToggles)
				.append(lastCustomSelectionUrls)
				.append(buildSuccessDatesBySourceRootRelativePath)
				.toHashCode();
	}

	@Override
	public int compareTo(@NotNull ConnectionWorkspaceSettings that) {
		// Fields are compared in declaration order, and the first unequal pair decides the result.
		return new CompareToBuilder()
				.append(this.lastBuildScope, that.lastBuildScope)
				.append(this.lastBuildViewToggles, that.lastBuildViewToggles)
				.append(this.lastCustomSelectionUrls, that.lastCustomSelectionUrls)
				.append(this.buildSuccessDatesBySourceRootRelativePath, that.buildSuccessDatesBySourceRootRelativePath)
				.toComparison();
	}
}
