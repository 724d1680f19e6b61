/*
 * Resolves layout resources to their data binding classes, using switch lookups and one fixed
 * string table. getLayoutId turns a tag such as "layout/item_form_0" into a layout id.
 * getDataBinder takes that id with one root view, or with an array of views, and returns a
 * ViewDataBinding built by the binding class for that layout. convertBrIdToString turns a numeric
 * variable id into its name by indexing an array. The class keeps no state between calls, so the
 * methods can be called in any order, and unknown input gives 0 or null instead of an exception.
 */
package android.databinding;

import android.view.View;

import com.drabelix.app.R;
import com.drabelix.app.binding.ActivityApprovalMessageBinding;
import com.drabelix.app.binding.ActivityUploadIdentityFileBinding;
import com.drabelix.app.binding.ActivityVersionUpdateBinding;
import com.drabelix.app.binding.ActivityWebViewBinding;
import com.drabelix.app.binding.ButtonCommonBinding;
import com.drabelix.app.binding.DialogConfirmInfoBinding;
import com.drabelix.app.binding.DialogFaceFailHintBinding;
import com.drabelix.app.binding.DialogFillInfoBinding;
import com.drabelix.app.binding.DialogInformationReviewBinding;
import com.drabelix.app.binding.DialogPanKuNewBinding;
import com.drabelix.app.binding.DialogPersonalCreditContractBinding;
import com.drabelix.app.binding.DialogPickPhotoBinding;
import com.drabelix.app.binding.DialogPocQrCodeBinding;
import com.drabelix.app.binding.FragmentApplicantInfoBinding;
import com.drabelix.app.binding.FragmentApplyBinding;
import com.drabelix.app.binding.FragmentFastApplyBinding;
import com.drabelix.app.binding.FragmentLoanBinding;
import com.drabelix.app.binding.GroupUploadImageBinding;
import com.drabelix.app.binding.ItemApprovalMessageBinding;
import com.drabelix.app.binding.ItemAuthorizationBinding;
import com.drabelix.app.binding.ItemBannerBinding;
import com.drabelix.app.binding.ItemBusinessBinding;
import com.drabelix.app.binding.FormItemBinding;
import com.drabelix.app.binding.FormStateItemBinding;
import com.drabelix.app.binding.MapItemBinding;
import com.drabelix.app.binding.ItemMaterialButtonCommonBinding;
import com.drabelix.app.binding.ItemMessageBinding;
import com.drabelix.app.binding.ActivityAuthorizationFormBinding;
import com.drabelix.app.binding.ItemPanKuBinding;
import com.drabelix.app.binding.ItemPanKuImageBinding;
import com.drabelix.app.binding.ItemPanKuInputBinding;
import com.drabelix.app.binding.ItemPanKuUploadImageBinding;
import com.drabelix.app.binding.ItemPocImageBinding;
import com.drabelix.app.binding.ItemProgramBinding;
import com.drabelix.app.binding.ItemProgramHeaderBinding;
import com.drabelix.app.binding.ItemServiceBusinessBinding;
import com.drabelix.app.binding.ServiceTitleBinding;
import com.drabelix.app.binding.ViewApplicantActionBinding;
import com.drabelix.app.binding.ViewApplicantInfoBinding;
import com.drabelix.app.binding.ViewApplicantTagBinding;
import com.drabelix.app.binding.ViewDividerBinding;
import com.drabelix.app.binding.DurationInputBinding;
import com.drabelix.app.binding.EpbocUploadFileBinding;
import com.drabelix.app.binding.FinAssetInfoBinding;
import com.drabelix.app.binding.FormExpandableBinding;
import com.drabelix.app.binding.FormInfoTitleBinding;
import com.drabelix.app.binding.ViewFormInputBinding;
import com.drabelix.app.binding.ViewFormInputEmailBinding;
import com.drabelix.app.binding.FormInputFixedPhoneBinding;
import com.drabelix.app.binding.FormInputMobileBinding;
import com.drabelix.app.binding.FormInputNumberBinding;
import com.drabelix.app.binding.FormInputNumberDecimalBinding;
import com.drabelix.app.binding.ViewFormInputOcrBinding;
import com.drabelix.app.binding.ViewFormPickerBinding;
import com.drabelix.app.binding.ActivityCreditGuideBinding;
import com.drabelix.app.binding.FormSheetContentBinding;
import com.drabelix.app.binding.FormSheetHintBinding;
import com.drabelix.app.binding.FormSheetInterestBinding;
import com.drabelix.app.binding.FormSheetInterestTitleBinding;
import com.drabelix.app.binding.FormSheetTitleBinding;
import com.drabelix.app.binding.FormTextBinding;
import com.drabelix.app.binding.FormTextHintBinding;
import com.drabelix.app.binding.FormTitleBinding;
import com.drabelix.app.binding.HintBinding;
import com.drabelix.app.binding.HomePageBinding;
import com.drabelix.app.binding.InfoReviewBinding;
import com.drabelix.app.binding.ViewListLoadMoreBinding;
import com.drabelix.app.binding.MarqueeTextBinding;
import com.drabelix.app.binding.MemberEntryBinding;
import com.drabelix.app.binding.MessagePageBinding;
import com.drabelix.app.binding.NeedDataHintBinding;
import com.drabelix.app.binding.ViewNoticeBinding;
import com.drabelix.app.binding.ViewPagerRecyclerBinding;
import com.drabelix.app.binding.ViewPanKuDefaultImageBinding;
import com.drabelix.app.binding.ViewPanKuInfoBinding;
import com.drabelix.app.binding.ViewPanKuPhotoPreviewBinding;
import com.drabelix.app.binding.UploadImageBinding;
import com.drabelix.app.binding.ProgramConfirmBinding;
import com.drabelix.app.binding.IdentityAuthBinding;
import com.drabelix.app.binding.UploadFileBinding;
import com.drabelix.app.binding.ViewPocUploadInfoBinding;
import com.drabelix.app.binding.ActivityFaceRecognitionBinding;
import com.drabelix.app.binding.ViewProgramConfirmHeaderBinding;
import com.drabelix.app.binding.ViewRadioOptionBinding;
import com.drabelix.app.binding.ViewServicePageBinding;
import com.drabelix.app.binding.ViewSettingEntryBinding;
import com.drabelix.app.binding.ViewSignInTipsBinding;
import com.drabelix.app.binding.ViewSubmitInformationBinding;
import com.drabelix.app.binding.ItemPairBinding;
import com.drabelix.app.binding.UserPageBinding;
import com.drabelix.app.binding.ActivityFillInfoBankBinding;
import com.drabelix.app.binding.ActivityFillInfoBinding;
import com.drabelix.app.binding.ActivityFindAuthorizationBinding;
import com.drabelix.app.binding.ActivityForgetPswBinding;
import com.drabelix.app.binding.ActivityFormDetailsBinding;
import com.drabelix.app.binding.ActivityFormListBinding;
import com.drabelix.app.binding.ActivityFormsBinding;
import com.drabelix.app.binding.ActivityHandWriteSignatureBinding;
import com.drabelix.app.binding.ActivityLaunchBinding;
import com.drabelix.app.binding.ActivityLoginBinding;
import com.drabelix.app.binding.ActivityMainBinding;
import com.drabelix.app.binding.ActivityPanKuBinding;
import com.drabelix.app.binding.PanKuDetailBinding;
import com.drabelix.app.binding.PanKuNewBinding;
import com.drabelix.app.binding.PanKuPhotoPreviewBinding;
import com.drabelix.app.binding.PhotoPreviewBinding;
import com.drabelix.app.binding.ActivityPocBinding;
import com.drabelix.app.binding.ActivityRequestCodeBinding;
import com.drabelix.app.binding.ResetPswBinding;
import com.drabelix.app.binding.SignatureBinding;
import com.drabelix.app.binding.SystemMessageBinding;
import com.drabelix.app.binding.UploadIdentityBinding;

/**
 * To support a new layout, it needs three things here: an import of its binding class, a case in
 * getDataBinder, and a tag entry in getLayoutId. If a layout is in getLayoutId but not in
 * getDataBinder, its tag resolves to an id but binding then returns null. If it is in
 * getDataBinder but not in getLayoutId, it can be bound by id but never found from its tag.
 */
class DataBinderMapper {
  final static int TARGET_MIN_SDK = 19;
  public DataBinderMapper() {
  }
  /**
   * The view and bindingComponent are passed unchanged to the bind method chosen by layoutId.
   * Nothing here checks that the view was actually inflated from that layout, so a mismatched pair
   * goes straight to the binding class. The result is a new binding object from each call; nothing
   * is cached in this class.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // The cases follow alphabetical order of layout names only to make them easy to scan; a switch
    // does not depend on order. Java rejects duplicate case labels at compile time, so two layouts
    // sharing one constant value, or a layout listed twice, would stop the build rather than pick
    // a branch.
    switch(layoutId) {
        case R.layout.activity_approval_message:
          return ActivityApprovalMessageBinding.bind(view, bindingComponent);
        case R.layout.activity_authorization_form:
          return ActivityAuthorizationFormBinding.bind(view, bindingComponent);
        case R.layout.activity_credit_guide:
          return ActivityCreditGuideBinding.bind(view, bindingComponent);
        case R.layout.activity_face_recognition:
          return ActivityFaceRecognitionBinding.bind(view, bindingComponent);
        case R.layout.activity_fill_info:
          return ActivityFillInfoBinding.bind(view, bindingComponent);
        case R.layout.activity_fill_info_bank:
          return ActivityFillInfoBankBinding.bind(view, bindingComponent);
        case R.layout.activity_find_authorization:
          return ActivityFindAuthorizationBinding.bind(view, bindingComponent);
        case R.layout.activity_forget_psw:
          return ActivityForgetPswBinding.bind(view, bindingComponent);
        case R.layout.activity_form_details:
          return ActivityFormDetailsBinding.bind(view, bindingComponent);
        case R.layout.activity_form_list:
          return ActivityFormListBinding.bind(view, bindingComponent);
        case R.layout.activity_forms:
          return ActivityFormsBinding.bind(view, bindingComponent);
        case R.layout.activity_hand_write_signature:
          return ActivityHandWriteSignatureBinding.bind(view, bindingComponent);
        case R.layout.activity_launch:
          return ActivityLaunchBinding.bind(view, bindingComponent);
        case R.layout.activity_login:
          return ActivityLoginBinding.bind(view, bindingComponent);
        case R.layout.activity_main:
          return ActivityMainBinding.bind(view, bindingComponent);
        case R.layout.activity_pan_ku:
          return ActivityPanKuBinding.bind(view, bindingComponent);
        case R.layout.activity_pan_ku_details:
          // Several binding classes do not follow their layout's name. Here
          // activity_pan_ku_details is bound by PanKuDetailBinding, and activity_reset_psw,
          // item_form, view_pan_ku_upload_image and view_poc_confirm_program behave the same way.
          // When a binding class is renamed, find it by its layout constant rather than by
          // guessing the class name.
          return PanKuDetailBinding.bind(view, bindingComponent);
        case R.layout.activity_pan_ku_new:
          return PanKuNewBinding.bind(view, bindingComponent);
        case R.layout.activity_pan_ku_photo_preview:
          return PanKuPhotoPreviewBinding.bind(view, bindingComponent);
        case R.layout.activity_photo_preview:
          return PhotoPreviewBinding.bind(view, bindingComponent);
        case R.layout.activity_poc:
          return ActivityPocBinding.bind(view, bindingComponent);
        case R.layout.activity_request_code:
          return ActivityRequestCodeBinding.bind(view, bindingComponent);
        case R.layout.activity_reset_psw:
          return ResetPswBinding.bind(view, bindingComponent);
        case R.layout.activity_signature:
          return SignatureBinding.bind(view, bindingComponent);
        case R.layout.activity_system_message:
          return SystemMessageBinding.bind(view, bindingComponent);
        case R.layout.activity_upload_identity:
          return UploadIdentityBinding.bind(view, bindingComponent);
        case R.layout.activity_upload_identity_file:
          return ActivityUploadIdentityFileBinding.bind(view, bindingComponent);
        case R.layout.activity_version_update:
          return ActivityVersionUpdateBinding.bind(view, bindingComponent);
        case R.layout.activity_web_view:
          return ActivityWebViewBinding.bind(view, bindingComponent);
        case R.layout.button_common:
          return ButtonCommonBinding.bind(view, bindingComponent);
        case R.layout.dialog_confirm_info:
          return DialogConfirmInfoBinding.bind(view, bindingComponent);
        case R.layout.dialog_face_fail_hint:
          return DialogFaceFailHintBinding.bind(view, bindingComponent);
        case R.layout.dialog_fill_info:
          return DialogFillInfoBinding.bind(view, bindingComponent);
        case R.layout.dialog_information_review:
          return DialogInformationReviewBinding.bind(view, bindingComponent);
        case R.layout.dialog_pan_ku_new:
          return DialogPanKuNewBinding.bind(view, bindingComponent);
        case R.layout.dialog_personal_credit_contract:
          return DialogPersonalCreditContractBinding.bind(view, bindingComponent);
        case R.layout.dialog_pick_photo:
          return DialogPickPhotoBinding.bind(view, bindingComponent);
        case R.layout.dialog_poc_qr_code:
          return DialogPocQrCodeBinding.bind(view, bindingComponent);
        case R.layout.fragment_applicant_info:
          return FragmentApplicantInfoBinding.bind(view, bindingComponent);
        case R.layout.fragment_apply:
          return FragmentApplyBinding.bind(view, bindingComponent);
        case R.layout.fragment_fast_apply:
          return FragmentFastApplyBinding.bind(view, bindingComponent);
        case R.layout.fragment_loan:
          return FragmentLoanBinding.bind(view, bindingComponent);
        case R.layout.group_upload_image:
          return GroupUploadImageBinding.bind(view, bindingComponent);
        case R.layout.item_approval_message:
          return ItemApprovalMessageBinding.bind(view, bindingComponent);
        case R.layout.item_authorization:
          return ItemAuthorizationBinding.bind(view, bindingComponent);
        case R.layout.item_banner:
          return ItemBannerBinding.bind(view, bindingComponent);
        case R.layout.item_business:
          return ItemBusinessBinding.bind(view, bindingComponent);
        case R.layout.item_form:
          // item_form is bound by FormItemBinding and item_form_state by FormStateItemBinding,
          // with the words reversed relative to the layout names. A search for "ItemFormBinding"
          // would find nothing.
          return FormItemBinding.bind(view, bindingComponent);
        case R.layout.item_form_state:
          return FormStateItemBinding.bind(view, bindingComponent);
        case R.layout.item_map:
          return MapItemBinding.bind(view, bindingComponent);
        case R.layout.item_material_button_common:
          return ItemMaterialButtonCommonBinding.bind(view, bindingComponent);
        case R.layout.item_message:
          return ItemMessageBinding.bind(view, bindingComponent);
        case R.layout.item_pan_ku:
          return ItemPanKuBinding.bind(view, bindingComponent);
        case R.layout.item_pan_ku_image:
          return ItemPanKuImageBinding.bind(view, bindingComponent);
        case R.layout.item_pan_ku_input:
          return ItemPanKuInputBinding.bind(view, bindingComponent);
        case R.layout.item_pan_ku_upload_image:
          return ItemPanKuUploadImageBinding.bind(view, bindingComponent);
        case R.layout.item_poc_image:
          return ItemPocImageBinding.bind(view, bindingComponent);
        case R.layout.item_program:
          return ItemProgramBinding.bind(view, bindingComponent);
        case R.layout.item_program_header:
          return ItemProgramHeaderBinding.bind(view, bindingComponent);
        case R.layout.item_service_business:
          return ItemServiceBusinessBinding.bind(view, bindingComponent);
        case R.layout.item_service_title:
          return ServiceTitleBinding.bind(view, bindingComponent);
        // This layout is bound by a class outside com.drabelix.app.binding. It is named in full here
        // because no import brings it in, so moving or renaming that class breaks only this case.
        case R.layout.layout_for_generate_variable_id:
          return me.zalvarix.mvvm.components.binding.LayoutBinding.bind(view, bindingComponent);
        case R.layout.view_applicant_action:
          return ViewApplicantActionBinding.bind(view, bindingComponent);
        case R.layout.view_applicant_info:
          return ViewApplicantInfoBinding.bind(view, bindingComponent);
        case R.layout.view_applicant_tag:
          return ViewApplicantTagBinding.bind(view, bindingComponent);
        case R.layout.view_divider:
          return ViewDividerBinding.bind(view, bindingComponent);
        case R.layout.view_duration_input:
          return DurationInputBinding.bind(view, bindingComponent);
        case R.layout.view_epboc_upload_file:
          return EpbocUploadFileBinding.bind(view, bindingComponent);
        case R.layout.view_fin_asset_info:
          return FinAssetInfoBinding.bind(view, bindingComponent);
        case R.layout.view_form_expandable:
          return FormExpandableBinding.bind(view, bindingComponent);
        case R.layout.view_form_info_title:
          return FormInfoTitleBinding.bind(view, bindingComponent);
        case R.layout.view_form_input:
          return ViewFormInputBinding.bind(view, bindingComponent);
        case R.layout.view_form_input_email:
          return ViewFormInputEmailBinding.bind(view, bindingComponent);
        case R.layout.view_form_input_fixed_phone:
          return FormInputFixedPhoneBinding.bind(view, bindingComponent);
        case R.layout.view_form_input_mobile:
          return FormInputMobileBinding.bind(view, bindingComponent);
        case R.layout.view_form_input_number:
          return FormInputNumberBinding.bind(view, bindingComponent);
        case R.layout.view_form_input_number_decimal:
          return FormInputNumberDecimalBinding.bind(view, bindingComponent);
        case R.layout.view_form_input_ocr:
          return ViewFormInputOcrBinding.bind(view, bindingComponent);
        case R.layout.view_form_picker:
          return ViewFormPickerBinding.bind(view, bindingComponent);
        case R.layout.view_form_sheet_content:
          return FormSheetContentBinding.bind(view, bindingComponent);
        case R.layout.view_form_sheet_hint:
          return FormSheetHintBinding.bind(view, bindingComponent);
        case R.layout.view_form_sheet_interest:
          return FormSheetInterestBinding.bind(view, bindingComponent);
        case R.layout.view_form_sheet_interest_title:
          return FormSheetInterestTitleBinding.bind(view, bindingComponent);
        case R.layout.view_form_sheet_title:
          return FormSheetTitleBinding.bind(view, bindingComponent);
        case R.layout.view_form_text:
          return FormTextBinding.bind(view, bindingComponent);
        case R.layout.view_form_text_hint_style:
          return FormTextHintBinding.bind(view, bindingComponent);
        case R.layout.view_form_title:
          return FormTitleBinding.bind(view, bindingComponent);
        case R.layout.view_hint:
          return HintBinding.bind(view, bindingComponent);
        case R.layout.view_home_page:
          return HomePageBinding.bind(view, bindingComponent);
        case R.layout.view_info_review:
          return InfoReviewBinding.bind(view, bindingComponent);
        case R.layout.view_list_load_more:
          return ViewListLoadMoreBinding.bind(view, bindingComponent);
        case R.layout.view_marquee_text:
          return MarqueeTextBinding.bind(view, bindingComponent);
        case R.layout.view_member_entry:
          return MemberEntryBinding.bind(view, bindingComponent);
        case R.layout.view_message_page:
          return MessagePageBinding.bind(view, bindingComponent);
        case R.layout.view_need_data_hint:
          return NeedDataHintBinding.bind(view, bindingComponent);
        case R.layout.view_notice:
          return ViewNoticeBinding.bind(view, bindingComponent);
        case R.layout.view_pager_recycler:
          return ViewPagerRecyclerBinding.bind(view, bindingComponent);
        case R.layout.view_pan_ku_default_image:
          return ViewPanKuDefaultImageBinding.bind(view, bindingComponent);
        case R.layout.view_pan_ku_info:
          return ViewPanKuInfoBinding.bind(view, bindingComponent);
        case R.layout.view_pan_ku_photo_preview:
          return ViewPanKuPhotoPreviewBinding.bind(view, bindingComponent);
        case R.layout.view_pan_ku_upload_image:
          return UploadImageBinding.bind(view, bindingComponent);
        case R.layout.view_poc_confirm_program:
          return ProgramConfirmBinding.bind(view, bindingComponent);
        case R.layout.view_poc_identity_auth:
          return IdentityAuthBinding.bind(view, bindingComponent);
        case R.layout.view_poc_upload_file:
          return UploadFileBinding.bind(view, bindingComponent);
        case R.layout.view_poc_upload_info:
          return ViewPocUploadInfoBinding.bind(view, bindingComponent);
        case R.layout.view_program_confirm_header:
          return ViewProgramConfirmHeaderBinding.bind(view, bindingComponent);
        case R.layout.view_radio_option:
          return ViewRadioOptionBinding.bind(view, bindingComponent);
        case R.layout.view_service_page:
          return ViewServicePageBinding.bind(view, bindingComponent);
        case R.layout.view_setting_entry:
          return ViewSettingEntryBinding.bind(view, bindingComponent);
        case R.layout.view_sign_in_tips:
          return ViewSignInTipsBinding.bind(view, bindingComponent);
        case R.layout.view_submit_information:
          return ViewSubmitInformationBinding.bind(view, bindingComponent);
        case R.layout.view_tag_group:
          // This is the only case that calls a constructor instead of a static bind method. The
          // single view is wrapped in a one-element array so that the same ItemPairBinding
          // constructor used by the array overload below also serves this path. Both overloads
          // must agree on that constructor's signature.
          return new ItemPairBinding(bindingComponent, new View[]{view});
        case R.layout.view_user_page:
          return UserPageBinding.bind(view, bindingComponent);
    }
    // This is reached for any id without a case, including 0, which getLayoutId returns for an
    // unknown or null tag. Android resource ids are never 0, so 0 can never match a case. Callers
    // therefore get null, not an exception, and must check for it before using the binding.
    return null;
  }
  /**
   * This overload is package-private and handles a layout whose root is given as several views.
   * Only view_tag_group is accepted. Any other id returns null, even one the single-view overload
   * knows. For example, R.layout.activity_main with a views array returns null here, while the
   * same id with one view returns ActivityMainBinding.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    switch(layoutId) {
        case R.layout.view_tag_group:
          // The whole array is handed to ItemPairBinding as is, with no length or null check here.
          // The single-view overload reaches this same constructor with an array of length one.
          return new ItemPairBinding(bindingComponent, views);
    }
    // If a new layout also needs binding from several views, it must get a case here as well as in
    // the single-view switch. Adding it only above makes this overload keep returning null for it.
    return null;
  }
  /**
   * This maps a view tag string to a layout resource id. Only exact tags of the form
   * "layout/<layout name>_0" are recognised. The result is meant to be passed to getDataBinder as
   * its layoutId, and 0 means no layout matched.
   */
  int getLayoutId(String tag) {
    // The null check must come before the switch, because a Java switch on a null String throws
    // NullPointerException. A view with no tag therefore gives 0 instead of crashing the lookup.
    if (tag == null) {
      return 0;
    }
    // A String switch matches with equals, so the comparison is exact and case-sensitive over the
    // whole tag, including the "layout/" prefix and the "_0" suffix. For example,
    // "layout/item_form_0" gives R.layout.item_form, while "item_form", "layout/Item_form_0" and
    // "layout/item_form_1" all fall through to 0. The cases are in no particular order; a new tag
    // can go anywhere, but the same string may appear only once or the code will not compile.
    switch(tag) {
      // view_tag_group is the layout that both getDataBinder overloads accept. Resolving its tag
      // is how callers reach the multi-view constructor path.
      case "layout/view_tag_group_0":
        return R.layout.view_tag_group;
      case "layout/fragment_apply_0":
        return R.layout.fragment_apply;
      case "layout/activity_forget_psw_0":
        return R.layout.activity_forget_psw;
      case "layout/view_message_page_0":
        return R.layout.view_message_page;
      case "layout/view_form_info_title_0":
        return R.layout.view_form_info_title;
      case "layout/view_list_load_more_0":
        return R.layout.view_list_load_more;
      case "layout/activity_authorization_form_0":
        return R.layout.activity_authorization_form;
      case "layout/view_program_confirm_header_0":
        return R.layout.view_program_confirm_header;
      case "layout/view_marquee_text_0":
        return R.layout.view_marquee_text;
      case "layout/item_message_0":
        return R.layout.item_message;
      case "layout/view_divider_0":
        return R.layout.view_divider;
      case "layout/dialog_face_fail_hint_0":
        return R.layout.dialog_face_fail_hint;
      case "layout/group_upload_image_0":
        return R.layout.group_upload_image;
      case "layout/view_duration_input_0":
        return R.layout.view_duration_input;
      case "layout/button_common_0":
        return R.layout.button_common;
      case "layout/item_pan_ku_upload_image_0":
        return R.layout.item_pan_ku_upload_image;
      case "layout/item_authorization_0":
        return R.layout.item_authorization;
      case "layout/view_notice_0":
        return R.layout.view_notice;
      case "layout/view_setting_entry_0":
        return R.layout.view_setting_entry;
      case "layout/view_form_sheet_title_0":
        return R.layout.view_form_sheet_title;
      case "layout/activity_pan_ku_photo_preview_0":
        return R.layout.activity_pan_ku_photo_preview;
      case "layout/item_form_0":
        return R.layout.item_form;
      case "layout/activity_poc_0":
        return R.layout.activity_poc;
      case "layout/activity_face_recognition_0":
        return R.layout.activity_face_recognition;
      case "layout/activity_photo_preview_0":
        return R.layout.activity_photo_preview;
      case "layout/view_poc_identity_auth_0":
        return R.layout.view_poc_identity_auth;
      case "layout/item_program_0":
        return R.layout.item_program;
      case "layout/item_poc_image_0":
        return R.layout.item_poc_image;
      case "layout/view_form_sheet_interest_title_0":
        return R.layout.view_form_sheet_interest_title;
      case "layout/item_form_state_0":
        return R.layout.item_form_state;
      case "layout/activity_forms_0":
        return R.layout.activity_forms;
      case "layout/view_info_review_0":
        return R.layout.view_info_review;
      case "layout/view_hint_0":
        return R.layout.view_hint;
      case "layout/fragment_fast_apply_0":
        return R.layout.fragment_fast_apply;
      case "layout/activity_upload_identity_file_0":
        return R.layout.activity_upload_identity_file;
      case "layout/view_poc_upload_file_0":
        return R.layout.view_poc_upload_file;
      case "layout/fragment_loan_0":
        return R.layout.fragment_loan;
      case "layout/activity_upload_identity_0":
        return R.layout.activity_upload_identity;
      case "layout/view_form_sheet_hint_0":
        return R.layout.view_form_sheet_hint;
      case "layout/view_pager_recycler_0":
        return R.layout.view_pager_recycler;
      case "layout/view_poc_upload_info_0":
        return R.layout.view_poc_upload_info;
      case "layout/view_pan_ku_default_image_0":
        return R.layout.view_pan_ku_default_image;
      case "layout/view_form_input_0":
        return R.layout.view_form_input;
      case "layout/activity_form_details_0":
        return R.layout.activity_form_details;
      case "layout/view_service_page_0":
        return R.layout.view_service_page;
      case "layout/view_form_text_hint_style_0":
        return R.layout.view_form_text_hint_style;
      case "layout/activity_pan_ku_new_0":
        return R.layout.activity_pan_ku_new;
      case "layout/dialog_poc_qr_code_0":
        return R.layout.dialog_poc_qr_code;
      case "layout/view_form_input_fixed_phone_0":
        return R.layout.view_form_input_fixed_phone;
      case "layout/fragment_applicant_info_0":
        return R.layout.fragment_applicant_info;
      case "layout/view_pan_ku_upload_image_0":
        return R.layout.view_pan_ku_upload_image;
      case "layout/activity_form_list_0":
        return R.layout.activity_form_list;
      case "layout/activity_request_code_0":
        return R.layout.activity_request_code;
      case "layout/view_applicant_info_0":
        return R.layout.view_applicant_info;
      case "layout/activity_pan_ku_details_0":
        return R.layout.activity_pan_ku_details;
      case "layout/view_submit_information_0":
        return R.layout.view_submit_information;
      case "layout/dialog_pan_ku_new_0":
        return R.layout.dialog_pan_ku_new;
      case "layout/activity_reset_psw_0":
        return R.layout.activity_reset_psw;
      case "layout/view_form_picker_0":
        return R.layout.view_form_picker;
      case "layout/activity_login_0":
        return R.layout.activity_login;
      case "layout/activity_hand_write_signature_0":
        return R.layout.activity_hand_write_signature;
      // This tag resolves like any other. The layout it names is the one getDataBinder binds
      // through a class named in full, outside the imported binding package.
      case "layout/layout_for_generate_variable_id_0":
        return R.layout.layout_for_generate_variable_id;
      case "layout/view_fin_asset_info_0":
        return R.layout.view_fin_asset_info;
      case "layout/dialog_confirm_info_0":
        return R.layout.dialog_confirm_info;
      case "layout/view_form_title_0":
        return R.layout.view_form_title;
      case "layout/view_form_input_email_0":
        return R.layout.view_form_input_email;
      case "layout/activity_pan_ku_0":
        return R.layout.activity_pan_ku;
      case "layout/view_form_input_ocr_0":
        return R.layout.view_form_input_ocr;
      case "layout/view_form_sheet_content_0":
        return R.layout.view_form_sheet_content;
      case "layout/view_pan_ku_info_0":
        return R.layout.view_pan_ku_info;
      case "layout/activity_main_0":
        return R.layout.activity_main;
      case "layout/view_form_input_number_0":
        return R.layout.view_form_input_number;
      case "layout/item_program_header_0":
        return R.layout.item_program_header;
      case "layout/item_pan_ku_image_0":
        return R.layout.item_pan_ku_image;
      case "layout/activity_approval_message_0":
        return R.layout.activity_approval_message;
      case "layout/activity_fill_info_bank_0":
        return R.layout.activity_fill_info_bank;
      case "layout/view_home_page_0":
        return R.layout.view_home_page;
      case "layout/item_pan_ku_input_0":
        return R.layout.item_pan_ku_input;
      case "layout/item_service_title_0":
        return R.layout.item_service_title;
      case "layout/view_applicant_tag_0":
        return R.layout.view_applicant_tag;
      case "layout/view_form_text_0":
        return R.layout.view_form_text;
      case "layout/view_user_page_0":
        return R.layout.view_user_page;
      case "layout/item_pan_ku_0":
        return R.layout.item_pan_ku;
      case "layout/activity_web_view_0":
        return R.layout.activity_web_view;
      case "layout/view_form_input_number_decimal_0":
        return R.layout.view_form_input_number_decimal;
      case "layout/activity_credit_guide_0":
        return R.layout.activity_credit_guide;
      case "layout/dialog_pick_photo_0":
        return R.layout.dialog_pick_photo;
      case "layout/view_sign_in_tips_0":
        return R.layout.view_sign_in_tips;
      case "layout/item_business_0":
        return R.layout.item_business;
      case "layout/activity_signature_0":
        return R.layout.activity_signature;
      case "layout/activity_system_message_0":
        return R.layout.activity_system_message;
      case "layout/view_radio_option_0":
        return R.layout.view_radio_option;
      case "layout/activity_fill_info_0":
        return R.layout.activity_fill_info;
      case "layout/item_map_0":
        return R.layout.item_map;
      case "layout/activity_find_authorization_0":
        return R.layout.activity_find_authorization;
      case "layout/item_approval_message_0":
        return R.layout.item_approval_message;
      case "layout/activity_version_update_0":
        return R.layout.activity_version_update;
      case "layout/dialog_information_review_0":
        return R.layout.dialog_information_review;
      case "layout/view_pan_ku_photo_preview_0":
        return R.layout.view_pan_ku_photo_preview;
      case "layout/dialog_fill_info_0":
        return R.layout.dialog_fill_info;
      case "layout/view_form_sheet_interest_0":
        return R.layout.view_form_sheet_interest;
      case "layout/view_need_data_hint_0":
        return R.layout.view_need_data_hint;
      case "layout/view_form_input_mobile_0":
        return R.layout.view_form_input_mobile;
      case "layout/view_epboc_upload_file_0":
        return R.layout.view_epboc_upload_file;
      case "layout/view_form_expandable_0":
        return R.layout.view_form_expandable;
      case "layout/view_poc_confirm_program_0":
        return R.layout.view_poc_confirm_program;
      case "layout/view_applicant_action_0":
        return R.layout.view_applicant_action;
      case "layout/view_member_entry_0":
        return R.layout.view_member_entry;
      case "layout/dialog_personal_credit_contract_0":
        return R.layout.dialog_personal_credit_contract;
      case "layout/item_banner_0":
        return R.layout.item_banner;
      case "layout/item_material_button_common_0":
        return R.layout.item_material_button_common;
      case "layout/item_service_business_0":
        return R.layout.item_service_business;
      case "layout/activity_launch_0":
        return R.layout.activity_launch;
    }
    // Any tag not listed above ends here. An unknown tag and a null tag both give 0, so callers
    // cannot tell them apart from the return value.
    return 0;
  }
  /**
   * This converts a numeric variable id into its name by position in InnerBrLookup.sKeys. The id
   * is simply the array index, so the mapping is correct only while that array's order stays
   * unchanged.
   */
  String convertBrIdToString(int id) {
    // The bounds check turns an id outside the table into null instead of an
    // ArrayIndexOutOfBoundsException. The table has 14 entries, so valid ids are 0 through 13; ids
    // -1 and 14 both return null.
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
      return null;
    }
    // Worked examples: id 0 gives "_all", id 3 gives "component", and id 13 gives
    // "userTabComponent".
    return InnerBrLookup.sKeys[id];
  }
  /**
   * This is a nested static holder. Java initialises it, and so builds the array, only when sKeys
   * is first accessed, which here happens only through convertBrIdToString. The outer class holds
   * no reference to it otherwise.
   */
  private static class InnerBrLookup {
    /**
     * Each name's index in this array is its numeric id, with "_all" fixed at 0. Inserting,
     * removing or reordering a name shifts the id of every name after it. New names should
     * therefore match the id numbering the ids come from, not just be added where convenient.
     */
    static String[] sKeys = new String[]{
      "_all"
      ,"accountComponent"
      ,"codeComponent"
      ,"component"
      ,"confirmPswComponent"
      ,"homeTabComponent"
      ,"identityComponent"
      ,"messageTabComponent"
      ,"nameComponent"
      ,"passwordComponent"
      ,"pswComponent"
      ,"refreshComponent"
      ,"serviceTabComponent"
      ,"userTabComponent"};
  }
}
