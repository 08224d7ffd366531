/*
 * Holds the state shared by the category list, the category detail and CatsActivity: the open
 * category's title object, the edit mode, the ids preselected after a restore, and an int of event
 * flags. Account assignments are pushed into a PublishSubject, and attachView subscribes to it so
 * the repository call runs on the io scheduler and the attached view is refreshed on the main
 * thread. A mode change sets the title and then notifies the attached CategoryView. Category adds,
 * renames and deletes redraw the attached CatsView and call the activity callbacks. detach and
 * detachListView drop the references the fragments set.
 */
package com.dramefen.mypasswords.category;

import static com.dramefen.mypasswords.model.EditAction.DEFAULT;

import android.content.Context;

import com.dramefen.mypasswords.R;
import com.dramefen.mypasswords.data.PasswordRepository;
import com.dramefen.mypasswords.model.EditAction;
import com.dramefen.mypasswords.model.Item;
import com.dramefen.mypasswords.model.ObservableItem;
import com.dramefen.mypasswords.model.SimpleItem;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.List;

public class CategoryPresenterImpl implements CategoryPresenter {

    private Context context;
    private PasswordRepository repository;

    /**
     * Holds both the open category's id, which getSelectedId reads, and the title the layout binds
     * to.
     */
    private ObservableItem categoryTitle = new ObservableItem();
    private EditAction mode = DEFAULT;
    /**
     * Edits OR bits into this value: 0x10 on addAccounts, 0x20 on a category add or rename, and
     * 0x30 (both bits) on delete. It is never cleared here, only replaced by setEvents.
     */
    private int events = 0;
    /**
     * clear() in detach disposes the current subscriptions but leaves the container usable for the
     * next attachView.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set only from restored state and cleared once the detail menu has used it; null means
     * nothing is preselected.
     */
    private List<String> preselectedIds;
    /**
     * A PublishSubject does not replay, so a request sent while no subscription exists is dropped.
     */
    private PublishSubject<AddAccountsRequest> subject = PublishSubject.create();
    private CatsActivityCallbacks completionListener;
    private CategoryView view;
    private CatsView listView;

    /**
     * Object which contains the parameters needed to assign accounts to categories.
     */
    private static class AddAccountsRequest {
        public String categoryId;
        public List<String> accountIds;

        public AddAccountsRequest(String categoryId, List<String> accountIds) {
            this.categoryId = categoryId;
            this.accountIds = accountIds;
        }
    }

    /**
     * Constructor
     */
    public CategoryPresenterImpl(Context context, PasswordRepository repo) {
        this.context = context;
        repository = repo;
    }

    @Override
    public List<Item> getCategories() {
        return repository.getCategoryItems();
    }

    @Override
    public void setEvents(int events) {
        this.events = events;
    }

    @Override
    public void setCompletionListener(CatsActivityCallbacks listener) {
        completionListener = listener;
    }

    @Override
    public void attachView(CategoryView categoryView) {
        view = categoryView;

        // Each attach adds one subscription. A successful assignment passes on a non-null category
        // id and then finishes, while a failure passes a new Exception, which becomes the request
        // so that the view reloads what was stored and later requests still run.
        Disposable disposable = subject
                .flatMap(request -> Observable.create((ObservableOnSubscribe<Object>) emitter -> {
                    // Runs on an io thread because of subscribeOn below. flatMap lets several
                    // requests run at once, so their results may arrive out of order.
                    boolean result = repository.assignPasswordsToCategory
                            (request.categoryId, request.accountIds);
                    if (result) {
                        String categoryId = request.categoryId;
                        if (categoryId != null) {
                            emitter.onNext(categoryId);
                        }
                        emitter.onComplete();
                    } else {
                        emitter.onError(new Exception());
                    }
                    }).subscribeOn(Schedulers.io()).onErrorReturnItem(request))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Reading view once keeps the null check and the call on the same reference.
                    CategoryView localView = view;
                    if (localView != null) {
                        localView.refreshAccounts();
                    }
                }, error -> {
                });
        disposables.add(disposable);
    }

    @Override
    public void attachListView(CatsView listView) {
        this.listView = listView;
    }

    @Override
    public void setMode(EditAction mode) {
        // The mode is stored before the view is told, because onModeChanged reads it back through
        // getMode.
        this.mode = mode;
        String title;
        switch (mode) {
            case ADD:
                // ADD starts its title at zero selected, REMOVE uses a fixed string, and DEFAULT
                // shows the category's own text.
                title = context.getString(R.string.num_selected, 0);
                break;
            case REMOVE:
                title = context.getString(R.string.remove_accounts);
                break;
            default:
                title = categoryTitle.getTextContent();
        }
        setTitle(title);
        // During CatsActivity.restoreState no view may be attached yet; then only the mode and
        // title change.
        CategoryView localView = view;
        if (localView != null) {
            localView.onModeChanged(mode);
        }
    }

    @Override
    public void openCategory(String categoryId) {
        // The category is loaded into the title object first, so the DEFAULT title that setMode
        // then sets is the new category's text.
        showDetail(categoryId);
        setMode(DEFAULT);
        // Requires the completion listener, which CatsActivity sets in its onCreate.
        completionListener.openDetail();
    }

    @Override
    public void onCategoryAdded(String categoryId, String label) {
        // The list is redrawn first so the new category appears, and then the detail opens on it.
        listView.showCategories(getCategories());
        openCategory(categoryId);
        events |= 0x20;
    }

    @Override
    public void addAccounts(String categoryId, List<String> accountIds) {
        // Only queues the request; the repository work and the refresh happen in the subscription
        // made by attachView.
        subject.onNext(new AddAccountsRequest(categoryId, accountIds));
        events |= 0x10;
    }

    @Override
    public void onCategoryRenamed(String newName) {
        CatsView localListView = listView;
        if (localListView != null) {
            localListView.showCategories(getCategories());
        }
        categoryTitle.setText(newName);
        categoryTitle.setTitle(newName);
        events |= 0x20;
    }

    @Override
    public List<String> getSelectedIds() {
        // Delegates to the attached CategoryView, so a view must be attached when this is called.
        return view.getSelectedIds();
    }

    @Override
    public List<Item> getAccountsIn(String categoryId) {
        return repository.getAccountItemsInCategory(categoryId);
    }

    @Override
    public void setPreselectedIds(List<String> selectedIds) {
        preselectedIds = selectedIds;
    }

    @Override
    public void setTitle(String title) {
        categoryTitle.setTitle(title);
    }

    @Override
    public void showDetail(String categoryId) {
        // Copies into the existing title object rather than replacing it, so the layout bound to
        // it and getSelectedId keep using one instance.
        SimpleItem category = repository.getCategory(categoryId);
        categoryTitle.copyFrom(category);
    }

    @Override
    public List<String> getPreselectedIds() {
        return preselectedIds;
    }

    @Override
    public void deleteCategory() {
        // Deletes the category whose id the title object holds, redraws the list, and then asks
        // the activity to close the detail pane.
        repository.deleteCategory(getSelectedId());
        listView.showCategories(getCategories());
        completionListener.closeDetail();
        events |= 0x30;
    }

    @Override
    public String getSelectedId() {
        String id = null;
        if (categoryTitle != null) {
            id = categoryTitle.getId();
        }
        return id;
    }

    /* Clean up the subscribers */
    @Override
    public void detach() {
        disposables.clear();
        view = null;
    }

    @Override
    public ObservableItem getCategoryTitle() {
        return categoryTitle;
    }

    @Override
    public void clearPreselectedIds() {
        preselectedIds = null;
    }

    @Override
    public int getEvents() {
        return events;
    }

    @Override
    public EditAction getMode() {
        return mode;
    }

    @Override
    public void detachListView() {
        listView = null;
    }
}
