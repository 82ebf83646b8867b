/*
 * Holds deployment settings and is tagged for IntelliJ XML serialization. The factory fixes
 * warnings as ignored and check-only as off, and requests local tests only when the build
 * selection contains Apex code. Equality and hashing cover all five fields, including the unit
 * test run configuration name, which the factory never sets.
 */
package com.raldevo.intellij.builder;

import com.raldevo.intellij.filetype.ApexClassFileType;
import com.raldevo.intellij.filetype.ApexTriggerFileType;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.xmlb.annotations.Tag;
import com.sforce.soap.metadata.TestLevel;

import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Tag("DeploymentOptions")
public class DeploymentOptions
{
    @NotNull
    public static DeploymentOptions create(final boolean runLocalTests, final boolean ignoreErrors, @Nullable Set<VirtualFile> buildSelection) {
        final DeploymentOptions options = new DeploymentOptions();
        options.setIgnoreErrors(ignoreErrors);
        options.setIgnoreWarnings(true);
        options.setCheckOnly(false);

        // If runLocalTests is false or the selection is null, testLevel stays null.
        if (runLocalTests && buildSelection != null) {
            for (final VirtualFile file : buildSelection) {
                // The first Apex class or trigger settles the result and the loop stops. For
                // example, one trigger among ten other files gives RUN_LOCAL_TESTS, while a
                // selection with no classes or triggers leaves testLevel null.
                if (ApexClassFileType.isInstance(file) || ApexTriggerFileType.isInstance(file)) {
                    options.setTestLevel(TestLevel.RUN_LOCAL_TESTS);
                    break;
                }
            }
        }

        return options;
    }

    /**
     * The no-arg constructor starts with errors ignored, whereas the factory takes this flag from
     * its caller.
     */
    private boolean ignoreErrors = true;
    private boolean ignoreWarnings = true;
    private boolean checkOnly = false;
    /**
     * Null means no test level has been chosen; the factory sets it only in the case above.
     */
    private TestLevel testLevel = null;
    /**
     * The factory does not set this, so it stays null unless set explicitly.
     */
    private String unitTestRunConfigurationName = null;

    public boolean isIgnoreErrors() {
        return ignoreErrors;
    }

    public void setIgnoreErrors(boolean ignoreErrors) {
        this.ignoreErrors = ignoreErrors;
    }

    public boolean isIgnoreWarnings() {
        return ignoreWarnings;
    }

    public void setIgnoreWarnings(boolean ignoreWarnings) {
        this.ignoreWarnings = ignoreWarnings;
    }

    public boolean isCheckOnly() {
        return checkOnly;
    }

    public void setCheckOnly(boolean checkOnly) {
        this.checkOnly = checkOnly;
    }

    public TestLevel getTestLevel() {
        return testLevel;
    }

    public void setTestLevel(TestLevel testLevel) {
        this.testLevel = testLevel;
    }

    public String getUnitTestRunConfigurationName() {
        return unitTestRunConfigurationName;
    }

    public void setUnitTestRunConfigurationName(String unitTestRunConfigurationName) {
        this.unitTestRunConfigurationName = unitTestRunConfigurationName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DeploymentOptions that = (DeploymentOptions) o;

        // All five fields take part, so two options that differ only in the run configuration name
        // are not equal.
        return new EqualsBuilder().append(ignoreErrors, that.ignoreErrors).append(ignoreWarnings, that.ignoreWarnings).append(checkOnly, that.checkOnly).append(testLevel, that.testLevel).append(unitTestRunConfigurationName, that.unitTestRunConfigurationName).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37).append(ignoreErrors).append(ignoreWarnings).append(checkOnly).append(testLevel).append(unitTestRunConfigurationName).toHashCode();
    }
}
