/*
 * Builds a combo box model from the project's Apex unit test run configurations, taken once when
 * the model is constructed. Only configurations that target specific tests are kept, so any set to
 * run all tests or a test suite is left out, and the list is sorted by name.
 */
package com.raldevo.intellij.builder;

import com.raldevo.intellij.unittest.ApexUnitTestRunConfiguration;
import com.raldevo.intellij.unittest.ApexUnitTestRunConfigurationType;
import com.intellij.execution.RunManager;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.CollectionComboBoxModel;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexUnitTestRunConfigurationComboBoxModel extends CollectionComboBoxModel<ApexUnitTestRunConfiguration>
{
    public ApexUnitTestRunConfigurationComboBoxModel(@NotNull final Project project) {
        // The list is computed once here, so run configurations added, removed or renamed later
        // are not reflected in this model.
        super(getApexUnitTestRunConfigurations(project));
    }

    @NotNull
    private static List<ApexUnitTestRunConfiguration> getApexUnitTestRunConfigurations(@NotNull final Project project) {
        final List<ApexUnitTestRunConfiguration> list = new LinkedList<>();

        final RunManager runManager = RunManager.getInstance(project);
        final List<RunConfiguration> runConfigurations = runManager.getConfigurationsList(ApexUnitTestRunConfigurationType.getInstance());

        if (!ContainerUtil.isEmpty(runConfigurations)) {
            for (final RunConfiguration runConfiguration : runConfigurations) {
                if (runConfiguration instanceof ApexUnitTestRunConfiguration) {
                    final ApexUnitTestRunConfiguration config = (ApexUnitTestRunConfiguration) runConfiguration;
                    // A configuration is dropped if either flag is set; for example, one with
                    // isTestSuite true is excluded even though isAllTests is false.
                    if (!config.isAllTests() && !config.isTestSuite()) {
                        list.add(config);
                    }
                }
            }
        }
        // The third argument is ignoreCase, so names are ordered case-sensitively.
        list.sort((c1, c2) -> StringUtil.compare(c1 != null ? c1.getName() : null,
                c2 != null ? c2.getName() : null,
                false));
        return list;
    }
}
