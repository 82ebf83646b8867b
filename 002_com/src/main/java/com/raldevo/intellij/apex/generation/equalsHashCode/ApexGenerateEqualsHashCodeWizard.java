/*
 * Dialog wizard that collects which Apex fields go into generated equals(), hashCode() and the
 * non-null set. The constructor hands all setup to ApexGenerateEqualsHashCodeWizardBuilder, and
 * the inherited base class holds the resulting panels as myEqualsPanel, myHashCodePanel and
 * myNonNullPanel. Each accessor reads its panel's current table selection and unwraps the member
 * infos into declarations. The lists therefore reflect whatever is selected when the accessor is
 * called.
 */
package com.raldevo.intellij.apex.generation.equalsHashCode;

import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.refactoring.memberInfo.ApexMemberInfo;
import com.intellij.codeInsight.generation.ui.AbstractGenerateEqualsWizard;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

class ApexGenerateEqualsHashCodeWizard extends AbstractGenerateEqualsWizard<ApexClassDeclaration, ApexDeclaration,
        ApexMemberInfo> {
    ApexGenerateEqualsHashCodeWizard(@NotNull Project project, @NotNull ApexClassDeclaration classDeclaration, boolean
            generateEquals, boolean generateHashCode, @NotNull List<ApexDeclaration> fieldDeclarations) {
        super(project, new ApexGenerateEqualsHashCodeWizardBuilder(classDeclaration, generateEquals, generateHashCode,
                fieldDeclarations));
    }

    @NotNull
    List<ApexDeclaration> getEqualsFields() {
        // A panel is null when its generate flag was false, so the caller gets an empty list
        // instead of a NullPointerException.
        return myEqualsPanel != null ? getFieldDeclarations(myEqualsPanel.getTable().getSelectedMemberInfos()) :
                Collections.emptyList();
    }

    @NotNull
    List<ApexDeclaration> getHashCodeFields() {
        return myHashCodePanel != null ? getFieldDeclarations(myHashCodePanel.getTable().getSelectedMemberInfos()) :
                Collections.emptyList();
    }

    @NotNull
    List<ApexDeclaration> getNonNullFields() {
        // No null check here because the builder creates the non-null panel whatever the flags
        // are.
        return getFieldDeclarations(myNonNullPanel.getTable().getSelectedMemberInfos());
    }

    /**
     * Unwraps each info to its declaration in the table's order; an empty selection yields an
     * empty mutable list.
     */
    @NotNull
    private static List<ApexDeclaration> getFieldDeclarations(@NotNull Collection<ApexMemberInfo> memberInfos) {
        List<ApexDeclaration> result = new ArrayList<>();
        for (ApexMemberInfo info : memberInfos) {
            result.add(info.getMember());
        }

        return result;
    }
}
