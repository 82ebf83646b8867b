/*
 * Defines a Salesforce formula file type that only highlights syntax, plus checks that decide
 * whether a PSI element holds formula text. The constructor of the single shared instance builds a
 * case-insensitive syntax table from four word lists and passes it to the base class. Two
 * detectors recognise formulas in different hosts. One finds Apex string literals passed as an
 * argument to FormulaEval.FormulaBuilder.withFormula. The other finds text inside metadata XML
 * tags whose names end in formula or expression, and isSalesforceFormula accepts either.
 */
package com.raldevo.intellij.formula.fileType;

import com.raldevo.intellij.apex.index.ApexDeclarationShortNameIndex;
import com.raldevo.intellij.apex.psi.ApexArgument;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexLiteralExpression;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexPlusExpression;
import com.raldevo.intellij.apex.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.apex.psi.ApexSubExpression;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.common.fileType.AbstractRaldeVoFileType;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.icons.AllIcons;
import com.intellij.ide.highlighter.custom.SyntaxTable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlElementType;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlText;
import com.intellij.psi.xml.XmlToken;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SalesforceFormulaFileType extends AbstractRaldeVoFileType {
    @NotNull
    private static SyntaxTable createSyntaxTable() {
        SyntaxTable syntaxTable = new SyntaxTable();

        // Words are matched without regard to case, so lower-case spellings of the listed names
        // are highlighted too.
        syntaxTable.setIgnoreCase(true);
        syntaxTable.setStartComment("/*");
        syntaxTable.setEndComment("*/");
        syntaxTable.setHasBraces(false);
        syntaxTable.setHasBrackets(false);
        // Only parentheses get pairing support; the {! and } tokens are listed among the operators
        // instead.
        syntaxTable.setHasParens(true);
        syntaxTable.setHasStringEscapes(true);
        syntaxTable.setNumPostfixChars("");
        syntaxTable.setHexPrefix("0x");

        // Each list fills its own keyword group, so keywords, functions, operators and global
        // variables can be coloured separately.
        syntaxTable.getKeywords1().addAll(FORMULA_KEYWORDS);
        syntaxTable.getKeywords2().addAll(FORMULA_FUNCTION_NAMES);
        syntaxTable.getKeywords3().addAll(FORMULA_OPERATORS);
        syntaxTable.getKeywords4().addAll(FORMULA_GLOBAL_VARIABLES);

        return syntaxTable;
    }

    public static final List<String> FORMULA_KEYWORDS = Arrays.asList("TRUE", "FALSE", "NULL");

    /**
     * Each pair holds a function name and a flag, and only the name is read in this file. The flag
     * is false for NOW, TIMENOW, TODAY, BR and GETSESSIONID, and true for every other entry.
     */
    public static final List<Pair<String, Boolean>> FORMULA_FUNCTIONS = Arrays.asList(
            // DATE & TIME
            Pair.create("ADDMONTHS", true),
            Pair.create("DATE", true),
            Pair.create("DATEVALUE", true),
            Pair.create("DATETIMEVALUE", true),
            Pair.create("DAY", true),
            Pair.create("DAYOFYEAR", true),
            Pair.create("FORMATDURATION", true),
            Pair.create("HOUR", true),
            Pair.create("ISOWEEK", true),
            Pair.create("ISOYEAR", true),
            Pair.create("MILLISECOND", true),
            Pair.create("MINUTE", true),
            Pair.create("MONTH", true),
            Pair.create("NOW", false),
            Pair.create("SECOND", true),
            Pair.create("TIMENOW", false),
            Pair.create("TIMEVALUE", true),
            Pair.create("TODAY", false),
            Pair.create("UNIXTIMESTAMP", true),
            Pair.create("WEEKDAY", true),
            Pair.create("YEAR", true),
            // LOGICAL
            Pair.create("AND", true),
            Pair.create("BLANKVALUE", true),
            Pair.create("CASE", true),
            Pair.create("IF", true),
            Pair.create("ISBLANK", true),
            Pair.create("ISCLONE", true),
            Pair.create("ISNEW", true),
            Pair.create("ISNULL", true),
            Pair.create("ISNUMBER", true),
            Pair.create("NOT", true),
            Pair.create("NULLVALUE", true),
            Pair.create("OR", true),
            Pair.create("PRIORVALUE", true),
            // MATH
            Pair.create("ABS", true),
            Pair.create("ACOS", true),
            Pair.create("ASIN", true),
            Pair.create("ATAN", true),
            Pair.create("ATAN2", true),
            Pair.create("CEILING", true),
            Pair.create("CHR", true),
            Pair.create("COS", true),
            Pair.create("DISTANCE", true),
            Pair.create("EXP", true),
            Pair.create("FLOOR", true),
            Pair.create("FROMUNIXTIME", true),
            Pair.create("GEOLOCATION", true),
            Pair.create("LN", true),
            Pair.create("LOG", true),
            Pair.create("MAX", true),
            Pair.create("MCEILING", true),
            Pair.create("MFLOOR", true),
            Pair.create("MIN", true),
            Pair.create("MOD", true),
            Pair.create("PI", true),
            Pair.create("PICKLISTCOUNT", true),
            Pair.create("ROUND", true),
            Pair.create("SIN", true),
            Pair.create("SQRT", true),
            Pair.create("TAN", true),
            Pair.create("TRUNC", true),
            // TEXT
            Pair.create("ASCII", true),
            Pair.create("BEGINS", true),
            Pair.create("BR", false),
            Pair.create("CASESAFEID", true),
            Pair.create("CONTAINS", true),
            Pair.create("FIND", true),
            Pair.create("GETSESSIONID", false),
            Pair.create("HTMLENCODE", true),
            Pair.create("HYPERLINK", true),
            Pair.create("IMAGE", true),
            Pair.create("INCLUDES", true),
            Pair.create("INITCAP", true),
            Pair.create("ISPICKVAL", true),
            Pair.create("JSENCODE", true),
            Pair.create("JSINHTMLENCODE", true),
            Pair.create("LEFT", true),
            Pair.create("LEN", true),
            Pair.create("LOWER", true),
            Pair.create("LPAD", true),
            Pair.create("MID", true),
            Pair.create("REVERSE", true),
            Pair.create("RIGHT", true),
            Pair.create("RPAD", true),
            Pair.create("SUBSTITUTE", true),
            Pair.create("TEXT", true),
            Pair.create("TRIM", true),
            Pair.create("UPPER", true),
            Pair.create("URLENCODE", true),
            Pair.create("VALUE", true),
            // ADVANCED
            Pair.create("PARENTGROUPVAL", true),
            Pair.create("PREVGROUPVAL", true),
            Pair.create("CURRENCYRATE", true),
            Pair.create("GETRECORDIDS", true),
            Pair.create("IMAGEPROXYURL", true),
            Pair.create("INCLUDE", true),
            Pair.create("ISCHANGED", true),
            Pair.create("JUNCTIONIDLIST", true),
            Pair.create("LINKTO", true),
            Pair.create("PREDICT", true),
            Pair.create("REGEX", true),
            Pair.create("REQUIRESCRIPT", true),
            Pair.create("URLFOR", true),
            Pair.create("VLOOKUP", true)

    );

    /**
     * Copies the names out of FORMULA_FUNCTIONS in the same order, using an anonymous ArrayList
     * subclass whose instance initialiser runs the loop. It must stay below FORMULA_FUNCTIONS, or
     * the loop would read null.
     */
    public static final List<String> FORMULA_FUNCTION_NAMES = new ArrayList<String>(FORMULA_FUNCTIONS.size()) {{
        for (Pair<String, Boolean> pair : FORMULA_FUNCTIONS) {
            add(pair.getFirst());
        }
    }};

    /**
     * Several spellings of the same comparison (=, ==, <>, !=) are kept, and so are the {! opener
     * and closing }, so each one highlights as an operator.
     */
    private static final List<String> FORMULA_OPERATORS = Arrays.asList(
            "+", "-", "*", "/", "^", "=", "==", "<>", "!=", "<", "<=", ">", ">=", "&&", "||", "&", "{!", "}"
    );

    public static final List<String> FORMULA_GLOBAL_VARIABLES = Arrays.asList(
            "$Action",
            "$Api",
            "$Component",
            "$ComponentLabel",
            "$CurrentPage",
            "$CustomMetadata",
            "$Label",
            "$MessageChannel",
            "$Network",
            "$ObjectType",
            "$Organization",
            "$Permission",
            "$Profile",
            "$RecordType",
            "$Request",
            "$Resource",
            "$SControl",
            "$Setup",
            "$Site",
            "$System.OriginDateTime",
            "$User.UIThemeDisplayed",
            "$User.UITheme",
            "$UserRole"
    );

    private static final String FILE_TYPE_NAME = "SalesforceFormula";

    /**
     * The only instance, since the constructor is private; its position after the word lists is
     * what lets createSyntaxTable read them.
     */
    public static final SalesforceFormulaFileType INSTANCE = new SalesforceFormulaFileType();

    /**
     * Joined into the full method name that the Apex detector compares against; the short name
     * alone is used for the index lookup.
     */
    private static final String FORMULA_BUILDER_TYPE_NAME = "FormulaEval.FormulaBuilder";
    private static final String WITH_FORMULA_METHOD_NAME = "withFormula";
    private static final String FORMULA_BUILDER_WITH_FORMULA_METHOD_NAME = FORMULA_BUILDER_TYPE_NAME + "." + WITH_FORMULA_METHOD_NAME;

    /**
     * Accepts word characters ending in formula or expression, with either case only on the first
     * letter. For example, errorConditionFormula and formula match. FORMULA, formulaType and
     * x:formula do not, because the suffix must be lower case, the end is anchored, and a colon is
     * not a word character.
     */
    private static final Pattern FORMULA_TAG_NAME_PATTERN = Pattern.compile("^\\w*?([fF]ormula|[eE]xpression)$");

    private SalesforceFormulaFileType() {
        super(createSyntaxTable());
        setName(FILE_TYPE_NAME);
        setDescription("Salesforce formula (syntax highlighting only)");
        setIcon(AllIcons.Debugger.EvaluateExpression);
    }

    /**
     * Returns true if the specified element is a formula in an Apex string literal.
     */
    public static boolean isApexStringLiteralFormula(@Nullable PsiElement element) {
        ApexLiteralExpression literal = null;
        // Only a string-literal token whose parent is a literal expression is considered;
        // otherwise literal stays null.
        element = IcPsiUtil.getElementType(element) == ApexTypes.STRING_LITERAL ? element : null;
        if (element != null) {
            PsiElement parent = element.getParent();
            if (parent instanceof ApexLiteralExpression) {
                literal = (ApexLiteralExpression) parent;
            }
        }
        ApexArgument startArg = literal != null ? IcPsiUtil.getParentOfType(literal, ApexArgument.class) : null;
        if (startArg != null) {
            // verify that the literal is the only thing in the argument or that string concatenation is only operation
            PsiElement walkUp = literal.getParent();
            while (walkUp != startArg && walkUp != null) {
                if (walkUp instanceof ApexPlusExpression || walkUp instanceof ApexSubExpression) {
                    walkUp = walkUp.getParent();
                } else {
                    return false;
                }
            }
        }
        // Searching upward from the argument finds the reference expression of the call that
        // receives it; its references must resolve to withFormula.
        ApexSimpleRefExpression refExpr = IcPsiUtil.getParentOfType(startArg, ApexSimpleRefExpression.class, true);
        PsiReference[] references = refExpr != null ? refExpr.getReferences() : PsiReference.EMPTY_ARRAY;
        if (!ArrayUtil.isEmpty(references)) {
            Project project = element.getProject();
            GlobalSearchScope scope = element.getResolveScope();
            // Scans the indexed declarations named withFormula in the element's resolve scope and
            // keeps the first method whose full name matches
            // FormulaEval.FormulaBuilder.withFormula, ignoring case. A same-named method on
            // another class is therefore rejected.
            ApexDeclaration formulaDecl = ContainerUtil.find(
                    ApexDeclarationShortNameIndex.INSTANCE.getDeclarations(WITH_FORMULA_METHOD_NAME, project, scope),
                    decl -> decl instanceof ApexMethodDeclaration && FORMULA_BUILDER_WITH_FORMULA_METHOD_NAME.equalsIgnoreCase(decl.getFullName())
            );
            if (formulaDecl != null) {
                // A single reference resolving to that declaration is enough. If the declaration
                // is not indexed, nothing can match and the result is false.
                for (PsiReference ref : references) {
                    if (ref.isReferenceTo(formulaDecl)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean isXmlTextFormula(@Nullable PsiElement element) {
        XmlText text = null;
        // Two token shapes lead to the text node: the end-tag opener that directly follows it, or
        // a data-characters token whose parent is the text node.
        if (IcPsiUtil.getElementType(element) == XmlElementType.XML_END_TAG_START) {
            PsiElement prev = element.getPrevSibling();
            text = prev instanceof XmlText ? (XmlText) prev : null;
        } else if (element instanceof XmlToken) {
            XmlToken token = (XmlToken) element;
            XmlText xmlText = token.getTokenType() == XmlElementType.XML_DATA_CHARACTERS && token.getParent() instanceof XmlText ? (XmlText) token.getParent() : null;
            if (xmlText != null) {
                text = xmlText;
            }
        }
        if (text != null) {
            XmlTag tag = text.getParentTag();
            // The namespace is taken from the outermost tag, the document root, so a deeply nested
            // tag qualifies through its root. A text node with no parent tag leaves the namespace
            // null.
            XmlTag document = tag != null ? PsiTreeUtil.getTopmostParentOfType(text, XmlTag.class) : null;
            String namespace = document != null ? document.getNamespace() : null;
            // Comparing against the constant also rejects a null namespace, so only documents
            // whose root declares the metadata namespace continue.
            if ("http://soap.sforce.com/2006/04/metadata".equals(namespace)) {
                String name = tag.getName();
                Matcher matcher = name != null ? FORMULA_TAG_NAME_PATTERN.matcher(name) : null;
                // matches() requires the whole tag name to fit the pattern, not just a substring.
                return matcher != null && matcher.matches();
            }
        }
        return false;
    }

    public static boolean isSalesforceFormula(@Nullable PsiElement element) {
        // Short-circuit evaluation skips the XML check whenever the Apex check succeeds.
        return isApexStringLiteralFormula(element) || isXmlTextFormula(element);
    }
}
