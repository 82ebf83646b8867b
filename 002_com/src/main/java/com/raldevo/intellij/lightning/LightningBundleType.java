/*
 * Lists the two Lightning bundle kinds, each with a display name, a directory name and a
 * JavaScript language level string. The values are fixed when the constants are created and can
 * only be read through the getters.
 */
package com.raldevo.intellij.lightning;

import org.jetbrains.annotations.NotNull;

public enum LightningBundleType {

  AURA("Aura", "aura", "ES5"),
  LWC("LWC", "lwc", "ES6");

  @NotNull
  private final String name;
  @NotNull
  private final String directoryName;
  @NotNull
  private final String languageLevel;

  LightningBundleType(@NotNull String name, @NotNull String directoryName, @NotNull String languageLevel) {
    this.name = name;
    this.directoryName = directoryName;
    this.languageLevel = languageLevel;
  }

  /**
   * Differs from Enum.name(): AURA.getName() returns "Aura", while AURA.name() returns "AURA".
   */
  @NotNull
  public String getName() {
    return name;
  }

  @NotNull
  public String getDirectoryName() {
    return directoryName;
  }

  @NotNull
  public String getLanguageLevel() {
    return languageLevel;
  }

}
