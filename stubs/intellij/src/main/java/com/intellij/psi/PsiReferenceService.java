// Stand-in for the IntelliJ Platform: the references of an element, its own and those of the <psi.referenceContributor>s in plugin.xml.
package com.intellij.psi;

import com.intellij.lang.LanguageExtension;
import com.intellij.util.ProcessingContext;
import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.List;

public class PsiReferenceService {
    private static final PsiReferenceService INSTANCE = new PsiReferenceService();
    private PsiReferenceRegistrar registrar;

    public static PsiReferenceService getService() { return INSTANCE; }

    public static class Hints {
        public static final Hints NO_HINTS = new Hints(null, null);
        public final PsiElement target;
        public final Integer offsetInElement;

        public Hints(PsiElement target, Integer offsetInElement) {
            this.target = target;
            this.offsetInElement = offsetInElement;
        }
    }

    public List<PsiReference> getReferences(PsiElement element, Hints hints) {
        List<PsiReference> result = new ArrayList<>(List.of(element.getReferences()));
        result.addAll(List.of(getContributedReferences(element)));
        // hints.target is ignored, unlike IntelliJ, which skips providers whose acceptsTarget
        // rejects the target.
        if (hints.offsetInElement != null) result.removeIf(r -> !ReferenceRange.containsOffsetInElement(r, hints.offsetInElement));
        return result;
    }

    public PsiReference[] getContributedReferences(PsiElement element) {
        List<PsiReference> result = new ArrayList<>();
        for (PsiReferenceRegistrar.Registration r : registrar().registrations) {
            ProcessingContext context = new ProcessingContext();
            if (r.pattern().accepts(element, context)) result.addAll(List.of(r.provider().getReferencesByElement(element, context)));
        }
        return result.toArray(PsiReference.EMPTY_ARRAY);
    }

    private synchronized PsiReferenceRegistrar registrar() {
        if (registrar == null) {
            registrar = new PsiReferenceRegistrar();
            // The language attribute of a declaration is not read, so each contributor applies to
            // elements of every language, unlike IntelliJ.
            for (Element e : LanguageExtension.declarations("psi.referenceContributor")) {
                ((PsiReferenceContributor) LanguageExtension.instantiate(e.getAttribute("implementation"))).registerReferenceProviders(registrar);
            }
        }
        return registrar;
    }
}
