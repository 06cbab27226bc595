/*
 * Inflates the dravivo_pay_activity layout and holds its root ConstraintLayout and the background
 * image view together in one object. Both inflate overloads end in bind. bind looks the image view
 * up by id and throws at once if it is absent, so a built binding always has non-null views.
 * Callers keep the binding and reach the views through its fields.
 */
package app.layout.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dravivo.imiaokunsdk.R;
import com.dravivo.imiaokunsdk.widget.CornerImageView;

/**
 * Binding for the dravivo_pay_activity layout. Its only required view is the CornerImageView
 * iv_background.
 */
public final class DravivoPayActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CornerImageView ivBackground;

  private DravivoPayActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull CornerImageView ivBackground) {
    this.rootView = rootView;
    this.ivBackground = ivBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DravivoPayActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // The view is left unattached; the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DravivoPayActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and attaches by hand afterwards, so bind always gets the
    // layout's own root rather than the parent that inflate returns when it attaches.
    View root = inflater.inflate(R.layout.dravivo_pay_activity, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout and iv_background a CornerImageView, or this throws
   * ClassCastException. A missing view throws NullPointerException naming the id, as in
   * "<package>:id/iv_background".
   */
  @NonNull
  public static DravivoPayActivityBinding bind(@NonNull View rootView) {
    int id = R.id.iv_background;
    CornerImageView ivBackground = rootView.findViewById(id);
    if (ivBackground == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new DravivoPayActivityBinding((ConstraintLayout) rootView, ivBackground);
  }
}
