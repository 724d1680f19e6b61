/*
 * Compares old and new entries of a list mixing six binder types: dividers, pager rows, notices,
 * business items, service titles and form items. Business, notice and pager entries are compared
 * by private helpers that read the binders' state fields directly, while the other three use
 * static methods on their binder classes. Each public method first rules out pairs with different
 * layout ids, then casts both entries to the new entry's class. Any type outside the six is never
 * reported equal.
 */
package com.drabelix.app.model.ui.comparator;

import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import com.drabelix.app.model.ui.binder.BusinessItemBinder;
import com.drabelix.app.model.ui.binder.DividerBinder;
import com.drabelix.app.model.ui.binder.FormItemBinder;
import com.drabelix.app.model.ui.binder.NoticeBinder;
import com.drabelix.app.model.ui.binder.PagerRecyclerBinder;
import com.drabelix.app.model.ui.binder.ServiceTitleBinder;

import java.util.List;
import java.util.Objects;

import me.zalvarix.flexadapter.DiffComparator;
import me.zalvarix.mvvm.components.ComponentBinding;

public class HomeComparator extends DiffComparator<ComponentBinding> {

    /**
     * Contents match only when the whole state objects are equal under their equals, so any field
     * that equals covers makes the entry differ.
     */
    private boolean isBusinessContentTheSame(BusinessItemBinder oldItem, BusinessItemBinder newItem) {
        return Objects.equals(oldItem.state, newItem.state);
    }

    /**
     * Identity rests on the state id alone: an entry whose state changed but kept its id is still
     * the same item. Both states must be non-null.
     */
    private boolean isBusinessTheSame(BusinessItemBinder oldItem, BusinessItemBinder newItem) {
        return Objects.equals(oldItem.state.id, newItem.state.id);
    }


    /**
     * Same scheme as business items: the whole noticeState for contents.
     */
    private boolean isNoticeContentTheSame(NoticeBinder oldItem, NoticeBinder newItem) {
        return Objects.equals(oldItem.noticeState, newItem.noticeState);
    }

    /**
     * The noticeState id alone for identity; both noticeState values must be non-null.
     */
    private boolean isNoticeTheSame(NoticeBinder oldItem, NoticeBinder newItem) {
        return Objects.equals(oldItem.noticeState.id, newItem.noticeState.id);
    }

    /**
     * Relies on pagerSettings' equals and needs the old pagerSettings to be non-null; a null new
     * one gives false.
     */
    private boolean isPagerContentTheSame(PagerRecyclerBinder oldItem, PagerRecyclerBinder newItem) {
        return oldItem.pagerSettings.equals(newItem.pagerSettings);
    }

    // Pages are the same when their bindings' ids, joined in order, match
    private boolean isPagerTheSame(PagerRecyclerBinder oldItem, PagerRecyclerBinder newItem) {
        // Example: binder ids a and b join to "a,b"; reordered as b and a they join to "b,a", so
        // the pages no longer match, while two empty binder lists both join to an empty string and
        // match. The stream runs synchronously and blockingGet returns the collected ids; RxJava 2
        // rejects a null returned from map, so every binder needs a non-null id.
        String oldId = TextUtils.join(",",
                Observable.fromIterable(oldItem.pagerSettings.binders)
                        .map(new Function<ComponentBinding, String>() {
                            @Override
                            public String apply(ComponentBinding componentBinding) {
                                return componentBinding.getId();
                            }
                        })
                        .toList()
                        .blockingGet());

        // Built the same way as oldId, so both strings share the separator and the order of the
        // binder list.
        String newId = TextUtils.join(",",
                Observable.fromIterable(newItem.pagerSettings.binders)
                        .map(new Function<ComponentBinding, String>() {
                            @Override
                            public String apply(ComponentBinding componentBinding) {
                                return componentBinding.getId();
                            }
                        })
                        .toList()
                        .blockingGet());

        return TextUtils.equals(oldId, newId);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition,
                                      List<ComponentBinding> oldList, List<ComponentBinding> newList) {
        ComponentBinding oldItem = oldList.get(oldItemPosition);
        ComponentBinding newItem = newList.get(newItemPosition);
        // Both entries are dereferenced here with no null check, so the lists must hold non-null
        // entries at these positions.
        if (oldItem.getLayoutId() != newItem.getLayoutId()) {
            return false;
        }

        // The old entry is cast to the new entry's class, which holds only while each layout id
        // belongs to one binder class; divider, service title and form item entries go to static
        // methods, the rest to the private helpers above.
        if (newItem instanceof DividerBinder) {
            return DividerBinder.isContentTheSame((DividerBinder) oldItem, (DividerBinder) newItem);
        } else if (newItem instanceof PagerRecyclerBinder) {
            return isPagerContentTheSame((PagerRecyclerBinder) oldItem, (PagerRecyclerBinder) newItem);
        } else if (newItem instanceof NoticeBinder) {
            return isNoticeContentTheSame((NoticeBinder) oldItem, (NoticeBinder) newItem);
        } else if (newItem instanceof BusinessItemBinder) {
            return isBusinessContentTheSame((BusinessItemBinder) oldItem, (BusinessItemBinder) newItem);
        } else if (newItem instanceof ServiceTitleBinder) {
            return ServiceTitleBinder.isContentTheSame(oldItem, newItem);
        } else if (newItem instanceof FormItemBinder) {
            return FormItemBinder.isContentTheSame(oldItem, newItem);
        }

        // Same-layout pairs of any other type report different contents.
        return false;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition,
                                   List<ComponentBinding> oldList, List<ComponentBinding> newList) {
        ComponentBinding oldItem = oldList.get(oldItemPosition);
        ComponentBinding newItem = newList.get(newItemPosition);

        // A null on either side, or differing layout ids, means not the same item.
        if (oldItem == null || newItem == null || oldItem.getLayoutId() != newItem.getLayoutId()) {
            return false;
        }

        // Each branch mirrors the content chain above, calling the matching identity check for the
        // same type in the same order.
        if (newItem instanceof DividerBinder) {
            return DividerBinder.isTheSame((DividerBinder) oldItem, (DividerBinder) newItem);
        } else if (newItem instanceof PagerRecyclerBinder) {
            return isPagerTheSame((PagerRecyclerBinder) oldItem, (PagerRecyclerBinder) newItem);
        } else if (newItem instanceof NoticeBinder) {
            return isNoticeTheSame((NoticeBinder) oldItem, (NoticeBinder) newItem);
        } else if (newItem instanceof BusinessItemBinder) {
            return isBusinessTheSame((BusinessItemBinder) oldItem, (BusinessItemBinder) newItem);
        } else if (newItem instanceof ServiceTitleBinder) {
            return ServiceTitleBinder.isTheSame(oldItem, newItem);
        } else if (newItem instanceof FormItemBinder) {
            return FormItemBinder.isTheSame(oldItem, newItem);
        }
        // Unlisted types are never treated as the same item.
        return false;
    }
}
