/*
 * Lists other apps in a RecyclerView, each row showing a name and icon from MoreAppList.DATum
 * data. Tapping a row's button opens that app's Google Play page. It also logs a Firebase
 * Analytics event named after the row position, using the shared bundle and analytics instance on
 * MyApplication.
 */
package com.downloader.vitmate.downloaderapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.downloader.vitmate.downloaderapp.Data.MoreAppList;
import com.downloader.vitmate.downloaderapp.MyApplication;
import com.downloader.vitmate.downloaderapp.R;

import java.util.List;

public class More_Adapter extends RecyclerView.Adapter<More_Adapter.ViewHolder> {
    List<MoreAppList.DATum> rv_listData;
    Context context;
    int main;

    public More_Adapter(Context context, List<MoreAppList.DATum> rv_listData, int main) {
        this.context = context;
        this.rv_listData = rv_listData;
        this.main = main;
        // Logs the list size, so a null list throws NullPointerException here.
        Log.e("oooo........", "22222 :::: " + rv_listData.size());
    }

    @Override
    public More_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.item_more, parent, false);
        More_Adapter.ViewHolder viewHolder = new More_Adapter.ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(More_Adapter.ViewHolder holder, final int position) {
        final MoreAppList.DATum listData = rv_listData.get(position);
        // Selecting the TextView lets marquee ellipsizing, where the layout sets it, scroll long
        // names.
        holder.textView.setSelected(true);
        holder.textView.setText(listData.getName());

        // The icon URL loads through Glide, with the launcher background drawable shown until it
        // arrives.
        Glide.with(context)
                .load(listData.getIcon())// image url
                .placeholder(R.drawable.ic_launcher_background)
                .into(holder.imageView);

        holder.btn_ins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String packageName = listData.getPackageName();
                Open_App(context, packageName);

                Log.d(">>>>---", " --- more_app_click ----:   " + position);
                // The shared bundle keeps HomeClickEvent set to bottombar and is reused for every
                // event, while the event name carries the position, so the fourth row logs
                // more_app_on_click_3.
                MyApplication.bundle.putString("HomeClickEvent", "bottombar");
                MyApplication.mFirebaseAnalytics.logEvent("more_app_on_click_" + position, MyApplication.bundle);
            }
        });


    }

    @Override
    public int getItemCount() {
        return rv_listData.size();
    }

    /**
     * Looks the row views up once per inflated row so binding does not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView textView;
        public Button btn_ins;
        public RelativeLayout relativeLayout;


        public ViewHolder(View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(R.id.rv_imageView);
            this.btn_ins = itemView.findViewById(R.id.btn_ins);
            this.textView = itemView.findViewById(R.id.rv_textView);
            this.relativeLayout = itemView.findViewById(R.id.relativeLayout);

        }
    }

    public void Open_App(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The package name is appended to the Play Store details URL. String.format gets no
        // arguments, so a percent sign in the name would be read as a format specifier.
        intent.setData(Uri.parse(String.format("https://play.google.com/store/apps/details?id=" + packageName)));
        context.startActivity(intent);
    }
}
