/*
 * Binds a registration layout with eleven child views under a ConstraintLayout root. inflate loads
 * the layout and hands its root to bind. bind finds each view by id, halts at the first one
 * missing, and otherwise builds the instance through the private constructor. The views are kept
 * in public final fields, and getRoot returns the root for display.
 */
package app.layout.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dravivo.imiaokunsdk.R;
import com.dravivo.imiaokunsdk.widget.CornerImageView;

public final class RegisterDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etConfirmPassword;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etUsername;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivConfirmEye;

  @NonNull
  public final ImageView ivEye;

  @NonNull
  public final ImageView ivOtherTitle;

  @NonNull
  public final ImageView ivRegister;

  @NonNull
  public final ImageView ivTitle;

  @NonNull
  public final ImageView ivWordRegister;

  @NonNull
  public final CornerImageView titleBg;

  /**
   * Private, so instances come only from bind, after each of the eleven lookups returned a
   * non-null view. The argument order must match the call at the end of bind.
   */
  private RegisterDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etConfirmPassword, @NonNull EditText etPassword,
      @NonNull EditText etUsername, @NonNull ImageView ivClose, @NonNull ImageView ivConfirmEye,
      @NonNull ImageView ivEye, @NonNull ImageView ivOtherTitle, @NonNull ImageView ivRegister,
      @NonNull ImageView ivTitle, @NonNull ImageView ivWordRegister,
      @NonNull CornerImageView titleBg) {
    this.rootView = rootView;
    this.etConfirmPassword = etConfirmPassword;
    this.etPassword = etPassword;
    this.etUsername = etUsername;
    this.ivClose = ivClose;
    this.ivConfirmEye = ivConfirmEye;
    this.ivEye = ivEye;
    this.ivOtherTitle = ivOtherTitle;
    this.ivRegister = ivRegister;
    this.ivTitle = ivTitle;
    this.ivWordRegister = ivWordRegister;
    this.titleBg = titleBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegisterDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegisterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that LayoutInflater returns the new layout root, not parent. With a
    // non-null parent, the root still gets layout params built for that parent.
    View root = inflater.inflate(R.layout.dravivo_dialog_register, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws NullPointerException.
      // The view is added before bind runs, so if bind throws, it remains in parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in this fixed order, so when several views are missing the error names
   * et_confirm_password before the rest. rootView must be a ConstraintLayout or the final cast
   * throws ClassCastException. A view of the wrong type under any id fails its own assignment the same
   * way.
   */
  @NonNull
  public static RegisterDialogBinding bind(@NonNull View rootView) {
    // On the first missing view the block is left with that view's id in id.
    int id;
    // Each id is assigned before its null check, so Java sees id as assigned after any break. The
    // only normal exit from the block is its final return.
    missingId: {
      id = R.id.et_confirm_password;
      // findViewById searches rootView and its descendants and returns the first view with this
      // id.
      EditText etConfirmPassword = rootView.findViewById(id);
      if (etConfirmPassword == null) {
        break missingId;
      }

      id = R.id.et_password;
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
        break missingId;
      }

      id = R.id.iv_confirm_eye;
      ImageView ivConfirmEye = rootView.findViewById(id);
      if (ivConfirmEye == null) {
        // Example: if iv_confirm_eye is the first missing view, the four lookups before it succeed
        // and this break leaves with id set to R.id.iv_confirm_eye.
        break missingId;
      }

      id = R.id.iv_eye;
      ImageView ivEye = rootView.findViewById(id);
      if (ivEye == null) {
        break missingId;
      }

      id = R.id.iv_other_title;
      ImageView ivOtherTitle = rootView.findViewById(id);
      if (ivOtherTitle == null) {
        break missingId;
      }

      id = R.id.iv_register;
      ImageView ivRegister = rootView.findViewById(id);
      if (ivRegister == null) {
        break missingId;
      }

      id = R.id.iv_title;
      ImageView ivTitle = rootView.findViewById(id);
      if (ivTitle == null) {
        break missingId;
      }

      id = R.id.iv_word_register;
      ImageView ivWordRegister = rootView.findViewById(id);
      if (ivWordRegister == null) {
        break missingId;
      }

      id = R.id.title_bg;
      CornerImageView titleBg = rootView.findViewById(id);
      if (titleBg == null) {
        break missingId;
      }

      // Reached only when all eleven views were found. Here a root that is not a ConstraintLayout
      // fails its cast.
      return new RegisterDialogBinding((ConstraintLayout) rootView, etConfirmPassword, etPassword,
          etUsername, ivClose, ivConfirmEye, ivEye, ivOtherTitle, ivRegister, ivTitle,
          ivWordRegister, titleBg);
    }
    // Reached only through a break. getResourceName gives a package:id/name string for the id in
    // id, and it throws Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the first missing view's resource, so a layout lacking several views
    // reports just one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
