/*
 * Bundles the live data, POC type, preview toggle and five view models that
 * PocUploadComponent.Config exposes into one value. Every property is required: each builder
 * setter throws NullPointerException on null, and build throws IllegalStateException naming each
 * property never set. Exception messages and toString use epbocId, isCompleteEpboc,
 * epbocExpiredDate and canEdit for amountId, readyFlag, creditText and previewEnabled, so logs
 * show those names. equals accepts any Config and compares all ten properties, and hashCode folds
 * the same ten in the same order.
 */
package com.drabelix.app.ui.component.poc;

import android.arch.lifecycle.MutableLiveData;
import android.databinding.ObservableField;

import com.drabelix.app.model.ui.state.POCType;
import com.drabelix.app.viewmodel.poc.ConfirmProgramViewModel;
import com.drabelix.app.viewmodel.poc.FastApplyViewModel;
import com.drabelix.app.viewmodel.poc.PocViewModel;
import com.drabelix.app.viewmodel.poc.UploadIdentityViewModel;
import com.drabelix.app.viewmodel.poc.UploadInfoViewModel;

/**
 * Immutable value implementation of {@link PocUploadComponent.Config}; all properties are required.
 */
final class PocComponentSettings extends PocUploadComponent.Config {

  /**
   * The constructor stores each argument by reference, so values posted through these live data
   * are seen by everyone holding the same instances.
   */
  private final MutableLiveData<Long> amountId;
  private final MutableLiveData<Boolean> readyFlag;
  private final MutableLiveData<String> creditText;
  private final POCType pocType;
  /**
   * An ObservableField rather than LiveData, so it is observed through data binding instead of a
   * lifecycle owner.
   */
  private final ObservableField<Boolean> previewEnabled;
  private final PocViewModel pocViewModel;
  private final UploadIdentityViewModel uploadIdentityViewModel;
  private final UploadInfoViewModel uploadInfoViewModel;
  private final FastApplyViewModel fastApplyViewModel;
  private final ConfirmProgramViewModel confirmProgramViewModel;

  /**
   * Private, so instances come only from PocComponentSettingsBuilder.build after its null checks.
   */
  private PocComponentSettings(MutableLiveData<Long> amountId, MutableLiveData<Boolean> readyFlag, MutableLiveData<String> creditText,
      POCType pocType, ObservableField<Boolean> previewEnabled, PocViewModel pocViewModel,
      UploadIdentityViewModel uploadIdentityViewModel, UploadInfoViewModel uploadInfoViewModel,
      FastApplyViewModel fastApplyViewModel, ConfirmProgramViewModel confirmProgramViewModel) {
    this.amountId = amountId;
    this.readyFlag = readyFlag;
    this.creditText = creditText;
    this.pocType = pocType;
    this.previewEnabled = previewEnabled;
    this.pocViewModel = pocViewModel;
    this.uploadIdentityViewModel = uploadIdentityViewModel;
    this.uploadInfoViewModel = uploadInfoViewModel;
    this.fastApplyViewModel = fastApplyViewModel;
    this.confirmProgramViewModel = confirmProgramViewModel;
  }

  @Override
  public MutableLiveData<Long> getAmountId() {
    return amountId;
  }

  @Override
  public MutableLiveData<Boolean> getReadyFlag() {
    return readyFlag;
  }

  @Override
  public MutableLiveData<String> getCreditText() {
    return creditText;
  }

  @Override
  public POCType getPocType() {
    return pocType;
  }

  @Override
  public ObservableField<Boolean> getPreviewEnabled() {
    return previewEnabled;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (o instanceof PocUploadComponent.Config) {
      PocUploadComponent.Config that = (PocUploadComponent.Config) o;
      // Compares with any Config implementation; for the LiveData properties equals is instance
      // identity, since LiveData does not override it.
      return amountId.equals(that.getAmountId())
          && readyFlag.equals(that.getReadyFlag())
          && creditText.equals(that.getCreditText())
          && pocType.equals(that.getPocType())
          && previewEnabled.equals(that.getPreviewEnabled())
          && pocViewModel.equals(that.getPocViewModel())
          && uploadIdentityViewModel.equals(that.getUploadIdentityViewModel())
          && uploadInfoViewModel.equals(that.getUploadInfoViewModel())
          && fastApplyViewModel.equals(that.getFastApplyViewModel())
          && confirmProgramViewModel.equals(that.getConfirmProgramViewModel());
    }
    return false;
  }

  @Override
  public PocViewModel getPocViewModel() {
    return pocViewModel;
  }

  @Override
  public UploadIdentityViewModel getUploadIdentityViewModel() {
    return uploadIdentityViewModel;
  }

  @Override
  public UploadInfoViewModel getUploadInfoViewModel() {
    return uploadInfoViewModel;
  }

  @Override
  public int hashCode() {
    // Starts from amountId's hash XOR a constant, then for each later property in declaration
    // order multiplies by 1000003 and XORs in its hash; overflow wraps, and the order matches
    // equals.
    return (((((((((amountId.hashCode() ^ 0xf4243) * 1000003 ^ readyFlag.hashCode()) * 1000003
        ^ creditText.hashCode()) * 1000003 ^ pocType.hashCode()) * 1000003 ^ previewEnabled.hashCode()) * 1000003
        ^ pocViewModel.hashCode()) * 1000003 ^ uploadIdentityViewModel.hashCode()) * 1000003
        ^ uploadInfoViewModel.hashCode()) * 1000003 ^ fastApplyViewModel.hashCode()) * 1000003
        ^ confirmProgramViewModel.hashCode();
  }

  @Override
  public FastApplyViewModel getFastApplyViewModel() {
    return fastApplyViewModel;
  }

  @Override
  public ConfirmProgramViewModel getConfirmProgramViewModel() {
    return confirmProgramViewModel;
  }

  @Override
  public String toString() {
    // Labels use the alternate names, so a logged config shows epbocId, isCompleteEpboc,
    // epbocExpiredDate and canEdit.
    return "Settings{epbocId=" + amountId + ", isCompleteEpboc=" + readyFlag + ", epbocExpiredDate=" + creditText
        + ", pocType=" + pocType + ", canEdit=" + previewEnabled + ", pocViewModel=" + pocViewModel
        + ", uploadIdentityViewModel=" + uploadIdentityViewModel + ", uploadInfoViewModel=" + uploadInfoViewModel
        + ", fastApplyViewModel=" + fastApplyViewModel + ", confirmProgramViewModel=" + confirmProgramViewModel + "}";
  }

  /**
   * All ten fields start null; build is the only place that checks every one of them.
   */
  static final class PocComponentSettingsBuilder extends PocUploadComponent.Config.Builder {
    private MutableLiveData<Long> amountId;
    private MutableLiveData<Boolean> readyFlag;
    private MutableLiveData<String> creditText;
    private POCType pocType;
    private ObservableField<Boolean> previewEnabled;
    private PocViewModel pocViewModel;
    private UploadIdentityViewModel uploadIdentityViewModel;
    private UploadInfoViewModel uploadInfoViewModel;
    private FastApplyViewModel fastApplyViewModel;
    private ConfirmProgramViewModel confirmProgramViewModel;

    /**
     * Each setter rejects null at once, so a failing call points at the exact property; the
     * message uses epbocId for this one.
     */
    @Override
    public PocUploadComponent.Config.Builder setAmountId(MutableLiveData<Long> amountId) {
      if (amountId == null) {
        throw new NullPointerException("Null epbocId");
      }
      this.amountId = amountId;
      return this;
    }

    /**
     * The message calls this property canEdit.
     */
    @Override
    public PocUploadComponent.Config.Builder setPreviewEnabled(ObservableField<Boolean> previewEnabled) {
      if (previewEnabled == null) {
        throw new NullPointerException("Null canEdit");
      }
      this.previewEnabled = previewEnabled;
      return this;
    }

    @Override
    public PocUploadComponent.Config.Builder setPocType(POCType pocType) {
      if (pocType == null) {
        throw new NullPointerException("Null pocType");
      }
      this.pocType = pocType;
      return this;
    }

    @Override
    public PocUploadComponent.Config.Builder setConfirmProgramViewModel(ConfirmProgramViewModel confirmProgramViewModel) {
      if (confirmProgramViewModel == null) {
        throw new NullPointerException("Null confirmProgramViewModel");
      }
      this.confirmProgramViewModel = confirmProgramViewModel;
      return this;
    }

    @Override
    public PocUploadComponent.Config.Builder setFastApplyViewModel(FastApplyViewModel fastApplyViewModel) {
      if (fastApplyViewModel == null) {
        throw new NullPointerException("Null fastApplyViewModel");
      }
      this.fastApplyViewModel = fastApplyViewModel;
      return this;
    }

    @Override
    public PocUploadComponent.Config.Builder setPocViewModel(PocViewModel pocViewModel) {
      if (pocViewModel == null) {
        throw new NullPointerException("Null pocViewModel");
      }
      this.pocViewModel = pocViewModel;
      return this;
    }

    @Override
    public PocUploadComponent.Config.Builder setUploadIdentityViewModel(UploadIdentityViewModel uploadIdentityViewModel) {
      if (uploadIdentityViewModel == null) {
        throw new NullPointerException("Null uploadIdentityViewModel");
      }
      this.uploadIdentityViewModel = uploadIdentityViewModel;
      return this;
    }

    @Override
    public PocUploadComponent.Config.Builder setUploadInfoViewModel(UploadInfoViewModel uploadInfoViewModel) {
      if (uploadInfoViewModel == null) {
        throw new NullPointerException("Null uploadInfoViewModel");
      }
      this.uploadInfoViewModel = uploadInfoViewModel;
      return this;
    }

    @Override
    public PocUploadComponent.Config build() {
      // Checks run in declaration order and append names in that order. For example, leaving
      // readyFlag and pocType unset gives "Missing required properties: isCompleteEpboc pocType".
      String missing = "";
      if (amountId == null) {
        missing = missing + " epbocId";
      }
      if (readyFlag == null) {
        missing = missing + " isCompleteEpboc";
      }
      if (creditText == null) {
        missing = missing + " epbocExpiredDate";
      }
      if (pocType == null) {
        missing = missing + " pocType";
      }
      if (previewEnabled == null) {
        missing = missing + " canEdit";
      }
      if (pocViewModel == null) {
        missing = missing + " pocViewModel";
      }
      if (uploadIdentityViewModel == null) {
        missing = missing + " uploadIdentityViewModel";
      }
      if (uploadInfoViewModel == null) {
        missing = missing + " uploadInfoViewModel";
      }
      if (fastApplyViewModel == null) {
        missing = missing + " fastApplyViewModel";
      }
      if (confirmProgramViewModel == null) {
        missing = missing + " confirmProgramViewModel";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Reached only when all ten are non-null, so the value's equals and hashCode can dereference
      // every field.
      return new PocComponentSettings(amountId, readyFlag, creditText, pocType, previewEnabled, pocViewModel,
          uploadIdentityViewModel, uploadInfoViewModel, fastApplyViewModel, confirmProgramViewModel);
    }

    /**
     * The message uses isCompleteEpboc for readyFlag.
     */
    @Override
    public PocUploadComponent.Config.Builder setReadyFlag(MutableLiveData<Boolean> readyFlag) {
      if (readyFlag == null) {
        throw new NullPointerException("Null isCompleteEpboc");
      }
      this.readyFlag = readyFlag;
      return this;
    }

    /**
     * The message uses epbocExpiredDate for creditText.
     */
    @Override
    public PocUploadComponent.Config.Builder setCreditText(MutableLiveData<String> creditText) {
      if (creditText == null) {
        throw new NullPointerException("Null epbocExpiredDate");
      }
      this.creditText = creditText;
      return this;
    }
  }
}
