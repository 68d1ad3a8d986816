/*
 * Adapter for a contact list with group headers, a fast-scroll section index and a name filter.
 * contacts is the displayed list, the same object the caller passed in. contactsCopy is the
 * unfiltered snapshot that MyFilter searches. MyFilter rewrites contacts in place, and
 * notifyDataSetChanged refreshes contactsCopy from contacts unless the notification comes from the
 * filter, which notifyingFromFilter signals. getSections fills the two SparseIntArrays that
 * getPositionForSection and getSectionForPosition read, so it has to run before either of them.
 */
package com.torbevel.pad.cricles.adapter;

import android.content.Context;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.easemob.util.EMLog;
import com.torbevel.pad.R;
import com.torbevel.pad.bean.AvatorRes;
import com.torbevel.pad.cricles.baseclass.FrindsListData;
import com.torbevel.pad.utils.BitmapCache;
import com.torbevel.pad.utils.LogUtils;
import com.torbevel.pad.utils.RequestManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class MyContactAdapter extends BaseAdapter implements SectionIndexer {
	private static final String logTag = "ContactAdapter";
	/**
	 * The filter is created lazily on the first getFilter call and reused afterwards.
	 */
	private MyFilter filter;
	List<FrindsListData> contacts;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * This only counts calls to getSections for the debug log.
	 */
	private int sectionRequestCount = 0;
	/**
	 * Maps a section index to the position of its first contact.
	 */
	private SparseIntArray sectionPositions;
	/**
	 * Maps a contact position to its section index.
	 */
	private SparseIntArray positionSections;
	/**
	 * Set only while publishResults calls notifyDataSetChanged, so that call does not overwrite
	 * contactsCopy with the filtered list.
	 */
	private boolean notifyingFromFilter;
	private int headerCount;
	List<String> headers;
	/**
	 * This is the unfiltered base list. Every filter pass, including an empty prefix, reads from
	 * it and never from contacts.
	 */
	List<FrindsListData> contactsCopy;

	private BitmapCache bitmapCache;
	private ImageLoader imageLoader;

	@Override
	public Object getItem(int position) {
		return getContact(position);
	}

	public MyContactAdapter(Context context, List<FrindsListData> contacts) {
		this.context = context;
		this.contacts = contacts;
		contactsCopy = new ArrayList<FrindsListData>();
		// The copy is taken at construction, so the first filter pass searches the full list.
		contactsCopy.addAll(contacts);
		this.inflater = LayoutInflater.from(context);
		bitmapCache = BitmapCache.getInstance();
		// Unlike FrindsTrandsAdapter, this uses the RequestQueue from RequestManager rather than
		// creating its own.
		RequestQueue queue = RequestManager.getRequestQueue();
		imageLoader = new ImageLoader(queue, bitmapCache);
		LogUtils.debug("Debug_getItem", logTag
				+ ":MyContactAdapter");

	}

	public FrindsListData getContact(int position) {
		LogUtils.debug("Debug_getItem", logTag
				+ ":" + position);
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		LogUtils.debug("Debug_getItemId", logTag
				+ ":" + position);
		return position;
	}

	@Override
	public int getCount() {
		LogUtils.debug("Debug_getCount", logTag
				+ ":" + contacts.size());
		return contacts.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.my_row_contact, null);

			holder.avatar = (CircleImageView) convertView
					.findViewById(R.id.avatar);
			holder.unreadCount = (TextView) convertView
					.findViewById(R.id.unread_msg_number);
			holder.unreadCount.setVisibility(View.GONE);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.header = (TextView) convertView.findViewById(R.id.header);
			holder.header.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String mark_name=contacts.get(position).getMark_name();
		// A header row shows on the first contact and wherever mark_name differs from the previous
		// row. For example, marks A, A, B show headers on rows 0 and 2. Visibility is set in both
		// branches because recycled rows keep their old state.
		if (position == 0 || !mark_name.equals(getContact(position - 1).getMark_name())) {
			holder.header.setVisibility(View.VISIBLE);
			holder.header.setText(mark_name);
		} else {
			holder.header.setVisibility(View.GONE);
		}
		FrindsListData fs = contacts.get(position);
		if (fs == null) {
			Log.d("ContactAdapter", position + "");
		} else {
			fs.getUsername();

			String header = fs.getHeader();
			if (header != null) {
				holder.name.setText(header);
			}
			String url = fs.getIcon();
			if (url != null) {
				// The pattern "[0-9]*" also matches the empty string; a value that does not parse
				// or lies outside the avatar table shows the default picture.
				if(isNumeric(url)) {
					int iconid = -1;
					try {
						iconid=Integer.parseInt(url);
					} catch (NumberFormatException e) {
						iconid = -1;
					}
					// Only indexes inside the avatorC1 table are used; an index of -1 from the
					// catch falls to the default head.
					if (iconid >= 0 && iconid < AvatorRes.avatorC1.length) {
						holder.avatar.setImageResource(AvatorRes.avatorC1[iconid]);
					} else {
						holder.avatar.setImageResource(R.drawable.img_user_head);
					}
				}else{
					// Non-numeric icons are fetched as paths on the image host, at most 200 by 80
					// pixels.
					imageLoader.get("http://mobile.imagehost.example" + url,
							ImageLoader.getImageListener(holder.avatar,
									R.drawable.img_user_head,
									R.drawable.img_user_head), 200, 80);
				}
			} else {
				holder.avatar.setImageResource(R.drawable.img_user_head);
			}

		}
		return convertView;
	}
	
	public boolean isNumeric(String str){
		// This matches only strings made entirely of ASCII digits, and the empty string matches as
		// well.
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}

	private static class ViewHolder {
		TextView unreadCount;
		CircleImageView avatar;
		TextView name;
		TextView header;
	}

	@Override
	public int getPositionForSection(int section) {
		// SparseIntArray.get returns 0 for a missing key, so an unknown section maps to position
		// 0.
		return sectionPositions.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		return positionSections.get(position);
	}

	@Override
	public Object[] getSections() {
		// Both maps are rebuilt from scratch on every call and reflect the list as it is at that
		// moment, filtered or not.
		sectionPositions = new SparseIntArray();
		positionSections = new SparseIntArray();
		int count = getCount();

		LogUtils.debug("Debug_getSections", logTag
				+ ":" + count + "|"
				+ sectionRequestCount);
		sectionRequestCount++;

		headers = new ArrayList<String>();
		// Section 0 is always the search header string and points at position 0, so the header of
		// contact 0 is never examined.
		headers.add(context.getString(R.string.search_header));
		sectionPositions.put(0, 0);
		positionSections.put(0, 0);
		// Each contact's header is compared with the last header added, and a change starts a new
		// section at position i. For example, headers A, A, B, B at positions 1 to 4 give sections
		// [search, A, B], sectionPositions {0:0, 1:1, 2:3} and positionSections {0:0, 1:1, 2:1,
		// 3:2, 4:2}.
		for (int i = 1; i < count; i++) {
			String currentHeader = getContact(i).getHeader();
			EMLog.d(logTag, "contactadapter getsection getHeader:" + currentHeader
					+ " name:" + getContact(i).getUsername());
			int headersSize = headers.size() - 1;
			// If the last header added is null, no later contact can start a new section.
			if (headers.get(headersSize) != null && !headers.get(headersSize).equals(currentHeader)) {
				headers.add(currentHeader);
				headersSize++;
				EMLog.d(logTag, "contactadapter getsection addHeader:"
						+ headersSize + currentHeader);
				sectionPositions.put(headersSize, i);
			}
			positionSections.put(i, headersSize);
		}

		return headers.toArray(new String[headers.size()]);
	}

	public Filter getFilter() {
		if (filter == null) {
			// The filter holds the same list object that the adapter displays; filtering reads
			// from contactsCopy, which publishResults does not rewrite.
			filter = new MyFilter(contacts);
		}
		return filter;
	}

	private class MyFilter extends Filter {
		List<FrindsListData> contacts = null;

		public MyFilter(List<FrindsListData> contacts) {
			this.contacts = contacts;
		}

		@Override
		protected synchronized FilterResults performFiltering(
				CharSequence prefix) {
			FilterResults results = new FilterResults();

			// This inner list is used only for the size log; matching always reads contactsCopy.
			if (contacts == null) {
				contacts = new ArrayList<FrindsListData>();
			}
			LogUtils.debug(
					"Debug_ContactAdapter",
					logTag
							+ "contacts original size: "
							+ contacts.size());
			LogUtils.debug(
					"Debug_ContactAdapter",
					logTag
							+ "contacts copy size: "
							+ contactsCopy.size());

			// An empty or null prefix restores the whole unfiltered copy.
			if (prefix == null || prefix.length() == 0) {
				results.values = contactsCopy;
				results.count = contactsCopy.size();
			} else {
				String prefixString = prefix.toString();
				final List<FrindsListData> source = contactsCopy;
				final int count = source.size();
				final ArrayList<FrindsListData> newValues = new ArrayList<FrindsListData>();

				for (int i = 0; i < count; i++) {
					final FrindsListData contact = source.get(i);
					final String contcatName = contact.getUsername();

					// The match is case-sensitive. A contact matches when the whole username or
					// any space-separated word in it starts with the prefix, so "Ann Lee" matches
					// "Lee". The else branch and break add each contact at most once.
					if (contcatName.startsWith(prefixString)) {
						newValues.add(contact);
					} else {
						final String[] names = contcatName.split(" ");
						final int namesCount = names.length;

						for (int k = 0; k < namesCount; k++) {
							if (names[k].startsWith(prefixString)) {
								newValues.add(contact);
								break;
							}
						}
					}
				}

				results.values = newValues;
				results.count = newValues.size();
			}
			LogUtils
					.debug(
							"Debug_ContactAdapter",
							logTag
									+ "publish contacts filter results size: "
									+ results.count);

			return results;
		}

		@Override
		protected synchronized void publishResults(CharSequence prefix,
				FilterResults results) {
			// This clears and refills the caller's own list object, so the caller sees the
			// filtered contents too.
			MyContactAdapter.this.contacts.clear();
			MyContactAdapter.this.contacts.addAll((List<FrindsListData>) results.values);
			LogUtils
					.debug(
							"Debug_ContactAdapter",
							logTag
									+ "publish contacts filter results size: "
									+ results.count);
			// On a non-empty result the flag keeps contactsCopy intact during the refresh. An
			// empty result invalidates the list instead, and that does not touch the copy either.
			if (results.count > 0) {
				notifyingFromFilter = true;
				notifyDataSetChanged();
				notifyingFromFilter = false;
			} else {
				notifyDataSetInvalidated();
			}

		}
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();

		// Filter-driven updates must not overwrite the unfiltered copy
		if (!notifyingFromFilter) {
			// Outside filtering, this turns the current contents of contacts into the new
			// unfiltered base, so a caller changes the data by editing the list and then calling
			// notifyDataSetChanged.
			contactsCopy = new ArrayList<FrindsListData>(contacts);
		}
	}
}
