/*
 * Binds a quick-login layout of eight child views under a ConstraintLayout root. inflate loads the
 * layout and passes the root to bind, which fetches each view by id and builds the instance
 * through the private constructor. getRoot returns that root for display. password and username
 * are typed as TextView, so any TextView subclass under those ids is accepted.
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

public final class QuickLoginDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivOtherTitle;

  @NonNull
  public final ImageView ivSignIn;

  @NonNull
  public final ImageView ivTitle;

  @NonNull
  public final ImageView ivWordSignIn;

  @NonNull
  public final TextView password;

  @NonNull
  public final CornerImageView titleBg;

  @NonNull
  public final TextView username;

  private QuickLoginDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivClose,
      @NonNull ImageView ivOtherTitle, @NonNull ImageView ivSignIn, @NonNull ImageView ivTitle,
      @NonNull ImageView ivWordSignIn, @NonNull TextView password,
      @NonNull CornerImageView titleBg, @NonNull TextView username) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivOtherTitle = ivOtherTitle;
    this.ivSignIn = ivSignIn;
    this.ivTitle = ivTitle;
    this.ivWordSignIn = ivWordSignIn;
    this.password = password;
    this.titleBg = titleBg;
    this.username = username;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickLoginDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickLoginDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the call returns the layout root that bind needs rather than
    // parent. A non-null parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.dravivo_dialog_quicklogin, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here. Attaching happens
      // before bind, so a failed bind leaves the view in parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout and each id must hold a view of the declared type, or a
   * ClassCastException is thrown. When several views are missing, only the first in this order
   * is reported.
   */
  @NonNull
  public static QuickLoginDialogBinding bind(@NonNull View rootView) {
    // On the first missing view the block is left with that view's id in id.
    int id;
    // id is set before each null check, so after any break it holds the id of the first missing
    // view. The block only ends by returning or breaking.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_other_title;
      ImageView ivOtherTitle = rootView.findViewById(id);
      if (ivOtherTitle == null) {
        break missingId;
      }

      id = R.id.iv_sign_in;
      ImageView ivSignIn = rootView.findViewById(id);
      if (ivSignIn == null) {
        // Example: if iv_sign_in is missing, iv_close and iv_other_title were already found, and
        // this break leaves with id equal to R.id.iv_sign_in.
        break missingId;
      }

      id = R.id.iv_title;
      ImageView ivTitle = rootView.findViewById(id);
      if (ivTitle == null) {
        break missingId;
      }

      id = R.id.iv_word_sign_in;
      ImageView ivWordSignIn = rootView.findViewById(id);
      if (ivWordSignIn == null) {
        break missingId;
      }

      id = R.id.password;
      TextView password = rootView.findViewById(id);
      if (password == null) {
        break missingId;
      }

      id = R.id.title_bg;
      // The layout must declare this view as a CornerImageView; a plain ImageView under title_bg
      // fails this assignment.
      CornerImageView titleBg = rootView.findViewById(id);
      if (titleBg == null) {
        break missingId;
      }

      id = R.id.username;
      TextView username = rootView.findViewById(id);
      if (username == null) {
        break missingId;
      }

      // Reached only after all eight views were found. The cast narrows the root for the
      // constructor.
      return new QuickLoginDialogBinding((ConstraintLayout) rootView, ivClose, ivOtherTitle,
          ivSignIn, ivTitle, ivWordSignIn, password, titleBg, username);
    }
    // Reached only through a break. getResourceName renders the id as package:id/name, and it
    // throws Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
