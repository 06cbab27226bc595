/*
 * Builds a non-cancelable dialog with a close button and one action button that reports a fixed
 * support address to the ForgetPasswordListener. create() inflates the layout, wires both taps to
 * the listener, and sizes the window to full width with side padding. The dialog never dismisses
 * itself; it passes itself to the listener, which must do that. The Builder also holds a
 * storage-permission helper and a two-link SpannableString builder that create() does not call.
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
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.dravivo.imiaokunsdk.R;

/**
 * 忘记登录密码弹窗
 * */
public class ForgetPasswordDialog extends Dialog {
    public ForgetPasswordDialog(Context context) {
        super(context);
    }

    public ForgetPasswordDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Holds the context and listener for create(); the action handler reads the listener back
     * through getListener at tap time.
     */
    public static class Builder{

        private Context context;

        private View view;
        private String label;
        private String hint;

        private ForgetPasswordListener listener;

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setListener(ForgetPasswordListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder(Context context) {
            this.context = context;
        }


        /**
         * Each call builds a new dialog and layout from the current context and listener.
         */
        public ForgetPasswordDialog create(){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final ForgetPasswordDialog dialog = new ForgetPasswordDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.dravivo_dialog_forgetpassword, null);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            ImageView iv_close= layout.findViewById(R.id.iv_close);
            // Forwards to the listener only. Since cancel is disabled below, this button cannot
            // close the dialog when no listener is set.
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener!=null){
                        listener.onClose(dialog);
                    }
                }
            });

            ImageView iv_register= layout.findViewById(R.id.iv_register);
            // The button with id iv_register triggers the email event here. The address passed on
            // is hard-coded, not typed by the user.
            iv_register.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    //在这里处理发送邮件事件
                    if(getListener(Builder.this)!=null){
                        // getListener returns this same field, so the null check above covers this
                        // call.
                        listener.onSendEmail(dialog,"support@mail.example");
                    }
                }
            });

            dialog.setContentView(layout);

            Window dialogWindow = dialog.getWindow();
            // Left and right decor padding of 15 dp, as returned by dpToPx and truncated to int,
            // keeps a margin around the full-width window.
            int padding = (int) DisplayUtils.dpToPx(context, 15);
            dialogWindow.getDecorView().setPadding(padding, 0, padding, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
            dialogWindow.setAttributes(lp);
            // Back presses and outside taps do nothing, so the listener's onClose handling is the
            // way out.
            dialog.setCancelable(false);

            return dialog;
        }


        private static final int PERMISSION_REQUEST_CODE=1;
        /**
         * Returns true when WRITE_EXTERNAL_STORAGE is held or when the check throws. Otherwise it
         * fires the request with code 1 and returns false before the user answers.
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

        /**
         * Builds prefix + termsLink + separator + privacyLink and marks the two link parts with
         * clickable, colored spans. With part lengths 4, 5, 3 and 7, the links cover [4,9) and
         * [12,19).
         */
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
                    // Not calling super drops the default link color and underline, so the
                    // ForegroundColorSpan alone supplies the color.
                    ds.setUnderlineText(false); // 去掉下划线
                }
            }, prefix.length(), prefix.length()+termsLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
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
            // The second range's start is the combined length of prefix, termsLink and separator,
            // so its end equals the full text length.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#6d9fd9")), prefix.length()+termsLink.length()+separator.length(), prefix.length()+termsLink.length()+separator.length()+privacyLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            return spannableString;
        }

        /**
         * Static accessor the tap handler uses to reach the builder's listener.
         */
        public static ForgetPasswordListener getListener(Builder builder) {
            return builder.listener;
        }

        /**
         * Both callbacks receive the dialog so the implementer decides when to dismiss it.
         */
        public interface ForgetPasswordListener {
            void onSendEmail(DialogInterface dialog, String emailText);
            void onClose(DialogInterface dialog);
        }
    }
}
