/*
 * Offers keyword, type, identifier and SOQL/SOSL completions for Apex files and ranks them. A
 * single provider instance builds, in its constructor, a map from parse-tree element types to
 * ApexCompletionContext objects; each context holds ApexCompletionRule entries configured by the
 * tokens around the caret and may nest other contexts, and several parents share the same context
 * instances. addCompletions walks up from the caret to the nearest ancestor whose element type has
 * a context and collects that context's completions through getCompletions, which in SMART mode
 * keeps only those getAssignability and isAssignable accept. It then reorders them in two passes,
 * first by how their names match the context name, expected parameter names and typed prefix, then
 * by assignability and declaration scope scaled by rank, before a final sort by priority and
 * lookup string.
 */
package com.raldevo.intellij.apex.completion;

import com.raldevo.intellij.apex.lang.ApexLanguageElement;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.psi.tree.IElementType;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import com.raldevo.intellij.apex.fileType.SoqlQueryFileType;
import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexIdentifierType;
import com.raldevo.intellij.apex.parser.ApexParserDefinition;
import com.raldevo.intellij.apex.psi.ApexDeclaredType;
import com.raldevo.intellij.apex.psi.ApexSobjectType;
import com.raldevo.intellij.apex.psi.ApexSoqlFromClause;
import com.raldevo.intellij.apex.psi.ApexSoqlFromObject;
import com.raldevo.intellij.apex.psi.ApexSoqlFromObjectAndAlias;
import com.raldevo.intellij.apex.psi.ApexSoqlFunction;
import com.raldevo.intellij.apex.psi.ApexSoqlGroupByClause;
import com.raldevo.intellij.apex.psi.ApexSoqlQuery;
import com.raldevo.intellij.apex.psi.ApexSoqlSelectFunction;
import com.raldevo.intellij.apex.psi.ApexSoqlTypeofField;
import com.raldevo.intellij.apex.psi.ApexTypeParameters;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import java.util.Collections;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.raldevo.intellij.apex.psi.ApexArgument;
import com.raldevo.intellij.apex.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.apex.psi.ApexInvocationSelector;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexReturnStatement;
import com.raldevo.intellij.apex.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.apex.psi.ApexType;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.util.ApexExpressionUtil;
import com.raldevo.intellij.apex.util.ApexNameUtil;
import com.raldevo.intellij.apex.util.ApexPsiUtil;
import com.raldevo.intellij.common.completion.CompletionProviderParameters;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.ost.OfflineSymbolTable;
import com.raldevo.intellij.util.CollectionUtil;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.PrefixMatcher;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.completion.impl.CamelHumpMatcher;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.lang.Language;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.codeStyle.NameUtil;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import org.jetbrains.annotations.NotNull;
import com.raldevo.intellij.apex.psi.ApexArguments;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexIdentifier;
import com.raldevo.intellij.apex.psi.ApexInterfaceMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexNewExpression;
import com.raldevo.intellij.apex.psi.ApexRefExpression;
import com.raldevo.intellij.apex.util.ApexParameterizedTypeUtil;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.psi.util.PsiTreeUtil;

/**
 * Implements ApexTypes only to use its element-type constants, such as APEX_CLASS, LBRACE and the
 * SOQL_* types, without qualification; as a CompletionProvider it receives addCompletions for each
 * completion request routed to it.
 */
public class ApexCompletionProvider extends CompletionProvider<CompletionParameters>
        implements ApexTypes {

    /**
     * The four top-level declaration keywords. The Class, Interface, Enum and Trigger keyword
     * rules all pass this array to ifNotPresent, so the four share one condition; a new top-level
     * declaration kind would need an entry here as well as its own keyword rule.
     */
    private static final IElementType ROOT_DECLARATION_ELEMENT_TYPES[] = {APEX_CLASS, INTERFACE, ENUM, TRIGGER};

    /**
     * Visibility keywords copied into an array from ApexDeclaration's collection, so they can be
     * combined by IcPsiUtil.append below and passed to the array-taking rule builders such as
     * after and notAfterInContext.
     */
    private static final IElementType[] VISIBILITY_MODIFIER_ELEMENT_TYPES;

    static {
        // Java runs static initializers in textual order, so this assignment must stay above
        // CLASS_MODIFIER_ELEMENT_TYPES and the other arrays built from it; placed later, those
        // arrays would be built while this field is still null.
        VISIBILITY_MODIFIER_ELEMENT_TYPES =
                ApexDeclaration.VISIBILITY_MODIFIER_ELEMENT_TYPES.toArray(new IElementType[0]);
    }

    // Annotation Configs
    private static final IElementType[] CLASS_ANNOTATION_ELEMENT_TYPES = {
        DEPRECATED,
        ISTEST,
        JSONACCESS,
        NAMESPACEACCESSIBLE,
        RESTRESOURCE,
        SUPPRESSWARNINGS,
        TESTVISIBLE
    };

    /**
     * Visibility keywords followed by the sharing keywords, ABSTRACT and VIRTUAL. Besides the
     * class Modifiers rule, the Class keyword rule accepts any of these as the preceding element,
     * the inner-class loop near the end of initializeCompletionContexts creates one rule per
     * entry, and the field context reuses the array for its Class.Modifiers rule.
     */
    private static final IElementType[] CLASS_MODIFIER_ELEMENT_TYPES =
            IcPsiUtil.append(
                    IElementType.class,
                    new IElementType[][] {
                        VISIBILITY_MODIFIER_ELEMENT_TYPES,
                        {WITH_SHARING, WITHOUT_SHARING, INHERITED_SHARING, ABSTRACT, VIRTUAL}
                    });
    /**
     * Annotations offered before an interface. The interface context's Annotation.At rule lists
     * these as what may follow the at-sign, the modifier and Interface keyword rules accept them
     * as the preceding element, and the interface method context reuses them in the after list of
     * its return-type rule.
     */
    private static final IElementType[] INTERFACE_ANNOTATION_ELEMENT_TYPES = {
        DEPRECATED, NAMESPACEACCESSIBLE, SUPPRESSWARNINGS, TESTVISIBLE
    };

    /**
     * Interface modifiers are the visibility keywords plus VIRTUAL; the field context also reuses
     * this array for its Interface.Modifiers rule.
     */
    private static final IElementType[] INTERFACE_MODIFIER_ELEMENT_TYPES =
            IcPsiUtil.append(
                    IElementType.class,
                    new IElementType[][] {VISIBILITY_MODIFIER_ELEMENT_TYPES, {VIRTUAL}});
    /**
     * Same four annotations as the interface set, kept as a separate array so the enum rules can
     * change without touching the interface ones.
     */
    private static final IElementType[] ENUM_ANNOTATION_ELEMENT_TYPES = {
        DEPRECATED, NAMESPACEACCESSIBLE, SUPPRESSWARNINGS, TESTVISIBLE
    };

    /**
     * Assigned the very array object held by VISIBILITY_MODIFIER_ELEMENT_TYPES rather than a copy,
     * as is CONSTRUCTOR_MODIFIER_ELEMENT_TYPES, so writing into any one of these three arrays
     * would change all of them.
     */
    private static final IElementType[] ENUM_MODIFIER_ELEMENT_TYPES =
            VISIBILITY_MODIFIER_ELEMENT_TYPES;
    /**
     * Element types that can directly precede a new class member: the leading null is the same
     * value other rules pass as after((IElementType) null), LBRACE is the opening of the body, and
     * the rest are members already written. The static initializer, constructor, method, property,
     * field and variable declaration rules use this array as their starting anchor, so a new
     * member kind in the grammar belongs here too.
     */
    private static final IElementType[] CLASS_BODY_DECLARATION_ELEMENT_TYPES = {
        null,
        LBRACE,
        STATIC_INITIALIZER,
        CONSTRUCTOR_DECLARATION,
        METHOD_DECLARATION,
        PROPERTY_DECLARATION,
        FIELD_DECLARATION,
        CLASS_DECLARATION,
        INTERFACE_DECLARATION,
        ENUM_DECLARATION
    };

    // Constructors
    private static final IElementType[] CONSTRUCTOR_ANNOTATION_ELEMENT_TYPES = {
        DEPRECATED, ISTEST, NAMESPACEACCESSIBLE, SUPPRESSWARNINGS, TESTVISIBLE
    };

    /**
     * Constructors take only visibility keywords; like the enum array, this shares the visibility
     * array object.
     */
    private static final IElementType[] CONSTRUCTOR_MODIFIER_ELEMENT_TYPES =
            VISIBILITY_MODIFIER_ELEMENT_TYPES;

    // Methods
    private static final IElementType[] METHOD_ANNOTATION_ELEMENT_TYPES = {
        AURAENABLED,
        DEPRECATED,
        FUTURE,
        HTTPDELETE,
        HTTPGET,
        HTTPPATCH,
        HTTPPOST,
        HTTPPUT,
        INVOCABLEMETHOD,
        ISTEST,
        NAMESPACEACCESSIBLE,
        READONLY,
        REMOTEACTION,
        SUPPRESSWARNINGS,
        TESTSETUP,
        TESTVISIBLE
    };

    /**
     * Interface methods take only DEPRECATED and SUPPRESSWARNINGS, matching the two annotation
     * rules of the interface method context; the Annotation.At rule there lists this array as what
     * may follow the at-sign.
     */
    private static final IElementType[] INTERFACE_METHOD_ANNOTATION_ELEMENT_TYPES = {
        DEPRECATED, SUPPRESSWARNINGS
    };

    /**
     * Method modifiers: visibility keywords plus OVERRIDE, VIRTUAL, ABSTRACT, STATIC, TESTMETHOD
     * and WEBSERVICE. The field context reuses this array for its Method.Modifiers rule, so method
     * keywords are also offered while the enclosing element is a FIELD_DECLARATION.
     */
    private static final IElementType[] METHOD_MODIFIER_ELEMENT_TYPES =
            IcPsiUtil.append(
                    IElementType.class,
                    new IElementType[][] {
                        VISIBILITY_MODIFIER_ELEMENT_TYPES,
                        {OVERRIDE, VIRTUAL, ABSTRACT, STATIC, TESTMETHOD, WEBSERVICE}
                    });

    // Properties
    private static final IElementType[] PROPERTY_ANNOTATION_ELEMENT_TYPES = {
        AURAENABLED, DEPRECATED, SUPPRESSWARNINGS, TESTVISIBLE
    };

    /**
     * Property modifiers have the same contents as the field modifiers but are a separate array,
     * so the two sets can diverge without affecting each other.
     */
    private static final IElementType[] PROPERTY_MODIFIER_ELEMENT_TYPES =
            IcPsiUtil.append(
                    IElementType.class,
                    new IElementType[][] {
                        VISIBILITY_MODIFIER_ELEMENT_TYPES, {FINAL, STATIC, TRANSIENT, WEBSERVICE}
                    });

    // Fields
    private static final IElementType[] FIELD_ANNOTATION_ELEMENT_TYPES = {
        AURAENABLED,
        DEPRECATED,
        INVOCABLEVARIABLE,
        NAMESPACEACCESSIBLE,
        SUPPRESSWARNINGS,
        TESTVISIBLE
    };

    /**
     * Field modifiers, used by both the field context and the variable declaration context
     * together with allowRepetition, and accepted as the preceding element by the field Type,
     * Type.Namespace and Constructor.Identifier rules.
     */
    private static final IElementType[] FIELD_MODIFIER_ELEMENT_TYPES =
            IcPsiUtil.append(
                    IElementType.class,
                    new IElementType[][] {
                        VISIBILITY_MODIFIER_ELEMENT_TYPES, {FINAL, STATIC, TRANSIENT, WEBSERVICE}
                    });

    /**
     * The six DML keywords. Each of the six DML operation rules passes this whole array to
     * ifNotPresent, As.System and As.User are offered after any of them, and the trigger Before
     * and After rules list them as what may come next. Public so code outside this class can reuse
     * the set.
     */
    public static final IElementType[] DML_OPERATOR_ELEMENT_TYPES = {
        DELETE, INSERT, MERGE, UNDELETE, UPDATE, UPSERT
    };

    /**
     * SOQL comparison operators. The And, Or, OrderBy, Limit, Offset, For, Update and All rules
     * use notAfter with this array so they are not suggested right after an operator, while the
     * constant and picklist value rules use after with it to fill the right-hand side.
     */
    private static final IElementType[] SOQL_RELATIONAL_OPERATOR_ELEMENT_TYPES = {
        EQ, NOTEQ, SOQL_NOTEQ, LT, GT, LTEQ, GTEQ, INCLUDES, EXCLUDES
    };

    /**
     * Element types that close or open a SOQL condition. The conjunction rules and the WITH,
     * GROUP, HAVING, ORDER, LIMIT and later clause rules accept these as the preceding element, so
     * a clause keyword can follow a finished condition; LPAREN is here for conditions that start a
     * parenthesised group.
     */
    private static final IElementType[] SOQL_EXPRESSION_ELEMENT_TYPES = {
        SOQL_UNARY_NOT_EXPR,
        SOQL_SUB_EXPR,
        SOQL_OR_EXPR,
        SOQL_AND_EXPR,
        SOQL_RELATIONAL_EXPR,
        LPAREN
    };

    /**
     * Filter names allowed after USING SCOPE. The Using.Scope rule lists them as what may follow
     * SCOPE, and Where, GroupBy and the later clause rules accept them as the preceding element,
     * so a clause can start right after a scope filter.
     */
    private static final IElementType[] SOQL_USING_SCOPE_FILTER_ELEMENT_TYPES = {
        ALLPRIVATE,
        DELEGATED,
        EVERYTHING,
        MINE,
        MINE_AND_MY_GROUPS,
        MY_TEAM_TERRITORY,
        MY_TERRITORY,
        QUEUE,
        TEAM
    };

    /**
     * Numeric literal token types checked by notNumericLiteralFilter, which inspects the token
     * directly before the caret element; a Set is used because that check runs a contains test per
     * rule evaluation.
     */
    private static final Set<IElementType> NUMERIC_LITERAL_ELEMENT_TYPES =
            Set.of(INTEGER_LITERAL, FLOATING_POINT_LITERAL, CURRENCY_LITERAL);

    /**
     * Preferred spelling of the TRUE keyword as ApexLanguageElement gives it, captured once at
     * class load; isAssignable compares completion text to it ignoring case, so keyword
     * completions in Boolean positions match whatever casing they carry.
     */
    private static final String TRUE_KEYWORD_TEXT = ApexLanguageElement.getPreferredApexForm(TRUE);
    private static final String FALSE_KEYWORD_TEXT =
            ApexLanguageElement.getPreferredApexForm(FALSE);

    private static final int MAX_SCORED_COMPLETIONS = 250;

    // Created after the static tables above so they are set when the constructor runs
    private static final ApexCompletionProvider INSTANCE = new ApexCompletionProvider();

    /**
     * Returns the shared provider; the constructor is private, so this is the only instance and
     * its context tree is built exactly once.
     */
    public static ApexCompletionProvider getInstance() {
        return INSTANCE;
    }

    /**
     * Keyed by parse-tree element type. Besides holding the contexts, its key set is the set of
     * ancestor types at which findCompletionContextElement stops, so registering a context for a
     * new element type changes which ancestor is found for every caret inside such an element. It
     * is filled only during construction and only read afterwards.
     */
    private final Map<IElementType, ApexCompletionContext> completionContexts = new HashMap<>();

    /**
     * Builds every context and rule eagerly, so the cost is paid once when INSTANCE is created
     * rather than on each completion request.
     */
    private ApexCompletionProvider() {
        initializeCompletionContexts();
    }

    /**
     * Contexts made with createCompletionContext are registered under their element type, so the
     * caret walk can reach them directly, and they can also be nested into other contexts with
     * addCompletionContext(s). Because createCompletionContext returns the existing entry for a
     * repeated element type, a context nested in several parents is one shared object, and rules
     * added to it later, as for the class declaration context near the end, show up in every
     * parent. A context must be built before it is nested, which fixes the order of the blocks
     * below.
     */
    private void initializeCompletionContexts() {
        // Rules for a class header: annotations after an at-sign, modifiers, the class keyword,
        // the name, and the extends and implements clauses with namespace, type and variant parts.
        // Each class annotation rule uses once() and notAfterInContext(CLASS_MODIFIERS,
        // APEX_CLASS), and the Annotation.At rule's before list is CLASS_ANNOTATION_ELEMENT_TYPES,
        // so a new class annotation needs both a rule here and an entry in that array.
        final ApexCompletionContext classDeclarationContext =
            createCompletionContext("ClassDeclaration", CLASS_DECLARATION)
                .addCompletionRules(new ApexCompletionRule("Annotation.At", AT)
                    .before(CLASS_ANNOTATION_ELEMENT_TYPES).notAfter(CLASS_MODIFIERS),
                    new ApexCompletionRule("Annotation.Deprecated", DEPRECATED)
                        .after(AT).notAfterInContext(CLASS_MODIFIERS, APEX_CLASS).once(),
                    new ApexCompletionRule("Annotation.SuppressWarnings", SUPPRESSWARNINGS)
                        .after(AT).notAfterInContext(CLASS_MODIFIERS, APEX_CLASS).before(LPAREN).once(),
                    new ApexCompletionRule("Annotation.IsTest", ISTEST)
                        .after(AT).notAfterInContext(CLASS_MODIFIERS, APEX_CLASS).once(),
                    new ApexCompletionRule("Annotation.JsonAccess", JSONACCESS)
                        .after(AT).notAfterInContext(CLASS_MODIFIERS, APEX_CLASS).before(LPAREN).once(),
                    new ApexCompletionRule("Annotation.NamespaceAccessible", NAMESPACEACCESSIBLE)
                        .after(AT).notAfterInContext(CLASS_MODIFIERS, APEX_CLASS).once(),
                    new ApexCompletionRule("Annotation.RestResource", RESTRESOURCE)
                        .after(AT).notAfterInContext(CLASS_MODIFIERS, APEX_CLASS).before(LPAREN).once(),
                    new ApexCompletionRule("Annotation.TestVisible", TESTVISIBLE)
                        .after(AT).notAfterInContext(CLASS_MODIFIERS, APEX_CLASS).once())
                .addCompletionRules(
                    new ApexModifiersCompletionRuleFactory(
                            "Modifiers", CLASS_MODIFIERS, CLASS_MODIFIER_ELEMENT_TYPES)
                        .after((IElementType) null)
                        .after(CLASS_ANNOTATIONS)
                        .after(CLASS_ANNOTATION_ELEMENT_TYPES)
                        .after(CLASS_MODIFIERS)
                        .notAfterInContext(APEX_CLASS)
                        .create())
                .addCompletionRules(
                    new ApexCompletionRule("Class", APEX_CLASS)
                        .ifNotPresent(ROOT_DECLARATION_ELEMENT_TYPES)
                        .after(null, CLASS_ANNOTATIONS, CLASS_MODIFIERS)
                        .after(CLASS_ANNOTATION_ELEMENT_TYPES)
                        .after(CLASS_MODIFIER_ELEMENT_TYPES)
                        .before(CLASS_NAME_IDENTIFIER),
                    new ApexNameIdentifierCompletionRule("Identifier")
                        .after(APEX_CLASS).before(EXTENDS, IMPLEMENTS),
                    new ApexCompletionRule("Extends", EXTENDS)
                        .after(CLASS_NAME_IDENTIFIER)
                        .notAfterInContext(CLASS_IMPLEMENTS_CLAUSE, EXTENDS, ENUM, TRIGGER, TRIGGER_DECLARATION),
                    new ApexNamespaceCompletionRule("Extends.Namespace").after(EXTENDS),
                    new ApexDeclaredTypeCompletionRule("Extends.Type", new ApexIdentifierTypeFilter(ApexIdentifierType.CLASS) {
                            {
                                // Instance initializer of the anonymous filter subclass, run when
                                // the filter is constructed; it applies afterInContext(APEX_CLASS,
                                // EXTENDS) and notAfterInContext(IMPLEMENTS) to the filter itself,
                                // separately from the after(EXTENDS) placed on the rule that owns
                                // it.
                                afterInContext(APEX_CLASS, EXTENDS);
                                notAfterInContext(IMPLEMENTS);
                            }

                            // Narrows the CLASS identifier filter: a candidate passes only if it
                            // is an ApexClassDeclaration that SObjectUtil does not classify as an
                            // SObject type, so SObject types are left out of the extends
                            // suggestions.
                            @Override
                            protected boolean evaluate(ApexDeclaration declaration) {
                                return declaration instanceof ApexClassDeclaration && !SObjectUtil.isSObjectType((ApexClassDeclaration) declaration);
                            }
                        }).after(EXTENDS),
                    new ApexVariantsCompletionRule("Extends.Type.Variant").afterInContext(EXTENDS).after(DOT),
                    new ApexCompletionRule("Implements", IMPLEMENTS)
                        .after(CLASS_NAME_IDENTIFIER, CLASS_EXTENDS_CLAUSE, IDENTIFIER)
                        .notAfter(EXTENDS).notAfterInContext(IMPLEMENTS, INTERFACE, TRIGGER, TRIGGER_DECLARATION),
                    new ApexNamespaceCompletionRule("Implements.Namespace").after(IMPLEMENTS, COMMA),
                    new ApexDeclaredTypeCompletionRule("Implements.Type",
                        new ApexIdentifierTypeFilter(ApexIdentifierType.INTERFACE)
                            .afterInContext(APEX_CLASS, IMPLEMENTS))
                            .after(IMPLEMENTS, COMMA),
                    new ApexVariantsCompletionRule("Implements.Type.Variant").afterInContext(IMPLEMENTS).after(DOT),
                    new ApexDeclaredTypeCompletionRule("Implements.Type.Parameter",
                        new ApexIdentifierTypeFilter(ApexIdentifierType.TYPES))
                            .afterInContext(IMPLEMENTS)
                            .afterInContext(LT)
                            .contextFilter((e, t) -> {
                                // Offers type parameters only when the declared type around the
                                // caret sits inside an ApexTypeParameters element. Example: in
                                // "implements Database.Batchable<Acc" the type being typed is
                                // within the angle brackets and passes, while an interface name
                                // typed directly after IMPLEMENTS has no such ancestor and is
                                // rejected here.
                                ApexDeclaredType type = IcPsiUtil.getParentOfType(t, ApexDeclaredType.class, false);
                                return IcPsiUtil.getParentOfType(type, ApexTypeParameters.class, true) != null;
                            }));

        // Interface header rules mirror the class ones without an implements clause. The Interface
        // keyword rule is additionally held back by ifNotPresent when a sharing keyword or
        // ABSTRACT is present, and its name rules use NAME_IDENTIFIER where the class rules use
        // CLASS_NAME_IDENTIFIER.
        final ApexCompletionContext interfaceDeclarationContext =
            createCompletionContext("InterfaceDeclaration", INTERFACE_DECLARATION)
                .addCompletionRules(new ApexCompletionRule("Annotation.At", AT)
                    .before(INTERFACE_ANNOTATION_ELEMENT_TYPES).notAfter(INTERFACE_MODIFIERS),
                    new ApexCompletionRule("Annotation.Deprecated", DEPRECATED)
                        .after(AT).notAfterInContext(INTERFACE_MODIFIERS, INTERFACE).once(),
                    new ApexCompletionRule("Annotation.NamespaceAccessible", NAMESPACEACCESSIBLE)
                        .after(AT).notAfterInContext(INTERFACE_MODIFIERS, INTERFACE).once(),
                    new ApexCompletionRule("Annotation.SuppressWarnings", SUPPRESSWARNINGS)
                        .after(AT).notAfterInContext(INTERFACE_MODIFIERS, INTERFACE).before(LPAREN).once(),
                    new ApexCompletionRule("Annotation.TestVisible", TESTVISIBLE)
                        .after(AT).notAfterInContext(INTERFACE_MODIFIERS, INTERFACE).once())
                .addCompletionRules(
                    new ApexModifiersCompletionRuleFactory(
                        "Modifiers", INTERFACE_MODIFIERS, INTERFACE_MODIFIER_ELEMENT_TYPES)
                            .after((IElementType) null)
                            .after(INTERFACE_ANNOTATIONS)
                            .after(INTERFACE_ANNOTATION_ELEMENT_TYPES)
                            .after(INTERFACE_MODIFIERS)
                            .notAfterInContext(INTERFACE)
                            .create())
                .addCompletionRules(
                    new ApexCompletionRule("Interface", INTERFACE)
                        .ifNotPresent(ROOT_DECLARATION_ELEMENT_TYPES)
                        .ifNotPresent(WITH_SHARING, WITHOUT_SHARING, INHERITED_SHARING, ABSTRACT)
                        .after(null, INTERFACE_ANNOTATIONS, INTERFACE_MODIFIERS)
                        .after(INTERFACE_ANNOTATION_ELEMENT_TYPES)
                        .after(INTERFACE_MODIFIER_ELEMENT_TYPES)
                        .before(NAME_IDENTIFIER),
                    new ApexNameIdentifierCompletionRule("Identifier")
                        .after(INTERFACE).before(EXTENDS),
                    new ApexCompletionRule("Extends", EXTENDS)
                        .after(NAME_IDENTIFIER)
                        .notAfterInContext(EXTENDS, ENUM, TRIGGER, TRIGGER_DECLARATION),
                    new ApexNamespaceCompletionRule("Extends.Namespace").after(EXTENDS),
                    new ApexDeclaredTypeCompletionRule("Extends.Type",
                        new ApexIdentifierTypeFilter(ApexIdentifierType.INTERFACE)
                            .afterInContext(INTERFACE, EXTENDS))
                            .after(EXTENDS),
                    new ApexVariantsCompletionRule("Extends.Type.Variant").afterInContext(EXTENDS).after(DOT));

        // Enum header rules: annotations, visibility modifiers, the Enum keyword and the name. The
        // Enum keyword is additionally held back by ifNotPresent when a sharing keyword, ABSTRACT
        // or VIRTUAL is present, and there are no extends or implements rules.
        final ApexCompletionContext enumDeclarationContext =
            createCompletionContext("EnumDeclaration", ENUM_DECLARATION)
                .addCompletionRules(new ApexCompletionRule("Annotation.At", AT)
                    .before(ENUM_ANNOTATION_ELEMENT_TYPES).notAfter(ENUM_MODIFIERS),
                    new ApexCompletionRule("Annotation.Deprecated", DEPRECATED)
                        .after(AT).notAfterInContext(ENUM_MODIFIERS, ENUM).once(),
                    new ApexCompletionRule("Annotation.NamespaceAccessible", NAMESPACEACCESSIBLE)
                        .after(AT).notAfterInContext(ENUM_MODIFIERS, ENUM).once(),
                    new ApexCompletionRule("Annotation.SuppressWarnings", SUPPRESSWARNINGS)
                        .after(AT).notAfterInContext(ENUM_MODIFIERS, ENUM).before(LPAREN).once(),
                    new ApexCompletionRule("Annotation.TestVisible", TESTVISIBLE)
                        .after(AT).notAfterInContext(ENUM_MODIFIERS, ENUM).once())
                .addCompletionRules(
                    new ApexModifiersCompletionRuleFactory(
                            "Modifiers", ENUM_MODIFIERS, ENUM_MODIFIER_ELEMENT_TYPES)
                        .after((IElementType) null)
                        .after(ENUM_ANNOTATIONS)
                        .after(ENUM_ANNOTATION_ELEMENT_TYPES)
                        .after(ENUM_MODIFIERS)
                        .notAfterInContext(ENUM)
                        .create())
                .addCompletionRules(
                    new ApexCompletionRule("Enum", ENUM)
                        .ifNotPresent(ROOT_DECLARATION_ELEMENT_TYPES)
                        .ifNotPresent(WITH_SHARING, WITHOUT_SHARING, INHERITED_SHARING, ABSTRACT, VIRTUAL)
                        .after(null, ENUM_ANNOTATIONS, ENUM_MODIFIERS)
                        .after(ENUM_ANNOTATION_ELEMENT_TYPES)
                        .after(ENUM_MODIFIER_ELEMENT_TYPES)
                        .before(NAME_IDENTIFIER),
                    new ApexNameIdentifierCompletionRule("Identifier")
                        .after(ENUM));

        // Trigger header: the Trigger keyword, its name, ON with an SObject type chosen through
        // SObjectTypeIdentifierFilter, and a nested DmlEvent context for the parenthesised event
        // list. In that list Before and After follow LPAREN or COMMA, and Delete, Insert,
        // Undelete, Update and Upsert follow a DML_EVENT_TIMING element.
        final ApexCompletionContext triggerDeclarationContext =
            createCompletionContext("TriggerDeclaration", TRIGGER_DECLARATION)
                .addCompletionRules(
                    new ApexCompletionRule("Trigger", TRIGGER)
                        .ifNotPresent(ROOT_DECLARATION_ELEMENT_TYPES)
                        .after((IElementType) null)
                        .before(NAME_IDENTIFIER),
                    new ApexNameIdentifierCompletionRule("Identifier")
                        .after(TRIGGER).before(ON),
                    new ApexCompletionRule("On", ON)
                        .once().after(NAME_IDENTIFIER).afterInContext(TRIGGER),
                    new ApexDeclaredTypeCompletionRule("On.Type",
                            new SObjectTypeIdentifierFilter().afterInContext(TRIGGER))
                        .after(ON))
                .addCompletionContext(
                    createCompletionContext("DmlEvent", TRIGGER_DML_EVENT_LIST)
                        .addCompletionRules(
                            new ApexCompletionRule("Before", BEFORE).after(LPAREN, COMMA)
                                .afterInContext(LPAREN).before(DML_OPERATOR_ELEMENT_TYPES),
                            new ApexCompletionRule("After", AFTER).after(LPAREN, COMMA)
                                .afterInContext(LPAREN).before(DML_OPERATOR_ELEMENT_TYPES),
                            new ApexCompletionRule("Delete", DELETE).after(DML_EVENT_TIMING),
                            new ApexCompletionRule("Insert", INSERT).after(DML_EVENT_TIMING),
                            new ApexCompletionRule("Undelete", UNDELETE).after(DML_EVENT_TIMING),
                            new ApexCompletionRule("Update", UPDATE).after(DML_EVENT_TIMING),
                            new ApexCompletionRule("Upsert", UPSERT).after(DML_EVENT_TIMING)));

        // Root context for the file node, nesting the top-level class, interface, enum and trigger
        // contexts. The interface and enum context objects placed here are the same ones nested
        // later in ClassBody, so their rules serve both top-level and inner declarations.
        createCompletionContext("ApexFile", ApexParserDefinition.FILE_NODE_TYPE)
            .addCompletionContexts(classDeclarationContext, interfaceDeclarationContext,
                    enumDeclarationContext, triggerDeclarationContext);

        // STATIC for a static initializer block, offered where a new class member may start.
        final ApexCompletionContext staticInitializerContext =
            createCompletionContext("StaticInitializer", STATIC_INITIALIZER)
                .addCompletionRules(
                    new ApexCompletionRule("Static", STATIC)
                        .after(CLASS_BODY_DECLARATION_ELEMENT_TYPES));

        // Constructor rules: annotations, visibility modifiers, and ApexConstructorCompletionRule
        // for the constructor name, which is expected before FORMAL_PARAMETERS. The annotation and
        // modifier rules all carry notAfterInContext(CLASS_NAME_IDENTIFIER), and the name rule
        // accepts any annotation or visibility keyword as the preceding element.
        final ApexCompletionContext constructorDeclarationContext =
            createCompletionContext("ConstructorDeclaration", CONSTRUCTOR_DECLARATION)
                .addCompletionRules(
                    new ApexCompletionRule("Annotation.At", AT)
                        .after(CLASS_BODY_DECLARATION_ELEMENT_TYPES)
                        .before(CONSTRUCTOR_ANNOTATION_ELEMENT_TYPES)
                        .notAfterInContext(CONSTRUCTOR_MODIFIERS, CLASS_NAME_IDENTIFIER),
                    new ApexCompletionRule("Annotation.Deprecated", DEPRECATED)
                        .after(AT).notAfterInContext(CONSTRUCTOR_MODIFIERS, CLASS_NAME_IDENTIFIER).once(),
                    new ApexCompletionRule("Annotation.SuppressWarnings", SUPPRESSWARNINGS)
                        .after(AT).notAfterInContext(CONSTRUCTOR_MODIFIERS, CLASS_NAME_IDENTIFIER).before(LPAREN).once(),
                    new ApexCompletionRule("Annotation.IsTest", ISTEST)
                        .after(AT).notAfterInContext(CONSTRUCTOR_MODIFIERS, CLASS_NAME_IDENTIFIER).once(),
                    new ApexCompletionRule("Annotation.NamespaceAccessible", NAMESPACEACCESSIBLE)
                        .after(AT).notAfterInContext(CONSTRUCTOR_MODIFIERS, CLASS_NAME_IDENTIFIER).once(),
                    new ApexCompletionRule("Annotation.TestVisible", TESTVISIBLE)
                        .after(AT).notAfterInContext(CONSTRUCTOR_MODIFIERS, CLASS_NAME_IDENTIFIER).once())
                .addCompletionRules(
                    new ApexModifiersCompletionRuleFactory(
                        "Modifiers", CONSTRUCTOR_MODIFIERS, CONSTRUCTOR_MODIFIER_ELEMENT_TYPES)
                            .after(CLASS_BODY_DECLARATION_ELEMENT_TYPES)
                            .after(CONSTRUCTOR_ANNOTATIONS)
                            .after(CONSTRUCTOR_ANNOTATION_ELEMENT_TYPES)
                            .after(CONSTRUCTOR_MODIFIERS)
                            .notAfterInContext(CLASS_NAME_IDENTIFIER)
                            .create())
                .addCompletionRules(
                    new ApexConstructorCompletionRule("Identifier")
                        .after(CLASS_BODY_DECLARATION_ELEMENT_TYPES)
                        .after(CONSTRUCTOR_ANNOTATIONS)
                        .after(CONSTRUCTOR_ANNOTATION_ELEMENT_TYPES)
                        .after(CONSTRUCTOR_MODIFIERS)
                        .after(CONSTRUCTOR_MODIFIER_ELEMENT_TYPES)
                        .before(FORMAL_PARAMETERS));

        // Method rules: the full method annotation list, modifiers, the return type with namespace
        // and variant parts, and the name before FORMAL_PARAMETERS. Unlike the class and property
        // annotations, the annotation rules here carry only after(AT) and once(), with no
        // notAfterInContext check; the namespace rules also accept LT and COMMA so qualified names
        // can be completed inside generic arguments.
        final ApexCompletionContext methodDeclarationContext =
            createCompletionContext("MethodDeclaration", METHOD_DECLARATION)
                .addCompletionRules(
                    new ApexCompletionRule("Annotation.At", AT)
                        .after(CLASS_BODY_DECLARATION_ELEMENT_TYPES)
                        .before(METHOD_ANNOTATION_ELEMENT_TYPES).notAfterInContext(METHOD_MODIFIERS, TYPE, NAME_IDENTIFIER),
                    new ApexCompletionRule("Annotation.AuraEnabled", AURAENABLED)
                        .after(AT).once(),
                    new ApexCompletionRule("Annotation.Deprecated", DEPRECATED)
                        .after(AT).once(),
                    new ApexCompletionRule("Annotation.SuppressWarnings", SUPPRESSWARNINGS)
                        .after(AT).before(LPAREN).once(),
                    new ApexCompletionRule("Annotation.Future", FUTURE)
                        .after(AT).once(),
                    new ApexCompletionRule("Annotation.HttpDelete", HTTPDELETE)
                        .after(AT).once(),
                    new ApexCompletionRule("Annotation.HttpGet", HTTPGET)
                        .after(AT).once(),
                    new ApexCompletionRule("Annotation.HttpPatch", HTTPPATCH)
                        .after(AT).once(),
                    new ApexCompletionRule("Annotation.HttpPost", HTTPPOST)
                        .after(AT).once(),
                    new ApexCompletionRule("Annotation.HttpPut", HTTPPUT)
                        .after(AT).once(),
                    new ApexCompletionRule("Annotation.IsTest", ISTEST)
                        .after(AT).once(),
                    new ApexCompletionRule("Annotation.InvocableMethod", INVOCABLEMETHOD)
                        .after(AT).once(),
                    new ApexCompletionRule("Annotation.NamespaceAccessible", NAMESPACEACCESSIBLE)
                        .after(AT).once(),
                    new ApexCompletionRule("Annotation.ReadOnly", READONLY)
                        .after(AT).once(),
                    new ApexCompletionRule("Annotation.RemoteAction", REMOTEACTION)
                        .after(AT).once(),
                    new ApexCompletionRule("Annotation.TestSetup", TESTSETUP)
                        .after(AT).once(),
                    new ApexCompletionRule("Annotation.TestVisible", TESTVISIBLE)
                        .after(AT).once())
                .addCompletionRules(
                    new ApexModifiersCompletionRuleFactory(
                        "Modifiers", METHOD_MODIFIERS, METHOD_MODIFIER_ELEMENT_TYPES)
                            .after(CLASS_BODY_DECLARATION_ELEMENT_TYPES)
                            .after(METHOD_ANNOTATIONS)
                            .after(METHOD_ANNOTATION_ELEMENT_TYPES)
                            .after(METHOD_MODIFIERS)
                            .notAfterInContext(TYPE)
                            .create())
                .addCompletionRules(
                    new ApexNamespaceCompletionRule("ReturnType.Namespace")
                        .after(CLASS_BODY_DECLARATION_ELEMENT_TYPES)
                        .after(METHOD_ANNOTATIONS)
                        .after(METHOD_ANNOTATION_ELEMENT_TYPES)
                        .after(METHOD_MODIFIERS)
                        .after(METHOD_MODIFIER_ELEMENT_TYPES)
                        .after(LT, COMMA)
                        .before(DOT, COMMA, GT, NAME_IDENTIFIER),
                    new ApexVariantsCompletionRule("ReturnType.Namespace.Variants")
                        .after(DOT)
                        .before(DOT, COMMA, GT, NAME_IDENTIFIER))
                .addCompletionRules(
                    new ApexTypeCompletionRuleFactory("ReturnType", true)
                        .after(CLASS_BODY_DECLARATION_ELEMENT_TYPES)
                        .after(METHOD_ANNOTATIONS)
                        .after(METHOD_ANNOTATION_ELEMENT_TYPES)
                        .after(METHOD_MODIFIERS)
                        .after(METHOD_MODIFIER_ELEMENT_TYPES)
                        .before(NAME_IDENTIFIER)
                        .create())
                .addCompletionRules(
                    new ApexNameIdentifierCompletionRule("Identifier")
                        .after(TYPE)
                        .before(FORMAL_PARAMETERS));

        // Property accessor rules, registered directly under PROPERTY_BODY rather than nested in
        // the property context, so the caret walk stops at the body itself. GET follows LBRACE or
        // a write accessor and SET follows LBRACE or a read accessor, each also after a visibility
        // keyword and each marked once().
        createCompletionContext("PropertyBody", PROPERTY_BODY)
            .addCompletionRules(
                new ApexModifiersCompletionRuleFactory(
                    "Accessor.Modifiers", PROPERTY_ACCESSOR_MODIFIER, VISIBILITY_MODIFIER_ELEMENT_TYPES)
                        .after(LBRACE, PROPERTY_READ_ACCESSOR, PROPERTY_WRITE_ACCESSOR)
                        .create())
            .addCompletionRules(
                new ApexCompletionRule("Get", GET)
                    .once().after(LBRACE, PROPERTY_WRITE_ACCESSOR).after(VISIBILITY_MODIFIER_ELEMENT_TYPES),
                new ApexCompletionRule("Set", SET)
                    .once().after(LBRACE, PROPERTY_READ_ACCESSOR).after(VISIBILITY_MODIFIER_ELEMENT_TYPES));

        // Property declaration rules. The Type and Type.Namespace rules use
        // notAfterInContext(PROPERTY_BODY), so types stop being offered once an accessor body is
        // present, and the modifier rule stops after a type or a primitive type keyword.
        final ApexCompletionContext propertyDeclarationContext =
            createCompletionContext("PropertyDeclaration", PROPERTY_DECLARATION)
                .addCompletionRules(
                    new ApexCompletionRule("Annotation.At", AT)
                        .after(CLASS_BODY_DECLARATION_ELEMENT_TYPES)
                        .before(PROPERTY_ANNOTATION_ELEMENT_TYPES).notAfterInContext(PROPERTY_MODIFIERS),
                    new ApexCompletionRule("Annotation.AuraEnabled", AURAENABLED)
                        .after(AT).notAfterInContext(PROPERTY_MODIFIERS, TYPE, VARIABLE_DECLARATION).once(),
                    new ApexCompletionRule("Annotation.Deprecated", DEPRECATED)
                        .after(AT).notAfterInContext(PROPERTY_MODIFIERS, TYPE, VARIABLE_DECLARATION).once(),
                    new ApexCompletionRule("Annotation.SuppressWarnings", SUPPRESSWARNINGS)
                        .after(AT).notAfterInContext(PROPERTY_MODIFIERS, TYPE, VARIABLE_DECLARATION).before(LPAREN).once(),
                    new ApexCompletionRule("Annotation.TestVisible", TESTVISIBLE)
                        .after(AT).notAfterInContext(PROPERTY_MODIFIERS, TYPE, VARIABLE_DECLARATION).once())
                .addCompletionRules(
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
                    new ApexNamespaceCompletionRule("Type.Namespace")
                        .after(CLASS_BODY_DECLARATION_ELEMENT_TYPES)
                        .after(PROPERTY_ANNOTATIONS)
                        .after(PROPERTY_ANNOTATION_ELEMENT_TYPES)
                        .after(PROPERTY_MODIFIERS)
                        .after(PROPERTY_MODIFIER_ELEMENT_TYPES)
                        .after(LT, COMMA)
                        .notAfterInContext(PROPERTY_BODY)
                        .before(NAME_IDENTIFIER, CLASS_NAME_IDENTIFIER, DOT, COMMA, RPAREN),
                    new ApexVariantsCompletionRule("Type.Namespace.Variants")
                        .after(DOT)
                        .before(NAME_IDENTIFIER, CLASS_NAME_IDENTIFIER, DOT, COMMA, GT, RPAREN))
                .addCompletionRules(
                    new ApexTypeCompletionRuleFactory("Type")
                        .after(CLASS_BODY_DECLARATION_ELEMENT_TYPES)
                        .after(PROPERTY_ANNOTATIONS)
                        .after(PROPERTY_ANNOTATION_ELEMENT_TYPES)
                        .after(PROPERTY_MODIFIERS)
                        .after(PROPERTY_MODIFIER_ELEMENT_TYPES)
                        .notAfterInContext(PROPERTY_BODY)
                        .before(NAME_IDENTIFIER, CLASS_NAME_IDENTIFIER)
                        .create())
                .addCompletionRules(
                    new ApexNameIdentifierCompletionRule("Identifier")
                        .after(TYPE)
                        .before(PROPERTY_BODY));

        // Shared declarator rules: repeated field modifiers, the variable name after the type or
        // after a COMMA for further declarators, and the initialiser expression after EQ. The same
        // object is nested in both the field context and the local variable declaration context
        // below.
        final ApexCompletionContext variableDeclarationContext =
            createCompletionContext("VariableDeclaration", VARIABLE_DECLARATION)
                .addCompletionRules(
                    new ApexModifiersCompletionRuleFactory(
                        "Modifiers", FIELD_MODIFIERS, FIELD_MODIFIER_ELEMENT_TYPES)
                            .allowRepetition()
                            .after(CLASS_BODY_DECLARATION_ELEMENT_TYPES)
                            .after(FIELD_ANNOTATIONS)
                            .after(FIELD_ANNOTATION_ELEMENT_TYPES)
                            .after(FIELD_MODIFIERS)
                            .create())
                .addCompletionRules(
                    new ApexNameIdentifierCompletionRule("Identifier")
                        .after(null, TYPE, COMMA)
                        .before(EQ, COMMA, SEMICOLON))
                .addCompletionRules(
                    new ApexExpressionsCompletionRuleFactory("Expression")
                        .afterInContext(VARIABLE_DECLARATION, EQ)
                        .notAfter(FINAL, TYPE, NAME_IDENTIFIER, CLASS_NAME_IDENTIFIER)
                        .create());

        // Field rules, the broadest member context. Its Annotation.At rule lists field, class and
        // method annotations plus JSONACCESS, and the rules for annotations outside the field set
        // carry neither once() nor context checks; it also has modifiers from the field, class,
        // interface and method sets, the Class, Interface and Enum keywords, types, and
        // ApexConstructorCompletionRule. Together these let a caret inside a FIELD_DECLARATION be
        // offered the start of any member kind.
        final ApexCompletionContext fieldDeclarationContext =
            createCompletionContext("FieldDeclaration", FIELD_DECLARATION)
                .addCompletionRules(
                    new ApexCompletionRule("Annotation.At", AT)
                        .after(CLASS_BODY_DECLARATION_ELEMENT_TYPES)
                        .before(FIELD_ANNOTATION_ELEMENT_TYPES)
                        .before(CLASS_ANNOTATION_ELEMENT_TYPES)
                        .before(METHOD_ANNOTATION_ELEMENT_TYPES)
                        .before(JSONACCESS)
                        .notAfterInContext(FIELD_MODIFIERS),
                    new ApexCompletionRule("Annotation.AuraEnabled", AURAENABLED)
                        .after(AT).once(),
                    new ApexCompletionRule("Annotation.Deprecated", DEPRECATED)
                        .after(AT).notAfterInContext(FIELD_MODIFIERS, TYPE, VARIABLE_DECLARATION).once(),
                    new ApexCompletionRule("Annotation.SuppressWarnings", SUPPRESSWARNINGS)
                        .after(AT).notAfterInContext(FIELD_MODIFIERS, TYPE, VARIABLE_DECLARATION).before(LPAREN).once(),
                    new ApexCompletionRule("Annotation.InvocableVariable", INVOCABLEVARIABLE)
                        .after(AT).notAfterInContext(FIELD_MODIFIERS, TYPE, VARIABLE_DECLARATION).once(),
                    new ApexCompletionRule("Annotation.TestVisible", TESTVISIBLE)
                        .after(AT).notAfterInContext(FIELD_MODIFIERS, TYPE, VARIABLE_DECLARATION).once(),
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
                    new ApexCompletionRule("Annotation.JsonAccess", JSONACCESS)
                        .after(AT),
                    new ApexCompletionRule("Annotation.NamespaceAccessible", NAMESPACEACCESSIBLE)
                        .after(AT),
                    new ApexCompletionRule("Annotation.ReadOnly", READONLY)
                        .after(AT),
                    new ApexCompletionRule("Annotation.RemoteAction", REMOTEACTION)
                        .after(AT),
                    new ApexCompletionRule("Annotation.RestResource", RESTRESOURCE)
                        .after(AT),
                    new ApexCompletionRule("Annotation.TestSetup", TESTSETUP)
                        .after(AT))
                .addCompletionRules(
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
                        "Interface.Modifiers", FIELD_MODIFIERS, INTERFACE_MODIFIER_ELEMENT_TYPES)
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
                    new ApexNamespaceCompletionRule("Type.Namespace")
                        .after(CLASS_BODY_DECLARATION_ELEMENT_TYPES)
                        .after(FIELD_ANNOTATIONS)
                        .after(FIELD_ANNOTATION_ELEMENT_TYPES)
                        .after(FIELD_MODIFIERS)
                        .after(FIELD_MODIFIER_ELEMENT_TYPES)
                        .after(LT, COMMA)
                        .before(NAME_IDENTIFIER, CLASS_NAME_IDENTIFIER, DOT, COMMA, GT, RPAREN),
                    new ApexVariantsCompletionRule("Type.Namespace.Variants")
                        .after(DOT)
                        .before(NAME_IDENTIFIER, CLASS_NAME_IDENTIFIER, DOT, COMMA, GT, RPAREN))
                .addCompletionRules(
                    new ApexTypeCompletionRuleFactory("Type", true)
                        .after(CLASS_BODY_DECLARATION_ELEMENT_TYPES)
                        .after(FIELD_ANNOTATIONS)
                        .after(FIELD_ANNOTATION_ELEMENT_TYPES)
                        .after(FIELD_MODIFIERS)
                        .after(FIELD_MODIFIER_ELEMENT_TYPES)
                        .before(NAME_IDENTIFIER, CLASS_NAME_IDENTIFIER)
                        .create())
                .addCompletionRules(
                    new ApexConstructorCompletionRule("Constructor.Identifier")
                        .after(FIELD_ANNOTATIONS)
                        .after(FIELD_ANNOTATION_ELEMENT_TYPES)
                        .after(FIELD_MODIFIERS)
                        .after(FIELD_MODIFIER_ELEMENT_TYPES))
            .addCompletionContext(variableDeclarationContext);

        // Adds one rule per class modifier, with an id built from the element type's toString, to
        // the class declaration context created above; since that is the shared object, these
        // inner-class rules appear wherever it is nested, limited by inContext(CLASS_BODY) and
        // kept off after a TYPE.
        for (IElementType modifierType : CLASS_MODIFIER_ELEMENT_TYPES) {
            classDeclarationContext.addCompletionRules(
                new ApexCompletionRule("InnerClassDeclaration.Modifier." + modifierType.toString(), modifierType)
                    .inContext(CLASS_BODY).notAfter(TYPE));
        }

        // Keywords that start an inner class, interface or enum inside a class body;
        // notAfterInContext on FORMAL_PARAMETERS and PROPERTY_BODY keeps them out of parameter
        // lists and property accessors.
        classDeclarationContext.addCompletionRules(
                new ApexCompletionRule("InnerClassDeclaration.Class", APEX_CLASS)
                    .inContext(CLASS_BODY).notAfterInContext(FORMAL_PARAMETERS, PROPERTY_BODY),
                new ApexCompletionRule("InnerClassDeclaration.With.Sharing", WITH_SHARING)
                    .inContext(CLASS_BODY).notAfterInContext(FORMAL_PARAMETERS, PROPERTY_BODY),
                new ApexCompletionRule("InnerClassDeclaration.Without.Sharing", WITHOUT_SHARING)
                    .inContext(CLASS_BODY).notAfterInContext(FORMAL_PARAMETERS, PROPERTY_BODY),
                new ApexCompletionRule("InnerClassDeclaration.Inherited.Sharing", INHERITED_SHARING)
                    .inContext(CLASS_BODY).notAfterInContext(FORMAL_PARAMETERS, PROPERTY_BODY),
                new ApexCompletionRule("InnerInterfaceDeclaration.Interface", INTERFACE)
                    .inContext(CLASS_BODY).notAfterInContext(FORMAL_PARAMETERS, PROPERTY_BODY),
                new ApexCompletionRule("InnerEnumDeclaration.Enum", ENUM)
                        .inContext(CLASS_BODY).notAfterInContext(FORMAL_PARAMETERS, PROPERTY_BODY));

        // Class body context: nests every member context, including the class, interface and enum
        // declaration contexts for inner types, so a caret that stops at CLASS_BODY can be offered
        // the start of any member.
        createCompletionContext("ClassBody", CLASS_BODY)
            .addCompletionContexts(staticInitializerContext, constructorDeclarationContext,
                    methodDeclarationContext, propertyDeclarationContext, fieldDeclarationContext,
                    classDeclarationContext, interfaceDeclarationContext, enumDeclarationContext);

        // Elements that can precede a new interface method: the opening brace or an already
        // written method declaration.
        IElementType [] interfaceMethodTypes =
                {LBRACE, INTERFACE_METHOD_DECLARATION};
        // Interface method rules: the two allowed annotations, a return type, and a name before
        // FORMAL_PARAMETERS; there are no modifier rules, and the return-type rule reuses the
        // interface annotation sets as preceding elements.
        ApexCompletionContext interfaceMethodDeclarationContext = createCompletionContext("InterfaceMethodDeclaration", INTERFACE_METHOD_DECLARATION)
            .addCompletionRules(
                new ApexCompletionRule("Annotation.At", AT)
                    .after(interfaceMethodTypes)
                    .before(INTERFACE_METHOD_ANNOTATION_ELEMENT_TYPES).notAfterInContext(TYPE),
                new ApexCompletionRule("Annotation.Deprecated", DEPRECATED)
                    .after(AT).once(),
                new ApexCompletionRule("Annotation.SuppressWarnings", SUPPRESSWARNINGS)
                    .after(AT).before(LPAREN).once())
            .addCompletionRules(
                new ApexTypeCompletionRuleFactory("ReturnType", true)
                    .after(interfaceMethodTypes)
                    .after(INTERFACE_ANNOTATIONS)
                    .after(INTERFACE_ANNOTATION_ELEMENT_TYPES)
                    .before(NAME_IDENTIFIER, CLASS_NAME_IDENTIFIER)
                    .create())
            .addCompletionRules(new ApexNameIdentifierCompletionRule("Identifier")
                    .after(TYPE).before(FORMAL_PARAMETERS));

        // Interface bodies nest only the interface method context.
        createCompletionContext("InterfaceBody", INTERFACE_BODY)
            .addCompletionContext(interfaceMethodDeclarationContext);

        // Parameter list rules: FINAL, a possibly qualified type after LPAREN, FINAL or COMMA, and
        // a name before COMMA or RPAREN; LT and COMMA are accepted for namespaces inside generic
        // arguments.
        createCompletionContext("FormalParameter", FORMAL_PARAMETERS)
            .addCompletionRules(
                new ApexCompletionRule("Final", FINAL)
                    .after(LPAREN, COMMA)
                    .before(TYPE).before(ApexTypeCompletionRuleFactory.PRIMITIVE_TYPE_ELEMENT_TYPES),
                new ApexNamespaceCompletionRule("Type.Namespace")
                    .after(LPAREN, FINAL, LT, COMMA)
                    .before(NAME_IDENTIFIER, CLASS_NAME_IDENTIFIER, DOT, COMMA, GT, RPAREN),
                new ApexVariantsCompletionRule("Type.Namespace.Variants")
                    .after(DOT)
                    .before(NAME_IDENTIFIER, CLASS_NAME_IDENTIFIER, DOT, COMMA, GT, RPAREN))
            .addCompletionRules(
                new ApexTypeCompletionRuleFactory("Type")
                    .after(LPAREN, FINAL, COMMA)
                    .before(NAME_IDENTIFIER, CLASS_NAME_IDENTIFIER, COMMA, RPAREN)
                    .create())
            .addCompletionRules(
                new ApexNameIdentifierCompletionRule("Identifier")
                    .after(TYPE).before(COMMA, RPAREN));

        // Annotation parameter contexts are keyed by each annotation's formal parameter element
        // type. RestResource offers urlMapping once, right after the opening parenthesis.
        createCompletionContext("RestResourceAnnotation",
                REST_RESOURCE_ANNOTATION_FORMAL_PARAMETERS)
            .addCompletionRules(new ApexCompletionRule("UrlMapping", URLMAPPING).after(LPAREN).once());

        // InvocableMethod parameter names are offered after LPAREN or after a previous string or
        // boolean value, each once; boolean values follow EQ through the boolean literal factory.
        createCompletionContext("InvocableMethodAnnotation",
                INVOCABLE_METHOD_ANNOTATION_FORMAL_PARAMETERS)
            .addCompletionRules(
                new ApexCompletionRule("Callout", CALLOUT)
                    .after(LPAREN, STRING_LITERAL, BOOLEAN_LITERAL).once(),
                new ApexCompletionRule("Category", CATEGORY)
                    .after(LPAREN, STRING_LITERAL, BOOLEAN_LITERAL).once(),
                new ApexCompletionRule("ConfigurationEditor", CONFIGURATIONEDITOR)
                    .after(LPAREN, STRING_LITERAL, BOOLEAN_LITERAL).once(),
                new ApexCompletionRule("Label", LABEL)
                    .after(LPAREN, STRING_LITERAL, BOOLEAN_LITERAL).once(),
                new ApexCompletionRule("Description", DESCRIPTION)
                    .after(LPAREN, STRING_LITERAL, BOOLEAN_LITERAL).once(),
                new ApexCompletionRule("IconName", ICONNAME)
                    .after(LPAREN, STRING_LITERAL, BOOLEAN_LITERAL).once())
            .addCompletionRules(
                new ApexBooleanLiteralCompletionRuleFactory("ParameterValue").after(EQ).create());

        // InvocableVariable parameters. The Required rule accepts LPAREN and STRING_LITERAL as the
        // preceding element but not BOOLEAN_LITERAL, unlike Label and Description.
        createCompletionContext("InvocableVariableAnnotation",
                INVOCABLE_VARIABLE_ANNOTATION_FORMAL_PARAMETERS)
            .addCompletionRules(
                new ApexCompletionRule("Label", LABEL)
                    .after(LPAREN, STRING_LITERAL, BOOLEAN_LITERAL).once(),
                new ApexCompletionRule("Description", DESCRIPTION)
                    .after(LPAREN, STRING_LITERAL, BOOLEAN_LITERAL).once(),
                new ApexCompletionRule("Required", REQUIRED)
                    .after(LPAREN, STRING_LITERAL).once())
            .addCompletionRules(
                new ApexBooleanLiteralCompletionRuleFactory("ParameterValue").after(EQ).create());

        // IsTest parameters follow LPAREN or a previous boolean value, each once, and boolean
        // values follow EQ.
        createCompletionContext("IsTestAnnotation",
                IS_TEST_ANNOTATION_FORMAL_PARAMETERS)
            .addCompletionRules(
                new ApexCompletionRule("SeeAllData", SEEALLDATA)
                    .after(LPAREN, BOOLEAN_LITERAL).once(),
                new ApexCompletionRule("OnInstall", ONINSTALL)
                    .after(LPAREN, BOOLEAN_LITERAL).once(),
                new ApexCompletionRule("IsParallel", ISPARALLEL)
                    .after(LPAREN, BOOLEAN_LITERAL).once())
            .addCompletionRules(
                new ApexBooleanLiteralCompletionRuleFactory("ParameterValue").after(EQ).create());

        // JsonAccess parameters follow LPAREN or a previous string value; this context registers
        // no value rule after EQ.
        createCompletionContext("JsonAccessAnnotation",
                JSON_ACCESS_ANNOTATION_FORMAL_PARAMETERS)
            .addCompletionRules(
                new ApexCompletionRule("Serializable", SERIALIZABLE)
                    .after(LPAREN, STRING_LITERAL).once(),
                new ApexCompletionRule("Deserializable", DESERIALIZABLE)
                    .after(LPAREN, STRING_LITERAL).once());

        // Future takes callout once after the opening parenthesis, followed by a boolean value
        // after EQ.
        createCompletionContext("FutureAnnotation",
                FUTURE_ANNOTATION_FORMAL_PARAMETERS)
            .addCompletionRules(new ApexCompletionRule("Callout", CALLOUT).after(LPAREN).once())
            .addCompletionRules(
                new ApexBooleanLiteralCompletionRuleFactory("ParameterValue").after(EQ).create());

        // AuraEnabled parameters; Scope, unlike Cacheable and Continuation, does not accept a
        // preceding STRING_LITERAL.
        createCompletionContext("AuraEnabledAnnotation",
                AURA_ENABLED_ANNOTATION_FORMAL_PARAMETERS)
            .addCompletionRules(
                new ApexCompletionRule("Cacheable", CACHEABLE)
                    .after(LPAREN, BOOLEAN_LITERAL, STRING_LITERAL).once(),
                new ApexCompletionRule("Continuation", CONTINUATION)
                    .after(LPAREN, BOOLEAN_LITERAL, STRING_LITERAL).once(),
                new ApexCompletionRule("Scope", SCOPE)
                    .after(LPAREN, BOOLEAN_LITERAL).once())
            .addCompletionRules(
                new ApexBooleanLiteralCompletionRuleFactory("ParameterValue").after(EQ).create());

        // Elements after which a new statement may begin: null, an opening brace, a semicolon, and
        // the statement element types and their heads. The If, Switch, For, While, Do, Try,
        // Return, Throw, Break, Continue, DML and System.runAs keyword rules use it as their after
        // list, and the expression statement and local variable rules use it with afterInContext,
        // so a new statement kind belongs here as well.
        IElementType [] statementStartTypes = new IElementType [] {
            null,
            LBRACE,
            IF_STATEMENT, IF_CONDITION,
            FOR_STATEMENT, FOR_CONTROL,
            WHILE_STATEMENT, WHILE_CONDITION,
            DO_WHILE_STATEMENT, DO,
            TRY_STATEMENT,
            RETURN_STATEMENT,
            THROW_STATEMENT,
            BREAK_STATEMENT,
            CONTINUE_STATEMENT,
            DML_STATEMENT,
            SYSTEM_RUN_AS_STATEMENT, SYSTEM_RUN_AS_ARGUMENTS,
            EXPRESSION_STATEMENT,
            SEMICOLON};

        // If statement rules. Keywords are withheld after DOT or QDOT so they do not appear where
        // a member name is expected; condition expressions and identifiers apply inside the
        // parentheses until IF_CONDITION is present, and identifiers are withheld right after an
        // integer or floating-point literal.
        ApexCompletionContext ifStatementContext =
            createCompletionContext("IfStatement", IF_STATEMENT)
                .addCompletionRules(
                    new ApexCompletionRule("If", IF).after(statementStartTypes).notAfter(DOT, QDOT),
                    new ApexCompletionRule("Else", ELSE).after(statementStartTypes).notAfter(DOT, QDOT))
                .addCompletionRules(
                    new ApexExpressionsCompletionRuleFactory("Condition.Expressions")
                        .contextFilter(new ContextElementTypeFilter(IF_STATEMENT))
                        .afterInContext(LPAREN).notAfterInContext(IF_CONDITION).create())
                .addCompletionRules(
                    new ApexIdentifierCompletionRule("Condition.Identifier",
                            new ApexIdentifierTypeFilter(ApexIdentifierType.values()).inContext(IF_STATEMENT))
                        .afterInContext(LPAREN).notAfterInContext(IF_CONDITION)
                        .notAfter(DOT, QDOT, INTEGER_LITERAL, FLOATING_POINT_LITERAL));

        // Switch rules: SWITCH then ON and its expression, and WHEN followed by ELSE, NULL, an
        // SObject type pattern with its variable name, or enum constants, the latter also after
        // COMMA for a list of values.
        ApexCompletionContext switchStatementContext =
            createCompletionContext("SwitchStatement", SWITCH_STATEMENT)
                .addCompletionRules(
                    new ApexCompletionRule("Switch", SWITCH).after(statementStartTypes).notAfter(DOT, QDOT),
                    new ApexCompletionRule("Switch.On", ON).after(SWITCH),
                    new ApexCompletionRule("When", WHEN).after(statementStartTypes).notAfter(DOT, QDOT),
                    new ApexCompletionRule("When.Else", ELSE).after(WHEN).notAfter(DOT, QDOT),
                    new ApexCompletionRule("When.Null", NULL).after(WHEN).notAfter(DOT, QDOT),
                    new ApexSwitchSobjectTypeCompletionRule().after(WHEN).notAfter(DOT, QDOT, COMMA),
                    new ApexNameIdentifierCompletionRule("When.SobjectType.Identifier")
                        .after(TYPE).afterInContext(WHEN).notAfter(DOT, QDOT, COMMA),
                    new ApexSwitchEnumConstantCompletionRule().after(WHEN, COMMA).notAfter(DOT, QDOT))
                .addCompletionRules(
                    new ApexExpressionsCompletionRuleFactory("Switch.On.Expression")
                        .afterInContext(ON).create());

        // For loop rules: the declaration type after LPAREN, the loop variable after TYPE or
        // IDENT, and expressions after SEMICOLON or COLON, covering both the classic and the
        // iteration form while FOR_CONTROL is not yet present.
        ApexCompletionContext forStatementContext =
            createCompletionContext("ForStatement", FOR_STATEMENT)
                .addCompletionRules(
                    new ApexCompletionRule("For", FOR).after(statementStartTypes).notAfter(DOT, QDOT))
                .addCompletionRules(
                    new ApexExpressionsCompletionRuleFactory("Control.Expressions")
                        .contextFilter(new ContextElementTypeFilter(FOR_STATEMENT))
                        .afterInContext(SEMICOLON, COLON).notAfterInContext(FOR_CONTROL).create())
                .addCompletionRules(
                    new ApexIdentifierCompletionRule("Control.Declaration.Type",
                            new ApexIdentifierTypeFilter(ApexIdentifierType.values()).inContext(FOR_STATEMENT))
                        .afterInContext(LPAREN).notAfterInContext(FOR_CONTROL)
                        .notAfter(DOT, QDOT, INTEGER_LITERAL, FLOATING_POINT_LITERAL),
                    new ApexNameIdentifierCompletionRule("Control.Declaration.Identifier")
                        .after(TYPE, IDENT).before(COMMA, RPAREN).notAfterInContext(FOR_CONTROL));

        // While loop: keyword, condition expressions and identifiers inside the parentheses until
        // WHILE_CONDITION is present.
        ApexCompletionContext whileStatementContext =
            createCompletionContext("WhileStatement", WHILE_STATEMENT)
                .addCompletionRules(
                    new ApexCompletionRule("While", WHILE).after(statementStartTypes).notAfter(DOT, QDOT))
                .addCompletionRules(
                    new ApexExpressionsCompletionRuleFactory("Condition.Expressions")
                        .contextFilter(new ContextElementTypeFilter(WHILE_STATEMENT))
                        .afterInContext(LPAREN).notAfterInContext(WHILE_CONDITION).create())
                .addCompletionRules(
                    new ApexIdentifierCompletionRule("Condition.Identifier",
                            new ApexIdentifierTypeFilter(ApexIdentifierType.values()).inContext(WHILE_STATEMENT))
                        .afterInContext(LPAREN).notAfterInContext(WHILE_CONDITION)
                        .notAfter(DOT, QDOT, INTEGER_LITERAL, FLOATING_POINT_LITERAL));

        // Do-while loop: DO and WHILE keywords at a statement start; the condition rules are tied
        // to WHILE and LPAREN in the context and stop once DO_WHILE_CONDITION is present.
        ApexCompletionContext doWhileStatementContext =
            createCompletionContext("DoWhileStatement", DO_WHILE_STATEMENT)
                .addCompletionRules(
                    new ApexCompletionRule("Do", DO).after(statementStartTypes).notAfter(DOT, QDOT),
                    new ApexCompletionRule("While", WHILE).after(statementStartTypes).notAfter(DOT, QDOT))
                .addCompletionRules(
                    new ApexExpressionsCompletionRuleFactory("Condition.Expressions")
                        .contextFilter(new ContextElementTypeFilter(DO_WHILE_STATEMENT))
                        .afterInContext(WHILE).afterInContext(LPAREN).notAfterInContext(DO_WHILE_CONDITION).create())
                .addCompletionRules(
                    new ApexIdentifierCompletionRule("Condition.Identifier",
                            new ApexIdentifierTypeFilter(ApexIdentifierType.values()).inContext(DO_WHILE_STATEMENT))
                        .afterInContext(LPAREN).notAfterInContext(DO_WHILE_CONDITION)
                        .notAfter(DOT, QDOT, INTEGER_LITERAL, FLOATING_POINT_LITERAL));

        // Try rules: TRY at a statement start but not directly after a try block, catch clause or
        // finally clause; CATCH after the try statement or block; FINALLY after the try block or a
        // catch clause, once; neither CATCH nor FINALLY after an existing finally clause.
        ApexCompletionContext tryStatementContext =
            createCompletionContext("TryStatement", TRY_STATEMENT)
                .addCompletionRules(
                    new ApexCompletionRule("Try", TRY).after(statementStartTypes)
                        .notAfter(DOT, QDOT).notAfter(TRY_BLOCK, CATCH_CLAUSE, TRY_FINALLY_CLAUSE),
                    new ApexCompletionRule("Catch", CATCH).after(TRY_STATEMENT, TRY_BLOCK)
                        .notAfter(DOT, QDOT).notAfter(TRY_FINALLY_CLAUSE),
                    new ApexCompletionRule("Finally", FINALLY).after(TRY_STATEMENT, TRY_BLOCK, CATCH_CLAUSE)
                        .notAfter(DOT, QDOT).notAfter(TRY_FINALLY_CLAUSE).once());

        // Catch parameters: FINAL, an exception type chosen by the filter below, and the variable
        // name before COMMA or RPAREN.
        createCompletionContext("TryStatement.Catch.FormalParameter", CATCH_FORMAL_PARAMETERS)
            .addCompletionRules(
                new ApexCompletionRule("Final", FINAL).after(LPAREN, COMMA)
                    .before(TYPE).before(ApexTypeCompletionRuleFactory.PRIMITIVE_TYPE_ELEMENT_TYPES))
            .addCompletionRules(
                new ApexDeclaredTypeCompletionRule("Type",
                    new ApexIdentifierTypeFilter(ApexIdentifierType.CLASS) {
                        // Narrows the CLASS identifier filter to class declarations that
                        // ApexDeclarationUtil.isExceptionType accepts, so the catch type
                        // suggestions are exception classes.
                        @Override
                        protected boolean evaluate(ApexDeclaration declaration) {
                            return declaration instanceof ApexClassDeclaration && ApexDeclarationUtil.isExceptionType((ApexClassDeclaration) declaration);
                        }
                    }.inContext(CATCH_FORMAL_PARAMETERS))
                        .after(LPAREN, FINAL, COMMA).before(NAME_IDENTIFIER, CLASS_NAME_IDENTIFIER))
            .addCompletionRules(
                new ApexNameIdentifierCompletionRule("Identifier")
                    .after(TYPE).before(COMMA, RPAREN));

        // RETURN at a statement start, not repeated inside a return statement, then expressions
        // after the keyword.
        ApexCompletionContext returnStatementContext =
            createCompletionContext("ReturnStatement", RETURN_STATEMENT)
                .addCompletionRules(
                    new ApexCompletionRule("Return", RETURN).after(statementStartTypes)
                        .notAfter(DOT, QDOT).notAfterInContext(RETURN))
                .addCompletionRules(
                    new ApexExpressionsCompletionRuleFactory("Expression")
                        .afterInContext(RETURN).create());

        // THROW works the same way, followed by the thrown expression.
        ApexCompletionContext throwStatementContext =
            createCompletionContext("ThrowStatement", THROW_STATEMENT)
                .addCompletionRules(
                    new ApexCompletionRule("Throw", THROW).after(statementStartTypes)
                        .notAfter(DOT, QDOT).notAfterInContext(THROW))
                .addCompletionRules(
                    new ApexExpressionsCompletionRuleFactory("Expression")
                        .afterInContext(THROW).create());

        // BREAK and CONTINUE list only SEMICOLON as what may follow the keyword, and neither is
        // repeated inside its own statement.
        ApexCompletionContext breakStatementContext =
            createCompletionContext("BreakStatement", BREAK_STATEMENT)
                .addCompletionRules(
                    new ApexCompletionRule("Break", BREAK).after(statementStartTypes)
                        .notAfter(DOT, QDOT).notAfterInContext(BREAK).before(SEMICOLON));

        ApexCompletionContext continueStatementContext =
            createCompletionContext("ContinueStatement", CONTINUE_STATEMENT)
                .addCompletionRules(
                    new ApexCompletionRule("Continue", CONTINUE).after(statementStartTypes)
                        .notAfter(DOT, QDOT).notAfterInContext(CONTINUE).before(SEMICOLON));

        // DML statement rules: the six operation keywords, each with ifNotPresent on the whole
        // operator set; AS_SYSTEM and AS_USER after an operation, each withheld once present; and
        // the operand expression after the operation or access-mode keyword.
        ApexCompletionContext dmlStatementContext =
            createCompletionContext("DmlStatement", DML_STATEMENT)
                .addCompletionRules(
                    new ApexCompletionRule("Delete", DELETE).after(statementStartTypes)
                        .notAfter(DOT, QDOT).ifNotPresent(DML_OPERATOR_ELEMENT_TYPES),
                    new ApexCompletionRule("Insert", INSERT).after(statementStartTypes)
                        .notAfter(DOT, QDOT).ifNotPresent(DML_OPERATOR_ELEMENT_TYPES),
                    new ApexCompletionRule("Merge", MERGE).after(statementStartTypes)
                        .notAfter(DOT, QDOT).ifNotPresent(DML_OPERATOR_ELEMENT_TYPES),
                    new ApexCompletionRule("Undelete", UNDELETE).after(statementStartTypes)
                        .notAfter(DOT, QDOT).ifNotPresent(DML_OPERATOR_ELEMENT_TYPES),
                    new ApexCompletionRule("Update", UPDATE).after(statementStartTypes)
                        .notAfter(DOT, QDOT).ifNotPresent(DML_OPERATOR_ELEMENT_TYPES),
                    new ApexCompletionRule("Upsert", UPSERT).after(statementStartTypes)
                        .notAfter(DOT, QDOT).ifNotPresent(DML_OPERATOR_ELEMENT_TYPES),
                    new ApexCompletionRule("As.System", AS_SYSTEM).after(DML_OPERATOR_ELEMENT_TYPES)
                        .ifNotPresent(AS_SYSTEM),
                    new ApexCompletionRule("As.User", AS_USER).after(DML_OPERATOR_ELEMENT_TYPES)
                        .ifNotPresent(AS_USER))
                .addCompletionRules(
                    new ApexExpressionsCompletionRuleFactory("Expression").afterInContext(DML_OPERATOR_ELEMENT_TYPES)
                        .afterInContext(AS_SYSTEM, AS_USER).create());

        // System.runAs: the keyword at a statement start, then expressions and identifiers inside
        // its parentheses until SYSTEM_RUN_AS_ARGUMENTS is present.
        ApexCompletionContext systemRunAsStatementContext =
            createCompletionContext("SystemRunAsStatement", SYSTEM_RUN_AS_STATEMENT)
                .addCompletionRules(
                    new ApexCompletionRule("System.RunAs", SYSTEM_DOT_RUNAS)
                        .after(statementStartTypes).notAfter(DOT, QDOT))
                .addCompletionRules(
                    new ApexExpressionsCompletionRuleFactory("Arguments").afterInContext(SYSTEM_DOT_RUNAS)
                        .afterInContext(LPAREN).notAfterInContext(SYSTEM_RUN_AS_ARGUMENTS).create())
                .addCompletionRules(
                    new ApexIdentifierCompletionRule("Arguments.Identifier",
                            new ApexIdentifierTypeFilter(ApexIdentifierType.values()).inContext(SYSTEM_RUN_AS_STATEMENT))
                        .afterInContext(LPAREN).notAfterInContext(SYSTEM_RUN_AS_ARGUMENTS).notAfter(DOT, QDOT));

        // Assignment rules: the right-hand side after EQ but not right after LPAREN or COMMA, and
        // an identifier after LBRACK for an index on the left. This object is nested in both the
        // expression statement and the argument contexts.
        ApexCompletionContext assignmentExpressionContext =
            createCompletionContext("AssignmentExpression", ASSIGNMENT_EXPRESSION)
                .addCompletionRules(
                    new ApexExpressionsCompletionRuleFactory("RHS").afterInContext(EQ)
                        .notAfter(LPAREN, COMMA).create())
                .addCompletionRules(
                    new ApexIdentifierCompletionRule("LHS.Identifier",
                            new ApexIdentifierTypeFilter(ApexIdentifierType.values()))
                        .after(LBRACK));

        // Expression statement rules: identifiers visible in code blocks, constructor bodies and
        // property accessors, expressions, types, the nested assignment context, statement
        // keywords, and a prioritised standalone SELECT. The ApexTypeCompletionRuleFactory here is
        // created with no after or before conditions at all, unlike the type factories elsewhere.
        ApexCompletionContext expressionStatementContext =
            createCompletionContext("ExpressionStatement", EXPRESSION_STATEMENT)
                .addCompletionRules(
                    new ApexIdentifierCompletionRule("Identifier",
                            new ApexIdentifierTypeFilter(ApexIdentifierType.values()).inContext(CODE_BLOCK,
                                    CONSTRUCTOR_BODY, PROPERTY_ACCESSOR_CODE_BLOCK))
                        .afterInContext(statementStartTypes).afterInContext(LBRACK)
                        .notAfter(DOT, QDOT).notAfter(INTEGER_LITERAL, FLOATING_POINT_LITERAL))
                .addCompletionRules(
                    new ApexExpressionsCompletionRuleFactory("Expression")
                        .afterInContext(statementStartTypes).afterInContext(ASSIGNMENT_EXPRESSION, NEW_EXPRESSION, NEW).create())
                .addCompletionRules(new ApexTypeCompletionRuleFactory("Type").create())
                .addCompletionContext(assignmentExpressionContext)
                .addCompletionRules(
                    new ApexStatementKeywordsCompletionRuleFactory("Statement", EXPRESSION_STATEMENT)
                        .after((IElementType) null).create())
                .addCompletionRules(
                    new ApexCompletionRule("Standalone.SoqlQuery.Select", SELECT).after((IElementType) null)
                        .contextFilter((e, t) -> {
                            // A standalone SELECT passes only in a file of the SOQL query file
                            // type, or in a file named Dummy.cls that is not in the local file
                            // system.
                            VirtualFile file = IcPsiUtil.getVirtualFile(e);
                            return SoqlQueryFileType.isInstance(file) ||
                                   "Dummy.cls".equals(file.getName()) && !file.isInLocalFileSystem();
                        })
                        .prioritize());

        // Local variable declaration rules: FINAL, a possibly qualified type at a statement start
        // or after FINAL, statement keywords, identifiers, and the shared variable declaration
        // context for names and initialisers.
        ApexCompletionContext localVariableDeclarationContext =
            createCompletionContext("LocalVariableDeclaration", LOCAL_VARIABLE_DECLARATION_STATEMENT)
                .addCompletionRules(
                    new ApexCompletionRule("Final", FINAL)
                        .after(LBRACE, RBRACE, SEMICOLON)
                        .before(TYPE).before(ApexTypeCompletionRuleFactory.PRIMITIVE_TYPE_ELEMENT_TYPES),
                    new ApexNamespaceCompletionRule("Type.Namespace")
                        .after(null, LBRACE, RBRACE, SEMICOLON, FINAL, LT, COMMA)
                        .before(NAME_IDENTIFIER, CLASS_NAME_IDENTIFIER, DOT, COMMA, GT, RPAREN),
                    new ApexVariantsCompletionRule("Type.Namespace.Variants")
                        .after(DOT)
                        .before(NAME_IDENTIFIER, CLASS_NAME_IDENTIFIER, DOT, COMMA, GT, RPAREN))
                .addCompletionRules(
                    new ApexTypeCompletionRuleFactory("Type")
                        .after(null, LBRACE, RBRACE, SEMICOLON, FINAL)
                        .before(NAME_IDENTIFIER, CLASS_NAME_IDENTIFIER)
                        .create())
                .addCompletionRules(
                    new ApexStatementKeywordsCompletionRuleFactory("Statement", LOCAL_VARIABLE_DECLARATION_STATEMENT)
                            .after((IElementType) null).create())
                .addCompletionRules(
                    new ApexIdentifierCompletionRule("Identifier",
                            new ApexIdentifierTypeFilter(ApexIdentifierType.values()).inContext(CODE_BLOCK,
                                    CONSTRUCTOR_BODY, PROPERTY_ACCESSOR_CODE_BLOCK))
                            .afterInContext(statementStartTypes).notAfter(DOT, QDOT))
                .addCompletionContext(variableDeclarationContext);

        // Statement contexts shared by the three kinds of code block registered next.
        ApexCompletionContext [] statementContexts = new ApexCompletionContext [] {
            ifStatementContext,
            switchStatementContext,
            forStatementContext,
            whileStatementContext,
            doWhileStatementContext,
            tryStatementContext,
            returnStatementContext,
            throwStatementContext,
            breakStatementContext,
            continueStatementContext,
            dmlStatementContext,
            systemRunAsStatementContext,
            expressionStatementContext,
            localVariableDeclarationContext
        };

        // Method bodies, constructor bodies and property accessor bodies each nest the same
        // statement contexts, so a change to any statement context above affects all three.
        createCompletionContext("CodeBlock", CODE_BLOCK)
            .addCompletionContexts(statementContexts);

        createCompletionContext("ConstructorBody", CONSTRUCTOR_BODY)
            .addCompletionContexts(statementContexts);

        createCompletionContext("PropertyAccessorCodeBlock", PROPERTY_ACCESSOR_CODE_BLOCK)
            .addCompletionContexts(statementContexts);

        // Argument list rules: standard argument completions, constructor arguments for
        // parameterized types, and the shared assignment context.
        createCompletionContext("Arguments", ARGUMENTS)
            .addCompletionRules(
                new ApexStandardArgumentsCompletionRuleFactory("Standard").create())
            .addCompletionRules(
                new ApexParameterizedConstructorArgumentsCompletionRuleFactory("ParameterizedConstructor").create())
            .addCompletionContext(assignmentExpressionContext);

        // SELECT may open a query at the start, after an opening bracket for inline SOQL, or after
        // an opening parenthesis for a subquery.
        IElementType [] soqlFunctionAfterTypes = new IElementType[] {null, LBRACK, LPAREN};

        // Clause element types after which NOT, IN, LIKE, INCLUDES and EXCLUDES are withheld,
        // keeping these condition operators to the WHERE part of the query.
        IElementType [] soqlClauseTypes = new IElementType[] {
            SOQL_TYPEOF_CLAUSE, SOQL_WITH_CLAUSE, SOQL_GROUP_BY_CLAUSE, SOQL_HAVING_CLAUSE,
            SOQL_ORDER_BY_CLAUSE, SOQL_LIMIT_CLAUSE, SOQL_OFFSET_CLAUSE, SOQL_FOR_CLAUSE,
            SOQL_UPDATE_CLAUSE, SOQL_ALL_ROWS_CLAUSE};

        // Returns false only when the enclosing query's FROM list contains an object whose text
        // ApexDataType treats as GROUP and the caret element t lies after the group keyword of the
        // query's GROUP BY clause; a missing query, FROM clause or object falls through to true.
        ContextFilter groupByClauseFilter = (e, t) -> {
            ApexSoqlQuery soqlQuery = IcPsiUtil.getParentOfType(e, ApexSoqlQuery.class, false);
            ApexSoqlFromClause soqlFromClause = soqlQuery != null ? soqlQuery.getSoqlFromClause() : null;
            // An absent FROM clause iterates an empty list, so the loop is skipped and the filter
            // passes.
            for (ApexSoqlFromObjectAndAlias soqlFromObjectAndAlias :
                    soqlFromClause != null ? soqlFromClause.getSoqlFromObjectAndAliasList() : Collections.<ApexSoqlFromObjectAndAlias>emptyList()) {
                ApexSoqlFromObject soqlFromObject = soqlFromObjectAndAlias != null ? soqlFromObjectAndAlias.getSoqlFromObject() : null;
                ApexSobjectType sobjectType = soqlFromObject != null ? soqlFromObject.getSobjectType() : null;
                // The loop returns at the first FROM object of type GROUP; later FROM objects are
                // not examined.
                if (sobjectType != null && ApexDataType.isInstance(sobjectType.getText(), ApexDataType.GROUP)) {
                    ApexSoqlGroupByClause soqlGroupByClause = soqlQuery.getSoqlGroupByClause();
                    PsiElement group = soqlGroupByClause != null ? soqlGroupByClause.getGroup() : null;
                    // Example: in "SELECT Name FROM Group GROUP BY Name" with the caret after the
                    // GROUP keyword of the clause, rules using this filter are withheld; before
                    // that keyword, or with no GROUP BY clause, they pass.
                    return group == null || !IcPsiUtil.isAfter(t, group);
                }
            }
            return true;
        };

        // Rejects the caret when the leaf just before it is a numeric literal, so keywords are not
        // offered while a number is being typed.
        ContextFilter notNumericLiteralFilter = (e, t) -> {
            TextRange textRange = t != null ? t.getTextRange() : null;
            // A null element or range gives offset 0, which skips the lookup and accepts.
            int offset = textRange != null ? textRange.getStartOffset() : 0;
            PsiFile containingFile = offset > 0 ? IcPsiUtil.getContainingFile(t) : null;
            // findElementAt(offset - 1) takes the leaf covering the character just before the
            // caret element. Example: in "LIMIT 10" with the caret element starting right after
            // the 0, that leaf is the integer literal and the rule is withheld; with a space in
            // between the leaf is whitespace and the rule passes.
            PsiElement prevElement = containingFile != null ? containingFile.findElementAt(offset - 1) : null;
            IElementType prevElementType = prevElement != null ? IcPsiUtil.getElementType(prevElement) : null;
            return prevElementType == null || !NUMERIC_LITERAL_ELEMENT_TYPES.contains(prevElementType);
        };

        // SOQL condition rules registered under SOQL_EXPR: AND and OR after a finished condition,
        // NOT, IN, LIKE, INCLUDES and EXCLUDES after a left-hand side, constants and picklist
        // values after a comparison operator, and Apex completions inside bind expressions through
        // completionLanguage(APEX). This object is also nested in the query, sub-expression and
        // SOSL field contexts.
        ApexCompletionContext soqlExpressionContext =
            createCompletionContext("Expression", SOQL_EXPR)
                .addCompletionRules(
                    new ApexCompletionRule("And", SOQL_AND)
                        .inContext(SOQL_WHERE_CLAUSE)
                        .after(SOQL_EXPRESSION_ELEMENT_TYPES)
                        .notAfter(SOQL_EXPR_LEFT_HAND_SIDE)
                        .notAfter(SOQL_RELATIONAL_OPERATOR_ELEMENT_TYPES)
                        .afterInContext(WHERE)
                        .contextFilter(groupByClauseFilter)
                        .andContextFilter(notNumericLiteralFilter)
                        .notAfterInContext(WITH, ORDER, LIMIT, OFFSET, FOR, UPDATE, ALL),
                    new ApexCompletionRule("Or", SOQL_OR)
                        .inContext(SOQL_WHERE_CLAUSE)
                        .after(SOQL_EXPRESSION_ELEMENT_TYPES)
                        .notAfter(SOQL_EXPR_LEFT_HAND_SIDE)
                        .notAfter(SOQL_RELATIONAL_OPERATOR_ELEMENT_TYPES)
                        .afterInContext(WHERE)
                        .contextFilter(groupByClauseFilter)
                        .andContextFilter(notNumericLiteralFilter)
                        .notAfterInContext(WITH, ORDER, LIMIT, OFFSET, FOR, UPDATE, ALL),
                    new ApexCompletionRule("Not", SOQL_NOT)
                        .inContext(SOQL_WHERE_CLAUSE)
                        .after(WHERE, SOQL_AND, SOQL_OR, SOQL_EXPR_LEFT_HAND_SIDE)
                        .afterInContext(WHERE).notAfterInContext(soqlClauseTypes)
                        .before(IN, LIKE),
                    new ApexCompletionRule("In", IN)
                        .inContext(SOQL_WHERE_CLAUSE)
                        .after(SOQL_EXPR_LEFT_HAND_SIDE, SOQL_NOT)
                        .afterInContext(WHERE).notAfterInContext(soqlClauseTypes)
                        .before(LPAREN, COLON),
                    new ApexCompletionRule("Like", LIKE)
                        .inContext(SOQL_WHERE_CLAUSE)
                        .after(SOQL_EXPR_LEFT_HAND_SIDE, SOQL_NOT)
                        .afterInContext(WHERE).notAfterInContext(soqlClauseTypes)
                        .before(SOQL_VALUE),
                    new ApexCompletionRule("Includes", INCLUDES)
                        .inContext(SOQL_WHERE_CLAUSE)
                        .after(SOQL_EXPR_LEFT_HAND_SIDE, SOQL_NOT)
                        .afterInContext(WHERE).notAfterInContext(soqlClauseTypes)
                        .before(SOQL_VALUE),
                    new ApexCompletionRule("Excludes", EXCLUDES)
                        .inContext(SOQL_WHERE_CLAUSE)
                        .after(SOQL_EXPR_LEFT_HAND_SIDE, SOQL_NOT)
                        .afterInContext(WHERE).notAfterInContext(soqlClauseTypes)
                        .before(SOQL_VALUE))
                .addCompletionRules(
                    new ApexSoqlConstantsCompletionRuleFactory("RelationalOperator.Rhs.Constant")
                        .after(SOQL_RELATIONAL_OPERATOR_ELEMENT_TYPES)
                        .create())
                .addCompletionRules(
                    new ApexPicklistFieldValuesCompletionRule("RelationalOperator.Rhs.PicklistFieldValue")
                        .after(SOQL_RELATIONAL_OPERATOR_ELEMENT_TYPES))
                .addCompletionRules(
                    new ApexExpressionsCompletionRuleFactory("RelationalOperator.Rhs.BindExpression")
                        .completionLanguage(CompletionLanguage.APEX).inContext(SOQL_BIND_EXPR).create())
                .addCompletionRules(
                    new ApexIdentifierCompletionRule("RelationalOperator.Rhs.BindExpression.Identifier",
                        new ApexIdentifierTypeFilter(ApexIdentifierType.values()).inContext(SOQL_BIND_EXPR))
                            .completionLanguage(CompletionLanguage.APEX).inContext(SOQL_BIND_EXPR).notAfter(DOT, QDOT),
                    new ApexSoqlWithBindsMapKeyCompletionRule("RelationalOperator.Rhs.BindExpression.WithBindsKeys")
                        .completionLanguage(CompletionLanguage.APEX).inContext(SOQL_BIND_EXPR).notAfter(DOT, QDOT));

        // True unless the caret element sits in a select function whose SOQL function already has
        // a fields part; outside a select function each step yields null and the filter passes.
        ContextFilter selectFunctionFilter = (e, t) -> {
            ApexSoqlSelectFunction selectFunction = IcPsiUtil.getParentOfType(t, ApexSoqlSelectFunction.class, false);
            ApexSoqlFunction soqlFunction = selectFunction != null ? selectFunction.getSoqlFunction() : null;
            return (soqlFunction != null ? soqlFunction.getSoqlFields() : null) == null;
        };

        // Main SOQL rules, shared by subqueries. Each clause keyword rule lists in after the
        // elements that can end the clauses allowed before it, in notAfterInContext the clauses
        // that come later, and in notBefore its own keyword, encoding the order SELECT, FROM,
        // USING SCOPE, WHERE, WITH, GROUP BY, HAVING, ORDER BY, LIMIT, OFFSET, FOR, UPDATE, ALL
        // ROWS; a new clause must be added to these lists in the rules on both sides of it. TYPEOF
        // has its own WHEN, THEN, ELSE, END chain, and a nested context covers
        // RecordVisibilityContext parameters.
        ApexCompletionContext soqlContext =
            createCompletionContext("Soql", SOQL_QUERY)
                .addCompletionRules(
                    new ApexCompletionRule("Select", SELECT)
                        .after(soqlFunctionAfterTypes)
                        .notBefore(SELECT)
                        .contextFilter(selectFunctionFilter),
                    new ApexSObjectFieldsCompletionRule("Fields")
                        .after(SELECT, COMMA, WHERE, SOQL_AND, SOQL_OR, SOQL_NOT, LPAREN, BY)
                        .afterInContext(SELECT)
                        .notAfterInContext(LIMIT, OFFSET, FOR, UPDATE, ALL)
                        .contextFilter(new CompositeContextFilter(
                                (e, t) -> IcPsiUtil.getParentOfType(t, ApexSoqlTypeofField.class, false) == null,
                                selectFunctionFilter)),
                    new ApexSObjectFieldVariantsCompletionRule("Field.Variants"),
                    new ApexCompletionRule("Fields.Id", ID)
                        .before(SOQL_ALIAS, FROM, WHEN, ELSE, END, SOQL_AT, ABOVE, ABOVE_OR_BELOW, BELOW,
                                ORDER, ASC, DESC, NULLS, LIMIT, OFFSET, FOR, UPDATE, ALL)
                        .before(IN, SOQL_NOT, LIKE).before(SOQL_RELATIONAL_OPERATOR_ELEMENT_TYPES),
                    new ApexSObjectTypeAliasCompletionRule("Aliases")
                        .after(SELECT, COMMA, WHERE, SOQL_AND, SOQL_OR, SOQL_NOT, LPAREN, BY)
                        .afterInContext(SELECT)
                        .notAfterInContext(LIMIT, OFFSET, FOR, UPDATE, ALL)
                        .contextFilter((e, t) -> IcPsiUtil.getParentOfType(t, ApexSoqlTypeofField.class, false) == null),
                    new ApexCompletionRule("Typeof", TYPEOF)
                        .after(SELECT, COMMA).before(SOBJECT_FIELD_NAME, IDENTIFIER)
                        .notAfterInContext(SOQL_FROM_CLAUSE, SOQL_USING_SCOPE_CLAUSE, SOQL_WHERE_CLAUSE,
                            SOQL_WITH_CLAUSE, SOQL_GROUP_BY_CLAUSE, SOQL_HAVING_CLAUSE, SOQL_GROUP_BY_CLAUSE,
                            SOQL_ORDER_BY_CLAUSE, SOQL_LIMIT_CLAUSE, SOQL_OFFSET_CLAUSE,
                            SOQL_FOR_CLAUSE, SOQL_UPDATE_CLAUSE, SOQL_ALL_ROWS_CLAUSE)
                        .notBefore(TYPEOF),
                    new ApexSoqlTypeofFieldsCompletionRule(),
                    new ApexCompletionRule("Typeof.When", WHEN)
                        .after(SOBJECT_FIELD_NAME, IDENTIFIER).afterInContext(TYPEOF)
                        .before(SOBJECT_TYPE, IDENTIFIER),
                    new ApexSoqlTypeofWhenTypesCompletionRule(),
                    new ApexCompletionRule("Typeof.Then", THEN)
                        .after(SOBJECT_TYPE).afterInContext(TYPEOF)
                        .before(SOBJECT_FIELD_NAME, IDENTIFIER),
                    new ApexSoqlTypeofThenFieldsCompletionRule(),
                    new ApexCompletionRule("Typeof.Else", ELSE)
                        .after(SOBJECT_FIELD_NAME).afterInContext(TYPEOF, WHEN)
                        .before(SOBJECT_FIELD_NAME, IDENTIFIER),
                    new ApexSoqlTypeofElseFieldsCompletionRule(),
                    new ApexCompletionRule("Typeof.End", END)
                        .after(SOBJECT_FIELD_NAME).afterInContext(TYPEOF),
                    new ApexCompletionRule("From", FROM)
                        .afterInContext(SELECT)
                        .after(SOQL_SELECT_AGGREGATE, SOQL_SELECT_FUNCTION, SOQL_SELECT_FIELD, SOQL_SELECT_SUBQUERY)
                        .after(SOBJECT_FIELD_NAME, RPAREN).after(SOQL_TYPEOF_CLAUSE)
                        .notAfterInContext(FROM, SOQL_FROM_CLAUSE,
                            SOQL_USING_SCOPE_CLAUSE, SOQL_WHERE_CLAUSE, SOQL_WITH_CLAUSE, SOQL_GROUP_BY_CLAUSE,
                            SOQL_HAVING_CLAUSE, SOQL_GROUP_BY_CLAUSE, SOQL_ORDER_BY_CLAUSE, SOQL_LIMIT_CLAUSE,
                            SOQL_OFFSET_CLAUSE, SOQL_FOR_CLAUSE, SOQL_UPDATE_CLAUSE, SOQL_ALL_ROWS_CLAUSE)
                        .notBefore(FROM, SOQL_FROM_CLAUSE),
                    new ApexSObjectTypeCompletionRule("From.Type").after(FROM),
                    new ApexSObjectTypeCompletionRule("From.TypeAsRelationship").after(COMMA).afterInContext(FROM),
                    new ApexSObjectTypeAliasCompletionRule("From.Alias").after(FROM, COMMA).afterInContext(FROM)
                        .notAfterInContext(SOQL_FROM_CLAUSE),
                    new ApexCompletionRule("From.As", AS).after(SOQL_FROM_OBJECT).afterInContext(FROM)
                        .notAfterInContext(SOQL_FROM_CLAUSE),
                    new ApexSObjectTypeAliasNameCompletionRule("From.Alias.Name")
                        .after(SOQL_FROM_OBJECT, AS).afterInContext(FROM)
                        .notAfterInContext(SOQL_FROM_CLAUSE),
                    new ApexCompletionRule("Using", USING)
                        .afterInContext(SELECT).after(SOQL_FROM_OBJECT)
                        .notAfterInContext(USING, SOQL_USING_SCOPE_CLAUSE, SOQL_WHERE_CLAUSE,
                            SOQL_WITH_CLAUSE, SOQL_GROUP_BY_CLAUSE, SOQL_HAVING_CLAUSE, SOQL_GROUP_BY_CLAUSE,
                            SOQL_ORDER_BY_CLAUSE, SOQL_LIMIT_CLAUSE, SOQL_OFFSET_CLAUSE, SOQL_FOR_CLAUSE,
                            SOQL_UPDATE_CLAUSE, SOQL_ALL_ROWS_CLAUSE)
                        .before(SCOPE)
                        .notBefore(USING, SOQL_USING_SCOPE_CLAUSE),
                    new ApexCompletionRule("Using.Scope", SCOPE)
                        .after(USING).before(SOQL_USING_SCOPE_FILTER_ELEMENT_TYPES),
                    new ApexCompletionRule("Using.Scope.AllPrivate", ALLPRIVATE).after(SCOPE),
                    new ApexCompletionRule("Using.Scope.Delegated", DELEGATED).after(SCOPE),
                    new ApexCompletionRule("Using.Scope.Everything", EVERYTHING).after(SCOPE),
                    new ApexCompletionRule("Using.Scope.Mine", MINE).after(SCOPE),
                    new ApexCompletionRule("Using.Scope.MineAndMyGroups", MINE_AND_MY_GROUPS).after(SCOPE),
                    new ApexCompletionRule("Using.Scope.MyTeamTerritory", MY_TEAM_TERRITORY).after(SCOPE),
                    new ApexCompletionRule("Using.Scope.MyTerritory", MY_TERRITORY).after(SCOPE),
                    new ApexCompletionRule("Using.Scope.Queue", QUEUE).after(SCOPE),
                    new ApexCompletionRule("Using.Scope.Team", TEAM).after(SCOPE),
                    new ApexCompletionRule("Where", WHERE)
                        .afterInContext(SELECT).after(SOQL_FROM_OBJECT, SOQL_ALIAS)
                        .after(SOQL_USING_SCOPE_FILTER_ELEMENT_TYPES)
                        .notAfterInContext(WHERE, SOQL_WHERE_CLAUSE, SOQL_WITH_CLAUSE, SOQL_GROUP_BY_CLAUSE,
                             SOQL_HAVING_CLAUSE, SOQL_GROUP_BY_CLAUSE, SOQL_ORDER_BY_CLAUSE, SOQL_LIMIT_CLAUSE,
                             SOQL_OFFSET_CLAUSE, SOQL_FOR_CLAUSE, SOQL_UPDATE_CLAUSE, SOQL_ALL_ROWS_CLAUSE)
                        .notBefore(WHERE, SOQL_WHERE_CLAUSE))
                .addCompletionRules(
                    new ApexSoqlFunctionsCompletionRuleFactory("Functions")
                        .after(SELECT, COMMA, WHERE, SOQL_AND, SOQL_OR, SOQL_NOT, LPAREN, BY, HAVING)
                        .afterInContext(SELECT)
                        .notAfterInContext(LIMIT, OFFSET, FOR, UPDATE, ALL)
                        .contextFilter(selectFunctionFilter)
                        .create())
                .addCompletionRules(
                    new ApexCompletionRule("Functions.Fields.Params.All", ALL)
                            .after(LPAREN).afterInContext(FIELDS),
                    new ApexCompletionRule("Functions.Fields.Params.Standard", STANDARD)
                            .after(LPAREN).afterInContext(FIELDS),
                    new ApexCompletionRule("Functions.Fields.Params.Custom", CUSTOM)
                            .after(LPAREN).afterInContext(FIELDS))
                .addCompletionContext(soqlExpressionContext)
                .addCompletionRules(
                    new ApexCompletionRule("With", WITH)
                        .afterInContext(SELECT)
                        .after(SOQL_FROM_CLAUSE, SOQL_FROM_OBJECT, SOQL_WHERE_CLAUSE, SOQL_WITH_CLAUSE)
                        .after(RECORDVISIBILITYCONTEXT, SECURITY_ENFORCED, SYSTEM_MODE, USER_MODE, IDENT, RPAREN)
                        .after(SOQL_EXPRESSION_ELEMENT_TYPES).notAfter(LPAREN, COMMA)
                        .notAfterInContext(SOQL_GROUP_BY_CLAUSE, SOQL_HAVING_CLAUSE,
                            SOQL_GROUP_BY_CLAUSE, SOQL_ORDER_BY_CLAUSE, SOQL_LIMIT_CLAUSE, SOQL_OFFSET_CLAUSE,
                            SOQL_FOR_CLAUSE, SOQL_UPDATE_CLAUSE, SOQL_ALL_ROWS_CLAUSE)
                        .contextFilter(notNumericLiteralFilter)
                        .before(DIVISION, DATA, RECORDVISIBILITYCONTEXT, SECURITY_ENFORCED, SYSTEM_MODE, USER_MODE,
                            SNIPPET, NETWORK, PRICEBOOKID, HIGHLIGHT, SPELL_CORRECTION),
                    new ApexCompletionRule("With.Data", DATA)
                        .after(WITH).before(CATEGORY).notBefore(DATA),
                    new ApexCompletionRule("With.Data.Category", CATEGORY)
                        .after(DATA).notBefore(CATEGORY),
                    new ApexCompletionRule("With.Data.Category.Above", ABOVE)
                        .after(SOBJECT_FIELD_NAME).afterInContext(WITH)
                        .contextFilter(groupByClauseFilter)
                        .notAfterInContext(HAVING, ORDER, LIMIT, OFFSET, FOR, UPDATE, ALL),
                    new ApexCompletionRule("With.Data.Category.AboveOrBelow", ABOVE_OR_BELOW)
                        .after(SOBJECT_FIELD_NAME).afterInContext(WITH)
                        .contextFilter(groupByClauseFilter).notAfterInContext(HAVING, ORDER, LIMIT, OFFSET, FOR, UPDATE, ALL),
                    new ApexCompletionRule("With.Data.Category.At", SOQL_AT)
                        .after(SOBJECT_FIELD_NAME).afterInContext(WITH)
                        .contextFilter(groupByClauseFilter).notAfterInContext(HAVING, ORDER, LIMIT, OFFSET, FOR, UPDATE, ALL),
                    new ApexCompletionRule("With.Data.Category.Below", BELOW)
                        .after(SOBJECT_FIELD_NAME).afterInContext(WITH)
                        .contextFilter(groupByClauseFilter).notAfterInContext(HAVING, ORDER, LIMIT, OFFSET, FOR, UPDATE, ALL),
                    new ApexCompletionRule("With.RecordVisibilityContext", RECORDVISIBILITYCONTEXT)
                        .after(WITH).notBefore(RECORDVISIBILITYCONTEXT),
                    new ApexCompletionRule("With.SecurityEnforced", SECURITY_ENFORCED)
                        .after(WITH).notBefore(SECURITY_ENFORCED),
                    new ApexCompletionRule("With.SystemMode", SYSTEM_MODE)
                        .after(WITH).notBefore(SYSTEM_MODE),
                    new ApexCompletionRule("With.UserMode", USER_MODE)
                        .after(WITH).notBefore(USER_MODE),
                    new ApexCompletionRule("GroupBy.Group", GROUP)
                        .afterInContext(SELECT).after(SOQL_FROM_OBJECT)
                        .after(SOQL_USING_SCOPE_FILTER_ELEMENT_TYPES).after(SOQL_EXPRESSION_ELEMENT_TYPES)
                        .after(RECORDVISIBILITYCONTEXT, SECURITY_ENFORCED, SYSTEM_MODE, USER_MODE, IDENT, RPAREN)
                        .notAfter(LPAREN, COMMA)
                        .contextFilter(groupByClauseFilter)
                        .notAfterInContext(SOQL_GROUP_BY_CLAUSE, SOQL_HAVING_CLAUSE,
                            SOQL_GROUP_BY_CLAUSE, SOQL_ORDER_BY_CLAUSE, SOQL_LIMIT_CLAUSE, SOQL_OFFSET_CLAUSE,
                            SOQL_FOR_CLAUSE, SOQL_UPDATE_CLAUSE, SOQL_ALL_ROWS_CLAUSE)
                        .contextFilter(notNumericLiteralFilter)
                        .notBefore(GROUP, SOQL_GROUP_BY_CLAUSE),
                    new ApexCompletionRule("GroupBy.By", BY)
                        .after(GROUP).notBefore(BY),
                    new ApexCompletionRule("GroupBy.By.Rollup", ROLLUP)
                        .after(BY).notBefore(ROLLUP),
                    new ApexCompletionRule("GroupBy.By.Cube", CUBE)
                        .after(BY).notBefore(CUBE),
                    new ApexCompletionRule("Having", HAVING)
                        .afterInContext(SELECT).after(SOQL_FROM_OBJECT)
                        .after(SOQL_USING_SCOPE_FILTER_ELEMENT_TYPES).after(SOQL_EXPRESSION_ELEMENT_TYPES)
                        .after(SOQL_EXPR_LEFT_HAND_SIDE)
                        .after(SOQL_GROUP_BY_CUBE_CLAUSE, SOQL_GROUP_BY_ROLLUP_CLAUSE)
                        .after(RECORDVISIBILITYCONTEXT, SECURITY_ENFORCED, SYSTEM_MODE, USER_MODE, IDENT, RPAREN)
                        .notAfter(LPAREN, COMMA)
                        .notAfterInContext(HAVING, SOQL_HAVING_CLAUSE, SOQL_GROUP_BY_CLAUSE, SOQL_ORDER_BY_CLAUSE,
                            SOQL_LIMIT_CLAUSE, SOQL_OFFSET_CLAUSE,SOQL_FOR_CLAUSE, SOQL_UPDATE_CLAUSE, SOQL_ALL_ROWS_CLAUSE)
                        .contextFilter(notNumericLiteralFilter)
                        .notBefore(HAVING, SOQL_HAVING_CLAUSE),
                    new ApexCompletionRule("OrderBy.Order", ORDER)
                        .afterInContext(SELECT).after(SOQL_FROM_OBJECT)
                        .after(SOQL_USING_SCOPE_FILTER_ELEMENT_TYPES).after(SOQL_EXPRESSION_ELEMENT_TYPES)
                        .after(SOQL_EXPR_LEFT_HAND_SIDE)
                        .after(SOQL_GROUP_BY_CUBE_CLAUSE, SOQL_GROUP_BY_ROLLUP_CLAUSE)
                        .after(RECORDVISIBILITYCONTEXT, SECURITY_ENFORCED, SYSTEM_MODE, USER_MODE, IDENT, RPAREN)
                        .notAfter(LPAREN, COMMA).notAfter(SOQL_RELATIONAL_OPERATOR_ELEMENT_TYPES)
                        .notAfterInContext(ORDER, SOQL_ORDER_BY_CLAUSE, SOQL_LIMIT_CLAUSE, SOQL_OFFSET_CLAUSE,
                            SOQL_FOR_CLAUSE, SOQL_UPDATE_CLAUSE, SOQL_ALL_ROWS_CLAUSE)
                        .contextFilter(notNumericLiteralFilter)
                        .before(BY)
                        .notBefore(ORDER, SOQL_ORDER_BY_CLAUSE),
                    new ApexCompletionRule("OrderBy.By", BY)
                        .after(ORDER).notBefore(BY),
                    new ApexCompletionRule("OrderBy.Asc", ASC)
                        .after(SOQL_ORDER_BY_FIELD)
                        .notAfter(ASC, DESC, NULLS, FIRST, LAST).notBefore(ASC),
                    new ApexCompletionRule("OrderBy.Desc", DESC)
                        .after(SOQL_ORDER_BY_FIELD)
                        .notAfter(ASC, DESC, NULLS, FIRST, LAST).notBefore(DESC),
                    new ApexCompletionRule("OrderBy.Nulls", NULLS)
                        .after(SOQL_ORDER_BY_FIELD, SOBJECT_FIELD_NAME, ASC, DESC)
                        .afterInContext(SOQL_ORDER_BY_CLAUSE, SOQL_ORDER_BY_FIELD)
                        .notAfter(BY, NULLS, FIRST, LAST).before(FIRST, LAST).notBefore(NULLS),
                    new ApexCompletionRule("OrderBy.Nulls.First", FIRST)
                        .after(NULLS).notBefore(FIRST, LAST),
                    new ApexCompletionRule("OrderBy.Nulls.Last", LAST)
                        .after(NULLS).notBefore(FIRST, LAST),
                    new ApexCompletionRule("Limit", LIMIT)
                        .afterInContext(SELECT).after(SOQL_FROM_OBJECT)
                        .after(SOQL_USING_SCOPE_FILTER_ELEMENT_TYPES).after(SOQL_EXPRESSION_ELEMENT_TYPES)
                        .after(SOQL_GROUP_BY_CUBE_CLAUSE, SOQL_GROUP_BY_ROLLUP_CLAUSE).after(SOQL_EXPR_LEFT_HAND_SIDE)
                        .after(SOQL_ORDER_BY_FIELD, ASC, DESC, FIRST, LAST)
                        .after(RECORDVISIBILITYCONTEXT, SECURITY_ENFORCED, SYSTEM_MODE, USER_MODE, IDENT, RPAREN)
                        .notAfter(LPAREN, COMMA).notAfter(SOQL_RELATIONAL_OPERATOR_ELEMENT_TYPES)
                        .notAfterInContext(LIMIT, SOQL_LIMIT_CLAUSE, SOQL_OFFSET_CLAUSE,
                            SOQL_FOR_CLAUSE, SOQL_UPDATE_CLAUSE, SOQL_ALL_ROWS_CLAUSE)
                        .contextFilter(notNumericLiteralFilter)
                        .notBefore(LIMIT, SOQL_LIMIT_CLAUSE),
                    new ApexCompletionRule("Offset", OFFSET)
                        .afterInContext(SELECT).after(SOQL_FROM_OBJECT)
                        .after(SOQL_USING_SCOPE_FILTER_ELEMENT_TYPES).after(SOQL_EXPRESSION_ELEMENT_TYPES)
                        .after(SOQL_ORDER_BY_FIELD, ASC, DESC, FIRST, LAST)
                        .after(INTEGER_LITERAL, SOQL_BIND_EXPR)
                        .after(RECORDVISIBILITYCONTEXT, SECURITY_ENFORCED, SYSTEM_MODE, USER_MODE, IDENT, RPAREN)
                        .notAfter(LPAREN, COMMA).notAfter(SOQL_RELATIONAL_OPERATOR_ELEMENT_TYPES)
                        .notAfterInContext(OFFSET, SOQL_OFFSET_CLAUSE,
                            SOQL_FOR_CLAUSE, SOQL_UPDATE_CLAUSE, SOQL_ALL_ROWS_CLAUSE)
                        .contextFilter(notNumericLiteralFilter).notBefore(OFFSET, SOQL_OFFSET_CLAUSE),
                    new ApexCompletionRule("For.For", FOR)
                        .afterInContext(SELECT).after(SOQL_FROM_OBJECT)
                        .after(SOQL_USING_SCOPE_FILTER_ELEMENT_TYPES).after(SOQL_EXPRESSION_ELEMENT_TYPES)
                        .after(SOQL_GROUP_BY_CUBE_CLAUSE, SOQL_GROUP_BY_ROLLUP_CLAUSE).after(SOQL_EXPR_LEFT_HAND_SIDE)
                        .after(SOQL_ORDER_BY_FIELD, ASC, DESC, FIRST, LAST).after(INTEGER_LITERAL, SOQL_BIND_EXPR)
                        .after(RECORDVISIBILITYCONTEXT, SECURITY_ENFORCED, SYSTEM_MODE, USER_MODE, IDENT, RPAREN)
                        .notAfter(LPAREN, COMMA).notAfter(SOQL_RELATIONAL_OPERATOR_ELEMENT_TYPES)
                        .notAfterInContext(FOR, SOQL_FOR_CLAUSE, SOQL_UPDATE_CLAUSE, SOQL_ALL_ROWS_CLAUSE)
                        .contextFilter(notNumericLiteralFilter)
                        .notBefore(FOR, SOQL_FOR_CLAUSE),
                    new ApexCompletionRule("For.View", VIEW)
                        .inContext(SOQL_FOR_CLAUSE).ifNotPresent(VIEW).after(FOR, COMMA).notBefore(VIEW),
                    new ApexCompletionRule("For.Reference", SOQL_REFERENCE)
                        .inContext(SOQL_FOR_CLAUSE).ifNotPresent(SOQL_REFERENCE).after(FOR, COMMA)
                        .notBefore(SOQL_REFERENCE),
                    new ApexCompletionRule("For.Update", UPDATE)
                        .inContext(SOQL_FOR_CLAUSE).after(FOR, COMMA).notBefore(UPDATE),
                    new ApexCompletionRule("Update.Update", UPDATE)
                        .afterInContext(SELECT).after(SOQL_FROM_OBJECT)
                        .after(SOQL_USING_SCOPE_FILTER_ELEMENT_TYPES).after(SOQL_EXPRESSION_ELEMENT_TYPES)
                        .after(SOQL_GROUP_BY_CUBE_CLAUSE, SOQL_GROUP_BY_ROLLUP_CLAUSE).after(SOQL_EXPR_LEFT_HAND_SIDE)
                        .after(SOQL_ORDER_BY_FIELD, ASC, DESC, FIRST, LAST).after(INTEGER_LITERAL, SOQL_BIND_EXPR)
                        .after(UPDATE)
                        .after(RECORDVISIBILITYCONTEXT, SECURITY_ENFORCED, SYSTEM_MODE, USER_MODE, IDENT, RPAREN)
                        .notAfter(LPAREN, COMMA).notAfter(SOQL_RELATIONAL_OPERATOR_ELEMENT_TYPES)
                        .notAfterInContext(SOQL_UPDATE_CLAUSE, SOQL_ALL_ROWS_CLAUSE)
                        .contextFilter(notNumericLiteralFilter)
                        .notBefore(UPDATE, SOQL_UPDATE_CLAUSE),
                    new ApexCompletionRule("Update.Tracking", TRACKING)
                        .afterInContext(SELECT).ifNotPresent(TRACKING).after(UPDATE, COMMA).notBefore(TRACKING),
                    new ApexCompletionRule("Update.Viewstat", VIEWSTAT)
                        .afterInContext(SELECT).ifNotPresent(VIEWSTAT).after(UPDATE, COMMA).notBefore(VIEWSTAT),
                    new ApexCompletionRule("All.Rows.All", ALL)
                        .afterInContext(SELECT).after(SOQL_FROM_OBJECT)
                        .after(SOQL_USING_SCOPE_FILTER_ELEMENT_TYPES).after(SOQL_EXPRESSION_ELEMENT_TYPES)
                        .after(SOQL_GROUP_BY_CUBE_CLAUSE, SOQL_GROUP_BY_ROLLUP_CLAUSE).after(SOQL_EXPR_LEFT_HAND_SIDE)
                        .after(SOQL_ORDER_BY_FIELD, ASC, DESC, FIRST, LAST).after(INTEGER_LITERAL, SOQL_BIND_EXPR)
                        .after(TRACKING, VIEWSTAT)
                        .after(RECORDVISIBILITYCONTEXT, SECURITY_ENFORCED, SYSTEM_MODE, USER_MODE, IDENT, RPAREN)
                        .notAfter(LPAREN, COMMA).notAfter(SOQL_RELATIONAL_OPERATOR_ELEMENT_TYPES)
                        .notAfterInContext(SOQL_ALL_ROWS_CLAUSE)
                        .contextFilter(notNumericLiteralFilter).notBefore(ALL, SOQL_ALL_ROWS_CLAUSE),
                    new ApexCompletionRule("All.Rows.Rows", ROWS)
                        .inContext(SOQL_ALL_ROWS_CLAUSE).after(ALL).notBefore(ROWS))
                .addCompletionContext(
                    createCompletionContext("With.RecordVisibilityContext.Params", SOQL_WITH_RECORD_VISIBILITY_CONTEXT_PARAMS)
                        .addCompletionRules(
                            new ApexCompletionRule("maxDescriptorPerRecord", MAXDESCRIPTORPERRECORD).after(LPAREN, COMMA)
                                .contextFilter(selectFunctionFilter).once(),
                            new ApexCompletionRule("supportsDelegates", SUPPORTSDELEGATES).after(LPAREN, COMMA)
                                .contextFilter(selectFunctionFilter).once(),
                            new ApexCompletionRule("supportsDomains", SUPPORTSDOMAINS).after(LPAREN, COMMA)
                                .contextFilter(selectFunctionFilter).once(),
                            new ApexCompletionRule("supportsDelegatesDomains.ParameterValue.True", TRUE)
                                .after(EQ).afterInContext(SUPPORTSDELEGATES, SUPPORTSDOMAINS)
                                .notAfter(TRUE, FALSE),
                            new ApexCompletionRule("supportsDelegatesDomains.ParameterValue.False", FALSE)
                                .after(EQ).afterInContext(SUPPORTSDELEGATES, SUPPORTSDOMAINS)
                                .notAfter(TRUE, FALSE)));

        // Subqueries in the select list, subqueries in conditions and parenthesised value sets all
        // nest the whole SOQL context, so the same rules apply when the caret walk stops at these
        // inner elements.
        createCompletionContext("Soql.Select.Subquery", SOQL_SELECT_SUBQUERY)
            .addCompletionContext(soqlContext);

        createCompletionContext("Soql.Subquery", SOQL_SUBQUERY)
            .addCompletionContext(soqlContext);

        createCompletionContext("Soql.ParenthesizedSet.Value", SOQL_PARENTHESIZED_SET_VALUE)
            .addCompletionContext(soqlContext);

        // Parenthesised condition groups: the shared condition rules plus fields and Id after
        // LPAREN, COMMA, AND or OR.
        createCompletionContext("Soql.SubExpression", SOQL_SUB_EXPR)
            .addCompletionContext(soqlExpressionContext)
            .addCompletionRules(
                new ApexSObjectFieldsCompletionRule("Fields")
                    .after(LPAREN, COMMA, SOQL_AND, SOQL_OR),
                new ApexCompletionRule("Fields.Id", ID)
                    .after(LPAREN, COMMA, SOQL_AND, SOQL_OR));

        // FIND may start a SOSL query at the start or after an opening bracket.
        IElementType [] soslAfterTypes = new IElementType[] {null, LBRACK};

        // Search groups for IN ... FIELDS; each IN group rule passes this array to ifNotPresent,
        // and In.Fields accepts any of them as the preceding element.
        IElementType [] soslInTypes = new IElementType[] {
                ALL, EMAIL, SOSL_NAME, PHONE, SIDEBAR};

        // SOSL query rules: FIND and its search string, an IN group with FIELDS, RETURNING with
        // SObject types, the WITH options including data category operators, LIMIT, OFFSET and
        // UPDATE with TRACKING or VIEWSTAT, plus a boolean value after EQ for SPELL_CORRECTION.
        createCompletionContext("Sosl", SOSL_QUERY)
            .addCompletionRules(
                new ApexCompletionRule("Find", FIND).after(soslAfterTypes).before(STRING_LITERAL),
                new ApexCompletionRule("ToLabel", TOLABEL).after(SOSL_FIND_CLAUSE, STRING_LITERAL)
                    .afterInContext(RETURNING).before(LPAREN),
                new ApexCompletionRule("In.In", IN).after(STRING_LITERAL).afterInContext(FIND).before(soslInTypes),
                new ApexCompletionRule("In.All", ALL).after(IN).ifNotPresent(soslInTypes).before(FIELDS),
                new ApexCompletionRule("In.Email", EMAIL).after(IN)
                        .ifNotPresent(soslInTypes).before(FIELDS),
                new ApexCompletionRule("In.Name", SOSL_NAME).after(IN)
                        .ifNotPresent(soslInTypes).before(FIELDS),
                new ApexCompletionRule("In.Phone", PHONE).after(IN)
                        .ifNotPresent(soslInTypes).before(FIELDS),
                new ApexCompletionRule("In.Sidebar", SIDEBAR).after(IN)
                        .ifNotPresent(soslInTypes).before(FIELDS),
                new ApexCompletionRule("In.Fields", FIELDS).after(soslInTypes),
                ApexSoqlFunctionsCompletionRuleFactory.getRule("Sosl.In", CONVERTCURRENCY)
                        .after(FIELDS).before(LPAREN),
                new ApexCompletionRule("Returning", RETURNING)
                    .after(STRING_LITERAL, FIELDS, RPAREN).afterInContext(FIND, IN)
                        .before(SOBJECT_TYPE, DECLARED_TYPE, IDENT),
                new ApexDeclaredTypeCompletionRule("Returning.Type",
                        new SObjectTypeIdentifierFilter().inContext(SOSL_QUERY))
                    .after(RETURNING, COMMA).notAfterInContext(WITH, LIMIT, OFFSET, UPDATE),
                new ApexCompletionRule("Returning.ToLabel", TOLABEL).after(SOBJECT_TYPE).before(LPAREN),
                new ApexCompletionRule("With.With", WITH).afterInContext(FIND, IN, RETURNING, WITH)
                    .before(DIVISION, DATA, SNIPPET, NETWORK, PRICEBOOKID, HIGHLIGHT, SPELL_CORRECTION),
                new ApexCompletionRule("With.Division", DIVISION).after(WITH).before(EQ),
                new ApexCompletionRule("With.Data", DATA)
                    .after(WITH).before(CATEGORY),
                new ApexCompletionRule("With.Data.Category", CATEGORY)
                    .after(DATA).before(SOBJECT_FIELD_NAME, IDENTIFIER, IDENT),
                new ApexCompletionRule("With.Data.Category.Above", ABOVE)
                    .after(SOBJECT_FIELD_NAME).afterInContext(CATEGORY)
                        .notAfterInContext(LIMIT, OFFSET, UPDATE)
                        .notBefore(ABOVE, ABOVE_OR_BELOW, AT, BELOW),
                new ApexCompletionRule("With.Data.Category.AboveOrBelow", ABOVE_OR_BELOW)
                    .after(SOBJECT_FIELD_NAME).afterInContext(CATEGORY)
                        .notAfterInContext(LIMIT, OFFSET, UPDATE)
                        .notBefore(ABOVE, ABOVE_OR_BELOW, AT, BELOW),
                new ApexCompletionRule("With.Data.Category.At", SOQL_AT)
                    .after(SOBJECT_FIELD_NAME).afterInContext(CATEGORY)
                        .notAfterInContext(LIMIT, OFFSET, UPDATE)
                        .notBefore(ABOVE, ABOVE_OR_BELOW, AT, BELOW),
                new ApexCompletionRule("With.Data.Category.Below", BELOW)
                    .after(SOBJECT_FIELD_NAME).afterInContext(CATEGORY)
                        .notAfterInContext(LIMIT, OFFSET, UPDATE)
                        .notBefore(ABOVE, ABOVE_OR_BELOW, AT, BELOW),
                new ApexCompletionRule("With.Snippet", SNIPPET).after(WITH)
                    .before(LPAREN).notBefore(SNIPPET),
                new ApexCompletionRule("With.Network", NETWORK).after(WITH)
                    .before(EQ, IN).notBefore(NETWORK),
                new ApexCompletionRule("With.PricebookId", PRICEBOOKID).after(WITH)
                    .before(EQ).notBefore(PRICEBOOKID),
                new ApexCompletionRule("With.Highlight", HIGHLIGHT).after(WITH),
                new ApexCompletionRule("With.SpellCorrection", SPELL_CORRECTION).after(WITH)
                    .before(EQ),
                new ApexCompletionRule("In", IN).after(NETWORK)
                                .before(SOQL_PARENTHESIZED_SET_VALUE, SOQL_BIND_EXPR)
                        .notBefore(IN),
                new ApexCompletionRule("Limit", LIMIT)
                    .after(STRING_LITERAL, FIELDS, RPAREN, SOBJECT_TYPE, SOBJECT_FIELD_NAME,
                                    SOSL_WITH_SNIPPET_TARGET_LENGTH, SOQL_PARENTHESIZED_SET_VALUE, SOQL_BIND_EXPR)
                        .afterInContext(FIND, IN, RETURNING, WITH).before(INTEGER_LITERAL, SOQL_BIND_EXPR),
                new ApexCompletionRule("Offset", OFFSET)
                    .after(STRING_LITERAL, FIELDS, RPAREN, SOBJECT_TYPE, SOBJECT_FIELD_NAME,
                                    SOSL_WITH_SNIPPET_TARGET_LENGTH, SOQL_PARENTHESIZED_SET_VALUE, SOQL_BIND_EXPR,
                                    INTEGER_LITERAL)
                        .afterInContext(FIND, IN, RETURNING, WITH, LIMIT).before(INTEGER_LITERAL, SOQL_BIND_EXPR),
                new ApexCompletionRule("Update", UPDATE)
                    .after(STRING_LITERAL, FIELDS, RPAREN, SOBJECT_TYPE, SOBJECT_FIELD_NAME,
                                    SOSL_WITH_SNIPPET_TARGET_LENGTH, SOQL_PARENTHESIZED_SET_VALUE, SOQL_BIND_EXPR,
                                    INTEGER_LITERAL)
                        .afterInContext(FIND, IN, RETURNING, WITH, DIVISION, DATA, CATEGORY, SNIPPET, NETWORK,
                                        PRICEBOOKID, HIGHLIGHT, SPELL_CORRECTION, LIMIT, OFFSET),
                new ApexCompletionRule("Update.Tracking", TRACKING).after(UPDATE, COMMA)
                        .afterInContext(SOSL_FIND_CLAUSE).once(),
                new ApexCompletionRule("Update.Viewstat", VIEWSTAT).after(UPDATE, COMMA)
                        .afterInContext(SOSL_FIND_CLAUSE).once())
            .addCompletionRules(
                new ApexBooleanLiteralCompletionRuleFactory("With.SpellCorrection.Value").after(EQ)
                        .afterInContext(SPELL_CORRECTION).create());

        // Rules for the field list and clauses inside RETURNING Object(...): fields and Id, WHERE
        // with SOQL-style conditions, the functions allowed there, USING ListView, ORDER BY, LIMIT
        // and OFFSET. The ContextElementTypeFilter entries tie these rules to
        // SOSL_OBJECT_TYPE_FIELDS, and for the field and condition rules also to SOQL_SUB_EXPR.
        createCompletionContext("Sosl.ObjectType", SOSL_OBJECT_TYPE_FIELDS)
            .addCompletionRules(
                new ApexSObjectFieldsCompletionRule("Fields")
                    .contextFilter(new ContextElementTypeFilter(SOSL_OBJECT_TYPE_FIELDS, SOQL_SUB_EXPR))
                    .after(LPAREN, COMMA).after(BY).after(WHERE, SOQL_AND, SOQL_OR)
                        .before(COMMA, WHERE, ORDER, LIMIT, OFFSET, RPAREN),
                new ApexCompletionRule("Fields.Id", ID)
                    .contextFilter(new ContextElementTypeFilter(SOSL_OBJECT_TYPE_FIELDS, SOQL_SUB_EXPR))
                    .after(LPAREN, COMMA).after(BY).after(WHERE, SOQL_AND, SOQL_OR)
                        .before(COMMA, WHERE, ORDER, LIMIT, OFFSET, RPAREN),
                new ApexCompletionRule("Returning.Where", WHERE)
                    .contextFilter(new ContextElementTypeFilter(SOSL_OBJECT_TYPE_FIELDS))
                    .after(SOBJECT_FIELD_NAME).notBefore(WHERE),
                ApexSoqlFunctionsCompletionRuleFactory.getRule("Returning.Where", CONVERTCURRENCY)
                    .contextFilter(new ContextElementTypeFilter(SOSL_OBJECT_TYPE_FIELDS)).after(LPAREN, COMMA),
                ApexSoqlFunctionsCompletionRuleFactory.getRule("Returning.Where", TOLABEL)
                    .contextFilter(new ContextElementTypeFilter(SOSL_OBJECT_TYPE_FIELDS)).after(LPAREN, COMMA)
                    .after(WHERE, SOQL_AND, SOQL_OR),
                ApexSoqlFunctionsCompletionRuleFactory.getRule("Returning.Where", DISTANCE)
                    .contextFilter(new ContextElementTypeFilter(SOSL_OBJECT_TYPE_FIELDS)).after(LPAREN, COMMA)
                    .after(WHERE, SOQL_AND, SOQL_OR),
                ApexSoqlFunctionsCompletionRuleFactory.getRule("Returning.Where", GEOLOCATION)
                    .contextFilter(new ContextElementTypeFilter(SOSL_OBJECT_TYPE_FIELDS)).after(LPAREN, COMMA)
                    .after(WHERE, SOQL_AND, SOQL_OR),
                new ApexCompletionRule("Returning.Where.And", SOQL_AND)
                    .contextFilter(new ContextElementTypeFilter(SOSL_OBJECT_TYPE_FIELDS, SOQL_SUB_EXPR))
                    .after(SOQL_EXPRESSION_ELEMENT_TYPES)
                    .notAfter(SOQL_EXPR_LEFT_HAND_SIDE)
                    .notAfter(SOQL_RELATIONAL_OPERATOR_ELEMENT_TYPES)
                    .afterInContext(WHERE).notAfterInContext(ORDER, LIMIT, OFFSET),
                new ApexCompletionRule("Returning.Where.Or", SOQL_OR)
                    .contextFilter(new ContextElementTypeFilter(SOSL_OBJECT_TYPE_FIELDS, SOQL_SUB_EXPR))
                    .after(SOQL_EXPRESSION_ELEMENT_TYPES)
                    .notAfter(SOQL_EXPR_LEFT_HAND_SIDE)
                    .notAfter(SOQL_RELATIONAL_OPERATOR_ELEMENT_TYPES)
                    .afterInContext(WHERE).notAfterInContext(ORDER, LIMIT, OFFSET),
                new ApexCompletionRule("Returning.Where.Not", SOQL_NOT)
                    .contextFilter(new ContextElementTypeFilter(SOSL_OBJECT_TYPE_FIELDS, SOQL_SUB_EXPR))
                    .after(WHERE, SOQL_AND, SOQL_OR, SOQL_EXPR_LEFT_HAND_SIDE)
                    .afterInContext(WHERE).notAfterInContext(ORDER, LIMIT, OFFSET)
                    .before(IN, LIKE),
                new ApexCompletionRule("Returning.Where.In", IN)
                    .contextFilter(new ContextElementTypeFilter(SOSL_OBJECT_TYPE_FIELDS, SOQL_SUB_EXPR))
                    .after(SOQL_EXPR_LEFT_HAND_SIDE, SOQL_NOT)
                    .afterInContext(WHERE).notAfterInContext(ORDER, LIMIT, OFFSET)
                    .before(LPAREN, COLON),
                new ApexCompletionRule("Returning.Where.Like", LIKE)
                    .contextFilter(new ContextElementTypeFilter(SOSL_OBJECT_TYPE_FIELDS, SOQL_SUB_EXPR))
                    .after(SOQL_EXPR_LEFT_HAND_SIDE, SOQL_NOT)
                    .afterInContext(WHERE).notAfterInContext(ORDER, LIMIT, OFFSET)
                    .before(SOQL_VALUE),
                new ApexCompletionRule("Returning.Where.Includes", INCLUDES)
                    .contextFilter(new ContextElementTypeFilter(SOSL_OBJECT_TYPE_FIELDS, SOQL_SUB_EXPR))
                    .after(SOQL_EXPR_LEFT_HAND_SIDE, SOQL_NOT)
                    .afterInContext(WHERE).notAfterInContext(ORDER, LIMIT, OFFSET)
                    .before(SOQL_VALUE),
                new ApexCompletionRule("Returning.Where.Excludes", EXCLUDES)
                    .contextFilter(new ContextElementTypeFilter(SOSL_OBJECT_TYPE_FIELDS, SOQL_SUB_EXPR))
                    .after(SOQL_EXPR_LEFT_HAND_SIDE, SOQL_NOT)
                    .afterInContext(WHERE).notAfterInContext(ORDER, LIMIT, OFFSET)
                    .before(SOQL_VALUE),
                new ApexCompletionRule("Returning.Using", USING)
                    .contextFilter(new ContextElementTypeFilter(SOSL_OBJECT_TYPE_FIELDS))
                    .after(SOBJECT_FIELD_NAME).after(SOQL_EXPRESSION_ELEMENT_TYPES).before(LISTVIEW)
                    .notBefore(USING),
                new ApexCompletionRule("Returning.Using.ListView", LISTVIEW)
                    .after(USING).before(EQ).notBefore(LISTVIEW),
                new ApexCompletionRule("Returning.Using.ListView.Recent", RECENT)
                    .after(EQ).notBefore(RECENT),
                new ApexCompletionRule("Returning.OrderBy.Order", ORDER)
                    .contextFilter(new ContextElementTypeFilter(SOSL_OBJECT_TYPE_FIELDS))
                    .after(SOBJECT_FIELD_NAME).after(SOQL_EXPRESSION_ELEMENT_TYPES).after(RECENT, IDENTIFIER)
                    .before(BY).notBefore(ORDER),
                new ApexCompletionRule("Returning.OrderBy.By", BY)
                    .contextFilter(new ContextElementTypeFilter(SOSL_OBJECT_TYPE_FIELDS))
                    .after(ORDER).notBefore(BY),
                new ApexCompletionRule("Returning.OrderBy.Asc", ASC)
                    .contextFilter(new ContextElementTypeFilter(SOSL_OBJECT_TYPE_FIELDS))
                    .after(SOBJECT_FIELD_NAME).afterInContext(BY)
                    .notAfterInContext(LIMIT, OFFSET).notBefore(ASC, DESC),
                new ApexCompletionRule("Returning.OrderBy.Desc", DESC)
                    .contextFilter(new ContextElementTypeFilter(SOSL_OBJECT_TYPE_FIELDS))
                    .after(SOBJECT_FIELD_NAME).afterInContext(BY)
                    .notAfterInContext(LIMIT, OFFSET).notBefore(ASC, DESC),
                new ApexCompletionRule("Returning.OrderBy.Nulls", NULLS)
                    .contextFilter(new ContextElementTypeFilter(SOSL_OBJECT_TYPE_FIELDS))
                    .after(SOBJECT_FIELD_NAME, ASC, DESC).afterInContext(BY)
                    .notAfterInContext(LIMIT, OFFSET).before(FIRST, LAST).notBefore(NULLS),
                new ApexCompletionRule("Returning.OrderBy.Nulls.First", FIRST)
                    .contextFilter(new ContextElementTypeFilter(SOSL_OBJECT_TYPE_FIELDS))
                    .after(NULLS).notBefore(FIRST, LAST),
                new ApexCompletionRule("Returning.OrderBy.Nulls.Last", LAST)
                    .contextFilter(new ContextElementTypeFilter(SOSL_OBJECT_TYPE_FIELDS))
                    .after(NULLS).notBefore(FIRST, LAST),
                new ApexCompletionRule("Returning.Limit", LIMIT)
                    .contextFilter(new ContextElementTypeFilter(SOSL_OBJECT_TYPE_FIELDS))
                    .after(SOBJECT_FIELD_NAME).after(SOQL_EXPRESSION_ELEMENT_TYPES).after(RECENT, IDENTIFIER)
                    .after(SOQL_BIND_EXPR, ASC, DESC, FIRST, LAST).notBefore(LIMIT),
                new ApexCompletionRule("Returning.Offset", OFFSET)
                    .contextFilter(new ContextElementTypeFilter(SOSL_OBJECT_TYPE_FIELDS))
                    .after(SOBJECT_FIELD_NAME).after(SOQL_EXPRESSION_ELEMENT_TYPES).after(RECENT, IDENTIFIER)
                    .after(SOQL_BIND_EXPR, ASC, DESC, FIRST, LAST).after(INTEGER_LITERAL)
                    .notBefore(OFFSET))
            .addCompletionContext(soqlExpressionContext)
            .addCompletionRules(
                new ApexCompletionRule("Limit", LIMIT)
                    .after(SOSL_FIELDS, SOSL_RETURNING_WHERE_CLAUSE).notAfter(LPAREN, WHERE),
                new ApexCompletionRule("Offset", OFFSET)
                    .after(SOSL_FIELDS, SOSL_RETURNING_WHERE_CLAUSE, SOSL_LIMIT_CLAUSE).notAfter(LPAREN, WHERE, LIMIT)
                    .before(INTEGER_LITERAL));

        // Inside a query expression SELECT and FIND are offered with no conditions, starting a
        // SOQL or SOSL query.
        createCompletionContext("QueryExpression", QUERY_EXPRESSION)
            .addCompletionRules(
                new ApexCompletionRule("Soql.Select", SELECT),
                new ApexCompletionRule("Sosl.Find", FIND));
    }

    /**
     * Get-or-create by element type. For a repeated element type the existing context is returned
     * and the new id is ignored, so callers chaining addCompletionRules onto the result add to the
     * shared object.
     */
    private ApexCompletionContext createCompletionContext(String id, IElementType elementType) {
        ApexCompletionContext completionContext = completionContexts.get(elementType);
        if (completionContext == null) {
            completionContext = new ApexCompletionContext(id, elementType);
            completionContexts.put(elementType, completionContext);
        }
        return completionContext;
    }

    /**
     * Returns null when the element type has no registered context.
     */
    private ApexCompletionContext getCompletionContext(IElementType elementType) {
        return completionContexts.get(elementType);
    }

    /**
     * Tells other code whether an element type is one of the stopping points of the caret walk.
     */
    @SuppressWarnings("WeakerAccess")
    public boolean isCompletionContextElementType(IElementType elementType) {
        return completionContexts.containsKey(elementType);
    }

    /**
     * Entry point for a completion request. Early returns leave the result set untouched and do
     * not call stopHere, so other providers still contribute; past them, this method adds its
     * ranked list and calls stopHere.
     */
    @Override
    protected void addCompletions(@NotNull CompletionParameters parameters, @NotNull ProcessingContext context, @NotNull CompletionResultSet result) {
        // Guards for the @NotNull parameters; $$$reportNull$$$0 turns a null argument into an
        // IllegalArgumentException naming it, index 0 for parameters, 1 for context and 2 for
        // result.
        if (parameters == null) {
            $$$reportNull$$$0(0);
        }

        if (context == null) {
            $$$reportNull$$$0(1);
        }

        if (result == null) {
            $$$reportNull$$$0(2);
        }

        // When LicenseValidator reports the product disabled, nothing is added.
        if (LicenseValidator.isProductDisabled()) {
            return;
        }

        // getOriginalFile is the file being edited rather than the completion copy, so its
        // language is the real one.
        PsiFile file = parameters.getOriginalFile();

        Language language = file.getLanguage();
        // isKindOf also accepts languages derived from the Apex language.
        if (!language.isKindOf(ApexLanguage.INSTANCE)) {
            return;
        }

        // getPosition is the leaf in the completion copy that holds the dummy identifier; it is
        // the element the rules and filters examine.
        PsiElement position = parameters.getPosition();

        // No suggestions inside comments.
        PsiComment comment = IcPsiUtil.getParentOfType(position, PsiComment.class, false);
        if (comment != null) return;

        // don't complete string literals
        IElementType elementType = IcPsiUtil.getElementType(position);
        if (elementType == STRING_LITERAL) return;

        // Nearest ancestor of the caret with a registered context; getCompletions looks up that
        // context by its element type.
        PsiElement completionContextElement = findCompletionContextElement(position);
        // From here on results go through a case-insensitive view of the result set, whose prefix
        // matcher also supplies the typed prefix used for ranking.
        CompletionResultSet completionResultSet = result.caseInsensitive();
        // position is passed as completionElement and the context ancestor as elementAtCaret; the
        // list returned is the starting order for both ranking passes.
        List<LookupElement> suggestions = getCompletions(new CompletionProviderParameters(parameters, context, completionResultSet), position, completionContextElement);

        // get context name (if any)
        String completionContextName = null;
        // getOriginalPosition is the matching leaf in the real file and may be null, which leaves
        // the context name and the invocation selector unset.
        PsiElement originalPosition = parameters.getOriginalPosition();
        PsiElement originalPositionCompletionContextElement = originalPosition != null ?
                findCompletionContextElement(originalPosition) : null;
        // Looks for an ancestor of the original position with element type IDENT, IDENTIFIER,
        // SOBJECT_IDENTIFIER or TYPE, bounded by that position's own context element; its name or
        // text becomes completionContextName.
        PsiElement completionContextElementParent = originalPosition != null ? IcPsiUtil.getParentOfType(originalPosition, originalPositionCompletionContextElement, CollectionUtil.set(new IElementType[]{IDENT, IDENTIFIER, SOBJECT_IDENTIFIER, TYPE})) : null;
        // An ApexType supplies its name; other matches fall back to their full text.
        if (completionContextElementParent instanceof ApexType) {
            completionContextName = ((ApexType) completionContextElementParent).getName();
        } else if (completionContextElementParent != null) {
            // fallback to using the parent element text (if any)
            completionContextName = completionContextElementParent.getText();
        }

        // fallback to using the original position text (if any) if the element type
        // for the element is a language element
        if (StringUtil.isEmpty(completionContextName)) {
            IElementType type = originalPosition != null ? IcPsiUtil.getElementType(originalPosition) : null;
            ApexLanguageElement languageElement = type != null ? ApexLanguageElement.getInstance(type) : null;
            if (languageElement != null) {
                // Example: if the original position is a keyword token known to
                // ApexLanguageElement, its text becomes the context name, so a suggestion spelled
                // the same way gets the exact-match boost.
                completionContextName = originalPosition.getText();
            }
        }

        // get expected expressions and expected argument names (if any)
        Set<Pair<String, ApexExpressionType>> expectedParameters = new LinkedHashSet<>();
        // LinkedHashSets remove duplicates while keeping the order in which parameters and types
        // were found.
        Set<ApexExpressionType> expectedExpressionTypes = new LinkedHashSet<>();
        // Inside a call argument, the formal parameters the argument can bind to give both
        // expected names and types; elsewhere only types are inferred from the surrounding code.
        ApexArgument argument = IcPsiUtil.getParentOfType(position, completionContextElement, ApexArgument.class, false);
        if (argument != null) {
            ContainerUtil.addAllNotNull(expectedParameters, ApexExpressionUtil.getFormalParameterNamesAndExpressionTypes(argument, completionContextElement, false));

            // update expected expression types from the set of expected parameter types
            for (Pair<String, ApexExpressionType> expectedParameter : expectedParameters) {
                // Parameter types become the expected expression types; null types are skipped.
                ContainerUtil.addIfNotNull(expectedExpressionTypes, expectedParameter.getSecond());
            }
        } else {
            // Outside arguments there are no expected parameters, so the name-based buckets below
            // stay empty and only the context name, prefix and types can boost.
            Set<ApexExpressionType> expectedTypes = ApexExpressionUtil.inferExpressionTypesFromContext(position, false);
            ContainerUtil.addAllNotNull(expectedExpressionTypes, expectedTypes);
        }

        // generate suggestions for the expected parameter names (if any)
        Set<String> expectedNames = new HashSet<>();
        // Upper-cased copies let a candidate be tested ignoring case with one toUpperCase and a
        // set lookup.
        Set<String> expectedNamesUpper = new HashSet<>();
        if (!ContainerUtil.isEmpty(expectedParameters)) {
            Set<String> expectedParameterNames = new LinkedHashSet<>();
            for (Pair<String, ApexExpressionType> pair : expectedParameters) {
                String parameterName = pair.getFirst();
                // NameUtil derives name variants from each parameter name; the fourth argument
                // keeps all-upper-case parameter names in upper case.
                String[] nameSuggestions = NameUtil.getSuggestionsByName(parameterName, "", "", StringUtil.isUpperCase(parameterName), true, false);
                ContainerUtil.addAllNotNull(expectedParameterNames, nameSuggestions);
            }
            for (String expectedParameterName : expectedParameterNames) {
                expectedNames.add(expectedParameterName);
                expectedNamesUpper.add(expectedParameterName.toUpperCase());
            }
        }

        // generate names suggestions for the expected parameter (if any)
        Set<String> expectedExpressionNames = new HashSet<>();
        Set<String> expectedExpressionNamesUpper = new HashSet<>();
        // For each expected parameter, names that ApexNameUtil derives from its expected type and
        // the context name fill a bucket ranked below the parameter-name buckets.
        if (!ContainerUtil.isEmpty(expectedParameters)) {
            for (Pair<String, ApexExpressionType> pair : expectedParameters) {
                // get suggested names for this expression type
                String parameterName = pair.getFirst();
                Collection<String> expressionNameSuggestions = ApexNameUtil.getExpressionNames(Collections.singleton(pair.getSecond()), completionContextName, null, StringUtil.isUpperCase(parameterName));
                for (String expectedName : expressionNameSuggestions) {
                    expectedExpressionNames.add(expectedName);
                    expectedExpressionNamesUpper.add(expectedName.toUpperCase());
                }
            }
        }

        // The prefix comes from the case-insensitive result set and may be null when there is no
        // matcher.
        PrefixMatcher prefixMatcher = completionResultSet.getPrefixMatcher();
        String prefixText = prefixMatcher != null ? prefixMatcher.getPrefix() : null;
        // strip the completion dummy identifier from the prefix text
        String defaultPrefixText = prefixText != null ? prefixText.replace("IntellijIdeaRulezzz ", "") : prefixText;

        // The matching pass runs only when there is something to match: a context name, expected
        // parameters, or a typed prefix. Otherwise suggestions keep the order from getCompletions,
        // and that order alone sets the rank used for the scope boost below.
        if (StringUtil.isNotEmpty(completionContextName) || !ContainerUtil.isEmpty(expectedParameters) || StringUtil.isNotEmpty(defaultPrefixText)) {
            // The boost ladder: each bucket's boost is below the one checked before it, and each
            // exact variant sits one point above its ignore-case variant. Example: an exact
            // context-name match gets 35 and a case-sensitive camel-hump match 5; with a
            // contextBoost of 10 these become 45 and 15, so the bucket order survives.
            int exactMatchBoost = 35;
            int ignoreCaseMatchBoost = 34;
            int exactExpectedParameterBoost = 25;
            int ignoreCaseExpectedParameterBoost = 24;
            int exactExpectedNameBoost = 15;
            int ignoreCaseExpectedBoost = 14;
            int exactExpectedExpressionNameBoost = 13;
            int ignoreCaseExpectedExpressionBoost = 12;
            int prefixMatchBoost = 10;
            int ignoreCasePrefixMatchBoost = 9;
            int camelHumpBoost = 5;
            int camelHumpBoostIgnoreCase = 4;
            // One list per bucket. An element goes into the first bucket it matches, and the
            // sorted flag keeps later checks from placing it in a second one.
            List<LookupElement> exactMatches = new LinkedList<>();
            List<LookupElement> ignoreCaseMatches = new LinkedList<>();
            List<LookupElement> exactExpectedParameterMatches = new LinkedList<>();
            List<LookupElement> ignoreCaseExpectedParameterMatches = new LinkedList<>();
            List<LookupElement> exactExpectedNameMatches = new LinkedList<>();
            List<LookupElement> ignoreCaseExpectedNameMatches = new LinkedList<>();
            List<LookupElement> exactExpectedExpressionNameMatches = new LinkedList<>();
            List<LookupElement> ignoreCaseExpectedExpressionNameMatches = new LinkedList<>();
            List<LookupElement> prefixMatches = new LinkedList<>();
            List<LookupElement> ignoreCasePrefixMatches = new LinkedList<>();
            List<LookupElement> camelHumpMatches = new LinkedList<>();
            List<LookupElement> camelHumpMatchesIgnoreCase = new LinkedList<>();
            List<LookupElement> contextualMatches = new LinkedList<>();
            List<LookupElement> others = new LinkedList<>();

            // check if the original position is part of a simple ref expression and if so, an invocation selector
            ApexSimpleRefExpression simpleRefExpression = originalPosition != null ? IcPsiUtil.getParentOfType(originalPosition, originalPositionCompletionContextElement, ApexSimpleRefExpression.class, false) : null;
            // A non-null invocation selector on the original position's simple ref expression
            // switches contextBoost from non-type declarations to invokable ones.
            ApexInvocationSelector invocationSelector = simpleRefExpression != null ? simpleRefExpression.getInvocationSelector() : null;

            for (LookupElement element : suggestions) {
                String lookupString = element.getLookupString();

                boolean sorted = false;

                PrioritizedLookupElement prioritizedLookupElement = null;
                // An ApexArgumentSmartCompletionLookupElement wraps the real element; its delegate
                // supplies the base priority, while the outer element is what gets re-wrapped with
                // the new priority and kept. Elements with no PrioritizedLookupElement underneath
                // skip all matching and land in others.
                LookupElement lookupElement = element instanceof ApexArgumentSmartCompletionLookupElement ? ((ApexArgumentSmartCompletionLookupElement) element).getDelegate() : element;
                if (lookupElement instanceof PrioritizedLookupElement) {
                    prioritizedLookupElement = (PrioritizedLookupElement) lookupElement;
                }
                if (prioritizedLookupElement != null) {
                    // Declarations come from the lookup element's PSI; items without an
                    // ApexDeclaration there never receive contextBoost.
                    PsiElement psi = element.getPsiElement();
                    ApexDeclaration declaration = psi instanceof ApexDeclaration ? (ApexDeclaration) psi : null;

                    // boost invokable declarations for invocation selectors and all other non-type declarations for non-invocation selectors
                    int contextBoost = 0;
                    // Example: with no invocation selector, a field declaration gets 10 and a
                    // class declaration 0; with a selector only ApexInvokableDeclaration instances
                    // get 10, so a field then gets 0.
                    if (declaration != null && ((declaration instanceof ApexInvokableDeclaration && invocationSelector != null) ||
                            (!(declaration instanceof ApexTypeDeclaration) && invocationSelector == null))) {
                        contextBoost = 10;
                    }

                    // match the completion context name (if any) if the lookup element's name matches the context name,
                    // we'll boost the element's priority.
                    if (StringUtil.isNotEmpty(completionContextName)) {
                        // The context name is checked first, exact before ignore-case, so an
                        // element spelled like the name under the caret leads the list.
                        if (StringUtil.equals(completionContextName, lookupString)) {
                            element = PrioritizedLookupElement.withPriority(element, prioritizedLookupElement.getPriority() + exactMatchBoost + contextBoost);
                            exactMatches.add(element);
                            sorted = true;
                        } else if (StringUtil.equalsIgnoreCase(completionContextName, lookupString)) {
                            element = PrioritizedLookupElement.withPriority(element, prioritizedLookupElement.getPriority() + ignoreCaseMatchBoost + contextBoost);
                            ignoreCaseMatches.add(element);
                            sorted = true;
                        }
                    }

                    // match the expected parameter names (if any) if the lookup element's name matches the parameter name,
                    // we'll boost the element's priority.
                    if (!sorted && !ContainerUtil.isEmpty(expectedParameters)) {
                        // Parameters are tried in insertion order, and the first one matching by
                        // name, exactly or ignoring case, decides the bucket.
                        for (Pair<String, ApexExpressionType> pair : expectedParameters) {
                            String parameterName = pair.getFirst();
                            if (StringUtil.equals(parameterName, lookupString)) {
                                element = PrioritizedLookupElement.withPriority(element, prioritizedLookupElement.getPriority() + exactExpectedParameterBoost + contextBoost);
                                exactExpectedParameterMatches.add(element);
                                sorted = true;
                                break;
                            } else if (StringUtil.equalsIgnoreCase(parameterName, lookupString)) {
                                element = PrioritizedLookupElement.withPriority(element, prioritizedLookupElement.getPriority() + ignoreCaseExpectedParameterBoost + contextBoost);
                                ignoreCaseExpectedParameterMatches.add(element);
                                sorted = true;
                                break;
                            }
                        }
                    }

                    // match the expected names (if any) if the lookup element's name matches the expected name,
                    // we'll boost the element's priority.
                    if (!sorted && !ContainerUtil.isEmpty(expectedNames)) {
                        // An exact match on a name derived from a parameter gives 15; a match only
                        // on the upper-cased form gives 14.
                        if (expectedNames.contains(lookupString)) {
                            element = PrioritizedLookupElement.withPriority(element, prioritizedLookupElement.getPriority() + exactExpectedNameBoost + contextBoost);
                            exactExpectedNameMatches.add(element);
                            sorted = true;
                        } else if (expectedNamesUpper.contains(lookupString.toUpperCase())) {
                            element = PrioritizedLookupElement.withPriority(element, prioritizedLookupElement.getPriority() + ignoreCaseExpectedBoost + contextBoost);
                            ignoreCaseExpectedNameMatches.add(element);
                            sorted = true;
                        }
                    }

                    // match the expected expression names (if any) if the lookup element's name matches the expression name,
                    // we'll boost the element's priority.
                    if (!sorted && !ContainerUtil.isEmpty(expectedExpressionNames)) {
                        // Names derived from expected types rank just below those derived from
                        // parameters: 13 exact, 12 ignoring case.
                        if (expectedExpressionNames.contains(lookupString)) {
                            element = PrioritizedLookupElement.withPriority(element, prioritizedLookupElement.getPriority() + exactExpectedExpressionNameBoost + contextBoost);
                            exactExpectedExpressionNameMatches.add(element);
                            sorted = true;
                        } else if (expectedExpressionNamesUpper.contains(lookupString.toUpperCase())) {
                            element = PrioritizedLookupElement.withPriority(element, prioritizedLookupElement.getPriority() + ignoreCaseExpectedExpressionBoost + contextBoost);
                            ignoreCaseExpectedExpressionNameMatches.add(element);
                            sorted = true;
                        }
                    }

                    // if the lookup element's name starts with the prefix, we'll boost the element.
                    if (!sorted && StringUtil.isNotEmpty(defaultPrefixText)) {
                        // The second CamelHumpMatcher argument is case sensitivity, so the first
                        // matcher requires humps in matching case and the second does not.
                        CamelHumpMatcher strictCamelHumpPrefixMatcher = new CamelHumpMatcher(defaultPrefixText, true);
                        CamelHumpMatcher laxCamelHumpPrefixMatcher = new CamelHumpMatcher(defaultPrefixText, false);
                        // Plain starts-with tests come first so a literal prefix beats a hump
                        // match. Example with prefix "acc": "accountId" gets 10 and "AccountId" 9;
                        // with prefix "aI", "accountId" fails both starts-with tests and is left
                        // to the hump matchers.
                        if (StringUtil.startsWith(lookupString, defaultPrefixText)) {
                            element = PrioritizedLookupElement.withPriority(element, prioritizedLookupElement.getPriority() + prefixMatchBoost + contextBoost);
                            prefixMatches.add(element);
                            sorted = true;
                        } else if (StringUtil.startsWithIgnoreCase(lookupString, defaultPrefixText)) {
                            element = PrioritizedLookupElement.withPriority(element, prioritizedLookupElement.getPriority() + ignoreCasePrefixMatchBoost + contextBoost);
                            ignoreCasePrefixMatches.add(element);
                            sorted = true;
                        } else if (strictCamelHumpPrefixMatcher.isStartMatch(lookupString)) {
                            element = PrioritizedLookupElement.withPriority(element, prioritizedLookupElement.getPriority() + camelHumpBoost + contextBoost);
                            camelHumpMatches.add(element);
                            sorted = true;
                        } else if (laxCamelHumpPrefixMatcher.isStartMatch(lookupString)) {
                            element = PrioritizedLookupElement.withPriority(element, prioritizedLookupElement.getPriority() + camelHumpBoostIgnoreCase + contextBoost);
                            camelHumpMatchesIgnoreCase.add(element);
                            sorted = true;
                        }
                    }

                    // we'll boost the element if the lookup element is a declaration and a boost is needed based on context.
                    if (!sorted && contextBoost > 0) {
                        // Declarations that matched nothing but earned contextBoost still rank
                        // above the unmatched rest.
                        element = PrioritizedLookupElement.withPriority(element, prioritizedLookupElement.getPriority() + contextBoost);
                        contextualMatches.add(element);
                        sorted = true;
                    }
                }

                // anything that didn't match goes in the others.
                if (!sorted) {
                    // Unmatched elements, and those with no priority, keep their relative order
                    // from getCompletions.
                    others.add(element);
                }
            }

            // sort the suggestions by their match criteria
            suggestions = new ArrayList<>(suggestions.size());
            // Concatenating the buckets in this order turns the match categories into the ranks
            // used next; addAllNotNull skips null entries.
            ContainerUtil.addAllNotNull(suggestions, exactMatches);
            ContainerUtil.addAllNotNull(suggestions, ignoreCaseMatches);
            ContainerUtil.addAllNotNull(suggestions, exactExpectedParameterMatches);
            ContainerUtil.addAllNotNull(suggestions, ignoreCaseExpectedParameterMatches);
            ContainerUtil.addAllNotNull(suggestions, exactExpectedNameMatches);
            ContainerUtil.addAllNotNull(suggestions, ignoreCaseExpectedNameMatches);
            ContainerUtil.addAllNotNull(suggestions, exactExpectedExpressionNameMatches);
            ContainerUtil.addAllNotNull(suggestions, ignoreCaseExpectedExpressionNameMatches);
            ContainerUtil.addAllNotNull(suggestions, prefixMatches);
            ContainerUtil.addAllNotNull(suggestions, ignoreCasePrefixMatches);
            ContainerUtil.addAllNotNull(suggestions, camelHumpMatches);
            ContainerUtil.addAllNotNull(suggestions, camelHumpMatchesIgnoreCase);
            ContainerUtil.addAllNotNull(suggestions, contextualMatches);
            ContainerUtil.addAllNotNull(suggestions, others);
        }

        // create priority map of el => the inverse rank of the element. we'll
        // use it in the next section as a boost.
        Map<LookupElement, Double> priorities = new HashMap<>();
        // Maps each element to its inverse rank, (size - i) / size. Example with four suggestions:
        // 1.0, 0.75, 0.5 and 0.25. The keys are the same objects iterated below, which is how the
        // scope boost finds them; an empty list skips the loop.
        for (int i = 0, suggestionsSize = suggestions.size(); i < suggestionsSize; i++) {
            LookupElement suggestion = suggestions.get(i);
            priorities.put(suggestion, ((double) suggestionsSize - i) / suggestionsSize);
        }

        // determine if we're in a new expression; if so, only constructors get the assignability boost
        PsiElement contextElement = originalPosition != null ? originalPosition : position;
        // Prefers the real file's position and context element, falling back to the completion
        // copy's when there is no original position.
        PsiElement completionContext = originalPositionCompletionContextElement != null ?
                originalPositionCompletionContextElement : completionContextElement;
        // Inside a new expression only constructor declarations get the assignability boost, so
        // types and methods do not outrank constructors there.
        boolean inNewExpression = ApexPsiUtil.isInNewExpressionStrict(contextElement, completionContext);

        // Namespace of the completion position, compared with each declaration's namespace
        // ignoring case.
        String namespace = NamespaceUtil.getNamespace(position);

        // counter counts elements found assignable; the test uses <= before the increment, so at
        // most 251 elements get an assignability boost, and the rest are ranked by their earlier
        // priority and scope alone.
        int counter = 0;
        int maxPositiveBoostInclusive = 250;
        // Collects the re-weighted elements in the same order as suggestions; the final sort
        // reorders them.
        List<LookupElement> boostedList = new ArrayList<>(suggestions.size());
        for (LookupElement element : suggestions) {
            PrioritizedLookupElement prioritizedLookupElement = null;
            // For elements re-wrapped in the first pass, the outer element is now a
            // PrioritizedLookupElement, so the priority read here already includes the match boost
            // and contextBoost.
            LookupElement lookupElement = element instanceof ApexArgumentSmartCompletionLookupElement ? ((ApexArgumentSmartCompletionLookupElement) element).getDelegate() : element;
            if (lookupElement instanceof PrioritizedLookupElement) {
                prioritizedLookupElement = (PrioritizedLookupElement)lookupElement;
            }

            if (prioritizedLookupElement != null) {
                double priority = prioritizedLookupElement.getPriority();

                PsiElement psi = element.getPsiElement();
                ApexDeclaration declaration = psi instanceof ApexDeclaration ? (ApexDeclaration) psi : null;

                // boost assignable expressions
                //
                // NOTE: once a threshold of boosted elements is passed, the boosting for assignable
                // expressions stops
                if ((!inNewExpression || declaration instanceof ApexConstructorDeclaration) && counter <= maxPositiveBoostInclusive && declaration != null && !ContainerUtil.isEmpty(expectedExpressionTypes)) {
                    // getAssignability works out what the declaration would produce at the caret
                    // position and compares it with the expected types.
                    ApexExpressionType.Assignability assignability = getAssignability(declaration, position, expectedExpressionTypes);

                    // NOTE: if the assignability is not assignable and it's a return statement,
                    // then we re-compute the assignability from the declaration's own expression type
                    if (assignability.isNotAssignable() && completionContextElement instanceof ApexReturnStatement) {
                        // In a return statement, a declaration that fails the usual check is
                        // retried with its own expression type as the left argument of
                        // ApexExpressionUtil.getAssignability.
                        ApexExpressionType expressionType = declaration.getExpressionType();
                        if (expressionType != null) {
                            Set<ApexExpressionType> left = Collections.singleton(expressionType);
                            Set<ApexExpressionType> right = expectedExpressionTypes;
                            assignability = ApexExpressionUtil.getAssignability(left, right);
                        }
                    }

                    // EXACT adds 20 and POLYMORPHIC 16; other assignable results add nothing but
                    // still count toward the cap.
                    if (assignability.isAssignable()) {
                        int assignabilityBoost = 0;
                        if (assignability == ApexExpressionType.Assignability.EXACT) {
                            assignabilityBoost = 20;
                        } else if (assignability == ApexExpressionType.Assignability.POLYMORPHIC) {
                            assignabilityBoost = 16;
                        }
                        priority += assignabilityBoost;
                        counter++;
                    }
                }

                // if the element has a declaration, boost based on scope
                if (declaration != null) {
                    // is this declaration local in scope?
                    boolean isLocal = declaration.isLocalDeclaration();

                    // is this declaration a nested type declaration? (for a constructor declaration,
                    // its containing type is checked)
                    ApexTypeDeclaration typeDeclaration = null;
                    // A type declaration is scoped by itself; a constructor is scoped by the type
                    // that contains it; other declarations have no type declaration here.
                    if (declaration instanceof ApexTypeDeclaration) {
                        typeDeclaration = (ApexTypeDeclaration) declaration;
                    } else if (declaration instanceof ApexConstructorDeclaration) {
                        typeDeclaration = declaration.getContainingTypeDeclaration();
                    }
                    // Nested means the type is itself contained in another type declaration.
                    boolean isNestedTypeDeclaration = typeDeclaration != null && typeDeclaration.getContainingTypeDeclaration() != null;

                    // is this declaration in the same file as the completion?
                    VirtualFile completionFile = IcPsiUtil.getVirtualFile(originalPosition != null ? originalPosition : position);
                    // The same-file test compares VirtualFiles with Objects.equals, using the
                    // original position when there is one.
                    VirtualFile declarationFile = IcPsiUtil.getVirtualFile(declaration);
                    boolean isDeclarationFile = Objects.equals(completionFile, declarationFile);

                    // is the declaration is in the OST?
                    boolean isOSTDeclaration = OfflineSymbolTable.contains(declarationFile);

                    // get the namespace for this declaration
                    // is the declaration in the same namespace as the completion?
                    String declarationNamespace = NamespaceUtil.getNamespace(declaration);
                    boolean isSameNamespace = StringUtil.equalsIgnoreCase(namespace, declarationNamespace);

                    // is the declaration an implicit namespace for the user?
                    boolean isSObjectType = typeDeclaration != null && SObjectUtil.isSObjectType(typeDeclaration);
                    // Whether ApexSystemNamespace treats the declaration's namespace as implicit
                    // at this position.
                    boolean isImplicitNamespace = ApexSystemNamespace.isImplicitNamespace(declarationNamespace, position);

                    // A declaration gets a scope boost if it is local, a nested type in the same
                    // file, a top-level type outside the offline symbol table in the same
                    // namespace, or a type in an implicit namespace; the factor below follows the
                    // same order, with an SObject check placed before the implicit-namespace case,
                    // and the first match wins.
                    if (isLocal ||
                            (isNestedTypeDeclaration && isDeclarationFile) ||
                            (typeDeclaration != null && !isNestedTypeDeclaration && !isOSTDeclaration && isSameNamespace) ||
                            (typeDeclaration != null && isImplicitNamespace)) {

                        // the rank boost is scaled by a factor depending on the scope
                        Double scopeBoost = priorities.get(element);
                        // An element with no recorded rank gets no scope boost.
                        if (scopeBoost != null) {
                            // The factor starts at 1.0, which is what a nested type in an implicit
                            // namespace keeps, since no branch below matches it.
                            double scopeFactor = 1.0D;
                            if (isLocal) {
                                // Locals get the largest factor, 6.
                                scopeFactor = 6.0D;
                            } else if (isNestedTypeDeclaration && isDeclarationFile) {
                                scopeFactor = 5.0D;
                            } else if (typeDeclaration != null && !isNestedTypeDeclaration && !isOSTDeclaration && isSameNamespace) {
                                scopeFactor = 4.0D;
                            } else if (isSObjectType) {
                                // if the type is a data type (e.g. system.Id) we'll boost the
                                // priority. otherwise feature objects get a lower factor than
                                // other sobject types.
                                ApexDataType dataType = ApexDataType.getInstance(typeDeclaration.getFullName());
                                // SObject types that ApexDataType recognises by full name get 6;
                                // other SObject types get 3, or 2 when SObjectUtil flags them as
                                // feature objects.
                                if (dataType != null) {
                                    scopeFactor = 6.0D;
                                } else {
                                    String myName = typeDeclaration.getName();
                                    scopeFactor = SObjectUtil.isFeatureObject(myName) ? 2.0 : 3.0;
                                }
                            } else if (typeDeclaration != null && !isNestedTypeDeclaration && isImplicitNamespace) {
                                // In the System namespace a type whose expression type maps to a
                                // data type gets 6 and other System types 4; other implicit
                                // namespaces keep 1.
                                if (ApexSystemNamespace.SYSTEM.is(declarationNamespace)) {
                                    // boost the system namespace more if the type is a data type
                                    ApexExpressionType typeRef = new ApexExpressionType(position, typeDeclaration);
                                    ApexDataType dataType = typeRef.getDataType();
                                    scopeFactor = dataType != null ? 6.0D : 4.0D;
                                } else {
                                    // other implicit namespaces keep the plain rank boost
                                    scopeFactor = 1.0D;
                                }
                            }
                            // Worked example: ten suggestions, a local at index 2 with priority 45
                            // gains (10 - 2) / 10 × 6 = 4.8 and ends at 49.8. The scope boost is
                            // at most 6, so it can lift an element past a few lower buckets, such
                            // as camel-hump over prefix matches, but not across the 9-point gaps
                            // between the context-name, parameter and derived-name groups, which
                            // the 20-point assignability boost can cross.
                            priority += scopeBoost * scopeFactor;
                        }
                    }
                }

                // update the weight for the prioritized element
                boostedList.add(PrioritizedLookupElement.withPriority(element, priority));
                continue;
            }

            // Elements without a priority pass through unchanged.
            boostedList.add(element);
        }

        // finally re-sort the boosted list
        suggestions = new ArrayList<>(boostedList);
        // Only outer PrioritizedLookupElement instances count; anything else sorts as priority 0.
        // Higher priority comes first, and ties fall back to the lookup string compared ignoring
        // case.
        suggestions.sort((left, right) -> {
            // favor ones with greater weights, then fallback to alpha sorting
            PrioritizedLookupElement leftPrioritized = null;
            if (left instanceof PrioritizedLookupElement) {
                leftPrioritized = (PrioritizedLookupElement) left;
            }
            double leftPriority = leftPrioritized != null ? leftPrioritized.getPriority() : 0.0D;

            PrioritizedLookupElement rightPrioritized = null;
            if (right instanceof PrioritizedLookupElement) {
                rightPrioritized = (PrioritizedLookupElement) right;
            }
            double rightPriority = rightPrioritized != null ? rightPrioritized.getPriority() : 0.0D;

            if (leftPriority != rightPriority) {
                return Double.compare(rightPriority, leftPriority);
            }

            String leftString = left != null ? left.getLookupString() : "";
            String rightString = right != null ? right.getLookupString() : "";
            return StringUtil.compare(leftString, rightString, true);
        });

        // Adds in final order through the case-insensitive result set, which checks each element
        // against the typed prefix.
        for (LookupElement suggestion : suggestions) {
            completionResultSet.addElement(suggestion);
        }
        // stopHere keeps later completion contributors from adding to this request, so these
        // suggestions form the whole list.
        completionResultSet.stopHere();
    }

    /**
     * Finds the nearest ancestor of the element whose type has a registered completion context.
     *
     * @param element The element to get the parent completion context element for.
     */
    private PsiElement findCompletionContextElement(@NotNull PsiElement element) {
        // A null containing file gives a null context element. The walk passes the file's parent
        // as its bound, so the file node itself can still match, which is how the ApexFile context
        // registered under FILE_NODE_TYPE is found for top-level declarations.
        final PsiFile containingFile = element.getContainingFile();
        return containingFile != null
                ? IcPsiUtil.getParentOfType(element, containingFile.getParent(), completionContexts.keySet())
                : null;
    }

    /**
     * Collects candidate completions from the context registered for elementAtCaret's element
     * type. In SMART mode expected types are inferred from completionElement and each candidate
     * must be assignable to them; for any other completion type expressionTypes is empty and every
     * candidate passes.
     */
    private List<LookupElement> getCompletions(CompletionProviderParameters params, PsiElement completionElement, PsiElement elementAtCaret) {
        final List<LookupElement> completions = new ArrayList<>();
        final CompletionParameters p = params.getCompletionParameters();
        final CompletionType completionType = p.getCompletionType();
        final Set<ApexExpressionType> expressionTypes = completionType == CompletionType.SMART
                ? ApexExpressionUtil.inferExpressionTypesFromContext(completionElement, false)
                : Collections.emptySet();
        // An expected void type ends SMART completion with an empty list.
        for (ApexExpressionType expressionType : expressionTypes) {
            if (expressionType.getDataType() == ApexDataType.VOID) {
                return completions;
            }
        }

        ApexCompletionContext completionContext = getCompletionContext(IcPsiUtil.getElementType(elementAtCaret));
        // No context for that element type yields no candidates.
        if (completionContext == null) {
            return completions;
        }
        Collection<ApexCompletion> applicableCompletions = completionContext.getCompletions(params, elementAtCaret);
        // Copying into a LinkedHashSet drops duplicate completions while keeping their order.
        for (ApexCompletion completion : new LinkedHashSet<>(applicableCompletions)) {
            // BASIC keeps every candidate; SMART keeps candidates isAssignable accepts, or every
            // candidate when nothing was inferred.
            if (completionType == CompletionType.BASIC || ContainerUtil.isEmpty(expressionTypes) || (completionType == CompletionType.SMART && isAssignable(completion, completionElement, expressionTypes))) {
                LookupElement lookupElement = completion.getLookupElement();
                // Inside an argument list, SMART results are wrapped in
                // ApexArgumentSmartCompletionLookupElement, which addCompletions unwraps to read
                // the underlying priority.
                if (completionType == CompletionType.SMART && IcPsiUtil.getParentOfType(completionElement, ApexArguments.class, true) != null) {
                    lookupElement = new ApexArgumentSmartCompletionLookupElement(lookupElement);
                }
                completions.add(lookupElement);
            }
        }
        return completions;
    }

    /**
     * Works out which types a declaration would produce at element and compares them with the
     * expected types. Types and constructors produce an instance of the type inside a new
     * expression and a Type value elsewhere; methods use return types resolved against the
     * qualifier to their left; other declarations, and methods with no resolvable qualifier, use
     * their own expression type. NONE is returned when no type can be found.
     */
    @NotNull
    private static ApexExpressionType.Assignability getAssignability(@NotNull ApexDeclaration declaration, @NotNull PsiElement element, @NotNull Set<ApexExpressionType> expressionTypes) {
        Set<ApexExpressionType> returnTypes = Collections.emptySet();
        if (declaration instanceof ApexTypeDeclaration) {
            // Example: completing "Account" inside "new Account(" finds the declared type within a
            // new expression, so the candidate produces an Account instance; the same name in a
            // plain expression produces a value of data type TYPE.
            ApexDeclaredType declaredType = IcPsiUtil.getParentOfType(element, ApexDeclaredType.class, false);
            ApexNewExpression newExpression = declaredType != null ? (ApexNewExpression) IcPsiUtil.getParentOfType(declaredType, ApexNewExpression.class) : null;
            if (newExpression != null) {
                returnTypes = Set.of(new ApexExpressionType(element, (ApexTypeDeclaration) declaration));
            } else {
                returnTypes = Set.of(new ApexExpressionType(element, ApexDataType.TYPE));
            }
        } else if (declaration instanceof ApexConstructorDeclaration) {
            ApexClassDeclaration declaringType = ((ApexConstructorDeclaration) declaration).getContainingTypeDeclaration();
            // A constructor is checked the same way, using the class that contains it; with no
            // containing class the lookup is skipped and the else branch produces TYPE.
            ApexDeclaredType declaredType = declaringType != null ? IcPsiUtil.getParentOfType(element, ApexDeclaredType.class, false) : null;
            ApexNewExpression newExpression = declaredType != null ? (ApexNewExpression) IcPsiUtil.getParentOfType(declaredType, ApexNewExpression.class) : null;
            if (newExpression != null) {
                returnTypes = Set.of(new ApexExpressionType(element, declaringType));
            } else {
                returnTypes = Set.of(new ApexExpressionType(element, ApexDataType.TYPE));
            }
        } else if (declaration instanceof ApexMethodDeclaration || declaration instanceof ApexInterfaceMethodDeclaration) {
            ApexInvokableDeclaration method = (ApexInvokableDeclaration) declaration;

            // Finds the expression just before the reference being completed among its siblings;
            // when that is a ref expression, its last component stands for the receiver.
            ApexSimpleRefExpression refExpression = IcPsiUtil.getParentOfType(element, ApexSimpleRefExpression.class, false);
            ApexExpression leftOperand = refExpression != null
                    ? PsiTreeUtil.getPrevSiblingOfType(refExpression, ApexExpression.class)
                    : null;
            ApexIdentifier qualifier = null;
            if (leftOperand instanceof ApexRefExpression) {
                List<ApexExpression> refComponents = ((ApexRefExpression) leftOperand).getExpressionList();
                leftOperand = ContainerUtil.getLastItem(refComponents);
            }
            // A simple reference gives its identifier; a new expression gives the last identifier
            // of its declared type.
            if (leftOperand instanceof ApexSimpleRefExpression) {
                qualifier = ((ApexSimpleRefExpression) leftOperand).getIdentifier();
            } else if (leftOperand instanceof ApexNewExpression) {
                ApexDeclaredType declaredType = ((ApexNewExpression) leftOperand).getDeclaredType();
                List<ApexIdentifier> identifiers = declaredType != null ? declaredType.getIdentifierList() : Collections.emptyList();
                qualifier = ContainerUtil.getLastItem(identifiers);
            }
            // With a qualifier, ApexParameterizedTypeUtil resolves the method's return types for
            // that receiver; without one returnTypes stays empty for the fallback.
            if (qualifier != null) {
                returnTypes = ApexParameterizedTypeUtil.getReturnTypes(method, qualifier);
            }
        }
        // Fallback for declarations whose branch found nothing: their own expression type, if any.
        if (ContainerUtil.isEmpty(returnTypes)) {
            ApexExpressionType type = declaration.getExpressionType();
            if (type != null) {
                returnTypes = Set.of(type);
            }
        }
        // Expected types are the first argument and produced types the second.
        return !ContainerUtil.isEmpty(returnTypes)
                ? ApexExpressionUtil.getAssignability(expressionTypes, returnTypes)
                : ApexExpressionType.Assignability.NONE;
    }

    /**
     * SMART filter for one completion: declarations pass when getAssignability reports assignable;
     * items with no PSI pass only if their text is the true or false keyword and some expected
     * type is Boolean; everything else is rejected.
     */
    private static boolean isAssignable(@NotNull ApexCompletion completion, @NotNull PsiElement completionElement, @NotNull Set<ApexExpressionType> expressionTypes) {
        LookupElement lookupElement = completion.getLookupElement();
        PsiElement lookupPsiElement = lookupElement != null ? lookupElement.getPsiElement() : null;
        if (lookupPsiElement instanceof ApexDeclaration) {
            ApexExpressionType.Assignability elementAssignability = getAssignability((ApexDeclaration) lookupPsiElement, completionElement, expressionTypes);
            if (elementAssignability.isAssignable()) {
                return true;
            }
        } else if (lookupPsiElement == null) {
            for (ApexExpressionType expressionType : expressionTypes) {
                ApexDataType dataType = expressionType.getDataType();
                String text = completion.getText();
                // Keyword text is compared ignoring case with the preferred spellings captured at
                // class load.
                if (dataType == ApexDataType.BOOLEAN && (StringUtil.equalsIgnoreCase(TRUE_KEYWORD_TEXT, text) || StringUtil.equalsIgnoreCase(FALSE_KEYWORD_TEXT, text))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds the message from the parameter name at index i and the class and method names, then
     * throws IllegalArgumentException.
     */
    private static void $$$reportNull$$$0(int i) {
        throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null",
                new Object[] {"parameters", "context", "result"}[i], "com/raldevo/intellij/apex/completion/ApexCompletionProvider", "addCompletions"));
    }
}
