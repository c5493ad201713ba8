/*
 * Binds a list of highlights to cards that reuse the archive cell layout. Each bind creates one
 * click listener that checks which of four known host screens the context is and passes the tapped
 * highlight to it. The adapter keeps the caller's list as given, so the cells and the count follow
 * that list, and changes show only after the caller notifies the adapter.
 */
package com.qualavio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.qualavio.classes.HighLightClass;
import com.syvotia.playerapp.HighlightView;
import com.syvotia.playerapp.LiveActivity;
import com.syvotia.playerapp.MainActivity;
import com.syvotia.playerapp.MainActivityOld;
import com.syvotia.playerapp.databinding.ArchiveItemBinding;

import java.util.List;

/**
 * The highlights grid of the home screens (and, through HighlightContentAdapter, the related row
 * of a highlight page): each cell shows a highlight's thumbnail and title, and a tap hands the
 * highlight to the host's onHighlightSelected.
 */
public class HighLightsAdapter extends RecyclerView.Adapter<HighLightsAdapter.ViewHolder> {

    private Context context;
    /**
     * Read at bind and count time and never copied; a null list makes getItemCount throw.
     */
    private List<HighLightClass> list;

    /**
     * The context is the host screen: MainActivity, LiveActivity, MainActivityOld or HighlightView.
     */
    public HighLightsAdapter(Context context, List<HighLightClass> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the cell to the parent itself; the
        // parent is still passed so the layout's params apply.
        return new ViewHolder(ArchiveItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Final so that the listener built below captures the highlight of this bind.
        final HighLightClass hlc = list.get(position);
        holder.binding.tvTitle.setText(hlc.highlight_title);
        Glide.with(holder.binding.ivImage.getContext())
                .load(hlc.highlight_thumbnail)
                .into(holder.binding.ivImage);
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked in this order at tap time; with a context of any other type, the tap
                // does nothing.
                if (context instanceof MainActivity) {
                    ((MainActivity) context).onHighlightSelected(hlc);
                } else if (context instanceof LiveActivity) {
                    ((LiveActivity) context).onHighlightSelected(hlc);
                } else if (context instanceof MainActivityOld) {
                    ((MainActivityOld) context).onHighlightSelected(hlc);
                } else if (context instanceof HighlightView) {
                    ((HighlightView) context).onHighlightSelected(hlc);
                }
            }
        };
        // Set on both the root and the card so that a tap on either one reaches the host.
        holder.itemView.setOnClickListener(onClick);
        holder.binding.cardView.setOnClickListener(onClick);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ArchiveItemBinding binding;

        ViewHolder(ArchiveItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
