/*
 * Gathers every name that an embedded markup formula in a Visualforce page, Aura component or
 * email template can resolve, and maps each upper-cased name to the declarations, functions,
 * attributes or variables that define it. The public entry points run six collectors in a fixed
 * order: Apex controller members, Aura controller functions, component attributes, recordSetVar,
 * iteration and variable vars, and email template types. All of them fill one multimap on a
 * per-thread collector instance. A depth counter lets nested lookups made while a collection is
 * running reuse the partial map instead of starting another collection.
 */
package com.raldevo.intellij.embeddedMarkup.completion;

import com.raldevo.intellij.apex.util.ApexNameUtil;
import com.raldevo.intellij.embeddedMarkup.util.EmbeddedMarkupUtil;
import com.raldevo.intellij.metadata.util.SObjectUtil;

import com.raldevo.intellij.embeddedMarkup.fileType.EmbeddedMarkupComponentFile;
import com.raldevo.intellij.embeddedMarkup.fileType.EmbeddedMarkupFile;
import com.raldevo.intellij.aura.fileType.AuraBundleContentType;
import com.raldevo.intellij.aura.fileType.AuraFileType;
import com.raldevo.intellij.visualforce.fileType.VisualforceFileType;
import com.raldevo.intellij.apex.index.ApexTypeDeclarationStubIndex;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupExpression;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupFormula;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupIdentifier;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupRefExpression;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupSimpleRefExpression;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.util.ApexExpressionUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.raldevo.intellij.embeddedMarkup.psi.util.EmbeddedMarkupExpressionUtil;
import com.raldevo.intellij.javascript.simple.parser.SimpleJavaScriptFunction;
import com.raldevo.intellij.javascript.simple.parser.SimpleJavaScriptSymbolTable;
import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.util.DependencyGraph;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds one multimap per thread, reached only through the static methods, which acquire the
 * thread's instance and release it in a finally block.
 */
public final class EmbeddedMarkupAccessibleIdentifierCollector {

    /**
     * Per-thread instance shared by nested calls; it is removed when the outermost caller releases
     * it, so the next top-level call on the thread starts with an empty map.
     */
    private static final ThreadLocal<EmbeddedMarkupAccessibleIdentifierCollector> COLLECTOR = new ThreadLocal<EmbeddedMarkupAccessibleIdentifierCollector>();

    /**
     * Counts the active acquisitions on this thread; it starts at 1 because creating the instance
     * is itself the first acquisition.
     */
    private int stackDepth = 1;
    /**
     * Keys are upper-cased names and each key holds a linked set, so insertion order is kept and
     * getAccessibleIdentifier's first item is the earliest collected match.
     */
    private MultiMap<String, EmbeddedMarkupAccessibleIdentifier> accessibleIdentifiers = MultiMap.createLinkedSet();

    private EmbeddedMarkupAccessibleIdentifierCollector() {
    }

    /**
     * Returns this thread's collector, creating it at depth 1 or raising the depth of an existing
     * one. Each call must be paired with releaseCurrentCollector.
     */
    @NotNull
    private static EmbeddedMarkupAccessibleIdentifierCollector getCurrentCollector() {
        EmbeddedMarkupAccessibleIdentifierCollector currentCollector = COLLECTOR.get();
        if (currentCollector == null) {
            currentCollector = new EmbeddedMarkupAccessibleIdentifierCollector();
            COLLECTOR.set(currentCollector);
        }
        else {
            currentCollector.stackDepth++;
        }
        return currentCollector;
    }

    /**
     * Lowers the depth and drops the thread-local at zero. A call without a prior
     * getCurrentCollector on this thread finds no collector and fails on the null.
     */
    private static void releaseCurrentCollector() {
        EmbeddedMarkupAccessibleIdentifierCollector currentCollector = COLLECTOR.get();
        currentCollector.stackDepth--;
        if (currentCollector.stackDepth == 0) {
            COLLECTOR.remove();
        }
    }

    /**
     * Looks up one name case-insensitively and returns its first match, or null. At top level the
     * depth goes 1, then 2 inside getAccessibleIdentifiers, back to 1, then 0 in the finally
     * block, which clears the thread-local. At depth above 1 it only reads the partial map, so it
     * never starts a nested collection.
     */
    @Nullable
    public static EmbeddedMarkupAccessibleIdentifier getAccessibleIdentifier(@NotNull PsiElement referenceElement, @NotNull String identifierName) {
        EmbeddedMarkupAccessibleIdentifierCollector currentCollector = getCurrentCollector();
        try {
            // When called re-entrantly during collection, use what has been collected so far
            Collection<EmbeddedMarkupAccessibleIdentifier> accessibleIdentifiers = (currentCollector.stackDepth > 1)
                    ? currentCollector.accessibleIdentifiers.get(identifierName.toUpperCase())
                    : getAccessibleIdentifiers(referenceElement).get(identifierName.toUpperCase());
            // Because controller members are collected first, a controller property shadows a
            // later var or attribute with the same upper-cased name.
            return ContainerUtil.getFirstItem(accessibleIdentifiers);
        }
        finally {
            releaseCurrentCollector();
        }
    }

    /**
     * Runs every collector for the markup file that owns the element. The static synchronized
     * modifier makes calls from different threads take turns on the class lock. It returns the
     * collector's own map rather than a copy, and returns an empty map when the element has no
     * markup file.
     */
    @NotNull
    public synchronized static MultiMap<String, EmbeddedMarkupAccessibleIdentifier> getAccessibleIdentifiers(@NotNull PsiElement referenceElement) {
        XmlFile htmlFile = EmbeddedMarkupUtil.getHtmlFile(referenceElement);
        if (htmlFile != null) {
            EmbeddedMarkupAccessibleIdentifierCollector currentCollector = getCurrentCollector();
            try {
                // The order of these calls fixes the insertion order within each key, and that
                // order decides which entry getAccessibleIdentifier returns first.
                currentCollector.collectApexControllerBodyDeclarations(htmlFile);
                currentCollector.collectJavaScriptControllerFunctions(htmlFile, referenceElement);
                currentCollector.collectComponentAttributeIdentifiers(htmlFile);
                currentCollector.collectRecordSetVarIdentifiers(htmlFile);
                currentCollector.collectVarIdentifiers(htmlFile, referenceElement);
                currentCollector.collectEmailTemplateIdentifiers(htmlFile);
                List<Object> dependencies = new LinkedList<Object>();
                dependencies.add(htmlFile);
                for (EmbeddedMarkupAccessibleIdentifier accessibleIdentifier : currentCollector.accessibleIdentifiers.values()) {
                    ContainerUtil.addIfNotNull(dependencies, accessibleIdentifier.getTargetElement());
                }
                // At top level, the finally block clears the thread-local right after this, so the
                // caller ends up holding the only reference to the map.
                return currentCollector.accessibleIdentifiers;
            }
            finally {
                releaseCurrentCollector();
            }
        }
        return MultiMap.emptyInstance();
    }

    /**
     * Resolves the Apex classes named on the root tag and registers what markup can reach through
     * them. An SObject type is registered under its own name; any other class contributes the body
     * declarations that EmbeddedMarkupUtil reports as accessible from this file.
     */
    private void collectApexControllerBodyDeclarations(@NotNull XmlFile htmlFile) {
        XmlTag rootTag = (htmlFile != null) ? htmlFile.getRootTag() : null;
        if (rootTag != null) {
            Set<String> classNames = new HashSet<String>();
            if (EmbeddedMarkupUtil.isStandardComponent(rootTag)) {
                if (VisualforceFileType.isInstance(htmlFile)) {
                    // Only Visualforce pages have a standard controller, and its value names an
                    // SObject type such as Account.
                    String sobjectType = rootTag.getAttributeValue("standardController");
                    ContainerUtil.addIfNotNull(classNames, sobjectType);
                }
                // Aura files contribute only their controller attribute, while Visualforce
                // contributes the controller together with the standard controller and extensions.
                if (VisualforceFileType.isInstance(htmlFile) || AuraFileType.isInstance(htmlFile)) {
                    String controllerClass = rootTag.getAttributeValue("controller");
                    ContainerUtil.addIfNotNull(classNames, controllerClass);
                }
                if (VisualforceFileType.isInstance(htmlFile)) {
                    String delimitedExtensionClasses = rootTag.getAttributeValue("extensions");
                    if (StringUtil.isNotEmpty(delimitedExtensionClasses)) {
                        // Splits on commas and absorbs the surrounding whitespace, so "ExtA ,
                        // ExtB" yields ExtA and ExtB; the set drops a class that is listed twice.
                        String[] extensionClasses = delimitedExtensionClasses.split("\\s*,\\s*");
                        ContainerUtil.addAllNotNull(classNames, extensionClasses);
                    }
                }
                if (!ContainerUtil.isEmpty(classNames)) {
                    Project project = htmlFile.getProject();
                    GlobalSearchScope searchScope = IcPsiUtil.getSearchScope(htmlFile);
                    for (String className : classNames) {
                        // The stub index is keyed by simple name, so the name is reduced first,
                        // and every type found under that name in the file's search scope is
                        // processed.
                        String simpleClassName = ApexNameUtil.toSimpleName(project, className);
                        Collection<ApexTypeDeclaration> typeDeclarations = ApexTypeDeclarationStubIndex.INSTANCE.get(
                                simpleClassName,
                                project,
                                searchScope
                        );
                        if (!ContainerUtil.isEmpty(typeDeclarations)) {
                            for (ApexTypeDeclaration typeDeclaration : typeDeclarations) {
                                // For standardController="Account", the Account type itself
                                // becomes the identifier ACCOUNT, which lets formulas such as
                                // {!Account.Name} resolve.
                                if (SObjectUtil.isSObjectType(typeDeclaration)) {
                                    accessibleIdentifiers.putValue(typeDeclaration.getName().toUpperCase(), new EmbeddedMarkupAccessibleIdentifier(typeDeclaration));
                                }
                                else {
                                    // Each member is keyed by the upper-cased map key, while the
                                    // entry keeps the key's original spelling for display.
                                    Map<String, ApexDeclaration> bodyDeclarationsByName = EmbeddedMarkupUtil.getAccessibleBodyDeclarations(typeDeclaration, htmlFile);
                                    for (Map.Entry<String, ApexDeclaration> entry : bodyDeclarationsByName.entrySet()) {
                                        String declarationName = entry.getKey();
                                        ApexDeclaration declaration = entry.getValue();
                                        accessibleIdentifiers.putValue(declarationName.toUpperCase(), new EmbeddedMarkupAccessibleIdentifier(declarationName, declaration));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Finds the Aura bundle that contains the reference element's file, parses the text of the
     * bundle's controller script, and registers each named function.
     */
    private void collectJavaScriptControllerFunctions(@NotNull XmlFile htmlFile, @NotNull PsiElement referenceElement) {
        VirtualFile virtualFile = IcPsiUtil.getVirtualFile(referenceElement);
        if (virtualFile != null) {
            // The bundle is located from the referencing element's own virtual file, not from
            // htmlFile. When the element is not in a bundle, nothing is added.
            VirtualFile bundleDirectory = LightningBundleUtil.getLightningBundleDirectory(referenceElement.getProject(), virtualFile);
            if (bundleDirectory != null) {
                VirtualFile controllerFile = LightningBundleUtil.getLightningBundleContentFile(bundleDirectory, AuraBundleContentType.CONTROLLER);
                if (controllerFile != null) {
                    PsiFile controllerPsiFile = PsiManager.getInstance(htmlFile.getProject()).findFile(controllerFile);
                    if (controllerPsiFile != null) {
                        String controllerScript = controllerPsiFile.getText();
                        if (StringUtil.isNotEmpty(controllerScript)) {
                            String fileUrl = controllerFile.getUrl();
                            // The script is parsed from offset 0 under its file URL, so the symbol
                            // table covers the whole controller text.
                            SimpleJavaScriptSymbolTable controllerSymbolTable = SimpleJavaScriptSymbolTable.getSymbolTableForScript(fileUrl, 0, controllerScript);
                            if (controllerSymbolTable != null) {
                                Set<SimpleJavaScriptFunction> functions = controllerSymbolTable.getFunctions();
                                for (SimpleJavaScriptFunction function : functions) {
                                    // Anonymous functions are skipped. Named ones are keyed by
                                    // their name exactly as written.
                                    if (!function.isAnonymousFunction()) {
                                        accessibleIdentifiers.putValue(function.getName(), new EmbeddedMarkupAccessibleIdentifier(function));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Registers component attributes declared in the file itself. Only a component file qualifies,
     * and the file supplies the tag name that declares attributes.
     */
    private void collectComponentAttributeIdentifiers(@NotNull XmlFile htmlFile) {
        XmlTag rootTag = (htmlFile != null) ? htmlFile.getRootTag() : null;
        if (rootTag != null) {
            EmbeddedMarkupFile embeddedMarkupFile = EmbeddedMarkupUtil.getEmbeddedMarkupFile(htmlFile);
            if (embeddedMarkupFile instanceof EmbeddedMarkupComponentFile) {
                EmbeddedMarkupComponentFile embeddedMarkupComponentFile = (EmbeddedMarkupComponentFile) embeddedMarkupFile;
                // Collects every tag below the root, so an attribute declaration is found at any
                // nesting depth.
                Collection<XmlTag> xmlTags = PsiTreeUtil.collectElementsOfType(rootTag, XmlTag.class);
                if (!ContainerUtil.isEmpty(xmlTags)) {
                    Project project = htmlFile.getProject();
                    for (XmlTag xmlTag : xmlTags) {
                        // The tag name must match the component's attribute tag ignoring case.
                        // Both a non-empty name and a non-empty type that ApexExpressionUtil can
                        // parse are required; otherwise the tag is skipped.
                        if (StringUtil.equalsIgnoreCase(embeddedMarkupComponentFile.getAttributeTagName(), xmlTag.getName())) {
                            XmlAttribute nameAttribute = xmlTag.getAttribute("name");
                            if (nameAttribute != null) {
                                String nameValue = nameAttribute.getValue();
                                if (StringUtil.isNotEmpty(nameValue)) {
                                    XmlAttribute typeAttribute = xmlTag.getAttribute("type");
                                    if (typeAttribute != null) {
                                        String typeValue = typeAttribute.getValue();
                                        if (StringUtil.isNotEmpty(typeValue)) {
                                            ApexExpressionType expressionType = ApexExpressionUtil.parseExpressionType(project, typeValue);
                                            if (expressionType != null) {
                                                // The target is the name attribute's value element,
                                                // so navigation lands on the declared name.
                                                accessibleIdentifiers.putValue(nameValue.toUpperCase(), new EmbeddedMarkupAccessibleIdentifier(nameValue, expressionType, nameAttribute.getValueElement()));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles list-style standard controller pages. An apex:page with standardController="Account"
     * and recordSetVar="accounts" yields the identifier ACCOUNTS of type List<Account>.
     */
    private void collectRecordSetVarIdentifiers(@Nullable XmlFile htmlFile) {
        EmbeddedMarkupFile embeddedMarkupFile = EmbeddedMarkupUtil.getEmbeddedMarkupFile(htmlFile);
        if (embeddedMarkupFile != null) {
            XmlTag rootTag = htmlFile.getRootTag();
            // Only a standard apex:page root qualifies, matched ignoring case.
            if (rootTag != null && EmbeddedMarkupUtil.isStandardComponent(rootTag) && StringUtil.equalsIgnoreCase("apex:page", rootTag.getName())) {
                XmlAttribute recordSetVarAttribute = rootTag.getAttribute("recordSetVar");
                if (recordSetVarAttribute != null) {
                    String sobjectTypeName = rootTag.getAttributeValue("standardController");
                    if (StringUtil.isNotEmpty(sobjectTypeName)) {
                        ApexTypeDeclaration sobjectType = EmbeddedMarkupUtil.getSobjectType(sobjectTypeName, rootTag);
                        if (sobjectType != null) {
                            String recordSetVarName = recordSetVarAttribute.getValue();
                            if (StringUtil.isNotEmpty(recordSetVarName)) {
                                // Builds the list type with the resolved SObject as its single
                                // type parameter.
                                ApexExpressionType expressionType = new ApexExpressionType(rootTag, ApexDataType.LIST)
                                        .typeParameters(new ApexExpressionType(rootTag, sobjectType));
                                accessibleIdentifiers.putValue(recordSetVarName.toUpperCase(), new EmbeddedMarkupAccessibleIdentifier(recordSetVarName, expressionType, recordSetVarAttribute.getValueElement()));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Registers the var names of enclosing iteration-style tags, typed from their value or items
     * attribute. It starts at the formula that holds the reference and walks outward, then adds
     * the names in dependency order.
     */
    private void collectVarIdentifiers(@Nullable XmlFile htmlFile, @NotNull PsiElement referenceElement) {
        XmlTag rootTag = (htmlFile != null) ? htmlFile.getRootTag() : null;
        if (rootTag != null) {
            EmbeddedMarkupFile embeddedMarkupFile = EmbeddedMarkupUtil.getEmbeddedMarkupFile(htmlFile);
            if (embeddedMarkupFile != null) {
                // Keyed by the var name as written. Each entry holds the defining tag, the var
                // attribute, and the expression or literal type of its value.
                Map<String, VarIdentifierContext> varNamesToExpressions = new HashMap<String, VarIdentifierContext>();
                // When the reference is not inside a formula, the map stays empty and no var is
                // added.
                PsiElement htmlFormulaElement = EmbeddedMarkupUtil.getHtmlFormulaElement(referenceElement);
                if (htmlFormulaElement != null) {
                    // The walk starts at the tag nearest the formula and moves up one tag per
                    // step. For text such as {!x.Name} directly inside <aura:iteration var="x">,
                    // the first step sees only the iteration's children, and the second step, at
                    // the iteration's parent, finds the iteration itself.
                    PsiElement ancestorElement = IcPsiUtil.getParentOfType(htmlFormulaElement, XmlTag.class);
                    while (ancestorElement != null && ancestorElement != htmlFile) {
                        // Direct child tags of the current ancestor are searched, so sibling tags
                        // at each level are checked as well as the tag on the path.
                        XmlTag[] xmlTags = PsiTreeUtil.getChildrenOfType(ancestorElement, XmlTag.class);
                        if (xmlTags != null) {
                            for (XmlTag xmlTag : xmlTags) {
                                if (EmbeddedMarkupUtil.isStandardComponent(xmlTag)) {
                                    XmlAttribute varAttribute = xmlTag.getAttribute("var");
                                    String varName = (varAttribute != null) ? varAttribute.getValue() : null;
                                    if (StringUtil.isNotEmpty(varName)) {
                                        XmlAttribute valueAttribute;
                                        // apex:panelBar and aura:iteration take their collection
                                        // from items, and every other tag takes it from value.
                                        if (StringUtil.equalsIgnoreCase("apex:panelBar", xmlTag.getName()) || StringUtil.equalsIgnoreCase("aura:iteration", xmlTag.getName())) {
                                            valueAttribute = xmlTag.getAttribute("items");
                                        }
                                        else {
                                            valueAttribute = xmlTag.getAttribute("value");
                                        }
                                        if (valueAttribute != null) {
                                            XmlAttributeValue valueElement = valueAttribute.getValueElement();
                                            if (valueElement != null) {
                                                TextRange valueTextRange = valueElement.getValueTextRange();
                                                if (valueTextRange != null) {
                                                    int startOffset = valueTextRange.getStartOffset();
                                                    // Finds the element at the same start offset in the
                                                    // embedded markup tree, relying on both trees
                                                    // sharing offsets, to tell whether the value is a
                                                    // formula or a literal.
                                                    PsiElement element = PsiUtilCore.getElementAtOffset(embeddedMarkupFile, startOffset);
                                                    if (element != null) {
                                                        EmbeddedMarkupFormula formula = IcPsiUtil.getParentOfType(element, EmbeddedMarkupFormula.class, false);
                                                        if (formula != null) {
                                                            EmbeddedMarkupExpression expression = formula.getExpression();
                                                            if (expression != null) {
                                                                // Because the walk runs from the innermost tag
                                                                // outward, this check keeps the nearest definition
                                                                // of a formula-backed var name.
                                                                if (!varNamesToExpressions.containsKey(varName)) {
                                                                    varNamesToExpressions.put(varName, new VarIdentifierContext(xmlTag, varAttribute, expression));
                                                                }
                                                            }
                                                        }
                                                        else {
                                                            // A value that is not a formula is typed by its
                                                            // literal text, and such an entry has no expression.
                                                            ApexExpressionType expressionType = guessLiteralExpressionType(valueElement);
                                                            varNamesToExpressions.put(varName, new VarIdentifierContext(xmlTag, varAttribute, expressionType));
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        ancestorElement = IcPsiUtil.getParentOfType(ancestorElement, XmlTag.class);
                    }
                }
                if (!varNamesToExpressions.isEmpty()) {
                    // Vars without dependencies come first, followed by the rest in dependency order
                    DependencyGraph<String> dependencyGraph = new DependencyGraph<String>();
                    List<String> dependencyOrderedVarNames = new LinkedList<String>();
                    for (Map.Entry<String, VarIdentifierContext> entry : varNamesToExpressions.entrySet()) {
                        String varName = entry.getKey();
                        VarIdentifierContext varIdentifierContext = entry.getValue();
                        EmbeddedMarkupExpression expression = varIdentifierContext.getExpression();
                        // Dependencies are the head names referenced by the var's expression. A
                        // literal var has a null expression, so it has none and goes into the
                        // first group.
                        Set<String> dependencies = getDependencies(expression);
                        if (!ContainerUtil.isEmpty(dependencies)) {
                            for (String dependency : dependencies) {
                                dependencyGraph.addDependency(varName, dependency);
                            }
                        }
                        else {
                            // Vars with no dependencies are never added to the graph, so they are
                            // listed ahead of the graph's ordering.
                            dependencyOrderedVarNames.add(varName);
                        }
                    }
                    // The graph's order can include names that are not vars, such as v in
                    // {!v.items}; these look up nothing below and are skipped.
                    ContainerUtil.addAllNotNull(dependencyOrderedVarNames, dependencyGraph.getDependencyOrder());
                    for (String varName : dependencyOrderedVarNames) {
                        // A null context means the name came from the graph but is not a var
                        // collected here.
                        VarIdentifierContext varIdentifierContext = varNamesToExpressions.get(varName);
                        if (varIdentifierContext != null) {
                            XmlTag xmlTag = varIdentifierContext.getXmlTag();
                            XmlAttribute varAttribute = varIdentifierContext.getXmlAttribute();
                            Set<ApexExpressionType> expressionTypes = varIdentifierContext.getExpressionTypes();
                            // A var is registered only when its value resolves to exactly one
                            // type; an empty or ambiguous set adds nothing.
                            if (!ContainerUtil.isEmpty(expressionTypes) && expressionTypes.size() == 1) {
                                ApexExpressionType expressionType = ContainerUtil.getFirstItem(expressionTypes);
                                // apex:variable holds the value itself, so the var keeps the full
                                // type, whereas iteration tags expose one element at a time.
                                if (StringUtil.equalsIgnoreCase("apex:variable", xmlTag.getName())) {
                                    accessibleIdentifiers.putValue(varName.toUpperCase(), new EmbeddedMarkupAccessibleIdentifier(varName, expressionType, varAttribute.getValueElement()));
                                }
                                else if (expressionType.isCollectionType()) {
                                    ApexExpressionType[] typeParameters = expressionType.getTypeParameters();
                                    if (typeParameters != null && typeParameters.length == 1) {
                                        ApexExpressionType parameterType = typeParameters[0];
                                        accessibleIdentifiers.putValue(varName.toUpperCase(), new EmbeddedMarkupAccessibleIdentifier(varName, parameterType, varAttribute.getValueElement()));
                                    }
                                }
                                else {
                                    accessibleIdentifiers.putValue(varName.toUpperCase(), new EmbeddedMarkupAccessibleIdentifier(varName, expressionType, varAttribute.getValueElement()));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Pairs a var tag with its value's expression, if any, and the candidate types of that value.
     */
    private static class VarIdentifierContext {
        private final XmlTag xmlTag;
        private final XmlAttribute xmlAttribute;
        private final EmbeddedMarkupExpression expression;
        private final Set<ApexExpressionType> expressionTypes;

        private VarIdentifierContext(XmlTag xmlTag, XmlAttribute xmlAttribute, EmbeddedMarkupExpression expression, Set<ApexExpressionType> expressionTypes) {
            this.xmlTag = xmlTag;
            this.xmlAttribute = xmlAttribute;
            this.expression = expression;
            // Copies the given types into a new set, dropping nulls, so the stored set can be
            // empty but is never null.
            this.expressionTypes = new HashSet();
            ContainerUtil.addAllNotNull(this.expressionTypes, expressionTypes);
        }

        private VarIdentifierContext(XmlTag xmlTag, XmlAttribute xmlAttribute, EmbeddedMarkupExpression expression) {
            // Computes the types at construction, during the ancestor walk, before any var has
            // been registered.
            this(xmlTag, xmlAttribute, expression, EmbeddedMarkupExpressionUtil.getExpressionTypes(expression));
        }

        private VarIdentifierContext(XmlTag xmlTag, XmlAttribute xmlAttribute, ApexExpressionType... expressionTypes) {
            // The null expression marks a literal value and makes getDependencies return an empty
            // set.
            this(xmlTag, xmlAttribute, (EmbeddedMarkupExpression)null, toSet(expressionTypes));
        }

        private static Set<ApexExpressionType> toSet(ApexExpressionType... expressionTypes) {
            Set<ApexExpressionType> set = new HashSet();
            ContainerUtil.addAllNotNull(set, expressionTypes);
            return set;
        }

        public XmlTag getXmlTag() {
            return this.xmlTag;
        }

        public XmlAttribute getXmlAttribute() {
            return this.xmlAttribute;
        }

        public EmbeddedMarkupExpression getExpression() {
            return this.expression;
        }

        public Set<ApexExpressionType> getExpressionTypes() {
            return this.expressionTypes;
        }
    }

    /**
     * Handles messaging:emailTemplate roots. The recipientType and relatedToType attributes each
     * name an SObject type, and each one becomes an identifier spelled like its attribute.
     */
    private void collectEmailTemplateIdentifiers(@Nullable XmlFile htmlFile) {
        XmlTag rootTag = (htmlFile != null) ? htmlFile.getRootTag() : null;
        if (rootTag != null && EmbeddedMarkupUtil.isStandardComponent(rootTag) && StringUtil.equalsIgnoreCase("messaging:emailTemplate", rootTag.getName())) {
            String recipientTypeAttributeName = "recipientType";
            XmlAttribute recipientTypeAttribute = rootTag.getAttribute(recipientTypeAttributeName);
            if (recipientTypeAttribute != null) {
                String recipientTypeName = recipientTypeAttribute.getValue();
                if (StringUtil.isNotEmpty(recipientTypeName)) {
                    ApexTypeDeclaration sobjectType = EmbeddedMarkupUtil.getSobjectType(recipientTypeName, rootTag);
                    if (sobjectType != null) {
                        ApexExpressionType expressionType = new ApexExpressionType(rootTag, sobjectType);
                        // Keyed RECIPIENTTYPE. Unlike the other collectors, the target is the
                        // attribute itself rather than its value element.
                        accessibleIdentifiers.putValue(recipientTypeAttributeName.toUpperCase(), new EmbeddedMarkupAccessibleIdentifier(recipientTypeAttributeName, expressionType, recipientTypeAttribute));
                    }
                }
            }
            // Repeats the recipientType steps for relatedToType, independently, so either one can
            // be present without the other.
            String relatedToTypeAttributeName = "relatedToType";
            XmlAttribute relatedToTypeAttribute = rootTag.getAttribute(relatedToTypeAttributeName);
            if (relatedToTypeAttribute != null) {
                String relatedToTypeName = relatedToTypeAttribute.getValue();
                if (StringUtil.isNotEmpty(relatedToTypeName)) {
                    ApexTypeDeclaration sobjectType = EmbeddedMarkupUtil.getSobjectType(relatedToTypeName, rootTag);
                    if (sobjectType != null) {
                        ApexExpressionType expressionType = new ApexExpressionType(rootTag, sobjectType);
                        accessibleIdentifiers.putValue(relatedToTypeAttributeName.toUpperCase(), new EmbeddedMarkupAccessibleIdentifier(relatedToTypeAttributeName, expressionType, relatedToTypeAttribute));
                    }
                }
            }
        }
    }

    /**
     * Picks a type for a literal attribute value by trying a fixed sequence of checks. It always
     * returns a type and falls back to STRING.
     */
    @NotNull
    private static ApexExpressionType guessLiteralExpressionType(@NotNull XmlAttributeValue valueElement) {
        String value = valueElement.getValue();
        if (StringUtil.isEmpty(value)) {
            return new ApexExpressionType(valueElement, ApexDataType.STRING);
        }
        // Case-insensitive, so "TRUE" and "False" both give BOOLEAN.
        if (StringUtil.equalsIgnoreCase(String.valueOf(true), value) ||
                StringUtil.equalsIgnoreCase(String.valueOf(false), value)) {
            return new ApexExpressionType(valueElement, ApexDataType.BOOLEAN);
        }
        try {
            // "42" gives INTEGER. "3.5" and "2147483648", which overflows int, both throw here and
            // fall through to the double attempt.
            Integer integerValue = Integer.valueOf(value);
            if (integerValue != null) {
                return new ApexExpressionType(valueElement, ApexDataType.INTEGER);
            }
        }
        catch (NumberFormatException ignore) {
        }
        try {
            // Double parsing also accepts forms such as "1e3" and "NaN", so these are typed DOUBLE
            // as well.
            Double doubleValue = Double.valueOf(value);
            if (doubleValue != null) {
                return new ApexExpressionType(valueElement, ApexDataType.DOUBLE);
            }
        }
        catch (NumberFormatException ignore) {
        }
        // Any other text, such as "abc", stays a STRING.
        return new ApexExpressionType(valueElement, ApexDataType.STRING);
    }

    /**
     * Returns the names an expression starts from, used to order vars. A null expression gives an
     * empty set.
     */
    @NotNull
    private static Set<String> getDependencies(@Nullable EmbeddedMarkupExpression expression) {
        Set<String> dependencies = new HashSet<String>();
        if (expression != null) {
            Collection<EmbeddedMarkupSimpleRefExpression> simpleRefExpressions = PsiTreeUtil.collectElementsOfType(expression, EmbeddedMarkupSimpleRefExpression.class);
            if (!ContainerUtil.isEmpty(simpleRefExpressions)) {
                for (EmbeddedMarkupSimpleRefExpression simpleRefExpression : simpleRefExpressions) {
                    EmbeddedMarkupRefExpression refExpression = IcPsiUtil.getParentOfType(simpleRefExpression, EmbeddedMarkupRefExpression.class);
                    // A simple reference with no enclosing ref expression is a bare name, such as
                    // acct in {!acct}, and contributes its own identifier.
                    if (refExpression == null) {
                        EmbeddedMarkupIdentifier identifier = simpleRefExpression.getIdentifier();
                        if (identifier != null) {
                            String identifierName = identifier.getText();
                            dependencies.add(identifierName);
                        }
                    }
                    else {
                        // Inside a ref expression only the first identifier collected is kept, so
                        // {!item.Name} contributes item and not Name.
                        Collection<EmbeddedMarkupIdentifier> identifiers = PsiTreeUtil.collectElementsOfType(refExpression, EmbeddedMarkupIdentifier.class);
                        if (!ContainerUtil.isEmpty(identifiers)) {
                            EmbeddedMarkupIdentifier identifier = ContainerUtil.getFirstItem(identifiers);
                            if (identifier != null) {
                                String identifierName = identifier.getText();
                                dependencies.add(identifierName);
                            }
                        }
                    }
                }
            }
        }
        return dependencies;
    }

}
