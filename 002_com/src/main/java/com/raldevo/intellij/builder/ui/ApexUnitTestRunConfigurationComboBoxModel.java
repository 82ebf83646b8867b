/*
 * Combo box model filled once, at construction, with the project's Apex unit test run
 * configurations that target neither all tests nor a test suite, sorted by name. Run
 * configurations added or changed later are not reflected.
 */
package com.raldevo.intellij.builder.ui;

import com.raldevo.intellij.apex.unitTest.ApexUnitTestRunConfiguration;
import com.raldevo.intellij.apex.unitTest.ApexUnitTestRunConfigurationType;
import com.intellij.execution.RunManager;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.CollectionComboBoxModel;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexUnitTestRunConfigurationComboBoxModel extends CollectionComboBoxModel<ApexUnitTestRunConfiguration> {
    public ApexUnitTestRunConfigurationComboBoxModel(@NotNull Project project) {
        // The list is built by a static helper because it has to be ready as the argument to the
        // super constructor.
        super(getApexUnitTestRunConfigurations(project));
    }
    
    @NotNull
    private static List<ApexUnitTestRunConfiguration> getApexUnitTestRunConfigurations(
            @NotNull Project project) {
        final List<ApexUnitTestRunConfiguration> apexUnitTestRunConfigurations = new LinkedList<>();
        // The configurations are queried by type, and the instanceof check still guards the cast
        // for each entry returned.
        List<RunConfiguration> runConfigurations =
                RunManager.getInstance(project).getConfigurationsList(ApexUnitTestRunConfigurationType.getInstance());
        // Include only Apex unit test run configurations that are neither all-tests nor test suites
        if (!ContainerUtil.isEmpty(runConfigurations)) {
            for (RunConfiguration runConfiguration : runConfigurations) {
                if (runConfiguration instanceof ApexUnitTestRunConfiguration) {
                    ApexUnitTestRunConfiguration unitTestRunConfiguration = (ApexUnitTestRunConfiguration) runConfiguration;
                    if (!unitTestRunConfiguration.isAllTests() && !unitTestRunConfiguration.isTestSuite()) {
                        apexUnitTestRunConfigurations.add(unitTestRunConfiguration);
                    }
                }
            }
        }
        // Names compare case-sensitively, so "Zeta" sorts before "alpha". Null entries are
        // compared as null names instead of being dereferenced.
        apexUnitTestRunConfigurations.sort((o1, o2) -> StringUtil.compare(o1 != null ? o1.getName() : null,
                o2 != null ? o2.getName() : null, false));
        return apexUnitTestRunConfigurations;
    }
}
