/*
 * Binds ProductCenter items to list rows, one row per product showing its title and image. Each
 * row's layout is picked by the TradeUrlConfig template flags: template 2, template 3 (built
 * through NewsAdapter's helpers), or the default supply layout. Inflated rows keep their views in
 * a ViewHolder stored as the view tag, so recycled rows skip the lookups. Images load through
 * AQuery with a placeholder that depends on the template.
 */
package com.veldania.souyue.trade.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.veldania.souyue.R;
import com.veldania.souyue.trade.model.ProductCenter;
import com.veldania.souyue.trade.net.TradeUrlConfig;
import com.veldania.souyue.trade.ui.helper.ViewHolder;

public class SupplyAdapter extends CommonBaseAdapter<ProductCenter> {
	private LayoutInflater mInflate;
	protected AQuery query;
	/**
	 * Decoded once per adapter and handed to AQuery as the preset bitmap for templates 2 and 3, so
	 * rows don't decode the resource on every bind.
	 */
	private Bitmap no_pic;

	public SupplyAdapter(Context ctx) {
		mInflate = LayoutInflater.from(ctx);
		query = new AQuery(ctx);
		no_pic = BitmapFactory.decodeResource(
				ctx.getResources(), R.drawable.no_pic_1);
	}

	@Override
	public int getViewTypeCount() {
		return 6;
	}

	@Override
	public int getItemViewType(int position) {
		// Six view types repeat every six rows: p1 is the slot inside a group of three and p2 says
		// whether the group is even or odd. For example, position 4 gives p1=1 and p2=1, so type
		// 4, while position 7 gives p1=1 and p2=0, so type 1.
		int p1 = position % 3;
		int p2 = position / 3 % 2;
		if (p2 == 0) {
			switch (p1) {
			case 0:
				return 0;
			case 1:
				return 1;
			case 2:
				return 2;
			}
		} else {
			switch (p1) {
			case 0:
				return 3;
			case 1:
				return 4;
			case 2:
				return 5;
			}
		}
		// Reached only if p1 falls outside 0..2, which needs a negative position.
		return super.getItemViewType(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// The layout is chosen only when a row is inflated, so a recycled row keeps the layout
			// of the template that was active when it was created.
			if (TradeUrlConfig.isTmp2()) {
				convertView = mInflate.inflate(R.layout.trade_supply_list_item_t2,
						parent, false);
				holder.iv_pic = (ImageView) convertView
						.findViewById(R.id.index_supply_img);
				holder.textView1 = (TextView) convertView
						.findViewById(R.id.index_supply_title);
			} else if (TradeUrlConfig.isTmp3()) {
				convertView = mInflate.inflate(R.layout.trade_news_list_item1,
						parent, false);
				NewsAdapter.findView(position, holder, convertView);
			} else {
				convertView = mInflate.inflate(R.layout.trade_supply_list_item,
						parent, false);
				holder.iv_pic = (ImageView) convertView
						.findViewById(R.id.index_supply_img);
				holder.textView1 = (TextView) convertView
						.findViewById(R.id.index_supply_title);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Template 3 rows redo per-position visibility and circle styling on every bind, because a
		// recycled row may carry the state of another position.
		if (TradeUrlConfig.isTmp3()) {
			NewsAdapter.setVisiblity(position, convertView, holder);
			NewsAdapter.setCircle(position, holder);
		}
		ProductCenter prod = getItem(position);
		holder.textView1.setText(TextUtils.isEmpty(prod.title)?"":Html.fromHtml(prod.title));
		
		// A null URL is replaced in the model item itself, so the image call always gets a string.
		if(prod.imageurl == null){
			prod.imageurl = "";
		}
		if (TradeUrlConfig.isTmp2() || TradeUrlConfig.isTmp3()) {
			// AQuery caches in memory and on file, with target width 0. It shows the preset bitmap
			// while loading and falls back to the resource id on failure.
			query.id(holder.iv_pic).image(prod.imageurl, true, true, 0,
					R.drawable.no_pic_1,no_pic, AQuery.FADE_IN);
		} else {
			query.id(holder.iv_pic).image(prod.imageurl, true, true, 0,
					R.drawable.trade_img_def,null, AQuery.FADE_IN);
		}
		
		// Stores the product's info id on the recycled holder so code reading the view tag can
		// identify the row's product.
		holder.id = prod.infoid;

		return convertView;
	}
}
