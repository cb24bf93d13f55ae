/*
 * Checks a registration password against a 6–16 character letters-and-digits rule and switches a
 * password field between masked and plain text. Both checkPassword overloads run the same chain of
 * tests, write one of four message constants into a tips TextView, and return true only when the
 * password matches. One overload takes a container that holds the tips view; the other takes the
 * tips view itself. Both changePasswordMode overloads read the shared isHiden flag but never
 * change it, so callers flip it before each call; the method then picks an icon or label, applies
 * the masking and moves the caret.
 */
package com.nordavio.activity.ui;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordavio.activity.R;
import com.nordavio.manager.usercenter.Utils.ViewUtils;
import com.nordavio.pdframework.util.CheckUtils;
import com.nordavio.utils.StatisticUtils;

public class RegisterActivity extends MActivity
{
    /**
     * True makes changePasswordMode mask the password; false shows it as plain text. It is public
     * and never written in this class, so toggling it is up to the caller.
     */
    public boolean isHiden = false;

    @Override
    protected void next()
    {
    }

    @Override
    protected View getCenterView()
    {
        return null;
    }

    @Override
    protected View getBottomView()
    {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    /**
     * Finds the tips view by R.id.login_layout_tips inside the container, then checks pwd.
     * Examples: "abc12" has 5 characters, matches {0,5} and gets PASSWORD_LESS_SIX; "abc 123"
     * contains a space and gets PASSWOED_ONLY; "abc123" returns true.
     */
    public boolean checkPassword(ViewGroup tips_container, String pwd)
    {
        boolean result = false;
        TextView tips = (TextView) tips_container.findViewById(R.id.login_layout_tips);
        if(CheckUtils.isEmptyStr(pwd))
        { //密码为空
            ViewUtils.showTipsWarning(tips_container);
            tips.setText(PASSWORD_IS_NULL);
        }
        else
        { //密码非空
            // The warning is shown on every non-empty path before the rules are checked. The valid
            // branch then hides the container with INVISIBLE, which keeps its layout space.
            ViewUtils.showTipsWarning(tips_container);
            String pawReg = "[a-zA-Z0-9]{6,16}";
            if(pwd.matches(pawReg))
            { //长度6-16到数字和字母
                tips_container.setVisibility(View.INVISIBLE);
                tips.setText("");
                result = true;
            }
            else if(pwd.matches("[a-zA-Z0-9]{0,5}")|| pwd.matches("[a-zA-Z0-9]{17,100}") )
            {
                if(pwd.length()<6)
                {//当密码为5或小于5位都提示密码至少为6位
                    tips.setText(PASSWORD_LESS_SIX);
                }
                else if(pwd.length() >16)
                {//当密码大于16位都提示密码为6-16位数字和字母
                    tips.setText(PASSWPRD_NOT_RIGHT);
                }
            }
            else
            {//密码中包含数字和字母以外的字符，提示“密码只能包括数字或字母”
                tips.setText(PASSWOED_ONLY);
            }

        }
        return result;
    }
    /**
     * Uses the same rules as the container overload, but the warning and the hiding act on the
     * tips TextView directly, so no lookup by id is needed.
     */
    public boolean checkPassword(TextView tips,String pwd)
    {
        boolean result = false;
        if(CheckUtils.isEmptyStr(pwd))
        { //密码为空
            ViewUtils.showTipsWarning(tips);
            tips.setText(PASSWORD_IS_NULL);
        }
        else
        { //密码非空
            ViewUtils.showTipsWarning(tips);
            String pawReg = "[a-zA-Z0-9]{6,16}";
            if(pwd.matches(pawReg))
            { //长度6-16到数字和字母
                tips.setVisibility(View.INVISIBLE);
                tips.setText("");
                result = true;
            }
            else if(pwd.matches("[a-zA-Z0-9]{0,5}")|| pwd.matches("[a-zA-Z0-9]{17,100}") )
            {
                if(pwd.length()<6)
                {//当密码为5或小于5位都提示密码至少为6位
                    tips.setText(PASSWORD_LESS_SIX);
                }
                else if(pwd.length() >16)
                {//当密码大于16位都提示密码为6-16位数字和字母
                    tips.setText(PASSWPRD_NOT_RIGHT);
                }
            }
            else
            {//密码中包含数字和字母以外的字符，提示“密码只能包括数字或字母”
                tips.setText(PASSWOED_ONLY);
            }

        }
        return result;
    }
    /**
     * Applies isHiden to an eye-icon ImageView. When hidden, the input is masked and the visible
     * icon is shown; otherwise HideReturnsTransformationMethod shows plain text and the invisible
     * icon appears. Does nothing if either view is null.
     */
    public void changePasswordMode(ImageView password_mode, EditText mPassword,boolean isClick)
    {
        if(password_mode!=null && mPassword!=null)
        {
            // In this overload, both isNightMode branches set the same icons and masking.
            if(isNightMode)
            {
                if(isHiden)
                {
                    // Click statistics are recorded only when isClick is true, so calls that just
                    // restore or set up the initial state log nothing.
                    if(isClick)
                    {
                        StatisticUtils.setClickDb("REG_HIDEPWD_BTN");
                    }
                    password_mode.setImageResource(R.drawable.sport_password_visible_icon);
                    mPassword.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                }
                else
                {
                    if(isClick)
                    {
                        StatisticUtils.setClickDb("REG_SHOWPWD_BTN");
                    }
                    password_mode.setImageResource(R.drawable.sport_password_invisible_icon);
                    mPassword.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                }
            }
            else
            {
                if(isHiden)
                {
                    if(isClick)
                    {
                        StatisticUtils.setClickDb("REG_HIDEPWD_BTN");
                    }
                    password_mode.setImageResource(R.drawable.sport_password_visible_icon);
                    mPassword.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                }
                else
                {
                    if(isClick)
                    {
                        StatisticUtils.setClickDb("REG_SHOWPWD_BTN");
                    }
                    password_mode.setImageResource(R.drawable.sport_password_invisible_icon);
                    mPassword.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                }
            }
            // After the transformation method is swapped, the caret goes to the end of the text,
            // or to 0 when the field is empty.
            if(CheckUtils.isEmptyStr(mPassword.getText().toString()))
            {
                // 光标重置
                mPassword.setSelection(0);
            }
            else
            {
                // 光标重置
                mPassword.setSelection(mPassword.getText().toString().length());
            }
        }
    }
    /**
     * Text-button variant. When hidden, the label reads "显示" (show) with the btn_hide_per
     * background; when shown, it reads "隐藏" (hide) with btn_hide_nor. Night mode swaps in the
     * matching _night backgrounds. A null view makes the call do nothing.
     */
    public void changePasswordMode(TextView password_mode, EditText mPassword,boolean isClick)
    {
        if(password_mode!=null && mPassword!=null)
        {
            if(isNightMode)
            {
                if(isHiden)
                {
                    if(isClick)
                    {
                        StatisticUtils.setClickDb("REG_HIDEPWD_BTN");
                    }
                    password_mode.setText("显示");
                    password_mode.setBackgroundResource(R.drawable.btn_hide_per_night);
                    mPassword.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                }
                else
                {
                    if(isClick)
                    {
                        StatisticUtils.setClickDb("REG_SHOWPWD_BTN");
                    }
                    password_mode.setText("隐藏");
                    password_mode.setBackgroundResource(R.drawable.btn_hide_nor_night);
                    mPassword.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                }
            }
            else
            {
                if(isHiden)
                {
                    if(isClick)
                    {
                        StatisticUtils.setClickDb("REG_HIDEPWD_BTN");
                    }
                    password_mode.setText("显示");
                    password_mode.setBackgroundResource(R.drawable.btn_hide_per);
                    mPassword.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                }
                else
                {
                    if(isClick)
                    {
                        StatisticUtils.setClickDb("REG_SHOWPWD_BTN");
                    }
                    password_mode.setText("隐藏");
                    password_mode.setBackgroundResource(R.drawable.btn_hide_nor);
                    mPassword.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                }
            }
            if(CheckUtils.isEmptyStr(mPassword.getText().toString()))
            {
                // 光标重置
                mPassword.setSelection(0);
            }
            else
            {
                // 光标重置
                mPassword.setSelection(mPassword.getText().toString().length());
            }
        }
    }
    /**
     * Messages set by checkPassword. PASSWORD_IS_NULL is for an empty entry; the other three each
     * cover one failing rule: too short, too long, or characters other than letters and digits.
     */
    private static final String PASSWPRD_NOT_RIGHT = "密码为6-16位数字和字母!";
    private static final String PASSWOED_ONLY = "密码只能包括数字或字母";
    private static final String PASSWORD_LESS_SIX = "密码至少为6位数字或字母";
    private static final String PASSWORD_IS_NULL = "请填写密码!";

}
