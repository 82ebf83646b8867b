/*
 * Base for quick fixes that add a missing method to a parent type. It places the new method after
 * the last physical body declaration and gives it a void return type by default. The parameter
 * list is built from the arguments at the unresolved call, with each type and name as an editable
 * template variable. Subclasses supply the body through addBody, which runs right after the
 * parameter list inside addInitializerOrBody.
 */
package com.raldevo.intellij.apex.inspection.unresolvableReference;

import com.raldevo.intellij.apex.completion.liveTemplate.ApexExpressionTypeResult;
import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexArgument;
import com.raldevo.intellij.apex.psi.ApexArguments;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexInvocationSelector;
import com.raldevo.intellij.apex.psi.ApexSelectors;
import com.raldevo.intellij.apex.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.util.ApexExpressionUtil;
import com.raldevo.intellij.apex.util.ApexNameUtil;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCache.PsiReferenceCacheHolder;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.impl.ConstantNode;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract class AbstractApexCreateUnresolvableMethodQuickFix extends AbstractApexCreateUnresolvableBodyDeclarationQuickFix {
    protected AbstractApexCreateUnresolvableMethodQuickFix(@NotNull PsiReferenceCacheHolder referenceCacheHolder, @NotNull ApexUnresolvableDeclarationType unresolvableDeclarationType, @NotNull ApexTypeDeclaration parentTypeDeclaration, boolean parentMayBeInterface, boolean requireMethodModifiers, boolean requireStaticMethod) {
        super(referenceCacheHolder, unresolvableDeclarationType, parentTypeDeclaration, parentMayBeInterface, requireMethodModifiers, requireStaticMethod);
    }

    @Nullable
    @Override
    protected Integer getNewDeclarationOffset() {
        ApexTypeDeclaration parentTypeDeclaration = this.getParentTypeDeclaration();
        List<ApexDeclaration> declarations = parentTypeDeclaration.getBodyDeclarations();
        // Non-physical declarations have no position in the source text, so they are dropped
        // before a place is chosen.
        declarations.removeIf((d) -> {
            return !d.isPhysical();
        });
        // After sorting by start offset, the last item is the declaration that starts furthest
        // down the file.
        declarations.sort((m1, m2) -> {
            return IcPsiUtil.getStartOffset(m1) - IcPsiUtil.getStartOffset(m2);
        });
        ApexDeclaration lastDeclaration = (ApexDeclaration)ContainerUtil.getLastItem(declarations);
        // Inserts just past the last declaration, so one ending at offset 120 gives 121; a parent
        // with no physical declarations falls back to the inherited offset.
        return lastDeclaration != null ? lastDeclaration.getTextRange().getEndOffset() + 1 : super.getNewDeclarationOffset();
    }

    @Override
    protected void buildDeclarationTemplate(@NotNull Template template) {
        ApexTypeDeclaration parentTypeDeclaration = this.getParentTypeDeclaration();
        List<ApexDeclaration> declarations = parentTypeDeclaration.getBodyDeclarations();
        declarations.removeIf((d) -> {
            return !d.isPhysical();
        });
        // A separating newline is added only when the parent already has physical members, so a
        // method in an empty type does not start with an extra blank line.
        if (!ContainerUtil.isEmpty(declarations)) {
            template.addTextSegment("\n");
        }

        super.buildDeclarationTemplate(template);
    }

    @NotNull
    @Override
    protected ApexExpressionType getDefaultExpressionType() {
        // Without other information the created method returns void, anchored on the unresolved
        // reference element.
        ApexExpressionType Type = new ApexExpressionType(this.getElement(), ApexDataType.VOID);

        return Type;
    }

    @Override
    protected void addInitializerOrBody(@NotNull Template template, @Nullable ApexExpressionType expressionType) {
        this.addFormalParameters(template);
        this.addBody(template, expressionType);
    }

    private void addFormalParameters(@NotNull Template template) {
        template.addTextSegment("(");
        PsiReferenceCacheHolder reference = this.getElement();
        // Only a simple reference carries call arguments; any other element, or a missing
        // selector, invocation or argument list along the chain, produces an empty "()".
        if (reference instanceof ApexSimpleRefExpression) {
            ApexSimpleRefExpression expression = (ApexSimpleRefExpression)reference;
            ApexTypeDeclaration parentTypeDeclaration = this.getParentTypeDeclaration();
            ApexSelectors invocationSelectors = expression.getSelectors();
            ApexInvocationSelector invocationSelector = invocationSelectors != null ? invocationSelectors.getInvocationSelector() : null;
            ApexArguments arguments = invocationSelector != null ? invocationSelector.getArguments() : null;
            List<ApexArgument> argumentList = arguments != null ? arguments.getArgumentList() : Collections.emptyList();
            // The index counts every argument, including ones without an expression, so the
            // variable suffixes match the argument positions.
            int index = 0;

            for (ApexArgument argument : argumentList) {
                ApexExpression argumentExpression = argument.getExpression();
                if (argumentExpression != null) {
                    Set<ApexExpressionType> expressionTypes = ApexExpressionUtil.getExpressionTypes(argumentExpression);
                    if (ContainerUtil.isEmpty(expressionTypes)) {
                        // An argument whose type cannot be inferred is offered as Object.
                        expressionTypes = Collections.singleton(new ApexExpressionType(parentTypeDeclaration, ApexDataType.OBJECT));
                    }

                    ArrayList lookupElements = new ArrayList(expressionTypes.size());

                    for (ApexExpressionType expressionType : expressionTypes) {
                        lookupElements.add(ApexExpressionTypeResult.createLookupElement(expressionType, parentTypeDeclaration));
                    }

                    // All inferred types appear as lookup choices, and the first becomes the
                    // initial value; the true flag makes the template stop here for editing.
                    ApexExpressionType expressionType = (ApexExpressionType)ContainerUtil.getFirstItem(expressionTypes);
                    ConstantNode valueTypeNode = (new ConstantNode(new ApexExpressionTypeResult(expressionType))).withLookupItems(lookupElements);
                    template.addVariable("ARG_TYPE_" + index, valueTypeNode, true);
                    template.addTextSegment(" ");
                    Set valueNames = ApexNameUtil.getExpressionNames(argumentExpression, null, parentTypeDeclaration, false);
                    if (ContainerUtil.isEmpty(valueNames)) {
                        // When no name can be derived from the argument, getUniqueNames is seeded
                        // with arg plus its position, such as arg1 for the second argument.
                        valueNames = ApexNameUtil.getUniqueNames(null, Collections.singleton("arg" + index), parentTypeDeclaration);
                    }

                    ConstantNode valueNameNode = (new ConstantNode((String)ContainerUtil.getFirstItem(valueNames))).withLookupStrings(valueNames);
                    template.addVariable("ARG_NAME_" + index, valueNameNode, true);
                    // No separator follows the last argument, so a call foo(a, 5) yields
                    // (ARG_TYPE_0 ARG_NAME_0, ARG_TYPE_1 ARG_NAME_1) before the values are filled
                    // in.
                    if (index < argumentList.size() - 1) {
                        template.addTextSegment(", ");
                    }
                }
                index++;
            }
        }

        template.addTextSegment(")");
    }

    /**
     * Writes the method body after the parameter list; the expression type passed in may be null.
     */
    protected abstract void addBody(@NotNull Template template, @Nullable ApexExpressionType expressionType);
}
