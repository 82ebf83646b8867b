/*
 * Deprecated holder for log viewer preferences: splitter proportion, split orientation, selected
 * tab and auto-scroll to source. It has the same defaults as the analyzer settings but no
 * refresh-on-activate flag. Its equals, hashCode and compareTo cover the same four fields, so
 * equal objects have equal hashes and compare as zero.
 */
package com.raldevo.intellij.log.settings.project;

import org.apache.commons.lang3.builder.CompareToBuilder;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.jetbrains.annotations.NotNull;

@Deprecated
public class LogViewerSettings implements Comparable<LogViewerSettings>{
	private float splitterProportion;
	private boolean logViewerSplitVertical;
	private int selectedTabIndex;
	private boolean autoScrollToSource;

	public LogViewerSettings() {
		super();
		// 0.5 splits the panel evenly, and the vertical split and auto-scroll both start enabled.
		this.splitterProportion = 0.5f;
		this.logViewerSplitVertical = true;
		this.selectedTabIndex = 0;
		this.autoScrollToSource = true;
	}

	public float getSplitterProportion() {
		return splitterProportion;
	}

	public void setSplitterProportion(float splitterProportion) {
		this.splitterProportion = splitterProportion;
	}

	public boolean isLogViewerSplitVertical() {
		return logViewerSplitVertical;
	}

	public void setLogViewerSplitVertical(boolean logViewerSplitVertical) {
		this.logViewerSplitVertical = logViewerSplitVertical;
	}

	public int getSelectedTabIndex() {
		return selectedTabIndex;
	}

	public void setSelectedTabIndex(int selectedTabIndex) {
		this.selectedTabIndex = selectedTabIndex;
	}

	public boolean isAutoScrollToSource() {
		return autoScrollToSource;
	}

	public void setAutoScrollToSource(boolean autoScrollToSource) {
		this.autoScrollToSource = autoScrollToSource;
	}

	@Override
	public boolean equals(Object o){
		if(this == o) return true;
		if(o == null || getClass() != o.getClass()) return false;

		LogViewerSettings that = (LogViewerSettings) o;

		// The float proportion is compared by bit pattern, so two values that differ only in their
		// last bit make the objects unequal.
		return new EqualsBuilder()
						.append(splitterProportion, that.splitterProportion)
						.append(logViewerSplitVertical, that.logViewerSplitVertical)
						.append(selectedTabIndex, that.selectedTabIndex)
						.append(autoScrollToSource, that.autoScrollToSource)
						.isEquals();
	}

	@Override
	public int hashCode() {
		// The seeds 17 and 37 match the analyzer settings, and HashCodeBuilder rejects seeds that
		// are even or zero.
		return new HashCodeBuilder(17, 37)
						.append(splitterProportion)
						.append(logViewerSplitVertical)
						.append(selectedTabIndex)
						.append(autoScrollToSource)
						.toHashCode();
	}

	@Override
	public int compareTo(@NotNull LogViewerSettings settings){
		// Ordering is lexicographic over the fields in declaration order: proportion first, then
		// orientation, tab index and auto-scroll, with false ordered before true.
		return new CompareToBuilder()
						.append(this.splitterProportion, settings.splitterProportion)
						.append(this.logViewerSplitVertical, settings.logViewerSplitVertical)
						.append(this.selectedTabIndex, settings.selectedTabIndex)
						.append(this.autoScrollToSource, settings.autoScrollToSource)
						.toComparison();
	}
}
