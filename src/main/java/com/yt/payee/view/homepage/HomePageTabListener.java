/*
 * Supplies the home tab's label, icon and fragment class to the tab host through ITabInterface,
 * reading the label and icon from the context given at construction.
 */
package com.yt.payee.view.homepage;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.yt.payee.R;
import com.yt.payee.businessInterface.ITabInterface;

public class HomePageTabListener implements ITabInterface {

    private Context context;

    public HomePageTabListener(Context context){
        this.context=context;
    }
    @Override
    public String getTabName() {
        return context.getString(R.string.home);
    }

    @Override
    public Drawable getTabIco() {
        return context.getResources().getDrawable(R.drawable.tab1_bg_selector);
    }

    @Override
    public String getId() {
        // Returns this literal text, not a resource value, so the tab gets a fixed identifier
        // string.
        return "R.drawable.tab1_bg_selector";
    }

    @Override
    public Class<?> getFrameClass() {
        return HomePageFragment.class;
    }

}
