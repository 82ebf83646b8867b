/*
 * Holds project-level Log Analyzer view preferences: splitter proportion and orientation, selected
 * tab, auto-scroll to source and refresh on activate. The no-argument constructor sets the
 * defaults. equals, hashCode and compareTo all read the same five fields, so they stay consistent
 * only if a new field is added to all three.
 */
package com.raldevo.intellij.log.settings.project;

import org.apache.commons.lang3.builder.CompareToBuilder;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.jetbrains.annotations.NotNull;

public class LogAnalyzerSettings implements Comparable<LogAnalyzerSettings>{
	private float splitterProportion;
	private boolean splitVertical;
	private int selectedTabIndex;
	private boolean autoScrollToSource;
	private boolean refreshOnActivate;

	public LogAnalyzerSettings() {
		super();
		// With the defaults, a 0.5 proportion splits the panel evenly and tab index 0 selects the
		// first tab.
		this.splitterProportion = 0.5f;
		this.splitVertical = true;
		this.selectedTabIndex = 0;
		this.autoScrollToSource = true;
		this.refreshOnActivate = true;
	}

	public float getSplitterProportion() {
		return splitterProportion;
	}

	public void setSplitterProportion(float splitterProportion) {
		this.splitterProportion = splitterProportion;
	}

	public boolean isSplitVertical() {
		return splitVertical;
	}

	public void setSplitVertical(boolean splitVertical) {
		this.splitVertical = splitVertical;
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

	public boolean isRefreshOnActivate() {
		return refreshOnActivate;
	}

	public void setRefreshOnActivate(boolean refreshOnActivate) {
		this.refreshOnActivate = refreshOnActivate;
	}

	@Override
	public boolean equals(Object o){
		if(this == o) return true;
		if(o == null || getClass() != o.getClass()) return false;

		LogAnalyzerSettings that = (LogAnalyzerSettings) o;

		// EqualsBuilder compares the float by its bit pattern, so 0.0f and -0.0f differ, while NaN
		// equals NaN.
		return new EqualsBuilder()
						.append(splitterProportion, that.splitterProportion)
						.append(splitVertical, that.splitVertical)
						.append(selectedTabIndex, that.selectedTabIndex)
						.append(autoScrollToSource, that.autoScrollToSource)
						.append(refreshOnActivate, that.refreshOnActivate)
						.isEquals();
	}

	@Override
	public int hashCode() {
		// HashCodeBuilder requires both seeds to be odd and non-zero.
		return new HashCodeBuilder(17, 37)
						.append(splitterProportion)
						.append(splitVertical)
						.append(selectedTabIndex)
						.append(autoScrollToSource)
						.append(refreshOnActivate)
						.toHashCode();
	}

	@Override
	public int compareTo(@NotNull LogAnalyzerSettings settings){
		// Fields are compared in declaration order and the first difference decides. Settings with
		// proportion 0.3 sort before settings with 0.5 whatever the other fields hold, and
		// booleans order false before true.
		return new CompareToBuilder()
						.append(this.splitterProportion, settings.splitterProportion)
						.append(this.splitVertical, settings.splitVertical)
						.append(this.selectedTabIndex, settings.selectedTabIndex)
						.append(this.autoScrollToSource, settings.autoScrollToSource)
						.append(this.refreshOnActivate, settings.refreshOnActivate)
						.toComparison();
	}
}
