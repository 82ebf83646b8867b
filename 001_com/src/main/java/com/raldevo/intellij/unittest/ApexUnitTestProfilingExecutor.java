/*
 * Run executor for Apex unit tests that is offered as a "Profile" action with the profile icon. It
 * takes all other behaviour from DefaultRunExecutor and overrides only the texts, the icon, the
 * IDs and the help topic.
 */
package com.raldevo.intellij.unittest;

import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.icons.AllIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class ApexUnitTestProfilingExecutor extends DefaultRunExecutor {

    /**
     * Resolves to "ApexUnitTestProfilingExecutor". getId returns it, so renaming the class changes
     * the executor ID.
     */
    public static final String EXECUTOR_ID = ApexUnitTestProfilingExecutor.class.getSimpleName();

    @NotNull
    @Override
    public String getStartActionText() {
        return "&Profile";
    }

    @NotNull
    @Override
    public Icon getIcon() {
        return AllIcons.Actions.Profile;
    }

    @Override
    public String getDescription() {
        return "Profile selected configuration";
    }

    @NotNull
    @Override
    public String getActionName() {
        return "Profile";
    }

    @NotNull
    @Override
    public String getId() {
        return EXECUTOR_ID;
    }

    @Override
    public String getContextActionId() {
        // Context action ID that is separate from the executor ID above.
        return "ProfileApex";
    }

    @Override
    public String getHelpId() {
        return null;
    }
}
