/*
 * A member-selection dialog over class members that also carries the project and the target Apex
 * class declaration, so code holding the chooser can read both back after the dialog closes. The
 * member array, selection flags, project, header panel and option controls go straight to the
 * platform chooser. The help id is kept per instance and may be null.
 */
package com.raldevo.intellij.apex.generation;

import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.intellij.codeInsight.generation.ClassMember;
import com.intellij.ide.util.MemberChooser;
import com.intellij.openapi.project.Project;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexMemberChooser extends MemberChooser<ClassMember>
{
    @NotNull
    private final Project project;
    @NotNull
    private final ApexClassDeclaration classDeclaration;
    @Nullable
    private final String helpId;

    public ApexMemberChooser(@NotNull Project project, @NotNull ApexClassDeclaration classDeclaration, @NotNull ClassMember[] members, boolean allowMultiSelection,
                             boolean allowEmptySelection, @Nullable JComponent headerPanel, @Nullable JComponent[] optionControls, @Nullable String helpId)
    {
        super(members, allowMultiSelection, allowEmptySelection, project, headerPanel, optionControls);
        this.project = project;
        this.classDeclaration = classDeclaration;
        this.helpId = helpId;
    }

    @NotNull
    public Project getProject()
    {
        return project;
    }

    @NotNull
    public ApexClassDeclaration getClassDeclaration()
    {
        return classDeclaration;
    }

    /**
     * Returns the id given to the constructor, so each dialog can point at its own help topic;
     * null is passed through unchanged.
     */
    @Nullable
    @Override
    protected String getHelpId()
    {
        return helpId;
    }
}
