/*
 * Bundles several quick fixes into one that shows a joined name and applies each of them in turn.
 * The constructor keeps the non-null fixes in argument order. getName and getFamilyName
 * decapitalize each delegate's text, join the pieces through RaldeVoStringUtil.formatOptionList
 * with the word and, then capitalize the result. applyFix hands the same project and descriptor to
 * every delegate in that order.
 */
package com.raldevo.intellij.intention;

import com.raldevo.util.RaldeVoStringUtil;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class CompositeLocalQuickFix implements LocalQuickFix {
    /**
     * Fixed after construction and may be empty, in which case applyFix does nothing.
     */
    private final List<LocalQuickFix> delegates;

    public CompositeLocalQuickFix(@NotNull LocalQuickFix... fixes) {
        if (fixes == null) {
            $$$reportNull$$$0(0);
        }

        this.delegates = new LinkedList();
        // Null entries in the array are dropped rather than stored.
        ContainerUtil.addAllNotNull(this.delegates, fixes);
    }

    @Override
    @Nls(capitalization = Nls.Capitalization.Sentence)
    @NotNull
    public String getName() {
        // For example, delegates named Remove modifier and Add parentheses become remove modifier
        // and add parentheses before joining, and capitalize then raises only the first letter of
        // the joined text.
        String name = StringUtil.capitalize(RaldeVoStringUtil.formatOptionList(this.delegates,
                (fix) -> StringUtil.decapitalize(((LocalQuickFix) fix).getName()), "and"));
        if (name == null) {
            $$$reportNull$$$0(1);
        }

        return name;
    }

    @Override
    @Nls(capitalization = Nls.Capitalization.Sentence)
    @NotNull
    public String getFamilyName() {
        // Built the same way as getName, but from each delegate's family name.
        String familyName = StringUtil.capitalize(RaldeVoStringUtil.formatOptionList(this.delegates,
                (fix) -> StringUtil.decapitalize(((LocalQuickFix) fix).getFamilyName()), "and"));
        if (familyName == null) {
            $$$reportNull$$$0(2);
        }

        return familyName;
    }

    @Override
    public final void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
        if (project == null) {
            $$$reportNull$$$0(3);
        }

        if (descriptor == null) {
            $$$reportNull$$$0(4);
        }

        Iterator delegateIterator = this.delegates.iterator();

        while (delegateIterator.hasNext()) {
            LocalQuickFix delegate;
            (delegate = (LocalQuickFix) delegateIterator.next()).applyFix(project, descriptor);
        }

    }

    /**
     * Throws IllegalStateException for a null return from getName (1) or getFamilyName (2). Throws
     * IllegalArgumentException naming the null parameter for the constructor (0) or applyFix (3,
     * 4).
     */
    private static void $$$reportNull$$$0(int index) {
        String message;
        switch (index) {
            case 1:
            case 2:
                message = "@NotNull method %s.%s must not return null";
                break;
            default:
                message = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                break;
        }

        int argCount;
        switch (index) {
            case 1:
            case 2:
                argCount = 2;
                break;
            default:
                argCount = 3;
                break;
        }

        Object[] args = new Object[argCount];
        switch (index) {
            case 1:
            case 2:
                args[0] = "com/raldevo/intellij/intention/CompositeLocalQuickFix";
                break;
            case 3:
                args[0] = "project";
                break;
            case 4:
                args[0] = "descriptor";
                break;
            default:
                args[0] = "delegates";
                break;
        }

        switch (index) {
            case 1:
                args[1] = "getName";
                break;
            case 2:
                args[1] = "getFamilyName";
                break;
            default:
                args[1] = "com/raldevo/intellij/intention/CompositeLocalQuickFix";
                break;
        }

        switch (index) {
            case 1:
            case 2:
                break;
            case 3:
            case 4:
                args[2] = "applyFix";
                break;
            default:
                args[2] = "<init>";
                break;
        }

        String formatted = String.format(message, args);
        RuntimeException exception;
        switch (index) {
            case 1:
            case 2:
                exception = new IllegalStateException(formatted);
                break;
            default:
                exception = new IllegalArgumentException(formatted);
                break;
        }

        throw exception;
    }
}
