/*
 * Presents the sign-in screen and drives each way into an account: username and password,
 * registration, guest login and Google sign-in. Every successful path reports uid and token to the
 * static loginCallback and then closes through handleLoginResult. Before any button works,
 * onCreate clears old Facebook and Google provider sessions when the SDK reports no login, hides
 * the floating view and wires click handlers on the inflated binding. The privacyChecked flag,
 * toggled by the check icon, gates the Google, password, register and guest actions. Google
 * sign-in leaves through startActivityForResult with requestCode and comes back through
 * onActivityResult into handleGoogleSignInResult, which sends the ID token to loginByThirdParty.
 */
package com.dravivo.imiaokunsdk.ui.login;

import app.layout.binding.LoginDialogBinding;
import app.network.ViewClickListener;
import app.dialog.ForgetPasswordDialog;
import app.dialog.QuickLoginDialog;
import app.dialog.RegisterDialog;
import app.widget.floatingview.FloatingViewManager;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.dravivo.imiaokunsdk.DraviVoSDK;
import com.dravivo.imiaokunsdk.R;
import com.dravivo.imiaokunsdk.callback.LoginCallback;
import com.dravivo.imiaokunsdk.callback.QuickLoginCallback;
import com.dravivo.imiaokunsdk.callback.RegisterCallback;
import com.dravivo.imiaokunsdk.callback.UserLoginCallback;
import com.dravivo.imiaokunsdk.data.QuickUserInfo;
import com.dravivo.imiaokunsdk.data.UserInfo;

public class AppLoginActivity extends Activity {

    /**
     * Static receiver for login outcomes, shared by all instances; it is read but never assigned
     * in this class, so every path null-checks it before reporting success, cancel or failure.
     */
    public static UserLoginCallback loginCallback;

    /**
     * Request code for the Google sign-in intent; onActivityResult only handles results that carry
     * this value.
     */
    private static int requestCode = 999;
    /**
     * Starts false on every new instance, so the user must tap the check icon once per screen
     * before any gated button goes further.
     */
    private boolean privacyChecked = false;
    private LoginDialogBinding binding;

    /**
     * Static accessors that take the activity; the anonymous listeners below read and change
     * instance state through these and through setPrivacyChecked.
     */
    public static boolean isPrivacyChecked(AppLoginActivity appLoginActivity) {
        return appLoginActivity.privacyChecked;
    }

    public static LoginDialogBinding getBinding(AppLoginActivity appLoginActivity) {
        return appLoginActivity.binding;
    }

    /**
     * Every exit of this screen goes through handleLoginResult, so the floating view's visibility
     * follows the SDK login state when the activity finishes.
     */
    public static void finishAfterLogin(AppLoginActivity appLoginActivity) {
        appLoginActivity.handleLoginResult();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applied before setContentView, so the layout is inflated into a window already set to
        // draw under the status bar.
        applyTransparentStatusBar(this, R.color.color_transparent);

        // 显示登录页面
        binding = LoginDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Provider sessions are dropped only when the SDK has no logged-in user, so a new Google
        // or Facebook sign-in does not reuse an account left from an earlier session.
        if(!DraviVoSDK.getInstance().isLogin()){
            // 若当前未登陆SDK，清理Facebook登陆状态
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            // A Facebook token counts as a live login only when it is present and unexpired; an
            // expired token needs no logout.
            boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
            if(isLoggedIn){
                LoginManager.getInstance().logOut();
            }

            // 若当前未登陆SDK，清理Google登陆状态
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestIdToken(DraviVoSDK.getInstance().getOptions().getGoogleClientId())
                    .build();
            // The sign-out task is not awaited; it finishes in the background while the rest of
            // the screen is set up.
            GoogleSignIn.getClient(this, gso).signOut();
        }

        // 隐藏悬浮窗
        FloatingViewManager.get().hide();

        // Close is the only exit that reports loginCancel, and it is not gated by the privacy
        // check.
        binding.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 执行取消登陆回调
                if(loginCallback != null){
                    loginCallback.loginCancel();
                }
                finishAfterLogin(AppLoginActivity.this);
            }
        });

        binding.ivIconGoogle.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                // The privacy gate is checked first in each gated handler, so nothing reaches the
                // SDK or opens a dialog until the box is ticked.
                if (!isPrivacyChecked(AppLoginActivity.this)) {
                    Toast.makeText(AppLoginActivity.this, "Please select Privacy!", Toast.LENGTH_SHORT).show();
                    return;
                }

                // 快速登陆：google
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .requestIdToken(DraviVoSDK.getInstance().getOptions().getGoogleClientId())
                        .build();
                // The result comes back in onActivityResult under requestCode; the ID token
                // requested in the options is what handleGoogleSignInResult sends to the server.
                GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(AppLoginActivity.this, gso);
                    Intent googleSignInIntent = googleSignInClient.getSignInIntent();
                    startActivityForResult(googleSignInIntent, requestCode);
            }
        });

        binding.ivIconFacebook.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
            }
        });

        binding.ivEye.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                // The first tap sets the combined visible-password variation flags without the
                // text class bit, and this test compares against that exact value; any other input
                // type, including the layout's initial one, counts as hidden and is switched to
                // visible.
                if (getBinding(AppLoginActivity.this).etPassword.getInputType() == (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    getBinding(AppLoginActivity.this).etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    getBinding(AppLoginActivity.this).ivEye.setImageResource(R.drawable.dravivo_icon_eye);
                } else {
                    getBinding(AppLoginActivity.this).etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    getBinding(AppLoginActivity.this).ivEye.setImageResource(R.drawable.dravivo_icon_eye_open);
                }
            }
        });
        binding.ivLogin.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                if (!isPrivacyChecked(AppLoginActivity.this)) {
                    Toast.makeText(AppLoginActivity.this, "Please select Privacy!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Checks run in order: privacy, username, then password, each with its own toast
                // and stopping at the first failure. Input is not trimmed, so a value made only of
                // spaces passes.
                String account = getBinding(AppLoginActivity.this).etUsername.getText().toString();
                if (account.isEmpty()) {
                    Toast.makeText(AppLoginActivity.this, "Username is empty!", Toast.LENGTH_SHORT).show();
                    return;
                }
                String password = getBinding(AppLoginActivity.this).etPassword.getText().toString();
                if (password.isEmpty()) {
                    Toast.makeText(AppLoginActivity.this, "Password is empty!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 密码登陆
                DraviVoSDK.getInstance().loginByAccount(account, password, new LoginCallback() {
                    @Override
                    public void onLogin(UserInfo userInfo) {
                        // 执行登陆成功回调
                        if(loginCallback != null){
                            // On success the uid and token go to the caller before the screen
                            // closes; on error the message is toasted and the form stays open for
                            // another try.
                            loginCallback.loginSuccess(userInfo.getUid(), userInfo.getToken());
                        }
                        finishAfterLogin(AppLoginActivity.this);
                    }

                    @Override
                    public void onError(int code, String error) {
                        Toast.makeText(AppLoginActivity.this, error, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        // 注册
        binding.ivIconRegister.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                if (!isPrivacyChecked(AppLoginActivity.this)) {
                    Toast.makeText(AppLoginActivity.this, "Please select Privacy!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Registration runs inside a dialog; on success the new account is reported
                // through loginCallback like a login, and both the dialog and this activity close.
                // On error only a toast is shown and the dialog stays open.
                RegisterDialog.Builder builder = new RegisterDialog.Builder(AppLoginActivity.this);
                builder.setListener(new RegisterDialog.Builder.RegisterListener() {
                    @Override
                    public void onClose(DialogInterface dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRegister(DialogInterface dialog, String account, String password) {
                        // 执行注册
                        DraviVoSDK.getInstance().register(account, password, new RegisterCallback() {
                            @Override
                            public void onRegistrationSuccess(UserInfo userInfo) {
                                // 执行登陆成功回调
                                if(loginCallback != null){
                                    loginCallback.loginSuccess(userInfo.getUid(), userInfo.getToken());
                                }
                                dialog.dismiss();
                                finishAfterLogin(AppLoginActivity.this);
                            }

                            @Override
                            public void onError(int code, String error) {
                                Toast.makeText(AppLoginActivity.this, error, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
                builder.create().show();
            }
        });

        // 忘记密码
        binding.ivIconForgetpassword.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                // Not gated by the privacy check; the dialog's onSendEmail copies the text it
                // receives to the clipboard and confirms with a toast.
                ForgetPasswordDialog.Builder builder = new ForgetPasswordDialog.Builder(AppLoginActivity.this);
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

        // 同意隐私政策设置
        binding.ivIconCheck.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                // The flag and the icon change together, so the image always shows the current
                // gate state.
                if (isPrivacyChecked(AppLoginActivity.this)) {
                    setPrivacyChecked(AppLoginActivity.this, false);
                    getBinding(AppLoginActivity.this).ivIconCheck.setImageResource(R.drawable.dravivo_icon_disagree);
                } else {
                    setPrivacyChecked(AppLoginActivity.this, true);
                    getBinding(AppLoginActivity.this).ivIconCheck.setImageResource(R.drawable.dravivo_icon_agree);
                }
            }
        });

        // <Terms of Service>
        // <Privacy Polocy>
        String prefix = "Already read and agreed with ";
        String termsLink = "<Terms of Service>";
        String separator = " and ";
        String privacyLink = "<Privacy Polocy>";
        // With these strings the text is 68 characters long: prefix 29, terms at [29, 47),
        // separator 5, privacy at [52, 68).
        SpannableString spannable = buildAgreementText(prefix, termsLink, separator, privacyLink);
        binding.ivTextPrivacy.setText(spannable);
        // LinkMovementMethod is needed for the ClickableSpans to receive taps; without it the
        // links are drawn in color but do nothing.
        binding.ivTextPrivacy.setMovementMethod(LinkMovementMethod.getInstance());

        // 游客登陆
        binding.ivIconGuest.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                if (!isPrivacyChecked(AppLoginActivity.this)) {
                    Toast.makeText(AppLoginActivity.this, "Please select Privacy!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Guest login takes two steps: loginByGuest returns generated credentials shown in
                // a dialog, and only pressing sign in there verifies them and completes the login.
                DraviVoSDK.getInstance().loginByGuest(new QuickLoginCallback() {
                    @Override
                    public void onLogin(QuickUserInfo userInfo) {

                        QuickLoginDialog.Builder builder = new QuickLoginDialog.Builder(AppLoginActivity.this);

                        builder.setUsername(userInfo.getUsername())
                                .setPassword(userInfo.getPwd())
                                .setListener(new QuickLoginDialog.Builder.QuickLoginListener() {
                                    @Override
                                    public void onClose(DialogInterface dialog) {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onSignIn(DialogInterface dialog, String account, String password) {
                                        // Verification sends the access token from the guest
                                        // result; the account and password passed into onSignIn
                                        // are not used.
                                        DraviVoSDK.getInstance().loginByGuestVerify(userInfo.getAccesstoken(), new LoginCallback() {
                                            @Override
                                            public void onLogin(UserInfo userInfo) {
                                                // 执行登陆成功回调
                                                if(loginCallback != null){
                                                    loginCallback.loginSuccess(userInfo.getUid(), userInfo.getToken());
                                                }
                                                dialog.dismiss();
                                                finishAfterLogin(AppLoginActivity.this);
                                            }

                                            @Override
                                            public void onError(int code, String errorMsg) {
                                                Toast.makeText(AppLoginActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                                            }
                                        });

                                        // The dialog is dismissed as soon as verification is
                                        // requested, before its result arrives.
                                        dialog.dismiss();
                                    }
                                });
                        builder.create().show();
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        Toast.makeText(AppLoginActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        // 隐藏悬浮窗
        FloatingViewManager.get().hide();

        // If the SDK already reports a login when the screen opens, it closes right after setup
        // with the floating view shown.
        if(DraviVoSDK.getInstance().isLogin()){
            // 执行登陆成功回调
            handleLoginResult();
        }
    }

    /**
     * Returns the value just assigned, since a Java assignment is an expression.
     */
    public static boolean setPrivacyChecked(AppLoginActivity appLoginActivity, boolean checked) {
        return appLoginActivity.privacyChecked = checked;
    }

    /**
     * Shows the floating view only when the SDK reports a login, then finishes; callers report to
     * loginCallback before calling this.
     */
    private void handleLoginResult(){
        if(DraviVoSDK.getInstance().isLogin()){
            FloatingViewManager.get().show();
        }else{
            FloatingViewManager.get().hide();
        }
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; a cancelled or failed sign-in makes the task fail, and
        // handleGoogleSignInResult catches that as ApiException.
        if (requestCode == AppLoginActivity.requestCode) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSignInResult(task);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public static int getRequestCode() {
        return requestCode;
    }

    // 隐私协议，<Terms of Service> 设置
    private SpannableString buildAgreementText(String prefix, String termsLink, String separator, String privacyLink) {
        // 创建一个段Spannable对象
        SpannableString spannable = new SpannableString(prefix + termsLink + separator + privacyLink);
        // 开始位置、结束位置、标志位--文字是否包含开始结束位置
        // 设置点击事件
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the in-app WebActivity with the page address in the "url" extra.
                Intent intent = new Intent();
                intent.putExtra("url", "https://api.gamesdk.example/userAgreement.html");
                intent.setClass(AppLoginActivity.this, WebActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // 去掉下划线
                ds.setUnderlineText(false);
            }
        }, prefix.length(), prefix.length() + termsLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The color span covers the same range as the click span, from prefix.length() to
        // prefix.length() + termsLink.length(); exclusive flags keep text inserted at either edge
        // outside the span.
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#6d9fd9")), prefix.length(), prefix.length() + termsLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 隐私政策
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                Intent intent = new Intent();
                intent.putExtra("url", "https://api.gamesdk.example/secretAgreement.html");
                intent.setClass(AppLoginActivity.this, WebActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // 去掉下划线
                ds.setUnderlineText(false);
            }
        }, prefix.length() + termsLink.length() + separator.length(), prefix.length() + termsLink.length() + separator.length() + privacyLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The privacy range starts after prefix, terms and separator; with the strings from
        // onCreate that is 29 + 18 + 5 = 52, ending at 52 + 16 = 68, the end of the text.
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#6d9fd9")), prefix.length() + termsLink.length() + separator.length(), prefix.length() + termsLink.length() + separator.length() + privacyLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Makes the status bar transparent, with the layout drawn beneath it, from API 21, and from
     * API 29 picks the icon color by night mode. Any exception is printed and swallowed, so a
     * styling failure does not stop the screen from opening.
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
                    // Masking uiMode keeps only the night bits; UI_MODE_NIGHT_YES gets light icons
                    // by leaving out SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, and every other value, NO or
                    // UNDEFINED, gets dark icons.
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

    private void handleGoogleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in failed or was cancelled; that case only
            // logs the status and the screen stays open.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            // 执行Google登陆
            DraviVoSDK.getInstance().loginByThirdParty(2, account.getIdToken(), new LoginCallback() {
                @Override
                public void onLogin(UserInfo userInfo) {
                    // 执行登陆成功回调
                    if(loginCallback != null){
                        loginCallback.loginSuccess(userInfo.getUid(), userInfo.getToken());
                    }
                    finishAfterLogin(AppLoginActivity.this);
                }

                @Override
                public void onError(int code, String errorMsg) {
                    // 执行登陆失败回调
                    if(loginCallback != null){
                        // On server failure the screen closes after loginFail only when a callback
                        // is set; with no callback it stays open and nothing is shown.
                        loginCallback.loginFail();
                        finishAfterLogin(AppLoginActivity.this);
                    }
                }
            });
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            Log.w("TAG", "signInResult:failed code=" + e.getStatusCode());
            Log.w("TAG", "signInResult:failed code=" + e.getStatus());
        }
    }
}
