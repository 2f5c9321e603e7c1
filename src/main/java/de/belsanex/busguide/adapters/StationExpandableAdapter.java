/*
 * Feeds an expandable list of station groups, where each StationListHolder gives a header name, an
 * add button flag and its stations. setData replaces the groups and redraws, and changeEditMode
 * toggles the delete buttons on every child and swaps the edit button's label. The header add
 * button, the child delete button and the info icon each get a listener built with this adapter.
 * Children carry their Station in the delete and info tags. stationListener and
 * stationActionListener are package-private so those listeners can reach them.
 */
package de.belsanex.busguide.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import de.belsanex.api.ui.button.FontButton;
import de.belsanex.busguide.beans.Station;
import de.belsanex.busguide.beans.StationListHolder;
import de.belsanex.busguide.listeners.StationActionListener;
import de.belsanex.busguide.listeners.StationInfoListener;
import de.belsanex.busguide.types.LocationType;
import de.belsanex.nimmbus.R;

import java.util.List;

/**
 * List adapter for favourite/search result list.
 */
public class StationExpandableAdapter extends BaseExpandableListAdapter {

    private final static String TAG =  StationExpandableAdapter.class.getSimpleName();

    private final Context context;
    /**
     * Null until setData is called, and then every count reports 0.
     */
    private List<StationListHolder> groups;

    /**
     * When true, every child row shows its delete button.
     */
    private boolean editMode = false;

    final StationInfoListener stationListener;
    final StationActionListener stationActionListener;

    public StationExpandableAdapter(Context context, StationInfoListener stationListener, StationActionListener stationActionListener) {
        this.context = context;
        this.stationListener = stationListener;
        this.stationActionListener = stationActionListener;
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null group list or a group with a null station list gives 0 children.
        return groups == null || groups.get(groupPosition).getStations() == null ? 0 : groups.get(groupPosition).getStations().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // No null checks here; callers must pass a position within the counts above.
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getStations().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group and child id is 0, which goes with hasStableIds returning false.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        HeaderViewHolder headerHolder;

        if (convertView == null) {
            // A header is inflated once, and its holder, with the add button listener attached, is
            // kept in the tag.
            convertView = getInflater().inflate(R.layout.layout_expandable_station_group, parent, false);
            headerHolder = createGroupHolder(convertView);
        } else {
            headerHolder = (HeaderViewHolder) convertView.getTag();
        }

        StationListHolder stationListHolder = groups.get(groupPosition);
        headerHolder.headerText.setText(stationListHolder.getName());
        // The add-station button comes with its click listener. It shows only for groups whose
        // isShowAddButton is true.
        headerHolder.addStationButton.setVisibility(stationListHolder.isShowAddButton() ? View.VISIBLE : View.GONE);

        // Headers are spoken by their group name alone.
        convertView.setContentDescription(stationListHolder.getName());

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ListItemViewHolder holder;

        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.layout_expandable_station_child, parent, false);

            holder = new ListItemViewHolder();
            holder.icon = convertView.findViewById(R.id.icon);
            holder.name = convertView.findViewById(R.id.title);
            holder.detail = convertView.findViewById(R.id.distance);
            // The distance view is hidden at creation, so the distance suffix below is skipped
            // unless it is shown.
            holder.detail.setVisibility(View.GONE);

            holder.infoIcon = convertView.findViewById(R.id.info);
            holder.deleteButton = convertView.findViewById(R.id.station_delete);
            // The delete and info listeners get this adapter and read the Station from the tags
            // set in bindChild.
            holder.deleteButton.setOnClickListener(new DeleteStationClickListener(this));
            holder.infoIcon.setOnClickListener(new InfoClickListener(this));
            convertView.setTag(holder);
        } else {
            holder = (ListItemViewHolder) convertView.getTag();
        }

        Station station = groups.get(groupPosition).getStations().get(childPosition);
        holder.name.setText(getStationName(station));

        // Must run before the check below, because the check overrides the info visibility that
        // bindChild sets.
        bindChild(holder, station);

        String contentDescription = station.getContentDescription(context);

        // The info icon ends up visible only for stops.
        if (LocationType.Stop.getValue().equals(station.getType())) {
            holder.infoIcon.setVisibility(View.VISIBLE);
            holder.infoIcon.setContentDescription(String.format(context.getString(R.string.content_description_more_station_info), contentDescription));
        }
        else
            holder.infoIcon.setVisibility(View.GONE);

        if (holder.detail.getVisibility() == View.VISIBLE)
            contentDescription +=  " Entfernung:" + formatDistance(station.getDistance());

        // Delete buttons follow editMode, which changeEditMode toggles.
        holder.deleteButton.setVisibility(editMode ? View.VISIBLE : View.GONE);

        convertView.setContentDescription(contentDescription);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Same formatting as StationAdapter: whole meters below 1000, otherwise kilometres with one
     * decimal.
     */
    private String formatDistance(float meters) {
        if (meters < 1000)
            return String.format("%.0f m", meters);
        else
            return String.format("%.1f km", meters / 1000);
    }

    private void bindChild(ListItemViewHolder holder, Station item) {
        holder.icon.setImageResource(item.getImageResource());
        holder.icon.setColorFilter(context.getResources().getColor(R.color.main_color), PorterDuff.Mode.MULTIPLY);
        holder.infoIcon.setTag(item);
        holder.deleteButton.setTag(item);
        // getChildView replaces this visibility right after the call.
        holder.infoIcon.setVisibility(LocationType.Poi.getValue().equals(item.getType()) ? View.GONE : View.VISIBLE);
    }

    private HeaderViewHolder createGroupHolder(View convertView) {
        HeaderViewHolder viewHolder = new HeaderViewHolder();
        viewHolder.headerText = convertView.findViewById(R.id.subTitle);
        viewHolder.addStationButton = convertView.findViewById(R.id.addStation);
        viewHolder.addStationButton.setOnClickListener(new AddStationClickListener(this));
        convertView.setTag(viewHolder);
        return viewHolder;
    }

    private LayoutInflater getInflater() {
        return LayoutInflater.from(context);
    }

    private String getStationName(Station station) {
        return  station.getFullName();
    }

    /**
     * Set list data
     * @param groups data to show
     */
    public void setData(List<StationListHolder> groups) {
        // The list is kept as given, not copied; null is allowed and empties the view.
        this.groups = groups;
        notifyDataSetChanged();
    }

    /**
     * Toggles the edit mode and changes the top right button title.
     * @param editButton top right button
     */
    public void changeEditMode(View editButton) {
        // Each call flips the mode; editButton must be a FontButton, or the cast fails. While
        // editing it shows the "ready" label.
        this.editMode = !editMode;
        ((FontButton)editButton).setText(editMode ? R.string.button_title_edit_favs_ready : R.string.button_title_edit_favs);
        notifyDataSetChanged();
    }
}
