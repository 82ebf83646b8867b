/*
 * Generates a method declaration template for an unresolved invocation inside a parent type
 * declaration. The insertion offset follows the last physical body declaration of that type. The
 * template is led by a separating newline when the type already has members, and then by the
 * inherited header. The parameter list comes from the call's arguments, with one editable type
 * variable and one editable name variable per argument. Subclasses then append the body, and VOID
 * is the default expression type passed through the inherited machinery.
 */
package com.raldevo.intellij.inspection.unresolvableReference;

import com.raldevo.intellij.livetemplate.ApexExpressionTypeResult;
import com.raldevo.intellij.psi.ApexArgument;
import com.raldevo.intellij.psi.ApexArguments;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexInvocationSelector;
import com.raldevo.intellij.psi.ApexSelectors;
import com.raldevo.intellij.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.impl.PsiReferenceCache.PsiReferenceCacheHolder;
import com.raldevo.intellij.psi.util.ApexExpressionUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.refactoring.ApexDeclarationNameSuggestionProvider;
import com.raldevo.intellij.util.ApexNameUtil;
import com.raldevo.symtab.ApexDataType;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.impl.ConstantNode;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Quick fix for creating an unresolvable Method
 */
abstract class AbstractApexCreateUnresolvableMethodQuickFix extends AbstractApexCreateUnresolvableBodyDeclarationQuickFix {

    /**
     * Passes every argument through unchanged; the test, constructor and generic flags are handled
     * by the parent class.
     */
    protected AbstractApexCreateUnresolvableMethodQuickFix(@NotNull final PsiReferenceCacheHolder referenceCacheHolder,
                                                           @NotNull final ApexUnresolvableDeclarationType unresolvableDeclarationType,
                                                           @NotNull final ApexTypeDeclaration parentTypeDeclaration,
                                                           final boolean forTest, final boolean isConstructor, final boolean isGeneric) {
        super(referenceCacheHolder, unresolvableDeclarationType, parentTypeDeclaration, forTest, isConstructor, isGeneric);
    }

    @Override
    @Nullable
    protected Integer getNewDeclarationOffset() {
        final ApexTypeDeclaration parentTypeDeclaration = getParentTypeDeclaration();

        // get physical body declarations
        final List<ApexDeclaration> bodyDeclarations = parentTypeDeclaration.getBodyDeclarations();
        // Declarations that are not physical are dropped, so only members with real positions in
        // the file decide where the new method goes.
        bodyDeclarations.removeIf(item -> !item.isPhysical());

        // sort by start offset
        bodyDeclarations.sort((declaration1, declaration2) ->
                ApexPsiUtil.getStartOffset(declaration1) - ApexPsiUtil.getStartOffset(declaration2));

        // ordered by offset now, so get the last body declaration in the list
        final ApexDeclaration bodyDeclaration = ContainerUtil.getLastItem(bodyDeclarations);
        if (bodyDeclaration != null) {
            // Inserts one position past the last member's end, e.g. a member ending at offset 240
            // gives 241.
            return bodyDeclaration.getTextRange().getEndOffset() + 1;
        }

        // A type with no physical members falls back to the inherited offset.
        return super.getNewDeclarationOffset();
    }

    @Override
    protected void buildDeclarationTemplate(@NotNull final Template template) {
        // get physical body declarations of the parent type declaration
        final ApexTypeDeclaration parentTypeDeclaration = getParentTypeDeclaration();
        final List<ApexDeclaration> bodyDeclarations = parentTypeDeclaration.getBodyDeclarations();
        bodyDeclarations.removeIf(item -> !item.isPhysical());

        // A newline is added only when the type already has physical members, which separates the
        // new method from them; an empty type gets none.
        if (!ContainerUtil.isEmpty(bodyDeclarations)) {
            template.addTextSegment("\n");
        }

        super.buildDeclarationTemplate(template);
    }

    @NotNull
    @Override
    protected ApexExpressionType getDefaultExpressionType() {
        // Supplies VOID as the default expression type for method declarations.
        return new ApexExpressionType(getElement(), ApexDataType.VOID);
    }

    /**
     * Parameters must come first because the body text follows the closing parenthesis of the
     * parameter list.
     */
    @Override
    protected void addInitializerOrBody(@NotNull final Template template,
                                        @Nullable final ApexExpressionType expressionType) {
        // add the formal parameters
        addFormalParameters(template);

        // add body
        addBody(template, expressionType);
    }

    /**
     * Subclasses emit the body text; expressionType may be null, so implementations must cope
     * without a type.
     */
    protected abstract void addBody(@NotNull final Template template, @Nullable final ApexExpressionType expressionType);

    /**
     * Derives one formal parameter per argument of the unresolved call and wraps them in
     * parentheses.
     */
    private void addFormalParameters(@NotNull final Template template) {
        // open paren for formal parameters
        template.addTextSegment("(");

        // get parameter(s) from expression
        final PsiReferenceCacheHolder element = getElement();
        final List<ApexArgument> arguments;
        // Only a simple reference expression carries invocation arguments; a missing selector,
        // invocation selector or argument list yields an empty list and the output "()".
        if (element instanceof ApexSimpleRefExpression) {
            final ApexSimpleRefExpression refExpression = (ApexSimpleRefExpression) element;
            final ApexSelectors selectors = refExpression.getSelectors();
            final ApexInvocationSelector invocationSelector = selectors != null ? selectors.getInvocationSelector() : null;
            final ApexArguments invocationSelectorArguments = invocationSelector != null ? invocationSelector.getArguments() : null;
            arguments = invocationSelectorArguments != null ? invocationSelectorArguments.getArgumentList() : Collections.emptyList();
        } else {
            arguments = Collections.emptyList();
        }

        // add fields
        for (int index = 0; index < arguments.size(); ++index) {
            final ApexArgument argument = arguments.get(index);

            // get expression types
            final ApexExpression expression = argument.getExpression();
            if (expression == null) {
                // Skipped arguments still advance the index, so variable suffixes always match the
                // argument's position in the call.
                continue;
            }

            // get type of argument expression
            Set<ApexExpressionType> expressionTypes = ApexExpressionUtil.getExpressionTypes(expression);
            if (ContainerUtil.isEmpty(expressionTypes)) {
                // When no type can be inferred, the parameter is typed as Object.
                expressionTypes = Collections.singleton(new ApexExpressionType(element, ApexDataType.OBJECT));
            }

            // generate lookup elements for all expression types (allow user to select alternate)
            final int size = expressionTypes.size();
            // Each candidate type becomes one lookup entry, letting the user switch to an
            // alternative type while editing the template.
            final LookupElement[] lookupElements = new LookupElement[size];
            {
                int i = 0;
                for (ApexExpressionType type : expressionTypes) {
                    lookupElements[i++] = ApexExpressionTypeResult.createLookupElement(type, element);
                }
            }

            // create expression for type variable and add variable to template
            ApexExpressionType expressionType = ContainerUtil.getFirstItem(expressionTypes);
            final Expression typeExpression = new ConstantNode(new ApexExpressionTypeResult(expressionType)).withLookupItems(lookupElements);
            // The index suffix keeps variable names unique, e.g. the third argument gets
            // ARG_TYPE_2 and ARG_NAME_2; true makes the template always stop on the variable.
            template.addVariable("ARG_TYPE_" + index, typeExpression, true);

            // spacer between type and name
            template.addTextSegment(" ");

            // find unique name
            final ApexTypeDeclaration typeDeclaration = getParentTypeDeclaration();
            // Name suggestions come from the argument expression and are checked against the
            // parent type.
            Set<String> uniqueExpressionNames = ApexDeclarationNameSuggestionProvider.getExpressionNames(expression, null, typeDeclaration, false);
            if (ContainerUtil.isEmpty(uniqueExpressionNames)) {
                // The fallback suggestion is positional, e.g. arg1 for the second argument, and it
                // still passes through the uniqueness check.
                final Collection<String> nameSuggestions = Collections.singleton("arg" + index);
                uniqueExpressionNames = ApexNameUtil.getUniqueNames(null, nameSuggestions, typeDeclaration);
            }

            // add name variable (including suggestions)
            if (!ContainerUtil.isEmpty(uniqueExpressionNames)) {
                // The first unique name becomes the default value, and every name in the set is
                // offered as a lookup string.
                final Expression nameExpression = new ConstantNode(ContainerUtil.getFirstItem(uniqueExpressionNames)).withLookupStrings(uniqueExpressionNames);
                template.addVariable("ARG_NAME_" + index, nameExpression, true);
            }

            // comma and space between each parameter
            if (index < arguments.size() - 1) {
                template.addTextSegment(", ");
            }
        }

        // closing paren for formal parameters
        template.addTextSegment(")");
    }
}
