/*
 * Click listener that starts MatchPlayersTipFragment's refresh. bindViews attaches it to the
 * selected-group row.
 */
package com.mirilix.fragment;

import android.view.View;

class RefreshClickListener implements View.OnClickListener
{
  final MatchPlayersTipFragment fragment;
  
  RefreshClickListener(MatchPlayersTipFragment fragment)
  {
    this.fragment = fragment;
  }
  
  public void onClick(View view)
  {
    this.fragment.startRefresh();
  }
}
