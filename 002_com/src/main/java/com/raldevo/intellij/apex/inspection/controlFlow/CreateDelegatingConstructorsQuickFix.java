/*
 * Quick fix that adds constructors to an Apex class which forward to chosen constructors of its
 * base class. applyFix gathers the base class constructors, drops those this class cannot access,
 * and lets the user pick some in a MemberChooser. For each pick it builds source text with the
 * same parameters and the class's visibility, whose body calls super with the parameter names. It
 * then passes the strings to ApexCodeGenerationUtil for insertion.
 */
package com.raldevo.intellij.apex.inspection.controlFlow;

import com.raldevo.intellij.apex.generation.ApexCodeGenerationUtil;
import com.raldevo.intellij.apex.generation.ApexDeclarationClassMember;
import com.raldevo.intellij.apex.generation.constructor.ApexGenerateConstructorHandler;
import com.raldevo.intellij.apex.intention.AbstractApexLocalQuickFix;
import com.raldevo.intellij.apex.lang.ApexLanguageElement;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexFormalParameter;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.ide.util.MemberChooser;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.util.PsiEditorUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

class CreateDelegatingConstructorsQuickFix extends AbstractApexLocalQuickFix<ApexClassDeclaration> {
    CreateDelegatingConstructorsQuickFix(@NotNull ApexClassDeclaration classDeclaration) {
        super(classDeclaration);
    }

    @Override
    @Nls(capitalization = Nls.Capitalization.Sentence)
    @NotNull
    public String getName() {
        return getFamilyName();
    }

    @Override
    @Nls(capitalization = Nls.Capitalization.Sentence)
    @NotNull
    public String getFamilyName() {
        return "Create constructor matching super";
    }

    /**
     * Returns false so the modal chooser is not shown while a write action is held.
     */
    public boolean startInWriteAction() {
        return false;
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor problemDescriptor) {
        ApexClassDeclaration classDeclaration = getElement();
        ApexClassDeclaration baseDeclaration = classDeclaration.getBaseClassDeclaration();
        // With no base class, the list is empty and the fix exits at the next check.
        List<ApexConstructorDeclaration> superConstructors = baseDeclaration != null ? baseDeclaration.getConstructorDeclarations() : Collections.emptyList();
        superConstructors.removeIf(constructor -> !ApexDeclarationUtil.isAccessible(classDeclaration, constructor));
        if (ContainerUtil.isEmpty(superConstructors)) {
            // do nothing
            return;
        }
        ApexDeclarationClassMember[] members = ApexDeclarationClassMember.create(superConstructors);
        // The chooser is built over the accessible super constructors and allows several to be
        // selected at once.
        final MemberChooser chooser = new MemberChooser(members, false, true, project);

        chooser.setCopyJavadocVisible(false);
        if (chooser.showAndGet()) {
            List<ApexDeclarationClassMember> selectedElements = chooser.getSelectedElements();
            if (ContainerUtil.isEmpty(selectedElements)) {
                return;
            }
            // The class's own visibility is reused for every generated constructor.
            ApexDeclaration.Visibility visibility = classDeclaration.getVisibility();
            List<String> generatedConstructors = new ArrayList<>(selectedElements.size());
            for (ApexDeclarationClassMember selectedElement : selectedElements) {
                ApexDeclaration declaration = selectedElement.getDeclaration();
                // Only constructor declarations produce text; any other selected declaration is
                // skipped.
                if (declaration instanceof ApexConstructorDeclaration) {
                    ApexConstructorDeclaration superConstructor = (ApexConstructorDeclaration) declaration;
                    List<ApexFormalParameter> parameters = superConstructor.getParameters();
                    // For example, a super constructor taking (String name, Integer count) in
                    // class Foo yields a Foo constructor with those parameters whose body calls
                    // super(name, count). Keyword spelling comes from getApexForm, and types are
                    // rendered relative to this class.
                    generatedConstructors.add(ApexLanguageElement.getApexForm(project, visibility.getElementType()) + " " + classDeclaration.getName() + "(" + StringUtil.join(parameters, formalParameter -> formalParameter.getExpressionType().toTypeName(classDeclaration) + " " + formalParameter.getName(), ", ") + ") {\n" +
                            "        " + ApexLanguageElement.getApexForm(project, ApexTypes.SUPER) + "(" + StringUtil.join(parameters, PsiNamedElement::getName, ", ") + ");\n" +
                            "    }");
                }
            }

            // Insertion needs both an open editor for the class and its containing file; if either
            // is missing, nothing is inserted.
            if (!ContainerUtil.isEmpty(generatedConstructors)) {
                Editor editor = PsiEditorUtil.findEditor(classDeclaration);
                PsiFile containingFile = IcPsiUtil.getContainingFile(classDeclaration);
                if (editor != null && containingFile != null) {
                    // The constructor handler's insertion locator decides where the new
                    // constructors are placed.
                    ApexCodeGenerationUtil.addGeneratedDeclarations(project, editor, containingFile, generatedConstructors, ApexGenerateConstructorHandler.INSERTION_LOCATOR);
                }
            }

        }
    }
}
