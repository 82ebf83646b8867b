/*
 * Builds the text of Apex names for code insight: how a declaration should be written where it is
 * referenced (with or without a namespace or enclosing type), and lists of suggested variable
 * names for types and expressions. Declaration naming checks whether the reference site already
 * qualifies the name and whether an enclosing type makes it reachable. It then compares namespaces
 * to decide whether to add or drop a prefix. Suggestions start from base names taken from types
 * (recursing into List, Set and Map parameters), from reference expressions or from string
 * literals, are expanded by IntelliJ's NameUtil, and pass through getUniqueNames, which numbers
 * any that clash with names declared in enclosing scopes. A per-project cache stored as user data
 * memoizes the full-to-simple name conversion.
 */
package com.raldevo.intellij.apex.util;

import com.raldevo.intellij.apex.fileType.ApexTriggerFile;
import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.raldevo.intellij.apex.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclarationOwner;
import com.raldevo.intellij.apex.psi.ApexDeclarationScope;
import com.raldevo.intellij.apex.psi.ApexDeclaredType;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexIdentifier;
import com.raldevo.intellij.apex.psi.ApexLiteralExpression;
import com.raldevo.intellij.apex.psi.ApexRefExpression;
import com.raldevo.intellij.apex.psi.ApexSelectors;
import com.raldevo.intellij.apex.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.apex.psi.ApexSuperExpression;
import com.raldevo.intellij.apex.psi.ApexThisExpression;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.client.ForceComApiClient;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.raldevo.intellij.ost.OfflineSymbolTable;
import com.raldevo.intellij.util.IcKeyUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.NameUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.text.UniqueNameGenerator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Utility class for Apex lexical names.
 */
public final class ApexNameUtil {
    
    /**
     * Private constructor; every member is static, so the class is never instantiated.
     */
    private ApexNameUtil() {
    }

    /**
     * Returns the text to insert for a declaration at a reference site. For type and constructor
     * declarations it gives the simple name when the site already qualifies it, or when an
     * enclosing type or the same trigger file makes it reachable. Otherwise it gives the full
     * name, dropping the namespace when that namespace is implicit or matches the site's own under
     * the default-namespace setting. For custom SObject fields it may add a namespace__ prefix.
     * Any other declaration keeps its plain name.
     */
    @NotNull
    public static String getDeclarationName(@NotNull ApexDeclaration declaration, @Nullable PsiElement identifierElement, @Nullable PsiElement contextElement) {
        String declarationName = declaration.getName();
        // A constructor is named after its type, so its containing type's full name is used
        // instead of the constructor's own full name.
        String declarationFullName = declaration instanceof ApexConstructorDeclaration && declaration.getContainingTypeDeclaration() != null
            ? declaration.getContainingTypeDeclaration().getFullName()
            : declaration.getFullName();
        // Set by either reachability check below; when set, the simple name is returned.
        boolean conflict = false;
        String name = declarationName;

        // Whether the site's package lets its own namespace stay implicit; both branches require
        // this before dropping a shared namespace.
        boolean implicitNamespaceInPkg = ForceComApiClient.useDefaultNamespace(identifierElement);

        if (declaration instanceof ApexTypeDeclaration || declaration instanceof ApexConstructorDeclaration) {
            // If a namespace or an enclosing type is already written before the identifier, only
            // the simple name belongs after it.
            if (isAlreadyNamespaceQualified(declaration, identifierElement)) {
                return name;
            }
            if (isAlreadyFullyQualified(declaration, identifierElement)) {
                return name;
            }
            // Walks from the type enclosing the context outward; a match among any enclosing
            // type's accessible body declarations means the declaration is reachable by its simple
            // name. The inner break only ends the scan of one type, but once the flag is set it
            // stays set.
            for (ApexTypeDeclaration typeDeclaration = ApexPsiUtil.getContainingTypeDeclaration(contextElement); typeDeclaration != null; typeDeclaration = typeDeclaration.getContainingTypeDeclaration()) {
                for (ApexDeclaration accessibleDeclaration : typeDeclaration.getAccessibleBodyDeclarations(typeDeclaration)) {
                    if (StringUtil.equalsIgnoreCase(declarationFullName, accessibleDeclaration.getUniqueFullName())) {
                        conflict = true;
                        break;
                    }
                }
            }

            if (!conflict) {
                // Falls back to the context element when no identifier element is given, here and
                // in the namespace lookup below.
                PsiFile containingFile = IcPsiUtil.getContainingFile(identifierElement != null ? identifierElement : contextElement);
                if (containingFile instanceof ApexTriggerFile) {
                    // A reference from a trigger to a declaration in that same trigger file is
                    // also written by its simple name.
                    if (Objects.equals(IcPsiUtil.getVirtualFile(containingFile), IcPsiUtil.getVirtualFile(declaration))) {
                        conflict = true;
                    }
                }
            }

            // Namespace of the referencing site versus the target type's namespace; the comparison
            // below ignores case.
            String declarationNamespace = NamespaceUtil.getNamespace(identifierElement != null ? identifierElement : contextElement);    // My namespace context
            String typeNamespace = NamespaceUtil.getNamespace(declaration);    // Target type's namespace

            boolean typeInNamespace = StringUtil.isNotEmpty(typeNamespace);
            // Implicit namespaces, such as the system one, never need to be written out.
            boolean typeInSystemNamespace = ApexSystemNamespace.isImplicitNamespace(typeNamespace, contextElement);

            boolean typeInPackage = StringUtil.equalsIgnoreCase(declarationNamespace, typeNamespace) && implicitNamespaceInPkg;
            // A qualifier is needed only when the type has a namespace that is neither implicit
            // nor the site's own namespace used implicitly.
            boolean requireNamespaceQualifier = typeInNamespace && !typeInSystemNamespace && !typeInPackage;

            if (conflict) {
                name = declarationName;
            }
            else {
                // The full name is the default; the namespace is trimmed only when no qualifier is
                // required.
                name = declarationFullName;
                if (StringUtil.isNotEmpty(typeNamespace) && !requireNamespaceQualifier) {
                    // Removes the namespace text by length, then one separator, covering both the
                    // dotted and the double-underscore form. With namespace ns, "ns.Outer.Inner"
                    // becomes ".Outer.Inner" and then "Outer.Inner", and "ns__Foo" becomes "__Foo"
                    // and then "Foo". This relies on the full name starting with the namespace.
                    name = declarationFullName.substring(typeNamespace.length());
                    if (name.startsWith(".")) {
                        name = name.substring(".".length());
                    }
                    else if (name.startsWith("__")) {
                        name = name.substring("__".length());
                    }
                }
            }
        }
        else if (SObjectUtil.isCustomSObjectField(declaration)) {
            // For custom SObject fields, the namespace is read from the field name itself when the
            // project knows it, otherwise from where the declaration lives.
            String declarationContextNamespace = NamespaceUtil.getNamespace(identifierElement);
            String declarationNS = NamespaceUtil.getNamespace(declaration.getProject(), declarationName);
            if (StringUtil.isEmpty(declarationNS)) {
                declarationNS = NamespaceUtil.getNamespace(declaration);
            }

            if (StringUtil.isNotEmpty(declarationNS) && !ApexSystemNamespace.isImplicitSystemNamespace(declarationNS)) {

                // Same namespace with the default namespace implicit: the prefix is stripped
                // instead of added.
                if (StringUtil.equalsIgnoreCase(declarationNS, declarationContextNamespace) && implicitNamespaceInPkg) {
                    name = NamespaceUtil.toNamespaceRelativeName(declarationNS, declarationName);
                }
                else {
                    String prefixToAdd = declarationNS + "__";
                    // Adds the prefix only when the name lacks it, ignoring case, so namespace ns
                    // and field Amount__c give ns__Amount__c. A null answer from the offline
                    // symbol table counts as packaged, so the prefix is skipped only when the
                    // field is known not to be packaged.
                    if (!StringUtil.startsWithIgnoreCase(declarationName, prefixToAdd)) {
                        Boolean isPackaged = OfflineSymbolTable.isPackagedCustomObjectField(declaration);
                        if (isPackaged == null || isPackaged) {
                            name = prefixToAdd + declarationName;
                        }
                    }
                }
            }
        }
        // Any other declaration kind, and any field needing no change, falls through with the
        // plain declaration name.
        return name;
    }

    /**
     * Element types at which the upward expression searches in the two qualification checks stop:
     * argument lists, array, list and map initializers, and type parameters.
     */
    private static final Set<IElementType> PARENT_EXPRESSION_SEARCH_STOP_ELEMENT_TYPES = new HashSet<>(Arrays.asList(ApexTypes.ARGUMENTS, ApexTypes.ARRAY_INSTANCE_INITIALIZER, ApexTypes.LIST_INSTANCE_INITIALIZER, ApexTypes.MAP_INSTANCE_INITIALIZER, ApexTypes.TYPE_PARAMETERS));
    /**
     * Finds the text written just before the identifier in one of three shapes. It may be a
     * preceding simple reference in the same expression chain, the first part of a two-part
     * declared type such as ns.Foo, or an identifier token followed by a dot token. Returns true
     * only if that text is a namespace known to the project, so a qualifier that is a variable or
     * class name gives false.
     */
    private static boolean isAlreadyNamespaceQualified(@NotNull ApexDeclaration declaration, @Nullable PsiElement contextElement) {
        String namespace = null;

        if (contextElement != null) {
            ApexExpression expression = IcPsiUtil.getParentOfType(contextElement, ApexExpression.class, PARENT_EXPRESSION_SEARCH_STOP_ELEMENT_TYPES, true);
            if (expression instanceof ApexSimpleRefExpression) {
                // The qualifier is the expression just before this one among its siblings, as ns
                // is before Foo in ns.Foo.
                ApexExpression previousExpression = PsiTreeUtil.getPrevSiblingOfType(expression, ApexExpression.class);
                if (previousExpression instanceof ApexSimpleRefExpression) {
                    ApexIdentifier identifier = ((ApexSimpleRefExpression) previousExpression).getIdentifier();
                    if (identifier != null) {
                        namespace = identifier.getText();
                    }
                }
            }
            else {
                ApexDeclaredType declaredType = IcPsiUtil.getParentOfType(contextElement, ApexDeclaredType.class);
                if (declaredType != null) {
                    List<ApexIdentifier> identifiers = declaredType.getIdentifierList();
                    // Only exactly two identifiers count; the first is taken as the namespace.
                    if (!ContainerUtil.isEmpty(identifiers) && identifiers.size() == 2) {
                        namespace = ContainerUtil.getFirstItem(identifiers).getText();
                    }
                }
                else {
                    // Fallback for sites inside neither an expression nor a declared type: looks
                    // at raw tokens for an identifier, then a dot, then the element.
                    PsiElement prevSibling = IcPsiUtil.getPreviousNonWhitespaceSibling(contextElement);
                    if (prevSibling != null && IcPsiUtil.getElementType(prevSibling) == ApexTypes.DOT) {
                        PsiElement dotPrevSibling = IcPsiUtil.getPreviousNonWhitespaceSibling(prevSibling);
                        if (dotPrevSibling != null && IcPsiUtil.getElementType(dotPrevSibling) == ApexTypes.IDENT) {
                            namespace = dotPrevSibling.getText();
                        }
                    }
                }
            }
        }

        if (StringUtil.isNotEmpty(namespace) && NamespaceUtil.isNamespace(declaration.getProject(), namespace)) {
            return true;
        }
        return false;
    }

    /**
     * Checks whether a nested declaration is already written behind its enclosing type. A
     * declaration with no containing type always gives false.
     */
    private static boolean isAlreadyFullyQualified(@NotNull ApexDeclaration declaration, @Nullable PsiElement contextElement ) {

        ApexTypeDeclaration containingDeclaration = declaration.getContainingTypeDeclaration();
        if (containingDeclaration != null) {
            if (contextElement != null) {
                ApexSimpleRefExpression simpleRefExpression = IcPsiUtil.getParentOfType(contextElement, ApexSimpleRefExpression.class, PARENT_EXPRESSION_SEARCH_STOP_ELEMENT_TYPES, true);
                if (simpleRefExpression != null) {
                    ApexExpression previousExpression = PsiTreeUtil.getPrevSiblingOfType(simpleRefExpression, ApexExpression.class);
                    if (previousExpression instanceof ApexSimpleRefExpression) {
                        // The preceding reference must resolve to exactly one type; unresolved or
                        // ambiguous types do not count as qualification.
                        Set<ApexExpressionType> expressionTypes = ApexExpressionUtil.getExpressionTypes(previousExpression);
                        if (!ContainerUtil.isEmpty(expressionTypes) && expressionTypes.size() == 1) {
                            ApexExpressionType expressionType = ContainerUtil.getFirstItem(expressionTypes);
                            ApexTypeDeclaration typeDeclaration = expressionType.getTypeDeclaration();
                            if (typeDeclaration != null && StringUtil.equalsIgnoreCase(containingDeclaration.getFullName(), typeDeclaration.getFullName())) {
                                return true;
                            }
                        }
                    }
                }

                ApexDeclaredType declaredType = IcPsiUtil.getParentOfType(contextElement, ApexDeclaredType.class, PARENT_EXPRESSION_SEARCH_STOP_ELEMENT_TYPES, true);
                if (declaredType != null) {
                    ApexDeclaredType parentDeclaredType = (ApexDeclaredType) contextElement.getParent().getParent();
                    List<ApexIdentifier> identifierList = parentDeclaredType.getIdentifierList();
                    if (identifierList != null) {
                        if (identifierList.size() > 1) {
                            // Joins every identifier but the last, so Outer.Inner gives "Outer".
                            // That text is compared with the containing type's full name both as
                            // written and with the type's namespace in front, so "Outer" also
                            // matches ns.Outer.
                            String namespace = StringUtil.join(identifierList.subList(0, identifierList.size() - 1), PsiElement::getText, ".");
                            String typeNamespace = NamespaceUtil.getNamespace(containingDeclaration);
                            if (StringUtil.equalsIgnoreCase(containingDeclaration.getFullName(), namespace) || StringUtil.equalsIgnoreCase(containingDeclaration.getFullName(), toFullName(typeNamespace, ".", namespace))) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * Shorthand with no specified name and no overlap versions.
     */
    @NotNull
    private static List<String> getVariableNameSuggestions(@NotNull ApexExpressionType type, boolean endWithDigitsToRename) {
        return getVariableNameSuggestions(type, null, endWithDigitsToRename, false);
    } 

    /**
     * Builds candidate variable names for a type. Each base name from getTypeNames is cleaned and
     * shortened (array types through getVariableName, others through adjustTypeName), expanded
     * into variants by NameUtil, and filtered. With a specified name, it also adds names that
     * splice the specified name onto a suggestion, unless a suggestion already starts with it;
     * generateWithOverlap forces them. The list may hold duplicates; getUniqueNames handles those
     * later.
     */
    @NotNull
    public static List<String> getVariableNameSuggestions(@NotNull ApexExpressionType type, @Nullable String specifiedName, boolean endWithDigitsToRename, boolean generateWithOverlap) {
        List<String> variableNames = new LinkedList<>();

        Iterable<String> typeNames = getTypeNames(type, endWithDigitsToRename);
        for (String t : typeNames) {
            // Removes the placeholder identifier that code completion inserts into the file, so it
            // cannot leak into a suggested name.
            t = StringUtil.replace(t, CompletionUtil.DUMMY_IDENTIFIER_TRIMMED, "");
            if (StringUtil.isNotEmpty(t)) {
                boolean isArray = ApexExpressionUtil.isArray(type);
                String name = isArray ? getVariableName(t) : adjustTypeName(t, specifiedName);
                for (String suggestion : NameUtil.getSuggestionsByName(name, "", "", endWithDigitsToRename, true, isArray)) {
                    // Drops the bare map keyword and any candidate starting with lower-case "to"
                    // or "by" followed by a capital, such as toAccountMap, so no suggestion begins
                    // with a joining word from map names.
                    if (!StringUtil.equalsIgnoreCase(ApexDataType.MAP.getPreferredForm(), suggestion)
                        && !MAP_TO_NAME_START_PATTERN.matcher(suggestion).matches()
                        && !MAP_BY_NAME_START_PATTERN.matcher(suggestion).matches()) {
                        variableNames.add(suggestion);
                    }
                }

                // The check covers every name gathered so far, including those from earlier type
                // names in this loop.
                boolean prefixExists = false;
                for (String variableName : variableNames) {
                    if (StringUtil.isNotEmpty(specifiedName) && StringUtil.startsWithIgnoreCase(variableName, specifiedName)) {
                        prefixExists = true;
                        break;
                    }
                }

                if (StringUtil.isNotEmpty(specifiedName)) {
                    if (!prefixExists || generateWithOverlap) {
                        ContainerUtil.addAllNotNull(variableNames, getOverlappedNameVersions(specifiedName, variableNames));
                    }
                }
            }
        }

        return variableNames;
    }

    /**
     * Keeps the specified-name and overlap options of the main builder, then makes the candidates
     * unique within the context's scopes.
     */
    @SuppressWarnings({"SameParameterValue", "unused"})
    @NotNull
    public static Set<String> getUniqueVariableNameSuggestions(@NotNull ApexExpressionType type, @Nullable String specifiedName,
                                                               boolean endWithDigitsToRename, boolean generateWithOverlap, @Nullable PsiElement contextElement) {
        final List<String> variableNames = getVariableNameSuggestions(type, specifiedName, endWithDigitsToRename, generateWithOverlap);
        return getUniqueNames(specifiedName, variableNames, contextElement);
    }

    /**
     * The boolean goes on as endWithDigitsToRename. The specified name does not shape the
     * candidates here; it only frees itself as taken in getUniqueNames.
     */
    @NotNull
    public static Set<String> getUniqueVariableNameSuggestions(@NotNull ApexExpressionType type, @Nullable String specifiedName, @Nullable PsiElement context, boolean endDigitsCount) {
        final List<String> variableNames = getVariableNameSuggestions(type, endDigitsCount);
        return getUniqueNames(specifiedName, variableNames, context);
    }

    /**
     * Walks declaration owners upward from the context and collects names of declarations whose
     * nearest owner has already been walked. These are names declared in the current owner or an
     * enclosing one, not in sibling blocks. The walk ends after the first ApexDeclarationScope.
     * The suggested prefix is removed from the taken set so it can be offered as is. Each
     * candidate then goes through UniqueNameGenerator, which numbers it when taken. Generated
     * names are not added back, so equal candidates collapse in the ordered set. A null context
     * leaves nothing taken.
     */
    @NotNull
    public static Set<String> getUniqueNames(@Nullable String suggestedPrefix, @NotNull Collection<String> variableNames, @Nullable PsiElement context) {
        Set<String> uniqueNames = new LinkedHashSet<>();

        Set<String> namesInScopeAndParentScopes = new HashSet<>();
        Set<ApexDeclarationOwner> scopesWalked = new HashSet<>();
        ApexDeclarationOwner declarationOwner = context == null ? null : IcPsiUtil.getParentOfType(context, ApexDeclarationOwner.class);
        while (declarationOwner != null) {
            scopesWalked.add(declarationOwner);
            List<? extends ApexDeclaration> declarations = declarationOwner.getDescendantDeclarations();
            if (!ContainerUtil.isEmpty(declarations)) {
                for (ApexDeclaration declaration : declarations) {
                    ApexDeclarationOwner declOwner = IcPsiUtil.getParentOfType(declaration, ApexDeclarationOwner.class, true);
                    if (scopesWalked.contains(declOwner)) {
                        ContainerUtil.addIfNotNull(namesInScopeAndParentScopes, declaration.getName());
                    }
                }
            }
            if (declarationOwner instanceof ApexDeclarationScope) {
                break;
            }

            declarationOwner = declarationOwner.getDeclarationOwner();
        }

        if (suggestedPrefix != null) {
            namesInScopeAndParentScopes.remove(suggestedPrefix);
        }
        for (String variableName : variableNames) {
            String newName = UniqueNameGenerator.generateUniqueName(variableName, namesInScopeAndParentScopes);
            uniqueNames.add(newName);
        }
        return uniqueNames;
    }

    /**
     * Joining words used in generated map names; their lower-case forms make the patterns that
     * filter suggestions starting with them.
     */
    private static final String MAP_TO_NAME = "To";
    private static final Pattern MAP_TO_NAME_START_PATTERN = Pattern.compile("^" + MAP_TO_NAME.toLowerCase() + "[A-Z].*");
    private static final String MAP_BY_NAME = "By";
    private static final Pattern MAP_BY_NAME_START_PATTERN = Pattern.compile("^" + MAP_BY_NAME.toLowerCase() + "[A-Z].*");

    /**
     * Derives base type names. List and Set reuse their element type's names with suffixes
     * removed. Map yields value-By-key names from list suggestions, then key-To-value-Map and
     * key-value-Map names from the parameter type names. Other data types use their full preferred
     * form. If nothing was produced, the full type name is used instead.
     */
    @NotNull
    private static List<String> getTypeNames(@NotNull ApexExpressionType expressionType, boolean endWithDigitsToRename) {
        LinkedList<String> names = new LinkedList<>();

        Project project = expressionType.getProject();
        ApexDataType dataType = expressionType.getDataType();
        if (dataType != null) {
            if (dataType == ApexDataType.LIST || dataType == ApexDataType.SET) {
                ApexExpressionType[] typeParameters = expressionType.getTypeParameters();
                // Missing type parameters leave the list empty, which triggers the full-name
                // fallback at the end.
                if (typeParameters != null && typeParameters.length > 0) {
                    ApexExpressionType typeParameter = typeParameters[0];
                    List<String> typeParameterNames = getTypeNames(typeParameter, endWithDigitsToRename);
                    for (String typeParameterName : typeParameterNames) {
                        ContainerUtil.addIfNotNull(names, toSimpleNameNoSuffix(project, typeParameterName));
                    }
                }
            }
            else if (dataType == ApexDataType.MAP) {
                ApexExpressionType[] typeParameters = expressionType.getTypeParameters();
                // Map names need both a key and a value parameter; with fewer, the fallback
                // applies.
                if (typeParameters != null && typeParameters.length > 1) {
                    ApexExpressionType keyTypeParameter = typeParameters[0];
                    ApexExpressionType valueTypeParameter = typeParameters[1];
                    // Wraps key and value in synthetic List types so they get the suggestions a
                    // list of that type would get.
                    ApexExpressionType keyList = new ApexExpressionType(project, ApexDataType.LIST).typeParameters(keyTypeParameter);
                    ApexExpressionType valueList = new ApexExpressionType(project, ApexDataType.LIST).typeParameters(valueTypeParameter);
                    List<String> keyListNames = getVariableNameSuggestions(keyList, endWithDigitsToRename);
                    List<String> valueListNames = getVariableNameSuggestions(valueList, endWithDigitsToRename);
                    // Each pair gives decapitalized value + "By" + capitalized key, so accounts
                    // and ids give accountsByIds.
                    for (String keyListName : keyListNames) {
                        keyListName = StringUtil.capitalize(keyListName);
                        for (String valueListName: valueListNames) {
                            ContainerUtil.addIfNotNull(names, StringUtil.decapitalize(valueListName) + MAP_BY_NAME + keyListName);
                        }
                    }
                    List<String> keyTypeParameterNames = getTypeNames(keyTypeParameter, endWithDigitsToRename);
                    List<String> valueTypeParameterNames = getTypeNames(valueTypeParameter, endWithDigitsToRename);
                    for (String keyTypeParameterName : keyTypeParameterNames) {
                        keyTypeParameterName = StringUtil.decapitalize(keyTypeParameterName);
                        for (String valueTypeParameterName : valueTypeParameterNames) {
                            valueTypeParameterName = StringUtil.capitalize(valueTypeParameterName);
                            // With key and value type names Id and Account, this adds
                            // idToAccountMap and idAccountMap.
                            ContainerUtil.addIfNotNull(names, keyTypeParameterName + MAP_TO_NAME + valueTypeParameterName + "Map");
                            ContainerUtil.addIfNotNull(names, keyTypeParameterName + valueTypeParameterName + "Map");
                        }
                    }
                }
            }
            else {
                ContainerUtil.addIfNotNull(names, toSimpleNameNoSuffix(project, dataType.getFullPreferredForm()));
            }
        }

        if (ContainerUtil.isEmpty(names)) {
            ContainerUtil.addIfNotNull(names, toSimpleNameNoSuffix(project, expressionType.getFullTypeName()));
        }

        return names;
    }

    /**
     * Shortens a type name to a conventional variable stem. A primitive other than Id, Date,
     * Datetime or Time gives an empty name when a specified name is given that does not prefix the
     * type's form. A known data type with no specified name, or one it prefixes, maps to a short
     * stem such as String to "str". Data types missing from the switch return the name unchanged.
     * "case" and "user" get fixed replacements; anything else goes through getVariableName.
     */
    @NotNull
    private static String adjustTypeName(@NotNull String typeName, String specifiedName) {
        ApexDataType dataType = ApexDataType.getInstance(typeName);
        if (ApexDataType.isPrimitiveType(dataType) && dataType != ApexDataType.ID && dataType != ApexDataType.DATE &&
            dataType != ApexDataType.DATETIME && dataType != ApexDataType.TIME && StringUtil.isNotEmpty(specifiedName) && !StringUtil.startsWithIgnoreCase(dataType.getPreferredForm(), specifiedName)) {
            typeName = "";
        }
        else if (dataType != null && (StringUtil.isEmpty(specifiedName) || StringUtil.startsWithIgnoreCase(dataType.getPreferredForm(), specifiedName))) {
            switch (dataType) {
                case OBJECT:
                    return "obj";
                case STRING:
                    return "str";
                case DECIMAL:
                    return "dec";
                case INTEGER:
                    return "i";
                case DOUBLE:
                    return "dbl";
                case LONG:
                    return "l";
                case BOOLEAN:
                    return "bool";
                case DATE:
                    return "d";
                case DATETIME:
                    return "dt";
                case TIME:
                    return "t";
                case CURRENCY:
                    return "curr";
                case SOBJECT:
                    return "sobj";
                case BLOB:
                    return "b";
                case EMAIL:
                    return "eml";
                case EXCEPTION:
                    return "e";
                default:
                    break;
            }
        }
        else if (StringUtil.equalsIgnoreCase("case", typeName)) {
            return "aCase";
        }
        else if (StringUtil.equalsIgnoreCase("user", typeName)) {
            return "usr";
        }
        else {
            return getVariableName(typeName);
        }
        return typeName;
    }

    /**
     * Splices the specified name onto suggestions at their longest overlap. Suggestions shorter
     * than three characters are skipped, except the Id form. The overlap is the longest tail of
     * the specified name that begins the capitalized suggestion. Only suggestions matching the
     * best overlap so far are kept, and a better overlap clears earlier ones. For example,
     * specified myAcc and suggestion account overlap on "Acc" (3 characters) and give myAccount.
     */
    @NotNull
    private static List<String> getOverlappedNameVersions(@NotNull final String specifiedName, @NotNull final List<String> suggestedNames) {
        List<String> overlappedNames = new LinkedList<>();
        int lastNumOverlappingChars = 0;
        for (String variableName : suggestedNames) {
            if (variableName.length() < 3 && !ApexDataType.ID.getPreferredForm().equalsIgnoreCase(variableName)) {
                continue;
            }
            // A suggestion that already starts with the specified name is kept whole. It raises
            // the bar to the specified name's full length, which getOverlap can never reach, so
            // from then on only further prefix matches are added; earlier entries remain.
            if (variableName.toUpperCase().startsWith(specifiedName.toUpperCase())) {
                overlappedNames.add(variableName);
                lastNumOverlappingChars = specifiedName.length();
            }

            String typeCapitalizedVariableName = Character.toUpperCase(variableName.charAt(0)) + variableName.substring(1);
            int numOverlappingChars = getOverlap(typeCapitalizedVariableName, specifiedName);
            if (numOverlappingChars < lastNumOverlappingChars) {
                continue;
            }
            else if (numOverlappingChars > lastNumOverlappingChars) {
                overlappedNames.clear();
                lastNumOverlappingChars = numOverlappingChars;
            }

            // Keeps the part of the specified name before the overlap and appends the capitalized
            // suggestion. With no overlap the whole specified name is kept, so foo and account
            // give fooAccount.
            String capitalizedVariableName = specifiedName.substring(0, specifiedName.length() - numOverlappingChars) + typeCapitalizedVariableName;
            if (!overlappedNames.contains(capitalizedVariableName)) {
                overlappedNames.add(capitalizedVariableName);
            }
        }
        return overlappedNames;
    }

    /**
     * Returns the longest k, shorter than both strings, for which the last k characters of
     * testString equal the first k of dividingString, compared case-sensitively; returns 0 when
     * there is none. Dividing "ItemCount" and test "OrderItem" give 4. Because k stays below the
     * test string's length, the whole test string never counts as overlap.
     */
    private static int getOverlap(@NotNull String dividingString, @NotNull String testString) {
        int maxOverlapLength = 0;
        int testStringLen = dividingString.length();
        int rightBottomStartingPoint = testString.length();
        for (int identLetNum = 1; identLetNum < rightBottomStartingPoint && identLetNum < testStringLen; ++identLetNum) {
            String rightFragment = testString.substring(rightBottomStartingPoint - identLetNum);
            String leftFragment = dividingString.substring(0, identLetNum);
            if (rightFragment.equals(leftFragment)) {
                maxOverlapLength = identLetNum;
            }
        }
        return maxOverlapLength;
    }

    /**
     * Names a dotted reference by its first and last parts only, after dropping a leading this or
     * super when there is more than one part. A nested reference recurses. A first part that is
     * neither kind of reference contributes the name of its first resolved type's declaration.
     * Parts are joined through the overlap-aware list overload.
     */
    @NotNull
    private static String buildName(@NotNull ApexRefExpression refExpression) {
        List<String> names = new LinkedList<>();
        List<ApexExpression> expressionList = refExpression.getExpressionList();
        if (expressionList.size() > 1) {
            ApexExpression firstExpression = ContainerUtil.getFirstItem(expressionList);
            if (firstExpression instanceof ApexSuperExpression || firstExpression instanceof ApexThisExpression) {
                expressionList = expressionList.subList(1, expressionList.size());
            }
        }
        ApexExpression firstExpression = ContainerUtil.getFirstItem(expressionList);
        if (firstExpression instanceof ApexRefExpression) {
            names.add(buildName((ApexRefExpression) firstExpression));
        }
        else if (firstExpression instanceof ApexSimpleRefExpression) {
            names.addAll(ContainerUtil.createMaybeSingletonList(buildName((ApexSimpleRefExpression) firstExpression)));
        }
        else {
            ApexExpressionType expressionType = ContainerUtil.getFirstItem(ApexExpressionUtil.getExpressionTypes(firstExpression));
            if (expressionType != null) {
                names.add(getVariableName(expressionType.getTypeDeclaration().getName()));
            }
        }

        // Let's ignore intermediate names for 2+ expression refs and just stick with the first and last
        ApexExpression lastExpression = ContainerUtil.getLastItem(expressionList);
        // A one-part reference contributes its name once, since its last part is its first.
        if (lastExpression != firstExpression && lastExpression instanceof ApexSimpleRefExpression) {
            names.addAll(ContainerUtil.createMaybeSingletonList(buildName((ApexSimpleRefExpression) lastExpression)));
        }
        return buildName(names);
    }

    /**
     * The identifier's capitalized variable form, followed by the Type data type's form when the
     * reference carries a class selector.
     */
    @NotNull
    private static String buildName(@NotNull ApexSimpleRefExpression simpleRefExpression) {
        List<String> names = new LinkedList<>();
        ApexIdentifier identifier = simpleRefExpression.getIdentifier();
        if (identifier != null) {
            names.add(StringUtil.capitalize(getVariableName(identifier.getText())));
        }
        ApexSelectors selectors = simpleRefExpression.getSelectors();
        if (selectors != null && selectors.getClassSelector() != null) {
            names.add(ApexDataType.TYPE.getPreferredForm());
        }
        return buildName(names);
    }

    /**
     * Concatenates the parts, cutting from each part the tail that the next part starts with.
     * OrderItem then ItemCount overlap by 4, so "Order" is appended and then ItemCount, giving
     * OrderItemCount. The last part is always appended whole.
     */
    @NotNull
    private static String buildName(@NotNull List<String> names) {
        StringBuilder name = new StringBuilder();
        for (int i = 0, namesSize = names.size(); i < namesSize; i++) {
            String componentName = names.get(i);
            String nextComponentName = i < namesSize - 1
                    ? names.get(i + 1)
                    : null;

            if (nextComponentName == null) {
                // Just append the componentName
                name.append(componentName);
            }
            else {
                // See if the next component has an overlap with the currentComponentName
                int overlap = getOverlap(nextComponentName, componentName);
                if (overlap > 0) {
                    // If we have an overlap less than the full componentName length, append the non-overlapping head component
                    if (overlap < componentName.length()) {
                        name.append(componentName.substring(0, componentName.length() - overlap));
                    }
                }
                else {
                    // No overlap? Just append it.
                    name.append(componentName);
                }
            }
        }
        return name.toString();
    }
    
    /**
     * Turns an identifier into a camel-style variable stem. A name not starting with a capital
     * first loses a get, is, set or with prefix. A leading "create" in any case is then removed,
     * followed by a custom object suffix such as __c. Underscores are dropped and the letter after
     * each is capitalized. An all-caps name is otherwise lower-cased, so MAX_VALUE becomes
     * maxValue and account_name becomes accountName.
     */
    @NotNull
    public static String getVariableName(@NotNull String identifierName) {
        final String propertyName = StringUtil.isCapitalized(identifierName) ? identifierName : getPropertyName(identifierName);
        String name = propertyName.replaceFirst("^(?i)create(.*)", "$1");

        // Remove custom object suffixes
        name = name.replaceAll("__(?:[cC]|[xX]|[rR]|[mM][dD][tT]|[eE]|[bB]|[kK][aA]|[kK][aA][vV])$", "");

        // Only A–Z, digits and underscores count as all-caps; a single lower-case letter keeps
        // every character's original case.
        boolean lowercaseNameByDefault = name.matches("[A-Z0-9_]+");

        boolean afterUnderscore = false;
        StringBuilder variableNameBuilder = new StringBuilder();
        int len = name.length();
        for (int i = 0; i < len; i++) {
            char c = name.charAt(i);
            if (c == '_') {
                afterUnderscore = true;
            }
            else {
                String character = String.valueOf(c);
                if (afterUnderscore) {
                    variableNameBuilder.append(character.toUpperCase());
                    afterUnderscore = false;
                }
                else {
                    variableNameBuilder.append(lowercaseNameByDefault ? character.toLowerCase() : character);
                }
            }
        }
        return variableNameBuilder.toString();
    }

    /**
     * Gathers names for an expression from four sources, in this order: its types, the first
     * reference expression found in its subtree, the expression itself when it is a simple
     * reference, and, with preferStandard set, an upper-case constant name from a string literal.
     * The ordered set removes duplicates, and the result is made unique within the context's
     * scopes.
     */
    @NotNull
    public static Set<String> getExpressionNames(@NotNull ApexExpression expression, @Nullable String specifiedName, @Nullable PsiElement context,
                                                 boolean preferStandard) {
        Set<String> expressionNames = new LinkedHashSet<>();

        // A null type set only skips this source; the others still apply.
        Set<ApexExpressionType> expressionTypes = ApexExpressionUtil.getExpressionTypes(expression);
        if (expressionTypes != null) {
            ContainerUtil.addAllNotNull(expressionNames,
                    getExpressionNames(expressionTypes, specifiedName, context, preferStandard));
        }
        Collection<ApexRefExpression> refExpressions = PsiTreeUtil.collectElementsOfType(expression, ApexRefExpression.class);
        if (!ContainerUtil.isEmpty(refExpressions)) {
            ApexRefExpression refExpression = ContainerUtil.getFirstItem(refExpressions);
            if (refExpression != null) {
                String suggestedName = buildName(refExpression);
                if (StringUtil.isNotEmpty(suggestedName)) {
                    ContainerUtil.addAllNotNull(expressionNames, NameUtil.getSuggestionsByName(suggestedName, "", "", preferStandard, true, false));
                }
            }
        }
        if (expression instanceof ApexSimpleRefExpression) {
            String suggestedName = buildName((ApexSimpleRefExpression) expression);
            if (StringUtil.isNotEmpty(suggestedName)) {
                ContainerUtil.addAllNotNull(expressionNames, NameUtil.getSuggestionsByName(suggestedName, "", "", preferStandard, true, false));
            }
        }
        if (expression instanceof ApexLiteralExpression && preferStandard) {
            PsiElement literalElement = ((ApexLiteralExpression) expression).getStringLiteral();
            if (literalElement != null) {
                // Strips single quotes and splits the value into upper-case words: 'helloWorld'
                // gives HELLO and WORLD, joined next as HELLO_WORLD.
                String[] suggestions = getSuggestionsByValue(StringUtil.unquoteString(literalElement.getText(), '\''));
                if (!ArrayUtil.isEmpty(suggestions)) {
                    String constantValue = constantValueToConstantName(suggestions);
                    expressionNames.add(constantValue);
                }
            }
        }

        return getUniqueNames(specifiedName, expressionNames, context);
    }

    /**
     * Suggestions for every type except Type and Void, each already made unique within the
     * context's scopes; the boolean goes on as the digit option.
     */
    @NotNull
    public static Set<String> getExpressionNames(@NotNull Collection<ApexExpressionType> expressionTypes, @Nullable String specifiedName,
                                                 @Nullable PsiElement context, boolean endDigitsCount) {
        Set<String> expressionNames = new LinkedHashSet<>();

        ApexExpressionType[] typesTransform = expressionTypes.toArray(new ApexExpressionType[expressionTypes.size()]);
        for (ApexExpressionType expressionType : typesTransform) {
            if (expressionType.getDataType() != ApexDataType.TYPE && expressionType.getDataType() != ApexDataType.VOID) {
                ContainerUtil.addAllNotNull(expressionNames, getUniqueVariableNameSuggestions(
                        expressionType, specifiedName, context, endDigitsCount));
            }
        }
        return expressionNames;
    }

    /**
     * Adds an optional prefix and checks uniqueness again, because a prefixed name can clash with
     * a declared name that the unprefixed one did not.
     */
    @NotNull
    public static Set<String> getExpressionNames(@NotNull Collection<ApexExpressionType> expressionTypes,
                                                 @Nullable String specifiedName, @Nullable PsiElement context, boolean endDigitsCount,
                                                 @Nullable String prefix) {
        Set<String> expressionNames = getExpressionNames(expressionTypes, specifiedName, context, endDigitsCount);
        if (prefix != null) {
            expressionNames = getPrefixedNames(prefix, expressionNames);
        }
        return getUniqueNames(specifiedName, expressionNames, context);
    }

    /**
     * Strips trailing digits, such as those from uniqueness numbering, before prefixing with
     * bean-style capitalization, so prefix new and account2 give newAccount. Names differing only
     * in those digits merge.
     */
    @NotNull
    public static Set<String> getPrefixedNames(@NotNull String prefix, @NotNull Set<String> expressionNames) {
        Set<String> prefixedNames = new LinkedHashSet<>();
        for (String expressionName : expressionNames) {
            expressionName = expressionName.replaceFirst("\\d+$", "");
            String prefixedName = prefix + StringUtil.capitalizeWithJavaBeanConvention(expressionName);
            prefixedNames.add(prefixedName);
        }
        return prefixedNames;
    }

    /**
     * Uses Java identifier rules; null and empty names are invalid.
     */
    public static boolean isValidIdentifierName(@Nullable String name) {
        return StringUtil.isNotEmpty(name) && StringUtil.isJavaIdentifier(name);
    }

    /**
     * Splits a value into upper-case words. A new word starts at an upper-case letter that follows
     * a character that is not upper-case, so a run of capitals stays one word. Lower-case letters
     * are upper-cased. Underscores and characters not allowed in identifiers end the current word
     * and are dropped. Digits and other identifier characters are kept only once some word has
     * begun, so "max-size" gives MAX and SIZE, and "2fast" gives FAST.
     */
    @NotNull
    private static String[] getSuggestionsByValue(@NotNull String name) {
        List<String> names = new ArrayList<>();
        StringBuilder current = new StringBuilder();

        boolean wasPrevUpperCase = false;
        for (int i = 0; i < name.length(); i++) {
            char chr = name.charAt(i);
            if (Character.isUpperCase(chr)) {
                if (current.length() > 0 && !wasPrevUpperCase) {
                    names.add(current.toString());
                    current = new StringBuilder();
                }
                current.append(chr);
            } else if (Character.isLowerCase(chr)) {
                current.append(Character.toUpperCase(chr));
            } else if (!Character.isJavaIdentifierPart(chr) || chr == '_') {
                if (current.length() > 0) {
                    names.add(current.toString());
                    current = new StringBuilder();
                }
            } else {
                if (Character.isJavaIdentifierStart(chr) || current.length() > 0 || !names.isEmpty()) {
                    current.append(chr);
                }
            }
            wasPrevUpperCase = Character.isUpperCase(chr);
        }

        if (current.length() > 0) {
            names.add(current.toString());
        }

        return ArrayUtil.toStringArray(names);
    }

    /**
     * Joins the words with underscores into a constant-style name.
     */
    @NotNull
    private static String constantValueToConstantName(@NotNull String[] names) {
        return String.join("_", names);
    }

    /**
     * Project-level user-data key holding the full-to-simple name cache.
     */
    private static final Key<Map<String, String>> SIMPLE_NAME_CACHE_KEY = IcKeyUtil.createProjectKey("APEX_SIMPLE_NAME_CACHE");
    /**
     * Reduces a qualified name to its simple name, memoized per project. The cache is created
     * lazily with a re-check under a lock on the ApexLanguage class, and entries are added the
     * same way. Keys are upper-cased, so names that differ only in case share whichever result was
     * computed first. Foo.bar(Integer) becomes Foo.bar and then bar, before namespace trimming. A
     * null project or empty name is returned unchanged and not cached.
     */
    public static String toSimpleName(@Nullable Project project, @Nullable String fullName) {
        if (project == null || StringUtil.isEmpty(fullName)) {
            return fullName;
        }
        // Cache the toSimpleName transformation
        Map<String, String> simpleNameCache = project.getUserData(SIMPLE_NAME_CACHE_KEY);
        if (simpleNameCache == null) {
            synchronized (ApexLanguage.class) {
                simpleNameCache = project.getUserData(SIMPLE_NAME_CACHE_KEY);
                if (simpleNameCache == null) {
                    project.putUserData(SIMPLE_NAME_CACHE_KEY, (simpleNameCache = new HashMap<>()));
                }
            }
        }
        String fullNameUpper = fullName.toUpperCase();
        if (!simpleNameCache.containsKey(fullNameUpper)) {
            synchronized (ApexLanguage.class) {
                if (!simpleNameCache.containsKey(fullNameUpper)) {
                    // Strip a trailing parenthesized part and any qualifier before the last dot
                    String simpleName = fullName.replaceFirst("\\(.*\\)(?:[^()]*)$", "");
                    int simpleDotPos = simpleName.lastIndexOf(".");
                    if (simpleDotPos != -1) {
                        simpleName = simpleName.substring(simpleDotPos + 1);
                    }
                    // Trim off namespace prefix
                    simpleName = NamespaceUtil.toNamespaceRelativeName(project, simpleName);
                    simpleNameCache.put(fullNameUpper, simpleName);
                }
            }
        }
        return simpleNameCache.get(fullNameUpper);
    }

    /**
     * The simple name with any custom object suffix such as __c, __r or __mdt removed, so a simple
     * name Invoice__c ends as Invoice.
     */
    public static String toSimpleNameNoSuffix(@Nullable Project project, @NotNull String fullName) {
        // Trim off "__c" and the other object suffixes
        return toSimpleName(project, fullName).replaceAll("__(?:[cC]|[xX]|[rR]|[mM][dD][tT]|[eE]|[bB]|[kK][aA]|[kK][aA][vV])$", "");
    }

    /**
     * Adds the namespace and separator only when both are non-empty: ("ns", ".", "Foo") gives
     * ns.Foo, and a null namespace gives Foo.
     */
    public static String toFullName(@Nullable String namespace, @Nullable String separator, @NotNull String localName) {
        String fullName = "";
        if (StringUtil.isNotEmpty(namespace) && StringUtil.isNotEmpty(separator)) {
            fullName += namespace + separator;
        }
        fullName += localName;
        return fullName;
    }

    /**
     * Accessor name from a field name: account_name gives getAccountName, or isAccountName for a
     * Boolean.
     */
    @NotNull
    public static String getGetterMethodName(@NotNull String fieldName, boolean isBooleanType) {
        return (isBooleanType ? "is" : "get") + StringUtil.capitalize(getVariableName(fieldName));
    }

    /**
     * The same stem rule as the getter, with a prefix chosen by the caller.
     */
    @NotNull
    public static String getSetterMethodName(@NotNull String fieldName, @NotNull String setterMethodPrefix) {
        return setterMethodPrefix + StringUtil.capitalize(getVariableName(fieldName));
    }

    /**
     * Strips the first accessor prefix that matches, tested case-insensitively in the order get,
     * is, set, with, then decapitalizes the rest, so getName gives name. The test looks at the
     * letters only, not at whether a capital follows.
     */
    @NotNull
    public static String getPropertyName(@NotNull String methodName) {
        if (StringUtil.startsWithIgnoreCase(methodName, "get")) {
            return StringUtil.decapitalize(methodName.substring("get".length()));
        }
        if (StringUtil.startsWithIgnoreCase(methodName, "is")) {
            return StringUtil.decapitalize(methodName.substring("is".length()));
        }
        if (StringUtil.startsWithIgnoreCase(methodName, "set")) {
            return StringUtil.decapitalize(methodName.substring("set".length()));
        }
        if (StringUtil.startsWithIgnoreCase(methodName, "with")) {
            return StringUtil.decapitalize(methodName.substring("with".length()));
        }
        return methodName;
    }
}
