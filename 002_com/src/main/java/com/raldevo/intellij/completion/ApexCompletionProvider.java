/*
 * Supplies Apex code completion for the IDE from a rule table that the single instance builds
 * once, in its constructor. The table maps PSI element types to ApexCompletionContext objects,
 * each holding ApexCompletionRule objects, factory-made rules and child contexts. Many contexts
 * are shared by several parents. For a request, addCompletions returns nothing for disabled,
 * non-Apex, comment and string-literal positions. Otherwise it finds an element around the cursor
 * whose type is a map key, asks that context for completions, removes duplicates, sorts them, adds
 * them to the result set and stops later contributors. Nothing here changes the map after
 * construction.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.parser.ApexParserDefinition;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.symtab.ApexIdentifierType;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.ProcessingContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Implementing ApexTypes brings its element-type constants (APEX_CLASS, AT, SELECT and so on) into
 * scope, so the rule table below can name them without a qualifier. The places that write
 * ApexTypes.ALLPRIVATE and similar refer to the very same constants. As a CompletionProvider over
 * CompletionParameters, the class does its request-time work in the addCompletions override. The
 * public arrays and isCompletionContextElementType are the only other members that code outside
 * the class can reach.
 */
public class ApexCompletionProvider extends CompletionProvider<CompletionParameters> implements ApexTypes {
    /**
     * The four keywords that open a top-level declaration. The Class, Interface, Enum and Trigger
     * keyword rules of the four root declaration contexts each pass this array to ifNotPresent, so
     * all four share one list. How presence is tested is defined by ApexCompletionRule. The class,
     * interface and enum keyword rules inside FieldDeclaration do not use this array.
     */
    public static final IElementType[] ROOT_DECLARATION_ELEMENT_TYPES = {
            APEX_CLASS, INTERFACE, ENUM, TRIGGER
    };

    /**
     * Access modifiers common to every declaration kind. The class, interface, method, property
     * and field modifier arrays are each built from it through ApexPsiUtil.append.
     * ENUM_MODIFIER_ELEMENT_TYPES and CONSTRUCTOR_MODIFIER_ELEMENT_TYPES are assigned this very
     * array object, not a copy, so a write into any of the three shows in all of them. The
     * PropertyBody context uses it directly, both as the accessor modifier list and as an anchor
     * for the get and set keywords.
     */
    public static final IElementType[] VISIBILITY_MODIFIER_ELEMENT_TYPES = {
            GLOBAL, PUBLIC, PROTECTED, PRIVATE
    };

    /*
     * Class
     */
    public static final IElementType[] CLASS_ANNOTATION_ELEMENT_TYPES = {
            DEPRECATED, ISTEST, NAMESPACEACCESSIBLE, RESTRESOURCE, SUPPRESSWARNINGS, TESTVISIBLE
    };

    /**
     * Class modifiers: the visibility keywords passed together with WITH, WITHOUT, SHARING,
     * ABSTRACT and VIRTUAL. This declaration must stay below VISIBILITY_MODIFIER_ELEMENT_TYPES,
     * because a static initializer that uses a later field by simple name does not compile. It is
     * read by the class Modifiers factory, by the Class keyword rule's anchors, by
     * FieldDeclaration's 'Class.Modifiers' factory, and by the loop that adds one
     * InnerClassDeclaration.Modifier rule per entry. A keyword added here therefore also gets its
     * own inner-class rule.
     */
    public static final IElementType[] CLASS_MODIFIER_ELEMENT_TYPES =
            ApexPsiUtil.append(
                    IElementType.class, VISIBILITY_MODIFIER_ELEMENT_TYPES, new IElementType[]{
                            WITH, WITHOUT, SHARING, ABSTRACT, VIRTUAL
                    });

    /*
     * Interface
     */
    public static final IElementType[] INTERFACE_ANNOTATION_ELEMENT_TYPES = {
            DEPRECATED, NAMESPACEACCESSIBLE, SUPPRESSWARNINGS, TESTVISIBLE
    };

    /**
     * Interface modifiers: the visibility keywords plus VIRTUAL only. The Interface keyword rule
     * separately passes WITH, WITHOUT, SHARING and ABSTRACT to ifNotPresent, the class modifiers
     * that this array leaves out. FieldDeclaration reuses the array for its 'Interface.Modifiers'
     * factory, which anchors on the FIELD annotation and modifier arrays rather than the INTERFACE
     * ones.
     */
    public static final IElementType[] INTERFACE_MODIFIER_ELEMENT_TYPES =
            ApexPsiUtil.append(
                    IElementType.class, VISIBILITY_MODIFIER_ELEMENT_TYPES, new IElementType[]{VIRTUAL});

    /*
     * Enum
     */
    public static final IElementType[] ENUM_ANNOTATION_ELEMENT_TYPES = {
            DEPRECATED, NAMESPACEACCESSIBLE, SUPPRESSWARNINGS, TESTVISIBLE
    };

    /**
     * Enums take only access modifiers here, so this is simply the visibility array. The Enum
     * keyword rule instead lists all five class-only keywords in ifNotPresent. Its list includes
     * VIRTUAL, which the Interface keyword rule's list does not.
     */
    public static final IElementType[] ENUM_MODIFIER_ELEMENT_TYPES = VISIBILITY_MODIFIER_ELEMENT_TYPES;

    /**
     * Anchor list for the start of a class member: a leading null, the opening brace, and each
     * member declaration type. The static-initializer, constructor, method, property, field and
     * variable-declaration contexts all pass it to after, and the '@' rules of constructor,
     * method, property and field use it as their only anchor. The null entry is passed on as an
     * element type, as the explicit after((IElementType) null) calls elsewhere also do. A member
     * type missing from this list is not an anchor for any of these rules.
     */
    public static final IElementType[] CLASS_BODY_DECLARATION_ELEMENT_TYPES = {
            null, LBRACE, STATIC_INITIALIZER, CONSTRUCTOR_DECLARATION, METHOD_DECLARATION,
            PROPERTY_DECLARATION, FIELD_DECLARATION, CLASS_DECLARATION, INTERFACE_DECLARATION,
            ENUM_DECLARATION
    };

    /*
     * Constructor
     */
    public static final IElementType[] CONSTRUCTOR_ANNOTATION_ELEMENT_TYPES = {
            DEPRECATED, ISTEST, NAMESPACEACCESSIBLE, SUPPRESSWARNINGS, TESTVISIBLE
    };

    /**
     * Constructors take only access modifiers, so this too is the visibility array object itself.
     * The constructor Modifiers factory uses it as its keyword list, and the constructor name rule
     * lists it as one of its anchors.
     */
    public static final IElementType[] CONSTRUCTOR_MODIFIER_ELEMENT_TYPES = VISIBILITY_MODIFIER_ELEMENT_TYPES;

    /*
     * Method
     */
    public static final IElementType[] METHOD_ANNOTATION_ELEMENT_TYPES = {
            AURAENABLED, DEPRECATED, FUTURE, HTTPDELETE, HTTPGET, HTTPPATCH, HTTPPOST, HTTPPUT,
            INVOCABLEMETHOD, ISTEST, NAMESPACEACCESSIBLE, READONLY, REMOTEACTION,
            SUPPRESSWARNINGS, TESTSETUP, TESTVISIBLE
    };

    /**
     * The two annotations offered on interface methods. The InterfaceMethodDeclaration '@' rule
     * lists this array in before, while the Deprecated and SuppressWarnings keyword rules of that
     * context are written out on their own, so the array and those rules are edited separately.
     */
    public static final IElementType[] INTERFACE_METHOD_ANNOTATION_ELEMENT_TYPES = {
            DEPRECATED, SUPPRESSWARNINGS
    };

    /**
     * Method modifiers: visibility plus OVERRIDE, VIRTUAL, ABSTRACT, STATIC, TESTMETHOD and
     * WEBSERVICE. The MethodDeclaration Modifiers factory uses it as its keyword list, and the
     * ReturnType factory uses it as an anchor. FieldDeclaration reuses it for its
     * 'Method.Modifiers' factory, where it is combined with allowRepetition() and the FIELD
     * annotation and modifier anchors.
     */
    public static final IElementType[] METHOD_MODIFIER_ELEMENT_TYPES =
            ApexPsiUtil.append(
                    IElementType.class, VISIBILITY_MODIFIER_ELEMENT_TYPES, new IElementType[]{
                            OVERRIDE, VIRTUAL, ABSTRACT, STATIC, TESTMETHOD, WEBSERVICE
                    });

    /*
     * Property
     */
    public static final IElementType[] PROPERTY_ANNOTATION_ELEMENT_TYPES = {
            AURAENABLED, DEPRECATED, SUPPRESSWARNINGS, TESTVISIBLE
    };

    /**
     * Property modifiers add the same four keywords as fields (FINAL, STATIC, TRANSIENT,
     * WEBSERVICE). They are still listed in their own append call, so either extra list can be
     * edited without touching the other. The property Modifiers factory uses this array as its
     * keywords, and the property Type factory uses it as an anchor.
     */
    public static final IElementType[] PROPERTY_MODIFIER_ELEMENT_TYPES =
            ApexPsiUtil.append(
                    IElementType.class, VISIBILITY_MODIFIER_ELEMENT_TYPES, new IElementType[]{
                            FINAL, STATIC, TRANSIENT, WEBSERVICE
                    });

    /*
     * Field
     */
    public static final IElementType[] FIELD_ANNOTATION_ELEMENT_TYPES = {
            AURAENABLED, DEPRECATED, INVOCABLEVARIABLE, NAMESPACEACCESSIBLE, SUPPRESSWARNINGS,
            TESTVISIBLE
    };

    /**
     * Field modifiers. Unlike in the class, interface, method and property contexts, both
     * modifiers factories that read this array, in VariableDeclaration and in FieldDeclaration,
     * are built with allowRepetition(). It also anchors FieldDeclaration's Type factory and its
     * Constructor.Identifier rule.
     */
    public static final IElementType[] FIELD_MODIFIER_ELEMENT_TYPES =
            ApexPsiUtil.append(
                    IElementType.class, VISIBILITY_MODIFIER_ELEMENT_TYPES, new IElementType[]{
                            FINAL, STATIC, TRANSIENT, WEBSERVICE
                    });

    /*
     * DML operators
     */
    public static final IElementType[] DML_OPERATOR_ELEMENT_TYPES = {
            DELETE, INSERT, MERGE, UNDELETE, UPDATE, UPSERT
    };

    /*
     * SOQL
     */
    public static final IElementType[] SOQL_RELATIONAL_OPERATOR_ELEMENT_TYPES = {
            EQ,
            NOTEQ,
            SOQL_NOTEQ,
            LT,
            GT,
            LTEQ,
            GTEQ,
            INCLUDES,
            EXCLUDES
    };

    /**
     * SOQL where-expression node types plus LPAREN; the comma after LPAREN is a legal trailing
     * comma in a Java array initializer. The And and Or rules take it as an anchor, both in SOQL
     * and in the SOSL object-type field list. In SOQL, so do the With, GroupBy, Having, OrderBy,
     * Limit, Offset, For, Update and All clause keywords. Inside a SOSL returning list, Order,
     * Limit and Offset use it too. Adding a node type here widens all of these at once.
     */
    public static final IElementType[] SOQL_EXPRESSION_ELEMENT_TYPES = {
            SOQL_UNARY_NOT_EXPR,
            SOQL_SUB_EXPR,
            SOQL_OR_EXPR,
            SOQL_AND_EXPR,
            SOQL_RELATIONAL_EXPR,
            LPAREN,
    };

    /**
     * The only private array field. Its eight SOQL USING SCOPE filter keywords go into the
     * 'Using.Scope' rule's before list. The Where, GroupBy, Having, OrderBy, Limit, Offset, For,
     * Update and All clause rules use it as an anchor. Each of the eight also has its own rule
     * after SCOPE, which names the constant directly. Adding a scope filter therefore means
     * editing both this array and that list of rules.
     */
    private static final IElementType[] SOQL_USING_SCOPE_FILTER_ELEMENT_TYPES = {
            ApexTypes.ALLPRIVATE,
            ApexTypes.DELEGATED,
            ApexTypes.EVERYTHING,
            ApexTypes.MINE,
            ApexTypes.MYTEAMTERRITORY,
            ApexTypes.MYTERRITORY,
            ApexTypes.QUEUE,
            ApexTypes.TEAM
    };

    /**
     * Eager singleton. Java runs static initializers in source order, and the constructor reads
     * every array declared above through initializeCompletionContexts. Because this line comes
     * after them, they are all set when it runs. Moving it above them would give the rule builders
     * null in place of those arrays; this would not be a compile error, because the reads go
     * through the constructor rather than through a direct forward reference.
     */
    private static final ApexCompletionProvider INSTANCE = new ApexCompletionProvider();

    /**
     * The constructor is private, so this is the only way to get the provider; every caller shares
     * one rule table and one context map.
     */
    public static ApexCompletionProvider getInstance() {
        return INSTANCE;
    }

    /**
     * Registry from a PSI element type to its completion context. It is filled only through
     * createCompletionContext and read by getCompletionContext, isCompletionContextElementType and
     * findCompletionContextElement, which passes its key set as the search targets. Instance field
     * initializers run before the constructor body, so the map already exists when
     * initializeCompletionContexts starts filling it. No method in this class writes to it after
     * the constructor returns.
     */
    private final Map<IElementType, ApexCompletionContext> completionContexts = new HashMap<>();

    /**
     * Private, so INSTANCE is the only object built. All contexts and rules are created here,
     * once.
     */
    private ApexCompletionProvider() {
        initializeCompletionContexts();
    }

    /**
     * Builds every context and rule in a fixed order. Each child context held in a local variable
     * must be assigned before a parent's addCompletionContext or addCompletionContexts call
     * receives it, which the compiler enforces through definite assignment. Contexts that no other
     * context here takes as a child, such as PropertyBody, InterfaceBody, FormalParameter,
     * Arguments, the annotation-parameter contexts, SOSL and QueryExpression, are registered
     * entirely by createCompletionContext, so their return values can be dropped. The suppressed
     * inspection is IntelliJ's ConstantConditions check, and null is passed as an element type in
     * many calls in this method.
     */
    @SuppressWarnings("ConstantConditions")
    private void initializeCompletionContexts() {
        // CLASS_DECLARATION context in three groups: '@' plus one rule per class annotation, a
        // modifiers factory, then the class keyword, name, extends and implements rules. Every
        // annotation keyword rule here has once() and notAfterInContext(CLASS_MODIFIERS,
        // APEX_CLASS). Only SuppressWarnings and RestResource also have before(LPAREN). Extends is
        // excluded when CLASS_IMPLEMENTS_CLAUSE, EXTENDS, ENUM or trigger elements are in context.
        // Implements is excluded directly after EXTENDS. This object is nested under both ApexFile
        // and ClassBody and receives the inner-class keyword rules further down.
        ApexCompletionContext classDeclarationCompletionContext =
                createCompletionContext("ClassDeclaration", CLASS_DECLARATION)
                        .addCompletionRules(
                                /*
                                 * Annotation
                                 */
                                new ApexCompletionRule("Annotation.At", AT)
                                        .before(CLASS_ANNOTATION_ELEMENT_TYPES)
                                        .notAfter(CLASS_MODIFIERS),
                                new ApexCompletionRule("Annotation.Deprecated", DEPRECATED)
                                        .after(AT)
                                        .notAfterInContext(CLASS_MODIFIERS, APEX_CLASS)
                                        .once(),
                                new ApexCompletionRule("Annotation.SuppressWarnings", SUPPRESSWARNINGS)
                                        .after(AT)
                                        .notAfterInContext(CLASS_MODIFIERS, APEX_CLASS)
                                        .before(LPAREN)
                                        .once(),
                                new ApexCompletionRule("Annotation.IsTest", ISTEST)
                                        .after(AT)
                                        .notAfterInContext(CLASS_MODIFIERS, APEX_CLASS)
                                        .once(),
                                new ApexCompletionRule(
                                        "Annotation.NamespaceAccessible", NAMESPACEACCESSIBLE)
                                        .after(AT)
                                        .notAfterInContext(CLASS_MODIFIERS, APEX_CLASS)
                                        .once(),
                                new ApexCompletionRule("Annotation.RestResource", RESTRESOURCE)
                                        .after(AT)
                                        .notAfterInContext(CLASS_MODIFIERS, APEX_CLASS)
                                        .before(LPAREN)
                                        .once(),
                                new ApexCompletionRule("Annotation.TestVisible", TESTVISIBLE)
                                        .after(AT)
                                        .notAfterInContext(CLASS_MODIFIERS, APEX_CLASS)
                                        .once())
                        .addCompletionRules(
                                /*
                                 * Modifiers
                                 */
                                new ApexModifiersCompletionRuleFactory(
                                        "Modifiers", CLASS_MODIFIERS, CLASS_MODIFIER_ELEMENT_TYPES)
                                        .after((IElementType) null)
                                        .after(CLASS_ANNOTATIONS)
                                        .after(CLASS_ANNOTATION_ELEMENT_TYPES)
                                        .after(CLASS_MODIFIERS)
                                        .notAfterInContext(APEX_CLASS)
                                        .create())
                        .addCompletionRules(
                                /*
                                 * Class
                                 */
                                new ApexCompletionRule("Class", APEX_CLASS)
                                        .ifNotPresent(ROOT_DECLARATION_ELEMENT_TYPES)
                                        .after(null, CLASS_ANNOTATIONS, CLASS_MODIFIERS)
                                        .after(CLASS_ANNOTATION_ELEMENT_TYPES)
                                        .after(CLASS_MODIFIER_ELEMENT_TYPES)
                                        .before(NAME_IDENTIFIER),
                                /*
                                 * Identifier
                                 */
                                new ApexNameIdentifierCompletionRule("Identifier")
                                        .after(APEX_CLASS)
                                        .before(EXTENDS, IMPLEMENTS),
                                /*
                                 * Extends
                                 */
                                new ApexCompletionRule("Extends", EXTENDS)
                                        .after(NAME_IDENTIFIER)
                                        .notAfterInContext(
                                                CLASS_IMPLEMENTS_CLAUSE, EXTENDS, ENUM, TRIGGER, TRIGGER_DECLARATION),
                                new ApexDeclaredTypeCompletionRule(
                                        "Extends.Type",
                                        new ApexIdentifierTypeFilter(ApexIdentifierType.CLASS) {
                                            // Narrows the CLASS identifier filter for 'extends'
                                            // candidates to class declarations that
                                            // ApexLanguage.isSObjectType rejects. The filter
                                            // object carries its own afterInContext(APEX_CLASS,
                                            // EXTENDS) and notAfterInContext(IMPLEMENTS)
                                            // constraints, chained onto the anonymous subclass.
                                            // These are separate from the rule's own
                                            // after(EXTENDS, COMMA).
                                            @Override
                                            protected boolean evaluate(ApexDeclaration declaration) {
                                                // The instanceof test runs first, so the cast passed
                                                // to isSObjectType only ever sees an
                                                // ApexClassDeclaration. A null declaration yields
                                                // false, because instanceof is false for null.
                                                return declaration instanceof ApexClassDeclaration
                                                        && !ApexLanguage.isSObjectType((ApexClassDeclaration) declaration);
                                            }
                                        }
                                                .afterInContext(APEX_CLASS, EXTENDS)
                                                .notAfterInContext(IMPLEMENTS))
                                        .after(EXTENDS, COMMA),
                                /*
                                 * Implements
                                 */
                                new ApexCompletionRule("Implements", IMPLEMENTS)
                                        .after(NAME_IDENTIFIER, CLASS_EXTENDS_CLAUSE, IDENTIFIER)
                                        .notAfter(EXTENDS)
                                        .notAfterInContext(IMPLEMENTS, INTERFACE, TRIGGER, TRIGGER_DECLARATION),
                                new ApexDeclaredTypeCompletionRule(
                                        "Implements.Type",
                                        new ApexIdentifierTypeFilter(ApexIdentifierType.INTERFACE)
                                                .afterInContext(APEX_CLASS, IMPLEMENTS))
                                        .after(IMPLEMENTS, COMMA));

        // INTERFACE_DECLARATION context, with the same shape as the class context but using the
        // interface annotation and modifier arrays. The Interface keyword rule adds
        // ifNotPresent(WITH, WITHOUT, SHARING, ABSTRACT) on top of the root-declaration check.
        // After the name only Extends is offered, and its type rule filters for INTERFACE
        // identifiers under afterInContext(INTERFACE, EXTENDS). Unlike the class context, this
        // context has no implements rule. It is nested under ApexFile and ClassBody.
        ApexCompletionContext interfaceDeclarationCompletionContext =
                createCompletionContext("InterfaceDeclaration", INTERFACE_DECLARATION)
                        .addCompletionRules(
                                /*
                                 * Annotation
                                 */
                                new ApexCompletionRule("Annotation.At", AT)
                                        .before(INTERFACE_ANNOTATION_ELEMENT_TYPES)
                                        .notAfter(INTERFACE_MODIFIERS),
                                new ApexCompletionRule("Annotation.Deprecated", DEPRECATED)
                                        .after(AT)
                                        .notAfterInContext(INTERFACE_MODIFIERS, INTERFACE)
                                        .once(),
                                new ApexCompletionRule(
                                        "Annotation.NamespaceAccessible", NAMESPACEACCESSIBLE)
                                        .after(AT)
                                        .notAfterInContext(INTERFACE_MODIFIERS, INTERFACE)
                                        .once(),
                                new ApexCompletionRule("Annotation.SuppressWarnings", SUPPRESSWARNINGS)
                                        .after(AT)
                                        .notAfterInContext(INTERFACE_MODIFIERS, INTERFACE)
                                        .before(LPAREN)
                                        .once(),
                                new ApexCompletionRule("Annotation.TestVisible", TESTVISIBLE)
                                        .after(AT)
                                        .notAfterInContext(INTERFACE_MODIFIERS, INTERFACE)
                                        .once())
                        .addCompletionRules(
                                /*
                                 * Modifiers
                                 */
                                new ApexModifiersCompletionRuleFactory(
                                        "Modifiers", INTERFACE_MODIFIERS, INTERFACE_MODIFIER_ELEMENT_TYPES)
                                        .after((IElementType) null)
                                        .after(INTERFACE_ANNOTATIONS)
                                        .after(INTERFACE_ANNOTATION_ELEMENT_TYPES)
                                        .after(INTERFACE_MODIFIERS)
                                        .notAfterInContext(INTERFACE)
                                        .create())
                        .addCompletionRules(
                                /*
                                 * Interface
                                 */
                                new ApexCompletionRule("Interface", INTERFACE)
                                        .ifNotPresent(ROOT_DECLARATION_ELEMENT_TYPES)
                                        .ifNotPresent(WITH, WITHOUT, SHARING, ABSTRACT)
                                        .after(null, INTERFACE_ANNOTATIONS, INTERFACE_MODIFIERS)
                                        .after(INTERFACE_ANNOTATION_ELEMENT_TYPES)
                                        .after(INTERFACE_MODIFIER_ELEMENT_TYPES)
                                        .before(NAME_IDENTIFIER),
                                /*
                                 * Identifier
                                 */
                                new ApexNameIdentifierCompletionRule("Identifier")
                                        .after(INTERFACE)
                                        .before(EXTENDS),
                                /*
                                 * Extends
                                 */
                                new ApexCompletionRule("Extends", EXTENDS)
                                        .after(NAME_IDENTIFIER)
                                        .notAfterInContext(EXTENDS, ENUM, TRIGGER, TRIGGER_DECLARATION),
                                new ApexDeclaredTypeCompletionRule(
                                        "Extends.Type",
                                        new ApexIdentifierTypeFilter(ApexIdentifierType.INTERFACE)
                                                .afterInContext(INTERFACE, EXTENDS))
                                        .after(EXTENDS, COMMA));

        // ENUM_DECLARATION context. The Enum keyword rule excludes all five class-only keywords,
        // VIRTUAL among them. After the name only Implements is offered, with INTERFACE-typed
        // candidates under afterInContext(ENUM, IMPLEMENTS). The Implements keyword is excluded
        // when IMPLEMENTS, INTERFACE or trigger elements are already in context. Like the
        // interface context, it is nested under both ApexFile and ClassBody.
        ApexCompletionContext enumDeclarationCompletionContext =
                createCompletionContext("EnumDeclaration", ENUM_DECLARATION)
                        .addCompletionRules(
                                /*
                                 * Annotation
                                 */
                                new ApexCompletionRule("Annotation.At", AT)
                                        .before(ENUM_ANNOTATION_ELEMENT_TYPES)
                                        .notAfter(ENUM_MODIFIERS),
                                new ApexCompletionRule("Annotation.Deprecated", DEPRECATED)
                                        .after(AT)
                                        .notAfterInContext(ENUM_MODIFIERS, ENUM)
                                        .once(),
                                new ApexCompletionRule(
                                        "Annotation.NamespaceAccessible", NAMESPACEACCESSIBLE)
                                        .after(AT)
                                        .notAfterInContext(ENUM_MODIFIERS, ENUM)
                                        .once(),
                                new ApexCompletionRule("Annotation.SuppressWarnings", SUPPRESSWARNINGS)
                                        .after(AT)
                                        .notAfterInContext(ENUM_MODIFIERS, ENUM)
                                        .before(LPAREN)
                                        .once(),
                                new ApexCompletionRule("Annotation.TestVisible", TESTVISIBLE)
                                        .after(AT)
                                        .notAfterInContext(ENUM_MODIFIERS, ENUM)
                                        .once())
                        .addCompletionRules(
                                /*
                                 * Modifiers
                                 */
                                new ApexModifiersCompletionRuleFactory(
                                        "Modifiers", ENUM_MODIFIERS, ENUM_MODIFIER_ELEMENT_TYPES)
                                        .after((IElementType) null)
                                        .after(ENUM_ANNOTATIONS)
                                        .after(ENUM_ANNOTATION_ELEMENT_TYPES)
                                        .after(ENUM_MODIFIERS)
                                        .notAfterInContext(ENUM)
                                        .create())
                        .addCompletionRules(
                                /*
                                 * Enum
                                 */
                                new ApexCompletionRule("Enum", ENUM)
                                        .ifNotPresent(ROOT_DECLARATION_ELEMENT_TYPES)
                                        .ifNotPresent(WITH, WITHOUT, SHARING, ABSTRACT, VIRTUAL)
                                        .after(null, ENUM_ANNOTATIONS, ENUM_MODIFIERS)
                                        .after(ENUM_ANNOTATION_ELEMENT_TYPES)
                                        .after(ENUM_MODIFIER_ELEMENT_TYPES)
                                        .before(NAME_IDENTIFIER),
                                /*
                                 * Identifier
                                 */
                                new ApexNameIdentifierCompletionRule("Identifier")
                                        .after(ENUM)
                                        .before(IMPLEMENTS),
                                /*
                                 * Implements
                                 */
                                new ApexCompletionRule("Implements", IMPLEMENTS)
                                        .after(NAME_IDENTIFIER)
                                        .notAfterInContext(IMPLEMENTS, INTERFACE, TRIGGER, TRIGGER_DECLARATION),
                                new ApexDeclaredTypeCompletionRule(
                                        "Implements.Type",
                                        new ApexIdentifierTypeFilter(ApexIdentifierType.INTERFACE)
                                                .afterInContext(ENUM, IMPLEMENTS))
                                        .after(IMPLEMENTS, COMMA));

        // TRIGGER_DECLARATION context, with no annotation or modifier rules. TRIGGER has only a
        // null anchor and ROOT_DECLARATION_ELEMENT_TYPES in ifNotPresent. Then come the name, ON
        // with once(), and an SObject type through SObjectTypeIdentifierFilter. The DmlEvent
        // context is created inline inside the chain, and that call also registers it in the map
        // under TRIGGER_DML_EVENT_LIST. Its Before and After rules list the DML operators in
        // before, and its operator rules anchor on DML_EVENT_TIMING.
        ApexCompletionContext triggerDeclarationCompletionContext =
                createCompletionContext("TriggerDeclaration", TRIGGER_DECLARATION)
                        .addCompletionRules(
                                /*
                                 * Trigger Keyword
                                 */
                                new ApexCompletionRule("Trigger", TRIGGER)
                                        .ifNotPresent(ROOT_DECLARATION_ELEMENT_TYPES)
                                        .after((IElementType) null)
                                        .before(NAME_IDENTIFIER),
                                /*
                                 * Identifier
                                 */
                                new ApexNameIdentifierCompletionRule("Identifier").after(TRIGGER).before(ON),
                                /*
                                 * 'on' + SObject type
                                 */
                                new ApexCompletionRule("On", ON).once().after(NAME_IDENTIFIER).afterInContext(
                                        TRIGGER),
                                new ApexDeclaredTypeCompletionRule(
                                        "On.Type", new SObjectTypeIdentifierFilter().afterInContext(TRIGGER))
                                        .after(ON))
                        .addCompletionContext(
                                /*
                                 * DML event;  e.g. '(before insert)'
                                 */
                                createCompletionContext("DmlEvent", TRIGGER_DML_EVENT_LIST)
                                        .addCompletionRules(
                                                new ApexCompletionRule("Before", BEFORE).after(LPAREN, COMMA).afterInContext(LPAREN)
                                                        .before(DML_OPERATOR_ELEMENT_TYPES),
                                                new ApexCompletionRule("After", AFTER).after(LPAREN, COMMA).afterInContext(LPAREN)
                                                        .before(DML_OPERATOR_ELEMENT_TYPES),
                                                new ApexCompletionRule("Delete", DELETE).after(DML_EVENT_TIMING),
                                                new ApexCompletionRule("Insert", INSERT).after(DML_EVENT_TIMING),
                                                new ApexCompletionRule("Undelete", UNDELETE).after(DML_EVENT_TIMING),
                                                new ApexCompletionRule("Update", UPDATE).after(DML_EVENT_TIMING),
                                                new ApexCompletionRule("Upsert", UPSERT).after(DML_EVENT_TIMING)));

        // Root context, keyed by the parser's file node type. Its four children are the
        // declaration contexts built above, so they must already be assigned. The class, interface
        // and enum contexts are children of ClassBody as well. The class context gets more rules
        // after this call, and those rules are added to the same object this context has already
        // received.
        createCompletionContext("ApexFile", ApexParserDefinition.FILE_NODE_TYPE)
                .addCompletionContexts(
                        classDeclarationCompletionContext,
                        interfaceDeclarationCompletionContext,
                        enumDeclarationCompletionContext,
                        triggerDeclarationCompletionContext);

        // Offers STATIC only, after a class-body anchor. No other part of a static initializer is
        // completed by this context.
        ApexCompletionContext staticInitializerCompletionContext =
                createCompletionContext("StaticInitializer", STATIC_INITIALIZER)
                        .addCompletionRules(
                                /*
                                 * 'static' keyword
                                 */
                                new ApexCompletionRule("Static", STATIC).after(CLASS_BODY_DECLARATION_ELEMENT_TYPES));

        // Constructor context: annotations, modifiers and name. Its annotation and modifier rules
        // are cut off by notAfterInContext with NAME_IDENTIFIER rather than with a type. The name
        // comes from ApexConstructorCompletionRule, anchored on any of the class-body, annotation
        // or modifier arrays and given before(FORMAL_PARAMETERS). The constructor annotation list
        // includes IsTest, which the property and interface lists do not.
        ApexCompletionContext constructorDeclarationCompletionContext =
                createCompletionContext("ConstructorDeclaration", CONSTRUCTOR_DECLARATION)
                        .addCompletionRules(
                                /*
                                 * Annotation
                                 */
                                new ApexCompletionRule("Annotation.At", AT)
                                        .after(CLASS_BODY_DECLARATION_ELEMENT_TYPES)
                                        .before(CONSTRUCTOR_ANNOTATION_ELEMENT_TYPES)
                                        .notAfterInContext(CONSTRUCTOR_MODIFIERS, NAME_IDENTIFIER),
                                new ApexCompletionRule("Annotation.Deprecated", DEPRECATED)
                                        .after(AT)
                                        .notAfterInContext(CONSTRUCTOR_MODIFIERS, NAME_IDENTIFIER)
                                        .once(),
                                new ApexCompletionRule("Annotation.SuppressWarnings", SUPPRESSWARNINGS)
                                        .after(AT)
                                        .notAfterInContext(CONSTRUCTOR_MODIFIERS, NAME_IDENTIFIER)
                                        .before(LPAREN)
                                        .once(),
                                new ApexCompletionRule("Annotation.IsTest", ISTEST)
                                        .after(AT)
                                        .notAfterInContext(CONSTRUCTOR_MODIFIERS, NAME_IDENTIFIER)
                                        .once(),
                                new ApexCompletionRule(
                                        "Annotation.NamespaceAccessible", NAMESPACEACCESSIBLE)
                                        .after(AT)
                                        .notAfterInContext(CONSTRUCTOR_MODIFIERS, NAME_IDENTIFIER)
                                        .once(),
                                new ApexCompletionRule("Annotation.TestVisible", TESTVISIBLE)
                                        .after(AT)
                                        .notAfterInContext(CONSTRUCTOR_MODIFIERS, NAME_IDENTIFIER)
                                        .once())
                        .addCompletionRules(
                                /*
                                 * Modifiers
                                 */
                                new ApexModifiersCompletionRuleFactory(
                                        "Modifiers", CONSTRUCTOR_MODIFIERS, CONSTRUCTOR_MODIFIER_ELEMENT_TYPES)
                                        .after(CLASS_BODY_DECLARATION_ELEMENT_TYPES)
                                        .after(CONSTRUCTOR_ANNOTATIONS)
                                        .after(CONSTRUCTOR_ANNOTATION_ELEMENT_TYPES)
                                        .after(CONSTRUCTOR_MODIFIERS)
                                        .notAfterInContext(NAME_IDENTIFIER)
                                        .create())
                        .addCompletionRules(
                                /*
                                 * Identifier
                                 */
                                new ApexConstructorCompletionRule("Identifier")
                                        .after(CLASS_BODY_DECLARATION_ELEMENT_TYPES)
                                        .after(CONSTRUCTOR_ANNOTATIONS)
                                        .after(CONSTRUCTOR_ANNOTATION_ELEMENT_TYPES)
                                        .after(CONSTRUCTOR_MODIFIERS)
                                        .after(CONSTRUCTOR_MODIFIER_ELEMENT_TYPES)
                                        .before(FORMAL_PARAMETERS));

        // Method context: annotations, modifiers, return type and name. Only the '@' rule has a
        // notAfterInContext guard (METHOD_MODIFIERS, TYPE, NAME_IDENTIFIER). The sixteen
        // annotation keyword rules carry just after(AT) and once(), and SuppressWarnings also
        // before(LPAREN). The modifiers factory is excluded once TYPE is in context. The return
        // type uses ApexTypeCompletionRuleFactory with true as its second argument, as do the
        // FieldDeclaration type and the interface method return type. The name sits between TYPE
        // and FORMAL_PARAMETERS.
        ApexCompletionContext methodDeclarationCompletionContext =
                createCompletionContext("MethodDeclaration", METHOD_DECLARATION)
                        .addCompletionRules(
                                /*
                                 * Annotation
                                 */
                                new ApexCompletionRule("Annotation.At", AT)
                                        .after(CLASS_BODY_DECLARATION_ELEMENT_TYPES)
                                        .before(METHOD_ANNOTATION_ELEMENT_TYPES)
                                        .notAfterInContext(METHOD_MODIFIERS, TYPE, NAME_IDENTIFIER),
                                new ApexCompletionRule("Annotation.AuraEnabled", AURAENABLED).after(AT).once(),
                                new ApexCompletionRule("Annotation.Deprecated", DEPRECATED).after(AT).once(),
                                new ApexCompletionRule("Annotation.SuppressWarnings", SUPPRESSWARNINGS)
                                        .after(AT)
                                        .before(LPAREN)
                                        .once(),
                                new ApexCompletionRule("Annotation.Future", FUTURE).after(AT).once(),
                                new ApexCompletionRule("Annotation.HttpDelete", HTTPDELETE).after(AT).once(),
                                new ApexCompletionRule("Annotation.HttpGet", HTTPGET).after(AT).once(),
                                new ApexCompletionRule("Annotation.HttpPatch", HTTPPATCH).after(AT).once(),
                                new ApexCompletionRule("Annotation.HttpPost", HTTPPOST).after(AT).once(),
                                new ApexCompletionRule("Annotation.HttpPut", HTTPPUT).after(AT).once(),
                                new ApexCompletionRule("Annotation.IsTest", ISTEST).after(AT).once(),
                                new ApexCompletionRule(
                                        "Annotation.InvocableMethod", INVOCABLEMETHOD).after(AT).once(),
                                new ApexCompletionRule(
                                        "Annotation.NamespaceAccessible", NAMESPACEACCESSIBLE)
                                        .after(AT)
                                        .once(),
                                new ApexCompletionRule("Annotation.ReadOnly", READONLY).after(AT).once(),
                                new ApexCompletionRule("Annotation.RemoteAction", REMOTEACTION).after(AT).once(),
                                new ApexCompletionRule("Annotation.TestSetup", TESTSETUP).after(AT).once(),
                                new ApexCompletionRule("Annotation.TestVisible", TESTVISIBLE).after(AT).once())
                        .addCompletionRules(
                                /*
                                 * Modifiers
                                 */
                                new ApexModifiersCompletionRuleFactory(
                                        "Modifiers", METHOD_MODIFIERS, METHOD_MODIFIER_ELEMENT_TYPES)
                                        .after(CLASS_BODY_DECLARATION_ELEMENT_TYPES)
                                        .after(METHOD_ANNOTATIONS)
                                        .after(METHOD_ANNOTATION_ELEMENT_TYPES)
                                        .after(METHOD_MODIFIERS)
                                        .notAfterInContext(TYPE)
                                        .create())
                        .addCompletionRules(
                                /*
                                 * Return Type
                                 */
                                new ApexTypeCompletionRuleFactory("ReturnType", true)
                                        .after(CLASS_BODY_DECLARATION_ELEMENT_TYPES)
                                        .after(METHOD_ANNOTATIONS)
                                        .after(METHOD_ANNOTATION_ELEMENT_TYPES)
                                        .after(METHOD_MODIFIERS)
                                        .after(METHOD_MODIFIER_ELEMENT_TYPES)
                                        .before(NAME_IDENTIFIER)
                                        .create())
                        .addCompletionRules(
                                /*
                                 * Identifier
                                 */
                                new ApexNameIdentifierCompletionRule("Identifier")
                                        .after(TYPE)
                                        .before(FORMAL_PARAMETERS));

        // Registered under PROPERTY_BODY but not attached to any parent here, so it comes into
        // play only when the context lookup lands on a property body. Accessor modifiers use the
        // plain visibility array and anchor on the brace or either accessor. Get and Set each
        // carry once(), and each lists the brace, the opposite accessor (PROPERTY_WRITE_ACCESSOR
        // for Get, PROPERTY_READ_ACCESSOR for Set) and the visibility keywords as anchors.
        createCompletionContext("PropertyBody", PROPERTY_BODY)
                .addCompletionRules(
                        new ApexModifiersCompletionRuleFactory(
                                "Accessor.Modifiers", PROPERTY_ACCESSOR_MODIFIER, VISIBILITY_MODIFIER_ELEMENT_TYPES)
                                .after(LBRACE, PROPERTY_READ_ACCESSOR, PROPERTY_WRITE_ACCESSOR)
                                .create())
                .addCompletionRules(
                        new ApexCompletionRule("Get", GET)
                                .once()
                                .after(LBRACE, PROPERTY_WRITE_ACCESSOR)
                                .after(VISIBILITY_MODIFIER_ELEMENT_TYPES),
                        new ApexCompletionRule("Set", SET)
                                .once()
                                .after(LBRACE, PROPERTY_READ_ACCESSOR)
                                .after(VISIBILITY_MODIFIER_ELEMENT_TYPES));

        // Property context. The annotation keyword rules are guarded by PROPERTY_MODIFIERS, TYPE
        // and VARIABLE_DECLARATION in context. The modifiers factory is also excluded after the
        // primitive type tokens taken from ApexTypeCompletionRuleFactory. The Type factory uses
        // the one-argument constructor and adds notAfterInContext(PROPERTY_BODY). The name lies
        // between TYPE and PROPERTY_BODY. PropertyBody is not added as a child here; it is reached
        // through its own map key.
        ApexCompletionContext propertyDeclarationCompletionContext =
                createCompletionContext("PropertyDeclaration", PROPERTY_DECLARATION)
                        .addCompletionRules(
                                /*
                                 * Annotation
                                 */
                                new ApexCompletionRule("Annotation.At", AT)
                                        .after(CLASS_BODY_DECLARATION_ELEMENT_TYPES)
                                        .before(PROPERTY_ANNOTATION_ELEMENT_TYPES)
                                        .notAfterInContext(PROPERTY_MODIFIERS),
                                new ApexCompletionRule("Annotation.AuraEnabled", AURAENABLED)
                                        .after(AT)
                                        .notAfterInContext(PROPERTY_MODIFIERS, TYPE, VARIABLE_DECLARATION)
                                        .once(),
                                new ApexCompletionRule("Annotation.Deprecated", DEPRECATED)
                                        .after(AT)
                                        .notAfterInContext(PROPERTY_MODIFIERS, TYPE, VARIABLE_DECLARATION)
                                        .once(),
                                new ApexCompletionRule("Annotation.SuppressWarnings", SUPPRESSWARNINGS)
                                        .after(AT)
                                        .notAfterInContext(PROPERTY_MODIFIERS, TYPE, VARIABLE_DECLARATION)
                                        .before(LPAREN)
                                        .once(),
                                new ApexCompletionRule("Annotation.TestVisible", TESTVISIBLE)
                                        .after(AT)
                                        .notAfterInContext(PROPERTY_MODIFIERS, TYPE, VARIABLE_DECLARATION)
                                        .once())
                        .addCompletionRules(
                                /*
                                 * Modifiers
                                 */
                                new ApexModifiersCompletionRuleFactory(
                                        "Modifiers", PROPERTY_MODIFIERS, PROPERTY_MODIFIER_ELEMENT_TYPES)
                                        .after(CLASS_BODY_DECLARATION_ELEMENT_TYPES)
                                        .after(PROPERTY_ANNOTATIONS)
                                        .after(PROPERTY_ANNOTATION_ELEMENT_TYPES)
                                        .after(PROPERTY_MODIFIERS)
                                        .notAfterInContext(TYPE)
                                        .notAfterInContext(ApexTypeCompletionRuleFactory.PRIMITIVE_TYPE_ELEMENT_TYPES)
                                        .create())
                        .addCompletionRules(
                                /*
                                 * Type
                                 */
                                new ApexTypeCompletionRuleFactory("Type")
                                        .after(CLASS_BODY_DECLARATION_ELEMENT_TYPES)
                                        .after(PROPERTY_ANNOTATIONS)
                                        .after(PROPERTY_ANNOTATION_ELEMENT_TYPES)
                                        .after(PROPERTY_MODIFIERS)
                                        .after(PROPERTY_MODIFIER_ELEMENT_TYPES)
                                        .notAfterInContext(PROPERTY_BODY)
                                        .before(NAME_IDENTIFIER)
                                        .create())
                        .addCompletionRules(
                                /*
                                 * Identifier
                                 */
                                new ApexNameIdentifierCompletionRule("Identifier")
                                        .after(TYPE)
                                        .before(PROPERTY_BODY));

        // Shared by FieldDeclaration and LocalVariableDeclaration below, so a change here affects
        // class fields and local variables alike. Its modifiers factory uses the field arrays with
        // allowRepetition(). The name rule anchors on null, TYPE or COMMA and lists EQ, COMMA or
        // SEMICOLON as followers, the parts of a declarator list such as 'Integer a, b = 1;'. The
        // initializer expression rules require EQ within VARIABLE_DECLARATION and are excluded
        // directly after FINAL, TYPE or NAME_IDENTIFIER.
        ApexCompletionContext variableDeclarationCompletionContext =
                createCompletionContext("VariableDeclaration", VARIABLE_DECLARATION)
                        .addCompletionRules(
                                /*
                                 * Modifiers
                                 */
                                new ApexModifiersCompletionRuleFactory(
                                        "Modifiers", FIELD_MODIFIERS, FIELD_MODIFIER_ELEMENT_TYPES)
                                        .allowRepetition()
                                        .after(CLASS_BODY_DECLARATION_ELEMENT_TYPES)
                                        .after(FIELD_ANNOTATIONS)
                                        .after(FIELD_ANNOTATION_ELEMENT_TYPES)
                                        .after(FIELD_MODIFIERS)
                                        .create())
                        .addCompletionRules( /* Identifier */
                                new ApexNameIdentifierCompletionRule("Identifier")
                                        .after(null, TYPE, COMMA)
                                        .before(EQ, COMMA, SEMICOLON))
                        .addCompletionRules(
                                /*
                                 * Expression (e.g. '= new ObjectName()')
                                 */
                                new ApexExpressionsCompletionRuleFactory("Expression")
                                        .afterInContext(VARIABLE_DECLARATION, EQ)
                                        .notAfter(FINAL, TYPE, NAME_IDENTIFIER)
                                        .create());

        // The broadest member context. Besides field annotations and modifiers, it offers every
        // method annotation (without once()), modifier sets for classes, interfaces and methods,
        // the class, interface and enum keywords, a type, and a constructor name. Most of these
        // anchor on the class-body, FIELD annotation and FIELD modifier arrays. The modifier and
        // type-definition rules are excluded once TYPE or a primitive type token is in context.
        // Constructor.Identifier is the one rule without the class-body anchor.
        // VariableDeclaration is added as its child last.
        ApexCompletionContext fieldDeclarationCompletionContext =
                createCompletionContext("FieldDeclaration", FIELD_DECLARATION)
                        .addCompletionRules(
                                /*
                                 * Annotation
                                 */
                                new ApexCompletionRule("Annotation.At", AT)
                                        .after(CLASS_BODY_DECLARATION_ELEMENT_TYPES)
                                        .before(FIELD_ANNOTATION_ELEMENT_TYPES)
                                        .before(METHOD_ANNOTATION_ELEMENT_TYPES)
                                        .notAfterInContext(FIELD_MODIFIERS),
                                new ApexCompletionRule("Annotation.AuraEnabled", AURAENABLED).after(AT).once(),
                                new ApexCompletionRule("Annotation.Deprecated", DEPRECATED)
                                        .after(AT)
                                        .notAfterInContext(FIELD_MODIFIERS, TYPE, VARIABLE_DECLARATION)
                                        .once(),
                                new ApexCompletionRule("Annotation.SuppressWarnings", SUPPRESSWARNINGS)
                                        .after(AT)
                                        .notAfterInContext(FIELD_MODIFIERS, TYPE, VARIABLE_DECLARATION)
                                        .before(LPAREN)
                                        .once(),
                                new ApexCompletionRule(
                                        "Annotation.InvocableVariable", INVOCABLEVARIABLE)
                                        .after(AT)
                                        .notAfterInContext(FIELD_MODIFIERS, TYPE, VARIABLE_DECLARATION)
                                        .once(),
                                new ApexCompletionRule("Annotation.TestVisible", TESTVISIBLE)
                                        .after(AT)
                                        .notAfterInContext(FIELD_MODIFIERS, TYPE, VARIABLE_DECLARATION)
                                        .once(),
                                /*
                                 * Method annotations
                                 */
                                new ApexCompletionRule("Annotation.Future", FUTURE).after(AT),
                                new ApexCompletionRule("Annotation.HttpDelete", HTTPDELETE).after(AT),
                                new ApexCompletionRule("Annotation.HttpGet", HTTPGET).after(AT),
                                new ApexCompletionRule("Annotation.HttpPatch", HTTPPATCH).after(AT),
                                new ApexCompletionRule("Annotation.HttpPost", HTTPPOST).after(AT),
                                new ApexCompletionRule("Annotation.HttpPut", HTTPPUT).after(AT),
                                new ApexCompletionRule("Annotation.IsTest", ISTEST).after(AT),
                                new ApexCompletionRule("Annotation.InvocableMethod", INVOCABLEMETHOD).after(AT),
                                new ApexCompletionRule(
                                        "Annotation.NamespaceAccessible", NAMESPACEACCESSIBLE).after(AT),
                                new ApexCompletionRule("Annotation.ReadOnly", READONLY).after(AT),
                                new ApexCompletionRule("Annotation.RemoteAction", REMOTEACTION).after(AT),
                                new ApexCompletionRule("Annotation.TestSetup", TESTSETUP).after(AT))
                        .addCompletionRules(
                                /*
                                 * Modifiers
                                 */
                                new ApexModifiersCompletionRuleFactory(
                                        "Modifiers", FIELD_MODIFIERS, FIELD_MODIFIER_ELEMENT_TYPES)
                                        .allowRepetition()
                                        .after(CLASS_BODY_DECLARATION_ELEMENT_TYPES)
                                        .after(FIELD_ANNOTATIONS)
                                        .after(FIELD_ANNOTATION_ELEMENT_TYPES)
                                        .after(FIELD_MODIFIERS)
                                        .notAfterInContext(TYPE)
                                        .notAfterInContext(ApexTypeCompletionRuleFactory.PRIMITIVE_TYPE_ELEMENT_TYPES)
                                        .create())
                        /*
                         * Class, interface, or enum definition inside a non-block class body.
                         */
                        .addCompletionRules(
                                new ApexModifiersCompletionRuleFactory(
                                        "Class.Modifiers", FIELD_MODIFIERS, CLASS_MODIFIER_ELEMENT_TYPES)
                                        .allowRepetition()
                                        .after(CLASS_BODY_DECLARATION_ELEMENT_TYPES)
                                        .after(FIELD_ANNOTATIONS)
                                        .after(FIELD_ANNOTATION_ELEMENT_TYPES)
                                        .after(FIELD_MODIFIERS)
                                        .notAfterInContext(TYPE)
                                        .notAfterInContext(ApexTypeCompletionRuleFactory.PRIMITIVE_TYPE_ELEMENT_TYPES)
                                        .create())
                        .addCompletionRules(
                                new ApexModifiersCompletionRuleFactory(
                                        "Interface.Modifiers",
                                        FIELD_MODIFIERS,
                                        INTERFACE_MODIFIER_ELEMENT_TYPES)
                                        .allowRepetition()
                                        .after(CLASS_BODY_DECLARATION_ELEMENT_TYPES)
                                        .after(FIELD_ANNOTATIONS)
                                        .after(FIELD_ANNOTATION_ELEMENT_TYPES)
                                        .after(FIELD_MODIFIERS)
                                        .notAfterInContext(TYPE)
                                        .notAfterInContext(ApexTypeCompletionRuleFactory.PRIMITIVE_TYPE_ELEMENT_TYPES)
                                        .create())
                        .addCompletionRules(
                                new ApexModifiersCompletionRuleFactory(
                                        "Method.Modifiers", FIELD_MODIFIERS, METHOD_MODIFIER_ELEMENT_TYPES)
                                        .allowRepetition()
                                        .after(CLASS_BODY_DECLARATION_ELEMENT_TYPES)
                                        .after(FIELD_ANNOTATIONS)
                                        .after(FIELD_ANNOTATION_ELEMENT_TYPES)
                                        .after(FIELD_MODIFIERS)
                                        .notAfterInContext(TYPE)
                                        .notAfterInContext(ApexTypeCompletionRuleFactory.PRIMITIVE_TYPE_ELEMENT_TYPES)
                                        .create())
                        .addCompletionRules(
                                /*
                                 * Type definition.
                                 */
                                new ApexCompletionRule("Class", APEX_CLASS)
                                        .after(CLASS_BODY_DECLARATION_ELEMENT_TYPES)
                                        .after(FIELD_ANNOTATIONS)
                                        .after(FIELD_ANNOTATION_ELEMENT_TYPES)
                                        .after(FIELD_MODIFIERS)
                                        .notAfterInContext(TYPE)
                                        .notAfterInContext(ApexTypeCompletionRuleFactory.PRIMITIVE_TYPE_ELEMENT_TYPES),
                                new ApexCompletionRule("Interface", INTERFACE)
                                        .after(CLASS_BODY_DECLARATION_ELEMENT_TYPES)
                                        .after(FIELD_ANNOTATIONS)
                                        .after(FIELD_ANNOTATION_ELEMENT_TYPES)
                                        .after(FIELD_MODIFIERS)
                                        .notAfterInContext(TYPE)
                                        .notAfterInContext(ApexTypeCompletionRuleFactory.PRIMITIVE_TYPE_ELEMENT_TYPES),
                                new ApexCompletionRule("Enum", ENUM)
                                        .after(CLASS_BODY_DECLARATION_ELEMENT_TYPES)
                                        .after(FIELD_ANNOTATIONS)
                                        .after(FIELD_ANNOTATION_ELEMENT_TYPES)
                                        .after(FIELD_MODIFIERS)
                                        .notAfterInContext(TYPE)
                                        .notAfterInContext(ApexTypeCompletionRuleFactory.PRIMITIVE_TYPE_ELEMENT_TYPES))
                        .addCompletionRules(
                                /*
                                 * Type
                                 */
                                new ApexTypeCompletionRuleFactory("Type", true)
                                        .after(CLASS_BODY_DECLARATION_ELEMENT_TYPES)
                                        .after(FIELD_ANNOTATIONS)
                                        .after(FIELD_ANNOTATION_ELEMENT_TYPES)
                                        .after(FIELD_MODIFIERS)
                                        .after(FIELD_MODIFIER_ELEMENT_TYPES)
                                        .before(NAME_IDENTIFIER)
                                        .create())
                        .addCompletionRules(
                                /*
                                 * Constructor
                                 */
                                new ApexConstructorCompletionRule("Constructor.Identifier")
                                        .after(FIELD_ANNOTATIONS)
                                        .after(FIELD_ANNOTATION_ELEMENT_TYPES)
                                        .after(FIELD_MODIFIERS)
                                        .after(FIELD_MODIFIER_ELEMENT_TYPES))
                        .addCompletionContext(variableDeclarationCompletionContext);

        // Adds one CLASS_BODY-scoped rule per class modifier, each excluded directly after TYPE.
        // The rule name is 'InnerClassDeclaration.Modifier.' followed by the element type's
        // toString(), so an element type printing as X gives 'InnerClassDeclaration.Modifier.X'.
        // Because names come from the array, a keyword added to CLASS_MODIFIER_ELEMENT_TYPES gets
        // a rule here without further edits.
        for (IElementType classModifierElementType : CLASS_MODIFIER_ELEMENT_TYPES) {
            // Appends to the class context object already handed to ApexFile and later to
            // ClassBody. createCompletionContext is not called again, so no new map entry is made.
            classDeclarationCompletionContext.addCompletionRules(
                    new ApexCompletionRule(
                            "InnerClassDeclaration.Modifier." + classModifierElementType.toString(),
                            classModifierElementType)
                            .inContext(CLASS_BODY)
                            .notAfter(TYPE));
        }

        // Five more CLASS_BODY-scoped rules on the same class context: the class, interface and
        // enum keywords and WITH and WITHOUT. Each is excluded inside FORMAL_PARAMETERS or
        // PROPERTY_BODY. The interface and enum keyword rules are attached to the class context,
        // not to the interface or enum contexts.
        classDeclarationCompletionContext.addCompletionRules(
                new ApexCompletionRule("InnerClassDeclaration.Class", APEX_CLASS)
                        .inContext(CLASS_BODY)
                        .notAfterInContext(FORMAL_PARAMETERS, PROPERTY_BODY),
                new ApexCompletionRule("InnerClassDeclaration.With", WITH)
                        .inContext(CLASS_BODY)
                        .notAfterInContext(FORMAL_PARAMETERS, PROPERTY_BODY),
                new ApexCompletionRule("InnerClassDeclaration.Without", WITHOUT)
                        .inContext(CLASS_BODY)
                        .notAfterInContext(FORMAL_PARAMETERS, PROPERTY_BODY),
                new ApexCompletionRule("InnerInterfaceDeclaration.Interface", INTERFACE)
                        .inContext(CLASS_BODY)
                        .notAfterInContext(FORMAL_PARAMETERS, PROPERTY_BODY),
                new ApexCompletionRule("InnerEnumDeclaration.Enum", ENUM)
                        .inContext(CLASS_BODY)
                        .notAfterInContext(FORMAL_PARAMETERS, PROPERTY_BODY));

        /*
         *
         * Class Body
         *
         */
        createCompletionContext("ClassBody", CLASS_BODY)
                .addCompletionContexts(
                        staticInitializerCompletionContext,
                        constructorDeclarationCompletionContext,
                        methodDeclarationCompletionContext,
                        propertyDeclarationCompletionContext,
                        fieldDeclarationCompletionContext,
                        classDeclarationCompletionContext,
                        interfaceDeclarationCompletionContext,
                        enumDeclarationCompletionContext);

        /*
         *
         * Interface Body
         *
         */
        IElementType[] interfaceDeclarationElementTypes = {LBRACE, INTERFACE_METHOD_DECLARATION};

        // Interface method context. It has its own small anchor array (the brace or a previous
        // interface method) and only the two interface-method annotations. Its return type anchors
        // partly on INTERFACE_ANNOTATIONS and INTERFACE_ANNOTATION_ELEMENT_TYPES, the
        // interface-level arrays, rather than on method arrays. It has no modifier rules. The name
        // rule is the same as the method context's, between TYPE and FORMAL_PARAMETERS.
        ApexCompletionContext interfaceMethodDeclarationCompletionContext =
                createCompletionContext("InterfaceMethodDeclaration", INTERFACE_METHOD_DECLARATION)
                        .addCompletionRules(
                                new ApexCompletionRule("Annotation.At", AT)
                                        .after(interfaceDeclarationElementTypes)
                                        .before(INTERFACE_METHOD_ANNOTATION_ELEMENT_TYPES)
                                        .notAfterInContext(TYPE),
                                new ApexCompletionRule("Annotation.Deprecated", DEPRECATED).after(AT).once(),
                                new ApexCompletionRule("Annotation.SuppressWarnings", SUPPRESSWARNINGS)
                                        .after(AT)
                                        .before(LPAREN)
                                        .once())
                        .addCompletionRules(
                                new ApexTypeCompletionRuleFactory("ReturnType", true)
                                        .after(interfaceDeclarationElementTypes)
                                        .after(INTERFACE_ANNOTATIONS)
                                        .after(INTERFACE_ANNOTATION_ELEMENT_TYPES)
                                        .before(NAME_IDENTIFIER)
                                        .create())
                        .addCompletionRules(
                                new ApexNameIdentifierCompletionRule("Identifier")
                                        .after(TYPE)
                                        .before(FORMAL_PARAMETERS));

        // Makes the interface method context reachable from an INTERFACE_BODY. The method context
        // also has its own map key, INTERFACE_METHOD_DECLARATION.
        createCompletionContext("InterfaceBody", INTERFACE_BODY)
                .addCompletionContext(interfaceMethodDeclarationCompletionContext);

      /*
       * Formal Parameter
       */
        createCompletionContext("FormalParameter", FORMAL_PARAMETERS)
                .addCompletionRules(
                        /* final */
                        new ApexCompletionRule("Final", FINAL)
                                .after(LPAREN, COMMA)
                                .before(TYPE)
                                .before(ApexTypeCompletionRuleFactory.PRIMITIVE_TYPE_ELEMENT_TYPES))
                .addCompletionRules( /* Type */
                        new ApexTypeCompletionRuleFactory("Type")
                                .after(LPAREN, FINAL, COMMA)
                                .before(NAME_IDENTIFIER)
                                .create())
                .addCompletionRules(
                        /* Identifier */
                        new ApexNameIdentifierCompletionRule("Identifier")
                                .after(TYPE)
                                .before(COMMA, RPAREN));

      /*
       * 'RestResource' parameters
       */
        createCompletionContext("RestResourceAnnotation", REST_RESOURCE_ANNOTATION_FORMAL_PARAMETERS)
                .addCompletionRules(
                        /* UrlMapping */
                        new ApexCompletionRule("UrlMapping", URLMAPPING).after(LPAREN).once());

      /*
       * 'InvocableMethod' parameters
       */
        createCompletionContext(
                "InvocableMethodAnnotation", INVOCABLE_METHOD_ANNOTATION_FORMAL_PARAMETERS)
                .addCompletionRules(
                        /* Label */
                        new ApexCompletionRule("Label", LABEL)
                                .after(LPAREN, STRING_LITERAL, BOOLEAN_LITERAL)
                                .once(),
                        /* Description */
                        new ApexCompletionRule("Description", DESCRIPTION)
                                .after(LPAREN, STRING_LITERAL, BOOLEAN_LITERAL)
                                .once())
                .addCompletionRules(
                        /* Parameter value */
                        new ApexBooleanLiteralCompletionRuleFactory("ParameterValue").after(EQ).create());

      /*
       * 'InvocableVariable' parameters
       */
        createCompletionContext(
                "InvocableVariableAnnotation", INVOCABLE_VARIABLE_ANNOTATION_FORMAL_PARAMETERS)
                .addCompletionRules(
                        /* Label */
                        new ApexCompletionRule("Label", LABEL)
                                .after(LPAREN, STRING_LITERAL, BOOLEAN_LITERAL)
                                .once(),
                        /* Description */
                        new ApexCompletionRule("Description", DESCRIPTION)
                                .after(LPAREN, STRING_LITERAL, BOOLEAN_LITERAL)
                                .once(),
                        /* Required */
                        new ApexCompletionRule("Required", REQUIRED)
                                .after(LPAREN, STRING_LITERAL)
                                .once())
                .addCompletionRules(
                        /* Parameter value */
                        new ApexBooleanLiteralCompletionRuleFactory("ParameterValue").after(EQ).create());

        /*
         * 'IsTest' parameters
         */
        createCompletionContext("IsTestAnnotation", IS_TEST_ANNOTATION_FORMAL_PARAMETERS)
                .addCompletionRules(
                        /* SeeAllData */
                        new ApexCompletionRule("SeeAllData", SEEALLDATA).after(LPAREN, COMMA).once(),
                        /* OnInstall */
                        new ApexCompletionRule("OnInstall", ONINSTALL).after(LPAREN, COMMA).once(),
                        /* IsParallel */
                        new ApexCompletionRule("IsParallel", ISPARALLEL).after(LPAREN, COMMA).once())
                .addCompletionRules(
                        /* Parameter value */
                        new ApexBooleanLiteralCompletionRuleFactory("ParameterValue").after(EQ).create());

        /*
         * 'Future' parameters
         */
        createCompletionContext("FutureAnnotation", FUTURE_ANNOTATION_FORMAL_PARAMETERS)
                .addCompletionRules(
                        /* Callout */
                        new ApexCompletionRule("Callout", CALLOUT).after(LPAREN, COMMA).once())
                .addCompletionRules(
                        /* Parameter value */
                        new ApexBooleanLiteralCompletionRuleFactory("ParameterValue").after(EQ).create());

        // Anchor list shared by the statement contexts that follow: null, an opening brace,
        // SEMICOLON, and statement nodes or header parts for if, for, while, do-while, try,
        // return, throw, break, continue, DML, System.runAs and expression statements. Every
        // statement keyword rule (If, Else, Switch, When, For, While, Do, Try, Return, Throw,
        // Break, Continue, the six DML operators and System) lists it in after and adds
        // notAfter(DOT). The expression-statement and local-variable identifier rules, and the
        // expression-statement expression factory, use it with afterInContext instead.
        IElementType[] beforeStatementElementTypes = {
                null, LBRACE, IF_STATEMENT, IF_CONDITION, FOR_STATEMENT, FOR_CONTROL, WHILE_STATEMENT,
                WHILE_CONDITION, DO_WHILE_STATEMENT, DO, TRY_STATEMENT, RETURN_STATEMENT,
                THROW_STATEMENT, BREAK_STATEMENT, CONTINUE_STATEMENT, DML_STATEMENT,
                SYSTEM_RUN_AS_STATEMENT, SYSTEM_RUN_AS_ARGUMENTS, EXPRESSION_STATEMENT, SEMICOLON
        };

        /*
         * 'If' statement
         */
        ApexCompletionContext ifStatementCompletionContext =
                createCompletionContext("IfStatement", IF_STATEMENT)
                        .addCompletionRules(
                                new ApexCompletionRule("If", IF).after(beforeStatementElementTypes).notAfter(DOT),
                                new ApexCompletionRule("Else", ELSE).after(beforeStatementElementTypes).notAfter(DOT))
                        .addCompletionRules(
                                new ApexExpressionsCompletionRuleFactory("Condition.Expressions")
                                        .contextFilter(new SimpleContextFilter(IF_STATEMENT))
                                        .afterInContext(LPAREN)
                                        .notAfterInContext(IF_CONDITION)
                                        .create())
                        .addCompletionRules(
                                new ApexIdentifierCompletionRule(
                                        "Condition.Identifier",
                                        new ApexIdentifierTypeFilter(ApexIdentifierType.values()).inContext(IF_STATEMENT))
                                        .afterInContext(LPAREN)
                                        .notAfterInContext(IF_CONDITION)
                                        .notAfter(DOT));

        /*
         * 'Switch' statement
         */
        ApexCompletionContext switchStatementCompletionContext =
                createCompletionContext("SwitchStatement", SWITCH_STATEMENT)
                        .addCompletionRules(
                                new ApexCompletionRule("Switch", SWITCH).after(beforeStatementElementTypes).notAfter(DOT),
                                new ApexCompletionRule("Switch.On", ON).after(SWITCH),
                                new ApexCompletionRule("When", WHEN).after(beforeStatementElementTypes).notAfter(DOT),
                                new ApexCompletionRule("When.Else", ELSE).after(WHEN).notAfter(DOT),
                                new ApexCompletionRule("When.Null", NULL).after(WHEN).notAfter(DOT),
                                new ApexSwitchSobjectTypeCompletionRule().after(WHEN).notAfter(DOT, COMMA),
                                new ApexNameIdentifierCompletionRule("When.SobjectType.Identifier")
                                        .after(TYPE)
                                        .afterInContext(WHEN)
                                        .notAfter(DOT, COMMA),
                                new ApexSwitchEnumConstantCompletionRule().after(WHEN, COMMA).notAfter(DOT))
                        .addCompletionRules(
                                new ApexExpressionsCompletionRuleFactory("Switch.On.Expression")
                                        .afterInContext(ON)
                                        .create());

        /*
         * 'For' statement
         */
        ApexCompletionContext forStatementCompletionContext =
                createCompletionContext("ForStatement", FOR_STATEMENT)
                        .addCompletionRules(
                                new ApexCompletionRule("For", FOR).after(beforeStatementElementTypes).notAfter(DOT))
                        .addCompletionRules(
                                new ApexExpressionsCompletionRuleFactory("Control.Expressions")
                                        .contextFilter(new SimpleContextFilter(FOR_STATEMENT))
                                        .afterInContext(SEMICOLON, COLON)
                                        .notAfterInContext(FOR_CONTROL)
                                        .create())
                        .addCompletionRules(
                                new ApexIdentifierCompletionRule(
                                        "Control.Declaration.Type",
                                        new ApexIdentifierTypeFilter(ApexIdentifierType.values()).inContext(FOR_STATEMENT))
                                        .afterInContext(LPAREN)
                                        .notAfterInContext(FOR_CONTROL)
                                        .notAfter(DOT),
                                new ApexNameIdentifierCompletionRule("Control.Declaration.Identifier")
                                        .after(TYPE, IDENT)
                                        .before(COMMA, RPAREN)
                                        .notAfterInContext(FOR_CONTROL));

        /*
         * 'While' statement
         */
        ApexCompletionContext whileStatementCompletionContext =
                createCompletionContext("WhileStatement", WHILE_STATEMENT)
                        .addCompletionRules(
                                new ApexCompletionRule("While", WHILE).after(beforeStatementElementTypes).notAfter(DOT))
                        .addCompletionRules(
                                new ApexExpressionsCompletionRuleFactory("Condition.Expressions")
                                        .contextFilter(new SimpleContextFilter(WHILE_STATEMENT))
                                        .afterInContext(LPAREN)
                                        .notAfterInContext(WHILE_CONDITION)
                                        .create())
                        .addCompletionRules(
                                new ApexIdentifierCompletionRule(
                                        "Condition.Identifier",
                                        new ApexIdentifierTypeFilter(ApexIdentifierType.values()).inContext(WHILE_STATEMENT))
                                        .afterInContext(LPAREN)
                                        .notAfterInContext(WHILE_CONDITION)
                                        .notAfter(DOT));

        /*
         * 'Do While' statement
         */
        ApexCompletionContext doWhileStatementCompletionContext =
                createCompletionContext("DoWhileStatement", DO_WHILE_STATEMENT)
                        .addCompletionRules(
                                new ApexCompletionRule("Do", DO).after(beforeStatementElementTypes).notAfter(DOT),
                                new ApexCompletionRule("While", WHILE).after(beforeStatementElementTypes).notAfter(DOT))
                        .addCompletionRules(
                                new ApexExpressionsCompletionRuleFactory("Condition.Expressions")
                                        .contextFilter(new SimpleContextFilter(DO_WHILE_STATEMENT))
                                        .afterInContext(WHILE)
                                        .afterInContext(LPAREN)
                                        .notAfterInContext(DO_WHILE_CONDITION)
                                        .create())
                        .addCompletionRules(
                                new ApexIdentifierCompletionRule(
                                        "Condition.Identifier",
                                        new ApexIdentifierTypeFilter(ApexIdentifierType.values())
                                                .inContext(DO_WHILE_STATEMENT))
                                        .afterInContext(LPAREN)
                                        .notAfterInContext(DO_WHILE_CONDITION)
                                        .notAfter(DOT));

        /*
         * 'Try/Catch/Finally' statement
         */
        ApexCompletionContext tryStatementCompletionContext =
                createCompletionContext("TryStatement", TRY_STATEMENT)
                        .addCompletionRules(
                                new ApexCompletionRule("Try", TRY)
                                        .after(beforeStatementElementTypes)
                                        .notAfter(DOT)
                                        .notAfter(TRY_BLOCK, CATCH_CLAUSE, TRY_FINALLY_CLAUSE),
                                new ApexCompletionRule("Catch", CATCH)
                                        .after(TRY_STATEMENT, TRY_BLOCK)
                                        .notAfter(DOT)
                                        .notAfter(TRY_FINALLY_CLAUSE),
                                new ApexCompletionRule("Finally", FINALLY)
                                        .after(TRY_STATEMENT, TRY_BLOCK, CATCH_CLAUSE)
                                        .notAfter(DOT)
                                        .notAfter(TRY_FINALLY_CLAUSE)
                                        .once());

        // Catch-clause parameter context, keyed by CATCH_FORMAL_PARAMETERS and not attached to any
        // parent. Its Final and Identifier rules repeat those of the FormalParameter context. The
        // type rule differs: it uses ApexDeclaredTypeCompletionRule with the exception-only filter
        // below instead of ApexTypeCompletionRuleFactory, anchored on LPAREN, FINAL or COMMA and
        // followed by NAME_IDENTIFIER.
        createCompletionContext("TryStatement.Catch.FormalParameter", CATCH_FORMAL_PARAMETERS)
                .addCompletionRules(
                        /* final */
                        new ApexCompletionRule("Final", FINAL)
                                .after(LPAREN, COMMA)
                                .before(TYPE)
                                .before(ApexTypeCompletionRuleFactory.PRIMITIVE_TYPE_ELEMENT_TYPES))
                .addCompletionRules(
                        /* Type */
                        new ApexDeclaredTypeCompletionRule(
                                "Type",
                                new ApexIdentifierTypeFilter(ApexIdentifierType.CLASS) {
                                    // Keeps a declaration only if it is a class that
                                    // ApexLanguage.isExceptionType accepts. The
                                    // inContext(CATCH_FORMAL_PARAMETERS) call on the filter
                                    // further limits where it applies.
                                    @Override
                                    protected boolean evaluate(ApexDeclaration declaration) {
                                        // The type test precedes the cast, so isExceptionType
                                        // receives only class declarations, and null is rejected
                                        // because instanceof is false for it.
                                        return declaration instanceof ApexClassDeclaration
                                                && ApexLanguage.isExceptionType((ApexClassDeclaration) declaration);
                                    }
                                }
                                        .inContext(CATCH_FORMAL_PARAMETERS))
                                .after(LPAREN, FINAL, COMMA)
                                .before(NAME_IDENTIFIER))
                .addCompletionRules(
                        /* Identifier */
                        new ApexNameIdentifierCompletionRule("Identifier")
                                .after(TYPE)
                                .before(COMMA, RPAREN));

        /*
         * 'Return' statement
         */
        ApexCompletionContext returnStatementCompletionContext =
                createCompletionContext("ReturnStatement", RETURN_STATEMENT)
                        .addCompletionRules(
                                new ApexCompletionRule("Return", RETURN)
                                        .after(beforeStatementElementTypes)
                                        .notAfter(DOT)
                                        .notAfterInContext(RETURN))
                        .addCompletionRules(
                                new ApexExpressionsCompletionRuleFactory("Expression")
                                        .afterInContext(RETURN)
                                        .create());

        /*
         * 'Throw' statement
         */
        ApexCompletionContext throwStatementCompletionContext =
                createCompletionContext("ThrowStatement", THROW_STATEMENT)
                        .addCompletionRules(
                                new ApexCompletionRule("Throw", THROW)
                                        .after(beforeStatementElementTypes)
                                        .notAfter(DOT)
                                        .notAfterInContext(THROW))
                        .addCompletionRules(
                                new ApexExpressionsCompletionRuleFactory("Expression")
                                        .afterInContext(THROW)
                                        .create());

        /*
         * 'Break' statement
         */
        ApexCompletionContext breakStatementCompletionContext =
                createCompletionContext("BreakStatement", BREAK_STATEMENT)
                        .addCompletionRules(
                                new ApexCompletionRule("Break", BREAK)
                                        .after(beforeStatementElementTypes)
                                        .notAfter(DOT)
                                        .notAfterInContext(BREAK)
                                        .before(SEMICOLON));

        /*
         * 'Continue' statement
         */
        ApexCompletionContext continueStatementCompletionContext =
                createCompletionContext("ContinueStatement", CONTINUE_STATEMENT)
                        .addCompletionRules(
                                new ApexCompletionRule("Continue", CONTINUE)
                                        .after(beforeStatementElementTypes)
                                        .notAfter(DOT)
                                        .notAfterInContext(CONTINUE)
                                        .before(SEMICOLON));

        /*
         * DML statement
         */
        ApexCompletionContext dmlStatementCompletionContext =
                createCompletionContext("DmlStatement", DML_STATEMENT)
                        .addCompletionRules(
                                /* Operators */
                                new ApexCompletionRule("Delete", DELETE)
                                        .after(beforeStatementElementTypes)
                                        .notAfter(DOT)
                                        .ifNotPresent(DML_OPERATOR_ELEMENT_TYPES),
                                new ApexCompletionRule("Insert", INSERT)
                                        .after(beforeStatementElementTypes)
                                        .notAfter(DOT)
                                        .ifNotPresent(DML_OPERATOR_ELEMENT_TYPES),
                                new ApexCompletionRule("Merge", MERGE)
                                        .after(beforeStatementElementTypes)
                                        .notAfter(DOT)
                                        .ifNotPresent(DML_OPERATOR_ELEMENT_TYPES),
                                new ApexCompletionRule("Undelete", UNDELETE)
                                        .after(beforeStatementElementTypes)
                                        .notAfter(DOT)
                                        .ifNotPresent(DML_OPERATOR_ELEMENT_TYPES),
                                new ApexCompletionRule("Update", UPDATE)
                                        .after(beforeStatementElementTypes)
                                        .notAfter(DOT)
                                        .ifNotPresent(DML_OPERATOR_ELEMENT_TYPES),
                                new ApexCompletionRule("Upsert", UPSERT)
                                        .after(beforeStatementElementTypes)
                                        .notAfter(DOT)
                                        .ifNotPresent(DML_OPERATOR_ELEMENT_TYPES))
                        .addCompletionRules(
                                /* Expressions */
                                new ApexExpressionsCompletionRuleFactory("Expression")
                                        .afterInContext(DML_OPERATOR_ELEMENT_TYPES)
                                        .create());

        /*
         * 'System.runAs' statement
         */
        ApexCompletionContext systemRunAsStatementCompletionContext =
                createCompletionContext("SystemRunAsStatement", SYSTEM_RUN_AS_STATEMENT)
                        .addCompletionRules(
                                new ApexCompletionRule("System", SYSTEM)
                                        .after(beforeStatementElementTypes)
                                        .notAfter(DOT),
                                new ApexCompletionRule("RunAs", RUNAS).after(DOT).afterInContext(SYSTEM))
                        .addCompletionRules(
                                new ApexExpressionsCompletionRuleFactory("Arguments")
                                        .afterInContext(RUNAS)
                                        .afterInContext(LPAREN)
                                        .notAfterInContext(SYSTEM_RUN_AS_ARGUMENTS)
                                        .create())
                        .addCompletionRules(
                                new ApexIdentifierCompletionRule(
                                        "Arguments.Identifier",
                                        new ApexIdentifierTypeFilter(ApexIdentifierType.values())
                                                .inContext(SYSTEM_RUN_AS_STATEMENT))
                                        .afterInContext(LPAREN)
                                        .notAfterInContext(SYSTEM_RUN_AS_ARGUMENTS)
                                        .notAfter(DOT));

        // Right-hand-side expressions, excluded directly after LPAREN or COMMA. This one object is
        // registered under ASSIGNMENT_EXPRESSION and is also a child of both ExpressionStatement
        // and Arguments, so editing its rules changes all three routes at once.
        ApexCompletionContext assignmentExpressionCompletionContext =
                createCompletionContext("AssignmentExpression", ASSIGNMENT_EXPRESSION)
                        .addCompletionRules(
                                new ApexExpressionsCompletionRuleFactory("RHS")
                                        .notAfter(LPAREN, COMMA)
                                        .create());

        /*
         * Expression statement
         */
        ApexCompletionContext expressionStatementCompletionContext =
                createCompletionContext("ExpressionStatement", EXPRESSION_STATEMENT)
                        .addCompletionRules(
                                new ApexIdentifierCompletionRule(
                                        "Identifier",
                                        new ApexIdentifierTypeFilter(ApexIdentifierType.values())
                                                .inContext(
                                                        CODE_BLOCK,
                                                        CONSTRUCTOR_BODY,
                                                        PROPERTY_ACCESSOR_CODE_BLOCK))
                                        .afterInContext(beforeStatementElementTypes)
                                        .notAfter(DOT))
                        .addCompletionRules(
                                /* Expressions */
                                new ApexExpressionsCompletionRuleFactory("Expression")
                                        .afterInContext(beforeStatementElementTypes)
                                        .afterInContext(ASSIGNMENT_EXPRESSION, NEW_EXPRESSION)
                                        .create())
                        .addCompletionRules(
                                /* Types */
                                new ApexTypeCompletionRuleFactory("Type").create())
                        .addCompletionContext(assignmentExpressionCompletionContext)
                        .addCompletionRules(
                                /* Statement Keywords */
                                new ApexStatementKeywordsCompletionRuleFactory(
                                        "Statement", EXPRESSION_STATEMENT)
                                        .after((IElementType) null)
                                        .create())
                        .addCompletionRules(
                                /* Standalone SOQL */
                                new ApexCompletionRule("Standalone.SoqlQuery.Select", SELECT)
                                        .after((IElementType) null)
                                        .prioritize());

        /*
         * Local variable declaration statement
         */
        ApexCompletionContext localVariableDeclarationStatementCompletionContext =
                createCompletionContext(
                        "LocalVariableDeclaration", LOCAL_VARIABLE_DECLARATION_STATEMENT)
                        .addCompletionRules(
                                /* 'final' modifier */
                                new ApexCompletionRule("Final", FINAL)
                                        .after(LBRACE, RBRACE, SEMICOLON)
                                        .before(TYPE)
                                        .before(ApexTypeCompletionRuleFactory.PRIMITIVE_TYPE_ELEMENT_TYPES))
                        .addCompletionRules(
                                /* Type */
                                new ApexTypeCompletionRuleFactory("Type")
                                        .after(null, LBRACE, RBRACE, SEMICOLON, FINAL)
                                        .before(NAME_IDENTIFIER)
                                        .create())
                        .addCompletionRules(
                                /* Statement Keywords */
                                new ApexStatementKeywordsCompletionRuleFactory(
                                        "Statement", LOCAL_VARIABLE_DECLARATION_STATEMENT)
                                        .after((IElementType) null)
                                        .create())
                        .addCompletionRules(
                                /* Default to expression statement */
                                new ApexIdentifierCompletionRule(
                                        "Identifier",
                                        new ApexIdentifierTypeFilter(ApexIdentifierType.values())
                                                .inContext(
                                                        CODE_BLOCK,
                                                        CONSTRUCTOR_BODY,
                                                        PROPERTY_ACCESSOR_CODE_BLOCK))
                                        .afterInContext(beforeStatementElementTypes)
                                        .notAfter(DOT))
                        .addCompletionContext(variableDeclarationCompletionContext);

        // All fourteen statement contexts, given as one array to CodeBlock, ConstructorBody and
        // PropertyAccessorCodeBlock, so the three bodies have identical children. A statement
        // context left out of this array is a child of none of them. ExpressionStatement and
        // LocalVariableDeclaration both add a statement-keywords factory after null and the same
        // identifier rule scoped to the three body types. ExpressionStatement also offers SELECT
        // with prioritize(), and LocalVariableDeclaration nests the shared VariableDeclaration
        // context.
        ApexCompletionContext[] statementCompletionContexts = {
                ifStatementCompletionContext,
                switchStatementCompletionContext,
                forStatementCompletionContext,
                whileStatementCompletionContext,
                doWhileStatementCompletionContext,
                tryStatementCompletionContext,
                returnStatementCompletionContext,
                throwStatementCompletionContext,
                breakStatementCompletionContext,
                continueStatementCompletionContext,
                dmlStatementCompletionContext,
                systemRunAsStatementCompletionContext,
                expressionStatementCompletionContext,
                localVariableDeclarationStatementCompletionContext
        };

        /*
         * Code Block
         */
        createCompletionContext("CodeBlock", CODE_BLOCK).addCompletionContexts(statementCompletionContexts);

        /*
         * Constructor Body
         */
        createCompletionContext("ConstructorBody", CONSTRUCTOR_BODY)
                .addCompletionContexts(statementCompletionContexts);

        /*
         * Property Accessor Code Block
         */
        createCompletionContext("PropertyAccessorCodeBlock", PROPERTY_ACCESSOR_CODE_BLOCK)
                .addCompletionContexts(statementCompletionContexts);

        /*
         * Method Arguments
         */
        ApexSobjectConstructorArgumentsCompletionRuleFactory sobjectConstructorArgsCompletionRuleFactory =
                new ApexSobjectConstructorArgumentsCompletionRuleFactory("SObject");

        // Method-call arguments: standard argument rules, SObject constructor argument rules from
        // the factory created just above, and the shared assignment context as a child. The
        // factory is kept in a local variable, but this chain is its only use.
        createCompletionContext("Arguments", ARGUMENTS)
                .addCompletionRules(
                        /* Standard Arguments */
                        new ApexStandardArgumentsCompletionRuleFactory("Standard").create())
                .addCompletionRules(
                        /* SObject Constructor Arguments */
                        sobjectConstructorArgsCompletionRuleFactory.create())
                .addCompletionContext(assignmentExpressionCompletionContext);

      /*
       * SOQL Expression
       */
        IElementType[] soqlBeforeSelectElementTypes = {null, LBRACK, LPAREN};
        // Clause node types that follow a WHERE clause. The Not, In, Like, Includes and Excludes
        // operator rules pass this array to notAfterInContext. The And and Or rules use a keyword
        // list instead: WITH, GROUP, ORDER, LIMIT, OFFSET, FOR, UPDATE, ALL.
        IElementType[] soqlExpressionOperatorNotAfterElementTypes = {
                SOQL_TYPEOF_CLAUSE, SOQL_WITH_CLAUSE, SOQL_GROUP_BY_CLAUSE,
                SOQL_HAVING_CLAUSE, SOQL_ORDER_BY_CLAUSE, SOQL_LIMIT_CLAUSE,
                SOQL_OFFSET_CLAUSE, SOQL_FOR_CLAUSE, SOQL_UPDATE_CLAUSE,
                SOQL_ALL_ROWS_CLAUSE
        };

        // Keyed by SOQL_EXPR and named 'Expression'. Names need not be unique, since the map key
        // is the element type. Every operator rule is scoped to SOQL_WHERE_CLAUSE and needs WHERE
        // in context. After a relational operator, SOQL constants and picklist values are offered.
        // Inside SOQL_BIND_EXPR the expression and identifier rules switch to
        // CompletionLanguage.APEX, so bind variables get Apex completions. The SOQL query, SOQL
        // sub-expression and SOSL object-type contexts all nest this one object.
        ApexCompletionContext soqlExpressionCompletionContext =
                createCompletionContext("Expression", SOQL_EXPR)
                        .addCompletionRules(
                                /* Operators */
                                new ApexCompletionRule("And", SOQL_AND)
                                        .inContext(SOQL_WHERE_CLAUSE)
                                        .after(SOQL_EXPRESSION_ELEMENT_TYPES)
                                        .notAfter(SOQL_EXPR_LEFT_HAND_SIDE)
                                        .notAfter(SOQL_RELATIONAL_OPERATOR_ELEMENT_TYPES)
                                        .afterInContext(WHERE)
                                        .notAfterInContext(WITH, GROUP, ORDER, LIMIT, OFFSET, FOR, UPDATE, ALL),
                                new ApexCompletionRule("Or", SOQL_OR)
                                        .inContext(SOQL_WHERE_CLAUSE)
                                        .after(SOQL_EXPRESSION_ELEMENT_TYPES)
                                        .notAfter(SOQL_EXPR_LEFT_HAND_SIDE)
                                        .notAfter(SOQL_RELATIONAL_OPERATOR_ELEMENT_TYPES)
                                        .afterInContext(WHERE)
                                        .notAfterInContext(WITH, GROUP, ORDER, LIMIT, OFFSET, FOR, UPDATE, ALL),
                                new ApexCompletionRule("Not", SOQL_NOT)
                                        .inContext(SOQL_WHERE_CLAUSE)
                                        .after(WHERE, SOQL_AND, SOQL_OR, SOQL_EXPR_LEFT_HAND_SIDE)
                                        .afterInContext(WHERE)
                                        .notAfterInContext(soqlExpressionOperatorNotAfterElementTypes)
                                        .before(IN, LIKE),
                                new ApexCompletionRule("In", IN)
                                        .inContext(SOQL_WHERE_CLAUSE)
                                        .after(SOQL_EXPR_LEFT_HAND_SIDE, SOQL_NOT)
                                        .afterInContext(WHERE)
                                        .notAfterInContext(soqlExpressionOperatorNotAfterElementTypes)
                                        .before(LPAREN, COLON),
                                new ApexCompletionRule("Like", LIKE)
                                        .inContext(SOQL_WHERE_CLAUSE)
                                        .after(SOQL_EXPR_LEFT_HAND_SIDE, SOQL_NOT)
                                        .afterInContext(WHERE)
                                        .notAfterInContext(soqlExpressionOperatorNotAfterElementTypes)
                                        .before(SOQL_VALUE),
                                new ApexCompletionRule("Includes", INCLUDES)
                                        .inContext(SOQL_WHERE_CLAUSE)
                                        .after(SOQL_EXPR_LEFT_HAND_SIDE, SOQL_NOT)
                                        .afterInContext(WHERE)
                                        .notAfterInContext(soqlExpressionOperatorNotAfterElementTypes)
                                        .before(SOQL_VALUE),
                                new ApexCompletionRule("Excludes", EXCLUDES)
                                        .inContext(SOQL_WHERE_CLAUSE)
                                        .after(SOQL_EXPR_LEFT_HAND_SIDE, SOQL_NOT)
                                        .afterInContext(WHERE)
                                        .notAfterInContext(soqlExpressionOperatorNotAfterElementTypes)
                                        .before(SOQL_VALUE))
                        .addCompletionRules(
                                /* Constants */
                                new ApexSoqlConstantsCompletionRuleFactory(
                                        "RelationalOperator.Rhs.Constant")
                                        .after(SOQL_RELATIONAL_OPERATOR_ELEMENT_TYPES)
                                        .create())
                        .addCompletionRules(
                                /* Picklist fields */
                                new ApexPicklistFieldValuesCompletionRule(
                                        "RelationalOperator.Rhs.PicklistFieldValue")
                                        .after(SOQL_RELATIONAL_OPERATOR_ELEMENT_TYPES))
                        .addCompletionRules(
                                new ApexExpressionsCompletionRuleFactory(
                                        "RelationalOperator.Rhs.BindExpression")
                                        .completionLanguage(CompletionLanguage.APEX)
                                        .inContext(SOQL_BIND_EXPR)
                                        .create())
                        .addCompletionRules(
                                new ApexIdentifierCompletionRule(
                                        "RelationalOperator.Rhs.BindExpression.Identifier",
                                        new ApexIdentifierTypeFilter(ApexIdentifierType.values())
                                                .inContext(SOQL_BIND_EXPR))
                                        .completionLanguage(CompletionLanguage.APEX)
                                        .inContext(SOQL_BIND_EXPR)
                                        .notAfter(DOT));

        /*
         * SOQL Query
         */
        ApexCompletionContext soqlQueryCompletionContext =
                createCompletionContext("Soql", SOQL_QUERY)
                        .addCompletionRules(
                                /* 'SELECT' keyword */
                                new ApexCompletionRule("Select", SELECT)
                                        .after(soqlBeforeSelectElementTypes)
                                        .notBefore(SELECT),
                                /* SOQL Field */
                                new ApexSObjectFieldsCompletionRule("Fields")
                                        .after(SELECT, COMMA, WHERE, SOQL_AND, SOQL_OR, SOQL_NOT, LPAREN, BY)
                                        .afterInContext(SELECT)
                                        .notAfterInContext(LIMIT, OFFSET, FOR, UPDATE, ALL),
                                /* SOQL Field variants */
                                new ApexSObjectFieldVariantsCompletionRule("Field.Variants"),
                                /* SOQL Field 'Id' */
                                new ApexCompletionRule("Fields.Id", ID)
                                        .before(SOQL_ALIAS, FROM, WHEN, ELSE, END, SOQL_AT, ABOVE,
                                                ABOVE_OR_BELOW, BELOW, ORDER, ASC, DESC, NULLS, LIMIT,
                                                OFFSET, FOR, UPDATE, ALL)
                                        .before(IN, SOQL_NOT, LIKE)
                                        .before(SOQL_RELATIONAL_OPERATOR_ELEMENT_TYPES),
                                /* Typeof */
                                new ApexCompletionRule("Typeof", TYPEOF)
                                        .after(SELECT, END)
                                        .before(SOBJECT_FIELD_NAME, IDENTIFIER)
                                        .notAfterInContext(
                                                TYPEOF,
                                                SOQL_TYPEOF_CLAUSE,
                                                SOQL_FROM_CLAUSE,
                                                SOQL_USING_SCOPE_CLAUSE,
                                                SOQL_WHERE_CLAUSE,
                                                SOQL_WITH_CLAUSE,
                                                SOQL_GROUP_BY_CLAUSE,
                                                SOQL_HAVING_CLAUSE,
                                                SOQL_GROUP_BY_CLAUSE,
                                                SOQL_ORDER_BY_CLAUSE,
                                                SOQL_LIMIT_CLAUSE,
                                                SOQL_OFFSET_CLAUSE,
                                                SOQL_FOR_CLAUSE,
                                                SOQL_UPDATE_CLAUSE,
                                                SOQL_ALL_ROWS_CLAUSE)
                                        .notBefore(TYPEOF),
                                new ApexCompletionRule("Typeof.When", WHEN)
                                        .after(SOBJECT_FIELD_NAME, IDENTIFIER)
                                        .afterInContext(TYPEOF)
                                        .notAfterInContext(SOQL_TYPEOF_CLAUSE)
                                        .before(SOBJECT_TYPE, IDENTIFIER),
                                new ApexSObjectTypeCompletionRule("Typeof.When.Type")
                                        .after(WHEN)
                                        .afterInContext(TYPEOF)
                                        .notAfterInContext(SOQL_TYPEOF_CLAUSE),
                                new ApexCompletionRule("Typeof.Then", THEN)
                                        .after(SOBJECT_TYPE)
                                        .afterInContext(TYPEOF)
                                        .notAfterInContext(SOQL_TYPEOF_CLAUSE)
                                        .before(SOBJECT_FIELD_NAME, IDENTIFIER),
                                new ApexCompletionRule("Typeof.Else", ELSE)
                                        .after(SOBJECT_FIELD_NAME)
                                        .afterInContext(TYPEOF)
                                        .notAfterInContext(SOQL_TYPEOF_CLAUSE)
                                        .before(SOBJECT_FIELD_NAME, IDENTIFIER),
                                new ApexCompletionRule("Typeof.End", END)
                                        .after(SOBJECT_FIELD_NAME)
                                        .afterInContext(TYPEOF)
                                        .notAfterInContext(SOQL_TYPEOF_CLAUSE),
                                /* From */
                                new ApexCompletionRule("From", FROM)
                                        .afterInContext(SELECT)
                                        .after(SOQL_SELECT_AGGREGATE, SOQL_SELECT_FUNCTION, SOQL_SELECT_FIELD, SOQL_SELECT_SUBQUERY)
                                        .after(SOBJECT_FIELD_NAME, RPAREN)
                                        .after(SOQL_TYPEOF_CLAUSE)
                                        .notAfterInContext(
                                                FROM,
                                                SOQL_FROM_CLAUSE,
                                                SOQL_USING_SCOPE_CLAUSE,
                                                SOQL_WHERE_CLAUSE,
                                                SOQL_WITH_CLAUSE,
                                                SOQL_GROUP_BY_CLAUSE,
                                                SOQL_HAVING_CLAUSE,
                                                SOQL_GROUP_BY_CLAUSE,
                                                SOQL_ORDER_BY_CLAUSE,
                                                SOQL_LIMIT_CLAUSE,
                                                SOQL_OFFSET_CLAUSE,
                                                SOQL_FOR_CLAUSE,
                                                SOQL_UPDATE_CLAUSE,
                                                SOQL_ALL_ROWS_CLAUSE)
                                        .notBefore(FROM, SOQL_FROM_CLAUSE),
                                new ApexSObjectTypeCompletionRule("From.Type").after(FROM),
                                new ApexCompletionRule("From.As", AS)
                                        .after(SOQL_FROM_OBJECT)
                                        .afterInContext(FROM)
                                        .notAfterInContext(SOQL_FROM_CLAUSE),
                                /* Using */
                                new ApexCompletionRule("Using", USING)
                                        .afterInContext(SELECT)
                                        .after(SOQL_FROM_OBJECT)
                                        .notAfterInContext(
                                                USING,
                                                SOQL_USING_SCOPE_CLAUSE,
                                                SOQL_WHERE_CLAUSE,
                                                SOQL_WITH_CLAUSE,
                                                SOQL_GROUP_BY_CLAUSE,
                                                SOQL_HAVING_CLAUSE,
                                                SOQL_GROUP_BY_CLAUSE,
                                                SOQL_ORDER_BY_CLAUSE,
                                                SOQL_LIMIT_CLAUSE,
                                                SOQL_OFFSET_CLAUSE,
                                                SOQL_FOR_CLAUSE,
                                                SOQL_UPDATE_CLAUSE,
                                                SOQL_ALL_ROWS_CLAUSE)
                                        .before(SCOPE)
                                        .notBefore(USING, SOQL_USING_SCOPE_CLAUSE),
                                new ApexCompletionRule("Using.Scope", SCOPE)
                                        .after(USING)
                                        .before(SOQL_USING_SCOPE_FILTER_ELEMENT_TYPES),
                                new ApexCompletionRule("Using.Scope.AllPrivate", ApexTypes.ALLPRIVATE).after(SCOPE),
                                new ApexCompletionRule("Using.Scope.Delegated", ApexTypes.DELEGATED).after(SCOPE),
                                new ApexCompletionRule("Using.Scope.Everything", ApexTypes.EVERYTHING).after(SCOPE),
                                new ApexCompletionRule("Using.Scope.Mine", ApexTypes.MINE).after(SCOPE),
                                new ApexCompletionRule("Using.Scope.MyTeamTerritory", MYTEAMTERRITORY).after(SCOPE),
                                new ApexCompletionRule("Using.Scope.MyTerritory", MYTERRITORY).after(SCOPE),
                                new ApexCompletionRule("Using.Scope.Queue", ApexTypes.QUEUE).after(SCOPE),
                                new ApexCompletionRule("Using.Scope.Team", ApexTypes.TEAM).after(SCOPE),
                                /* Where */
                                new ApexCompletionRule("Where", WHERE)
                                        .afterInContext(SELECT)
                                        .after(SOQL_FROM_OBJECT)
                                        .after(SOQL_USING_SCOPE_FILTER_ELEMENT_TYPES)
                                        .notAfterInContext(
                                                WHERE,
                                                SOQL_WHERE_CLAUSE,
                                                SOQL_WITH_CLAUSE,
                                                SOQL_GROUP_BY_CLAUSE,
                                                SOQL_HAVING_CLAUSE,
                                                SOQL_GROUP_BY_CLAUSE,
                                                SOQL_ORDER_BY_CLAUSE,
                                                SOQL_LIMIT_CLAUSE,
                                                SOQL_OFFSET_CLAUSE,
                                                SOQL_FOR_CLAUSE,
                                                SOQL_UPDATE_CLAUSE,
                                                SOQL_ALL_ROWS_CLAUSE)
                                        .notBefore(WHERE, SOQL_WHERE_CLAUSE))
                        .addCompletionRules(
                                /* SOQL functions */
                                new ApexSoqlFunctionsCompletionRuleFactory("Functions")
                                        .after(SELECT,
                                                COMMA,
                                                WHERE,
                                                SOQL_AND,
                                                SOQL_OR,
                                                SOQL_NOT,
                                                LPAREN,
                                                BY,
                                                HAVING)
                                        .afterInContext(SELECT)
                                        .notAfterInContext(LIMIT, OFFSET, FOR, UPDATE, ALL)
                                        .create())
                        /* Where expressions */
                        .addCompletionContext(soqlExpressionCompletionContext)
                        .addCompletionRules(
                                /* 'With' clause */
                                new ApexCompletionRule("With", WITH)
                                        .afterInContext(SELECT)
                                        .after(SOQL_FROM_CLAUSE, SOQL_WHERE_CLAUSE)
                                        .after(SOQL_EXPRESSION_ELEMENT_TYPES)
                                        .notAfterInContext(
                                                WITH,
                                                SOQL_WITH_CLAUSE,
                                                SOQL_GROUP_BY_CLAUSE,
                                                SOQL_HAVING_CLAUSE,
                                                SOQL_GROUP_BY_CLAUSE,
                                                SOQL_ORDER_BY_CLAUSE,
                                                SOQL_LIMIT_CLAUSE,
                                                SOQL_OFFSET_CLAUSE,
                                                SOQL_FOR_CLAUSE,
                                                SOQL_UPDATE_CLAUSE,
                                                SOQL_ALL_ROWS_CLAUSE)
                                        .before(
                                                DIVISION, DATA, SNIPPET, NETWORK, HIGHLIGHT, SPELL_CORRECTION)
                                        .notBefore(WITH, SOQL_WITH_CLAUSE),
                                new ApexCompletionRule("With.Data", DATA).after(WITH).before(CATEGORY).notBefore(DATA),
                                new ApexCompletionRule("With.Data.Category", CATEGORY)
                                        .after(DATA)
                                        .notBefore(CATEGORY),
                                new ApexCompletionRule("With.Data.Category.Above", ABOVE)
                                        .after(SOBJECT_FIELD_NAME)
                                        .afterInContext(WITH)
                                        .notAfterInContext(GROUP, HAVING, ORDER, LIMIT, OFFSET, FOR, UPDATE, ALL),
                                new ApexCompletionRule("With.Data.Category.AboveOrBelow", ABOVE_OR_BELOW)
                                        .after(SOBJECT_FIELD_NAME)
                                        .afterInContext(WITH)
                                        .notAfterInContext(GROUP, HAVING, ORDER, LIMIT, OFFSET, FOR, UPDATE, ALL),
                                new ApexCompletionRule("With.Data.Category.At", SOQL_AT)
                                        .after(SOBJECT_FIELD_NAME)
                                        .afterInContext(WITH)
                                        .notAfterInContext(GROUP, HAVING, ORDER, LIMIT, OFFSET, FOR, UPDATE, ALL),
                                new ApexCompletionRule("With.Data.Category.Below", BELOW)
                                        .after(SOBJECT_FIELD_NAME)
                                        .afterInContext(WITH)
                                        .notAfterInContext(GROUP, HAVING, ORDER, LIMIT, OFFSET, FOR, UPDATE, ALL),
                                /* GroupBy */
                                new ApexCompletionRule("GroupBy.Group", GROUP)
                                        .afterInContext(SELECT)
                                        .after(SOQL_FROM_OBJECT)
                                        .after(SOQL_USING_SCOPE_FILTER_ELEMENT_TYPES)
                                        .after(SOQL_EXPRESSION_ELEMENT_TYPES)
                                        .notAfterInContext(
                                                GROUP,
                                                SOQL_GROUP_BY_CLAUSE,
                                                SOQL_HAVING_CLAUSE,
                                                SOQL_GROUP_BY_CLAUSE,
                                                SOQL_ORDER_BY_CLAUSE,
                                                SOQL_LIMIT_CLAUSE,
                                                SOQL_OFFSET_CLAUSE,
                                                SOQL_FOR_CLAUSE,
                                                SOQL_UPDATE_CLAUSE,
                                                SOQL_ALL_ROWS_CLAUSE)
                                        .before(BY)
                                        .notBefore(GROUP, SOQL_GROUP_BY_CLAUSE),
                                new ApexCompletionRule("GroupBy.By", BY).after(GROUP).notBefore(BY),
                                new ApexCompletionRule("GroupBy.By.Rollup", ROLLUP)
                                        .after(BY)
                                        .notBefore(ROLLUP),
                                new ApexCompletionRule("GroupBy.By.Cube", ApexTypes.CUBE)
                                        .after(BY)
                                        .notBefore(ApexTypes.CUBE),
                                /* Having */
                                new ApexCompletionRule("Having", HAVING)
                                        .afterInContext(SELECT)
                                        .after(SOQL_FROM_OBJECT)
                                        .after(SOQL_USING_SCOPE_FILTER_ELEMENT_TYPES)
                                        .after(SOQL_EXPRESSION_ELEMENT_TYPES)
                                        .after(SOQL_EXPR_LEFT_HAND_SIDE)
                                        .after(SOQL_GROUP_BY_CUBE_CLAUSE, SOQL_GROUP_BY_ROLLUP_CLAUSE)
                                        .notAfterInContext(
                                                HAVING,
                                                SOQL_HAVING_CLAUSE,
                                                SOQL_GROUP_BY_CLAUSE,
                                                SOQL_ORDER_BY_CLAUSE,
                                                SOQL_LIMIT_CLAUSE,
                                                SOQL_OFFSET_CLAUSE,
                                                SOQL_FOR_CLAUSE,
                                                SOQL_UPDATE_CLAUSE,
                                                SOQL_ALL_ROWS_CLAUSE)
                                        .notBefore(HAVING, SOQL_HAVING_CLAUSE),
                                /* Order By */
                                new ApexCompletionRule("OrderBy.Order", ORDER)
                                        .afterInContext(SELECT)
                                        .after(SOQL_FROM_OBJECT)
                                        .after(SOQL_USING_SCOPE_FILTER_ELEMENT_TYPES)
                                        .after(SOQL_EXPRESSION_ELEMENT_TYPES)
                                        .after(SOQL_EXPR_LEFT_HAND_SIDE)
                                        .after(SOQL_GROUP_BY_CUBE_CLAUSE, SOQL_GROUP_BY_ROLLUP_CLAUSE)
                                        .notAfter(SOQL_RELATIONAL_OPERATOR_ELEMENT_TYPES)
                                        .notAfterInContext(
                                                ORDER,
                                                SOQL_ORDER_BY_CLAUSE,
                                                SOQL_LIMIT_CLAUSE,
                                                SOQL_OFFSET_CLAUSE,
                                                SOQL_FOR_CLAUSE,
                                                SOQL_UPDATE_CLAUSE,
                                                SOQL_ALL_ROWS_CLAUSE)
                                        .before(BY)
                                        .notBefore(ORDER, SOQL_ORDER_BY_CLAUSE),
                                new ApexCompletionRule("OrderBy.By", BY).after(ORDER).notBefore(BY),
                                new ApexCompletionRule("OrderBy.Asc", ASC)
                                        .after(SOQL_ORDER_BY_FIELD)
                                        .notAfter(ASC, DESC, NULLS, FIRST, LAST)
                                        .notBefore(ASC),
                                new ApexCompletionRule("OrderBy.Desc", DESC)
                                        .after(SOQL_ORDER_BY_FIELD)
                                        .notAfter(ASC, DESC, NULLS, FIRST, LAST)
                                        .notBefore(DESC),
                                new ApexCompletionRule("OrderBy.Nulls", NULLS)
                                        .after(SOQL_ORDER_BY_FIELD, SOBJECT_FIELD_NAME, ASC, DESC)
                                        .afterInContext(SOQL_ORDER_BY_CLAUSE, SOQL_ORDER_BY_FIELD)
                                        .notAfter(BY, NULLS, FIRST, LAST)
                                        .before(FIRST, LAST)
                                        .notBefore(NULLS),
                                new ApexCompletionRule("OrderBy.Nulls.First", FIRST)
                                        .after(NULLS)
                                        .notBefore(FIRST, LAST),
                                new ApexCompletionRule("OrderBy.Nulls.Last", LAST)
                                        .after(NULLS)
                                        .notBefore(FIRST, LAST),
                                /* Limit */
                                new ApexCompletionRule("Limit", LIMIT)
                                        .afterInContext(SELECT)
                                        .after(SOQL_FROM_OBJECT)
                                        .after(SOQL_USING_SCOPE_FILTER_ELEMENT_TYPES)
                                        .after(SOQL_EXPRESSION_ELEMENT_TYPES)
                                        .after(SOQL_GROUP_BY_CUBE_CLAUSE, SOQL_GROUP_BY_ROLLUP_CLAUSE)
                                        .after(SOQL_EXPR_LEFT_HAND_SIDE)
                                        .after(SOQL_ORDER_BY_FIELD, ASC, DESC, FIRST, LAST)
                                        .notAfter(SOQL_RELATIONAL_OPERATOR_ELEMENT_TYPES)
                                        .notAfterInContext(
                                                LIMIT,
                                                SOQL_LIMIT_CLAUSE,
                                                SOQL_OFFSET_CLAUSE,
                                                SOQL_FOR_CLAUSE,
                                                SOQL_UPDATE_CLAUSE,
                                                SOQL_ALL_ROWS_CLAUSE)
                                        .notBefore(LIMIT, SOQL_LIMIT_CLAUSE),
                                /* Offset */
                                new ApexCompletionRule("Offset", OFFSET)
                                        .afterInContext(SELECT)
                                        .after(SOQL_FROM_OBJECT)
                                        .after(SOQL_USING_SCOPE_FILTER_ELEMENT_TYPES)
                                        .after(SOQL_EXPRESSION_ELEMENT_TYPES)
                                        .after(SOQL_ORDER_BY_FIELD, ASC, DESC, FIRST, LAST)
                                        .after(INTEGER_LITERAL, SOQL_BIND_EXPR)
                                        .notAfter(SOQL_RELATIONAL_OPERATOR_ELEMENT_TYPES)
                                        .notAfterInContext(
                                                OFFSET,
                                                SOQL_OFFSET_CLAUSE,
                                                SOQL_FOR_CLAUSE,
                                                SOQL_UPDATE_CLAUSE,
                                                SOQL_ALL_ROWS_CLAUSE)
                                        .notBefore(OFFSET, SOQL_OFFSET_CLAUSE),
                                /* 'For' clause */
                                new ApexCompletionRule("For.For", FOR)
                                        .afterInContext(SELECT)
                                        .after(SOQL_FROM_OBJECT)
                                        .after(SOQL_USING_SCOPE_FILTER_ELEMENT_TYPES)
                                        .after(SOQL_EXPRESSION_ELEMENT_TYPES)
                                        .after(SOQL_GROUP_BY_CUBE_CLAUSE, SOQL_GROUP_BY_ROLLUP_CLAUSE)
                                        .after(SOQL_EXPR_LEFT_HAND_SIDE)
                                        .after(SOQL_ORDER_BY_FIELD, ASC, DESC, FIRST, LAST)
                                        .after(INTEGER_LITERAL, SOQL_BIND_EXPR)
                                        .notAfter(SOQL_RELATIONAL_OPERATOR_ELEMENT_TYPES)
                                        .notAfterInContext(FOR, SOQL_FOR_CLAUSE, SOQL_UPDATE_CLAUSE, SOQL_ALL_ROWS_CLAUSE)
                                        .notBefore(FOR, SOQL_FOR_CLAUSE),
                                new ApexCompletionRule("For.View", VIEW)
                                        .inContext(SOQL_FOR_CLAUSE)
                                        .ifNotPresent(VIEW)
                                        .after(FOR, COMMA)
                                        .notBefore(VIEW),
                                new ApexCompletionRule("For.Reference", SOQL_REFERENCE)
                                        .inContext(SOQL_FOR_CLAUSE)
                                        .ifNotPresent(SOQL_REFERENCE)
                                        .after(FOR, COMMA)
                                        .notBefore(SOQL_REFERENCE),
                                new ApexCompletionRule("For.Update", UPDATE)
                                        .inContext(SOQL_FOR_CLAUSE)
                                        .after(FOR, COMMA)
                                        .notBefore(UPDATE),
                                /* 'Update' clause */
                                new ApexCompletionRule("Update.Update", UPDATE)
                                        .afterInContext(SELECT)
                                        .after(SOQL_FROM_OBJECT)
                                        .after(SOQL_USING_SCOPE_FILTER_ELEMENT_TYPES)
                                        .after(SOQL_EXPRESSION_ELEMENT_TYPES)
                                        .after(SOQL_GROUP_BY_CUBE_CLAUSE, SOQL_GROUP_BY_ROLLUP_CLAUSE)
                                        .after(SOQL_EXPR_LEFT_HAND_SIDE)
                                        .after(SOQL_ORDER_BY_FIELD, ASC, DESC, FIRST, LAST)
                                        .after(INTEGER_LITERAL, SOQL_BIND_EXPR)
                                        .notAfter(SOQL_RELATIONAL_OPERATOR_ELEMENT_TYPES)
                                        .notAfterInContext(SOQL_UPDATE_CLAUSE, SOQL_ALL_ROWS_CLAUSE)
                                        .notBefore(UPDATE, SOQL_UPDATE_CLAUSE),
                                new ApexCompletionRule("Update.Tracking", TRACKING)
                                        .inContext(SOQL_UPDATE_CLAUSE)
                                        .ifNotPresent(TRACKING)
                                        .after(UPDATE, COMMA)
                                        .notBefore(TRACKING),
                                new ApexCompletionRule("Update.Viewstat", VIEWSTAT)
                                        .inContext(SOQL_UPDATE_CLAUSE)
                                        .ifNotPresent(VIEWSTAT)
                                        .after(UPDATE, COMMA)
                                        .notBefore(VIEWSTAT),
                                /* 'All Rows' clause */
                                new ApexCompletionRule("All.Rows.All", ALL)
                                        .afterInContext(SELECT)
                                        .after(SOQL_FROM_OBJECT)
                                        .after(SOQL_USING_SCOPE_FILTER_ELEMENT_TYPES)
                                        .after(SOQL_EXPRESSION_ELEMENT_TYPES)
                                        .after(SOQL_GROUP_BY_CUBE_CLAUSE, SOQL_GROUP_BY_ROLLUP_CLAUSE)
                                        .after(SOQL_EXPR_LEFT_HAND_SIDE)
                                        .after(SOQL_ORDER_BY_FIELD, ASC, DESC, FIRST, LAST)
                                        .after(INTEGER_LITERAL, SOQL_BIND_EXPR)
                                        .after(TRACKING, VIEWSTAT)
                                        .notAfter(SOQL_RELATIONAL_OPERATOR_ELEMENT_TYPES)
                                        .notAfterInContext(SOQL_ALL_ROWS_CLAUSE)
                                        .notBefore(ALL, SOQL_ALL_ROWS_CLAUSE),
                                new ApexCompletionRule("All.Rows.Rows", ROWS)
                                        .inContext(SOQL_ALL_ROWS_CLAUSE)
                                        .after(ALL)
                                        .notBefore(ROWS));

        // The SOQL query context built just above is nested unchanged under SOQL_SELECT_SUBQUERY,
        // SOQL_SUBQUERY and SOQL_PARENTHESIZED_SET_VALUE. A query in any of those places therefore
        // gets the same SELECT, field, TYPEOF, FROM, USING, WHERE, WITH, GROUP BY, HAVING, ORDER
        // BY, LIMIT, OFFSET, FOR, UPDATE and ALL ROWS rules, plus the child expression context.
        // From FROM onward, each clause-keyword rule lists the later clauses in notAfterInContext
        // and its own keyword and clause type in notBefore.
        createCompletionContext("Soql.Select.Subquery", SOQL_SELECT_SUBQUERY)
                .addCompletionContext(soqlQueryCompletionContext);

        // Same wrapping for a nested SOQL subquery. None of the three wrappers has rules of its
        // own.
        createCompletionContext("Soql.Subquery", SOQL_SUBQUERY)
                .addCompletionContext(soqlQueryCompletionContext);

        // A parenthesized set value wraps the query context too, so a query written there gets the
        // full SOQL rule set.
        createCompletionContext("Soql.ParenthesizedSet.Value", SOQL_PARENTHESIZED_SET_VALUE)
                .addCompletionContext(soqlQueryCompletionContext);

        // Parenthesized SOQL sub-expression. It reuses the SOQL expression context and adds field
        // and Id rules anchored on LPAREN, COMMA, SOQL_AND or SOQL_OR, so a field name can start a
        // grouped condition.
        createCompletionContext("Soql.SubExpression", SOQL_SUB_EXPR)
                .addCompletionContext(soqlExpressionCompletionContext)
                .addCompletionRules(
                        /* SOQL Field */
                        new ApexSObjectFieldsCompletionRule("Fields").after(LPAREN, COMMA, SOQL_AND, SOQL_OR),
                        /* SOQL Field 'Id' */
                        new ApexCompletionRule("Fields.Id", ID).after(LPAREN, COMMA, SOQL_AND, SOQL_OR));

      /*
       * SOSL Query
       */
        IElementType[] soslBeforeFindElementTypes = {null, LBRACK};
        // The five SOSL search-group keywords. In.In lists them in before. Each In.* keyword rule
        // passes the whole array to ifNotPresent, and In.Fields takes any of them as anchor. ALL
        // here is the same constant the SOQL ALL ROWS rules use, so the SOSL rules on it are told
        // apart only by their context and anchors.
        IElementType[] soslAfterInElementTypes = {ALL, EMAIL, SOSL_NAME, PHONE, SIDEBAR};

        // SOSL query rules, roughly in clause order: FIND before a string literal, IN with its
        // search groups and FIELDS, RETURNING with SObject types through
        // SObjectTypeIdentifierFilter, WITH and its sub-options, then LIMIT, OFFSET and UPDATE
        // with TRACKING or VIEWSTAT. CONVERTCURRENCY comes from
        // ApexSoqlFunctionsCompletionRuleFactory.getRule, and the spell-correction value from the
        // boolean-literal factory after EQ. The field list inside a returning type belongs to the
        // separate Sosl.ObjectType context.
        createCompletionContext("Sosl", SOSL_QUERY)
                .addCompletionRules(
                        /* Find */
                        new ApexCompletionRule("Find", FIND)
                                .after(soslBeforeFindElementTypes)
                                .before(STRING_LITERAL),
                        /* Convert language */
                        new ApexCompletionRule("ToLabel", TOLABEL)
                                .after(SOSL_FIND_CLAUSE, STRING_LITERAL)
                                .afterInContext(RETURNING)
                                .before(LPAREN),
                        /* In */
                        new ApexCompletionRule("In.In", IN)
                                .after(STRING_LITERAL)
                                .afterInContext(FIND)
                                .before(soslAfterInElementTypes),
                        new ApexCompletionRule("In.All", ALL)
                                .after(IN)
                                .ifNotPresent(soslAfterInElementTypes)
                                .before(FIELDS),
                        new ApexCompletionRule("In.Email", EMAIL)
                                .after(IN)
                                .ifNotPresent(soslAfterInElementTypes)
                                .before(FIELDS),
                        new ApexCompletionRule("In.Name", SOSL_NAME)
                                .after(IN)
                                .ifNotPresent(soslAfterInElementTypes)
                                .before(FIELDS),
                        new ApexCompletionRule("In.Phone", PHONE)
                                .after(IN)
                                .ifNotPresent(soslAfterInElementTypes)
                                .before(FIELDS),
                        new ApexCompletionRule("In.Sidebar", SIDEBAR)
                                .after(IN)
                                .ifNotPresent(soslAfterInElementTypes)
                                .before(FIELDS),
                        new ApexCompletionRule("In.Fields", FIELDS)
                                .after(soslAfterInElementTypes),
                        ApexSoqlFunctionsCompletionRuleFactory.getRule(
                                "Sosl.In", CONVERTCURRENCY)
                                .after(FIELDS)
                                .before(LPAREN),
                        /* Returning */
                        new ApexCompletionRule("Returning", RETURNING)
                                .after(STRING_LITERAL, FIELDS, RPAREN)
                                .afterInContext(FIND, IN)
                                .before(SOBJECT_TYPE, DECLARED_TYPE, IDENT),
                        new ApexDeclaredTypeCompletionRule(
                                "Returning.Type", new SObjectTypeIdentifierFilter()
                                .inContext(SOSL_QUERY))
                                .after(RETURNING, COMMA)
                                .notAfterInContext(WITH, LIMIT, OFFSET, UPDATE),
                        new ApexCompletionRule("Returning.ToLabel", TOLABEL)
                                .after(SOBJECT_TYPE)
                                .before(LPAREN),
                        /* With */
                        new ApexCompletionRule("With.With", WITH)
                                .afterInContext(FIND, IN, RETURNING, WITH)
                                .before(DIVISION, DATA, SNIPPET, NETWORK, HIGHLIGHT, SPELL_CORRECTION),
                        new ApexCompletionRule("With.Division", DIVISION)
                                .after(WITH)
                                .before(EQ),
                        new ApexCompletionRule("With.Data", DATA)
                                .after(WITH)
                                .before(CATEGORY),
                        new ApexCompletionRule("With.Data.Category", CATEGORY)
                                .after(DATA)
                                .before(SOBJECT_FIELD_NAME, IDENTIFIER, IDENT),
                        new ApexCompletionRule("With.Data.Category.Above", ABOVE)
                                .after(SOBJECT_FIELD_NAME)
                                .afterInContext(CATEGORY)
                                .notAfterInContext(LIMIT, OFFSET, UPDATE)
                                .notBefore(ABOVE, ABOVE_OR_BELOW, AT, BELOW),
                        new ApexCompletionRule("With.Data.Category.AboveOrBelow", ABOVE_OR_BELOW)
                                .after(SOBJECT_FIELD_NAME)
                                .afterInContext(CATEGORY)
                                .notAfterInContext(LIMIT, OFFSET, UPDATE)
                                .notBefore(ABOVE, ABOVE_OR_BELOW, AT, BELOW),
                        new ApexCompletionRule("With.Data.Category.At", SOQL_AT)
                                .after(SOBJECT_FIELD_NAME)
                                .afterInContext(CATEGORY)
                                .notAfterInContext(LIMIT, OFFSET, UPDATE)
                                .notBefore(ABOVE, ABOVE_OR_BELOW, AT, BELOW),
                        new ApexCompletionRule("With.Data.Category.Below", BELOW)
                                .after(SOBJECT_FIELD_NAME)
                                .afterInContext(CATEGORY)
                                .notAfterInContext(LIMIT, OFFSET, UPDATE)
                                .notBefore(ABOVE, ABOVE_OR_BELOW, AT, BELOW),
                        new ApexCompletionRule("With.Snippet", SNIPPET)
                                .after(WITH)
                                .before(LPAREN)
                                .notBefore(SNIPPET),
                        new ApexCompletionRule("With.Network", NETWORK)
                                .after(WITH)
                                .before(EQ, IN)
                                .notBefore(NETWORK),
                        new ApexCompletionRule("With.Highlight", HIGHLIGHT)
                                .after(WITH),
                        new ApexCompletionRule("With.SpellCorrection", SPELL_CORRECTION)
                                .after(WITH)
                                .before(EQ),
                        new ApexCompletionRule("In", IN)
                                .after(NETWORK)
                                .before(SOQL_PARENTHESIZED_SET_VALUE, SOQL_BIND_EXPR)
                                .notBefore(IN),
                        /* Limit */
                        new ApexCompletionRule("Limit", LIMIT)
                                .after(STRING_LITERAL, FIELDS, RPAREN, SOBJECT_TYPE, SOBJECT_FIELD_NAME,
                                        SOSL_WITH_SNIPPET_TARGET_LENGTH, SOQL_PARENTHESIZED_SET_VALUE,
                                        SOQL_BIND_EXPR)
                                .afterInContext(FIND, IN, RETURNING, WITH)
                                .before(INTEGER_LITERAL, SOQL_BIND_EXPR),
                        /* Offset */
                        new ApexCompletionRule("Offset", OFFSET)
                                .after(STRING_LITERAL, FIELDS, RPAREN, SOBJECT_TYPE, SOBJECT_FIELD_NAME,
                                        SOSL_WITH_SNIPPET_TARGET_LENGTH, SOQL_PARENTHESIZED_SET_VALUE,
                                        SOQL_BIND_EXPR, INTEGER_LITERAL)
                                .afterInContext(FIND, IN, RETURNING, WITH, LIMIT)
                                .before(INTEGER_LITERAL, SOQL_BIND_EXPR),
                        /* Update */
                        new ApexCompletionRule("Update", UPDATE)
                                .after(STRING_LITERAL, FIELDS, RPAREN, SOBJECT_TYPE, SOBJECT_FIELD_NAME,
                                        SOSL_WITH_SNIPPET_TARGET_LENGTH, SOQL_PARENTHESIZED_SET_VALUE,
                                        SOQL_BIND_EXPR, INTEGER_LITERAL)
                                .afterInContext(FIND, IN, RETURNING, WITH, DIVISION, DATA, CATEGORY,
                                        SNIPPET, NETWORK, HIGHLIGHT, SPELL_CORRECTION, LIMIT, OFFSET),
                        new ApexCompletionRule("Update.Tracking", TRACKING)
                                .after(UPDATE, COMMA)
                                .afterInContext(SOSL_FIND_CLAUSE)
                                .once(),
                        new ApexCompletionRule("Update.Viewstat", VIEWSTAT)
                                .after(UPDATE, COMMA)
                                .afterInContext(SOSL_FIND_CLAUSE)
                                .once())
                .addCompletionRules(
                        new ApexBooleanLiteralCompletionRuleFactory(
                                "With.SpellCorrection.Value")
                                .after(EQ)
                                .afterInContext(SPELL_CORRECTION)
                                .create());

        // SOSL returning-type field list and trailing clauses. Most rules carry a
        // SimpleContextFilter on SOSL_OBJECT_TYPE_FIELDS, and the field and WHERE-operator rules
        // also accept SOQL_SUB_EXPR. The WHERE operators repeat the SOQL expression rules with a
        // shorter notAfterInContext list (ORDER, LIMIT, OFFSET). The shared SOQL expression
        // context is added afterwards. After it come two unfiltered Limit and Offset rules
        // anchored on SOSL_FIELDS and SOSL_RETURNING_WHERE_CLAUSE.
        createCompletionContext("Sosl.ObjectType", SOSL_OBJECT_TYPE_FIELDS)
                .addCompletionRules(
                        /* SOQL Field */
                        new ApexSObjectFieldsCompletionRule("Fields")
                                .contextFilter(new SimpleContextFilter(SOSL_OBJECT_TYPE_FIELDS, SOQL_SUB_EXPR))
                                .after(LPAREN, COMMA)
                                .after(BY)
                                .after(WHERE, SOQL_AND, SOQL_OR)
                                .before(COMMA, WHERE, ORDER, LIMIT, OFFSET, RPAREN),
                        /* SOQL Field 'Id' */
                        new ApexCompletionRule("Fields.Id", ID)
                                .contextFilter(new SimpleContextFilter(SOSL_OBJECT_TYPE_FIELDS, SOQL_SUB_EXPR))
                                .after(LPAREN, COMMA)
                                .after(BY)
                                .after(WHERE, SOQL_AND, SOQL_OR)
                                .before(COMMA, WHERE, ORDER, LIMIT, OFFSET, RPAREN),
                        /* Where */
                        new ApexCompletionRule("Returning.Where", WHERE)
                                .contextFilter(new SimpleContextFilter(SOSL_OBJECT_TYPE_FIELDS))
                                .after(SOBJECT_FIELD_NAME)
                                .notBefore(ApexTypes.WHERE),
                        ApexSoqlFunctionsCompletionRuleFactory.getRule(
                                "Returning.Where", CONVERTCURRENCY)
                                .contextFilter(new SimpleContextFilter(SOSL_OBJECT_TYPE_FIELDS))
                                .after(LPAREN, COMMA),
                        ApexSoqlFunctionsCompletionRuleFactory.getRule("Returning.Where", TOLABEL)
                                .contextFilter(new SimpleContextFilter(SOSL_OBJECT_TYPE_FIELDS))
                                .after(LPAREN, COMMA)
                                .after(WHERE, SOQL_AND, SOQL_OR),
                        ApexSoqlFunctionsCompletionRuleFactory.getRule("Returning.Where", DISTANCE)
                                .contextFilter(new SimpleContextFilter(SOSL_OBJECT_TYPE_FIELDS))
                                .after(LPAREN, COMMA)
                                .after(WHERE, SOQL_AND, SOQL_OR),
                        ApexSoqlFunctionsCompletionRuleFactory.getRule("Returning.Where", GEOLOCATION)
                                .contextFilter(new SimpleContextFilter(SOSL_OBJECT_TYPE_FIELDS))
                                .after(LPAREN, COMMA)
                                .after(WHERE, SOQL_AND, SOQL_OR),
                        new ApexCompletionRule("Returning.Where.And", SOQL_AND)
                                .contextFilter(new SimpleContextFilter(SOSL_OBJECT_TYPE_FIELDS, SOQL_SUB_EXPR))
                                .after(SOQL_EXPRESSION_ELEMENT_TYPES)
                                .notAfter(SOQL_EXPR_LEFT_HAND_SIDE)
                                .notAfter(SOQL_RELATIONAL_OPERATOR_ELEMENT_TYPES)
                                .afterInContext(WHERE)
                                .notAfterInContext(ORDER, LIMIT, OFFSET),
                        new ApexCompletionRule("Returning.Where.Or", SOQL_OR)
                                .contextFilter(new SimpleContextFilter(SOSL_OBJECT_TYPE_FIELDS, SOQL_SUB_EXPR))
                                .after(SOQL_EXPRESSION_ELEMENT_TYPES)
                                .notAfter(SOQL_EXPR_LEFT_HAND_SIDE)
                                .notAfter(SOQL_RELATIONAL_OPERATOR_ELEMENT_TYPES)
                                .afterInContext(WHERE)
                                .notAfterInContext(ORDER, LIMIT, OFFSET),
                        new ApexCompletionRule("Returning.Where.Not", SOQL_NOT)
                                .contextFilter(new SimpleContextFilter(SOSL_OBJECT_TYPE_FIELDS, SOQL_SUB_EXPR))
                                .after(WHERE, SOQL_AND, SOQL_OR, SOQL_EXPR_LEFT_HAND_SIDE)
                                .afterInContext(WHERE)
                                .notAfterInContext(ORDER, LIMIT, OFFSET)
                                .before(IN, LIKE),
                        new ApexCompletionRule("Returning.Where.In", IN)
                                .contextFilter(new SimpleContextFilter(SOSL_OBJECT_TYPE_FIELDS, SOQL_SUB_EXPR))
                                .after(SOQL_EXPR_LEFT_HAND_SIDE, SOQL_NOT)
                                .afterInContext(WHERE)
                                .notAfterInContext(ORDER, LIMIT, OFFSET)
                                .before(LPAREN, COLON),
                        new ApexCompletionRule("Returning.Where.Like", LIKE)
                                .contextFilter(new SimpleContextFilter(SOSL_OBJECT_TYPE_FIELDS, SOQL_SUB_EXPR))
                                .after(SOQL_EXPR_LEFT_HAND_SIDE, SOQL_NOT)
                                .afterInContext(WHERE)
                                .notAfterInContext(ORDER, LIMIT, OFFSET)
                                .before(SOQL_VALUE),
                        new ApexCompletionRule("Returning.Where.Includes", INCLUDES)
                                .contextFilter(new SimpleContextFilter(SOSL_OBJECT_TYPE_FIELDS, SOQL_SUB_EXPR))
                                .after(SOQL_EXPR_LEFT_HAND_SIDE, SOQL_NOT)
                                .afterInContext(WHERE)
                                .notAfterInContext(ORDER, LIMIT, OFFSET)
                                .before(SOQL_VALUE),
                        new ApexCompletionRule("Returning.Where.Excludes", EXCLUDES)
                                .contextFilter(new SimpleContextFilter(SOSL_OBJECT_TYPE_FIELDS, SOQL_SUB_EXPR))
                                .after(SOQL_EXPR_LEFT_HAND_SIDE, SOQL_NOT)
                                .afterInContext(WHERE)
                                .notAfterInContext(ORDER, LIMIT, OFFSET)
                                .before(SOQL_VALUE),
                        /* Order By */
                        new ApexCompletionRule("Returning.OrderBy.Order", ORDER)
                                .contextFilter(new SimpleContextFilter(SOSL_OBJECT_TYPE_FIELDS))
                                .after(SOBJECT_FIELD_NAME)
                                .after(SOQL_EXPRESSION_ELEMENT_TYPES)
                                .before(BY)
                                .notBefore(ORDER),
                        new ApexCompletionRule("Returning.OrderBy.By", BY)
                                .contextFilter(new SimpleContextFilter(SOSL_OBJECT_TYPE_FIELDS))
                                .after(ORDER)
                                .notBefore(BY),
                        new ApexCompletionRule("Returning.OrderBy.Asc", ASC)
                                .contextFilter(new SimpleContextFilter(SOSL_OBJECT_TYPE_FIELDS))
                                .after(SOBJECT_FIELD_NAME)
                                .afterInContext(BY)
                                .notAfterInContext(LIMIT, OFFSET)
                                .notBefore(ASC, DESC),
                        new ApexCompletionRule("Returning.OrderBy.Desc", DESC)
                                .contextFilter(new SimpleContextFilter(SOSL_OBJECT_TYPE_FIELDS))
                                .after(SOBJECT_FIELD_NAME)
                                .afterInContext(BY)
                                .notAfterInContext(LIMIT, OFFSET)
                                .notBefore(ASC, DESC),
                        new ApexCompletionRule("Returning.OrderBy.Nulls", NULLS)
                                .contextFilter(new SimpleContextFilter(SOSL_OBJECT_TYPE_FIELDS))
                                .after(SOBJECT_FIELD_NAME, ASC, DESC)
                                .afterInContext(BY)
                                .notAfterInContext(LIMIT, OFFSET)
                                .before(FIRST, LAST)
                                .notBefore(NULLS),
                        new ApexCompletionRule("Returning.OrderBy.Nulls.First", FIRST)
                                .contextFilter(new SimpleContextFilter(SOSL_OBJECT_TYPE_FIELDS))
                                .after(NULLS)
                                .notBefore(FIRST, LAST),
                        new ApexCompletionRule("Returning.OrderBy.Nulls.Last", LAST)
                                .contextFilter(new SimpleContextFilter(SOSL_OBJECT_TYPE_FIELDS))
                                .after(NULLS)
                                .notBefore(FIRST, LAST),
                        /* Limit */
                        new ApexCompletionRule("Returning.Limit", LIMIT)
                                .contextFilter(new SimpleContextFilter(SOSL_OBJECT_TYPE_FIELDS))
                                .after(SOBJECT_FIELD_NAME)
                                .after(SOQL_EXPRESSION_ELEMENT_TYPES)
                                .after(SOQL_BIND_EXPR, ASC, DESC, FIRST, LAST)
                                .notBefore(LIMIT),
                        /* Offset */
                        new ApexCompletionRule("Returning.Offset", OFFSET)
                                .contextFilter(new SimpleContextFilter(SOSL_OBJECT_TYPE_FIELDS))
                                .after(SOBJECT_FIELD_NAME)
                                .after(SOQL_EXPRESSION_ELEMENT_TYPES)
                                .after(SOQL_BIND_EXPR, ASC, DESC, FIRST, LAST)
                                .after(INTEGER_LITERAL)
                                .notBefore(OFFSET))
                .addCompletionContext(soqlExpressionCompletionContext)
                .addCompletionRules(
                        new ApexCompletionRule("Limit", LIMIT)
                                .after(SOSL_FIELDS, SOSL_RETURNING_WHERE_CLAUSE)
                                .notAfter(LPAREN, ApexTypes.WHERE),
                        new ApexCompletionRule("Offset", OFFSET)
                                .after(SOSL_FIELDS, SOSL_RETURNING_WHERE_CLAUSE, SOSL_LIMIT_CLAUSE)
                                .notAfter(LPAREN, ApexTypes.WHERE, LIMIT)
                                .before(INTEGER_LITERAL));

        // Two rules with no anchors or filters: SELECT and FIND, the opening keywords of a SOQL or
        // SOSL query expression.
        createCompletionContext("QueryExpression", QUERY_EXPRESSION)
                .addCompletionRules(
                        new ApexCompletionRule("Soql.Select", SELECT),
                        new ApexCompletionRule("Sosl.Find", FIND));
    }

    /**
     * Get-or-create: returns the context already registered for contextElementType, or builds and
     * registers a new one. When the key already exists, name is ignored, so a later
     * createCompletionContext("Other", SOQL_EXPR) would return the existing 'Expression' context
     * unchanged. Because registration happens here, a context reached only through the map needs
     * nothing beyond this call. It is private, and only initializeCompletionContexts calls it.
     */
    private ApexCompletionContext createCompletionContext(
            String name, IElementType contextElementType) {
        ApexCompletionContext completionContext = completionContexts.get(contextElementType);
        if (completionContext == null) {
            completionContext = new ApexCompletionContext(name, contextElementType);
            // Registered before any rules are added, so the caller's chained addCompletionRules
            // calls act on the very object the map holds.
            completionContexts.put(contextElementType, completionContext);
        }
        return completionContext;
    }

    /**
     * Plain map lookup. It returns null for an unregistered type, and also for a null type, since
     * HashMap accepts null as a lookup key.
     */
    private ApexCompletionContext getCompletionContext(IElementType elementType) {
        return completionContexts.get(elementType);
    }

    /**
     * Tells callers whether a PSI element type has a registered context. It consults the same keys
     * that findCompletionContextElement searches for.
     */
    public boolean isCompletionContextElementType(IElementType elementType) {
        return completionContexts.containsKey(elementType);
    }

    /**
     * Called by the platform for each completion request. Four early returns add nothing: product
     * disabled, file not Apex, cursor inside a comment, cursor on a string literal. They all
     * return before stopHere, so other completion contributors still run in those cases. Past the
     * checks, the context element is found, its completions are added, and stopHere ends the
     * request for the remaining contributors even when no item was added.
     */
    @Override
    protected void addCompletions(@NotNull CompletionParameters completionParameters,
                                  ProcessingContext processingContext, @NotNull CompletionResultSet completionResultSet) {

        /*
         * No completions while the product is disabled.
         */
        if (LicenseValidator.isProductDisabled()) {
            return;
        }

        /*
         * Do not provide completions if the file's language is not Apex.
         */
        PsiFile file = completionParameters.getOriginalFile();
        // Tested on the original file, not on the completion copy. Language.isKindOf is also true
        // for a language derived from Apex, not only for Apex itself.
        if (!file.getLanguage().isKindOf(ApexLanguage.getInstance())) {
            return;
        }

        /*
         * Element at the cursor.
         */
        PsiElement currentElement = completionParameters.getPosition();

        /*
         * Don't provide completions for comments.
         */
        PsiComment containingComment = ApexPsiUtil.getParentOfType(currentElement, PsiComment.class, false);
        if (containingComment != null) {
            return;
        }

        // The position element comes from IntelliJ's completion copy of the file, which has a
        // dummy identifier inserted at the caret. Its type is used here only for the
        // string-literal check.
        IElementType currentElementType = ApexPsiUtil.getElementType(currentElement);

        /*
         * Do not provide any completions if the cursor is placed on a string literal.
         */
        if (currentElementType == ApexTypes.STRING_LITERAL) {
            return;
        }

        /*
         * Get the current context element.
         */
        PsiElement contextElement = findCompletionContextElement(currentElement);

        /*
         * Get all completions in the current context.
         */
        CompletionProviderParameters completionProviderParameters =
                new CompletionProviderParameters(completionParameters, processingContext, completionResultSet);

        // Empty when the context element's type has no registered context, because getCompletions
        // returns its empty list early. The loop then adds nothing, but stopHere still runs.
        List<LookupElement> completions = getCompletions(completionProviderParameters, contextElement);

        // Adds the lookup elements in the order getCompletions sorted them.
        for (LookupElement completion : completions) {
            completionResultSet.addElement(completion);
        }
        // CompletionResultSet.stopHere keeps IntelliJ from invoking the remaining completion
        // contributors for this request.
        completionResultSet.stopHere();
    }

    /**
     * Searches from the cursor element for an element whose type is one of the registered context
     * keys. It passes the containing file's parent, which for an IntelliJ file is its directory,
     * together with the map's key set. The file node is registered under FILE_NODE_TYPE, so the
     * file itself is one of the types being searched for.
     */
    private PsiElement findCompletionContextElement(@NotNull PsiElement currentElement) {
        PsiFile containingFile = currentElement.getContainingFile();
        // An element outside any file skips the search and yields null.
        if (containingFile != null) {
            // keySet() is a live view of the map, not a copy; since the map no longer changes
            // after construction, this has no effect here.
            PsiElement contextElement =
                    ApexPsiUtil.getParentOfType(currentElement, containingFile.getParent(), completionContexts.keySet());
            return contextElement;
        }
        // getCompletions then receives null as the context element.
        return null;
    }

    /**
     * Resolves the context for the element's type and collects its completions into a HashSet, so
     * equal ApexCompletion values, by their equals and hashCode, appear once. It then sorts them
     * by natural order and maps each to its LookupElement. For example, if the context returns
     * three completions of which two are equal, the set keeps two, and two lookup elements come
     * back in ascending order.
     */
    private List<LookupElement> getCompletions(CompletionProviderParameters completionProviderParameters, PsiElement contextElement) {
        // Returned as-is on the early exit, so callers get an empty list rather than null.
        List<LookupElement> lookupElements = new ArrayList<>();

        IElementType contextElementType = ApexPsiUtil.getElementType(contextElement);
        ApexCompletionContext completionContext = getCompletionContext(contextElementType);
        // Guards the call below, so completionContext.getCompletions is never reached for an
        // unregistered type.
        if (completionContext == null) {
            return lookupElements;
        }

        /*
         * Get the completions for the context.
         */
        Set<ApexCompletion> completions = new HashSet<>();
        // Any completion the context returns more than once, judged by ApexCompletion's equality,
        // is kept once.
        completions.addAll(completionContext.getCompletions(completionProviderParameters, contextElement));

        /*
         * Sort the completions by their natural order.
         */
        ArrayList<ApexCompletion> sortedCompletions = new ArrayList<>(completions);
        // sort(null) means natural ordering, so ApexCompletion must implement Comparable or this
        // throws ClassCastException. Sorting also replaces the HashSet's unspecified iteration
        // order with one fixed by compareTo.
        sortedCompletions.sort(null);

        /*
         * Create lookup elements for each completion.
         */
        for (ApexCompletion completion : sortedCompletions) {
            // The resulting list is what addCompletions hands to the result set, one entry per
            // distinct completion.
            lookupElements.add(completion.getLookupElement());
        }

        return lookupElements;
    }
}
