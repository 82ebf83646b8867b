/*
 * Enum type declaration that adds direct access to its enum constants as a list.
 */
package com.raldevo.intellij.apex.psi;

import java.util.List;

public interface ApexEnumDeclarationExt extends ApexTypeDeclaration {

    List<ApexEnumConstant> getEnumConstants();

}
