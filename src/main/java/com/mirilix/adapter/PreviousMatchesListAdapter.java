package com.mirilix.adapter;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirilix.app.MainActivity;
import com.mirilix.app.R;
import com.mirilix.fragment.PreviousMatchesFragment;
import com.mirilix.model.MatchRecord;
import com.mirilix.types.HeaderType;
import com.mirilix.ui.AppLog;
import com.mirilix.ui.DeviceInfo;

import java.util.ArrayList;

/**
 * Adapter for a list that mixes title rows and match rows, each with its own layout.
 */
public class PreviousMatchesListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    public PreviousMatchesFragment presenter;
    /**
     * A null list is shown as empty by getCount, but getView and getMatch assume every element is
     * a MatchRecord.
     */
    private ArrayList items;
    private MainActivity activity;

    public PreviousMatchesListAdapter(MainActivity activity, ArrayList items) {
        AppLog.logMessage("PreviousMatchesListAdapter - construct");

        this.items = items;
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
    }

    @Override
    public Object getItem(int position) {
        return getMatch(position);
    }

    /**
     * Replaces the list reference and redraws, so later changes to the passed list show up here.
     */
    public void setItems(ArrayList items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of distinct values getItemViewType returns (0 and 1), or ListView
        // may hand back a row of the wrong layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        MatchRecord match = getMatch(position);
        // Only DEFAULT_TITLE gives a title row; DEFAULT and every other value give a match
        // row.
        if (match.headerType == HeaderType.DEFAULT_TITLE) {
            //это строка заголовка
            type = 0;
        } else if (match.headerType == HeaderType.DEFAULT) {
            //это строка матча
            type = 1;
        } else {
            //это строка матча
            type = 1;
        }
        return type;
    }

    public MatchRecord getMatch(int position) {
        return ((MatchRecord) items.get(position));
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable across setItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A ViewHolder keeps references to children views to avoid unneccessary calls
        // to findViewById() on each row.
        PreviousMatchesHolder holder = null;

        // When convertView is not null, we can reuse it directly, there is no need
        // to re-inflate it. We only inflate a new View when the view supplied by ListView is null.
        MatchRecord match = (MatchRecord) items.get(position);

        AppLog.logMessage("PreviousMatchesListAdapter - getView, position: " + position);

        // The type decides both the layout to inflate and which holder fields get bound below.
        int type = getItemViewType(position);

        if (convertView == null) {
            if (type == 0) {
                //это строка заголовка
                convertView = inflater.inflate(R.layout.fragment_previous_matches_item_title, null);
                // Creates a ViewHolder and store references to the children views
                // we want to bind data to.
                holder = new PreviousMatchesHolder(this);

                holder.titleView = (TextView) convertView.findViewById(R.id.textViewTitle);
            }
            else if (type == 1) {
                //это строка матча
                convertView = inflater.inflate(R.layout.fragment_previous_matches_item, null);
                // Creates a ViewHolder and store references to the children views
                // we want to bind data to.
                holder = new PreviousMatchesHolder(this);

                holder.layout = (RelativeLayout) convertView.findViewById(R.id.RelativeLayoutItem);
                holder.flagLeftView = (ImageView) convertView.findViewById(R.id.imageViewFlagLeft);
                holder.teamLeftView = (TextView) convertView.findViewById(R.id.textViewTeamLeft);
                holder.resultAndTipLayout = (LinearLayout) convertView.findViewById(R.id.linearLayoutResultAndTip);
                holder.resultView = (TextView) convertView.findViewById(R.id.textViewResult);
                holder.tipView = (TextView) convertView.findViewById(R.id.textViewTip);
                holder.flagRightView = (ImageView) convertView.findViewById(R.id.imageViewFlagRight);
                holder.teamRightView = (TextView) convertView.findViewById(R.id.textViewTeamRight);
            }
            // The tag carries the holder for later reuse; the recycled view always has the same
            // type as this position, because getItemViewType drives recycling.
            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextView
            // and the ImageView.
            holder = (PreviousMatchesHolder) convertView.getTag();
        }

        // A title row holder only has titleView set, so binding it as a match row would fail on
        // null fields.
        if (type == 0) {
            //это строка заголовка
            holder.titleView.setText(match.title);
        } else if (type == 1) {
            //это строка матча
            // Bind the data efficiently with the holder.
            String flagName = DeviceInfo.toResourceName(activity, match.team1);
            Drawable drawable = DeviceInfo.getDrawableByName(activity, flagName);
            holder.flagLeftView.setImageDrawable(drawable);

            holder.teamLeftView.setText(match.team1);

            // A value of -1 means no result yet, and the row shows "-" for both scores.
            if (match.resultTeam1 != -1) {
                holder.resultView.setText(activity.getString(R.string.matches_list_result, match.resultTeam1, match.resultTeam2));
            }
            else {
                holder.resultView.setText(activity.getString(R.string.matches_list_result, "-", "-"));
            }

            AppLog.logMessage("PreviousMatchesListAdapter - getView, position: "+position + ", point: " + match.tipPoint);

            // The plain selector is the default; it is replaced only for winning tips worth 3 or 2
            // points.
            Drawable background = activity.getResources().getDrawable(R.drawable.list_selector);

            // A positive point count shows the tip through Html.fromHtml, so the string resource
            // may hold markup; a tipPoint of 1 keeps the plain background.
            if (match.tipTeam1 != -1 && match.tipPoint > 0) {
                if (match.tipPoint == 3) {
                    background = activity.getResources().getDrawable(R.drawable.list_selector_win_point_result);
                } else if (match.tipPoint == 2) {
                    background = activity.getResources().getDrawable(R.drawable.list_selector_win_point_team);
                }

                String text = activity.getString(R.string.matches_list_tip_with_point_win, match.tipTeam1, match.tipTeam2, match.tipPoint);
                holder.tipView.setText(Html.fromHtml(text));
            }else if (match.tipTeam1 != -1 && match.tipPoint > -1) {
                String text = activity.getString(R.string.matches_list_tip_with_point_no_win, match.tipTeam1, match.tipTeam2, match.tipPoint);
                holder.tipView.setText(text);
            } else if (match.tipTeam1 != -1 && match.tipPoint == -1) {
                String text = activity.getString(R.string.matches_list_tip, match.tipTeam1, match.tipTeam2);
                holder.tipView.setText(text);
            } else {
                holder.tipView.setText(activity.getString(R.string.matches_list_tip, "-", "-"));
            }

            String flagName2 = DeviceInfo.toResourceName(activity, match.team2);
            Drawable drawable2 = DeviceInfo.getDrawableByName(activity, flagName2);
            holder.flagRightView.setImageDrawable(drawable2);

            holder.teamRightView.setText(match.team2);

            // The background is set on every bind so a recycled row does not keep the colour of an
            // earlier match.
            holder.layout.setBackground(background);
        }

        return convertView;
    }
}
