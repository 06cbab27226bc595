/*
 * Builds a non-cancelable dialog that shows an account string and one bind button whose label and
 * icon follow a bound flag. Callers chain the Builder setters and then call create(). create()
 * inflates the layout, wires the close and bind taps to the BindListener, and sizes the window to
 * full width with side padding. Closing and binding are only reported to the listener, which
 * receives the dialog and decides whether to dismiss it. The Builder also has a storage-permission
 * check that create() does not call.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.dravivo.imiaokunsdk.R;

/**
 * 账户-绑定信息提示框
 * */
public class BindAccountDialog extends Dialog {
    public BindAccountDialog(Context context) {
        super(context);
    }

    public BindAccountDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder{

        private Context context;

        private BindListener listener;

        private View view;

        /**
         * Read twice: once in create() to pick the label and icon, and again on each bind tap
         * through isBound. Changing it after create() therefore alters what a tap does but not
         * what is shown.
         */
        private boolean bound=false;
        private String accountText="";

        private boolean facebookBound=false;


        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setBound(boolean bound) {
            this.bound = bound;
            return this;
        }

        public Builder setListener(BindListener listener) {
            this.listener = listener;
            return this;
        }
        public Builder setAccountText(String accountText) {
            this.accountText = accountText;
            return this;
        }

        public Builder setFacebookBound(boolean facebookBound) {
            this.facebookBound = facebookBound;
            return this;
        }

        public Builder(Context context) {
            this.context = context;
        }


        /**
         * Each call builds a new dialog and a freshly inflated layout from the current setter
         * values.
         */
        public BindAccountDialog create(){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final BindAccountDialog dialog = new BindAccountDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.dravivo_dialog_binding, null);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView tv_text_account=layout.findViewById(R.id.iv_text_account);
            tv_text_account.setText(accountText);

            ImageView iv_close= layout.findViewById(R.id.iv_close);

            // The tap only notifies the listener. With no listener set, the dialog stays open, and
            // since it is made non-cancelable below, the back key won't close it either.
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener!=null){
                        listener.onClose(dialog);
                    }
                }
            });
            ImageView iv_image_google_bind=layout.findViewById(R.id.iv_image_google_bind);
            TextView tv_google_bind= layout.findViewById(R.id.iv_google_bind);

            // For example, setBound(true) gives the text Binded with the bg_binded image, and the
            // default false gives Bind with bg_bind.
            if (bound){
                tv_google_bind.setText("Binded");
                iv_image_google_bind.setImageResource(R.drawable.bg_binded);
            }else {
                tv_google_bind.setText("Bind");
                iv_image_google_bind.setImageResource(R.drawable.bg_bind);
            }
            iv_image_google_bind.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    // An already bound account ignores taps; otherwise the listener gets the
                    // dialog and the fixed type code 2.
                    if(!isBound(Builder.this)){
                        if (listener!=null)
                            listener.onBind(dialog,2);
                    }
                }
            });
            dialog.setContentView(layout);


            Window dialogWindow = dialog.getWindow();
            // The result of dpToPx for 15 is truncated to int and applied as left and right decor
            // padding, so the full-width window keeps a margin on both sides.
            int padding = (int) DisplayUtils.dpToPx(context, 15);
            dialogWindow.getDecorView().setPadding(padding, 0, padding, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
            dialogWindow.setAttributes(lp);
            dialog.setCancelable(false);

            return dialog;
        }


        private static final int PERMISSION_REQUEST_CODE=1;
        /**
         * Returns true when WRITE_EXTERNAL_STORAGE is already granted. Otherwise it starts the
         * system request and returns false at once; the user's answer arrives later in the
         * activity's permission callback under request code 1.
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
            // An exception from the check or the request is printed and treated as granted.
            return true;
        }

        public static BindListener getListener(Builder builder) {
            return builder.listener;
        }

        /**
         * Lets the anonymous click handlers read the builder's current flag at tap time.
         */
        public static boolean isBound(Builder builder) {
            return builder.bound;
        }

        public interface BindListener {
            void onClose(DialogInterface dialog);
            void onBind(DialogInterface dialog,int type);
        }
    }
}
