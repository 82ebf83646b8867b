/*
 * Immutable record of one found declaration: its name, public, global and inherited flags, an
 * optional file URL and a start and end value. The constructor sets every field once and the class
 * offers only getters, with no equals or hashCode, so two instances with equal values are still
 * distinct.
 */
package com.raldevo.intellij.lwc.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Stores details about a found declaration of a Lightning Web Component.
 */
public class LightningWebComponentDeclaration {

	private final String name;
	private final boolean isPublic;
	private final boolean isGlobal;
	private final boolean isInherited;
	private final String fileUrl;
	private final int start;
	private final int end;

	public LightningWebComponentDeclaration(
			@NotNull String name,
			boolean isPublic,
			boolean isGlobal,
			boolean isInherited,
			@Nullable String fileUrl,
			int start,
			int end
	) {
		this.name = name;
		this.isPublic = isPublic;
		this.isGlobal = isGlobal;
		this.isInherited = isInherited;
		this.fileUrl = fileUrl;
		this.start = start;
		this.end = end;
	}

	@NotNull
	public String getName() {
		return name;
	}

	public boolean isPublic() {
		return isPublic;
	}

	public boolean isGlobal() {
		return isGlobal;
	}

	public boolean isInherited() {
		return isInherited;
	}

	/**
	 * Null when the declaration was created without a file URL.
	 */
	@Nullable
	public String getFileUrl() {
		return fileUrl;
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}
}
