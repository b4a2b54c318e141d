/*
 * Supplies list rows that each show a font name drawn in its own typeface. Row 0 uses the default
 * typeface. Every other row loads the asset path at the same index in
 * MKLGRKU_Utills.fontFromAsset, so that array must line up with the name list. Tapping a row
 * stores its position in static fields and redraws the list so the highlight moves.
 */
package com.fenrono.hindikeyboardeasyhinditypingkeyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class MKLGRKU_FontStyleAdapter extends BaseAdapter {

	private LayoutInflater layInflate;
	Context mContext = null;
	ArrayList<String> fNameArray;
	SharedPreferences shpref;
	SharedPreferences.Editor edt;

	Typeface tf;

	public MKLGRKU_FontStyleAdapter(Context context, ArrayList<String> fontNames) {
		this.mContext = context;
		fNameArray = fontNames;
		layInflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {

		return fNameArray.size();
	}

	@Override
	public String getItem(int index) {

		return fNameArray.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// Recycled rows reuse the views cached in their ViewHolder tag, so findViewById runs only
		// when a row is first inflated.
		if (convertView == null) {
			convertView = layInflate.inflate(R.layout.mklgrku_font_item, null);

			holder = new ViewHolder();

			holder.txt_Mediumtext = convertView
					.findViewById(R.id.textlang);
			holder.rl = convertView.findViewById(R.id.rlLang);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		if (position == 0) {
			holder.txt_Mediumtext.setTypeface(Typeface.DEFAULT);
		} else {
			// A typeface is created from assets on each bind, including when a recycled row is
			// bound again.
			tf = Typeface.createFromAsset(mContext.getAssets(),
					MKLGRKU_Utills.fontFromAsset[position]);
			holder.txt_Mediumtext.setTypeface(tf);
		}
		holder.txt_Mediumtext.setText(fNameArray.get(position));
		// The selected font's row is drawn at 20 with a different color; the others use 16 and the
		// default row color.
		if (MKLGRKU_Utills.CurrentFontStyle == position) {
			holder.txt_Mediumtext.setTextSize(20);
			holder.txt_Mediumtext.setTextColor(Color.parseColor("#841cb8"));
		} else {
			holder.txt_Mediumtext.setTextSize(16);
			holder.txt_Mediumtext.setTextColor(Color.parseColor("#323132"));
		}
		holder.rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The position is written both to the activity's fs_pos and to the shared current
				// style, so notifyDataSetChanged redraws the highlight.
				MKLGRKU_Utills.flg_lang_change = 0;
				MKLGRKU_ChangeFontActivity.fs_pos = position;
				MKLGRKU_Utills.CurrentFontStyle = position;

				MKLGRKU_FontStyleAdapter.this.notifyDataSetChanged();

			}
		});

		return convertView;

	}

	static class ViewHolder {

		protected TextView txt_Mediumtext, txt_font;
		RelativeLayout rl;

	}

}
