/*
 * Holds typed references to a dialog layout's root ConstraintLayout and its child views. inflate
 * builds the layout and passes its root to bind, or a caller can use bind on a tree it already
 * has. bind resolves every id before it calls the private constructor, which only assigns the
 * final fields that callers then read directly.
 */
package app.layout.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dravivo.imiaokunsdk.R;
import com.dravivo.imiaokunsdk.widget.CornerImageView;

/**
 * Binds dravivo_dialog_forgetpassword. All ten child views are required, and bind throws on the
 * first one missing.
 */
public final class ForgetPasswordDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final TextView emailText;

  @NonNull
  public final ImageView emailBackground;

  @NonNull
  public final ImageView otherTitleImage;

  @NonNull
  public final ImageView registerImage;

  @NonNull
  public final TextView textContactText;

  @NonNull
  public final ImageView titleImage;

  @NonNull
  public final TextView titleContactText;

  @NonNull
  public final CornerImageView titleBackground;

  @NonNull
  public final ImageView wordRegisterImage;

  /**
   * There are six ImageViews and three TextViews, and they match fields only by position. Swapping
   * two arguments of one type still compiles but binds the wrong views, so bind's call must keep
   * this exact order.
   */
  private ForgetPasswordDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeImage, @NonNull TextView emailText,
      @NonNull ImageView emailBackground, @NonNull ImageView otherTitleImage,
      @NonNull ImageView registerImage, @NonNull TextView textContactText,
      @NonNull ImageView titleImage, @NonNull TextView titleContactText,
      @NonNull ImageView wordRegisterImage, @NonNull CornerImageView titleBackground) {
    this.rootView = rootView;
    this.closeImage = closeImage;
    this.emailText = emailText;
    this.emailBackground = emailBackground;
    this.otherTitleImage = otherTitleImage;
    this.registerImage = registerImage;
    this.textContactText = textContactText;
    this.titleImage = titleImage;
    this.titleContactText = titleContactText;
    this.wordRegisterImage = wordRegisterImage;
    this.titleBackground = titleBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForgetPasswordDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout parameters from its layout_ attributes until it
    // is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForgetPasswordDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, and parent only supplies layout parameters. The manual addView
    // below runs only when asked, and if attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.dravivo_dialog_forgetpassword, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForgetPasswordDialogBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // Lookups run in id name order, so when iv_close and iv_email are both missing, the
      // exception names iv_close.
      id = R.id.iv_close;
      ImageView closeImage = rootView.findViewById(id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.iv_email;
      // Assigned as a TextView. The lookup result is cast on assignment, so a view of another type
      // under this id throws ClassCastException rather than the missing-view error.
      TextView emailText = rootView.findViewById(id);
      if (emailText == null) {
        break missingId;
      }

      id = R.id.iv_email_bg;
      ImageView emailBackground = rootView.findViewById(id);
      if (emailBackground == null) {
        break missingId;
      }

      id = R.id.iv_other_title;
      ImageView otherTitleImage = rootView.findViewById(id);
      if (otherTitleImage == null) {
        break missingId;
      }

      id = R.id.iv_register;
      ImageView registerImage = rootView.findViewById(id);
      if (registerImage == null) {
        break missingId;
      }

      id = R.id.iv_text_contact;
      TextView textContactText = rootView.findViewById(id);
      if (textContactText == null) {
        break missingId;
      }

      id = R.id.iv_title;
      ImageView titleImage = rootView.findViewById(id);
      if (titleImage == null) {
        break missingId;
      }

      id = R.id.iv_title_contact;
      TextView titleContactText = rootView.findViewById(id);
      if (titleContactText == null) {
        break missingId;
      }

      id = R.id.iv_word_register;
      ImageView wordRegisterImage = rootView.findViewById(id);
      if (wordRegisterImage == null) {
        break missingId;
      }

      id = R.id.title_bg;
      CornerImageView titleBackground = rootView.findViewById(id);
      if (titleBackground == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the cast throws ClassCastException if the bound
      // root is not a ConstraintLayout.
      return new ForgetPasswordDialogBinding((ConstraintLayout) rootView, closeImage, emailText,
          emailBackground, otherTitleImage, registerImage, textContactText, titleImage,
          titleContactText, wordRegisterImage, titleBackground);
    }
    // Reached only through a break, with id holding the failed lookup, whose resource name, in
    // package:type/entry form, goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
