package com.mirilix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirilix.app.MainActivity;
import com.mirilix.app.R;
import com.mirilix.fragment.RankingFragment;
import com.mirilix.model.PrizeTier;
import com.mirilix.ui.AppLog;

import java.util.ArrayList;

/**
 * Adapter showing one PrizeTier per row with a single row layout.
 */
public class RankingListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    public RankingFragment presenter;
    private ArrayList items;
    private MainActivity activity;

    public RankingListAdapter(MainActivity activity, ArrayList items) {
        AppLog.logMessage("RankingListAdapter - construct");

        this.items = items;
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
    }

    @Override
    public Object getItem(int position) {
        return getRanking(position);
    }

    public void setItems(ArrayList items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so callers that change it must call notifyDataSetChanged.
     */
    public ArrayList getItems() {
        return this.items;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    public PrizeTier getRanking(int position) {
        return ((PrizeTier) items.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A ViewHolder keeps references to children views to avoid unneccessary calls
        // to findViewById() on each row.
        RankingHolder holder;

        // When convertView is not null, we can reuse it directly, there is no need
        // to re-inflate it. We only inflate a new View when the view supplied by ListView is null.
        PrizeTier ranking = (PrizeTier) items.get(position);

        AppLog.logMessage("RankingListAdapter - getView, position: " + position);

        if (convertView == null) {
            // This a new view we inflate the new layout
            convertView = inflater.inflate(R.layout.fragment_ranking_list_item, null);
            // Creates a ViewHolder and store references to the children views
            // we want to bind data to.
            holder = new RankingHolder(this);

            holder.positionView = (TextView) convertView.findViewById(R.id.textViewRankingPosition);
            holder.nickView = (TextView) convertView.findViewById(R.id.textViewRankingNick);
            holder.pointView = (TextView) convertView.findViewById(R.id.textViewRankingPoint);

            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextView
            // and the ImageView.
            holder = (RankingHolder) convertView.getTag();
        }

        // Bind the data efficiently with the holder.
        holder.positionView.setText(String.valueOf(ranking.rank) + ".");

        holder.nickView.setText(ranking.name);

        holder.pointView.setText(activity.getString(R.string.fragment_ranking_item_point, ranking.points));

        return convertView;
    }
}
