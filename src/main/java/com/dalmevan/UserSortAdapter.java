/*
 * Supplies Person rows to a ListView and answers the letter lookups used by the side bar. A
 * section is the char code of a person's sort letter: getSectionForPosition reads it,
 * getPositionForSection scans for the first row carrying it, and getView shows the letter header
 * only on that row. Headers therefore appear once per group only when the list is sorted by
 * letter. Each row also shows the name, a round avatar loaded through Glide, and optional badge,
 * city, sex icons and common text; updateListView swaps the backing list and redraws.
 */
package com.dalmevan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lantanor.pet.R;
import com.lantanor.pet.model.Person;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class UserSortAdapter extends BaseAdapter implements SectionIndexer {
	/**
	 * Must be non-null, since getCount calls size on it.
	 */
	private List<Person> list = null;
	private Context mContext;

	public UserSortAdapter(Context mContext, List<Person> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * @param list
	 */
	public void updateListView(List<Person> list){
		// The reference is replaced without copying, so later changes to the caller's list show on
		// the next redraw.
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.list.size();
	}

	public Person getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// Ids are positions, so they change whenever the list is filtered.
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		final Person mContent = list.get(position);
		// Views are inflated and looked up only when no recycled row is given; a recycled row
		// brings its ViewHolder back from its tag.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_personlist, null);
			viewHolder.tvUserName = (TextView) view.findViewById(R.id.item_personlist_username);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.item_personlist_letter);
			viewHolder.imgAvater = (ImageView) view.findViewById(R.id.item_personlist_avater);
			viewHolder.imgAuth = (ImageView) view.findViewById(R.id.item_personlist_userauth);
			viewHolder.imgSexm = (ImageView) view.findViewById(R.id.item_personlist_sexm);
			viewHolder.imgSexf = (ImageView) view.findViewById(R.id.item_personlist_sexf);
			viewHolder.tvCity = (TextView) view.findViewById(R.id.item_personlist_city);
			viewHolder.tvCommon = (TextView) view.findViewById(R.id.item_personlist_common);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// 根据position获取首字母的Char ASCII值
		int section = getSectionForPosition(position);
		
		// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
		if (position == getPositionForSection(section)) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(mContent.getSortLetters());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		viewHolder.tvUserName.setText(this.list.get(position).getUserName());

		Glide.with(mContext).load(this.list.get(position).getFace())
				.bitmapTransform(new CropCircleTransformation(mContext))
				.dontAnimate().placeholder(R.drawable.pet_avater)
				.into(viewHolder.imgAvater);
		
		// An empty string or the literal text "null" counts as absent; the badge is removed, while
		// the city below is made invisible and keeps its space.
		if (this.list.get(position).getRenZheng().equals("") || this.list.get(position).getRenZheng().equals("null")) {
			viewHolder.imgAuth.setVisibility(View.GONE);
		}else{
			viewHolder.imgAuth.setVisibility(View.VISIBLE);
		}
		
		if (this.list.get(position).getCity().equals("") || this.list.get(position).getCity().equals("null")) {
			viewHolder.tvCity.setVisibility(View.INVISIBLE);
		}else{
			viewHolder.tvCity.setVisibility(View.VISIBLE);
			viewHolder.tvCity.setText(this.list.get(position).getCity());
		}
		
		
		// 1 shows imgSexm, 2 shows imgSexf, any other value hides both.
		if (this.list.get(position).getSex() == 1) {
			viewHolder.imgSexm.setVisibility(View.VISIBLE);
			viewHolder.imgSexf.setVisibility(View.GONE);
		}else if (this.list.get(position).getSex() == 2) {
			viewHolder.imgSexm.setVisibility(View.GONE);
			viewHolder.imgSexf.setVisibility(View.VISIBLE);
		}else{
			viewHolder.imgSexm.setVisibility(View.GONE);
			viewHolder.imgSexf.setVisibility(View.GONE);
		}
		
		// Only "1" shows the comment text set by the activity.
		if (this.list.get(position).getIsCommon().equals("1")) {
			viewHolder.tvCommon.setVisibility(View.VISIBLE);
			viewHolder.tvCommon.setText(this.list.get(position).getCommenttext());
		}else{
			viewHolder.tvCommon.setVisibility(View.GONE);
		}
		

		
		return view;

	}

	final static class ViewHolder {
		TextView tvLetter;
		TextView tvUserName;
		TextView tvCity;
		TextView tvCommon;
		ImageView imgAvater;
		ImageView imgAuth;
		ImageView imgSexm;
		ImageView imgSexf;
	}


	public int getSectionForPosition(int position) {
		// Returns the char code of the first letter, e.g. "#" gives 35.
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 根据分类首字母的Char ascii值获取其第一次出现的位置，没有则返回-1
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			// Upper-cases before comparing, so a stored lower-case letter still matches an
			// upper-case section.
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		
		return -1;
	}
	
	/**
	 * 提取英文的首字母，非英文字母用#代替。
	 * 
	 * @param str
	 * @return
	 */
	private String getAlpha(String str) {
		// Trims the string, then keeps an upper-cased first character if it is A to Z, else "#"; "
		// bob" gives "B".
		String  sortStr = str.trim().substring(0, 1).toUpperCase();
		// 正则表达式，判断首字母是否是英文字母
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	@Override
	public Object[] getSections() {
		// Sections are addressed by char code rather than by objects; the activity calls only
		// getPositionForSection.
		return null;
	}
}
