/*
 * Holds the settings for a directory-based project: an optional namespace, a package directory
 * name, a template and three boolean options. Every value is fixed in the constructor and can only
 * be read back through getters.
 */
package com.raldevo.intellij.sfdx.project.wizard.lightweight;

import com.raldevo.intellij.sfdx.model.SfdxProjectTemplate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RaldeVoSfdxDirectoryProjectData {

  private final String namespace;
  private final String packageDirectoryName;
  private final SfdxProjectTemplate projectTemplate;
  private final boolean generateManifest;
  private final boolean generateOfflineSymbolTable;
  private final boolean createAllTestsRunConfig;

  public RaldeVoSfdxDirectoryProjectData(@Nullable String namespace, @NotNull String packageDirectoryName, @NotNull SfdxProjectTemplate projectTemplate, boolean generateManifest, boolean generateOfflineSymbolTable, boolean createAllTestsRunConfig) {
    this.namespace = namespace;
    this.packageDirectoryName = packageDirectoryName;
    this.projectTemplate = projectTemplate;
    this.generateManifest = generateManifest;
    this.generateOfflineSymbolTable = generateOfflineSymbolTable;
    this.createAllTestsRunConfig = createAllTestsRunConfig;
  }

  /**
   * May return null, so callers must handle a project that has no namespace.
   */
  @Nullable
  public String getNamespace() {
    return namespace;
  }

  @NotNull
  public String getPackageDirectoryName() {
    return packageDirectoryName;
  }

  @NotNull
  public SfdxProjectTemplate getProjectTemplate() {
    return projectTemplate;
  }

  public boolean isGenerateManifest() {
    return generateManifest;
  }

  public boolean isGenerateOfflineSymbolTable() {
    return generateOfflineSymbolTable;
  }

  public boolean isCreateAllTestsRunConfig() {
    return createAllTestsRunConfig;
  }
}
