/*
 * Binds a login layout with twenty-five child views under a ConstraintLayout root. inflate loads
 * the layout and passes its root to bind. bind looks up each child by id and stops at the first
 * one that is missing. Otherwise it hands every view to the private constructor, which stores them
 * in public final fields. getRoot returns the root so the caller can show it or attach it.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.dravivo.imiaokunsdk.R;
import com.dravivo.imiaokunsdk.widget.CornerImageView;

public final class LoginDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etUsername;

  /**
   * The four Guideline fields are ConstraintLayout helper views. bind fetches and requires them
   * exactly like the visible children.
   */
  @NonNull
  public final Guideline glBottom;

  @NonNull
  public final Guideline glEnd;

  @NonNull
  public final Guideline glStart;

  @NonNull
  public final Guideline glTop;

  /**
   * Declared as CornerImageView, so the layout must put that class or a subclass under
   * iv_background.
   */
  @NonNull
  public final CornerImageView ivBackground;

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
  public final CornerImageView titleBg;

  /**
   * Typed as plain View, so any view class under view_split_line passes; only a missing id fails
   * this lookup.
   */
  @NonNull
  public final View viewSplitLine;

  /**
   * Private, so instances come only from bind, after every looked-up view has passed its null
   * check. The parameter order must match the call at the end of bind.
   */
  private LoginDialogBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etPassword,
      @NonNull EditText etUsername, @NonNull Guideline glBottom, @NonNull Guideline glEnd,
      @NonNull Guideline glStart, @NonNull Guideline glTop,
      @NonNull CornerImageView ivBackground, @NonNull ImageView ivClose, @NonNull ImageView ivEye,
      @NonNull ImageView ivIconCheck, @NonNull ImageView ivIconFacebook,
      @NonNull ImageView ivIconForgetpassword, @NonNull ImageView ivIconGoogle,
      @NonNull ImageView ivIconGuest, @NonNull ImageView ivIconRegister,
      @NonNull ImageView ivLogin, @NonNull TextView ivOtherLogin,
      @NonNull TextView ivTextFacebook, @NonNull TextView ivTextGoogle,
      @NonNull TextView ivTextGuest, @NonNull TextView ivTextPrivacy,
      @NonNull ImageView ivTitle, @NonNull ImageView ivWordLogin, @NonNull CornerImageView titleBg,
      @NonNull View viewSplitLine) {
    this.rootView = rootView;
    this.etPassword = etPassword;
    this.etUsername = etUsername;
    this.glBottom = glBottom;
    this.glEnd = glEnd;
    this.glStart = glStart;
    this.glTop = glTop;
    this.ivBackground = ivBackground;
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
    this.titleBg = titleBg;
    this.viewSplitLine = viewSplitLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root bind received, typed as ConstraintLayout instead of the View that
    // ViewBinding declares.
    return rootView;
  }

  @NonNull
  public static LoginDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater ignores the root's layout_* attributes. The caller supplies
    // layout params when it adds the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, because a true value would make LayoutInflater
    // return parent instead of the new root that bind needs.
    View root = inflater.inflate(R.layout.dravivo_login_dialog, parent, false);
    if (attachToParent) {
      // The view is added to parent before bind runs, so an exception thrown by bind leaves it
      // attached. A null parent here throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, or the final cast throws ClassCastException. Each id must
   * hold its declared type; a mismatch throws ClassCastException at that assignment instead of the
   * missing-view exception.
   */
  @NonNull
  public static LoginDialogBinding bind(@NonNull View rootView) {
    // On the first missing view the block is left with that view's id in id.
    int id;
    // Every path out of this block assigns id before it breaks, which makes id definitely assigned
    // for the code after it. The block never falls through, because its last statement returns.
    missingId: {
      id = R.id.et_password;
      // findViewById returns the first view in the tree with this id, so a duplicated id binds
      // whichever copy is found first.
      EditText etPassword = rootView.findViewById(id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_username;
      EditText etUsername = rootView.findViewById(id);
      if (etUsername == null) {
        break missingId;
      }

      id = R.id.gl_bottom;
      Guideline glBottom = rootView.findViewById(id);
      if (glBottom == null) {
        break missingId;
      }

      id = R.id.gl_end;
      Guideline glEnd = rootView.findViewById(id);
      if (glEnd == null) {
        break missingId;
      }

      id = R.id.gl_start;
      Guideline glStart = rootView.findViewById(id);
      if (glStart == null) {
        break missingId;
      }

      id = R.id.gl_top;
      Guideline glTop = rootView.findViewById(id);
      if (glTop == null) {
        break missingId;
      }

      id = R.id.iv_background;
      CornerImageView ivBackground = rootView.findViewById(id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      // Example: if iv_close is missing, the seven lookups before it succeed and this break runs
      // with id set to R.id.iv_close. The message then names iv_close even if later views are
      // missing too.
      if (ivClose == null) {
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

      id = R.id.iv_text_Privacy;
      // The capital P is part of the resource name, and the R field must match the layout's id
      // exactly.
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

      id = R.id.title_bg;
      CornerImageView titleBg = rootView.findViewById(id);
      if (titleBg == null) {
        break missingId;
      }

      id = R.id.view_split_line;
      View viewSplitLine = rootView.findViewById(id);
      if (viewSplitLine == null) {
        break missingId;
      }

      // Reached only when all twenty-five lookups succeed. The cast gives the root its
      // ConstraintLayout type, and the arguments follow the constructor's order.
      return new LoginDialogBinding((ConstraintLayout) rootView, etPassword, etUsername, glBottom,
          glEnd, glStart, glTop, ivBackground, ivClose, ivEye, ivIconCheck, ivIconFacebook,
          ivIconForgetpassword, ivIconGoogle, ivIconGuest, ivIconRegister, ivLogin, ivOtherLogin,
          ivTextFacebook, ivTextGoogle, ivTextGuest, ivTextPrivacy, ivTitle, ivWordLogin, titleBg,
          viewSplitLine);
    }
    // Reached only through a break. getResourceName turns the int id into a package:id/name
    // string, for example one ending in id/iv_close, and throws Resources.NotFoundException if the
    // id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries that resource name, so it shows exactly which view the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
