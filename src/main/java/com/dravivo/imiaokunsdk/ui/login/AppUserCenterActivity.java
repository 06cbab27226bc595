/*
 * Shows the account screen: contact details, terms and news pages, password change and Google
 * account binding. onCreate hides the floating view and wires each button; the close button and
 * the back press are the two exits that show it again. Binding first asks the server for the
 * current bound state through checkToken, then opens a dialog; choosing Google launches sign-in
 * with requestCode, and onActivityResult passes the result to handleGoogleSignInResult, which
 * sends the ID token to bindByThirdParty. Password changes go to changePassword and close their
 * dialog only on success.
 */
package com.dravivo.imiaokunsdk.ui.login;

import app.layout.binding.UsercenterDialogBinding;
import app.network.ViewClickListener;
import app.dialog.BindAccountDialog;
import app.dialog.ChangePasswordDialog;
import app.dialog.ForgetPasswordDialog;
import app.widget.floatingview.FloatingViewManager;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.dravivo.imiaokunsdk.DraviVoSDK;
import com.dravivo.imiaokunsdk.R;
import com.dravivo.imiaokunsdk.callback.BindCallback;
import com.dravivo.imiaokunsdk.callback.BindInfoCallback;
import com.dravivo.imiaokunsdk.callback.SimpleCallback;

import java.util.Objects;

public class AppUserCenterActivity extends Activity {
    private boolean privacyChecked = false;
    private UsercenterDialogBinding binding;
    /**
     * Request code for the Google sign-in started from the bind dialog; onActivityResult ignores
     * results with any other code.
     */
    private static int requestCode = 999;

    public static int getRequestCode() {
        return requestCode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyTransparentStatusBar(this, R.color.color_transparent);
        // 显示用户中心页面
        binding = UsercenterDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Hidden while this screen is up; it is shown again only from the close button and
        // onBackPressed, so any other way of leaving keeps it hidden.
        FloatingViewManager.get().hide();
        binding.ivSdkVersion.setText("SDK version 1.1.8");

        binding.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The floating view is shown again here and when the back button leaves the screen.
                finish();
                FloatingViewManager.get().show();
            }
        });

        binding.ivContact.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                // Uses the same dialog as the login screen: onSendEmail copies the text it
                // receives to the clipboard and confirms with a toast.
                ForgetPasswordDialog.Builder builder = new ForgetPasswordDialog.Builder(AppUserCenterActivity.this);
                builder.setListener(new ForgetPasswordDialog.Builder.ForgetPasswordListener() {
                    @Override
                    public void onClose(DialogInterface dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onSendEmail(DialogInterface dialog, String text) {
                        // 获取剪贴板
                        ClipboardManager clipboard = (ClipboardManager) getApplicationContext().getSystemService(CLIPBOARD_SERVICE);
                        // 要复制的内容
                        clipboard.setText(text);
                        // 通过makeText()方法创建一个Toast对象。用于内容的提示。
                        Toast.makeText(getApplicationContext(), "Copy successfully", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });

        //服务条款
        binding.ivTerm.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                // Each page opens in WebActivity with its address in the "url" extra.
                Intent intent = new Intent();
                intent.putExtra("url", "https://api.gamesdk.example/userAgreement.html");
                intent.setClass(AppUserCenterActivity.this, WebActivity.class);
                startActivity(intent);
            }
        });

        //最新消息
        binding.ivLatest.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("url", "https://api.gamesdk.example/noticelist.html");
                intent.setClass(AppUserCenterActivity.this, WebActivity.class);
                startActivity(intent);
            }
        });

        //修改密码
        binding.ivChangePassword.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                ChangePasswordDialog.Builder builder = new ChangePasswordDialog.Builder(AppUserCenterActivity.this);
                builder.setListener(new ChangePasswordDialog.Builder.ChangePasswordListener() {
                    @Override
                    public void onClose(DialogInterface dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onSubmit(DialogInterface dialog, String oldPassword, String newPassword) {
                        // On error the message is toasted and the dialog stays open for a retry;
                        // only success dismisses it.
                        DraviVoSDK.getInstance().changePassword(oldPassword, newPassword, new SimpleCallback() {
                            @Override
                            public void onError(int code, String message) {
                                Toast.makeText(AppUserCenterActivity.this, message, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSuccess() {
                                Toast.makeText(AppUserCenterActivity.this, "Change password successfully!", Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                            }
                        });
                    }
                });
                builder.create().show();
            }
        });

        //账号绑定
        binding.ivAccountBind.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                // Fetches the current binding state first, so the dialog opens with the account
                // text, the Google bound flag and the Facebook flag from the server.
                DraviVoSDK.getInstance().checkToken(new BindInfoCallback() {
                    @Override
                    public void onError(int code, String message) {
                        // On failure only a log entry is written; no dialog opens and the user
                        // sees nothing.
                        Log.e("log", message);
                    }

                    @Override
                    public void onSuccess(String username, boolean isGoogle, boolean isFacebook) {
                        BindAccountDialog.Builder builder = new BindAccountDialog.Builder(AppUserCenterActivity.this);

                        //当账号未绑定时，退出Google账号
                        if (isGoogle == false) {
                            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                    .requestEmail()
                                    .requestIdToken(DraviVoSDK.getInstance().getOptions().getGoogleClientId())
                                    .build();
                            GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(AppUserCenterActivity.this, gso);
                            googleSignInClient.signOut();
                        }
                        // The dialog is filled from the server's answer: the username text and the
                        // Google and Facebook bound flags.
                        builder.setAccountText(username)
                                .setBound(isGoogle)
                                .setFacebookBound(isFacebook)
                                .setListener(new BindAccountDialog.Builder.BindListener() {
                                    @Override
                                    public void onClose(DialogInterface dialog) {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onBind(DialogInterface dialog, int type) {
                                        // Only type 2, the Google choice, is handled; any other
                                        // type leaves the dialog open and does nothing.
                                        if (type == 2) {
                                            // 快速登陆：google
                                            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                                    .requestEmail()
                                                    .requestIdToken(DraviVoSDK.getInstance().getOptions().getGoogleClientId())
                                                    .build();
                                            GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(AppUserCenterActivity.this, gso);

                                            Intent googleSignInIntent = googleSignInClient.getSignInIntent();
                                            startActivityForResult(googleSignInIntent, requestCode);
                                            // The dialog closes as soon as sign-in starts; the
                                            // bind outcome comes back later as a toast from
                                            // handleGoogleSignInResult.
                                            dialog.dismiss();
                                        }
                                    }
                                });
                        builder.create().show();
                    }
                });
            }
        });
    }

    /**
     * Works like the login screen's helper: transparent status bar from API 21, icon color by
     * night mode from API 29, exceptions printed and swallowed.
     */
    public static void applyTransparentStatusBar(Activity activity, int colorId) {
        try {
            int currentApiVersion = Build.VERSION.SDK_INT;
            if (currentApiVersion >= Build.VERSION_CODES.LOLLIPOP) {
                // 透明状态栏
                Window window = activity.getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(activity.getResources().getColor(colorId));
            }

            if (currentApiVersion >= Build.VERSION_CODES.M) {
                if (currentApiVersion >= Build.VERSION_CODES.Q) {
                    int currentNightMode = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    switch (currentNightMode) {
                        case Configuration.UI_MODE_NIGHT_YES:
                            // 切换为文字为白色
                            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                            break;
                        default:
                            // 切换为文字为黑色
                            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Shows the floating view after the default back handling has finished the activity.
        super.onBackPressed();
        FloatingViewManager.get().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; a cancelled sign-in makes the task throw ApiException inside
        // handleGoogleSignInResult.
        if (requestCode == AppUserCenterActivity.requestCode) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSignInResult(task);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void handleGoogleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException on a failed or cancelled sign-in; then only the status
            // is logged and nothing is bound.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            // Objects.requireNonNull throws NullPointerException when the account carries no ID
            // token, and only ApiException is caught here. Type 2 matches the Google choice in the
            // bind dialog.
            DraviVoSDK.getInstance().bindByThirdParty(2, Objects.requireNonNull(account.getIdToken()), new BindCallback() {
                @Override
                public void onError(int code, String message) {
                    // All three outcomes only toast the message; the screen does not refresh any
                    // bind state here.
                    Toast.makeText(AppUserCenterActivity.this, message, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String msg) {
                    Toast.makeText(AppUserCenterActivity.this, msg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFail(String msg) {
                    Toast.makeText(AppUserCenterActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            Log.w("TAG", "signInResult:failed code=" + e.getStatusCode());
            Log.w("TAG", "signInResult:failed code=" + e.getStatus());
        }
    }
}
