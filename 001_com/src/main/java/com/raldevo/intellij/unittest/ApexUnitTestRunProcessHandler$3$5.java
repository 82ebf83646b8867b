/*
 * Reads a class declaration's full name. The test-run runnable evaluates it in a read action and
 * uses it as a second key when looking up the method names configured for the class.
 */
package com.raldevo.intellij.unittest;

import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.intellij.openapi.util.Computable;

class ApexUnitTestRunProcessHandler$3$5 implements Computable<String> {
    final ApexClassDeclaration classDeclaration;
    final ApexUnitTestRunProcessHandler$3 outer;

    ApexUnitTestRunProcessHandler$3$5(ApexUnitTestRunProcessHandler$3 o, ApexClassDeclaration declaration) {
        outer = o;
        classDeclaration = declaration;
    }

    @Override
    public String compute() {
        return classDeclaration.getFullName();
    }
}
