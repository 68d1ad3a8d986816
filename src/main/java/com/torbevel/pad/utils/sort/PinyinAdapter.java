/*
 * Feeds an ExpandableListView with labels grouped by initial letter and sorted by pinyin; each
 * child row shows a label and, when it came from a ResolveInfo, that app's icon and a tap that
 * launches the activity. Both constructors fill the grouping once through sortGroups, and every
 * getter then reads positions from the HashList, so indices follow its sorted key order and the
 * in-place sorted groups. The label is the only link between a row and its ResolveInfo.
 */
package com.torbevel.pad.utils.sort;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torbevel.pad.R;
import com.torbevel.pad.launcher.activity.AllAppActivity;
import com.torbevel.pad.utils.LogUtils;
import com.torbevel.pad.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class PinyinAdapter extends BaseExpandableListAdapter {

	protected static final String TAG = "PinyinAdapter";
	private AssortPinyinList pinyinList = new AssortPinyinList();
	private LanguageComparator_CN comparator = new LanguageComparator_CN();
	private LayoutInflater inflater;
	Context context;
	/**
	 * Maps a shown label to the activity it launches; it stays empty for the plain-label
	 * constructor, so those rows get no icon and ignore taps.
	 */
	HashMap<String, ResolveInfo> infoByLabel = new HashMap<String, ResolveInfo>();
	private List<String> labels;
	private List<ResolveInfo> infos;
	private PackageManager packageManager;

	public PinyinAdapter(Context context, List<String> labels) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.labels = labels;
		packageManager = context.getPackageManager();

		// A null list becomes an empty one so sortGroups can iterate it, giving zero groups.
		if (labels == null) {
			this.labels = new ArrayList<String>();
		}
		long time = System.currentTimeMillis();
		sortGroups();
		long spendTime = System.currentTimeMillis() - time;
		ToastUtil.showToast(context, spendTime + "", Toast.LENGTH_LONG);

	}

	public PinyinAdapter(AllAppActivity context, List<ResolveInfo> infos) {
		super();
		packageManager = context.getPackageManager();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.infos = infos;
		// infos must not be null. When two activities share a label the later one overwrites the
		// earlier here, so both rows show and launch the later activity.
		for (ResolveInfo info : infos) {
			infoByLabel.put(info.activityInfo.loadLabel(packageManager).toString(), info);
		}
		sortGroups();
	}

	private void sortGroups() {
		if (infos != null) {
			for (ResolveInfo appInfo : infos) {
				pinyinList.getHashList().add(appInfo.activityInfo.loadLabel(packageManager).toString());
			}
		} else {
			for (String label : labels) {
				pinyinList.getHashList().add(label);
			}
		}
		// Group keys are single letters or "#"; none has a pinyin reading, so they order by
		// character code and "#" (35) comes before "A" (65).
		pinyinList.getHashList().sort(comparator);
		int size = pinyinList.getHashList().size();
		for (int gp = 0; gp < size; gp++) {
			List<String> values = pinyinList.getHashList().getValues(gp);
			// Sorting in place works because getValues hands back the list held inside the
			// HashList.
			Collections.sort(values, comparator);
		}
	}

	public Object getChild(int groupPosition, int childPosition) {
		return pinyinList.getHashList().getValue(groupPosition, childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {

			// Inflated only when no recycled row is offered; a reused row gets its text, icon and
			// click listener replaced below.
			convertView = inflater.inflate(R.layout.adapter_chat, null);

		}

		final String label = pinyinList.getHashList().getValue(groupPosition, childPosition);

		TextView tv_name = (TextView) convertView.findViewById(R.id.name);
		tv_name.setText(label);
		ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
		// Rows without a matching ResolveInfo get their icon cleared, so a recycled row does not
		// keep an earlier app's icon.
		icon.setImageDrawable(infoByLabel.get(label) != null ? infoByLabel.get(label).loadIcon(packageManager) : null);
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (infoByLabel.get(label) == null) {
					return;
				}
				Intent intent = new Intent();
				// An explicit component built from the stored package and activity names, so
				// exactly that activity is started.
				intent.setClassName(infoByLabel.get(label).activityInfo.packageName,
						infoByLabel.get(label).activityInfo.name);
				LogUtils.debug("PinyinAdapter", "packageName           " + infoByLabel.get(label).activityInfo.packageName
						+ "---className           " + infoByLabel.get(label).activityInfo.name);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	public int getChildrenCount(int groupPosition) {
		return pinyinList.getHashList().getValues(groupPosition).size();
	}

	public Object getGroup(int groupPosition) {
		return pinyinList.getHashList().getValues(groupPosition);
	}

	public int getGroupCount() {
		return pinyinList.getHashList().size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		if (null == convertView) {

			convertView = inflater.inflate(R.layout.list_group_item, null);
			convertView.setClickable(true);

		}
		TextView textView = (TextView) convertView.findViewById(R.id.name);
		// The header is recomputed from the group's first label. Every group has one, since add
		// creates each group holding a value.
		textView.setText(pinyinList.getInitial(pinyinList.getHashList().getValue(groupPosition, 0)));
		return convertView;

	}

	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public AssortPinyinList getPinyinList() {
		return pinyinList;
	}

	class ViewHolder {
		private TextView nameView;
		private ImageView iconView;
	}
}
