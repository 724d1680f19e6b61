/*
 * Shows the result of a bank card recognition. onCreate reads the number groups, expiry date,
 * result type and image data from the launching Intent. setupLayout then sizes and places every
 * view from the screen height and width, fillFields spreads the number over up to five edit boxes,
 * and positionOkButton puts the OK button under an info label. recognizeCard joins the boxes'
 * text, looks it up through BankCardInfo with devCode and fills the bank labels; in the scanned
 * (type 2) case afterTextChanged reruns that lookup on every edit. resultType and picFullPath must
 * be set before setupLayout runs, and cropBitmap and the picFullPath file are released when the
 * screen is left.
 */
package com.kernal.smartvision_bankCard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kernal.bankCard_sdk.R;
import com.kernal.bankcard.BankCardInfo;
import com.kernal.bankcard.camera.BankCardTextWatcher;
import com.kernal.bankcard.utils.AppManager;

import java.io.File;
import java.util.Arrays;

/**
 * Implements TextWatcher itself so one listener object serves all five number boxes; only
 * afterTextChanged does any work.
 */
public class ShowResult extends Activity implements TextWatcher {

    private EditText num1Edit;
    private EditText num2Edit;
    private EditText num3Edit;
    private EditText num4Edit;
    private EditText num5Edit;
    private ImageView bitmapImage;
    private ImageView wordImage;
    private LinearLayout editLayout;
    private TextView bankNameView;
    private TextView bankCodeView;
    private TextView cardNameView;
    private TextView cardTypeView;
    private TextView cardDateView;
    private TextView surplusTimesView;
    private Button okButton;
    /**
     * ARGB pixel array for the scanned number strip, from the "PicNum" extra; onCreate draws it as
     * a 400 by 80 bitmap, so it must hold at least 32000 values.
     */
    private int[] picNum;
    /**
     * Path of a full photo from the "PicFull" extra; when non-null it gives type 2 the card-sized
     * image box and a lower number row, and onDestroy deletes the file.
     */
    private String picFullPath;
    private String cardDate;
    /**
     * Concatenation of the number groups, appended to by fillFields; it starts empty so the first
     * append adds no "null" prefix.
     */
    private String joinedNumber = "";
    /**
     * Taken from the "Success" extra: 2 selects the scanned branch and 3 the photo-path branch;
     * any other value, including the default 0, fills neither.
     */
    private int resultType;
    /**
     * Holds l, t, w, h of the crop region in that order, copied from the Intent extras in the type
     * 3 branch.
     */
    private int[] cropRect = new int[4];//获取裁剪图坐标
    private String cropPath;    //获取裁剪图路径
    /**
     * Photo shown in type 3; the OK button recycles it and sets it to null before leaving, so
     * nothing may use it after that click.
     */
    Bitmap cropBitmap = null;
    private int screenWidth;
    private int screenHeight;
    /**
     * Set in setupLayout to half the box height; every other text size here is a fraction of it.
     */
    private int textSize;// 卡号字体大小
    /**
     * Key passed to BankCardInfo.getBankInfo; onCreate replaces the empty default with the
     * "devcode" extra, which is null if the extra is absent.
     */
    private String devCode = "";

    /**
     * 窗体布局
     */
    private void setupLayout(int resultType) {
        // True only when height:width is exactly 4:3; for example, 1024 x 768 gives 1024 * 3 =
        // 3072 and 768 * 4 = 3072. It only affects the type 2 number row's top margin.
        boolean mHasNavMenu = false;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        if (screenHeight * 3 == screenWidth * 4) {
            mHasNavMenu = true;
        } else {
            mHasNavMenu = false;
        }
        wordImage = (ImageView) findViewById(R.id.word_show);
        bitmapImage = (ImageView) findViewById(R.id.showbitmap);
        num1Edit = (EditText) findViewById(R.id.num1_show);
        // Box one gets this BankCardTextWatcher first and the activity's own watcher at the end of
        // setupLayout, so it has two listeners.
        BankCardTextWatcher textWatcher = new BankCardTextWatcher(num1Edit, this);
        num1Edit.addTextChangedListener(textWatcher);
        num2Edit = (EditText) findViewById(R.id.num2_show);
        num3Edit = (EditText) findViewById(R.id.num3_show);
        num4Edit = (EditText) findViewById(R.id.num4_show);
        num5Edit = (EditText) findViewById(R.id.num5_show);
        editLayout = (LinearLayout) findViewById(R.id.lin_edit);
        surplusTimesView = (TextView) findViewById(R.id.surplusTimes);
        bankNameView = (TextView) findViewById(R.id.bank_name_view);
        bankCodeView = (TextView) findViewById(R.id.bank_code_view);
        cardNameView = (TextView) findViewById(R.id.card_name_view);
        cardTypeView = (TextView) findViewById(R.id.card_type_view);
        cardDateView = (TextView) findViewById(R.id.card_date_view);
        okButton = (Button) findViewById(R.id.OK_show);

        // Sizes are fractions of screen pixels: for a 1280 px tall screen, l = (int) 85.5 = 85, h
        // is also 85, and textSize is 42.
        int l = (int) (screenHeight * .066796875);
        int h = l * 1;
        RelativeLayout.LayoutParams num_param = new RelativeLayout.LayoutParams(l, h);
        // Integer division rounds down for odd heights, e.g. 85 / 2 = 42.
        textSize = h/2;
        // 扫描失败或回到主界面时，卡号都手动输入，出现输入框
        // 扫描成功
        if (resultType == 2) {
            // Type 2 word image: on a 1280 px tall screen it is (int) 383.5 = 383 wide and (int)
            // (383 * 0.0821...) = 31 high, placed 246 px from the top and 60 px from the left.
            l = (int) (screenHeight * 0.299609375);
            RelativeLayout.LayoutParams word_param = new RelativeLayout.LayoutParams(l, (int) (l * 0.082138200782268586));
            word_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            word_param.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
            word_param.topMargin = (int) (screenHeight * 0.1921875);
            word_param.leftMargin = (int) (screenHeight * 0.047265625);
            wordImage.setLayoutParams(word_param);
        } else if (resultType == 3) {
            // Type 3 uses another word drawable. Box one gets the edit background and black text
            // here because later in this method it becomes the only, full-width input.
            wordImage.setBackgroundResource(R.drawable.please_word);
            l = (int) (screenHeight * 0.17421875);
            RelativeLayout.LayoutParams word_param = new RelativeLayout.LayoutParams(l, (int) (l * 0.1412556053811659));
            word_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            word_param.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
            word_param.topMargin = (int) (screenHeight * 0.1921875);
            word_param.leftMargin = (int) (screenHeight * 0.047265625);
            wordImage.setLayoutParams(word_param);
            num1Edit.setBackgroundResource(R.drawable.edit_bg);
            num1Edit.setTextColor(Color.BLACK);
        }

        // Type 2 without a photo path shows the scan strip full width at 5:1, e.g. 720 x 144. Type
        // 3 or any photo path instead uses a centred box about 0.839 of the width with the card
        // ratio 1.58577, roughly 604 x 380 on a 720 px wide screen.
        if (resultType == 2 && picFullPath == null) {
            l = screenWidth * 1;
            RelativeLayout.LayoutParams showbit_param = new RelativeLayout.LayoutParams(l, (int) (l * .2));
            showbit_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            showbit_param.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
            showbit_param.topMargin = (int) (screenHeight * 0.23828125);
            bitmapImage.setLayoutParams(showbit_param);
        } else if (resultType == 3 || picFullPath != null) {
            l = (int) (screenWidth * 0.83888888888888888888888888888889);
            RelativeLayout.LayoutParams showbit_param = new RelativeLayout.LayoutParams(l, (int) (l / 1.58577));
            showbit_param.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
            showbit_param.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
            showbit_param.topMargin = (int) (screenHeight * 0.23984375);
            bitmapImage.setLayoutParams(showbit_param);
        }

        //号码与bitmap间的边距
        if (resultType == 2) {
            // The type 2 number row spans the full width. On a 1280 px tall screen its top margin
            // is 496 px, or 624 px on a 4:3 screen; a photo path overrides both with 713 px so the
            // row sits below the taller image.
            l = screenWidth * 1;
            RelativeLayout.LayoutParams edit_param = new RelativeLayout.LayoutParams(l, LayoutParams.WRAP_CONTENT);
            edit_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            edit_param.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
            if (!mHasNavMenu) {
                edit_param.topMargin = (int) (screenHeight * 0.38750);
            } else {
                edit_param.topMargin = (int) (screenHeight * 0.4875);
            }
            if (picFullPath != null) {
                edit_param.topMargin = (int) (screenHeight * 0.5575);
            }
            editLayout.setLayoutParams(edit_param);
        } else if (resultType == 3) {
            // Type 3 anchors the row directly below the image with BELOW instead of a fixed margin
            // and collapses it to the first box.
            l = (int) (screenWidth * 0.83888888888888888888888888888889);
            RelativeLayout.LayoutParams edit_param = new RelativeLayout.LayoutParams(l, LayoutParams.WRAP_CONTENT);
            edit_param.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);// 允许水平居中设置
            edit_param.addRule(RelativeLayout.BELOW, R.id.showbitmap);// 设置卡号布局位于图片布局之下
            edit_param.topMargin = (int) (screenHeight * 0.0234375);
            editLayout.setLayoutParams(edit_param);
            num2Edit.setVisibility(View.GONE);
            num3Edit.setVisibility(View.GONE);
            num4Edit.setVisibility(View.GONE);
            num5Edit.setVisibility(View.GONE);

            int w = (int) (screenWidth * 0.83888888888888888888888888888889);
            LinearLayout.LayoutParams linear_param = new LinearLayout.LayoutParams(w, LayoutParams.WRAP_CONTENT);
            // One free-form box of up to 23 characters; DigitsKeyListener(false, true) accepts
            // digits and a decimal point but no sign.
            num1Edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(23)});
            num1Edit.setGravity(Gravity.CENTER);
            num1Edit.setKeyListener(new DigitsKeyListener(false, true));
            num1Edit.setHint(R.string.card_num_hint);
            num1Edit.setLayoutParams(linear_param);
        }

        // The remaining-times label sits under the OK button. Its text is two thirds of textSize
        // and its gap one third, e.g. 28 px text and a 14 px gap when textSize is 42.
        RelativeLayout.LayoutParams surplus_param = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        surplus_param.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        surplus_param.addRule(RelativeLayout.BELOW, R.id.OK_show);
        surplus_param.topMargin = textSize / 3;
        surplusTimesView.setLayoutParams(surplus_param);
        surplusTimesView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * 2 / 3);

        //银行名称距离左边
        RelativeLayout.LayoutParams bank_name_param = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The info labels form a column. The bank name starts 30% of the width from the left, and
        // each following label aligns left with it (the date with the type label) and stacks below
        // the previous one. All use 0.65 of textSize, e.g. 27 px.
        bank_name_param.addRule(RelativeLayout.BELOW, R.id.lin_edit);
        bank_name_param.leftMargin = (int) (screenWidth * 0.3);
        bankNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (textSize * 0.65));
        bankNameView.setLayoutParams(bank_name_param);

        RelativeLayout.LayoutParams bank_code_param = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bank_code_param.addRule(RelativeLayout.ALIGN_LEFT, R.id.bank_name_view);
        bank_code_param.addRule(RelativeLayout.BELOW, R.id.bank_name_view);
        bankCodeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (textSize * 0.65));
        bankCodeView.setLayoutParams(bank_code_param);

        RelativeLayout.LayoutParams card_name_param = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        card_name_param.addRule(RelativeLayout.ALIGN_LEFT, R.id.bank_name_view);
        card_name_param.addRule(RelativeLayout.BELOW, R.id.bank_code_view);
        cardNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (textSize * 0.65));
        cardNameView.setLayoutParams(card_name_param);

        RelativeLayout.LayoutParams card_type_param = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        card_type_param.addRule(RelativeLayout.ALIGN_LEFT, R.id.bank_name_view);
        card_type_param.addRule(RelativeLayout.BELOW, R.id.card_name_view);
        cardTypeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (textSize * 0.65));
        cardTypeView.setLayoutParams(card_type_param);

        RelativeLayout.LayoutParams card_date_param = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        card_date_param.addRule(RelativeLayout.ALIGN_LEFT, R.id.card_type_view);
        card_date_param.addRule(RelativeLayout.BELOW, R.id.card_type_view);
        cardDateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (textSize * 0.65));
        cardDateView.setLayoutParams(card_date_param);

        // From here every box reports to afterTextChanged, and the setText calls in fillFields
        // fire it too; that is why onCreate assigns cardNumStr before calling fillFields, since
        // the callback reads cardNumStr.length.
        num1Edit.addTextChangedListener(this);
        num2Edit.addTextChangedListener(this);
        num3Edit.addTextChangedListener(this);
        num4Edit.addTextChangedListener(this);
        num5Edit.addTextChangedListener(this);

        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Recycles the type 3 photo before leaving; the null check covers type 2, where
                // cropBitmap is never assigned.
                if (cropBitmap != null && !cropBitmap.isRecycled()) {
                    // 回收并且置为null
                    cropBitmap.recycle();
                    cropBitmap = null;
                }
                // 进行跳转，并销毁当前窗口
                Intent intent = new Intent(ShowResult.this, com.drabelix.app.ui.activity.MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }

    /**
     * 识别成功确定按钮初始位置
     *
     * @param length 用于计算按钮宽度的屏幕宽度
     * @param view   按钮位于其下方的控件
     */
    private void positionOkButton(int length, View view) {
        // Width is about 0.81 of length and height about 0.153 of that width, e.g. length 720
        // gives k = 583 and f = 89. BELOW uses view's id, so view must be a sibling in the same
        // RelativeLayout.
        int k = (int) (length * 0.81041666666666666666666666666667);
        int f = (int) (k * 0.1533847472150814);
        RelativeLayout.LayoutParams ok_param = new RelativeLayout.LayoutParams(k, f);
        ok_param.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        ok_param.addRule(RelativeLayout.BELOW, view.getId());
        okButton.setLayoutParams(ok_param);
    }

    /**
     * 根据卡号的组数不同做出不同的布局处理
     *
     * @param num    卡号组数
     * @param numStr 各组卡号
     */
    private void fillFields(int num, String[] numStr) {
        // num is expected to equal numStr.length. Cases 2 to 4 and the default fill that many
        // boxes, make them large, bold and black, cap each box at its group's length so edits keep
        // the grouping, and hide the remaining boxes. Any num of 5 or more takes the default
        // branch.
        switch (num) {
            // 1组的话先按四位一组拆分，再重新处理
            case 1:
                // One ungrouped string is regrouped 4+4+4+4+3 from its first 19 characters, so it
                // needs at least 19. For example, "1234567890123456789" becomes 1234 5678 9012
                // 3456 789 and re-enters as five groups, landing in the default case.
                char[] nums = numStr[0].toCharArray();
                String num1 = nums[0] + "" + nums[1] + nums[2] + nums[3] + ' ' + nums[4] + nums[5] + nums[6] + nums[7] + ' ' + nums[8] + nums[9] + nums[10] + nums[11] + ' '
                        + nums[12] + nums[13] + nums[14] + nums[15] + ' ' + nums[16] + nums[17] + nums[18];

                String[] numStr_result = num1.split(" ");
                fillFields(numStr_result.length, numStr_result);
                break;
            case 2:
                num1Edit.setText(numStr[0]);
                num2Edit.setText(numStr[1]);
                // Runs right after setText, before the filters and styling; each setText has
                // already fired afterTextChanged, so the lookup runs several times while the boxes
                // are filled.
                recognizeCard(numStr[0] + numStr[1]);
                num1Edit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                num2Edit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                num1Edit.setTypeface(Typeface.DEFAULT_BOLD);
                num2Edit.setTypeface(Typeface.DEFAULT_BOLD);
                // The length filter is installed after setText, so it limits later edits, not the
                // scanned group already shown.
                num1Edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(numStr[0].length())});
                num2Edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(numStr[1].length())});
                num1Edit.setTextColor(Color.BLACK);
                num2Edit.setTextColor(Color.BLACK);
                num1Edit.setBackgroundResource(R.drawable.edit_bg);
                num2Edit.setBackgroundResource(R.drawable.edit_bg);

                // GONE rather than INVISIBLE, so the row's LinearLayout gives these boxes no
                // space.
                num3Edit.setVisibility(View.GONE);
                num4Edit.setVisibility(View.GONE);
                num5Edit.setVisibility(View.GONE);
                break;
            case 3:
                num1Edit.setText(numStr[0]);
                num2Edit.setText(numStr[1]);
                num3Edit.setText(numStr[2]);

                recognizeCard(numStr[0] + numStr[1] + numStr[2]);
                num1Edit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                num2Edit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                num3Edit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                num1Edit.setTypeface(Typeface.DEFAULT_BOLD);
                num2Edit.setTypeface(Typeface.DEFAULT_BOLD);
                num3Edit.setTypeface(Typeface.DEFAULT_BOLD);
                num1Edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(numStr[0].length())});
                num2Edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(numStr[1].length())});
                num3Edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(numStr[2].length())});
                num1Edit.setTextColor(Color.BLACK);
                num2Edit.setTextColor(Color.BLACK);
                num3Edit.setTextColor(Color.BLACK);
                num1Edit.setBackgroundResource(R.drawable.edit_bg);
                num2Edit.setBackgroundResource(R.drawable.edit_bg);
                num3Edit.setBackgroundResource(R.drawable.edit_bg);

                num4Edit.setVisibility(View.GONE);
                num5Edit.setVisibility(View.GONE);
                break;
            case 4:
                num1Edit.setText(numStr[0]);
                num2Edit.setText(numStr[1]);
                num3Edit.setText(numStr[2]);
                num4Edit.setText(numStr[3]);

                recognizeCard(numStr[0] + numStr[1] + numStr[2] + numStr[3]);
                num1Edit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                num2Edit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                num3Edit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                num4Edit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                num1Edit.setTypeface(Typeface.DEFAULT_BOLD);
                num2Edit.setTypeface(Typeface.DEFAULT_BOLD);
                num3Edit.setTypeface(Typeface.DEFAULT_BOLD);
                num4Edit.setTypeface(Typeface.DEFAULT_BOLD);

                num1Edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(numStr[0].length())});
                num2Edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(numStr[1].length())});
                num3Edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(numStr[2].length())});
                num4Edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(numStr[3].length())});
                num1Edit.setTextColor(Color.BLACK);
                num2Edit.setTextColor(Color.BLACK);
                num3Edit.setTextColor(Color.BLACK);
                num4Edit.setTextColor(Color.BLACK);
                num1Edit.setBackgroundResource(R.drawable.edit_bg);
                num2Edit.setBackgroundResource(R.drawable.edit_bg);
                num3Edit.setBackgroundResource(R.drawable.edit_bg);
                num4Edit.setBackgroundResource(R.drawable.edit_bg);

                num5Edit.setVisibility(View.GONE);
                break;
            default:
                num1Edit.setText(numStr[0]);
                num2Edit.setText(numStr[1]);
                num3Edit.setText(numStr[2]);
                num4Edit.setText(numStr[3]);
                num5Edit.setText(numStr[4]);

                // Groups past the fifth get no box, though the loop below still appends them to
                // joinedNumber.
                recognizeCard(numStr[0] + numStr[1] + numStr[2] + numStr[3] + numStr[4]);
                num1Edit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                num2Edit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                num3Edit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                num4Edit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                num5Edit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                num1Edit.setTypeface(Typeface.DEFAULT_BOLD);
                num2Edit.setTypeface(Typeface.DEFAULT_BOLD);
                num3Edit.setTypeface(Typeface.DEFAULT_BOLD);
                num4Edit.setTypeface(Typeface.DEFAULT_BOLD);
                num5Edit.setTypeface(Typeface.DEFAULT_BOLD);

                num1Edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(numStr[0].length())});
                num2Edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(numStr[1].length())});
                num3Edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(numStr[2].length())});
                num4Edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(numStr[3].length())});
                num5Edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(numStr[4].length())});
                num1Edit.setTextColor(Color.BLACK);
                num2Edit.setTextColor(Color.BLACK);
                num3Edit.setTextColor(Color.BLACK);
                num4Edit.setTextColor(Color.BLACK);
                num5Edit.setTextColor(Color.BLACK);
                num1Edit.setBackgroundResource(R.drawable.edit_bg);
                num2Edit.setBackgroundResource(R.drawable.edit_bg);
                num3Edit.setBackgroundResource(R.drawable.edit_bg);
                num4Edit.setBackgroundResource(R.drawable.edit_bg);
                num5Edit.setBackgroundResource(R.drawable.edit_bg);
                break;
        }
        // 将各个组拼接成一个字符串

        for (int i = 0; i < numStr.length; i++) {
            joinedNumber += numStr[i];
        }
    }

    /**
     * Groups of the "CardNum" extra split on single spaces, set in onCreate; afterTextChanged uses
     * its length to choose how many boxes to read.
     */
    String[] cardNumStr = null;

    /**
     * 卡号校验及银行卡识别
     *
     * @param cardNumber
     */
    public void recognizeCard(String cardNumber) {
        // The lookup key comes from the text of all five boxes, not from cardNumber. In the
        // returned array, index 0 is the bank name: a single space means an unknown card and "-1"
        // an error whose message is index 1. Otherwise index 1 is the card name, 2 the bank code
        // and 3 the card type.
        String cardDate1 = null;
        // Empty boxes add nothing, so in type 3 only the first box counts.
        StringBuffer stringBuffer = new StringBuffer(num1Edit.getText() + "" + num2Edit.getText() + num3Edit.getText() + num4Edit.getText() + num5Edit.getText());
        String fianlNum = null;
        // fianlNum is reassigned on every pass and stays null only when the joined text is empty,
        // which leads to the clearing branch at the end.
        for (int i = 0; i < stringBuffer.length(); i++) {
            if (stringBuffer.charAt(i) == ' ') {
                stringBuffer.deleteCharAt(i);
            }
            fianlNum = stringBuffer.toString();
        }
        if (fianlNum != null) {
            // A text that is a single space becomes "" here, and the labels are left as they were.
            if (!"".equals(fianlNum)) {
                String[] results = new BankCardInfo(this).getBankInfo(devCode, fianlNum);
                for (int i = 0; i < results.length; i++) {
                    System.out.println("results:" + results[i]);
                }
                String bankName = null;
                String bankCode = null;
                String cardName = null;
                String cardType = null;

                // Unknown card: the label shows the unknown-card string centred under the number
                // row, replacing the left-aligned params from setupLayout. The other labels get
                // null, which shows as empty, and in type 3 the date row is removed.
                if (" ".equals(results[0])) {

                    bankName = getResources().getString(R.string.unknow_card_type);
                    RelativeLayout.LayoutParams unknow_param = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    unknow_param.addRule(RelativeLayout.BELOW, R.id.lin_edit);
                    unknow_param.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                    bankNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (textSize * 0.65));
                    bankNameView.setLayoutParams(unknow_param);

                    if (resultType == 3) {
                        cardDateView.setVisibility(View.GONE);
                    }
                } else if ("-1".equals(results[0])) {
                    // For the error code, results[1] is shown as a toast, and all five labels
                    // below are set to empty.
                    Toast.makeText(ShowResult.this, results[1], Toast.LENGTH_LONG).show();
                } else {
                    // Known card: each label is its resource prefix, a space and the matching
                    // entry; the date comes from the cardDate extra, not from the lookup.
                    bankName = getResources().getString(R.string.bank_name) + " " + results[0];
                    bankCode = getResources().getString(R.string.bank_code) + " " + results[2];
                    cardName = getResources().getString(R.string.card_name) + " " + results[1];
                    cardType = getResources().getString(R.string.card_type) + " " + results[3];
                    cardDate1 = getResources().getString(R.string.card_date) + " " + cardDate;
                }

                Log.i("TAG", Arrays.toString(results));

                // Labels are written in every non-empty case, so an unknown or failed lookup also
                // replaces the previous result.
                bankCodeView.setText(bankCode);
                bankNameView.setText(bankName);
                cardNameView.setText(cardName);
                cardTypeView.setText(cardType);
                cardDateView.setText(cardDate1);
            }
        } else {
            // 卡号为空时清空识别结果
            bankNameView.setText("");
            bankCodeView.setText("");
            cardNameView.setText("");
            cardTypeView.setText("");
        }
    }

    /**
     * 监听editText被更改的时间
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Only the scanned result reacts to edits. The number of boxes read follows
        // cardNumStr.length, so onCreate must have set cardNumStr before any box changes.
        if (resultType == 2) {
            switch (cardNumStr.length) {
                case 1:
                    recognizeCard(num1Edit.getText().toString());
                    break;
                case 2:
                    recognizeCard(num1Edit.getText().toString() + num2Edit.getText().toString());
                    break;
                case 3:
                    recognizeCard(num1Edit.getText().toString() + num2Edit.getText().toString()
                            + num3Edit.getText().toString());
                    break;
                case 4:
                    recognizeCard(num1Edit.getText().toString() + num2Edit.getText().toString()
                            + num3Edit.getText().toString() + num4Edit.getText().toString());
                    break;
                // Five or more scanned groups read all five boxes.
                default:
                    recognizeCard(num1Edit.getText().toString() + num2Edit.getText().toString()
                            + num3Edit.getText().toString() + num4Edit.getText().toString() + num5Edit.getText().toString());
                    break;
            }
        }
    }

    /**
     * Required by TextWatcher; nothing is done before or during a change.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Runs for both the key-down and key-up event of each press, so the button is repositioned
        // and the keyboard hidden twice. The event still goes to super, so Back still closes the
        // activity.
        if (event.getKeyCode() == 66 || event.getKeyCode() == 4) {// 66为回车键，4为返回键
            // Moving focus away from the boxes puts the OK button under the date label, even in
            // type 3, where onCreate first put it under the card type label.
            positionOkButton(screenWidth, cardDateView);
            editLayout.clearFocus();
            // 将页面软键盘关闭
            InputMethodManager imm = (InputMethodManager) ShowResult.this.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the edit row's window token, so the keyboard closes whichever box had focus.
            imm.hideSoftInputFromWindow(editLayout.getWindowToken(), 0);
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView or it throws, so window setup comes
        // before the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);// 全屏显示
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 设置竖屏显示

        setContentView(R.layout.activity_show_result);

        // All extras are read before setupLayout, which branches on resultType and picFullPath.
        Intent intent = getIntent();
        // 获取bitmap
        picNum = intent.getIntArrayExtra("PicNum");
        // 获取照片全路径
        picFullPath = intent.getStringExtra("PicFull");
        // 获取卡号
        String fullNum = intent.getStringExtra("CardNum");
        // 获取卡的有限期
        cardDate = intent.getStringExtra("CardDate");
        // 获取识别状态：成功还是失败
        resultType = intent.getIntExtra("Success", 0);

        devCode = intent.getStringExtra("devcode");

        // Must follow the extra reads and come before fillFields, which uses the views and
        // textSize set here.
        setupLayout(resultType);
        // 清空所有Activity
        AppManager.getAppManager().finishAllActivity();
        // 扫描结果
        if (resultType == 2) {
            // 先对返回的信号源进行判断，防止空指针问题
            if (fullNum != null) {
                // Split on single spaces; e.g. "1234 5678 9012 3456" gives four groups and the
                // four-box layout.
                cardNumStr = fullNum.split(" ");
                fillFields(cardNumStr.length, cardNumStr);
                // 定位按钮
                positionOkButton(screenWidth, cardDateView);
            }

            if (picNum != null) {
                // 将卡号图像显示至界面
                Bitmap bitmap = Bitmap.createBitmap(picNum, 400, 80, Bitmap.Config.ARGB_8888);
                bitmapImage.setImageBitmap(bitmap);
            }
        }
        /**
         * 若是相册方式识别的，根据相册中图片的绝对路径截取图片的有效区域显示
         */
        // 相册识别的话，显示相册中照片
        else if (resultType == 3) {

            // Crop extras default to -1 when absent; a negative or out-of-range rectangle makes
            // createBitmap throw, and the catch below handles that.
            cropPath = intent.getStringExtra("Path");
            int l = intent.getIntExtra("l", -1);
            int t = intent.getIntExtra("t", -1);
            int w = intent.getIntExtra("w", -1);
            int h = intent.getIntExtra("h", -1);

            cropRect[0] = l;
            cropRect[1] = t;
            cropRect[2] = w;
            cropRect[3] = h;

            try {
                // If decoding fails, decodeFile returns null and the crop call throws. If only the
                // crop fails, cropBitmap keeps the whole decoded photo, which is then shown.
                cropBitmap = BitmapFactory.decodeFile(cropPath);
                cropBitmap = Bitmap.createBitmap(cropBitmap, l, t, w, h);
            } catch (Exception e) {
                e.printStackTrace();

            }
            if (cropBitmap != null) {
                bitmapImage.setImageBitmap(cropBitmap);
            }
            // Type 3 anchors the button to the card type label instead of the date label.
            positionOkButton(screenWidth, cardTypeView);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 将图片都删除
        if (picFullPath != null) {
            // The photo is deleted every time the activity is destroyed; the result of delete is
            // not checked.
            File file = new File(picFullPath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

}
