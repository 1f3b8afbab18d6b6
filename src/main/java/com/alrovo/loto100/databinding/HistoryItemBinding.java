/*
 * Gives typed access to the two views of the history_item layout, resolving each by id once.
 * inflate puts the layout's views directly inside the given parent and then binds against that
 * parent, so getRoot returns the parent. bind can also wrap an existing tree on its own, and it
 * stops at the first required id it cannot find.
 */
package com.alrovo.loto100.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrovo.loto100.R;

public final class HistoryItemBinding implements ViewBinding {
  private final View rootView;

  public final TextView historyEventId;

  public final ImageView historyImg;

  private HistoryItemBinding(View rootView, TextView historyEventId, ImageView historyImg) {
    this.rootView = rootView;
    this.historyEventId = historyEventId;
    this.historyImg = historyImg;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout is added into parent and parent becomes the root, so there is no valid result
    // without one.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent, which is why bind receives parent
    // rather than the inflated view.
    inflater.inflate(R.layout.history_item, parent);
    return bind(parent);
  }

  @NonNull
  public static HistoryItemBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it names the missing view.
    missingId: {
      id = R.id.history_event_id;
      TextView historyEventId = ViewBindings.findChildViewById(rootView, id);
      if (historyEventId == null) {
        break missingId;
      }

      id = R.id.history_img;
      ImageView historyImg = ViewBindings.findChildViewById(rootView, id);
      if (historyImg == null) {
        break missingId;
      }

      return new HistoryItemBinding(rootView, historyEventId, historyImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
