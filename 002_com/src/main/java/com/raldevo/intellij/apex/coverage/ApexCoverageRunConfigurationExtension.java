/*
 * Hooks Apex unit test run configurations into the platform coverage system: once such a
 * configuration starts, the process handler is handed to the project's CoverageDataManager so
 * coverage can be collected for that run. The extension applies only when the product is enabled
 * and the configuration is an ApexUnitTestRunConfiguration. It keeps no settings of its own, so
 * the persistence, editor, parameter and validation hooks are empty or return null.
 */
package com.raldevo.intellij.apex.coverage;

import com.raldevo.intellij.apex.unitTest.ApexUnitTestRunConfiguration;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.intellij.coverage.CoverageDataManager;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.Location;
import com.intellij.execution.RunConfigurationExtension;
import com.intellij.execution.configurations.JavaParameters;
import com.intellij.execution.configurations.RunConfigurationBase;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An extension to Apex unit test run configurations. It attaches the coverage data manager
 * to the started process.
 * <p>
 * No settings editor is provided for this extension.
 */
public class ApexCoverageRunConfigurationExtension extends RunConfigurationExtension {

    @Override
    protected boolean isApplicableFor(@NotNull RunConfigurationBase configuration) {
        // Both conditions must hold, so a disabled product stops coverage from being attached even
        // to Apex unit test configurations.
        return LicenseValidator.isProductEnabled() && configuration instanceof ApexUnitTestRunConfiguration;
    }

    @Override
    protected void readExternal(@NotNull RunConfigurationBase configuration, @NotNull Element element) throws InvalidDataException {

    }

    @Override
    protected void writeExternal(@NotNull RunConfigurationBase configuration, @NotNull Element element) throws WriteExternalException {
        // No settings are kept, so nothing is added to the element and WriteExternalException is
        // thrown in its place.
        throw new WriteExternalException();
    }

    @Nullable
    @Override
    protected String getEditorTitle() {
        // A null title and a null editor from createEditor mean no settings tab is shown for this
        // extension.
        return null;
    }

    @Nullable
    @Override
    protected <T extends RunConfigurationBase> SettingsEditor<T> createEditor(@NotNull T configuration) {
        return null;
    }

    /**
     * No JVM parameters are added; coverage tracking happens only through attachToProcess.
     */
    @Override
    public <T extends RunConfigurationBase> void updateJavaParameters(T configuration, JavaParameters params,
            RunnerSettings runnerSettings) throws ExecutionException {
    }

    @Override
    protected void validateConfiguration(@NotNull RunConfigurationBase configuration, boolean isExecution) throws Exception {

    }

    @Override
    protected void extendCreatedConfiguration(@NotNull RunConfigurationBase configuration, @NotNull Location location) {

    }

    /**
     * The configuration's project selects the CoverageDataManager, and the runner settings are
     * passed through unchanged.
     */
    @Override
    protected void attachToProcess(@NotNull RunConfigurationBase configuration, @NotNull ProcessHandler handler, RunnerSettings runnerSettings) {
        // Let the coverage data manager track the process
        CoverageDataManager.getInstance(configuration.getProject()).attachToProcess(handler, configuration, runnerSettings);
    }

    @NotNull
    @Override
    protected String getSerializationId() {
        // Key under which the platform identifies this extension in stored run configurations;
        // changing it breaks the match with stored entries.
        return "ApexCoverage";
    }
}
