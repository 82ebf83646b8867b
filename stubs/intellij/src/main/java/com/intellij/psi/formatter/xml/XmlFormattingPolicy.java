// Stand-in for the IntelliJ Platform: the markup formatting options handed to template blocks (none here).
package com.intellij.psi.formatter.xml;

public class XmlFormattingPolicy {
}
