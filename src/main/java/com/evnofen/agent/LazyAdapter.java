/*
 * Fills list rows from maps of strings. Each row shows url, title and info text plus an image
 * loaded from the "img" key through the application's shared Volley ImageLoader. The rate view is
 * always hidden. Rows are reused through convertView, and every field is set again for each
 * position.
 */
package com.evnofen.agent;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.evnofen.application.WlbxApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class LazyAdapter extends BaseAdapter
{

    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    /**
     * Static, so all instances share one inflater. Each constructor replaces it, and getView
     * creates it again if it is null.
     */
    private static LayoutInflater inflater=null;
    public ImageLoader imageLoader; 

    public LazyAdapter(Activity a, ArrayList<HashMap<String, String>> d)
    {
        activity = a;
        data=d;
        
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        imageLoader = WlbxApplication.getInstance().getImageLoader();
    }

    @Override
    public int getCount()
    {
        // A null list counts as zero rows.
        return data == null ? 0: data.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the position itself, not the map at that position.
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (inflater == null)
        {    
            inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.list_items, null);
        }
        if (imageLoader == null)
        {
            imageLoader = WlbxApplication.getInstance().getImageLoader();
        }
        
        TextView url = (TextView)convertView.findViewById(R.id.url);
        TextView title = (TextView)convertView.findViewById(R.id.title); // title
        TextView info = (TextView)convertView.findViewById(R.id.info);
        TextView rate = (TextView)convertView.findViewById(R.id.rate);
        NetworkImageView imageView = (NetworkImageView)convertView.findViewById(R.id.imageView1); // thumb image

        HashMap<String, String> product = new HashMap<String, String>();
        // Reads the keys "url", "title", "info" and "img". A missing key gives null for that
        // field.
        product = data.get(position);

        // Setting all values in listview
        url.setText(product.get("url"));
        title.setText(product.get("title"));
        info.setText(product.get(("info")));
        // The placeholder drawable is shown until the image at the "img" URL has loaded.
        imageView.setDefaultImageResId(R.drawable.test1);
        imageView.setImageUrl(product.get("img"), imageLoader);
        // Hidden on every row, including recycled ones.
        rate.setVisibility(View.GONE);
        return convertView;
    }
}
