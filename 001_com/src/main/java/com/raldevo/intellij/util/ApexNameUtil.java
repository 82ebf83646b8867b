/*
 * Works out how Apex names should be written at a given place in source code, and suggests
 * variable names from an expression's type. Metadata and declaration names are shortened or
 * namespace-qualified by comparing the declaration's namespace with the namespace of the
 * surrounding code. The reference site is checked first for an existing namespace or
 * enclosing-type qualifier. Variable suggestions turn a type into candidate type names, recursing
 * into list, set and map parameters, and abbreviate common built-in types. They pass these to the
 * platform's NameUtil, filter out connector fragments and, when a prefix is typed, add names that
 * overlap it. All members are static and keep no mutable state.
 */
package com.raldevo.intellij.util;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexDeclaredType;
import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexIdentifier;
import com.raldevo.intellij.psi.ApexRefExpression;
import com.raldevo.intellij.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.psi.ApexType;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.util.ApexExpressionUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.symtab.ApexDataType;
import com.raldevo.symtab.ApexSystemNamespace;
import com.raldevo.symtab.OfflineSymbolTable;
import com.raldevo.util.ContainerUtil;
import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.codeStyle.NameUtil;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Utility for naming different Apex constructs.
 * 
 */
public final class ApexNameUtil
{
  private ApexNameUtil()
  {
    // prevents instantiation
  }

  /**
   * Example: if toFullName joins prefix "ns", "__" and "Foo__c" into "ns__Foo__c", and the context
   * is also in "ns", then "ns" is cut to give "__Foo__c" and the leading "__" is cut to give
   * "Foo__c". A prefix from another, non-system namespace keeps "ns__Foo__c".
   */
  @NotNull
  public static String getMetadataName(@NotNull String metadataSimpleName, @Nullable String namespacePrefix, @Nullable PsiElement context)
  {
    String metadataFullName = ApexLanguage.toFullName(namespacePrefix, "__", metadataSimpleName);
    String contextNamespace = ApexLanguage.getNamespace(context);

    // If the metadata reference is in a namespace and it does not match the current namespace,
    // use the full name
    boolean isNamespaceReference = StringUtil.isNotEmpty(namespacePrefix);
    boolean isSystemNamespaceReference = ApexSystemNamespace.isImplicitSystemNamespace(namespacePrefix);
    boolean matchesCurrentNamespace = StringUtil.equalsIgnoreCase(contextNamespace, namespacePrefix);
    boolean needsNamespace = isNamespaceReference && !isSystemNamespaceReference && !matchesCurrentNamespace;

    String name;
    // The else branch runs only with a non-empty prefix that is an implicit system namespace or
    // equals the context's namespace. It assumes the full name starts with that prefix.
    if (StringUtil.isEmpty(namespacePrefix) || needsNamespace)
    {
      name = metadataFullName;
    }
    else
    {
      name = metadataFullName.substring(namespacePrefix.length());
      if (name.startsWith("__"))
        name = name.substring(2);
    }

    return name;
  }

  /**
   * element is the reference site, used for qualifier checks and the caller's namespace; context
   * only locates the enclosing type. Declarations that are neither type declarations nor custom
   * SObject fields return their plain name unchanged.
   */
  @NotNull
  public static String getDeclarationName(@NotNull ApexDeclaration declaration, @Nullable PsiElement element, @Nullable PsiElement context)
  {
    String name = declaration.getName();
    String fullName = declaration.getFullName();

    if (declaration instanceof ApexTypeDeclaration)
    {
      // A qualifier already written before the reference means only the simple name must be
      // inserted, so both checks return early.
      if (isAlreadyNamespaceQualified(declaration, element))
        return name;
      
      if (isAlreadyFullyQualified(declaration, element))
        return name;

      // Check to see whether the type is declared in the current enclosing type
      boolean isDeclaredInEnclosingType = false;
      ApexTypeDeclaration enclosingTypeDeclaration = ApexPsiUtil.getContainingTypeDeclaration(context);
      if (enclosingTypeDeclaration != null)
      {
        // Names are compared case-insensitively against each accessible body declaration's unique
        // full name. The first match is enough.
        for (ApexDeclaration bodyDeclaration : enclosingTypeDeclaration.getAccessibleBodyDeclarations(enclosingTypeDeclaration))
        {
          if (StringUtil.equalsIgnoreCase(fullName, bodyDeclaration.getUniqueFullName()))
          {
            isDeclaredInEnclosingType = true;
            break;
          }
        }
      }

      String contextNamespace = ApexLanguage.getNamespace(element);
      String namespace = ApexLanguage.getNamespace(declaration);
      boolean isForeignNamespace =
        StringUtil.isNotEmpty(namespace) && !ApexSystemNamespace.isImplicitSystemNamespace(namespace)
          && !StringUtil.equalsIgnoreCase(contextNamespace, namespace);

      // Visibility from the enclosing type wins over any namespace rule, even for a foreign
      // namespace.
      if (isDeclaredInEnclosingType)
      {
        // If the type is declared in the same enclosing type, return the simple name
        name = declaration.getName();
      }
      else if (StringUtil.isEmpty(namespace) || isForeignNamespace)
      {
        // Otherwise if the type is not declared in a namespace or is in a foreign namespace,
        // return the fully qualified name
        name = fullName;
      }
      else
      {
        // Otherwise return the namespace qualified name
        name = fullName.substring(namespace.length());
        if (name.startsWith("."))
          name = name.substring(1);
        // Possible for custom objects
        else
          if (name.startsWith("__"))
            name = name.substring(2);
      }
    }
    else
      if (ApexLanguage.isCustomSObjectField(declaration))
      {
        String namespacePrefix;
        String fieldName = declaration.getName();

        String contextNamespace = ApexLanguage.getNamespace(element);
        // The project is first asked for the namespace that the field's own name implies; the
        // declaration's namespace is only a fallback.
        namespacePrefix = ApexLanguage.getNamespace(declaration.getProject(), fieldName);
        if (StringUtil.isEmpty(namespacePrefix))
          namespacePrefix = ApexLanguage.getNamespace(declaration);
        if (StringUtil.isNotEmpty(namespacePrefix)
          && !StringUtil.equalsIgnoreCase(namespacePrefix, contextNamespace))
        {
          // Prepend namespace to field name if missing
          String namespaceFieldPrefix = namespacePrefix + "__";

          // The case-insensitive check stops a second prefix from being added to a field name that
          // already has one.
          if (!StringUtil.startsWithIgnoreCase(fieldName, namespaceFieldPrefix))
          {
            // This is a three-state Boolean: null means the packaging is unknown and is handled
            // like true.
            Boolean isPackaged = OfflineSymbolTable.isPackagedCustomObjectField(declaration);
            // Unknown packaging state is treated as packaged
            if (isPackaged == null || //
              isPackaged == true)
            {
              // Example: field "Amount__c", namespace "ns" and a caller in a different namespace
              // give "ns__Amount__c". Unpackaged fields stay unqualified.
              name = namespaceFieldPrefix + name;
            }
          }
        }
      }

    return name;
  }

  /**
   * Looks for qualifier text just before the reference in three forms. The first is a previous
   * expression sibling inside a dotted reference. The second is the first of exactly two
   * identifiers in a declared type. The third is an identifier token followed by a dot. It returns
   * true only if that text names a namespace known to the project; a null context gives false.
   */
  private static boolean isAlreadyNamespaceQualified(@NotNull ApexDeclaration declaration, @Nullable PsiElement context)
  {
    String namespace = null;
    if (context != null)
    {
      ApexExpression expression = ApexPsiUtil.getParentOfType(context, ApexExpression.class);
      if (expression instanceof ApexSimpleRefExpression)
      {
        // PsiTreeUtil returns the nearest preceding sibling of the class, such as the "ns"
        // reference in "ns.Foo".
        expression = PsiTreeUtil.getPrevSiblingOfType(expression, ApexExpression.class);
        if (expression instanceof ApexSimpleRefExpression)
        {
          ApexSimpleRefExpression simpleRefExpression = (ApexSimpleRefExpression) expression;
          ApexIdentifier namespaceIdentifier = simpleRefExpression.getIdentifier();
          if (namespaceIdentifier != null)
            namespace = namespaceIdentifier.getText();
        }
      }
      else
      {
        ApexDeclaredType declaredType = ApexPsiUtil.getParentOfType(context, ApexDeclaredType.class);
        if (declaredType != null)
        {
          List<ApexIdentifier> identifiers = declaredType.getIdentifierList();
          // "Outer.Inner" also has two identifiers, but it is rejected below unless "Outer" is a
          // namespace.
          if (!ContainerUtil.isEmpty(identifiers) && identifiers.size() == 2)
          {
            // Two identifiers in a declared type: the first one may be a namespace
            namespace = ContainerUtil.getFirstItem(identifiers).getText();
          }
        }
        else
        {
          // Identifier followed by a dot right before the context
          PsiElement previousSibling = ApexPsiUtil.getPreviousNonWhitespaceSibling(context);
          // Token-level fallback for references with neither a simple-reference nor a
          // declared-type parent.
          if (previousSibling != null && ApexPsiUtil.getElementType(previousSibling) == ApexTypes.DOT)
          {
            previousSibling = ApexPsiUtil.getPreviousNonWhitespaceSibling(previousSibling);
            if (previousSibling != null && ApexPsiUtil.getElementType(previousSibling) == ApexTypes.IDENT)
              namespace = previousSibling.getText();
          }
        }
      }
    }

    if (StringUtil.isNotEmpty(namespace) && ApexLanguage.isNamespace(declaration.getProject(), namespace))
      return true;

    return false;
  }

  /**
   * Top-level types, which have no containing type, can never be qualified by an outer type, so
   * they return false at once. Otherwise there are three checks: an expression qualifier resolving
   * to the containing type, the same via any simple-reference ancestor, and a textual match of the
   * surrounding type.
   */
  private static boolean isAlreadyFullyQualified(@NotNull ApexDeclaration declaration, @Nullable PsiElement context)
  {
    ApexTypeDeclaration typeDeclaration = declaration.getContainingTypeDeclaration();
    if (typeDeclaration == null)
      return false;

    if (context != null)
    {
      ApexExpression expression = ApexPsiUtil.getParentOfType(context, ApexExpression.class);
      if (expression instanceof ApexSimpleRefExpression)
      {
        expression = PsiTreeUtil.getPrevSiblingOfType(expression, ApexExpression.class);
        if (expression instanceof ApexRefExpression)
        {
          Set<ApexExpressionType> types = ApexExpressionUtil.getExpressionTypes(expression);
          // Only a qualifier that resolves to exactly one type is trusted; ambiguous or unresolved
          // qualifiers fall through.
          if (!ContainerUtil.isEmpty(types) && types.size() == 1)
          {
            ApexExpressionType type = ContainerUtil.getFirstItem(types);
            ApexTypeDeclaration constructorTypeDeclaration = type.getTypeDeclaration();
            if (constructorTypeDeclaration != null
              && StringUtil.equalsIgnoreCase(typeDeclaration.getFullName(),
                constructorTypeDeclaration.getFullName()))
            {
              return true;
            }
          }
        }
      }

      // This second pass finds a simple-reference ancestor at any depth. It also covers references
      // whose nearest expression ancestor is some other kind.
      expression = ApexPsiUtil.getParentOfType(context, ApexSimpleRefExpression.class);
      if (expression != null)
      {
        expression = PsiTreeUtil.getPrevSiblingOfType(expression, ApexExpression.class);
        if (expression instanceof ApexSimpleRefExpression)
        {
          Set<ApexExpressionType> types = ApexExpressionUtil.getExpressionTypes(expression);
          if (!ContainerUtil.isEmpty(types) && types.size() == 1)
          {
            ApexExpressionType type = ContainerUtil.getFirstItem(types);
            ApexTypeDeclaration constructorTypeDeclaration = type.getTypeDeclaration();
            if (constructorTypeDeclaration != null
              && StringUtil.equalsIgnoreCase(typeDeclaration.getFullName(),
                constructorTypeDeclaration.getFullName()))
            {
              return true;
            }
          }
        }
      }

      // Example: type text "Outer.Inner" matches full name "Outer.Inner", or "ns.Outer.Inner" when
      // the project resolves namespace "ns".
      ApexType type = ApexPsiUtil.getParentOfType(context, ApexType.class);
      if (type != null)
      {
        String fullName = type.getFullName();
        String namespace = ApexLanguage.getNamespace(type.getProject(), fullName);
        String typeName = type.getText();
        if (StringUtil.equalsIgnoreCase(fullName, typeName)
          || StringUtil.equalsIgnoreCase(fullName, ApexLanguage.toFullName(namespace, ".", typeName)))
        {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Shortcut with no typed prefix, no upper-case suffix and no retention of the typed prefix.
   */
  @NotNull
  public static List<String> getVariableNameSuggestions(@NotNull ApexExpressionType expressionType)
  {
    return getVariableNameSuggestions(expressionType, null, false, false);
  }

  /**
   * results accumulates across every type name. The prefix scan and the overlap step therefore
   * also see suggestions from earlier type names and earlier overlap additions. The isArray flag
   * is passed to NameUtil, which uses it to ask for names fitting a collection.
   */
  @NotNull
  public static List<String> getVariableNameSuggestions(@NotNull ApexExpressionType expressionType, @Nullable String prefix,
    boolean uppedCaseSuffix, boolean keepOriginalPrefix)
  {
    List<String> results = new LinkedList<String>();
    List<String> typeNames = getTypeNames(expressionType);
    for (String typeName : typeNames)
    {
      // Code completion inserts a dummy identifier into the file copy. A type named after it gives
      // no useful suggestions.
      if (StringUtil.equals(CompletionUtil.DUMMY_IDENTIFIER_TRIMMED, typeName))
        continue;

      // Abbreviate well-known type names unless the type is a collection or array
      boolean isArray = isArray(expressionType);
      // Abbreviation applies only when no prefix is typed or the type's full preferred form starts
      // with the prefix. A prefix such as "na" on a String therefore keeps the full type name.
      String adjustedTypeName = isArray ? typeName : adjustTypeName(typeName, prefix);

      List<String> suggestions = NameUtil.getSuggestionsByName(adjustedTypeName, "", "", uppedCaseSuffix, true, isArray);
      for (String suggestion : suggestions)
      {
        // This drops bare "map" and any fragment beginning with lowercase "to" or "by" followed by
        // an upper-case letter, such as "toAccountMap" or "byName".
        if (!StringUtil.equalsIgnoreCase(ApexDataType.MAP.getPreferredForm(), suggestion)
          && !MAP_TO_NAME_START_PATTERN.matcher(suggestion).matches()
          && !MAP_BY_NAME_START_PATTERN.matcher(suggestion).matches())
        {
          results.add(suggestion);
        }
      }

      // foundPrefix is true if any accumulated suggestion already starts with the typed prefix,
      // ignoring case.
      boolean foundPrefix = false;
      for (String result : results)
      {
        if (StringUtil.isNotEmpty(prefix) && StringUtil.startsWithIgnoreCase(result, prefix))
        {
          foundPrefix = true;
        }
      }

      //append any longer variable names that overlap with the prefix typed in by the user
      if (StringUtil.isNotEmpty(prefix) && (!foundPrefix || keepOriginalPrefix))
      {
        // Overlap names are added when nothing matched the prefix, or always when
        // keepOriginalPrefix is set.
        List<String> prevSuggestions = getOverlappedNameVersions(prefix, results);
        ContainerUtil.addAllNotNull(results, prevSuggestions);
      }
    }
    return results;
  }

  /**
   * Collections recurse into their element type. Maps build combined names, and other built-in
   * types use their preferred form. If nothing was produced, the type's full name is used, as for
   * user classes or collections without type parameters. Null names from toSimpleNameNoSuffix are
   * skipped.
   */
  @NotNull
  private static List<String> getTypeNames(@NotNull ApexExpressionType expressionType)
  {
    List<String> results = new LinkedList<String>();
    Project project = expressionType.getProject();
    ApexDataType dataType = expressionType.getDataType();
    if (dataType != null)
    {
      if (dataType == ApexDataType.LIST || dataType == ApexDataType.SET)
      {
        ApexExpressionType[] typeParameters = expressionType.getTypeParameters();
        if (typeParameters != null && typeParameters.length > 0)
        {
          ApexExpressionType typeParameter = typeParameters[0];
          List<String> typeParameterNames = getTypeNames(typeParameter);
          for (String typeParameterName : typeParameterNames)
          {
            ContainerUtil.addIfNotNull(results, ApexLanguage.toSimpleNameNoSuffix(project, typeParameterName));
          }
        }
      }
      else
        if (dataType == ApexDataType.MAP)
        {
          ApexExpressionType[] typeParameters = expressionType.getTypeParameters();
          if (typeParameters != null && typeParameters.length > 1)
          {
            // order is key, value
            ApexExpressionType keyType = typeParameters[0];
            ApexExpressionType valueType = typeParameters[1];
            // Synthetic List<Key> and List<Value> types send each map part through the collection
            // path. Example for Map<Id, Account>, if the list suggestions include "accounts" and
            // "ids": this gives "accountsByIds", then "idToAccountMap" and "idAccountMap".
            ApexExpressionType listKeyType = new ApexExpressionType(project, ApexDataType.LIST)
              .typeParameters(keyType);
            ApexExpressionType listValueType = new ApexExpressionType(project, ApexDataType.LIST)
              .typeParameters(valueType);

            List<String> listKeyNames = getVariableNameSuggestions(listKeyType);

            List<String> listValueNames = getVariableNameSuggestions(listValueType);

            for (String listKeyName : listKeyNames)
            {
              String lkUpper = StringUtil.capitalize(listKeyName);
              for (String listValueName : listValueNames)
              {
                // Despite its name, lvUpper holds the decapitalized value part, which starts the
                // name; the capitalized key part follows "By".
                String lvUpper = StringUtil.decapitalize(listValueName);
                ContainerUtil.addIfNotNull(results, lvUpper + "By" + lkUpper);
              }
            }
            // get suggestions for individual key and value types
            List<String> keyTypeNames = getTypeNames(keyType);
            List<String> valueTypeNames = getTypeNames(valueType);
            for (String keyTypeName : keyTypeNames)
            {
              String decapKeyTypeName = StringUtil.decapitalize(keyTypeName);
              for (String valueTypeName : valueTypeNames)
              {
                String capValTypename = StringUtil.capitalize(valueTypeName);
                ContainerUtil.addIfNotNull(results, decapKeyTypeName + "To" + capValTypename + "Map");
                ContainerUtil.addIfNotNull(results, decapKeyTypeName + capValTypename + "Map");
              }
            }
          }
        }
        else
        {
          // Other built-in types, such as String or Integer, are named after the simple form of
          // their full preferred name.
          ContainerUtil.addIfNotNull(results,
            ApexLanguage.toSimpleNameNoSuffix(project, dataType.getFullPreferredForm()));
        }
    }

    if (ContainerUtil.isEmpty(results))
    {
      String fullTypeName = expressionType.getFullTypeName();
      ContainerUtil.addIfNotNull(results, ApexLanguage.toSimpleNameNoSuffix(project, fullTypeName));
    }

    return results;
  }

  /**
   * Turns a built-in type name into its short form, such as "str" for String or "i" for Integer.
   * Built-in types with no case in the switch, and names that are not built-in types, are returned
   * unchanged.
   */
  @NotNull
  private static String adjustTypeName(@NotNull String typeName, String prefix)
  {
    ApexDataType dataType = ApexDataType.getInstance(typeName);
    if (dataType != null
      && (StringUtil.isEmpty(prefix) || StringUtil.startsWithIgnoreCase(dataType.getFullPreferredForm(), prefix)))
    {
      switch (dataType)
      {
        case SOBJECT:
          return "sobj";
        case OBJECT:
          return "obj";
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
        case DECIMAL:
          return "dec";
        case DOUBLE:
          return "dbl";
        case EMAIL:
          return "eml";
        case EXCEPTION:
          return "e";
        case INTEGER:
          return "i";
        case LONG:
          return "l";
        case STRING:
          return "str";
        case TIME:
          return "t";
      }
    }

    return typeName;
  }

  /**
   * Lists, sets and any array dimension count as collections. They skip abbreviation and ask
   * NameUtil for collection-style names.
   */
  private static boolean isArray(@NotNull ApexExpressionType expressionType)
  {
    ApexDataType dataType = expressionType.getDataType();
    if (dataType != null && (dataType == ApexDataType.LIST || dataType == ApexDataType.SET))
      return true;

    int dimensions = expressionType.getArrayDimensions();
    if (dimensions > 0)
      return true;

    return false;
  }

  /**
   * Find all the suggestions for longer variable names that grab the word from the typed identifier. without
   * checking for these extra options we won't be able to continue to fill in the variable name recommendations
   * after the user already starts to enter it.
   * 
   */
  @NotNull
  private static List<String> getOverlappedNameVersions(@NotNull String prefix, @NotNull List<String> resultSuggestions)
  {
    // Example: prefix "myAcc" and suggestion "account": "Account" overlaps "Acc" by 3, so the list
    // is cleared and "myAccount" is added. With overlap 0 and nothing matched yet, the whole
    // prefix is joined on, so "foo" and "bar" give "fooBar". The length filter keeps charAt(0)
    // valid. getOverlap is always shorter than the prefix, so after a suggestion starts with the
    // prefix no overlap replacement can be added.
    List<String> prefixSuggestions = new LinkedList<String>();
    int snippetLength = 0;

    // we may have a word already typed in...check for possible matching fields to suggest
     for (String currProperty : resultSuggestions)
     {
       //skip names shorter than 3 characters, except ID
     if (currProperty.length() < 3 && !ApexDataType.ID.getPreferredForm().equalsIgnoreCase(currProperty)) 
       continue;
       //first try preserving case of property name (if followed by word already entered by user)
       if (currProperty.toUpperCase().startsWith(prefix.toUpperCase())) {
         //no change...just add to results
         prefixSuggestions.add(currProperty);
         snippetLength = prefix.length();
       }
       String capCurrProperty = 
         Character.toUpperCase(currProperty.charAt(0))
           + currProperty.substring(1);
       int overlap = getOverlap(capCurrProperty, prefix);
       if (overlap >= snippetLength)
       {
         if (overlap > snippetLength)
         {
           // only allow for the longest matchups from now on
           prefixSuggestions.clear();
           snippetLength = overlap;
         }
         // the ending of the typed in word should match the beginning of the property,
         // which replaces the overlapping part of the typed in word
         String replacement = prefix.substring(0, prefix.length() - overlap) + capCurrProperty;
         if (!prefixSuggestions.contains(replacement))
         {
           prefixSuggestions.add(replacement);
         }
       }
     }
    return prefixSuggestions;
  }

  /**
   * Compares the two strings.
   * 
   * @param propertyName
   *          the name whose start may overlap the end of the prefix
   * @param prefix
   *          the original search word
   * @return the length of the longest end of the prefix that matches the start of the property name
   * 
   */
  private static int getOverlap(@NotNull String propertyName, @NotNull String prefix)
  {
    // The loop keeps going after a match, so the longest overlap wins. i stays below both lengths,
    // so the result is always shorter than each string. Example: "Account" with "myAcc" tests "c",
    // "cc", "Acc" and "yAcc", giving 3.
    int overlap = 0;
    int propLength = propertyName.length();
    int prefixLength = prefix.length();
    for (int i = 1; i < prefixLength && i < propLength; i++)
    {
      if (prefix.substring(prefixLength - i).equals(propertyName.substring(0, i)))
      {
        overlap = i;
      }
    }
    return overlap;

  }

  /**
   * The connector words are lower-cased into patterns, so "^to[A-Z].*" and "^by[A-Z].*" match only
   * fragments that start with the connector.
   */
  private final static String MAP_TO_NAME = "To";
  private final static Pattern MAP_TO_NAME_START_PATTERN = Pattern
    .compile("^" + MAP_TO_NAME.toLowerCase() + "[A-Z].*");
  private final static String MAP_BY_NAME = "By";
  private final static Pattern MAP_BY_NAME_START_PATTERN = Pattern
    .compile("^" + MAP_BY_NAME.toLowerCase() + "[A-Z].*");

}
