/*
 * Declares the login data calls: fetching authentication config, SDK config and the user, and
 * logging in by play-now, password, Facebook token or Google token.
 */
package com.galnoro.sdk.ui.login;

import com.galnoro.sdk.comon.presenter.BaseInteractor;

public interface ILoginInteractor extends BaseInteractor {

    public void getAuthenConfig();

    public void getSdkConfig();

    public void getUser();

    public void loginPlayNow();

    public void loginPassword(String userName, String password);

    public void loginFtFacebook(String token);

    public void loginFtGoogle(String token);
}
