/*
 * Registers type corrections for the Apex MESSAGING system namespace. They say which declarations
 * are classes, interfaces or enums, give the two outbound message classes Email as their
 * supertype, and nest the attachment, header and authentication types under InboundEmail. They
 * also add the typed properties of the inbound email classes. The singleton passes MESSAGING to
 * the base constructor, and the inherited helpers createFullName and createFullNameKey build names
 * from it. addAdjustments only forwards each entry to the static registration methods of
 * SystemDeclarationAdjustment and keeps no state of its own.
 */
package com.raldevo.intellij.ost.systemDeclaration.adjustment;

import com.sforce.soap.tooling.DeclarationType;

import static com.raldevo.intellij.apex.lang.ApexDataType.BLOB;
import static com.raldevo.intellij.apex.lang.ApexDataType.BOOLEAN;
import static com.raldevo.intellij.apex.lang.ApexDataType.STRING;
import static com.raldevo.intellij.apex.lang.ApexSystemNamespace.MESSAGING;
import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.addInnerTypeAdjustment;
import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.addPropertyAdjustment;
import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.addTypeAdjustment;
import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.addTypeInheritanceAdjustment;
import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.createListName;

class MessagingAdjustmentContributor extends SystemDeclarationAdjustmentContributor {

    /**
     * The only instance, since the constructor is private; callers reach this contributor through
     * this field and the base type.
     */
    static final SystemDeclarationAdjustmentContributor INSTANCE = new MessagingAdjustmentContributor();

    private MessagingAdjustmentContributor() {
        super(MESSAGING);
    }

    /**
     * Each call below registers one adjustment, grouped by the declaration it corrects. Lookup
     * keys always come from createFullNameKey, while supertypes and property types are names from
     * createFullName, createListName or a data type constant.
     */
    @Override
    public void addAdjustments() {
        // The subtype is passed as a key and the supertype Email as a full name, with
        // DeclarationType.CLASS, and the same form is used for SingleEmailMessage on the next
        // line.
        addTypeInheritanceAdjustment(createFullNameKey("MassEmailMessage"), createFullName("Email"), DeclarationType.CLASS);
        addTypeInheritanceAdjustment(createFullNameKey("SingleEmailMessage"), createFullName("Email"), DeclarationType.CLASS);

        // AuthenticationResult
        addPropertyAdjustment(createFullNameKey("AuthenticationResult"), "authenticationResultFields", createListName(createFullName("InboundEmail.AuthenticationResultField")));
        // AuthenticationResult keeps method and result as plain strings, next to its list of
        // AuthenticationResultField whose element type is spelled with the nested InboundEmail
        // prefix.
        addPropertyAdjustment(createFullNameKey("AuthenticationResult"), "method", STRING);
        addPropertyAdjustment(createFullNameKey("AuthenticationResult"), "result", STRING);
        // Pairs the simple-name key AuthenticationResult with the dotted key
        // InboundEmail.AuthenticationResult and the outer key InboundEmail, as a class. The
        // property entries above use the simple key, while property types elsewhere use the dotted
        // name.
        addInnerTypeAdjustment(createFullNameKey("AuthenticationResult"), createFullNameKey("InboundEmail.AuthenticationResult"), createFullNameKey("InboundEmail"), DeclarationType.CLASS);

        // AuthenticationResultField
        addPropertyAdjustment(createFullNameKey("AuthenticationResultField"), "name", STRING);
        // AuthenticationResultField is a name and value pair of strings, the same shape given to
        // Header further down.
        addPropertyAdjustment(createFullNameKey("AuthenticationResultField"), "value", STRING);
        // Nests AuthenticationResultField under InboundEmail, matching the dotted element type
        // used for authenticationResultFields above.
        addInnerTypeAdjustment(createFullNameKey("AuthenticationResultField"), createFullNameKey("InboundEmail.AuthenticationResultField"), createFullNameKey("InboundEmail"), DeclarationType.CLASS);


        // BinaryAttachment
        addInnerTypeAdjustment(createFullNameKey("BinaryAttachment"), createFullNameKey("InboundEmail.BinaryAttachment"), createFullNameKey("InboundEmail"), DeclarationType.CLASS);

        // TextAttachment
        addInnerTypeAdjustment(createFullNameKey("TextAttachment"), createFullNameKey("InboundEmail.TextAttachment"), createFullNameKey("InboundEmail"), DeclarationType.CLASS);

        // Header
        addInnerTypeAdjustment(createFullNameKey("Header"), createFullNameKey("InboundEmail.Header"), createFullNameKey("InboundEmail"), DeclarationType.CLASS);

        // Interface
        addTypeAdjustment(createFullNameKey("InboundEmailHandler"), DeclarationType.INTERFACE);

        // Enum
        addTypeAdjustment(createFullNameKey("AttachmentRetrievalOption"), DeclarationType.ENUM);


        /*
         * INBOUND EMAIL
         */
        // public List<Messaging.InboundEmail.AuthenticationResult> authenticationResults
        addPropertyAdjustment(createFullNameKey("InboundEmail"), "authenticationResults", createListName("Messaging.InboundEmail.AuthenticationResult"));

        // public List<InboundEmail.BinaryAttachment> binaryAttachments
        addPropertyAdjustment(createFullNameKey("InboundEmail"), "binaryAttachments", createListName(createFullName("InboundEmail.BinaryAttachment")));
        // public List<String> ccAddresses
        addPropertyAdjustment(createFullNameKey("InboundEmail"), "ccAddresses", createListName(STRING));
        //public String fromAddress
        addPropertyAdjustment(createFullNameKey("InboundEmail"), "fromAddress", STRING);
        //public String fromName
        addPropertyAdjustment(createFullNameKey("InboundEmail"), "fromName", STRING);
        //public List<InboundEmail.Header> headers
        addPropertyAdjustment(createFullNameKey("InboundEmail"), "headers", createListName(createFullName("InboundEmail.Header")));
        //public String htmlBody
        addPropertyAdjustment(createFullNameKey("InboundEmail"), "htmlBody", STRING);
        //public Boolean htmlBodyIsTruncated
        addPropertyAdjustment(createFullNameKey("InboundEmail"), "htmlBodyIsTruncated", BOOLEAN);
        //public String inReplyTo
        addPropertyAdjustment(createFullNameKey("InboundEmail"), "inReplyTo", STRING);
        //public String messageId
        addPropertyAdjustment(createFullNameKey("InboundEmail"), "messageId", STRING);
        //public String plainTextBody
        addPropertyAdjustment(createFullNameKey("InboundEmail"), "plainTextBody", STRING);
        //public Boolean plainTextBodyIsTruncated
        addPropertyAdjustment(createFullNameKey("InboundEmail"), "plainTextBodyIsTruncated", BOOLEAN);
        //public List<String> references
        addPropertyAdjustment(createFullNameKey("InboundEmail"), "references", createListName(STRING));
        //public String replyTo
        addPropertyAdjustment(createFullNameKey("InboundEmail"), "replyTo", STRING);
        //public String subject
        addPropertyAdjustment(createFullNameKey("InboundEmail"), "subject", STRING);
        //public List<InboundEmail.TextAttachment> textAttachments
        addPropertyAdjustment(createFullNameKey("InboundEmail"), "textAttachments", createListName(createFullName("InboundEmail.TextAttachment")));
        //public List<String> toAddresses
        addPropertyAdjustment(createFullNameKey("InboundEmail"), "toAddresses", createListName(STRING));

        // BinaryAttachment
        addPropertyAdjustment(createFullNameKey("BinaryAttachment"), "body", BLOB);
        // BinaryAttachment keeps its body as BLOB, set just above, while the file name and MIME
        // subtype are strings.
        addPropertyAdjustment(createFullNameKey("BinaryAttachment"), "fileName", STRING);
        // Attachment headers reuse the list of InboundEmail.Header, the same element type as
        // InboundEmail.headers, so the header lists on InboundEmail, BinaryAttachment and
        // TextAttachment all name one nested class.
        addPropertyAdjustment(createFullNameKey("BinaryAttachment"), "headers", createListName(createFullName("InboundEmail.Header")));
        // mimeTypeSubType is a plain String on both attachment kinds, not a structured type.
        addPropertyAdjustment(createFullNameKey("BinaryAttachment"), "mimeTypeSubType", STRING);

        // Header
        addPropertyAdjustment(createFullNameKey("Header"), "name", STRING);
        // Header entries are keyed by the simple name Header, which the nesting link earlier in
        // this method ties to InboundEmail.Header.
        addPropertyAdjustment(createFullNameKey("Header"), "value", STRING);

        // TextAttachment
        addPropertyAdjustment(createFullNameKey("TextAttachment"), "body", STRING);
        // Unlike BinaryAttachment, a TextAttachment body is a String, and its truncation flag is a
        // Boolean like htmlBodyIsTruncated and plainTextBodyIsTruncated on InboundEmail.
        addPropertyAdjustment(createFullNameKey("TextAttachment"), "bodyIsTruncated", BOOLEAN);
        // charset appears only on TextAttachment. The remaining fileName, headers and
        // mimeTypeSubType entries mirror those of BinaryAttachment.
        addPropertyAdjustment(createFullNameKey("TextAttachment"), "charset", STRING);
        addPropertyAdjustment(createFullNameKey("TextAttachment"), "fileName", STRING);
        // Same nested Header list type as on BinaryAttachment and InboundEmail.
        addPropertyAdjustment(createFullNameKey("TextAttachment"), "headers", createListName(createFullName("InboundEmail.Header")));
        addPropertyAdjustment(createFullNameKey("TextAttachment"), "mimeTypeSubType", STRING);


        /*
         * INBOUND EMAIL RESULT
         */
        // public String message
        addPropertyAdjustment(createFullNameKey("InboundEmailResult"), "message", STRING);
        // public Boolean success
        addPropertyAdjustment(createFullNameKey("InboundEmailResult"), "success", BOOLEAN);

        /*
         * INBOUND ENVELOPE
         */
        // public String fromAddress
        addPropertyAdjustment(createFullNameKey("InboundEnvelope"), "fromAddress", STRING);
        // public String toAddress
        addPropertyAdjustment(createFullNameKey("InboundEnvelope"), "toAddress", STRING);

    }


}
