/*
 * Binds a login layout with nineteen child views under a ConstraintLayout root. inflate loads the
 * layout and hands its root to bind, which looks up each child by id in field order and stops at
 * the first one missing. When all are found, bind passes them with the root to the private
 * constructor, which stores them in public final fields. getRoot returns the root for the caller
 * to display.
 */
package app.layout.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dravivo.imiaokunsdk.R;

public final class LoginHomeDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etUsername;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivEye;

  @NonNull
  public final ImageView ivIconCheck;

  @NonNull
  public final ImageView ivIconFacebook;

  @NonNull
  public final ImageView ivIconForgetpassword;

  @NonNull
  public final ImageView ivIconGoogle;

  @NonNull
  public final ImageView ivIconGuest;

  @NonNull
  public final ImageView ivIconRegister;

  @NonNull
  public final ImageView ivLogin;

  @NonNull
  public final TextView ivOtherLogin;

  @NonNull
  public final TextView ivTextFacebook;

  @NonNull
  public final TextView ivTextGoogle;

  @NonNull
  public final TextView ivTextGuest;

  @NonNull
  public final TextView ivTextPrivacy;

  @NonNull
  public final ImageView ivTitle;

  @NonNull
  public final ImageView ivWordLogin;

  @NonNull
  public final View viewSplitLine;

  /**
   * Private, so bind is the only way to build an instance, and it calls this only after all
   * nineteen lookups returned non-null views. The argument order must match the call at the end of
   * bind.
   */
  private LoginHomeDialogBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etPassword,
      @NonNull EditText etUsername, @NonNull ImageView ivClose, @NonNull ImageView ivEye,
      @NonNull ImageView ivIconCheck, @NonNull ImageView ivIconFacebook,
      @NonNull ImageView ivIconForgetpassword, @NonNull ImageView ivIconGoogle,
      @NonNull ImageView ivIconGuest, @NonNull ImageView ivIconRegister, @NonNull ImageView ivLogin,
      @NonNull TextView ivOtherLogin, @NonNull TextView ivTextFacebook,
      @NonNull TextView ivTextGoogle, @NonNull TextView ivTextGuest,
      @NonNull TextView ivTextPrivacy, @NonNull ImageView ivTitle, @NonNull ImageView ivWordLogin,
      @NonNull View viewSplitLine) {
    this.rootView = rootView;
    this.etPassword = etPassword;
    this.etUsername = etUsername;
    this.ivClose = ivClose;
    this.ivEye = ivEye;
    this.ivIconCheck = ivIconCheck;
    this.ivIconFacebook = ivIconFacebook;
    this.ivIconForgetpassword = ivIconForgetpassword;
    this.ivIconGoogle = ivIconGoogle;
    this.ivIconGuest = ivIconGuest;
    this.ivIconRegister = ivIconRegister;
    this.ivLogin = ivLogin;
    this.ivOtherLogin = ivOtherLogin;
    this.ivTextFacebook = ivTextFacebook;
    this.ivTextGoogle = ivTextGoogle;
    this.ivTextGuest = ivTextGuest;
    this.ivTextPrivacy = ivTextPrivacy;
    this.ivTitle = ivTitle;
    this.ivWordLogin = ivWordLogin;
    this.viewSplitLine = viewSplitLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root bind received, narrowed to ConstraintLayout from the View type that
    // ViewBinding declares.
    return rootView;
  }

  @NonNull
  public static LoginHomeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root's layout_* attributes are not turned into layout params.
    // The caller supplies params when it attaches the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginHomeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, since a true value would make LayoutInflater
    // return parent rather than the new root that bind must search.
    View root = inflater.inflate(R.layout.dravivo_dialog_login_home, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws
      // NullPointerException. The view is already in parent when bind runs, so if bind throws, it
      // stays attached.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, or the final cast throws ClassCastException. Each lookup
   * searches rootView and its descendants. A view found under an id but of another type throws
   * ClassCastException at its assignment, not the missing-view exception.
   */
  @NonNull
  public static LoginHomeDialogBinding bind(@NonNull View rootView) {
    // On the first missing view the block is left with that view's id in id.
    int id;
    // Each lookup assigns id before its null check, so id is definitely assigned whenever a break
    // leaves the block. The block cannot end normally, because its last statement returns.
    missingId: {
      id = R.id.et_password;
      // With duplicate ids in the tree, the first match found is the one bound.
      EditText etPassword = rootView.findViewById(id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_username;
      EditText etUsername = rootView.findViewById(id);
      if (etUsername == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        // Example: if iv_close is the first missing view, et_password and et_username were found,
        // this break runs with id equal to R.id.iv_close, and no later view is checked.
        break missingId;
      }

      id = R.id.iv_eye;
      ImageView ivEye = rootView.findViewById(id);
      if (ivEye == null) {
        break missingId;
      }

      id = R.id.iv_icon_check;
      ImageView ivIconCheck = rootView.findViewById(id);
      if (ivIconCheck == null) {
        break missingId;
      }

      id = R.id.iv_icon_facebook;
      ImageView ivIconFacebook = rootView.findViewById(id);
      if (ivIconFacebook == null) {
        break missingId;
      }

      id = R.id.iv_icon_forgetpassword;
      ImageView ivIconForgetpassword = rootView.findViewById(id);
      if (ivIconForgetpassword == null) {
        break missingId;
      }

      id = R.id.iv_icon_google;
      ImageView ivIconGoogle = rootView.findViewById(id);
      if (ivIconGoogle == null) {
        break missingId;
      }

      id = R.id.iv_icon_guest;
      ImageView ivIconGuest = rootView.findViewById(id);
      if (ivIconGuest == null) {
        break missingId;
      }

      id = R.id.iv_icon_register;
      ImageView ivIconRegister = rootView.findViewById(id);
      if (ivIconRegister == null) {
        break missingId;
      }

      id = R.id.iv_login;
      ImageView ivLogin = rootView.findViewById(id);
      if (ivLogin == null) {
        break missingId;
      }

      id = R.id.iv_other_login;
      TextView ivOtherLogin = rootView.findViewById(id);
      if (ivOtherLogin == null) {
        break missingId;
      }

      id = R.id.iv_text_facebook;
      TextView ivTextFacebook = rootView.findViewById(id);
      if (ivTextFacebook == null) {
        break missingId;
      }

      id = R.id.iv_text_google;
      TextView ivTextGoogle = rootView.findViewById(id);
      if (ivTextGoogle == null) {
        break missingId;
      }

      id = R.id.iv_text_guest;
      TextView ivTextGuest = rootView.findViewById(id);
      if (ivTextGuest == null) {
        break missingId;
      }

      // The capital P belongs to the resource name, and the R field must match the layout's id
      // exactly.
      id = R.id.iv_text_Privacy;
      TextView ivTextPrivacy = rootView.findViewById(id);
      if (ivTextPrivacy == null) {
        break missingId;
      }

      id = R.id.iv_title;
      ImageView ivTitle = rootView.findViewById(id);
      if (ivTitle == null) {
        break missingId;
      }

      id = R.id.iv_word_login;
      ImageView ivWordLogin = rootView.findViewById(id);
      if (ivWordLogin == null) {
        break missingId;
      }

      id = R.id.view_split_line;
      // Declared as View, so any view type is accepted under this id.
      View viewSplitLine = rootView.findViewById(id);
      if (viewSplitLine == null) {
        break missingId;
      }

      // Reached only if every lookup found a view. The cast is where a root that is not a
      // ConstraintLayout fails.
      return new LoginHomeDialogBinding((ConstraintLayout) rootView, etPassword, etUsername, ivClose,
          ivEye, ivIconCheck, ivIconFacebook, ivIconForgetpassword, ivIconGoogle, ivIconGuest,
          ivIconRegister, ivLogin, ivOtherLogin, ivTextFacebook, ivTextGoogle, ivTextGuest,
          ivTextPrivacy, ivTitle, ivWordLogin, viewSplitLine);
    }
    // Reached only through a break. getResourceName renders the int id as a package:id/name
    // string, and it throws Resources.NotFoundException for an id that is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with that resource name, identifying the first view the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
