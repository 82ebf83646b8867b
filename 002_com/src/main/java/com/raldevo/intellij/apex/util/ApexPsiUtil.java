/*
 * Static helpers that answer structural questions about the Apex PSI tree. They map a PSI class's
 * getters to element-type constants by reflection, and find enclosing queries, types, classes and
 * `new` expressions. They also collect declarations by walking owners or ancestors, and resolve
 * which types or methods an element extends, implements or overrides, caching that result on the
 * element. Renaming, string-literal detection and two reference predicates complete the set. Each
 * method is stateless apart from the shared logger and the cached values kept by
 * `CachedValuesManager`, so calls can come in any order.
 */
package com.raldevo.intellij.apex.util;

import com.raldevo.intellij.apex.fileType.ApexSourceFile;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclarationOwner;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexExpressionStatement;
import com.raldevo.intellij.apex.psi.ApexFormalParameter;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexNewExpression;
import com.raldevo.intellij.apex.psi.ApexQueryExpression;
import com.raldevo.intellij.apex.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.apex.psi.ApexSoqlQuery;
import com.raldevo.intellij.apex.psi.ApexSoslQuery;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.raldevo.intellij.util.CollectionUtil;
import com.raldevo.intellij.util.Filter;
import com.raldevo.intellij.util.IcCacheUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.codeStyle.NameUtil;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds only static members; the private constructor below keeps it from being instantiated.
 */
public final class ApexPsiUtil
{
    /**
     * Used for the warning when a constant lookup fails in getSupportedElementTypes and for debug
     * output in findBaseDeclarations.
     */
    private static final Logger LOG = Logger.getInstance(ApexPsiUtil.class);
    
    private ApexPsiUtil()
    {
    }
    
    /**
     * Scans the no-argument getters declared directly on the class (getDeclaredMethods skips
     * inherited ones). For each getter returning exactly PsiElement, it turns the property name
     * into an upper snake-case constant name. It then reads a static final IElementType field of
     * that name from constantsClass. Getters returning a PsiElement subtype are followed
     * recursively into that type, so the result also covers nested elements.
     */
    @NotNull
    public static Set<IElementType> getSupportedElementTypes(@NotNull Class<? extends PsiElement> parentElementClass,
                                                             @NotNull Class<?> constantsClass)
    {
        // A set, so a token reached through several getters or recursion paths is stored once.
        Set<IElementType> supportedElementTypes = new HashSet<>();
        Method[] parentElementClassMethods = parentElementClass.getDeclaredMethods();
        if(parentElementClassMethods != null)
        {
            for(Method parentElementClassMethod : parentElementClassMethods)
            {
                String parentElementClassMethodName = parentElementClassMethod.getName();
                // Only the "get" prefix is recognised; other accessor styles are ignored.
                if(parentElementClassMethodName.startsWith("get"))
                {
                    Class<?>[] getMethodParameterTypes = parentElementClassMethod.getParameterTypes();
                    // Getters that take parameters are skipped, since a property getter has none.
                    if(getMethodParameterTypes == null || getMethodParameterTypes.length == 0)
                    {
                        Class<?> getMethodReturnType = parentElementClassMethod.getReturnType();
                        // Exact comparison: a getter declared to return a PsiElement subtype goes
                        // to the recursive branch instead of being treated as a token.
                        if(PsiElement.class.equals(getMethodReturnType))
                        {
                            // Strips the "get" prefix, e.g. getLeftParen gives "LeftParen",
                            // keeping its capitalisation under the JavaBean rule.
                            String getMethodPropertyName = StringUtil.capitalizeWithJavaBeanConvention(
                                    parentElementClassMethodName.substring("get".length()));

                            // Splits the camel-case name into words and joins them upper-cased
                            // with underscores, e.g. "LeftParen" becomes ["Left", "Paren"] and
                            // then "LEFT_PAREN".
                            String propertyConstantName = StringUtil.join(NameUtil.nameToWords(getMethodPropertyName), String::toUpperCase, "_");
                            try
                            {
                                // getDeclaredField throws NoSuchFieldException when constantsClass
                                // has no such field; the catch below logs it and the scan moves on
                                // to the next getter.
                                Field constantField = constantsClass.getDeclaredField(propertyConstantName);
                                if(constantField != null)
                                {
                                    int constantFieldModifiers = constantField.getModifiers();

                                    // The field must be static because it is read with get(null),
                                    // without an instance.
                                    if(Modifier.isStatic(constantFieldModifiers) && Modifier.isFinal(constantFieldModifiers))
                                    {
                                        Class<?> constantFieldType = constantField.getType();
                                        // The declared field type must be exactly IElementType;
                                        // fields declared as a subclass of it are not picked up.
                                        if(IElementType.class.equals(constantFieldType))
                                        {
                                            IElementType constantElementType = (IElementType) constantField.get(null);
                                            // A constant whose value is null is not added.
                                            ContainerUtil.addIfNotNull(supportedElementTypes, constantElementType);
                                        }
                                    }
                                }
                            }
                            catch(Exception e)
                            {
                                // Logs a warning only; one missing constant does not abort the
                                // whole scan.
                                LOG.warn("Failed to find a token for " + propertyConstantName + " in class + " + constantsClass.getName(), e);
                            }
                        }
                        else
                        {
                            // recurse into getters returning a PsiElement subclass
                            if(PsiElement.class.isAssignableFrom(getMethodReturnType))
                            {
                                // Merges the tokens found on the nested element class into this
                                // result.
                                ContainerUtil.addAllNotNull(supportedElementTypes, getSupportedElementTypes((Class<? extends PsiElement>) getMethodReturnType, constantsClass));
                            }
                        }
                    }
                }

            }
        }
        // Empty when no getter maps to a usable constant.
        return supportedElementTypes;
    }
    
    /**
     * Checks three kinds of enclosing element in turn: a query expression, a SOQL query, then a
     * SOSL query. It returns true as soon as one is found.
     */
    public static boolean inQueryExpression(@Nullable PsiElement element)
    {
        ApexQueryExpression queryExpression = IcPsiUtil.getParentOfType(element, ApexQueryExpression.class);
        if(queryExpression != null)
        {
            return true;
        }
        ApexSoqlQuery soqlStatement = IcPsiUtil.getParentOfType(element, ApexSoqlQuery.class);
        if(soqlStatement != null)
        {
            return true;
        }
        ApexSoslQuery soslStatement = IcPsiUtil.getParentOfType(element, ApexSoslQuery.class);
        if(soslStatement != null)
        {
            return true;
        }
        return false;
    }
    
    /**
     * With includeSelf true, an element that is itself a type declaration is returned as its own
     * container.
     */
    @Nullable
    public static ApexTypeDeclaration getContainingTypeDeclaration(@Nullable PsiElement element,
                                                                   boolean includeSelf)
    {
        return IcPsiUtil.getParentOfType(element, ApexTypeDeclaration.class, includeSelf);
    }
    
    @Nullable
    public static ApexTypeDeclaration getContainingTypeDeclaration(@Nullable PsiElement element)
    {
        // Defaults includeSelf to true.
        return getContainingTypeDeclaration(element, true);
    }
    
    /**
     * Same lookup as getContainingTypeDeclaration, narrowed to class declarations.
     */
    @Nullable
    public static ApexClassDeclaration getContainingClassDeclaration(@Nullable PsiElement element,
                                                                     boolean includeSelf)
    {
        return IcPsiUtil.getParentOfType(element, ApexClassDeclaration.class, includeSelf);
    }
    
    @Nullable
    public static ApexClassDeclaration getContainingClassDeclaration(@Nullable PsiElement element)
    {
        // Defaults includeSelf to true, so a class declaration returns itself.
        return getContainingClassDeclaration(element, true);
    }
    
    /**
     * Walks the owner's declarations depth first, adding each accepted declaration before the ones
     * nested inside it. A null owner gives an empty list, and a null filter accepts everything.
     * The filter decides only what is added: a rejected declaration that owns others is still
     * descended into.
     */
    @NotNull
    public static List<ApexDeclaration> collectDeclarations(@Nullable ApexDeclarationOwner declarationOwner,
                                                            @Nullable Filter<ApexDeclaration> filter)
    {
        List<ApexDeclaration> collectedDeclarations = new LinkedList<>();
        if(declarationOwner != null)
        {
            List<? extends ApexDeclaration> declarations = declarationOwner.getDescendantDeclarations();
            for(ApexDeclaration declaration : declarations)
            {
                if(filter == null || filter.accept(declaration))
                {
                    collectedDeclarations.add(declaration);
                }
                
                if(declaration instanceof ApexDeclarationOwner)
                {
                    // Recursion into nested owners such as inner classes or methods uses the same
                    // filter.
                    collectedDeclarations.addAll(collectDeclarations((ApexDeclarationOwner) declaration, filter));
                }
            }
        }
        return collectedDeclarations;
    }
    
    /**
     * Gathers the declarations of every declaration-owning ancestor, keyed by upper-cased name so
     * lookups ignore case. The walk starts at the element's parent, so an owner passed in directly
     * does not contribute its own declarations.
     */
    @NotNull
    public static MultiMap<String, ApexDeclaration> collectVisibleDeclarations(@Nullable PsiElement element)
    {
        // A linked-set multimap keeps insertion order per key and ignores repeats, so for one name
        // the nearest scope's declarations come first. For example, a local "count" comes before a
        // field "Count", and both sit under "COUNT".
        MultiMap<String, ApexDeclaration> visibleDeclarations = MultiMap.createLinkedSet();
        if(element != null)
        {
            PsiElement currentParent = element.getParent();
            // Stops before the source file, so anything owned directly by the file is not
            // collected.
            while(currentParent != null && !(currentParent instanceof ApexSourceFile))
            {
                if(currentParent instanceof ApexDeclarationOwner)
                {
                    List<? extends ApexDeclaration> declarations = ((ApexDeclarationOwner) currentParent).getDescendantDeclarations();
                    for(ApexDeclaration declaration : declarations)
                    {
                        visibleDeclarations.putValue(declaration.getName().toUpperCase(), declaration);
                    }
                }
                
                currentParent = currentParent.getParent();
            }
        }
        return visibleDeclarations;
    }
    
    /**
     * Returns what the element's context extends or implements, cached on the element. Outside a
     * method body this is the containing class's implemented type declarations. Inside a
     * non-static method it is the methods of those types that this method overrides or implements,
     * reduced to the most specific ones. A null element gives an empty list.
     */
    @NotNull
    public static List<? extends ApexDeclaration> findBaseDeclarations(@Nullable PsiElement element)
    {
        if(element == null)
        {
            return Collections.emptyList();
        }
        
        // The lambda runs only when the cached value is missing or invalidated; the dependencies
        // attached to each Result decide when it is recomputed.
        return CachedValuesManager.getCachedValue(element, () -> {
            // Default empty result, tied to the element's own dependencies, returned by each early
            // exit below.
            CachedValueProvider.Result<List<? extends ApexDeclaration>> rval = CachedValueProvider.Result.create(
                    Collections.emptyList(),
                    IcCacheUtil.getCacheDependencies(element));

            // Includes the element itself, so calling this on a class declaration uses that class.
            ApexClassDeclaration containingClassDeclaration = getContainingClassDeclaration(element);
            if(containingClassDeclaration != null)
            {
                // The list may contain the containing class itself, which the loop further down
                // skips.
                List<? extends ApexTypeDeclaration> baseTypeDeclarations = containingClassDeclaration.getAllImplementedTypeDeclarations();
                if(ContainerUtil.isEmpty(baseTypeDeclarations))
                {
                    return rval;
                }
                
                // Passes false where getContainingTypeDeclaration passes includeSelf, so the
                // element itself is not counted as the enclosing method.
                ApexInvokableDeclaration invokableDeclaration = IcPsiUtil.getParentOfType(element, ApexInvokableDeclaration.class, false);
                if(invokableDeclaration == null)
                {
                    // outside of a method the base declarations are the implemented types themselves
                    if(LOG.isDebugEnabled())
                    {
                        LOG.debug(containingClassDeclaration.getFullName() + " extends/implements " +
                                  StringUtil.join(baseTypeDeclarations, ApexDeclaration::getFullName, ", "));
                    }

                    // The base types are added as dependencies so edits to them invalidate this
                    // cached list too.
                    Set<PsiElement> cacheInvalidationElements = new HashSet<>();
                    ContainerUtil.addIfNotNull(cacheInvalidationElements, element);
                    ContainerUtil.addAllNotNull(cacheInvalidationElements, baseTypeDeclarations);

                    return CachedValueProvider.Result.create(baseTypeDeclarations,
                                                             IcCacheUtil.getCacheDependencies(cacheInvalidationElements.toArray()));
                }
                else
                {
                    // Static methods have no base declarations here and give an empty result.
                    if(invokableDeclaration.hasModifier(ApexTypes.STATIC))
                    {
                        return rval;
                    }
    
                    // Collects base-type methods whose names match this method's name, ignoring
                    // case.
                    List<ApexInvokableDeclaration> baseDeclarationCandidates = new LinkedList<>();
                    
                    for(ApexTypeDeclaration baseTypeDeclaration : baseTypeDeclarations)
                    {
                        // Identity check that skips the containing class when it appears in its
                        // own base-type list.
                        if(containingClassDeclaration == baseTypeDeclaration)
                        {
                            continue;
                        }
    
                        List<? extends ApexDeclaration> baseDeclarations = baseTypeDeclaration.getDescendantDeclarations();
                        for(ApexDeclaration baseDeclaration : baseDeclarations)
                        {
                            if(!(baseDeclaration instanceof ApexInvokableDeclaration))
                            {
                                continue;
                            }
                            
                            // private methods are only candidates when test-visible or declared in the same file
                            ApexDeclaration.Visibility baseDeclarationVisibility = baseDeclaration.getVisibility();
                            // A private method counts only if it is annotated TestVisible or lives
                            // in the same file as the containing class; non-private methods always
                            // count.
                            if(baseDeclarationVisibility != ApexDeclaration.Visibility.PRIVATE ||
                               baseDeclaration.hasAnnotation(ApexTypes.TEST_VISIBLE_ANNOTATION) ||
                               Objects.equals(IcPsiUtil.getContainingFile(baseDeclaration),
                                              IcPsiUtil.getContainingFile(containingClassDeclaration)))
                            {
                                if(StringUtil.equalsIgnoreCase(invokableDeclaration.getName(), baseDeclaration.getName()))
                                {
                                    baseDeclarationCandidates.add((ApexInvokableDeclaration) baseDeclaration);
                                }
                            }
                        }
                    }
                    
                    if(!ContainerUtil.isEmpty(baseDeclarationCandidates))
                    {
                        // This method's own parameters use their declared types (no context
                        // class). The base method's parameters are resolved against the containing
                        // class, so parameters written in terms of the base type's type parameters
                        // are compared in this class's terms.
                        List<ApexExpressionType> invokableDeclarationParameterTypes = getFormalParameterExpressionTypes(invokableDeclaration, null);
                        // Groups matching candidates by how well their parameters match, so exact
                        // matches can be ordered before polymorphic ones.
                        MultiMap<ApexExpressionType.Assignability, ApexInvokableDeclaration> candidateDeclarationToAssignabilitiesMap = MultiMap.createLinkedSet();
                        for(ApexDeclaration baseDeclaration : baseDeclarationCandidates)
                        {
                            ApexInvokableDeclaration baseInvokableDeclaration = (ApexInvokableDeclaration) baseDeclaration;
                            List<ApexExpressionType> baseDeclarationParameterTypes = getFormalParameterExpressionTypes(baseInvokableDeclaration,
                                                                                                                       containingClassDeclaration);
                            ApexExpressionType.Assignability parametersAssignability = ApexExpressionUtil.getAssignability(invokableDeclarationParameterTypes,
                                                                                                                                baseDeclarationParameterTypes,
                                                                                                                                true);
                            // Candidates whose parameters cannot be assigned are dropped here.
                            if(parametersAssignability.isAssignable())
                            {
                                candidateDeclarationToAssignabilitiesMap.putValue(parametersAssignability, baseInvokableDeclaration);
                            }
                        }
    
                        // No candidate matched its parameters, so the empty default is returned.
                        if(candidateDeclarationToAssignabilitiesMap.isEmpty())
                        {
                            return rval;
                        }
    
                        // Exact matches are added first, then polymorphic ones, and the linked set
                        // keeps that order. Any other assignable category in the map is not
                        // carried forward.
                        Set<ApexInvokableDeclaration> overriddenDeclarationCandidates = new LinkedHashSet<>();
                        ContainerUtil.addAllNotNull(overriddenDeclarationCandidates, candidateDeclarationToAssignabilitiesMap.get(
                                ApexExpressionType.Assignability.EXACT));
                        ContainerUtil.addAllNotNull(overriddenDeclarationCandidates, candidateDeclarationToAssignabilitiesMap.get(
                                ApexExpressionType.Assignability.POLYMORPHIC));

                        // drop Object equals/hashCode candidates whose return type doesn't match exactly
                        if(!ContainerUtil.isEmpty(overriddenDeclarationCandidates))
                        {
                            // A candidate that is System Object equals or hashCode is removed when
                            // both return types are known and do not match exactly; if either type
                            // is null, the candidate stays.
                            overriddenDeclarationCandidates.removeIf(declaration ->
                            {
                                String declarationFullName = declaration.getFullName();
                                if(ApexLanguage.SYSTEM_OBJECT_EQUALS_FULL_NAME.equalsIgnoreCase(declarationFullName) ||
                                   ApexLanguage.SYSTEM_OBJECT_HASHCODE_FULL_NAME.equalsIgnoreCase(declarationFullName))
                                {
                                    ApexExpressionType declarationExpressionType = declaration.getExpressionType();
                                    ApexExpressionType invokableDeclarationExpressionType = invokableDeclaration.getExpressionType();
                                    return declarationExpressionType != null &&
                                           invokableDeclarationExpressionType != null &&
                                           ApexExpressionUtil.getAssignability(Collections.singleton(declarationExpressionType),
                                                                               Collections.singleton(invokableDeclarationExpressionType)) !=
                                           ApexExpressionType.Assignability.EXACT;
                                }
                                return false;
                            });
                        }
                        
                        if(!ContainerUtil.isEmpty(overriddenDeclarationCandidates))
                        {
                            // Removes candidates that are themselves base declarations of another
                            // candidate, leaving only the most specific ones. For example, with
                            // B.foo overriding A.foo and both as candidates, B.foo's base
                            // declarations include A.foo, so only B.foo remains.
                            Set<ApexDeclaration> redundantBaseDeclarations = new HashSet<>();
                            for(ApexDeclaration overriddenDeclarationCandidate : overriddenDeclarationCandidates)
                            {
                                List<? extends ApexDeclaration> candidateBaseDeclarations = overriddenDeclarationCandidate.getBaseDeclarations();
                                ContainerUtil.addAllNotNull(redundantBaseDeclarations, candidateBaseDeclarations);
                            }
                            
                            
                            if(!ContainerUtil.isEmpty(redundantBaseDeclarations))
                            {
                                overriddenDeclarationCandidates.removeAll(redundantBaseDeclarations);
                            }
                        }
                        
                        if(!ContainerUtil.isEmpty(overriddenDeclarationCandidates))
                        {
                            for(ApexDeclaration baseDeclaration : overriddenDeclarationCandidates)
                            {
                                // Logs each override relation only when debug logging is on.
                                if(LOG.isDebugEnabled())
                                {
                                    LOG.debug(invokableDeclaration.getFullName() + " overrides/implements " + baseDeclaration.getFullName());
                                }
                            }
    
                            // Dependencies cover the element, every base type and every chosen
                            // candidate, so a change to any of them recomputes the result.
                            Set<PsiElement> cacheInvalidationElements = new HashSet<>();
                            ContainerUtil.addIfNotNull(cacheInvalidationElements, element);
                            ContainerUtil.addAllNotNull(cacheInvalidationElements, baseTypeDeclarations);
                            ContainerUtil.addAllNotNull(cacheInvalidationElements, overriddenDeclarationCandidates);
                            
                            // Copies the set into a list in its insertion order, exact matches
                            // first.
                            return CachedValueProvider.Result.create(new ArrayList<>(overriddenDeclarationCandidates),
                                                                     IcCacheUtil.getCacheDependencies(element,
                                                                                                      cacheInvalidationElements.toArray()));
                        }
                    }
                }
            }
            
            // Reached when there is no containing class, or inside a method where candidates were
            // found but none survived the filtering above.
            return rval;
        });
    }
    
    /**
     * Returns one type per formal parameter, in declaration order; a null declaration gives an
     * empty list. With a context class, each type comes from ApexParameterizedTypeUtil relative to
     * that class; otherwise the parameter's declared expression type is used.
     */
    @NotNull
    private static List<ApexExpressionType> getFormalParameterExpressionTypes(@Nullable ApexInvokableDeclaration invokableDeclaration,
                                                                              @Nullable ApexClassDeclaration contextClassDeclaration)
    {
        if(invokableDeclaration == null)
        {
            return Collections.emptyList();
        }
    
        List<ApexFormalParameter> formalParameters = invokableDeclaration.getParameters();
        // Sized to the parameter count, since exactly one entry is added per parameter.
        List<ApexExpressionType> expressionTypes = new ArrayList<>(formalParameters.size());
        
        for(ApexFormalParameter formalParameter : formalParameters)
        {
            ApexExpressionType formalParameterType;
            if(contextClassDeclaration != null)
            {
                formalParameterType = ApexParameterizedTypeUtil.getFormalParameterType(contextClassDeclaration, formalParameter, invokableDeclaration);
            }
            else
            {
                formalParameterType = formalParameter.getExpressionType();
            }
            expressionTypes.add(formalParameterType);
        }
        
        return expressionTypes;
    }
    
    /**
     * Uses the parser definition registered for the element's own language and checks whether the
     * element's type is in its string-literal token set. It returns false for a null element or a
     * language without a parser definition.
     */
    public static boolean isStringLiteral(@Nullable PsiElement element)
    {
        boolean rval = false;
        if(element != null)
        {
            IElementType elementType = IcPsiUtil.getElementType(element);
            ParserDefinition parserDefinition = LanguageParserDefinitions.INSTANCE.forLanguage(element.getLanguage());
            if(parserDefinition != null)
            {
                rval = parserDefinition.getStringLiteralElements().contains(elementType);
            }
        }
        return rval;
    }
    
    public static void renameDeclaration(@NotNull ApexDeclaration declaration,
                                         @NotNull String newName)
    {
        // References are gathered within the declaration's use scope before setName, while they
        // still point to the old name. Each one is then updated with handleElementRename.
        Collection<PsiReference> references = ReferencesSearch.search(declaration, declaration.getUseScope()).findAll();
        declaration.setName(newName);
        for(PsiReference reference : references)
        {
            reference.handleElementRename(newName);
        }
    }
    
    /**
     * Helper method for determining whether all elements between a descendant and an ancestor are of the given expression types
     */
    private static boolean hasOnlyExpressionsOfTypeBetween(@NotNull PsiElement ancestorElement,
                                                          @NotNull ApexSimpleRefExpression descendantElement,
                                                          @NotNull TokenSet expressionElementTypes)
    {
        // The check is not strict, so a descendant equal to the ancestor passes this step.
        if(!PsiTreeUtil.isAncestor(ancestorElement, descendantElement, false))
        {
            return false;
        }
        
        // The ancestor itself must match the token set only when it is an expression; a
        // non-expression ancestor such as a statement is not checked.
        if(ancestorElement instanceof ApexExpression)
        {
            if(!expressionElementTypes.contains(IcPsiUtil.getElementType(ancestorElement)))
            {
                return false;
            }
        }
        
        // Starts above the descendant, so the descendant's own type is not checked. Stops on
        // reaching the ancestor, so only the elements strictly between are tested.
        PsiElement currentElement = descendantElement.getParent();
        while(currentElement != null && !Objects.equals(ancestorElement, currentElement))
        {
            if(!expressionElementTypes.contains(IcPsiUtil.getElementType(currentElement)))
            {
                return false;
            }
            currentElement = currentElement.getParent();
        }
        
        return true;
    }
    
    /**
     * Takes the nearest enclosing expression above descendantElement, typically the simple
     * reference wrapping an identifier leaf. If that expression is not a simple reference, the
     * answer is false.
     */
    public static boolean hasOnlyExpressionsOfTypeBetween(@NotNull PsiElement ancestorElement,
                                                          @NotNull PsiElement descendantElement,
                                                          @NotNull TokenSet expressionElementTypes)
    {
        ApexExpression expression = IcPsiUtil.getParentOfType(descendantElement, ApexExpression.class, false);
        if(expression instanceof ApexSimpleRefExpression)
        {
            return hasOnlyExpressionsOfTypeBetween(ancestorElement, (ApexSimpleRefExpression) expression, expressionElementTypes);
        }
        return false;
    }
    
    /**
     * A simple reference qualifies only when every element up to the ancestor is a reference or
     * parenthesised sub-expression. For example, x inside (x).y passes, but x inside any other
     * kind of expression fails.
     */
    public static boolean hasOnlyRefAndSubExpressionsBetween(@NotNull PsiElement ancestorElement,
                                                             @NotNull ApexSimpleRefExpression descendantElement)
    {
        return hasOnlyExpressionsOfTypeBetween(ancestorElement,
                                        descendantElement,
                                        TokenSet.create(ApexTypes.REF_EXPRESSION,
                                                        ApexTypes.SUB_EXPRESSION));
    }
    
    /**
     * Same lookup as the PsiElement overload of hasOnlyExpressionsOfTypeBetween, using the
     * reference and sub-expression token set.
     */
    public static boolean hasOnlyRefAndSubExpressionsBetween(@NotNull PsiElement ancestorElement,
                                                             @NotNull PsiElement descendantElement)
    {
        ApexExpression expression = IcPsiUtil.getParentOfType(descendantElement, ApexExpression.class, false);
        if(expression instanceof ApexSimpleRefExpression)
        {
            return hasOnlyRefAndSubExpressionsBetween(ancestorElement, (ApexSimpleRefExpression) expression);
        }
        return false;
    }
    
    /**
     * True when the element lies in the type part of a `new` expression found at or below
     * limitElement. It is false when a selector or list, map or array initializer sits between the
     * element and that expression, such as a name inside the braces of an array initializer.
     */
    public static boolean isInNewExpressionStrict(@NotNull PsiElement element, @Nullable PsiElement limitElement)
    {
        ApexNewExpression newExpression = IcPsiUtil.getParentOfType(element, limitElement, ApexNewExpression.class, false);
        if(newExpression == null)
        {
            // sometimes (on error) we may have an expression statement with error elements which contain the new keyword
            // we'll check and make sure that the element is on the right side of the new keyword
            if(limitElement instanceof ApexExpressionStatement && PsiTreeUtil.hasErrorElements(limitElement))
            {
                // Looks at the previous sibling, skipping whitespace and comments, to see whether
                // it is the `new` keyword in an error-containing statement.
                PsiElement previousElement = PsiTreeUtil.skipWhitespacesAndCommentsBackward(element);
                if(IcPsiUtil.getElementType(previousElement) == ApexTypes.NEW)
                {
                    return true;
                }
            }
            
            return false;
        }
        else
        {
            // check to see if there's any potentially confusing array, map, and list selectors or instance initializer
            PsiElement potentialConfuserElement = IcPsiUtil.getParentOfType(element,
                                                                            newExpression,
                                                                            CollectionUtil.set(ApexTypes.SELECTORS,
                                                                                               ApexTypes.LIST_INSTANCE_INITIALIZER,
                                                                                               ApexTypes.MAP_INSTANCE_INITIALIZER,
                                                                                               ApexTypes.ARRAY_INSTANCE_INITIALIZER));
            
            return potentialConfuserElement == null;
        }
    }
    
    /**
     * Predicate that is true when any declaration the reference resolves to is an instance of the
     * given declaration class or one of its subclasses. A reference that resolves to nothing gives
     * false.
     */
    public static class ApexDeclarationTypeReferenceTest implements Predicate<PsiReference>
    {
        /**
         * Class checked with isAssignableFrom against each resolved declaration's runtime class.
         */
        private final Class<? extends ApexDeclaration> declarationType;
    
        public ApexDeclarationTypeReferenceTest(@NotNull Class<? extends ApexDeclaration> declarationType)
        {
            this.declarationType = declarationType;
        }
    
        @Override
        public boolean test(PsiReference psiReference)
        {
            Collection<? extends ApexDeclaration> referencedDeclarations = ApexDeclarationReference.getReferencedDeclarations(psiReference);
            for(ApexDeclaration declaration : referencedDeclarations)
            {
                if(this.declarationType.isAssignableFrom(declaration.getClass()))
                {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Stateless predicate that is true when the reference resolves to at least one type
     * declaration that SObjectUtil classifies as an sObject type. It is shared through INSTANCE.
     */
    public static class SObjectTypeReferenceTest implements Predicate<PsiReference>
    {
        /**
         * Single shared instance; the private constructor below prevents others from being
         * created.
         */
        public static final SObjectTypeReferenceTest INSTANCE = new SObjectTypeReferenceTest();

        private SObjectTypeReferenceTest()
        {
        }

        @Override
        public boolean test(PsiReference psiReference)
        {
            Collection<? extends ApexDeclaration> referencedDeclarations = ApexDeclarationReference.getReferencedDeclarations(psiReference);
            for(ApexDeclaration declaration : referencedDeclarations)
            {
                // Declarations that are not type declarations cannot be sObject types and are
                // skipped.
                if(!(declaration instanceof ApexTypeDeclaration))
                    continue;

                ApexTypeDeclaration typeDeclaration = (ApexTypeDeclaration) declaration;
                if (SObjectUtil.isSObjectType(typeDeclaration))
                {
                    return true;
                }
            }
            return false;
        }
    }
}
