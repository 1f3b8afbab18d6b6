/*
 * Gives typed access to the container and two text views of the jackpot_item layout. inflate adds
 * the layout's views straight into the parent and binds on the parent itself. bind looks up each
 * id below the given root in a fixed order and builds the binding only when all three are found.
 */
package com.alrovo.loto100.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrovo.loto100.R;

public final class JackpotItemBinding implements ViewBinding {
  /**
   * Returned by getRoot; after inflate this is the parent that was passed in, not a newly inflated
   * view.
   */
  private final View rootView;

  public final LinearLayout jackpotItemContainer;

  public final TextView jackpotItemName;

  public final TextView jackpotItemValue;

  private JackpotItemBinding(View rootView, LinearLayout jackpotItemContainer,
      TextView jackpotItemName, TextView jackpotItemValue) {
    this.rootView = rootView;
    this.jackpotItemContainer = jackpotItemContainer;
    this.jackpotItemName = jackpotItemName;
    this.jackpotItemValue = jackpotItemValue;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static JackpotItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent, which is why bind receives parent
    // rather than the inflated view.
    inflater.inflate(R.layout.jackpot_item, parent);
    return bind(parent);
  }

  @NonNull
  public static JackpotItemBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block skips the constructor and falls through to the error
    // path, with id still set to the lookup that failed.
    missingId: {
      id = R.id.jackpot_item_container;
      LinearLayout jackpotItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (jackpotItemContainer == null) {
        break missingId;
      }

      id = R.id.jackpot_item_name;
      TextView jackpotItemName = ViewBindings.findChildViewById(rootView, id);
      if (jackpotItemName == null) {
        break missingId;
      }

      id = R.id.jackpot_item_value;
      TextView jackpotItemValue = ViewBindings.findChildViewById(rootView, id);
      if (jackpotItemValue == null) {
        break missingId;
      }

      return new JackpotItemBinding(rootView, jackpotItemContainer, jackpotItemName,
          jackpotItemValue);
    }
    // getResourceName turns the numeric id into its full name for the message, for example
    // com.alrovo.loto100:id/jackpot_item_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
