/*
 * Builds a lookup table from the text of each supported embedded markup function to the ordered
 * list of parameter names it takes. Each key comes from asking
 * EmbeddedMarkupLanguageElement.getInstance for the element tied to a token type from
 * EmbeddedMarkupTypes and reading its preferred form, so the keys follow whatever spelling that
 * element reports. The whole table is filled once, inside the constructor, walking the same token
 * types in the same order as ReturnTypeMap, so both maps are keyed by the same strings as long as
 * each element reports the same preferred form. Callers read it as a plain HashMap, where get
 * gives null for a form that was never registered.
 */
package com.raldevo.intellij;

import com.raldevo.intellij.psi.EmbeddedMarkupTypes;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Extending HashMap rather than wrapping one makes the instance itself the table: lookups,
 * iteration and any later put or remove act directly on the entries created in the constructor,
 * while package-private access and final keep the type from being used or subclassed outside this
 * package.
 */
final class ParameterNameMap extends HashMap<String, List<String>>{

    /**
     * Runs one put per function, and since put replaces an existing value, two token types sharing
     * a preferred form would leave only the later list. Each call needs getInstance to return an
     * element for its token type; otherwise getPreferredForm is invoked on null and construction
     * stops with a NullPointerException.
     */
    ParameterNameMap() {

        //Date & Time Functions
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.DATE).getPreferredForm(),
                Arrays.asList("year", "month", "day"));
        // Collections.singletonList gives an immutable one-element list, whereas the Arrays.asList
        // entries are fixed-size but allow set, so what a caller may change in a returned list
        // differs from entry to entry.
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.DATEVALUE).getPreferredForm(),
                Collections.singletonList("expression"));
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.DATETIMEVALUE).getPreferredForm(),
                Collections.singletonList("expression"));
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.DAY).getPreferredForm(),
                Collections.singletonList("date"));
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.MONTH).getPreferredForm(),
                Collections.singletonList("date"));
        // A function without parameters maps to an empty list rather than being left out: for NOW,
        // get returns a list of size 0, while an unregistered form returns null, which lets a
        // caller tell a no-argument function from an unknown name.
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.NOW).getPreferredForm(),
                Collections.emptyList());
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.TODAY).getPreferredForm(),
                Collections.emptyList());
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.YEAR).getPreferredForm(),
                Collections.singletonList("date"));
        //Logical Functions
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.BLANKVALUE).getPreferredForm(),
                Arrays.asList("expression", "substituteExpression"));
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.ISBLANK).getPreferredForm(),
                Collections.singletonList("expression"));
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.ISNULL).getPreferredForm(),
                Collections.singletonList("expression"));
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.NULLVALUE).getPreferredForm(),
                Arrays.asList("expression", "substituteExpression"));
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.PRIORVALUE).getPreferredForm(),
                Collections.singletonList("field"));
        // The names are stored as literal strings, so the trailing "..." is simply a third list
        // element; for AND the list has size 3, and nothing in this class treats that entry
        // differently from the others.
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.AND).getPreferredForm(),
                Arrays.asList("logicalExpression1", "logicalExpression2", "..."));
        // CASE holds six strings in call order (expression, two value/result pairs, then "..."),
        // so index 1 is value1 and index 2 is result1; anything that pairs argument positions with
        // names depends on this order being kept.
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.CASE).getPreferredForm(),
                Arrays.asList("expression", "value1", "result1", "value2", "result2", "..."));
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.IF).getPreferredForm(),
                Arrays.asList("condition", "valueIfTrue", "valueIfFalse"));
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.ISCHANGED).getPreferredForm(),
                Collections.singletonList("field"));
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.ISNEW).getPreferredForm(),
                Collections.emptyList());
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.ISNUMBER).getPreferredForm(),
                Collections.singletonList("text"));
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.NOTFN).getPreferredForm(),
                Collections.singletonList("logicalExpression"));
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.OR).getPreferredForm(),
                Arrays.asList("logicalExpression1", "logicalExpression2", "..."));
        //Numerical Functions
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.ABS).getPreferredForm(),
                Collections.singletonList("number"));
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.CEILING).getPreferredForm(),
                Collections.singletonList("number"));
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.EXP).getPreferredForm(),
                Collections.singletonList("number"));
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.FLOOR).getPreferredForm(),
                Collections.singletonList("number"));
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.LN).getPreferredForm(),
                Collections.singletonList("number"));
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.LOG).getPreferredForm(),
                Collections.singletonList("number"));
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.MAX).getPreferredForm(),
                Arrays.asList("number1", "number2", "..."));
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.MIN).getPreferredForm(),
                Arrays.asList("number1", "number2", "..."));
        // MOD and ROUND are the only numerical entries with two names; the other nine numerical
        // functions take a single "number" or the variable "number1", "number2", "..." shape used
        // by MAX and MIN.
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.MOD).getPreferredForm(),
                Arrays.asList("number", "divisor"));
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.ROUND).getPreferredForm(),
                Arrays.asList("number", "numDigits"));
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.SQRT).getPreferredForm(),
                Collections.singletonList("number"));
        //Text Functions
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.BEGINS).getPreferredForm(),
                Arrays.asList("text", "compareText"));
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.BR).getPreferredForm(),
                Collections.emptyList());
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.CASESAFEID).getPreferredForm(),
                Collections.singletonList("id"));
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.CONTAINS).getPreferredForm(),
                Arrays.asList("text", "compareText"));
        // Bracketed names such as "[startNum]" keep their brackets inside the string itself, so
        // FIND's list has three entries and the third is the literal text "[startNum]", not
        // "startNum".
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.FIND).getPreferredForm(),
                Arrays.asList("searchText", "test", "[startNum]"));
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.GETSESSIONID).getPreferredForm(),
                Collections.emptyList());
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.HTMLENCODE).getPreferredForm(),
                Collections.singletonList("text"));
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.ISPICKVAL).getPreferredForm(),
                Arrays.asList("picklistField", "textLiteral"));
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.JSENCODE).getPreferredForm(),
                Collections.singletonList("text"));
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.JSINHTMLENCODE).getPreferredForm(),
                Collections.singletonList("text"));
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.LEFT).getPreferredForm(),
                Arrays.asList("text", "numChars"));
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.LEN).getPreferredForm(),
                Collections.singletonList("text"));
        // LOWER and UPPER share the same two-entry list shape, the second being the bracketed
        // string "[locale]".
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.LOWER).getPreferredForm(),
                Arrays.asList("text", "[locale]"));
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.LPAD).getPreferredForm(),
                Arrays.asList("text", "paddedLength", "[padString]"));
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.MID).getPreferredForm(),
                Arrays.asList("text", "startNum", "numChars"));
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.RIGHT).getPreferredForm(),
                Arrays.asList("text", "numChars"));
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.RPAD).getPreferredForm(),
                Arrays.asList("text", "paddedLength", "[padString]"));
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.SUBSTITUTE).getPreferredForm(),
                Arrays.asList("text", "oldText", "newText"));
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.TEXTFN).getPreferredForm(),
                Collections.singletonList("value"));
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.TRIM).getPreferredForm(),
                Collections.singletonList("text"));
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.UPPER).getPreferredForm(),
                Arrays.asList("text", "[locale]"));
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.URLENCODE).getPreferredForm(),
                Collections.singletonList("text"));
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.VALUE).getPreferredForm(),
                Collections.singletonList("text"));
        //Advanced Functions
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.GETRECORDIDS).getPreferredForm(),
                Collections.singletonList("objectType"));
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.INCLUDE).getPreferredForm(),
                Arrays.asList("source", "[inputs]"));
        // LINKTO carries the longest list in the table, five names, the last two of them bracketed
        // strings; URLFOR below repeats its last four names without the leading "label".
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.LINKTO).getPreferredForm(),
                Arrays.asList("label", "target", "id", "[inputs]", "[noOverride]"));
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.REGEX).getPreferredForm(),
                Arrays.asList("text", "regExText"));
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.REQUIRESCRIPT).getPreferredForm(),
                Collections.singletonList("url"));
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.URLFOR).getPreferredForm(),
                Arrays.asList("target", "id", "[inputs]", "[noOverride]"));
        // Last entry of the table; adding a function means a put here and a matching put in
        // ReturnTypeMap, since the two maps are filled independently and nothing checks that their
        // key sets agree.
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.VLOOKUP).getPreferredForm(),
                Arrays.asList("fieldToReturn", "fieldOnLookupObject", "lookupValue"));
    }
}
