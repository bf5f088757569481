/*
 * Builds the brush dialog: two seek bars set opacity and size, and a horizontal color list sets
 * the color. Every handler casts callback to EditImageActivity, so callback must be set before the
 * user touches anything and must really be that activity. onCreate builds the views and wires the
 * listeners. The dialog itself listens to both seek bars, and onProgressChanged tells them apart
 * by view id. A banner ad is loaded into the placeholder each time onCreate runs.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrovo.vidplayer.R;
import com.syrovo.vidplayer.activities.EditImageActivity;
import app.ads.AdBannerLoader2;
import app.adapter.ColorPickerAdapter;

/**
 * Brush settings dialog. Every change is applied immediately to photoEditor of the EditImageActivity
 * held in callback. When callback is null, all changes are ignored.
 */
public class BrushPropertyDialog extends AlertDialog implements SeekBar.OnSeekBarChangeListener {
    /**
     * Set by the caller. A non-null value that is not an EditImageActivity makes the casts below
     * throw ClassCastException.
     */
    public BrushPropertyCallback callback;
    /**
     * The two seek bars are assigned in onCreate and are null before it.
     */
    public SeekBar seekBarOpacity;
    public SeekBar seekBarSize;
    /**
     * Kept for the layout manager, the color adapter and the ad loader.
     */
    public Context context;

    public BrushPropertyDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touches outside the dialog do not close it; only its buttons or back do.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.brush_property_dilog);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RecyclerView rvColors = (RecyclerView) findViewById(R.id.rvColors);
        seekBarOpacity = (SeekBar) findViewById(R.id.sbOpacity);
        seekBarSize = (SeekBar) findViewById(R.id.sbSize);
        new AdBannerLoader2(context, (FrameLayout) findViewById(R.id.fl_adplaceholder));

        TextView btnDone = findViewById(R.id.btnOk);
        TextView btnCancel = (TextView) findViewById(R.id.btnCancle);

        Log.e("Progress", "LOg");
        // Setting progress fires onProgressChanged whenever the value changes. So with a callback
        // set, cancel also pushes opacity 0 and size 0 to the editor before closing.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seekBarOpacity.setProgress(0);
                seekBarSize.setProgress(0);
                dismiss();
            }
        });
        // Done only closes the dialog, because each value was already applied while dragging.
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        seekBarOpacity.setOnSeekBarChangeListener(this);
        seekBarSize.setOnSeekBarChangeListener(this);

        rvColors.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvColors.setHasFixedSize(true);
        ColorPickerAdapter mColorAdapter = new ColorPickerAdapter(context);
        // Color picks go through the same cast and also set the tool label to the brush text.
        mColorAdapter.listener = new ColorPickerAdapter.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color) {
                if (callback != null) {
                    EditImageActivity activity = (EditImageActivity) callback;
                    activity.photoEditor.setBrushColor(color);
                    activity.currentToolText.setText(R.string.label_brush);
                }
            }
        };

        rvColors.setAdapter(mColorAdapter);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The fromUser flag is not checked, so changes made in code, such as the cancel reset,
        // reach the editor too.
        switch (seekBar.getId()) {
            case R.id.sbOpacity:
                //setting opacity level
                if (callback != null) {
                    EditImageActivity activity = (EditImageActivity) callback;
                    // The editor reads progress as a percentage of 255. For example, 50 gives
                    // 127, because 127.5 is truncated.
                    activity.photoEditor.setOpacity(progress);
                    activity.currentToolText.setText(R.string.label_brush);
                }
                break;
            case R.id.sbSize:
                //setting size of brush
                if (callback != null) {
                    EditImageActivity activity = (EditImageActivity) callback;
                    // The raw progress value is passed as the brush size, with no scaling.
                    activity.photoEditor.setBrushSize(progress);
                    activity.currentToolText.setText(R.string.label_brush);
                }
                break;
        }
    }

    /**
     * Only progress changes matter, so the touch start and stop callbacks are empty.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Do nothing
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Do nothing
    }


    /**
     * Marker interface with no methods. It only gives the callback field a type, and its
     * implementer is cast to EditImageActivity.
     */
    public interface BrushPropertyCallback {
    }


}
