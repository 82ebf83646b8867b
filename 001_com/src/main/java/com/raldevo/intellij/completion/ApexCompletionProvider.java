/*
 * Builds a table, once per JVM through a singleton, that maps PSI element types of Apex
 * declarations, statements, SOQL and SOSL to ApexCompletionContext objects, and answers
 * code-completion requests from that table. Each context holds completion rules and links to
 * nested contexts. addCompletions skips non-Apex files, climbs from the caret element to the
 * nearest ancestor whose type is a table key, and asks that context for candidates. It then
 * removes duplicates, sorts them, adds them to the result set and stops further providers. The
 * table is written only while the constructor runs, and the static arrays it reads are declared
 * before INSTANCE so they exist by then.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.parser.ApexParserDefinition;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.symtab.ApexIdentifierType;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.ProcessingContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class ApexCompletionProvider extends CompletionProvider<CompletionParameters> implements ApexTypes {

  /**
   * Keywords that open a top-level declaration. The Class, Interface, Enum and Trigger keyword
   * rules all pass this same array to ifNotPresent, so the four root rules share one exclusion
   * list.
   */
  public static final IElementType[] ROOT_DECLARATION_ELEMENT_TYPES = new IElementType[] {
      APEX_CLASS, INTERFACE, ENUM, TRIGGER};

  /**
   * Visibility keywords. They are the base of the class, interface, method, property and field
   * modifier arrays, serve directly as the enum and constructor modifier sets, and are the
   * accessor modifier set in the PropertyBody context.
   */
  public static final IElementType[] VISIBILITY_MODIFIER_ELEMENT_TYPES = new IElementType[] {
      GLOBAL, PUBLIC, PROTECTED, PRIVATE};

  /**
   * Annotation names for class declarations. The class At rule lists them in before(), and the
   * Modifiers factory and the Class keyword rule list them in after(), so all three rules see the
   * same four names.
   */
  public static final IElementType[] CLASS_ANNOTATION_ELEMENT_TYPES = new IElementType[] {
      DEPRECATED, ISTEST, RESTRESOURCE, TESTVISIBLE};

  /**
   * Built by ApexPsiUtil.append from the visibility keywords and the sharing, abstract and virtual
   * keywords. The same array drives the inner-class modifier loop further down and the field
   * context's Class.Modifiers factory.
   */
  public static final IElementType[] CLASS_MODIFIER_ELEMENT_TYPES = ApexPsiUtil.append(IElementType.class,
      VISIBILITY_MODIFIER_ELEMENT_TYPES,
      new IElementType[] {WITH, WITHOUT, SHARING, ABSTRACT, VIRTUAL});

  /**
   * Interface annotations. The set is narrower than the class one and has no IsTest or
   * RestResource entry.
   */
  public static final IElementType[] INTERFACE_ANNOTATION_ELEMENT_TYPES = new IElementType[] {
      DEPRECATED, TESTVISIBLE};

  /**
   * Visibility keywords plus VIRTUAL. The field context's Interface.Modifiers factory reuses this
   * array.
   */
  public static final IElementType[] INTERFACE_MODIFIER_ELEMENT_TYPES = ApexPsiUtil.append(IElementType.class,
      VISIBILITY_MODIFIER_ELEMENT_TYPES,
      new IElementType[] {VIRTUAL});

  /**
   * Enum annotations. The names match the interface set, but this is a separate array object.
   */
  public static final IElementType[] ENUM_ANNOTATION_ELEMENT_TYPES = new IElementType[] {
      DEPRECATED, TESTVISIBLE};

  /**
   * The same array reference as VISIBILITY_MODIFIER_ELEMENT_TYPES, not a copy, so a write through
   * either public name shows through the other.
   */
  public static final IElementType[] ENUM_MODIFIER_ELEMENT_TYPES = VISIBILITY_MODIFIER_ELEMENT_TYPES;

  /**
   * Element types a class member may follow: a null entry, the opening brace and each
   * member-declaration type. The static initializer, constructor, method, property and field
   * contexts all pass this array to after(), so adding a member kind here widens all five at once.
   */
  public static final IElementType[] CLASS_BODY_DECLARATION_ELEMENT_TYPES = new IElementType[] {
      null, LBRACE, STATIC_INITIALIZER, CONSTRUCTOR_DECLARATION, METHOD_DECLARATION, PROPERTY_DECLARATION,
      FIELD_DECLARATION, CLASS_DECLARATION, INTERFACE_DECLARATION, ENUM_DECLARATION};

  /**
   * Constructor annotations, a three-name subset of the method annotations.
   */
  public static final IElementType[] CONSTRUCTOR_ANNOTATION_ELEMENT_TYPES = new IElementType[] {
      DEPRECATED, ISTEST, TESTVISIBLE};

  /**
   * Another alias of the visibility array; constructors get no modifier keywords beyond
   * visibility.
   */
  public static final IElementType[] CONSTRUCTOR_MODIFIER_ELEMENT_TYPES = VISIBILITY_MODIFIER_ELEMENT_TYPES;

  /**
   * The fourteen method annotations. The method context registers one once() rule for each, and
   * the field context lists the same array in its At rule's before() clause and repeats these
   * names as rules.
   */
  public static final IElementType[] METHOD_ANNOTATION_ELEMENT_TYPES = new IElementType[] {
      AURAENABLED, DEPRECATED, FUTURE, HTTPDELETE, HTTPGET, HTTPPATCH, HTTPPOST, HTTPPUT, INVOCABLEMETHOD, ISTEST,
      READONLY, REMOTEACTION, TESTSETUP, TESTVISIBLE};

  /**
   * Interface methods accept only Deprecated; the InterfaceMethodDeclaration At rule uses this
   * array as its before() list.
   */
  public static final IElementType[] INTERFACE_METHOD_ANNOTATION_ELEMENT_TYPES = new IElementType[] {
      DEPRECATED};

  /**
   * Visibility keywords plus override, virtual, abstract, static, testMethod and webService. The
   * field context's Method.Modifiers factory reuses this array.
   */
  public static final IElementType[] METHOD_MODIFIER_ELEMENT_TYPES = ApexPsiUtil.append(IElementType.class,
      VISIBILITY_MODIFIER_ELEMENT_TYPES,
      new IElementType[] {OVERRIDE, VIRTUAL, ABSTRACT, STATIC, TESTMETHOD, WEBSERVICE});

  /**
   * Property annotations, used only by the PropertyDeclaration context.
   */
  public static final IElementType[] PROPERTY_ANNOTATION_ELEMENT_TYPES = new IElementType[] {
      AURAENABLED, DEPRECATED, TESTVISIBLE};

  /**
   * Property modifiers. The extra keywords match those in FIELD_MODIFIER_ELEMENT_TYPES, but the
   * two arrays are built separately, so changing one does not change the other.
   */
  public static final IElementType[] PROPERTY_MODIFIER_ELEMENT_TYPES = ApexPsiUtil.append(IElementType.class,
      VISIBILITY_MODIFIER_ELEMENT_TYPES,
      new IElementType[] {FINAL, STATIC, TRANSIENT, WEBSERVICE});

  /**
   * Field annotations. The field At rule lists them in before(), alongside the method annotation
   * array.
   */
  public static final IElementType[] FIELD_ANNOTATION_ELEMENT_TYPES = new IElementType[] {
      AURAENABLED, DEPRECATED, INVOCABLEVARIABLE, TESTVISIBLE};

  public static final IElementType[] FIELD_MODIFIER_ELEMENT_TYPES = ApexPsiUtil.append(IElementType.class,
      VISIBILITY_MODIFIER_ELEMENT_TYPES,
      new IElementType[] { FINAL, STATIC, TRANSIENT, WEBSERVICE});

  /**
   * The six DML keywords. The trigger event rules list them after BEFORE and AFTER; the
   * DmlStatement context passes them to ifNotPresent and to its Expression factory's
   * afterInContext.
   */
  public static final IElementType[] DML_OPERATOR_ELEMENT_TYPES = new IElementType[] {
      DELETE, INSERT, MERGE, UNDELETE, UPDATE, UPSERT};

  /**
   * SOQL comparison operators. The constant factory passes them to after(), while And, Or, Order,
   * Limit, Offset, For, Update and All Rows pass them to notAfter.
   */
  public static final IElementType[] SOQL_RELATIONAL_OPERATOR_ELEMENT_TYPES = new IElementType[] {
      EQ, NOTEQ, SOQL_NOTEQ, LT, GT, LTEQ, GTEQ, INCLUDES, EXCLUDES};

  /**
   * SOQL condition node types plus LPAREN. And and Or list them in after(), as do With, Group,
   * Having, Order, Limit, Offset, For, Update and All Rows, and the SOSL Returning rules.
   */
  public static final IElementType[] SOQL_EXPRESSION_ELEMENT_TYPES = new IElementType [] {
      SOQL_UNARY_NOT_EXPR, SOQL_SUB_EXPR, SOQL_OR_EXPR, SOQL_AND_EXPR, SOQL_RELATIONAL_EXPR, LPAREN};

  /**
   * The eight USING SCOPE filter keywords. Using.Scope lists them in before(), and every later
   * SOQL clause keyword lists them in after(). Unlike the other arrays this one is private, and it
   * sits above INSTANCE so it is set before the constructor reads it.
   */
  private static final IElementType[] SOQL_USING_SCOPE_FILTER_ELEMENT_TYPES = new IElementType [] {
    ALLPRIVATE, DELEGATED, EVERYTHING, MINE, MYTEAMTERRITORY, MYTERRITORY, QUEUE, TEAM
  };

  /**
   * Created during class initialization, after every static array declared above it. Moving this
   * line above those arrays would run the constructor while they are still null, and every rule
   * built from them would receive null.
   */
  private static final ApexCompletionProvider INSTANCE = new ApexCompletionProvider();

  /**
   * Returns the single shared provider; every caller works against the same context table.
   */
  public static ApexCompletionProvider getInstance() {
    return INSTANCE;
  }

  /**
   * Keyed by the PSI element type a context handles. createCompletionContext is the only writer
   * and runs only from the constructor, so after construction the map is only read, by
   * getCompletionContext, isCompletionContextElementType and findCompletionContextElement.
   */
  private final Map<IElementType, ApexCompletionContext> completionContexts = new HashMap<IElementType, ApexCompletionContext>();

  /**
   * Private, so INSTANCE is the only object and the table is built exactly once.
   */
  private ApexCompletionProvider() {
    initializeCompletionContexts();
  }

  /**
   * Registers every context and its rules. Order matters three ways. A context must exist before
   * it is passed to another's addCompletionContext(s). Rules added after a context is linked
   * elsewhere still go onto that same object, as with the inner-class rules. And because
   * createCompletionContext reuses existing entries, each element type maps to one context
   * whatever id a later call passes.
   */
  private void initializeCompletionContexts() {
    // Covers annotations, modifiers, the class keyword, the name, and extends and implements with
    // type suggestions. This context is later linked into both the ApexFile and ClassBody contexts
    // and gains the inner-declaration rules further down.
    ApexCompletionContext classDeclarationContext = createCompletionContext("ClassDeclaration", CLASS_DECLARATION);
    // Every annotation rule calls once() and shares notAfterInContext(CLASS_MODIFIERS,
    // APEX_CLASS). Extends.Type filters identifiers of kind CLASS through an empty anonymous
    // subclass of ApexIdentifierTypeFilter, and Implements.Type filters kind INTERFACE, so the two
    // supertype slots suggest different identifier kinds. Both list COMMA in after() next to their
    // keyword.
    classDeclarationContext
        .addCompletionRules(new ApexCompletionRule("Annotation.At", AT)
            .before(CLASS_ANNOTATION_ELEMENT_TYPES)
            .notAfter(CLASS_MODIFIERS),
            new ApexCompletionRule("Annotation.Deprecated", DEPRECATED)
                .after(AT)
                .notAfterInContext(CLASS_MODIFIERS, APEX_CLASS)
                .once(),
            new ApexCompletionRule("Annotation.IsTest", ISTEST)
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
        .addCompletionRules(new ApexModifiersCompletionRuleFactory("Modifiers", CLASS_MODIFIERS, CLASS_MODIFIER_ELEMENT_TYPES)
            .after(new IElementType[] {null})
            .after(CLASS_ANNOTATIONS)
            .after(CLASS_ANNOTATION_ELEMENT_TYPES)
            .after(CLASS_MODIFIERS)
            .notAfterInContext(APEX_CLASS)
            .create())
        .addCompletionRules(new ApexCompletionRule("Class", APEX_CLASS)
            .ifNotPresent(ROOT_DECLARATION_ELEMENT_TYPES)
            .after(null, CLASS_ANNOTATIONS, CLASS_MODIFIERS)
            .after(CLASS_ANNOTATION_ELEMENT_TYPES)
            .after(CLASS_MODIFIER_ELEMENT_TYPES)
            .before(NAME_IDENTIFIER),
            new ApexNameIdentifierCompletionRule("Identifier")
                .after(APEX_CLASS)
                .before(EXTENDS, IMPLEMENTS),
            new ApexCompletionRule("Extends", EXTENDS)
                .after(NAME_IDENTIFIER)
                .notAfterInContext(CLASS_IMPLEMENTS_CLAUSE,
                    EXTENDS, ENUM, TRIGGER, TRIGGER_DECLARATION),
            new ApexDeclaredTypeCompletionRule("Extends.Type", new ApexIdentifierTypeFilter(ApexIdentifierType.CLASS) {
            }
                .afterInContext(APEX_CLASS, EXTENDS)
                .notAfterInContext(IMPLEMENTS))
                .after(EXTENDS, COMMA),
            new ApexCompletionRule("Implements", IMPLEMENTS)
                .after(NAME_IDENTIFIER, CLASS_EXTENDS_CLAUSE, IDENTIFIER)
                .notAfter(EXTENDS)
                .notAfterInContext(IMPLEMENTS, INTERFACE, TRIGGER, TRIGGER_DECLARATION),
            new ApexDeclaredTypeCompletionRule("Implements.Type", new ApexIdentifierTypeFilter(ApexIdentifierType.INTERFACE)
                .afterInContext(APEX_CLASS, IMPLEMENTS))
                .after(IMPLEMENTS, COMMA));

    // Mirrors the class declaration with the interface arrays. The Interface keyword rule adds a
    // second ifNotPresent for WITH, WITHOUT, SHARING and ABSTRACT. There is no implements clause,
    // and Extends.Type filters INTERFACE identifiers scoped by afterInContext(INTERFACE, EXTENDS).
    ApexCompletionContext interfaceDeclarationContext = createCompletionContext("InterfaceDeclaration", INTERFACE_DECLARATION);
    interfaceDeclarationContext
        .addCompletionRules(new ApexCompletionRule("Annotation.At", AT)
            .before(INTERFACE_ANNOTATION_ELEMENT_TYPES)
            .notAfter(INTERFACE_MODIFIERS),
            new ApexCompletionRule("Annotation.Deprecated", DEPRECATED)
                .after(AT)
                .notAfterInContext(INTERFACE_MODIFIERS, INTERFACE)
                .once(),
            new ApexCompletionRule("Annotation.TestVisible", TESTVISIBLE)
                .after(AT)
                .notAfterInContext(INTERFACE_MODIFIERS, INTERFACE)
                .once())
        .addCompletionRules(new ApexModifiersCompletionRuleFactory("Modifiers", INTERFACE_MODIFIERS, INTERFACE_MODIFIER_ELEMENT_TYPES)
            .after(new IElementType[] {null})
            .after(INTERFACE_ANNOTATIONS)
            .after(INTERFACE_ANNOTATION_ELEMENT_TYPES)
            .after(INTERFACE_MODIFIERS)
            .notAfterInContext(INTERFACE)
            .create())
        .addCompletionRules(new ApexCompletionRule("Interface", INTERFACE)
            .ifNotPresent(ROOT_DECLARATION_ELEMENT_TYPES)
            .ifNotPresent(WITH, WITHOUT, SHARING, ABSTRACT)
            .after(null, INTERFACE_ANNOTATIONS, INTERFACE_MODIFIERS)
            .after(INTERFACE_ANNOTATION_ELEMENT_TYPES)
            .after(INTERFACE_MODIFIER_ELEMENT_TYPES)
            .before(NAME_IDENTIFIER),
            new ApexNameIdentifierCompletionRule("Identifier")
                .after(INTERFACE)
                .before(EXTENDS),
            new ApexCompletionRule("Extends", EXTENDS)
                .after(NAME_IDENTIFIER)
                .notAfterInContext(EXTENDS, ENUM, TRIGGER, TRIGGER_DECLARATION),
            new ApexDeclaredTypeCompletionRule("Extends.Type", new ApexIdentifierTypeFilter(ApexIdentifierType.INTERFACE)
                .afterInContext(INTERFACE, EXTENDS))
                .after(EXTENDS, COMMA));

    // The same shape again for enums. The Enum keyword is also excluded by VIRTUAL, and after the
    // name only an implements clause is offered, with INTERFACE identifiers as its types.
    ApexCompletionContext enumDeclarationContext = createCompletionContext("EnumDeclaration", ENUM_DECLARATION);
    enumDeclarationContext
        .addCompletionRules(new ApexCompletionRule("Annotation.At", AT)
            .before(ENUM_ANNOTATION_ELEMENT_TYPES)
            .notAfter(ENUM_MODIFIERS),
            new ApexCompletionRule("Annotation.Deprecated", DEPRECATED)
                .after(AT)
                .notAfterInContext(ENUM_MODIFIERS, ENUM)
                .once(),
            new ApexCompletionRule("Annotation.TestVisible", TESTVISIBLE)
                .after(AT)
                .notAfterInContext(ENUM_MODIFIERS, ENUM)
                .once())
        .addCompletionRules(new ApexModifiersCompletionRuleFactory("Modifiers", ENUM_MODIFIERS, ENUM_MODIFIER_ELEMENT_TYPES)
            .after(new IElementType[] {null})
            .after(ENUM_ANNOTATIONS)
            .after(ENUM_ANNOTATION_ELEMENT_TYPES)
            .after(ENUM_MODIFIERS)
            .notAfterInContext(ENUM)
            .create())
        .addCompletionRules(new ApexCompletionRule("Enum", ENUM)
            .ifNotPresent(ROOT_DECLARATION_ELEMENT_TYPES)
            .ifNotPresent(WITH, WITHOUT, SHARING, ABSTRACT, VIRTUAL)
            .after(null, ENUM_ANNOTATIONS, ENUM_MODIFIERS)
            .after(ENUM_ANNOTATION_ELEMENT_TYPES)
            .after(ENUM_MODIFIER_ELEMENT_TYPES)
            .before(NAME_IDENTIFIER),
            new ApexNameIdentifierCompletionRule("Identifier")
                .after(ENUM)
                .before(IMPLEMENTS),
            new ApexCompletionRule("Implements", IMPLEMENTS)
                .after(NAME_IDENTIFIER)
                .notAfterInContext(IMPLEMENTS, INTERFACE, TRIGGER, TRIGGER_DECLARATION),
            new ApexDeclaredTypeCompletionRule("Implements.Type", new ApexIdentifierTypeFilter(ApexIdentifierType.INTERFACE)
                .afterInContext(ENUM, IMPLEMENTS))
                .after(IMPLEMENTS, COMMA));

    // Trigger declarations offer the keyword, a name, ON exactly once, and an SObject type from
    // SObjectTypeIdentifierFilter after ON. The event list in parentheses is handled by the nested
    // DmlEvent context registered next.
    ApexCompletionContext triggerDeclarationContext = createCompletionContext("TriggerDeclaration", TRIGGER_DECLARATION);
    triggerDeclarationContext
        .addCompletionRules(new ApexCompletionRule("Trigger", TRIGGER)
            .ifNotPresent(ROOT_DECLARATION_ELEMENT_TYPES)
            .after(new IElementType[] {null})
            .before(NAME_IDENTIFIER),
            new ApexNameIdentifierCompletionRule("Identifier")
                .after(TRIGGER)
                .before(ON),
            new ApexCompletionRule("On", ON)
                .once()
                .after(NAME_IDENTIFIER)
                .afterInContext(TRIGGER),
            new ApexDeclaredTypeCompletionRule("On.Type", new SObjectTypeIdentifierFilter()
                .afterInContext(TRIGGER))
                .after(ON));

    // Keyed by TRIGGER_DML_EVENT_LIST. BEFORE and AFTER follow an opening parenthesis or comma and
    // list the DML keywords in before(). The operation keywords each list only DML_EVENT_TIMING in
    // after().
    triggerDeclarationContext.addCompletionContext(createCompletionContext("DmlEvent", TRIGGER_DML_EVENT_LIST)
        .addCompletionRules(new ApexCompletionRule("Before", BEFORE)
            .after(LPAREN, COMMA)
            .afterInContext(LPAREN)
            .before(DML_OPERATOR_ELEMENT_TYPES),
            new ApexCompletionRule("After", AFTER)
                .after(LPAREN, COMMA)
                .afterInContext(LPAREN)
                .before(DML_OPERATOR_ELEMENT_TYPES),
            new ApexCompletionRule("Delete", DELETE)
                .after(DML_EVENT_TIMING),
            new ApexCompletionRule("Insert", INSERT)
                .after(DML_EVENT_TIMING),
            new ApexCompletionRule("Undelete", UNDELETE)
                .after(DML_EVENT_TIMING),
            new ApexCompletionRule("Update", UPDATE)
                .after(DML_EVENT_TIMING),
            new ApexCompletionRule("Upsert", UPSERT)
                .after(DML_EVENT_TIMING)));

    // Root context, keyed by the file node type from ApexParserDefinition. It has no rules of its
    // own, only links to the four top-level declaration contexts built above.
    createCompletionContext("ApexFile", ApexParserDefinition.FILE_NODE_TYPE)
        .addCompletionContexts(classDeclarationContext, interfaceDeclarationContext, enumDeclarationContext, triggerDeclarationContext);

    // A static initializer contributes only the STATIC keyword, placed after a class-member start.
    ApexCompletionContext staticInitializerContext = createCompletionContext("StaticInitializer", STATIC_INITIALIZER);
    staticInitializerContext
        .addCompletionRules(new ApexCompletionRule("Static", STATIC)
            .after(CLASS_BODY_DECLARATION_ELEMENT_TYPES));

    // Annotation, modifier and name rules for constructors. The annotation and modifier rules list
    // NAME_IDENTIFIER in notAfterInContext. The name comes from ApexConstructorCompletionRule,
    // accepted after a member start, annotation or modifier and before FORMAL_PARAMETERS.
    ApexCompletionContext constructorDeclarationContext = createCompletionContext("ConstructorDeclaration", CONSTRUCTOR_DECLARATION);
    constructorDeclarationContext
        .addCompletionRules(new ApexCompletionRule("Annotation.At", AT)
            .after(CLASS_BODY_DECLARATION_ELEMENT_TYPES)
            .before(CONSTRUCTOR_ANNOTATION_ELEMENT_TYPES)
            .notAfterInContext(CONSTRUCTOR_MODIFIERS, NAME_IDENTIFIER),
            new ApexCompletionRule("Annotation.Deprecated", DEPRECATED)
                .after(AT)
                .notAfterInContext(CONSTRUCTOR_MODIFIERS, NAME_IDENTIFIER)
                .once(),
            new ApexCompletionRule("Annotation.IsTest", ISTEST)
                .after(AT)
                .notAfterInContext(CONSTRUCTOR_MODIFIERS, NAME_IDENTIFIER)
                .once(),
            new ApexCompletionRule("Annotation.TestVisible", TESTVISIBLE)
                .after(AT)
                .notAfterInContext(CONSTRUCTOR_MODIFIERS, NAME_IDENTIFIER)
                .once())
        .addCompletionRules(new ApexModifiersCompletionRuleFactory("Modifiers", CONSTRUCTOR_MODIFIERS, CONSTRUCTOR_MODIFIER_ELEMENT_TYPES)
            .after(CLASS_BODY_DECLARATION_ELEMENT_TYPES)
            .after(CONSTRUCTOR_ANNOTATIONS)
            .after(CONSTRUCTOR_ANNOTATION_ELEMENT_TYPES)
            .after(CONSTRUCTOR_MODIFIERS)
            .notAfterInContext(NAME_IDENTIFIER)
            .create())
        .addCompletionRules(new ApexConstructorCompletionRule("Identifier")
            .after(CLASS_BODY_DECLARATION_ELEMENT_TYPES)
            .after(CONSTRUCTOR_ANNOTATIONS)
            .after(CONSTRUCTOR_ANNOTATION_ELEMENT_TYPES)
            .after(CONSTRUCTOR_MODIFIERS)
            .after(CONSTRUCTOR_MODIFIER_ELEMENT_TYPES)
            .before(FORMAL_PARAMETERS));

    // One once() rule per method annotation, fourteen in all, matching
    // METHOD_ANNOTATION_ELEMENT_TYPES. The At rule's notAfterInContext names METHOD_MODIFIERS,
    // TYPE and NAME_IDENTIFIER. The ReturnType factory gets true as its second argument, the same
    // flag the field Type and interface ReturnType factories use, and the name rule sits between
    // TYPE and FORMAL_PARAMETERS.
    ApexCompletionContext methodDeclarationContext = createCompletionContext("MethodDeclaration", METHOD_DECLARATION);
    methodDeclarationContext
        .addCompletionRules(new ApexCompletionRule("Annotation.At", AT)
            .after(CLASS_BODY_DECLARATION_ELEMENT_TYPES)
            .before(METHOD_ANNOTATION_ELEMENT_TYPES)
            .notAfterInContext(METHOD_MODIFIERS, TYPE, NAME_IDENTIFIER),
            new ApexCompletionRule("Annotation.AuraEnabled", AURAENABLED)
                .after(AT)
                .once(),
            new ApexCompletionRule("Annotation.Deprecated", DEPRECATED)
                .after(AT)
                .once(),
            new ApexCompletionRule("Annotation.Future", FUTURE)
                .after(AT)
                .once(),
            new ApexCompletionRule("Annotation.HttpDelete", HTTPDELETE)
                .after(AT)
                .once(),
            new ApexCompletionRule("Annotation.HttpGet", HTTPGET)
                .after(AT)
                .once(),
            new ApexCompletionRule("Annotation.HttpPatch", HTTPPATCH)
                .after(AT)
                .once(),
            new ApexCompletionRule("Annotation.HttpPost", HTTPPOST)
                .after(AT)
                .once(),
            new ApexCompletionRule("Annotation.HttpPut", HTTPPUT)
                .after(AT)
                .once(),
            new ApexCompletionRule("Annotation.IsTest", ISTEST)
                .after(AT)
                .once(),
            new ApexCompletionRule("Annotation.InvocableMethod", INVOCABLEMETHOD)
                .after(AT)
                .once(),
            new ApexCompletionRule("Annotation.ReadOnly", READONLY)
                .after(AT)
                .once(),
            new ApexCompletionRule("Annotation.RemoteAction", REMOTEACTION)
                .after(AT)
                .once(),
            new ApexCompletionRule("Annotation.TestSetup", TESTSETUP)
                .after(AT)
                .once(),
            new ApexCompletionRule("Annotation.TestVisible", TESTVISIBLE)
                .after(AT)
                .once())
        .addCompletionRules(new ApexModifiersCompletionRuleFactory("Modifiers", METHOD_MODIFIERS, METHOD_MODIFIER_ELEMENT_TYPES)
            .after(CLASS_BODY_DECLARATION_ELEMENT_TYPES)
            .after(METHOD_ANNOTATIONS)
            .after(METHOD_ANNOTATION_ELEMENT_TYPES)
            .after(METHOD_MODIFIERS)
            .notAfterInContext(TYPE)
            .create())
        .addCompletionRules(new ApexTypeCompletionRuleFactory("ReturnType", true)
            .after(CLASS_BODY_DECLARATION_ELEMENT_TYPES)
            .after(METHOD_ANNOTATIONS)
            .after(METHOD_ANNOTATION_ELEMENT_TYPES)
            .after(METHOD_MODIFIERS)
            .after(METHOD_MODIFIER_ELEMENT_TYPES)
            .before(NAME_IDENTIFIER)
            .create())
        .addCompletionRules(new ApexNameIdentifierCompletionRule("Identifier")
            .after(TYPE)
            .before(FORMAL_PARAMETERS));

    // Accessor modifiers use the visibility keywords. GET and SET each call once(). Get lists
    // PROPERTY_WRITE_ACCESSOR and Set lists PROPERTY_READ_ACCESSOR in after(), so either accessor
    // can be written first.
    ApexCompletionContext propertyBodyContext = createCompletionContext("PropertyBody", PROPERTY_BODY);
    propertyBodyContext
        .addCompletionRules(new ApexModifiersCompletionRuleFactory("Accessor.Modifiers", PROPERTY_ACCESSOR_MODIFIER, VISIBILITY_MODIFIER_ELEMENT_TYPES)
            .after(LBRACE, PROPERTY_READ_ACCESSOR, PROPERTY_WRITE_ACCESSOR)
            .create())
        .addCompletionRules(new ApexCompletionRule("Get", GET)
            .once()
            .after(LBRACE, PROPERTY_WRITE_ACCESSOR)
            .after(VISIBILITY_MODIFIER_ELEMENT_TYPES),
            new ApexCompletionRule("Set", SET)
                .once()
                .after(LBRACE, PROPERTY_READ_ACCESSOR)
                .after(VISIBILITY_MODIFIER_ELEMENT_TYPES));

    // Structured like the field context but narrower. Its Type factory adds
    // notAfterInContext(PROPERTY_BODY), and its name rule lists PROPERTY_BODY in before() where
    // the field name belongs to the variable declarator context.
    ApexCompletionContext propertyDeclarationContext = createCompletionContext("PropertyDeclaration", PROPERTY_DECLARATION);
    propertyDeclarationContext
        .addCompletionRules(new ApexCompletionRule("Annotation.At", AT)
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
            new ApexCompletionRule("Annotation.TestVisible", TESTVISIBLE)
                .after(AT)
                .notAfterInContext(PROPERTY_MODIFIERS, TYPE, VARIABLE_DECLARATION)
                .once())
        .addCompletionRules(new ApexModifiersCompletionRuleFactory("Modifiers", PROPERTY_MODIFIERS, PROPERTY_MODIFIER_ELEMENT_TYPES)
            .after(CLASS_BODY_DECLARATION_ELEMENT_TYPES)
            .after(PROPERTY_ANNOTATIONS)
            .after(PROPERTY_ANNOTATION_ELEMENT_TYPES)
            .after(PROPERTY_MODIFIERS)
            .notAfterInContext(TYPE)
            .notAfterInContext(ApexTypeCompletionRuleFactory.PRIMITIVE_TYPE_ELEMENT_TYPES)
            .create())
        .addCompletionRules(new ApexTypeCompletionRuleFactory("Type")
            .after(CLASS_BODY_DECLARATION_ELEMENT_TYPES)
            .after(PROPERTY_ANNOTATIONS)
            .after(PROPERTY_ANNOTATION_ELEMENT_TYPES)
            .after(PROPERTY_MODIFIERS)
            .after(PROPERTY_MODIFIER_ELEMENT_TYPES)
            .notAfterInContext(PROPERTY_BODY)
            .before(NAME_IDENTIFIER)
            .create())
        .addCompletionRules(new ApexNameIdentifierCompletionRule("Identifier")
            .after(TYPE)
            .before(PROPERTY_BODY));

    // Variable declarators take a name after TYPE or a comma and before EQ, comma or semicolon;
    // expressions go after an EQ in the declaration. This one object is linked into both the
    // FieldDeclaration and LocalVariableDeclaration contexts, so changes here affect fields and
    // locals alike.
    ApexCompletionContext variableDeclarationContext = createCompletionContext("VariableDeclaration", VARIABLE_DECLARATION);
    variableDeclarationContext
        .addCompletionRules(new ApexNameIdentifierCompletionRule("Identifier")
            .after(null, TYPE, COMMA)
            .before(EQ, COMMA, SEMICOLON))
        .addCompletionRules(new ApexExpressionsCompletionRuleFactory("Expression")
            .afterInContext(VARIABLE_DECLARATION, EQ)
            .notAfter(FINAL, TYPE, NAME_IDENTIFIER)
            .create());

    // The At rule lists both field and method annotations in before(), and rules for both sets
    // follow. Four modifier factories with allowRepetition cover the field, class, interface and
    // method modifier arrays. Class, interface and enum keywords, a type factory and a
    // constructor-name rule complete the set, all sharing the FIELD_* after() lists and, where
    // present, the TYPE and primitive-type notAfterInContext lists.
    ApexCompletionContext fieldDeclarationContext = createCompletionContext("FieldDeclaration", FIELD_DECLARATION);
    fieldDeclarationContext
        .addCompletionRules(new ApexCompletionRule("Annotation.At", AT)
            .after(CLASS_BODY_DECLARATION_ELEMENT_TYPES)
            .before(FIELD_ANNOTATION_ELEMENT_TYPES)
            .before(METHOD_ANNOTATION_ELEMENT_TYPES)
            .notAfterInContext(FIELD_MODIFIERS),
            new ApexCompletionRule("Annotation.AuraEnabled", AURAENABLED)
                .after(AT)
                .once(),
            new ApexCompletionRule("Annotation.Deprecated", DEPRECATED)
                .after(AT)
                .notAfterInContext(FIELD_MODIFIERS, TYPE, VARIABLE_DECLARATION)
                .once(),
            new ApexCompletionRule("Annotation.InvocableVariable", INVOCABLEVARIABLE)
                .after(AT)
                .notAfterInContext(FIELD_MODIFIERS, TYPE, VARIABLE_DECLARATION)
                .once(),
            new ApexCompletionRule("Annotation.TestVisible", TESTVISIBLE)
                .after(AT)
                .notAfterInContext(FIELD_MODIFIERS, TYPE, VARIABLE_DECLARATION)
                .once(),
            new ApexCompletionRule("Annotation.Future", FUTURE)
                .after(AT),
            new ApexCompletionRule("Annotation.HttpDelete", HTTPDELETE)
                .after(AT),
            new ApexCompletionRule("Annotation.HttpGet", HTTPGET)
                .after(AT),
            new ApexCompletionRule("Annotation.HttpPatch", HTTPPATCH)
                .after(AT),
            new ApexCompletionRule("Annotation.HttpPost", HTTPPOST)
                .after(AT),
            new ApexCompletionRule("Annotation.HttpPut", HTTPPUT)
                .after(AT),
            new ApexCompletionRule("Annotation.IsTest", ISTEST)
                .after(AT),
            new ApexCompletionRule("Annotation.InvocableMethod", INVOCABLEMETHOD)
                .after(AT),
            new ApexCompletionRule("Annotation.ReadOnly", READONLY)
                .after(AT),
            new ApexCompletionRule("Annotation.RemoteAction", REMOTEACTION)
                .after(AT),
            new ApexCompletionRule("Annotation.TestSetup", TESTSETUP)
                .after(AT))
        .addCompletionRules(new ApexModifiersCompletionRuleFactory("Modifiers", FIELD_MODIFIERS, FIELD_MODIFIER_ELEMENT_TYPES)
            .allowRepetition()
            .after(CLASS_BODY_DECLARATION_ELEMENT_TYPES)
            .after(FIELD_ANNOTATIONS)
            .after(FIELD_ANNOTATION_ELEMENT_TYPES)
            .after(FIELD_MODIFIERS)
            .notAfterInContext(TYPE)
            .notAfterInContext(ApexTypeCompletionRuleFactory.PRIMITIVE_TYPE_ELEMENT_TYPES)
            .create())
        .addCompletionRules(new ApexModifiersCompletionRuleFactory("Class.Modifiers", FIELD_MODIFIERS, CLASS_MODIFIER_ELEMENT_TYPES)
            .allowRepetition()
            .after(CLASS_BODY_DECLARATION_ELEMENT_TYPES)
            .after(FIELD_ANNOTATIONS)
            .after(FIELD_ANNOTATION_ELEMENT_TYPES)
            .after(FIELD_MODIFIERS)
            .notAfterInContext(TYPE)
            .notAfterInContext(ApexTypeCompletionRuleFactory.PRIMITIVE_TYPE_ELEMENT_TYPES)
            .create())
        .addCompletionRules(new ApexModifiersCompletionRuleFactory("Interface.Modifiers", FIELD_MODIFIERS, INTERFACE_MODIFIER_ELEMENT_TYPES)
            .allowRepetition()
            .after(CLASS_BODY_DECLARATION_ELEMENT_TYPES)
            .after(FIELD_ANNOTATIONS)
            .after(FIELD_ANNOTATION_ELEMENT_TYPES)
            .after(FIELD_MODIFIERS)
            .notAfterInContext(TYPE)
            .notAfterInContext(ApexTypeCompletionRuleFactory.PRIMITIVE_TYPE_ELEMENT_TYPES)
            .create())
        .addCompletionRules(new ApexModifiersCompletionRuleFactory("Method.Modifiers", FIELD_MODIFIERS, METHOD_MODIFIER_ELEMENT_TYPES)
            .allowRepetition()
            .after(CLASS_BODY_DECLARATION_ELEMENT_TYPES)
            .after(FIELD_ANNOTATIONS)
            .after(FIELD_ANNOTATION_ELEMENT_TYPES)
            .after(FIELD_MODIFIERS)
            .notAfterInContext(TYPE)
            .notAfterInContext(ApexTypeCompletionRuleFactory.PRIMITIVE_TYPE_ELEMENT_TYPES)
            .create())
        .addCompletionRules(new ApexCompletionRule("Class", APEX_CLASS)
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
        .addCompletionRules(new ApexTypeCompletionRuleFactory("Type", true)
            .after(CLASS_BODY_DECLARATION_ELEMENT_TYPES)
            .after(FIELD_ANNOTATIONS)
            .after(FIELD_ANNOTATION_ELEMENT_TYPES)
            .after(FIELD_MODIFIERS)
            .after(FIELD_MODIFIER_ELEMENT_TYPES)
            .before(NAME_IDENTIFIER)
            .create())
        .addCompletionRules(new ApexConstructorCompletionRule("Constructor.Identifier")
            .after(FIELD_ANNOTATIONS)
            .after(FIELD_ANNOTATION_ELEMENT_TYPES)
            .after(FIELD_MODIFIERS)
            .after(FIELD_MODIFIER_ELEMENT_TYPES))
        .addCompletionContext(variableDeclarationContext);

    // Adds one rule per class modifier keyword. Each id is "InnerClassDeclaration.Modifier."
    // followed by the element type's toString(), so the ids differ only by that suffix. Each rule
    // is limited with inContext(CLASS_BODY) and notAfter(TYPE). These land on
    // classDeclarationContext, the same object already linked into the ApexFile context.
    for (IElementType modifierElementType : CLASS_MODIFIER_ELEMENT_TYPES) {
      classDeclarationContext.addCompletionRules(new ApexCompletionRule("InnerClassDeclaration.Modifier." + modifierElementType.toString(), modifierElementType)
          .inContext(CLASS_BODY)
          .notAfter(TYPE));
    }

    // Inner class, interface and enum keywords plus WITH and WITHOUT inside a class body. Each
    // uses notAfterInContext(FORMAL_PARAMETERS, PROPERTY_BODY). All five go onto
    // classDeclarationContext, including the interface and enum ones.
    classDeclarationContext
        .addCompletionRules(new ApexCompletionRule("InnerClassDeclaration.Class", APEX_CLASS)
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

    // ClassBody links eight contexts: the five member contexts and the three nested type
    // declaration contexts, which are the same objects the ApexFile context links.
    createCompletionContext("ClassBody", CLASS_BODY)
        .addCompletionContexts(staticInitializerContext, constructorDeclarationContext, methodDeclarationContext,
          propertyDeclarationContext, fieldDeclarationContext,
          classDeclarationContext, interfaceDeclarationContext, enumDeclarationContext);

    // An interface method can follow the body's opening brace or a previous interface method; the
    // At and ReturnType rules both use this array.
    IElementType[] interfaceMethodPrecedingTypes = new IElementType[] {LBRACE, INTERFACE_METHOD_DECLARATION};
    // Rules for interface methods: an At rule scoped by notAfterInContext(TYPE), Deprecated once,
    // a return type whose after() lists INTERFACE_ANNOTATIONS and its element types, and a name
    // between TYPE and FORMAL_PARAMETERS.
    ApexCompletionContext interfaceMethodDeclarationContext = createCompletionContext("InterfaceMethodDeclaration", INTERFACE_METHOD_DECLARATION);
    interfaceMethodDeclarationContext
        .addCompletionRules(new ApexCompletionRule("Annotation.At", AT)
            .after(interfaceMethodPrecedingTypes)
            .before(INTERFACE_METHOD_ANNOTATION_ELEMENT_TYPES)
            .notAfterInContext(TYPE),
            new ApexCompletionRule("Annotation.Deprecated", DEPRECATED)
                .after(AT)
                .once())
        .addCompletionRules(new ApexTypeCompletionRuleFactory("ReturnType", true)
            .after(interfaceMethodPrecedingTypes)
            .after(INTERFACE_ANNOTATIONS)
            .after(INTERFACE_ANNOTATION_ELEMENT_TYPES)
            .before(NAME_IDENTIFIER)
            .create())
        .addCompletionRules(new ApexNameIdentifierCompletionRule("Identifier")
            .after(TYPE)
            .before(FORMAL_PARAMETERS));

    // InterfaceBody links only the interface method context; it has no rules of its own.
    createCompletionContext("InterfaceBody", INTERFACE_BODY).addCompletionContext(interfaceMethodDeclarationContext);

    // Parameter lists offer an optional FINAL, then a type after LPAREN, FINAL or a comma, then a
    // name before a comma or closing parenthesis. FINAL's before() lists TYPE and the primitive
    // types.
    createCompletionContext("FormalParameter", FORMAL_PARAMETERS)
        .addCompletionRules(new ApexCompletionRule("Final", FINAL)
            .after(LPAREN, COMMA)
            .before(TYPE)
            .before(ApexTypeCompletionRuleFactory.PRIMITIVE_TYPE_ELEMENT_TYPES))
        .addCompletionRules(new ApexTypeCompletionRuleFactory("Type")
            .after(LPAREN, FINAL, COMMA)
            .before(NAME_IDENTIFIER)
            .create())
        .addCompletionRules(new ApexNameIdentifierCompletionRule("Identifier")
            .after(TYPE)
            .before(COMMA, RPAREN));

    // RestResource parameters offer only urlMapping, once, right after the opening parenthesis.
    createCompletionContext("RestResourceAnnotation", REST_RESOURCE_ANNOTATION_FORMAL_PARAMETERS)
        .addCompletionRules(new ApexCompletionRule("UrlMapping", URLMAPPING)
          .after(LPAREN)
          .once());

    // InvocableMethod parameters: label and description once each, after LPAREN or after a string
    // or boolean literal value. The boolean factory supplies values after EQ.
    createCompletionContext("InvocableMethodAnnotation", INVOCABLE_METHOD_ANNOTATION_FORMAL_PARAMETERS)
        .addCompletionRules(new ApexCompletionRule("Label", LABEL)
            .after(LPAREN, STRING_LITERAL, BOOLEAN_LITERAL)
            .once(),
            new ApexCompletionRule("Description", DESCRIPTION)
                .after(LPAREN, STRING_LITERAL, BOOLEAN_LITERAL)
                .once())
        .addCompletionRules(new ApexBooleanLiteralCompletionRuleFactory("ParameterValue")
            .after(EQ)
            .create());

    // Same as InvocableMethod plus required. Required's after() lists LPAREN and STRING_LITERAL
    // but not BOOLEAN_LITERAL.
    createCompletionContext("InvocableVariableAnnotation", INVOCABLE_VARIABLE_ANNOTATION_FORMAL_PARAMETERS)
        .addCompletionRules(new ApexCompletionRule("Label", LABEL)
                .after(LPAREN, STRING_LITERAL, BOOLEAN_LITERAL)
                .once(),
            new ApexCompletionRule("Description", DESCRIPTION)
                .after(LPAREN, STRING_LITERAL, BOOLEAN_LITERAL)
                .once(),
            new ApexCompletionRule("Required", REQUIRED)
                .after(LPAREN, STRING_LITERAL)
                .once())
        .addCompletionRules(new ApexBooleanLiteralCompletionRuleFactory("ParameterValue")
            .after(EQ)
            .create());

    // IsTest parameters: seeAllData and onInstall once each after LPAREN or a comma, with boolean
    // values after EQ.
    createCompletionContext("IsTestAnnotation", IS_TEST_ANNOTATION_FORMAL_PARAMETERS)
        .addCompletionRules(new ApexCompletionRule("SeeAllData", SEEALLDATA)
                .after(LPAREN, COMMA)
                .once(),
            new ApexCompletionRule("OnInstall", ONINSTALL)
                .after(LPAREN, COMMA)
                .once())
        .addCompletionRules(new ApexBooleanLiteralCompletionRuleFactory("ParameterValue")
        .after(EQ)
        .create());

    // Future parameters: callout once, with boolean values after EQ.
    createCompletionContext("FutureAnnotation", FUTURE_ANNOTATION_FORMAL_PARAMETERS)
        .addCompletionRules(new ApexCompletionRule("Callout", CALLOUT)
            .after(LPAREN, COMMA)
            .once())
        .addCompletionRules(new ApexBooleanLiteralCompletionRuleFactory("ParameterValue")
            .after(EQ)
            .create());

    // Twenty element types a statement may follow, including a null entry. Every statement keyword
    // rule below uses this array. ExpressionStatement and LocalVariableDeclaration also pass it to
    // afterInContext for their identifier and expression rules.
    IElementType[] statementParentElementTypes = new IElementType[] {
        null, LBRACE, IF_STATEMENT, IF_CONDITION, FOR_STATEMENT, FOR_CONTROL, WHILE_STATEMENT, WHILE_CONDITION,
        DO_WHILE_STATEMENT, DO, TRY_STATEMENT, RETURN_STATEMENT, THROW_STATEMENT, BREAK_STATEMENT, CONTINUE_STATEMENT,
        DML_STATEMENT, SYSTEM_RUN_AS_STATEMENT, SYSTEM_RUN_AS_ARGUMENTS, EXPRESSION_STATEMENT, SEMICOLON};

    // IF and ELSE keyword rules, each with notAfter(DOT) like every statement keyword rule here.
    // The condition expression factory uses SimpleContextFilter(IF_STATEMENT). Identifiers of
    // every ApexIdentifierType are offered after LPAREN, bounded by
    // notAfterInContext(IF_CONDITION).
    ApexCompletionContext ifStatementContext = createCompletionContext("IfStatement", IF_STATEMENT);
    ifStatementContext
        .addCompletionRules(new ApexCompletionRule("If", IF)
            .after(statementParentElementTypes)
            .notAfter(DOT),
            new ApexCompletionRule("Else", ELSE)
                .after(statementParentElementTypes)
                .notAfter(DOT))
        .addCompletionRules(new ApexExpressionsCompletionRuleFactory("Condition.Expressions")
            .contextFilter(new SimpleContextFilter(IF_STATEMENT))
            .afterInContext(LPAREN)
            .notAfterInContext(IF_CONDITION)
            .create())
        .addCompletionRules(new ApexIdentifierCompletionRule("Condition.Identifier",
                new ApexIdentifierTypeFilter(ApexIdentifierType.values()).inContext(IF_STATEMENT))
            .afterInContext(LPAREN)
            .notAfterInContext(IF_CONDITION)
            .notAfter(DOT));

    // FOR keyword rule. Control expressions use afterInContext(SEMICOLON, COLON), the separators
    // of the classic and for-each loop heads. Declaration types come from identifier suggestions
    // after LPAREN, and the loop variable name follows TYPE or IDENT before a comma or RPAREN.
    ApexCompletionContext forStatementContext = createCompletionContext("ForStatement", FOR_STATEMENT);
    forStatementContext
        .addCompletionRules(new ApexCompletionRule("For", FOR)
            .after(statementParentElementTypes)
            .notAfter(DOT))
        .addCompletionRules(new ApexExpressionsCompletionRuleFactory("Control.Expressions")
            .contextFilter(new SimpleContextFilter(FOR_STATEMENT))
            .afterInContext(SEMICOLON, COLON)
            .notAfterInContext(FOR_CONTROL)
            .create())
        .addCompletionRules(new ApexIdentifierCompletionRule("Control.Declaration.Type",
                new ApexIdentifierTypeFilter(ApexIdentifierType.values()).inContext(FOR_STATEMENT))
            .afterInContext(LPAREN)
            .notAfterInContext(FOR_CONTROL)
            .notAfter(DOT),
            new ApexNameIdentifierCompletionRule("Control.Declaration.Identifier")
                .after(TYPE, IDENT)
                .before(COMMA, RPAREN)
                .notAfterInContext(FOR_CONTROL));

    // WHILE keyword with condition expressions and identifiers after LPAREN, bounded by
    // WHILE_CONDITION.
    ApexCompletionContext whileStatementContext = createCompletionContext("WhileStatement", WHILE_STATEMENT);
    whileStatementContext
        .addCompletionRules(new ApexCompletionRule("While", WHILE)
            .after(statementParentElementTypes)
            .notAfter(DOT))
        .addCompletionRules(new ApexExpressionsCompletionRuleFactory("Condition.Expressions")
            .contextFilter(new SimpleContextFilter(WHILE_STATEMENT))
            .afterInContext(LPAREN)
            .notAfterInContext(WHILE_CONDITION)
            .create())
        .addCompletionRules(new ApexIdentifierCompletionRule("Condition.Identifier",
                new ApexIdentifierTypeFilter(ApexIdentifierType.values()).inContext(WHILE_STATEMENT))
            .afterInContext(LPAREN)
            .notAfterInContext(WHILE_CONDITION)
            .notAfter(DOT));

    // Both DO and WHILE keyword rules live here. The condition factory calls afterInContext twice,
    // with WHILE then LPAREN, and the identifier rule is bounded by DO_WHILE_CONDITION.
    ApexCompletionContext doWhileStatementContext = createCompletionContext("DoWhileStatement", DO_WHILE_STATEMENT);
    doWhileStatementContext
        .addCompletionRules(new ApexCompletionRule("Do", DO)
                .after(statementParentElementTypes)
                .notAfter(DOT),
            new ApexCompletionRule("While", WHILE)
                .after(statementParentElementTypes)
                .notAfter(DOT))
        .addCompletionRules(new ApexExpressionsCompletionRuleFactory("Condition.Expressions")
            .contextFilter(new SimpleContextFilter(DO_WHILE_STATEMENT))
            .afterInContext(WHILE)
            .afterInContext(LPAREN)
            .notAfterInContext(DO_WHILE_CONDITION)
            .create())
        .addCompletionRules(new ApexIdentifierCompletionRule("Condition.Identifier",
                new ApexIdentifierTypeFilter(ApexIdentifierType.values()).inContext(DO_WHILE_STATEMENT))
            .afterInContext(LPAREN)
            .notAfterInContext(DO_WHILE_CONDITION)
            .notAfter(DOT));

    // TRY is excluded after a try block, catch clause or finally clause. CATCH follows the try
    // statement or block. FINALLY follows the try or a catch clause, once per context.
    ApexCompletionContext tryStatementContext = createCompletionContext("TryStatement", TRY_STATEMENT);
    tryStatementContext
        .addCompletionRules(new ApexCompletionRule("Try", TRY)
                .after(statementParentElementTypes)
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

    // Catch parameters reuse the FormalParameter pattern, but the type comes from
    // ApexDeclaredTypeCompletionRule. That rule uses an empty anonymous subclass of the CLASS
    // identifier filter scoped to CATCH_FORMAL_PARAMETERS, so only class identifiers are offered.
    createCompletionContext("TryStatement.Catch.FormalParameter", CATCH_FORMAL_PARAMETERS)
        .addCompletionRules(new ApexCompletionRule("Final", FINAL)
            .after(LPAREN, COMMA)
            .before(TYPE)
            .before(ApexTypeCompletionRuleFactory.PRIMITIVE_TYPE_ELEMENT_TYPES))
        .addCompletionRules(new ApexDeclaredTypeCompletionRule("Type",
                new ApexIdentifierTypeFilter(ApexIdentifierType.CLASS) {
                }.inContext(CATCH_FORMAL_PARAMETERS))
            .after(LPAREN, FINAL, COMMA)
            .before(NAME_IDENTIFIER))
        .addCompletionRules(new ApexNameIdentifierCompletionRule("Identifier")
            .after(TYPE)
            .before(COMMA, RPAREN));

    // RETURN is suppressed once a RETURN exists in the context; expressions are offered after it.
    ApexCompletionContext returnStatementContext = createCompletionContext("ReturnStatement", RETURN_STATEMENT);
    returnStatementContext
        .addCompletionRules(new ApexCompletionRule("Return", RETURN)
            .after(statementParentElementTypes)
            .notAfter(DOT)
            .notAfterInContext(RETURN))
        .addCompletionRules(new ApexExpressionsCompletionRuleFactory("Expression")
            .afterInContext(RETURN)
            .create());

    // Same pattern as return, for THROW.
    ApexCompletionContext throwStatementContext = createCompletionContext("ThrowStatement", THROW_STATEMENT);
    throwStatementContext
        .addCompletionRules(new ApexCompletionRule("Throw", THROW)
            .after(statementParentElementTypes)
            .notAfter(DOT)
            .notAfterInContext(THROW))
        .addCompletionRules(new ApexExpressionsCompletionRuleFactory("Expression")
            .afterInContext(THROW)
            .create());

    // BREAK lists SEMICOLON in before() and gets no expression rules.
    ApexCompletionContext breakStatementContext = createCompletionContext("BreakStatement", BREAK_STATEMENT);
    breakStatementContext
        .addCompletionRules(new ApexCompletionRule("Break", BREAK)
            .after(statementParentElementTypes)
            .notAfter(DOT)
            .notAfterInContext(BREAK)
            .before(SEMICOLON));

    // Same pattern as break, for CONTINUE.
    ApexCompletionContext continueStatementContext = createCompletionContext("ContinueStatement", CONTINUE_STATEMENT);
    continueStatementContext
        .addCompletionRules(new ApexCompletionRule("Continue", CONTINUE)
            .after(statementParentElementTypes)
            .notAfter(DOT)
            .notAfterInContext(CONTINUE)
            .before(SEMICOLON));

    // Six DML keyword rules, each with ifNotPresent(DML_OPERATOR_ELEMENT_TYPES), so they share one
    // exclusion list; the operand expressions use afterInContext with the same array.
    ApexCompletionContext dmlStatementContext = createCompletionContext("DmlStatement", DML_STATEMENT);
    dmlStatementContext
        .addCompletionRules(new ApexCompletionRule("Delete", DELETE)
            .after(statementParentElementTypes)
            .notAfter(DOT)
            .ifNotPresent(DML_OPERATOR_ELEMENT_TYPES),
            new ApexCompletionRule("Insert", INSERT)
                .after(statementParentElementTypes)
                .notAfter(DOT)
                .ifNotPresent(DML_OPERATOR_ELEMENT_TYPES),
            new ApexCompletionRule("Merge", MERGE)
                .after(statementParentElementTypes)
                .notAfter(DOT)
                .ifNotPresent(DML_OPERATOR_ELEMENT_TYPES),
            new ApexCompletionRule("Undelete", UNDELETE)
                .after(statementParentElementTypes)
                .notAfter(DOT)
                .ifNotPresent(DML_OPERATOR_ELEMENT_TYPES),
            new ApexCompletionRule("Update", UPDATE)
                .after(statementParentElementTypes)
                .notAfter(DOT)
                .ifNotPresent(DML_OPERATOR_ELEMENT_TYPES),
            new ApexCompletionRule("Upsert", UPSERT)
                .after(statementParentElementTypes)
                .notAfter(DOT)
                .ifNotPresent(DML_OPERATOR_ELEMENT_TYPES))
        .addCompletionRules(new ApexExpressionsCompletionRuleFactory("Expression")
            .afterInContext(DML_OPERATOR_ELEMENT_TYPES)
            .create());

    // SYSTEM is a statement keyword. RUNAS is the one rule in this block that uses after(DOT)
    // rather than notAfter(DOT), paired with afterInContext(SYSTEM). Argument expressions and
    // identifiers go after LPAREN, bounded by SYSTEM_RUN_AS_ARGUMENTS.
    ApexCompletionContext systemRunAsStatementContext = createCompletionContext("SystemRunAsStatement", SYSTEM_RUN_AS_STATEMENT);
    systemRunAsStatementContext
        .addCompletionRules(new ApexCompletionRule("System", SYSTEM)
                .after(statementParentElementTypes)
                .notAfter(DOT),
            new ApexCompletionRule("RunAs", RUNAS)
                .after(DOT)
                .afterInContext(SYSTEM))
        .addCompletionRules(new ApexExpressionsCompletionRuleFactory("Arguments")
            .afterInContext(RUNAS)
            .afterInContext(LPAREN)
            .notAfterInContext(SYSTEM_RUN_AS_ARGUMENTS)
            .create())
        .addCompletionRules(new ApexIdentifierCompletionRule("Arguments.Identifier",
                new ApexIdentifierTypeFilter(ApexIdentifierType.values()).inContext(SYSTEM_RUN_AS_STATEMENT))
            .afterInContext(LPAREN)
            .notAfterInContext(SYSTEM_RUN_AS_ARGUMENTS)
            .notAfter(DOT));

    // Right-hand-side expressions, with notAfter(LPAREN, COMMA). This object is linked into both
    // ExpressionStatement and Arguments.
    ApexCompletionContext assignmentExpressionContext = createCompletionContext("AssignmentExpression", ASSIGNMENT_EXPRESSION);
    assignmentExpressionContext
        .addCompletionRules(new ApexExpressionsCompletionRuleFactory("RHS")
            .notAfter(LPAREN, COMMA)
            .create());

    // Identifiers use a filter over every ApexIdentifierType scoped to CODE_BLOCK,
    // CONSTRUCTOR_BODY and PROPERTY_ACCESSOR_CODE_BLOCK. A Type factory is added with no
    // constraints. The statement keyword factory and a SELECT rule marked with prioritize() both
    // use after(new IElementType[] {null}).
    ApexCompletionContext expressionStatementContext = createCompletionContext("ExpressionStatement", EXPRESSION_STATEMENT);
    expressionStatementContext
        .addCompletionRules(new ApexIdentifierCompletionRule("Identifier",
          new ApexIdentifierTypeFilter(ApexIdentifierType.values()).inContext(CODE_BLOCK, CONSTRUCTOR_BODY, PROPERTY_ACCESSOR_CODE_BLOCK))
          .afterInContext(statementParentElementTypes)
          .notAfter(DOT))
        .addCompletionRules(new ApexExpressionsCompletionRuleFactory("Expression")
            .afterInContext(statementParentElementTypes)
            .afterInContext(ASSIGNMENT_EXPRESSION, NEW_EXPRESSION)
            .create())
        .addCompletionRules(new ApexTypeCompletionRuleFactory("Type")
            .create())
        .addCompletionContext(assignmentExpressionContext)
        .addCompletionRules(new ApexStatementKeywordsCompletionRuleFactory("Statement", EXPRESSION_STATEMENT)
            .after(new IElementType[] {null})
            .create())
        .addCompletionRules(new ApexCompletionRule("Standalone.SoqlQuery.Select", SELECT)
            .after(new IElementType[] {null})
            .prioritize());

    // FINAL follows a brace or semicolon; types follow those or FINAL; names come from the shared
    // variable declarator context linked last.
    ApexCompletionContext localVariableDeclarationStatementContext = createCompletionContext("LocalVariableDeclaration", LOCAL_VARIABLE_DECLARATION_STATEMENT);
    localVariableDeclarationStatementContext
        .addCompletionRules(new ApexCompletionRule("Final", FINAL)
            .after(LBRACE, RBRACE, SEMICOLON)
            .before(TYPE)
            .before(ApexTypeCompletionRuleFactory.PRIMITIVE_TYPE_ELEMENT_TYPES))
        .addCompletionRules(new ApexTypeCompletionRuleFactory("Type")
            .after(null, LBRACE, RBRACE, SEMICOLON, FINAL)
            .before(NAME_IDENTIFIER)
            .create())
        .addCompletionRules(new ApexStatementKeywordsCompletionRuleFactory("Statement", LOCAL_VARIABLE_DECLARATION_STATEMENT)
            .after(new IElementType[] {null})
            .create())
        .addCompletionRules(new ApexIdentifierCompletionRule("Identifier",
          new ApexIdentifierTypeFilter(ApexIdentifierType.values()).inContext(CODE_BLOCK, CONSTRUCTOR_BODY, PROPERTY_ACCESSOR_CODE_BLOCK))
          .afterInContext(statementParentElementTypes)
          .notAfter(DOT))
        .addCompletionContext(variableDeclarationContext);

    // The thirteen statement contexts, gathered in one array so the three block contexts below
    // link identical lists.
    ApexCompletionContext [] statementContexts = new ApexCompletionContext [] {
        ifStatementContext, forStatementContext, whileStatementContext, doWhileStatementContext, tryStatementContext,
        returnStatementContext, throwStatementContext, breakStatementContext, continueStatementContext,
        dmlStatementContext, systemRunAsStatementContext, expressionStatementContext, localVariableDeclarationStatementContext};

    // Method code blocks, constructor bodies and property accessor blocks each link the same
    // thirteen statement contexts, so a change to the array or to any statement context affects
    // all three blocks.
    createCompletionContext("CodeBlock", CODE_BLOCK)
        .addCompletionContexts(statementContexts);

    createCompletionContext("ConstructorBody", CONSTRUCTOR_BODY)
        .addCompletionContexts(statementContexts);

    createCompletionContext("PropertyAccessorCodeBlock", PROPERTY_ACCESSOR_CODE_BLOCK)
        .addCompletionContexts(statementContexts);

    // One factory instance; create() is called once, when the Arguments context is built.
    ApexSobjectConstructorArgumentsCompletionRuleFactory sobjectConstructorArgumentsRuleFactory =
        new ApexSobjectConstructorArgumentsCompletionRuleFactory("SObject");

    // Arguments combine standard argument rules, SObject constructor argument rules and the shared
    // assignment expression context.
    createCompletionContext("Arguments", ARGUMENTS)
        .addCompletionRules(new ApexStandardArgumentsCompletionRuleFactory("Standard").create())
        .addCompletionRules(sobjectConstructorArgumentsRuleFactory.create())
        .addCompletionContext(assignmentExpressionContext);

    // A SOQL SELECT can follow a null entry, an opening bracket or an opening parenthesis,
    // matching the bracketed inline query and parenthesized subquery forms.
    IElementType[] soqlPrecedingElementTypes = new IElementType[] {null, LBRACK, LPAREN};
    // Ten clause types that can come after WHERE. The WHERE-operator rules Not, In, Like, Includes
    // and Excludes pass them to notAfterInContext.
    IElementType[] soqlPrecedingClauseTypes = new IElementType[] {
        SOQL_TYPEOF_CLAUSE, SOQL_WITH_CLAUSE, SOQL_GROUP_BY_CLAUSE, SOQL_HAVING_CLAUSE,
        SOQL_ORDER_BY_CLAUSE, SOQL_LIMIT_CLAUSE, SOQL_OFFSET_CLAUSE, SOQL_FOR_CLAUSE, SOQL_UPDATE_CLAUSE,
        SOQL_ALL_ROWS_CLAUSE};
    // Left-hand side of a SOQL condition, used by the And and Or rules here and in the SOSL
    // Returning context in notAfter.
    IElementType soqlExpressionLhs = SOQL_EXPR_LEFT_HAND_SIDE;

    // Keyed by SOQL_EXPR with id "Expression". It is linked into the Soql, Soql.SubExpression and
    // Sosl.ObjectType contexts, so its WHERE-operator and bind-expression rules apply in all
    // three.
    ApexCompletionContext soqlExpressionContext = createCompletionContext("Expression", SOQL_EXPR);
    // Created before any rules are added, because soqlExpressionContext is linked into it
    // mid-chain and the subquery contexts link it later.
    ApexCompletionContext soqlContext = createCompletionContext("Soql", SOQL_QUERY);

    // Every rule here is limited with inContext(SOQL_WHERE_CLAUSE) and afterInContext(WHERE). And
    // and Or list condition nodes in after() and exclude positions after a left-hand side or
    // comparison operator. Not lists IN and LIKE in before(); In lists LPAREN and COLON; Like,
    // Includes and Excludes list SOQL_VALUE.
    soqlExpressionContext
        .addCompletionRules(new ApexCompletionRule("And", SOQL_AND)
            .inContext(SOQL_WHERE_CLAUSE)
            .after(SOQL_EXPRESSION_ELEMENT_TYPES)
            .notAfter(soqlExpressionLhs)
            .notAfter(SOQL_RELATIONAL_OPERATOR_ELEMENT_TYPES)
            .afterInContext(WHERE)
            .notAfterInContext(WITH, GROUP, ORDER, LIMIT, OFFSET, FOR, UPDATE, ALL),
            new ApexCompletionRule("Or", SOQL_OR)
                .inContext(SOQL_WHERE_CLAUSE)
                .after(SOQL_EXPRESSION_ELEMENT_TYPES)
                .notAfter(soqlExpressionLhs)
                .notAfter(SOQL_RELATIONAL_OPERATOR_ELEMENT_TYPES)
                .afterInContext(WHERE)
                .notAfterInContext(WITH, GROUP, ORDER, LIMIT, OFFSET, FOR, UPDATE, ALL),
            new ApexCompletionRule("Not", SOQL_NOT)
                .inContext(SOQL_WHERE_CLAUSE)
                .after(WHERE, SOQL_AND, SOQL_OR, SOQL_EXPR_LEFT_HAND_SIDE)
                .afterInContext(WHERE)
                .notAfterInContext(soqlPrecedingClauseTypes)
                .before(IN, LIKE),
            new ApexCompletionRule("In", IN)
                .inContext(SOQL_WHERE_CLAUSE)
                .after(SOQL_EXPR_LEFT_HAND_SIDE, SOQL_NOT)
                .afterInContext(WHERE)
                .notAfterInContext(soqlPrecedingClauseTypes)
                .before(LPAREN, COLON),
            new ApexCompletionRule("Like", LIKE)
                .inContext(SOQL_WHERE_CLAUSE)
                .after(SOQL_EXPR_LEFT_HAND_SIDE, SOQL_NOT)
                .afterInContext(WHERE)
                .notAfterInContext(soqlPrecedingClauseTypes)
                .before(SOQL_VALUE),
            new ApexCompletionRule("Includes", INCLUDES)
                .inContext(SOQL_WHERE_CLAUSE)
                .after(SOQL_EXPR_LEFT_HAND_SIDE, SOQL_NOT)
                .afterInContext(WHERE)
                .notAfterInContext(soqlPrecedingClauseTypes)
                .before(SOQL_VALUE),
            new ApexCompletionRule("Excludes", EXCLUDES)
                .inContext(SOQL_WHERE_CLAUSE)
                .after(SOQL_EXPR_LEFT_HAND_SIDE, SOQL_NOT)
                .afterInContext(WHERE)
                .notAfterInContext(soqlPrecedingClauseTypes)
                .before(SOQL_VALUE));

    // Constants follow comparison operators. Inside SOQL_BIND_EXPR, the expression and identifier
    // rules switch completionLanguage to APEX. The identifier rule adds notAfter(DOT), as the Apex
    // identifier rules do.
    soqlExpressionContext
        .addCompletionRules(
            new ApexSoqlConstantsCompletionRuleFactory("RelationalOperator.Rhs.Constant")
                .after(SOQL_RELATIONAL_OPERATOR_ELEMENT_TYPES)
                .create())
        .addCompletionRules(
          new ApexExpressionsCompletionRuleFactory("RelationalOperator.Rhs.BindExpression")
            .completionLanguage(CompletionLanguage.APEX)
            .inContext(SOQL_BIND_EXPR)
            .create())
        .addCompletionRules(
          new ApexIdentifierCompletionRule("RelationalOperator.Rhs.BindExpression.Identifier",
            new ApexIdentifierTypeFilter(ApexIdentifierType.values()).inContext(SOQL_BIND_EXPR))
            .completionLanguage(CompletionLanguage.APEX)
            .inContext(SOQL_BIND_EXPR)
            .notAfter(DOT));

    // Main query rules in query order: SELECT, fields, TYPEOF through END, FROM, USING SCOPE and
    // WHERE. Each clause keyword lists later clauses in notAfterInContext and itself in notBefore.
    // After SOQL functions, the shared expression context is linked, then WITH, GROUP BY, HAVING,
    // ORDER BY, LIMIT, OFFSET, FOR, UPDATE and ALL ROWS. FOR and UPDATE options use inContext and
    // ifNotPresent.
    soqlContext
        .addCompletionRules(
            new ApexCompletionRule("Select", SELECT)
                .after(soqlPrecedingElementTypes)
                .notBefore(SELECT),
            new ApexSObjectFieldsCompletionRule("Fields")
                .after(SELECT, COMMA, WHERE, SOQL_AND, SOQL_OR, SOQL_NOT, LPAREN, BY)
                .afterInContext(SELECT)
                .notAfterInContext(LIMIT, OFFSET, FOR, UPDATE, ALL),
            new ApexSObjectFieldVariantsCompletionRule("Field.Variants"),
            new ApexCompletionRule("Fields.Id", ID)
                .before(SOQL_ALIAS, FROM, WHEN, ELSE, END, SOQL_AT, ABOVE, ABOVE_OR_BELOW, BELOW, ORDER, ASC, DESC, NULLS, LIMIT, OFFSET, FOR, UPDATE, ALL)
                .before(IN, SOQL_NOT, LIKE)
                .before(SOQL_RELATIONAL_OPERATOR_ELEMENT_TYPES),
            new ApexCompletionRule("Typeof", TYPEOF)
                .after(SELECT, END)
                .before(SOBJECT_FIELD_NAME, IDENTIFIER)
                .notAfterInContext(TYPEOF, SOQL_TYPEOF_CLAUSE, SOQL_FROM_CLAUSE, SOQL_USING_SCOPE_CLAUSE,
                    SOQL_WHERE_CLAUSE, SOQL_WITH_CLAUSE, SOQL_GROUP_BY_CLAUSE, SOQL_HAVING_CLAUSE,
                    SOQL_GROUP_BY_CLAUSE, SOQL_ORDER_BY_CLAUSE, SOQL_LIMIT_CLAUSE, SOQL_OFFSET_CLAUSE,
                    SOQL_FOR_CLAUSE, SOQL_UPDATE_CLAUSE, SOQL_ALL_ROWS_CLAUSE)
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
            new ApexCompletionRule("From", FROM)
                .afterInContext(SELECT)
                .after(SOQL_SELECT_AGGREGATE, SOQL_SELECT_FUNCTION, SOQL_SELECT_FIELD, SOQL_SELECT_SUBQUERY)
                .after(SOBJECT_FIELD_NAME, RPAREN)
                .after(SOQL_TYPEOF_CLAUSE)
                .notAfterInContext(FROM, SOQL_FROM_CLAUSE, SOQL_USING_SCOPE_CLAUSE,
                    SOQL_WHERE_CLAUSE, SOQL_WITH_CLAUSE, SOQL_GROUP_BY_CLAUSE, SOQL_HAVING_CLAUSE,
                    SOQL_GROUP_BY_CLAUSE, SOQL_ORDER_BY_CLAUSE, SOQL_LIMIT_CLAUSE, SOQL_OFFSET_CLAUSE,
                    SOQL_FOR_CLAUSE, SOQL_UPDATE_CLAUSE, SOQL_ALL_ROWS_CLAUSE)
                .notBefore(FROM, SOQL_FROM_CLAUSE),
            new ApexSObjectTypeCompletionRule("From.Type")
                .after(FROM),
            new ApexCompletionRule("From.As", AS)
                .after(SOQL_FROM_OBJECT)
                .afterInContext(FROM)
                .notAfterInContext(SOQL_FROM_CLAUSE),
            new ApexCompletionRule("Using", USING)
                .afterInContext(SELECT)
                .after(SOQL_FROM_OBJECT)
                .notAfterInContext(USING, SOQL_USING_SCOPE_CLAUSE, SOQL_WHERE_CLAUSE, SOQL_WITH_CLAUSE,
                    SOQL_GROUP_BY_CLAUSE, SOQL_HAVING_CLAUSE,
                    SOQL_GROUP_BY_CLAUSE, SOQL_ORDER_BY_CLAUSE, SOQL_LIMIT_CLAUSE, SOQL_OFFSET_CLAUSE,
                    SOQL_FOR_CLAUSE, SOQL_UPDATE_CLAUSE, SOQL_ALL_ROWS_CLAUSE)
                .before(SCOPE)
                .notBefore(USING, SOQL_USING_SCOPE_CLAUSE),
            new ApexCompletionRule("Using.Scope", SCOPE)
                .after(USING)
                .before(SOQL_USING_SCOPE_FILTER_ELEMENT_TYPES),
            new ApexCompletionRule("Using.Scope.AllPrivate", ALLPRIVATE)
                .after(SCOPE),
            new ApexCompletionRule("Using.Scope.Delegated", DELEGATED)
                .after(SCOPE),
            new ApexCompletionRule("Using.Scope.Everything", EVERYTHING)
                .after(SCOPE),
            new ApexCompletionRule("Using.Scope.Mine", MINE)
                .after(SCOPE),
            new ApexCompletionRule("Using.Scope.MyTeamTerritory", MYTEAMTERRITORY)
                .after(SCOPE),
            new ApexCompletionRule("Using.Scope.MyTerritory", MYTERRITORY)
                .after(SCOPE),
            new ApexCompletionRule("Using.Scope.Queue", QUEUE)
                .after(SCOPE),
            new ApexCompletionRule("Using.Scope.Team", TEAM)
                .after(SCOPE),
            new ApexCompletionRule("Where", WHERE)
                .afterInContext(SELECT)
                .after(SOQL_FROM_OBJECT)
                .after(SOQL_USING_SCOPE_FILTER_ELEMENT_TYPES)
                .notAfterInContext(WHERE, SOQL_WHERE_CLAUSE, SOQL_WITH_CLAUSE,
                    SOQL_GROUP_BY_CLAUSE, SOQL_HAVING_CLAUSE, SOQL_GROUP_BY_CLAUSE,
                    SOQL_ORDER_BY_CLAUSE, SOQL_LIMIT_CLAUSE, SOQL_OFFSET_CLAUSE,
                    SOQL_FOR_CLAUSE, SOQL_UPDATE_CLAUSE, SOQL_ALL_ROWS_CLAUSE)
                .notBefore(WHERE, SOQL_WHERE_CLAUSE))
        .addCompletionRules(new ApexSoqlFunctionsCompletionRuleFactory("Functions")
                .after(SELECT, COMMA, WHERE, SOQL_AND, SOQL_OR, SOQL_NOT, LPAREN, BY, HAVING)
                .afterInContext(SELECT)
                .notAfterInContext(LIMIT, OFFSET, FOR, UPDATE, ALL)
                .create())
        .addCompletionContext(soqlExpressionContext)
        .addCompletionRules(new ApexCompletionRule("With", WITH)
                .afterInContext(SELECT)
                .after(SOQL_FROM_CLAUSE, SOQL_WHERE_CLAUSE)
                .after(SOQL_EXPRESSION_ELEMENT_TYPES)
                .notAfterInContext(WITH, SOQL_WITH_CLAUSE, SOQL_GROUP_BY_CLAUSE, SOQL_HAVING_CLAUSE,
                    SOQL_GROUP_BY_CLAUSE, SOQL_ORDER_BY_CLAUSE, SOQL_LIMIT_CLAUSE, SOQL_OFFSET_CLAUSE,
                    SOQL_FOR_CLAUSE, SOQL_UPDATE_CLAUSE, SOQL_ALL_ROWS_CLAUSE)
                .before(DIVISION, DATA, SNIPPET, NETWORK)
                .notBefore(WITH, SOQL_WITH_CLAUSE),
            new ApexCompletionRule("With.Data", DATA)
                .after(WITH)
                .before(CATEGORY)
                .notBefore(DATA),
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
            new ApexCompletionRule("GroupBy.Group", GROUP)
                .afterInContext(SELECT)
                .after(SOQL_FROM_OBJECT)
                .after(SOQL_USING_SCOPE_FILTER_ELEMENT_TYPES)
                .after(SOQL_EXPRESSION_ELEMENT_TYPES)
                .notAfterInContext(GROUP, SOQL_GROUP_BY_CLAUSE, SOQL_HAVING_CLAUSE, SOQL_GROUP_BY_CLAUSE,
                    SOQL_ORDER_BY_CLAUSE, SOQL_LIMIT_CLAUSE, SOQL_OFFSET_CLAUSE,
                    SOQL_FOR_CLAUSE, SOQL_UPDATE_CLAUSE, SOQL_ALL_ROWS_CLAUSE)
                .before(BY)
                .notBefore(GROUP, SOQL_GROUP_BY_CLAUSE),
            new ApexCompletionRule("GroupBy.By", BY)
                .after(GROUP)
                .notBefore(BY),
            new ApexCompletionRule("GroupBy.By.Rollup", ROLLUP)
                .after(BY)
                .notBefore(ROLLUP),
            new ApexCompletionRule("GroupBy.By.Cube", CUBE)
                .after(BY)
                .notBefore(CUBE),
            new ApexCompletionRule("Having", HAVING)
                .afterInContext(SELECT)
                .after(SOQL_FROM_OBJECT)
                .after(SOQL_USING_SCOPE_FILTER_ELEMENT_TYPES)
                .after(SOQL_EXPRESSION_ELEMENT_TYPES)
                .after(SOQL_EXPR_LEFT_HAND_SIDE)
                .after(SOQL_GROUP_BY_CUBE_CLAUSE, SOQL_GROUP_BY_ROLLUP_CLAUSE)
                .notAfterInContext(HAVING, SOQL_HAVING_CLAUSE, SOQL_GROUP_BY_CLAUSE,
                    SOQL_ORDER_BY_CLAUSE, SOQL_LIMIT_CLAUSE, SOQL_OFFSET_CLAUSE,
                    SOQL_FOR_CLAUSE, SOQL_UPDATE_CLAUSE, SOQL_ALL_ROWS_CLAUSE)
                .notBefore(HAVING, SOQL_HAVING_CLAUSE),
            new ApexCompletionRule("OrderBy.Order", ORDER)
                .afterInContext(SELECT)
                .after(SOQL_FROM_OBJECT)
                .after(SOQL_USING_SCOPE_FILTER_ELEMENT_TYPES)
                .after(SOQL_EXPRESSION_ELEMENT_TYPES)
                .after(SOQL_EXPR_LEFT_HAND_SIDE)
                .after(SOQL_GROUP_BY_CUBE_CLAUSE, SOQL_GROUP_BY_ROLLUP_CLAUSE)
                .notAfter(SOQL_RELATIONAL_OPERATOR_ELEMENT_TYPES)
                .notAfterInContext(ORDER, SOQL_ORDER_BY_CLAUSE, SOQL_LIMIT_CLAUSE, SOQL_OFFSET_CLAUSE,
                    SOQL_FOR_CLAUSE, SOQL_UPDATE_CLAUSE, SOQL_ALL_ROWS_CLAUSE)
                .before(BY)
                .notBefore(ORDER, SOQL_ORDER_BY_CLAUSE),
            new ApexCompletionRule("OrderBy.By", BY)
                .after(ORDER)
                .notBefore(BY),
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
            new ApexCompletionRule("Limit", LIMIT)
                .afterInContext(SELECT)
                .after(SOQL_FROM_OBJECT)
                .after(SOQL_USING_SCOPE_FILTER_ELEMENT_TYPES)
                .after(SOQL_EXPRESSION_ELEMENT_TYPES)
                .after(SOQL_GROUP_BY_CUBE_CLAUSE, SOQL_GROUP_BY_ROLLUP_CLAUSE)
                .after(SOQL_EXPR_LEFT_HAND_SIDE)
                .after(SOQL_ORDER_BY_FIELD, ASC, DESC, FIRST, LAST)
                .notAfter(SOQL_RELATIONAL_OPERATOR_ELEMENT_TYPES)
                .notAfterInContext(LIMIT, SOQL_LIMIT_CLAUSE, SOQL_OFFSET_CLAUSE,
                    SOQL_FOR_CLAUSE, SOQL_UPDATE_CLAUSE, SOQL_ALL_ROWS_CLAUSE)
                .notBefore(LIMIT, SOQL_LIMIT_CLAUSE),
            new ApexCompletionRule("Offset", OFFSET)
                .afterInContext(SELECT)
                .after(SOQL_FROM_OBJECT)
                .after(SOQL_USING_SCOPE_FILTER_ELEMENT_TYPES)
                .after(SOQL_EXPRESSION_ELEMENT_TYPES)
                .after(SOQL_ORDER_BY_FIELD, ASC, DESC, FIRST, LAST)
                .after(INTEGER_LITERAL, SOQL_BIND_EXPR)
                .notAfter(SOQL_RELATIONAL_OPERATOR_ELEMENT_TYPES)
                .notAfterInContext(OFFSET, SOQL_OFFSET_CLAUSE,
                    SOQL_FOR_CLAUSE, SOQL_UPDATE_CLAUSE, SOQL_ALL_ROWS_CLAUSE)
                .notBefore(OFFSET, SOQL_OFFSET_CLAUSE),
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

    // A subquery in the select list reuses the whole SOQL context.
    createCompletionContext("Soql.Select.Subquery", SOQL_SELECT_SUBQUERY)
        .addCompletionContext(soqlContext);

    // A subquery inside a condition reuses the whole SOQL context as well.
    createCompletionContext("Soql.Subquery", SOQL_SUBQUERY)
        .addCompletionContext(soqlContext);

    // Parenthesized set values reuse the SOQL context, so a nested SELECT there gets the same
    // rules.
    createCompletionContext("Soql.ParenthesizedSet.Value", SOQL_PARENTHESIZED_SET_VALUE)
        .addCompletionContext(soqlContext);

    // Parenthesized conditions get the shared expression rules plus field names and Id after
    // LPAREN, a comma, AND or OR.
    createCompletionContext("Soql.SubExpression", SOQL_SUB_EXPR)
        .addCompletionContext(soqlExpressionContext)
        .addCompletionRules(
            new ApexSObjectFieldsCompletionRule("Fields")
                .after(LPAREN, COMMA, SOQL_AND, SOQL_OR),
            new ApexCompletionRule("Fields.Id", ID)
                .after(LPAREN, COMMA, SOQL_AND, SOQL_OR));

    // FIND may follow a null entry or an opening bracket; unlike SOQL, no parenthesis is listed.
    IElementType[] soslPrecedingElementTypes = new IElementType[] {null, LBRACK};
    // The five search-group keywords for IN. Each group rule lists this array in ifNotPresent, so
    // groups share one exclusion list, and FIELDS lists it in after().
    IElementType[] soslInTypes = new IElementType[] {ALL, EMAIL, SOSL_NAME, PHONE, SIDEBAR};

    // SOSL rules: FIND before a string literal, IN with one search group, then FIELDS.
    // convertCurrency comes from the static getRule. RETURNING is followed by SObject types scoped
    // by SObjectTypeIdentifierFilter(SOSL_QUERY). WITH variants, LIMIT, OFFSET and UPDATE follow,
    // with TRACKING and VIEWSTAT once each.
    createCompletionContext("Sosl", SOSL_QUERY)
        .addCompletionRules(
            new ApexCompletionRule("Find", FIND)
                .after(soslPrecedingElementTypes)
                .before(STRING_LITERAL),
            new ApexCompletionRule("ToLabel", TOLABEL)
                .after(SOSL_FIND_CLAUSE, STRING_LITERAL)
                .afterInContext(RETURNING)
                .before(LPAREN),
            new ApexCompletionRule("In.In", IN)
                .after(STRING_LITERAL)
                .afterInContext(FIND)
                .before(soslInTypes),
            new ApexCompletionRule("In.All", ALL)
                .after(IN)
                .ifNotPresent(soslInTypes)
                .before(FIELDS),
            new ApexCompletionRule("In.Email", EMAIL)
                .after(IN)
                .ifNotPresent(soslInTypes)
                .before(FIELDS),
            new ApexCompletionRule("In.Name", SOSL_NAME)
                .after(IN)
                .ifNotPresent(soslInTypes)
                .before(FIELDS),
            new ApexCompletionRule("In.Phone", PHONE)
                .after(IN)
                .ifNotPresent(soslInTypes)
                .before(FIELDS),
            new ApexCompletionRule("In.Sidebar", SIDEBAR)
                .after(IN)
                .ifNotPresent(soslInTypes)
                .before(FIELDS),
            new ApexCompletionRule("In.Fields", FIELDS)
                .after(soslInTypes),
            ApexSoqlFunctionsCompletionRuleFactory.getRule("Sosl.In", CONVERTCURRENCY)
                .after(FIELDS)
                .before(LPAREN),
            new ApexCompletionRule("Returning", RETURNING)
                .after(STRING_LITERAL, FIELDS, RPAREN)
                .afterInContext(FIND, IN)
                .before(SOBJECT_TYPE, DECLARED_TYPE, IDENT),
            new ApexDeclaredTypeCompletionRule("Returning.Type",
                new SObjectTypeIdentifierFilter().inContext(SOSL_QUERY))
                .after(RETURNING, COMMA)
                .notAfterInContext(WITH, LIMIT, OFFSET, UPDATE),
            new ApexCompletionRule("Returning.ToLabel", TOLABEL)
                .after(SOBJECT_TYPE)
                .before(LPAREN),
            new ApexCompletionRule("With.With", WITH)
                .after(STRING_LITERAL, FIELDS, RPAREN, SOBJECT_TYPE)
                .afterInContext(FIND, IN, RETURNING)
                .before(DIVISION, DATA, SNIPPET, NETWORK),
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
            new ApexCompletionRule("In", IN)
                .after(NETWORK)
                .before(SOQL_PARENTHESIZED_SET_VALUE, SOQL_BIND_EXPR)
                .notBefore(IN),
            new ApexCompletionRule("Limit", LIMIT)
                .after(STRING_LITERAL, FIELDS, RPAREN, SOBJECT_TYPE, SOBJECT_FIELD_NAME, SOSL_WITH_SNIPPET_TARGET_LENGTH, SOQL_PARENTHESIZED_SET_VALUE, SOQL_BIND_EXPR)
                .afterInContext(FIND, IN, RETURNING, WITH)
                .before(INTEGER_LITERAL, SOQL_BIND_EXPR),
            new ApexCompletionRule("Offset", OFFSET)
                .after(STRING_LITERAL, FIELDS, RPAREN, SOBJECT_TYPE, SOBJECT_FIELD_NAME, SOSL_WITH_SNIPPET_TARGET_LENGTH, SOQL_PARENTHESIZED_SET_VALUE, SOQL_BIND_EXPR, INTEGER_LITERAL)
                .afterInContext(FIND, IN, RETURNING, WITH, LIMIT)
                .before(INTEGER_LITERAL, SOQL_BIND_EXPR),
            new ApexCompletionRule("Update", UPDATE)
                .after(STRING_LITERAL, FIELDS, RPAREN, SOBJECT_TYPE, SOBJECT_FIELD_NAME, SOSL_WITH_SNIPPET_TARGET_LENGTH, SOQL_PARENTHESIZED_SET_VALUE, SOQL_BIND_EXPR, INTEGER_LITERAL)
                .afterInContext(FIND, IN, RETURNING, WITH, DIVISION, DATA, CATEGORY, NETWORK, LIMIT, OFFSET),
            new ApexCompletionRule("Update.Tracking", TRACKING)
                .after(UPDATE, COMMA)
                .afterInContext(SOSL_FIND_CLAUSE)
                .once(),
            new ApexCompletionRule("Update.Viewstat", VIEWSTAT)
                .after(UPDATE, COMMA)
                .afterInContext(SOSL_FIND_CLAUSE)
                .once());

    // Field lists after a RETURNING object. Most rules carry a contextFilter of
    // SimpleContextFilter. Field, Id and WHERE-operator rules accept SOSL_OBJECT_TYPE_FIELDS or
    // SOQL_SUB_EXPR; the rest accept only the former. The WHERE operators mirror the SOQL ones
    // with ORDER, LIMIT and OFFSET as bounds. After the shared expression context is linked, a
    // second pair of LIMIT and OFFSET rules with no contextFilter follows the fields or WHERE
    // clause.
    createCompletionContext("Sosl.ObjectType", SOSL_OBJECT_TYPE_FIELDS)
        .addCompletionRules(
            new ApexSObjectFieldsCompletionRule("Fields")
                .contextFilter(new SimpleContextFilter(SOSL_OBJECT_TYPE_FIELDS, SOQL_SUB_EXPR))
                .after(LPAREN, COMMA)
                .after(BY)
                .after(WHERE, SOQL_AND, SOQL_OR)
                .before(COMMA, WHERE, ORDER, LIMIT, OFFSET, RPAREN),
            new ApexCompletionRule("Fields.Id", ID)
                .contextFilter(new SimpleContextFilter(SOSL_OBJECT_TYPE_FIELDS, SOQL_SUB_EXPR))
                .after(LPAREN, COMMA)
                .after(BY)
                .after(WHERE, SOQL_AND, SOQL_OR)
                .before(COMMA, WHERE, ORDER, LIMIT, OFFSET, RPAREN),
            new ApexCompletionRule("Returning.Where", WHERE)
                .contextFilter(new SimpleContextFilter(SOSL_OBJECT_TYPE_FIELDS))
                .after(SOBJECT_FIELD_NAME)
                .notBefore(WHERE),
            ApexSoqlFunctionsCompletionRuleFactory.getRule("Returning.Where", CONVERTCURRENCY)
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
                .notAfter(soqlExpressionLhs)
                .notAfter(SOQL_RELATIONAL_OPERATOR_ELEMENT_TYPES)
                .afterInContext(WHERE)
                .notAfterInContext(ORDER, LIMIT, OFFSET),
            new ApexCompletionRule("Returning.Where.Or", SOQL_OR)
                .contextFilter(new SimpleContextFilter(SOSL_OBJECT_TYPE_FIELDS, SOQL_SUB_EXPR))
                .after(SOQL_EXPRESSION_ELEMENT_TYPES)
                .notAfter(soqlExpressionLhs)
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
            new ApexCompletionRule("Returning.Limit", LIMIT)
                .contextFilter(new SimpleContextFilter(SOSL_OBJECT_TYPE_FIELDS))
                .after(SOBJECT_FIELD_NAME)
                .after(SOQL_EXPRESSION_ELEMENT_TYPES)
                .after(SOQL_BIND_EXPR, ASC, DESC, FIRST, LAST)
                .notBefore(LIMIT),
            new ApexCompletionRule("Returning.Offset", OFFSET)
                .contextFilter(new SimpleContextFilter(SOSL_OBJECT_TYPE_FIELDS))
                .after(SOBJECT_FIELD_NAME)
                .after(SOQL_EXPRESSION_ELEMENT_TYPES)
                .after(SOQL_BIND_EXPR, ASC, DESC, FIRST, LAST)
                .after(INTEGER_LITERAL)
                .notBefore(OFFSET))
        .addCompletionContext(soqlExpressionContext)
        .addCompletionRules(
            new ApexCompletionRule("Limit", LIMIT)
                .after(SOSL_FIELDS, SOSL_RETURNING_WHERE_CLAUSE)
                .notAfter(LPAREN, WHERE),
            new ApexCompletionRule("Offset", OFFSET)
                .after(SOSL_FIELDS, SOSL_RETURNING_WHERE_CLAUSE, SOSL_LIMIT_CLAUSE)
                .notAfter(LPAREN, WHERE, LIMIT)
                .before(INTEGER_LITERAL));

    // QueryExpression offers SELECT and FIND with no constraints.
    createCompletionContext("QueryExpression", QUERY_EXPRESSION)
        .addCompletionRules(
            new ApexCompletionRule("Soql.Select", SELECT),
            new ApexCompletionRule("Sosl.Find", FIND)
        );
  }

  /**
   * Get-or-create keyed by element type. If the type is already registered, the existing context
   * is returned and the id argument is ignored. For example, a second call with id "Other" and
   * CLASS_DECLARATION would return the context named "ClassDeclaration".
   */
  private ApexCompletionContext createCompletionContext(String id, IElementType completionContextElementType) {
    // Looks up first so that repeated registration of a type never replaces a context other
    // contexts already link to.
    ApexCompletionContext context = completionContexts.get(completionContextElementType);
    if (context == null) {
      context = new ApexCompletionContext(id, completionContextElementType);
      completionContexts.put(completionContextElementType, context);
    }
    return context;
  }

  /**
   * Returns null for any element type with no registered context.
   */
  private ApexCompletionContext getCompletionContext(IElementType elementType) {
    return completionContexts.get(elementType);
  }

  /**
   * Checks against the same key set that findCompletionContextElement searches, so a true result
   * means a caret under such an element can be answered.
   */
  public boolean isCompletionContextElementType(IElementType elementType) {
    return completionContexts.containsKey(elementType);
  }

  /**
   * Completion entry point, called once per request by the IntelliJ completion machinery.
   */
  @Override
  protected void addCompletions(@NotNull CompletionParameters completionParameters, ProcessingContext processingContext, @NotNull CompletionResultSet completionResultSet) {
    // The language check uses the original file rather than the completion copy that contains the
    // caret element.
    PsiFile psiFile = completionParameters.getOriginalFile();
    // Returns before stopHere, so for non-Apex files other completion providers still run.
    if (!psiFile.getLanguage().isKindOf(ApexLanguage.INSTANCE)) {
      return;
    }
    // The caret element comes from the completion copy of the file; its ancestors decide which
    // context answers.
    PsiElement currentElement = completionParameters.getPosition();
    // The nearest ancestor whose type is a table key. For example, if the caret sits inside a
    // SOQL_QUERY node with no closer keyed ancestor, the "Soql" context answers.
    PsiElement completionContextElement = findCompletionContextElement(currentElement);
    // Bundles the three IntelliJ arguments so rules and contexts receive them as one value.
    CompletionProviderParameters completionProviderParameters = new CompletionProviderParameters(completionParameters, processingContext, completionResultSet);
    // Adds items in the sorted order produced by getCompletions.
    for (LookupElement lookupElement : getCompletions(completionProviderParameters, completionContextElement)) {
      completionResultSet.addElement(lookupElement);
    }
    // Runs even when no items were added, so for Apex files no later provider adds suggestions.
    completionResultSet.stopHere();
  }

  /**
   * Returns null when the element has no containing file.
   */
  private PsiElement findCompletionContextElement(@NotNull PsiElement currentElement) {
    PsiFile psiFile = currentElement.getContainingFile();
    if (psiFile != null) {
      // Passes the caret element, the file's parent as the upper bound of the search, and the
      // registered element types to ApexPsiUtil.getParentOfType.
      return ApexPsiUtil.getParentOfType(currentElement, psiFile.getParent(), completionContexts.keySet());
    }
    return null;
  }

  /**
   * Looks up the context for the element's type, collects its completions into a HashSet, sorts
   * them, and maps each to its LookupElement.
   */
  private List<LookupElement> getCompletions(CompletionProviderParameters completionProviderParameters, PsiElement completionContextElement) {
    List<LookupElement> lookupElements = new ArrayList<LookupElement>();
    // The null result from findCompletionContextElement is passed on to ApexPsiUtil.getElementType
    // unchanged.
    ApexCompletionContext completionContext = getCompletionContext(ApexPsiUtil.getElementType(completionContextElement));
    // An unregistered element type yields an empty list, and addCompletions still calls stopHere.
    if (completionContext == null) {
      return lookupElements;
    }
    // Completions that are equal under ApexCompletion.equals collapse to one. For example, if a
    // context and one of its nested contexts produce the same completion, it appears once.
    Set<ApexCompletion> completions = new HashSet<ApexCompletion>();
    completions.addAll(completionContext.getCompletions(completionProviderParameters, completionContextElement));
    List<ApexCompletion> completionList = new ArrayList<ApexCompletion>(completions);
    // Collections.sort requires ApexCompletion to be Comparable, so the order shown to the user is
    // its natural ordering and does not depend on HashSet iteration order.
    Collections.sort(completionList);
    // Each completion supplies its own LookupElement; this method adds no extra presentation.
    for (ApexCompletion completion : completionList) {
      lookupElements.add(completion.getLookupElement());
    }
    return lookupElements;
  }
}
