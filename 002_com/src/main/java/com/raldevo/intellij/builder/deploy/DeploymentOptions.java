/*
 * Holds the deploy settings a user picks and is persisted through IntelliJ XML serialization under
 * the DeploymentOptions tag. AbstractForceComMetadataApiDeployer reads these settings when it
 * builds a request. One factory sets every field, while the other derives a test level from the
 * files being deployed. equals and hashCode both cover all five fields, so option sets with the
 * same values compare equal and hash alike.
 */
package com.raldevo.intellij.builder.deploy;

import com.raldevo.intellij.apex.fileType.ApexClassFileType;
import com.raldevo.intellij.apex.fileType.ApexTriggerFileType;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.xmlb.annotations.Tag;
import com.sforce.soap.metadata.TestLevel;

import java.util.Set;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Tag("DeploymentOptions")
public class DeploymentOptions {
    //region Factory
    public static @NotNull DeploymentOptions create(final boolean ignoreErrors, final boolean ignoreWarnings,
                                                    final boolean checkOnly,
                                                    @Nullable   final TestLevel                 testLevel,
                                                    @Nullable   final String                    unitTestRunConfigurationName) {
        // Each argument is copied as given; a null test level or run configuration name keeps the
        // field null.
        final DeploymentOptions answer  = new DeploymentOptions();

        answer.setIgnoreErrors(ignoreErrors);
        answer.setIgnoreWarnings(ignoreWarnings);
        answer.setCheckOnly(checkOnly);

        answer.setTestLevel(testLevel);
        answer.setUnitTestRunConfigurationName(unitTestRunConfigurationName);

        return answer;
    }

    /**
     * The test level becomes RUN_LOCAL_TESTS only when ignoreErrors is true and at least one file
     * is an Apex class or trigger; otherwise it stays null, the run configuration name is null and
     * check-only is false.
     */
    @NotNull
    public static DeploymentOptions create(final boolean ignoreErrors,
                                           final boolean ignoreWarnings,
                                           @Nullable final Set<VirtualFile> filesToDeploy) {
        TestLevel testLevel = null;

        if (ignoreErrors && filesToDeploy != null) {
            // The loop stops at the first Apex class or trigger, since one such file is enough to
            // choose the level.
            for (final VirtualFile file : filesToDeploy) {
                if (ApexClassFileType.isInstance(file) || ApexTriggerFileType.isInstance(file)) {
                    testLevel = TestLevel.RUN_LOCAL_TESTS;
                    break;
                }
            }
        }

        return create(ignoreWarnings, true, false, testLevel, null);
    }
    //endregion

    //region Data Members
    private boolean ignoreErrors                    = true;
    /**
     * With the defaults, errors and warnings are ignored and no test level is set, so
     * createDeployOptions gives rollback off unless the org disallows partial save.
     */
    private boolean ignoreWarnings                  = true;
    private boolean checkOnly                       = false;
    private TestLevel testLevel                   = null;
    /**
     * The run configuration name is read only when testLevel is RUN_SPECIFIED_TESTS.
     */
    private String unitTestRunConfigurationName   = null;
    //endregion

    //region Accessors
    public boolean isIgnoreErrors() {
        return ignoreErrors;
    }

    public void setIgnoreErrors(final boolean ignoreErrors) {
        this.ignoreErrors = ignoreErrors;
    }

    public boolean isIgnoreWarnings() {
        return ignoreWarnings;
    }

    public void setIgnoreWarnings(final boolean ignoreWarnings) {
        this.ignoreWarnings = ignoreWarnings;
    }

    public boolean isCheckOnly() {
        return checkOnly;
    }

    public void setCheckOnly(final boolean checkOnly) {
        this.checkOnly = checkOnly;
    }

    public TestLevel getTestLevel() {
        return testLevel;
    }

    public void setTestLevel(final TestLevel testLevel) {
        this.testLevel = testLevel;
    }

    public String getUnitTestRunConfigurationName() {
        return unitTestRunConfigurationName;
    }

    public void setUnitTestRunConfigurationName(final String unitTestRunConfigurationName) {
        this.unitTestRunConfigurationName = unitTestRunConfigurationName;
    }
    //endregion

    //region equals and hashCode overrides
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        // Comparing getClass means a subclass instance never equals a plain DeploymentOptions.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final DeploymentOptions that = (DeploymentOptions) o;

        return new EqualsBuilder()
                .append(ignoreErrors, that.ignoreErrors)
                .append(ignoreWarnings, that.ignoreWarnings)
                .append(checkOnly, that.checkOnly)
                .append(testLevel, that.testLevel)
                .append(unitTestRunConfigurationName, that.unitTestRunConfigurationName)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // The seed 17 and multiplier 37 feed HashCodeBuilder, and the appended fields must match
        // those in equals to keep equal objects hashing alike.
        return new HashCodeBuilder(17, 37)
                .append(ignoreErrors)
                .append(ignoreWarnings)
                .append(checkOnly)
                .append(testLevel)
                .append(unitTestRunConfigurationName)
                .toHashCode();
    }
    //endregion
}
