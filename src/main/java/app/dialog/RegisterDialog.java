/*
 * Builds a non-cancelable registration dialog with account, password and confirmation fields,
 * show/hide toggles on the two password fields, a close button and a register button. The register
 * tap checks the fields in a fixed order and shows a toast for the first failure. Only when all
 * checks pass does it give the account and password, plus the dialog, to the RegisterListener.
 * Closing is only reported to the listener, so dismissing is its job. A storage-permission helper
 * sits on the Builder, but create() does not use it.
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
import android.text.InputType;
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
 * 注册弹窗
 * */
public class RegisterDialog extends Dialog {
    public RegisterDialog(Context context) {
        super(context);
    }

    public RegisterDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Setters chain and return the builder. create() reads the context and listener, and the tap
     * handlers read them again through the static accessors.
     */
    public static class Builder{

        private Context context;

        private View view;
        private String account;
        private String password;

        private RegisterListener listener;

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setListener(RegisterListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Inflates a fresh layout on each call. The Builder's context must be able to supply a
         * LayoutInflater and show toasts.
         */
        public RegisterDialog create(){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final RegisterDialog dialog = new RegisterDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.dravivo_dialog_register, null);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            EditText et_account=layout.findViewById(R.id.et_username);
            EditText et_password=layout.findViewById(R.id.et_password);
            EditText et_confirm_password=layout.findViewById(R.id.et_confirm_password);
            ImageView iv_eye=layout.findViewById(R.id.iv_eye);
            // Switches by exact equality with TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, the value set
            // in the else branch. Any other input type is treated as hidden, so a tap reveals the
            // text with the open-eye icon, and the next tap masks it again.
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
            // Independent toggle for the confirmation field, so each field can be shown or masked
            // on its own.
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
            // Forwards only; with no listener set and cancel disabled below, nothing closes the
            // dialog.
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener!=null){
                        listener.onClose(dialog);
                    }
                }
            });

            ImageView iv_register= layout.findViewById(R.id.iv_register);
            iv_register.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    //在这里处理注册事件
                    String s_et_account = et_account.getText().toString();
                    String s_et_password=et_password.getText().toString();
                    String s_et_confirm_password=et_confirm_password.getText().toString();
                    // Checks stop at the first failure, in this order: empty account, empty
                    // password, empty confirmation, then mismatch. A field holding only spaces is
                    // not empty and passes. For example, account " " with passwords abc and abc
                    // reaches onRegister.
                    if(s_et_account.isEmpty()){
                        Toast.makeText(getContext(Builder.this),"Please enter the account!", Toast.LENGTH_SHORT).show();
                    } else if (s_et_password.isEmpty()) {
                        Toast.makeText(getContext(Builder.this),"Please enter the password!", Toast.LENGTH_SHORT).show();
                    } else if (s_et_confirm_password.isEmpty()) {
                        Toast.makeText(getContext(Builder.this),"Please enter the confirm password!", Toast.LENGTH_SHORT).show();
                    } else if (!s_et_password.equals(s_et_confirm_password)){
                        Toast.makeText(getContext(Builder.this),"The Password you typed do not match!", Toast.LENGTH_SHORT).show();
                    } else {
                        // The confirmation text is dropped after the checks; only the account and
                        // password reach the listener.
                        if(listener!=null){
                            listener.onRegister(dialog,s_et_account,s_et_password);
                        }
                    }
                }
            });
            dialog.setContentView(layout);

            Window dialogWindow = dialog.getWindow();
            // The value dpToPx returns for 15 is truncated to int and used as left and right decor
            // padding around the full-width window.
            int padding = (int) DisplayUtils.dpToPx(context, 15);
            dialogWindow.getDecorView().setPadding(padding, 0, padding, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
            dialogWindow.setAttributes(lp);
            // Back presses and outside taps do not cancel the dialog.
            dialog.setCancelable(false);

            return dialog;
        }


        private static final int PERMISSION_REQUEST_CODE=1;
        /**
         * Returns true when WRITE_EXTERNAL_STORAGE is already held. Otherwise it starts the
         * request with code 1 and returns false, and the user's answer reaches the activity's
         * callback later. An exception is printed and reported as true.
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
         * Static accessor so the anonymous handlers can reach the builder's context for their
         * toasts.
         */
        public static Context getContext(Builder builder){
            return builder.context;
        }

        public static RegisterListener getListener(Builder builder) {
            return builder.listener;
        }

        /**
         * Callbacks pass the dialog so the implementer can dismiss it. onRegister fires only after
         * all checks pass.
         */
        public interface RegisterListener {
            void onRegister(DialogInterface dialog, String account,String password);
            void onClose(DialogInterface dialog);
        }
    }
}
