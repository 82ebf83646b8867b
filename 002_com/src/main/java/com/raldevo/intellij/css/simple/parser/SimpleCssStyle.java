/*
 * Models one CSS class name found on one source line, as an identifier whose start and end lines
 * coincide and whose full name is its bare name.
 */
package com.raldevo.intellij.css.simple.parser;

import com.raldevo.intellij.common.simple.model.SimpleIdentifier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Represents an individual CSS style.
 */
public class SimpleCssStyle extends SimpleIdentifier {
  /**
   * Passes line as both start and end line, so each style spans exactly one line; fileUrl may be
   * null.
   */
  public SimpleCssStyle(@Nullable String fileUrl, int line, @NotNull String name) {
    super(fileUrl, line, line, name);
  }

  @NotNull
  @Override
  public String getFullName() {
    return getName();
  }

  @Override
  public String toString() {
    return "SimpleCssStyle{" +
           "name='" + getName() + '\'' +
           '}';
  }
}
