/*
 * Base for identifiers placed by a file URL, a line number and a name, with subclasses supplying
 * the full name. Equality, hashing and ordering all rest on the file URL, line number and full
 * name. For comparison these are joined into one string.
 */
package com.raldevo.util;

import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SimpleIdentifier implements Comparable<SimpleIdentifier> {

  private static final String UNIQUE_NAME_DELIMITER = "::";


  private final String fileUrl;
  private final int lineNumber;

  @NotNull
  private final String name;

  public SimpleIdentifier(@Nullable String fileUrl, int lineNumber, @NotNull String name) {
    this.fileUrl = fileUrl;
    this.lineNumber = lineNumber;
    this.name = name;
  }

  @Nullable
  public String getFileUrl() {
    return fileUrl;
  }

  public int getLineNumber() {
    return lineNumber;
  }

  @NotNull
  public String getName() {
    return name;
  }

  @NotNull
  public abstract String getFullName();

  /**
   * Escape the <code>name</code> argument by escaping all sequences starting with a backslash with an additional
   * backslash.
   *
   * @param name the name
   * @return the escaped name
   */
  @NotNull
  public static String escapeName(@NotNull String name) {
    // escape names with escape sequences in them
    return name.replaceAll("\\\\([^\\\\])", "\\\\\\\\$1");
  }

  /**
   * Delegates to compareTo, so instances of different subclasses are equal when their joined
   * strings match.
   */
  public boolean equals(Object other) {
    return other instanceof SimpleIdentifier && compareTo((SimpleIdentifier) other) == 0;
  }

  public int hashCode() {
    // Mixes the same three parts that compareTo joins, using factor 31; a null file URL or full
    // name adds 0.
    int result = getFileUrl() != null ? getFileUrl().hashCode() : 0;
    result = 31 * result + Integer.valueOf(getLineNumber()).hashCode();
    result = 31 * result + (getFullName() != null ? getFullName().hashCode() : 0);
    return result;
  }

  public int compareTo(@NotNull SimpleIdentifier other) {
    if (other == null) return -1;

    String uniqueName1, uniqueName2;

    uniqueName1 = getFileUrl() + UNIQUE_NAME_DELIMITER + getLineNumber() + UNIQUE_NAME_DELIMITER + getFullName();
    uniqueName2 = other.getFileUrl() + UNIQUE_NAME_DELIMITER + other.getLineNumber() + UNIQUE_NAME_DELIMITER + other.getFullName();

    return StringUtil.compare(uniqueName1, uniqueName2, false);
  }
}
