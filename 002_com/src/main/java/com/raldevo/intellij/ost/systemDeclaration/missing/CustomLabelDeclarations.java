/*
 * Builds symbol metadata for one global class in the SYSTEM namespace, named from the preferred
 * form of ApexDataType.LABEL, which MissingSystemDeclarations.getAll merges into its list. The
 * class gets two global static methods and one global inner class, named from ApexDataType.SITE's
 * preferred form, that holds 53 global static final String properties. Everything is assembled
 * through chained builder calls. Each builder's terminal getter (getParameter, getMethod,
 * getProperty, getApexClass) turns it into the value the enclosing builder receives, so parameters
 * are finished before their method, properties before the inner class, and the inner class before
 * the outer one.
 */
package com.raldevo.intellij.ost.systemDeclaration.missing;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.raldevo.intellij.ost.ApexSymbolModifier;
import com.raldevo.intellij.ost.classBuilder.ApexClassBuilder;
import com.raldevo.intellij.ost.classBuilder.MethodBuilder;
import com.raldevo.intellij.ost.classBuilder.ParameterBuilder;
import com.raldevo.intellij.ost.classBuilder.PropertyBuilder;
import com.sforce.soap.tooling.DeclarationType;
import com.sforce.soap.tooling.SymbolVisibility;
import com.sforce.soap.tooling.sobject.ApexClass;

import org.jetbrains.annotations.NotNull;

/**
 * Package-private holder with only a static factory, so only code in this package, such as
 * MissingSystemDeclarations, can reach these declarations.
 */
class CustomLabelDeclarations {
    @NotNull
    static ApexClass[] getAll() {
        // Both methods, get returning String and translationExists returning Boolean, take the
        // same three String parameters in the order namespace, label, language; only that
        // three-argument form is declared, and any other arity would need its own MethodBuilder
        // entry. The inner class sets its own namespace and declaration type, so changing the
        // outer builder's settings does not change it. Its properties differ only by name and are
        // kept in alphabetical order, with error2 right after error, which makes a repeated name
        // easy to spot when one is added. The trailing comma after the outer getApexClass() is
        // legal in a Java array initializer and adds no element.
        final ApexClass[] acs = new ApexClass[]{
                new ApexClassBuilder()
                        .visibility(SymbolVisibility.GLOBAL)
                        .declarationType(DeclarationType.CLASS)
                        .namespace(ApexSystemNamespace.SYSTEM)
                        .name(ApexDataType.LABEL.getPreferredForm())
                        .methods(
                                new MethodBuilder()
                                        .visibility(SymbolVisibility.GLOBAL)
                                        .modifiers(ApexSymbolModifier.STATIC)
                                        .returnType(ApexDataType.STRING)
                                        .name("get")
                                        .parameters(
                                                new ParameterBuilder().type(ApexDataType.STRING).name("namespace").getParameter(),
                                                new ParameterBuilder().type(ApexDataType.STRING).name("label").getParameter(),
                                                new ParameterBuilder().type(ApexDataType.STRING).name("language").getParameter()
                                        ).getMethod(),
                                new MethodBuilder()
                                        .visibility(SymbolVisibility.GLOBAL)
                                        .modifiers(ApexSymbolModifier.STATIC)
                                        .returnType(ApexDataType.BOOLEAN)
                                        .name("translationExists")
                                        .parameters(
                                                new ParameterBuilder().type(ApexDataType.STRING).name("namespace").getParameter(),
                                                new ParameterBuilder().type(ApexDataType.STRING).name("label").getParameter(),
                                                new ParameterBuilder().type(ApexDataType.STRING).name("language").getParameter()
                                        ).getMethod()
                        )
                        .innerClasses(
                                new ApexClassBuilder()
                                        .visibility(SymbolVisibility.GLOBAL)
                                        .declarationType(DeclarationType.CLASS)
                                        .namespace(ApexSystemNamespace.SYSTEM)
                                        .name(ApexDataType.SITE.getPreferredForm())
                                        .properties(
                                                new PropertyBuilder()
                                                        .visibility(SymbolVisibility.GLOBAL)
                                                        .modifiers(ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL)
                                                        .type(ApexDataType.STRING)
                                                        .name("authorization_required").getProperty(),
                                                new PropertyBuilder()
                                                        .visibility(SymbolVisibility.GLOBAL)
                                                        .modifiers(ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL)
                                                        .type(ApexDataType.STRING)
                                                        .name("bandwidth_limit_exceeded").getProperty(),
                                                new PropertyBuilder()
                                                        .visibility(SymbolVisibility.GLOBAL)
                                                        .modifiers(ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL)
                                                        .type(ApexDataType.STRING)
                                                        .name("cancel").getProperty(),
                                                new PropertyBuilder()
                                                        .visibility(SymbolVisibility.GLOBAL)
                                                        .modifiers(ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL)
                                                        .type(ApexDataType.STRING)
                                                        .name("change_password").getProperty(),
                                                new PropertyBuilder()
                                                        .visibility(SymbolVisibility.GLOBAL)
                                                        .modifiers(ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL)
                                                        .type(ApexDataType.STRING)
                                                        .name("change_your_password").getProperty(),
                                                new PropertyBuilder()
                                                        .visibility(SymbolVisibility.GLOBAL)
                                                        .modifiers(ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL)
                                                        .type(ApexDataType.STRING)
                                                        .name("click_forget_password").getProperty(),
                                                new PropertyBuilder()
                                                        .visibility(SymbolVisibility.GLOBAL)
                                                        .modifiers(ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL)
                                                        .type(ApexDataType.STRING)
                                                        .name("community_nickname").getProperty(),
                                                new PropertyBuilder()
                                                        .visibility(SymbolVisibility.GLOBAL)
                                                        .modifiers(ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL)
                                                        .type(ApexDataType.STRING)
                                                        .name("confirm_password").getProperty(),
                                                new PropertyBuilder()
                                                        .visibility(SymbolVisibility.GLOBAL)
                                                        .modifiers(ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL)
                                                        .type(ApexDataType.STRING)
                                                        .name("down_for_maintenance").getProperty(),
                                                new PropertyBuilder()
                                                        .visibility(SymbolVisibility.GLOBAL)
                                                        .modifiers(ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL)
                                                        .type(ApexDataType.STRING)
                                                        .name("email").getProperty(),
                                                new PropertyBuilder()
                                                        .visibility(SymbolVisibility.GLOBAL)
                                                        .modifiers(ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL)
                                                        .type(ApexDataType.STRING)
                                                        .name("email_is_required").getProperty(),
                                                new PropertyBuilder()
                                                        .visibility(SymbolVisibility.GLOBAL)
                                                        .modifiers(ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL)
                                                        .type(ApexDataType.STRING)
                                                        .name("email_us").getProperty(),
                                                new PropertyBuilder()
                                                        .visibility(SymbolVisibility.GLOBAL)
                                                        .modifiers(ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL)
                                                        .type(ApexDataType.STRING)
                                                        .name("enter_password").getProperty(),
                                                new PropertyBuilder()
                                                        .visibility(SymbolVisibility.GLOBAL)
                                                        .modifiers(ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL)
                                                        .type(ApexDataType.STRING)
                                                        .name("error").getProperty(),
                                                new PropertyBuilder()
                                                        .visibility(SymbolVisibility.GLOBAL)
                                                        .modifiers(ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL)
                                                        .type(ApexDataType.STRING)
                                                        .name("error2").getProperty(),
                                                new PropertyBuilder()
                                                        .visibility(SymbolVisibility.GLOBAL)
                                                        .modifiers(ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL)
                                                        .type(ApexDataType.STRING)
                                                        .name("file_not_found").getProperty(),
                                                new PropertyBuilder()
                                                        .visibility(SymbolVisibility.GLOBAL)
                                                        .modifiers(ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL)
                                                        .type(ApexDataType.STRING)
                                                        .name("forgot_password").getProperty(),
                                                new PropertyBuilder()
                                                        .visibility(SymbolVisibility.GLOBAL)
                                                        .modifiers(ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL)
                                                        .type(ApexDataType.STRING)
                                                        .name("forgot_password_confirmation").getProperty(),
                                                new PropertyBuilder()
                                                        .visibility(SymbolVisibility.GLOBAL)
                                                        .modifiers(ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL)
                                                        .type(ApexDataType.STRING)
                                                        .name("forgot_your_password_q").getProperty(),
                                                new PropertyBuilder()
                                                        .visibility(SymbolVisibility.GLOBAL)
                                                        .modifiers(ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL)
                                                        .type(ApexDataType.STRING)
                                                        .name("get_in_touch").getProperty(),
                                                new PropertyBuilder()
                                                        .visibility(SymbolVisibility.GLOBAL)
                                                        .modifiers(ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL)
                                                        .type(ApexDataType.STRING)
                                                        .name("go_to_login_page").getProperty(),
                                                new PropertyBuilder()
                                                        .visibility(SymbolVisibility.GLOBAL)
                                                        .modifiers(ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL)
                                                        .type(ApexDataType.STRING)
                                                        .name("img_path").getProperty(),
                                                new PropertyBuilder()
                                                        .visibility(SymbolVisibility.GLOBAL)
                                                        .modifiers(ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL)
                                                        .type(ApexDataType.STRING)
                                                        .name("in_maintenance").getProperty(),
                                                new PropertyBuilder()
                                                        .visibility(SymbolVisibility.GLOBAL)
                                                        .modifiers(ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL)
                                                        .type(ApexDataType.STRING)
                                                        .name("invalid_email").getProperty(),
                                                new PropertyBuilder()
                                                        .visibility(SymbolVisibility.GLOBAL)
                                                        .modifiers(ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL)
                                                        .type(ApexDataType.STRING)
                                                        .name("lastname_is_required").getProperty(),
                                                new PropertyBuilder()
                                                        .visibility(SymbolVisibility.GLOBAL)
                                                        .modifiers(ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL)
                                                        .type(ApexDataType.STRING)
                                                        .name("limit_exceeded").getProperty(),
                                                new PropertyBuilder()
                                                        .visibility(SymbolVisibility.GLOBAL)
                                                        .modifiers(ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL)
                                                        .type(ApexDataType.STRING)
                                                        .name("login").getProperty(),
                                                new PropertyBuilder()
                                                        .visibility(SymbolVisibility.GLOBAL)
                                                        .modifiers(ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL)
                                                        .type(ApexDataType.STRING)
                                                        .name("login_button").getProperty(),
                                                new PropertyBuilder()
                                                        .visibility(SymbolVisibility.GLOBAL)
                                                        .modifiers(ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL)
                                                        .type(ApexDataType.STRING)
                                                        .name("login_or_register_first").getProperty(),
                                                new PropertyBuilder()
                                                        .visibility(SymbolVisibility.GLOBAL)
                                                        .modifiers(ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL)
                                                        .type(ApexDataType.STRING)
                                                        .name("logout").getProperty(),
                                                new PropertyBuilder()
                                                        .visibility(SymbolVisibility.GLOBAL)
                                                        .modifiers(ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL)
                                                        .type(ApexDataType.STRING)
                                                        .name("new_password").getProperty(),
                                                new PropertyBuilder()
                                                        .visibility(SymbolVisibility.GLOBAL)
                                                        .modifiers(ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL)
                                                        .type(ApexDataType.STRING)
                                                        .name("new_user_q").getProperty(),
                                                new PropertyBuilder()
                                                        .visibility(SymbolVisibility.GLOBAL)
                                                        .modifiers(ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL)
                                                        .type(ApexDataType.STRING)
                                                        .name("old_password").getProperty(),
                                                new PropertyBuilder()
                                                        .visibility(SymbolVisibility.GLOBAL)
                                                        .modifiers(ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL)
                                                        .type(ApexDataType.STRING)
                                                        .name("page_not_found").getProperty(),
                                                new PropertyBuilder()
                                                        .visibility(SymbolVisibility.GLOBAL)
                                                        .modifiers(ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL)
                                                        .type(ApexDataType.STRING)
                                                        .name("page_not_found_detail").getProperty(),
                                                new PropertyBuilder()
                                                        .visibility(SymbolVisibility.GLOBAL)
                                                        .modifiers(ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL)
                                                        .type(ApexDataType.STRING)
                                                        .name("password").getProperty(),
                                                new PropertyBuilder()
                                                        .visibility(SymbolVisibility.GLOBAL)
                                                        .modifiers(ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL)
                                                        .type(ApexDataType.STRING)
                                                        .name("passwords_dont_match").getProperty(),
                                                new PropertyBuilder()
                                                        .visibility(SymbolVisibility.GLOBAL)
                                                        .modifiers(ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL)
                                                        .type(ApexDataType.STRING)
                                                        .name("powered_by").getProperty(),
                                                new PropertyBuilder()
                                                        .visibility(SymbolVisibility.GLOBAL)
                                                        .modifiers(ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL)
                                                        .type(ApexDataType.STRING)
                                                        .name("register").getProperty(),
                                                new PropertyBuilder()
                                                        .visibility(SymbolVisibility.GLOBAL)
                                                        .modifiers(ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL)
                                                        .type(ApexDataType.STRING)
                                                        .name("registration_confirmation").getProperty(),
                                                new PropertyBuilder()
                                                        .visibility(SymbolVisibility.GLOBAL)
                                                        .modifiers(ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL)
                                                        .type(ApexDataType.STRING)
                                                        .name("save").getProperty(),
                                                new PropertyBuilder()
                                                        .visibility(SymbolVisibility.GLOBAL)
                                                        .modifiers(ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL)
                                                        .type(ApexDataType.STRING)
                                                        .name("site_login").getProperty(),
                                                new PropertyBuilder()
                                                        .visibility(SymbolVisibility.GLOBAL)
                                                        .modifiers(ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL)
                                                        .type(ApexDataType.STRING)
                                                        .name("site_under_construction").getProperty(),
                                                new PropertyBuilder()
                                                        .visibility(SymbolVisibility.GLOBAL)
                                                        .modifiers(ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL)
                                                        .type(ApexDataType.STRING)
                                                        .name("sorry_for_inconvenience").getProperty(),
                                                new PropertyBuilder()
                                                        .visibility(SymbolVisibility.GLOBAL)
                                                        .modifiers(ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL)
                                                        .type(ApexDataType.STRING)
                                                        .name("sorry_for_inconvenience_back_shortly").getProperty(),
                                                new PropertyBuilder()
                                                        .visibility(SymbolVisibility.GLOBAL)
                                                        .modifiers(ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL)
                                                        .type(ApexDataType.STRING)
                                                        .name("stay_tuned").getProperty(),
                                                new PropertyBuilder()
                                                        .visibility(SymbolVisibility.GLOBAL)
                                                        .modifiers(ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL)
                                                        .type(ApexDataType.STRING)
                                                        .name("submit").getProperty(),
                                                new PropertyBuilder()
                                                        .visibility(SymbolVisibility.GLOBAL)
                                                        .modifiers(ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL)
                                                        .type(ApexDataType.STRING)
                                                        .name("temp_password_sent").getProperty(),
                                                new PropertyBuilder()
                                                        .visibility(SymbolVisibility.GLOBAL)
                                                        .modifiers(ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL)
                                                        .type(ApexDataType.STRING)
                                                        .name("thank_you_for_registering").getProperty(),
                                                new PropertyBuilder()
                                                        .visibility(SymbolVisibility.GLOBAL)
                                                        .modifiers(ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL)
                                                        .type(ApexDataType.STRING)
                                                        .name("under_construction").getProperty(),
                                                new PropertyBuilder()
                                                        .visibility(SymbolVisibility.GLOBAL)
                                                        .modifiers(ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL)
                                                        .type(ApexDataType.STRING)
                                                        .name("user_registration").getProperty(),
                                                new PropertyBuilder()
                                                        .visibility(SymbolVisibility.GLOBAL)
                                                        .modifiers(ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL)
                                                        .type(ApexDataType.STRING)
                                                        .name("username").getProperty(),
                                                new PropertyBuilder()
                                                        .visibility(SymbolVisibility.GLOBAL)
                                                        .modifiers(ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL)
                                                        .type(ApexDataType.STRING)
                                                        .name("verify_new_password").getProperty()
                                        ).getApexClass()
                        ).getApexClass(),
        };

        // The array built above is handed back as is, without a copy, so the caller owns it.
        return acs;
    }
}
