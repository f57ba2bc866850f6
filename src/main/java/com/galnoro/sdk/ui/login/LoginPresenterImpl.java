/*
 * Sits between the login view and LoginInteractorImpl. Each request method shows the view's
 * progress, then starts the matching interactor call. The interactor's single callback hides the
 * progress and passes the success or error object to the view unchanged, so there is one shared
 * progress state for all requests.
 */
package com.galnoro.sdk.ui.login;

import com.galnoro.sdk.comon.presenter.BaseView;
import com.galnoro.sdk.comon.presenter.InteractorCallback;

/**
 * Shows the progress before each request and hides it before the view hears the result.
 */
public class LoginPresenterImpl implements ILoginPresenter {
    private final BaseView mView;
    private final ILoginInteractor mInteractor;

    public LoginPresenterImpl(BaseView view) {
        mView = view;
        // The callback is created here, so the interactor reports straight back to this
        // presenter's view.
        mInteractor = new LoginInteractorImpl(new InteractorCallback<Object>() {
            @Override
            public void success(Object response) {
                mView.hideProgress();
                mView.success(response);
            }

            @Override
            public void error(Object response) {
                mView.hideProgress();
                mView.error(response);
            }
        });
    }

    @Override
    public void getAuthenConfig() {
        mView.showProgress("");
        mInteractor.getAuthenConfig();
    }

    @Override
    public void getSdkConfig() {
        mView.showProgress("");
        mInteractor.getSdkConfig();
    }

    @Override
    public void getUser() {
        mView.showProgress("");
        mInteractor.getUser();
    }

    @Override
    public void loginPlayNow() {
        mView.showProgress("");
        mInteractor.loginPlayNow();
    }

    @Override
    public void loginPassword(String userName, String password) {
        mView.showProgress("");
        mInteractor.loginPassword(userName, password);
    }

    @Override
    public void loginFtFacebook(String token) {
        mView.showProgress("");
        mInteractor.loginFtFacebook(token);
    }

    @Override
    public void loginFtGoogle(String token) {
        mView.showProgress("");
        mInteractor.loginFtGoogle(token);
    }

    @Override
    public void cancelRequest(String... tags) {
        // Nothing is hidden here. Progress shown for a cancelled request stays until something
        // else hides it.
        mInteractor.cancelRequest(tags);
    }
}
