/*
 * Turns test-runner location strings under the apex protocol into places in the project's source.
 * The location data is either a class name or a class name and a method name separated by a slash.
 * The class is looked up by short name in the project scope. A location is produced only when
 * exactly one type matches, it is a test class, and, if a method is named, exactly one test method
 * of that name exists. Anything else, including three or more components, gives an empty list, so
 * the result never holds more than one location.
 */
package com.raldevo.intellij.unittest;

import com.raldevo.intellij.index.ApexTypeDeclarationShortNameIndex;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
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
    /**
     * The prefix is the protocol id followed by "://", ready to be joined with location data such
     * as "MyTest/testInsert".
     */
    public static final String PROTOCOL_PREFIX = PROTOCOL_ID + "://";

    @NotNull
    @Override
    public List<Location> getLocation(@NotNull String protocolId, @NotNull String locationData, Project project) {
        List<Location> locations = new LinkedList<>();
        if (StringUtil.equals(PROTOCOL_ID, protocolId) && !StringUtil.isEmpty(locationData)) {
            List<String> locationComponents = StringUtil.split(locationData, "/");
            if (locationComponents.size() > 0) {
                ApexClassDeclaration testClassDeclaration = null;

                String testClassName = locationComponents.get(0);
                List<ApexTypeDeclaration> typeDeclarations = ApexTypeDeclarationShortNameIndex.INSTANCE
                        .getTypeDeclarations(testClassName, project, GlobalSearchScope.projectScope(project));
                // Two or more types with the same short name make the lookup ambiguous, so no
                // location is returned.
                if (!ContainerUtil.isEmpty(typeDeclarations) && typeDeclarations.size() == 1) {
                    ApexTypeDeclaration typeDeclaration = ContainerUtil.getFirstItem(typeDeclarations);
                    if (typeDeclaration instanceof ApexClassDeclaration) {
                        ApexClassDeclaration classDeclaration = (ApexClassDeclaration) typeDeclaration;
                        if (classDeclaration.isTestClass()) {
                            testClassDeclaration = classDeclaration;
                        }
                    }
                }

                if (testClassDeclaration != null) {
                    // For example "MyTest" splits into one component and points at the class,
                    // while "MyTest/testInsert" splits into two and points at the method.
                    if (locationComponents.size() == 1) {
                        locations.add(PsiLocation.fromPsiElement(project, testClassDeclaration));
                    } else if (locationComponents.size() == 2) {
                        String testMethodName = locationComponents.get(1);
                        List<ApexMethodDeclaration> methodDeclarations = testClassDeclaration.getMethodDeclarations();
                        if (!ContainerUtil.isEmpty(methodDeclarations)) {
                            ApexUnitTestFramework unitTestFramework = new ApexUnitTestFramework();
                            List<ApexMethodDeclaration> testMethodDeclarations = new LinkedList<>();
                            for (ApexMethodDeclaration methodDeclaration : methodDeclarations) {
                                // The method name is compared ignoring case, and a matching method
                                // must also pass the framework's test-method check.
                                if (StringUtil.equalsIgnoreCase(methodDeclaration.getName(), testMethodName) &&
                                        unitTestFramework.isTestMethod(methodDeclaration)) {
                                    testMethodDeclarations.add(methodDeclaration);
                                }
                            }

                            // When overloads leave more than one test method with the name, no
                            // method location is given.
                            if (testMethodDeclarations.size() == 1) {
                                ApexMethodDeclaration testMethodDeclaration = ContainerUtil.getFirstItem(testMethodDeclarations);
                                locations.add(PsiLocation.fromPsiElement(project, testMethodDeclaration));
                            }
                        }
                    }
                }
            }
        }

        return locations;
    }
}
