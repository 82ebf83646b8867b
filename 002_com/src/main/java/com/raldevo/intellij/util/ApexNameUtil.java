/*
 * Works out how Apex names should be written and suggested in the editor. getMetadataName and
 * getDeclarationName decide whether a type or custom field reference needs its namespace prefix,
 * given the namespace of the element where the name will be used. The variable-name path runs from
 * getUniqueVariableNameSuggestions to getVariableNameSuggestions, which asks getTypeNames for base
 * names. getTypeNames recurses into collection type parameters, and for maps back into
 * getVariableNameSuggestions; the base names are then shortened by adjustTypeName or
 * getVariableName, expanded by NameUtil, filtered and blended with a typed prefix. getUniqueNames
 * then renames any that clash with names declared in scope, while buildName joins the parts of a
 * reference expression into one camel-case name. All methods are static and share only the
 * constant patterns and the stop set.
 */
package com.raldevo.intellij.util;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.completion.EmbeddedMarkupUtil;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexDeclarationOwner;
import com.raldevo.intellij.psi.ApexDeclarationScope;
import com.raldevo.intellij.psi.ApexDeclaredType;
import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexIdentifier;
import com.raldevo.intellij.psi.ApexRefExpression;
import com.raldevo.intellij.psi.ApexSelectors;
import com.raldevo.intellij.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.util.ApexExpressionUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.symtab.ApexDataType;
import com.raldevo.symtab.ApexSystemNamespace;
import com.raldevo.symtab.OfflineSymbolTable;
import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.codeStyle.NameUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.text.UniqueNameGenerator;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ApexNameUtil {

    /**
     * Joiner placed between key and value names in map names built as key + 'To' + value + 'Map'.
     */
    private static final String MAP_TO_NAME = "To";

    /**
     * Matches a suggestion that starts with lowercase 'to' followed by an uppercase letter, e.g.
     * 'toAccountMap', so such suggestions can be dropped.
     */
    private static final Pattern MAP_TO_NAME_START_PATTERN = Pattern.compile("^" +
            MAP_TO_NAME.toLowerCase() + "[A-Z].*");

    /**
     * Joiner for map names built as values + 'By' + keys; the pattern below matches suggestions
     * such as 'byName' that start with it, so they can be dropped.
     */
    private static final String MAP_BY_NAME = "By";

    private static final Pattern MAP_BY_NAME_START_PATTERN = Pattern.compile("^" +
            MAP_BY_NAME.toLowerCase() + "[A-Z].*");

    /**
     * Element types handed to ApexPsiUtil.getParentOfType as the stop set when the qualification
     * checks look upward for an enclosing expression or declared type from inside argument lists,
     * collection initializers or type parameters.
     */
    private static final Set<IElementType> PARENT_EXPRESSION_SEARCH_STOP_ELEMENT_TYPES = new HashSet<>(Arrays.asList(
            ApexTypes.ARGUMENTS,
            ApexTypes.ARRAY_INSTANCE_INITIALIZER,
            ApexTypes.LIST_INSTANCE_INITIALIZER,
            ApexTypes.MAP_INSTANCE_INITIALIZER,
            ApexTypes.TYPE_PARAMETERS));

    /**
     * A private constructor prevents instantiation
     */
    private ApexNameUtil() {

    }

    /**
     * Returns the metadata name as it should be written at referenceElement. This is the
     * namespace-joined full name, or only the simple part when the namespace is empty, is an
     * implicit system namespace, or equals the reference element's namespace (ignoring case).
     */
    @NotNull
    public static String getMetadataName(@NotNull String metadataSimpleName, @Nullable String metadataNamespace, @Nullable PsiElement referenceElement) {

        // Namespace and simple name are joined with '__', the separator of namespaced metadata
        // names.
        String metadataFullName = ApexLanguage.toFullName(metadataNamespace, "__", metadataSimpleName);
        String currentNamespace = ApexLanguage.getNamespace(referenceElement);
        boolean isNamespaced = StringUtil.isNotEmpty(metadataNamespace);
        boolean isImplicitSystemNamespace = ApexSystemNamespace.isImplicitSystemNamespace(metadataNamespace);
        boolean isCurrentElementNamespace = StringUtil.equalsIgnoreCase(currentNamespace, metadataNamespace);
        // A prefix is kept only for a non-empty, non-system namespace that differs from the one
        // where the name is used.
        boolean includeNamespace = isNamespaced && !isImplicitSystemNamespace && !isCurrentElementNamespace;

        String metadataName = "";
        metadataName = metadataFullName;
        // Stripping assumes the full name begins with the namespace; e.g. full name 'ns__Obj__c'
        // used inside namespace 'ns' gives 'Obj__c' once the namespace and the following '__' are
        // removed.
        if (!StringUtil.isEmpty(metadataNamespace) && !includeNamespace) {
            // local accessible identifier
            metadataName = metadataFullName.substring(metadataNamespace.length());
            if (metadataName.startsWith("__")) {
                metadataName = metadataName.substring("__".length());
            }
        }

        return metadataName;

    }

    /**
     * Chooses how a declaration's name should be written at currentElement, with referenceElement
     * used for scope lookups. A type declaration gets its simple name when the text already
     * qualifies it or an enclosing type can see it; otherwise it gets the full name minus any
     * namespace that need not be written. A custom SObject field gets a 'namespace__' prefix when
     * its namespace differs from the current element's, and any other declaration keeps its simple
     * name.
     */
    @NotNull
    public static String getDeclarationName(@NotNull ApexDeclaration declaration,
                                            @Nullable PsiElement currentElement,
                                            @Nullable PsiElement referenceElement) {
        String declarationSimpleName = declaration.getName();
        String declarationFullName = declaration.getFullName();
        boolean locallyAccessible = false;
        String declarationName = declarationSimpleName;

        if (declaration instanceof ApexTypeDeclaration) {
            // we need to do adjustments
            if (isAlreadyNamespaceQualified(declaration, currentElement)) {
                // The text already carries a namespace qualifier before the name, so only the
                // simple part is inserted; adding the qualifier again would duplicate it.
                return declarationName;
            }
            // Likewise when the text before the name already names the outer type of an inner
            // type.
            if (isAlreadyFullyQualified(declaration, currentElement)) {
                return declarationName;
            }
            // Climbs from the type containing referenceElement out to the outermost type. The
            // declaration is marked locally accessible if any of those types sees a body
            // declaration whose unique full name equals its full name, ignoring case. The break
            // leaves only the inner loop, so the climb continues outward.
            ApexTypeDeclaration referenceTypeDeclaration = ApexPsiUtil.getContainingTypeDeclaration(referenceElement);
            while (referenceTypeDeclaration != null) {
                List<ApexDeclaration> accessibleBodyDeclarations = referenceTypeDeclaration.getAccessibleBodyDeclarations(referenceTypeDeclaration);
                for (ApexDeclaration accessibleBodyDeclaration : accessibleBodyDeclarations) {
                    if (StringUtil.equalsIgnoreCase(declarationFullName, accessibleBodyDeclaration.getUniqueFullName())) {
                        locallyAccessible = true;
                        break;
                    }
                }
                referenceTypeDeclaration = referenceTypeDeclaration.getContainingTypeDeclaration();
            }
            // The use-site namespace falls back to referenceElement when currentElement is null.
            String currentElementNamespace = ApexLanguage.getNamespace((currentElement != null ? currentElement : referenceElement));
            String visibleDeclarationNamespace = ApexLanguage.getNamespace(declaration);
            boolean isNamespacedDeclaration = StringUtil.isNotEmpty(visibleDeclarationNamespace);
            boolean isImplicitSystemNamespace = ApexSystemNamespace.isImplicitSystemNamespace(visibleDeclarationNamespace);
            boolean isCurrentElementNamespace = StringUtil.equalsIgnoreCase(currentElementNamespace, visibleDeclarationNamespace);
            // Same prefix rule as getMetadataName: keep the namespace only for a non-empty,
            // non-system namespace that differs from the use site.
            boolean includeNamespace = isNamespacedDeclaration && !isImplicitSystemNamespace && !isCurrentElementNamespace;
            if (locallyAccessible) {
                // local accessible identifier
                declarationName = declarationSimpleName;
            } else {
                // Not visible by simple name, so start from the full name and drop only a
                // namespace that need not be written. E.g. 'ns.Outer.Inner' with namespace 'ns',
                // used within 'ns', becomes 'Outer.Inner'; the '__' branch covers names joined
                // with '__' instead.
                declarationName = declarationFullName;
                if (!StringUtil.isEmpty(visibleDeclarationNamespace) && !includeNamespace) {
                    // local accessible identifier
                    declarationName = declarationFullName.substring(visibleDeclarationNamespace.length());
                    if (declarationName.startsWith(".")) {
                        declarationName = declarationName.substring(".".length());
                    } else if (declarationName.startsWith("__")) {
                        declarationName = declarationName.substring("__".length());
                    }
                }
            }
        } else if (ApexLanguage.isCustomSObjectField(declaration)) {
            // For a custom SObject field, the namespace comes from a project lookup on the field
            // name, falling back to the declaration's own namespace. Unlike the type branch, the
            // use-site namespace here is taken from currentElement only.
            String fieldName = declaration.getName();
            String currentElementNamespace = ApexLanguage.getNamespace(currentElement);
            String fieldNamespace = ApexLanguage.getNamespace(declaration.getProject(), fieldName);
            if (StringUtil.isEmpty(fieldNamespace)) {
                fieldNamespace = ApexLanguage.getNamespace(declaration);
            }
            if (StringUtil.isNotEmpty(fieldNamespace)) {
                // In a namespace other than the use site's, the field needs a 'namespace__' prefix
                // unless its name already starts with one, ignoring case.
                if (!StringUtil.equalsIgnoreCase(fieldNamespace, currentElementNamespace)) {
                    // need fully qualified
                    String namespacePrefix = fieldNamespace + "__";
                    if (!StringUtil.startsWithIgnoreCase(fieldName, namespacePrefix)) {
                        // A null answer from the offline symbol table counts the same as true, so
                        // the prefix is added unless the field is known not to be packaged.
                        Boolean result = OfflineSymbolTable.isPackagedCustomObjectField(declaration);
                        if (result == null || result) {
                            declarationName = namespacePrefix + declarationSimpleName;
                        }
                    }
                } else {
                    // In the same namespace, ApexLanguage.toNamespaceRelativeName rewrites the
                    // name relative to it.
                    declarationName = ApexLanguage.toNamespaceRelativeName(fieldNamespace, fieldName);
                }
            }
        }
        return declarationName;
    }

    /**
     * Reports whether the text just before currentElement is a qualifier the project knows as a
     * namespace. The candidate comes from the first case that applies: the identifier of the
     * simple reference before the enclosing one, the first of exactly two identifiers of an
     * enclosing declared type such as 'ns.MyClass', or an identifier token followed by a dot right
     * before currentElement. A null currentElement or no candidate gives false.
     */
    private static boolean isAlreadyNamespaceQualified(@NotNull ApexDeclaration declaration, @Nullable PsiElement currentElement) {

        String namespaceCandidateName = null;
        if (currentElement != null) {
            ApexExpression parentExpression = ApexPsiUtil.getParentOfType(currentElement, ApexExpression.class,
                    PARENT_EXPRESSION_SEARCH_STOP_ELEMENT_TYPES, true);
            if (parentExpression instanceof ApexSimpleRefExpression) {
                ApexExpression previousExpression = PsiTreeUtil.getPrevSiblingOfType(parentExpression, ApexExpression.class);
                if (previousExpression instanceof ApexSimpleRefExpression) {
                    ApexSimpleRefExpression previousSimpleRefExpression = (ApexSimpleRefExpression) previousExpression;
                    ApexIdentifier previousIdentifier = previousSimpleRefExpression.getIdentifier();
                    if (previousIdentifier != null) {
                        namespaceCandidateName = previousIdentifier.getText();
                    }
                }
            } else {
                ApexDeclaredType parentType = ApexPsiUtil.getParentOfType(currentElement, ApexDeclaredType.class);
                if (parentType != null) {
                    List<ApexIdentifier> identifiers = parentType.getIdentifierList();
                    if (!ContainerUtil.isEmpty(identifiers) && identifiers.size() == 2) {
                        ApexIdentifier firstIdentifier = (ApexIdentifier) ContainerUtil.getFirstItem(identifiers);
                        namespaceCandidateName = firstIdentifier.getText();
                    }
                } else {
                    PsiElement dotCandidate = ApexPsiUtil.getPreviousNonWhitespaceSibling(currentElement);
                    if (dotCandidate != null && ApexPsiUtil.getElementType(dotCandidate) == ApexTypes.DOT) {
                        PsiElement namespaceCandidate = ApexPsiUtil.getPreviousNonWhitespaceSibling(dotCandidate);
                        if (namespaceCandidate != null && ApexPsiUtil.getElementType(namespaceCandidate) == ApexTypes.IDENT) {
                            namespaceCandidateName = namespaceCandidate.getText();
                        }
                    }
                }
            }
        }
        // Only a non-empty candidate that ApexLanguage.isNamespace accepts for the declaration's
        // project counts.
        if (StringUtil.isNotEmpty(namespaceCandidateName) && ApexLanguage.isNamespace(declaration.getProject(), namespaceCandidateName)) {
            return true;
        }
        return false;
    }

    /**
     * Reports whether the text before currentElement already names the type that contains the
     * declaration, so that an inner type is not qualified twice. It checks first the resolved type
     * of the preceding expression, then the identifiers of an enclosing declared type.
     */
    private static boolean isAlreadyFullyQualified(@NotNull ApexDeclaration declaration, @Nullable PsiElement currentElement) {
        ApexTypeDeclaration containingTypeDeclaration = declaration.getContainingTypeDeclaration();
        // A top-level type has no outer type, so it can never be fully qualified this way.
        if (containingTypeDeclaration == null) {
            return false;
        }
        if (currentElement != null) {
            ApexSimpleRefExpression simpleRefExpression = ApexPsiUtil.getParentOfType(currentElement, ApexSimpleRefExpression.class,
                    PARENT_EXPRESSION_SEARCH_STOP_ELEMENT_TYPES, true);
            if (simpleRefExpression != null) {
                // For 'Outer.Inner' in an expression, the expression before the enclosing one must
                // resolve to exactly one type whose full name equals the containing type's,
                // ignoring case; several or no resolved types fall through to the next check.
                ApexExpression previousExpression = PsiTreeUtil.getPrevSiblingOfType(simpleRefExpression, ApexExpression.class);
                if (previousExpression instanceof ApexSimpleRefExpression) {
                    Set<ApexExpressionType> previousExpressionTypes = ApexExpressionUtil.getExpressionTypes(previousExpression);
                    if (!ContainerUtil.isEmpty(previousExpressionTypes) && previousExpressionTypes.size() == 1) {
                        ApexExpressionType previousExpressionType = (ApexExpressionType) ContainerUtil.getFirstItem(previousExpressionTypes);
                        ApexTypeDeclaration previousExpressionTypeDeclaration = previousExpressionType.getTypeDeclaration();
                        if (previousExpressionTypeDeclaration != null && StringUtil.equalsIgnoreCase(containingTypeDeclaration.getFullName(), previousExpressionTypeDeclaration.getFullName())) {
                            return true;

                        }
                    }
                }
            }
            ApexDeclaredType parentDeclaredType = ApexPsiUtil.getParentOfType(currentElement, ApexDeclaredType.class, PARENT_EXPRESSION_SEARCH_STOP_ELEMENT_TYPES, true);
            if (parentDeclaredType != null) {
                // The declared type whose identifiers are checked is taken as the grandparent of
                // currentElement.
                ApexDeclaredType declaredType = (ApexDeclaredType)currentElement.getParent().getParent();
                List<ApexIdentifier> identifiers = declaredType.getIdentifierList();
                if (identifiers != null && identifiers.size() > 1) {
                    // All identifiers but the last form the written parent name, e.g. [Outer,
                    // Inner] gives 'Outer'. It matches if it equals the containing type's full
                    // name either as written or with that type's namespace joined in front by '.'.
                    List<ApexIdentifier> parentIdentifiers = identifiers.subList(0, identifiers.size() - 1);
                    String parentTypeName = StringUtil.join(parentIdentifiers, element -> element.getText(), ".");
                    String namespace = ApexLanguage.getNamespace(containingTypeDeclaration);
                    if (StringUtil.equalsIgnoreCase(containingTypeDeclaration.getFullName(), parentTypeName) ||
                            StringUtil.equalsIgnoreCase(containingTypeDeclaration.getFullName(), ApexLanguage.toFullName(namespace, ".", parentTypeName))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Suggestions without a typed prefix: no current suggestion, and overlap versions are not
     * forced.
     */
    @NotNull
    private static List<String> getVariableNameSuggestions(@NotNull ApexExpressionType expressionType, boolean isConstant) {
        return getVariableNameSuggestions(expressionType, null, isConstant, false);
    }

    /**
     * Builds candidate variable names for a type, in order and possibly with repeats. Each base
     * name from getTypeNames is shortened, expanded by NameUtil and filtered. When a prefix has
     * been typed, prefix-blended versions are appended too. Results accumulate across base names,
     * so later checks in the loop also see names added for earlier ones.
     */
    @NotNull
    private static List<String> getVariableNameSuggestions(@NotNull ApexExpressionType expressionType,
                                                           @Nullable String currentNameSuggestion,
                                                           boolean isConstant,
                                                           boolean forceOverlappedNameVersions) {
        List<String> nameSuggestions = new LinkedList<>();
        List<String> typeNames = getTypeNames(expressionType, isConstant);
        for (String typeName : typeNames) {
            // The completion placeholder identifier can show up as a type name while completing,
            // and it is never offered as a name.
            if (StringUtil.equals(CompletionUtil.DUMMY_IDENTIFIER_TRIMMED, typeName)) {
                continue;
            }
            boolean isArray = isArray(expressionType);
            // Collection and array types go straight through getVariableName, skipping short forms
            // such as 'str', so NameUtil works from the full type name.
            String adjustedTypeName = isArray ? getVariableName(typeName) : adjustTypeName(typeName, currentNameSuggestion);
            // NameUtil splits the camel-case name into word-based suggestions; prefix and suffix
            // are empty, the constant flag asks for upper-case style and the array flag marks
            // collection types.
            List<String> suggestionsByName = NameUtil.getSuggestionsByName(adjustedTypeName, "", "", isConstant, true, isArray);
            for (String nameSuggestion : suggestionsByName) {
                // Drops a bare 'map' (the MAP type's preferred form, ignoring case) and pieces
                // starting 'to' or 'by' plus an uppercase letter, so map names like
                // 'idToAccountMap' do not also offer 'toAccountMap' or 'map'.
                if (!StringUtil.equalsIgnoreCase(ApexDataType.MAP.getPreferredForm(), nameSuggestion)) {
                    if (!MAP_TO_NAME_START_PATTERN.matcher(nameSuggestion).matches() &&
                            !MAP_BY_NAME_START_PATTERN.matcher(nameSuggestion).matches()) {
                        nameSuggestions.add(nameSuggestion);
                    }
                }
            }
            // Overlap means some suggestion so far already starts with the typed prefix (ignoring
            // case), so the prefix is already served.
            boolean overlaps = false;
            for (String nameSuggestion : nameSuggestions) {
                if (StringUtil.isNotEmpty(currentNameSuggestion) && StringUtil.startsWithIgnoreCase(nameSuggestion, currentNameSuggestion)) {
                    overlaps = true;
                }
            }
            // Blended versions are added only when nothing already extends the prefix, unless the
            // caller forces them, and they are computed over the whole list gathered so far.
            if (StringUtil.isNotEmpty(currentNameSuggestion) && (!overlaps || forceOverlappedNameVersions)) {
                List<String> overlappedNameVersions = getOverlappedNameVersions(currentNameSuggestion, nameSuggestions);
                ContainerUtil.addAllNotNull(nameSuggestions, overlappedNameVersions);
            }
        }

        return nameSuggestions;
    }

    /**
     * Public entry for suggestions that take a typed prefix into account: builds them with
     * getVariableNameSuggestions, then makes them unique against names declared around
     * referenceElement.
     */
    @NotNull
    public static Set<String> getUniqueVariableNameSuggestions(@NotNull ApexExpressionType expressionType,
                                                               @Nullable String currentNameSuggestion,
                                                               boolean isConstant,
                                                               boolean forceOverlappedNameVersions,
                                                               @Nullable PsiElement referenceElement) {
        List<String> variableNameSuggestions = getVariableNameSuggestions(expressionType, currentNameSuggestion,
                isConstant, forceOverlappedNameVersions);
        return getUniqueNames(currentNameSuggestion, variableNameSuggestions, referenceElement);
    }

    /**
     * Builds suggestions without using the prefix, but still passes currentNameSuggestion to
     * getUniqueNames so that name does not count as taken.
     */
    @NotNull
    public static Set<String> getUniqueVariableNameSuggestions(@NotNull ApexExpressionType expressionType, @Nullable String currentNameSuggestion, @Nullable PsiElement referenceElement, boolean isConstant) {
        List<String> variableNameSuggestions = getVariableNameSuggestions(expressionType, isConstant);
        return getUniqueNames(currentNameSuggestion, variableNameSuggestions, referenceElement);
    }

    /**
     * Returns names in input order, with clashes renamed against names already declared in the
     * scopes around referenceElement. Renamed results are not added to the taken set, so two
     * inputs can produce the same output, and the LinkedHashSet keeps one copy in first-seen
     * order. A null referenceElement means no name counts as taken.
     */
    @NotNull
    public static Set<String> getUniqueNames(@Nullable String currentName, @NotNull Collection<String> names,
                                             @Nullable PsiElement referenceElement) {
        Set<String> uniqueNames = new LinkedHashSet<>();
        Set<String> existingNames = new HashSet<>();
        Set<ApexDeclarationOwner> ancestorDeclarationOwners = new HashSet<>();
        // Walks outward through the declaration owners, adding each owner to the visited set as it
        // goes.
        ApexDeclarationOwner declarationOwner = (referenceElement != null ? ApexPsiUtil.getParentOfType(referenceElement, ApexDeclarationOwner.class) : null);
        while (declarationOwner != null) {
            ancestorDeclarationOwners.add(declarationOwner);
            List<? extends ApexDeclaration> descendantDeclarations = declarationOwner.getDescendantDeclarations();
            if (!ContainerUtil.isEmpty(descendantDeclarations)) {
                for (ApexDeclaration descendantDeclaration : descendantDeclarations) {
                    // A descendant declaration counts only if its nearest enclosing owner has
                    // already been visited, so names declared in other, non-enclosing blocks do
                    // not block a suggestion.
                    ApexDeclarationOwner descendantDeclarationOwner = ApexPsiUtil.getParentOfType(descendantDeclaration, ApexDeclarationOwner.class, true);
                    if (ancestorDeclarationOwners.contains(descendantDeclarationOwner)) {
                        ContainerUtil.addIfNotNull(existingNames, descendantDeclaration.getName());
                    }
                }
            }
            // if declaration owner is not a scope then it's a collector only propagating declarations from a child
            if (declarationOwner instanceof ApexDeclarationScope) {
                // The walk ends after the first owner that is a declaration scope, once that
                // scope's own declarations have been collected.
                break;
            }
            declarationOwner = declarationOwner.getDeclarationOwner();
        }
        // The name being edited may stay as it is, so it is removed from the taken set.
        if (currentName != null) {
            existingNames.remove(currentName);
        }
        for (String name : names) {
            // A taken name is replaced by a variant from UniqueNameGenerator that is not in the
            // taken set; a free name passes through unchanged.
            String uniqueName = UniqueNameGenerator.generateUniqueName(name, existingNames);
            uniqueNames.add(uniqueName);
        }
        return uniqueNames;
    }

    /**
     * Derives base names for a type, most specific first. Lists and sets use their element type's
     * names. Maps with both type parameters give plural 'valuesByKeys' names, then 'keyToValueMap'
     * and 'keyValueMap'. Any other data type uses its preferred form, and when nothing was
     * produced (no data type, or a collection without enough type parameters) the simple name of
     * the full type name is used.
     */
    @NotNull
    private static List<String> getTypeNames(@NotNull ApexExpressionType expressionType, boolean isConstant) {
        List<String> typeNames = new LinkedList<>();
        Project project = expressionType.getProject();
        ApexDataType dataType = expressionType.getDataType();
        if (dataType != null) {
            if (dataType == ApexDataType.LIST || dataType == ApexDataType.SET) {
                ApexExpressionType[] typeParameters = expressionType.getTypeParameters();
                if (typeParameters != null && typeParameters.length > 0) {
                    ApexExpressionType elementType = typeParameters[0];
                    // The recursion reaches the innermost element, so nested lists such as a list
                    // of lists of Account still name the element type.
                    List<String> elementTypeNames = getTypeNames(elementType, isConstant);
                    for (String typeName : elementTypeNames) {
                        ContainerUtil.addIfNotNull(typeNames, ApexLanguage.toSimpleNameNoSuffix(project, typeName));
                    }
                }
            } else if (dataType == ApexDataType.MAP) {
                ApexExpressionType[] typeParameters = expressionType.getTypeParameters();
                if (typeParameters != null && typeParameters.length > 1) {
                    ApexExpressionType keyType = typeParameters[0];
                    ApexExpressionType valueType = typeParameters[1];
                    // Key and value are wrapped as List types so that getVariableNameSuggestions
                    // yields plural forms for the 'By' names.
                    ApexExpressionType pluralKeyType = new ApexExpressionType(project, ApexDataType.LIST).typeParameters(keyType);
                    ApexExpressionType pluralValueType = new ApexExpressionType(project, ApexDataType.LIST).typeParameters(valueType);
                    List<String> pluralKeyTypeNames = getVariableNameSuggestions(pluralKeyType, isConstant);
                    List<String> pluralValueTypeNames = getVariableNameSuggestions(pluralValueType, isConstant);
                    // The value is decapitalized and the key capitalized; e.g. if the plural
                    // suggestions are 'accounts' and 'ids', this gives 'accountsByIds'.
                    for (String keyTypeName : pluralKeyTypeNames) {
                        keyTypeName = StringUtil.capitalize(keyTypeName);
                        for (String valueTypeName : pluralValueTypeNames) {
                            valueTypeName =  StringUtil.decapitalize(valueTypeName);
                            ContainerUtil.addIfNotNull(typeNames, valueTypeName + MAP_BY_NAME + keyTypeName);
                        }
                    }
                    // Singular names then give two map names per key and value pair: key name 'Id'
                    // and value name 'Account' give 'idToAccountMap' and 'idAccountMap'.
                    List<String> keyTypeNames = getTypeNames(keyType, isConstant);
                    List<String> valueTypeNames = getTypeNames(valueType, isConstant);
                    for (String keyTypeName : keyTypeNames) {
                        keyTypeName = StringUtil.decapitalize(keyTypeName);
                        for (String valueTypeName : valueTypeNames) {
                            valueTypeName =  StringUtil.capitalize(valueTypeName);
                            ContainerUtil.addIfNotNull(typeNames, keyTypeName + MAP_TO_NAME + valueTypeName + "Map");
                            ContainerUtil.addIfNotNull(typeNames, keyTypeName + valueTypeName + "Map");
                        }
                    }
                }
            } else {
                ContainerUtil.addIfNotNull(typeNames, ApexLanguage.toSimpleNameNoSuffix(project, dataType.getFullPreferredForm()));
            }
        }
        if (ContainerUtil.isEmpty(typeNames)) {
            ContainerUtil.addIfNotNull(typeNames, ApexLanguage.toSimpleNameNoSuffix(project, expressionType.getFullTypeName()));
        }
        return typeNames;
    }

    /**
     * Maps a type name to a short variable name. A known data type gets a fixed abbreviation when
     * nothing is typed or its full preferred form starts with the typed text (ignoring case), e.g.
     * INTEGER gives 'i' for no prefix or for 'in'. Data types without an abbreviation come back
     * unchanged.
     */
    @NotNull
    private static String adjustTypeName(@NotNull String typeName, String currentNameSuggestion) {
        ApexDataType dataType = ApexDataType.getInstance(typeName);
        if (dataType != null && (StringUtil.isEmpty(currentNameSuggestion) || StringUtil.startsWithIgnoreCase(dataType.getFullPreferredForm(), currentNameSuggestion ))) {
            switch (dataType) {
                case EXCEPTION:
                    return "e";
                case BLOB:
                    return "b";
                case BOOLEAN:
                    return "bool";
                case CURRENCY:
                    return "curr";
                case DATE:
                    return "d";
                case DATETIME:
                    return "dt";
                case TIME:
                    return "t";
                case DECIMAL:
                    return "dec";
                case DOUBLE:
                    return "dbl";
                case EMAIL:
                    return "eml";
                case INTEGER:
                    return "i";
                case LONG:
                    return "l";
                case STRING:
                    return "str";
                case OBJECT:
                    return "obj";
                case SOBJECT:
                    return "sobj";
                default:
                    return typeName;
            }
        } else {
            // Also reached by a known data type whose form does not match the typed prefix; such a
            // type goes through getVariableName instead of being abbreviated.
            if (StringUtil.equalsIgnoreCase("case", typeName)) {
                return "aCase";
            } else if (StringUtil.equalsIgnoreCase("user", typeName)) {
                return "usr";
            }
        }
        return getVariableName(typeName);
    }

    /**
     * List and Set data types, or any type with array dimensions, count as arrays for naming.
     */
    private static boolean isArray(@NotNull ApexExpressionType expressionType) {
        ApexDataType dataType = expressionType.getDataType();
        if (dataType != null && (dataType == ApexDataType.LIST || dataType == ApexDataType.SET)) {
            return true;
        }
        return expressionType.getArrayDimensions() > 0;
    }

    /**
     * Blends the typed prefix with suggestions and keeps those with the longest overlap. A
     * suggestion already starting with the prefix (ignoring case) is kept as is and sets the
     * longest overlap to the full prefix length, which no blend can reach, so only such direct
     * matches are added afterwards. Others are capitalized and joined with the shared part counted
     * once: 'myAcc' and 'account' share 'Acc' (3) and give 'myAccount', while 'my' and 'account',
     * sharing nothing, also give 'myAccount'.
     */
    @NotNull
    private static List<String> getOverlappedNameVersions(@NotNull String prefix, @NotNull List<String> suggestedNames) {
        List<String> newSuggestions = new LinkedList<>();
        int longestOverlap = 0;
        for (String suggestedName : suggestedNames) {
            // The length check comes before anything is added, so names shorter than three
            // characters other than 'id' never appear, not even as direct matches.
            if (suggestedName.length() < 3 && !ApexDataType.ID.getPreferredForm().equalsIgnoreCase(suggestedName)) {
                // don't add suggestions that are too short to show any variance (accept 'id' for case insensitive search)
                continue;
            }
            boolean includesPrefix = suggestedName.toUpperCase().startsWith(prefix.toUpperCase());
            if (includesPrefix) {
                newSuggestions.add(suggestedName);
                longestOverlap = prefix.length();
            }
            // Capitalizing makes the blend camel case; the overlap test is case-sensitive, so the
            // prefix tail 'Acc' matches 'Account' but 'acc' would not.
            suggestedName = String.valueOf(Character.toUpperCase(suggestedName.charAt(0))) + suggestedName.substring(1);
            int overlap = getOverlap(suggestedName, prefix);
            // A blend with a smaller overlap than the best so far is skipped; a larger one clears
            // the list, so only the blends with the best overlap remain.
            if (overlap < longestOverlap) {
                continue;
            } else if (overlap > longestOverlap) {
                // only want to keep the longest overlap
                newSuggestions.clear();
                longestOverlap = overlap;
            }
            String suggestion = prefix.substring(0, prefix.length() - overlap) + suggestedName;
            if (!newSuggestions.contains(suggestion)) {
                newSuggestions.add(suggestion);
            }
        }
        return newSuggestions;
    }

    /**
     * Returns the largest j for which the last j characters of prefix equal the first j of
     * propertyName, comparing case-sensitively, or 0 if there is none. j stays below both lengths;
     * e.g. prefix 'AccountName' and propertyName 'NameField' give 4.
     */
    private static int getOverlap(@NotNull String propertyName, @NotNull String prefix) {
        int overlap = 0;
        int propertyNameLen = propertyName.length();
        int prefixLen = prefix.length();
        for (int j = 1; j < prefixLen && j < prefixLen && j < propertyNameLen; j++) {
            String end = prefix.substring(prefixLen - j);
            String substring = propertyName.substring(0, j);
            boolean endsWith = end.equals(substring);
            if (endsWith) {
                overlap = j;
            }
        }
        return overlap;
    }

    /**
     * Builds a camel-case name for a qualified reference from its first and last expressions only.
     * The first part comes from a nested reference by recursion, from a simple reference's
     * identifier, or else from the name of the first expression's resolved type, converted by
     * getVariableName.
     */
    @NotNull
    public static String buildName(@NotNull ApexRefExpression refExpression) {
        List<String> nameComponents = new LinkedList<>();
        List<ApexExpression> refExpressionExpressions = refExpression.getExpressionList();
        ApexExpression firstExpression = ContainerUtil.getFirstItem(refExpressionExpressions);
        if (firstExpression instanceof ApexRefExpression) {
            ApexRefExpression subRefExpression = (ApexRefExpression) firstExpression;
            nameComponents.add(buildName(subRefExpression));
        } else if (firstExpression instanceof ApexSimpleRefExpression) {
            ApexSimpleRefExpression simpleRefExpression = (ApexSimpleRefExpression) firstExpression;
            ContainerUtil.addAllNotNull(nameComponents, buildName(simpleRefExpression));
        } else {
            // For any other first expression only the first resolved type is used; if no type
            // resolves, no first part is added.
            Set<ApexExpressionType> firstExpressionTypes = ApexExpressionUtil.getExpressionTypes(firstExpression);
            ApexExpressionType firstExpressionType = ContainerUtil.getFirstItem(firstExpressionTypes);
            if (firstExpressionType != null) {
                ApexTypeDeclaration firstExpressionTypeDeclaration = firstExpressionType.getTypeDeclaration();
                String firstExpressionTypeDeclarationName = firstExpressionTypeDeclaration.getName();
                firstExpressionTypeDeclarationName = getVariableName(firstExpressionTypeDeclarationName);
                nameComponents.add(firstExpressionTypeDeclarationName);
            }
        }
        // The last part is added only when it is a different expression from the first and a
        // simple reference.
        ApexExpression lastExpression = ContainerUtil.getLastItem(refExpressionExpressions);
        if (lastExpression != firstExpression && lastExpression instanceof ApexSimpleRefExpression) {
            ApexSimpleRefExpression simpleRefExpression = (ApexSimpleRefExpression) lastExpression;
            ContainerUtil.addAllNotNull(nameComponents, buildName(simpleRefExpression));
        }
        return buildName(nameComponents);
    }

    /**
     * Names a simple reference by its identifier, converted by getVariableName and capitalized,
     * followed by the TYPE data type's preferred form when the reference has a class selector.
     */
    @NotNull
    public static String buildName(@NotNull ApexSimpleRefExpression simpleRefExpression) {
        List<String> nameComponents = new LinkedList<>();
        ApexIdentifier identifier = simpleRefExpression.getIdentifier();
        if (identifier != null) {
            String identifierName = ApexNameUtil.getVariableName(identifier.getText());
            nameComponents.add(StringUtil.capitalize(identifierName));
        }
        ApexSelectors selectors = simpleRefExpression.getSelectors();
        if (selectors != null && selectors.getClassSelector() != null) {
            nameComponents.add(ApexDataType.TYPE.getPreferredForm());
        }
        return buildName(nameComponents);
    }

    /**
     * Joins the components, trimming from each non-last one the tail it shares with the start of
     * the next so the shared word appears once. E.g. 'AccountName' followed by 'NameField' gives
     * 'AccountNameField'. The comparison is case-sensitive, and an empty list gives an empty
     * string.
     */
    @NotNull
    private static String buildName(@NotNull List<String> nameComponents) {
        StringBuilder nameBuilder = new StringBuilder();

        int numComponents = nameComponents.size();
        for (int i = 0; i < numComponents; i++) {
            String currentNameComponent = nameComponents.get(i);
            String nextNameComponent = (i < numComponents - 1 ? nameComponents.get(i + 1) : null);
            if (nextNameComponent == null) {
                // if this is the last name component, we're done
                nameBuilder.append(currentNameComponent);
            }
            else {
                // determine how much we have to chop off of the current name component before appending it to avoid duplicate terms (e.g. Expression + ExpressionType)
                int overlap = getOverlap(nextNameComponent, currentNameComponent);
                if (overlap > 0) {
                    if (overlap < currentNameComponent.length()) {
                        currentNameComponent = currentNameComponent.substring(0, currentNameComponent.length() - overlap);
                        nameBuilder.append(currentNameComponent);
                    }
                }
                else {
                    nameBuilder.append(currentNameComponent);
                }
            }
        }
        return nameBuilder.toString();
    }

    /**
     * Turns an identifier into a variable-style name. After EmbeddedMarkupUtil.getPropertyName, a
     * leading 'create' is removed (ignoring case), then a trailing suffix such as '__c' or '__mdt'
     * in any case, and finally underscores are dropped with the letter after each one uppercased.
     */
    @NotNull
    public static String getVariableName(@NotNull String identifierName) {
        String variableName =  EmbeddedMarkupUtil.getPropertyName(identifierName);

        // remove a leading 'create' from the name
        variableName = variableName.replaceFirst("^(?i)create(.*)", "$1");

        // remove __c, __x, __e, __r or __mdt suffix if any
        variableName = variableName.replaceAll("__(?:[cC]|[xX]|[rR]|[mM][dD][tT]|[eE])$", "");

        // Constant-case names (only uppercase letters, digits and underscores) have their other
        // letters lowercased, so 'MAX_VALUE' becomes 'maxValue'. Other names keep their letters,
        // so 'My_Field' becomes 'MyField'. An empty name is not constant case and yields an empty
        // string.
        boolean isConstantCase = variableName.matches("[A-Z0-9_]+");
        boolean capitalizeNextLetter = false;
        StringBuilder variableNameBuilder = new StringBuilder();
        int numChars = variableName.length();
        for (int i = 0; i < numChars; i++) {
            char variableNameChar = variableName.charAt(i);
            if (variableNameChar == '_') {
                capitalizeNextLetter = true;
            } else {
                String nextLetter = String.valueOf(variableNameChar);
                if (capitalizeNextLetter) {
                    variableNameBuilder.append(nextLetter.toUpperCase());
                    capitalizeNextLetter = false;
                } else {
                    variableNameBuilder.append(isConstantCase ? nextLetter.toLowerCase() : nextLetter);
                }
            }
        }
        variableName = variableNameBuilder.toString();
        return variableName;
    }
}
