/*
 * Binds a layout whose root ConstraintLayout contains a title bar layout, a back ImageView, a
 * title TextView and a WebView, and exposes them as final fields. inflate builds the layout and
 * passes its root to bind. bind resolves the four ids in name order and throws a
 * NullPointerException naming the first one it can't find. Otherwise the private constructor only
 * stores the references.
 */
package app.layout.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dravivo.imiaokunsdk.R;

/**
 * Binds dravivo_activity_web. Besides the root, it needs a nested ConstraintLayout with id
 * clayout, held as titleBarLayout.
 */
public final class WebToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout titleBarLayout;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final WebView webView;

  private WebToolbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout titleBarLayout, @NonNull ImageView backImage,
      @NonNull TextView titleText, @NonNull WebView webView) {
    this.rootView = rootView;
    this.titleBarLayout = titleBarLayout;
    this.backImage = backImage;
    this.titleText = titleText;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, and parent only supplies layout parameters. If attachToParent is
    // true, parent must not be null.
    View root = inflater.inflate(R.layout.dravivo_activity_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebToolbarBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // findViewById also matches the view it is called on. If the root itself carried this id,
      // titleBarLayout and getRoot would return the same view.
      id = R.id.clayout;
      ConstraintLayout titleBarLayout = rootView.findViewById(id);
      if (titleBarLayout == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView backImage = rootView.findViewById(id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a ConstraintLayout.
      return new WebToolbarBinding((ConstraintLayout) rootView, titleBarLayout, backImage,
          titleText, webView);
    }
    // Reached only through a break, so id is the lookup that returned null, and its resource name
    // ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
