/*
 * Builds a non-cancelable dialog that shows a username and password. On the sign-in tap it saves a
 * picture of the dialog's layout to the album before reporting sign-in. The tap first asks for
 * storage permission where the platform needs it, then calls ImageSaver.saveViewToAlbum. Only a
 * non-empty result leads to the success toast and to QuickLoginListener.onSignIn with the
 * builder's username and password. Closing is only reported to the listener, which receives the
 * dialog.
 */
package app.dialog;

import app.network.DisplayUtils;
import app.network.ImageSaver;
import app.network.ViewClickListener;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.dravivo.imiaokunsdk.R;

/**
 * 快速登录弹窗
 * */
public class QuickLoginDialog extends Dialog {
    public QuickLoginDialog(Context context) {
        super(context);
    }


    public QuickLoginDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder{

        private Context context;

        private View view;

        private QuickLoginListener listener;

        /**
         * Both default to empty text, so an unset value shows a blank field and is passed to
         * onSignIn as an empty string.
         */
        private String username="";
        private String password="";

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setUsername(String username) {
            this.username = username;
            return this;
        }

        public Builder setListener(QuickLoginListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setPassword(String password) {
            this.password = password;
            return this;
        }
        public Builder(Context context) {
            this.context = context;
        }


        /**
         * The context given to the Builder must be an Activity, because the sign-in handler casts
         * it for the permission request and the image save.
         */
        public QuickLoginDialog create(){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final QuickLoginDialog dialog = new QuickLoginDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.dravivo_dialog_quicklogin, null);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView tv_username = layout.findViewById(R.id.username);
            TextView tv_password = layout.findViewById(R.id.password);
            tv_username.setText(username);
            tv_password.setText(password);

            ImageView iv_close= layout.findViewById(R.id.iv_close);

            // Only notifies the listener; with none set, and cancel disabled below, the dialog
            // stays open.
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener!=null){
                        listener.onClose(dialog);
                    }
                }
            });
            ImageView iv_signin= layout.findViewById(R.id.iv_sign_in);
            iv_signin.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    // If the permission request has just been started, this returns false and the
                    // tap does nothing more. The user must tap again after granting.
                    if(requestStoragePermission((Activity) getContext(Builder.this))){
                        // 将账号信息截图保存到相册
                        if(!ImageSaver.saveViewToAlbum(layout,(Activity) getContext(Builder.this)).isEmpty()){
                            // Reached only when saveViewToAlbum returns a non-empty string. An
                            // empty result skips both the toast and the sign-in callback without
                            // any message.
                            Toast.makeText(getContext(Builder.this), "Successfully saved to album library!", Toast.LENGTH_LONG).show();
                            if (listener!=null){
                                // Reads username and password from the builder at tap time, so
                                // setter calls after create() change what is reported but not what
                                // is displayed.
                                listener.onSignIn(dialog,getUsername(Builder.this),getPassword(Builder.this));
                            }
                        }
                    }
                }
            });
            dialog.setContentView(layout);


            Window dialogWindow = dialog.getWindow();
            int padding = (int) DisplayUtils.dpToPx(context, 15);
            dialogWindow.getDecorView().setPadding(padding, 0, padding, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
            dialogWindow.setAttributes(lp);
            // Back presses and outside taps are ignored.
            dialog.setCancelable(false);

            return dialog;
        }


        private static final int PERMISSION_REQUEST_CODE=1;
        public boolean requestStoragePermission(Activity activity) {
            // Below API 29 (Q), the permission is checked and requested if missing. From Q on, the
            // condition is false and the method returns true without asking.
            try {
                // 判断是否有WRITE_EXTERNAL_STORAGE权限; from Android 10 the album needs none (and 13+ never grants it)
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ActivityCompat.checkSelfPermission(activity,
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
            // An exception during the check is printed and treated as granted, so the save goes
            // ahead.
            return true;
        }

        public static Context getContext(Builder builder) {
            return builder.context;
        }
        /**
         * Static accessors let the anonymous handlers read the builder's current values when
         * tapped.
         */
        public static QuickLoginListener getListener(Builder builder) {
            return builder.listener;
        }

        public static String getUsername(Builder builder) {
            return builder.username;
        }

        public static String getPassword(Builder builder) {
            return builder.password;
        }

        public interface QuickLoginListener {
            void onSignIn(DialogInterface dialog, String username,String password);

            void onClose(DialogInterface dialog);

        }
    }
}
