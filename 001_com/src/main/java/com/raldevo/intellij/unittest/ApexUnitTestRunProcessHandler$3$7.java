/*
 * Reads a test method's name. The test-run runnable evaluates it in a read action, matches it
 * against the configured method names and, if it is chosen, reports it as a started test.
 */
package com.raldevo.intellij.unittest;

import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.intellij.openapi.util.Computable;

class ApexUnitTestRunProcessHandler$3$7 implements Computable<String> {
    final ApexMethodDeclaration testMethod;
    final ApexUnitTestRunProcessHandler$3 outer;

    ApexUnitTestRunProcessHandler$3$7(ApexUnitTestRunProcessHandler$3 o, ApexMethodDeclaration declaration) {
        outer = o;
        testMethod = declaration;
    }

    @Override
    public String compute() {
        return testMethod.getName();
    }
}
