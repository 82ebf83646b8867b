/*
 * An empty subclass of GeneratedParserUtilBase that adds no parsing helpers of its own.
 */
package com.raldevo.intellij.embeddedMarkup.parser;

import com.intellij.lang.parser.GeneratedParserUtilBase;

public class EmbeddedMarkupParserUtil extends GeneratedParserUtilBase {

}
