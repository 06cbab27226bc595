/*
 * Builds a non-cancelable dialog for changing a password, with three password fields that each
 * have a show/hide toggle, a close button and a submit button. On submit, create() checks the
 * entries in a fixed order and shows a short toast for the first problem it finds. Only when every
 * check passes does it hand the original and new passwords, plus the dialog, to the
 * ChangePasswordListener. Closing is also just reported to the listener, so dismissing is the
 * listener's job. The Builder also carries a storage-permission helper and a two-link
 * SpannableString builder that create() does not call.
 */
package app.dialog;

import app.network.DisplayUtils;
import app.network.ViewClickListener;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.dravivo.imiaokunsdk.R;

/**
 * 修改登录密码
 * */
public class ChangePasswordDialog extends Dialog {
    public ChangePasswordDialog(Context context) {
        super(context);
    }

    public ChangePasswordDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Collects the context and listener through chained setters. create() reads them, and the
     * click handlers read them again through the static accessors when tapped.
     */
    public static class Builder{

        private Context context;

        private View view;
        private String label;
        private String hint;

        private ChangePasswordListener listener;

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setListener(ChangePasswordListener listener) {
            this.listener = listener;
            return this;
        }


        public Builder(Context context) {
            this.context = context;
        }

        public ChangePasswordDialog create(){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final ChangePasswordDialog dialog = new ChangePasswordDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.dravivo_dialog_changepassword, null);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            EditText et_originalpassword= layout.findViewById(R.id.et_originalpassword);
            EditText et_password= layout.findViewById(R.id.et_password);
            EditText et_confirm_password= layout.findViewById(R.id.et_confirm_password);
            ImageView iv_ori_eye=layout.findViewById(R.id.iv_ori_eye);
            // Toggles by exact comparison with TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, which is the
            // value the else branch sets. Any other input type counts as hidden, so a tap switches
            // to visible text with the open-eye icon, and the next tap restores masked text with
            // the closed icon.
            iv_ori_eye.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    if(et_originalpassword.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD){// 效果： 隐藏密码
                        et_originalpassword.setInputType( InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD); // 隐藏密码
                        iv_ori_eye.setImageResource(R.drawable.dravivo_icon_eye);
                    }
                    else{ //否则，显示密码
                        et_originalpassword.setInputType( InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);// 显示密码
                        iv_ori_eye.setImageResource(R.drawable.dravivo_icon_eye_open);
                    }
                }
            });
            ImageView iv_eye=layout.findViewById(R.id.iv_eye);
            // Same toggle for the new-password field, with its own icon.
            iv_eye.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    if(et_password.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD){// 效果： 隐藏密码
                        et_password.setInputType( InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD); // 隐藏密码
                        iv_eye.setImageResource(R.drawable.dravivo_icon_eye);
                    }
                    else{ //否则，显示密码
                        et_password.setInputType( InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);// 显示密码
                        iv_eye.setImageResource(R.drawable.dravivo_icon_eye_open);
                    }
                }
            });
            ImageView iv_confirm_eye=layout.findViewById(R.id.iv_confirm_eye);
            // Same toggle for the confirmation field. Each field keeps its own state, so one can
            // be visible while the others stay masked.
            iv_confirm_eye.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    if(et_confirm_password.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD){// 效果： 隐藏密码
                        et_confirm_password.setInputType( InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD); // 隐藏密码
                        iv_confirm_eye.setImageResource(R.drawable.dravivo_icon_eye);
                    }
                    else{ //否则，显示密码
                        et_confirm_password.setInputType( InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);// 显示密码
                        iv_confirm_eye.setImageResource(R.drawable.dravivo_icon_eye_open);
                    }
                }
            });


            ImageView iv_close= layout.findViewById(R.id.iv_close);
            // Only forwards to the listener. With no listener set, and with cancel disabled below,
            // the dialog cannot be closed from here.
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener!=null){
                        listener.onClose(dialog);
                    }
                }
            });

            ImageView iv_submit= layout.findViewById(R.id.iv_sign_in);
            iv_submit.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    //在这里处理修改密码事件
                    String s_et_originalpassword = et_originalpassword.getText().toString();
                    String s_et_password=et_password.getText().toString();
                    String s_et_confirm_password=et_confirm_password.getText().toString();
                    // Checks run in order and stop at the first failure, showing one toast and
                    // leaving the dialog open. A field holding only spaces is not empty and
                    // passes. For example, a blank original field reports its message even when
                    // the two new passwords also differ.
                    if(s_et_originalpassword.isEmpty()){
                        Toast.makeText(getContext(Builder.this),"Please enter the Original password!", Toast.LENGTH_SHORT).show();
                    } else if (s_et_password.isEmpty()) {
                        Toast.makeText(getContext(Builder.this),"Please enter the password!", Toast.LENGTH_SHORT).show();
                    } else if (s_et_confirm_password.isEmpty()) {
                        Toast.makeText(getContext(Builder.this),"Please enter the confirm password!", Toast.LENGTH_SHORT).show();
                    } else if (!s_et_password.equals(s_et_confirm_password)){
                        Toast.makeText(getContext(Builder.this),"The Password you typed do not match!", Toast.LENGTH_SHORT).show();
                    } else {
                        // The confirmation text is not passed on; the listener receives only the
                        // original and new passwords.
                        if(listener!=null){
                            listener.onSubmit(dialog,s_et_originalpassword,s_et_password);
                        }
                    }
                }
            });

            dialog.setContentView(layout);

            Window dialogWindow = dialog.getWindow();
            // The value dpToPx gives for 15 is truncated to int and used as side padding on the
            // decor view. The window takes full width, and its height follows the content.
            int padding = (int) DisplayUtils.dpToPx(context, 15);
            dialogWindow.getDecorView().setPadding(padding, 0, padding, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
            dialogWindow.setAttributes(lp);
            // Back presses and outside taps won't cancel, so the close button's listener is the
            // way out.
            dialog.setCancelable(false);

            return dialog;
        }


        private static final int PERMISSION_REQUEST_CODE=1;
        /**
         * Returns true if WRITE_EXTERNAL_STORAGE is already held. Otherwise it launches the
         * request and returns false at once, and the answer reaches the activity later under
         * request code 1. An exception is printed and treated as granted.
         */
        public boolean requestStoragePermission(Activity activity) {
            try {
                // 判断是否有WRITE_EXTERNAL_STORAGE权限
                if (ActivityCompat.checkSelfPermission(activity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // 申请WRITE_EXTERNAL_STORAGE权限
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            PERMISSION_REQUEST_CODE);
                    return false;
                }
                return true;
            }catch (Exception e){
                e.printStackTrace();
            }
            return true;
        }

        private SpannableString buildClickableText(String prefix,String termsLink,String separator,String privacyLink) {
            String fullText = prefix+termsLink+separator+privacyLink;
            SpannableString spannableString = new SpannableString(fullText);
            // 设置第一段文字的颜色和下划线
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if(getListener(Builder.this)!=null){

                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Overriding without calling super skips the span's default link color and
                    // underline, so the visible color comes only from the ForegroundColorSpan set
                    // next.
                    ds.setUnderlineText(false); // 去掉下划线
                }
            }, prefix.length(), prefix.length()+termsLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge outside the
            // colored range.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#6d9fd9")), prefix.length(), prefix.length()+termsLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 设置第二段文字的颜色和下划线
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if(getListener(Builder.this)!=null){

                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false); // 去掉下划线
                }
            }, prefix.length()+termsLink.length()+separator.length(), prefix.length()+termsLink.length()+separator.length()+privacyLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The second range starts after prefix, termsLink and separator, so an empty separator
            // makes the two links adjacent.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#6d9fd9")), prefix.length()+termsLink.length()+separator.length(), prefix.length()+termsLink.length()+separator.length()+privacyLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            return spannableString;
        }

        /**
         * Gives the click handlers the builder's context for their toasts.
         */
        public static Context getContext(Builder builder){
            return builder.context;
        }

        public static ChangePasswordListener getListener(Builder builder) {
            return builder.listener;
        }

        /**
         * Both callbacks receive the dialog itself so the implementer can dismiss it. onSubmit
         * fires only after validation passes.
         */
        public interface ChangePasswordListener {
            void onSubmit(DialogInterface dialog, String oriPassword,String password);
            void onClose(DialogInterface dialog);
        }
    }
}
