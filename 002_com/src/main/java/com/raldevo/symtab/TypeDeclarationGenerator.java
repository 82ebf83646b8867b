package com.raldevo.symtab;

import com.raldevo.intellij.ApexLanguage;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;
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
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.raldevo.RaldeVoConstants.LINE_SEPARATOR;

public class TypeDeclarationGenerator {
    private static final Logger LOG = Logger.getInstance(TypeDeclarationGenerator.class);

    private static final String INDENT = "    ";
    private static final String DOUBLE_LINE_SEPARATOR = LINE_SEPARATOR + LINE_SEPARATOR;

    private final Map<ApexTypeName, ApexTypeName> allTypeNames = new HashMap<ApexTypeName, ApexTypeName>();

    private final Pattern typeNamePattern;
    private final Map<String, ApexTypeName[]> typeNameIndex;

    public TypeDeclarationGenerator(Map<ApexTypeName, ApexTypeName> allTypeNames) {
        this.allTypeNames.putAll(allTypeNames);
        for (ApexDataType dataType : ApexDataType.values()) {
            if (dataType != ApexDataType.MULTIPICKLIST) {
                this.allTypeNames.put(new ApexTypeName(dataType), new ApexTypeName(dataType));
            }
        }
        this.typeNamePattern = createTypeNamePattern();
        this.typeNameIndex = createOrganizationToOfficialTypeNames();
    }

    public TypeDeclarationGenerator() {
        this(Collections.<ApexTypeName, ApexTypeName>emptyMap());
    }

    private Pattern createTypeNamePattern() {
        // Break the type names into 3 parts:
        //  1) namespaces
        //  2) unqualified type names (i.e. types without a namespace)
        //  3) qualified type names (i.e. types with a namespace)
        Set<String> namespaces = new HashSet<String>();
        Set<String> unqualifiedTypes = new HashSet<String>();
        Set<String> qualifiedTypes = new HashSet<String>();

        for (ApexTypeName organizationTypeName : allTypeNames.keySet()) {
            String organizationNamespace = organizationTypeName.getNamespaceKeyForm();
            if (StringUtil.isNotEmpty(organizationNamespace)) {
                namespaces.add(organizationNamespace);
                qualifiedTypes.add(organizationTypeName.getNameKeyForm());
            } else {
                unqualifiedTypes.add(organizationTypeName.getNameKeyForm());
            }
        }

        List<String> sortedNamespaces = new ArrayList<String>(namespaces);
        sortedNamespaces.sort(null);

        List<String> sortedUnqualifiedTypes = new ArrayList<String>(unqualifiedTypes);
        sortedUnqualifiedTypes.sort(null);

        List<String> sortedQualifiedTypes = new ArrayList<String>(qualifiedTypes);
        sortedQualifiedTypes.sort(null);

        String namespacesPattern = !sortedNamespaces.isEmpty() ?
                "(?:" + StringUtil.join(sortedNamespaces, "|") + ")" + "(?:\\.|__)" : "";
        String qualifiedTypesPattern = !sortedQualifiedTypes.isEmpty() ?
                "(?:" + StringUtil.join(sortedQualifiedTypes, "|") + ")" : "";
        String unqualifiedTypesPattern = !sortedUnqualifiedTypes.isEmpty() ?
                "(?:" + StringUtil.join(sortedUnqualifiedTypes, "|") + ")" : "";

        String pattern;
        if (StringUtil.isNotEmpty(qualifiedTypesPattern)) {
            pattern = "\\b(?:" + namespacesPattern + qualifiedTypesPattern + "|" + unqualifiedTypesPattern + ")\\b";
        } else {
            pattern = "\\b" + unqualifiedTypesPattern + "\\b";
        }

        return Pattern.compile(pattern);
    }

    private Map<String, ApexTypeName[]> createOrganizationToOfficialTypeNames() {
        Map<String, ApexTypeName[]> organizationToOfficialTypeNames = new HashMap<String, ApexTypeName[]>();
        for (Map.Entry<ApexTypeName, ApexTypeName> entry : allTypeNames.entrySet()) {
            ApexTypeName organizationTypeName = entry.getKey();
            ApexTypeName officialTypeName = entry.getValue();
            ApexTypeName[] typeNames = {organizationTypeName, officialTypeName};
            String organizationNamespaceKey = organizationTypeName.getNamespaceKeyForm();
            String organizationNameKey = organizationTypeName.getNameKeyForm();
            String organizationTypeNameApexKey = StringUtil.isNotEmpty(organizationNamespaceKey) ? organizationNamespaceKey + "." + organizationNameKey : organizationNameKey;
            String organizationTypeNameSobjectKey = StringUtil.isNotEmpty(organizationNamespaceKey) ? organizationNamespaceKey + "__" + organizationNameKey : organizationNameKey;
            organizationToOfficialTypeNames.put(organizationTypeNameApexKey, typeNames);
            organizationToOfficialTypeNames.put(organizationTypeNameSobjectKey, typeNames);
        }
        return organizationToOfficialTypeNames;
    }

    public String generateStubFile(ApexClass apexClass, SymbolVisibility maxVisibility) {
        return "// " + String.format("Generated by Illuminated Cloud on %s. Do not edit.", new Date().toString())
                + LINE_SEPARATOR + LINE_SEPARATOR
                + this.generateStubDeclaration(apexClass, apexClass.getSymbolTable(), 0, maxVisibility);
    }

    private String generateStubDeclaration(ApexClass parentClass, SymbolTable symbolTable, final int indentLevel, SymbolVisibility maxVisibility) {
        StringBuilder classDeclarationBuilder = new StringBuilder();
        String baseIndent = getBaseIndent(indentLevel);
        String childIndent = getChildIndent(baseIndent);
        symbolTable.setNamespace(parentClass.getNamespacePrefix());
        String documentation = symbolTable.getDocumentation();
        if (StringUtil.isNotEmpty(documentation)) {
            classDeclarationBuilder.append(getDocumentationHeader(documentation, baseIndent));
        }

        Symbol tableDeclaration = symbolTable.getTableDeclaration();
        SymbolVisibility visibility = null;
        classDeclarationBuilder.append(baseIndent);
        if (tableDeclaration instanceof VisibilitySymbol) {
            visibility = ((VisibilitySymbol) tableDeclaration).getVisibility();
            if (visibility != null) {
                classDeclarationBuilder.append(visibility.name().toLowerCase()).append(" ");
            }
        }
        List<String> modifiers = tableDeclaration.getModifiers();
        for (String modifier : modifiers) {
            String adjustedModifier = adjustModifier(tableDeclaration, modifier, visibility == null);
            if (StringUtil.isNotEmpty(adjustedModifier)) {
                classDeclarationBuilder.append(adjustedModifier).append(" ");
            }
        }
        DeclarationType declarationType = symbolTable != null && symbolTable.getDeclarationType() != null ? symbolTable.getDeclarationType() : DeclarationType.CLASS;
        classDeclarationBuilder.append(declarationType.name().toLowerCase()).append(" ");

        String baseClass = symbolTable != null ? symbolTable.getParentClass() : null;
        final String namespace = symbolTable.getNamespace();
        if (StringUtil.isNotEmpty(namespace) && indentLevel == 0) {
            String namespaceDelimiter = ApexDataType.isInstance(baseClass, ApexDataType.SOBJECT) ? "__" : ".";
            classDeclarationBuilder.append("/*").append(namespace).append(namespaceDelimiter).append("*/");
        }
        classDeclarationBuilder.append(adjustType(symbolTable, symbolTable.getName())).append(" ");
        if (StringUtil.isNotEmpty(baseClass)) {
            classDeclarationBuilder.append("extends ").append(adjustType(symbolTable, baseClass)).append(" ");
        }

        List<String> interfaceNames = symbolTable.getInterfaces();
        if (!ContainerUtil.isEmpty(interfaceNames)) {
            List<String> adjustedInterfaceNames = new LinkedList<String>();
            for (String interfaceName : interfaceNames) {
                adjustedInterfaceNames.add(adjustType(symbolTable, interfaceName));
            }

            adjustedInterfaceNames.sort(null);
            String extendsOrImplements = declarationType == DeclarationType.INTERFACE ? "extends" : "implements";
            classDeclarationBuilder.append(extendsOrImplements).append(" ");
            classDeclarationBuilder.append(StringUtil.join(adjustedInterfaceNames, ", "));
        }
        classDeclarationBuilder.append(LINE_SEPARATOR);
        classDeclarationBuilder.append(baseIndent).append("{").append(LINE_SEPARATOR);

        List<String> declarations = new LinkedList<String>();

        if (declarationType == DeclarationType.CLASS) {
            List<String> propertyDeclarations = new LinkedList<String>();
            for (VisibilitySymbol property : getSymbols(symbolTable.getProperties(), maxVisibility)) {
                String propertyDeclaration = generateStubDeclaration(symbolTable, property, maxVisibility, indentLevel);
                propertyDeclarations.add(childIndent + propertyDeclaration);
            }
            if (!ContainerUtil.isEmpty(propertyDeclarations)) {
                declarations.add(StringUtil.join(propertyDeclarations, LINE_SEPARATOR));
            }
        }

        if (declarationType == DeclarationType.ENUM) {
            List<VisibilitySymbol> enumConstants = getSymbols(symbolTable.getProperties(), maxVisibility);
            if (!ContainerUtil.isEmpty(enumConstants)) {
                declarations.add(StringUtil.join(enumConstants, new Function<VisibilitySymbol, String>() {
                    @Override
                    public String fun(VisibilitySymbol visibilitySymbol) {
                        return childIndent + visibilitySymbol.getName();
                    }
                }, "," + LINE_SEPARATOR));
            }
        }

        if (declarationType == DeclarationType.CLASS) {
            List<String> constructorDeclarations = new LinkedList<String>();
            for (Constructor constructor : getSymbols(symbolTable.getConstructors(), maxVisibility)) {
                String constructorDeclaration = generateStubDeclaration(symbolTable, constructor, indentLevel);
                constructorDeclarations.add(childIndent + constructorDeclaration);
            }
            if (!ContainerUtil.isEmpty(constructorDeclarations)) {
                declarations.add(StringUtil.join(constructorDeclarations, DOUBLE_LINE_SEPARATOR));
            }
        }

        if (declarationType != DeclarationType.ENUM) {
            List<String> methodDeclarations = new LinkedList<String>();
            for (Method method : getSymbols(symbolTable.getMethods(), maxVisibility)) {
                // Java methods cannot be defined in Apex
                if (!method.getReturnType().startsWith("java:")) {
                    String methodDeclaration = generateStubDeclaration(symbolTable, method, indentLevel);
                    methodDeclarations.add(childIndent + methodDeclaration);
                }
            }
            if (!ContainerUtil.isEmpty(methodDeclarations)) {
                declarations.add(StringUtil.join(methodDeclarations, DOUBLE_LINE_SEPARATOR));
            }
        }

        if (declarationType == DeclarationType.CLASS) {
            List<String> innerTypeDeclarations = new LinkedList<String>();
            List<SymbolTable> innerClasses = getInnerClasses(symbolTable, maxVisibility);
            for (SymbolTable innerClass : innerClasses) {
                String innerTypeDeclaration = generateStubDeclaration(parentClass, innerClass, indentLevel + 1, maxVisibility);
                innerTypeDeclarations.add(innerTypeDeclaration);
            }
            if (!ContainerUtil.isEmpty(innerTypeDeclarations)) {
                declarations.add(StringUtil.join(innerTypeDeclarations, DOUBLE_LINE_SEPARATOR));
            }
        }

        classDeclarationBuilder.append(StringUtil.join(declarations, DOUBLE_LINE_SEPARATOR));
        classDeclarationBuilder.append(LINE_SEPARATOR);
        classDeclarationBuilder.append(baseIndent).append("}");
        return classDeclarationBuilder.toString();
    }

    private static <T extends Symbol> List<T> getSymbols(List<T> symbols, SymbolVisibility maxVisibility) {
        if (symbols == null) {
            return Collections.emptyList();
        }

        Map<String, T> symbolsByName = new HashMap<String, T>();
        for (T symbol : symbols) {
            String symbolName = getUniqueName(symbol, false);
            if (!symbolsByName.containsKey(symbolName)) {
                boolean visible = true;
                SymbolVisibility visibility = OfflineSymbolTable.getVisibility(symbol);
                if (visibility != null) {
                    if (visibility.ordinal() > maxVisibility.ordinal()) {
                        visible = false;
                    }
                }
                if (visible) {
                    symbolsByName.put(symbolName, symbol);
                }
            }
        }
        symbols = new ArrayList<T>(symbolsByName.values());
        symbols.sort(new SymbolComparator());
        return symbols;
    }

    private static List<SymbolTable> getInnerClasses(SymbolTable symbolTable, SymbolVisibility maxVisibility) {
        if (symbolTable == null) {
            return Collections.emptyList();
        }

        List<SymbolTable> sortedInnerSymbolTables = new LinkedList<SymbolTable>();
        List<SymbolTable> innerSymbolTables = symbolTable.getInnerClasses();
        for (SymbolTable innerSymbolTable : innerSymbolTables) {
            boolean visible = true;
            Symbol tableDeclaration = innerSymbolTable.getTableDeclaration();
            SymbolVisibility visibility = OfflineSymbolTable.getVisibility(tableDeclaration);
            if (visibility != null) {
                if (visibility.ordinal() > maxVisibility.ordinal()) {
                    visible = false;
                }
            }

            if (visible) {
                sortedInnerSymbolTables.add(innerSymbolTable);
            }
        }
        sortedInnerSymbolTables.sort(new Comparator<SymbolTable>() {
            @Override
            public int compare(SymbolTable symbolTable1, SymbolTable symbolTable2) {
                return StringUtil.compare(symbolTable1.getName(), symbolTable2.getName(), false);
            }
        });
        return sortedInnerSymbolTables;
    }

    public static String getUniqueName(Symbol symbol, final boolean forToolingApi) {
        String symbolName = symbol.getName();
        if (symbol instanceof Method) {
            Method method = (Method) symbol;
            String returnType = adjustParameterType(method.getReturnType(), forToolingApi);
            symbolName += returnType.toUpperCase() + " ";
        }
        if (symbol instanceof Constructor) {
            Constructor constructor = (Constructor) symbol;
            List<Parameter> parameters = constructor.getParameters();
            if (parameters != null) {
                symbolName += "(";
                symbolName += StringUtil.join(parameters, new Function<Parameter, String>() {
                    @Override
                    public String fun(Parameter parameter) {
                        String parameterType = adjustParameterType(parameter.getType(), forToolingApi);
                        return parameterType.toUpperCase();
                    }
                }, ",");
                symbolName += ")";
            }
        }
        if (!forToolingApi) {
            if (symbol instanceof VisibilitySymbol) {
                VisibilitySymbol visibilitySymbol = (VisibilitySymbol) symbol;
                SymbolVisibility visibility = visibilitySymbol.getVisibility();
                if (visibility != null) {
                    symbolName += ":" + visibility.name().toUpperCase();
                }
            }
            List<String> modifiers = symbol.getModifiers();
            if (!ContainerUtil.isEmpty(modifiers)) {
                symbolName += ":";
                int i = 0;
                int numModifiers = modifiers.size();
                for (String modifier : modifiers) {
                    symbolName += modifier;
                    if (i < numModifiers - 1) {
                        symbolName += ":";
                    }
                    i++;
                }
            }
        }
        return symbolName;
    }

    public static String adjustParameterType(String parameterType, boolean forToolingApi) {
        if (forToolingApi) {
            parameterType = parameterType.replaceAll("<.*>$", "");
        }
        parameterType = parameterType.replaceAll("^.*\\.", "");
        parameterType = parameterType.replaceAll("__[A-Za-z]$", "");
        parameterType = parameterType.replaceAll("^.*__", "");
        return parameterType;
    }

    private String generateStubDeclaration(SymbolTable symbolTable, VisibilitySymbol property, SymbolVisibility maxVisibility, int indentLevel) {
        // Return the stub property declaration
        String propertyType = getType(symbolTable, property.getType());
        boolean includeGetter = property.getGetterVisibility() != null && property.getGetterVisibility().ordinal() <= maxVisibility.ordinal();
        boolean includeSetter = property.getSetterVisibility() != null && property.getSetterVisibility().ordinal() <= maxVisibility.ordinal();
        String terminator = ";";
        if (includeGetter || includeSetter) {
            terminator = " {";
            if (includeGetter) {
                terminator += " " + getGetterVisibility(property) + "get;";
            }
            if (includeSetter) {
                terminator += " " + getSetterVisibility(property) + "set;";
            }
            terminator += " }";
        }
        String baseIndent = getBaseIndent(indentLevel);
        String childIndent = getChildIndent(baseIndent);
        DeclarationType parentDeclarationType = symbolTable.getDeclarationType();
        return getDocumentationHeader(property.getDocumentation(), childIndent)
                + getAnnotations(property, baseIndent)
                + getModifiers(property, parentDeclarationType)
                + propertyType
                + property.getName()
                + terminator;
    }

    private static String getGetterVisibility(VisibilitySymbol property) {
        SymbolVisibility propertyVisibility = property.getVisibility();
        SymbolVisibility getterVisibility = property.getGetterVisibility();
        return getterVisibility != null && propertyVisibility != getterVisibility ? getterVisibility.name().toLowerCase() + " " : "";
    }

    private static String getSetterVisibility(VisibilitySymbol property) {
        SymbolVisibility propertyVisibility = property.getVisibility();
        SymbolVisibility setterVisibility = property.getSetterVisibility();
        return setterVisibility != null && propertyVisibility != setterVisibility ? setterVisibility.name().toLowerCase() + " " : "";
    }

    private String generateStubDeclaration(SymbolTable parentSymbolTable, Constructor constructor, int indentLevel) {
        String baseIndent = getBaseIndent(indentLevel);
        String childIndent = getChildIndent(baseIndent);
        String constructorName = constructor.getName() != null ? constructor.getName() : parentSymbolTable.getName();
        constructorName = adjustType(parentSymbolTable, constructorName);
        DeclarationType parentDeclarationType = parentSymbolTable.getDeclarationType();
        return getDocumentationHeader(constructor.getDocumentation(), childIndent)
                + getAnnotations(constructor, baseIndent)
                + getModifiers(constructor, parentDeclarationType)
                + constructorName
                + getParameters(parentSymbolTable, constructor.getParameters())
                + LINE_SEPARATOR + childIndent + "{"
                + LINE_SEPARATOR + childIndent + "}";
    }

    private String generateStubDeclaration(SymbolTable parentSymbolTable, Method method, int indentLevel) {
        String baseIndent = getBaseIndent(indentLevel);
        String childIndent = getChildIndent(baseIndent);
        DeclarationType parentDeclarationType = parentSymbolTable.getDeclarationType();
        boolean isAbstract = false;
        List<String> modifiers = method.getModifiers();
        for (String modifier : modifiers) {
            if (ApexSymbolModifier.ABSTRACT.getPreferredForm().equalsIgnoreCase(modifier)) {
                isAbstract = true;
                break;
            }
        }
        String methodBody = parentDeclarationType == DeclarationType.INTERFACE || isAbstract ? ";" : LINE_SEPARATOR + childIndent + "{"
                + LINE_SEPARATOR + childIndent + "}";
        return getDocumentationHeader(method.getDocumentation(), childIndent)
                + getAnnotations(method, baseIndent)
                + getModifiers(method, parentDeclarationType)
                + getReturnType(parentSymbolTable, method.getReturnType())
                + method.getName()
                + getParameters(parentSymbolTable, method.getParameters())
                + methodBody;
    }

    private static String getDocumentationHeader(String documentation, String baseIndent) {
        StringBuilder documentationHeaderBuilder = new StringBuilder();
        try {
            if (StringUtil.isNotEmpty(documentation)) {
                  documentation = documentation.replaceAll("\\t+", " ");
                boolean isDocComment = StringUtil.startsWith(documentation, "/**");
                List<String> documentationLines = new LinkedList<String>(Arrays.asList(StringUtil.splitByLines(documentation)));
                String documentationHeader = isDocComment ? documentationLines.remove(0) : "/**";
                String documentationFooter = isDocComment ?
                        (documentationLines.size() > 0 ? documentationLines.remove(documentationLines.size() - 1) : null) :
                        "*/";

                documentationHeaderBuilder.append(documentationHeader).append(LINE_SEPARATOR);
                for (String documentationLine : documentationLines) {
                    documentationHeaderBuilder.append(baseIndent);
                    if (!isDocComment) {
                        documentationHeaderBuilder.append(" * ");
                    } else {
                        if (documentationLine.startsWith("*")) {
                            documentationHeaderBuilder.append(" ");
                        } else {
                            documentationHeaderBuilder.append("  ");
                        }
                    }
                    documentationHeaderBuilder.append(documentationLine).append(LINE_SEPARATOR);
                }
                if (documentationFooter != null) {
                    documentationHeaderBuilder.append(baseIndent).append(" ").append(documentationFooter).append(LINE_SEPARATOR);
                }
                documentationHeaderBuilder.append(baseIndent);
            }
        } catch(Exception e) {
            if (LOG.isDebugEnabled()) {
                LOG.warn("Failed to render the documentation header from documentation:\n" + documentation, e);
            } else {
                LOG.warn("Failed to render the documentation header from documentation: " + e.getMessage() + "\n" + documentation);
            }
        }
        return documentationHeaderBuilder.toString();
    }

    private static String getAnnotations(Symbol symbol, String baseIndent) {
        String annotations = "";
        return annotations;
    }

    private static String getModifiers(VisibilitySymbol visibilitySymbol, DeclarationType parentDeclarationType) {
        String modifiers = "";
        String declarationVisibility = "";
        if (parentDeclarationType != DeclarationType.INTERFACE) {
            SymbolVisibility methodVisibility = visibilitySymbol.getVisibility();
            if (methodVisibility != null) {
                declarationVisibility = methodVisibility.value().toLowerCase() + " ";
            }
            modifiers += declarationVisibility;
            List<String> symbolModifiers = visibilitySymbol.getModifiers();
            StringBuilder modifiersBuilder = new StringBuilder();
            for (String symbolModifier : symbolModifiers) {
                String adjustedModifier = adjustModifier(visibilitySymbol, symbolModifier, StringUtil.isEmpty(declarationVisibility));
                if (StringUtil.isNotEmpty(adjustedModifier)) {
                    modifiersBuilder.append(adjustedModifier).append(" ");
                }
            }
            modifiers += modifiersBuilder.toString();
        }
        return modifiers;
    }

    private String getType(SymbolTable parentSymbolTable, String type) {
        if (type == null) {
            return "";
        }
        return adjustType(parentSymbolTable, type, true) + " ";
    }

    private String getReturnType(SymbolTable parentSymbolTable, String type) {
        if (type == null) {
            return "";
        }
        return adjustType(parentSymbolTable, type, true) + " ";
    }

    private String getParameters(final SymbolTable parentSymbolTable, List<Parameter> parameters) {
        StringBuilder parametersBuilder = new StringBuilder();
        if (parameters != null) {
            parametersBuilder.append("(");
            parametersBuilder.append(StringUtil.join(parameters, new Function<Parameter, String>() {
                @Override
                public String fun(Parameter parameter) {
                    String parameterType = adjustType(parentSymbolTable, parameter.getType(), true);
                    String parameterName = parameter.getName();
                    return parameterType + " " + parameterName;
                }
            }, ", "));
            parametersBuilder.append(")");
        }
        return parametersBuilder.toString();
    }

    private static String getBaseIndent(int indentLevel) {
        String baseIndent = "";
        for (int i = 0; i < indentLevel; i++) {
            baseIndent += INDENT;
        }
        return baseIndent;
    }

    private static String getChildIndent(String baseIndent) {
        return baseIndent + INDENT;
    }

    private static String adjustModifier(Object modified, String modifier, boolean includeVisibilityModifier) {
        if (StringUtil.equalsIgnoreCase("test", modifier) ||
                StringUtil.equalsIgnoreCase(ApexSymbolModifier.TESTMETHOD.getPreferredForm(), modifier)) {
            return modified instanceof Method ? ApexSymbolModifier.TESTMETHOD.getPreferredForm() : "";
        }

        if (!StringUtil.equalsIgnoreCase(ApexSymbolModifier.GLOBAL.name(), modifier) &&
                !StringUtil.equalsIgnoreCase(ApexSymbolModifier.PUBLIC.name(), modifier) &&
                !StringUtil.equalsIgnoreCase(ApexSymbolModifier.PROTECTED.name(), modifier) &&
                !StringUtil.equalsIgnoreCase(ApexSymbolModifier.PRIVATE.name(), modifier)) {
            String modifierName = modifier.toUpperCase().replaceAll("\\s+", "_");
            try {
                ApexSymbolModifier apexSymbolModifier = ApexSymbolModifier.valueOf(modifierName);
                return apexSymbolModifier != null ? apexSymbolModifier.getPreferredForm() : "";
            } catch (IllegalArgumentException e) {
                LOG.warn(e.getMessage());
                return "";
            }
        }
        return includeVisibilityModifier ? ApexSymbolModifier.valueOf(modifier.toUpperCase()).getPreferredForm() : "";
    }

    public String adjustType(String currentNamespace, String type) {
        return adjustType(currentNamespace, type, false);
    }

    public String adjustType(SymbolTable parentSymbolTable, String type) {
        String currentNamespace = parentSymbolTable != null ? parentSymbolTable.getNamespace() : null;
        return adjustType(currentNamespace, type);
    }

    private String adjustType(String currentNamespace, String type, boolean defaultCollectionParameters) {
        if (type == null) {
            return "";
        }

        String objectDataType = ApexDataType.OBJECT.getPreferredForm();
        if (defaultCollectionParameters) {
            if (StringUtil.equalsIgnoreCase(ApexDataType.LIST.getKeyForm(), type)) {
                return ApexDataType.LIST.getPreferredForm() + "<" + objectDataType + ">";
            } else if (StringUtil.equalsIgnoreCase(ApexDataType.SET.getKeyForm(), type)) {
                return ApexDataType.SET.getPreferredForm() + "<" + objectDataType + ">";
            } else if (StringUtil.equalsIgnoreCase(ApexDataType.MAP.getKeyForm(), type)) {
                return ApexDataType.MAP.getPreferredForm() + "<" + objectDataType + ", " + objectDataType + ">";
            }
        }

        // Update the any/object datatypes to be properly-cased
        type = type.replaceAll("\\bANY\\b", objectDataType);
        type = type.replaceAll("\\bANY_TYPE\\b", objectDataType);
        type = type.replaceAll("\\bINT\\b", ApexDataType.INTEGER.getPreferredForm());
        type = type.replaceAll(Exception.class.getName(), ApexDataType.EXCEPTION.getPreferredForm());

        String searchType = type.toUpperCase();
        Matcher matcher = typeNamePattern.matcher(searchType);
        int findStart = 0;
        while (matcher.find(findStart)) {
            // Update the type to be properly-cased
            int matchStart = matcher.start();
            int matchEnd = matcher.end();

            String matchedOrganizationType = searchType.substring(matchStart, matchEnd);
            String matchedOrganizationTypeKey = matchedOrganizationType.toUpperCase();
            ApexTypeName[] organizationAndOfficialTypeNames = typeNameIndex.get(matchedOrganizationTypeKey);
            if (organizationAndOfficialTypeNames == null) {
                break;
            }

            ApexTypeName organizationTypeName = organizationAndOfficialTypeNames[0];
            ApexTypeName officialTypeName = organizationAndOfficialTypeNames[1];
            String organizationNamespace = organizationTypeName.getNamespace();
            String organizationName = organizationTypeName.getName();
            int delimiterStart = StringUtil.isNotEmpty(organizationNamespace) ? organizationNamespace.length() : 0;
            int delimiterEnd = matchedOrganizationType.length() - organizationName.length();
            String delimiter = matchedOrganizationType.substring(delimiterStart, delimiterEnd);

            String officialNamespace = officialTypeName.getNamespace();
            String officialName = officialTypeName.getName();
            String officialType = "";
            if (ApexLanguage.includeNamespace(currentNamespace, officialNamespace)) {
                officialType += officialNamespace + delimiter;
            }
            officialType += officialName;

            String beforeOfficialType = type.substring(0, matchStart);
            String afterOfficialType = type.substring(matchEnd);
            type = beforeOfficialType + officialType + afterOfficialType;
            findStart = beforeOfficialType.length() + officialType.length();

            if (findStart >= type.length()) {
                break;
            }

            searchType = type.toUpperCase();
            matcher = typeNamePattern.matcher(searchType);
        }
        return type;
    }

    private String adjustType(SymbolTable parentSymbolTable, String type, boolean defaultCollectionParameters) {
        String currentNamespace = parentSymbolTable != null ? parentSymbolTable.getNamespace() : null;
        return adjustType(currentNamespace, type, defaultCollectionParameters);
    }
}
