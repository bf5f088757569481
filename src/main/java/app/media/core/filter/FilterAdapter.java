/*
 * Backs a RecyclerView that lists every PhotoFilter value as a row titled with the constant's
 * name, in declaration order. Tapping a row sends that filter to the FilterListener given to the
 * constructor.
 */
package app.media.core.filter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syrovo.vidplayer.R;

import ja.burhanrashid52.photoeditor.PhotoFilter;

/**
 * The editor's filter panel: one row per PhotoEditor filter, reporting the tapped one.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

    public FilterListener listener;
    /**
     * Row position n shows and reports filters[n], so the row count and the click lookup both come
     * from this array.
     */
    public PhotoFilter[] filters = PhotoFilter.values();

    public FilterAdapter(FilterListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_filter_view, parent, false);
        return new FilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {
        holder.txtFilterName.setText(filters[position].name());
    }

    @Override
    public int getItemCount() {
        return filters.length;
    }

    /**
     * Non-static so its click handler can reach the adapter's listener and filters.
     */
    public class FilterViewHolder extends RecyclerView.ViewHolder {
        public TextView txtFilterName;

        public FilterViewHolder(View itemView) {
            super(itemView);
            txtFilterName = itemView.findViewById(R.id.txtFilterName);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks the filter up by the holder's position at tap time rather than at bind
                    // time, since a recycled holder serves different rows over its life.
                    listener.onFilterSelected(filters[getAdapterPosition()]);
                }
            });
        }
    }
}
