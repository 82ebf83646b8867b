/*
 * Reads a method's name. The test-run runnable evaluates it in a read action and uses the name
 * only in debug log lines while sorting methods into test and non-test.
 */
package com.raldevo.intellij.unittest;

import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.intellij.openapi.util.Computable;

class ApexUnitTestRunProcessHandler$3$6 implements Computable<String> {
    final ApexMethodDeclaration methodDeclaration;
    final ApexUnitTestRunProcessHandler$3 outer;

    ApexUnitTestRunProcessHandler$3$6(ApexUnitTestRunProcessHandler$3 o, ApexMethodDeclaration declaration) {
        outer = o;
        methodDeclaration = declaration;
    }

    @Override
    public String compute() {
        return methodDeclaration.getName();
    }
}
