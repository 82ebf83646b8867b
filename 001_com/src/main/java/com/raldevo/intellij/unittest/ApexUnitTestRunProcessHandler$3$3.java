/*
 * Looks up the type declaration for one requested test class name among the project's sources. The
 * test-run runnable evaluates it inside a read action, which PSI lookups need, and then checks
 * whether the result is a class.
 */
package com.raldevo.intellij.unittest;

import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;

class ApexUnitTestRunProcessHandler$3$3 implements Computable<ApexTypeDeclaration> {
    final String testClassName;
    final Project project;
    final ApexUnitTestRunProcessHandler$3 outer;

    ApexUnitTestRunProcessHandler$3$3(ApexUnitTestRunProcessHandler$3 o, String name, Project p) {
        outer = o;
        testClassName = name;
        project = p;
    }

    @Override
    public ApexTypeDeclaration compute() {
        return ApexDeclarationUtil.findTypeDeclaration(testClassName, project);
    }
}
