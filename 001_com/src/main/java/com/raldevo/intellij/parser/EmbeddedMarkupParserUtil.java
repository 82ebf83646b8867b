/*
 * Adds nothing to GeneratedParserUtilBase and inherits all of its static parsing helpers.
 */
package com.raldevo.intellij.parser;

import com.intellij.lang.parser.GeneratedParserUtilBase;

public class EmbeddedMarkupParserUtil extends GeneratedParserUtilBase {

}
