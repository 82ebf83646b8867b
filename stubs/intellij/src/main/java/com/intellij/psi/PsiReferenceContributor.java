// Stand-in for the IntelliJ Platform: registers reference providers; declared with <psi.referenceContributor> in plugin.xml.
package com.intellij.psi;

public abstract class PsiReferenceContributor {
    public abstract void registerReferenceProviders(PsiReferenceRegistrar registrar);
}
