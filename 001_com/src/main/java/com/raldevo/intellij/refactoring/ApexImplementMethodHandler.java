/*
 * Filters the methods that the shared implement/override handler offers for a class. It keeps only
 * interface methods and abstract methods that the class has not yet implemented.
 */
package com.raldevo.intellij.refactoring;

import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexInterfaceMethodDeclaration;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexTypes;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexImplementMethodHandler extends AbstractApexImplementOverrideMethodHandler {
   @Override
   protected boolean isCandidateInvokableDeclaration(@NotNull ApexClassDeclaration classDeclaration,
                                                     @NotNull ApexInvokableDeclaration invokableDeclaration) {
      if (invokableDeclaration instanceof ApexInterfaceMethodDeclaration || invokableDeclaration.hasModifier(ApexTypes.ABSTRACT)) {
         boolean alreadyImplemented = false;
         List<ApexDeclaration> bodyDeclarations = classDeclaration.getAllBodyDeclarations();

         // A method counts as implemented when any of its derived declarations appears among the
         // class's body declarations, and the first match ends the scan.
         for (ApexDeclaration declaration : invokableDeclaration.getDerivedDeclarations()) {
            if (bodyDeclarations.contains(declaration)) {
               alreadyImplemented = true;
               break;
            }
         }

         return !alreadyImplemented;
      }

      // Concrete non-interface methods are never offered here.
      return false;
   }
}
