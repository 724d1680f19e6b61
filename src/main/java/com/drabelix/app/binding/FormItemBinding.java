/*
 * Binds one ProductInfoComponent to a row layout: seven TextViews show strings read from the
 * item's ObservableField properties, and the root layout forwards clicks to the item. setFormItem,
 * or setVariable with id 3, stores the item, observes it in slot 2 and schedules a rebind.
 * executeBindings later takes the pending dirty bits, re-fetches only the properties whose bits
 * are set, re-observes each fetched field in its own slot, and writes the strings to the views.
 * The change handlers set bits in dirtyFlags under the object lock, and executeBindings reads and
 * clears them under the same lock.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.drabelix.app.R;
import com.drabelix.app.ui.component.poc.ProductInfoComponent;

public class FormItemBinding extends ViewDataBinding {
  private static final IncludedLayouts INCLUDES = null;

  /**
   * Maps the bottom line view's resource id to index 8 of the array filled by mapBindings, so the
   * constructor can read it from bindings[8].
   */
  private static final SparseIntArray SPARSE_VIEW_IDS = new SparseIntArray();

  static {
    SPARSE_VIEW_IDS.put(R.id.view_bottom_grey_line, 8);
  }
  private final ConstraintLayout rootLayout;
  public final TextView textG;
  public final TextView textD;
  public final TextView textE;
  public final TextView textA;
  public final TextView textB;
  public final TextView textC;
  public final TextView textF;
  public final View viewBottomGreyLine;
  /**
   * Null until set; when it is null, every text is written as null and the root's click listener
   * is removed.
   */
  private ProductInfoComponent formItem;
  /**
   * Created on first use, then reused for every later item and re-pointed by init.
   */
  private FormItemBinding.OnClickListenerImpl clickListener;
  // One bit per observed field (0x1..0x80) plus 0x100 for a full rebind
  private long dirtyFlags = -1L;

  public FormItemBinding(DataBindingComponent bindingComponent,
      View root) {
    // The 8 is the number of observable slots, 0 to 7; slot n owns dirty bit 1 << n, so the item
    // in slot 2 owns 0x4.
    super(bindingComponent, root, 8);
    // Collects 9 views, indices 0 to 8; no included layouts are passed.
    final Object[] bindings = mapBindings(bindingComponent, root, 9, INCLUDES, SPARSE_VIEW_IDS);
    this.rootLayout = (ConstraintLayout) bindings[0];
    // Each view taken from the array has its tag cleared; the grey line at index 8 is left as it
    // is.
    this.rootLayout.setTag(null);
    this.textG = (TextView) bindings[7];
    this.textG.setTag(null);
    this.textD = (TextView) bindings[4];
    this.textD.setTag(null);
    this.textE = (TextView) bindings[5];
    this.textE.setTag(null);
    this.textA = (TextView) bindings[1];
    this.textA.setTag(null);
    this.textB = (TextView) bindings[3];
    this.textB.setTag(null);
    this.textC = (TextView) bindings[2];
    this.textC.setTag(null);
    this.textF = (TextView) bindings[6];
    this.textF.setTag(null);
    this.viewBottomGreyLine = (View) bindings[8];
    setRootTag(root);
    // Replaces the all-ones start value with the full-rebind bit, so the first executeBindings
    // writes every view even when no item has been set.
    invalidateAll();
  }

  public static FormItemBinding bind(View view,
      DataBindingComponent bindingComponent) {
    // The root must carry this layout tag; any other tag, null included, throws a RuntimeException
    // that names the tag found.
    if (!"layout/item_form_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new FormItemBinding(bindingComponent, view);
  }

  private boolean onChangeTextA(ObservableField<String> textA, int fieldId) {
    // Only fieldId 0, the whole-object change notice, marks the name field dirty (bit 0x1, slot 0)
    // and returns true to request a rebind; any other id returns false. The handlers below have
    // the same shape, each with its own slot bit.
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  /**
   * A whole-object change of the item sets 0x4, which every mask in executeBindings includes, so
   * all seven texts and the listener are refreshed.
   */
  private boolean onChangeFormItem(ProductInfoComponent formItem, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeTextD(ObservableField<String> textD, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeTextC(ObservableField<String> textC, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeTextF(ObservableField<String> textF, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeTextG(ObservableField<String> textG, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeTextE(ObservableField<String> textE, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x40L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeTextB(ObservableField<String> textB, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x80L;
      }
      return true;
    }
    return false;
  }

  public void setFormItem(ProductInfoComponent formItem) {
    // Moves observation in slot 2 from the old item to the new one before storing it, so change
    // events from the replaced item no longer mark this binding dirty.
    updateRegistration(2, formItem);
    this.formItem = formItem;
    synchronized(this) {
      dirtyFlags |= 0x4L;
    }
    // Property id 3 is the same variable id that setVariable accepts.
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Takes and clears the pending bits in one locked step; a change that arrives while the views
    // are being written sets fresh bits for another pass, so it is not lost.
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    java.lang.String textAGet = null;
    com.drabelix.app.ui.component.poc.ProductInfoComponent formItem = this.formItem;
    java.lang.String textDGet = null;
    java.lang.String textEGet = null;
    android.databinding.ObservableField<java.lang.String> textF = null;
    java.lang.String textFGet = null;
    android.databinding.ObservableField<java.lang.String> textG = null;
    java.lang.String textGGet = null;
    android.databinding.ObservableField<java.lang.String> textE = null;
    java.lang.String textBGet = null;
    android.databinding.ObservableField<java.lang.String> textB = null;
    android.databinding.ObservableField<java.lang.String> textD = null;
    java.lang.String textCGet = null;
    android.databinding.ObservableField<java.lang.String> textC = null;
    android.databinding.ObservableField<java.lang.String> textA = null;
    FormItemBinding.OnClickListenerImpl clickListenerImpl1 = null;

    // 0x1ff covers all nine bits: the eight slot bits plus 0x100 from invalidateAll.
    if ((dirtyFlags & 0x1ffL) != 0) {


      // Each mask is 0x100 | 0x4 | the field's own slot bit, so a field is re-read on a full
      // rebind, on a new or changed item, or on its own change.
      if ((dirtyFlags & 0x105L) != 0) {

        if (formItem != null) {
          textA = formItem.getName();
        }
        // Registering even a null field drops the watch on whatever field the previous item
        // returned, so slot 0 tracks the field that is actually shown.
        updateRegistration(0, textA);


        if (textA != null) {
          textAGet = textA.get();
        }
      }
      if ((dirtyFlags & 0x106L) != 0) {

        if (formItem != null) {
          textD = formItem.getFirstPayment();
        }
        updateRegistration(1, textD);


        if (textD != null) {
          textDGet = textD.get();
        }
      }
      // Example: only the subtitle field fires, so flags = 0x8. 0x8 & 0x10c is non-zero, so this
      // textC block runs, but 0x8 & 0x105 is zero, so the name is neither re-read nor rewritten.
      if ((dirtyFlags & 0x10cL) != 0) {

        if (formItem != null) {
          textC = formItem.getSubtitle();
        }
        updateRegistration(3, textC);


        if (textC != null) {
          textCGet = textC.get();
        }
      }
      if ((dirtyFlags & 0x114L) != 0) {

        if (formItem != null) {
          textF = formItem.getTotalPayment();
        }
        updateRegistration(4, textF);


        if (textF != null) {
          textFGet = textF.get();
        }
      }
      if ((dirtyFlags & 0x124L) != 0) {

        if (formItem != null) {
          textG = formItem.getNote();
        }
        updateRegistration(5, textG);


        if (textG != null) {
          textGGet = textG.get();
        }
      }
      if ((dirtyFlags & 0x144L) != 0) {

        if (formItem != null) {
          textE = formItem.getLimit();
        }
        updateRegistration(6, textE);


        if (textE != null) {
          textEGet = textE.get();
        }
      }
      if ((dirtyFlags & 0x184L) != 0) {

        if (formItem != null) {
          textB = formItem.getType();
        }
        updateRegistration(7, textB);


        if (textB != null) {
          textBGet = textB.get();
        }
      }
      if ((dirtyFlags & 0x104L) != 0) {

        if (formItem != null) {
          // The listener is created once and re-pointed at the current item; with a null item this
          // line is skipped, so clickListenerImpl1 stays null.
          clickListenerImpl1 = (((clickListener == null) ? (clickListener = new OnClickListenerImpl()) : clickListener).init(formItem));
        }
      }
    }
    // batch finished
    if ((dirtyFlags & 0x104L) != 0) {

      // Runs only for a full rebind or an item change (0x104); a change to a single text field
      // never touches the listener.
      this.rootLayout.setOnClickListener(clickListenerImpl1);
    }
    if ((dirtyFlags & 0x124L) != 0) {

      // Each view is written only when its mask matches, so views whose fields did not change keep
      // their text; a null string is passed to the adapter unchanged.
      TextViewBindingAdapter.setText(this.textG, textGGet);
    }
    if ((dirtyFlags & 0x106L) != 0) {

      TextViewBindingAdapter.setText(this.textD, textDGet);
    }
    if ((dirtyFlags & 0x144L) != 0) {

      TextViewBindingAdapter.setText(this.textE, textEGet);
    }
    if ((dirtyFlags & 0x105L) != 0) {

      TextViewBindingAdapter.setText(this.textA, textAGet);
    }
    if ((dirtyFlags & 0x184L) != 0) {

      TextViewBindingAdapter.setText(this.textB, textBGet);
    }
    if ((dirtyFlags & 0x10cL) != 0) {

      TextViewBindingAdapter.setText(this.textC, textCGet);
    }
    if ((dirtyFlags & 0x114L) != 0) {

      TextViewBindingAdapter.setText(this.textF, textFGet);
    }
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any set bit, including 0x100 from invalidateAll, counts as pending work.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, because 0x100 alone already selects every block in
        // executeBindings.
        dirtyFlags = 0x100L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot given to updateRegistration; an unknown slot returns false and
    // requests nothing.
    switch (localFieldId) {
      case 0 :
        return onChangeTextA(((android.databinding.ObservableField<java.lang.String>) object), fieldId
        );
      case 1 :
        return onChangeTextD(((android.databinding.ObservableField<java.lang.String>) object), fieldId
        );
      case 2 :
        return onChangeFormItem(((com.drabelix.app.ui.component.poc.ProductInfoComponent) object), fieldId
        );
      case 3 :
        return onChangeTextC(((android.databinding.ObservableField<java.lang.String>) object), fieldId
        );
      case 4 :
        return onChangeTextF(((android.databinding.ObservableField<java.lang.String>) object), fieldId
        );
      case 5 :
        return onChangeTextG(((android.databinding.ObservableField<java.lang.String>) object), fieldId
        );
      case 6 :
        return onChangeTextE(((android.databinding.ObservableField<java.lang.String>) object), fieldId
        );
      case 7 :
        return onChangeTextB(((android.databinding.ObservableField<java.lang.String>) object), fieldId
        );
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Only variable id 3 is accepted; any other id returns false without changing state, and a
    // value of the wrong type fails in the cast.
    if (3 == variableId) {
      setFormItem((ProductInfoComponent) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }
  public static class OnClickListenerImpl implements android.view.View.OnClickListener{
    private com.drabelix.app.ui.component.poc.ProductInfoComponent value;
    public OnClickListenerImpl init(com.drabelix.app.ui.component.poc.ProductInfoComponent value) {
      this.value = value;
      // Returns null for a null item, so the caller gets no listener; otherwise it returns this
      // same reused instance.
      return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View view) {
      // Forwards each click on the root layout to the item the listener was last initialised with.
      this.value.onClick(view); 
    }
  }
}
