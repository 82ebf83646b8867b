// Stand-in for the IntelliJ Platform: supplies the default namespaces of a markup file.
package com.intellij.psi.xml;

public interface XmlFileNSInfoProvider {
    /** Pairs of {prefix, namespace}, or null. */
    String[][] getDefaultNamespaces(XmlFile file);

    boolean overrideNamespaceFromDocType(XmlFile file);
}
