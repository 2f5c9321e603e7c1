/*
 * Merges repeated bus lists into the shown list, keeps one selected bus and reports selection
 * changes to a BusSelectListener. setData replaces the whole list when any current bus is missing
 * from the new data. Otherwise it copies changed fields into the existing Bus objects and appends
 * new buses. After any change it resolves the selection again, notifies the listener and redraws.
 * Row clicks toggle the selection through tags that getView stores, and start-route clicks go
 * through BusRouteClickListener to routeListener. setOnBusSelectListener must be called before a
 * non-empty update or row click, because busSelectListener is used without a null check.
 */
package de.belsanex.busguide.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.belsanex.busaccess.api.scanner.beans.Bus;
import de.belsanex.busguide.adapters.base.ListDataAdapter;
import de.belsanex.busguide.listeners.RouteStartListener;
import de.belsanex.busguide.types.TransportType;
import de.belsanex.busguide.uis.imageview.TransportTypeImageView;
import de.belsanex.nimmbus.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * List adapter for bus list information.
 */
public class BusAdapter extends ListDataAdapter<Bus> implements View.OnClickListener {

    /**
     * Package-private so that BusRouteClickListener can forward start-route clicks to it.
     */
    final RouteStartListener routeListener;
    /**
     * Bus whose row shows the check mark; null when the list is empty or the user deselected it.
     */
    private Bus selectedBus;
    private BusSelectListener busSelectListener;

    public BusAdapter(Context context, RouteStartListener routeStartListener) {
        super(context);
        this.routeListener = routeStartListener;
    }

    public void setOnBusSelectListener(BusSelectListener busSelectListener) {
        this.busSelectListener = busSelectListener;
    }

    @Override
    public void setData(List<Bus> data) {
        // Only when this ends up true are the listener called and the list redrawn.
        boolean updated = false;
        if (items != null) {
            // Set as soon as one current bus is absent from data; equality is by Bus.equals.
            boolean noneFound = false;
            List<Bus> compareList = new ArrayList<>(items);
            for (Bus item : compareList) {
                if (!data.contains(item)) {
                    updated = true;
                    noneFound = true;
                }
            }
            // Example: items [A,B] and data [A,C]: B is missing, so items becomes data and the
            // merge loop below is skipped. With data [A,B,C], nothing is missing and the merge
            // loop appends C.
            if (noneFound) {
                // The adapter now holds the caller's list object itself, so later adds in the
                // merge loop go into that list.
                items = data;
            }
        } else {
            // First call: the data is taken as is and counts as an update.
            items = data;
            updated = true;
        }

        // Merge path, reached only when every current bus is still contained in data.
        if (!updated) {
            for (Bus bus : data) {
                if (items.contains(bus)) {
                    // newBus is the instance already in the list, found through equals; changed
                    // fields are copied into it so the same object stays in place.
                    Bus newBus = items.get(items.indexOf(bus));
                    boolean changed = false;
                    // A field counts as changed when exactly one side is null or both differ, e.g.
                    // old null and new "X"; both null counts as unchanged.
                    if (newBus.getDestination() != null || bus.getDestination() != null) {
                        if (newBus.getDestination() == null || !newBus.getDestination().equals(bus.getDestination()))
                        {
                            changed = true;
                        }
                    }
                    if (newBus.getShortLineNumber() != null || bus.getShortLineNumber() != null) {
                        if (newBus.getShortLineNumber() == null || !newBus.getShortLineNumber().equals(bus.getShortLineNumber())) {
                            changed = true;
                        }
                    }
                    if (newBus.getNextStop() != null || bus.getNextStop() != null) {
                        if (newBus.getNextStop() == null || !newBus.getNextStop().equals(bus.getNextStop()))
                            changed = true;
                    }
                    // A sent request moves the bus's request dates on; the new dates restart the
                    // countdown through the select listener.
                    if (!Objects.equals(newBus.getStopRequestAvailableDate(), bus.getStopRequestAvailableDate())
                            || !Objects.equals(newBus.getServiceRequestAvailableDate(), bus.getServiceRequestAvailableDate()))
                        changed = true;

                    // All five fields are copied together once any one of them differs.
                    if (changed) {
                        newBus.setShortLineNumber(bus.getShortLineNumber());
                        newBus.setDestination(bus.getDestination());
                        newBus.setNextStop(bus.getNextStop());
                        newBus.setStopRequestAvailableDate(bus.getStopRequestAvailableDate());
                        newBus.setServiceRequestAvailableDate(bus.getServiceRequestAvailableDate());
                        updated = true;
                    }
                } else {
                    // Buses not yet shown are appended at the end of the list.
                    items.add(bus);
                    updated = true;
                }
            }
        }

        if (updated) {
            boolean selectedFounded = false;

            // An empty adapter clears the selection and skips the listener.
            if (getCount() == 0)
                selectedBus = null;
            else {
                if (selectedBus != null) {
                    // The selected bus is matched by equals against the incoming data and replaced
                    // by the incoming instance, so it carries the fresh fields.
                    for (int i = 0; i < data.size(); i++) {
                        Bus dft = data.get(i);
                        if (selectedBus.equals(dft)) {
                            selectedFounded = true;
                            selectedBus = dft;
                            break;
                        }
                    }
                    // If the selected bus is gone, the first row becomes selected, e.g. selected B
                    // and new list [A,C] selects A.
                    if (!selectedFounded)
                        selectedBus = getItem(0);
                } else {
                    selectedBus = getItem(0);
                }
                // Called on every update, even when the selection itself did not change.
                busSelectListener.onBusSelected(selectedBus);
            }

            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BusViewHolder holder;

        // A new row is inflated only when no recycled view is given; its holder is kept in the
        // view tag.
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.list_item_bus, parent, false);
            holder = new BusViewHolder();
            holder.checkBox = convertView.findViewById(R.id.checkBox);
            holder.startRouteButton = convertView.findViewById(R.id.startRoute);
            holder.lineName = convertView.findViewById(R.id.lineName);
            holder.destination = convertView.findViewById(R.id.destination);
            holder.nextStop = convertView.findViewById(R.id.nextStop);
            holder.rootLayout = convertView.findViewById(R.id.rootLayout);
            holder.icon = convertView.findViewById(R.id.icon);
            // Row taps go to this adapter's onClick, and start-route taps go to a listener that
            // reads the Bus from the button tag.
            holder.rootLayout.setOnClickListener(this);
            holder.startRouteButton.setOnClickListener(new BusRouteClickListener(this));
            convertView.setTag(holder);
        } else {
            holder = (BusViewHolder) convertView.getTag();
        }

        Bus bus = getItem(position);
        holder.lineName.setText(bus.getShortLineNumber());

        String dst = bus.getDestination();
        // A null or empty destination is replaced by a placeholder text, so dst is never null when
        // compared further down.
        if (TextUtils.isEmpty(dst))
            dst =getContext().getString(R.string.title_bus_no_destination);

        holder.destination.setText(getContext().getString(R.string.title_destination_format, dst));

        String nextStop = bus.getNextStop();
        // The next-stop line is removed from the layout when there is no next stop.
        if (TextUtils.isEmpty(nextStop)) {
            holder.nextStop.setVisibility(View.GONE);
        } else {
            holder.nextStop.setText(getContext().getString(R.string.title_next_stop_format, nextStop));
            holder.nextStop.setVisibility(View.VISIBLE);
        }

        // INVISIBLE keeps the check mark's space, so rows do not shift when the selection moves.
        boolean checked = bus.equals(selectedBus);
        holder.checkBox.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);

        // Position and checked state are stored on the row for onClick to read back.
        holder.rootLayout.setTag(R.integer.position, position);
        holder.rootLayout.setTag(R.bool.checked, checked);
        holder.startRouteButton.setTag(bus);
        holder.startRouteButton.setContentDescription(
                getContext().getString(
                        R.string.content_description_button_start_route_bus_radar, bus.getShortLineNumber()
                ));
        // The start-route button is hidden when the destination equals the next stop; a null next
        // stop never matches, so the button stays visible.
        holder.startRouteButton.setVisibility(dst.equals(nextStop) ? View.INVISIBLE : View.VISIBLE);
        // Every bus row uses the RegioBus icon, whatever the bus data says.
        holder.icon.setType(TransportType.RegioBus.getValue());

        return convertView;
    }

    public Bus getSelectedBus() {
        return selectedBus;
    }

    @Override
    public void onClick(View v) {
        int position;
        boolean checked;
        Object o = v.getTag(R.integer.position);
        Object ch = v.getTag(R.bool.checked);
        // Clicks change nothing unless there are at least two rows, so a single bus cannot be
        // deselected.
        if (o != null && v.getTag(R.bool.checked) != null && getCount() > 1) {
            position = Integer.parseInt(o.toString());
            // The stored state is inverted: tapping an unchecked row selects its bus, while
            // tapping the checked row clears the selection.
            checked = !Boolean.parseBoolean(ch.toString());
            Bus bus = getItem(position);
            if (checked) {
                selectedBus = bus;
            } else if (bus.equals(selectedBus)) {
                selectedBus = null;
            }

            // The listener may receive null here when the selected row was tapped.
            busSelectListener.onBusSelected(selectedBus);

            // Redraws so that the check mark moves to the new selection.
            notifyDataSetChanged();
        }
    }
}
