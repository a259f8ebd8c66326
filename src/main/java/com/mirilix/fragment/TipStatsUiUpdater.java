/*
 * Runs on the UI thread after TipStatsParser has succeeded. It sets a new MatchTipStatListAdapter
 * on the owner MatchFragment's tipsList and makes playersTipButton visible, so the button appears
 * only after stats have been parsed.
 */
package com.mirilix.fragment;

import android.view.View;

import com.mirilix.adapter.MatchTipStatListAdapter;
import com.mirilix.app.MainActivity;

import java.util.ArrayList;

class TipStatsUiUpdater implements Runnable
{
  final TipStatsParser parent;
  final MainActivity activity;
  final ArrayList stats;
  
  TipStatsUiUpdater(TipStatsParser parent, MainActivity activity, ArrayList stats)
  {
    this.parent = parent;
    this.activity = activity;
    this.stats = stats;
  }
  
  public void run()
  {
    MatchTipStatListAdapter adapter = new MatchTipStatListAdapter(this.activity, this.stats);
    this.parent.owner.tipsList.setAdapter(adapter);
    this.parent.owner.playersTipButton.setVisibility(View.VISIBLE);
  }
}
