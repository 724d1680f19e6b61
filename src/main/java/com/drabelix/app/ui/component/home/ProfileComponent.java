/*
 * Builds the user profile page as a list of rows in a recycler adapter and reacts to three
 * UserViewModel streams. The private constructor, reached only through the factory's create,
 * registers the observers with this component as lifecycle owner: a user state rebuilds every row,
 * a true logged-in value triggers syncUser, and a check result either opens the login screen or
 * shows its message. The exit button's confirm dialog calls checkStatus, and navigation away
 * happens only in the check result observer. bindRecyclerView attaches the shared adapter to a
 * list view.
 */
package com.drabelix.app.ui.component.home;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.drabelix.app.App;
import com.drabelix.app.R;
import com.drabelix.app.binding.UserPageBinding;
import com.drabelix.app.diff.DialogUtils;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.diff.ToastUtils;
import com.drabelix.app.diff.ToolbarUtils;
import com.drabelix.app.model.ui.binder.ButtonCommonBinder;
import com.drabelix.app.model.ui.binder.DividerBinder;
import com.drabelix.app.model.ui.binder.MemberEntryBinder;
import com.drabelix.app.model.ui.binder.SettingEntryBinder;
import com.drabelix.app.model.ui.state.CheckResultState;
import com.drabelix.app.model.ui.state.UserState;
import com.drabelix.app.ui.activity.FormsActivity;
import com.drabelix.app.ui.activity.LoginActivity;
import com.drabelix.app.ui.component.common.IconTextComponent;
import com.drabelix.app.ui.component.common.ImageComponent;
import com.drabelix.app.util.StringHelper;
import com.drabelix.app.callback.ViewLifecycleOwner;
import com.drabelix.app.viewmodel.home.UserViewModel;

import java.util.ArrayList;
import java.util.List;

import me.zalvarix.flexadapter.FlexAdapter;
import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.ComponentFactories;
import me.zalvarix.mvvm.components.ViewComponent;
import me.zalvarix.mvvm.components.context.BindingComponent;
import me.zalvarix.mvvm.components.context.ViewContext;

public class ProfileComponent extends ViewComponent<ViewContext<BindingComponent<UserPageBinding>>> {
  private final UserViewModel viewModel;
  /**
   * One adapter lives for the whole component; bindUserState replaces its items and
   * bindRecyclerView attaches it, and either can come first.
   */
  private final FlexAdapter<ComponentBinding>
      adapter =
      new FlexAdapter<>(this);

  private ProfileComponent(UserViewModel viewModel) {
    this.viewModel = viewModel;
    bindUserState();
    bindLogoutFlag();
    bindExitResult();
  }

  /**
   * getView is read when the row is clicked, not when the listener is made, so the context is that
   * of the view bound at click time. The type number is passed unchanged to
   * FormsActivity.newIntent.
   */
  private View.OnClickListener createFormClickListener(final int type) {
    return new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = FormsActivity.newIntent(getView().getContext(), type);
        getView().getContext().startActivity(intent);
      }
    };
  }

  private void bindLogoutFlag() {
    viewModel.getLoggedIn().observe(this, new Observer<Boolean>() {
      @Override
      public void onChanged(Boolean loggedOut) {
        // Null is ignored; only a value of true calls syncUser.
        if (loggedOut != null && loggedOut) {
          viewModel.syncUser();
        }
      }
    });
  }

  private void bindExitResult() {
    viewModel.getCheckResult().observe(this, new Observer<CheckResultState<Boolean>>() {
      @Override
      public void onChanged(CheckResultState<Boolean> result) {
        // isAttached guards the getView calls below; a success that arrives while detached starts
        // no activity.
        if (result != null && result.isSuccess && isAttached()) {
          Context context = getView().getContext();
          Intent intent = LoginActivity.createIntent(context);
          // CLEAR_TOP removes activities above an existing LoginActivity in the task, and
          // SINGLE_TOP reuses that instance when it is on top instead of creating another.
          intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
          context.startActivity(intent);
          ToolbarUtils.onBack(getView().getView());
        }
        // A failure without a message shows nothing.
        if (result != null && !result.isSuccess && StringHelper.isNotEmpty(result.message)) {
          ToastUtils.showToast(result.message);
        }
      }
    });
  }

  private void bindUserState() {
    viewModel.getUserState().observe(this, new Observer<UserState>() {
      @Override
      public void onChanged(UserState userState) {
        // Every non-null state rebuilds the full list from scratch: divider, member entry,
        // divider, saved-forms entry, a thin divider, committed-forms entry, divider and the exit
        // button. notifyDataSetChanged then redraws all rows, as no per-item change is computed.
        if (userState != null) {
          List<ComponentBinding> items = new ArrayList<>();
          items.add(new DividerBinder(new ImageComponent.ImageComponentBuilder().setCircleRef(
              "h,0.04")));
          items.add(new MemberEntryBinder(userState.name, userState.avatar));
          items.add(new DividerBinder(new ImageComponent.ImageComponentBuilder().setCircleRef(
              "h,0.0266")));
          items.add(new SettingEntryBinder(new SettingEntryComponent.Builder()
              .setTitle(App.getInstance().getString(R.string.saved_form))
              .setClickListener(createFormClickListener(3))));
          // Unlike the other dividers, which use setCircleRef, this one has no elevation and is
          // sized from dimension resources, dp_15 wide and px_2 high.
          items.add(new DividerBinder(new ImageComponent.ImageComponentBuilder().setElevation(0.0F)
              .setImageResId(
                  -1)
              .setWidth(App.getInstance()
                  .getResources()
                  .getDimensionPixelOffset(
                      R.dimen.dp_15))
              .setHeight(App.getInstance()
                  .getResources()
                  .getDimensionPixelOffset(
                      R.dimen.px_2))));
          items.add(new SettingEntryBinder(new SettingEntryComponent.Builder()
              .setTitle(App.getInstance().getString(R.string.committed_form))
              .setClickListener(createFormClickListener(2))));
          items.add(new DividerBinder(new ImageComponent.ImageComponentBuilder().setCircleRef(
              "h,0.0266")));
          items.add(new ButtonCommonBinder(new IconTextComponent.IconTextComponentBuilder()
              .setLabel("h,0.1333")
              .setIcon(ResourceUtils.getDrawable(
                  R.drawable.ripple_default_rec_mask))
              .setTextColor(Color.RED)
              .setOnClickListener(createExitClickListener())
              .setText(App.getInstance().getString(R.string.exit))));
          adapter.setItems(items);
          adapter.notifyDataSetChanged();
        }
      }
    });
  }

  private View.OnClickListener createExitClickListener() {
    return new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        DialogUtils.showDialog(v.getContext(), ResourceUtils.getString(R.string.confirm_exit),
            new MaterialDialog.SingleButtonCallback() {
              @Override
              public void onClick(MaterialDialog dialog, DialogAction which) {
                viewModel.checkStatus();
              }
            });
      }
    };
  }

  public void bindRecyclerView(ViewLifecycleOwner<RecyclerView> view) {
    RecyclerView recyclerView = view.getView();
    // The layout manager and the adapter are each set only when absent, so repeated calls keep
    // whatever the RecyclerView already has, including ones set elsewhere.
    if (recyclerView.getLayoutManager() == null) {
      recyclerView.setLayoutManager(
          new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false));
    }
    if (recyclerView.getAdapter() == null) {
      recyclerView.setAdapter(adapter);
    }
  }

  @Override
  public void onBind(ViewContext<BindingComponent<UserPageBinding>> parent) {

  }

  public static class ProfileComponentFactory extends ComponentFactories.DefaultFactory<ProfileComponent> {
    private final UserViewModel viewModel;

    public ProfileComponentFactory(UserViewModel viewModel) {
      this.viewModel = viewModel;
    }

    @Override
    public ProfileComponent fromExisting(ProfileComponent component) {
      // The reused component keeps the view model and observers it was created with; this
      // factory's view model is not applied to it.
      return component;
    }

    @Override
    public ProfileComponent create(Class<ProfileComponent> componentClass) {
      return new ProfileComponent(viewModel);
    }
  }
}
