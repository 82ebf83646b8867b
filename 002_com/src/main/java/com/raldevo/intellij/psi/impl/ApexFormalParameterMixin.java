/*
 * Gives a formal parameter its declaration behaviour (label, identifier kind, expression type,
 * modifiers, icon, visibility) and a delete that keeps the surrounding code consistent. Deleting
 * first gathers the references to the enclosing invokable declaration and finds the parameter's
 * position in its list. It then removes the parameter with its separating comma, removes the
 * argument at that position from each call site, and drops the matching parameter block from the
 * doc comment. The references, index and name are captured before super.delete(), while the
 * parameter is still in the tree.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.apexdoc.ApexDocTag;
import com.raldevo.intellij.editor.ApexDocumentationProvider;
import com.raldevo.intellij.psi.ApexArgument;
import com.raldevo.intellij.psi.ApexArguments;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexFormalParameter;
import com.raldevo.intellij.psi.ApexFormalParameters;
import com.raldevo.intellij.psi.ApexInvocationSelector;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexNewExpression;
import com.raldevo.intellij.psi.ApexSelectors;
import com.raldevo.intellij.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.psi.ApexType;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.stub.ApexFormalParameterStub;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.symtab.ApexIdentifierType;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LangBundle;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.Function;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.Query;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public abstract class ApexFormalParameterMixin extends
        ApexDeclarationMixin<ApexFormalParameterStub> implements ApexFormalParameter {

    public ApexFormalParameterMixin(@NotNull ASTNode formalParameter) {
        super(formalParameter);
    }

    public ApexFormalParameterMixin(ApexFormalParameterStub stub, IStubElementType nodeType) {
        super(stub, nodeType);
    }

    @Override
    public String getDeclarationTypeName() {
        return LangBundle.message("java.terms.parameter");
    }

    @Override
    public ApexIdentifierType getIdentifierType() {
        // Parameters are resolved as variables during symbol lookup.
        return ApexIdentifierType.VARIABLE;
    }

    @Override
    public ApexExpressionType doGetExpressionType() {
        final ApexType type = getType();
        // The expression type comes straight from the declared type, and is null when that type is
        // missing.
        return type != null ? type.getExpressionType() : null;
    }

    @Override
    protected PsiElement getAnnotationsElement() {
        // Parameters have no separate annotations element; their modifiers come from the variable
        // modifiers node.
        return null;
    }

    @Override
    protected PsiElement getModifiersElement() {
        return getVariableModifiers();
    }

    @Override
    protected int setElementIconFlags(int iconFlags) {
        // Adds the bit only when FINAL is present; all other bits in iconFlags pass through
        // unchanged.
        if (hasModifier(FINAL)) {
            // final flag
            iconFlags |= 0x400;
        }
        return iconFlags;
    }

    @Override
    public Icon getElementIcon() {
        return RaldeVoIcons.PARAMETER_ICON;
    }

    @Override
    public void delete() throws IncorrectOperationException {
        // Nothing is deleted when the parameter has no ApexFormalParameters ancestor or that list
        // is empty, because the whole body, including super.delete(), sits inside these checks.
        ApexFormalParameters formalParametersHolder = ApexPsiUtil.getParentOfType(this, ApexFormalParameters.class);
        if (formalParametersHolder != null) {
            List<ApexFormalParameter> formalParameters = formalParametersHolder.getFormalParameterList();
            if (!ContainerUtil.isEmpty(formalParameters)) {
                Set<PsiReference> invokableReferences = new HashSet<PsiReference>();
                ApexInvokableDeclaration invokableDeclaration = ApexPsiUtil.getParentOfType(this, ApexInvokableDeclaration.class);
                if (invokableDeclaration != null) {
                    // References are collected before any edit so call sites can still be
                    // resolved. The HashSet drops duplicates and addAllNotNull skips null results.
                    Query<PsiReference> invokableReferenceQuery = ReferencesSearch.search(invokableDeclaration, invokableDeclaration.getUseScope());
                    ContainerUtil.addAllNotNull(invokableReferences, invokableReferenceQuery.findAll());
                }
                String parameterName = getName();
                int parameterIndex = -1;
                int numParameters = formalParameters.size();
                // Finds this parameter's position, e.g. deleting b from (a, b, c) gives 1. It
                // stays -1 if the parameter is not found, which later suppresses both comma and
                // argument removal.
                for (int currentParameterIndex = 0; currentParameterIndex < numParameters; currentParameterIndex++) {
                    ApexFormalParameter currentFormalParameter = formalParameters.get(currentParameterIndex);
                    if (Comparing.equal(this, currentFormalParameter)) {
                        parameterIndex = currentParameterIndex;
                        break;
                    }
                }
                if (parameterIndex > -1) {
                    // The first parameter takes the comma after it and any other takes the comma
                    // before it. Deleting a from (a, b) removes "a," while deleting b removes ",
                    // b", so no stray separator remains.
                    PsiElement adjacentComma = parameterIndex == 0 ? ApexPsiUtil.getNextNonWhitespaceSibling(this) : ApexPsiUtil.getPreviousNonWhitespaceSibling(this);
                    if (adjacentComma != null) {
                        IElementType adjacentCommaElementType = ApexPsiUtil.getElementType(adjacentComma);
                        if (adjacentCommaElementType == ApexTypes.COMMA) {
                            adjacentComma.delete();
                        }
                    }
                }
                super.delete();
                // Uses the index captured before deletion, since the parameter list has already
                // changed at this point.
                deleteInvocationArgs(invokableReferences, parameterIndex);
                deleteApexDocParam(invokableDeclaration, parameterName);
            }
        }
    }

    /**
     * Removes the argument at the deleted parameter's position from each call site found, skipping
     * references that are not ApexDeclarationReference.
     */
    private void deleteInvocationArgs(@NotNull Set<PsiReference> invokableReferences, int parameterIndex) {
        if (!ContainerUtil.isEmpty(invokableReferences) && parameterIndex != -1) {
            for (PsiReference invokableReference : invokableReferences) {
                if (invokableReference instanceof ApexDeclarationReference) {
                    ApexDeclarationReference declarationReference = (ApexDeclarationReference) invokableReference;
                    PsiElement referenceElement = declarationReference.getElement();
                    ApexArguments arguments = null;
                    // Constructor calls are referenced through the new expression itself, whose
                    // selectors hold the invocation. Other references sit inside a simple
                    // reference expression that carries the selectors.
                    if (referenceElement instanceof ApexNewExpression) {
                        ApexNewExpression newExpression = (ApexNewExpression) referenceElement;
                        ApexSelectors selectors = newExpression.getSelectors();
                        ApexInvocationSelector invocationSelector = selectors != null ? selectors.getInvocationSelector() : null;
                        arguments = invocationSelector != null ? invocationSelector.getArguments() : null;
                    } else {
                        ApexSimpleRefExpression simpleRefExpression = ApexPsiUtil.getParentOfType(referenceElement, ApexSimpleRefExpression.class, false);
                        ApexSelectors selectors = simpleRefExpression != null ? simpleRefExpression.getSelectors() : null;
                        ApexInvocationSelector invocationSelector = selectors != null ? selectors.getInvocationSelector() : null;
                        arguments = invocationSelector != null ? invocationSelector.getArguments() : null;
                    }
                    List<ApexArgument> argumentList = arguments != null ? arguments.getArgumentList() : Collections.<ApexArgument>emptyList();
                    // Calls with too few arguments are left untouched, e.g. index 2 on a
                    // two-argument call yields no argument.
                    ApexArgument argument = argumentList.size() > parameterIndex ? argumentList.get(parameterIndex) : null;
                    if (argument != null) {
                        if (parameterIndex > -1) {
                            // Same comma rule as for the parameter list: the first argument loses
                            // the comma after it, later ones the comma before.
                            PsiElement adjacentComma = parameterIndex == 0 ? ApexPsiUtil.getNextNonWhitespaceSibling(argument) : ApexPsiUtil.getPreviousNonWhitespaceSibling(argument);
                            if (adjacentComma != null) {
                                IElementType adjacentCommaElementType = ApexPsiUtil.getElementType(adjacentComma);
                                if (adjacentCommaElementType == ApexTypes.COMMA) {
                                    adjacentComma.delete();
                                }
                            }
                        }
                        argument.delete();
                    }
                }
            }
        }
    }

    /**
     * Rewrites the doc comment line by line, dropping the block that begins at the tag naming this
     * parameter.
     */
    private void deleteApexDocParam(@NotNull ApexInvokableDeclaration invokableDeclaration, @NotNull String parameterName) {
        PsiElement documentationCommentElement = ApexDocumentationProvider.getDocumentationCommentElement(invokableDeclaration);
        if (documentationCommentElement != null) {
            // Case-insensitive, and the trailing word boundary keeps a parameter named id from
            // matching a tag for idx.
            Pattern paramTagPattern = Pattern.compile("(?i)" + ApexDocTag.PARAM.getTagForm() + "\\s+" + parameterName + "\\b");
            // Matches any known doc tag by name, and is used to detect where the parameter's
            // description ends.
            Pattern anyTagPattern = Pattern.compile(
                    "(?i)@(" +
                            StringUtil.join(ApexDocTag.values(), new Function<ApexDocTag, String>() {
                                @Override
                                public String fun(ApexDocTag apexDocTag) {
                                    return apexDocTag.getName();
                                }
                            }, "|") +
                            ")\\b"
            );
            String documentationComment = documentationCommentElement.getText();
            String[] documentationCommentLines = StringUtil.splitByLinesDontTrim(documentationComment);
            StringBuilder newDocumentationCommentBuilder = new StringBuilder();
            boolean inParamDoc = false;
            boolean paramDocRemoved = false;
            // Lines are dropped while inParamDoc is true, which covers the tag line and its
            // continuation lines. The block ends at a star-only blank line, the closing line, or
            // the next tag, and that line is kept because the flag is reset before the append
            // check. For example, a tag line, one continuation line, then a return tag: the first
            // two are dropped and the return tag is kept.
            for (int line = 0; line < documentationCommentLines.length; line++) {
                String documentationCommentLine = documentationCommentLines[line];
                if (!inParamDoc) {
                    Matcher paramTagMatcher = paramTagPattern.matcher(documentationCommentLine);
                    if (paramTagMatcher.find()) {
                        inParamDoc = true;
                    }
                } else {
                    if (documentationCommentLine.replaceAll("\\*", "").trim().isEmpty()
                            || documentationCommentLine.trim().endsWith("*/")
                            || anyTagPattern.matcher(documentationCommentLine).find()) {
                        inParamDoc = false;
                        paramDocRemoved = true;
                    }
                }
                if (!inParamDoc) {
                    newDocumentationCommentBuilder.append(documentationCommentLine).append('\n');
                }
            }
            // The comment is replaced only if a block was both started and ended. If it never
            // reached a terminator, the original comment is left as it was. The rebuilt text is
            // parsed into a new file and the comment element of the same class is taken from it.
            if (paramDocRemoved) {
                String newDocumentationComment = newDocumentationCommentBuilder.toString();
                PsiFile apexFile = ApexPsiUtil.createApexFile(getProject(), newDocumentationComment);
                documentationCommentElement = ApexPsiUtil.replaceElement(apexFile, documentationCommentElement, documentationCommentElement.getClass());
            }
        }
    }

    @Override
    public Visibility getVisibility() {
        // Parameters are reported as private because they are visible only inside their own
        // declaration.
        return Visibility.PRIVATE;
    }
}
