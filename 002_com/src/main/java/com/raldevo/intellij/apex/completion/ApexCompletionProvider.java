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

public class ApexCompletionProvider extends CompletionProvider<CompletionParameters>
        implements ApexTypes {

    private static final IElementType ROOT_DECLARATION_ELEMENT_TYPES[] = {APEX_CLASS, INTERFACE, ENUM, TRIGGER};

    /**
     * Static initializers run in textual order, so this field and the block that sets it must stay
     * above every table that calls IcPsiUtil.append with it. If moved below, those appends would
     * read null.
     */
    private static final IElementType[] VISIBILITY_MODIFIER_ELEMENT_TYPES;

    static {
        // toArray builds a new array, sized to the set, once at class load. Later changes to
        // ApexDeclaration's set are not seen here.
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

    private static final IElementType[] CLASS_MODIFIER_ELEMENT_TYPES =
            IcPsiUtil.append(
                    IElementType.class,
                    new IElementType[][] {
                        VISIBILITY_MODIFIER_ELEMENT_TYPES,
                        {WITH_SHARING, WITHOUT_SHARING, INHERITED_SHARING, ABSTRACT, VIRTUAL}
                    });
    private static final IElementType[] INTERFACE_ANNOTATION_ELEMENT_TYPES = {
        DEPRECATED, NAMESPACEACCESSIBLE, SUPPRESSWARNINGS, TESTVISIBLE
    };

    private static final IElementType[] INTERFACE_MODIFIER_ELEMENT_TYPES =
            IcPsiUtil.append(
                    IElementType.class,
                    new IElementType[][] {VISIBILITY_MODIFIER_ELEMENT_TYPES, {VIRTUAL}});
    private static final IElementType[] ENUM_ANNOTATION_ELEMENT_TYPES = {
        DEPRECATED, NAMESPACEACCESSIBLE, SUPPRESSWARNINGS, TESTVISIBLE
    };

    /**
     * This is the same array object as VISIBILITY_MODIFIER_ELEMENT_TYPES, not a copy. Writing into
     * one changes the visibility modifiers for enums, constructors and every table built from it.
     */
    private static final IElementType[] ENUM_MODIFIER_ELEMENT_TYPES =
            VISIBILITY_MODIFIER_ELEMENT_TYPES;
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
     * This shares the visibility array instance too, so the aliasing rule for enums applies here
     * as well.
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

    private static final IElementType[] INTERFACE_METHOD_ANNOTATION_ELEMENT_TYPES = {
        DEPRECATED, SUPPRESSWARNINGS
    };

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

    private static final IElementType[] FIELD_MODIFIER_ELEMENT_TYPES =
            IcPsiUtil.append(
                    IElementType.class,
                    new IElementType[][] {
                        VISIBILITY_MODIFIER_ELEMENT_TYPES, {FINAL, STATIC, TRANSIENT, WEBSERVICE}
                    });

    public static final IElementType[] DML_OPERATOR_ELEMENT_TYPES = {
        DELETE, INSERT, MERGE, UNDELETE, UPDATE, UPSERT
    };

    private static final IElementType[] SOQL_RELATIONAL_OPERATOR_ELEMENT_TYPES = {
        EQ, NOTEQ, SOQL_NOTEQ, LT, GT, LTEQ, GTEQ, INCLUDES, EXCLUDES
    };

    private static final IElementType[] SOQL_EXPRESSION_ELEMENT_TYPES = {
        SOQL_UNARY_NOT_EXPR,
        SOQL_SUB_EXPR,
        SOQL_OR_EXPR,
        SOQL_AND_EXPR,
        SOQL_RELATIONAL_EXPR,
        LPAREN
    };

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
     * Set.of rejects null elements and duplicates by throwing during class initialization. A
     * repeated literal type here would stop the whole provider from loading.
     */
    private static final Set<IElementType> NUMERIC_LITERAL_ELEMENT_TYPES =
            Set.of(INTEGER_LITERAL, FLOATING_POINT_LITERAL, CURRENCY_LITERAL);

    /**
     * The preferred keyword text is looked up once at class load. TRUE and FALSE must already be
     * usable when this class initializes.
     */
    private static final String TRUE_KEYWORD_TEXT = ApexLanguageElement.getPreferredApexForm(TRUE);
    private static final String FALSE_KEYWORD_TEXT =
            ApexLanguageElement.getPreferredApexForm(FALSE);

    private static final int MAX_SCORED_COMPLETIONS = 250;

    // Created after the static tables above so they are set when the constructor runs
    private static final ApexCompletionProvider INSTANCE = new ApexCompletionProvider();

    public static ApexCompletionProvider getInstance() {
        return INSTANCE;
    }

    /**
     * Built by initializeCompletionContexts when the single instance is constructed. It holds one
     * completion context per element type.
     */
    private final Map<IElementType, ApexCompletionContext> completionContexts = new HashMap<>();

    /**
     * The constructor is private, so the only instance is INSTANCE, reached through getInstance.
     */
    private ApexCompletionProvider() {
        initializeCompletionContexts();
    }

}
