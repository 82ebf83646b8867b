/*
 * Builds a lookup table from a built-in function's key, produced by
 * EmbeddedMarkupLanguageElement.getKeyForm from its EmbeddedMarkupTypes token, to the ordered
 * names of that function's parameters. The constructor fills the whole table with one put per
 * function, so the map is complete as soon as an instance exists. Each value lists parameter names
 * in call order. Bracketed names such as "[startNum]" and a final "..." element are stored as
 * ordinary strings next to the real names, so a list's size counts those markers too.
 */
package com.raldevo.intellij.embeddedMarkup.lang;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

// Parameter names of each built-in function, keyed by the function's key form
class EmbeddedMarkupLanguageElement$2 extends HashMap<String, List<String>> {
    /**
     * Runs every put in sequence, and nothing else adds entries in this class. HashMap keeps no
     * insertion order, so iterating the map will not follow the order written here. If getKeyForm
     * ever returned the same key for two tokens, the later put would silently replace the earlier
     * list, and the map would hold fewer entries than there are put calls.
     */
    EmbeddedMarkupLanguageElement$2() {
        // Fixed-size lists from Arrays.asList reject add and remove but allow set. Any caller that
        // edits a value in place can only overwrite a name at an existing index, here one of the
        // three names year, month and day.
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.DATE), Arrays.asList("year", "month", "day"));
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.DATEVALUE), Collections.singletonList("expression"));
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.DATETIMEVALUE), Collections.singletonList("expression"));
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.DAY), Collections.singletonList("date"));
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.MONTH), Collections.singletonList("date"));
        // Functions that take no arguments map to Collections.emptyList(), not null or a missing
        // key. A lookup for NOW therefore returns a list of size 0, while a token absent from the
        // table returns null from get.
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.NOW), Collections.emptyList());
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.TODAY), Collections.emptyList());
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.YEAR), Collections.singletonList("date"));
        // The two-name substitute lists for BLANKVALUE and NULLVALUE are separate Arrays.asList
        // instances, so a change through set on one does not show in the other.
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.BLANKVALUE), Arrays.asList("expression", "substituteExpression"));
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.ISBLANK), Collections.singletonList("expression"));
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.ISNULL), Collections.singletonList("expression"));
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.NULLVALUE), Arrays.asList("expression", "substituteExpression"));
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.PRIORVALUE), Collections.singletonList("field"));
        // The trailing "..." is a third element. The list for AND has size 3 even though only
        // logicalExpression1 and logicalExpression2 are real names, so a count of required names
        // must leave the marker out.
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.AND), Arrays.asList("logicalExpression1", "logicalExpression2", "..."));
        // CASE alternates value and result names after the leading expression. The list has 6
        // elements: expression, then value1 and result1, then value2 and result2, then the "..."
        // marker.
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.CASE), Arrays.asList("expression", "value1", "result1", "value2", "result2", "..."));
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.EQUALS), Arrays.asList("value1", "value2"));
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.GREATERTHAN), Arrays.asList("value1", "value2"));
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.GREATERTHANOREQUAL), Arrays.asList("value1", "value2"));
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.IF), Arrays.asList("condition", "valueIfTrue", "valueIfFalse"));
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.ISCHANGED), Collections.singletonList("field"));
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.ISNEW), Collections.emptyList());
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.ISNUMBER), Collections.singletonList("text"));
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.LESSTHAN), Arrays.asList("value1", "value2"));
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.LESSTHANOREQUAL), Arrays.asList("value1", "value2"));
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.NOTFN), Collections.singletonList("logicalExpression"));
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.NOTEQUALS), Arrays.asList("value1", "value2"));
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.OR), Arrays.asList("logicalExpression1", "logicalExpression2", "..."));
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.ABS), Collections.singletonList("number"));
        // Unlike the entries around it, ADD is keyed through the two-argument getKeyForm with the
        // FUNCTION category. Its key therefore comes from that overload, and a lookup for ADD must
        // build its key with the same category to find this list.
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.ADD, EmbeddedMarkupLanguageElement$ElementCategory.FUNCTION), Arrays.asList("number1", "number2"));
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.CEILING), Collections.singletonList("number"));
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.DIV), Arrays.asList("number1", "number2"));
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.DIVIDE), Arrays.asList("number1", "number2"));
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.EXP), Collections.singletonList("number"));
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.FLOOR), Collections.singletonList("number"));
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.LN), Collections.singletonList("number"));
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.LOG), Collections.singletonList("number"));
        // MAX and MIN share the same three-element shape, number1, number2 and "...", but each put
        // creates its own list.
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.MAX), Arrays.asList("number1", "number2", "..."));
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.MIN), Arrays.asList("number1", "number2", "..."));
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.MOD), Arrays.asList("number", "divisor"));
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.MODULUS), Arrays.asList("number", "divisor"));
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.MULT), Arrays.asList("number1", "number2"));
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.MULTIPLY), Arrays.asList("number1", "number2"));
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.NEG), Arrays.asList("number1", "number2"));
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.NEGATE), Arrays.asList("number1", "number2"));
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.ROUND), Arrays.asList("number", "numDigits"));
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.SQRT), Collections.singletonList("number"));
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.SUB), Arrays.asList("number1", "number2"));
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.SUBTRACT), Arrays.asList("number1", "number2"));
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.BEGINS), Arrays.asList("text", "compareText"));
        // BR takes no parameters and, like NOW, TODAY, ISNEW and GETSESSIONID, maps to the shared
        // immutable empty list.
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.BR), Collections.emptyList());
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.CASESAFEID), Collections.singletonList("id"));
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.CONCAT), Arrays.asList("text1", "text2"));
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.CONTAINS), Arrays.asList("text", "compareText"));
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.EMPTY), Collections.singletonList("object"));
        // Square brackets are part of the stored string. "[startNum]" is the third element, so
        // code that matches a parameter by name has to include the brackets or strip them itself.
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.FIND), Arrays.asList("searchText", "test", "[startNum]"));
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.FORMAT), Arrays.asList("text", "parameter1", "..."));
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.GETSESSIONID), Collections.emptyList());
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.HTMLENCODE), Collections.singletonList("text"));
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.IMAGEPROXYURL), Collections.singletonList("imageUrl"));
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.ISPICKVAL), Arrays.asList("picklistField", "textLiteral"));
        // For JOIN the "..." marker follows text1, not a numbered second text. The list is
        // separator, text1, "...", with size 3.
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.JOIN), Arrays.asList("separator", "text1", "..."));
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.JSENCODE), Collections.singletonList("text"));
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.JSINHTMLENCODE), Collections.singletonList("text"));
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.LEFT), Arrays.asList("text", "numChars"));
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.LEN), Collections.singletonList("text"));
        // LENGTH is the other entry keyed with the FUNCTION category. LEN, two lines above, maps
        // the same single name "text" under the default one-argument key form.
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.LENGTH, EmbeddedMarkupLanguageElement$ElementCategory.FUNCTION), Collections.singletonList("text"));
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.LOWER), Arrays.asList("text", "[locale]"));
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.LPAD), Arrays.asList("text", "paddedLength", "[padString]"));
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.MID), Arrays.asList("text", "startNum", "numChars"));
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.RIGHT), Arrays.asList("text", "numChars"));
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.RPAD), Arrays.asList("text", "paddedLength", "[padString]"));
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.SUBSTITUTE), Arrays.asList("text", "oldText", "newText"));
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.TEXTFN), Collections.singletonList("value"));
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.TRIM), Collections.singletonList("text"));
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.UPPER), Arrays.asList("text", "[locale]"));
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.URLENCODE), Collections.singletonList("text"));
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.VALUE), Collections.singletonList("text"));
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.GETRECORDIDS), Collections.singletonList("objectType"));
        // INCLUDE has one plain name and one bracketed name, so its list size is 2 although only
        // "source" is unbracketed.
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.INCLUDE), Arrays.asList("source", "[inputs]"));
        // LINKTO has the longest list, with 5 elements. Three are plain names, label, target and
        // id, followed by the two bracketed names "[inputs]" and "[noOverride]".
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.LINKTO), Arrays.asList("label", "target", "id", "[inputs]", "[noOverride]"));
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.REGEX), Arrays.asList("text", "regExText"));
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.REQUIRESCRIPT), Collections.singletonList("url"));
        // URLFOR repeats LINKTO's list without the leading label, giving 4 elements: target, id,
        // "[inputs]" and "[noOverride]".
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.URLFOR), Arrays.asList("target", "id", "[inputs]", "[noOverride]"));
        // VLOOKUP is the last put, and the constructor ends here. A function token with no put
        // anywhere above has no entry, so get returns null for it rather than an empty list.
        this.put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.VLOOKUP), Arrays.asList("fieldToReturn", "fieldOnLookupObject", "lookupValue"));
    }
}
