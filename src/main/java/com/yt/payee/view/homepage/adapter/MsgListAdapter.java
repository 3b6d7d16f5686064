/*
 * Shows PushMessage entries as rows of notification_itme_list, each with a numbered title, a
 * formatted date and a description. type_show is a public mode switch read on every getView: 0
 * shows each row's icon, and any other value replaces the icon with a selection image whose clicks
 * toggle the entry's current_flag through OnClickClass. Each toggle calls notifyDataSetChanged, so
 * the list redraws and getView picks the image matching the new flag. setListDate copies entries
 * into the adapter's own list; changing type_show alone does not redraw the rows.
 */
package com.yt.payee.view.homepage.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.yt.payee.R;
import com.yt.payee.bean.classity.PushMessage;
import com.yt.payee.common.utils.DateUtils;
import com.yt.payee.common.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表适配器
 *
 */
public class MsgListAdapter extends BaseAdapter {
    private List<PushMessage> list = new ArrayList<PushMessage>();
    private LayoutInflater layoutinflator;
    private PushMessage mInfo;
    /**
     * 0 means plain mode and any other value means selection mode; it is read only inside getView.
     */
    public int type_show = 0;
    private Resources resourse;

    public static class ViewHolder {
        /**
         * 消息标题
         */
        @ViewInject(R.id.tv_msg_title)
        private TextView tv_msg_title;

        /**
         * 时间
         */
        @ViewInject(R.id.tv_date)
        private TextView tv_date;

        /**
         * 消息内容
         */
        @ViewInject(R.id.tv_msg)
        private TextView tv_msg;

        /**
         * 头像
         */
        @ViewInject(R.id.iv_icon)
        private ImageView iv_icon;

        /**
         * 选中图标
         */
        @ViewInject(R.id.iv_selected)
        private ImageView iv_selected;
    }

    /**
     * Captures a row's position at bind time; getView attaches a new instance on every bind, so a
     * recycled row does not keep an old position.
     */
    class OnClickClass implements View.OnClickListener {
        int position;

        public OnClickClass(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // 0 becomes 1 and any other value becomes 0, so a flag of 2 also goes back to
            // unselected.
            if (list.get(position).current_flag == 0)
                list.get(position).current_flag = 1;
            else
                list.get(position).current_flag = 0;
            notifyDataSetChanged();
        }
    }

    /**
     * Keeps the inflater and Resources for getView; the list starts empty.
     */
    public MsgListAdapter(Context context) {
        layoutinflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        resourse = context.getResources();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Copies into the adapter's own list, and null or empty input leaves it empty. Selection flags
     * live on the PushMessage objects, so they carry over if the same objects are passed in again.
     */
    public void setListDate(List<PushMessage> proList) {
        if (!ListUtils.isEmpty(proList)) {
            list.clear();
            list.addAll(proList);
        } else
            list.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        ViewHolder viewholder = null;
        if (view == null) {
            view = layoutinflator.inflate(R.layout.notification_itme_list, null);
            viewholder = new ViewHolder();
            ViewUtils.inject(viewholder, view);
            // Every row uses the same icon, so it is set once when the row is inflated rather than
            // on each bind.
            viewholder.iv_icon.setImageResource(R.drawable.notific_head);
            view.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) view.getTag();
        }

        // 标题颜色
        if (position % 2 == 0) {
            viewholder.tv_msg_title.setTextColor(resourse.getColor(R.color.color_blure1));
        } else {
            viewholder.tv_msg_title.setTextColor(resourse.getColor(R.color.text_black2));
        }
        // The title comes from the position, not the message: position 0 shows 客户1 and position 4
        // shows 客户5, with even positions colored color_blure1 and odd ones text_black2.
        viewholder.tv_msg_title.setText("客户" + (position + 1));

        // The title and its color above are set even when the entry is null; the rest of the row
        // is filled only for non-null entries.
        mInfo = list.get(position);
        if (mInfo != null) {
            // A missing date blanks the date text. Otherwise it is shown as
            // year-month-day hour:minute.
            if (!TextUtils.isEmpty(mInfo.date))
                viewholder.tv_date.setText(DateUtils.getFormatByDate(mInfo.date, "yyyy-MM-dd HH:mm"));
            else
                viewholder.tv_date.setText("");
            viewholder.tv_msg.setText(mInfo.description);

            if (type_show == 0) {
                viewholder.iv_selected.setVisibility(View.GONE);
                viewholder.iv_icon.setVisibility(View.VISIBLE);
            } else {
                viewholder.iv_selected.setVisibility(View.VISIBLE);
                // Setting a new listener on each bind replaces the one left on a recycled row.
                viewholder.iv_selected.setOnClickListener(new OnClickClass(position));

                if (mInfo.current_flag == 0)
                    viewholder.iv_selected.setImageResource(R.drawable.msg_seleted1);
                else
                    viewholder.iv_selected.setImageResource(R.drawable.msg_seleted2);
                viewholder.iv_icon.setVisibility(View.GONE);
            }
        }

        return view;
    }

}
