/*
 * Binds a list of ProQuestionReplyModel replies to rows inflated from adapter_appraise, each
 * showing a nickname, a formatted time, the content and a star rating. Row views are reused
 * through a Panel holder kept in the view tag, so findViewById runs only when a row is first
 * inflated. setList swaps the backing list; the list shows the change only after
 * notifyDataSetChanged is called.
 */
package com.quavoro.alizeewine.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quavoro.alizeewine.R;
import com.quavoro.alizeewine.bean.ProQuestionReplyModel;
import com.quavoro.alizeewine.utils.MyTimeUtils;
import com.talriza.kit.utils.ui.BasePanel;
import com.talriza.kit.utils.util.MTextUtils;

import java.util.List;

public class CommentAdapter extends BaseAdapter
{

	List<ProQuestionReplyModel> list = null;

	private Context context = null;

	public CommentAdapter(Context context, List<ProQuestionReplyModel> mlist)
	{

		this.context = context;
		list = mlist;
	}

	@Override
	public int getCount()
	{

		// A null list counts as zero rows, so the adapter can be created before data arrives.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{

		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{

		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		ProQuestionReplyModel model = list.get(position);
		Panel p = null;
		LayoutInflater inflatar = LayoutInflater.from(context);
		if (convertView == null)
		{
			convertView = inflatar.inflate(R.layout.adapter_appraise, null);
			p = new Panel(convertView);
			convertView.setTag(p);
		}
		else
		{
			p = (Panel) convertView.getTag();
		}
		String nickname = model.getNickName();
		String time = model.getCreateTime();
		String content = model.getContent();

		// Missing fields become empty strings, and all three TextViews are always set, so a reused
		// row never keeps text from a previous item.
		if (MTextUtils.isEmpty(nickname))
		{
			nickname = "";
		}
		if (MTextUtils.isEmpty(time))
		{
			time = "";
		}
		if (MTextUtils.isEmpty(content))
		{
			content = "";
		}

		p.tv_phonenum.setText(nickname);
		p.tv_time.setText(MyTimeUtils.getTime(time));
		p.tv_content.setText(content);

		String scorestring = model.getScore();
		if (MTextUtils.isEmpty(scorestring))
		{
			scorestring = "0";
		}
		try
		{
			// A score such as "4.5" shows 4.5 stars; an empty score becomes "0", and text that
			// fails to parse falls back to 0 in the catch.
			p.rb_level.setRating(Float.parseFloat(scorestring));
		}
		catch (Exception e)
		{
			p.rb_level.setRating(0);
		}

		return convertView;
	}

	public List<ProQuestionReplyModel> getList()
	{
		return this.list;
	}

	public void setList(List<ProQuestionReplyModel> list)
	{
		this.list = list;
	}

	/**
	 * Holder for one row's views, created once per inflated view.
	 */
	public class Panel extends BasePanel
	{
		TextView tv_phonenum, tv_time, tv_content;
		RatingBar rb_level;

		public Panel(View parent)
		{
			super(parent);
			tv_phonenum = (TextView) parent.findViewById(R.id.tv_phonenum);
			tv_time = (TextView) parent.findViewById(R.id.tv_time);
			tv_content = (TextView) parent.findViewById(R.id.tv_content);
			rb_level = (RatingBar) parent.findViewById(R.id.rb_level);

		}

	}
}
