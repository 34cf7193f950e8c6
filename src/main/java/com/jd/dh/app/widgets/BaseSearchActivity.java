/*
 * Base screen for search as you type: text from the SearchView becomes an RxJava stream that is
 * debounced, filtered and switched onto a per-query data observable from the subclass, and the
 * resulting list fills a BaseSuggestionsAdapter. Subclasses supply the adapter, data source, hint
 * text and click handling. Empty text instead clears the list and may show a recommendation panel.
 * searchKeyword holds the latest text and is checked again when results arrive, so answers for
 * text the user has already cleared are dropped.
 */
package com.jd.dh.app.widgets;

import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.SearchView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.ui.BaseWhiteToolbarActivity;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.dh.app.widgets.recyclerview.adapter.BaseSuggestionsAdapter;
import com.jd.m.andcorelib.widget.JDFlowLayout;
import com.jd.yz.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

public abstract class BaseSearchActivity<T> extends BaseWhiteToolbarActivity {
    @BindView(R.id.search_list)
    RecyclerView recyclerView;

    @BindView(R.id.searchView)
    SearchView searchView;

    @BindView(R.id.search_empty)
    public TextView emptyTv;

    @BindView(R.id.recommend_list)
    protected JDFlowLayout recommendFlowView;

    @BindView(R.id.recommend_view)
    protected View recommendRootView;

    protected String searchKeyword;
    BaseSuggestionsAdapter<T> suggestionAdapter;

    @Override
    public int getLayoutContentId() {
        return R.layout.activity_common_search;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        // Views must be bound before initData and initSearchView run, since both may use the
        // @BindView fields.
        ButterKnife.bind(this);
        initData();
        initSearchView();
        emptyTv.setText(getEmptyView());
    }

    protected void initData() {

    }

    protected String getEmptyView() {
        return "什么也没有~";
    }

    private void initSearchView() {
        // Reaches the SearchView's inner text field by walking fixed child indexes (0, then 2,
        // then 1, then 0); this depends on the appcompat SearchView layout and fails with a cast
        // or null error if that structure differs.
        final LinearLayout searchFrame = ((LinearLayout) ((LinearLayout) ((LinearLayout) searchView.getChildAt(0)).getChildAt(2)).getChildAt(1));
        final SearchView.SearchAutoComplete view = (SearchView.SearchAutoComplete) searchFrame.getChildAt(0);
        view.setTextSize(13);
        view.setTextColor(DoctorHelperApplication.instance.getResources().getColor(R.color.app_color_stress_text));
        view.setHintTextColor(Color.parseColor("#999BAA"));
        recommendRootView.setVisibility(View.GONE);

        searchView.setQueryHint(getSearchHintString());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        suggestionAdapter = getSuggesstionsAdapter();
        recyclerView.setAdapter(suggestionAdapter);
        // The adapter hook may return null; then the list stays empty and suggestion clicks are
        // not forwarded.
        if (suggestionAdapter != null) {
            suggestionAdapter.setSuggestionClickListener(new BaseSuggestionsAdapter.OnSuggestionClickListener<T>() {
                @Override
                public void onSuggestionClicked(BaseSuggestionsAdapter<T> adapter, T item) {
                    BaseSearchActivity.this.onSuggestionClicked(item);
                }
            });
        }
        searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect(int position) {
                return false;
            }

            @Override
            public boolean onSuggestionClick(int position) {
                // Reports the click as handled whenever an adapter exists, even when position is
                // out of range; for example position 5 with 3 items returns true without calling
                // onSuggestionClicked.
                boolean handled = false;
                if (suggestionAdapter != null) {
                    handled = true;
                    List<T> data = suggestionAdapter.getData();
                    if (data != null && position >= 0 && position < data.size()) {
                        onSuggestionClicked(data.get(position));
                    }
                }
                return handled;
            }
        });
        Observable<String> searchViewObservable = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                // The query listener is installed only when the observable is subscribed, which
                // happens once, in the chain below.
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        //观察者是否被取消
                        if (!subscriber.isUnsubscribed()) {
                            searchKeyword = newText;
                            emptyTv.setVisibility(View.GONE);
                            // Empty text never reaches the stream: it clears the list here and
                            // shows the recommendation panel only if the subclass enables it.
                            if (TextUtils.isEmpty(searchKeyword)) {//search text is empty
                                recommendRootView.setVisibility(isShowRecommendView() ? View.VISIBLE : View.GONE);
                                if (suggestionAdapter != null) {
                                    suggestionAdapter.clear();
                                    suggestionAdapter.notifyDataSetChanged();
                                }
                            } else {
                                recommendRootView.setVisibility(View.GONE);
                                subscriber.onNext(newText);
                            }
                            // Returning true tells the SearchView the change was handled; after
                            // unsubscription the listener returns false and does nothing.
                            return true;
                        }
                        return false;
                    }
                });
                //cancel subscribe may be clear the query listener.
                subscriber.add(new Subscription() {
                    @Override
                    public void unsubscribe() {
                        searchView.setOnQueryTextListener(null);
                    }

                    @Override
                    public boolean isUnsubscribed() {
                        return false;
                    }
                });
            }
        });

        // Waits for 300 ms without typing before passing the latest text on, so typing a, ab, abc
        // in quick succession sends a single search for abc.
        final Subscription subscription = searchViewObservable.debounce(300, TimeUnit.MILLISECONDS)
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        return !TextUtils.isEmpty(s);
                    }
                }).switchMap(new Func1<String, Observable<List<T>>>() {
                    @Override
                    public Observable<List<T>> call(String s) {
                        Observable<List<T>> dataObservable = getDataObservable(s);
                        // An error from one query's data observable is swapped for an observable
                        // built by SubErrorHandlerOnSubscribe, whose handler toasts the message.
                        return dataObservable.onErrorResumeNext(new Func1<Throwable, Observable<? extends List<T>>>() {
                            @Override
                            public Observable<? extends List<T>> call(Throwable throwable) {
                                return Observable.create(new DefaultErrorHandlerSubscriber.SubErrorHandlerOnSubscribe(throwable) {
                                    @Override
                                    public boolean onErrorHandler(String errorCode, String errorMsg) {
                                        ToastUtils.show(getApplicationContext(), errorMsg);
                                        return true;
                                    }
                                });
                            }
                        });
                    }
                })
                .subscribe(new DefaultErrorHandlerSubscriber<List<T>>() {
                    @Override
                    public void onErrorCompleted() {
                        ToastUtils.show(getApplicationContext(), "onErrorCompleted");
                        if (!TextUtils.isEmpty(searchKeyword)) {
                            emptyTv.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onNext(List<T> ts) {
                        // A null result is treated as an empty list, which shows the empty label.
                        if (ts == null) {
                            ts = new ArrayList<>();
                        }
                        // Results are applied only while the box still holds text; the list is
                        // replaced, not appended to.
                        if (!TextUtils.isEmpty(searchKeyword)) {
                            if (ts.size() == 0) {
                                emptyTv.setVisibility(View.VISIBLE);
                            } else {
                                emptyTv.setVisibility(View.GONE);
                            }
                            if (suggestionAdapter != null) {
                                suggestionAdapter.clear();
                                suggestionAdapter.appendData(ts);
                                suggestionAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public boolean onErrorHandler(String errorCode, String errorMsg) {
                        ToastUtils.show(getApplicationContext(), errorMsg);
                        return false;
                    }
                });

        managerSubscription(subscription);
    }


    /**
     * Null until the first text change, then the raw latest text, which may be empty.
     */
    @Nullable
    public String getSearchKeyword() {
        return searchKeyword;
    }

    /**
     * Sets the text and submits it; setQuery fires onQueryTextChange, so the keyword goes through
     * the same debounced pipeline as typed text.
     */
    protected void searchKeyword(String keyword) {
        searchView.setQuery(keyword, true);
    }

    /**
     * Subclasses return true to show the recommendation panel while the search box is empty.
     */
    protected boolean isShowRecommendView() {
        return false;
    }

    @Override
    protected boolean isCanGoBack() {
        return true;
    }

    protected abstract void onSuggestionClicked(T data);

    protected abstract BaseSuggestionsAdapter<T> getSuggesstionsAdapter();

    protected abstract Observable<List<T>> getDataObservable(String s);

    protected abstract String getSearchHintString();


}
