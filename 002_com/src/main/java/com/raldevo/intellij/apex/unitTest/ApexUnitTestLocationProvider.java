/*
 * Resolves test locations of the "apex" protocol back to PSI so that test results can lead to
 * source. Location data names a test class, optionally followed by "/" and a test method. The
 * class is looked up through ApexTypeDeclarationShortNameIndex in project scope. A location is
 * returned only when exactly one test class, and for a method exactly one test method, matches;
 * otherwise the list is empty.
 */
package com.raldevo.intellij.apex.unitTest;

import com.raldevo.intellij.apex.index.ApexTypeDeclarationShortNameIndex;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.intellij.execution.Location;
import com.intellij.execution.PsiLocation;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.testIntegration.TestLocationProvider;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexUnitTestLocationProvider implements TestLocationProvider {
    public static final String PROTOCOL_ID = "apex";
    public static final String PROTOCOL_PREFIX = PROTOCOL_ID + "://";

    @NotNull
    @Override
    public List<Location> getLocation(@NotNull String protocolId, @NotNull String locationData, Project project) {
        final List<Location> locations = new LinkedList<>();

        if(StringUtil.equals(PROTOCOL_ID, protocolId) && !StringUtil.isEmpty(locationData)) {
            // Location data is either "ClassName" or "ClassName/methodName"
            final List<String> paths = StringUtil.split(locationData, "/");

            // For example, "MyTest/testFoo" splits into ["MyTest", "testFoo"], which takes the
            // method branch. Data with more than two segments matches neither branch and yields no
            // location.
            if(paths.size() > 0) {
                ApexClassDeclaration apexClassDeclaration = null;

                final String className = paths.get(0);
                final List<ApexTypeDeclaration> declarations = ApexTypeDeclarationShortNameIndex.INSTANCE.getTypeDeclarations(className, project, GlobalSearchScope.projectScope(project));
                // A name with two or more declarations, or a declaration that is not a test class,
                // leaves apexClassDeclaration null, so nothing is returned.
                if(!ContainerUtil.isEmpty(declarations) && declarations.size() == 1) {
                    final ApexTypeDeclaration typeDeclaration = ContainerUtil.getFirstItem(declarations);
                    if(typeDeclaration instanceof ApexClassDeclaration) {
                        final ApexClassDeclaration tmpApexClassDeclaration = (ApexClassDeclaration) typeDeclaration;
                        if(tmpApexClassDeclaration.isTestClass()) {
                            apexClassDeclaration = tmpApexClassDeclaration;
                        }
                    }
                }

                if(null != apexClassDeclaration) {
                    if(paths.size() == 1) {
                        locations.add(PsiLocation.fromPsiElement(project, apexClassDeclaration));
                    } else if(paths.size() == 2) {
                        final String methodName = paths.get(1);
                        final List<ApexMethodDeclaration> methods = apexClassDeclaration.getMethodDeclarations();
                        if(!ContainerUtil.isEmpty(methods)) {
                            final ApexUnitTestFramework framework = new ApexUnitTestFramework();
                            final List<ApexMethodDeclaration> matchingMethods = new LinkedList<>();

                            // Method names are compared ignoring case, and each match must be a
                            // test method according to ApexUnitTestFramework. If overloads leave
                            // two or more matches, no location is returned.
                            for(ApexMethodDeclaration method : methods) {
                                if(StringUtil.equalsIgnoreCase(method.getName(), methodName) && framework.isTestMethod(method)) {
                                    matchingMethods.add(method);
                                }
                            }

                            if(matchingMethods.size() == 1) {
                                locations.add(PsiLocation.fromPsiElement(project, ContainerUtil.getFirstItem(matchingMethods)));
                            }
                        }
                    }
                }
            }
        }

        return locations;
    }
}
