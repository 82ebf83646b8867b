/*
 * Supplies parameter-info hints for Apex argument lists in the IDE. When a hint is requested,
 * findElementForParameterInfo finds the argument list around the caret and resolves its owning
 * call, new expression, explicit constructor invocation or run-as statement to candidate
 * declarations. It gathers same-named members from the declaring type, sorts them and hands them
 * to the IDE as items. showParameterInfo and updateParameterInfo record in instance fields which
 * argument holds the caret and any field name assigned there. updateUI reads those fields while
 * rendering each candidate, so they must be refreshed before rendering. For SObject members with
 * no declared parameters, the writable fields are listed instead, with a namespace prefix when
 * they come from another namespace.
 */
package com.raldevo.intellij.editor;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexArgument;
import com.raldevo.intellij.psi.ApexArguments;
import com.raldevo.intellij.psi.ApexAssignmentExpression;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexExplicitConstructorInvocationStatement;
import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexFormalParameter;
import com.raldevo.intellij.psi.ApexIdentifier;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexNewExpression;
import com.raldevo.intellij.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.psi.ApexSystemRunAsStatement;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexVariableDeclaration;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexDeclarationComparator;
import com.raldevo.intellij.psi.util.ApexParameterizedTypeUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.psi.util.SObjectUtil;
import com.intellij.codeInsight.CodeInsightBundle;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.lang.parameterInfo.CreateParameterInfoContext;
import com.intellij.lang.parameterInfo.ParameterInfoContext;
import com.intellij.lang.parameterInfo.ParameterInfoHandler;
import com.intellij.lang.parameterInfo.ParameterInfoUIContext;
import com.intellij.lang.parameterInfo.UpdateParameterInfoContext;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexParameterInfoHandler implements ParameterInfoHandler<ApexArguments, ApexDeclaration> {

    /**
     * updateUI uses this separator both to join parameters and to search for highlight boundaries
     * in an SObject field list, so those two uses must keep the same text.
     */
    private static final String FORMAL_PARAMETER_DELIMITER = ", ";

    /**
     * Zero-based index of the argument holding the caret. It is -1 until the first update, and
     * updateHighlightedParameter resets it to 0 each time. updateUI compares it with each formal
     * parameter's position.
     */
    private int highlightedParameterIndex = -1;
    /**
     * Left-hand name of a "name = value" argument at the caret, or null otherwise. It is only
     * consulted when an SObject field list is rendered.
     */
    private String highlightedFieldName = null;

    public boolean couldShowInLookup() {
        return true;
    }

    /**
     * Candidates are not offered from completion lookup items.
     */
    public @Nullable Object[] getParametersForLookup(LookupElement item, ParameterInfoContext context) {
        return null;
    }

    @Override
    public @Nullable Object[] getParametersForDocumentation(ApexDeclaration declaration,
            ParameterInfoContext context) {
        // Documentation for a candidate is the candidate declaration itself.
        return new Object[] { declaration };
    }

    @Override
    public @Nullable ApexArguments findElementForParameterInfo(
            @NotNull CreateParameterInfoContext context) {
        // Returning null here means no hint is shown at all while the product is disabled.
        if (LicenseValidator.isProductDisabled()) {
            return null;
        }
        ApexArguments arguments = findArguments(context.getFile(), context.getOffset());
        if (arguments != null) {
            // Only references on the nearest enclosing owner are examined. When there is no owner,
            // the empty array leaves the items unset, but the argument list is still returned.
            PsiElement referenceOwner = PsiTreeUtil.getParentOfType(arguments,
                    ApexSimpleRefExpression.class, ApexNewExpression.class,
                    ApexExplicitConstructorInvocationStatement.class,
                    ApexSystemRunAsStatement.class);
            PsiReference[] references = referenceOwner != null ? referenceOwner.getReferences()
                    : new PsiReference[0];
            for (PsiReference reference : references) {
                // Other reference kinds are ignored. Each declaration reference found sets the
                // items anew from its own declarations.
                if (reference instanceof ApexDeclarationReference) {
                    ApexDeclarationReference declarationReference = (ApexDeclarationReference) reference;
                    // Linked sets drop overloads reached through several resolved declarations and
                    // keep discovery order. For example, two resolved overloads of foo both yield
                    // the same foo members, which are added only once.
                    Set<ApexInvokableDeclaration> invokableDeclarations = new LinkedHashSet<>();
                    Set<ApexClassDeclaration> classDeclarations = new LinkedHashSet<>();
                    Collection<? extends ApexDeclaration> declarations = declarationReference.getDeclarations();
                    for (ApexDeclaration declaration : declarations) {
                        if (declaration instanceof ApexInvokableDeclaration) {
                            ApexInvokableDeclaration invokableDeclaration = (ApexInvokableDeclaration) declaration;
                            invokableDeclarations
                                    .addAll(getSimilarInvokableDeclarations(invokableDeclaration));
                        } else if ((referenceOwner instanceof ApexNewExpression
                                || referenceOwner instanceof ApexExplicitConstructorInvocationStatement)
                                && declaration instanceof ApexClassDeclaration) {
                            ApexClassDeclaration classDeclaration = (ApexClassDeclaration) declaration;
                            classDeclarations.add(classDeclaration);
                        }
                    }
                    List<ApexDeclaration> accessibleDeclarations = new LinkedList<>();
                    // Invokable candidates take precedence. A lone class declaration is shown only
                    // when no invokable was found, and updateUI then renders it as having no
                    // parameters. Two or more classes give an empty item list.
                    if (!ContainerUtil.isEmpty(invokableDeclarations)) {
                        accessibleDeclarations.addAll(invokableDeclarations);
                    } else if ((referenceOwner instanceof ApexNewExpression
                            || referenceOwner instanceof ApexExplicitConstructorInvocationStatement)
                            && classDeclarations.size() == 1) {
                        accessibleDeclarations.addAll(classDeclarations);
                    }
                    // Sorting with the shared comparator makes the hint order independent of
                    // resolution order.
                    accessibleDeclarations.sort(ApexDeclarationComparator.INSTANCE);
                    context.setItemsToShow(accessibleDeclarations
                            .toArray(new Object[accessibleDeclarations.size()]));
                }
            }
        }
        return arguments;
    }

    /**
     * Collects every member of the declaring type that is accessible from the given invokable and
     * has the same name, compared case-insensitively. This yields all overloads, including the
     * given one when it is itself in the accessible list. It relies on the declaration having a
     * containing type.
     */
    private List<ApexInvokableDeclaration> getSimilarInvokableDeclarations(
            ApexInvokableDeclaration invokableDeclaration) {
        List<ApexInvokableDeclaration> invokableDeclarations = new LinkedList<>();
        ApexTypeDeclaration parentTypeDeclaration = invokableDeclaration
                .getContainingTypeDeclaration();
        List<ApexDeclaration> bodyDeclarations = parentTypeDeclaration
                .getAccessibleBodyDeclarations(invokableDeclaration);
        for (ApexDeclaration bodyDeclaration : bodyDeclarations) {
            if (bodyDeclaration instanceof ApexInvokableDeclaration) {
                if (StringUtil.equalsIgnoreCase(invokableDeclaration.getName(),
                        bodyDeclaration.getName())) {
                    invokableDeclarations.add((ApexInvokableDeclaration) bodyDeclaration);
                }
            }
        }
        return invokableDeclarations;
    }

    private ApexArguments findArguments(PsiFile file, int offset) {
        // Takes the leaf element at the caret and walks up to the nearest argument list, or
        // returns null when the caret is outside one.
        PsiElement element = PsiUtilCore.getElementAtOffset(file, offset);
        return ApexPsiUtil.getParentOfType(element, ApexArguments.class);
    }

    /**
     * Counts the arguments whose end lies strictly before the start of the caret element. In
     * foo(a, b) with a at 4 to 5 and the caret element b starting at 7, a counts and b stops the
     * loop, giving index 1. The index can equal the argument count when the caret is past the last
     * argument.
     */
    private void updateHighlightedParameter(ApexArguments arguments, PsiFile file, int offset) {
        PsiElement currentElement = PsiUtilCore.getElementAtOffset(file, offset);
        int currentElementStart = currentElement.getTextRange().getStartOffset();
        // Both fields are reset on every call so that a field name from an earlier caret position
        // does not linger.
        highlightedParameterIndex = 0;
        highlightedFieldName = null;
        List<ApexArgument> argumentList = arguments.getArgumentList();
        for (ApexArgument argument : argumentList) {
            int argumentEnd = argument.getTextRange().getEndOffset();
            if (argumentEnd < currentElementStart) {
                highlightedParameterIndex++;
            } else {
                break;
            }
        }
        // Guards the case where the caret is beyond the last argument, where no argument exists to
        // inspect.
        if (argumentList.size() > highlightedParameterIndex) {
            ApexArgument highlightedArgument = argumentList.get(highlightedParameterIndex);
            ApexExpression expression = highlightedArgument.getExpression();
            // Only a "name = value" argument whose left side is a plain name records a field name.
            // updateUI uses it to highlight the matching SObject field.
            if (expression instanceof ApexAssignmentExpression) {
                ApexAssignmentExpression assignmentExpression = (ApexAssignmentExpression) expression;
                ApexExpression lhsExpression = assignmentExpression.getLhsExpression();
                if (lhsExpression instanceof ApexSimpleRefExpression) {
                    ApexSimpleRefExpression simpleRefExpression = (ApexSimpleRefExpression) lhsExpression;
                    ApexIdentifier identifier = simpleRefExpression.getIdentifier();
                    if (identifier != null) {
                        highlightedFieldName = identifier.getText();
                    }
                }
            }
        }
    }

    @Override
    public void showParameterInfo(@NotNull ApexArguments arguments,
            @NotNull CreateParameterInfoContext context) {
        if (LicenseValidator.isProductDisabled()) {
            return;
        }
        updateHighlightedParameter(arguments, context.getFile(), context.getOffset());
        // The hint is anchored at the start offset of the argument list.
        context.showHint(arguments, arguments.getTextRange().getStartOffset(), this);
    }

    @Override
    public @Nullable ApexArguments findElementForUpdatingParameterInfo(
            @NotNull UpdateParameterInfoContext context) {
        // Uses the same product gate as the other entry points. Null stops updating the hint.
        return LicenseValidator.isProductEnabled()
                ? findArguments(context.getFile(), context.getOffset())
                : null;
    }

    @Override
    public void updateParameterInfo(@NotNull ApexArguments arguments,
            @NotNull UpdateParameterInfoContext context) {
        if (LicenseValidator.isProductDisabled()) {
            return;
        }
        updateHighlightedParameter(arguments, context.getFile(), context.getOffset());
    }

    public @Nullable String getParameterCloseChars() {
        // Typing any of these characters makes the IDE re-evaluate the argument position.
        return ",){}";
    }

    public boolean tracksParameterIndex() {
        return true;
    }

    @Override
    public void updateUI(ApexDeclaration declaration, @NotNull ParameterInfoUIContext context) {
        if (LicenseValidator.isProductDisabled()) {
            return;
        }
        String formalParametersString = "";
        int highlightStartOffset = 0;
        int highlightEndOffset = 0;
        // Standard platform text shown for candidates that take no parameters.
        String noParametersMessage = CodeInsightBundle.message("parameter.info.no.parameters");
        if (declaration instanceof ApexInvokableDeclaration) {
            ApexInvokableDeclaration invokableDeclaration = (ApexInvokableDeclaration) declaration;
            List<ApexFormalParameter> formalParameters = invokableDeclaration.getParameters();
            // An SObject member with no declared parameters is shown with the SObject's writable
            // fields as pseudo-parameters. Other parameterless members get the no-parameters
            // message.
            if (ContainerUtil.isEmpty(formalParameters)) {
                ApexTypeDeclaration typeDeclaration = invokableDeclaration
                        .getContainingTypeDeclaration();
                if (ApexLanguage.isSObjectType(typeDeclaration)) {
                    formalParametersString = getSObjectFieldParameters(
                            (ApexClassDeclaration) typeDeclaration, context.getParameterOwner());
                    if (StringUtil.isNotEmpty(highlightedFieldName)) {
                        // Finds the first case-sensitive occurrence of the field name, then widens
                        // it to the entry between delimiters. In "String Name, Integer Age__c"
                        // with the field Age__c, indexOf gives 21. The previous ", " is at 11, so
                        // the start becomes 13. No later delimiter exists, so the end is the
                        // length 27, and the range covers "Integer Age__c".
                        highlightStartOffset = formalParametersString.indexOf(highlightedFieldName);
                        if (highlightStartOffset != -1) {
                            int previousDelimiterIndex = formalParametersString
                                    .lastIndexOf(FORMAL_PARAMETER_DELIMITER, highlightStartOffset);
                            if (previousDelimiterIndex != -1) {
                                highlightStartOffset = previousDelimiterIndex
                                        + FORMAL_PARAMETER_DELIMITER.length();
                            } else {
                                highlightStartOffset = 0;
                            }
                            highlightEndOffset = formalParametersString
                                    .indexOf(FORMAL_PARAMETER_DELIMITER, highlightStartOffset);
                            if (highlightEndOffset == -1) {
                                highlightEndOffset = formalParametersString.length();
                            }
                        }
                    }
                } else {
                    formalParametersString = noParametersMessage;
                }
            } else {
                // Looks for the expression before the method reference, such as a receiver, so
                // generic parameter types can be resolved against it. When there is no such
                // sibling, the reference itself is used.
                PsiElement parameterOwner = context.getParameterOwner();
                ApexExpression referenceExpression = null;
                if (parameterOwner != null) {
                    ApexSimpleRefExpression simpleRefExpression = ApexPsiUtil
                            .getParentOfType(parameterOwner, ApexSimpleRefExpression.class);
                    if (simpleRefExpression != null) {
                        referenceExpression = PsiTreeUtil
                                .getPrevSiblingOfType(simpleRefExpression, ApexExpression.class);
                        if (referenceExpression == null) {
                            referenceExpression = simpleRefExpression;
                        }
                    }
                }
                // Builds "Type name" entries and records the highlighted entry's offsets as text
                // is appended. For foo(Integer a, String b) with index 1, the start is 11 (the
                // length of "Integer a, ") and the end is 19.
                int parameterIndex = 0;
                for (ApexFormalParameter formalParameter : formalParameters) {
                    if (parameterIndex == highlightedParameterIndex) {
                        highlightStartOffset = formalParametersString.length();
                    }
                    ApexExpressionType formalParameterExpressionType = formalParameter
                            .getExpressionType();
                    // Without a reference expression, the parameter's declared type is shown
                    // unchanged.
                    if (referenceExpression != null) {
                        formalParameterExpressionType = ApexParameterizedTypeUtil
                                .getFormalParameterType(formalParameter, referenceExpression);
                    }
                    String formalParameterString = formalParameterExpressionType.toString() + " "
                            + formalParameter.getName();
                    formalParametersString += formalParameterString;
                    if (parameterIndex == highlightedParameterIndex) {
                        highlightEndOffset = highlightStartOffset + formalParameterString.length();
                    }
                    parameterIndex++;
                    // The delimiter goes only between entries, never after the last one.
                    if (parameterIndex < formalParameters.size()) {
                        formalParametersString += FORMAL_PARAMETER_DELIMITER;
                    }
                }
            }
        } else if (declaration instanceof ApexClassDeclaration) {
            // A class candidate here means no constructor resolved, so it is shown as having no
            // parameters.
            formalParametersString = noParametersMessage;
        }
        // When no entry matched the highlighted index, both offsets stay 0 and nothing is
        // highlighted.
        context.setupUIComponentPresentation(formalParametersString, highlightStartOffset,
                highlightEndOffset, false, false, false, context.getDefaultParameterColor());
    }

    /**
     * Renders the SObject's mutable fields as "Type name" entries, sorted with the shared
     * comparator and joined with the delimiter. The result is empty when no field qualifies.
     */
    private String getSObjectFieldParameters(ApexClassDeclaration sobjectType,
            PsiElement parameterOwner) {
        List<String> sobjectFieldParameters = new LinkedList<>();
        Project project = parameterOwner.getProject();
        String currentNamespace = ApexLanguage.getNamespace(parameterOwner);
        String sobjectTypeNamespace = sobjectType.getNamespace();
        List<ApexVariableDeclaration> sobjectFields = new ArrayList<>(
                sobjectType.getFieldVariableDeclarations());
        sobjectFields.sort(ApexDeclarationComparator.INSTANCE);
        if (!ContainerUtil.isEmpty(sobjectFields)) {
            for (ApexVariableDeclaration sobjectField : sobjectFields) {
                // Only fields that SObjectUtil reports as mutable are listed, since only those can
                // appear as assignable arguments.
                if (SObjectUtil.isMutableSObjectField(sobjectField)) {
                    ApexExpressionType fieldExpressionType = sobjectField.getExpressionType();
                    String fieldTypeName = fieldExpressionType.toString();
                    String fieldName = sobjectField.getName();
                    if (ApexLanguage.isCustomSObjectField(sobjectField)) {
                        // A custom field's namespace comes from its name, falling back to the
                        // SObject's own namespace. The prefix is added only when that namespace
                        // differs from the current code's and the name lacks it. For example,
                        // field Amount__c with namespace ns, seen from code in namespace other,
                        // becomes ns__Amount__c.
                        String fieldNamespace = ApexLanguage.getNamespace(project, fieldName);
                        if (StringUtil.isEmpty(fieldNamespace)) {
                            fieldNamespace = sobjectTypeNamespace;
                        }
                        if (StringUtil.isNotEmpty(fieldNamespace)) {
                            if (!StringUtil.equalsIgnoreCase(currentNamespace, fieldNamespace)) {
                                String fieldNamespacePrefix = StringUtil.isNotEmpty(fieldNamespace)
                                        ? fieldNamespace + "__"
                                        : "";
                                if (!StringUtil.startsWithIgnoreCase(fieldName,
                                        fieldNamespacePrefix)) {
                                    fieldName = fieldNamespacePrefix + fieldName;
                                }
                            }
                        }
                    }
                    String sobjectFieldParameter = fieldTypeName + " " + fieldName;
                    sobjectFieldParameters.add(sobjectFieldParameter);
                }
            }
        }
        return StringUtil.join(sobjectFieldParameters, FORMAL_PARAMETER_DELIMITER);
    }
}
