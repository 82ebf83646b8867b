/*
 * Decides which inherited invokables a class may override. The two cases are constructors of the
 * class's direct base class, unless that base is the built-in Object type, and methods that carry
 * the virtual modifier and are not FINAL.
 */
package com.raldevo.intellij.apex.refactoring.implementOverride;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class ApexOverrideMethodHandler extends AbstractApexImplementOverrideMethodHandler {
    @Override
    protected boolean isCandidateInvokableDeclaration(@NotNull ApexClassDeclaration classDeclaration, @NotNull ApexInvokableDeclaration invokableDeclaration) {
        if (classDeclaration == null) {
            $$$reportNull$$$0(0);
        }

        if (invokableDeclaration == null) {
            $$$reportNull$$$0(1);
        }

        // The non-null check on the base class comes first because Objects.equals treats two nulls
        // as equal. Without it, a class with no base class would match a constructor whose
        // containing type is also null.
        if (invokableDeclaration instanceof ApexConstructorDeclaration && classDeclaration.getBaseClassDeclaration() != null && Objects.equals(classDeclaration.getBaseClassDeclaration(), invokableDeclaration.getContainingTypeDeclaration()) && !ApexDataType.isInstance(invokableDeclaration.getContainingTypeDeclaration(), ApexDataType.OBJECT)) {
            return true;
        } else {
            // A method qualifies only when it has the VIRTUAL modifier and hasAnnotation reports
            // no FINAL.
            return invokableDeclaration instanceof ApexMethodDeclaration && invokableDeclaration.hasModifier(ApexTypes.VIRTUAL) && !invokableDeclaration.hasAnnotation(ApexTypes.FINAL);
        }
    }

    private static void $$$reportNull$$$0(int argNumber) {
        // Index 1 names 'invokableDeclaration' and any other index names 'classDeclaration'.
        String message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", argNumber == 1 ? "invokableDeclaration" : "classDeclaration", "com/raldevo/intellij/apex/refactoring/implementOverride/ApexOverrideMethodHandler", "isCandidateInvokableDeclaration");
        throw new IllegalArgumentException(message);
    }
}
