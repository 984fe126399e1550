package com.obmera.generations.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmera.generations.R;
import com.obmera.generations.model.Comments;

/**
 * One comment under a news item, in the comment row layout: name, text and date.
 */
public class CommentView extends LinearLayout {

	public CommentView(Context context, Comments comment) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.commentitems, this, true);
		((TextView) findViewById(R.id.txtNameOfCommenter)).setText(comment.getName());
		((TextView) findViewById(R.id.txtComment)).setText(comment.getComment());
		((TextView) findViewById(R.id.txtDateAndTime)).setText(comment.getDateTime());
	}
}
