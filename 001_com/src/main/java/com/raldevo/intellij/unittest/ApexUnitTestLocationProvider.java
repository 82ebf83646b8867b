/*
 * Turns test locations of the "apex" protocol into PSI locations. The location data is a class
 * short name, optionally followed by "/" and a method name. The class must resolve to exactly one
 * test class in project scope. The result is that class's name identifier, or the name identifier
 * of the one test method matching the method part. An unknown protocol, an ambiguous name or a
 * failed lookup gives an empty list rather than a guess.
 */
package com.raldevo.intellij.unittest;

import com.raldevo.intellij.index.ApexTypeDeclarationShortNameIndex;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.util.ContainerUtil;
import com.intellij.execution.Location;
import com.intellij.execution.PsiLocation;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.testIntegration.TestLocationProvider;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexUnitTestLocationProvider implements TestLocationProvider {
    public static final String PROTOCOL_ID = "apex";
    public static final String PROTOCOL_PREFIX = PROTOCOL_ID + "://";

    @NotNull
    @Override
    public List<Location> getLocation(@NotNull String protocolId, @NotNull String locationData, Project project) {
        if (protocolId == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "protocolId",
                                                             "com/raldevo/intellij/unittest/ApexUnitTestLocationProvider", "getLocation"));
        }
        if (locationData == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "locationData",
                                                             "com/raldevo/intellij/unittest/ApexUnitTestLocationProvider", "getLocation"));
        }

        List<Location> result = new LinkedList<Location>();
        // A different protocol or empty data skips all lookups, and the caller still receives the
        // empty list rather than null.
        if (StringUtil.equals(PROTOCOL_ID, protocolId) && !StringUtil.isEmpty(locationData)) {
            // "MyTest/testInsert" splits into ["MyTest", "testInsert"], and "MyTest" alone gives a
            // single segment.
            List<String> paramList = StringUtil.split(locationData, "/");
            if (paramList.size() > 0) {
                // The first segment is the key into the short-name index, so it must be the type's
                // short name as indexed.
                String typeFullName = paramList.get(0);
                ApexClassDeclaration typeDeclaration = null;
                List<ApexTypeDeclaration> declarations = ApexTypeDeclarationShortNameIndex.INSTANCE.getTypeDeclarations(typeFullName, project,
                                                                                                                        GlobalSearchScope
                                                                                                                            .projectScope(project));
                // Exactly one declaration must match. Two types sharing a short name give no
                // location, and so does a match that is not a test class.
                if (!ContainerUtil.isEmpty(declarations) && declarations.size() == 1) {
                    ApexTypeDeclaration tDeclaration = ContainerUtil.getFirstItem(declarations);
                    if (tDeclaration instanceof ApexClassDeclaration) {
                        ApexClassDeclaration cDeclaration = (ApexClassDeclaration) tDeclaration;
                        if (cDeclaration.isTestClass()) {
                            typeDeclaration = cDeclaration;
                        }
                    }
                }

                if (typeDeclaration != null) {
                    // One segment targets the class and two target a method; three or more
                    // segments produce nothing.
                    if (paramList.size() == 1) {
                        ApexNameIdentifier nameIdentifier = typeDeclaration.getNameIdentifier();
                        if (nameIdentifier != null) {
                            result.add(PsiLocation.fromPsiElement(project, nameIdentifier));
                        }
                    } else if (paramList.size() == 2) {
                        String methodName = paramList.get(1);
                        List<ApexMethodDeclaration> methodDeclarations = typeDeclaration.getMethodDeclarations();
                        if (!ContainerUtil.isEmpty(methodDeclarations)) {
                            ApexUnitTestFramework framework = new ApexUnitTestFramework();
                            List<ApexMethodDeclaration> testMethodDeclarations = new LinkedList<ApexMethodDeclaration>();

                            for (ApexMethodDeclaration methodDeclaration : methodDeclarations) {
                                // The method name is matched ignoring case, and only test methods
                                // qualify, so a non-test method of the same name is never chosen.
                                if (StringUtil.equalsIgnoreCase(methodDeclaration.getName(), methodName) && framework.isTestMethod(methodDeclaration)) {
                                    testMethodDeclarations.add(methodDeclaration);
                                }
                            }

                            // Overloaded test methods sharing the name make the match ambiguous,
                            // and no location is returned.
                            if (testMethodDeclarations.size() == 1) {
                                ApexMethodDeclaration methodDeclaration = ContainerUtil.getFirstItem(testMethodDeclarations);
                                ApexNameIdentifier nameIdentifier = methodDeclaration.getNameIdentifier();
                                if (nameIdentifier != null) {
                                    result.add(PsiLocation.fromPsiElement(project, nameIdentifier));
                                }
                            }
                        }
                    }
                }
            }

        }

        return result;
    }
}
