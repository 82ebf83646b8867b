/*
 * Shows a chooser dialog that lets the user pick which Apex declarations to override or implement.
 * The public constructor turns the given declarations into chooser members through
 * ApexDeclarationClassMember.create and passes them to the private constructor, which configures
 * the dialog. After the dialog closes, getSelectedDeclarations maps the chosen members back to
 * their declarations. Null project or declaration arguments, and a null result, end in an
 * exception built by $$$reportNull$$$0.
 */
package com.raldevo.intellij.apex.refactoring.implementOverride;

import com.raldevo.intellij.apex.generation.ApexDeclarationClassMember;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.intellij.codeInsight.CodeInsightBundle;
import com.intellij.ide.util.MemberChooser;
import com.intellij.openapi.project.Project;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class ApexImplementOverrideMemberChooser extends MemberChooser<ApexDeclarationClassMember> {
    private ApexImplementOverrideMemberChooser(ApexDeclarationClassMember[] members, @NotNull Project project) {
        // The two flags ask MemberChooser to reject an empty selection and allow several members
        // to be picked at once; index 0 reports a missing project against the constructor.
        super(members, false, true, requireNonNull(project, 0));
        this.setTitle(CodeInsightBundle.message("methods.to.override.implement.chooser.title", new Object[0]));
        // Apex declarations have no Javadoc, so the option to copy it is hidden.
        this.setCopyJavadocVisible(false);
    }

    public ApexImplementOverrideMemberChooser(@NotNull Project project, @NotNull Set<? extends ApexDeclaration> declarations) {
        // Member creation runs in a static helper because an argument to this() must be computed
        // before the instance exists.
        this(createMembers(project, declarations), project);
    }

    // Checks the project before the declarations so that the project is reported first when both are missing
    private static ApexDeclarationClassMember[] createMembers(Project project, Set<? extends ApexDeclaration> declarations) {
        requireNonNull(project, 1);
        return ApexDeclarationClassMember.create(requireNonNull(declarations, 2));
    }

    @NotNull
    public List<ApexDeclaration> getSelectedDeclarations() {
        // The result keeps the order of the selected members; a member whose getDeclaration
        // returns null is skipped rather than added.
        List<ApexDeclarationClassMember> selectedElements = this.getSelectedElements();
        List<ApexDeclaration> list = new ArrayList<>(selectedElements.size());

        for (ApexDeclarationClassMember member : selectedElements) {
            ContainerUtil.addIfNotNull(list, member.getDeclaration());
        }

        if (list == null) {
            $$$reportNull$$$0(3);
        }

        return list;
    }

    /**
     * Passes the argument through unchanged so that checks can be written inline inside
     * constructor calls; on null the index selects the message and the exception type.
     */
    private static <T> T requireNonNull(T argument, int argNumber) {
        if (argument == null) {
            $$$reportNull$$$0(argNumber);
        }

        return argument;
    }

    private static void $$$reportNull$$$0(int argNumber) {
        String message;
        switch (argNumber) {
            case 3:
                message = "@NotNull method %s.%s must not return null";
                break;
            case 0:
            case 1:
            case 2:
            default:
                message = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
        }

        Object[] messageArgs;
        switch (argNumber) {
            case 3:
                messageArgs = new Object[2];
                break;
            case 0:
            case 1:
            case 2:
            default:
                messageArgs = new Object[3];
        }

        switch (argNumber) {
            case 2:
                messageArgs[0] = "declarations";
                break;
            case 3:
                messageArgs[0] = "com/raldevo/intellij/apex/refactoring/implementOverride/ApexImplementOverrideMemberChooser";
                break;
            case 0:
            case 1:
            default:
                messageArgs[0] = "project";
        }

        switch (argNumber) {
            case 3:
                messageArgs[1] = "getSelectedDeclarations";
                break;
            case 0:
            case 1:
            case 2:
            default:
                messageArgs[1] = "com/raldevo/intellij/apex/refactoring/implementOverride/ApexImplementOverrideMemberChooser";
        }

        switch (argNumber) {
            case 3:
                break;
            case 0:
            case 1:
            case 2:
            default:
                messageArgs[2] = "<init>";
        }

        String exceptionMessage = String.format(message, messageArgs);
        RuntimeException exception;
        switch (argNumber) {
            case 3:
                exception = new IllegalStateException(exceptionMessage);
                break;
            case 0:
            case 1:
            case 2:
            default:
                exception = new IllegalArgumentException(exceptionMessage);
        }

        throw exception;
    }
}
