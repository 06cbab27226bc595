/*
 * Gives typed access to a dialog layout whose root ConstraintLayout holds a title area, a close
 * image and two parallel groups of views whose ids share suffixes such as _bg and _bind. inflate
 * creates the layout and passes its root to bind. bind resolves each of the ids in turn and only
 * then calls the private constructor, which just stores the references in final fields. A layout
 * that drops any of these views fails at bind time instead of when the field is first used.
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
 * Binds dravivo_dialog_binding. Sixteen child views are required, and bind throws on the first
 * one missing, so the layout and this list must change together.
 */
public final class SocialLoginDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final ImageView facebookBackground;

  @NonNull
  public final ImageView facebookBindImage;

  @NonNull
  public final TextView facebookBindText;

  @NonNull
  public final TextView facebookText;

  @NonNull
  public final ImageView googleBackground;

  @NonNull
  public final ImageView googleBindImage;

  @NonNull
  public final TextView googleBindText;

  @NonNull
  public final TextView googleText;

  @NonNull
  public final ImageView iconFacebook;

  @NonNull
  public final ImageView iconGoogle;

  @NonNull
  public final ImageView otherTitleImage;

  @NonNull
  public final TextView textAccountText;

  @NonNull
  public final TextView titleAccountText;

  @NonNull
  public final ImageView titleImage;

  @NonNull
  public final CornerImageView titleBackground;

  /**
   * Nine ImageViews and six TextViews are matched only by position. Swapping two arguments of a
   * kind, such as one group's background for the other's, still compiles but points the fields at
   * the wrong views. The call at the end of bind must keep this order.
   */
  private SocialLoginDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeImage, @NonNull ImageView facebookBackground,
      @NonNull ImageView facebookBindImage, @NonNull TextView facebookBindText,
      @NonNull TextView facebookText, @NonNull ImageView googleBackground,
      @NonNull ImageView googleBindImage, @NonNull TextView googleBindText,
      @NonNull TextView googleText, @NonNull ImageView iconFacebook, @NonNull ImageView iconGoogle,
      @NonNull ImageView otherTitleImage, @NonNull TextView textAccountText,
      @NonNull TextView titleAccountText, @NonNull ImageView titleImage,
      @NonNull CornerImageView titleBackground) {
    this.rootView = rootView;
    this.closeImage = closeImage;
    this.facebookBackground = facebookBackground;
    this.facebookBindImage = facebookBindImage;
    this.facebookBindText = facebookBindText;
    this.facebookText = facebookText;
    this.googleBackground = googleBackground;
    this.googleBindImage = googleBindImage;
    this.googleBindText = googleBindText;
    this.googleText = googleText;
    this.iconFacebook = iconFacebook;
    this.iconGoogle = iconGoogle;
    this.otherTitleImage = otherTitleImage;
    this.textAccountText = textAccountText;
    this.titleAccountText = titleAccountText;
    this.titleImage = titleImage;
    this.titleBackground = titleBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SocialLoginDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes yield no layout parameters until the view
    // is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SocialLoginDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, and parent only supplies layout parameters for the root. If
    // attachToParent is true, parent must not be null or the addView call fails.
    View root = inflater.inflate(R.layout.dravivo_dialog_binding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SocialLoginDialogBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // Lookups follow id name order, not field order, so icon_facebook is checked before
      // iv_close, and when both are missing the exception names icon_facebook.
      id = R.id.icon_facebook;
      ImageView iconFacebook = rootView.findViewById(id);
      if (iconFacebook == null) {
        break missingId;
      }

      id = R.id.icon_google;
      ImageView iconGoogle = rootView.findViewById(id);
      if (iconGoogle == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView closeImage = rootView.findViewById(id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.iv_facebook;
      // Assigned as a TextView. findViewById's result is cast on assignment, so a view of another
      // type under this id throws ClassCastException instead of the missing-view error.
      TextView facebookText = rootView.findViewById(id);
      if (facebookText == null) {
        break missingId;
      }

      id = R.id.iv_facebook_bg;
      ImageView facebookBackground = rootView.findViewById(id);
      if (facebookBackground == null) {
        break missingId;
      }

      id = R.id.iv_facebook_bind;
      TextView facebookBindText = rootView.findViewById(id);
      if (facebookBindText == null) {
        break missingId;
      }

      id = R.id.iv_google;
      TextView googleText = rootView.findViewById(id);
      if (googleText == null) {
        break missingId;
      }

      id = R.id.iv_google_bg;
      ImageView googleBackground = rootView.findViewById(id);
      if (googleBackground == null) {
        break missingId;
      }

      id = R.id.iv_google_bind;
      TextView googleBindText = rootView.findViewById(id);
      if (googleBindText == null) {
        break missingId;
      }

      // Because both bind image ids begin with iv_image_, name order puts them after every other
      // iv_ id of both groups, right before iv_other_title.
      id = R.id.iv_image_facebook_bind;
      ImageView facebookBindImage = rootView.findViewById(id);
      if (facebookBindImage == null) {
        break missingId;
      }

      id = R.id.iv_image_google_bind;
      ImageView googleBindImage = rootView.findViewById(id);
      if (googleBindImage == null) {
        break missingId;
      }

      id = R.id.iv_other_title;
      ImageView otherTitleImage = rootView.findViewById(id);
      if (otherTitleImage == null) {
        break missingId;
      }

      id = R.id.iv_text_account;
      TextView textAccountText = rootView.findViewById(id);
      if (textAccountText == null) {
        break missingId;
      }

      id = R.id.iv_title;
      ImageView titleImage = rootView.findViewById(id);
      if (titleImage == null) {
        break missingId;
      }

      id = R.id.iv_title_account;
      TextView titleAccountText = rootView.findViewById(id);
      if (titleAccountText == null) {
        break missingId;
      }

      id = R.id.title_bg;
      CornerImageView titleBackground = rootView.findViewById(id);
      if (titleBackground == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded; the cast throws ClassCastException if the bound
      // root is not a ConstraintLayout.
      return new SocialLoginDialogBinding((ConstraintLayout) rootView, closeImage,
          facebookBackground, facebookBindImage, facebookBindText, facebookText, googleBackground,
          googleBindImage, googleBindText, googleText, iconFacebook, iconGoogle, otherTitleImage,
          textAccountText, titleAccountText, titleImage, titleBackground);
    }
    // Reached only through a break, so id is the lookup that returned null. Its resource name, in
    // package:type/entry form, ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
