/*
 * Pairs an identity check with a content check for two objects.
 */
package com.drabelix.app.model.ui.binder;

public interface IBinderComparator {
    boolean areItemsTheSame(Object a, Object b);

    boolean areContentsTheSame(Object a, Object b);
}
