/*
 * Feeds a list view with rows of the promote_item layout, one per String array that updateUI hands
 * in. Each row shows the array's first field as its title and its second field, when there is one,
 * as its details. updateUI replaces the whole list and asks the view to redraw.
 */
package cn.com.fenverix.promote;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.mitebex.screenfaker.R;

import java.util.ArrayList;

/**
 * Rows of promote_item, one an entry of PromoteUtils.getList: its title, then its details.
 */
public class PromoteAdapter extends BaseAdapter {
	private Context ctx;
	private ArrayList<String[]> data = new ArrayList<String[]>();

	public PromoteAdapter(Context ctx) {
		this.ctx = ctx;
	}

	public void updateUI(ArrayList<String[]> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null)
			view = LayoutInflater.from(ctx).inflate(R.layout.promote_item, parent, false);
		String[] entry = data.get(position);
		((TextView) view.findViewById(R.id.title)).setText(entry[0]);
		((TextView) view.findViewById(R.id.details)).setText(entry.length > 1 ? entry[1] : "");
		return view;
	}
}
