/*
 * Fluent set of options for offline symbol table generation, where each no-argument method turns
 * one option on and returns the same object so calls can be chained, and each is-method reads the
 * option back. Options can only be switched on, never off, so a flags object only gains options.
 * The two static factories build the two preset combinations.
 */
package com.raldevo.intellij.ost;

public class OfflineSymbolTableGeneratorFlags {
  private boolean systemClasses = false;
  private boolean customClasses = false;
  private boolean sobjectClasses = false;
  private boolean clearExisting = false;
  private boolean refresh = false;
  private boolean reindex = false;
  /**
   * These two options and sobjectClassesOnly have no public chained setter, so the static
   * factories below are the only way to set them.
   */
  private boolean externalServiceClasses = false;
  private boolean toolingSobjectClasses = false;
  private boolean sobjectClassesOnly = false;

  /**
   * Returns this rather than a copy, so a chain such as new
   * OfflineSymbolTableGeneratorFlags().systemClasses().refresh() changes one shared instance.
   */
  public OfflineSymbolTableGeneratorFlags systemClasses() {
    systemClasses = true;
    return this;
  }

  public boolean isSystemClasses() {
    return systemClasses;
  }

  public OfflineSymbolTableGeneratorFlags customClasses() {
    customClasses = true;
    return this;
  }

  public boolean isCustomClasses() {
    return customClasses;
  }

  public OfflineSymbolTableGeneratorFlags sobjectClasses() {
    sobjectClasses = true;
    return this;
  }

  public boolean isSobjectClasses() {
    return sobjectClasses;
  }

  public OfflineSymbolTableGeneratorFlags clearExisting() {
    clearExisting = true;
    return this;
  }

  public boolean isClearExisting() {
    return clearExisting;
  }

  public OfflineSymbolTableGeneratorFlags refresh() {
    refresh = true;
    return this;
  }

  public boolean isRefresh() {
    return refresh;
  }

  public OfflineSymbolTableGeneratorFlags reindex() {
    reindex = true;
    return this;
  }

  public boolean isReindex() {
    return reindex;
  }

  public boolean isExternalServiceClasses() {
    return externalServiceClasses;
  }

  public boolean isToolingSobjectClasses() {
    return toolingSobjectClasses;
  }

  public boolean isSobjectClassesOnly() {
    return sobjectClassesOnly;
  }

  /**
   * Turns on every flag except sobjectClassesOnly.
   */
  public static OfflineSymbolTableGeneratorFlags all() {
    OfflineSymbolTableGeneratorFlags flags = new OfflineSymbolTableGeneratorFlags().systemClasses().customClasses().sobjectClasses().clearExisting()
        .refresh().reindex();
    // Assigned directly because no chained setter exists for these two fields; private access
    // works here since the factory is inside the class.
    flags.externalServiceClasses = true;
    flags.toolingSobjectClasses = true;
    return flags;
  }

  public static OfflineSymbolTableGeneratorFlags sobjectClassesOnly() {
    // Turns on only sobjectClasses and refresh plus the marker below, leaving systemClasses,
    // customClasses, clearExisting, reindex, externalServiceClasses and toolingSobjectClasses
    // false.
    OfflineSymbolTableGeneratorFlags flags = new OfflineSymbolTableGeneratorFlags().sobjectClasses().refresh();
    flags.sobjectClassesOnly = true;
    return flags;
  }
}
