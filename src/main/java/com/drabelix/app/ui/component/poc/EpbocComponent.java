/*
 * Shows one EpbocState as a list item. bind copies the state into observable fields for the layout
 * and stores the listener, and a click on the view hands the params' state back through
 * EpbocListener. The factory creates or rebinds components from one shared params object, whose
 * setters return it for chaining and check nothing for null.
 */
package com.drabelix.app.ui.component.poc;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.view.View;

import com.drabelix.app.binding.ItemAuthorizationBinding;
import com.drabelix.app.model.ui.state.EpbocState;

import me.zalvarix.mvvm.components.Component;
import me.zalvarix.mvvm.components.ComponentFactories.DefaultFactory;
import me.zalvarix.mvvm.components.ViewComponent;
import me.zalvarix.mvvm.components.context.BindingComponent;
import me.zalvarix.mvvm.components.context.ViewContext;

public class EpbocComponent
    extends ViewComponent<ViewContext<BindingComponent<ItemAuthorizationBinding>>> {

  /**
   * The state that onViewClick reports is read from here at click time, not from a copy taken
   * during bind.
   */
  private EpbocComponentParams params;
  private EpbocListener listener;
  public ObservableField<String> fullName = new ObservableField<>("");
  public ObservableBoolean isCompleted = new ObservableBoolean(false);
  public ObservableField<String> lastUpdatedDate = new ObservableField<>("");
  public ObservableBoolean hasStage = new ObservableBoolean(false);
  public ObservableBoolean hasSecondStage = new ObservableBoolean(false);
  public ObservableBoolean faceDone = new ObservableBoolean(false);
  public ObservableBoolean signDone = new ObservableBoolean(false);

  public EpbocComponent(EpbocComponentParams params) {
    bind(params);
  }

  public void onViewClick(View view) {
    listener.onEpbocState(params.getState());
  }

  public void bind(EpbocComponentParams params) {
    this.params = params;
    EpbocState state = params.getState();
    // Joins the full name and id card number with three spaces into one display string.
    fullName.set(state.getFullName() + "   " + state.getIdcardNumber());
    // isCompleted, faceDone and signDone all take the same getStatus value.
    isCompleted.set(state.getStatus());
    lastUpdatedDate.set(state.getLastUpdatedDate());
    // For example stageId 0 leaves both flags false, 1 sets only hasStage, and 2 or more sets
    // both.
    hasStage.set(state.getStageId() > 0);
    hasSecondStage.set(state.getStageId() > 1);
    faceDone.set(state.getStatus());
    signDone.set(state.getStatus());
    // bind dereferences the state first, so params must hold a non-null state before bind runs.
    listener = params.getListener();
  }

  @Override
  public void onBind(
      ViewContext<BindingComponent<ItemAuthorizationBinding>> binding) {

  }

  /**
   * fromExisting rebinds a reused item with the held params and casts it, so another component
   * type throws ClassCastException.
   */
  public static class EpbocComponentFactory extends DefaultFactory {
    private final EpbocComponentParams params;

    public EpbocComponentFactory(EpbocComponentParams params) {
      this.params = params;
    }

    public EpbocComponent injectParams(EpbocComponent instance) {
      instance.bind(params);
      return instance;
    }

    public EpbocComponent createComponent(Class<EpbocComponent> clazz) {
      return new EpbocComponent(this.params);
    }

    @Override
    public Component fromExisting(Component existing) {
      return injectParams((EpbocComponent) existing);
    }

    @Override
    public Component create(Class clazz) {
      return createComponent(clazz);
    }
  }

  public interface EpbocListener {
    void onEpbocState(EpbocState state);
  }

  /**
   * Mutable, unlike the other params classes; setters return this so calls chain.
   */
  public static class EpbocComponentParams {

    private EpbocState state;
    private EpbocListener listener;

    public EpbocState getState() {
      return state;
    }

    public EpbocComponentParams setState(EpbocState state) {
      this.state = state;
      return this;
    }

    public EpbocComponentParams setListener(EpbocListener listener) {
      this.listener = listener;
      return this;
    }

    public EpbocListener getListener() {
      return listener;
    }
  }


}
