// Stand-in for the IntelliJ Platform: a content-model group of a tag descriptor.
package com.intellij.xml;

public interface XmlElementsGroup {
}
