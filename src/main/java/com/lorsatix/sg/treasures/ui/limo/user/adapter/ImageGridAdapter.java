/*
 * Shows a grid of chosen image URIs followed by an "add image" tile while fewer than three images
 * are present. The add tile sits after the images, at the position equal to the list size, and the
 * row type is worked out from that position. Taps are passed to the OnImageActionListener: the add
 * tile forwards its view, and an image's delete button forwards the image's layout position.
 */
package com.lorsatix.sg.treasures.ui.limo.user.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.lorsatix.sg.treasures.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class ImageGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The images shown; the caller changes this list and must notify the adapter itself.
     */
    private ArrayList<Uri> imageUris;
    /**
     * May be null, in which case taps are ignored.
     */
    private ImageGridAdapter.OnImageActionListener listener;
    private Context context;
    private int position = 0;

    public interface OnImageActionListener {
        void onDeleteClick(int position);
        void  onAddImageClick(View v);
    }

    public ImageGridAdapter(ArrayList<Uri> images, OnImageActionListener listener, Context context) {
        this.context = context;
        this.imageUris = images;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Type 0 becomes the add-image tile; any other type becomes an image cell with a delete
        // button.
        RecyclerView.ViewHolder viewHolder;
        switch (viewType){
            case 0:
                View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.gift_upload_image_button, parent, false);
                viewHolder  = new ImageGridAdapter.AddImageViewHolder(view1);
                return viewHolder;
            default:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image, parent, false);
                viewHolder  = new ImageGridAdapter.ImageViewHolder(view);
                return viewHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // The add tile needs no data, so only image cells are bound.
        switch (viewHolder.getItemViewType()){
            case 0:
                final AddImageViewHolder addImageViewHolder = (AddImageViewHolder) viewHolder;
                break;
            case 1:
                final ImageViewHolder imageViewHolder = (ImageViewHolder) viewHolder;
                // An image is loaded only while the list holds fewer than four URIs; with four or
                // more, the cells are left without an image set.
                if (imageUris.size() < 4){
                    imageViewHolder.image.setImageURI(imageUris.get(position));
                    Log.d("test image exist", "");
                }
                break;
        }
    }

    @Override
    public int getItemCount() {

        // With 2 images the count is 3: positions 0 and 1 are images and position 2 is the add
        // tile. With 3 images the count is 3 and no add tile appears.
        if (imageUris.size() < 3) {
            return imageUris.size() + 1;
        } else {
            // no "add image" button once three images are present
            return imageUris.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // True only when position equals the list size, which is the extra slot that getItemCount
        // adds after the images; with 3 or more images that position is never reached.
        if (imageUris.size()+1-position == 1){
            return 0;
        } else {
            return 1;
        }
    }

    public class AddImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        PercentRelativeLayout addLayout;

        AddImageViewHolder(View itemView) {
            super(itemView);
            // The whole tile is clickable, not just the inner layout.
            itemView.setOnClickListener(this);
            addLayout = (PercentRelativeLayout) itemView.findViewById(R.id.add_image_layout);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onAddImageClick(v);
            }
        }
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        SimpleDraweeView image;
        ImageButton deleteButton;
        Context context;
        RelativeLayout layout;

        ImageViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            layout = (RelativeLayout) itemView.findViewById(R.id.display_image_layout);
            image = (SimpleDraweeView) layout.findViewById(R.id.image1);
            deleteButton = (ImageButton) layout.findViewById(R.id.deleteImage1);
            deleteButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition gives the cell's current index, which is also its index in
            // imageUris, since the images come before the add tile.
            if (v.getId() == R.id.deleteImage1 && listener != null) {
                listener.onDeleteClick(getLayoutPosition());
            }
        }
    }
}
