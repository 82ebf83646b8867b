/*
 * Builds a table that maps the key form of each embedded-markup element to the Apex data type its
 * result is taken to have. The constructor fills the whole table, so an instance is complete once
 * constructed. Every key comes from EmbeddedMarkupLanguageElement.getKeyForm, so a caller must
 * build its lookup key the same way, including the category argument where one is passed here.
 * HashMap.put replaces an earlier value, so if two element types produced the same key form, the
 * later entry in this constructor would win.
 */
package com.raldevo.intellij.embeddedMarkup.lang;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;

import java.util.HashMap;

/**
 * Turns off the IDE spelling inspection for this class, whose element token names are run-together
 * uppercase words.
 */
@SuppressWarnings("SpellCheckingInspection")
class ElementTypeMap extends HashMap<String, ApexDataType> {

	/**
	 * Package-private, so only code in this package can create the table; each instance runs all
	 * the puts below once, and being a HashMap it can still be changed after construction.
	 */
	ElementTypeMap() {
		// Date elements
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.DATE), ApexDataType.DATE);
		// DATEVALUE gives the same DATE type as DATE itself, while its date-time counterpart on
		// the next line gives DATETIME.
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.DATEVALUE), ApexDataType.DATE);
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.DATETIMEVALUE), ApexDataType.DATETIME);
		// DAY, MONTH and YEAR give INTEGER rather than NUMBER, since each yields one whole
		// component of a date.
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.DAY), ApexDataType.INTEGER);
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.MONTH), ApexDataType.INTEGER);
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.NOW), ApexDataType.DATETIME);
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.TODAY), ApexDataType.DATE);
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.YEAR), ApexDataType.INTEGER);

		// Logical elements
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.BLANKVALUE), ApexDataType.BOOLEAN);
		// ISBLANK and ISNULL give BOOLEAN, the same type assigned to BLANKVALUE above and
		// NULLVALUE below.
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.ISBLANK), ApexDataType.BOOLEAN);
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.ISNULL), ApexDataType.BOOLEAN);
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.NULLVALUE), ApexDataType.BOOLEAN);
		// PRIORVALUE maps to OBJECT, so a lookup on it yields no narrower result type.
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.PRIORVALUE), ApexDataType.OBJECT);

		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.AND), ApexDataType.BOOLEAN);
		// CASE, and IF further down, map to OBJECT, so a lookup on either gives no specific result
		// type whatever its branches hold.
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.CASE), ApexDataType.OBJECT);
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.EQUALS), ApexDataType.BOOLEAN);
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.GREATERTHAN), ApexDataType.BOOLEAN);
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.GREATERTHANOREQUAL), ApexDataType.BOOLEAN);
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.IF), ApexDataType.OBJECT);
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.ISCHANGED), ApexDataType.BOOLEAN);
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.ISNEW), ApexDataType.BOOLEAN);
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.ISNUMBER), ApexDataType.BOOLEAN);
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.LESSTHAN), ApexDataType.BOOLEAN);
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.LESSTHANOREQUAL), ApexDataType.BOOLEAN);
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.NOTFN), ApexDataType.BOOLEAN);
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.NOTEQUALS), ApexDataType.BOOLEAN);
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.OR), ApexDataType.BOOLEAN);

		// Numeric elements
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.ABS), ApexDataType.NUMBER);

		// Unlike most entries, this key is built with an explicit FUNCTION category, so a lookup
		// for ADD only finds this entry when its key is built with that same category.
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.ADD, EmbeddedMarkupLanguageElement.ElementCategory.FUNCTION), ApexDataType.NUMBER);

		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.CEILING), ApexDataType.NUMBER);
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.DIV), ApexDataType.NUMBER);
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.DIVIDE), ApexDataType.NUMBER);
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.EXP), ApexDataType.NUMBER);
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.FLOOR), ApexDataType.NUMBER);
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.LN), ApexDataType.NUMBER);
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.LOG), ApexDataType.NUMBER);
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.MAX), ApexDataType.NUMBER);
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.MIN), ApexDataType.NUMBER);
		// MOD and MODULUS give INTEGER, while the other arithmetic elements in this group give
		// NUMBER.
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.MOD), ApexDataType.INTEGER);
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.MODULUS), ApexDataType.INTEGER);
		// MULT and MULTIPLY are given the same type, as are the NEG/NEGATE and SUB/SUBTRACT pairs
		// below, so two spellings of one operation resolve alike.
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.MULT), ApexDataType.NUMBER);
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.MULTIPLY), ApexDataType.NUMBER);
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.NEG), ApexDataType.NUMBER);
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.NEGATE), ApexDataType.NUMBER);
		// ROUND gives INTEGER, unlike CEILING and FLOOR above, which give NUMBER.
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.ROUND), ApexDataType.INTEGER);
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.SQRT), ApexDataType.NUMBER);
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.SUB), ApexDataType.NUMBER);
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.SUBTRACT), ApexDataType.NUMBER);

		// String elements
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.BEGINS), ApexDataType.BOOLEAN);
		// BR maps to STRING even though it takes no argument text.
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.BR), ApexDataType.STRING);
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.CASESAFEID), ApexDataType.STRING);
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.CONCAT), ApexDataType.STRING);
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.CONTAINS), ApexDataType.BOOLEAN);
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.EMPTY), ApexDataType.BOOLEAN);
		// Not every entry in the string group gives STRING: FIND and LEN give INTEGER, and BEGINS,
		// CONTAINS, EMPTY and ISPICKVAL give BOOLEAN.
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.FIND), ApexDataType.INTEGER);
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.FORMAT), ApexDataType.STRING);
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.GETSESSIONID), ApexDataType.STRING);
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.HTMLENCODE), ApexDataType.STRING);
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.IMAGEPROXYURL), ApexDataType.STRING);
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.ISPICKVAL), ApexDataType.BOOLEAN);
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.JOIN), ApexDataType.STRING);
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.JSENCODE), ApexDataType.STRING);
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.JSINHTMLENCODE), ApexDataType.STRING);
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.LEFT), ApexDataType.STRING);
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.LEN), ApexDataType.INTEGER);

		// Like ADD, LENGTH is keyed with the FUNCTION category, so its key must be built with that
		// category to match.
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.LENGTH, EmbeddedMarkupLanguageElement.ElementCategory.FUNCTION), ApexDataType.INTEGER);

		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.LOWER), ApexDataType.STRING);
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.LPAD), ApexDataType.STRING);
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.MID), ApexDataType.STRING);
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.RIGHT), ApexDataType.STRING);
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.RPAD), ApexDataType.STRING);
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.SUBSTITUTE), ApexDataType.STRING);
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.TEXTFN), ApexDataType.STRING);
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.TRIM), ApexDataType.STRING);
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.UPPER), ApexDataType.STRING);
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.URLENCODE), ApexDataType.STRING);
		// VALUE sits with the string elements but gives NUMBER.
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.VALUE), ApexDataType.NUMBER);

		// Misc elements
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.GETRECORDIDS), ApexDataType.OBJECT);
		// INCLUDE, LINKTO, REQUIRESCRIPT and URLFOR give STRING, while GETRECORDIDS above and
		// VLOOKUP below give OBJECT.
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.INCLUDE), ApexDataType.STRING);
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.LINKTO), ApexDataType.STRING);
		// REGEX gives BOOLEAN, the one BOOLEAN entry in the misc group.
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.REGEX), ApexDataType.BOOLEAN);
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.REQUIRESCRIPT), ApexDataType.STRING);
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.URLFOR), ApexDataType.STRING);
		// Last entry; the map holds exactly the keys put in this constructor, so a lookup for any
		// other element's key form returns null from HashMap.get.
		put(EmbeddedMarkupLanguageElement.getKeyForm(EmbeddedMarkupTypes.VLOOKUP), ApexDataType.OBJECT);
	}
}
