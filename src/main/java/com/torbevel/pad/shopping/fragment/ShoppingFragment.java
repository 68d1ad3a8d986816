/*
 * Loads one tab's shopping items and shows them as a list of title, price, shop and picture. It
 * asks the backend first and falls back to the tab's cache file when the backend gives nothing.
 * loadData fills the items field, which the adapter and the click handler then read, and a tapped
 * row opens ShoppingItemActivity with the item's page address.
 */
package com.torbevel.pad.shopping.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torbevel.pad.R;
import com.torbevel.pad.parse.DataServiceFactory;
import com.torbevel.pad.shopping.activity.ShoppingItemActivity;
import com.torbevel.pad.shopping.bean.ShoppingBean;
import com.torbevel.pad.shopping.bean.ShoppingItem;
import com.torbevel.pad.ui.fragment.BaseFragment;
import com.torbevel.pad.ui.widget.LoadingPage;
import com.torbevel.pad.utils.FileUtils;
import com.torbevel.pad.utils.StringUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the shopping screen: the items of its type from the backend (kept in the encoded
 * cache file of the tab, read when the backend cannot be reached); an item opens its page.
 */
public class ShoppingFragment extends BaseFragment {
	private static final String URL = "http://mobile.videoapp.example/v1/api/shopping/items";
	/**
	 * Set by loadData and read by the adapter and the item click; it stays null when neither
	 * source gives data.
	 */
	private List<ShoppingItem> items;

	public static ShoppingFragment newInstance(String tabName) {
		ShoppingFragment fragment = new ShoppingFragment();
		Bundle args = new Bundle();
		args.putString("tabName", tabName);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected LoadingPage.LoadResult loadData() {
		String tabName = getArguments().getString("tabName");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("type", tabName));
		items = DataServiceFactory.getDataService().getShoppingItems(URL, true, tabName, params);
		if (items == null) {
			// The cache path is the shopping cache dir with the tab name appended, so each tab has
			// its own file.
			String cached = FileUtils.readFileToString(FileUtils.getShoppingCacheDir() + tabName);
			if (cached != null) {
				// The cached text is decrypted with the default key and parsed as a ShoppingBean,
				// and its data list becomes the items.
				items = gson.fromJson(StringUtils.decryptWithDefaultKey(cached), ShoppingBean.class).getData();
			}
		}
		// checkLoadResult in BaseFragment turns the list, which may be null, into the page's load
		// state.
		return checkLoadResult(items);
	}

	@Override
	protected View createLoadedView() {
		ListView list = (ListView) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_shopping, null);
		list.setAdapter(new ItemAdapter());
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), ShoppingItemActivity.class);
				// The list has no header rows, so the click position indexes items directly.
				intent.putExtra("URL", items.get(position).getWap_url());
				startActivity(intent);
			}
		});
		return list;
	}

	private class ItemAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is reused when the list hands one back, but its views are still looked up on
			// each bind.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.shopping_item, parent, false);
			}
			ShoppingItem item = items.get(position);
			((TextView) convertView.findViewById(R.id.shopping_item_title)).setText(item.getTitle());
			((TextView) convertView.findViewById(R.id.shopping_item_price)).setText("￥" + item.getDiscountprice());
			((TextView) convertView.findViewById(R.id.shopping_item_shop)).setText(item.getShop_name());
			// ImageLoader fetches the item's picture into the row's image view; the price above is
			// shown with a yen sign in front.
			ImageLoader.getInstance().displayImage(item.getWap_pic_url(), (ImageView) convertView.findViewById(R.id.shopping_item_pic));
			return convertView;
		}
	}
}
