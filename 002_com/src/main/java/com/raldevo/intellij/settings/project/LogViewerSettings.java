/*
 * Holds two log viewer layout values, a splitter proportion that starts at 0.5 and a
 * vertical-split flag that starts as true, as a mutable bean. Equality, hashing and ordering are
 * all built from these two fields with the Apache Commons Lang builders.
 */
package com.raldevo.intellij.settings.project;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class LogViewerSettings implements Comparable<LogViewerSettings> {
	private float splitterProportion = 0.5f;
	private boolean logViewerSplitVertical = true;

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

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (null == o || getClass() != o.getClass()) {
			return false;
		}

		LogViewerSettings that = (LogViewerSettings)o;

		// Both fields take part, so two instances are equal only when proportion and flag both
		// match.
		return new EqualsBuilder()
			.append(splitterProportion, that.splitterProportion)
			.append(logViewerSplitVertical, that.logViewerSplitVertical)
			.isEquals();
	}

	@Override
	public int hashCode() {
		// Uses the same fields as equals, so equal settings hash equally. HashCodeBuilder requires
		// its two seed numbers to be odd and non-zero, and 17 and 37 meet that.
		return new HashCodeBuilder(17, 37)
			.append(splitterProportion)
			.append(logViewerSplitVertical)
			.toHashCode();
	}

	@Override
	public int compareTo(@org.jetbrains.annotations.NotNull LogViewerSettings that) {
		// Orders by proportion first and uses the flag only on a tie, with false before true. For
		// example, 0.5/false sorts before 0.5/true, and 0.3/true sorts before both.
		return new CompareToBuilder()
			.append(splitterProportion, that.splitterProportion)
			.append(logViewerSplitVertical, that.logViewerSplitVertical)
			.toComparison();
	}
}
