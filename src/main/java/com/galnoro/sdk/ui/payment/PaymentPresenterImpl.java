/*
 * Builds its own PaymentInteractorImpl and sits between it and a BaseView. Each public request
 * method first calls showProgress on the view and then sends one request through the interactor.
 * The interactor's single callback calls hideProgress before passing the success or error object
 * on, so the view sees the progress hidden before it handles the result. cancelRequest only
 * forwards the tags.
 */
package com.galnoro.sdk.ui.payment;

import com.galnoro.sdk.comon.object.request.InitalizePuchaseRequestObj;
import com.galnoro.sdk.comon.object.request.VerifyPurchaseRequestObj;
import com.galnoro.sdk.comon.presenter.BaseView;
import com.galnoro.sdk.comon.presenter.InteractorCallback;

/**
 * Shows the view's progress while a call runs and hides it before passing the result on.
 */
public class PaymentPresenterImpl implements IPaymentPresenter {
    private final BaseView view;
    private final IPaymentInteractor interactor;

    public PaymentPresenterImpl(BaseView view) {
        this.view = view;
        // One callback serves every request kind, so the view tells the answers apart by the
        // object's type.
        this.interactor = new PaymentInteractorImpl(new InteractorCallback<Object>() {
            @Override
            public void success(Object response) {
                view.hideProgress();
                view.success(response);
            }

            @Override
            public void error(Object response) {
                view.hideProgress();
                view.error(response);
            }
        });
    }

    @Override
    public void initialPurchase(InitalizePuchaseRequestObj purchaseRequestObj) {
        view.showProgress("");
        interactor.initialPurchase(purchaseRequestObj);
    }

    @Override
    public void verifyPurchase(VerifyPurchaseRequestObj verifyPurchaseRequestObj) {
        view.showProgress("");
        interactor.verifyPurchase(verifyPurchaseRequestObj);
    }

    @Override
    public void retryPurchase(String reservationId, String transactionId, String storeCode, String storeSignature, String storeToken, String userId, String orderIdGoogle) {
        view.showProgress("");
        interactor.retryPurchase(reservationId, transactionId, storeCode, storeSignature, storeToken, userId, orderIdGoogle);
    }

    @Override
    public void getItemList() {
        view.showProgress("");
        interactor.getItemList();
    }

    @Override
    public void cancelRequest(String... tags) {
        // Only the tags are forwarded; the progress indicator is left as it is.
        interactor.cancelRequest(tags);
    }
}
