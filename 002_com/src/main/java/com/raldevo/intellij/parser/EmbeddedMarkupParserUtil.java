/*
 * Declares no members beyond a no-argument constructor, so it offers only
 * GeneratedParserUtilBase's inherited static helpers.
 */
package com.raldevo.intellij.parser;

import com.intellij.lang.parser.GeneratedParserUtilBase;

public class EmbeddedMarkupParserUtil extends GeneratedParserUtilBase {

  public EmbeddedMarkupParserUtil() {}

}
