/*
 * Wraps the search_fragment layout, whose root is itself a SearchProductsView. No child lookups
 * happen: inflate reads the layout, optionally attaches it to a parent, and bind casts the root
 * into both the private root field and the public searchResults field.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.activity.search.SearchProductsView;

public final class SearchFragmentBinding implements ViewBinding {
  @NonNull
  private final SearchProductsView rootView;

  @NonNull
  public final SearchProductsView searchResults;

  private SearchFragmentBinding(@NonNull SearchProductsView rootView,
      @NonNull SearchProductsView searchResults) {
    this.rootView = rootView;
    this.searchResults = searchResults;
  }

  @Override
  @NonNull
  public SearchProductsView getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so bind gets the SearchProductsView root rather
    // than the parent.
    View root = inflater.inflate(R.layout.search_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchFragmentBinding bind(@NonNull View rootView) {
    // Casting null would succeed silently in Java, so this explicit check makes a null root fail
    // at once with the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // searchResults and getRoot() return the same object. A root of any other type throws
    // ClassCastException here.
    SearchProductsView searchResults = (SearchProductsView) rootView;

    return new SearchFragmentBinding((SearchProductsView) rootView, searchResults);
  }
}
