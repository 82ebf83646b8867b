/*
 * Offers the collection variables visible at the caret as choices for a live template loop and
 * picks the first of them as the default. getIterables drives both paths. It reads an optional
 * type argument, gathers visible collection declarations through a VisibleDeclarationCollector,
 * turns each into a lookup element, and sorts the list by name ignoring case. When no type is
 * given, a map is offered as its keySet() and values() calls instead of the map itself.
 * calculateResult wraps the first choice's text in an ApexIterableVariablePsiElement whose parent
 * is the enclosing invokable declaration or the file.
 */
package com.raldevo.intellij.livetemplate;

import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.psi.ApexCatchExceptionDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexEnumConstant;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexPropertyAccessor;
import com.raldevo.intellij.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.psi.util.VisibleDeclarationCollector;
import com.raldevo.symtab.ApexDataType;
import com.raldevo.util.Filter;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.PsiElementResult;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.ContainerUtil;

import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexIterableVariableMacro extends AbstractApexMacro {

    /**
     * ApexIterableComponentTypeMacro matches these names against the method part of the
     * "name.keySet()" and "name.values()" texts built here, so both sides must use the same names.
     */
    public static final String MAP_KEYSET_METHOD_NAME = "keySet";
    public static final String MAP_VALUES_METHOD_NAME = "values";

    /**
     * Compared with the type argument ignoring case. It selects LIST collections whose type also
     * reports isArray.
     */
    private static final String ARRAY_ITERABLE_TYPE = "ARRAY";

    @Override
    protected @NotNull String getMacroName() {
        return "iterableVariable";
    }

    @Override
    public String getPresentableName() {
        return getName() + "([type])";
    }

    @Nullable
    @Override
    public LookupElement[] calculateLookupItems(@NotNull final Expression[] params, ExpressionContext context) {
        // The offered items and the default come from the same getIterables logic, so for the same
        // context the default is the first item listed here.
        List<LookupElement> iterables = getIterables(params, context);
        return iterables.toArray(new LookupElement[iterables.size()]);
    }

    @Override
    @Nullable
    public Result calculateResult(@NotNull final Expression[] params, ExpressionContext context) {
        List<LookupElement> iterables = getIterables(params, context);
        // After sorting, the first item has the lowest lookup string ignoring case. An empty list
        // leaves iterable null and gives no result.
        LookupElement iterable = ContainerUtil.isEmpty(iterables) ? null : ContainerUtil.getFirstItem(iterables);

        final PsiElement element = getCurrentElement(context);
        // The result element is attached to the nearest enclosing invokable declaration, or to the
        // file when the caret is outside one. Without either parent no result is returned.
        PsiElement parent = ApexPsiUtil.getParentOfType(element, ApexInvokableDeclaration.class, false);
        if (parent == null) {
            parent = ApexPsiUtil.getContainingFile(element);
        }

        String iterableText = (iterable != null) ? iterable.getLookupString() : null;
        ApexIterableVariablePsiElement resultElement = (iterable != null) && (parent != null) ? new ApexIterableVariablePsiElement(parent, iterableText) : null;
        return (resultElement != null) ? new PsiElementResult(resultElement) : null;
    }

    @Override
    public Result calculateQuickResult(@NotNull final Expression[] params, ExpressionContext context) {
        // No quick result is offered, so a value comes only from calculateResult.
        return null;
    }

    private @NotNull List<LookupElement> getIterables(final Expression[] params, @NotNull ExpressionContext context) {
        List<LookupElement> iterables = new LinkedList<LookupElement>();

        Project project = context.getProject();
        // Stands in for a map's key or value type when the declared type has fewer type
        // parameters, so the type text shows Object in that place.
        final ApexExpressionType defaultExpressionType = new ApexExpressionType(project, ApexDataType.OBJECT);

        ApexDataType iterableType = null;
        boolean isArray = false;
        // With no argument, or a non-text result, iterableType stays null and every collection
        // type is accepted. "ARRAY" becomes LIST together with the array flag; any other text is
        // resolved through ApexDataType.getInstance.
        if (params.length > 0) {
            Result result = params[0].calculateResult(context);
            if (result instanceof TextResult) {
                TextResult textResult = (TextResult) result;
                String iterableTypeText = textResult.getText();
                if (StringUtil.equalsIgnoreCase(ARRAY_ITERABLE_TYPE, iterableTypeText)) {
                    isArray = true;
                    iterableType = ApexDataType.LIST;
                } else {
                    iterableType = ApexDataType.getInstance(iterableTypeText);
                }
            }
        }

        // Final copies let the anonymous filter read the parsed argument.
        final ApexDataType finalIterableType = iterableType;
        final boolean finalIsArray = isArray;
        final PsiElement element = getCurrentElement(context);
        GlobalSearchScope searchScope = ApexDeclarationUtil.getSearchScope(element);
        VisibleDeclarationCollector collector = new VisibleDeclarationCollector.Builder()
            .relativeTo(element)
            .inScope(searchScope)
            .filterDeclarationsBy(new Filter<ApexDeclaration>() {
                // Invokable declarations are excluded along with types, triggers, enum constants,
                // property accessors and catch parameters. When a type is given, a candidate must
                // match both its collection type and its array flag. So "ARRAY" admits only
                // array-declared lists, and "LIST" admits only non-array ones.
                public boolean accept(ApexDeclaration candidate) {
                    if ((candidate instanceof ApexTypeDeclaration) || (candidate instanceof ApexTriggerDeclaration)
                        || (candidate instanceof ApexEnumConstant) || (candidate instanceof ApexPropertyAccessor)
                        || (candidate instanceof ApexCatchExceptionDeclaration) || (candidate instanceof ApexInvokableDeclaration)) {
                        return false;
                    }

                    ApexExpressionType expressionType = candidate.getExpressionType();
                    if ((expressionType != null) && expressionType.isCollectionType()) {
                        if (finalIterableType != null) {
                            ApexDataType collectionType = expressionType.getCollectionType();
                            //noinspection SimplifiableIfStatement
                            return (finalIterableType == collectionType) && (finalIsArray == expressionType.isArray());
                        } else {
                            return true;
                        }
                    }

                    return false;
                }
            })
            .create();
        collector.collectVisibleDeclarations(element);

        Set<ApexDeclaration> declarations = collector.getDeclarations();
        for (ApexDeclaration declaration : declarations) {
            ApexExpressionType expressionType = declaration.getExpressionType();
            ApexDataType collectionType = (expressionType != null) ? expressionType.getCollectionType() : null;
            if (collectionType != null) {
                // A map is expanded only when no type argument was given; a map admitted by an
                // explicit type goes through the else branch as a plain reference. For a Map<Id,
                // Account> named byId this adds "byId.keySet()", whose type text pairs the set
                // type with Id, and "byId.values()", whose type text pairs the list type with
                // Account.
                if ((iterableType == null) && (collectionType == ApexDataType.MAP)) {
                    ApexExpressionType[] typeParameters = expressionType.getTypeParameters();
                    ApexExpressionType mapKeyExpressionType = (typeParameters != null) && (typeParameters.length > 0) ? typeParameters[0] : defaultExpressionType;
                    ApexExpressionType mapValueExpressionType = (typeParameters != null) && (typeParameters.length > 1) ? typeParameters[1] : defaultExpressionType;

                    String mapKeySetIterable = declaration.getName() + "." + MAP_KEYSET_METHOD_NAME + "()";
                    LookupElement mapKeySetLookupElement = LookupElementBuilder.create(mapKeySetIterable)
                        .withCaseSensitivity(true)
                        .withIcon(RaldeVoIcons.METHOD_ICON)
                        .withTypeText(ApexDataType.SET.getFullPreferredForm() + "<" + mapKeyExpressionType.toString() + ">");
                    iterables.add(mapKeySetLookupElement);

                    String mapValuesIterable = declaration.getName() + "." + MAP_VALUES_METHOD_NAME + "()";
                    LookupElement mapValuesLookupElement = LookupElementBuilder.create(mapValuesIterable)
                        .withCaseSensitivity(true)
                        .withIcon(RaldeVoIcons.METHOD_ICON)
                        .withTypeText(ApexDataType.LIST.getFullPreferredForm() + "<" + mapValueExpressionType.toString() + ">");
                    iterables.add(mapValuesLookupElement);
                } else {
                    // Other collections use the shared declaration-reference lookup element, and a
                    // null element is skipped.
                    ContainerUtil.addIfNotNull(iterables, ApexDeclarationReference.createLookupElement(declaration, element));
                }
            }
        }

        // sort iterables alphabetically by lookup string - non-case-sensitive
        iterables.sort(new Comparator<LookupElement>() {
            @Override
            public int compare(LookupElement lookupElement1, LookupElement lookupElement2) {
                // The true argument makes the comparison ignore case, so "Accounts" and "accounts"
                // compare equal. List.sort is stable, so such ties keep their collection order.
                return StringUtil.compare(lookupElement1.getLookupString(), lookupElement2.getLookupString(), true);
            }
        });
        return iterables;
    }
}
