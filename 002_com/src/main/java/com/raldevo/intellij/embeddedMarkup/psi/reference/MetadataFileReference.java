/*
 * A reference from an XML attribute value to exactly one metadata file. On rename it reduces the
 * new file name to the name written in the attribute, including a conversion for message channel
 * files, and then passes it on to the base class.
 */
package com.raldevo.intellij.embeddedMarkup.psi.reference;

import com.raldevo.intellij.common.psi.reference.PsiElementReference;
import com.raldevo.intellij.metadata.fileType.LightningMessageChannelFileType;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlAttributeValue;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;

/**
 * {@link PsiElementReference} implementation specifically for referencing metadata files.
 */
public class MetadataFileReference extends PsiElementReference<PsiFile> {

    public MetadataFileReference(@NotNull XmlAttributeValue referenceElement, @NotNull TextRange textRange, @NotNull PsiFile targetFile) {
        // The single target file is wrapped in a one-element collection.
        super(referenceElement, textRange, Collections.singleton(targetFile));
    }

    @Override
    public PsiElement handleElementRename(@NotNull String newFileName) {
        // "Bar.cls-meta.xml" loses the "-meta.xml" suffix and then its extension, leaving "Bar".
        String canonicalName = FileUtilRt.getNameWithoutExtension(StringUtil.endsWith(newFileName, "-meta.xml") ? StringUtil.substringBeforeLast(newFileName, "-meta.xml") : newFileName);
        // The type check is made on the full new file name, not on the stripped one.
        if (LightningMessageChannelFileType.isInstance(newFileName)) {
            canonicalName = LightningMessageChannelFileType.metadataNameToReferenceName(canonicalName);
        }
        return super.handleElementRename(canonicalName);
    }

}
