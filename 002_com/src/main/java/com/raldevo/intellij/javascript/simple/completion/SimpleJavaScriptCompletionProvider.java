package com.raldevo.intellij.javascript.simple.completion;

import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPsiUtil;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.javascript.simple.parser.SimpleJavaScriptFunction;
import com.raldevo.intellij.javascript.simple.parser.SimpleJavaScriptIdentifier;
import com.raldevo.intellij.javascript.simple.parser.SimpleJavaScriptParameter;
import com.raldevo.intellij.javascript.util.IcJavaScriptUtil;
import com.raldevo.intellij.javascript.simple.parser.SimpleJavaScriptVariable;
import com.raldevo.intellij.util.IcPlatformUtil;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.PrefixMatcher;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.completion.util.ParenthesesInsertHandler;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.icons.AllIcons;
import com.intellij.ide.highlighter.custom.SyntaxTable;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.impl.CustomSyntaxTableFileType;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.Function;
import com.intellij.util.PathUtil;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Completion provider for JavaScript files and for JavaScript blocks in other files. It offers
 * keywords, types, functions, function parameters and variables.
 */
public class SimpleJavaScriptCompletionProvider extends CompletionProvider<CompletionParameters> {

    /**
     * A higher priority sorts earlier. Variables and property accessors get 80, parameters 70,
     * constants 60, other functions 50, types 40 and keywords 30.
     */
    private static final int     VARIABLE_PRIORITY   = 80;
    private static final int     PARAMETER_PRIORITY  = 70;
    private static final int     CONSTANT_PRIORITY   = 60;
    private static final int     FUNCTION_PRIORITY   = 50;
    private static final int     TYPE_PRIORITY       = 40;
    private static final int     KEYWORD_PRIORITY    = 30;

    /**
     * One shared instance serves every request; the class holds only static constants.
     */
    private static final SimpleJavaScriptCompletionProvider INSTANCE = new SimpleJavaScriptCompletionProvider();

    public static SimpleJavaScriptCompletionProvider getInstance() {
        return INSTANCE;
    }

    private SimpleJavaScriptCompletionProvider() {

    } // constructor()

    protected void addCompletions( @NotNull CompletionParameters completionParameters, ProcessingContext processingContext, @NotNull CompletionResultSet completionResultSet ) {
        // Only display code completions if the license is valid
        if( LicenseValidator.isProductDisabled() )
            return;

        // Only display code completions for files with a module facet state
        PsiFile file = completionParameters.getOriginalFile();
        // A null file skips the facet check and completion continues. Only a missing facet state
        // stops here.
        if( file != null ) {
            RaldeVoModuleFacetState facetState = RaldeVoModuleFacetState.get( file );
            if( facetState == null )
                return;
        } // if ( file != null )


        PsiElement position = completionParameters.getPosition();
        // Nothing is added outside a JavaScript file or block, or when the caret offset lies
        // inside a comment.
        if( IcJavaScriptUtil.isJavaScriptFile( file ) || IcJavaScriptUtil.inJavaScriptBlock( position ) ) {
            int offset = completionParameters.getOffset();

            // Ignore the code completion inside a comment.
            if( !IcJavaScriptUtil.inComment( file, offset ) ) {
                // Keywords are added only in the Community edition, and only for blocks inside
                // non-JavaScript files. If the JavaScript file type is not a
                // CustomSyntaxTableFileType, no keywords are added.
                if( IcPlatformUtil.isCommunityEdition() && !IcJavaScriptUtil.isJavaScriptFile( file ) ) {
                    // In the Community edition, add the JavaScript keywords
                    // when inside a JavaScript block of a non-JavaScript file.
                    FileType javaScriptFileType = IcJavaScriptUtil.getJavaScriptFileType();
                    if( javaScriptFileType instanceof CustomSyntaxTableFileType ) {
                        CustomSyntaxTableFileType customSyntaxTableFileType = ( CustomSyntaxTableFileType ) javaScriptFileType;
                        SyntaxTable syntaxTable = customSyntaxTableFileType.getSyntaxTable();
                        // The keyword prefix comes from findPrefix, not from the trimming loop
                        // below, so keywords use their own result set. All four keyword groups
                        // share KEYWORD_PRIORITY.
                        String prefix = findPrefix( position, offset );
                        CompletionResultSet resultSetWithPrefix = completionResultSet.withPrefixMatcher( prefix );
                        addVariants( resultSetWithPrefix, syntaxTable.getKeywords1() );
                        addVariants( resultSetWithPrefix, syntaxTable.getKeywords2() );
                        addVariants( resultSetWithPrefix, syntaxTable.getKeywords3() );
                        addVariants( resultSetWithPrefix, syntaxTable.getKeywords4() );
                    } // if ( javaScriptFileType instanceof CustomSyntaxTableFileType )
                } // if ( IcPlatformUtil.isCommunityEdition() && ! IcJavaScriptUtil.isJavaScriptFile( file ) )

                // The lists returned here are sorted in place with sort(null), using natural
                // ordering. They must therefore be mutable and hold Comparable elements.
                IcJavaScriptUtil.AccessibleIdentifiers accessibleIdentifiers = IcJavaScriptUtil.getAccessibleIdentifiers( position );
                List<SimpleJavaScriptIdentifier> types = new ArrayList<>(accessibleIdentifiers.getTypes());
                List<SimpleJavaScriptFunction> functions = new ArrayList<>(accessibleIdentifiers.getFunctions());
                List<SimpleJavaScriptVariable> variables = new ArrayList<>(accessibleIdentifiers.getVariables());

                // Handle the situation where the typed text includes special characters
                // that are not part of identifiers.

                // Obtain the prefix, that is, the text on which code completion
                // suggestions are based.
                PrefixMatcher prefixMatcher = completionResultSet.getPrefixMatcher();
                if( prefixMatcher != null ) {
                    String prefix = prefixMatcher.getPrefix();
                    // Unlike the CSS provider, '-' also ends the prefix here, so "a.b-c" gives
                    // "c". If every character is an identifier part, the matcher is left
                    // unchanged.
                    if( StringUtil.isNotEmpty( prefix ) ) {
                        // Determine the index of the first character where the prefix is
                        // no longer a valid part of an identifier.
                        for( int index = prefix.length() - 1; index >= 0; index-- ) {
                            char prefixChar = prefix.charAt( index );
                            if( !Character.isJavaIdentifierPart( prefixChar ) ) {
                                // Only keep the trailing identifier characters
                                // in the prefix matcher.
                                String realPrefix = prefix.substring( index + 1 );
                                // Reassigned so that all identifiers added below use the trimmed
                                // prefix. The keyword result set above is not affected.
                                completionResultSet = completionResultSet.withPrefixMatcher( realPrefix );
                                break;
                            } // if ( !Character.isJavaIdentifierPart( prefixChar ) )
                        } // for ( int index = prefix.length() - 1; index >= 0; index-- )
                    } // if ( StringUtil.isNotEmpty( prefix ) )
                } // if ( prefixMatcher != null )

                // Add the types

                // Sort the types by their natural ordering.
                types.sort( null );

                Icon icon;
                for( SimpleJavaScriptIdentifier type : types ) {
                    // Construct the Lookup element.
                    String typeName = type.getName();

                    icon = AllIcons.Nodes.Class;

                    int priority = TYPE_PRIORITY;

                    LookupElementBuilder lookupElementBuilder;
                    lookupElementBuilder = LookupElementBuilder.create( type, typeName ).withIcon( icon ).withCaseSensitivity( true );

                    // Display the type name as a grayed type text
                    if( StringUtil.isNotEmpty( typeName ) ) {
                        // A non-empty name is shown as its own type text. The file name and line
                        // number are used only when the name is empty.
                        lookupElementBuilder = lookupElementBuilder.withTypeText( typeName );
                    } // if ( StringUtil.isNotEmpty( typeName ) )
                    else {
                        // Otherwise display the file name and line number.
                        String fileUrl = type.getFileUrl();
                        String filename = null;
                        if( StringUtil.isNotEmpty( fileUrl ) )
                            filename = PathUtil.getFileName( fileUrl );
                        if( StringUtil.isNotEmpty( filename ) ) {
                            String typeText = filename;
                            if( type.getStartLineNumber() > 0 )
                                typeText += ":" + type.getStartLineNumber();
                            lookupElementBuilder = lookupElementBuilder.withTypeText( typeText, false );
                        } // if ( StringUtil.isNotEmpty( filename ) )
                    } // else

                    // Display the type with a lower priority.
                    LookupElement lookupElement = PrioritizedLookupElement.withPriority( lookupElementBuilder, priority );
                    completionResultSet.addElement( lookupElement );
                } // for ( SimpleJavaScriptIdentifier type : types )

                // Add the functions
                List<SimpleJavaScriptParameter> allParameters = new LinkedList<SimpleJavaScriptParameter>();

                // Sort the functions by their natural ordering.
                functions.sort( null );

                for( SimpleJavaScriptFunction function : functions ) {
                    // Construct the Lookup element.
                    String functionName = function.getName();
                    List<SimpleJavaScriptParameter> parameters = function.getParameters();
                    String typeName = function.getTypeName();

                    boolean propertyAccessor = function.isPropertyAccessor();
                    // A property accessor gets the property icon. Otherwise a non-empty type name
                    // marks a method, and a missing type name marks a plain function.
                    icon = propertyAccessor ? AllIcons.Nodes.Property : StringUtil.isNotEmpty( typeName ) ? AllIcons.Nodes.Method : AllIcons.Nodes.Function;


                    LookupElementBuilder lookupElementBuilder;
                    lookupElementBuilder = LookupElementBuilder.create( function, functionName ).withIcon( icon ).withCaseSensitivity( true );

                    // Display the type name as a grayed type text
                    if( StringUtil.isNotEmpty( typeName ) ) {
                        lookupElementBuilder = lookupElementBuilder.withTypeText( typeName );
                    } // if ( StringUtil.isNotEmpty( typeName ) )
                    else {
                        String fileUrl = function.getFileUrl();
                        if( StringUtil.isNotEmpty( fileUrl ) ) {
                            // Otherwise display the file name and line number.
                            String filename = null;
                            if( StringUtil.isNotEmpty( fileUrl ) )
                                filename = PathUtil.getFileName( fileUrl );
                            if( StringUtil.isNotEmpty( filename ) ) {
                                String typeText = filename;
                                if( function.getStartLineNumber() > 0 )
                                    typeText += ":" + function.getStartLineNumber();
                                lookupElementBuilder = lookupElementBuilder.withTypeText( typeText, false );
                            } // if ( StringUtil.isNotEmpty( filename ) )
                        } // if ( StringUtil.isNotEmpty( fileUrl ) )
                    } // else

                    // Property accessors get no tail text and no parentheses, and they rank like
                    // variables.
                    if( !propertyAccessor ) {
                        // The tail text lists the parameter names, for example "(a, b)". It is
                        // "()" when there are no parameters.
                        String functionParameters = "(" + StringUtil.join( parameters, new Function<SimpleJavaScriptParameter, String>() {
                            @Override
                            public String fun( SimpleJavaScriptParameter parameter ) {
                                return parameter.getName();
                            } // fun()
                        }, ", " ) + ")";
                        // NO_PARAMETERS leaves the caret after "()". WITH_PARAMETERS puts it
                        // between the parentheses.
                        ParenthesesInsertHandler<LookupElement> insertHandler =
                            ContainerUtil.isEmpty( parameters ) ? ParenthesesInsertHandler.NO_PARAMETERS : ParenthesesInsertHandler.WITH_PARAMETERS;

                        lookupElementBuilder = lookupElementBuilder.withTailText( functionParameters ).withInsertHandler( insertHandler );
                    }

                    int priority = propertyAccessor ? VARIABLE_PRIORITY : FUNCTION_PRIORITY;

                    // Display the function with a priority that is lower than
                    // variables but higher than types.
                    LookupElement lookupElement = PrioritizedLookupElement.withPriority( lookupElementBuilder, priority );
                    // After each function is added, its non-null parameters are collected,
                    // including those of property accessors. Nothing removes duplicates, so a name
                    // shared by several functions appears once per function.
                    completionResultSet.addElement( lookupElement );

                    // Keep track of the function parameters to display as options.
                    ContainerUtil.addAllNotNull( allParameters, parameters );
                } // for ( SimpleJavaScriptFunction function : functions )

                // Sort the parameters by their natural ordering.
                allParameters.sort( null );


                // Add the parameters
                for( SimpleJavaScriptParameter parameter : allParameters ) {
                    // Construct the Lookup element.
                    String parameterName = parameter.getName();

                    // Parameters of every accessible function are offered, not only those of the
                    // enclosing function.
                    icon = AllIcons.Nodes.Parameter;
                    int priority = PARAMETER_PRIORITY;

                    LookupElementBuilder lookupElementBuilder;
                    lookupElementBuilder = LookupElementBuilder.create( parameter, parameterName ).withIcon( icon ).withCaseSensitivity( true );

                    // Display the parameter with a priority that is lower than
                    // variables but higher than constants and functions.
                    LookupElement lookupElement = PrioritizedLookupElement.withPriority( lookupElementBuilder, priority );
                    completionResultSet.addElement( lookupElement );
                } // for ( SimpleJavaScriptParameter parameter : allParameters )

                // Sort the variables by their natural ordering.
                variables.sort( null );

                // Add the variables
                for( SimpleJavaScriptVariable variable : variables ) {
                    // Construct the Lookup element.
                    String variableName = variable.getName();
                    String typeName = variable.getTypeName();

                    // A typed variable gets the field icon and an untyped one the variable icon.
                    // Constants rank at 60 instead of 80.
                    icon = StringUtil.isNotEmpty( typeName ) ? AllIcons.Nodes.Field : AllIcons.Nodes.Variable;
                    int priority = variable.isConstant() ? CONSTANT_PRIORITY : VARIABLE_PRIORITY;

                    LookupElementBuilder lookupElementBuilder;
                    lookupElementBuilder = LookupElementBuilder.create( variable, variableName ).withIcon( icon ).withCaseSensitivity( true );

                    // Display the type name as a grayed type text
                    if( StringUtil.isNotEmpty( typeName ) ) {
                        lookupElementBuilder = lookupElementBuilder.withTypeText( typeName );
                    } // if ( StringUtil.isNotEmpty( typeName ) )
                    else {
                        // Otherwise display the file name and line number.
                        String fileUrl = variable.getFileUrl();
                        String filename = null;
                        if( StringUtil.isNotEmpty( fileUrl ) )
                            filename = PathUtil.getFileName( fileUrl );
                        if( StringUtil.isNotEmpty( filename ) ) {
                            String typeText = filename;
                            if( variable.getStartLineNumber() > 0 )
                                typeText += ":" + variable.getStartLineNumber();
                            lookupElementBuilder = lookupElementBuilder.withTypeText( typeText, false );
                        } // if ( StringUtil.isNotEmpty( filename ) )
                    } // else

                    // Display the variable with a priority that is higher than
                    // functions; constants get a lower priority than parameters.
                    LookupElement lookupElement = PrioritizedLookupElement.withPriority( lookupElementBuilder, priority );
                    completionResultSet.addElement( lookupElement );
                } // for ( SimpleJavaScriptVariable variable : variables )
            } // if ( ! IcJavaScriptUtil.inComment( file, offset ) )
        } // if ( IcJavaScriptUtil.isJavaScriptFile( file ) || IcJavaScriptUtil.inJavaScriptBlock( position ) )
    } // addCompletions

    /**
     * Returns the trimmed text of the element from the caret back to the nearest character that
     * cannot start a Java identifier. Digits stop the scan because they cannot start an
     * identifier. For an element at offset 100 with text "x.ret" and a caret offset of 105,
     * offsetInElement is 5 and the scan stops at '.', giving "ret". The offset must lie between
     * the element's start and end, or charAt or substring throws.
     */
    private static String findPrefix( PsiElement insertedElement, int offset ) {
        String text = insertedElement.getText();
        int offsetInElement = offset - IcPsiUtil.getStartOffset( insertedElement );
        int start = offsetInElement - 1;
        while( start >= 0 && Character.isJavaIdentifierStart( text.charAt( start ) ) )
            start--;

        return text.substring( start + 1, offsetInElement ).trim();
    } // findPrefix()

    /**
     * Adds each keyword in bold at KEYWORD_PRIORITY, below every identifier. An empty set adds
     * nothing.
     */
    private static void addVariants( CompletionResultSet resultSet, Set<String> keywords ) {
        for( String keyword : keywords ) {
            LookupElementBuilder lookupElementBuilder = LookupElementBuilder.create( keyword ).bold();
            LookupElement lookupElement = PrioritizedLookupElement.withPriority( lookupElementBuilder, KEYWORD_PRIORITY );
            resultSet.addElement( lookupElement );
        } // for ( String keyword : keywords )
    } // addVariants()
} // class
