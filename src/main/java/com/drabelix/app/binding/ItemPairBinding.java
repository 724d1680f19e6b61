/*
 * Binds four ToggleComponent items onto four FrameLayout/TextView pairs. Each item's label becomes
 * a TextView's text, its icon observable becomes that TextView's top drawable, its textColor
 * observable becomes the text color, and its onClick handles clicks on the paired FrameLayout.
 * Setters and observable callbacks mark bits in mDirtyFlags and request a rebind. executeBindings
 * then snapshots and clears those bits, re-reads only the values whose bits are set, and
 * re-registers the observables it reads so later changes come back through onFieldChange. The
 * fourth item drives label1, the third label2, the second label3 and the first label4.
 */
package com.drabelix.app.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * Each local field id n passed to updateRegistration owns dirty bit 1<<n, and bit 0x1000 means
 * refresh everything. Slots 0, 4, 10 and 11 hold the four items; the other eight hold the items'
 * icon and textColor observables, as registered in executeBindings.
 */
public class ItemPairBinding extends ViewDataBinding {


    /**
     * With no included layouts and no views looked up by id, every bound view comes from a tagged
     * position in the bindings array.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    /**
     * Click targets: mboundViewN pairs with labelN, and both take their values from the same item.
     */
    public final android.widget.FrameLayout mboundView1;
    public final android.widget.FrameLayout mboundView2;
    public final android.widget.FrameLayout mboundView3;
    public final android.widget.FrameLayout mboundView4;
    public final android.widget.TextView label1;
    public final android.widget.TextView label2;
    public final android.widget.TextView label3;
    public final android.widget.TextView label4;
    /**
     * Current items, copied into locals at the start of executeBindings. Each setter also
     * registers its item, so the item's own change notifications mark its dirty bit.
     */
    private com.drabelix.app.ui.component.home.ToggleComponent mFirstItem;
    private com.drabelix.app.ui.component.home.ToggleComponent mSecondItem;
    private com.drabelix.app.ui.component.home.ToggleComponent mThirdItem;
    private com.drabelix.app.ui.component.home.ToggleComponent mFourthItem;
    /**
     * Listener wrappers created on first use and then reused; setValue re-points them at the
     * current item on each rebind instead of allocating a new listener.
     */
    private com.drabelix.app.binding.ItemPairBinding.FirstItemClickListener mFirstItemClickListener;
    private com.drabelix.app.binding.ItemPairBinding.SecondItemClickListener mSecondItemClickListener;
    private com.drabelix.app.binding.ItemPairBinding.ThirdItemClickListener mThirdItemClickListener;
    private com.drabelix.app.binding.ItemPairBinding.FourthItemClickListener mFourthItemClickListener;

    /**
     * root[0] becomes the binding's root; the 12 passed up is the number of local observable
     * slots, matching the twelve cases in onFieldChange.
     */
    public ItemPairBinding(android.databinding.DataBindingComponent bindingComponent, View[] root) {
        super(bindingComponent, root[0], 12);
        // Eight views come back in tag order, which interleaves frames and labels: mboundView1 at
        // 0, label1 at 1, mboundView3 at 2, label3 at 3, mboundView2 at 4, label2 at 5,
        // mboundView4 at 6, label4 at 7.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.mboundView1 = (android.widget.FrameLayout) bindings[0];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.FrameLayout) bindings[4];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.FrameLayout) bindings[2];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.FrameLayout) bindings[6];
        this.mboundView4.setTag(null);
        this.label1 = (android.widget.TextView) bindings[1];
        this.label1.setTag(null);
        this.label2 = (android.widget.TextView) bindings[5];
        this.label2.setTag(null);
        this.label3 = (android.widget.TextView) bindings[3];
        this.label3.setTag(null);
        this.label4 = (android.widget.TextView) bindings[7];
        this.label4.setTag(null);
        setRootTag(root);
        // Sets the full-refresh bit, so the first executeBindings pushes every value, including
        // nulls, into the views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x1000 is part of every mask in executeBindings, so
                // this one bit forces all reads and all view writes.
                mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 13, 12, 7 and 5 select the first through fourth item. An unknown id returns false,
        // and a value of another type fails the cast with ClassCastException.
        if (13 == variableId) {
            setFirstItem((com.drabelix.app.ui.component.home.ToggleComponent) variable);
        }
        else if (12 == variableId) {
            setSecondItem((com.drabelix.app.ui.component.home.ToggleComponent) variable);
        }
        else if (7 == variableId) {
            setThirdItem((com.drabelix.app.ui.component.home.ToggleComponent) variable);
        }
        else if (5 == variableId) {
            setFourthItem((com.drabelix.app.ui.component.home.ToggleComponent) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFirstItem(com.drabelix.app.ui.component.home.ToggleComponent FirstItem) {
        // Moves slot 0 to the new item so onFirstItemChanged hears its changes. Bit 0x1 then makes
        // executeBindings redo the label, click, icon and color of label4 and mboundView4.
        updateRegistration(0, FirstItem);
        this.mFirstItem = FirstItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that variable 13 changed; this is separate from the
        // view update that requestRebind schedules.
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    public void setSecondItem(com.drabelix.app.ui.component.home.ToggleComponent SecondItem) {
        // Slot 4 and bit 0x10 cover the second item. The bit falls in masks 0x1010, 0x1014 and
        // 0x1050, so label3's text, click, color and icon are all recomputed.
        updateRegistration(4, SecondItem);
        this.mSecondItem = SecondItem;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    public void setThirdItem(com.drabelix.app.ui.component.home.ToggleComponent ThirdItem) {
        // Slot 10 and bit 0x400 cover the third item, which feeds label2 and mboundView2.
        updateRegistration(10, ThirdItem);
        this.mThirdItem = ThirdItem;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    public void setFourthItem(com.drabelix.app.ui.component.home.ToggleComponent FourthItem) {
        // Slot 11 and bit 0x800 cover the fourth item, which feeds label1 and mboundView1.
        updateRegistration(11, FourthItem);
        this.mFourthItem = FourthItem;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Called when a registered observable reports a change: localFieldId picks the slot, and
        // returning true asks for a rebind. For example, slot 1 holds the third item's textColor
        // and is handled by onFirstCountChanged, which sets bit 0x2.
        switch (localFieldId) {
            case 0 :
                return onFirstItemChanged((com.drabelix.app.ui.component.home.ToggleComponent) object, fieldId);
            case 1 :
                return onFirstCountChanged((android.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 2 :
                return onSecondCountChanged((android.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 3 :
                return onThirdIconChanged((android.databinding.ObservableField<android.graphics.drawable.Drawable>) object, fieldId);
            case 4 :
                return onSecondItemChanged((com.drabelix.app.ui.component.home.ToggleComponent) object, fieldId);
            case 5 :
                return onFourthIconChanged((android.databinding.ObservableField<android.graphics.drawable.Drawable>) object, fieldId);
            case 6 :
                return onSecondIconChanged((android.databinding.ObservableField<android.graphics.drawable.Drawable>) object, fieldId);
            case 7 :
                return onThirdCountChanged((android.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 8 :
                return onFirstIconChanged((android.databinding.ObservableField<android.graphics.drawable.Drawable>) object, fieldId);
            case 9 :
                return onFourthCountChanged((android.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 10 :
                return onThirdItemChanged((com.drabelix.app.ui.component.home.ToggleComponent) object, fieldId);
            case 11 :
                return onFourthItemChanged((com.drabelix.app.ui.component.home.ToggleComponent) object, fieldId);
        }
        // An unknown slot sets no dirty bit and requests no rebind.
        return false;
    }
    /**
     * Only fieldId 0, the whole-object change that ObservableField.set reports, marks the bit.
     * Notifications for a specific property id return false and are ignored; the eleven handlers
     * below follow the same rule.
     */
    private boolean onFirstItemChanged(com.drabelix.app.ui.component.home.ToggleComponent FirstItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 is registered to thirdItem.textColor; bit 0x2 re-reads it and recolors label2.
     */
    private boolean onFirstCountChanged(android.databinding.ObservableField<java.lang.Integer> FirstCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2 is secondItem.textColor; bit 0x4 recolors label3.
     */
    private boolean onSecondCountChanged(android.databinding.ObservableField<java.lang.Integer> SecondCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3 is thirdItem.icon; bit 0x8 resets label2's top drawable.
     */
    private boolean onThirdIconChanged(android.databinding.ObservableField<android.graphics.drawable.Drawable> ThirdIcon, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4 is the second item itself; bit 0x10 redoes everything shown on label3 and
     * mboundView3.
     */
    private boolean onSecondItemChanged(com.drabelix.app.ui.component.home.ToggleComponent SecondItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5 is fourthItem.icon; bit 0x20 resets label1's top drawable.
     */
    private boolean onFourthIconChanged(android.databinding.ObservableField<android.graphics.drawable.Drawable> FourthIcon, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 6 is secondItem.icon; bit 0x40 resets label3's top drawable.
     */
    private boolean onSecondIconChanged(android.databinding.ObservableField<android.graphics.drawable.Drawable> SecondIcon, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 7 is fourthItem.textColor; bit 0x80 recolors label1.
     */
    private boolean onThirdCountChanged(android.databinding.ObservableField<java.lang.Integer> ThirdCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 8 is firstItem.icon; bit 0x100 resets label4's top drawable.
     */
    private boolean onFirstIconChanged(android.databinding.ObservableField<android.graphics.drawable.Drawable> FirstIcon, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 9 is firstItem.textColor; bit 0x200 recolors label4.
     */
    private boolean onFourthCountChanged(android.databinding.ObservableField<java.lang.Integer> FourthCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 10 is the third item; bit 0x400 redoes label2 and mboundView2.
     */
    private boolean onThirdItemChanged(com.drabelix.app.ui.component.home.ToggleComponent ThirdItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 11 is the fourth item; bit 0x800 redoes label1 and mboundView1.
     */
    private boolean onFourthItemChanged(com.drabelix.app.ui.component.home.ToggleComponent FourthItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a change that arrives during binding sets fresh
        // bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults for an absent item or observable are color 0 and null label, icon and listener,
        // so a missing item clears its views.
        java.lang.Integer firstTextColor = 0;
        java.lang.String firstLabel = null;
        java.lang.Integer secondTextColor = 0;
        java.lang.String secondLabel = null;
        java.lang.String thirdLabel = null;
        java.lang.String fourthLabel = null;
        com.drabelix.app.ui.component.home.ToggleComponent firstItem = mFirstItem;
        com.drabelix.app.ui.component.home.ToggleComponent secondItem = mSecondItem;
        android.graphics.drawable.Drawable secondIcon = null;
        java.lang.Integer thirdTextColor = 0;
        java.lang.Integer fourthTextColor = 0;
        com.drabelix.app.binding.ItemPairBinding.FirstItemClickListener firstItemClickListenerJavaLangObjectNull = null;
        android.graphics.drawable.Drawable thirdIcon = null;
        com.drabelix.app.binding.ItemPairBinding.ThirdItemClickListener thirdItemClickListenerJavaLangObjectNull = null;
        com.drabelix.app.ui.component.home.ToggleComponent thirdItem = mThirdItem;
        android.graphics.drawable.Drawable firstIcon = null;
        com.drabelix.app.binding.ItemPairBinding.SecondItemClickListener secondItemClickListenerJavaLangObjectNull = null;
        com.drabelix.app.ui.component.home.ToggleComponent fourthItem = mFourthItem;
        android.graphics.drawable.Drawable fourthIcon = null;
        com.drabelix.app.binding.ItemPairBinding.FourthItemClickListener fourthItemClickListenerJavaLangObjectNull = null;

        // Outer mask 0x1301 combines the item bit 0x1, icon 0x100, color 0x200 and full refresh
        // 0x1000. The inner masks split it, so an icon change alone (0x100) skips the label and
        // color work: 0x100 & 0x1001 and 0x100 & 0x1201 are both 0.
        if ((dirtyFlags & 0x1301L) != 0) {

            if ((dirtyFlags & 0x1001L) != 0) {

                // setValue returns the listener itself, so the one cached FirstItemClickListener
                // stays attached while the item it points at changes.
                if (firstItem != null) {
                    // read firstItem.onClick
                    firstItemClickListenerJavaLangObjectNull = (((mFirstItemClickListener == null) ? (mFirstItemClickListener = new com.drabelix.app.binding.ItemPairBinding.FirstItemClickListener()) : mFirstItemClickListener).setValue(firstItem));
                    // read firstItem.label
                    firstLabel = firstItem.label;
                }
            }
            // Runs when either the item or its icon changed, because a new item means a different
            // icon observable to watch.
            if ((dirtyFlags & 0x1101L) != 0) {
                android.databinding.ObservableField<android.graphics.drawable.Drawable> firstItemIcon = null;

                if (firstItem != null) {
                    // read firstItem.icon
                    firstItemIcon = firstItem.icon;
                }
                // Points slot 8 at the current icon observable, so an item that has been replaced
                // no longer marks bits through its old icon; null leaves the slot empty.
                updateRegistration(8, firstItemIcon);

                if (firstItemIcon != null) {
                    // If the observable is null, firstIcon stays null, which clears the top
                    // drawable.
                    firstIcon = firstItemIcon.get();
                }
            }
            if ((dirtyFlags & 0x1201L) != 0) {
                android.databinding.ObservableField<java.lang.Integer> firstItemTextColor = null;

                if (firstItem != null) {
                    // read firstItem.textColor
                    firstItemTextColor = firstItem.textColor;
                }
                updateRegistration(9, firstItemTextColor);
                // safeUnbox turns a missing observable or a null value into 0, so an unset color
                // produces setTextColor(0), which is fully transparent text.
                firstTextColor = android.databinding.DynamicUtil.safeUnbox(firstItemTextColor != null ? firstItemTextColor.get() : null);
            }
        }

        // Second item group: bits 0x10 (item), 0x40 (icon) and 0x4 (color), plus 0x1000.
        if ((dirtyFlags & 0x1054L) != 0) {

            if ((dirtyFlags & 0x1014L) != 0) {
                android.databinding.ObservableField<java.lang.Integer> secondItemTextColor = null;

                if (secondItem != null) {
                    // read secondItem.textColor
                    secondItemTextColor = secondItem.textColor;
                }
                updateRegistration(2, secondItemTextColor);
                secondTextColor = android.databinding.DynamicUtil.safeUnbox(secondItemTextColor != null ? secondItemTextColor.get() : null);
            }
            if ((dirtyFlags & 0x1010L) != 0) {

                // The second item's click goes through the cached ThirdItemClickListener; the four
                // listener classes behave alike, and only the cached instance differs.
                if (secondItem != null) {
                    // read secondItem.label
                    secondLabel = secondItem.label;
                    // read secondItem.onClick
                    thirdItemClickListenerJavaLangObjectNull = (((mThirdItemClickListener == null) ? (mThirdItemClickListener = new com.drabelix.app.binding.ItemPairBinding.ThirdItemClickListener()) : mThirdItemClickListener).setValue(secondItem));
                }
            }
            if ((dirtyFlags & 0x1050L) != 0) {
                android.databinding.ObservableField<android.graphics.drawable.Drawable> secondItemIcon = null;

                if (secondItem != null) {
                    // read secondItem.icon
                    secondItemIcon = secondItem.icon;
                }
                updateRegistration(6, secondItemIcon);

                if (secondItemIcon != null) {
                    secondIcon = secondItemIcon.get();
                }
            }
        }

        // Third item group: bits 0x400 (item), 0x8 (icon) and 0x2 (color), plus 0x1000.
        if ((dirtyFlags & 0x140aL) != 0) {

            if ((dirtyFlags & 0x1402L) != 0) {
                android.databinding.ObservableField<java.lang.Integer> thirdItemTextColor = null;

                if (thirdItem != null) {
                    // read thirdItem.textColor
                    thirdItemTextColor = thirdItem.textColor;
                }
                updateRegistration(1, thirdItemTextColor);
                thirdTextColor = android.databinding.DynamicUtil.safeUnbox(thirdItemTextColor != null ? thirdItemTextColor.get() : null);
            }
            if ((dirtyFlags & 0x1408L) != 0) {
                android.databinding.ObservableField<android.graphics.drawable.Drawable> thirdItemIcon = null;

                if (thirdItem != null) {
                    // read thirdItem.icon
                    thirdItemIcon = thirdItem.icon;
                }
                updateRegistration(3, thirdItemIcon);

                if (thirdItemIcon != null) {
                    thirdIcon = thirdItemIcon.get();
                }
            }
            if ((dirtyFlags & 0x1400L) != 0) {

                // The third item is wrapped by the cached SecondItemClickListener.
                if (thirdItem != null) {
                    // read thirdItem.onClick
                    secondItemClickListenerJavaLangObjectNull = (((mSecondItemClickListener == null) ? (mSecondItemClickListener = new com.drabelix.app.binding.ItemPairBinding.SecondItemClickListener()) : mSecondItemClickListener).setValue(thirdItem));
                    // read thirdItem.label
                    thirdLabel = thirdItem.label;
                }
            }
        }

        // Fourth item group: bits 0x800 (item), 0x20 (icon) and 0x80 (color), plus 0x1000.
        if ((dirtyFlags & 0x18a0L) != 0) {

            if ((dirtyFlags & 0x1800L) != 0) {

                if (fourthItem != null) {
                    // read fourthItem.label
                    fourthLabel = fourthItem.label;
                    // read fourthItem.onClick
                    fourthItemClickListenerJavaLangObjectNull = (((mFourthItemClickListener == null) ? (mFourthItemClickListener = new com.drabelix.app.binding.ItemPairBinding.FourthItemClickListener()) : mFourthItemClickListener).setValue(fourthItem));
                }
            }
            if ((dirtyFlags & 0x1820L) != 0) {
                android.databinding.ObservableField<android.graphics.drawable.Drawable> fourthItemIcon = null;

                if (fourthItem != null) {
                    // read fourthItem.icon
                    fourthItemIcon = fourthItem.icon;
                }
                updateRegistration(5, fourthItemIcon);

                if (fourthItemIcon != null) {
                    fourthIcon = fourthItemIcon.get();
                }
            }
            if ((dirtyFlags & 0x1880L) != 0) {
                android.databinding.ObservableField<java.lang.Integer> fourthItemTextColor = null;

                if (fourthItem != null) {
                    // read fourthItem.textColor
                    fourthItemTextColor = fourthItem.textColor;
                }
                updateRegistration(7, fourthItemTextColor);
                fourthTextColor = android.databinding.DynamicUtil.safeUnbox(fourthItemTextColor != null ? fourthItemTextColor.get() : null);
            }
        }

        // View writes use the same masks as the reads, so a view is touched only when its inputs
        // were recomputed. A null item yields a null listener, which removes the click handler.
        if ((dirtyFlags & 0x1800L) != 0) {
            this.mboundView1.setOnClickListener(fourthItemClickListenerJavaLangObjectNull);
            // A null label clears the text.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.label1, fourthLabel);
        }
        if ((dirtyFlags & 0x1400L) != 0) {
            this.mboundView2.setOnClickListener(secondItemClickListenerJavaLangObjectNull);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.label2, thirdLabel);
        }
        if ((dirtyFlags & 0x1010L) != 0) {
            this.mboundView3.setOnClickListener(thirdItemClickListenerJavaLangObjectNull);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.label3, secondLabel);
        }
        if ((dirtyFlags & 0x1001L) != 0) {
            this.mboundView4.setOnClickListener(firstItemClickListenerJavaLangObjectNull);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.label4, firstLabel);
        }
        if ((dirtyFlags & 0x1820L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setDrawableTop(this.label1, fourthIcon);
        }
        if ((dirtyFlags & 0x1880L) != 0) {
            // fourthTextColor is never null here: it starts at 0 and is only ever assigned
            // safeUnbox results, so unboxing it for setTextColor cannot throw.
            this.label1.setTextColor(fourthTextColor);
        }
        if ((dirtyFlags & 0x1408L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setDrawableTop(this.label2, thirdIcon);
        }
        if ((dirtyFlags & 0x1402L) != 0) {
            this.label2.setTextColor(thirdTextColor);
        }
        if ((dirtyFlags & 0x1050L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setDrawableTop(this.label3, secondIcon);
        }
        if ((dirtyFlags & 0x1014L) != 0) {
            this.label3.setTextColor(secondTextColor);
        }
        if ((dirtyFlags & 0x1101L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setDrawableTop(this.label4, firstIcon);
        }
        if ((dirtyFlags & 0x1201L) != 0) {
            this.label4.setTextColor(firstTextColor);
        }
    }
    // Listener Stub Implementations
    public static class FirstItemClickListener implements android.view.View.OnClickListener{
        /**
         * The item that receives the click.
         */
        private com.drabelix.app.ui.component.home.ToggleComponent value;
        @Override
        public void onClick(android.view.View view) {
            // Delegates the click to the item. executeBindings attaches this listener only when
            // setValue returned it, which requires a non-null value.
            this.value.onClick(view);
        }
        public com.drabelix.app.binding.ItemPairBinding.FirstItemClickListener setValue(com.drabelix.app.ui.component.home.ToggleComponent value) {
            this.value = value;
            // Returns null for a null item, so the caller clears the view's listener rather than
            // attaching one that has no target.
            return value == null ? null : this;
        }
    }
    /**
     * Same delegate-and-null-check pattern as FirstItemClickListener; executeBindings gives it the
     * third item.
     */
    public static class SecondItemClickListener implements android.view.View.OnClickListener{
        private com.drabelix.app.ui.component.home.ToggleComponent value;
        @Override
        public void onClick(android.view.View view) {
            this.value.onClick(view);
        }
        public com.drabelix.app.binding.ItemPairBinding.SecondItemClickListener setValue(com.drabelix.app.ui.component.home.ToggleComponent value) {
            this.value = value;
            return value == null ? null : this;
        }
    }
    /**
     * Same pattern; executeBindings gives it the second item.
     */
    public static class ThirdItemClickListener implements android.view.View.OnClickListener{
        private com.drabelix.app.ui.component.home.ToggleComponent value;
        @Override
        public void onClick(android.view.View view) {
            this.value.onClick(view);
        }
        public com.drabelix.app.binding.ItemPairBinding.ThirdItemClickListener setValue(com.drabelix.app.ui.component.home.ToggleComponent value) {
            this.value = value;
            return value == null ? null : this;
        }
    }
    /**
     * Same pattern; executeBindings gives it the fourth item.
     */
    public static class FourthItemClickListener implements android.view.View.OnClickListener{
        private com.drabelix.app.ui.component.home.ToggleComponent value;
        @Override
        public void onClick(android.view.View view) {
            this.value.onClick(view);
        }
        public com.drabelix.app.binding.ItemPairBinding.FourthItemClickListener setValue(com.drabelix.app.ui.component.home.ToggleComponent value) {
            this.value = value;
            return value == null ? null : this;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
