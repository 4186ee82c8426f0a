/*
 * Binds vehicle rows from four parallel arrays indexed by list position: title, description, id
 * text, and an image URL that Picasso loads and fits to the icon view. The title array is passed
 * to the superclass, so its length sets the row count.
 */
package com.nornetix.softech.helloworld;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class CustomListViewAdapter extends ArrayAdapter<String> {
	 
	Context context;
	String[] descriptions;
    String[] title;
    String[] images;
    String[] id;
    private LayoutInflater inflater;

    public CustomListViewAdapter(Context context, String[] images, String[] title, String[] descriptions,String[] id) {
        super(context, R.layout.list_item, title);
        this.context = context;
        this.images = images;
        this.title = title;
        this.descriptions = descriptions;
        this.id = id;
        inflater = LayoutInflater.from(context);
    }
 
	@Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call, and the recycled view passed in is not reused.
        View v = inflater.inflate(R.layout.list_item, null);

        TextView txtDesc = v.findViewById(R.id.desc);
        TextView txtTitle = v.findViewById(R.id.title);
        TextView  vid = v.findViewById(R.id.vehicleid);
        ImageView imageview = v.findViewById(R.id.icon);

        txtTitle.setText(title[i]);
        txtDesc.setText(descriptions[i]);
        vid.setText(id[i]);
        // fit() scales the loaded image to the ImageView's measured size.
        Picasso.with(context).load(images[i]).fit().into(imageview);

        return v;
    }
	
	
}
