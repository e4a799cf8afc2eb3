package com.dorrivik.lekste.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.dorrivik.lekste.R;

/**
 * Binds the list, title, empty-state and progress views of ListFragment; subclass binders extend
 * it, and a layout used in place of fragment_list must hold every one of these ids.
 */
public class ListFragment$$ViewBinder<T extends com.dorrivik.lekste.fragment.ListFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every id is required: findRequiredView fails with the quoted field name when the layout lacks
   * it, and castView fails when the view is not of the field's type.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_layout, "field 'mListLayout'");
    target.mListLayout = view;
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    // R.id.list must be a RecyclerView, as the type of mListView requires.
    target.mListView = finder.castView(view, R.id.list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.list_title, "field 'mListTitle'");
    target.mListTitle = finder.castView(view, R.id.list_title, "field 'mListTitle'");
    view = finder.findRequiredView(source, R.id.empty_list_layout, "field 'mEmptyListLayout'");
    target.mEmptyListLayout = view;
    view = finder.findRequiredView(source, R.id.empty_list_image, "field 'mEmptyImage'");
    target.mEmptyImage = finder.castView(view, R.id.empty_list_image, "field 'mEmptyImage'");
    view = finder.findRequiredView(source, R.id.empty_list_message, "field 'mTextView'");
    target.mTextView = finder.castView(view, R.id.empty_list_message, "field 'mTextView'");
    view = finder.findRequiredView(source, R.id.empty_list_submessage, "field 'mSubMessage'");
    target.mSubMessage = finder.castView(view, R.id.empty_list_submessage, "field 'mSubMessage'");
    view = finder.findRequiredView(source, R.id.list_progress, "field 'mProgress'");
    target.mProgress = view;
  }

  /**
   * Clears the view references; subclass binders call this before clearing their own.
   */
  @Override public void unbind(T target) {
    // This nulls every field bound above, so a field added to bind needs clearing here too.
    target.mListLayout = null;
    target.mListView = null;
    target.mListTitle = null;
    target.mEmptyListLayout = null;
    target.mEmptyImage = null;
    target.mTextView = null;
    target.mSubMessage = null;
    target.mProgress = null;
  }
}
