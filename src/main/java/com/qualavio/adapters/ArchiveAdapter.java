package com.qualavio.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.qualavio.classes.ArchiveVideo;
import com.syvotia.playerapp.ArchiveView;
import com.syvotia.playerapp.databinding.ArchiveItemBinding;

import java.util.List;

/**
 * One archive category's row of videos: each cell shows a video's thumbnail and title, and a tap
 * hands the video to ArchiveView's OnItemClick.
 */
public class ArchiveAdapter extends RecyclerView.Adapter<ArchiveAdapter.ViewHolder> {

    private Context context;
    private List<ArchiveVideo> list;

    /**
     * The context is the host ArchiveView.
     */
    public ArchiveAdapter(Context context, List<ArchiveVideo> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ArchiveItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final ArchiveVideo av = list.get(position);
        // The cell shows the same title ArchiveView shows once the video plays; videos built
        // without one fall back to the video title.
        holder.binding.tvTitle.setText(TextUtils.isEmpty(av.archive_title) ? av.video_title : av.archive_title);
        Glide.with(holder.binding.ivImage.getContext())
                .load(av.video_thumbnail)
                .into(holder.binding.ivImage);
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof ArchiveView) {
                    ((ArchiveView) context).OnItemClick(av);
                }
            }
        };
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
