/*
 * Binds one FormItemComponent to a row layout: seven TextViews show strings read directly from the
 * item's public ObservableField fields, and a click on the root layout is forwarded to the item.
 * setFormStateItem, or setVariable with id 3, observes the item in slot 5 and schedules a rebind.
 * executeBindings takes the pending dirty bits, re-reads just the fields whose bits are set,
 * re-observes each in its own slot and writes the strings to the views. The change handlers and
 * executeBindings share dirtyFlags under the object lock.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.Space;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.drabelix.app.R;
import com.drabelix.app.ui.component.poc.FormItemComponent;

public class FormStateItemBinding extends ViewDataBinding {
  private static final IncludedLayouts INCLUDES = null;

  private static final SparseIntArray SPARSE_VIEW_IDS = new SparseIntArray();

  static {
    // Maps two resource ids to indices 8 and 9 of the bindings array; neither view receives any
    // data from this binding.
    SPARSE_VIEW_IDS.put(R.id.space_background, 8);
    SPARSE_VIEW_IDS.put(R.id.tv_check_detail, 9);
  }
  private final ConstraintLayout rootLayout;
  private final TextView textB;
  public final Space spaceBackground;
  public final TextView tvCheckDetail;
  public final TextView textG;
  public final TextView textE;
  public final TextView textC;
  public final TextView textD;
  public final TextView textF;
  public final TextView textA;
  /**
   * Null until set; with a null item every text receives null and the root click listener is
   * cleared.
   */
  private FormItemComponent formStateItem;
  private FormStateItemBinding.OnClickListenerImpl clickListener;
  // One bit per observed field (0x1..0x80) plus 0x100 for a full rebind
  private long dirtyFlags = -1L;

  public FormStateItemBinding(DataBindingComponent bindingComponent,
      View root) {
    // There are 8 observable slots, 0 to 7, where slot n owns dirty bit 1 << n; the item itself
    // sits in slot 5 with bit 0x20.
    super(bindingComponent, root, 8);
    // Collects 10 views, indices 0 to 9.
    final Object[] bindings = mapBindings(bindingComponent, root, 10, INCLUDES, SPARSE_VIEW_IDS);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.textB = (TextView) bindings[2];
    this.textB.setTag(null);
    // The two id-mapped views keep their tags; only the other views have theirs cleared.
    this.spaceBackground = (Space) bindings[8];
    this.tvCheckDetail = (TextView) bindings[9];
    this.textG = (TextView) bindings[7];
    this.textG.setTag(null);
    this.textE = (TextView) bindings[4];
    this.textE.setTag(null);
    this.textC = (TextView) bindings[3];
    this.textC.setTag(null);
    this.textD = (TextView) bindings[5];
    this.textD.setTag(null);
    this.textF = (TextView) bindings[6];
    this.textF.setTag(null);
    this.textA = (TextView) bindings[1];
    this.textA.setTag(null);
    setRootTag(root);
    // Replaces the all-ones start value with the full-rebind bit 0x100, so the first pass writes
    // every view.
    invalidateAll();
  }

  public static FormStateItemBinding bind(View view,
      DataBindingComponent bindingComponent) {
    // Any other root tag, null included, throws a RuntimeException naming the tag found.
    if (!"layout/item_form_state_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new FormStateItemBinding(bindingComponent, view);
  }

  /**
   * Slot 0 holds the item's termText field, which is shown in the textD view; each handler is
   * named after the view, not the field. Only fieldId 0 sets the bit (here 0x1) and returns true
   * to ask for a rebind, as in every handler below.
   */
  private boolean onChangeTextD(ObservableField<String> textD, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeTextC(ObservableField<String> textC, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeTextB(ObservableField<String> textB, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeTextF(ObservableField<String> textF, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeTextE(ObservableField<String> textE, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }

  /**
   * A whole-object change of the item sets 0x20, which every mask in executeBindings includes, so
   * all texts and the listener are refreshed.
   */
  private boolean onChangeFormStateItem(FormItemComponent formStateItem, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeTextG(ObservableField<String> textG, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x40L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeTextA(ObservableField<String> textA, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x80L;
      }
      return true;
    }
    return false;
  }

  public void setFormStateItem(FormItemComponent formStateItem) {
    // Moves observation in slot 5 from the previous item to the new one before storing it.
    updateRegistration(5, formStateItem);
    this.formStateItem = formStateItem;
    synchronized(this) {
      dirtyFlags |= 0x20L;
    }
    // Property id 3 matches the id that setVariable accepts.
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Takes and clears the bits in one locked step, so changes that arrive during the view update
    // set fresh bits for a later pass.
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    android.databinding.ObservableField<java.lang.String> textE = null;
    java.lang.String textBGet = null;
    com.drabelix.app.ui.component.poc.FormItemComponent formStateItem = this.formStateItem;
    java.lang.String textDGet = null;
    java.lang.String textEGet = null;
    android.databinding.ObservableField<java.lang.String> textD = null;
    java.lang.String textGGet = null;
    android.databinding.ObservableField<java.lang.String> textC = null;
    java.lang.String textCGet = null;
    android.databinding.ObservableField<java.lang.String> textG = null;
    android.databinding.ObservableField<java.lang.String> textF = null;
    java.lang.String textFGet = null;
    android.databinding.ObservableField<java.lang.String> textB = null;
    android.databinding.ObservableField<java.lang.String> textA = null;
    java.lang.String textAGet = null;
    FormStateItemBinding.OnClickListenerImpl clickListenerImpl1 = null;

    // 0x1ff covers the eight slot bits plus 0x100.
    if ((dirtyFlags & 0x1ffL) != 0) {


      // Each mask is 0x100 | 0x20 | the slot bit. Example: clientName changes, so flags = 0x80;
      // only 0x1a0 matches, so just the clientName block runs and only the textA view is written,
      // while 0x80 & 0x120 is zero and the listener is left alone.
      if ((dirtyFlags & 0x121L) != 0) {

        if (formStateItem != null) {
          textE = formStateItem.termText;
        }
        // Registering a null field too stops the previous item's termText from being watched.
        updateRegistration(0, textE);


        if (textE != null) {
          // The local names here do not follow the views: termText's string is kept in textDGet
          // and later written to the textD view.
          textDGet = textE.get();
        }
      }
      if ((dirtyFlags & 0x122L) != 0) {

        if (formStateItem != null) {
          textD = formStateItem.productTypeText;
        }
        updateRegistration(1, textD);


        if (textD != null) {
          // productTypeText's string is held in textEGet and later written to the textC view.
          textEGet = textD.get();
        }
      }
      if ((dirtyFlags & 0x124L) != 0) {

        if (formStateItem != null) {
          textC = formStateItem.statusText;
        }
        updateRegistration(2, textC);


        if (textC != null) {
          textCGet = textC.get();
        }
      }
      if ((dirtyFlags & 0x128L) != 0) {

        if (formStateItem != null) {
          textG = formStateItem.loanAmountText;
        }
        updateRegistration(3, textG);


        if (textG != null) {
          textGGet = textG.get();
        }
      }
      if ((dirtyFlags & 0x130L) != 0) {

        if (formStateItem != null) {
          textF = formStateItem.downPaymentText;
        }
        updateRegistration(4, textF);


        if (textF != null) {
          textFGet = textF.get();
        }
      }
      if ((dirtyFlags & 0x160L) != 0) {

        if (formStateItem != null) {
          textB = formStateItem.dateText;
        }
        updateRegistration(6, textB);


        if (textB != null) {
          textBGet = textB.get();
        }
      }
      if ((dirtyFlags & 0x120L) != 0) {

        if (formStateItem != null) {
          // The listener is created once, reused and re-pointed at the current item; with a null
          // item clickListenerImpl1 stays null.
          clickListenerImpl1 = (((clickListener == null) ? (clickListener = new OnClickListenerImpl()) : clickListener).init(formStateItem));
        }
      }
      // This block and the listener block touch separate locals, so their order does not change
      // the result.
      if ((dirtyFlags & 0x1a0L) != 0) {

        if (formStateItem != null) {
          textA = formStateItem.clientName;
        }
        updateRegistration(7, textA);


        if (textA != null) {
          textAGet = textA.get();
        }
      }
    }
    // batch finished
    if ((dirtyFlags & 0x120L) != 0) {

      // Only a full rebind or an item change (0x120) resets the listener.
      this.rootLayout.setOnClickListener(clickListenerImpl1);
    }
    if ((dirtyFlags & 0x124L) != 0) {

      // Field-to-view pairs as written below: statusText to textB, dateText to textG,
      // downPaymentText to textE, productTypeText to textC, termText to textD, loanAmountText to
      // textF, clientName to textA. Each view is written only when its mask matches.
      TextViewBindingAdapter.setText(this.textB, textCGet);
    }
    if ((dirtyFlags & 0x160L) != 0) {

      TextViewBindingAdapter.setText(this.textG, textBGet);
    }
    if ((dirtyFlags & 0x130L) != 0) {

      TextViewBindingAdapter.setText(this.textE, textFGet);
    }
    if ((dirtyFlags & 0x122L) != 0) {

      TextViewBindingAdapter.setText(this.textC, textEGet);
    }
    if ((dirtyFlags & 0x121L) != 0) {

      TextViewBindingAdapter.setText(this.textD, textDGet);
    }
    if ((dirtyFlags & 0x128L) != 0) {

      TextViewBindingAdapter.setText(this.textF, textGGet);
    }
    if ((dirtyFlags & 0x1a0L) != 0) {

      TextViewBindingAdapter.setText(this.textA, textAGet);
    }
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any set bit, including 0x100 from invalidateAll, means a pass is pending.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, because 0x100 alone selects every block.
        dirtyFlags = 0x100L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot passed to updateRegistration; an unknown slot returns false.
    switch (localFieldId) {
      case 0 :
        return onChangeTextD(((android.databinding.ObservableField<java.lang.String>) object), fieldId
        );
      case 1 :
        return onChangeTextC(((android.databinding.ObservableField<java.lang.String>) object), fieldId
        );
      case 2 :
        return onChangeTextB(((android.databinding.ObservableField<java.lang.String>) object), fieldId
        );
      case 3 :
        return onChangeTextF(((android.databinding.ObservableField<java.lang.String>) object), fieldId
        );
      case 4 :
        return onChangeTextE(((android.databinding.ObservableField<java.lang.String>) object), fieldId
        );
      case 5 :
        return onChangeFormStateItem(((com.drabelix.app.ui.component.poc.FormItemComponent) object), fieldId
        );
      case 6 :
        return onChangeTextG(((android.databinding.ObservableField<java.lang.String>) object), fieldId
        );
      case 7 :
        return onChangeTextA(((android.databinding.ObservableField<java.lang.String>) object), fieldId
        );
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Only variable id 3 is accepted; other ids return false and change nothing.
    if (3 == variableId) {
      setFormStateItem((FormItemComponent) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }
  public static class OnClickListenerImpl implements android.view.View.OnClickListener{
    private com.drabelix.app.ui.component.poc.FormItemComponent value;
    public OnClickListenerImpl init(com.drabelix.app.ui.component.poc.FormItemComponent value) {
      this.value = value;
      // Returns null for a null item, so the root gets no listener; otherwise it returns this
      // reused instance.
      return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View view) {
      // Forwards root clicks to the item given in the last init.
      this.value.onClick(view); 
    }
  }
}
