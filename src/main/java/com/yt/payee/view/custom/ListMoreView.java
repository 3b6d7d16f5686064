/*
 * Wraps a "load more" footer inflated from a layout, with its loading area hidden at first. The
 * footer can be attached to a ListView, hidden or shown, given a click handler and removed again.
 */
package com.yt.payee.view.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.yt.payee.R;

public class ListMoreView {
    private LinearLayout list_footer;
    private ListView listview;
	public ListMoreView(Context context){
		init(context);
	}
	/**
	 * Only this constructor attaches the footer and records the list that removeMore uses; with
	 * the other constructor listview stays unset.
	 */
	public ListMoreView(Context context,ListView listview){
		init(context);
		this.listview = listview;
		listview.addFooterView(list_footer);
	}

	private void init(Context context){
        list_footer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.list_more_foot, null);
        LinearLayout loading = (LinearLayout) list_footer.findViewById(R.id.loading);
        // The loading area starts hidden, so only the "more" prompt shows.
        loading.setVisibility(View.GONE);
    }

    public View getFooterView(){
        return list_footer;
    }
    public void setOnClickMore(View.OnClickListener onClick){
    	list_footer.setOnClickListener(onClick);
    }
    public void isGoneMore(boolean isGone){
    	  if(isGone)
             list_footer.setVisibility(View.GONE);
         else
             list_footer.setVisibility(View.VISIBLE);
    }
    public void removeMore(){
    	listview.removeFooterView(list_footer);
    }
}
