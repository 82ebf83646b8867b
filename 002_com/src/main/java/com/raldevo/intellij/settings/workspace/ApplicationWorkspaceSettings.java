/*
 * Holds one workspace flag, whether meta XML files are shown, which defaults to false and is
 * serialized under the ApplicationWorkspaceSettings tag. equals, hashCode and compareTo all depend
 * only on this flag, so two instances are equal exactly when the flags match.
 */
package com.raldevo.intellij.settings.workspace;

import com.intellij.util.xmlb.annotations.Tag;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.jetbrains.annotations.NotNull;

@Tag("ApplicationWorkspaceSettings")
public class ApplicationWorkspaceSettings implements Comparable<ApplicationWorkspaceSettings> {
	private boolean showMetaXmlFiles;

	public ApplicationWorkspaceSettings() {
		showMetaXmlFiles = false;
	}

	public boolean isShowMetaXmlFiles() {
		return showMetaXmlFiles;
	}

	public void setShowMetaXmlFiles(boolean showMetaXmlFiles) {
		this.showMetaXmlFiles = showMetaXmlFiles;
	}

	@Override
	public boolean equals(Object o) {
		if(this == o) {
			return true;
		}
		if(o == null || getClass() != o.getClass()) {
			return false;
		}

		ApplicationWorkspaceSettings that = (ApplicationWorkspaceSettings) o;

		return new EqualsBuilder()
				.append(showMetaXmlFiles, that.showMetaXmlFiles)
				.isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37)
				.append(showMetaXmlFiles)
				.toHashCode();
	}

	@Override
	public int compareTo(@NotNull ApplicationWorkspaceSettings that) {
		// CompareToBuilder orders false before true, so an instance with the flag off sorts first.
		return new CompareToBuilder()
				.append(this.showMetaXmlFiles, that.showMetaXmlFiles)
				.toComparison();
	}
}
