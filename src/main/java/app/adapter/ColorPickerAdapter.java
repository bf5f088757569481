/*
 * Shows a fixed palette of twelve colors as a RecyclerView list and reports the tapped color to a
 * listener. The constructor resolves the color resources once into colors, onBindViewHolder paints
 * each row's color_picker_view with the entry at its position, and each ColorViewHolder installs a
 * click listener that reads the listener field when tapped. Because listener is read at click
 * time, it can be assigned before or after rows are created; while it is null, taps do nothing.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.syrovo.vidplayer.R;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerAdapter extends RecyclerView.Adapter<ColorPickerAdapter.ColorViewHolder> {

    /**
     * Resolved color ints, one per row; the row position is the index into this list, so its order
     * is the order shown.
     */
    public List<Integer> colors;
    public LayoutInflater inflater;
    /**
     * Receives the tapped color; it stays null unless assigned from outside this class.
     */
    public OnColorSelectedListener listener;

    /**
     * Resolves each color resource through ContextCompat.getColor against the given context, so
     * colors holds final color ints rather than resource ids.
     */
    public ColorPickerAdapter(Context context) {
        ArrayList<Integer> colortemp = new ArrayList<>();
        colortemp.add(ContextCompat.getColor(context, R.color.blue_color_picker));
        colortemp.add(ContextCompat.getColor(context, R.color.brown_color_picker));
        colortemp.add(ContextCompat.getColor(context, R.color.green_color_picker));
        colortemp.add(ContextCompat.getColor(context, R.color.orange_color_picker));
        colortemp.add(ContextCompat.getColor(context, R.color.red_color_picker));
        colortemp.add(ContextCompat.getColor(context, R.color.black));
        colortemp.add(ContextCompat.getColor(context, R.color.red_orange_color_picker));
        colortemp.add(ContextCompat.getColor(context, R.color.sky_blue_color_picker));
        colortemp.add(ContextCompat.getColor(context, R.color.violet_color_picker));
        colortemp.add(ContextCompat.getColor(context, R.color.white));
        colortemp.add(ContextCompat.getColor(context, R.color.yellow_color_picker));
        colortemp.add(ContextCompat.getColor(context, R.color.yellow_green_color_picker));
        inflater = LayoutInflater.from(context);
        colors = colortemp;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.color_picker_item_list, parent, false);
        return new ColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ColorViewHolder holder, int position) {
        holder.colorView.setBackgroundColor(colors.get(position));
    }

    @Override
    public int getItemCount() {
        // Twelve unless colors is replaced, matching the entries added in the constructor.
        return colors.size();
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {

        public View colorView;

        public ColorViewHolder(View itemView) {
            super(itemView);

            colorView = itemView.findViewById(R.id.color_picker_view);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Reports the entry at the index getAdapterPosition() returns, the same int that was passed
                        // to setBackgroundColor for that row.
                        listener.onColorSelected(colors.get(getAdapterPosition()));
                    }
                }
            });
        }
    }

    public interface OnColorSelectedListener {

        /**
         * color is the int stored in colors, not a resource id.
         */
        void onColorSelected(int color);
    }
}
