/*
 * Reads a class declaration's short name. The test-run runnable evaluates it in a read action and
 * uses the result as the suite name and as the key for chosen methods.
 */
package com.raldevo.intellij.unittest;

import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.intellij.openapi.util.Computable;

class ApexUnitTestRunProcessHandler$3$4 implements Computable<String> {
    final ApexClassDeclaration classDeclaration;
    final ApexUnitTestRunProcessHandler$3 outer;

    ApexUnitTestRunProcessHandler$3$4(ApexUnitTestRunProcessHandler$3 o, ApexClassDeclaration declaration) {
        outer = o;
        classDeclaration = declaration;
    }

    @Override
    public String compute() {
        return classDeclaration.getName();
    }
}
