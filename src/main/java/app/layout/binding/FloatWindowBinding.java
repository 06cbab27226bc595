/*
 * Wraps a layout whose ConstraintLayout root holds one ImageView. inflate loads the layout and
 * passes its root to bind, which finds the image by id and builds the binding; getRoot hands the
 * root back to the caller.
 */
package app.layout.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dravivo.imiaokunsdk.R;

public final class FloatWindowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView floatbutton;

  private FloatWindowBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView floatbutton) {
    this.rootView = rootView;
    this.floatbutton = floatbutton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that LayoutInflater returns the layout's own root rather
    // than parent. A non-null parent is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.dravivo_float_window, parent, false);
    if (attachToParent) {
      // parent must be non-null here; attachToParent true with a null parent throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With only one view there is nothing to order, so the check is inline. rootView must be a
   * ConstraintLayout and floatbutton an ImageView, or ClassCastException is thrown.
   */
  @NonNull
  public static FloatWindowBinding bind(@NonNull View rootView) {
    int id = R.id.floatbutton;
    ImageView floatbutton = rootView.findViewById(id);
    if (floatbutton == null) {
      // Reached only when no view under rootView has this id. getResourceName turns the int into a
      // readable package:type/name string for the message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new FloatWindowBinding((ConstraintLayout) rootView, floatbutton);
  }
}
