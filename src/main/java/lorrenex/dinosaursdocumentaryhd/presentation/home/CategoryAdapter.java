/*
 * Binds a list of Video objects to layout_video rows: a title, a Picasso thumbnail, and like and
 * share buttons. Every click is forwarded to the hosting activity by casting the context to
 * HomeActivity, so the adapter only works inside that activity. Like and share buttons appear only
 * for URLs containing "youtube", and the like button colour comes from SocialUtil. A like click
 * triggers a full rebind, so the colour follows the new state.
 */
package lorrenex.dinosaursdocumentaryhd.presentation.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import lorrenex.dinosaursdocumentaryhd.R;
import lorrenex.dinosaursdocumentaryhd.domain.model.Video;
import lorrenex.dinosaursdocumentaryhd.util.SocialUtil;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

    private List<Video> mAppCategory;
    private Context mContext;

    public CategoryAdapter(Context context, List<Video> appCategory) {
        this.mAppCategory = appCategory;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        // A null list shows as zero rows instead of failing.
        return mAppCategory != null ? mAppCategory.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_video, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final Video video = mAppCategory.get(position);

        holder.videoTitle.setText(video.getVideoTitle());

        // Every "1.jpg" in the thumbnail URL becomes "0.jpg" before loading, for example
        // ".../1.jpg" becomes ".../0.jpg". If loading fails, the loading_video drawable is shown
        // instead.
        Picasso.with(mContext).load(video.getVideoThumbnail().replace("1.jpg", "0.jpg")).into(holder.videoThumbnail, new Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {
                holder.videoThumbnail.setImageDrawable(mContext.getResources().getDrawable(R.drawable.loading_video));
            }
        });

        // The item is looked up again at click time by the position captured at bind time.
        holder.videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity) mContext).onVideoClick(mAppCategory.get(position));
            }
        });

        // Rows are recycled, so both branches must set visibility. Otherwise a non-YouTube row
        // could keep buttons left over from an earlier YouTube row.
        if (video.getVideoUrl().contains("youtube")) {

            holder.videoLikeButton.setVisibility(View.VISIBLE);
            holder.videoShareButton.setVisibility(View.VISIBLE);

            if (SocialUtil.isVideoLiked(mContext, video)) {
                holder.videoLikeButton.setBackgroundResource(R.drawable.action_button_primary_color);
            } else {
                holder.videoLikeButton.setBackgroundResource(R.drawable.action_button_grey);
            }

        } else {
            holder.videoLikeButton.setVisibility(View.GONE);
            holder.videoShareButton.setVisibility(View.GONE);
        }

        // HomeActivity flips the like state first. notifyDataSetChanged then rebinds every row,
        // which re-reads isVideoLiked and updates the background.
        holder.videoLikeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity) mContext).onVideoLikeClick(mAppCategory.get(position));
                notifyDataSetChanged();
            }
        });

        holder.videoShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity) mContext).onVideoShareClick(mAppCategory.get(position));
            }
        });
    }

    /**
     * Looks up the row's views once, so binding doesn't search the layout again each time.
     * videoLayout is the whole row and receives the open-video click.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {

        public View videoLayout;
        public ImageView videoThumbnail;
        public TextView videoTitle;

        public TextView videoLikeButton;
        public TextView videoShareButton;

        public ViewHolder(View itemView) {
            super(itemView);

            videoLayout = itemView;

            videoThumbnail = itemView.findViewById(R.id.imageview_thumbnail);
            videoTitle = itemView.findViewById(R.id.textview_title);

            videoLikeButton = itemView.findViewById(R.id.button_like);
            videoShareButton = itemView.findViewById(R.id.button_share);

        }

    }
}
