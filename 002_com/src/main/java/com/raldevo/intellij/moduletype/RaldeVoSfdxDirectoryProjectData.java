/*
 * Immutable value carrying the namespace, the package directory name and the offline-symbol-table
 * flag that the project generator reads during and after project creation.
 */
package com.raldevo.intellij.moduletype;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RaldeVoSfdxDirectoryProjectData {
	/**
	 * May be null; it is passed unchanged to the project-create call.
	 */
	@Nullable
	private final String namespace;
	@NotNull
	private final String packageDirectoryName;
	/**
	 * Read only after creation, to decide whether an offline symbol table is generated.
	 */
	private final boolean generateOfflineSymbolTable;

	public RaldeVoSfdxDirectoryProjectData(@Nullable String namespace,
	                                                @NotNull String packageDirectoryName,
	                                                boolean generateOfflineSymbolTable) {
		this.namespace = namespace;
		this.packageDirectoryName = packageDirectoryName;
		this.generateOfflineSymbolTable = generateOfflineSymbolTable;
	}

	@Nullable
	public String getNamespace() {
		return namespace;
	}

	@NotNull
	public String getPackageDirectoryName() {
		return packageDirectoryName;
	}

	public boolean isGenerateOfflineSymbolTable() {
		return generateOfflineSymbolTable;
	}
}
