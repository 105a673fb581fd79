/*
 * Dagger component that injects the login, access code and account creation activities, drawing on
 * AuthenticationModule and on the getters exposed by SyravanApplicationComponent, whose instance
 * its generated builder requires.
 */
package com.syravan.androidclient.injection.component;

import com.syravan.androidclient.authentication.accesscode.AccessCodeActivity;
import com.syravan.androidclient.authentication.createaccount.CreateAccountActivity;
import com.syravan.androidclient.authentication.login.LoginActivity;
import com.syravan.androidclient.cognoacore.injection.scopes.AuthenticationScope;
import com.syravan.androidclient.injection.module.AuthenticationModule;

import dagger.Component;

/**
 * Component for providing injected dependencies during authentication process.
 */
@Component (
        dependencies = SyravanApplicationComponent.class,
        modules = { AuthenticationModule.class }
)
@AuthenticationScope
public interface AuthenticationComponent {
    // Each overload fills the @Inject members of the given activity, and @AuthenticationScope
    // bindings live as long as this component instance.
    void inject(LoginActivity loginActivity);
    void inject(AccessCodeActivity accessCodeActivity);
    void inject(CreateAccountActivity createAccountActivity);
}
