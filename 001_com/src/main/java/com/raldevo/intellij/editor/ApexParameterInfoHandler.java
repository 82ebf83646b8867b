/*
 * Supplies Apex parameter hints in the editor by finding the argument list around the caret,
 * collecting what the enclosing call resolves to, and rendering each candidate as a
 * comma-separated signature with the current parameter highlighted. Hint creation runs
 * findElementForParameterInfo and then showParameterInfo, and later caret moves run
 * findElementForUpdatingParameterInfo and then updateParameterInfo. Both paths recompute two
 * instance fields, the highlighted argument index and an assigned field name, which updateUI reads
 * when it draws each candidate. For SObject types whose invokable has no declared parameters, the
 * hint lists the type's mutable fields instead of formal parameters.
 */
package com.raldevo.intellij.editor;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.psi.ApexArgument;
import com.raldevo.intellij.psi.ApexArguments;
import com.raldevo.intellij.psi.ApexAssignmentExpression;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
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
import com.raldevo.util.ContainerUtil;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexParameterInfoHandler implements ParameterInfoHandler<ApexArguments, ApexDeclaration> {

    private static final String FORMAL_PARAMETER_DELIMITER = ", ";

    /**
     * Holds the number of arguments that end before the caret's element. It starts at -1, so until
     * the first update no loop index in updateUI matches and nothing is highlighted.
     */
    private int highlightedParameterIndex = -1;
    /**
     * Set only when the argument at the highlighted index is a Name = value assignment whose left
     * side is a simple reference. It is used to highlight that field in SObject hints.
     */
    private String highlightedFieldName = null;

    public boolean couldShowInLookup() {
        return true;
    }

    @Nullable
    public Object[] getParametersForLookup(LookupElement item, ParameterInfoContext context) {
        // No parameter hints are offered for completion lookup items.
        return null;
    }

    @Nullable
    @Override
    public Object[] getParametersForDocumentation(ApexDeclaration p, ParameterInfoContext context) {
        // The declaration itself is the object handed to documentation.
        return new Object[]{p};
    }

    @Nullable
    @Override
    public ApexArguments findElementForParameterInfo(@NotNull CreateParameterInfoContext context) {
        ApexArguments arguments = null;

        PsiFile file = context.getFile();
        int offset = context.getOffset();
        arguments = findArguments(file, offset);

        if (arguments != null) {
            // The call that owns the argument list is its nearest enclosing simple reference, new
            // expression or System.runAs statement, and that element's references resolve the
            // callee.
            PsiElement parent = PsiTreeUtil.getParentOfType(arguments, ApexSimpleRefExpression.class,
                    ApexNewExpression.class, ApexSystemRunAsStatement.class);
            // With no owning call the loop is skipped, and the arguments are returned without any
            // items set.
            PsiReference[] references = parent != null ? parent.getReferences() : new PsiReference[0];
            for (PsiReference reference : references) {
                if (reference instanceof ApexDeclarationReference) {
                    Set<ApexInvokableDeclaration> invokableDeclarations = new LinkedHashSet<>();
                    Set<ApexClassDeclaration> classDeclarations = new LinkedHashSet<>();
                    ApexDeclarationReference dr = (ApexDeclarationReference) reference;
                    for (ApexDeclaration declaration : dr.getDeclarations()) {
                        if (declaration instanceof ApexInvokableDeclaration) {
                            // Each resolved method is widened to every same-named invokable
                            // accessible in its type, so all overloads appear. The set drops
                            // repeats when several resolved declarations share overloads.
                            invokableDeclarations.addAll(
                                    getSimilarInvokableDeclarations(((ApexInvokableDeclaration) declaration)));
                        } else if (parent instanceof ApexNewExpression && declaration instanceof ApexClassDeclaration) {
                            classDeclarations.add((ApexClassDeclaration) declaration);
                        }
                    }
                    List<ApexDeclaration> items = new LinkedList<>();
                    // Invokables take precedence. A class is shown only when no invokable resolved
                    // and exactly one class did, so an ambiguous class match shows nothing.
                    if (!ContainerUtil.isEmpty(invokableDeclarations)) {
                        items.addAll(invokableDeclarations);
                    } else if (parent instanceof ApexNewExpression && !ContainerUtil.isEmpty(classDeclarations)) {
                        if (classDeclarations.size() == 1) {
                            items.addAll(classDeclarations);
                        }
                    }
                    // Sorting gives the hint a stable order regardless of resolution order.
                    Collections.sort(items, ApexDeclarationComparator.INSTANCE);
                    // This runs once per declaration reference, so with several such references
                    // the last one's items are the ones shown.
                    context.setItemsToShow(items.toArray(new Object[items.size()]));
                }
            }
        }

        return arguments;
    }

    /**
     * Names are compared case-insensitively. The list can include the passed declaration itself
     * when it is among the accessible body declarations.
     */
    private List<ApexInvokableDeclaration> getSimilarInvokableDeclarations(ApexInvokableDeclaration invokableDeclaration) {
        List<ApexInvokableDeclaration> declarations = new LinkedList<>();
        ApexTypeDeclaration typeDeclaration = invokableDeclaration.getContainingTypeDeclaration();
        for (ApexDeclaration declaration : typeDeclaration.getAccessibleBodyDeclarations(invokableDeclaration)) {
            if (declaration instanceof ApexInvokableDeclaration) {
                if (StringUtil.equalsIgnoreCase(invokableDeclaration.getName(), declaration.getName())) {
                    declarations.add((ApexInvokableDeclaration) declaration);
                }
            }
        }
        return declarations;
    }

    private ApexArguments findArguments(PsiFile file, int offset) {
        PsiElement element = PsiUtilCore.getElementAtOffset(file, offset);
        // Returns the nearest enclosing argument list of the leaf at the caret, or null when the
        // caret is not inside one.
        ApexArguments arguments = ApexPsiUtil.getParentOfType(element, ApexArguments.class);
        return arguments;
    }

    private void updateHighlightedParameter(ApexArguments arguments, PsiFile file, int offset) {
        PsiElement element = PsiUtilCore.getElementAtOffset(file, offset);
        // The leaf's start offset is used rather than the raw caret offset, so a caret in the
        // middle of a token counts as being at its start.
        int parameterOffset = element.getTextRange().getStartOffset();
        highlightedParameterIndex = 0;
        for (ApexArgument argument : arguments.getArgumentList()) {
            int argumentEnd = argument.getTextRange().getEndOffset();
            // For example, with arguments a ending at 5 and b ending at 8, and the caret leaf
            // starting at 7, a counts and b stops the loop, giving index 1.
            if (argumentEnd < parameterOffset) {
                highlightedParameterIndex++;
            } else {
                break;
            }
        }

        // For a named assignment argument such as Name = value, remember the assigned field name
        ApexArgument argument = null;
        List<ApexArgument> argumentList = arguments.getArgumentList();
        // After a trailing comma the index can equal the argument count, and then no argument is
        // inspected.
        if (argumentList.size() > highlightedParameterIndex) {
            argument = argumentList.get(highlightedParameterIndex);
            ApexExpression expression = argument.getExpression();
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
    public void showParameterInfo(@NotNull final ApexArguments arguments, @NotNull CreateParameterInfoContext context) {
        PsiFile file = context.getFile();
        int offset = context.getOffset();
        updateHighlightedParameter(arguments, file, offset);

        context.showHint(arguments, arguments.getTextRange().getStartOffset(), this);
    }

    @Nullable
    @Override
    public ApexArguments findElementForUpdatingParameterInfo(@NotNull UpdateParameterInfoContext context) {
        PsiFile file = context.getFile();
        int offset = context.getOffset();
        return findArguments(file, offset);
    }

    @Override
    public void updateParameterInfo(@NotNull ApexArguments arguments, @NotNull UpdateParameterInfoContext context) {
        PsiFile file = context.getFile();
        int offset = context.getOffset();
        updateHighlightedParameter(arguments, file, offset);
    }

    @Nullable
    public String getParameterCloseChars() {
        // These characters are reported to the platform as ones that close or separate a parameter
        // in the hint.
        return ",){}";
    }

    public boolean tracksParameterIndex() {
        return true;
    }

    @Override
    public void updateUI(ApexDeclaration o, @NotNull ParameterInfoUIContext context) {
        String text = "";
        // start and end bound the highlighted span of text, and leaving both at 0 highlights
        // nothing.
        int start = 0;
        int end = 0;

        // This placeholder is shown for a parameterless non-SObject invokable and for a class used
        // as an implicit constructor.
        String message = CodeInsightBundle.message("parameter.info.no.parameters");
        if (o instanceof ApexInvokableDeclaration) {
            ApexInvokableDeclaration invokableDeclaration = (ApexInvokableDeclaration) o;
            List<ApexFormalParameter> formalParameters = invokableDeclaration.getParameters();

            if (ContainerUtil.isEmpty(formalParameters)) {
                ApexTypeDeclaration typeDeclaration = invokableDeclaration.getContainingTypeDeclaration();
                // A parameterless invokable on an SObject type is shown as its fields. This relies
                // on the SObject type declaration being a class, because of the cast below.
                if (ApexLanguage.isSObjectType(typeDeclaration)) {
                    PsiElement element = context.getParameterOwner();
                    text = getSObjectFieldParameters(((ApexClassDeclaration) typeDeclaration), element);

                    // The highlight starts just after the delimiter before the field name and runs
                    // to the next delimiter, covering both type and name. For example, "String
                    // Name, Id OwnerId" with OwnerId found at 16 backs up to start 13, finds no
                    // later delimiter, and ends at 23.
                    if (StringUtil.isNotEmpty(highlightedFieldName)) {
                        start = text.indexOf(highlightedFieldName);
                        if (start != -1) {
                            int lastDelim = text.lastIndexOf(FORMAL_PARAMETER_DELIMITER, start);
                            if (lastDelim != -1) {
                                start = lastDelim + FORMAL_PARAMETER_DELIMITER.length();
                            } else {
                                start = 0;
                            }

                            end = text.indexOf(FORMAL_PARAMETER_DELIMITER, start);
                            if (end == -1) {
                                end = text.length();
                            }
                        }
                    }
                } else {
                    text = message;
                }
            } else {
                // This takes a snapshot of the index last computed by showParameterInfo or
                // updateParameterInfo.
                int currentParameterIndex = highlightedParameterIndex;
                PsiElement element = context.getParameterOwner();

                // Use the expression in front of the reference to resolve parameterized parameter types
                ApexExpression mainExpression = null;
                ApexSimpleRefExpression simpleRefExpression;
                // For a qualified call such as list.add(x), the qualifier expression before the
                // reference lets generic parameter types be resolved. An unqualified call uses the
                // reference itself.
                if (element != null && (simpleRefExpression = ApexPsiUtil.getParentOfType(element,
                        ApexSimpleRefExpression.class)) != null) {
                    mainExpression = PsiTreeUtil.getPrevSiblingOfType(simpleRefExpression, ApexExpression.class);
                    if (mainExpression == null) {
                        mainExpression = simpleRefExpression;
                    }
                }

                for (int i = 0; i < formalParameters.size(); i++) {
                    ApexFormalParameter formalParameter = formalParameters.get(i);
                    if (i == currentParameterIndex) {
                        // The highlight range is built while the text grows. For example, with
                        // (Integer a, String b) and index 1, "Integer a, " is 11 characters, so
                        // start is 11 and end is 11 + 8 = 19.
                        start = text.length();
                    }

                    ApexExpressionType parameterType = formalParameter.getExpressionType();
                    // Without an owning reference, the declared parameter type is shown
                    // unsubstituted.
                    if (mainExpression != null) {
                        parameterType = ApexParameterizedTypeUtil.getFormalParameterType(formalParameter, mainExpression);
                    }

                    String parameterText = parameterType.toString() + " " + formalParameter.getName();
                    text += parameterText;

                    if (i == currentParameterIndex) {
                        end = start + parameterText.length();
                    }

                    // Always comma delimit elements until the last one
                    if (i + 1 < formalParameters.size()) {
                        text += FORMAL_PARAMETER_DELIMITER;
                    }
                }
            }
        } else if (o instanceof ApexClassDeclaration) {
            // Empty constructor is specified
            text = message;
        }

        // The hint is shown neither disabled nor struck out, with the default parameter
        // background.
        context.setupUIComponentPresentation(
                text, start, end, false, false, false, context.getDefaultParameterColor()
        );
    }

    /**
     * Builds "Type Name" entries for each mutable field, sorted by the declaration comparator, and
     * joins them with the same delimiter used for formal parameters. With no mutable fields it
     * returns an empty string.
     */
    private String getSObjectFieldParameters(ApexClassDeclaration typeDeclaration, PsiElement element) {
        List<String> parameters = new LinkedList<>();
        Project project = element.getProject();
        // Despite its name, this holds the namespace of the code being edited, which custom field
        // prefixes are compared against.
        String offset = ApexLanguage.getNamespace(element);
        String declarationNamespace = typeDeclaration.getNamespace();
        List<ApexVariableDeclaration> declarations = new ArrayList<>(typeDeclaration.getFieldVariableDeclarations());
        Collections.sort(declarations, ApexDeclarationComparator.INSTANCE);
        if (!ContainerUtil.isEmpty(declarations)) {
            for (ApexVariableDeclaration declaration : declarations) {
                if (SObjectUtil.isMutableSObjectField(declaration)) {
                    String parameterType = declaration.getExpressionType().toString();
                    String parameterName = declaration.getName();
                    if (ApexLanguage.isCustomSObjectField(declaration)) {
                        // Ensure the namespace is provided
                        String namespace = ApexLanguage.getNamespace(project, parameterName);
                        if (StringUtil.isEmpty(namespace)) {
                            namespace = declarationNamespace;
                        }
                        // The prefix is added only when the field's namespace differs,
                        // case-insensitively, from the caller's and the name does not already
                        // carry it. For example, namespace ns and field Amount__c, seen from other
                        // code, become ns__Amount__c.
                        if (StringUtil.isNotEmpty(namespace) &&
                                !StringUtil.equalsIgnoreCase(offset, namespace)) {
                            String prefix = StringUtil.isNotEmpty(namespace) ? namespace + "__" : "";
                            if (!StringUtil.startsWithIgnoreCase(parameterName, prefix)) {
                                parameterName = prefix + parameterName;
                            }
                        }
                    }
                    parameters.add(parameterType + " " + parameterName);
                }
            }
        }
        return StringUtil.join(parameters, FORMAL_PARAMETER_DELIMITER);
    }
}
