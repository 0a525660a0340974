/*
 * Shows a list of Sound rows in a RecyclerView, sizing each row's images from the device height
 * stored in SharedManager under "height_device". The first and last positions are special: neither
 * shows a thumbnail, the first gets a left margin and ignores clicks, and clicking the last opens
 * app rating. Every other row passes its Sound to the OnClickSound listener.
 */
package com.dalnevo.piremardemehraboonmazraedare.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnevo.piremardemehraboonmazraedare.Other.SharedManager;
import com.dalnevo.piremardemehraboonmazraedare.Other.Utils;
import com.dalnevo.piremardemehraboonmazraedare.R;
import com.dalnevo.piremardemehraboonmazraedare.catchs.Sound;
import com.dalnevo.piremardemehraboonmazraedare.interfaces.OnClickSound;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SoundsAdapter extends RecyclerView.Adapter<SoundsAdapter.ItemRow> {
    private static String TAG = SoundsAdapter.class.getSimpleName();
    private ArrayList<Sound> sounds;
    private Context context;
    private OnClickSound listener;
    private LayoutInflater inflater;
    private SharedManager shared;
    private int width_vagon, width_thumb, margin;
    private RelativeLayout.LayoutParams params_vagon, params_thumb;

    public SoundsAdapter(ArrayList<Sound> sounds, Context context, OnClickSound listener) {
        this.sounds = sounds;
        this.context = context;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
        shared = new SharedManager(context);

        // Worked sizes for a stored height of 1080: vagon width (int)(1080 / 2.79) = 387, thumb
        // width 1080 / 4 = 270, and first-row margin 1080 / 19 = 56 by integer division.
        width_vagon = (int) (shared.get_integer_values("height_device") / 2.79);
        width_thumb = shared.get_integer_values("height_device") / 4;
        margin = shared.get_integer_values("height_device") / 19;

        // These two LayoutParams objects are built once and the same instances are set on every
        // row in onBindViewHolder; the thumb is centered in its RelativeLayout parent.
        params_vagon = new RelativeLayout.LayoutParams(width_vagon, ViewGroup.LayoutParams.MATCH_PARENT);
        params_thumb = new RelativeLayout.LayoutParams(width_thumb, ViewGroup.LayoutParams.MATCH_PARENT);
        params_thumb.addRule(RelativeLayout.CENTER_IN_PARENT);

        Log.e(TAG, shared.get_integer_values("height_device") + "\n" +
                shared.get_integer_values("width_device"));
    }

    @Override
    public ItemRow onCreateViewHolder(ViewGroup parent, int viewType) {
        // Falls back to the parent's context if no inflater is set; attachToRoot is false because
        // RecyclerView adds the row view itself.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        return new ItemRow(inflater.inflate(R.layout.layout_sound_item, parent, false));
    }


    @Override
    public void onBindViewHolder(ItemRow holder, final int position) {
        // A fresh LayoutParams is made per bind and non-first rows get zero margins explicitly, so
        // a recycled holder that once showed position 0 doesn't keep its left margin.
        LinearLayout.LayoutParams params_row = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (position == 0) {
            params_row.setMargins(margin, 0, 0, 0);
            holder.rl_sound_row.setLayoutParams(params_row);
        } else {
            params_row.setMargins(0, 0, 0, 0);
            holder.rl_sound_row.setLayoutParams(params_row);
        }

        holder.img_vagon_row.setLayoutParams(params_vagon);
        holder.img_thumb_row.setLayoutParams(params_thumb);

        // The drawable is resolved from its file name to a resource id and loaded through Picasso.
        Picasso.with(context)
                .load(Utils.getDrawableIdFromFileName(context, sounds.get(position).getSound_vagon()))
                .into(holder.img_vagon_row);

        // first and last rows have no thumbnail
        if (position == 0 || position == sounds.size() - 1) {
            // Visibility is set on both branches because holders are reused: a view hidden for an
            // end row must be shown again when rebound to a middle row.
            holder.img_thumb_row.setVisibility(View.GONE);
        } else {
            holder.img_thumb_row.setVisibility(View.VISIBLE);
            Picasso.with(context)
                    .load(Utils.getDrawableIdFromFileName(context, sounds.get(position).getSound_thumb()))
                    .into(holder.img_thumb_row);
            Log.e(TAG, position + " *** " + sounds.get(position).getSound_vagon() + " *** " + sounds.get(position).getSound_thumb());
        }
    }

    @Override
    public int getItemCount() {
        return sounds.size();
    }

    public class ItemRow extends RecyclerView.ViewHolder {
        private ImageView img_vagon_row, img_thumb_row;
        private RelativeLayout rl_sound_row;

        public ItemRow(View itemView) {
            super(itemView);

            img_vagon_row = itemView.findViewById(R.id.img_vagon_row);
            img_thumb_row = itemView.findViewById(R.id.img_thumb_row);
            rl_sound_row = itemView.findViewById(R.id.rl_sound_row);

            // The position is read at click time with getAdapterPosition, so clicks follow the
            // row's current place in the list; position 0 does nothing.
            itemView.setOnClickListener(v -> {
                if (getAdapterPosition() == 0) {

                } else if (getAdapterPosition() == sounds.size() - 1) {
                    Utils.openAppRating(context);
                } else {
                    // With a null listener, clicks on middle rows are ignored.
                    if (listener != null)
                        listener.OnSound(sounds.get(getAdapterPosition()));
                }
            });
        }
    }
}
