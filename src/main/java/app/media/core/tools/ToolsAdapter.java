/*
 * Backs a RecyclerView of editing tools, one row per ToolType constant in declaration order, each
 * showing the constant's label. Tapping a row hands that ToolType to the ToolClickListener passed
 * in.
 */
package app.media.core.tools;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syrovo.vidplayer.R;

/**
 * The editor's tool bar: one row per tool, reporting the tapped tool to the listener.
 */
public class ToolsAdapter extends RecyclerView.Adapter<ToolsAdapter.ToolViewHolder> {

    public ToolClickListener listener;
    /**
     * Adding or reordering ToolType constants changes the rows directly, as position n maps to
     * tools[n].
     */
    public ToolType[] tools = ToolType.values();

    public ToolsAdapter(ToolClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ToolViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_editing_tools, parent, false);
        return new ToolViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ToolViewHolder holder, int position) {
        // Shows label rather than name(), so TEXT appears as "Text".
        holder.txtTool.setText(tools[position].label);
    }

    @Override
    public int getItemCount() {
        return tools.length;
    }

    public class ToolViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTool;

        public ToolViewHolder(View itemView) {
            super(itemView);
            txtTool = itemView.findViewById(R.id.txtTool);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so a holder reused for another row reports
                    // the tool it shows now.
                    listener.onToolSelected(tools[getAdapterPosition()]);
                }
            });
        }
    }

    public interface ToolClickListener {
        void onToolSelected(ToolType toolType);
    }

    public enum ToolType {
        BRUSH("Brush"), TEXT("Text"), ERASER("Eraser"), FILTER("Filter"), EMOJI("Emoji");

        public final String label;

        /**
         * Each constant carries the text its row displays.
         */
        ToolType(String label) {
            this.label = label;
        }
    }
}
