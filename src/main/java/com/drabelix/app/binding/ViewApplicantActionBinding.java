/*
 * Wires the three buttons of an action layout to a ClickComponent, so the first, second and third
 * buttons call onFirstClick, onSecondClick and onThirdClick on it. setViewModel registers the
 * model in observable slot 0, sets bit 0 and requests a rebind. executeBindings then creates or
 * reuses one listener per button, points each at the current model and installs it. Bit 0 of
 * dirtyFlags means a new model and bit 1 means a full invalidation; the spacer is only held and
 * never bound.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.Space;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import com.drabelix.app.R;
import com.drabelix.app.ui.component.poc.ClickComponent;

public class ViewApplicantActionBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The top offset view is found by id and lands in slot 4 of the mapped array, which
        // becomes spacer.
        sViewsWithIds.put(R.id.top_offset, 4);
    }

    private final ConstraintLayout rootLayout;
    public final Button firstButton;
    public final Button secondButton;
    public final Button thirdButton;
    public final Space spacer;
    /**
     * All bits are set until the constructor's invalidateAll replaces the value with 2.
     */
    private long dirtyFlags = -1L;
    private ClickComponent viewModel;
    /**
     * Listener objects are kept across rebinds and only retargeted, so each button keeps the same
     * listener instance while the model is non-null.
     */
    private FirstButtonClickListener firstListener;
    private SecondButtonClickListener secondListener;
    private ThirdButtonClickListener thirdListener;

    public ViewApplicantActionBinding(DataBindingComponent component, View view) {
        super(component, view, 1);
        // Slots 0 to 3 come from binding tags, which is why those views have their tags cleared.
        // The spacer is taken by id and keeps its tag.
        Object[] objects = mapBindings(component, view, 5, sIncludes, sViewsWithIds);
        this.firstButton = (Button) objects[1];
        this.firstButton.setTag(null);
        this.rootLayout = (ConstraintLayout) objects[0];
        this.rootLayout.setTag(null);
        this.secondButton = (Button) objects[2];
        this.secondButton.setTag(null);
        this.spacer = (Space) objects[4];
        this.thirdButton = (Button) objects[3];
        this.thirdButton.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    public static ViewApplicantActionBinding bind(View view, DataBindingComponent component) {
        if ("layout/view_applicant_action_0".equals(view.getTag())) {
            return new ViewApplicantActionBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * Only field id 0 marks the model dirty; any other property id returns false and causes no
     * rebind.
     */
    private boolean onViewModelChanged(ClickComponent viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    public void setViewModel(ClickComponent viewModel) {
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared together under the lock. A change reported while
        // binding therefore sets fresh bits and leads to another pass instead of being lost.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        ThirdButtonClickListener thirdListenerSetValue = null;
        FirstButtonClickListener firstListenerSetValue1 = null;
        SecondButtonClickListener secondListenerSetValue = null;
        ClickComponent viewModel = this.viewModel;
        // Mask 3 covers both bits, so either a new model (1) or invalidateAll (2) rebuilds the
        // listeners. With a null model all three listeners stay null.
        if ((dirtyFlags & 3L) != 0) {
            if (viewModel != null) {
                if (this.thirdListener == null) {
                    thirdListenerSetValue = new ThirdButtonClickListener();
                    this.thirdListener = thirdListenerSetValue;
                } else {
                    thirdListenerSetValue = this.thirdListener;
                }
                // setValue returns null when given null; here the model is non-null, so the same
                // cached instance comes back.
                thirdListenerSetValue = thirdListenerSetValue.setValue(viewModel);
                if (this.firstListener == null) {
                    firstListenerSetValue1 = new FirstButtonClickListener();
                    this.firstListener = firstListenerSetValue1;
                } else {
                    firstListenerSetValue1 = this.firstListener;
                }
                firstListenerSetValue1 = firstListenerSetValue1.setValue(viewModel);
                if (this.secondListener == null) {
                    secondListenerSetValue = new SecondButtonClickListener();
                    this.secondListener = secondListenerSetValue;
                } else {
                    secondListenerSetValue = this.secondListener;
                }
                secondListenerSetValue = secondListenerSetValue.setValue(viewModel);
            } else {
                firstListenerSetValue1 = null;
                thirdListenerSetValue = null;
            }
        }
        if ((dirtyFlags & 3L) != 0) {
            // Passing null removes any earlier click listener, so with no model the buttons stop
            // reacting to clicks.
            this.firstButton.setOnClickListener(firstListenerSetValue1);
            this.thirdButton.setOnClickListener(thirdListenerSetValue);
            this.secondButton.setOnClickListener(secondListenerSetValue);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int index, Object object, int fieldId) {
        switch (index) {
            case 0:
                return onViewModelChanged((ClickComponent) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Variable id 3 is the only id accepted. The argument is cast without a check, so an
        // object of another type throws ClassCastException.
        if (3 == variableId) {
            setViewModel((ClickComponent) variable);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Forwards clicks on the second button to the model stored by the last setValue call. The
     * model is read at click time, so retargeting takes effect without installing the listener
     * again.
     */
    public static class SecondButtonClickListener implements View.OnClickListener {
        private ClickComponent viewModel;

        public SecondButtonClickListener setValue(ClickComponent viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // The stored model is used without a null check. The listener is only installed on a
            // button when setValue returned this, which happens only for a non-null model.
            this.viewModel.onSecondClick(arg0);
        }
    }

    public static class FirstButtonClickListener implements View.OnClickListener {
        private ClickComponent viewModel;

        public FirstButtonClickListener setValue(ClickComponent viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.viewModel.onFirstClick(arg0);
        }
    }

    public static class ThirdButtonClickListener implements View.OnClickListener {
        private ClickComponent viewModel;

        public ThirdButtonClickListener setValue(ClickComponent viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.viewModel.onThirdClick(arg0);
        }
    }
}
