/*
 * Offers an intention on the name of an Apex field or property that has no initializer and is left
 * unset by some constructor, and turns such members into constructor parameters. isAvailable and
 * invoke both call getUninitializedMemberVariables. That method maps each such member to the
 * physical constructors that leave it unset, or to an empty collection when the class has no
 * constructors. invoke inverts that map. Members of a constructorless class go to addConstructor,
 * which lets the user pick fields and inserts a generated constructor in a write action. Each
 * existing constructor goes to updateConstructor, which picks fields, derives non-clashing
 * parameter names and opens the change-signature dialog.
 */
package com.raldevo.intellij.apex.intention;

import com.raldevo.intellij.apex.generation.ApexCodeGenerationUtil;
import com.raldevo.intellij.apex.generation.ApexDeclarationClassMember;
import com.raldevo.intellij.apex.generation.constructor.ApexGenerateConstructorHandler;
import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.apex.lang.ApexLanguageElement;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexCodeBlock;
import com.raldevo.intellij.apex.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexExplicitConstructorInvocationStatement;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexFormalParameter;
import com.raldevo.intellij.apex.psi.ApexNameIdentifier;
import com.raldevo.intellij.apex.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.apex.psi.ApexStatement;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.psi.stub.StubApexFormalParameter;
import com.raldevo.intellij.apex.refactoring.changeSignature.ApexChangeSignatureDialog;
import com.raldevo.intellij.apex.refactoring.changeSignature.ApexInvokableDeclarationDescriptor;
import com.raldevo.intellij.apex.refactoring.changeSignature.ApexParameterInfo;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.apex.util.ApexExpressionUtil;
import com.raldevo.intellij.apex.util.ApexNameUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.intention.BaseElementAtCaretIntentionAction;
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo;
import com.intellij.ide.util.MemberChooser;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class ApexAddConstructorParametersQuickFix extends BaseElementAtCaretIntentionAction {
    public ApexAddConstructorParametersQuickFix() {
        setText("Add constructor parameters");
    }

    @Nls
    @NotNull
    @Override
    public String getFamilyName() {
        // The family name is the same text set in the constructor, "Add constructor parameters".
        return getText();
    }

    @Override
    public boolean startInWriteAction() {
        // Returning false keeps invoke outside a write action, so the member choosers and the
        // change-signature dialog can be shown. Only the constructor insertion in addConstructor
        // wraps itself in runWriteAction.
        return false;
    }

    @Override
    public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
        // An editor is required because addConstructor inserts through it; invoke repeats the null
        // check for the same reason.
        if (LicenseValidator.isProductDisabled() || editor == null || !ApexLanguage.INSTANCE.is(element.getLanguage())) {
            return false;
        }

        /* Does the caret select a variable or property declaration? */
        ApexDeclaration declaration = null;
        // The caret element itself may be the name identifier, since strict is false. When no name
        // identifier encloses it, declaration stays null and is passed to the type checks below.
        ApexNameIdentifier nameIdentifier = IcPsiUtil.getParentOfType(element, ApexNameIdentifier.class, false);
        if (nameIdentifier != null) {
            declaration = IcPsiUtil.getParentOfType(nameIdentifier, ApexDeclaration.class);
        }
        if (!ApexDeclarationUtil.isFieldVariableDeclaration(declaration) && !(declaration instanceof ApexPropertyDeclaration)) {
            return false;
        }

        // The uninitialized-member map is computed for the nearest enclosing class, so a member of
        // a nested class is judged against that class's constructors.
        ApexClassDeclaration classDeclaration = IcPsiUtil.getParentOfType(declaration, ApexClassDeclaration.class);
        if (classDeclaration == null) {
            return false;
        }

        /* Is this variable or property left uninitialized? */
        return getUninitializedMemberVariables(classDeclaration).containsKey(declaration);
    }

    @Override
    public void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
        if (editor == null) {
            return;
        }

        // The map is recomputed here because the action keeps no state from isAvailable. All
        // uninitialized members of the class are offered, not only the one under the caret.
        ApexClassDeclaration classDeclaration = IcPsiUtil.getParentOfType(element, ApexClassDeclaration.class);
        if (classDeclaration == null) {
            return;
        }

        MultiMap<ApexDeclaration, ApexConstructorDeclaration> memberVariableToConstructors = getUninitializedMemberVariables(classDeclaration);
        Set<ApexDeclaration> memberVariables = memberVariableToConstructors.keySet();

        /* Do we have any member variables available? */
        if (memberVariables.isEmpty()) {
            return;
        }

        // The linked-set map keeps the order in which constructors are first met and drops a
        // repeated member under one constructor. The null key gathers members of a class that has
        // no constructors.
        MultiMap<ApexConstructorDeclaration, ApexDeclaration> constructorToMemberVariables = MultiMap.createLinkedSet();
        for (ApexDeclaration memberVariable : memberVariables) {
            /* Add entries to a constructor-to-variable map */
            Collection<ApexConstructorDeclaration> constructors = memberVariableToConstructors.get(memberVariable);
            // An empty collection only occurs when the class has no physical constructors. For
            // example, fields a and b in such a class end up as null -> {a, b}.
            if (constructors.isEmpty()) {
                /* If there are no constructors for this variable, add a null entry */
                constructorToMemberVariables.putValue(null, memberVariable);
            } else {
                for (ApexConstructorDeclaration constructor : constructors) {
                    constructorToMemberVariables.putValue(constructor, memberVariable);
                }
            }
        }

        // The null bucket is removed so the loop below only sees real constructors;
        // ContainerUtil.isEmpty also covers the null returned when there was no such bucket.
        Collection<ApexDeclaration> allMemberVariables = constructorToMemberVariables.remove(null);
        if (!ContainerUtil.isEmpty(allMemberVariables)) {
            addConstructor(project, editor, classDeclaration, allMemberVariables);
        }

        // Each constructor gets its own chooser and dialog. For example, if constructor A leaves x
        // and y unset and B leaves y unset, the user sees A with {x, y} and then B with {y}.
        for (Map.Entry<ApexConstructorDeclaration, Collection<ApexDeclaration>> entry : constructorToMemberVariables.entrySet()) {
            updateConstructor(project, classDeclaration, entry.getKey(), entry.getValue());
        }
    }

    private void addConstructor(@NotNull final Project project, @NotNull final Editor editor, @NotNull ApexClassDeclaration classDeclaration, @NotNull Collection<ApexDeclaration> allMemberVariables) {
        // A cancelled or empty selection generates nothing.
        List<ApexDeclarationClassMember> selection = selectMembers(project, allMemberVariables, "Select fields to initialize in new constructor");
        if (ContainerUtil.isEmpty(selection)) {
            return;
        }

        /* Start building the generated constructor */
        String accessModifier = ApexLanguageElement.getApexForm(project, classDeclaration.getVisibility().getElementType());
        StringBuilder constructorBuilder = new StringBuilder(accessModifier);
        constructorBuilder.append(' ').append(classDeclaration.getName());

        /* Build the constructor parameter list (e.g. "(String name, Account account)") */
        constructorBuilder.append('(');
        // Each parameter uses the field's type name as rendered in the context of this class, plus
        // the field's own name, giving for example "public Foo(String name, Integer count)".
        String params = StringUtil.join(selection, member -> {
            ApexDeclaration memberVariable = member.getDeclaration();
            return memberVariable.getExpressionType().toTypeName(classDeclaration) + " " + memberVariable.getName();
        }, ", ");
        constructorBuilder.append(params);
        constructorBuilder.append(')');

        /* Build the constructor body (e.g. {"  this.name = name;", "  this.account = account;"}) */
        constructorBuilder.append(" {\n");
        String body = StringUtil.join(selection, member -> {
            ApexDeclaration memberVariable = member.getDeclaration();
            String name = memberVariable.getName();
            // Parameters share the field names, so the this qualifier is what makes each line
            // assign the field, for example "    this.count = count;".
            return "    " + ApexLanguageElement.getApexForm(project, ApexTypes.THIS) + "." + name + " = " + name + ";";
        }, "\n");
        constructorBuilder.append(body);
        constructorBuilder.append("\n}");

        // Without a containing file nothing is inserted, and the user's selection is dropped
        // silently.
        final PsiFile containingFile = IcPsiUtil.getContainingFile(classDeclaration);
        final String constructor = constructorBuilder.toString();
        if (containingFile != null) {
            // An explicit write action is needed because startInWriteAction returns false; the
            // constructor generator's insertion locator decides where the text goes.
            ApplicationManager.getApplication().runWriteAction(() -> {
                ApexCodeGenerationUtil.addGeneratedDeclarations(project, editor, containingFile, Collections.singletonList(constructor), ApexGenerateConstructorHandler.INSERTION_LOCATOR);
            });
        }
    }

    private void updateConstructor(@NotNull Project project,
                                   @NotNull ApexClassDeclaration classDeclaration,
                                   @NotNull ApexConstructorDeclaration constructorDeclaration,
                                   @NotNull Collection<ApexDeclaration> selectedMembers) {
        // The title names the constructor so the user can tell the dialogs apart when several
        // constructors are updated in a row.
        List<ApexDeclarationClassMember> selection = selectMembers(project, selectedMembers, "Select fields to add to constructor '" + constructorDeclaration.getPresentableText(false) + "'");
        if (ContainerUtil.isEmpty(selection)) {
            return;
        }

        /* Generate unique names for the new constructor parameters */
        Set<String> existingParamsInUpperCase = new LinkedHashSet<>();
        for (ApexFormalParameter parameter : constructorDeclaration.getParameters()) {
            existingParamsInUpperCase.add(parameter.getName().toUpperCase());
        }

        List<String> names = new ArrayList<>(selection.size());
        // A constructor without a code block yields no statements, and lastStatement is then null;
        // the last statement, when present, is the context passed to the name suggester.
        ApexCodeBlock codeBlock = constructorDeclaration.getCodeBlock();
        List<ApexStatement> statements = codeBlock != null ? codeBlock.getStatementList() : Collections.emptyList();
        ApexStatement lastStatement = ContainerUtil.getLastItem(statements);
        ApexStatement lastStatement2 = lastStatement != null ? lastStatement : null;

        for (ApexDeclarationClassMember selectedElement : selection) {
            ApexDeclaration memberVariable = selectedElement.getDeclaration();
            String name = memberVariable.getName();
            ApexExpressionType expressionType = memberVariable.getExpressionType();
            String paramName = name;

            /* If the parameter name already exists, generate a unique name. Use the member variable name if no suggestion exists. */
            if (existingParamsInUpperCase.contains(name.toUpperCase())) {
                String preferredName = ContainerUtil.getFirstItem(ApexNameUtil.getUniqueVariableNameSuggestions(expressionType, name, lastStatement2, false));
                paramName = StringUtil.isEmpty(preferredName) ? name : preferredName;
            }

            names.add(paramName);
            existingParamsInUpperCase.add(paramName.toUpperCase());
        }

        /* Walk the user through the change signature dialog */
        ApexChangeSignatureDialog dialog = new ApexChangeSignatureDialog(project, new ApexInvokableDeclarationDescriptor(constructorDeclaration), classDeclaration);
        List<ApexParameterInfo> parameterInfos = dialog.getParameters();
        // names was filled in the same order as selection, so names.get(i) is the name chosen for
        // selection.get(i).
        for (int i = 0; i < selection.size(); i++) {
            ApexDeclaration memberVariable = selection.get(i).getDeclaration();
            ApexExpressionType expressionType = memberVariable.getExpressionType();
            String paramName = names.get(i);
            ApexParameterInfo parameterInfo = new ApexParameterInfo(new StubApexFormalParameter(constructorDeclaration, expressionType, paramName), -1);
            // Each new parameter gets the field's type, the chosen name and the default value of
            // that type's data type.
            parameterInfo.setDefaultValue(ApexDataType.getDefaultValue(project, expressionType.getDataType()));
            parameterInfos.add(parameterInfo);
            // Each new parameter is registered with the dialog together with the field it stands
            // for.
            dialog.addMemberVariableInitialization(parameterInfo, memberVariable);
        }
        dialog.setParameterInfos(parameterInfos);
        // This method only shows the dialog; any change to the constructor comes from the dialog
        // itself.
        dialog.show();
    }

    /**
     * @param classDeclaration The class to get the member variables from.
     * @return <p>A map of uninitialized member variables to the constructors that don't initialize them. The map is structured as follows:</p>
     * <ul>
     * <li>Each member variable that is not initialized upon declaration and is left uninitialized by some constructor, or by the
     * class having no constructors, is a key</li>
     * <li>If the class has no constructors, the key will have an empty collection for a value</li>
     * <li>Otherwise, each constructor where it is not initialized will be in a collection for the key</li>
     * </ul>
     */
    @NotNull
    private static MultiMap<ApexDeclaration, ApexConstructorDeclaration> getUninitializedMemberVariables(@NotNull ApexClassDeclaration classDeclaration) {
        // The linked set keeps members in declaration order and constructors in their list order,
        // which the callers' dialogs follow.
        MultiMap<ApexDeclaration, ApexConstructorDeclaration> result = MultiMap.createLinkedSet();

        List<ApexConstructorDeclaration> constructors = classDeclaration.getConstructorDeclarations();
        constructors.removeIf(constructorDeclaration -> !constructorDeclaration.isPhysical()); /* Ignore non-physical constructors. */

        // Only physical body declarations are examined, which matches the earlier filtering of
        // constructors.
        for (ApexDeclaration declaration : classDeclaration.getPhysicalBodyDeclarations()) {
            boolean isFieldVariableDeclaration = ApexDeclarationUtil.isFieldVariableDeclaration(declaration);
            boolean isPropertyDeclaration = declaration instanceof ApexPropertyDeclaration;
            if (!(isFieldVariableDeclaration || isPropertyDeclaration)) {
                /* Only member variable declarations and property declarations are supported. */
                continue;
            }

            /* Skip variables that are initialized upon declaration. */
            List<ApexExpression> assignments = ApexExpressionUtil.getMutationExpressions(declaration);
            if (isFieldVariableDeclaration) {
                ApexVariableDeclaration fieldVariableDeclaration = (ApexVariableDeclaration) declaration;
                // A field with an initializer expression or an array initializer counts as
                // initialized. For example, "Integer count = 0;" is skipped, while "Integer
                // count;" is kept.
                if (fieldVariableDeclaration.getExpression() != null || fieldVariableDeclaration.getArrayInitializer() != null) {
                    continue;
                }
            } else if (isPropertyDeclaration) {
                /* Skip properties that are lazily initialized. */
                ApexPropertyDeclaration propertyDeclaration = (ApexPropertyDeclaration) declaration;
                // The flag stays true unless some mutation of the property is a lazy
                // initialization, in which case the property is skipped entirely.
                boolean hasContentAssignmentInInitializer = true;
                for (ApexExpression assignment : assignments) {
                    if (ApexExpressionUtil.isLazyPropertyInitialization(propertyDeclaration, assignment)) {
                        hasContentAssignmentInInitializer = false;
                        break;
                    }
                }
                if (!hasContentAssignmentInInitializer) {
                    continue;
                }
            }

            /* Partition the constructors into those that have assignments of this member variable and those that do not. */
            Set<ApexConstructorDeclaration> constructorsWithMutations = new LinkedHashSet<>();
            Set<ApexConstructorDeclaration> constructorsWithoutMutations = new LinkedHashSet<>();
            // A constructor counts as assigning the member when any mutation expression lies
            // strictly inside it; each constructor ends up in exactly one of the two sets.
            for (ApexConstructorDeclaration constructorDeclaration : constructors) {
                for (ApexExpression assignment : assignments) {
                    if (PsiTreeUtil.isAncestor(constructorDeclaration, assignment, true)) {
                        constructorsWithMutations.add(constructorDeclaration);
                        break;
                    }
                }
                if (!constructorsWithMutations.contains(constructorDeclaration)) {
                    constructorsWithoutMutations.add(constructorDeclaration);
                }
            }

            /* Remove entries from "constructorsWithoutMutations" that have indirect assignments.
             * More specifically: if a constructor without the assignment calls this() on a constructor with the assignment,
             * the member variable will be initialized in the other constructor. */
            constructorsWithoutMutations.removeIf(constructorDeclaration -> {
                // Every this() call nested in the constructor is checked, but only its direct
                // target counts. For example, if A calls this(1) and B(Integer x) sets the field,
                // A is dropped. A constructor C that calls this() on A, however, stays, because A
                // is not in constructorsWithMutations.
                for (ApexExplicitConstructorInvocationStatement invocationStatement : PsiTreeUtil.collectElementsOfType(constructorDeclaration, ApexExplicitConstructorInvocationStatement.class)) {
                    // Only invocations that carry a this keyword are followed; other explicit
                    // constructor invocations never remove a constructor.
                    boolean isCalledThis = invocationStatement.getThis() != null;
                    if (isCalledThis) {
                        /* If the invocation statement is a call to this() and the target is in "constructorsWithMutations" then remove it
                         * from "constructorsWithoutMutations". */
                        for (ApexDeclaration target : ApexDeclarationReference.getReferencedDeclarations(invocationStatement)) {
                            if (target instanceof ApexConstructorDeclaration && constructorsWithMutations.contains(target)) {
                                return true;
                            }
                        }
                    }
                }
                return false;
            });

            // There are three outcomes. Some constructor leaves the member unset, and the member
            // maps to those constructors. Every constructor assigns it, and it is left out. There
            // are no constructors, and both sets are empty, so the member is stored with an empty
            // value that isAvailable's containsKey check still finds.
            if (!constructorsWithoutMutations.isEmpty()) {
                /* We found uninitialized member variables in some constructors. */
                result.putValues(declaration, constructorsWithoutMutations);
            } else if (constructorsWithMutations.isEmpty() && constructorsWithoutMutations.isEmpty()) {
                /* The class has no constructors, but we still want to return the member variable. */
                result.putValues(declaration, Collections.<ApexConstructorDeclaration>emptyList());
            }
        }
        return result;
    }

    @NotNull
    private List<ApexDeclarationClassMember> selectMembers(@NotNull Project project,
                                                           @NotNull Collection<ApexDeclaration> memberVariables,
                                                           @NotNull String title) {
        MemberChooser<ApexDeclarationClassMember> chooser = new MemberChooser<>(
                ApexDeclarationClassMember.create(memberVariables), true, true, project, null, null);
        chooser.setCopyJavadocVisible(false);
        chooser.setTitle(title);
        // A cancelled dialog returns an empty list, which both callers treat as nothing selected.
        return chooser.showAndGet() ? chooser.getSelectedElements() : Collections.emptyList();
    }

    @NotNull
    @Override
    public IntentionPreviewInfo generatePreview(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file) {
        // No preview is offered, since the result depends on choices made in dialogs at invoke
        // time.
        return IntentionPreviewInfo.EMPTY;
    }
}
