package com.raldevo.intellij.metadata.util;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlTagValue;

import java.util.function.Function;

/**
 * A {@code Function<XmlTag, String>} for extracting package.xml tag information.
 *
 *
 * For {@code <types>} tags, it will find the nested {@code <name>} tag and return information in the form:
 * {@code types[<NAME_TEXT>]}
 *
 * For all other tags, it will search for the a value text node and return information in the form:
 * {@code <TAG_NAME>[<TRIMMED_TEXT>]}
 *
 */
public class PackageTagNameExtractor implements Function<XmlTag, String> {

    /**
     * Stateless, so the single shared instance can be reused.
     */
    public static final PackageTagNameExtractor INSTANCE = new PackageTagNameExtractor();

    private static final String TYPES_TAG_NAME = "types";
    private static final String TYPES_NAME_TAG_NAME = "name";

    private PackageTagNameExtractor() {
    }

    @Override
    public String apply(XmlTag xmlTag) {
        String tagName = xmlTag.getName();
        String text = "";
        // For example, a types tag whose name child holds "ApexClass" gives "types[ApexClass]",
        // whatever members it lists.
        if (StringUtil.equals(TYPES_TAG_NAME, tagName)) {
            XmlTag nestedNameTag = xmlTag.findFirstSubTag(TYPES_NAME_TAG_NAME);
            if (nestedNameTag != null) {
                XmlTagValue tagValue = nestedNameTag.getValue();
                if (tagValue != null) {
                    text = tagValue.getTrimmedText();
                }
            }
        }
        else {
            // Other tags use their own trimmed text, e.g. a fullName tag holding "pkg" gives
            // "fullName[pkg]".
            XmlTagValue tagValue = xmlTag.getValue();
            if (tagValue != null) {
                text = tagValue.getTrimmedText();
            }
        }
        // With no text found, only the tag name is returned, e.g. "types" when there is no name
        // child.
        return StringUtil.isNotEmpty(text) ? tagName + "[" + text + "]" : tagName;
    }

}
