/*
 * Turns the Tooling API SymbolTable of an ApexClass into Apex stub source: a header line, then a
 * type declaration with empty bodies. generateStubDeclaration(ApexClass, ...) walks one table and
 * recurses into inner classes with a growing depth. It writes fields or enum values, constructors,
 * methods and inner classes as separate sections joined by blank lines. Members pass through
 * getSymbols or getInnerClasses, which filter by visibility and annotations, drop duplicates and
 * sort. Every type name is rewritten by adjustType using the typeNameIndex and typeNamePattern
 * inherited from the base class. The table's namespace is set on the SymbolTable before any
 * adjustType call, because adjustType reads it back from there.
 */
package com.raldevo.intellij.ost.generator;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexLanguageElement;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.raldevo.intellij.ost.ApexSymbolModifier;
import com.raldevo.intellij.ost.ApexTypeName;
import com.raldevo.intellij.ost.OfflineSymbolTable;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.tree.IElementType;
import com.sforce.soap.tooling.Annotation;
import com.sforce.soap.tooling.Constructor;
import com.sforce.soap.tooling.DeclarationType;
import com.sforce.soap.tooling.Method;
import com.sforce.soap.tooling.Parameter;
import com.sforce.soap.tooling.Symbol;
import com.sforce.soap.tooling.SymbolTable;
import com.sforce.soap.tooling.SymbolVisibility;
import com.sforce.soap.tooling.VisibilitySymbol;
import com.sforce.soap.tooling.sobject.ApexClass;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.raldevo.intellij.RaldeVoConstants.LINE_SEPARATOR;
import static com.raldevo.intellij.apex.lang.ApexDataType.ADDRESS;
import static com.raldevo.intellij.apex.lang.ApexDataType.EXCEPTION;
import static com.raldevo.intellij.apex.lang.ApexDataType.INTEGER;
import static com.raldevo.intellij.apex.lang.ApexDataType.LIST;
import static com.raldevo.intellij.apex.lang.ApexDataType.MAP;
import static com.raldevo.intellij.apex.lang.ApexDataType.OBJECT;
import static com.raldevo.intellij.apex.lang.ApexDataType.SET;
import static com.raldevo.intellij.apex.lang.ApexDataType.SOBJECT;
import static com.raldevo.intellij.apex.lang.ApexDataType.STRING;
import static com.raldevo.intellij.ost.ApexSymbolModifier.ABSTRACT;
import static com.raldevo.intellij.ost.ApexSymbolModifier.GLOBAL;
import static com.raldevo.intellij.ost.ApexSymbolModifier.PRIVATE;
import static com.raldevo.intellij.ost.ApexSymbolModifier.PROTECTED;
import static com.raldevo.intellij.ost.ApexSymbolModifier.PUBLIC;
import static com.raldevo.intellij.ost.ApexSymbolModifier.TESTMETHOD;
import static com.intellij.openapi.util.text.StringUtil.contains;
import static com.intellij.openapi.util.text.StringUtil.equalsIgnoreCase;
import static com.intellij.openapi.util.text.StringUtil.isEmpty;
import static com.intellij.openapi.util.text.StringUtil.isNotEmpty;
import static com.intellij.openapi.util.text.StringUtil.join;
import static com.intellij.openapi.util.text.StringUtil.trim;
import static com.intellij.util.containers.ContainerUtil.isEmpty;
import static com.sforce.soap.tooling.DeclarationType.CLASS;
import static com.sforce.soap.tooling.DeclarationType.ENUM;
import static com.sforce.soap.tooling.DeclarationType.INTERFACE;

/**
 * Holds no state of its own beyond what the base class keeps; each call builds its stub text from
 * the symbol table passed in.
 */
public class ApexTypeDeclarationGenerator extends AbstractTypeDeclarationGenerator {
  /**
   * Shared logger, used when a documentation header cannot be rendered and when a modifier has no
   * matching ApexSymbolModifier constant.
   */
  private static final Logger LOG = Logger.getInstance(ApexTypeDeclarationGenerator.class);

  /**
   * The indent delimiter used in the generated offline stub file
   */
  private static final String INDENT = "    ";

  /**
   * The type-name map is passed unchanged to the base class constructor.
   */
  public ApexTypeDeclarationGenerator(@NotNull Map<ApexTypeName, ApexTypeName> allTypeNames) {
    super(allTypeNames);
  }

  /**
   * With an empty map, the base class is given no type names of its own.
   */
  public ApexTypeDeclarationGenerator() {
    this(Collections.emptyMap());
  }

  /**
   * Adapt an {@code ApexClass} represented by a {@code SymbolTable} instance into an offline
   * apex stub.
   *
   * @param includeBeingDeprecated Indicates whether {@code @NamespaceAccessible} symbols, rather than
   *                               {@code @TestVisible} symbols, are included beyond the maximum visibility.
   * @return An Apex stub/mock for the supplied {@code SymbolTable}.
   */
  @NotNull
  public String generateStubFile(@NotNull ApexClass apexClass, @NotNull SymbolVisibility maxVisibility, boolean includeBeingDeprecated) {
    // The header line and one blank line come before the top-level declaration, which is rendered
    // at depth 0 and so has no base indent.
    String declaration = getHeaderLine() + LINE_SEPARATOR + LINE_SEPARATOR
        + generateStubDeclaration(apexClass, apexClass.getSymbolTable(), 0, maxVisibility, includeBeingDeprecated);

    return declaration;
  }

  /**
   * Renders one type and, through recursion, its inner classes. depth sets the base indent: the
   * declaration and its braces sit at depth * 4 spaces, and members sit one indent deeper.
   */
  @NotNull
  private String generateStubDeclaration(@NotNull ApexClass apexClass, @NotNull SymbolTable symbolTable, int depth, @NotNull SymbolVisibility maxVisibility, boolean includeBeingDeprecated) {
    StringBuilder builder = new StringBuilder();

    // write the class/interface/enum declaration
    Symbol tableDeclaration = symbolTable.getTableDeclaration();
    String baseIndent = getBaseIndent(depth);
    String childIndent = getChildIndent(baseIndent);
    // Must run before adjustType and getNamespace below, which read the namespace back from the
    // table; inner tables get the same prefix from apexClass when they recurse here.
    symbolTable.setNamespace(apexClass.getNamespacePrefix());

    // append associated documentation if present
    String documentation = symbolTable.getDocumentation();
    // Documentation held on the table itself wins; the table declaration's documentation is only a
    // fallback.
    if (isEmpty(documentation)) {
      documentation = tableDeclaration.getDocumentation();
    }
    if (isNotEmpty(documentation)) {
      String docHeader = getDocumentationHeader(documentation, baseIndent);
      // The header ends with an indent meant for a following member; trimming drops it so the
      // type's annotations and declaration can start on their own indented line.
      builder.append(baseIndent).append(trim(docHeader)).append(LINE_SEPARATOR);
    }

    // append associated annotations if present
    for (Annotation annotation : tableDeclaration.getAnnotations()) {
      // Type-level annotations are copied as their names, one per line, with no adjusting.
      builder.append(baseIndent).append(annotation.getName()).append(LINE_SEPARATOR);
    }

    // A null visibility later tells adjustModifier to keep visibility words found among the
    // modifiers, so a visibility still appears exactly once.
    SymbolVisibility visibility = null;
    builder.append(baseIndent);
    if (tableDeclaration instanceof VisibilitySymbol) {
      visibility = ((VisibilitySymbol)tableDeclaration).getVisibility();
      if (visibility != null) {
        builder.append(visibility.name().toLowerCase()).append(" ");
      }
    }

    for (String modifier : tableDeclaration.getModifiers()) {
      String adjustedModifier = adjustModifier(tableDeclaration, modifier, visibility == null);
      if (isNotEmpty(adjustedModifier)) {
        builder.append(adjustedModifier).append(" ");
      }
    }

    // A missing declaration type is treated as a class, which also turns on the field, constructor
    // and inner-class sections.
    DeclarationType type = (symbolTable != null && symbolTable.getDeclarationType() != null) ? symbolTable.getDeclarationType() : CLASS;
    builder.append(type.name().toLowerCase()).append(" ");
    String typeName = symbolTable.getName();
    String symbolParentClass = (symbolTable != null ? symbolTable.getParentClass() : null);

    String namespace = symbolTable.getNamespace();
    if (isNotEmpty(namespace) && depth == 0) {
      String fqNameSep = ((ApexDataType.isInstance(symbolParentClass, SOBJECT) && SObjectUtil.isCustomSObjectName(typeName)) && !ApexSystemNamespace.SCHEMA.is(namespace) ? "__" : ".");
      builder.append("/*").append(namespace).append(fqNameSep).append("*/");
    }

    // The type's own name goes through adjustType, so it can be renamed or namespaced like any
    // referenced type.
    builder.append(adjustType(symbolTable, typeName)).append(" ");
    if (isNotEmpty(symbolParentClass)) {
      builder.append("extends ").append(adjustBaseType(symbolTable, symbolParentClass)).append(" ");
    }

    // Interface names are adjusted and then sorted in natural order (a null comparator). This
    // keeps the output the same whatever order the table lists them in.
    List<String> interfaces = symbolTable.getInterfaces();
    if (!isEmpty(interfaces)) {
      List<String> adjustedList = new LinkedList<>();
      for (String anInterface : interfaces) {
        adjustedList.add(adjustBaseType(symbolTable, anInterface));
      }
      adjustedList.sort(null);
      // An interface extends other interfaces, while classes and enums implement them.
      builder.append((type == INTERFACE ? "extends" : "implements")).append(" ");
      builder.append(join(adjustedList, ", "));
    }

    builder.append(LINE_SEPARATOR);
    builder.append(baseIndent).append("{").append(LINE_SEPARATOR); // class opening brace

    // Each section is added only when it is non-empty, so joining with blank lines never leaves a
    // blank gap for a missing section.
    List<String> innerClassContent = new LinkedList<>();

    // Only classes get property or field declarations; enums reuse the properties list for their
    // values below.
    if (type == CLASS) {
      // generate all the fields
      List<String> fields = new LinkedList<>();
      List<VisibilitySymbol> symbols = getSymbols(symbolTable, symbolTable.getProperties(), maxVisibility, includeBeingDeprecated);
      for (VisibilitySymbol symbol : symbols) {
        // The property stub holds no leading indent on its first line, so the child indent is
        // added here.
        fields.add(childIndent + generateStubDeclaration(symbolTable, symbol, maxVisibility, depth));
      }
      if (!isEmpty(fields)) {
        innerClassContent.add(join(fields, LINE_SEPARATOR));
      }
    }

    // Enum values are written as bare names, one per line with a trailing comma except the last,
    // e.g. "A," then "B".
    if (type == ENUM) {
      // generate all the enum values
      List<VisibilitySymbol> symbols = getSymbols(symbolTable, symbolTable.getProperties(), maxVisibility, includeBeingDeprecated);
      if (!isEmpty(symbols)) {
        innerClassContent.add(join(symbols, (symbol) -> childIndent + symbol.getName(), "," + LINE_SEPARATOR));
      }
    }

    if (type == CLASS) {
      // generate all the constructors
      List<String> constructors = new LinkedList<>();
      // Constructors are rendered only for classes and are separated by a blank line because each
      // has its own body.
      List<Constructor> symbols = getSymbols(symbolTable, symbolTable.getConstructors(), maxVisibility, includeBeingDeprecated);
      for (Constructor symbol : symbols) {
        constructors.add(childIndent + generateStubDeclaration(symbolTable, symbol, depth));
      }
      if (!isEmpty(constructors)) {
        innerClassContent.add(join(constructors, DOUBLE_LINE_SEPARATOR));
      }
    }

    // Methods are rendered for classes and interfaces, but not for enums.
    if (type != ENUM) {
      // generate all the methods
      List<String> methods = new LinkedList<>();
      List<Method> symbols = getSymbols(symbolTable, symbolTable.getMethods(), maxVisibility, includeBeingDeprecated);
      for (Method symbol : symbols) {
        String returnType = symbol.getReturnType();
        // Methods whose return type starts with "java:" are left out of the stub entirely.
        if (!returnType.startsWith("java:")) {
          methods.add(childIndent + generateStubDeclaration(symbolTable, symbol, depth));
        }
      }
      if (!isEmpty(methods)) {
        innerClassContent.add(join(methods, DOUBLE_LINE_SEPARATOR));
      }
    }

    if (type == CLASS) {
      // generate all the inner classes
      List<String> classes = new LinkedList<>();
      List<SymbolTable> symbols = getInnerClasses(symbolTable, maxVisibility, includeBeingDeprecated);
      for (SymbolTable symbol : symbols) {
        // Inner classes recurse with depth + 1. They are neither prefixed with childIndent nor
        // given a namespace comment, because the recursive call indents its own lines and writes
        // that comment only at depth 0.
        classes.add(generateStubDeclaration(apexClass, symbol, depth + 1, maxVisibility, includeBeingDeprecated));
      }
      if (!isEmpty(classes)) {
        innerClassContent.add(join(classes, DOUBLE_LINE_SEPARATOR));
      }
    }

    // join all the inner class content together (fields, constructors, methods, inner classes, etc.)
    builder.append(join(innerClassContent, DOUBLE_LINE_SEPARATOR));

    // The closing brace goes on its own line at the base indent, with no trailing line separator;
    // callers add separators between results.
    builder.append(LINE_SEPARATOR);
    builder.append(baseIndent).append("}"); // class closing brace
    String inlineClass = builder.toString();

    return inlineClass;
  }

  /**
   * Filters a member list for the stub and returns it sorted. A null list gives an empty list.
   * Each kept symbol is keyed by getUniqueName, and the first symbol seen for a key wins.
   */
  @NotNull
  private static <T extends Symbol> List<T> getSymbols(@Nullable SymbolTable parentSymbolTable, @Nullable List<T> symbols, @NotNull SymbolVisibility maxVisibility, boolean includeBeingDeprecated) {
    if (symbols == null) {
      List<T> list = Collections.emptyList();

      return list;
    } else {
      Map<String, T> symbolMap = new HashMap<>();

      for (T symbol : symbols) {
        String uniqueName = getUniqueName(symbol, false);
        // skip duplicate symbols
        if (!symbolMap.containsKey(uniqueName)) {

          /* by default, implied to be included in the generated offline stub */
          boolean included = true;

          SymbolVisibility visibility = OfflineSymbolTable.getVisibility(symbol);
          // A symbol with no visibility is always kept. Otherwise it is dropped when its
          // visibility constant comes after maxVisibility in the enum order.
          if (visibility != null && visibility.ordinal() > maxVisibility.ordinal()) {
            included = false; // symbol is *not* included in the generated offline stub
          }

          // In normal mode, a dropped symbol is kept again if it carries @TestVisible.
          if (!included && !includeBeingDeprecated) {
            included = hasAnnotation(symbol, ApexTypes.TESTVISIBLE); // supersede visibility that does *not* include the supplied SymbolVisibility value
          }

          // In the other mode, @NamespaceAccessible on the symbol keeps it. Failing that, the
          // symbol is also kept when its enclosing non-class type carries @NamespaceAccessible.
          // The labeled block lets the first match skip the second check.
          if (!included && includeBeingDeprecated) {
            include:
            {
              included = hasAnnotation(symbol, ApexTypes.NAMESPACEACCESSIBLE);
              if (included) {
                break include; // supersede visibility that does *not* include the supplied SymbolVisibility value
              }

              /* members of a non-class type marked @NamespaceAccessible are included as well */
              included = (parentSymbolTable != null && parentSymbolTable.getDeclarationType() != CLASS && hasAnnotation(parentSymbolTable.getTableDeclaration(), ApexTypes.NAMESPACEACCESSIBLE));
            }
          }

          if (included) {
            symbolMap.put(uniqueName, symbol);
          }
        }
      }

      // HashMap order is arbitrary, so the survivors are sorted with SymbolComparator to make the
      // generated output stable.
      List<T> list = new ArrayList<>(symbolMap.values());
      list.sort(new SymbolComparator());

      return list;
    }
  }

  /**
   * Builds the expected text as '@' plus the element's preferred Apex form, then compares each
   * annotation name without regard to case. A null or empty annotation list gives false.
   */
  public static boolean hasAnnotation(@NotNull Symbol symbol, @NotNull IElementType annotationElementType) {
    List<Annotation> annotations = symbol.getAnnotations();

    if (!isEmpty(annotations)) {
      String annotation = '@' + ApexLanguageElement.getInstance(annotationElementType).getPreferredApexForm();

      for (Annotation item : annotations) {
        if (annotation.equalsIgnoreCase(item.getName())) {
          return true; // exit when match is found
        }
      }
    }

    return false;
  }

  /**
   * An inner class is included in the generated stub whenever any of the following conditions is true:
   * <ul>
   *   <li>its visibility level is no greater than the supplied maximum level</li>
   *   <li>{@code includeBeingDeprecated} is disabled and it is marked w/ {@code @TestVisible} Annotation</li>
   *   <li>{@code includeBeingDeprecated} is enabled and it is marked w/ {@code @NamespaceAccessible} Annotation</li>
   * </ul>
   *
   * @param parentSymbolTable      The parent, {@code SymbolTable} instance to process.
   * @param maxVisibility          The maximum {@code SymbolVisibility} of symbols to fetch.
   * @param includeBeingDeprecated Indicates whether {@code @NamespaceAccessible} rather than
   *                               {@code @TestVisible} inner classes should be fetched.
   * @return The list of all the requested inner classes.
   */
  @NotNull
  private static List<SymbolTable> getInnerClasses(@Nullable SymbolTable parentSymbolTable, @NotNull SymbolVisibility maxVisibility, boolean includeBeingDeprecated) {
    if (parentSymbolTable == null) {
      List<SymbolTable> list = Collections.emptyList();

      return list;
    } else {
      List<SymbolTable> symbolTables = new LinkedList<>();

      // Only the visibility and annotations of each inner table's declaration decide whether it is
      // kept; its members are filtered later, when the recursive call renders it.
      for (SymbolTable symbolTable : parentSymbolTable.getInnerClasses()) {

        /* by default, implied to be included in the generated offline stub */
        boolean included = true;

        Symbol symbol = symbolTable.getTableDeclaration();
        SymbolVisibility visibility = OfflineSymbolTable.getVisibility(symbol);
        // The same ordinal rule as getSymbols applies: no visibility means included, and a
        // constant after maxVisibility means excluded.
        if (visibility != null && visibility.ordinal() > maxVisibility.ordinal()) {
          included = false; // symbol is *not* included in the generated offline stub
        }

        if (!included && !includeBeingDeprecated) {
          included = hasAnnotation(symbol, ApexTypes.TESTVISIBLE); // supersede visibility that does *not* include the supplied SymbolVisibility value
        }

        if (!included && includeBeingDeprecated) {
          included = hasAnnotation(symbol, ApexTypes.NAMESPACEACCESSIBLE); // supersede visibility that does *not* include the supplied SymbolVisibility value
        }

        if (included) {
          symbolTables.add(symbolTable);
        }
      }

      // Inner classes are sorted by name with a case-sensitive comparison, because ignoreCase is
      // false.
      symbolTables.sort((o1, o2) -> StringUtil.compare(o1.getName(), o2.getName(), false));

      return symbolTables;
    }
  }

  /**
   * Builds the deduplication key from the name, a method's adjusted return type in upper case, a
   * constructor's parameter types, the visibility and the modifiers. For example, method run
   * returning String, PUBLIC, with modifiers [static], gives "runSTRING :PUBLIC:static". A
   * constructor Foo(String, Integer) with no visibility or modifiers gives "Foo(STRING,INTEGER)".
   */
  @NotNull
  private static String getUniqueName(@NotNull Symbol symbol, boolean removeGenerics) {
    String methodVisibilityStr = symbol.getName();

    if (symbol instanceof Method) {
      Method method = (Method)symbol;
      methodVisibilityStr += adjustParameterType(method.getReturnType(), removeGenerics).toUpperCase() + " ";
    }

    if (symbol instanceof Constructor) {
      Constructor constructor = (Constructor)symbol;
      List<Parameter> parameters = constructor.getParameters();
      if (parameters != null) {
        // Only constructors add a parameter list to the key; for methods the key holds the name
        // and return type but no parameters.
        methodVisibilityStr += "(" + join(parameters, (parameter) -> adjustParameterType(parameter.getType(), removeGenerics).toUpperCase(), ",") + ")";
      }
    }

    // visibility and modifiers are part of the unique name unless generics are removed
    if (!removeGenerics) {
      if (symbol instanceof VisibilitySymbol) {
        SymbolVisibility visibility = ((VisibilitySymbol)symbol).getVisibility();
        if (visibility != null) {
          methodVisibilityStr += ":" + visibility.name().toUpperCase();
        }
      }

      List<String> modifiers = symbol.getModifiers();
      if (!isEmpty(modifiers)) {
        methodVisibilityStr += ":";
        int i = 0;
        int size = modifiers.size();
        for (String modifier : modifiers) {
          methodVisibilityStr += modifier;
          if (i < size - 1) {
            methodVisibilityStr += ":";
          }
          i++;
        }
      }
    }

    return methodVisibilityStr;
  }

  @NotNull
  public static String adjustParameterType(@NotNull String parameterType, boolean removeGenerics) {
    if (removeGenerics) {
      parameterType = parameterType.replaceAll("<.*>$", "");
    }

    String adjustedParameterType = parameterType.replaceAll("^.*\\.", "").replaceAll("__[A-Za-z]$", "").replaceAll("^.*__", "");

    return adjustedParameterType;
  }

  @NotNull
  private String generateStubDeclaration(@NotNull SymbolTable parentSymbolTable, @NotNull VisibilitySymbol property, @NotNull SymbolVisibility maxVisibility, int depth) {
    String type = getType(parentSymbolTable, property.getType());
    boolean hasGetter = (property.getGetterVisibility() != null && property.getGetterVisibility().ordinal() <= maxVisibility.ordinal());
    boolean hasSetter = (property.getSetterVisibility() != null && property.getSetterVisibility().ordinal() <= maxVisibility.ordinal());
    String value = "";
    String getterSetter = ";";
    if (hasGetter || hasSetter) {
      getterSetter = " {";
      if (hasGetter) {
        getterSetter += " " + getGetterVisibility(property) + "get;";
      }

      if (hasSetter) {
        getterSetter += " " + getSetterVisibility(property) + "set;";
      }

      getterSetter += " }";
    } else {
      String defaultValue = property.getValue();
      // A default value is written only when no accessors are, since the accessor block replaces
      // the plain terminator.
      if (isNotEmpty(defaultValue)) {
        // see if we need 'single-quoted' formatting
        if (ApexDataType.isInstance(property.getType(), STRING)) {
          StringBuilder buffer = new StringBuilder(defaultValue.length());
          StringUtil.escapeStringCharacters(defaultValue.length(), defaultValue, "'", buffer);
          defaultValue = "'" + buffer + "'";
        }

        value = " = " + defaultValue;
      }
    }

    // depth is the enclosing type's depth, so this childIndent matches the indent the caller puts
    // in front of the stub. The doc header and annotations end with that indent so the declaration
    // lines up.
    String baseIndent = getBaseIndent(depth);
    String childIndent = getChildIndent(baseIndent);
    DeclarationType declarationType = parentSymbolTable.getDeclarationType();

    String stub = getDocumentationHeader(property.getDocumentation(), childIndent)
        + getAnnotations(property, childIndent)
        + getModifiers(property, declarationType) + type + property.getName() + value + getterSetter;

    return stub;
  }

  @NotNull
  private static String getGetterVisibility(@NotNull VisibilitySymbol property) {
    SymbolVisibility visibility = property.getVisibility();
    SymbolVisibility getterVisibility = property.getGetterVisibility();
    // when getterVisibility visibility does *not* match property visibility then declare it as an override
    return (getterVisibility != null && visibility != getterVisibility) ? (getterVisibility.name().toLowerCase() + " ") : "";
  }

  @NotNull
  private static String getSetterVisibility(@NotNull VisibilitySymbol property) {
    SymbolVisibility visibility = property.getVisibility();
    SymbolVisibility setterVisibility = property.getSetterVisibility();
    // when setterVisibility visibility does *not* match property visibility then declare it as an override
    return (setterVisibility != null && visibility != setterVisibility) ? (setterVisibility.name().toLowerCase() + " ") : "";
  }

  @NotNull
  private String generateStubDeclaration(@NotNull SymbolTable parentSymbolTable, @NotNull Constructor constructor, int depth) {
    String baseIndent = getBaseIndent(depth);
    String childIndent = getChildIndent(baseIndent);
    String typeName = constructor.getName() != null ? constructor.getName() : parentSymbolTable.getName();
    typeName = adjustType(parentSymbolTable, typeName);
    DeclarationType declarationType = parentSymbolTable.getDeclarationType();

    String body = childIndent + "{" + LINE_SEPARATOR + childIndent + "}";
    String constructorStub = getDocumentationHeader(constructor.getDocumentation(), childIndent)
        + getAnnotations(constructor, childIndent)
        + getModifiers(constructor, declarationType) + typeName + getParameters(parentSymbolTable, constructor.getParameters()) + LINE_SEPARATOR + body;

    return constructorStub;
  }

  @NotNull
  private String generateStubDeclaration(@NotNull SymbolTable parentSymbolTable, @NotNull Method method, int depth) {
    String baseIndent = getBaseIndent(depth);
    String childIndent = getChildIndent(baseIndent);

    DeclarationType declarationType = parentSymbolTable.getDeclarationType();
    String body = ";";
    boolean isAbstract = false;

    // do not generate a function body if this *is* an Interface or abstract function
    for (String modifier : method.getModifiers()) {
      /* Mark declaration as being abstract when the modifiers include abstract */
      if (ABSTRACT.getPreferredForm().equalsIgnoreCase(modifier)) {
        isAbstract = true;
        break;
      }
    }

    if (declarationType != INTERFACE && !isAbstract) {
      body = LINE_SEPARATOR + childIndent + "{" + LINE_SEPARATOR + childIndent + "}";
    }

    String methodStub = getDocumentationHeader(method.getDocumentation(), childIndent)
        + getAnnotations(method, childIndent)
        + getModifiers(method, declarationType) + getReturnType(parentSymbolTable, method.getReturnType()) + method.getName() + getParameters(parentSymbolTable, method.getParameters()) + body;

    return methodStub;
  }

  @NotNull
  private static String getDocumentationHeader(@Nullable String documentation, String indent) {
    StringBuilder builder = new StringBuilder();
    try {
      if (isNotEmpty(documentation)) {
        // Each run of tabs becomes a single space before the lines are split and indented.
        documentation = documentation.replaceAll("\\t+"," "); // replace tabs with space
        boolean multiLineDocumentation = StringUtil.startsWith(documentation, "/**");
        if (!multiLineDocumentation) {
          // escape any documentation start | end comment tokens
          documentation = documentation.replaceAll("/\\*", "&#47;&#42;").replaceAll("\\*/", "&#42;&#47;");
        }

        List<String> documentationLines = new LinkedList<>(Arrays.asList(StringUtil.splitByLines(documentation)));

        String commentStart = (multiLineDocumentation ? documentationLines.remove(0) : "/**");
        String commentEnd = (multiLineDocumentation ? (documentationLines.size() > 0 ? documentationLines.remove(documentationLines.size() - 1) : null) : "*/");

        builder.append(commentStart).append(LINE_SEPARATOR);

        for (String line : documentationLines) {
          builder.append(indent);
          if (!multiLineDocumentation) {
            builder.append(" * ");
          } else {
            // Lines that already start with "*" get one space and others get two, which keeps the
            // stars of a re-indented block aligned.
            if (line.startsWith("*")) {
              builder.append(" ");
            } else {
              builder.append("  ");
            }
          }

          builder.append(line).append(LINE_SEPARATOR);
        }

        if (commentEnd != null) {
          builder.append(indent).append(" ").append(commentEnd).append(LINE_SEPARATOR);
        }

        builder.append(indent);
      }
    } catch (Exception ex) {
      // When rendering fails, whatever was built so far is still returned. The full stack trace is
      // logged only at debug level; otherwise only the message is.
      if (LOG.isDebugEnabled()) {
        LOG.warn("Failed to render the documentation header from documentation:\n" + documentation, ex);
      } else {
        LOG.warn("Failed to render the documentation header from documentation: " + ex.getMessage() + "\n" + documentation);
      }
    }

    String header = builder.toString();

    return header;
  }

  @NotNull
  private static String getAnnotations(@NotNull Symbol symbol, String indent) {
    String annotationAcc = "";
    List<Annotation> annotations = symbol.getAnnotations();
    if (!annotations.isEmpty()) {
      StringBuilder annotationStrBldr = new StringBuilder();
      for (int i = 0; i < annotations.size(); i++) {
        Annotation annotation = annotations.get(i);
        if (i > 0) {
          annotationStrBldr.append(indent);
        }

        annotationStrBldr.append(annotation.getName()).append(LINE_SEPARATOR);

      }
      annotationStrBldr.append(indent);
      annotationAcc = annotationStrBldr.toString();
    }

    return annotationAcc;
  }

  @NotNull
  private static String getModifiers(@NotNull VisibilitySymbol visibilitySymbol, @Nullable DeclarationType declarationType) {
    String modifiersAcc = "";

    // interface members cannot have visibility modifiers
    if (declarationType != INTERFACE) {
      String visibilityStr = "";
      SymbolVisibility visibility = visibilitySymbol.getVisibility();
      if (visibility != null) {
        visibilityStr = visibility.value().toLowerCase() + " ";
      }

      modifiersAcc += visibilityStr;

      List<String> modifiers = visibilitySymbol.getModifiers();
      StringBuilder modifiersStrBldr = new StringBuilder();
      for (String modifier : modifiers) {
        String m = adjustModifier(visibilitySymbol, modifier, isEmpty(visibilityStr));
        if (isNotEmpty(m)) {
          modifiersStrBldr.append(m).append(" ");
        }
      }
      modifiersAcc += modifiersStrBldr.toString();
    }

    return modifiersAcc;
  }

  @NotNull
  private String getType(@NotNull SymbolTable parentSymbolTable, @Nullable String type) {
    if (type == null) {
      return "";
    } else if (ADDRESS.getFullForm().equals(type) && ApexDataType.isInstance(parentSymbolTable.getParentClass(), SOBJECT)) {
      String propertyType = type + " ";

      return propertyType;
    } else {
      String propertyType = adjustType(parentSymbolTable, type, true) + " ";

      return propertyType;
    }
  }

  @NotNull
  private String getReturnType(@NotNull SymbolTable parentSymbolTable, @Nullable String type) {
    if (type == null) {
      return "";
    } else {
      String propertyType = adjustType(parentSymbolTable, type, true) + " ";

      return propertyType;
    }
  }

  @NotNull
  private String getParameters(@NotNull SymbolTable parentSymbolTable, @Nullable List<Parameter> parameters) {
    StringBuilder parameterBuilder = new StringBuilder();
    if (parameters != null) {
      parameterBuilder.append("(");
      parameterBuilder.append(join(parameters, (parameter) -> adjustType(parentSymbolTable, parameter.getType(), true) + " " + parameter.getName(), ", "));
      parameterBuilder.append(")");
    }

    String params = parameterBuilder.toString();

    return params;
  }

  @NotNull
  private static String getBaseIndent(int depth) {
    String splitter = "";
    for (int i = 0; i < depth; i++) {
      splitter += INDENT;
    }

    String baseIndent = splitter;

    return baseIndent;
  }

  @NotNull
  private static String getChildIndent(@NotNull String baseIndent) {
    String childIndent = baseIndent + INDENT;

    return childIndent;
  }

  @NotNull
  private static String adjustModifier(@NotNull Object modified, @NotNull String modifier, boolean hintPublic) {
    if (equalsIgnoreCase("test", modifier) || equalsIgnoreCase(TESTMETHOD.getPreferredForm(), modifier)) {
      return modified instanceof Method ? TESTMETHOD.getPreferredForm() : "";
    } else if (equalsIgnoreCase(GLOBAL.name(), modifier) || equalsIgnoreCase(PUBLIC.name(), modifier) || equalsIgnoreCase(PROTECTED.name(), modifier) || equalsIgnoreCase(PRIVATE.name(), modifier)) {
      return hintPublic ? ApexSymbolModifier.valueOf(modifier.toUpperCase()).getPreferredForm() : "";
    } else {
      String type = modifier.toUpperCase().replaceAll("\\s+","_");
      try {
        ApexSymbolModifier symbolType = ApexSymbolModifier.valueOf(type);
        return symbolType != null ? symbolType.getPreferredForm() : "";
      } catch (IllegalArgumentException ex) {
        LOG.warn(ex.getMessage());

        return "";
      }
    }
  }

  /**
   * Adjusts a type name to the form used in the generated offline stub file, replacing known type
   * names with their target names and including the target namespace only where required.
   *
   * @param namespace The namespace of the instance being adjusted.
   * @param typeName  The type name to adjust.
   * @return The adjusted type name.
   */
  @NotNull
  public String adjustType(@Nullable String namespace, @Nullable String typeName) {
    // The public form never expands bare collection names.
    return adjustType(namespace, typeName, false);
  }

  @NotNull
  private String adjustBaseType(@Nullable SymbolTable parentSymbolTable, @Nullable String typeName) {
    String parentTypeName = parentSymbolTable != null ? parentSymbolTable.getName() : null;

    if (isNotEmpty(parentTypeName) && isNotEmpty(typeName)
        && contains(typeName, ".") && equalsIgnoreCase(parentTypeName, typeName.substring(typeName.lastIndexOf(".") + 1))) {

      return typeName;
    } else {
      return adjustType(parentSymbolTable, typeName);
    }
  }

  @NotNull
  private String adjustType(@Nullable SymbolTable parentSymbolTable, @Nullable String typeName) {
    String parentTypeName = parentSymbolTable != null ? parentSymbolTable.getName() : null;

    if (isNotEmpty(parentTypeName) && isNotEmpty(typeName)
        && contains(typeName, ".") && equalsIgnoreCase(parentTypeName, typeName.substring(typeName.lastIndexOf(".") + 1))) {

      return typeName;
    } else {
      String namespace = (parentSymbolTable != null ? parentSymbolTable.getNamespace() : null);
      String adjustedType = adjustType(namespace, typeName);

      return adjustedType;
    }
  }

  @NotNull
  private String adjustType(@Nullable String namespace, @Nullable String typeName, boolean expandCollection) {
    if (typeName == null) {
      return "";
    }

    final String variant = OBJECT.getPreferredForm();
    if (expandCollection) {
      if (equalsIgnoreCase(LIST.getKeyForm(), typeName)) {
        String expandedCollection = LIST.getPreferredForm() + "<" + variant + ">";

        return expandedCollection;
      } else if (equalsIgnoreCase(SET.getKeyForm(), typeName)) {
        String expandedCollection = SET.getPreferredForm() + "<" + variant + ">";

        return expandedCollection;
      } else if (equalsIgnoreCase(MAP.getKeyForm(), typeName)) {
        String expandedCollection = MAP.getPreferredForm() + "<" + variant + ", " + variant + ">";

        return expandedCollection;
      }
    }

    // map internal type names to their Apex forms
    typeName = typeName.replaceAll("\\bANY\\b", variant);
    typeName = typeName.replaceAll("\\bANY_TYPE\\b", variant);
    typeName = typeName.replaceAll("\\bINT\\b", INTEGER.getPreferredForm());
    typeName = typeName.replaceAll("\\bAPEX_OBJECT\\b", variant);
    typeName = typeName.replaceAll("\\bDATACATEGORYGROUPREFERENCE\\b", ApexDataType.STRING.getPreferredForm());
    // map the java.lang.Exception type to the Apex Exception type
    typeName = typeName.replaceAll(Exception.class.getName(), EXCEPTION.getPreferredForm());

    String tmpName = typeName.toUpperCase();
    // Matching runs on an upper-case copy so index keys can be found without regard to case. The
    // start and end positions found there are then applied to the original typeName.
    Matcher matcher = typeNamePattern.matcher(tmpName);
    int appendIndex = 0;
    while (matcher.find(appendIndex)) {
      // locate the next type name
      int start = matcher.start();
      int end = matcher.end();
      String actualTypeName = tmpName.substring(start, end);
      String typeNameKey = actualTypeName.toUpperCase();

      ApexTypeName[] apexTypeNames = typeNameIndex.get(typeNameKey);
      if (apexTypeNames == null) {
        // The first name not found in the index ends the loop, so names after it stay as they are.
        break; // stop at the first type name that is not known
      }
      // Each index entry is a pair: element 0 describes the matched type and element 1 the type it
      // is rewritten to.
      ApexTypeName currentType = apexTypeNames[0];
      ApexTypeName target = apexTypeNames[1];

      // namespace of the matched type (optional)
      String currentNamespace = currentType.getNamespace();
      String currentTypeName = currentType.getName();

      // This is the text between the matched namespace and the type name. For the match
      // "NS.OUTER.INNER" with namespace "NS" and name "INNER", it is ".OUTER.", which is kept when
      // the target namespace is included.
      String potentialClass = actualTypeName.substring((isNotEmpty(currentNamespace) ? currentNamespace.length() : 0), actualTypeName.length() - currentTypeName.length());
      String targetNamespace = target.getNamespace();
      String targetTypeName = target.getName();
      String targetTypeShortForm = "";

      // only conditionally append the generated type's namespaceName
      if (NamespaceUtil.includeNamespace(namespace, targetNamespace)) {
        targetTypeShortForm += targetNamespace + potentialClass;
      }
      targetTypeShortForm += targetTypeName;

      typeName = typeName.substring(0, start) + targetTypeShortForm + typeName.substring(end, typeName.length());

      // The search resumes just past the inserted replacement, so the new text is never matched
      // again. Once the end of the string is reached, the loop stops.
      appendIndex = (typeName.substring(0, start) + targetTypeShortForm).length();
      if (appendIndex >= typeName.length()) {
        break;
      }

      tmpName = typeName.toUpperCase();
      // The matcher is rebuilt because the string changed length, which made the old positions
      // stale.
      matcher = typeNamePattern.matcher(tmpName);
    }

    return typeName;
  }

  @NotNull
  private String adjustType(@Nullable SymbolTable parentSymbolTable, @Nullable String typeName, boolean expandCollection) {
    String namespace = (parentSymbolTable != null ? parentSymbolTable.getNamespace() : null);
    return adjustType(namespace, typeName, expandCollection);
  }
}
