/*
 * Binds a dialog layout whose root ConstraintLayout holds four Guidelines, a WebView, a CheckBox,
 * a title TextView, back and close images and a CornerImageView background. inflate builds the
 * layout and passes its root to bind. bind resolves all ten ids and only then calls the private
 * constructor, which stores the references in final fields.
 */
package app.layout.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.dravivo.imiaokunsdk.R;
import com.dravivo.imiaokunsdk.widget.CornerImageView;

public final class WebDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  /**
   * Guidelines are views that only position other views, yet they are bound like any other view,
   * so removing one from the layout makes bind throw even if no code reads its field.
   */
  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final CornerImageView backgroundImage;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final WebView webView;

  /**
   * The four Guidelines come in bottom, end, start, top order, and arguments match fields only by
   * position. A swap among them, or between the two plain ImageViews, still compiles but binds the
   * wrong view.
   */
  private WebDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkBox, @NonNull Guideline guidelineBottom,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull Guideline guidelineTop, @NonNull ImageView backImage,
      @NonNull CornerImageView backgroundImage, @NonNull ImageView closeImage,
      @NonNull TextView titleText, @NonNull WebView webView) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.guidelineBottom = guidelineBottom;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.backImage = backImage;
    this.backgroundImage = backgroundImage;
    this.closeImage = closeImage;
    this.titleText = titleText;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without layout parameters from its layout_ attributes until it
    // is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, and parent only supplies layout parameters. If attachToParent is
    // true, parent must not be null.
    View root = inflater.inflate(R.layout.fhyx_dialog_fragment_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebDialogFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // Lookups follow id name order, so when gl_top and iv_back are both missing, the exception
      // names gl_top.
      id = R.id.cb_do_not_popup_again;
      CheckBox checkBox = rootView.findViewById(id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.gl_bottom;
      Guideline guidelineBottom = rootView.findViewById(id);
      if (guidelineBottom == null) {
        break missingId;
      }

      id = R.id.gl_end;
      Guideline guidelineEnd = rootView.findViewById(id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.gl_start;
      Guideline guidelineStart = rootView.findViewById(id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.gl_top;
      Guideline guidelineTop = rootView.findViewById(id);
      if (guidelineTop == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView backImage = rootView.findViewById(id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.iv_background;
      // Assigned as a CornerImageView. The lookup result is cast on assignment, so a plain
      // ImageView under iv_background throws ClassCastException instead of the missing-view error.
      CornerImageView backgroundImage = rootView.findViewById(id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView closeImage = rootView.findViewById(id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // Runs only after all lookups succeeded; the cast throws ClassCastException if the bound
      // root is not a ConstraintLayout.
      return new WebDialogFragmentBinding((ConstraintLayout) rootView, checkBox, guidelineBottom,
          guidelineEnd, guidelineStart, guidelineTop, backImage, backgroundImage, closeImage,
          titleText, webView);
    }
    // Reached only through a break, so id names the failed lookup in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
