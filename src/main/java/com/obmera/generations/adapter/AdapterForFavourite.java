/*
 * Lists favourite Radio items with name, picture and a favourite icon that is always set to its
 * full state. Tapping the icon passes the row's position to OnFavoriteButtonClick on the
 * FavoriteRadio context. Pictures are fetched from that context's radioHomePage.mediaUrl followed
 * by the item's file name.
 */
package com.obmera.generations.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmera.generations.FavoriteRadio;
import com.obmera.generations.R;
import com.obmera.generations.imageloading.ImageLoader;
import com.obmera.generations.model.Radio;

import java.util.List;

public class AdapterForFavourite extends ArrayAdapter<Radio>
{
	 
	 private LayoutInflater 	inflater;
	 private int 		 		textViewResourceId;
	 private FavoriteRadio	favoriteRadio;
	 public ImageLoader imageLoader;
	 

	    public AdapterForFavourite(final Context context, final int textViewResourceId,final List<Radio> objects) 
	    {
	        super(context, textViewResourceId, objects);
	        this.inflater 			= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        this.textViewResourceId	= textViewResourceId;
	        // The context must be the FavoriteRadio screen; another type fails this cast, and both
	        // click handling and picture URLs use this reference.
	        this.favoriteRadio		= (FavoriteRadio) context;
	        imageLoader=new ImageLoader(context,".Generations",R.drawable.radio_jazz_french_img);
	    }

	    public View getView(final int position, final View convertView, final ViewGroup parent) 
	    {
	    	final Radio item	  			= getItem(position);
	        	     View		rowView	= inflater.inflate(textViewResourceId, parent, false);
	        	     
					ImageView imgRadioPicture = (ImageView)rowView.findViewById(R.id.imgRadioPicture);
					ImageView imgRadioFvrt = (ImageView)rowView.findViewById(R.id.imgRadioFvrt);
					TextView txtRadioName = (TextView) rowView.findViewById(R.id.txtRadioName);
					txtRadioName.setText(item.getTitle());
					imgRadioFvrt.setImageResource(R.drawable.list_fav_icon_full);
					imgRadioFvrt.setOnClickListener(new OnFavoriteClick(position));
			
					imageLoader.DisplayImage(favoriteRadio.radioHomePage.mediaUrl+ item.getFile(), imgRadioPicture);
	        
	        return rowView;
	    }
	    
	    
	    /**
	     * Captures the position when the row is built; since a new row and listener are made on
	     * every getView, the stored position matches the item shown.
	     */
	    public class OnFavoriteClick implements View.OnClickListener 
	    {
	        private int position = 0;

	        public OnFavoriteClick(final int lPosition){
	            this.position = lPosition;
	        }

	        @Override
	        public void onClick(View v) 
	        {
	            favoriteRadio.OnFavoriteButtonClick(position);
	        }
	    }

}
