/*
 * Supplies editor parameter hints for Apex calls. It finds the argument list around the caret,
 * resolves the call to candidate declarations and renders each candidate as a signature string
 * with one segment highlighted. findElementForParameterInfo chooses the candidates.
 * showParameterInfo and updateParameterInfo store the caret's argument index and any named field
 * in two instance fields, which updateUI then reads to place the highlight. SObject and dynamic
 * component types without parameters list their assignable fields instead. When licensing disables
 * the product, each entry point does nothing or returns null.
 */
package com.raldevo.intellij.apex.editor.parameterInfo;

import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.raldevo.intellij.apex.psi.ApexArgument;
import com.raldevo.intellij.apex.psi.ApexArguments;
import com.raldevo.intellij.apex.psi.ApexAssignmentExpression;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaredType;
import com.raldevo.intellij.apex.psi.ApexExplicitConstructorInvocationStatement;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexFieldDeclaration;
import com.raldevo.intellij.apex.psi.ApexFormalParameter;
import com.raldevo.intellij.apex.psi.ApexIdentifier;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexNewExpression;
import com.raldevo.intellij.apex.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.apex.psi.ApexSystemRunAsStatement;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.psi.stub.StubApexClassDeclaration;
import com.raldevo.intellij.apex.util.ApexDeclarationComparator;
import com.raldevo.intellij.apex.util.ApexDynamicVisualforceUtil;
import com.raldevo.intellij.apex.util.ApexParameterizedTypeUtil;
import com.raldevo.intellij.common.psi.reference.PsiElementReference;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.raldevo.intellij.visualforce.fileType.VisualforceComponentFile;
import com.intellij.codeInsight.CodeInsightBundle;
import com.intellij.lang.parameterInfo.CreateParameterInfoContext;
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
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexParameterInfoHandler implements ParameterInfoHandler<ApexArguments, ApexDeclaration> {
    /**
     * Used both to join signature segments and to find segment boundaries around a highlighted
     * field name, so changing it affects both.
     */
    private static final String FORMAL_PARAMETER_DELIMITER = ", ";

    /**
     * Zero-based index of the argument under the caret, written by updateHighlightedParameter and
     * compared against parameter positions in updateUI; -1 before the first update, so nothing is
     * highlighted.
     */
    private int highlightedParameterIndex = -1;
    /**
     * Left-hand name of a name = value argument under the caret; updateUI uses it to highlight a
     * field segment for field-style signatures.
     */
    private String highlightedFieldName = null;

    @Nullable
    @Override
    public ApexArguments findElementForParameterInfo(@NotNull CreateParameterInfoContext context) {
        if (LicenseValidator.isProductDisabled()) {
            return null;
        }

        ApexArguments apexArguments = findArguments(context.getFile(), context.getOffset());
        if (apexArguments != null) {
            // The nearest enclosing construct that owns the argument list: a method reference, a
            // new expression, a this/super constructor call or a runAs statement; its references
            // resolve to the callee.
            PsiElement referencingExpr = PsiTreeUtil.getParentOfType(apexArguments,
                    ApexSimpleRefExpression.class, ApexNewExpression.class,
                    ApexExplicitConstructorInvocationStatement.class,
                    ApexSystemRunAsStatement.class);
            // With no owner, the array is empty, so no items are set and only the argument list is
            // returned.
            PsiReference[] psiReferences = referencingExpr != null ? referencingExpr.getReferences() : new PsiReference[0];

            for (PsiReference psiReference : psiReferences) {
                Set<ApexDeclaration> apexDeclarations = ApexDeclarationReference.getReferencedDeclarations(psiReference);
                if (!ContainerUtil.isEmpty(apexDeclarations)) {
                    Set<ApexInvokableDeclaration> constructors = new LinkedHashSet<>();
                    Set<ApexClassDeclaration> recordClasses = new LinkedHashSet<>();
                    // An invokable expands to all of its same-name overloads. A class is collected
                    // only for new expressions and constructor invocations, which covers types
                    // used without a declared constructor.
                    for (ApexDeclaration declaration : apexDeclarations) {
                        if (declaration instanceof ApexInvokableDeclaration) {
                            constructors.addAll(getSimilarInvokableDeclarations((ApexInvokableDeclaration) declaration));
                        } else if ((referencingExpr instanceof ApexNewExpression || referencingExpr instanceof ApexExplicitConstructorInvocationStatement)
                                && declaration instanceof ApexClassDeclaration) {
                            recordClasses.add((ApexClassDeclaration) declaration);
                        }
                    }
                    List<ApexDeclaration> itemsToShow = new LinkedList<>();
                    // Constructors win. A class is shown only when exactly one class resolved, so
                    // an ambiguous class resolution shows nothing.
                    if (!ContainerUtil.isEmpty(constructors)) {
                        itemsToShow.addAll(constructors);
                    } else if ((referencingExpr instanceof ApexNewExpression
                            || referencingExpr instanceof ApexExplicitConstructorInvocationStatement)
                            && recordClasses.size() == 1) {
                        itemsToShow.addAll(recordClasses);
                    }
                    // Sorting gives a stable order in the popup, independent of resolution and set
                    // order.
                    itemsToShow.sort(ApexDeclarationComparator.INSTANCE);
                    context.setItemsToShow(itemsToShow.toArray());
                } else if (referencingExpr instanceof ApexNewExpression
                        && psiReference instanceof PsiElementReference) {
                    // A reference that resolves to no Apex declaration can still target a
                    // Visualforce component file; the matching dynamic component class is then
                    // looked up from the text of the declared type.
                    PsiElementReference<?> psiElementReference = (PsiElementReference<?>) psiReference;
                    ApexNewExpression newExpression = (ApexNewExpression) referencingExpr;
                    ApexDeclaredType declaredType = newExpression.getDeclaredType();
                    if (declaredType != null) {
                        for (PsiElement target : psiElementReference.getTargetElements()) {
                            if (target instanceof VisualforceComponentFile) {
                                ApexClassDeclaration dynamicComponentClass = ApexDynamicVisualforceUtil
                                        .getDynamicComponentClass(declaredType.getText(), newExpression);
                                if (dynamicComponentClass != null) {
                                    context.setItemsToShow(new Object[]{dynamicComponentClass});
                                }
                            }
                        }
                    }
                }
            }
        }
        return apexArguments;
    }

    /**
     * Collects the invokables declared in the containing type that are accessible from the given
     * one and have its name, compared ignoring case, so all overloads appear. Assumes the
     * declaration has a containing type.
     */
    private List<ApexInvokableDeclaration> getSimilarInvokableDeclarations(ApexInvokableDeclaration invokableDeclaration) {
        List<ApexInvokableDeclaration> declarations = new LinkedList<>();
        List<ApexDeclaration> accessibleDeclarations = invokableDeclaration.getContainingTypeDeclaration()
                .getAccessibleBodyDeclarations(invokableDeclaration);
        for (ApexDeclaration accessibleDeclaration : accessibleDeclarations) {
            if (accessibleDeclaration instanceof ApexInvokableDeclaration) {
                if (StringUtil.equalsIgnoreCase(invokableDeclaration.getName(), accessibleDeclaration.getName())) {
                    declarations.add((ApexInvokableDeclaration) accessibleDeclaration);
                }
            }
        }
        return declarations;
    }

    /**
     * Climbs from the leaf element at the offset to the nearest enclosing argument list, or
     * returns null when there is none.
     */
    private ApexArguments findArguments(PsiFile file, int offset) {
        return IcPsiUtil.getParentOfType(PsiUtilCore.getElementAtOffset(file, offset), ApexArguments.class);
    }

    private void updateHighlightedParameter(ApexArguments apexArguments, PsiFile file, int offset) {
        // The start of the leaf at the caret serves as the caret position for comparison with
        // argument ends.
        int offsetInParenthesis = PsiUtilCore.getElementAtOffset(file, offset).getTextRange().getStartOffset();

        highlightedParameterIndex = 0;
        List<ApexArgument> argumentList = apexArguments.getArgumentList();
        Iterator<ApexArgument> iterator = argumentList.iterator();
        // Counts arguments that end strictly before the caret. Example: arguments at [4,5) and
        // [7,8) with the caret leaf at 8 give index 1, because 5 < 8 but 8 is not less than 8.
        while (iterator.hasNext() && iterator.next().getTextRange().getEndOffset() < offsetInParenthesis) {
            highlightedParameterIndex++;
        }

        // The index equals the argument count when the caret lies past the last argument, and then
        // no field name is taken.
        if (argumentList.size() > highlightedParameterIndex) {
            ApexArgument apexArgument = argumentList.get(highlightedParameterIndex);
            ApexExpression expression = apexArgument.getExpression();
            if (expression instanceof ApexAssignmentExpression) {
                ApexExpression lhsExpression = ((ApexAssignmentExpression) expression).getLhsExpression();
                if (lhsExpression instanceof ApexSimpleRefExpression) {
                    ApexIdentifier identifier = ((ApexSimpleRefExpression) lhsExpression).getIdentifier();
                    if (identifier != null) {
                        // For an argument such as Name = 'x', this stores Name.
                        highlightedFieldName = identifier.getText();
                    }
                }
            }
        }
    }


    @Override
    public void showParameterInfo(@NotNull final ApexArguments apexArguments, @NotNull final CreateParameterInfoContext context) {
        if (LicenseValidator.isProductDisabled()) {
            return;
        }

        // Must run before showHint so that updateUI reads the current index and field name.
        updateHighlightedParameter(apexArguments, context.getFile(), context.getOffset());
        context.showHint(apexArguments, apexArguments.getTextRange().getStartOffset(), this);
    }

    @Nullable
    @Override
    public ApexArguments findElementForUpdatingParameterInfo(@NotNull UpdateParameterInfoContext context) {
        return LicenseValidator.isProductEnabled() ? findArguments(context.getFile(), context.getOffset()) : null;
    }

    @Override
    public void updateParameterInfo(@NotNull final ApexArguments apexArguments, @NotNull UpdateParameterInfoContext context) {
        if (LicenseValidator.isProductDisabled()) {
            return;
        }

        // Recomputes the highlight whenever the caret moves inside the same argument list.
        updateHighlightedParameter(apexArguments, context.getFile(), context.getOffset());
    }

    @Override
    public void updateUI(final ApexDeclaration declaration, @NotNull final ParameterInfoUIContext context) {
        if (LicenseValidator.isProductDisabled()) {
            return;
        }

        // An empty range of 0 to 0 means no segment is highlighted unless a branch below sets one.
        int start = 0;
        int end = 0;
        String methodSignature = "";
        String noParameterMessage = CodeInsightBundle.message("parameter.info.no.parameters");
        // Invokables with parameters render them. Parameterless invokables and stub classes fall
        // back to a field listing for SObject or dynamic component types, and otherwise show the
        // no-parameters message.
        if (declaration instanceof ApexInvokableDeclaration || declaration instanceof StubApexClassDeclaration) {
            List<ApexFormalParameter> parameters = declaration instanceof ApexInvokableDeclaration
                    ? ((ApexInvokableDeclaration) declaration).getParameters()
                    : Collections.emptyList();
            if (ContainerUtil.isEmpty(parameters)) {
                ApexTypeDeclaration typeDeclaration = declaration instanceof ApexInvokableDeclaration
                        ? ((ApexInvokableDeclaration) declaration).getContainingTypeDeclaration()
                        : (StubApexClassDeclaration) declaration;
                if (SObjectUtil.isSObjectType(typeDeclaration)
                        || ApexDynamicVisualforceUtil.isDynamicVisualforceComponentType(typeDeclaration)) {
                    // The cast assumes that a type recognised as an SObject or a dynamic component
                    // is a class declaration.
                    methodSignature = getFieldParameters((ApexClassDeclaration) typeDeclaration,
                            context.getParameterOwner());
                    if (StringUtil.isNotEmpty(highlightedFieldName)) {
                        // The highlighted name is found ignoring case, then widened to its whole
                        // delimited segment. Example: in "String Name, Integer Age" with Age, the
                        // match at 21 has its previous delimiter at 11, so the range is 13 to 24,
                        // the end of the string.
                        start = StringUtil.indexOfIgnoreCase(methodSignature, highlightedFieldName, 0);
                        if (start != -1) {
                            int prevDelim = methodSignature.lastIndexOf(FORMAL_PARAMETER_DELIMITER, start);
                            start = prevDelim != -1 ? prevDelim + FORMAL_PARAMETER_DELIMITER.length() : 0;
                            end = methodSignature.indexOf(FORMAL_PARAMETER_DELIMITER, start);
                            end = end == -1 ? methodSignature.length() : end;
                        }
                    }
                } else {
                    methodSignature = noParameterMessage;
                }
            } else {
                // The caret's enclosing reference expression supplies context for resolving
                // parameterized parameter types. Its previous sibling expression, the qualifier,
                // is preferred; the reference itself is used when there is none.
                PsiElement parameterElement = context.getParameterOwner();
                ApexExpression expression = null;
                if (parameterElement != null) {
                    ApexSimpleRefExpression referenceExpression =
                            IcPsiUtil.getParentOfType(parameterElement, ApexSimpleRefExpression.class);
                    if (referenceExpression != null) {
                        expression = (ApexExpression) PsiTreeUtil
                                .getPrevSiblingOfType(referenceExpression, ApexExpression.class);
                        if (expression == null) {
                            expression = referenceExpression;
                        }
                    }
                }

                int i = 0;
                for (ApexFormalParameter param : parameters) {
                    // Start is taken before the highlighted parameter is appended and end after
                    // it. Example: for (String a, Integer b) with index 1, the range is 10 to 19
                    // over "Integer b".
                    if (i == highlightedParameterIndex) {
                        start = methodSignature.length();
                    }

                    ApexExpressionType expressionType = param.getExpressionType();
                    if (expression != null) {
                        // With an expression context, the parameter's declared type is replaced by
                        // one computed against that expression.
                        expressionType = ApexParameterizedTypeUtil.getFormalParameterType(param, expression);
                    }

                    String paramText = expressionType.toString() + " " + param.getName();
                    methodSignature += paramText;

                    if (i == highlightedParameterIndex) {
                        end = start + paramText.length();
                    }

                    i++;
                    // Adds the delimiter only between parameters, never after the last one.
                    if (i < parameters.size()) {
                        methodSignature += FORMAL_PARAMETER_DELIMITER;
                    }
                }
            }
        } else if (declaration instanceof ApexClassDeclaration) {
            // Reached by a non-stub class shown for a constructor call that has no invokable
            // candidates.
            methodSignature = noParameterMessage;
        }
        // The three false flags leave the entry enabled, not struck out and not dimmed before the
        // highlight.
        context.setupUIComponentPresentation(
                methodSignature,
                start,
                end,
                false, false, false,
                context.getDefaultParameterColor()
        );
    }

    /**
     * Builds a "Type name" entry for each mutable SObject field or dynamic component attribute
     * field, in comparator order, joined by the delimiter. Names are namespace-prefixed relative
     * to the namespace at the typing element.
     */
    private String getFieldParameters(ApexClassDeclaration typeDeclaration,
                                      PsiElement typingElement) {
        List<String> fieldStrings = new LinkedList<>();
        Project project = typingElement.getProject();
        String currentNamespace = NamespaceUtil.getNamespace(typingElement);
        String typeDeclNamespace = typeDeclaration.getNamespace();
        // Sorts a copy, so the declaration's own field list keeps its order.
        List<ApexFieldDeclaration> fieldDeclarations = new ArrayList<>(typeDeclaration.getFieldDeclarations());
        fieldDeclarations.sort(ApexDeclarationComparator.INSTANCE);
        if (!ContainerUtil.isEmpty(fieldDeclarations)) {
            for (ApexFieldDeclaration fieldDeclaration : fieldDeclarations) {
                if (SObjectUtil.isMutableSObjectField(fieldDeclaration)
                        || ApexDynamicVisualforceUtil
                        .isDynamicVisualforceComponentAttributeField(typeDeclaration, fieldDeclaration)) {
                    String type = fieldDeclaration.getExpressionType().toString();
                    String name = fieldDeclaration.getName();
                    if (SObjectUtil.isCustomSObjectField(fieldDeclaration)) {
                        // The namespace is derived from the field name and falls back to the
                        // declaring type's namespace when empty.
                        String fieldNamespace = NamespaceUtil.getNamespace(project, name);
                        if (StringUtil.isEmpty(fieldNamespace)) {
                            fieldNamespace = typeDeclNamespace;
                        }
                        // A prefix applies only when the field has a namespace that differs,
                        // ignoring case, from the caret's namespace; an implicit system namespace
                        // yields an empty prefix. Example: namespace ns and field Amount__c give
                        // ns__Amount__c, and a name that already starts with ns__ is left alone.
                        if (StringUtil.isNotEmpty(fieldNamespace)
                                && !StringUtil.equalsIgnoreCase(currentNamespace, fieldNamespace)) {
                            String prefix = StringUtil.isNotEmpty(fieldNamespace)
                                    && !ApexSystemNamespace.isImplicitSystemNamespace(fieldNamespace)
                                    ? fieldNamespace + "__" : "";
                            if (!StringUtil.startsWithIgnoreCase(name, prefix)) {
                                name = prefix + name;
                            }
                        }
                    }

                    fieldStrings.add(type + " " + name);
                }
            }
        }

        return StringUtil.join(fieldStrings, FORMAL_PARAMETER_DELIMITER);
    }

}
