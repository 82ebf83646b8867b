/*
 * Builds a lookup table from the preferred form of each supported embedded markup function to the
 * ApexDataType recorded for its result. Keys come from the same
 * EmbeddedMarkupLanguageElement.getInstance(...).getPreferredForm() call used by ParameterNameMap,
 * over the same token types in the same order, so the two tables line up entry for entry as long
 * as each element reports the same form. All entries are put in the constructor, and a form that
 * was never put here gives null from get rather than any default type.
 */
package com.raldevo.intellij;

import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.symtab.ApexDataType;

import java.util.HashMap;

// Return types of the supported embedded markup language functions, keyed by their preferred form
final class ReturnTypeMap extends HashMap<String, ApexDataType> {

    /**
     * As in ParameterNameMap, each put needs getInstance to return an element for its token type
     * or construction ends in a NullPointerException, and a repeated preferred form would leave
     * only the type from the later line.
     */
    ReturnTypeMap() {
        //Date & Time Functions
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.DATE).getPreferredForm(), ApexDataType.DATE);
        // DATEVALUE and DATETIMEVALUE differ only in the type stored: DATE here and DATETIME on
        // the next line, so a caller must look up the exact form to get the right one.
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.DATEVALUE).getPreferredForm(), ApexDataType.DATE);
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.DATETIMEVALUE).getPreferredForm(), ApexDataType.DATETIME);
        // DAY, MONTH and YEAR all map to INTEGER, not DATE, even though they sit among the date
        // functions; only DATE, DATEVALUE and TODAY map to DATE.
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.DAY).getPreferredForm(), ApexDataType.INTEGER);
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.MONTH).getPreferredForm(), ApexDataType.INTEGER);
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.NOW).getPreferredForm(), ApexDataType.DATETIME);
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.TODAY).getPreferredForm(), ApexDataType.DATE);
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.YEAR).getPreferredForm(), ApexDataType.INTEGER);
        //Logical Functions
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.BLANKVALUE).getPreferredForm(), ApexDataType.BOOLEAN);
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.ISBLANK).getPreferredForm(), ApexDataType.BOOLEAN);
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.ISNULL).getPreferredForm(), ApexDataType.BOOLEAN);
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.NULLVALUE).getPreferredForm(), ApexDataType.BOOLEAN);
        // OBJECT is stored for exactly five forms here: PRIORVALUE, CASE, IF, GETRECORDIDS and
        // VLOOKUP, the entries for which this table records no narrower type.
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.PRIORVALUE).getPreferredForm(), ApexDataType.OBJECT);
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.AND).getPreferredForm(), ApexDataType.BOOLEAN);
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.CASE).getPreferredForm(), ApexDataType.OBJECT);
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.IF).getPreferredForm(), ApexDataType.OBJECT);
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.ISCHANGED).getPreferredForm(), ApexDataType.BOOLEAN);
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.ISNEW).getPreferredForm(), ApexDataType.BOOLEAN);
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.ISNUMBER).getPreferredForm(), ApexDataType.BOOLEAN);
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.NOTFN).getPreferredForm(), ApexDataType.BOOLEAN);
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.OR).getPreferredForm(), ApexDataType.BOOLEAN);
        //Numerical Functions
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.ABS).getPreferredForm(), ApexDataType.NUMBER);
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.CEILING).getPreferredForm(), ApexDataType.NUMBER);
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.EXP).getPreferredForm(), ApexDataType.NUMBER);
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.FLOOR).getPreferredForm(), ApexDataType.NUMBER);
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.LN).getPreferredForm(), ApexDataType.NUMBER);
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.LOG).getPreferredForm(), ApexDataType.NUMBER);
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.MAX).getPreferredForm(), ApexDataType.NUMBER);
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.MIN).getPreferredForm(), ApexDataType.NUMBER);
        // Among the numerical functions only MOD and ROUND are recorded as INTEGER; the other nine
        // get NUMBER, so a lookup with ROUND's form returns INTEGER while FLOOR's returns NUMBER.
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.MOD).getPreferredForm(), ApexDataType.INTEGER);
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.ROUND).getPreferredForm(), ApexDataType.INTEGER);
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.SQRT).getPreferredForm(), ApexDataType.NUMBER);
        //Text Functions
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.BEGINS).getPreferredForm(), ApexDataType.BOOLEAN);
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.BR).getPreferredForm(), ApexDataType.STRING);
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.CASESAFEID).getPreferredForm(), ApexDataType.STRING);
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.CONTAINS).getPreferredForm(), ApexDataType.BOOLEAN);
        // Text functions are not all STRING: FIND and LEN give INTEGER, VALUE gives NUMBER, and
        // BEGINS, CONTAINS and ISPICKVAL give BOOLEAN, so code reading this table must not assume
        // a type from the group a function is listed under.
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.FIND).getPreferredForm(), ApexDataType.INTEGER);
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.GETSESSIONID).getPreferredForm(), ApexDataType.STRING);
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.HTMLENCODE).getPreferredForm(), ApexDataType.STRING);
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.ISPICKVAL).getPreferredForm(), ApexDataType.BOOLEAN);
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.JSENCODE).getPreferredForm(), ApexDataType.STRING);
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.JSINHTMLENCODE).getPreferredForm(), ApexDataType.STRING);
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.LEFT).getPreferredForm(), ApexDataType.STRING);
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.LEN).getPreferredForm(), ApexDataType.INTEGER);
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.LOWER).getPreferredForm(), ApexDataType.STRING);
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.LPAD).getPreferredForm(), ApexDataType.STRING);
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.MID).getPreferredForm(), ApexDataType.STRING);
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.RIGHT).getPreferredForm(), ApexDataType.STRING);
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.RPAD).getPreferredForm(), ApexDataType.STRING);
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.SUBSTITUTE).getPreferredForm(), ApexDataType.STRING);
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.TEXTFN).getPreferredForm(), ApexDataType.STRING);
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.TRIM).getPreferredForm(), ApexDataType.STRING);
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.UPPER).getPreferredForm(), ApexDataType.STRING);
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.URLENCODE).getPreferredForm(), ApexDataType.STRING);
        // VALUE is the one text function recorded as NUMBER, matching its single "text" parameter
        // in ParameterNameMap with a numeric result here.
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.VALUE).getPreferredForm(), ApexDataType.NUMBER);
        //Advanced Functions
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.GETRECORDIDS).getPreferredForm(), ApexDataType.OBJECT);
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.INCLUDE).getPreferredForm(), ApexDataType.STRING);
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.LINKTO).getPreferredForm(), ApexDataType.STRING);
        // REGEX is the only advanced function recorded as BOOLEAN; the other advanced entries are
        // STRING or OBJECT.
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.REGEX).getPreferredForm(), ApexDataType.BOOLEAN);
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.REQUIRESCRIPT).getPreferredForm(), ApexDataType.STRING);
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.URLFOR).getPreferredForm(), ApexDataType.STRING);
        // Final entry; it must stay paired with the VLOOKUP put in ParameterNameMap, because a
        // form present in only one of the two maps yields a parameter list without a type, or the
        // reverse.
        put(EmbeddedMarkupLanguageElement.getInstance(EmbeddedMarkupTypes.VLOOKUP).getPreferredForm(), ApexDataType.OBJECT);
    }
}
