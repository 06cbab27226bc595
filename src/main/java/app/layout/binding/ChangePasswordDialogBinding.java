/*
 * Wraps an inflated dialog layout in an object that holds typed references to its root
 * ConstraintLayout and its child views. Callers either pass a LayoutInflater to inflate, which
 * builds the layout and hands its root to bind, or call bind on a view tree they already have.
 * bind finds every id under the root before it calls the private constructor. The constructor only
 * stores the references, and because the fields are final, a binding keeps the same views for its
 * whole life.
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

/**
 * Binds dravivo_dialog_changepassword. All twelve child views are required, and bind fails on the
 * first one missing.
 */
public final class ChangePasswordDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText confirmPasswordEdit;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final ImageView confirmEyeImage;

  @NonNull
  public final ImageView eyeImage;

  @NonNull
  public final ImageView originalEyeImage;

  @NonNull
  public final EditText originalPasswordEdit;

  @NonNull
  public final EditText passwordEdit;

  @NonNull
  public final ImageView otherTitleImage;

  @NonNull
  public final ImageView signInImage;

  @NonNull
  public final ImageView titleImage;

  @NonNull
  public final CornerImageView titleBackground;

  @NonNull
  public final ImageView wordSignInImage;

  /**
   * Takes three EditTexts and then eight ImageViews in a row, and arguments reach fields only by
   * position. Swapping two arguments of one type still compiles but points the fields at the wrong
   * views. The call in bind must follow this parameter order, which is not the field declaration
   * order.
   */
  private ChangePasswordDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText confirmPasswordEdit, @NonNull EditText originalPasswordEdit,
      @NonNull EditText passwordEdit, @NonNull ImageView closeImage,
      @NonNull ImageView confirmEyeImage, @NonNull ImageView eyeImage,
      @NonNull ImageView originalEyeImage, @NonNull ImageView otherTitleImage,
      @NonNull ImageView signInImage, @NonNull ImageView titleImage,
      @NonNull ImageView wordSignInImage, @NonNull CornerImageView titleBackground) {
    this.rootView = rootView;
    this.confirmPasswordEdit = confirmPasswordEdit;
    this.originalPasswordEdit = originalPasswordEdit;
    this.passwordEdit = passwordEdit;
    this.closeImage = closeImage;
    this.confirmEyeImage = confirmEyeImage;
    this.eyeImage = eyeImage;
    this.originalEyeImage = originalEyeImage;
    this.otherTitleImage = otherTitleImage;
    this.signInImage = signInImage;
    this.titleImage = titleImage;
    this.wordSignInImage = wordSignInImage;
    this.titleBackground = titleBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangePasswordDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no ViewGroup to build layout parameters from, so the
    // root element's layout_ attributes have no effect until the caller adds the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangePasswordDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so parent only supplies layout parameters for the
    // root, and the view is added by hand below. If attachToParent is true, parent must not be
    // null.
    View root = inflater.inflate(R.layout.dravivo_dialog_changepassword, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangePasswordDialogBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // Ids are tried in name order, and that order decides which id the exception names when
      // several are missing: with iv_close and title_bg both absent, the message names iv_close.
      id = R.id.et_confirm_password;
      // findViewById searches the root and its descendants. Its result is cast on assignment, so a
      // view of another type under this id throws ClassCastException instead of the missing-view
      // error.
      EditText confirmPasswordEdit = rootView.findViewById(id);
      if (confirmPasswordEdit == null) {
        break missingId;
      }

      id = R.id.et_originalpassword;
      EditText originalPasswordEdit = rootView.findViewById(id);
      if (originalPasswordEdit == null) {
        break missingId;
      }

      id = R.id.et_password;
      EditText passwordEdit = rootView.findViewById(id);
      if (passwordEdit == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView closeImage = rootView.findViewById(id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.iv_confirm_eye;
      ImageView confirmEyeImage = rootView.findViewById(id);
      if (confirmEyeImage == null) {
        break missingId;
      }

      id = R.id.iv_eye;
      ImageView eyeImage = rootView.findViewById(id);
      if (eyeImage == null) {
        break missingId;
      }

      id = R.id.iv_ori_eye;
      ImageView originalEyeImage = rootView.findViewById(id);
      if (originalEyeImage == null) {
        break missingId;
      }

      id = R.id.iv_other_title;
      ImageView otherTitleImage = rootView.findViewById(id);
      if (otherTitleImage == null) {
        break missingId;
      }

      id = R.id.iv_sign_in;
      ImageView signInImage = rootView.findViewById(id);
      if (signInImage == null) {
        break missingId;
      }

      id = R.id.iv_title;
      ImageView titleImage = rootView.findViewById(id);
      if (titleImage == null) {
        break missingId;
      }

      id = R.id.iv_word_sign_in;
      ImageView wordSignInImage = rootView.findViewById(id);
      if (wordSignInImage == null) {
        break missingId;
      }

      id = R.id.title_bg;
      CornerImageView titleBackground = rootView.findViewById(id);
      if (titleBackground == null) {
        break missingId;
      }

      // Runs only after every lookup has succeeded; the cast throws ClassCastException if the view
      // given to bind is not a ConstraintLayout.
      return new ChangePasswordDialogBinding((ConstraintLayout) rootView, confirmPasswordEdit,
          originalPasswordEdit, passwordEdit, closeImage, confirmEyeImage, eyeImage,
          originalEyeImage, otherTitleImage, signInImage, titleImage, wordSignInImage,
          titleBackground);
    }
    // Reached only through a break, with id still holding the lookup that returned null.
    // getResourceName gives the name in package:type/entry form, for example one ending in
    // id/et_password.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
