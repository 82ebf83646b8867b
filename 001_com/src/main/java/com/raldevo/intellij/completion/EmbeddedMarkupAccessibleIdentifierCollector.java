/*
 * Builds, for a formula in Visualforce or Lightning markup, a multimap from identifier name to the
 * things that formula can reference: controller members, JavaScript controller functions,
 * component attributes, record-set and iteration variables, and email-template types.
 * getAccessibleIdentifiers runs six collector steps in a fixed order, each adding entries to one
 * per-call map, and returns that map; getAccessibleIdentifier looks a single upper-cased name up
 * in it. A thread-local collector with a depth counter is shared by nested calls on the same
 * thread, so a single-name lookup made while a collection is running reads the partial map instead
 * of starting another collection. Iteration variables are ordered by a dependency graph built from
 * the first identifier of each reference in their value formulas.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.filetype.EmbeddedMarkupComponentFile;
import com.raldevo.intellij.filetype.EmbeddedMarkupFile;
import com.raldevo.intellij.filetype.LightningBundleContentType;
import com.raldevo.intellij.filetype.LightningFileType;
import com.raldevo.intellij.filetype.VisualforceFileType;
import com.raldevo.intellij.index.ApexTypeDeclarationStubIndex;
import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.EmbeddedMarkupExpression;
import com.raldevo.intellij.psi.EmbeddedMarkupFormula;
import com.raldevo.intellij.psi.EmbeddedMarkupIdentifier;
import com.raldevo.intellij.psi.EmbeddedMarkupRefExpression;
import com.raldevo.intellij.psi.EmbeddedMarkupSimpleRefExpression;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.ApexExpressionUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.psi.util.EmbeddedMarkupExpressionUtil;
import com.raldevo.javascript.SimpleJavaScriptFunction;
import com.raldevo.javascript.SimpleJavaScriptSymbolTable;
import com.raldevo.symtab.ApexDataType;
import com.raldevo.util.DependencyGraph;
import com.raldevo.util.LinkedSetBasedMultiMap;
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
 * Collects the identifiers accessible from formulas in Visualforce and Lightning markup. Nested lookups made on the same thread while a collection
 * is running are answered from the identifiers collected so far.
 */
public final class EmbeddedMarkupAccessibleIdentifierCollector {

    /**
     * Holds the collector in use on this thread; it is set on the first entry and removed when the
     * depth counter returns to zero, so a later top-level call starts from an empty map.
     */
    private static final ThreadLocal<EmbeddedMarkupAccessibleIdentifierCollector> COLLECTOR = new ThreadLocal<>();

    /**
     * Returns the thread's collector, creating one with depth 1 if there is none, or else raising
     * the depth of the existing one. Every call is paired with releaseCurrentCollector in a
     * finally block; without that the collector and its map would stay on the thread, and later
     * calls would see stale identifiers at a depth above 1.
     */
    @NotNull
    private static EmbeddedMarkupAccessibleIdentifierCollector getCurrentCollector() {
        EmbeddedMarkupAccessibleIdentifierCollector collector = COLLECTOR.get();
        if (collector == null) {
            collector = new EmbeddedMarkupAccessibleIdentifierCollector();
            COLLECTOR.set(collector);
        } else {
            collector.stackDepth++;
        }
        return collector;
    }

    /**
     * Undoes one getCurrentCollector call, and clears the thread-local only when the depth falls
     * to zero. It requires a matching acquire: with no collector on the thread, COLLECTOR.get()
     * returns null and the decrement throws.
     */
    private static void releaseCurrentCollector() {
        final EmbeddedMarkupAccessibleIdentifierCollector collector = COLLECTOR.get();
        collector.stackDepth--;
        if (collector.stackDepth == 0) {
            COLLECTOR.remove();
        }
    }

    /**
     * Returns the first identifier registered under the upper-cased name, or null. At depth 1 this
     * is a fresh top-level call, so a full collection runs; at a depth above 1 a collection is
     * already running on this thread, so the partial map is read instead of recursing into another
     * collection.
     */
    @Nullable
    public static EmbeddedMarkupAccessibleIdentifier getAccessibleIdentifier(@NotNull final PsiElement referenceElement, @NotNull final String identifierName) {
        final EmbeddedMarkupAccessibleIdentifierCollector collector = getCurrentCollector();
        try {
            final MultiMap<String, EmbeddedMarkupAccessibleIdentifier> identifierMap;
            // Example: an outer getAccessibleIdentifiers call sets depth 1, and a nested lookup
            // raises it to 2 and takes this branch; a standalone call gets depth 1 and goes to the
            // else branch, where the inner call briefly raises the depth to 2 and back.
            if (collector.stackDepth > 1) {
                identifierMap = collector.accessibleIdentifiers;
            } else {
                identifierMap = getAccessibleIdentifiers(referenceElement);
            }
            // Names are upper-cased before lookup, so "account" and "Account" both find ACCOUNT;
            // when several identifiers share a name, the first one the map yields is returned.
            return com.raldevo.util.ContainerUtil.getFirstItem(identifierMap.get(identifierName.toUpperCase()));
        } finally {
            releaseCurrentCollector();
        }
    }

    /**
     * Runs the collector steps against the markup file that holds referenceElement and returns the
     * collector's map. Being static synchronized, collections on different threads run one at a
     * time on the class lock; the lock is reentrant, so a nested call on the same thread proceeds
     * and adds into the same map. When the element has no markup file, the shared empty multimap
     * is returned.
     */
    @NotNull
    public static synchronized MultiMap<String, EmbeddedMarkupAccessibleIdentifier> getAccessibleIdentifiers(@NotNull final PsiElement referenceElement) {
        final XmlFile htmlFile = EmbeddedMarkupUtil.getHtmlFile(referenceElement);
        if (htmlFile != null) {
            final EmbeddedMarkupAccessibleIdentifierCollector collector = getCurrentCollector();
            try {
                // Order matters for anything that reads the partial map: controller members,
                // JavaScript functions, component attributes and the recordSetVar list are already
                // present when var formulas are typed in collectVarIdentifiers.
                collector.collectApexControllerBodyDeclarations(htmlFile);
                collector.collectJavaScriptControllerFunctions(htmlFile, referenceElement);
                collector.collectComponentAttributeIdentifiers(htmlFile);
                collector.collectRecordSetVarIdentifiers(htmlFile);
                collector.collectVarIdentifiers(htmlFile, referenceElement);
                collector.collectEmailTemplateIdentifiers(htmlFile);

                // Finally, build out the list of target elements
                final List<PsiElement> goToEls = new LinkedList<>();
                goToEls.add(htmlFile);
                for (final EmbeddedMarkupAccessibleIdentifier accessibleIdentifier : collector.accessibleIdentifiers.values()) {
                    com.raldevo.util.ContainerUtil.addIfNotNull(goToEls, accessibleIdentifier.getTargetElement());
                }
                // The returned map is the collector's own field; after the release below, a
                // top-level collector leaves the thread-local, but the map stays usable by the
                // caller.
                return collector.accessibleIdentifiers;
            } finally {
                releaseCurrentCollector();
            }
        }
        return MultiMap.emptyInstance();
    }

    /**
     * Adds the members reachable through the root's controllers, and only for a standard component
     * root. Visualforce reads standardController, controller and extensions; Lightning reads only
     * controller; other file types add nothing.
     */
    private void collectApexControllerBodyDeclarations(@NotNull final XmlFile htmlFile) {
        final XmlTag componentTag = htmlFile != null ? htmlFile.getRootTag() : null;
        if (componentTag != null) {
            // A set, so a name given both as a controller and in extensions is looked up only
            // once.
            final Set<String> referencedControllers = new HashSet<>();
            if (EmbeddedMarkupUtil.isStandardComponent(componentTag)) {
                // First, collect the referenced controllers for the page
                if (VisualforceFileType.isInstance(htmlFile)) {
                    com.raldevo.util.ContainerUtil.addIfNotNull(referencedControllers, componentTag.getAttributeValue("standardController"));
                }
                if (VisualforceFileType.isInstance(htmlFile) || LightningFileType.isInstance(htmlFile)) {
                    com.raldevo.util.ContainerUtil.addIfNotNull(referencedControllers, componentTag.getAttributeValue("controller"));
                }
                String extensions;
                // The split drops spaces around commas, so extensions="ExtA , ExtB" yields ExtA
                // and ExtB; spaces at the very start or end of the whole value are kept.
                if (VisualforceFileType.isInstance(htmlFile) && StringUtil.isNotEmpty(extensions = componentTag.getAttributeValue("extensions"))) {
                    com.raldevo.util.ContainerUtil.addAllNotNull(referencedControllers, extensions.split("\\s*,\\s*"));
                }
                // And then figure out all of the declarations available for all of those external references
                if (!com.raldevo.util.ContainerUtil.isEmpty(referencedControllers)) {
                    final Project project = htmlFile.getProject();
                    final GlobalSearchScope searchScope = ApexDeclarationUtil.getSearchScope(htmlFile);
                    for (final String controllerName : referencedControllers) {
                        // Qualified names are reduced to a simple name before the stub index
                        // lookup; the index may return several declarations with that simple name,
                        // and each of them is used.
                        final String simpleControllerName = ApexLanguage.toSimpleName(project, controllerName);
                        final Collection<ApexTypeDeclaration> typeDeclarations = ApexTypeDeclarationStubIndex.INSTANCE.get(simpleControllerName, project, searchScope);
                        if (!com.raldevo.util.ContainerUtil.isEmpty(typeDeclarations)) {
                            for (final ApexTypeDeclaration typeDeclaration : typeDeclarations) {
                                // Use a special accessible identifier based off the sobject type
                                if (ApexLanguage.isSObjectType(typeDeclaration)) {
                                    // An SObject controller contributes a single identifier named
                                    // after the type itself rather than its members, e.g.
                                    // standardController="Account" gives ACCOUNT.
                                    accessibleIdentifiers.putValue(typeDeclaration.getName().toUpperCase(), new EmbeddedMarkupAccessibleIdentifier(typeDeclaration));

                                    // Otherwise, try to find accessible members from the type declaration being referenced
                                } else {
                                    // For other classes, each accessible declaration is added
                                    // under its upper-cased name, while the identifier keeps the
                                    // original spelling.
                                    final Map<String, ApexDeclaration> accessableDeclarations = EmbeddedMarkupUtil.getAccessibleBodyDeclarations(typeDeclaration,
                                            htmlFile);
                                    for (final Map.Entry<String, ApexDeclaration> entry : accessableDeclarations.entrySet()) {
                                        final String identifierName = entry.getKey();
                                        final ApexDeclaration decleration = entry.getValue();
                                        accessibleIdentifiers.putValue(identifierName.toUpperCase(), new EmbeddedMarkupAccessibleIdentifier(identifierName, decleration));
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
     * Adds the named functions of the Lightning bundle's JavaScript controller, found from the
     * bundle directory of the file containing referenceElement rather than from htmlFile. Nothing
     * is added when the element is outside a bundle, the bundle has no controller, the
     * controller's PSI file is missing or empty, or no symbol table is produced.
     */
    private void collectJavaScriptControllerFunctions(@NotNull final XmlFile htmlFile, @NotNull final PsiElement referenceElement) {
        final VirtualFile fromFile = ApexPsiUtil.getVirtualFile(referenceElement);
        final VirtualFile lightningBundleDir;
        if (fromFile != null && (lightningBundleDir = LightningBundleUtil.getLightningBundleDirectory(fromFile)) != null) {
            final VirtualFile controllerFile = LightningBundleUtil.getLightningBundleContentFile(lightningBundleDir, LightningBundleContentType.CONTROLLER);
            final PsiFile controllerPsiFile;
            final String fileText;
            final String fileUrl;
            final SimpleJavaScriptSymbolTable symbolTable;
            // The whole controller text is parsed from offset 0, with the file URL passed
            // alongside it.
            if (controllerFile != null && (controllerPsiFile = PsiManager.getInstance(htmlFile.getProject()).findFile(controllerFile)) != null && StringUtil.isNotEmpty
                    (fileText = controllerPsiFile.getText()) &&
                    (symbolTable = SimpleJavaScriptSymbolTable.getSymbolTableForScript((fileUrl = controllerFile.getUrl()), 0, fileText)) != null) {
                for (final SimpleJavaScriptFunction jsFunc : symbolTable.getFunctions()) {
                    // Only named functions are accessible
                    if (!jsFunc.isAnonymousFunction()) {
                        // Function names are used as keys exactly as written, with no
                        // upper-casing, unlike the other collector steps.
                        accessibleIdentifiers.putValue(jsFunc.getName(), new EmbeddedMarkupAccessibleIdentifier(jsFunc));
                    }
                }
            }
        }
    }

    /**
     * Adds one identifier per attribute-declaration tag in a component file, typed from that tag's
     * type attribute. The tag name to match comes from the component file and is compared ignoring
     * case. A tag is skipped if its name or type is empty, or if the type text does not parse as
     * an Apex type.
     */
    private void collectComponentAttributeIdentifiers(@NotNull final XmlFile htmlFile) {
        final XmlTag rootTag = htmlFile != null ? htmlFile.getRootTag() : null;
        final EmbeddedMarkupFile file;
        if (rootTag != null && (file = EmbeddedMarkupUtil.getEmbeddedMarkupFile(htmlFile)) instanceof EmbeddedMarkupComponentFile) {
            final EmbeddedMarkupComponentFile componentFile = (EmbeddedMarkupComponentFile) file;
            final Collection<XmlTag> nestedTags = PsiTreeUtil.collectElementsOfType(rootTag, XmlTag.class);
            if (!com.raldevo.util.ContainerUtil.isEmpty(nestedTags)) {
                final Project project = htmlFile.getProject();
                for (final XmlTag attributeTag : nestedTags) {
                    // Any nested attribute tag counts, whichever component it belongs to
                    final XmlAttribute nameAttr;
                    final String attrName;
                    final XmlAttribute typeAttr;
                    final String typeName;
                    final ApexExpressionType attrType;
                    if (StringUtil.equalsIgnoreCase(componentFile.getAttributeTagName(), attributeTag.getName()) && (nameAttr = attributeTag.getAttribute("name")) !=
                            null && StringUtil.isNotEmpty(attrName = nameAttr.getValue()) && (typeAttr = attributeTag.getAttribute("type")) != null && StringUtil.isNotEmpty
                            (typeName = typeAttr.getValue()) && (attrType = ApexExpressionUtil.parseExpressionType(project, typeName)) != null) {
                        // The target is the name attribute's value, so navigation lands on the
                        // declared name; e.g. an attribute tag with name="count" type="Integer"
                        // yields COUNT of type Integer.
                        accessibleIdentifiers.putValue(attrName.toUpperCase(), new EmbeddedMarkupAccessibleIdentifier(attrName, attrType, nameAttr
                                .getValueElement()));
                    }
                }
            }
        }
    }

    /**
     * Adds the record-set variable of a list page. This needs an apex:page root that is a standard
     * component, a non-empty standardController that resolves to an SObject type, and a non-empty
     * recordSetVar; the conditions short-circuit, so once one fails the later ones are not
     * evaluated.
     */
    private void collectRecordSetVarIdentifiers(@Nullable final XmlFile htmlFile) {
        final EmbeddedMarkupFile embedMarkupFile;
        final XmlTag rootTag;
        final XmlAttribute recordSetVarAttr;
        final String standardController;
        final ApexTypeDeclaration sobjectType;
        final String varName;
        if ((embedMarkupFile = EmbeddedMarkupUtil.getEmbeddedMarkupFile(htmlFile)) != null && (rootTag = htmlFile.getRootTag()) != null && EmbeddedMarkupUtil
                .isStandardComponent(rootTag) && StringUtil.equalsIgnoreCase("apex:page", rootTag.getName()) && (recordSetVarAttr = rootTag.getAttribute("recordSetVar")) != null && StringUtil.isNotEmpty
                (standardController = rootTag.getAttributeValue("standardController")) && (sobjectType = EmbeddedMarkupUtil.getSobjectType(standardController, rootTag))
                != null && StringUtil.isNotEmpty(varName = recordSetVarAttr.getValue())) {
            // The variable is typed as a list of the controller's SObject:
            // standardController="Account" recordSetVar="accounts" gives ACCOUNTS of type
            // List<Account>.
            final ApexExpressionType expressionType = new ApexExpressionType(rootTag, ApexDataType.LIST).typeParameters(new ApexExpressionType(rootTag, sobjectType));
            accessibleIdentifiers.putValue(varName.toUpperCase(), new EmbeddedMarkupAccessibleIdentifier(varName, expressionType, recordSetVarAttr
                    .getValueElement()));
        }
    }

    /**
     * Adds variables declared by var attributes of standard components around the formula, typed
     * from their value or items attribute.
     */
    private void collectVarIdentifiers(@Nullable final XmlFile htmlFile, @NotNull final PsiElement referenceElement) {
        final XmlTag rootTag = htmlFile != null ? htmlFile.getRootTag() : null;
        final EmbeddedMarkupFile embedMarkupFile;
        if (rootTag != null && (embedMarkupFile = EmbeddedMarkupUtil.getEmbeddedMarkupFile(htmlFile)) != null) {
            // Variables accessible from the formula, by name
            final Map<String, VarIdentifierContext> varsMap = new HashMap<>();

            // Walk up from the formula element, collecting the var-declaring child tags of each enclosing tag
            final PsiElement htmlElement = EmbeddedMarkupUtil.getHtmlFormulaElement(referenceElement);
            if (htmlElement != null) {
                // The walk starts at the tag enclosing the formula and moves outward, examining
                // each ancestor's direct child tags, so siblings of the path count as well as tags
                // on it. Because the first declaration of a name is kept, one found at a nearer
                // ancestor wins over one further out; names are compared case-sensitively here.
                for (XmlTag tag = ApexPsiUtil.getParentOfType(htmlElement, XmlTag.class); tag != null && tag != htmlFile; tag = ApexPsiUtil.getParentOfType(tag, XmlTag.class)) {
                    final XmlTag[] childTags = PsiTreeUtil.getChildrenOfType(tag, XmlTag.class);
                    if (childTags != null) {
                        for (final XmlTag childTag : childTags) {
                            if (EmbeddedMarkupUtil.isStandardComponent(childTag)) {
                                final XmlAttribute varAttr = childTag.getAttribute("var");
                                final String varName = varAttr != null ? varAttr.getValue() : null;
                                if (StringUtil.isNotEmpty(varName)) {
                                    XmlAttribute valueAttr = null;
                                    // apex:panelBar and aura:iteration take their collection from
                                    // items; every other tag uses value.
                                    if (!StringUtil.equalsIgnoreCase("apex:panelBar", childTag.getName()) && !StringUtil.equalsIgnoreCase("aura:iteration", childTag.getName())) {
                                        valueAttr = childTag.getAttribute("value");
                                    } else {
                                        valueAttr = childTag.getAttribute("items");
                                    }
                                    final XmlAttributeValue valueAttrValue;
                                    final TextRange valueRange;
                                    final PsiElement valuePsiElement;
                                    // The element at the value's start offset is looked up in the
                                    // embedded markup file to tell whether the value is a formula.
                                    if (valueAttr != null && (valueAttrValue = valueAttr.getValueElement()) != null && (valueRange = valueAttrValue.getValueTextRange
                                            ()) != null && (valuePsiElement = PsiUtilCore.getElementAtOffset(embedMarkupFile, valueRange.getStartOffset())) != null) {
                                        // The search includes the element itself. If a formula is
                                        // found but has no expression, the var is not recorded at
                                        // all, which leaves the name free for an outer
                                        // declaration.
                                        final EmbeddedMarkupFormula markupFormula = ApexPsiUtil.getParentOfType(valuePsiElement, EmbeddedMarkupFormula.class, false);
                                        if (markupFormula != null) {
                                            final EmbeddedMarkupExpression markupExpression = markupFormula.getExpression();
                                            if (markupExpression != null && !varsMap.containsKey(varName)) {
                                                // Building the context resolves the formula's types
                                                // at once, before any var identifier has been added
                                                // to the map.
                                                varsMap.put(varName, new VarIdentifierContext(childTag, varAttr, markupExpression));
                                            }
                                        } else if (!varsMap.containsKey(varName)) {
                                            // Not a formula, so guess the type from the literal value
                                            final ApexExpressionType expressionType = guessLiteralExpressionType(valueAttrValue);
                                            // Literal vars carry no expression, so they have no
                                            // dependencies and are processed as independent below.
                                            varsMap.put(varName, new VarIdentifierContext(childTag, varAttr, expressionType));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }


            // Only continue processing if we have at least one var to process!
            if (!varsMap.isEmpty()) {
                // Build the expression dependency graph (i.e. b + c + d depends on a, z + a + s depends on c, etc...) so that the vars are
                // processed after the vars they depend on
                final DependencyGraph<String> dependencyGraph = new DependencyGraph<>();
                // Vars without dependencies go first, and the graph's dependency order is appended
                // after them.
                final List<String> independentVarNames = new LinkedList<>();
                // Build out the dependency graph with the variable names
                for (final Map.Entry<String, VarIdentifierContext> entry : varsMap.entrySet()) {
                    final String varName = entry.getKey();
                    final VarIdentifierContext context = entry.getValue();
                    final EmbeddedMarkupExpression ex = context.getExpression();
                    // Dependencies are the first identifiers of references, e.g.
                    // value="{!row.cells}" depends on row; names that are not vars, such as
                    // controller properties, also enter the graph.
                    final Set<String> dependencies = getDependencies(ex);
                    if (!com.raldevo.util.ContainerUtil.isEmpty(dependencies)) {
                        for (final String name : dependencies) {
                            dependencyGraph.addDependency(varName, name);
                        }
                    } else {
                        // Categorize as independent, can be processed first
                        independentVarNames.add(varName);
                    }
                }
                // The ordering decides only the sequence in which identifiers are added; the types
                // used below were already resolved when each context was built.
                com.raldevo.util.ContainerUtil.addAllNotNull(independentVarNames, dependencyGraph.getDependencyOrder());

                // Now that the order is defined, we can process the identifiers from the ordered set of vars to process
                for (final String varName : independentVarNames) {
                    // Graph names that are not vars, such as a controller property, find no
                    // context here and are skipped.
                    final VarIdentifierContext context = varsMap.get(varName);
                    if (context != null) {
                        final XmlTag contextTag = context.getXmlTag();
                        final XmlAttribute contextAttr = context.getXmlAttribute();
                        final Set<ApexExpressionType> contextTypes = context.getExpressionTypes();
                        // For now we only add the accessible identifier if there was no ambiguity regarding the type of expression result value for
                        // the var content
                        if (!com.raldevo.util.ContainerUtil.isEmpty(contextTypes) && contextTypes.size() == 1) {
                            // A var is dropped unless exactly one type was resolved.
                            final ApexExpressionType expressionType = com.raldevo.util.ContainerUtil.getFirstItem(contextTypes);
                            // apex:variable takes the type of its value as is, unlike the iterating tags
                            if (StringUtil.equalsIgnoreCase("apex:variable", contextTag.getName())) {
                                // The value is used as is: apex:variable value="{!acct}" with acct
                                // of type Account gives an Account variable. The target is the var
                                // attribute's value.
                                accessibleIdentifiers.putValue(varName.toUpperCase(), new EmbeddedMarkupAccessibleIdentifier(varName, expressionType,
                                        contextAttr.getValueElement()));
                                // Otherwise, if we have a list or a set, we can strip off the outer wrapping and use the nested expression type as
                                // the type associated to the identifier
                            } else if (expressionType.isCollectionType()) {
                                ApexExpressionType[] typeParams;
                                // Only a single type parameter is unwrapped: iterating a
                                // List<Contact> gives a Contact variable, while a collection type
                                // with any other number of parameters adds nothing.
                                if ((typeParams = expressionType.getTypeParameters()) != null && typeParams.length == 1) {
                                    final ApexExpressionType nestedExpressionType = typeParams[0];
                                    accessibleIdentifiers.putValue(varName.toUpperCase(), new EmbeddedMarkupAccessibleIdentifier(varName,
                                            nestedExpressionType, contextAttr.getValueElement()));
                                }
                                // Otherwise we can just add the normal identifier to the list of accessible identifiers
                            } else {
                                // A non-collection value keeps its own type, e.g. a var over a
                                // String value is a String.
                                accessibleIdentifiers.putValue(varName.toUpperCase(), new EmbeddedMarkupAccessibleIdentifier(varName, expressionType,
                                        contextAttr.getValueElement()));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds recipientType and relatedToType for a messaging:emailTemplate root, each typed as the
     * SObject named by the attribute of the same name. The identifier names are fixed rather than
     * taken from the value, and the target is the whole attribute: recipientType="Contact" gives
     * RECIPIENTTYPE of type Contact. Each attribute is handled on its own, so one can be added
     * without the other.
     */
    private void collectEmailTemplateIdentifiers(@Nullable final XmlFile htmlFile) {
        final XmlTag rootTag = htmlFile != null ? htmlFile.getRootTag() : null;
        if (rootTag != null && EmbeddedMarkupUtil.isStandardComponent(rootTag) && StringUtil.equalsIgnoreCase("messaging:emailTemplate", rootTag.getName())) {
            final String recipientTypeIdent = "recipientType";
            final XmlAttribute recipientTypeAttr;
            final String sobjectName;
            final ApexTypeDeclaration sobjectType;
            if ((recipientTypeAttr = rootTag.getAttribute(recipientTypeIdent)) != null && StringUtil.isNotEmpty((sobjectName = recipientTypeAttr.getValue()))
                    && (sobjectType = EmbeddedMarkupUtil.getSobjectType(sobjectName, rootTag)) != null) {
                final ApexExpressionType expressionType = new ApexExpressionType(rootTag, sobjectType);
                accessibleIdentifiers.putValue(recipientTypeIdent.toUpperCase(), new EmbeddedMarkupAccessibleIdentifier(recipientTypeIdent, expressionType,
                        recipientTypeAttr));
            }
            final String relatedToTypeIdent = "relatedToType";
            final XmlAttribute relatedToTypeAttr;
            final String relatedToSobjectName;
            final ApexTypeDeclaration relatedToSobjectType;
            if ((relatedToTypeAttr = rootTag.getAttribute(relatedToTypeIdent)) != null && StringUtil.isNotEmpty((relatedToSobjectName =
                    relatedToTypeAttr.getValue())) &&
                    (relatedToSobjectType = EmbeddedMarkupUtil.getSobjectType(relatedToSobjectName, rootTag)) != null) {
                final ApexExpressionType expressionType = new ApexExpressionType(rootTag, relatedToSobjectType);
                accessibleIdentifiers.putValue(relatedToTypeIdent.toUpperCase(), new EmbeddedMarkupAccessibleIdentifier(relatedToTypeIdent, expressionType,
                        relatedToTypeAttr));
            }
        }
    }

    /**
     * Guesses a literal's type by checking, in order, for empty text, a boolean, an integer and a
     * double, and otherwise calls it a string.
     */
    @NotNull
    private static ApexExpressionType guessLiteralExpressionType(@NotNull final XmlAttributeValue valueElement) {
        ApexExpressionType expressionType;
        // Text without value means we're looking at a string literal
        final String valueText;
        // An empty or missing value counts as a string, e.g. value="".
        if (StringUtil.isEmpty(valueText = valueElement.getValue())) {
            expressionType = new ApexExpressionType(valueElement, ApexDataType.STRING);
        // Check for boolean value before trying to parse numeric value
        } else if (StringUtil.equalsIgnoreCase("true", valueText) || StringUtil.equalsIgnoreCase("false", valueText)) {
            // true and false in any case, e.g. TRUE, are boolean.
            expressionType = new ApexExpressionType(valueElement, ApexDataType.BOOLEAN);
        } else {
            Integer intVal = null;
            try {
                // Integer.valueOf accepts only an optional sign and decimal digits: "42" and "-7"
                // are integers, while "3000000000" overflows int and falls through to the double
                // check.
                intVal = Integer.valueOf(valueText);
            } catch (final NumberFormatException ex) {
                // Not an integer
            }
            if (intVal != null) {
                expressionType = new ApexExpressionType(valueElement, ApexDataType.INTEGER);
            } else {
                Double dblVal = null;
                try {
                    // Double.valueOf also accepts forms such as "1e3", "NaN" and "Infinity" and
                    // ignores surrounding whitespace, so " 7" becomes a double rather than an
                    // integer, and "abc" ends as a string.
                    dblVal = Double.valueOf(valueText);
                } catch (final NumberFormatException ex) {
                    // Not a number
                }
                if (dblVal != null) {
                    expressionType = new ApexExpressionType(valueElement, ApexDataType.DOUBLE);
                } else {
                    // Default to a string literal value
                    expressionType = new ApexExpressionType(valueElement, ApexDataType.STRING);
                }
            }
        }
        return expressionType;
    }

    /**
     * Returns the names a var's formula refers to, spelled as written, so the var can be ordered
     * after them. A null expression, as for literal vars, or one without references gives an empty
     * set.
     */
    @NotNull
    private static Set<String> getDependencies(@Nullable final EmbeddedMarkupExpression expression) {
        final Set<String> dependencies = new HashSet<>();
        final Collection<EmbeddedMarkupSimpleRefExpression> identifiers;
        // Each reference in the expression depends on the name of its first identifier (i.e. a in a.b.c)
        if (expression != null && !com.raldevo.util.ContainerUtil.isEmpty((identifiers = PsiTreeUtil.collectElementsOfType(expression, EmbeddedMarkupSimpleRefExpression.class)))) {
            for (final EmbeddedMarkupSimpleRefExpression simpleRef : identifiers) {
                // A simple ref inside a qualified reference contributes that reference's first
                // identifier, and a standalone ref contributes its own, so "{!a.b.c + d}" yields a
                // and d.
                final EmbeddedMarkupRefExpression markupRef = ApexPsiUtil.getParentOfType(simpleRef, EmbeddedMarkupRefExpression.class);
                final EmbeddedMarkupIdentifier identifier;
                final Collection<EmbeddedMarkupIdentifier> markupIdentifiers;
                if (markupRef == null) {
                    if ((identifier = simpleRef.getIdentifier()) != null) {
                        dependencies.add(identifier.getText());
                    }
                } else if (!com.raldevo.util.ContainerUtil.isEmpty((markupIdentifiers =
                        PsiTreeUtil.collectElementsOfType(markupRef, EmbeddedMarkupIdentifier.class))) && ((identifier = com.raldevo.util.ContainerUtil
                        .getFirstItem(markupIdentifiers)) != null)) {
                    dependencies.add(identifier.getText());
                }
            }
        }
        return dependencies;
    }

    /**
     * Instances are made only by getCurrentCollector.
     */
    private EmbeddedMarkupAccessibleIdentifierCollector() {
    }

    /**
     * Starts at 1 because the creating call counts as the first entry; a value above 1 marks a
     * nested call on the same thread.
     */
    private int stackDepth = 1;

    /**
     * Shared by every collector step and by nested calls on this thread; one name may hold several
     * identifiers, and lookups take the first.
     */
    private MultiMap<String, EmbeddedMarkupAccessibleIdentifier> accessibleIdentifiers = new LinkedSetBasedMultiMap<>();

    /**
     * Records a var declaration: its tag, its var attribute, and either the value formula with the
     * types resolved from it or, for a literal, a guessed type and no formula.
     */
    static class VarIdentifierContext {

        public VarIdentifierContext(final XmlTag xmlTag, final XmlAttribute xmlAttribute, final EmbeddedMarkupExpression expression) {
            // Types are resolved here, at construction, not when the var is later processed.
            this(xmlTag, xmlAttribute, expression, EmbeddedMarkupExpressionUtil.getExpressionTypes(expression));
        }

        public VarIdentifierContext(final XmlTag xmlTag, final XmlAttribute xmlAttribute, final ApexExpressionType... expressionTypes) {
            // A null expression marks a literal var, which getDependencies treats as having no
            // dependencies.
            this(xmlTag, xmlAttribute, null, toSet(expressionTypes));
        }

        private VarIdentifierContext(final XmlTag xmlTag, final XmlAttribute xmlAttribute, final EmbeddedMarkupExpression expression, final Set<ApexExpressionType> expressionTypes) {
            this.xmlTag = xmlTag;
            this.xmlAttribute = xmlAttribute;
            this.expression = expression;
            // The types are copied into a set owned by this context, whose size decides later
            // whether the var is added.
            this.expressionTypes = new HashSet<>();
            com.raldevo.util.ContainerUtil.addAllNotNull(this.expressionTypes, expressionTypes);
        }

        public XmlTag getXmlTag() {
            return xmlTag;
        }

        public XmlAttribute getXmlAttribute() {
            return xmlAttribute;
        }

        public EmbeddedMarkupExpression getExpression() {
            return expression;
        }

        public Set<ApexExpressionType> getExpressionTypes() {
            return expressionTypes;
        }

        private final XmlTag xmlTag;

        private final XmlAttribute xmlAttribute;

        private final EmbeddedMarkupExpression expression;

        private final Set<ApexExpressionType> expressionTypes;

        /**
         * An empty varargs array gives an empty set, which later causes the var to be skipped.
         */
        private static Set<ApexExpressionType> toSet(final ApexExpressionType... expressionTypes) {
            final Set<ApexExpressionType> result = new HashSet<>();
            com.raldevo.util.ContainerUtil.addAllNotNull(result, expressionTypes);
            return result;
        }
    }
}
