/*
 * Binds a tag chip to an ApplicantTagComponent, covering the label text and color, an icon image,
 * the primary area's background, a group's visibility, and click listeners on the primary and
 * secondary areas. Each observable of the model sits in its own slot and sets its own dirty bit
 * when it changes. executeBindings uses bit masks to re-read and re-apply only what those bits
 * touch. Bit 3 is the model and bit 6 a full invalidation, and every mask includes both, so a new
 * model or invalidateAll refreshes everything. Primary clicks go to onSelectClick and secondary
 * clicks to onRemoveClick.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v4.widget.Space;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabelix.app.R;
import com.drabelix.app.ui.binding.ViewBindingAdapters;
import com.drabelix.app.ui.component.poc.ApplicantTagComponent;

public class ViewApplicantTagBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The two spacers are found by id and fill slots 6 and 7 of the mapped array; they are
        // only held, never bound.
        sViewsWithIds.put(R.id.space_left, 6);
        sViewsWithIds.put(R.id.space_right, 7);
    }

    private final ConstraintLayout rootLayout;
    private final Group group;
    public final ImageView icon;
    public final Space leftSpace;
    public final Space rightSpace;
    public final TextView label;
    public final View primaryArea;
    public final View secondaryArea;

    private long dirtyFlags = -1L;

    private ApplicantTagComponent viewModel;
    private TagPrimaryClickListener primaryListener;
    private TagSecondaryClickListener secondaryListener;

    public ViewApplicantTagBinding(DataBindingComponent component, View view) {
        // Six observable slots: 0 background drawable, 1 isRequired, 2 text color, 3 the model, 4
        // icon drawable, 5 name.
        super(component, view, 6);
        Object[] os = mapBindings(component, view, 8, sIncludes, sViewsWithIds);
        icon = (ImageView) os[3];
        icon.setTag(null);
        rootLayout = (ConstraintLayout) os[0];
        rootLayout.setTag(null);
        group = (Group) os[5];
        group.setTag(null);
        leftSpace = (Space) os[6];
        rightSpace = (Space) os[7];
        label = (TextView) os[2];
        label.setTag(null);
        primaryArea = (View) os[1];
        primaryArea.setTag(null);
        secondaryArea = (View) os[4];
        secondaryArea.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    public static ViewApplicantTagBinding bind(View view, DataBindingComponent component) {
        if ("layout/view_applicant_tag_0".equals(view.getTag())) {
            return new ViewApplicantTagBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * Reached through slot 1, the isRequired flag. Bit 1 (2) belongs to mask 74, which recomputes
     * the group's visibility.
     */
    private boolean onVisibilityChanged(ObservableBoolean flag, int i) {
        if (i == 0) {
            synchronized (this) {
                dirtyFlags |= 1L << 1;
            }
            return true;
        }
        return false;
    }

    /**
     * Reached through slot 0, which executeBindings registers on the model's backgroundDrawable.
     * It sets bit 0, the bit that mask 73 tests before re-reading the background.
     */
    private boolean onIconChanged(ObservableField<Drawable> iconDrawable, int i) {
        if (i == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onColorChanged(ObservableInt observableInt, int i) {
        if (i == 0) {
            synchronized (this) {
                dirtyFlags |= 1L << 2;
            }
            return true;
        }
        return false;
    }

    private boolean onViewModelChanged(ApplicantTagComponent model, int i) {
        if (i == 0) {
            synchronized (this) {
                dirtyFlags |= 1L << 3;
            }
            return true;
        }
        return false;
    }

    /**
     * Reached through slot 4, which is registered on iconDrawable. Bit 4 (16) belongs to mask 88,
     * which reloads the icon.
     */
    private boolean onBackgroundChanged(ObservableField<Drawable> drawable, int i) {
        if (i == 0) {
            synchronized (this) {
                dirtyFlags |= 1L << 4;
            }
            return true;
        }
        return false;
    }

    private boolean onLabelChanged(ObservableField<String> name, int i) {
        if (i == 0) {
            synchronized (this) {
                dirtyFlags |= 1L << 5;
            }
            return true;
        }
        return false;
    }


    public void setViewModel(ApplicantTagComponent model) {
        updateRegistration(3, model);
        this.viewModel = model;
        synchronized (this) {
            dirtyFlags |= 1L << 3;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        Drawable modelIconDrawableGet = null;
        TagPrimaryClickListener mLabel4Android = null;
        ApplicantTagComponent model = viewModel;
        Drawable modelBackgroundDrawableGet = null;
        boolean modelIsRequiredGetNot = false;
        int modelTextColorGet = 0;
        TagSecondaryClickListener mIcon2Android = null;
        String modelNameGet = null;
        // 0x7f covers bits 0 to 6, which is every bit this binding sets.
        if ((flags & 0x7fL) != 0) {


            // 72 is bits 3 and 6, so listeners change only with a new model or a full
            // invalidation. With a null model both listeners stay null and the areas lose their
            // click handling.
            if ((flags & 72L) != 0) {
                if (model != null) {
                    if (primaryListener == null) {
                        primaryListener = new TagPrimaryClickListener();
                    }
                    mLabel4Android = primaryListener.setViewModel(model);
                    if (secondaryListener == null) {
                        secondaryListener = new TagSecondaryClickListener();
                    }
                    mIcon2Android = secondaryListener.setViewModel(model);
                }
            }
            // 73 = 64 + 8 + 1: a full invalidation, a new model, or a change of the background
            // field itself.
            if ((flags & 73L) != 0) {
                ObservableField<Drawable> modelBackgroundDrawable = null;
                if (model != null) {
                    modelBackgroundDrawable = model.backgroundDrawable;
                }
                // Re-registering on each pass moves slot 0 to the current model's field, or clears
                // the slot when the model is null.
                updateRegistration(0, modelBackgroundDrawable);
                if (modelBackgroundDrawable != null) {
                    modelBackgroundDrawableGet = modelBackgroundDrawable.get();
                }
            }
            if ((flags & 74L) != 0) {
                ObservableBoolean modelIsRequired = null;
                if (model != null) {
                    modelIsRequired = model.isRequired;
                }
                updateRegistration(1, modelIsRequired);
                if (modelIsRequired != null) {
                    modelIsRequiredGetNot = modelIsRequired.get();
                }
                // The value is negated after it is read, so a required tag passes false to
                // bindVisibility. With a null model or field the local stays false, so true is
                // passed.
                modelIsRequiredGetNot = !modelIsRequiredGetNot;
            }
            // 76 = 64 + 8 + 4. With no model or field the color stays 0 and is still applied to
            // the label.
            if ((flags & 76L) != 0) {
                ObservableInt modelTextColor = null;
                if (model != null) {
                    modelTextColor = model.textColor;
                }
                updateRegistration(2, modelTextColor);
                if (modelTextColor != null) {
                    modelTextColorGet = modelTextColor.get();
                }
            }
            // 88 = 64 + 16 + 8; the icon field is slot 4.
            if ((flags & 88L) != 0) {
                ObservableField<Drawable> modelIconDrawable = null;
                if (model != null) {
                    modelIconDrawable = model.iconDrawable;
                }
                updateRegistration(4, modelIconDrawable);

                if (modelIconDrawable != null) {
                    modelIconDrawableGet = modelIconDrawable.get();
                }
            }
            // 104 = 64 + 32 + 8; the name field is slot 5. A null name leaves the local null,
            // which clears the label text.
            if ((flags & 104L) != 0) {
                ObservableField<String> modelName = null;
                if (model != null) {
                    modelName = model.name;
                }
                updateRegistration(5, modelName);


                if (modelName != null) {
                    modelNameGet = modelName.get();
                }
            }
        }
        // The view updates repeat the masks used for the reads above, so a view is only touched
        // when its value was just read.
        if ((flags & 88L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.icon, modelIconDrawableGet);
        }
        if ((flags & 74L) != 0) {
            ViewBindingAdapters.bindVisibility(this.group, modelIsRequiredGetNot);
        }
        if ((flags & 104L) != 0) {
            TextViewBindingAdapter.setText(this.label, modelNameGet);
        }
        if ((flags & 76L) != 0) {
            this.label.setTextColor(modelTextColorGet);
        }
        if ((flags & 73L) != 0) {
            ViewBindingAdapter.setBackground(this.primaryArea, modelBackgroundDrawableGet);
        }
        if ((flags & 72L) != 0) {
            this.primaryArea.setOnClickListener(mLabel4Android);
            this.secondaryArea.setOnClickListener(mIcon2Android);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only bit 6; since every mask includes 64, the next pass re-reads and re-applies
            // all fields.
            dirtyFlags = 64;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int index, Object object, int i) {
        switch (index) {
            case 0:
                return onIconChanged((ObservableField<Drawable>) object, i);
            case 1:
                return onVisibilityChanged((ObservableBoolean) object, i);
            case 2:
                return onColorChanged((ObservableInt) object, i);
            case 3:
                return onViewModelChanged((ApplicantTagComponent) object, i);
            case 4:
                return onBackgroundChanged((ObservableField<Drawable>) object, i);
            case 5:
                return onLabelChanged((ObservableField<String>) object, i);
        }
        return false;
    }

    @Override
    public boolean setVariable(int index, Object object) {
        if (3 == index) {
            setViewModel((ApplicantTagComponent) object);
            return true;
        }
        return false;
    }

    /**
     * Forwards clicks on the secondary area to onRemoveClick of the stored model. It is installed
     * only when setViewModel returned this, that is, for a non-null model.
     */
    public static class TagSecondaryClickListener implements View.OnClickListener {
        private ApplicantTagComponent viewModel;

        public TagSecondaryClickListener setViewModel(ApplicantTagComponent model) {
            viewModel = model;
            return model == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            viewModel.onRemoveClick(view);
        }
    }

    /**
     * Forwards clicks on the primary area to onSelectClick. setViewModel returns null for a null
     * model, which leaves the area without a listener.
     */
    public static class TagPrimaryClickListener implements View.OnClickListener {
        private ApplicantTagComponent viewModel;

        public TagPrimaryClickListener setViewModel(ApplicantTagComponent model) {
            viewModel = model;
            return model == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            viewModel.onSelectClick(view);
        }
    }
}
