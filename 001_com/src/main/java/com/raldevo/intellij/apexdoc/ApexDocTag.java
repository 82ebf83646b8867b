package com.raldevo.intellij.apexdoc;

import org.jetbrains.annotations.NotNull;

/**
 * Represents ApexDoc tags.
 */
public enum ApexDocTag {
  /**
   * Names are lowercase and are joined into ApexDocUtil's case-insensitive tag pattern, so any
   * constant added here also ends the value of the preceding tag.
   */
  AUTHOR("author"),
  DATE("date"),
  DESCRIPTION("description"),
  PARAM("param"),
  RETURN("return"),
  SEE("see");

  public static final String  TAG_PREFIX      = "@";
  public static final char    TAG_PREFIX_CHAR = '@';
  private final       String  name;

  ApexDocTag(String name) {
    this.name = name;
  }

  public final String getName() {
    return name;
  }
  
  /**
   * Builds the Apex formatted doc comment tag for this enum instance.
   *
   * @return     tag name with preceding at symbol (e.g. {@code "@param"})
   */
  @NotNull
  public final String getTagForm() {
    return TAG_PREFIX + getName();
  }
}
