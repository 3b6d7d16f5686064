/*
 * Settings row that inflates setting_item into itself and applies each personCenterItem attribute
 * set in XML to the matching child view. Only item_desc is kept as a field, so setBussinessDesc
 * can change the description later. The other children are looked up only during construction.
 */
package com.yt.payee.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yt.payee.R;

/**
 * 设置页的一行：图标、名称、右边的说明文字，上/中/下三条分隔线。
 * 属性取自 personCenterItem：bussinessName、bussinessPicSrc、bussinessDesc、showTopLine、showMiddleLine、showBottomLine。
 */
public class SettingItemView extends LinearLayout {

	private TextView item_desc;

	public SettingItemView(Context context) {
		this(context, null);
	}

	public SettingItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.setting_item, this, true);
		item_desc = (TextView) findViewById(R.id.item_desc);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.personCenterItem);
		int n = a.getIndexCount();
		// 只处理 XML 里写了的属性，没写的保持布局里的默认样子
		for (int i = 0; i < n; i++) {
			int attr = a.getIndex(i);
			switch (attr) {
			case R.styleable.personCenterItem_bussinessName:
				((TextView) findViewById(R.id.item_text)).setText(a.getString(attr));
				break;
			case R.styleable.personCenterItem_bussinessPicSrc:
				// The icon is made visible only when a drawable is given; rows without
				// bussinessPicSrc keep the layout's own icon visibility.
				ImageView icon = (ImageView) findViewById(R.id.item_icon);
				icon.setImageDrawable(a.getDrawable(attr));
				icon.setVisibility(View.VISIBLE);
				break;
			case R.styleable.personCenterItem_bussinessDesc:
				item_desc.setText(a.getString(attr));
				break;
			case R.styleable.personCenterItem_showTopLine:
				// A line attribute set to false hides its line with GONE, so the line takes no
				// space; true shows it.
				showLine(R.id.showtopline, a.getBoolean(attr, false));
				break;
			case R.styleable.personCenterItem_showMiddleLine:
				showLine(R.id.showmiddleline, a.getBoolean(attr, false));
				break;
			case R.styleable.personCenterItem_showBottomLine:
				showLine(R.id.showbottomline, a.getBoolean(attr, false));
				break;
			default:
				break;
			}
		}
		// Recycled after the loop; the array must not be read afterwards.
		a.recycle();
	}

	private void showLine(int id, boolean show) {
		// Each id must exist in setting_item, otherwise findViewById returns null and this throws.
		findViewById(id).setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/** 设置右边的说明文字 */
	public void setBussinessDesc(String desc) {
		item_desc.setText(desc);
	}
}
