/*
 * Keeps a static registry of the markup expression language's keywords, operators, functions and
 * global variables. Each entry records an element type, a category and a stored spelling. A static
 * initializer builds the entries with the chained create, elementCategory and preferredForm calls
 * and files each one in a nested map keyed by element type and then by category; after class
 * loading, only lookups read that map. Callers fetch an entry by type, or by type and category
 * when a type is shared. They read its spelling raw, uppercased as a key, or re-cased by the
 * project's code style for Visualforce and Aura files. Two side tables keyed by uppercase function
 * name give each function a return type and a list of snippet placeholders.
 */
package com.raldevo.intellij.embeddedMarkup.lang;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.settings.formatter.ApexCodeStyleSettings;
import com.raldevo.intellij.aura.fileType.AuraFileType;
import com.raldevo.intellij.common.editor.formatter.KeywordCase;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.util.IcPsiUtil;
import com.raldevo.intellij.visualforce.fileType.VisualforceFileType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implementing EmbeddedMarkupTypes makes its element type constants (TRUE, ABS, ACTION_ACCEPT and
 * so on) inherited members, which is why the static initializer names them without qualification.
 * getInstance and getAll hand out the registered instances themselves, not copies. Calling the
 * public builder setters on an instance obtained that way therefore changes what every later
 * lookup sees.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class EmbeddedMarkupLanguageElement implements EmbeddedMarkupTypes, Comparable<EmbeddedMarkupLanguageElement> {
    // Two-level registry: the outer key is the element type and the inner key is the category, so
    // one type can hold a separate entry per category. ADD and LENGTH each hold a FUNCTION entry
    // and a GLOBAL_VARIABLE entry. Static fields and static blocks run in textual order, so this
    // field must stay above the static initializer, or register would find it null. The outer
    // LinkedHashMap keeps types in registration order, but getAll does not preserve that order.
    private static final Map<IElementType, Map<ElementCategory, EmbeddedMarkupLanguageElement>> BY_ELEMENT_TYPE = new LinkedHashMap<>();

    //
    // Key forms for the element types
    //

    @NotNull
    static String getKeyForm(@NotNull IElementType elementType) {
        // Precondition: the type must be registered under exactly one category, because the
        // single-category getInstance returns null otherwise and that null is dereferenced here.
        // For FALSE, registered with the form "false", the result is "FALSE". For a type with no
        // explicit form, the uppercased elementType.toString() is used.
        return getInstance(elementType).getPreferredForm().toUpperCase();
    }

    // Use this overload for types registered under more than one category. The type and category
    // pair must exist, since the lookup result is dereferenced without a check. For example,
    // (ESCAPED_ANDAND, OPERATOR) takes "&amp;&amp;" to "&AMP;&AMP;", and (LENGTH, GLOBAL_VARIABLE)
    // takes "length" to "LENGTH". Method is package-private, so only classes in this package can
    // build key forms.
    @NotNull
    static String getKeyForm(@NotNull IElementType elementType, @NotNull ElementCategory elementCategory) {
        return getInstance(elementType, elementCategory).getPreferredForm().toUpperCase();
    }

    //
    // Metadata for functions
    //

    private static final Map<String, ApexDataType> FUNCTION_RETURN_TYPES = new HashMap<String, ApexDataType>() {{
        //noinspection SpellCheckingInspection
        put("ABS", ApexDataType.DOUBLE);
        // Keys must be uppercase, because both getFunctionReturnType overloads uppercase the
        // caller's name before calling get, so a mixed-case key added here would never match. The
        // map is a double-brace anonymous HashMap subclass, filled once when the class
        // initializes. A name missing from it makes the lookup return null, not a default type.
        put("ADD", ApexDataType.INTEGER);
        put("AND", ApexDataType.BOOLEAN);
        put("BEGINS", ApexDataType.BOOLEAN);
        put("BLANKVALUE", ApexDataType.STRING);
        put("BR", ApexDataType.STRING);
        put("CASE", ApexDataType.STRING);
        put("CASESAFEID", ApexDataType.STRING);
        put("CEILING", ApexDataType.DOUBLE);
        put("CONCAT", ApexDataType.STRING);
        put("CONTAINS", ApexDataType.BOOLEAN);
        put("DATE", ApexDataType.DATE);
        put("DATETIMEVALUE", ApexDataType.DATETIME);
        put("DATEVALUE", ApexDataType.DATE);
        put("DAY", ApexDataType.INTEGER);
        put("DIV", ApexDataType.INTEGER);
        put("DIVIDE", ApexDataType.INTEGER);
        put("EMPTY", ApexDataType.BOOLEAN);
        put("EQUALS", ApexDataType.BOOLEAN);
        put("EXP", ApexDataType.DOUBLE);
        put("FIND", ApexDataType.INTEGER);
        put("FLOOR", ApexDataType.DOUBLE);
        put("FORMAT", ApexDataType.STRING);
        put("GETRECORDIDS", ApexDataType.STRING);
        put("GETSESSIONID", ApexDataType.STRING);
        put("GREATERTHAN", ApexDataType.BOOLEAN);
        put("GREATERTHANOREQUAL", ApexDataType.BOOLEAN);
        put("HTMLENCODE", ApexDataType.STRING);
        // IF and PRIORVALUE are the only rows typed OBJECT, so callers get no narrower type for
        // them than a general object.
        put("IF", ApexDataType.OBJECT);
        put("IMAGEPROXYURL", ApexDataType.STRING);
        put("INCLUDE", ApexDataType.STRING);
        put("ISBLANK", ApexDataType.BOOLEAN);
        put("ISCHANGED", ApexDataType.BOOLEAN);
        put("ISNEW", ApexDataType.BOOLEAN);
        put("ISNULL", ApexDataType.BOOLEAN);
        put("ISNUMBER", ApexDataType.BOOLEAN);
        put("ISPICKVAL", ApexDataType.BOOLEAN);
        //noinspection SpellCheckingInspection
        put("JOIN", ApexDataType.STRING);
        put("JSENCODE", ApexDataType.STRING);
        put("JSINHTMLENCODE", ApexDataType.STRING);
        put("LEFT", ApexDataType.STRING);
        // LEN and LENGTH are separate keys with the same INTEGER type, so either spelling
        // resolves. This table knows nothing of LENGTH's second, global-variable registration,
        // because it is keyed only by name.
        put("LEN", ApexDataType.INTEGER);
        put("LENGTH", ApexDataType.INTEGER);
        put("LESSTHAN", ApexDataType.BOOLEAN);
        put("LESSTHANOREQUAL", ApexDataType.BOOLEAN);
        put("LINKTO", ApexDataType.STRING);
        put("LN", ApexDataType.DOUBLE);
        put("LOG", ApexDataType.DOUBLE);
        put("LOWER", ApexDataType.STRING);
        put("LPAD", ApexDataType.STRING);
        put("MAX", ApexDataType.DOUBLE);
        put("MID", ApexDataType.STRING);
        put("MIN", ApexDataType.DOUBLE);
        put("MOD", ApexDataType.DOUBLE);
        put("MODULUS", ApexDataType.DOUBLE);
        put("MONTH", ApexDataType.INTEGER);
        put("MULT", ApexDataType.INTEGER);
        put("MULTIPLY", ApexDataType.INTEGER);
        put("NEG", ApexDataType.DOUBLE);
        put("NEGATE", ApexDataType.DOUBLE);
        put("NOT", ApexDataType.BOOLEAN);
        put("NOTEQUALS", ApexDataType.BOOLEAN);
        put("NOW", ApexDataType.DATETIME);
        put("NULLVALUE", ApexDataType.STRING);
        put("OR", ApexDataType.BOOLEAN);
        put("PRIORVALUE", ApexDataType.OBJECT);
        put("REGEX", ApexDataType.BOOLEAN);
        put("REQUIRESCRIPT", ApexDataType.STRING);
        put("RIGHT", ApexDataType.STRING);
        put("ROUND", ApexDataType.DOUBLE);
        put("RPAD", ApexDataType.STRING);
        put("SQRT", ApexDataType.DOUBLE);
        put("SUB", ApexDataType.INTEGER);
        put("SUBSTITUTE", ApexDataType.STRING);
        put("SUBTRACT", ApexDataType.INTEGER);
        put("TEXT", ApexDataType.STRING);
        put("TODAY", ApexDataType.DATE);
        put("TRIM", ApexDataType.STRING);
        put("UPPER", ApexDataType.STRING);
        put("URLENCODE", ApexDataType.STRING);
        put("URLFOR", ApexDataType.STRING);
        put("VALUE", ApexDataType.DOUBLE);
        put("VLOOKUP", ApexDataType.BOOLEAN);
        put("YEAR", ApexDataType.INTEGER);
    }};

    // Each value lists a function's argument placeholders in the snippet form "${index:name}", in
    // call order, and is keyed by uppercase function name like the return-type table. Functions
    // without arguments (BR, GETSESSIONID, NOW, TODAY) map to an empty list, which callers can
    // tell apart from the null returned for an unknown name. Arrays.asList and
    // Collections.emptyList both produce fixed-size lists, and getFunctionParameters returns the
    // stored list itself.
    private static final Map<String, List<String>> FUNCTION_PARAMETERS = new HashMap<String, List<String>>() {{
        put("ABS", Arrays.asList("${1:number}"));
        put("ADD", Arrays.asList("${1:number}", "${2:number}"));
        put("AND", Arrays.asList("${1:expression}", "${2:expression}"));
        put("BEGINS", Arrays.asList("${1:text}", "${2:comparison_text}"));
        put("BLANKVALUE", Arrays.asList("${1:expressionOne}", "${2:expressionTwo}"));
        put("BR", Collections.emptyList());
        // CASE is given six fixed slots. Its search and result pairs can repeat any number of
        // times in a call, but this list shows only one layout of them.
        put("CASE", Arrays.asList("${1:expression}", "${2:search}", "${3:result}", "${4:search_or_default}", "${5:more}", "${6:end_search_or_default}"));
        put("CASESAFEID", Arrays.asList("${1:id}"));
        put("CEILING", Arrays.asList("${1:number}"));
        put("CONCAT", Arrays.asList("${1:expression1}", "${2:expression2}"));
        put("CONTAINS", Arrays.asList("${1:text}", "${2:comparision_text}"));
        put("DATE", Arrays.asList("${1:year}", "${2:month}", "${3:day}"));
        put("DATETIMEVALUE", Arrays.asList("${1:expression}"));
        put("DATEVALUE", Arrays.asList("${1:expression}"));
        put("DAY", Arrays.asList("${1:date}"));
        put("DIV", Arrays.asList("${1:x}", "${2:y}"));
        put("DIVIDE", Arrays.asList("${1:x}", "${2:y}"));
        put("EMPTY", Arrays.asList("${1:field}"));
        put("EQUALS", Arrays.asList("${1:expression1}", "${2:expression2}"));
        put("EXP", Arrays.asList("${1:number}"));
        put("FIND", Arrays.asList("${1:search_text}", "${2:text_to_search}", "${3:start_pos}"));
        put("FLOOR", Arrays.asList("${1:number}"));
        put("FORMAT", Arrays.asList("${1:expression}", "${2:format_string}"));
        put("GETRECORDIDS", Arrays.asList("${1:object_id}"));
        put("GETSESSIONID", Arrays.asList());
        put("GREATERTHAN", Arrays.asList("${1:expression1}", "${2:expression2}"));
        put("GREATERTHANOREQUAL", Arrays.asList("${1:expression1}", "${2:expression2}"));
        put("HTMLENCODE", Arrays.asList("${1:expression}"));
        // For IF the three placeholders ${1}, ${2} and ${3} stand for the condition, the true
        // result and the false result, in argument order.
        put("IF", Arrays.asList("${1:expression}", "${2:true_result}", "${3:false_result}"));
        put("IMAGEPROXYURL", Arrays.asList("${1:image_url}"));
        put("INCLUDE", Arrays.asList("${1:resource_name}", "${1:key}", "${2:value}"));
        put("ISBLANK", Arrays.asList("${1:expression}"));
        put("ISCHANGED", Arrays.asList("${1:expression}"));
        put("ISNEW", Arrays.asList("${1:expression}"));
        put("ISNULL", Arrays.asList("${1:expression}"));
        put("ISNUMBER", Arrays.asList("${1:expression}"));
        put("ISPICKVAL", Arrays.asList("${1:expression}"));
        put("JOIN", Arrays.asList("${1:field}", "${2:delimiter}"));
        put("JSENCODE", Arrays.asList("${1:expression}"));
        put("JSINHTMLENCODE", Arrays.asList("${1:expression}"));
        put("LEFT", Arrays.asList("${1:text}", "${2:num_chars}"));
        put("LEN", Arrays.asList("${1:text}"));
        put("LENGTH", Arrays.asList("${1:text}"));
        put("LESSTHAN", Arrays.asList("${1:expression1}", "${2:expression2}"));
        put("LESSTHANOREQUAL", Arrays.asList("${1:expression1}", "${2:expression2}"));
        put("LINKTO", Arrays.asList("${1:text_displayed_for_the_link}", "${2:target}", "${3:id}", "${4:text_displayed_for_the_link}"));
        put("LN", Arrays.asList("${1:number}"));
        put("LOG", Arrays.asList("${1:number}"));
        put("LOWER", Arrays.asList("${1:expression}"));
        put("LPAD", Arrays.asList("${1:expression}", "${2:padded_length}", "${3:pad_string}"));
        put("MAX", Arrays.asList("${1:expression}", "${2:expression}"));
        put("MID", Arrays.asList("${1:text}", "${2:startpos}", "${3:num_chars}"));
        put("MIN", Arrays.asList("${1:expression}", "${2:expression}"));
        put("MOD", Arrays.asList("${1:number}", "${2:divisor}"));
        put("MODULUS", Arrays.asList("${1:number}", "${2:divisor}"));
        put("MONTH", Arrays.asList("${1:date}"));
        put("MULT", Arrays.asList("${1:number}", "${2:number}"));
        put("MULTIPLY", Arrays.asList("${1:x}", "${2:y}"));
        put("NEG", Arrays.asList("${1:number}"));
        put("NEGATE", Arrays.asList("${1:x}"));
        put("NOT", Arrays.asList("${1:expression}"));
        put("NOTEQUALS", Arrays.asList("${1:expression1}", "${2:expression2}"));
        put("NOW", Arrays.asList());
        put("NULLVALUE", Arrays.asList("${1:expressionOne}", "${2:expressionTwo}"));
        put("OR", Arrays.asList("${1:expression}", "${2:expression}"));
        put("PRIORVALUE", Arrays.asList("${1:expression}"));
        put("REGEX", Arrays.asList("${1:source}", "${2:regex_pattern}"));
        put("REQUIRESCRIPT", Arrays.asList("${1:resource_path}"));
        put("RIGHT", Arrays.asList("${1:text}", "${2:num_chars}"));
        put("ROUND", Arrays.asList("${1:number}", "${2:scale}"));
        put("RPAD", Arrays.asList("${1:expression}", "${2:padded_length}", "${3:pad_string}"));
        put("SQRT", Arrays.asList("${1:number}"));
        put("SUB", Arrays.asList("${1:number1}", "${2:number2}"));
        put("SUBSTITUTE", Arrays.asList("${1:text}", "${2:old_text}", "${3:new_text}"));
        put("SUBTRACT", Arrays.asList("${1:x}", "${2:y}"));
        put("TEXT", Arrays.asList("${1:expression}"));
        put("TODAY", Arrays.asList());
        put("TRIM", Arrays.asList("${1:expression}"));
        put("UPPER", Arrays.asList("${1:expression}"));
        put("URLENCODE", Arrays.asList("${1:expression}", "${2:charset_format_string}"));
        put("URLFOR", Arrays.asList("${1:resource_path}", "${2:suffix}"));
        put("VALUE", Arrays.asList("${1:number}"));
        // Placeholder names keep their own case (for example "AnalyticSnapshotName"); only the map
        // keys follow the uppercase rule.
        put("VLOOKUP", Arrays.asList("${1:AnalyticSnapshotName}", "${2:GroupingField}", "${3:GroupingFieldValue}", "${4:SummaryField}"));
        put("YEAR", Arrays.asList("${1:date}"));
    }};

    //
    // Factory and registration of elements
    //

    public static EmbeddedMarkupLanguageElement create(IElementType elementType) {
        // Returns a new, unregistered element with category KEYWORD, completion on and no stored
        // form until the chained setters change them. Only register, which is private and called
        // only from the static block, makes an element visible to getInstance and getAll. So
        // elements created elsewhere never enter the registry.
        return new EmbeddedMarkupLanguageElement(elementType);
    }

    // Files the element under its own type and category, and creates the inner map the first time
    // a type is seen. A later registration with the same type and category replaces the earlier
    // instance through Map.put, while a different category adds a second entry for the same type.
    // The category is read here once, so it must be set before this call; changing it afterwards
    // does not move the element to another inner key.
    private static void register(EmbeddedMarkupLanguageElement element) {
        IElementType elementType = element.getElementType();
        BY_ELEMENT_TYPE.computeIfAbsent(elementType, k -> new HashMap<>())
                .put(element.getElementCategory(), element);
    }

    //
    // Access the elements
    //

    public static EmbeddedMarkupLanguageElement getInstance(IElementType elementType) {
        // Returns an entry only when exactly one category is registered for the type. A type that
        // was never registered, or one with several categories such as ADD (FUNCTION and
        // GLOBAL_VARIABLE), gives null, so callers must then use the category overload. With a
        // single value in the inner map, the HashMap's iteration order cannot change which element
        // getFirstItem returns.
        Map<ElementCategory, EmbeddedMarkupLanguageElement> byElementCategory = BY_ELEMENT_TYPE.get(elementType);
        return byElementCategory != null && byElementCategory.size() == 1
                ? ContainerUtil.getFirstItem(byElementCategory.values())
                : null;
    }

    public static EmbeddedMarkupLanguageElement getInstance(
            IElementType elementType, ElementCategory elementCategory) {
        // Exact lookup of a type and category pair. It returns null when the type was never
        // registered or has no entry for that category; for example, (TRUE, FUNCTION) gives null
        // because TRUE is only a KEYWORD.
        Map<ElementCategory, EmbeddedMarkupLanguageElement> byElementCategory = BY_ELEMENT_TYPE.get(elementType);
        return byElementCategory != null
                ? byElementCategory.get(elementCategory)
                : null;
    }

    public static List<EmbeddedMarkupLanguageElement> getAll() {
        // Collects every registered element into a set and then copies it to a list. Because
        // equals and hashCode look only at the element type, the FUNCTION and GLOBAL_VARIABLE
        // entries of ADD, and likewise of LENGTH, count as one element. HashSet keeps the first
        // one added, so which of the two survives depends on the inner HashMap's iteration order.
        // The list order is the set's order, not the order of registration, so callers that need a
        // stable order must sort it, for example with compareTo.
        Set<EmbeddedMarkupLanguageElement> allElements = new HashSet<>();
        for (Map<ElementCategory, EmbeddedMarkupLanguageElement> byElementCategory : BY_ELEMENT_TYPE.values()) {
            ContainerUtil.addAllNotNull(allElements, byElementCategory.values());
        }
        // A new ArrayList is built on each call, so callers can sort or edit the list without
        // changing the registry; the elements in it are still the shared registered instances.
        return new ArrayList<>(allElements);
    }

    // Uppercases the name before the lookup, so "isBlank", "IsBlank" and "ISBLANK" all give
    // BOOLEAN. A name with no row, such as a global variable's name, gives null.
    @Nullable
    public static ApexDataType getFunctionReturnType(@NotNull String functionName) {
        return FUNCTION_RETURN_TYPES.get(functionName.toUpperCase());
    }

    // Looks up by the unstyled form from getPreferredForm(), not the code-style spelling. A
    // function entry without an explicit form therefore depends on its element type's toString()
    // matching a table key once uppercased. NOTFN and TEXTFN store "NOT" and "TEXT" so that they
    // reach the NOT and TEXT rows.
    @Nullable
    public static ApexDataType getFunctionReturnType(@NotNull EmbeddedMarkupLanguageElement functionLanguageElement) {
        return getFunctionReturnType(functionLanguageElement.getPreferredForm());
    }

    // Uses the same uppercase rule as the return-type lookup; for example, "mid" gives the three
    // placeholders text, startpos and num_chars.
    @Nullable
    public static List<String> getFunctionParameters(@NotNull String functionName) {
        return FUNCTION_PARAMETERS.get(functionName.toUpperCase());
    }

    // The element's category is ignored, so a GLOBAL_VARIABLE entry whose form uppercases to a
    // function name also gets a result. ADD registered as "Add" becomes "ADD" and returns the two
    // number placeholders.
    @Nullable
    public static List<String> getFunctionParameters(@NotNull EmbeddedMarkupLanguageElement functionLanguageElement) {
        return getFunctionParameters(functionLanguageElement.getPreferredForm());
    }

    static {
        //
        // KEYWORDS AND OPERATORS
        //

        register(create(TRUE)
            .elementCategory(ElementCategory.KEYWORD)
            .preferredForm("true"));
        // The three literal entries are KEYWORD entries. getPreferredForm(PsiElement) re-cases
        // them with the Visualforce or Aura keyword setting, and getKeyForm gives "TRUE", "FALSE"
        // and "NULL".
        register(create(FALSE)
            .elementCategory(ElementCategory.KEYWORD)
            .preferredForm("false"));
        register(create(NULL)
            .elementCategory(ElementCategory.KEYWORD)
            .preferredForm("null"));
        // The OPERATOR category has no branch in getPreferredForm(PsiElement), so these escaped
        // entity forms are never re-cased by code style. getKeyForm() still uppercases them, for
        // example "&lt;" becomes "&LT;".
        register(create(ESCAPED_LT)
            .elementCategory(ElementCategory.OPERATOR)
            .preferredForm("&lt;"));
        // The stored forms are the HTML-escaped spellings of "<=" and "&&", because in markup
        // attribute text those characters appear as entities.
        register(create(ESCAPED_LTEQ)
            .elementCategory(ElementCategory.OPERATOR)
            .preferredForm("&lt;="));
        register(create(ESCAPED_ANDAND)
            .elementCategory(ElementCategory.OPERATOR)
            .preferredForm("&amp;&amp;"));

        //
        // FUNCTIONS
        //

        register(create(ABS)
            .elementCategory(ElementCategory.FUNCTION));
        // Most function entries set no explicit form, so their spelling falls back to
        // elementType.toString(). In Visualforce files the function-case setting re-cases them; in
        // Aura files KeywordCase.LOWER is applied. ADD is registered again further down as a
        // global variable, which removes it from the single-category getInstance.
        register(create(ADD)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(AND)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(BEGINS)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(BLANKVALUE)
            .elementCategory(ElementCategory.FUNCTION));
        // BR takes no arguments; its placeholder row is Collections.emptyList() instead of a
        // missing row, so getFunctionParameters returns an empty list for it, not null.
        register(create(BR)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(CASE)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(CASESAFEID)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(CEILING)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(CONCAT)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(CONTAINS)
            .elementCategory(ElementCategory.FUNCTION));
        // DATE, DATETIMEVALUE and DATEVALUE are separate element types. Their return types (DATE,
        // DATETIME and DATE) come only from the name-keyed table, not from anything stored on the
        // element.
        register(create(DATE)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(DATETIMEVALUE)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(DATEVALUE)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(DAY)
            .elementCategory(ElementCategory.FUNCTION));
        // DIV and DIVIDE are distinct element types with their own table rows; both are typed
        // INTEGER and take the x and y placeholders.
        register(create(DIV)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(DIVIDE)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(EMPTY)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(EQUALS)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(EXP)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(FIND)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(FLOOR)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(FORMAT)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(GETRECORDIDS)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(GETSESSIONID)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(GREATERTHAN)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(GREATERTHANOREQUAL)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(HTMLENCODE)
            .elementCategory(ElementCategory.FUNCTION));
        // IF uses the plain fallback spelling; in an Aura file it goes through KeywordCase.LOWER
        // no matter what the project settings hold.
        register(create(IF)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(IMAGEPROXYURL)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(INCLUDE)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(ISBLANK)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(ISCHANGED)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(ISNEW)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(ISNULL)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(ISNUMBER)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(ISPICKVAL)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(JOIN)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(JSENCODE)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(JSINHTMLENCODE)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(LEFT)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(LEN)
            .elementCategory(ElementCategory.FUNCTION));
        // LENGTH is registered here as a function with the toString() fallback spelling, and again
        // later as the global variable "length", so this type needs the category overloads.
        register(create(LENGTH)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(LESSTHAN)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(LESSTHANOREQUAL)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(LINKTO)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(LN)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(LOG)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(LOWER)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(LPAD)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(MAX)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(MID)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(MIN)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(MOD)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(MODULUS)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(MONTH)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(MULT)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(MULTIPLY)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(NEG)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(NEGATE)
            .elementCategory(ElementCategory.FUNCTION));
        // NOTFN stores the explicit form "NOT", so getKeyForm(NOTFN) gives "NOT" and both
        // function-table lookups that take an element reach the NOT row. It is registered only
        // once, so the single-category getInstance finds it.
        register(create(NOTFN)
            .elementCategory(ElementCategory.FUNCTION)
            .preferredForm("NOT"));
        register(create(NOTEQUALS)
            .elementCategory(ElementCategory.FUNCTION));
        // NOW and TODAY take no arguments; their placeholder rows are empty lists built by
        // Arrays.asList() with no elements.
        register(create(NOW)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(NULLVALUE)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(OR)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(PRIORVALUE)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(REGEX)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(REQUIRESCRIPT)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(RIGHT)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(ROUND)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(RPAD)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(SQRT)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(SUB)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(SUBSTITUTE)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(SUBTRACT)
            .elementCategory(ElementCategory.FUNCTION));
        // TEXTFN stores "TEXT" for the same reason NOTFN stores "NOT": the element-based table
        // lookups and getKeyForm go through this stored form, and the tables hold the row under
        // "TEXT".
        register(create(TEXTFN)
            .elementCategory(ElementCategory.FUNCTION)
            .preferredForm("TEXT"));
        register(create(TODAY)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(TRIM)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(UPPER)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(URLENCODE)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(URLFOR)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(VALUE)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(VLOOKUP)
            .elementCategory(ElementCategory.FUNCTION));
        register(create(YEAR)
            .elementCategory(ElementCategory.FUNCTION));

        //
        // GLOBAL VARIABLES
        //

        register(create(ACTION)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("Action"));
        // Each global variable entry shown here stores an explicit mixed-case form. In Visualforce
        // files the global-variable case setting re-cases it, and in Aura files the global value
        // provider setting does.
        register(create(ACTION_ACCEPT)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("Accept"));
        register(create(ACTION_ACTIVATE)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("Activate"));
        // Second registration for ADD, under a different category: from here on getInstance(ADD)
        // returns null. (ADD, GLOBAL_VARIABLE) resolves to "Add", whose key form is "ADD", while
        // the FUNCTION entry keeps the fallback spelling.
        register(create(ADD)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("Add"));
        register(create(ACTION_ADDCAMPAIGN)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("AddCampaign"));
        register(create(ACTION_ADDINFLUENCE)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("AddInfluence"));
        register(create(ACTION_ADDPRODUCT)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("AddProduct"));
        register(create(ACTION_ADDTOCAMPAIGN)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("AddToCampaign"));
        register(create(ACTION_ADDTOOUTLOOK)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("AddToOutlook"));
        register(create(ACTION_ADVANCEDSETUP)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("AdvancedSetup"));
        register(create(ACTION_ALTAVISTANEWS)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("AltaVistaNews"));
        // Element types prefixed COMMON_ (CANCEL, SUBMIT, NAME) are registered in this class only
        // as global variables, so getInstance(COMMON_CANCEL) returns this entry.
        register(create(COMMON_CANCEL)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("Cancel"));
        register(create(ACTION_CASESELECT)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("CaseSelect"));
        register(create(ACTION_CHANGEOWNER)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("ChangeOwner"));
        register(create(ACTION_CHANGESTATUS)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("ChangeStatus"));
        register(create(ACTION_CHOOSEPRICEBOOK)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("ChoosePriceBook"));
        register(create(ACTION_CLONE)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("Clone"));
        register(create(ACTION_CLONEASCHILD)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("CloneAsChild"));
        register(create(ACTION_CLOSECASE)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("CloseCase"));
        register(create(ACTION_CONVERT)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("Convert"));
        register(create(ACTION_CONVERTLEAD)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("ConvertLead"));
        // Underscores are kept as written; getKeyForm turns "Create_Opportunity" into
        // "CREATE_OPPORTUNITY".
        register(create(ACTION_CREATE_OPPORTUNITY)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("Create_Opportunity"));
        register(create(ACTION_DECLINE)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("Decline"));
        register(create(ACTION_DELETE)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("Delete"));
        register(create(ACTION_DELETESERIES)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("DeleteSeries"));
        register(create(ACTION_DISABLECUSTOMERPORTAL)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("DisableCustomerPortal"));
        register(create(ACTION_DISABLECUSTOMERPORTALACCOUNT)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("DisableCustomerPortalAccount"));
        register(create(ACTION_DISABLEPARTNERPORTAL)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("DisablePartnerPortal"));
        register(create(ACTION_DISABLEPARTNERPORTALACCOUNT)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("DisablePartnerPortalAccount"));
        register(create(ACTION_DOWNLOAD)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("Download"));
        register(create(ACTION_EDIT)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("Edit"));
        register(create(ACTION_EDITALLPRODUCT)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("EditAllProduct"));
        register(create(ACTION_ENABLEASPARTNER)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("EnableAsPartner"));
        register(create(ACTION_ENABLEPARTNERPORTALUSER)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("EnablePartnerPortalUser"));
        register(create(ACTION_ENABLESELFSERVICE)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("EnableSelfService"));
        register(create(ACTION_FINDDUP)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("FindDup"));
        register(create(ACTION_FOLLOWUPEVENT)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("FollowUpEvent"));
        register(create(ACTION_FOLLOWUPTASK)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("FollowUpTask"));
        register(create(ACTION_HOOVERSPROFILE)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("HooversProfile"));
        register(create(ACTION_INCLUDEOFFLINE)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("IncludeOffline"));
        register(create(ACTION_GOOGLEMAPS)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("GoogleMaps"));
        register(create(ACTION_GOOGLENEWS)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("GoogleNews"));
        register(create(ACTION_GOOGLESEARCH)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("GoogleSearch"));
        // A short form such as "List" is stored under ACTION_LIST, so the stored spelling and the
        // constant name need not match. Lookups use the element type, never the spelling.
        register(create(ACTION_LIST)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("List"));
        register(create(ACTION_LOGCALL)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("LogCall"));
        register(create(ACTION_MAILMERGE)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("MailMerge"));
        register(create(ACTION_MANAGEMEMBERS)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("ManageMembers"));
        register(create(ACTION_MASSCLOSE)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("MassClose"));
        register(create(ACTION_MERGE)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("Merge"));
        register(create(ACTION_NEW)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("New"));
        register(create(ACTION_NEWTASK)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("NewTask"));
        register(create(ACTION_REQUESTUPDATE)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("RequestUpdate"));
        register(create(ACTION_SELFSERVSELECT)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("SelfServSelect"));
        register(create(ACTION_SENDEMAIL)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("SendEmail"));
        register(create(ACTION_SENDGMAIL)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("SendGmail"));
        register(create(ACTION_SORT)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("Sort"));
        register(create(ACTION_SHARE)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("Share"));
        register(create(COMMON_SUBMIT)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("Submit"));
        register(create(ACTION_TAB)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("Tab"));
        register(create(ACTION_VIEW)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("View"));
        register(create(ACTION_VIEWALLCAMPAIGNMEMBERS)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("ViewAllCampaignMembers"));
        register(create(ACTION_VIEWCAMPSIGNINFLUENCEREPORT)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("ViewCampaignInfluenceReport"));
        register(create(ACTION_VIEWPARTNERPORTALUSER)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("ViewPartnerPortalUser"));
        register(create(ACTION_VIEWSELFSERVICE)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("ViewSelfService"));
        register(create(ACTION_YAHOOMAPS)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("YahooMaps"));
        register(create(ACTION_YAHOOWEATHER)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("YahooWeather"));
        register(create(API)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("Api"));
        // Forms ending in an underscore are stored exactly as written; getKeyForm gives
        // "ENTERPRISE_SERVER_URL_" and "PARTNER_SERVER_URL_" for this entry and the next.
        register(create(API_ENTERPRISE_SERVER_URL_PREFIX)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("Enterprise_Server_URL_"));
        register(create(API_PARTNER_SERVER_URL_PREFIX)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("Partner_Server_URL_"));
        register(create(API_SESSION_ID)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("Session_ID"));
        register(create(ASSET)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("Asset"));
        // "SLDS" is already uppercase. compareTo sorts it ahead of any form that starts with a
        // lowercase letter, such as "accessible", because String comparison goes by character code
        // ('S' is 83, 'a' is 97).
        register(create(ASSET_SLDS)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("SLDS"));
        register(create(BROWSER)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("Browser"));
        // Member-style forms start with a lowercase letter ("formFactor", "isAndroid"). The stored
        // form keeps that case; only getPreferredForm(PsiElement), applying a code style setting,
        // may change it.
        register(create(BROWSER_FORM_FACTOR)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("formFactor"));
        register(create(BROWSER_IS_ANDROID)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("isAndroid"));
        register(create(BROWSER_IS_IOS)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("isIOS"));
        register(create(BROWSER_IS_IPAD)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("isIPad"));
        register(create(BROWSER_IS_IPHONE)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("isIPhone"));
        register(create(BROWSER_IS_PHONE)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("isPhone"));
        register(create(BROWSER_IS_TABLET)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("isTablet"));
        register(create(BROWSER_IS_WINDOWS_PHONE)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("isWindowsPhone"));
        register(create(CACHE)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("Cache"));
        // "Org" and "Session" are stored as standalone types; the registry has no link back to
        // CACHE, so each member is looked up by its own element type.
        register(create(CACHE_ORG)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("Org"));
        register(create(CACHE_SESSION)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("Session"));
        register(create(COMPONENT)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("Component"));
        register(create(CONTENTASSET)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("ContentAsset"));
        register(create(CURRENTPAGE)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("CurrentPage"));
        register(create(COMMON_NAME)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("Name"));
        register(create(CURRENTPAGE_URL)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("URL"));
        register(create(CURRENTPAGE_PARAMETERS)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("parameters"));
        register(create(FIELDSET)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("FieldSet"));
        register(create(IFRAMERESOURCE)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("IFrameResource"));
        register(create(LABEL)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("Label"));
        // A dotted form is one element with one spelling, not two joined entries; getKeyForm gives
        // "LABEL.SITE", dot included.
        register(create(LABEL_SITE)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("Label.Site"));
        register(create(LOCALE)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("Locale"));
        // The locale members from here on are separate element types with lowercase-initial forms;
        // nothing in the registry ties them to the LOCALE entry except the prefix of their
        // constant names.
        register(create(LOCALE_COUNTRY)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("country"));
        register(create(LOCALE_CURRENCY)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("currency"));
        register(create(LOCALE_CURRENCY_CODE)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("currencyCode"));
        register(create(LOCALE_CURRENCY_FORMAT)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("currencyFormat"));
        register(create(LOCALE_DATE_FORMAT)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("dateFormat"));
        register(create(LOCALE_DATE_TIME_FORMAT)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("datetimeFormat"));
        register(create(LOCALE_DECIMAL)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("decimal"));
        register(create(LOCALE_FIRST_DAY_OF_WEEK)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("firstDayOfWeek"));
        register(create(LOCALE_GROUPING)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("grouping"));
        register(create(LOCALE_IS_EASTERN_NAME_STYLE)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("isEasternNameStyle"));
        register(create(LOCALE_LABEL_FOR_TODAY)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("labelForToday"));
        register(create(LOCALE_LANGUAGE)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("language"));
        register(create(LOCALE_LANG_LOCALE)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("langLocale"));
        register(create(LOCALE_LONG_DATE_FORMAT)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("longDateFormat"));
        register(create(LOCALE_NAME_OF_MONTHS)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("nameOfMonths"));
        register(create(LOCALE_NAME_OF_WEEKDAYS)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("nameOfWeekdays"));
        register(create(LOCALE_NUMBER_FORMAT)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("numberFormat"));
        register(create(LOCALE_PERCENT_FORMAT)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("percentFormat"));
        register(create(LOCALE_SHORT_DATE_FORMAT)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("shortDateFormat"));
        register(create(LOCALE_SHORT_DATETIME_FORMAT)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("shortDatetimeFormat"));
        register(create(LOCALE_SHORT_TIME_FORMAT)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("shortTimeFormat"));
        register(create(LOCALE_TIME_FORMAT)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("timeFormat"));
        register(create(LOCALE_TIMEZONE)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("timezone"));
        register(create(LOCALE_USER_LOCALE_COUNTRY)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("userLocaleCountry"));
        register(create(LOCALE_USER_LOCALE_LANG)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("userLocaleLang"));
        register(create(LOCALE_VARIANT)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("variant"));
        register(create(LOCALE_ZERO)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("zero"));
        register(create(MESSAGECHANNEL)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("MessageChannel"));
        register(create(NETWORK)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("Network"));
        register(create(NETWORK_NETWORKURLFORUSEREMAILS)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("NetworkUrlForUserEmails"));
        register(create(OBJECTTYPE)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("ObjectType"));
        register(create(OBJECTTYPE_FIELDS)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("fields"));
        register(create(OBJECTTYPE_FIELDSETS)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("fieldSets"));
        register(create(OBJECTTYPE_KEYPREFIX)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("keyPrefix"));
        register(create(OBJECTTYPE_LABELPLURAL)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("labelPlural"));
        // OBJECTTYPE_ACCESSIBLE is first filed here as a global variable with the form
        // "accessible".
        register(create(OBJECTTYPE_ACCESSIBLE)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("accessible"));
        register(create(OBJECTTYPE_CREATEABLE)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("createable"));
        register(create(OBJECTTYPE_CUSTOM)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("custom"));
        register(create(OBJECTTYPE_DELETABLE)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("deletable"));
        register(create(OBJECTTYPE_MERGEABLE)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("mergeable"));
        register(create(OBJECTTYPE_QUERYABLE)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("queryable"));
        register(create(OBJECTTYPE_SEARCHABLE)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("searchable"));
        register(create(OBJECTTYPE_UNDELETABLE)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("undeletable"));
        register(create(OBJECTTYPE_UPDATEABLE)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("updateable"));
        register(create(OBJECTTYPE_BYTELENGTH)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("byteLength"));
        register(create(OBJECTTYPE_CALCULATEDFORMULA)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("calculatedFormula"));
        register(create(OBJECTTYPE_CONTROLLER)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("controller"));
        register(create(OBJECTTYPE_DEFAULTVALUEFORMULA)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("defaultValueFormula"));
        register(create(OBJECTTYPE_DIGITS)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("digits"));
        register(create(OBJECTTYPE_INLINEHELPTEXT)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("inlineHelpText"));
        // LENGTH gains a GLOBAL_VARIABLE entry beside its FUNCTION entry, so only
        // getInstance(LENGTH, category) resolves it. In getAll the two entries collapse into one,
        // because equality ignores category.
        register(create(LENGTH)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("length"));
        register(create(OBJECTTYPE_LOCALNAME)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("localName"));
        register(create(OBJECTTYPE_PICKLISTVALUES)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("picklistValues"));
        register(create(OBJECTTYPE_PRECISION)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("precision"));
        register(create(OBJECTTYPE_REFERENCETO)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("referenceTo"));
        register(create(OBJECTTYPE_RELATIONSHIPNAME)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("relationshipName"));
        register(create(OBJECTTYPE_RELATIONSHIPORDER)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("relationshipOrder"));
        register(create(OBJECTTYPE_SCALE)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("scale"));
        register(create(OBJECTTYPE_SOAPTYPE)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("soapType"));
        register(create(OBJECTTYPE_SOBJECTFIELD)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("sobjectField"));
        register(create(OBJECTTYPE_TYPE)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("type"));
        // Same type, category and form as the earlier OBJECTTYPE_ACCESSIBLE entry, so Map.put
        // replaces that instance in the inner map and the type still has exactly one entry.
        register(create(OBJECTTYPE_ACCESSIBLE)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("accessible"));
        register(create(OBJECTTYPE_AUTONUMBER)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("autoNumber"));
        register(create(OBJECTTYPE_CALCULATED)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("calculated"));
        register(create(OBJECTTYPE_CASCADEDELETE)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("cascadeDelete"));
        register(create(OBJECTTYPE_CASESENSITIVE)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("caseSensitive"));
        // Registers OBJECTTYPE_CUSTOM again with the same category and form; the new instance
        // replaces the earlier one in the inner map, and lookups return the same spelling.
        register(create(OBJECTTYPE_CUSTOM)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("custom"));
        register(create(OBJECTTYPE_DEFAULTEDONCREATE)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("defaultedOnCreate"));
        register(create(OBJECTTYPE_DEPENDENTPICKLIST)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("dependentPicklist"));
        register(create(OBJECTTYPE_EXTERNALID)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("externalId"));
        register(create(OBJECTTYPE_FILTERABLE)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("filterable"));
        register(create(OBJECTTYPE_GROUPABLE)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("groupable"));
        register(create(OBJECTTYPE_HTMLFORMATTED)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("htmlFormatted"));
        register(create(OBJECTTYPE_IDLOOKUP)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("idLookup"));
        register(create(OBJECTTYPE_NAMEFIELD)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("nameField"));
        register(create(OBJECTTYPE_NAMEPOINTING)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("namePointing"));
        register(create(OBJECTTYPE_NILLABLE)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("nillable"));
        register(create(OBJECTTYPE_PERMISSIONABLE)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("permissionable"));
        register(create(OBJECTTYPE_RESTRICTEDDELETE)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("restrictedDelete"));
        register(create(OBJECTTYPE_RESTRICTEDPICKLIST)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("restrictedPicklist"));
        register(create(OBJECTTYPE_SORTABLE)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("sortable"));
        register(create(OBJECTTYPE_WRITEREQUIRESMASTERREAD)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("writeRequiresMasterRead"));
        // Top-level global variables such as Organization, Page and Profile follow the same
        // pattern as the nested members: one element type, one category and one explicit form
        // each.
        register(create(ORGANIZATION)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("Organization"));
        register(create(PAGE)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("Page"));
        register(create(PERMISSION)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("Permission"));
        register(create(PROFILE)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("Profile"));
        register(create(RECORDTYPE)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("RecordType"));
        register(create(REMOTEACTION)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("RemoteAction"));
        register(create(REQUEST)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("Request"));
        register(create(RESOURCE)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("Resource"));
        register(create(SCONTROL)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("SControl"));
        register(create(SETUP)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("Setup"));
        register(create(SITE)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("Site"));
        register(create(SITE_DOMAIN)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("Domain"));
        register(create(SITE_CUSTOMWEBADDRESS)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("CustomWebAddress"));
        register(create(SITE_ORIGINALURL)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("OriginalUrl"));
        register(create(SITE_CURRENTSITEURL)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("CurrentSiteUrl"));
        register(create(SITE_LOGINENABLED)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("LoginEnabled"));
        register(create(SITE_REGISTRATIONENABLED)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("RegistrationEnabled"));
        register(create(SITE_ISPASSWORDEXPIRED)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("IsPasswordExpired"));
        register(create(SITE_ADMINEMAILADDRESS)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("AdminEmailAddress"));
        register(create(SITE_PREFIX)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("Prefix"));
        register(create(SITE_TEMPLATE)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("Template"));
        register(create(SITE_ERRORMESSAGE)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("ErrorMessage"));
        register(create(SITE_ERRORDESCRIPTION)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("ErrorDescription"));
        register(create(SITE_ANALYTICSTRACKINGCODE)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("AnalyticsTrackingCode"));
        register(create(SITE_BASECUSTOMURL)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("BaseCustomUrl"));
        register(create(SITE_BASEINSECUREURL)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("BaseInsecureUrl"));
        register(create(SITE_BASEREQUESTURL)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("BaseRequestUrl"));
        register(create(SITE_BASESECUREURL)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("BaseSecureUrl"));
        register(create(SITE_BASEURL)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("BaseUrl"));
        register(create(SITE_MASTERLABEL)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("MasterLabel"));
        register(create(SITE_SITEID)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("SiteId"));
        register(create(SITE_SITETYPE)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("SiteType"));
        register(create(SITE_SITETYPELABEL)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("SiteTypeLabel"));
        register(create(SOBJECTTYPE)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("SObjectType"));
        register(create(SOBJECTTYPE_CURRENTUSER)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("CurrentUser"));
        register(create(SOBJECTTYPE_CURRENTUSER_ID)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("Id"));
        // Dotted forms such as "System.OriginDateTime", "User.UITheme" and "User.UIThemeDisplayed"
        // are single entries, and re-casing applies to the whole string, dot included.
        register(create(SYSTEM_ORIGINDATETIME)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("System.OriginDateTime"));
        register(create(USER)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("User"));
        register(create(USER_UITHEME)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("User.UITheme"));
        register(create(USER_UITHEMEDISPLAYED)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("User.UIThemeDisplayed"));
        // Final registration; once the static block finishes, the registry is never written again,
        // because register is private and called nowhere else.
        register(create(USERROLE)
            .elementCategory(ElementCategory.GLOBAL_VARIABLE)
            .preferredForm("UserRole"));
    }

    // The element's identity: the registry key, equals, hashCode and toString all come from this
    // field, and it supplies the spelling whenever preferredForm is null.
    private final IElementType elementType;

    // Null until the preferredForm setter is called; getPreferredForm() then falls back to
    // elementType.toString(). Most FUNCTION entries leave it null.
    private String preferredForm;
    // Defaults to KEYWORD, so an element built without elementCategory(...) is filed and re-cased
    // as a keyword.
    private ElementCategory elementCategory = ElementCategory.KEYWORD;
    // Defaults to true, and no registration in this class calls completion(false), so
    // isCompletion() is true for every registered entry.
    private boolean completion = true;

    // Private, so instances come only from create.
    private EmbeddedMarkupLanguageElement(IElementType elementType) {
        this.elementType = elementType;
    }

    // Chained setter returning this. Passing null brings back the elementType.toString() fallback
    // in getPreferredForm().
    public EmbeddedMarkupLanguageElement preferredForm(String preferredForm) {
        this.preferredForm = preferredForm;
        return this;
    }

    // Must be called before register, which reads the category to choose the inner map key.
    // Calling it on an element that is already registered changes how getPreferredForm(PsiElement)
    // re-cases it, but leaves it filed under the old category.
    public EmbeddedMarkupLanguageElement elementCategory(ElementCategory elementCategory) {
        this.elementCategory = elementCategory;
        return this;
    }

    // Chained setter for the completion flag, which isCompletion() reports; it does not affect
    // registration or lookups.
    public EmbeddedMarkupLanguageElement completion(boolean completion) {
        this.completion = completion;
        return this;
    }

    public IElementType getElementType() {
        return elementType;
    }

    @NotNull
    public String getPreferredForm(@Nullable PsiElement element) {
        // Starts from the unstyled form and returns it unchanged at each early exit: a null
        // element, no containing file, a file that is neither Visualforce nor Aura, or no code
        // style settings. Only when all of these checks pass is the category mapped to a
        // KeywordCase.
        String preferredForm = getPreferredForm();

        if (element == null) {
            return preferredForm;
        }

        // A null containing file ends the styling here, because the file type decides which
        // settings apply.
        PsiFile containingFile = IcPsiUtil.getContainingFile(element);

        if (containingFile == null) {
            return preferredForm;
        }

        // The project is used only to fetch the Apex code style settings, which also hold the
        // Visualforce and Aura case options read below.
        Project project = element.getProject();
        // If a file matched both checks, it would be treated as Visualforce, because every ternary
        // below tests isVisualforce first.
        boolean isVisualforce = VisualforceFileType.isInstance(containingFile);
        boolean isAura = AuraFileType.isInstance(containingFile);

        if (!isVisualforce && !isAura) {
            return preferredForm;
        }

        // Stays null for IDENTIFIER and OPERATOR, which have no switch branch, and when settings
        // are null; a null case makes the method return the stored form unchanged.
        KeywordCase keywordCase = null;
        ApexCodeStyleSettings settings = ApexCodeStyleSettings.getInstance(project);

        if (settings != null) {
            switch (elementCategory) {
                case KEYWORD: {
                    // The settings store the case as an int ordinal, which KeywordCase.forOrdinal
                    // turns into a KeywordCase. The Visualforce and Aura keyword settings are
                    // separate fields.
                    keywordCase = isVisualforce
                            ? KeywordCase.forOrdinal(settings.KEYWORD_CASE_VISUALFORCE_KEYWORD)
                            : KeywordCase.forOrdinal(settings.KEYWORD_CASE_AURA_KEYWORD);
                    break;
                }
                case FUNCTION: {
                    // Only Visualforce has a function-case setting here; in Aura files, functions
                    // always get KeywordCase.LOWER, whatever the project configures.
                    keywordCase = isVisualforce
                            ? KeywordCase.forOrdinal(settings.KEYWORD_CASE_VISUALFORCE_FUNCTION)
                            : KeywordCase.LOWER;
                    break;
                }
                case GLOBAL_VARIABLE: {
                    // Visualforce global variables and Aura global value providers are styled by
                    // separate settings, so the same entry can be spelled differently in the two
                    // file types.
                    keywordCase = isVisualforce
                            ? KeywordCase.forOrdinal(settings.KEYWORD_CASE_VISUALFORCE_GLOBAL_VARIABLE)
                            : KeywordCase.forOrdinal(settings.KEYWORD_CASE_AURA_GLOBAL_VALUE_PROVIDER);
                    break;
                }
            }
        }

        //noinspection ConstantConditions
        return keywordCase != null
                ? keywordCase.toKeywordCase(preferredForm)
                : preferredForm;
    }

    public String getPreferredForm() {
        // The unstyled spelling, used by getKeyForm, the function-table lookups and compareTo.
        // ACTION_ACCEPT gives "Accept", while a function entry without an explicit form gives its
        // element type's toString().
        return preferredForm != null ? preferredForm : elementType.toString();
    }

    public ElementCategory getElementCategory() {
        return elementCategory;
    }

    // True unless completion(false) was called; none of the registrations in this class do so.
    public boolean isCompletion() {
        return completion;
    }

    //
    // Boilerplate
    //

    @Override
    public boolean equals(Object o) {
        // Compares only the exact runtime class and the element type, ignoring category, stored
        // form and the completion flag. So the FUNCTION and GLOBAL_VARIABLE entries for ADD are
        // equal.
        return this == o ||
                o != null &&
                        o.getClass().equals(getClass()) &&
                        ((EmbeddedMarkupLanguageElement) o).elementType.equals(elementType);
    }

    @Override
    public int hashCode() {
        // Hashes only the element type, which keeps it in line with equals; this is what lets
        // getAll's HashSet merge entries that share a type.
        return elementType.hashCode();
    }

    @Override
    public int compareTo(@NotNull EmbeddedMarkupLanguageElement other) {
        // Orders by the unstyled form with case-sensitive String.compareTo, so "User" sorts before
        // "accessible" ('U' is 85, 'a' is 97). A result of zero does not mean equals is true,
        // because equals compares element types rather than spellings.
        return getPreferredForm().compareTo(other.getPreferredForm());
    }

    @Override
    public String toString() {
        // Returns the element type's string, not getPreferredForm(), so code that needs the
        // spelling must call getPreferredForm.
        return elementType.toString();
    }

    // IDENTIFIER is never used by a registration in this class. IDENTIFIER and OPERATOR have no
    // branch in getPreferredForm(PsiElement), so elements in those categories always keep their
    // stored case.
    public enum ElementCategory {
        GLOBAL_VARIABLE, FUNCTION, IDENTIFIER, KEYWORD, OPERATOR
    }
}
