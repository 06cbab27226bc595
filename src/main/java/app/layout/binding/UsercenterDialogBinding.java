/*
 * Binds the views of the user-center dialog layout to typed public fields. inflate() builds the
 * layout and delegates to bind(). bind() looks up each required view by ID in a fixed order, stops
 * at the first one not found, and throws with that ID's resource name. Only when every view is
 * found does it construct the binding. getRoot() returns the root ConstraintLayout, which bind()
 * gets by casting the view passed in.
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

/**
 * View binding for the dravivo_usercenter_dialog layout. Every field is non-null because
 * instances come only from bind(), which fails before construction if any listed view is absent.
 */
public final class UsercenterDialogBinding implements ViewBinding {

  /**
   * This is the view passed to bind(), cast to ConstraintLayout, so the layout's top-level element
   * must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etUsername;

  /**
   * The four Guideline fields are looked up like the visible views, so each must exist in the
   * layout or bind() fails.
   */
  @NonNull
  public final Guideline glBottom;

  @NonNull
  public final Guideline glEnd;

  @NonNull
  public final Guideline glStart;

  @NonNull
  public final Guideline glTop;

  @NonNull
  public final ImageView ivAccountBind;

  /**
   * Typed as the custom CornerImageView, so the layout element with this ID must be that class or
   * a subclass of it.
   */
  @NonNull
  public final CornerImageView ivBackground;

  @NonNull
  public final ImageView ivChangePassword;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivContact;

  @NonNull
  public final ImageView ivLatest;

  @NonNull
  public final ImageView ivOtherTitle;

  /**
   * Holds a TextView, not an ImageView like the neighbouring iv fields.
   */
  @NonNull
  public final TextView ivSdkVersion;

  @NonNull
  public final ImageView ivTerm;

  @NonNull
  public final ImageView ivTitle;

  @NonNull
  public final ImageView ivWordAccountBind;

  @NonNull
  public final ImageView ivWordChangepassword;

  @NonNull
  public final ImageView ivWordContact;

  @NonNull
  public final ImageView ivWordLatest;

  @NonNull
  public final ImageView ivWordTerm;

  /**
   * This is a ConstraintLayout found by ID under the root. It is the same object as rootView only
   * if the root itself carries this ID, because findViewById also checks the view it is called on.
   */
  @NonNull
  public final ConstraintLayout layoutUsercenter;

  @NonNull
  public final CornerImageView titleBg;

  /**
   * Private, so instances come only from bind(), which passes arguments only after checking that
   * each is non-null.
   */
  private UsercenterDialogBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etUsername,
      @NonNull Guideline glBottom, @NonNull Guideline glEnd, @NonNull Guideline glStart,
      @NonNull Guideline glTop, @NonNull ImageView ivAccountBind,
      @NonNull CornerImageView ivBackground, @NonNull ImageView ivChangePassword,
      @NonNull ImageView ivClose, @NonNull ImageView ivContact, @NonNull ImageView ivLatest,
      @NonNull ImageView ivOtherTitle, @NonNull TextView ivSdkVersion, @NonNull ImageView ivTerm,
      @NonNull ImageView ivTitle, @NonNull ImageView ivWordAccountBind,
      @NonNull ImageView ivWordChangepassword, @NonNull ImageView ivWordContact,
      @NonNull ImageView ivWordLatest, @NonNull ImageView ivWordTerm,
      @NonNull ConstraintLayout layoutUsercenter, @NonNull CornerImageView titleBg) {
    this.rootView = rootView;
    this.etUsername = etUsername;
    this.glBottom = glBottom;
    this.glEnd = glEnd;
    this.glStart = glStart;
    this.glTop = glTop;
    this.ivAccountBind = ivAccountBind;
    this.ivBackground = ivBackground;
    this.ivChangePassword = ivChangePassword;
    this.ivClose = ivClose;
    this.ivContact = ivContact;
    this.ivLatest = ivLatest;
    this.ivOtherTitle = ivOtherTitle;
    this.ivSdkVersion = ivSdkVersion;
    this.ivTerm = ivTerm;
    this.ivTitle = ivTitle;
    this.ivWordAccountBind = ivWordAccountBind;
    this.ivWordChangepassword = ivWordChangepassword;
    this.ivWordContact = ivWordContact;
    this.ivWordLatest = ivWordLatest;
    this.ivWordTerm = ivWordTerm;
    this.layoutUsercenter = layoutUsercenter;
    this.titleBg = titleBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the XML layout_ attributes of the root are not resolved against
   * any container.
   */
  @NonNull
  public static UsercenterDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UsercenterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the root afterwards, so the binding's root is the
    // inflated view and not the parent that an attaching inflate would return.
    View root = inflater.inflate(R.layout.dravivo_usercenter_dialog, parent, false);
    // Precondition: parent must be non-null whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UsercenterDialogBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so after a break it holds the ID of the view that was
    // missing, for the error message.
    int id;
    // Each failed lookup breaks out of this labelled block to the throw below and skips
    // construction. The block ends in a return, so reaching the code after it always means a view
    // was missing.
    missingId: {
      // Lookups run in field order and the first miss ends the search. For example, with both
      // gl_top and iv_close absent, only gl_top is named in the exception.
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

      id = R.id.iv_account_bind;
      ImageView ivAccountBind = rootView.findViewById(id);
      if (ivAccountBind == null) {
        break missingId;
      }

      id = R.id.iv_background;
      // If the layout declares another type under this ID, the assignment throws ClassCastException
      // rather than yielding null. The same holds for every assignment in this block.
      CornerImageView ivBackground = rootView.findViewById(id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.iv_change_password;
      ImageView ivChangePassword = rootView.findViewById(id);
      if (ivChangePassword == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_contact;
      ImageView ivContact = rootView.findViewById(id);
      if (ivContact == null) {
        break missingId;
      }

      id = R.id.iv_latest;
      ImageView ivLatest = rootView.findViewById(id);
      if (ivLatest == null) {
        break missingId;
      }

      id = R.id.iv_other_title;
      ImageView ivOtherTitle = rootView.findViewById(id);
      if (ivOtherTitle == null) {
        break missingId;
      }

      id = R.id.iv_sdk_version;
      // This lookup is assigned to a TextView, so the layout element under this ID must be a TextView.
      TextView ivSdkVersion = rootView.findViewById(id);
      if (ivSdkVersion == null) {
        break missingId;
      }

      id = R.id.iv_term;
      ImageView ivTerm = rootView.findViewById(id);
      if (ivTerm == null) {
        break missingId;
      }

      id = R.id.iv_title;
      ImageView ivTitle = rootView.findViewById(id);
      if (ivTitle == null) {
        break missingId;
      }

      id = R.id.iv_word_account_bind;
      ImageView ivWordAccountBind = rootView.findViewById(id);
      if (ivWordAccountBind == null) {
        break missingId;
      }

      id = R.id.iv_word_changepassword;
      ImageView ivWordChangepassword = rootView.findViewById(id);
      if (ivWordChangepassword == null) {
        break missingId;
      }

      id = R.id.iv_word_contact;
      ImageView ivWordContact = rootView.findViewById(id);
      if (ivWordContact == null) {
        break missingId;
      }

      id = R.id.iv_word_latest;
      ImageView ivWordLatest = rootView.findViewById(id);
      if (ivWordLatest == null) {
        break missingId;
      }

      id = R.id.iv_word_term;
      ImageView ivWordTerm = rootView.findViewById(id);
      if (ivWordTerm == null) {
        break missingId;
      }

      id = R.id.layout_usercenter;
      ConstraintLayout layoutUsercenter = rootView.findViewById(id);
      if (layoutUsercenter == null) {
        break missingId;
      }

      id = R.id.title_bg;
      CornerImageView titleBg = rootView.findViewById(id);
      if (titleBg == null) {
        break missingId;
      }

      // The cast requires the root view itself to be a ConstraintLayout. Any other root type
      // throws ClassCastException here, after all the child lookups have succeeded.
      return new UsercenterDialogBinding((ConstraintLayout) rootView, etUsername, glBottom, glEnd,
          glStart, glTop, ivAccountBind, ivBackground, ivChangePassword, ivClose, ivContact,
          ivLatest, ivOtherTitle, ivSdkVersion, ivTerm, ivTitle, ivWordAccountBind,
          ivWordChangepassword, ivWordContact, ivWordLatest, ivWordTerm, layoutUsercenter, titleBg);
    }
    // getResourceName turns the numeric ID into its full package:type/name form, so the message
    // names the missing view. It throws Resources.NotFoundException if the ID cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never get a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
