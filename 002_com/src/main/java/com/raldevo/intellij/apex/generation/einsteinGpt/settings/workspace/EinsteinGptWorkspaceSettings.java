/*
 * Per-project workspace settings for generation requests: whether class context is included, how
 * much file detail is sent, whether replies are kept in history and whether feedback is sent, plus
 * the history list itself. getSettings fetches the instance held by the project's workspace
 * settings instead of creating one. addHistoryEntry wraps a GenerationsResponse, and optionally
 * the file it was generated from, in a history entry and appends it, and getHistoryEntry finds an
 * entry by id. equals, hashCode and compareTo all use the same five fields, history included.
 */
package com.raldevo.intellij.apex.generation.einsteinGpt.settings.workspace;

import com.raldevo.intellij.apex.generation.einsteinGpt.EinsteinGptHistoryEntry;
import com.raldevo.intellij.apex.generation.einsteinGpt.client.FeedbackRequest.FileDetailLevel;
import com.raldevo.intellij.apex.generation.einsteinGpt.client.GenerationsResponse;
import com.raldevo.intellij.plugin.settings.workspace.RaldeVoWorkspaceSettings;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.builder.CompareToBuilder;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings({"WeakerAccess", "unused"})
public class EinsteinGptWorkspaceSettings implements Comparable<EinsteinGptWorkspaceSettings> {
	public static final FileDetailLevel DEFAULT_FILE_DETAIL_LEVEL = FileDetailLevel.RELATIVE_PATH;

	// A fresh instance includes class context, uses relative paths, records history and sends
	// feedback.
	private boolean includeClassContextInfo = true;
	private FileDetailLevel fileDetailLevel = DEFAULT_FILE_DETAIL_LEVEL;
	private boolean addToHistory = true;
	private boolean sendFeedback = true;
	// A LinkedList that keeps entries in the order they were appended.
	private List<EinsteinGptHistoryEntry> historyEntries = new LinkedList<>();

	@NotNull
	public static EinsteinGptWorkspaceSettings getSettings(@NotNull final Project project) {
		final EinsteinGptWorkspaceSettings settings = RaldeVoWorkspaceSettings.getInstance(project).getProjectWorkspaceSettings().getEinsteinGptWorkspaceSettings();
		return settings;
	}

	public boolean isIncludeClassContextInfo() {
		return this.includeClassContextInfo;
	}

	public void setIncludeClassContextInfo(final boolean includeClassContextInfo) {
		this.includeClassContextInfo = includeClassContextInfo;
	}

	public FileDetailLevel getFileDetailLevel() {
		return this.fileDetailLevel;
	}

	public void setFileDetailLevel(final FileDetailLevel fileDetailLevel) {
		this.fileDetailLevel = fileDetailLevel;
	}

	public boolean isAddToHistory() {
		return this.addToHistory;
	}

	public void setAddToHistory(final boolean addToHistory) {
		this.addToHistory = addToHistory;
	}

	public boolean isSendFeedback() {
		return this.sendFeedback;
	}

	public void setSendFeedback(final boolean sendFeedback) {
		this.sendFeedback = sendFeedback;
	}

	public List<EinsteinGptHistoryEntry> getHistoryEntries() {
		// Returns the live list, so changes a caller makes to it change these settings directly.
		return this.historyEntries;
	}

	public void setHistoryEntries(final List<EinsteinGptHistoryEntry> historyEntries) {
		// Replaces the list reference; later addHistoryEntry calls append to the list passed in
		// here, and after a null is passed in they throw NullPointerException.
		this.historyEntries = historyEntries;
	}

	@NotNull
	public EinsteinGptHistoryEntry addHistoryEntry(@NotNull final GenerationsResponse generationsResponse) {
		// Same as the two-argument form, with no original file.
		return addHistoryEntry(generationsResponse, null);
	}

	@NotNull
	public EinsteinGptHistoryEntry addHistoryEntry(@NotNull final GenerationsResponse generationsResponse, @Nullable final PsiFile originalFile) {
		final EinsteinGptHistoryEntry historyEntry = new EinsteinGptHistoryEntry(generationsResponse, originalFile);
		// Appends through the getter, so the entry lands in whichever list is currently installed.
		getHistoryEntries().add(historyEntry);
		return historyEntry;
	}

	@Nullable
	public EinsteinGptHistoryEntry getHistoryEntry(@NotNull final String id) {
		// Linear scan that returns the first entry whose id matches, or null if none does; if ids
		// repeat, the earliest appended entry wins.
		return ContainerUtil.find(getHistoryEntries(), entry -> id.equals(entry.getId()));
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		final EinsteinGptWorkspaceSettings that = (EinsteinGptWorkspaceSettings) o;

		// historyEntries is compared with List.equals, so two settings are equal only if their
		// entries are equal one by one and in the same order.
		return new EqualsBuilder()
				.append(this.includeClassContextInfo, that.includeClassContextInfo)
				.append(this.fileDetailLevel, that.fileDetailLevel)
				.append(this.addToHistory, that.addToHistory)
				.append(this.sendFeedback, that.sendFeedback)
				.append(this.historyEntries, that.historyEntries)
				.isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes the same fields as equals, so equal settings always get equal hash codes.
		return new HashCodeBuilder(17, 37)
				.append(this.includeClassContextInfo)
				.append(this.fileDetailLevel)
				.append(this.addToHistory)
				.append(this.sendFeedback)
				.append(this.historyEntries)
				.toHashCode();
	}

	@Override
	public int compareTo(@NotNull final EinsteinGptWorkspaceSettings that) {
		// The fields are compared in this order, and the first difference decides the result;
		// booleans order false before true, and enums order by their declaration order.
		return new CompareToBuilder()
				.append(this.includeClassContextInfo, that.includeClassContextInfo)
				.append(this.fileDetailLevel, that.fileDetailLevel)
				.append(this.addToHistory, that.addToHistory)
				.append(this.sendFeedback, that.sendFeedback)
				.append(this.historyEntries, that.historyEntries)
				.toComparison();
	}

	@Override
	public String toString() {
		return "IcApexDocWorkspaceSettings{" +
				"includeClassContextInfo=" + this.includeClassContextInfo +
				", fileDetailLevel=" + this.fileDetailLevel +
				", addToHistory=" + this.addToHistory +
				", sendFeedback=" + this.sendFeedback +
				", historyEntries=" + this.historyEntries +
				"}";
	}
}
