/*
 * Adds no members to ApexDeclarationOwner; it only marks owners as a distinct type.
 */
package com.raldevo.intellij.apex.psi;

public interface ApexDeclarationScope extends ApexDeclarationOwner {
}
