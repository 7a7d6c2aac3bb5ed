/*
 * Shows bookmarks as two-line rows taken from two parallel lists held by reference. Position i
 * pairs titles[i] with urls[i], and getCount follows titles. getView fills the platform's two-line
 * item layout, reusing a recycled row when one is passed in.
 */
package com.downloader.vitmate.downloaderapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Grid cells of title over url. Holds the caller's lists, so notifyDataSetChanged shows their
 * changes.
 */
public class Book_markAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> titles;
    private ArrayList<String> urls;

    public Book_markAdapter(Context context, ArrayList<String> titles, ArrayList<String> urls) {
        this.context = context;
        this.titles = titles;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        // The count comes from titles alone, so urls must hold at least as many entries, or
        // getView throws for the last positions.
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        // The item at a position is its url, not its title.
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(titles.get(position));
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(urls.get(position));
        return convertView;
    }
}
