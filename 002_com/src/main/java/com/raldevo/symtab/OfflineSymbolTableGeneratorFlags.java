package com.raldevo.symtab;

/**
 * Every flag starts false, and the fluent methods can only set a flag to true. There is no way to
 * clear a flag once it is set.
 */
public class OfflineSymbolTableGeneratorFlags {
  private boolean systemClasses = false;
  private boolean customClasses = false;
  private boolean sobjectClasses = false;
  private boolean clearExisting = false;
  private boolean refresh = false;
  private boolean reindex = false;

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

  /**
   * Turns on all six flags.
   */
  public static OfflineSymbolTableGeneratorFlags all() {
    return new OfflineSymbolTableGeneratorFlags().systemClasses().customClasses().sobjectClasses().clearExisting()
        .refresh().reindex();
  }

  /**
   * Sets only sobjectClasses and refresh. Existing entries are not cleared and no reindex is
   * requested.
   */
  public static OfflineSymbolTableGeneratorFlags sobjectClassesOnly() {
    return new OfflineSymbolTableGeneratorFlags().sobjectClasses().refresh();
  }
}
