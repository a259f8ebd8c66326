/*
 * Runnable that turns the TIP_STAT array of a JSON response into a list of PointRange objects and
 * hands it to TipStatsUiUpdater on the UI thread. It reads MatchFragment's activityRef and does
 * nothing if the activity has gone.
 */
package com.mirilix.fragment;

import com.mirilix.app.MainActivity;
import com.mirilix.model.PointRange;
import com.mirilix.ui.AppLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class TipStatsParser implements Runnable
{
  final MatchFragment owner;
  final JSONObject data;
  
  TipStatsParser(MatchFragment owner, JSONObject data)
  {
    this.owner = owner;
    this.data = data;
  }
  
  public void run()
  {
    if (this.owner.activityRef != null)
    {
      MainActivity activity = (MainActivity)this.owner.activityRef.get();
      if (activity != null) {
        try
        {
          // The list is built in full before anything is posted. If any element is missing a
          // field, getInt throws, nothing is shown and the error is only logged.
          ArrayList<PointRange> tipStats = new ArrayList();
          
          JSONArray tipStatArr = this.data.getJSONArray("TIP_STAT");
          for (int i = 0; i < tipStatArr.length(); i++)
          {
            JSONObject tipStatObj = tipStatArr.getJSONObject(i);
            PointRange stat = new PointRange();
            stat.tipTeam1 = tipStatObj.getInt("tip_team_1");
            stat.tipTeam2 = tipStatObj.getInt("tip_team_2");
            // tip_db is copied into tipCount and total_tip into totalTips. The other fields keep
            // their JSON names.
            stat.tipCount = tipStatObj.getInt("tip_db");
            stat.totalTips = tipStatObj.getInt("total_tip");
            stat.percent = tipStatObj.getInt("percent");
            tipStats.add(stat);
          }
          // The parsed list goes to the UI thread because the adapter and views may only be
          // touched there.
          activity.runOnUiThread(new TipStatsUiUpdater(this, activity, tipStats));
        }
        catch (Exception ex)
        {
          AppLog.logMessage("MatchFragment - refreshTipsStat, Exception:");
          AppLog.logException(ex);
        }
      }
    }
  }
}
