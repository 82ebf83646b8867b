/*
 * Immutable holder for the options picked in the new-project wizard: an optional namespace, the
 * package directory name and two generation flags, all set once in the constructor and only read
 * afterwards.
 */
package com.raldevo.intellij.moduletype;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RaldeVoSfdxDirectoryProjectData {

  /**
   * Nullable by its annotation, but the wizard peer passes the raw field text, so an empty string
   * can also arrive here.
   */
  @Nullable private final String namespace;
  @NotNull private final String packageDirectoryName;
  private final boolean generateManifest;
  private final boolean generateOfflineSymbolTable;

  public RaldeVoSfdxDirectoryProjectData(@Nullable String namespace,
      @NotNull String packageDirectoryName,
      boolean generateManifest,
      boolean generateOfflineSymbolTable) {
    this.namespace = namespace;
    this.packageDirectoryName = packageDirectoryName;
    this.generateManifest = generateManifest;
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

  public boolean isGenerateManifest() {
    return generateManifest;
  }

  public boolean isGenerateOfflineSymbolTable() {
    return generateOfflineSymbolTable;
  }
}
