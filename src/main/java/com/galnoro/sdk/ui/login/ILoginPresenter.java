/*
 * Declares, for the presenter layer, the same seven login and config calls that ILoginInteractor
 * declares.
 */
package com.galnoro.sdk.ui.login;

import com.galnoro.sdk.comon.presenter.BasePresenter;

public interface ILoginPresenter extends BasePresenter {

    public void getAuthenConfig();

    public void getSdkConfig();

    public void getUser();

    public void loginPlayNow();

    public void loginPassword(String userName, String password);

    public void loginFtFacebook(String token);

    public void loginFtGoogle(String token);
}
