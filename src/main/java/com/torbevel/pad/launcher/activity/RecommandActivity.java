/*
 * Shows a fixed catalogue of recommended apps as a list in which each row has an icon, a name, a
 * description and one action button. initViews builds the entries in appList and takes a snapshot
 * of installed launcher activities. initData then attaches ListViewAdapter, so initData needs the
 * layout that initViews sets. For each row the adapter compares the entry's package name with the
 * snapshot to choose between the "打开" label and the layout's default label. A click either
 * launches the installed package or downloads the APK into the home cache directory through
 * HttpUtils, whose callbacks report with toasts and relabel the button.
 */
package com.torbevel.pad.launcher.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.torbevel.pad.R;
import com.torbevel.pad.bean.AppInfo;
import com.torbevel.pad.ui.activity.BaseActivity;
import com.torbevel.pad.utils.FileUtils;
import com.torbevel.pad.utils.ToastUtil;
import com.torbevel.pad.utils.swipback.SwipeBackLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RecommandActivity extends BaseActivity {

	private ListView listView;

	/**
	 * Row order of the list; the entry at position N pairs with iconResIds[N], so both must change
	 * together.
	 */
	List<AppInfo> appList = new ArrayList<AppInfo>();
	private ActionBar actionBar6;
	private Intent launchIntent;
	/**
	 * Filled once by loadLaunchableActivities from initViews; apps installed or removed afterwards
	 * do not change row labels until it runs again.
	 */
	private List<ResolveInfo> launchableActivities = new ArrayList<ResolveInfo>();

	/**
	 * Icons by row position: 19 entries, matching the 19 entries added to appList. A shorter array
	 * makes getView throw ArrayIndexOutOfBoundsException for the later rows.
	 */
	private int[] iconResIds = {R.drawable.recommend360,R.drawable.hhgl,R.drawable.lsh,R.drawable.weiyishuf,R.drawable.shoufangw,
			R.drawable.oupeng,R.drawable.baoruan,R.drawable.aiya,R.drawable.kxian,R.drawable.x4399,R.drawable.zhengqianba,
			R.drawable.tubashu,R.drawable.linghua,R.drawable.mengbao,R.drawable.dongrizhongyi,R.drawable.img_xunmi,
			R.drawable.img_dianxin,R.drawable.x91,R.drawable.xtsd};

	/**
	 * Caches a row's child views on the recycled convertView through its tag, so findViewById runs
	 * only when a row is first inflated.
	 */
	class ViewHolder {
		ImageView iconView;
		TextView nameView, descView;
		Button downloadButton;
		/**
		 * The button label read from the layout, kept so a recycled row can be reset before its
		 * own state is applied.
		 */
		CharSequence defaultText;
	}

	@Override
	public void initViews() {
		SwipeBackLayout swipeBackLayout = (SwipeBackLayout) LayoutInflater
		.from(this).inflate(R.layout.base_layout, null);
		swipeBackLayout.attachToActivity(this);			
		// initData looks up listView_recommand in this layout, so it must not run before this
		// call.
		setContentView(R.layout.activity_recommand);
		AppInfo app1 = new AppInfo();
		app1.setName("老师好");
		app1.setDownloadUrl("http://5teacher.com/download/com.bu54_beta_4.2.0_jrfx_201512150513.apk");
		app1.setDes("专注小学、初中、高中一对一名师到家辅导。");
		app1.setPackageName("com.bu54");
		app1.setActivityName("com.bu54.LoadDateActivity");
		
		AppInfo app2 = new AppInfo();
		app2.setName("唯伊书坊");
		app2.setDownloadUrl("http://7d9o0e.com1.z0.glb.clouddn.com/apk/jinri_weereader_v2.4.apk");
		app2.setDes("免费精品小说看不停！");
		app2.setPackageName("com.female.reader");
		app2.setActivityName("com.iBookStar.activityComm.Splash");
		
		AppInfo app3 = new AppInfo();
		app3.setName("房天下装修");
		app3.setDownloadUrl("http://m.fang.com/zt/wap/201512/qlyd.html?city=gz&m=home");
		app3.setDes("下载房天下装修APP送小米移动电源");
		app3.setPackageName("com.soufun.decoration.app");
		app3.setActivityName("com.bmob.im.demo.ui.SplashActivity");

		AppInfo app4 = new AppInfo();
		app4.setName("欧朋浏览器（极速版）");
		app4.setDownloadUrl("http://bbs.oupeng.com/forum.php?mod=attachment&aid=NzU5NDJ8NzFiM2YzZDZ8MTQzODg1MjU4NXw2MTM5Mnw5OTM2MDQ%3D");
		app4.setDes("极简超轻最简单的手机浏览器");
		app4.setPackageName("me.op.Pedometer");	
		app4.setActivityName("me.op.Pedometer.MJTQWelcomeActivity");	

		AppInfo app5 = new AppInfo();
		app5.setName("3D宝软桌面");
		app5.setDownloadUrl("http://apitest.baoruan.com/themes/download/index/c/F_A9_xm_037");
		app5.setDes("海量精美主题，酷炫3D操作界面");
		app5.setPackageName("com.baoruan.launcher2");
		app5.setActivityName("com.baoruan.launcher2.com.baoruan.launcher3d.FirstActivity");

		AppInfo app6 = new AppInfo();
		app6.setName("爱牙");
		app6.setDownloadUrl("http://s.51aiya.com/content/down/aiya151062.apk");
		app6.setDes("问诊牙医预约牙科，牙齿健康管家！");
		app6.setPackageName("com.sz.order");
		app6.setActivityName("com.sz.order.view.activity.impl.WelcomeActivity_");

		AppInfo app7 = new AppInfo();
		app7.setName("K线学霸炒股游戏");
		app7.setDownloadUrl("http://um0.cn/tlHkI");
		app7.setDes("2分钟挑战好友炒股水平，练盘感快速学炒股");
		app7.setPackageName("com.example.k_line");
		app7.setActivityName("com.winway.activity.WelcomeActivity");

		AppInfo app8 = new AppInfo();
		app8.setName("4399游戏盒");
		app8.setDownloadUrl("http://sj2.img4399.com/v/2.6.0.3/4399Game_2.6.0.3.bd.jinrifaxian.apk");
		app8.setDes("手机游戏，尽在4399游戏盒！");
		app8.setPackageName("com.m4399.gamecenter");

		AppInfo app9 = new AppInfo();
		app9.setName("挣钱吧-手机挣钱");
		app9.setDownloadUrl("http://zqb.yqzq.cn/app/a/13442");
		app9.setDes("挣钱吧-最靠谱的手机挣钱软件");
		app9.setPackageName("cn.yqzq.zqb");
		app9.setActivityName("cn.yqzq.zqb.SplashActivity");

		AppInfo app10 = new AppInfo();
		app10.setName("土巴兔装修");
		app10.setDownloadUrl("http://pic.to8to.com/app/android/app-tuiguang010-release.apk");
		app10.setDes("菜鸟装修，必备神器");
		app10.setPackageName("com.to8to.housekeeper");

		AppInfo app11 = new AppInfo();
		app11.setName("零花锁屏");
		app11.setDownloadUrl("http://mobicdn.dwap.com/EntranceReturn/Upload/AdMangement/apk2015-12-15/20151215172752.apk");
		app11.setDes("别再让你的手机闲置了，手机赚钱还是零花靠谱！。");
		app11.setPackageName("com.lf.linghua");
		app11.setActivityName("com.lf.mm.activity.content.WelcomeActivity");

		AppInfo app12 = new AppInfo();
		app12.setName("萌宝 育儿助手");
		app12.setDownloadUrl("http://mb-production.oss-cn-hangzhou.aliyuncs.com/discover/softwareupload1450175068566fea5cdf3ff.apk");
		app12.setDes("辣妈怀孕育儿晒宝扫尖货必备神器");
		app12.setPackageName("com.mengbaby");

		AppInfo app13 = new AppInfo();
		app13.setName("冬日中医");
		app13.setDownloadUrl("http://idongri-open.oss-cn-hangzhou.aliyuncs.com/app_channel/kp/iDongriCustomer.apk");
		// No package name is set here, as also for app18 and app19, so getView never matches it
		// against installed apps and its button keeps the default label.
		app13.setDes("用手机看中医，首选冬日中医！");

		AppInfo app14 = new AppInfo();
		app14.setName("觅题");
		app14.setDownloadUrl("http://downpack.baidu.com/baidumiti_AndroidPhone_1014188a.apk");
		app14.setDes("2015高考状元倾情力荐！百度官方出品！");
		app14.setPackageName("com.baidu.k12edu");
		app14.setActivityName("com.baidu.k12edu.SplashActivity");

		AppInfo app15 = new AppInfo();
		app15.setName("点心桌面");
		app15.setDownloadUrl("http://downpack.baidu.com/91dianxinzhuomian_AndroidPhone_1014073a.apk");
		app15.setDes("最好的手机美化软件，海量主题全部免费！");
		app15.setPackageName("com.dianxinos.dxhome");
		app15.setActivityName("com.nd.hilauncherdev.launcher.Launcher");

		AppInfo app16 = new AppInfo();
		app16.setName("91桌面");
		app16.setDownloadUrl("http://downpack.baidu.com/91zhuomian_AndroidPhone_1013425a.apk");
		app16.setDes("个性是一种态度！");
		app16.setPackageName("me.91.Pedometer");
		app16.setActivityName("me.91.Pedometer.ZWelcomeActivity");

		AppInfo app17 = new AppInfo();
		app17.setName("免商店");
		app17.setDownloadUrl("http://dl.app.snail.com/snail/store/FreeStore_1904.apk");
		app17.setDes("新鲜手游和应用，流量免费想下就下！");
		app17.setPackageName("me.zgc.Pedometer");
		app17.setActivityName("me.zgc.Pedometer.MJTQWelcomeActivity");

		AppInfo app18 = new AppInfo();
		app18.setName("航海归来");
		app18.setDownloadUrl("http://203.0.113.10/d.19196.com/HANGHAIGUILAI/HANGHAIGUILAI_0.apk?wsiphost=local");
		app18.setDes("一款多人在线（MMORPG）横版航海题材模拟经营养成手游");

		AppInfo app19 = new AppInfo();
		app19.setName("360手机助手");
		app19.setDownloadUrl("http://openbox.mobilem.360.cn/channel/getUrl?src=cp&app=360box");
		app19.setDes("数十万款Android软件和游戏供您下载，");		

		// The order of these adds, not the appN numbering, fixes row order: app19 and app18 become
		// rows 0 and 1, app1 becomes row 2, and so on up to app17 at row 18.
		appList.add(app19);
		appList.add(app18);
		appList.add(app1);
		appList.add(app2);
		appList.add(app3);
		appList.add(app4);
		appList.add(app5);
		appList.add(app6);
		appList.add(app7);
		appList.add(app8);
		appList.add(app9);
		appList.add(app10);
		appList.add(app11);
		appList.add(app12);
		appList.add(app13);
		appList.add(app14);
		appList.add(app15);
		appList.add(app16);
		appList.add(app17);

		loadLaunchableActivities();
	}

	// Collects the launcher activities of installed apps, used to mark recommended apps as already present
	public void loadLaunchableActivities() {
		PackageManager pm = this.getPackageManager();
		Intent mainIntent = new Intent();
		mainIntent.setAction(Intent.ACTION_MAIN);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// Matches every activity declaring MAIN with LAUNCHER, so a package counts as installed
		// only if it has a launcher entry; the result replaces the empty initial list.
		launchableActivities = pm.queryIntentActivities(mainIntent, PackageManager.GET_ACTIVITIES);
	}
	
	@Override
	public void startActivity(Intent intent) {
		// Every startActivity call in this class, including those in launchPackage and installApk,
		// passes through here and gets the slide-in-from-right transition.
		super.startActivity(intent);
		overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);

	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Called after super, which finishes the activity, so the closing screen slides out to the
		// right instead of using the default animation.
		overridePendingTransition(0, R.anim.base_slide_right_out);

	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	class ListViewAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Rows come only from appList; nothing is fetched while the list is shown.
			return appList.size();
		}

		@Override
		public Object getItem(int position) {
			return appList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Context context = RecommandActivity.this;
			final ViewHolder holder;
			// Reuse path: the holder was stored in the tag when this view was first inflated.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();

			} else {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_recommand, null);
				holder.iconView = (ImageView) convertView
						.findViewById(R.id.iv_appIcon);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.tv_appName);
				holder.descView = (TextView) convertView
						.findViewById(R.id.tv_appIntroduction);
				holder.downloadButton = (Button) convertView
						.findViewById(R.id.btn_down);
				holder.defaultText = holder.downloadButton.getText();
				convertView.setTag(holder);
			}
			// Reset first, because a recycled row may still carry the "打开" or "正在下载" label of the
			// row it showed before.
			holder.downloadButton.setText(holder.defaultText);
			// Scans the whole snapshot, and every match writes the same label, so a package with
			// several launcher activities is handled the same as one with a single entry. An entry
			// with a null package name never matches, because equals(null) is false.
			for (int i = 0; i < launchableActivities.size(); i++) {
				if(launchableActivities.get(i).activityInfo.packageName.equals(((AppInfo) appList.get(position)).getPackageName())){
					holder.downloadButton.setText("打开");
				}

			}
			holder.iconView.setImageResource(iconResIds[position]);
			holder.nameView.setText(appList.get(position).getName());
			holder.descView.setText(appList.get(position).getDes());
			holder.downloadButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The cache file is named from the string form of the row's AppInfo plus
					// ".apk"; whether it exists decides between downloading and the
					// already-downloaded toast.
					File file = new File(FileUtils.getHomeCacheDir(), "" + appList.get(position) + ".apk");
					// The current label, not a fresh package query, decides the action, so it
					// reflects the snapshot taken in initViews.
					if(holder.downloadButton.getText().equals("打开")){
						launchPackage(appList.get(position).getPackageName());
					}else{
						// A row with no cache file starts downloadApp and shows "正在下载"
						// immediately, before the request's callbacks run.
						if (!file.exists()) {
							downloadApp(v, file, position);
							holder.downloadButton.setText("正在下载");
						} else {
							// When the file exists and the button does not already read "已下载",
							// only a toast is shown and the label is left unchanged.
							if (!holder.downloadButton.getText().equals("已下载")) {
								ToastUtil.showToast(RecommandActivity.this, "已下载", Toast.LENGTH_SHORT);
							}
						}
					}
				}
			});
			return convertView;
		}

	}

	@Override
	public void initData() {
		listView = (ListView) findViewById(R.id.listView_recommand);
		// A new adapter over appList; getView reads launchableActivities on every call, so the
		// snapshot must be loaded before rows are drawn, which initViews does.
		listView.setAdapter(new ListViewAdapter());
	}
	/**
	 * v is the clicked row button; the callback keeps a reference to it so it can relabel the
	 * button on success.
	 */
	public void downloadApp(View v, File file, final int position) {
		final Button button = (Button) v;
		HttpUtils client = new HttpUtils();

		// Writes to the path built in onClick, so after a finished download the next click takes
		// the already-downloaded branch.
		client.download(appList.get(position).getDownloadUrl(),
				file.getAbsolutePath(), true, true,
				new RequestCallBack<File>() {

			@Override
			public void onStart() {
				ToastUtil.showToast(RecommandActivity.this, "任务已开始", Toast.LENGTH_SHORT);
			}

			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {
			}

			@Override
			public void onFailure(HttpException exception, String msg) {
				ToastUtil.showToast(RecommandActivity.this, "下载失败", Toast.LENGTH_SHORT);
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				// Only success relabels the button; start and failure show toasts but leave the
				// text that the click set.
				ToastUtil.showToast(RecommandActivity.this, "下载成功", Toast.LENGTH_SHORT);						
				button.setText("已下载");
			}
		});
	}
	@Override
	public void initActionBar() {
		super.initActionBar();
		// Sets the screen title on titleView, which comes from BaseActivity, after the base action
		// bar setup.
		titleView.setText("最美应用");
	}


	private void installApk(File file){
		// Hands the APK file URI to whichever app handles the package-archive MIME type.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	public void launchPackage(String pkg) {
		try {
			// Goes through the overridden startActivity. Any exception thrown while starting, for
			// example when the package has no launch intent, is caught and shown as the "没有安装"
			// toast.
			startActivity(getPackageManager().getLaunchIntentForPackage(pkg));
		} catch (Exception e) {

			ToastUtil.showToast(this, "没有安装", Toast.LENGTH_LONG);
		}

	}
	private void launchArchiveApp(Context context,File file){
		PackageManager pm = context.getPackageManager();
		// Parses the APK on disk. info is null if the file cannot be read as a package, and in
		// that case this step launches nothing.
		PackageInfo info = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
		if (info != null) { 
			startActivity(pm.getLaunchIntentForPackage(info.applicationInfo.packageName));
		}

		// Independently of the archive result, the method then targets a fixed component with
		// ACTION_VIEW, new-task flags and a "from" extra.
		ComponentName cn = new ComponentName("com.nbg.baby", "com.nbg.baby.MainActivity");
		launchIntent.setComponent(cn);
		launchIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED|Intent.FLAG_ACTIVITY_NEW_TASK);

		launchIntent.setAction(Intent.ACTION_VIEW);
		Bundle bundle = new Bundle();
		bundle.putString("from", "来自测试应用");
		launchIntent.putExtras(bundle);
		startActivity(launchIntent);
	}

	private void launchApp(AppInfo appInfo){
		// Needs both a package name and an activity name on the AppInfo; several entries set only
		// a package name, or neither.
		ComponentName cn = new ComponentName(appInfo.getPackageName(), appInfo.getActivityName());
		launchIntent.setComponent(cn);
		launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		launchIntent.setAction(Intent.ACTION_VIEW);
		startActivity(launchIntent);
	}
	private File getDownloadFile(String url){
		// The name from getFileName keeps its leading slash and is joined onto the external
		// storage root, so a URL ending in "/x.apk" gives the file x.apk at that root.
		return new File(Environment.getExternalStorageDirectory().getAbsoluteFile(), getFileName(url));
	}
	private String getFileName(String url){
		// The substring starts at the last slash, so "a/b/c.apk" gives "/c.apk" with the slash
		// kept. A URL with no slash makes lastIndexOf return -1, and substring then throws.
		return url.substring(url.lastIndexOf("/"), url.length());
	}
}
