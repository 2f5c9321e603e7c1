/*
 * Lists disruptions, one row per line, with a transport icon, the line name and a count of
 * warnings. createHolder looks the views up once and stores the holder in the row tag, and
 * bindHolder attaches the Disruption to the title and count views. The spoken description of a row
 * joins the line name with a singular or plural warning text.
 */
package de.belsanex.busguide.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import de.belsanex.busguide.adapters.base.ListDataAdapter;
import de.belsanex.busguide.beans.Disruption;
import de.belsanex.nimmbus.R;

public class DisruptionAdapter extends ListDataAdapter<Disruption> {


    public DisruptionAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DisruptionViewHolder viewHolder;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.list_item_disruption, parent, false);
            // Only new rows get a holder; recycled rows carry theirs in the tag.
            viewHolder = createHolder(convertView);
        } else {
            viewHolder = (DisruptionViewHolder) convertView.getTag();
        }

        Disruption disruption = getItem(position);
        // Re-tags on every bind, so recycled views point at the current Disruption.
        bindHolder(viewHolder, disruption);

        String lineName = disruption.getLineName();

        viewHolder.title.setText(lineName);

        int size = disruption.getWarningsCount();

        String contentDescription;
        // The singular text is used only for exactly 1; 0 and every larger count use the plural
        // text, e.g. 3 gives disruption_warnings formatted with 3.
        if (size == 1) {
            viewHolder.count.setText(String.format(getContext().getString(R.string.disruption_warning), size));
            // The singular spoken text takes no count argument.
            contentDescription = getContext().getString(R.string.tts_disruption_warning);
        } else {
            viewHolder.count.setText(String.format(getContext().getString(R.string.disruption_warnings), size));
            contentDescription = getContext().getString(R.string.tts_disruption_warnings, size);
        }

        viewHolder.icon.setType(disruption.getType());
        // Spoken description is the line name followed by the warning text.
        convertView.setContentDescription(String.format("%s %s",lineName,contentDescription));

        return convertView;
    }

    private DisruptionViewHolder createHolder(View convertView) {
        DisruptionViewHolder viewHolder = new DisruptionViewHolder();
        viewHolder.icon = convertView.findViewById(R.id.transport_image_view);
        viewHolder.title = convertView.findViewById(R.id.title);
        viewHolder.count = convertView.findViewById(R.id.count);
        convertView.setTag(viewHolder);
        return viewHolder;
    }

    private void bindHolder(DisruptionViewHolder viewHolder, Disruption disruption) {
        viewHolder.title.setTag(disruption);
        viewHolder.count.setTag(disruption);
    }
}
