/*
 * Binds VideoItem entries to grid cells, each holding a title and a video that starts playing as
 * soon as the cell is bound. A holder cached in each row's tag saves repeated view lookups when
 * rows are recycled.
 */
package com.aa1993.network1993.ips_mib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.ArrayList;

public class GridViewAdapter extends ArrayAdapter<VideoItem> {

    private Context context;
    private int layoutResourceId;
    private ArrayList<VideoItem> data = new ArrayList<VideoItem>();

    public GridViewAdapter(Context context, int layoutResourceId, ArrayList<VideoItem> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder = null;

        if (row == null) {
            // The context must be an Activity, because any other Context makes this cast fail.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.VideoTitle = (TextView) row.findViewById(R.id.text1);
            holder.Video = (VideoView) row.findViewById(R.id.videoView);
            // The holder is stored in the tag so recycled rows skip the findViewById calls.
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        // The position indexes the same list that was passed to the superclass, so getCount and
        // this lookup agree.
        VideoItem item = data.get(position);
        holder.VideoTitle.setText(item.getTitle());
        Log.d("video link:",item.getVideoLink());

        Uri video = Uri.parse(item.getVideoLink());
        holder.Video.setVideoURI(video);
        holder.Video.setBackgroundColor(Color.TRANSPARENT);
        // Playback starts on every bind, including when a recycled cell receives a new item.
        holder.Video.start();

        return row;
    }

    static class ViewHolder {
        TextView VideoTitle;
        VideoView Video;
    }

}
