/*
 * Shows a fixed credit-inquiry authorization text with a toolbar back button, and a handler that
 * opens RequestVerifyCodeActivity to request a code.
 */
package com.drabelix.app.ui.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.drabelix.app.R;
import com.drabelix.app.binding.ActivityAuthorizationFormBinding;
import com.drabelix.app.diff.ToolbarUtils;

public class AuthorizationFormActivity extends BaseUserActivity {

  private ActivityAuthorizationFormBinding binding;

  public void onClickRequestCode(View view) {
    // Starts the code request without finishing, so back returns to this form.
    startActivity(RequestVerifyCodeActivity.newIntent(this, -1L, "", "", "", false));
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = DataBindingUtil.setContentView(this, R.layout.activity_authorization_form);
    binding.setActivity(this);
    ToolbarUtils.setupToolbar(this, binding.backButton);

    // Chinese-language authorization text set directly on the view rather than from resources; \t
    // and \n supply its indentation and line breaks.
    String contractStr = "示例信贷机构：\n" +
        "\t  本人不可撤销地授权贵司在办理以下信用业务时，可以根据《征信业管理条例》的有关规定，通过金融信用信息基础数据库查询、打印、保存本人个人信用报告：\n" +
        "\t （一）审核本人（或/和本人配偶）汽车贷款申请的；\n" +
        "\t （二）审核本人作为担保人的；\n" +
        "\t （三）对已发放的本人信贷业务进行贷后风险管理及异议核查的；\n" +
        "\t （四）受理本人担任法定代表人或出资人的法人或其他组织的贷款或该法人或其他组织作为担保人，需要查询本人信用状况的。\n" +
        "本人不可撤销地授权贵司根据《征信业管理条例》的有关规定向金融信用信息基础数据库提供本人个人信贷信息（包括贷款不良信息）。\"\n" +
        "  本人事先已明确被贵司告知并同意贵司向金融信用信息基础数据库提供本人的不良信息。\"\n" +
        "\t授权期限：从即日起至本人在贵司的所有贷款及担保业务结束止。\n" +
        "\t贵司超出本授权查询的一切后果及法律责任由贵司承担。";
    binding.contractText.setText(contractStr);

  }
}
