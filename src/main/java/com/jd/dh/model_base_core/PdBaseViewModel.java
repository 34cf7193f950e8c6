package com.jd.dh.model_base_core;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * View model of the base screens: the screen shows a loading dialog while loadingText holds a
 * text (none when it is null) and toasts each toastMessage (a text or a string resource id).
 * Requests added with addSubscription end with the view model.
 */
public abstract class PdBaseViewModel extends ViewModel {

    private final MutableLiveData<String> loadingText = new MutableLiveData<>();
    private final MutableLiveData<Object> toastMessage = new MutableLiveData<>();
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public MutableLiveData<String> getLoadingText() {
        return loadingText;
    }

    public MutableLiveData<Object> getToastMessage() {
        return toastMessage;
    }

    public void showLoading(String text) {
        // postValue lets any thread call this. Several posts before the main thread runs keep only
        // the last one.
        loadingText.postValue(text);
    }

    public void hideLoading() {
        // Null is the signal observers take as "hide the dialog".
        loadingText.postValue(null);
    }

    public void showToast(String message) {
        toastMessage.postValue(message);
    }

    public void showToast(int messageRes) {
        // Posted as an Integer; observers tell a resource id from a text by its type.
        toastMessage.postValue(messageRes);
    }

    public void addSubscription(Subscription subscription) {
        // Null subscriptions are ignored.
        if (subscription != null) {
            subscriptions.add(subscription);
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // unsubscribe, not clear: subscriptions added after this are unsubscribed at once.
        subscriptions.unsubscribe();
    }
}
