/*
 * An interface-level annotation with a nullable accessor each for a deprecated and a test-visible
 * annotation.
 */
package com.raldevo.intellij.psi;

import org.jetbrains.annotations.Nullable;

public interface ApexInterfaceAnnotation extends ApexAnnotation {

  @Nullable
  ApexDeprecatedAnnotation getDeprecatedAnnotation();

  @Nullable
  ApexTestVisibleAnnotation getTestVisibleAnnotation();

}
