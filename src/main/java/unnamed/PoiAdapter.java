/*
 * ListView adapter over a list of SearchPoi items. It reuses row views when the list offers one
 * and shows the selection marker only on the row at selectedPosition.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsano.yny.lbsgaode.R;

import java.util.List;

/**
 * The place picker's list (MapSearchActivity): name and address of each place; the selected row
 * is marked.
 */
public class PoiAdapter extends BaseAdapter {
    /**
     * Kept by reference; the list is read on every getView call.
     */
    private final List<SearchPoi> items;
    private final Context context;
    /**
     * Starts at 0, so the first place is marked until another index is set.
     */
    private int selectedPosition = 0;

    public PoiAdapter(List<SearchPoi> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * Only stores the index; rows redraw after notifyDataSetChanged is called.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SearchPoi getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no recycled row to reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.poi_item, parent, false);
        }
        SearchPoi item = items.get(position);
        ((TextView) convertView.findViewById(R.id.poi_name)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.poi_address)).setText(item.getAddress());
        // Each row sets the marker both ways, because a reused view may still show the previous
        // row's marker.
        convertView.findViewById(R.id.poi_selected).setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
