/*
 * A type written purely as a collection, whose collection part is annotated as always present.
 */
package com.raldevo.intellij.apex.psi;

import org.jetbrains.annotations.NotNull;

public interface ApexCollectionTypeOnlyType extends ApexType {

  @NotNull
  ApexCollectionType getCollectionType();

}
