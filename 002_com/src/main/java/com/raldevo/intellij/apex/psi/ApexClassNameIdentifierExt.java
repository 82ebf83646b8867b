/*
 * Merges ApexNameIdentifier and ApexNameIdentifierExt into one parent type for class-name
 * identifiers.
 */
package com.raldevo.intellij.apex.psi;

public interface ApexClassNameIdentifierExt extends ApexNameIdentifier, ApexNameIdentifierExt {

}
