/*
 * Shows, for one match, the tips that players in the saved group made, as a searchable and
 * sortable paged list fetched from the server. onCreateView takes MATCH_ID from the arguments and
 * loads the match from the local database; if the match is missing it pops itself. It then binds
 * the header, search and sort controls and requests the first page for the saved group. Sort order
 * is stored in preferences under MANAGE_USERS_ORDER_BY. Any change to it reloads from offset 0.
 * Results arrive through UsersResponseHandler and onPlayersLoaded, which moves the list update
 * onto the UI thread.
 */
package com.mirilix.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.mirilix.adapter.MatchPlayersTipListAdapter;
import com.mirilix.app.MainActivity;
import com.mirilix.app.R;
import com.mirilix.callback.StringCallback;
import com.mirilix.model.Competitor;
import com.mirilix.model.MatchRecord;
import com.mirilix.model.MatchScore;
import com.mirilix.ui.AppLog;
import com.mirilix.ui.BackgroundTasks;
import com.mirilix.ui.DeviceInfo;
import com.mirilix.ui.Dialogs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MatchPlayersTipFragment
  extends Fragment
{
  private View rootView;
  private EditText searchInput;
  private ImageButton searchButton;
  private ToggleButton alphabetToggle;
  private ToggleButton newToggle;
  private ToggleButton pointToggle;
  /**
   * Package-visible, like activityRef, playersList and noResultsText, so the helper listener and
   * runnable classes in this package can reach them.
   */
  MatchPlayersTipListAdapter playersAdapter;
  /**
   * Created at the end of bindViews. loadMoreItems passes it to every request, so requests must
   * wait until the views are bound.
   */
  private StringCallback playersCallback;
  WeakReference activityRef;
  private String matchId;
  private MatchRecord match;
  /**
   * The group whose players are listed. When it is null, no list request is made, and
   * loadMoreItems would fail on its id.
   */
  private MatchScore selectedGroup;
  /**
   * Reloaded on each refresh. Only a max value of 1 allows a refresh.
   */
  private Competitor subscription;
  private RelativeLayout selectedGroupLayout;
  private TextView selectedGroupText;
  private ImageView leftFlag;
  private TextView leftTeam;
  private TextView resultText;
  private ImageView rightFlag;
  private TextView rightTeam;
  /**
   * The offset of the page most recently requested. It is set only when a request actually starts.
   */
  int currentOffset = 0;
  ListView playersList;
  TextView noResultsText;
  
  public void onAttach(Activity activity)
  {
    super.onAttach(activity);
    this.activityRef = new WeakReference(activity);
  }
  
  public void onCreate(Bundle savedInstanceState)
  {
    AppLog.logMessage("MatchPlayersTipFragment - onCreate");
    AppLog.logMessage("MatchPlayersTipFragment - onCreate, savedInstanceState: " + savedInstanceState);
    super.onCreate(savedInstanceState);
  }
  
  /**
   * Requires arguments that contain MATCH_ID; with no arguments, getArguments() is null and this
   * throws. The order of steps matters. bindViews reads match.team1, so the match must be loaded
   * first. loadSelectedGroup writes to the bound text view and sends a request that needs
   * playersCallback and searchInput.
   */
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    AppLog.logMessage("MatchPlayersTipFragment - onCreateView");
    AppLog.logMessage("MatchPlayersTipFragment - onCreateView, savedInstanceState: " + savedInstanceState);
    
    View result = null;
    
    this.rootView = inflater.inflate(R.layout.fragment_match_players_tip, container, false);
    Bundle args = getArguments();
    this.matchId = args.getString("MATCH_ID");
    
    if (loadMatch())
    {
      bindViews();
      loadSelectedGroup();
      refreshUi();
      result = this.rootView;
    }
    return result;
  }
  
  public void onResume()
  {
    super.onResume();
    
    if (this.activityRef != null)
    {
      MainActivity activity = (MainActivity)this.activityRef.get();
      if (activity != null) {
        AppLog.logMessage("MatchPlayersTipFragment - onResume");
      }
    }
  }
  
  public void onPause()
  {
    super.onPause();
    
    if ((this.activityRef != null) && 
      (this.activityRef.get() != null)) {}
  }
  
  private void bindViews()
  {
    if (this.activityRef != null)
    {
      MainActivity activity = (MainActivity)this.activityRef.get();
      if (activity != null)
      {
        this.noResultsText = ((TextView)this.rootView.findViewById(R.id.textViewNoResults));
        
        this.leftFlag = ((ImageView)this.rootView.findViewById(R.id.imageViewFlagLeft));
        this.leftTeam = ((TextView)this.rootView.findViewById(R.id.textViewTeamLeft));
        this.resultText = ((TextView)this.rootView.findViewById(R.id.textViewResult));
        this.rightFlag = ((ImageView)this.rootView.findViewById(R.id.imageViewFlagRight));
        this.rightTeam = ((TextView)this.rootView.findViewById(R.id.textViewTeamRight));
        
        // The flag is found by a resource name derived from the team name.
        Drawable dr = DeviceInfo.getDrawableByName(activity, DeviceInfo.toResourceName(activity, this.match.team1));
        this.leftFlag.setImageDrawable(dr);
        // Shows the first three letters in upper case, for example "Brazil" gives "BRA". A name
        // shorter than three characters throws StringIndexOutOfBoundsException.
        this.leftTeam.setText(this.match.team1.substring(0, 3).toUpperCase());
        // A resultTeam1 of -1 means the match has no result yet, so dashes are shown.
        if (this.match.resultTeam1 != -1) {
          this.resultText.setText(activity.getString(R.string.matches_list_result, this.match.resultTeam1, this.match.resultTeam2));
        } else {
          this.resultText.setText(activity.getString(R.string.matches_list_result, "-", "-"));
        }
        dr = DeviceInfo.getDrawableByName(activity, DeviceInfo.toResourceName(activity, this.match.team2));
        this.rightFlag.setImageDrawable(dr);
        this.rightTeam.setText(this.match.team2.substring(0, 3).toUpperCase());
        
        this.selectedGroupLayout = ((RelativeLayout)this.rootView.findViewById(R.id.relativeLayoutSelectedGroup));
        this.selectedGroupLayout.setOnClickListener(new RefreshClickListener(this));
        this.selectedGroupText = ((TextView)this.rootView.findViewById(R.id.textViewSelectedGroup));
        
        TextView extraInfo = (TextView)this.rootView.findViewById(R.id.textViewTitle);
        
        this.searchInput = ((EditText)this.rootView.findViewById(R.id.editTextSearch));
        this.searchButton = ((ImageButton)this.rootView.findViewById(R.id.imageButtonSearch));
        this.searchButton.setOnClickListener(new RefreshClickListener2(this, activity));
        
        // Checks only the toggle that matches the stored order. The others keep their layout
        // default.
        String orderBy = getOrderBy();
        this.alphabetToggle = ((ToggleButton)this.rootView.findViewById(R.id.toggleButtonAlphabet));
        if (orderBy.equals("alphabet")) {
          this.alphabetToggle.setChecked(true);
        }
        this.alphabetToggle.setOnClickListener(new AlphabetSortClickListener(this));
        
        this.newToggle = ((ToggleButton)this.rootView.findViewById(R.id.toggleButtonNew));
        if (orderBy.equals("new")) {
          this.newToggle.setChecked(true);
        }
        this.newToggle.setOnClickListener(new NewSortClickListener(this));
        
        this.pointToggle = ((ToggleButton)this.rootView.findViewById(R.id.toggleButtonPoint));
        if (orderBy.equals("point")) {
          this.pointToggle.setChecked(true);
        }
        this.pointToggle.setOnClickListener(new PointSortClickListener(this));
        
        this.playersList = ((ListView)this.rootView.findViewById(R.id.listViewMatchPlayersTips));
        this.playersList.setOnItemClickListener(new SettingsItemClickListener(this));
        
        this.playersCallback = new UsersResponseHandler(this);
      }
    }
  }
  
  private void refreshUi()
  {
    if ((this.activityRef != null) && 
      (this.activityRef.get() != null)) {}
  }
  
  /**
   * Returns false and pops this fragment when the database has no match with this id. It returns
   * false without popping when the activity is gone.
   */
  private boolean loadMatch()
  {
    boolean result = true;
    if (this.activityRef != null)
    {
      MainActivity activity = (MainActivity)this.activityRef.get();
      if (activity != null)
      {
        this.match = activity.databaseHelper.selectMatchById(activity, this.matchId);
        if (this.match == null)
        {
          result = false;
          activity.popFragment();
        }
      }
      else
      {
        result = false;
      }
    }
    else
    {
      result = false;
    }
    return result;
  }
  
  /**
   * Falls back to a prompt when no group is saved, and then no list is requested. Otherwise it
   * fetches the first page, starting at offset 0.
   */
  final void loadSelectedGroup()
  {
    if (this.activityRef != null)
    {
      MainActivity activity = (MainActivity)this.activityRef.get();
      if (activity != null)
      {
        this.selectedGroup = activity.preferences.loadSelectedGroup(activity);
        if (this.selectedGroup != null)
        {
          this.selectedGroupText.setText(this.selectedGroup.name);
          loadMoreItems(0);
        }
        else
        {
          this.selectedGroupText.setText(activity.getString(R.string.please_select_select_group));
        }
      }
    }
  }
  
  /**
   * Only a user whose max is 1 gets the refresh. The refresh loads on a new thread behind a
   * progress dialog. Everyone else gets a short toast, since 0 is Toast.LENGTH_SHORT.
   */
  public void startRefresh()
  {
    if (this.activityRef != null)
    {
      MainActivity activity = (MainActivity)this.activityRef.get();
      if (activity != null)
      {
        this.subscription = activity.preferences.loadUser(activity);
        if (this.subscription.max == 1)
        {
          Dialogs.showProgressDialog(activity, activity.getString(R.string.refreshing_progressdialog_title), activity.getString(R.string.refreshing_progressdialog_content), false);
          new Thread(new DataLoadRunnable(this)).start();
        }
        else
        {
          Toast.makeText(activity, activity.getString(R.string.toast_need_pay), 0).show();
        }
      }
    }
  }
  
  /**
   * Opens the group chooser with the current selection. TipUpdateCallback receives the chosen
   * group.
   */
  public void showGroupPicker()
  {
    if (this.activityRef != null)
    {
      MainActivity activity = (MainActivity)this.activityRef.get();
      if (activity != null) {
        Dialogs.showGroupSelectDialog(activity, this.selectedGroup, new TipUpdateCallback(this));
      }
    }
  }
  
  /**
   * Sends the search text, the stored order and the offset to the server for the selected group
   * and this match. When offline it only shows the activity's need-network indicator and leaves
   * currentOffset unchanged.
   */
  void loadMoreItems(int offset)
  {
    AppLog.logMessage("MatchPlayersTipFragment - loadMoreItem, limitFrom: " + offset);
    if (this.activityRef != null)
    {
      MainActivity activity = (MainActivity)this.activityRef.get();
      if (activity != null) {
        if (DeviceInfo.isNetworkAvailable(activity))
        {
          this.currentOffset = offset;
          String search = String.valueOf(this.searchInput.getText());
          
          String orderBy = getOrderBy();
          BackgroundTasks.startMatchPlayersTip(activity, this.selectedGroup.id, String.valueOf(this.match.id), search, orderBy, offset, this.playersCallback);
        }
        else
        {
          activity.setNeedNetworkVisible(true);
        }
      }
    }
  }
  
  /**
   * Returns "new" both when the activity is gone and when the preference has never been set.
   */
  private String getOrderBy()
  {
    String result = "new";
    if (this.activityRef != null)
    {
      MainActivity activity = (MainActivity)this.activityRef.get();
      if (activity != null) {
        result = activity.preferences.getString("MANAGE_USERS_ORDER_BY", "new");
      }
    }
    return result;
  }
  
  /**
   * Unchecks all three toggles first so that at most one stays checked. An unknown value leaves
   * all of them unchecked but is still stored, and the list is still reloaded from offset 0.
   */
  void setOrderBy(String orderBy)
  {
    if (this.activityRef != null)
    {
      MainActivity activity = (MainActivity)this.activityRef.get();
      if (activity != null)
      {
        this.alphabetToggle.setChecked(false);
        this.newToggle.setChecked(false);
        this.pointToggle.setChecked(false);
        if (orderBy.equals("alphabet")) {
          this.alphabetToggle.setChecked(true);
        } else if (orderBy.equals("new")) {
          this.newToggle.setChecked(true);
        } else if (orderBy.equals("point")) {
          this.pointToggle.setChecked(true);
        }
        activity.preferences.putString("MANAGE_USERS_ORDER_BY", orderBy);
        
        loadMoreItems(0);
      }
    }
  }
  
  /**
   * May be called off the UI thread. MatchListUpdater applies the players and offset inside
   * runOnUiThread.
   */
  public void onPlayersLoaded(ArrayList players, int offset)
  {
    if (this.activityRef != null)
    {
      MainActivity activity = (MainActivity)this.activityRef.get();
      if (activity != null) {
        activity.runOnUiThread(new MatchListUpdater(this, offset, activity, players));
      }
    }
  }
}
