/*
 * Feeds a list widget with search results, turning each SearchResult into a row with a title, a
 * description rendered from HTML and, when the result has an image, a picture loaded by Glide.
 * getItemViewType splits rows into two recycling pools by whether search_image is empty. getView
 * relies on that split: it picks one of two layouts only when inflating a fresh row, and otherwise
 * reuses the ViewHolder stored in the row's tag.
 */
package com.qualavio.adapters;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syvotia.playerapp.R;
import com.qualavio.classes.SearchResult;

import java.util.List;

public class SearchAdapter extends BaseAdapter {

    private Context context;
    private List<SearchResult> list;
    private LayoutInflater inflater;

    public SearchAdapter(Context context, List<SearchResult> list) {
        this.list = list;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public SearchResult getItem(int pos) {
        return this.list.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The position doubles as the id, so ids change if the list is reordered.
        return pos;
    }

    // Rows with and without an image are recycled apart, so a convertView always has its result's layout.
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int pos) {
        // Type 0 is a row with an image and type 1 is one without; TextUtils.isEmpty treats null
        // and "" alike, matching the checks in getView.
        return TextUtils.isEmpty(this.list.get(pos).search_image) ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final SearchResult result = this.list.get(position);

        final ViewHolder holder;
        View vi = convertView;
        // The layout is chosen when a row is first inflated; a recycled convertView is one of the
        // same view type, so it already has it.
        if (convertView == null) {

            holder = new ViewHolder();

            // results with an image use a different row layout
            if (!TextUtils.isEmpty(result.search_image)) {
                vi = inflater.inflate(R.layout.search_item, null);
            } else {
                vi = inflater.inflate(R.layout.search_item_no_image, null);
            }


            holder.tvDescription = vi.findViewById(R.id.tvDescription);
            holder.tvTitle = vi.findViewById(R.id.tvTitle);

            holder.ivImage = vi.findViewById(R.id.ivImage);


            // Storing the holder in the tag lets a recycled row skip the findViewById lookups.
            vi.setTag(holder);
        } else {

            holder = (ViewHolder) vi.getTag();
        }

        // Visibility is reset first because a recycled row may still show the previous result's
        // image.
        holder.ivImage.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(result.search_image)) {

            Log.i("image", result.search_image);
            holder.ivImage.setVisibility(View.VISIBLE);
            Glide.with(holder.ivImage.getContext())
                    .load(result.search_image)
                    .into(holder.ivImage);
        } else {
            Log.i("image", "------");
            Log.i("image", String.valueOf(result.search_image));
            holder.ivImage.setVisibility(View.GONE);
        }

        holder.tvTitle.setText(result.search_title);

        // The description is parsed as HTML, so its markup shows as styled text rather than raw
        // tags.
        holder.tvDescription.setText(Html.fromHtml(result.search_description));

        return vi;
    }

    class ViewHolder {

        TextView tvTitle;
        TextView tvDescription;
        ImageView ivImage;

    }
}
